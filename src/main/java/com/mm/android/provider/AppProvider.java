/*
 * Routes app-level requests from shared modules to screens and services. Most navigation methods
 * pack a Bundle and hand it to ARouter under a string route path. The path, host and identity
 * getters read from MediaDirs, OEMMoudle, ChannelDeviceConverter and the providers returned by
 * ProviderFactory. Many overrides are aliases that forward to one implementation, such as the
 * share, cloud-storage, web-view and directory methods. init must run before any method that reads
 * the stored context. The mutable instance state is that context plus the user name and password
 * kept by setUsernameAndPassword, while SYNC_LOCK is one static object shared by every instance.
 */
package com.mm.android.provider;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.net.Uri;
import android.os.Bundle;
import android.os.LocaleList;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.telberen.client.TelberenClientEnvironment;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.lorreno.lcsdk.LCSDK_Login;
import com.mm.android.app.ProviderFactory;
import com.mm.android.app.accountsetting.AccountSettingsService;
import com.mm.android.device.cloud.DeviceCloudService;
import com.mm.android.app.session.DefaultAppController;
import com.mm.android.logic.db.AppDatabaseHelper;
import com.mm.android.logic.media.LocalFileManager;
import com.mm.android.logic.params.ServiceAddressInfo;
import com.mm.android.logic.util.AppPrefs;
import com.mm.android.logic.util.AppPrefs2;
import com.mm.android.logic.util.AuthUtils;
import com.mm.android.logic.util.ErrorCodes;
import com.mm.android.logic.util.MediaDirs;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.FixedThreadPool;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.user.AppVersionInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.mobilecommon.utils.PreferenceStore;
import com.mm.android.mobilecommon.webview.CommonWebViewFragment;
import com.mm.android.account.channel.ChannelDeviceConverter;
import com.mm.easy4ip.dhcommonlib.oem.OEMMoudle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registered with ARouter under this path, which callers use to obtain the provider instance.
 */
@Route(path = "/commonModule/provider/APPProvider")
public class AppProvider extends DefaultAppController {
    /**
     * Set by init, which ARouter calls when it builds the provider. getLanguage before Android N, getClientVersion, isTablet, deleteFile,
     * getOfflineHelpUrl and goToLogin use it, so init must run first.
     */
    Context context;

    @Override
    public int getAppType() {
        // Fixed app type 1, and getLanguageType returns the same value.
        return 1;
    }

    @Override
    public int getErrorTipRes(int errorCode) {
        return ErrorCodes.toErrorResId(errorCode);
    }

    @Override
    public int compareVersion(AppVersionInfo pInfo) {
        // Always reports the versions as equal (0), whatever pInfo holds.
        return 0;
    }

    @Override
    public String startCountrySelect(Activity activity, String phoneArea, boolean isSaas, int requestCode) {
        // Opens the country picker for a result under requestCode, and greenChannel skips ARouter
        // interceptors. The method always returns null, so the chosen country can only come back
        // through the activity result.
        ARouter.getInstance().build("/app/activity/ModifyCountryActivity").greenChannel().withString("ACCOUNT_COUNTRY_CODE", phoneArea).withBoolean("IS_USER_REGISTER", isSaas).navigation(activity, requestCode);
        return null;
    }

    @Override
    public String createSnapshotName(String url) {
        // url is not used; the snapshot name comes from ChannelDeviceConverter alone.
        return com.mm.android.account.channel.ChannelDeviceConverter.createSnapshotName();
    }

    @Override
    public String getSnapPath(String name, int status) {
        // status is passed as its decimal string, so 2 becomes "2".
        return com.mm.android.account.channel.ChannelDeviceConverter.getSnapshotPath(name, String.valueOf(status));
    }

    @Override
    public String combinePath(String name, String heightStr) {
        return "file://" + getSnapPath(name, Integer.parseInt(heightStr));
    }

    @Override
    public void goDeviceShareActivity(Activity exActivity, Bundle args) {
        // Re-keys the device id from "device_id" to "devSN" for the share list route. request_code
        // is 0 when args lacks it, because Bundle.getInt defaults to 0.
        String deviceSN = args.getString("device_id");
        Bundle bundle = new Bundle();
        bundle.putString("devSN", deviceSN);
        ARouter.getInstance().build("/OldDeviceModule/activity/ShareListActivity").with(bundle).navigation(exActivity, args.getInt("request_code"));
    }

    @Override
    public void goDeviceSetting(Activity activity, Constants.ChildType channelType, String deviceId, String channelId, Constants.DeviceSettingType settingType, int status) {
        // Always passes true for isDeleteDevice2Main.
        startDeviceSetting(activity, channelType, deviceId, channelId, settingType, status, true);
    }

    @Override
    public void startDeviceSetting(Activity activity, Constants.ChildType channelType, String deviceId, String channelId, Constants.DeviceSettingType settingType, int status, boolean isDeleteDevice2Main) {
        Bundle mBundle;
        // Nothing happens when the device cache has no entry for deviceId.
        DHDevice dhDevice = ProviderFactory.getDeviceCacheManager().getDevice(deviceId);
        if (dhDevice != null) {
            // Non-PaaS devices go to the old settings screen with devSN and channel_id, and they
            // skip the AP key and the delete flag below.
            if (dhDevice.isNonPaasDevice()) {
                mBundle = new Bundle();
                mBundle.putString("devSN", deviceId);
                mBundle.putString("channel_id", channelId);
                mBundle.putInt("DEVICE_SETTING_TYPE_PARAM", settingType.ordinal());
                ARouter.getInstance().build("/OldDeviceModule/activity/SettingActivity").with(mBundle).navigation(activity, status);
                return;
            }
            mBundle = new Bundle();
            mBundle.putString("device_id", deviceId);
            // A channel id is attached only when it is non-empty and a type is given. AP children
            // use the ap_id key and all other types use channel_id.
            if (!TextUtils.isEmpty(channelId) && channelType != null) {
                if (channelType == Constants.ChildType.AP) {
                    mBundle.putString("ap_id", channelId);
                } else {
                    mBundle.putString("channel_id", channelId);
                }
            }
            // The setting type travels as its enum ordinal, so the receiver maps it back through
            // the same enum order.
            mBundle.putInt("DEVICE_SETTING_TYPE_PARAM", settingType.ordinal());
            mBundle.putBoolean("IS_DELETE_DEVICE_BACK_MAIN_PAGE", isDeleteDevice2Main);
            // status serves as the request code for the returned result.
            ARouter.getInstance().build("/DHDeviceModule/activity/DeviceSettingActivity").with(mBundle).navigation(activity, status);
        }
    }

    @Override
    public void openCloudStorage(Activity activity, String snCode, String index) {
        // Passes 0 for CoMonth, which openCloudStorageStrategy does not read.
        openCloudStorageStrategy(activity, snCode, index, 0);
    }

    @Override
    public void openCloudStorageStrategy(Activity exActivity, String snCode, String index, int CoMonth) {
        Bundle bundle = new Bundle();
        // index must be a decimal integer string. Integer.valueOf throws NumberFormatException
        // otherwise, including for null.
        bundle.putInt("CHANNEL_INDEX", Integer.valueOf(index));
        bundle.putString("DEVICE_SNCODE", snCode);
        openCloudStorage(exActivity, bundle);
    }

    @Override
    public void init(Context ctx) {
        context = ctx;
    }

    /**
     * Acts only when DeviceDbManager knows snCode. index is sent as "CHANNEL_UUID", and IS_VIDEO_ONLINE
     * is always true.
     */
    @Override
    public void openLivePreview(FragmentActivity exActivity, String snCode, String index) {
        if (com.mm.android.logic.db.DeviceDbManager.getInstance().getDevice(snCode) != null) {
            Bundle bundle = new Bundle();
            bundle.putString("CHANNEL_UUID", index);
            bundle.putBoolean("IS_VIDEO_ONLINE", true);
            ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(bundle).navigation();
        }
    }

    @Override
    public void initP2PServer(String sn, int ch, String username, int nServType, String pwd, String pAction) {
        // Forwards every argument unchanged and adds a fixed true as the last one.
        LCSDK_Login.getInstance().init(sn, ch, username, nServType, pwd,
                pAction, true);
    }

    @Override
    public void goLocalFile(boolean setting) {
        // setting becomes isLocalPic, and isFromPlay is always true.
        ARouter.getInstance().build("/app/activity/LocalFileActivity").withBoolean("isLocalPic", setting).withBoolean("isFromPlay", true).navigation();
    }

    @Override
    public boolean popFragment(Fragment pInfo) {
        // Never handles the pop and always returns false.
        return false;
    }

    @Override
    public OrmLiteSqliteOpenHelper getDatabaseHelper(Context path) {
        return AppDatabaseHelper.getInstance(path);
    }

    @Override
    public String getRecordFilePath(String path, int status) {
        return ChannelDeviceConverter.replaceRecordIndex(path, status);
    }

    @Override
    public void openCloudStoragePage(Activity iActivity, Bundle args) {
        // Delegates to openCloudStorage, so args must carry CHANNEL_INDEX and DEVICE_SNCODE.
        openCloudStorage(iActivity, args);
    }

    @Override
    public void setTokenAuth(String deviceId, String bindId) {
        ProviderFactory.getSaasProvider().setTokenAuth(deviceId, bindId);
    }

    @Override
    public String[] getRecordPaths(String cameracode) {
        return ChannelDeviceConverter.createLocalRecordNames(cameracode);
    }

    @Override
    public Context getContext() {
        // Returns null until init has run.
        return context;
    }

    /**
     * Same pattern as goDeviceShareActivity, but reading "DEVICE_UUID".
     */
    @Override
    public void goDeviceEncryptSetting(Activity exActivity, Bundle args) {
        String deviceUuid = args.getString("DEVICE_UUID");
        Bundle bundle = new Bundle();
        bundle.putString("devSN", deviceUuid);
        ARouter.getInstance().build("/OldDeviceModule/activity/VideoEncryptionActivity").with(bundle).navigation(exActivity, args.getInt("request_code"));
    }

    @Override
    public void deleteFile(String path) {
        // Wraps the single path in a list because deleteVideos takes a batch.
        ArrayList<String> recordFilenames = new ArrayList<>();
        recordFilenames.add(path);
        LocalFileManager.getInstance(context).deleteVideos(recordFilenames);
    }

    @Override
    public void openCloudStorage(Activity exActivity, Bundle args) {
        // CHANNEL_INDEX is read as an int (0 when absent) and sent on as a string, so 2 becomes
        // "2".
        int mChannelIndex = args.getInt("CHANNEL_INDEX");
        String devSnCode = args.getString("DEVICE_SNCODE");
        // The viewWeb host comes from the service address saved in AppPrefs2.
        ServiceAddressInfo serverInfo = AppPrefs2.loadServiceAddress();
        String url = "https://" + serverInfo.getViewWeb_Addr() + "/viewWeb/?";
        // "lan" is the locale string from getLanguage, and HELP_URL below is getCloudHelpUrl's URL.
        // Both are read through ProviderFactory, not this instance.
        String language = ProviderFactory.getAppProvider().getLanguage();
        String appId = OEMMoudle.getInstance().getAppId();
        String projectId = OEMMoudle.getInstance().getProjectId();
        // For example, this appends "lan=en_US&appId=<appId>&projectId=<projectId>" after
        // "/viewWeb/?".
        url += "lan=" + language + "&appId=" + appId + "&projectId=" + projectId;
        // The page title follows the HTML. HELP true, together with TITLE (the common_help string)
        // and HELP_URL, supplies the help link data to the web screen.
        ARouter.getInstance().build("/app/activity/MyCloudWebViewActivity").withString("WEBTITLE", "").withString("url", url).withBoolean("isTitleFollowHTML", true)
                .withString("DEVICE_SNCODE", devSnCode).withString("CHANNEL_INDEX", String.valueOf(mChannelIndex)).withBoolean("HELP", true)
                .withString("TITLE", exActivity.getResources().getString(R.string.common_help)).withString("HELP_URL", ProviderFactory.getAppProvider().getCloudHelpUrl()).navigation();
    }

    @Override
    public void setServerInfo(String key) {
        DeviceCloudService pDeviceCloudService = ProviderFactory.getSaasProvider();
        // Does nothing when ProviderFactory has no SaaS provider.
        if (pDeviceCloudService != null) {
            // A host ending in ":443" is passed with mode 1 and anything else with 0, so "a.b:443"
            // gives 1 and "a.b:80" gives 0.
            pDeviceCloudService.setHost(key, key.endsWith(":443") ? 1 : 0);
        }
    }

    @Override
    public boolean isPushCenterSupported() {
        // Always true.
        return true;
    }

    @Override
    public String getEntryHost() {
        return OEMMoudle.getInstance().getEntryServerHost();
    }

    /**
     * Uses the stored context, not iActivity, so init must have run.
     */
    @Override
    public void goToLogin(Activity iActivity, Bundle args) {
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
        ARouter.getInstance().build("/UserModule/activity/UserLoginActivity").greenChannel().withFlags(335544320).navigation(context);
    }

    @Override
    public void setAppToken(String key) {
        // Rebuilds the client UA info from its current values and replaces only the sixth field
        // with key. Every other field is read back from TelberenClientEnvironment unchanged.
        TelberenClientEnvironment.setClientUaInfo(TelberenClientEnvironment.getClientType(), TelberenClientEnvironment.getClientUaClientVersion()
                , TelberenClientEnvironment.getClientUaClientOV(), TelberenClientEnvironment.getClientUaClientOS()
                , TelberenClientEnvironment.getClientUaTerminalModel(), key
                , TelberenClientEnvironment.getClientUaAppid(), TelberenClientEnvironment.getClientUaProject()
                , TelberenClientEnvironment.getClientUaLanguage(), TelberenClientEnvironment.getClientUaClientProtocolVersion()
                , TelberenClientEnvironment.getClientUaTimezoneOffset());
    }

    @Override
    public String getOfflineHelpUrl() {
        // Built from the entry server host and the language code of the stored context, so init
        // must have run.
        return "https://" + OEMMoudle.getInstance().getEntryServerHost() + "/viewWeb/privacy_device_offline.html?lan="
                + AuthUtils.getLanguageCode(context);
    }

    @Override
    public void openMainPage(Activity iActivity, Bundle args) {
        // When the caller gives no args, a default Bundle is built. isFirstLogin is false, and
        // serviceAddressInfo is the user's entry URL, or "" when no user info exists.
        if (args == null) {
            args = new Bundle();
            UniUserInfo userInfo = ProviderFactory.getAccountProvider().getUserInfo();
            args.putBoolean("isFirstLogin", false);
            args.putString("serviceAddressInfo", userInfo == null ? "" : userInfo.getEntryUrl());
        }
        ARouter.getInstance().build("/app/activity/MainActivity").greenChannel().with(args).navigation(iActivity);
    }

    @Override
    public String getRecordDirPath() {
        return MediaDirs.getVideoDir();
    }

    @Override
    public void startWebViewActivity(Activity exActivity, Bundle args) {
        // WEBTITLE falls back to "" when missing. url is passed as is, so it is null if absent.
        String title = args.containsKey("WEBTITLE") ? args.getString("WEBTITLE") : "";
        ARouter.getInstance().build("/app/activity/MyCloudWebViewActivity").withString("WEBTITLE", title).withString("url", args.getString("url")).navigation();
    }

    @Override
    public String getTempDirPath() {
        return MediaDirs.getTempDir();
    }

    @Override
    public String getUserIconDir() {
        return MediaDirs.getThumbDir();
    }

    @Override
    public String getSnapshotPath() {
        return MediaDirs.getSnapshotDir();
    }

    @Override
    public String getImageCachePath() {
        return MediaDirs.getCacheDir();
    }


    @Override
    public Fragment getWebFragment() {
        return createWebView();
    }


    public BaseFragment createWebView() {
        // Returns a new fragment on each call.
        return new CommonWebViewFragment();
    }

    @Override
    public boolean isDebug() {
        // Always false.
        return false;
    }

    @Override
    public String[] getCredentials() {
        // A null Firebase token becomes "" so that slot never holds null. The first slot holds the
        // OEM push app id.
        String fireBase = FirebaseInstanceId.getInstance().getToken();
        fireBase = fireBase == null ? "" : fireBase;
        return new String[]{OEMMoudle.getInstance().getPushAppId(), fireBase};
    }

    @Override
    public String getApiHost() {
        // OEM request mode uses the backup port and any other mode uses the main port. For
        // example, host h with port p gives "h:p".
        boolean request = OEMMoudle.getInstance().isOemRequestModeEnabled();
        String token = OEMMoudle.getInstance().getEntryServerHost();
        return request ? token + ":" + OEMMoudle.getInstance().getEntryServerPortBackup() : token + ":" + OEMMoudle.getInstance().getEntryServerPort();
    }

    @Override
    public String getLanguage() {
        Locale locale = null;
        // From Android N the first entry of the default LocaleList is used, and an empty list
        // leaves locale null. Earlier versions read the stored context's configuration, so init
        // must have run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (LocaleList.getDefault().size() > 0) {
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = null;
            }
        } else {
            Configuration configuration = context.getResources().getConfiguration();
            locale = configuration.locale;
        }
        // Language and country are joined by '_', so Locale.US gives "en_US" and a country-less
        // Locale("fr") gives "fr_". "en_US" is also returned when no locale is found.
        return locale != null ? locale.getLanguage() + "_" + locale.getCountry() : "en_US";
    }


    @Override
    public String getAppId() {
        return OEMMoudle.getInstance().getAppId();
    }

    @Override
    public String getMacAddress() {
        return OEMMoudle.getInstance().getAppKey();
    }

    @Override
    public String getSessionId() {
        return OEMMoudle.getInstance().getSessionId();
    }

    @Override
    public void reset() {
        // Runs on the shared pool, so reset returns at once and the server list is updated later,
        // if at all.
        FixedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                List<ServerInfo> serverInfoList = null;
                // up to three attempts to fetch the server list
                int count = 3;
                // The loop ends on the first non-empty list. A BusinessException or an empty
                // result uses up one try, and each try passes 15000 to getServers.
                while (count > 0 && (serverInfoList == null || serverInfoList.isEmpty())) {
                    try {
                        serverInfoList = ProviderFactory.getSaasProvider().getServers(15000);
                    } catch (BusinessException ignored) {
                        ignored.printStackTrace();
                    }
                    count--;
                }

                // When every try fails, setServerList is not called.
                if (serverInfoList != null && !serverInfoList.isEmpty()) {
                    ProviderFactory.getP2PProvider().setServerList(serverInfoList);
                }
            }
        });
    }

    @Override
    public String getClientVersion() {
        // Fallback used only when the package lookup throws. The result is always prefixed with
        // "V", so versionName "1.2" gives "V1.2".
        String version = "3.00.000";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "V" + version;
    }


    @Override
    public boolean isTablet() {
        // Reads a stored PreferenceStore flag, which is false when it was never set.
        return PreferenceStore.getInstance(context).getBoolean("isLaunchAppFromTool", false);
    }


    @Override
    public String getCloudHelpUrl() {
        return "https://www.help-portal.example/support/help?class=9";
    }

    @Override
    public String getDeviceToken() {
        // Each identifier starts as "", so a failed or unpermitted lookup drops out of the join
        // below.
        String deviceId = "";

        String macAddress = "";

        String androidId = "";

        try {
            // Any exception is caught and logged, leaving deviceId empty.
            deviceId = PhoneUtils.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.info("32752", "deviceId get fail");
        }
        LogUtil.info("32752", "deviceId:" + deviceId);

        try {
            // The MAC address is read only when both ACCESS_WIFI_STATE and INTERNET are granted.
            if (PermissionUtils.isGranted(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.INTERNET)) {
                macAddress = DeviceUtils.getMacAddress();
            }
        } catch (Exception e) {
            LogUtil.info("32752", "macAddress get fail");
        }
        LogUtil.info("32752", "macAddress:" + macAddress);
        try {
            // The Android ID is read only when READ_PHONE_STATE is granted.
            if (PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
                androidId = DeviceUtils.getAndroidID();
            }
        } catch (Exception e) {
            LogUtil.info("32752", "androidId get fail");
        }
        LogUtil.info("32752", "androidId:" + androidId);

        List<String> keyList = new ArrayList<>();
        if (!TextUtils.isEmpty(deviceId)) {
            keyList.add(deviceId);
        }
        if (!TextUtils.isEmpty(macAddress)) {
            keyList.add(macAddress);
        }
        if (!TextUtils.isEmpty(androidId)) {
            keyList.add(androidId);
        }
        // join the non-empty identifiers with '_'
        int nonEmptyParamCount = keyList.size();
        String key = "";
        // The order is fixed as deviceId, macAddress, androidId. For example, deviceId "A" and
        // androidId "C" with no MAC give "A_C", and no identifiers at all give "".
        switch (nonEmptyParamCount) {
            case 1:
                key = keyList.get(0);
                break;
            case 2:
                key = keyList.get(0) + '_' + keyList.get(1);
                break;
            case 3:
                key = keyList.get(0) + '_' + keyList.get(1) + '_' + keyList.get(2);
                break;
            default:
                break;
        }


        return key;
    }

    /**
     * One static lock returned by getSyncLock, so every instance and caller synchronizes on the
     * same monitor.
     */
    private static final Object SYNC_LOCK = new Object();
    /**
     * Set by setUsernameAndPassword and returned by the getters. Both fields are null until then.
     */
    private String userName;
    private String password;

    @Override
    public Context getAppContext() {
        return getContext();
    }

    @Override
    public int getLanguageType() {
        return getAppType();
    }

    @Override
    public void startCountryActivity(Activity activity, String countryCode, boolean isRegister, int requestCode) {
        startCountrySelect(activity, countryCode, isRegister, requestCode);
    }

    @Override
    public String getVideoDirectory() {
        // Video, local record, download and file root paths all resolve to the same record
        // directory.
        return getRecordDirPath();
    }

    @Override
    public String getLocalRecordPath() {
        return getRecordDirPath();
    }

    @Override
    public String getDownloadPath() {
        return getRecordDirPath();
    }

    /**
     * The record dir without its closing separator: a downloaded file's name, cut after this, keeps
     * its leading "/" (the download manager puts it under LocalFileManager.getDownloadTmpPath()).
     */
    @Override
    public String getRecordRootPath() {
        // For example, "/x/Video/" becomes "/x/Video".
        return getRecordDirPath().substring(0, getRecordDirPath().length() - 1);
    }

    /**
     * Downloads are written under the record dir's "DownloadTmp" sibling and moved into the record
     * dir when done (storage mode 1), where the download database looks for them.
     */
    @Override
    public int getStorageMode() {
        // Always 1.
        return 1;
    }

    @Override
    public String getFileRootPath() {
        return getRecordDirPath();
    }

    @Override
    public String getCoverDir() {
        // Cover and image dirs share the thumbnail directory from getUserIconDir.
        return getUserIconDir();
    }

    @Override
    public String getCoverPath() {
        return getUserIconDir();
    }

    @Override
    public String getImageDir() {
        return getUserIconDir();
    }

    @Override
    public Object getSyncLock() {
        return SYNC_LOCK;
    }

    @Override
    public Uri getImageOutputUri() {
        // Each call points to the same crop_image.jpg in the temp dir, so a new crop replaces the
        // previous file.
        return Uri.fromFile(new File(getTempDirPath(), "crop_image.jpg"));
    }

    @Override
    public Uri getImageUri() {
        return getImageOutputUri();
    }

    @Override
    public void goCloudStorageActivity(Activity activity, String deviceId, String channelId) {
        // deviceId goes in as the serial code and channelId as the index string, which must parse
        // as an int.
        openCloudStorage(activity, deviceId, channelId);
    }

    @Override
    public void goDeviceShare(Activity activity, Bundle bundle) {
        goDeviceShareActivity(activity, bundle);
    }

    @Override
    public void goToDeviceShare(Activity activity, Bundle bundle) {
        goDeviceShareActivity(activity, bundle);
    }

    @Override
    public void goShare(Activity activity, Bundle bundle) {
        goDeviceShareActivity(activity, bundle);
    }

    @Override
    public void goLiveShareActivity(Activity activity, Bundle bundle) {
        goDeviceShareActivity(activity, bundle);
    }

    @Override
    public void openDeviceSetting(Activity activity, Constants.ChildType childType, String deviceId, String channelId, Constants.DeviceSettingType settingType, int requestCode) {
        // requestCode becomes goDeviceSetting's status, which is then used as the request code.
        goDeviceSetting(activity, childType, deviceId, channelId, settingType, requestCode);
    }

    @Override
    public String getChannelCachePath(String deviceId, String channelId) {
        // Channel cache and thumbnail paths both map to the snapshot path keyed by device and
        // channel id.
        return ChannelDeviceConverter.getSnapshotPath(deviceId, channelId);
    }

    @Override
    public String getThumbnailPath(String deviceId, String channelId) {
        return ChannelDeviceConverter.getSnapshotPath(deviceId, channelId);
    }

    @Override
    public String getAppLanguage() {
        return getLanguage();
    }

    /**
     * True when a session token is stored.
     */
    @Override
    public boolean checkLoginState() {
        // Routes the check through ProviderFactory's account provider, so the state reflects its
        // stored token.
        return !TextUtils.isEmpty(ProviderFactory.getAccountProvider().getUserToken());
    }

    @Override
    public AccountSettingsService getPlayProvider() {
        return ProviderFactory.getPlayProvider();
    }

    @Override
    public String getUaDeviceInfo() {
        // Returns the same composite identifier as getDeviceToken.
        return getDeviceToken();
    }

    @Override
    public String getAppId(int type) {
        // type is ignored.
        return getAppId();
    }

    @Override
    public void openChannelDetail(FragmentActivity activity, String deviceId, String channelId) {
        // Opens only when DeviceDbManager knows deviceId, and channelId is sent as CHANNEL_UUID.
        openLivePreview(activity, deviceId, channelId);
    }

    @Override
    public void openCloudService(Activity activity, Bundle bundle) {
        openCloudStorage(activity, bundle);
    }

    @Override
    public void startCloudStorageActivity(Activity activity, Bundle bundle) {
        openCloudStorage(activity, bundle);
    }

    @Override
    public void goWebViewActivity(Activity activity, Bundle bundle) {
        startWebViewActivity(activity, bundle);
    }

    @Override
    public void openWebPage(Activity activity, Bundle bundle) {
        startWebViewActivity(activity, bundle);
    }

    /**
     * The push token, "" when none was issued.
     */
    @Override
    public String getPushId() {
        String token = FirebaseInstanceId.getInstance().getToken();
        return token == null ? "" : token;
    }

    /**
     * Keeps the credentials and hands them to the SaaS client for its next requests.
     */
    @Override
    public void setUsernameAndPassword(String userName, String password) {
        this.userName = userName;
        this.password = password;
        // The fields are set before this call, so the getters return the new values even if it
        // throws.
        ProviderFactory.getSaasProvider().setUserAuth(userName, password);
    }

    @Override
    public void setLoginAccount(String userName, String password) {
        setUsernameAndPassword(userName, password);
    }

    @Override
    public String getUsername() {
        return userName;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public void setServerInfo(String host, int port) {
        // For example, host "a.b" with port 443 gives "a.b:443", which the one-argument
        // setServerInfo passes with mode 1.
        setServerInfo(host + ":" + port);
    }
}
