/*
 * Sets up the whole app process when Android creates the Application. A static block loads the
 * device SDK native libraries, and onCreate stores the singleton before running initApplication.
 * That method first installs MultiDex, routing and OEM configuration, since later steps read app
 * ID, API key and CA file name from OEMMoudle. It then starts the Facebook, Firebase, image loader
 * and event services, sets logging levels and brings up the lorreno and Easy4ip SDKs. Last come
 * the CA certificate, the native network SDK's parameters and a broadcast receiver for tool
 * actions. onLowMemory frees the image loader's memory cache.
 */
package com.mm.android.easy4ip;

import android.app.Application;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_PARAM;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.telberen.client.TelberenClientEnvironment;
import com.lorreno.core.LorrenoInitializer;
import com.lorreno.lcsdk.LCSDK_Login;
import com.lorreno.lcsdk.LCSDK_RestApi;
import com.lorreno.lcsdk.LCSDK_Utils;
import com.mimo.android.aissmarthome.R;
import com.mm.android.app.ProviderFactory;
import com.mm.android.common.util.FileUtils;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.easy4ip.receiver.AddressConfigReceiver;
import com.mm.android.easy4ip.share.ForegroundMonitor;
import com.mm.android.easy4ip.share.SecureImageDownloader;
import com.mm.android.easy4ip.share.util.ShareHelper;
import com.mm.android.logic.easy4ip.Easy4ipInitializer;
import com.mm.android.logic.util.AppPrefs2;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.jjevent.EventCallback;
import com.mm.android.mobilecommon.jjevent.EventConfig;
import com.mm.android.mobilecommon.jjevent.JJEvent;
import com.mm.android.mobilecommon.jjevent.bean.EventBean;
import com.mm.android.mobilecommon.utils.CountryUtils;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.PreferenceStore;
import com.mm.easy4ip.dhcommonlib.oem.OEMMoudle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class Easy4ipApplication extends Application {
    static{
        // All four loads share one try, so a failure on any library skips those after it.
        try {
		System.loadLibrary("netsdk");
        System.loadLibrary("configsdk");
        System.loadLibrary("jninetsdk");
		System.loadLibrary("gnustl_shared");
        } catch (UnsatisfiedLinkError e) {
            // the native device SDK is absent where the app runs on a host JVM (Robolectric)
        }
	}
    public static boolean isDebugMode = false;
    /**
     * A no-argument Handler binds to the Looper of the thread creating the Application, the main
     * thread, so event callbacks posted through it run there.
     */
    Handler mainHandler = new Handler();
    /**
     * Set in onCreate; getInstance returns null before that point.
     */
    private static Easy4ipApplication instance;
    public static Easy4ipApplication getInstance() {
		return instance;
	}

    private void initCaInfo() {
        // The CA asset is copied into the app's files directory; only when the copy succeeds are
        // the two REST clients given its path, while Easy4ipInitializer is given the same path
        // either way.
        if (FileUtils.copyAssetToFile(instance, OEMMoudle.getInstance().getCaFileName(), getFilesDir().getPath())) {
            TelberenClientEnvironment.setCaInfo(1, getFilesDir().getPath() + "/" + OEMMoudle.getInstance().getCaFileName());
            LCSDK_RestApi.getInstance().setCaInfo(1, getFilesDir().getPath() + "/" + OEMMoudle.getInstance().getCaFileName());
        }
        Easy4ipInitializer.getInstance().setCaFile(getFilesDir().getPath() + "/" + OEMMoudle.getInstance().getCaFileName());
    }

    /**
     * Registered at runtime with five custom actions; the receiver stays registered for the life
     * of the process since nothing unregisters it.
     */
    private void registerActionReceiver() {
        AddressConfigReceiver receiver = new AddressConfigReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("EASY4IP_TOOLS_ACTION_ADDRESS_CONFIG");
        filter.addAction("com.android.lc.TEST_FUNC");
        filter.addAction("com.android.lc.CONFIGURATION_SET_HOST");
        filter.addAction("com.android.lc.CONFIGURATION_DEBUG_LOG");
        filter.addAction("EASY4IP_TOOLS_ACTION_ClEAR_IMAGE_CACHE");
        registerReceiver(receiver, filter);
    }

    private void setNetworkParams() {
        // Connection and wait settings for the native device SDK, applied once at start-up after
        // SetOptimizeMode.
        NET_PARAM param = new NET_PARAM();
        param.nWaittime = 10000;
        param.nConnectTime = 3000;
        param.nSubConnectSpaceTime = 50;
        param.nGetConnInfoTime = 10000;
        param.byNetType = 1;
        INetSDK.SetNetworkParam(param);
    }

    private void initArouter() {
        ARouter.init(this);
    }

    private void initFacebookSdk() {
        // The app ID is set before sdkInitialize so initialization picks it up; the isInitialized
        // check avoids initializing twice.
        FacebookSdk.setApplicationId(OEMMoudle.getInstance().getFacebookAppId());
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getApplicationContext());
        }
        AppEventsLogger.activateApp(instance);
    }

    private void initFirebase() {
        // Firebase is started with options built from the OEM configuration's app ID and API key.
        FirebaseOptions.Builder builder = new FirebaseOptions.Builder();
        builder.setApplicationId(OEMMoudle.getInstance().getFirebaseAppId());
        builder.setApiKey(OEMMoudle.getInstance().getFirebaseApiKey());
        FirebaseApp.initializeApp(this, builder.build());
    }

    private void initImageLoader() {
        // Memory cache gets one eighth of the maximum heap, e.g. 256 MB gives 32 MB; images are
        // fetched through SecureImageDownloader.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(instance)
                .memoryCacheSize((int)(Runtime.getRuntime().maxMemory() / 8))
                .imageDownloader(new SecureImageDownloader(this))
                .build();
        ImageLoader.getInstance().init(config);
    }

    private void initEventService() {
        EventConfig.Builder builder = new EventConfig.Builder(this);
        // Uploading starts disabled; events are batched by a flush count of 15 and a flush
        // interval of 15, and a sample rate of 1.0 keeps every event.
        builder.setUploadEnabled(false)
                .setFlushCount(15)
                .setSampleRate(1.0)
                .setFlushInterval(15)
                .setCallback(new EventCallback() {
                    @Override
                    public void onEventsReady(List<EventBean> events, final String eventName) {
                        if (mainHandler != null) {
                            // The callback may arrive off the main thread, so the upload is posted
                            // to mainHandler.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (events != null && !events.isEmpty()) {
                                        ProviderFactory.getAccountProvider().uploadEvents(events, new BaseHandler() {
                                            @Override
                                            public void onMessage(Message msg) {
                                                // what == 1 from the account provider shuts down the
                                                // named event stream; any other result, or an empty
                                                // or null batch, disables further uploading.
                                                if (msg.what == 1) {
                                                    JJEvent.shutdown(eventName);
                                                } else {
                                                    JJEvent.disableUploading();
                                                }
                                            }
                                        });
                                    } else {
                                        JJEvent.disableUploading();
                                    }
                                }
                            });
                        }
                    }
                }).build();
    }


    public void initApplication() {

        // MultiDex is installed before any other setup so classes in secondary dex files can load.
        MultiDex.install(this);
    	initArouter();
        // Must come before the Facebook, Firebase and CA steps, which read their values from
        // OEMMoudle.
        OEMMoudle.getInstance().init(this, R.raw.oem_config_server);
        ForegroundMonitor.register(this);
        CountryUtils.init(this);
        LCSDK_Utils.initSDK();

        LorrenoInitializer.init(this);

        initFacebookSdk();

        initFirebase();
        initImageLoader();
        initEventService();

        LogHelper.setLogSavePath(Environment.getExternalStorageDirectory().getPath() + "/log/");
        // When logging is enabled, tag filtering is set to "startRealPlay" and console, app and
        // network SDK logs are all turned on; otherwise all three are off.
        if (AppPrefs2.isLogEnable()) {
            ArrayList<String> list = new ArrayList<String>();
            list.add("startRealPlay");
            LogHelper.setFilterTagList(list);//日志过滤
            LogHelper.setLogMode(true, true, true);//控制台日志、应用层日志、lorreno sdk 网络SDK日志
        } else {
            LogHelper.setLogMode(false, false, false);//控制台日志、应用层日志、lorreno sdk 网络SDK日志
        }
        // 如果应用从工具启动，打开日志输出，以便排查bug
        boolean launchFromOther = PreferenceStore.getInstance(this).getBoolean(
                "isLaunchAppFromTool", false);
        // Level 5 when the app was started from the tool or the OEM config enables logs, otherwise
        // 1; the same condition switches Logger2.
        int lcLogLv = (launchFromOther || OEMMoudle.getInstance().isLogEnabled()) ? 5 : 1;
        LCSDK_Utils.setLogLevel(lcLogLv);
        Logger2.setLogEnabled(launchFromOther || OEMMoudle.getInstance().isLogEnabled());
        PreferenceStore.getInstance(this).putBoolean("isOpeningLog", true);
        Easy4ipInitializer.getInstance().initEasy4ipSdk();
        LCSDK_Login.getInstance().setMaxDeviceNum(100);

        initCaInfo();
        // Optimize mode and network parameters are set after the SDK initializers and CA file are
        // in place.
        INetSDK.SetOptimizeMode(1, null);
        setNetworkParams();
        AppPrefs2.init(instance);
        ShareHelper.reportAppVersion(instance);
        ShareHelper.reportDeviceInfo();
        ProviderFactory.getAppProvider().getPlayProvider();
        registerActionReceiver();
    }

    @Override
    public void onCreate() {
    	super.onCreate();
        // instance is assigned before initApplication because several init helpers pass instance
        // as their context.
        instance = this;
        this.initApplication();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees only the image loader's in-memory cache to give memory back under pressure.
        ImageLoader.getInstance().clearMemoryCache();
    }
}
