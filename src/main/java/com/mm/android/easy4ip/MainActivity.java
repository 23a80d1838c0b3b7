/*
 * Runs the app's main screen: a three-tab pager for devices, messages and the user page, plus the
 * screen-wide reactions to connectivity changes, notification taps and bus events. onCreate calls
 * initFromIntent, which stores service addresses and starts the session. Depending on whether the
 * launch came from a push or the splash screen, it then either reports location or sends the phone
 * id. It goes on to bind the multi-login service, build the tabs, start the unread-count query,
 * begin the chain of startup dialogs and register the broadcast receiver; onDestroy undoes the
 * binding, receiver and subscription. The message and user tab icons are kept in fields so they
 * can switch to their unread drawables when MessageManager's active types or the guide flag
 * change, and the static lastNetworkType carries the previous network type between receiver
 * callbacks.
 */
package com.mm.android.easy4ip;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimo.android.aissmarthome.R;
import com.mm.android.app.ProviderFactory;
import com.mm.android.common.baseclass.ArgsHolder;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.tabs.TabPagerAdapter;
import com.mm.android.devicemodule.devicemainpage.fragment.DeviceMainPageFragment;
import com.mm.android.easy4ip.main.MainTabController;
import com.mm.android.easy4ip.main.MainTabView;
import com.mm.android.easy4ip.me.MeFragment;
import com.mm.android.easy4ip.me.myprofile.ModifyCountryActivity;
import com.mm.android.easy4ip.services.MultiLoginListenerService;
import com.mm.android.easy4ip.share.util.ShareHelper;
import com.mm.android.easy4ip.share.views.MyCustomScrollViewPager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceDbManager;
import com.mm.android.logic.easy4ip.Easy4ipInitializer;
import com.mm.android.logic.params.ServiceAddressInfo;
import com.mm.android.logic.util.AppPrefs2;
import com.mm.android.messagemodule.alarmhelper.MessageManager;
import com.mm.android.messagemodule.alarmhelper.PushMessage;
import com.mm.android.messagemodule.ui.mvp.view.MessageCenterFragment;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.errors.ErrorCodes;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.CameraCloseStateEvent;
import com.mm.android.mobilecommon.eventbus.event.ChannelEvent;
import com.mm.android.mobilecommon.eventbus.event.CloudOpenedEvent;
import com.mm.android.mobilecommon.eventbus.event.DeviceEvent;
import com.mm.android.mobilecommon.eventbus.event.DeviceSnEvent;
import com.mm.android.mobilecommon.eventbus.event.UpdateCloudStorageEvent;
import com.mm.android.mobilecommon.eventbus.event.a.AuthEvent;
import com.mm.android.mobilecommon.eventbus.event.a.FingerprintEvent;
import com.mm.android.mobilecommon.eventbus.event.a.PasswordEvent;
import com.mm.android.mobilecommon.eventbus.event.b.MessageEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.jjevent.JJEventReporter;
import com.mm.android.mobilecommon.utils.BroadcastUtil;
import com.mm.android.mobilecommon.utils.ConvertUtils;
import com.mm.android.mobilecommon.utils.CryptoUtils;
import com.mm.android.mobilecommon.utils.ImageFileSaver;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.PreferenceStore;
import com.mm.android.usermodule.bind.UserChangeActivity;
import com.mm.android.usermodule.helper.AccountChangeHelper;
import com.mm.easy4ip.dhcommonlib.p2plogin.P2PLoginManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import rx.Subscriber;

/**
 * The route annotation registers this activity under a path, so other modules can open it through
 * the router without referring to the class.
 */
@Route(path = "/app/activity/MainActivity")
public class MainActivity extends BaseFragmentActivity implements MainTabView {
    /**
     * Type name of the last connected network as returned by NetworkInfo.getTypeName, or null
     * before the first connected check and after a disconnect; being static, it is shared by every
     * instance of the activity.
     */
    private static String lastNetworkType;
    MyCustomScrollViewPager viewPager;
    LayoutInflater inflater;
    MainTabController tabAdapter;
    NetworkChangeReceiver networkReceiver;

    private TabHost tabHost;
    /**
     * These three arrays are parallel and indexed by tab position (0 devices, 1 messages, 2 user
     * page); initTabs takes the tab count from tabClasses.length, so a new tab needs an entry in
     * all three.
     */
    private Class[] tabClasses = new Class[]{DeviceMainPageFragment.class, MessageCenterFragment.class, MeFragment.class};
    private int[] tabTitles = new int[]{R.string.tab_device_text, R.string.tab_message_text, R.string.tab_me_text};
    private int[] tabIcons = new int[]{R.drawable.device_tab_selector, R.drawable.message_tab_selector, R.drawable.me_tab_selector};
    /**
     * Filled by createTabView for positions 1 and 2; updateMessageTabIcon and updateMeTabIcon
     * dereference these, so they may only run after initTabs.
     */
    private ImageView messageTabIcon;
    private ImageView meTabIcon;
    Handler handler = new Handler();
    /**
     * The two request codes let onActivityResult tell the bind-email screen from the country
     * screen and continue the dialog chain accordingly.
     */
    private int bindEmailRequestCode = 1;
    private int countryRequestCode = 2;
    /**
     * Saved under "pos" in onSaveInstanceState and restored through switchTab.
     */
    private int currentTab = 0;
    private MultiLoginConnection loginConnection;

    /**
     * Each callback, whether completion, error or a value, only recomputes the message tab icon
     * from MessageManager's active types; the delivered integer itself is not read.
     */
    private Subscriber<Integer> messageSubscriber = new Subscriber<Integer>() {
        @Override
        public void onCompleted() {
            MainActivity.this.updateMessageTabIcon();
        }

        @Override
        public void onError(Throwable e) {
            MainActivity.this.updateMessageTabIcon();
        }

        @Override
        public void onNext(Integer n) {
            MainActivity.this.updateMessageTabIcon();
        }
    };

    /**
     * Acts only on a bundle flagged "isPush" that carries a serialized message; the age of the
     * message is the current time minus MESSAGE_NOTIFY_TIME.
     */
    private void openMessageCenter(Bundle bundle) {
        if (bundle != null && bundle.getBoolean("isPush")) {
            UniMessageInfo message = (UniMessageInfo)bundle.getSerializable("message");
            if (message != null) {
                long currentTime = System.currentTimeMillis();
                long msgTime = bundle.getLong("MESSAGE_NOTIFY_TIME");
                boolean talkCallId = bundle.getBoolean("talkCallId", false);
                if (talkCallId) {
                    // a talk call older than 30 seconds is shown as a motion alarm instead
                    if (currentTime - msgTime > 30000L || LCConfiguration.isLoggedIn) {
                        ((UniAlarmMessageInfo)message).setAlarmMessageType(UniAlarmMessageType.videoMotion.name());
                    } else {
                        // A talk call no older than 30 seconds, while LCConfiguration.isLoggedIn
                        // is false, is opened directly and skips the SOS handling below; the cast
                        // above assumes a talk-call message is a UniAlarmMessageInfo.
                        ProviderFactory.getMessageProvider().openMessage(message, bundle.getBoolean("isAp", false));
                        return;
                    }
                }

                boolean sosAlarm = bundle.getBoolean("sosAlarm", false);
                // An SOS alarm younger than 90 seconds opens directly with isAp false; for example
                // a message from 60 s ago is opened here, while one from 120 s ago falls to the
                // else branch, as do converted talk calls.
                if (sosAlarm && currentTime - msgTime < 90000L) {
                    ProviderFactory.getMessageProvider().openMessage(message, false);
                } else {
                    // Before opening the message, the finish events ask any open SOS and call
                    // pages to close, so the message page is not stacked on top of them.
                    EventBus.getDefault().post(new MessageEvent("event_message_finish_sos_page"));
                    EventBus.getDefault().post(new MessageEvent("event_message_finish_call_page"));
                    ProviderFactory.getMessageProvider().openMessage(message, bundle.getBoolean("isAp", false));
                }
            }
        }

    }

    /**
     * Asks the device cache to refresh one device; the handler ignores the reply, so the cache's
     * own update is the only effect.
     */
    private void refreshDeviceStatus(final String uuid) {
        ProviderFactory.getDeviceCacheManager().refreshDevice(uuid, new BaseHandler() {
            @Override
            public void onMessage(Message message) {
            }
        });
    }

    /**
     * Builds one tab indicator from the tab_main layout and keeps the icon views for positions 1
     * and 2 so their badges can be changed later.
     */
    private View createTabView(int position) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.tab_main, null);
        ImageView iconView = (ImageView) tabView.findViewById(R.id.tab_img);
        TextView titleView = (TextView) tabView.findViewById(R.id.tab_txt);
        titleView.setText(getString(tabTitles[position]));
        if (position == 1) {
            messageTabIcon = iconView;
        } else if (position == 2) {
            meTabIcon = iconView;
        }
        iconView.setImageResource(tabIcons[position]);
        return tabView;
    }

    private void startSecondFingerprint() {
        // Posting to the handler defers the "second" fingerprint dialog until the current callback
        // has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ShareHelper.showFingerprintDialog(MainActivity.this, "second");
            }
        });
    }

    /**
     * Both callbacks are empty; the effect of binding with BIND_AUTO_CREATE is that
     * MultiLoginListenerService is created and kept alive while the activity stays bound.
     */
    private static class MultiLoginConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    }

    /**
     * With no network, all P2P logins are disconnected and, if the app is in the background, a
     * camera-off state is posted. With a connected network, everything is reconnected and the
     * mobile-data flags are set when the type moves away from Wi-Fi: for example "WIFI" then
     * "MOBILE" sets them, "MOBILE" then "MOBILE" leaves them unchanged, and a first non-Wi-Fi
     * network with no previous type also sets them.
     */
    private void updateNetworkState() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            P2PLoginManager.getInstance().disconnectAll();
            if (ShareHelper.isAppInBackground(this))
                BroadcastUtil.postCameraState(false, lastNetworkType, "null");
        }
        ConnectivityManager conn = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = conn.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            P2PLoginManager.getInstance().reconnectAll();
            if (lastNetworkType != null) {
                if (lastNetworkType.equals("WIFI") && !activeNetInfo.getTypeName().equals("WIFI")) {
                    CameraCloseStateEvent.showMobileDataTip = true;
                    CameraCloseStateEvent.pauseOnMobileData = true;
                    CameraCloseStateEvent.closeOnMobileData = true;
                }
            } else {
                if (!activeNetInfo.getTypeName().equals("WIFI")) {
                    CameraCloseStateEvent.showMobileDataTip = true;
                    CameraCloseStateEvent.pauseOnMobileData = true;
                    CameraCloseStateEvent.closeOnMobileData = true;
                }
            }
            // The previous type is posted before lastNetworkType is overwritten, so listeners
            // receive both sides of the transition.
            BroadcastUtil.postCameraState(true, lastNetworkType, activeNetInfo.getTypeName());
            lastNetworkType = activeNetInfo.getTypeName();
        } else {
            BroadcastUtil.postCameraState(false, lastNetworkType, "null");
            lastNetworkType = null;
        }
    }

    /**
     * An inner class, so it can call the activity's methods; it handles the two actions added in
     * registerNetworkReceiver and ignores any other broadcast.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                updateNetworkState();
            } else if ("com.mm.android.easy4ip.NotificationClickReceiver".equals(intent.getAction())) {
                openMessageCenter(intent.getExtras());
            }
        }
    }

    /**
     * Reads "logEnable" from the private "Easy4ip" preferences and returns false when the flag is
     * absent.
     */
    private boolean isLogEnabled() {
        SharedPreferences sharedPreference = getSharedPreferences("Easy4ip", Context.MODE_PRIVATE);
        return sharedPreference != null && sharedPreference.getBoolean("logEnable", false);
    }

    private void initFromIntent() {
        Easy4ipApplication.isDebugMode = true;
        // The service address extra is encrypted; it is decrypted and saved through AppPrefs2
        // before the session is started.
        String serviceAddrInfoStr = getIntent().getStringExtra("serviceAddressInfo");
        if (serviceAddrInfoStr != null) {
            String serviceAddrInfoJson = CryptoUtils.decrypt(serviceAddrInfoStr);
            ServiceAddressInfo serviceAddressInfo = new ServiceAddressInfo();
            serviceAddressInfo.setAll_Addr(serviceAddrInfoJson);
            AppPrefs2.saveServiceAddress(serviceAddressInfo);
        }
        Bundle bd = getIntent().getExtras();
        boolean isPush = bd != null && bd.getBoolean("isPush", false);
        boolean isSplash2Main = getIntent().getBooleanExtra("splash2Main", false);
        // The session is told whether this launch came from a push or from the splash screen.
        Easy4ipInitializer.getInstance().startSession(this, isPush || isSplash2Main);
        // On a plain launch, push topics and the phone id are updated only when a push token
        // exists; phonePushHandler records a successful send.
        if (!isPush && !isSplash2Main) {
            if (!TextUtils.isEmpty(ShareHelper.getFirebaseToken())) {
                UniUserInfo userInfo = ProviderFactory.getAccountProvider().getUserInfo();
                if (userInfo!=null) {
                    ShareHelper.updatePushTopics(userInfo.getPreCountry(), userInfo.getCountry());
                }
                ProviderFactory.getPushConfigProvider().sendPhoneId(phonePushHandler);
            }
        } else {
            // On a push or splash launch, the last known location is reported, with loc[0] as
            // longitude and loc[1] as latitude; a reply with what == 1 and a true result uploads
            // the push config, and any other reply carries a BusinessException that leads to
            // nothing else.
            double[] loc = ImageFileSaver.getLastLocation(this);
            double longitude = loc[0];
            double latitude = loc[1];

            ProviderFactory.getAccountProvider().reportLocation(longitude, latitude, new BaseHandler() {
                @Override
                public void onMessage(Message msg) {
                    if (msg.what == 1) {
                        Boolean bool = (Boolean) msg.obj;
                        if (bool) {
                            ProviderFactory.getPushConfigProvider().uploadPushConfig();
                        }
                    } else {
                        BusinessException exception = (BusinessException) msg.obj;
                    }
                }
            });
        }
        loginConnection = new MultiLoginConnection();
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(this, MultiLoginListenerService.class);
        bindService(serviceIntent, loginConnection, Context.BIND_AUTO_CREATE);
        // The order below matters: tabAdapter must exist before initTabs hands it to
        // TabPagerAdapter, and initTabs fills the icon fields that the subscriber callbacks and
        // updateMeTabIcon use.
        tabAdapter = new MainTabController(this);
        inflater = LayoutInflater.from(this);
        initTabs();
        initMessageModule();
        registerMessageSubscriber();
        showStartupDialogs();
        registerNetworkReceiver();
        updateMeTabIcon();
    }

    /**
     * Shows at most one dialog at a time; each dialog's buttons, or the matching activity result,
     * move on to the next step in the order bind email, country, system message.
     */
    private void showStartupDialogs() {
        if (!checkBindEmailPrompt()) {
            if (!promptCountryIfEmpty()) {
                showSystemMessageDialog();
            }
        }
    }

    /**
     * The prompt flag is stored per user under userId + "IS_NEED_ALERT_BIND_EMAIL_DIALOG" and
     * defaults to true; for user id 42 the key is "42IS_NEED_ALERT_BIND_EMAIL_DIALOG". It is
     * cleared before the dialog is shown, so each user sees the prompt at most once.
     */
    private boolean checkBindEmailPrompt() {
        long userId = ProviderFactory.getAccountProvider().getUserId();
        boolean isNeedAlert = PreferenceStore.getInstance(this).getBoolean(userId + "IS_NEED_ALERT_BIND_EMAIL_DIALOG", true);
        boolean needBindEmail = ProviderFactory.getAccountProvider().needBindEmail();
        if (isNeedAlert && needBindEmail) {
            PreferenceStore.getInstance(this).putBoolean(userId + "IS_NEED_ALERT_BIND_EMAIL_DIALOG", false);
            showBindEmailDialog();
            return true;
        }
        return false;
    }

    /**
     * Cancel moves straight on to the country prompt; Bind opens UserChangeActivity for a result,
     * and onActivityResult then continues with the country prompt.
     */
    private void showBindEmailDialog() {
        new CommonDialog.Builder(this)
                .setTitle(R.string.user_account_info_please_bind_email_for_normal_use)
                .setNegativeButton(R.string.common_button_cancel, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, int which, boolean isCheck) {
                        MainActivity.this.promptCountryIfEmpty();
                    }
                })
                .setPositiveButton(R.string.user_account_info_bind, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, int which, boolean isCheck) {
                        int type = AccountChangeHelper.getChangeType(1073741824, 3);
                        UserChangeActivity.startForResult(MainActivity.this, type, bindEmailRequestCode);
                    }
                }).create().show(getSupportFragmentManager(), null);
    }

    /**
     * Returns true only when a dialog was shown because the user's country is empty; getUserInfo
     * must not return null here. Cancel moves on to the system message dialog, while the settings
     * button opens ModifyCountryActivity, whose result leads to the system message dialog.
     */
    private boolean promptCountryIfEmpty() {
        UniUserInfo user = ProviderFactory.getAccountProvider().getUserInfo();
        boolean needShowCountryTip = TextUtils.isEmpty(user.getCountry());
        if (needShowCountryTip) {
            new CommonDialog.Builder(this)
                    .setTitle(R.string.country_tip_title)
                    .setMessage(R.string.country_tip_content)
                    .setNegativeButton(R.string.common_cancel, new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(CommonDialog dialog, int i, boolean b) {
                            showSystemMessageDialog();
                        }
                    })
                    .setPositiveButton(R.string.go_to_setting, new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(CommonDialog dialog, int i, boolean b) {
                            Intent intent = new Intent();
                            intent.putExtra("ACCOUNT_COUNTRY_CODE", "");
                            intent.setClass(MainActivity.this, ModifyCountryActivity.class);
                            startActivityForResult(intent, countryRequestCode);
                        }
                    }).create().show(getSupportFragmentManager(), null);
        }
        return needShowCountryTip;
    }

    private void showSystemMessageDialog() {
        ProviderFactory.getMessageProvider().showSystemMessageDialog();
    }

    /**
     * Keeps the TabHost, the pager and currentTab on the same position, then lets ShareHelper
     * recolor the tabs.
     */
    @Override
    public void switchTab(int position) {
        tabHost.setCurrentTab(position);
        viewPager.setCurrentItem(position);
        currentTab = position;
        ShareHelper.updateTabColors(tabHost, this);
    }

    /**
     * Starts an unread-count query that reports to messageSubscriber; refreshUnread uses the same
     * subscriber with a different first flag.
     */
    public void registerMessageSubscriber() {
        ProviderFactory.getMessageProvider().queryUnreadCount(messageSubscriber, true, true);
    }

    /**
     * resultCode is not checked, so coming back from either screen by cancelling also continues
     * the dialog chain.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == bindEmailRequestCode) {
            promptCountryIfEmpty();
        } else if (requestCode == countryRequestCode) {
            showSystemMessageDialog();
        }
    }

    /**
     * A single receiver handles both connectivity changes and notification-click broadcasts;
     * onDestroy unregisters it.
     */
    private void registerNetworkReceiver() {
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.mm.android.easy4ip.NotificationClickReceiver");
        registerReceiver(networkReceiver, filter);
    }

    /**
     * The offscreen limit equals the tab count, so the pager keeps every tab's fragment alive; tab
     * tags are the position strings "0", "1" and "2".
     */
    private void initTabs() {
        viewPager = (MyCustomScrollViewPager) findViewById(R.id.pager);
        viewPager.setOffscreenPageLimit(tabClasses.length);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(this, tabHost, viewPager, tabAdapter);
        int count = tabClasses.length;
        for (int i = 0; i < count; i++) {
            String tag = "" + i;
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag).setIndicator(createTabView(i));
            tabPagerAdapter.addTab(tabSpec, tabClasses[i], null);
        }
        tabHost.getTabWidget().setDividerDrawable(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initFromIntent();
        // Only the presence of "isPushStart" is checked here; openMessageCenter still requires
        // "isPush" to be true before it acts.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("isPushStart")) {
            openMessageCenter(getIntent().getExtras());
        }
        // Event reporting is initialized after the intent has been handled and the tabs have been
        // built.
        JJEventReporter.init();
    }

    @Override
    protected void onDestroy() {
        // Undoes what initFromIntent set up: debug and log flags are reset, the service is
        // unbound, and the receiver and unread subscription are released.
        super.onDestroy();
        Easy4ipApplication.isDebugMode = false;
        AppPrefs2.setLogEnable(false);
        unbindService(loginConnection);
        loginConnection = null;
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }

        if (messageSubscriber != null) {
            if (!messageSubscriber.isUnsubscribed()) {
                messageSubscriber.unsubscribe();
            }
            messageSubscriber = null;
        }
        ProviderFactory.getMessageProvider().release();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back keeps the app running in the background instead of closing it
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Ignored when nobody is logged in. Code -2 also logs out through the account provider; -1
     * converts the message text to an error code for the toast, and any other code is shown
     * directly; every case then ends with a local logout.
     */
    @Subscribe
    public void onLoginOutEvent(ChannelEvent event) {
        if (!ProviderFactory.getAccountProvider().isLogin()) {
            return;
        }
        int errorCode = event.getErrorCode();
        String errorMessage = event.getErrorMessage();
        if (errorCode == -2) {
            ProviderFactory.getAccountProvider().logout((Handler) null);
        } else if (errorCode == -1) {
            showToast(ErrorCodes.getErrorMessage(ConvertUtils.toErrorCode(errorMessage)));
        } else {
            showToast(ErrorCodes.getErrorMessage(errorCode));
        }
        ShareHelper.logoutUser(this, "");
    }

    /**
     * Dispatches on the holder's text, which must not be null. back2MainDeviceTab selects the
     * device tab and then asks for a pull-down refresh, while "iKnow" resumes the country prompt.
     */
    @Override
    public void onMessageEvent(ArgsHolder argsHolder) {
        super.onMessageEvent(argsHolder);
        if (argsHolder.getText().equals(LCConfiguration.back2MainDeviceTab)) {
            switchTab(0);
            EventBus.getDefault().post(new ArgsHolder(LCConfiguration.pullDown2Refresh) {
            });
        } else if (argsHolder.getText().equals("checkFingerprintEnrolled")) {
            startThirdFingerprint();
        } else if (argsHolder.getText().equals("gotoAccountSafety")) {
            openAccountSafety();
        } else if (argsHolder.getText().equals("showSettingAccountTip")) {
            ShareHelper.logoutUserWithReset(this, "showSettingAccountTip");
        } else if (argsHolder.getText().equals("iKnow")) {
            promptCountryIfEmpty();
        }
    }


    /**
     * The first-open event moves the fingerprint flow on to the "second" dialog, and a cancel
     * moves it to the "third".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FingerprintEvent event) {
        String editMode = event.getEventName();
        if (FingerprintEvent.firstOpenDialog.equals(editMode)) {
            startSecondFingerprint();
        } else if (FingerprintEvent.cancelDialog.equals(editMode)) {
            startThirdFingerprint();
        }
    }

    /**
     * As with the second stage, posting defers the dialog until the current event has been
     * handled.
     */
    private void startThirdFingerprint() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ShareHelper.showFingerprintDialog(MainActivity.this, "third");
            }
        });
    }

    private void openAccountSafety() {
        ProviderFactory.getAccountProvider().goToAccountSafety(this, true);
    }

    /**
     * Runs the same query as registerMessageSubscriber, so its result also just recomputes the
     * message tab icon.
     */
    private void refreshUnread() {
        ProviderFactory.getMessageProvider().queryUnreadCount(messageSubscriber, false, true);
    }

    /**
     * The message tab shows its unread drawable while MessageManager holds any active type;
     * otherwise it returns to the default selector from tabIcons[1].
     */
    private void updateMessageTabIcon() {
        boolean hasUnreadMessage = MessageManager.activeTypeCount() != 0;
        if (hasUnreadMessage) {
            MainActivity.this.messageTabIcon.setImageResource(R.drawable.message_tab_unread_selector);
        } else {
            MainActivity.this.messageTabIcon.setImageResource(tabIcons[1]);
        }
    }

    /**
     * The user tab keeps its unread-style icon until the "userExperiencePlan" guide is reported as
     * shown.
     */
    private void updateMeTabIcon() {
        boolean guideTabShown = ShareHelper.isGuideTabShown("userExperiencePlan");
        if (guideTabShown) {
            meTabIcon.setImageResource(R.drawable.me_tab_selector);
        } else {
            meTabIcon.setImageResource(R.drawable.me_tab_unread_selector);
        }
    }

    /**
     * Active types are cleared at startup, so the message badge starts empty until a query result
     * or a new-message event adds a type.
     */
    private void initMessageModule() {
        MessageManager.clearActiveTypes();
    }

    /**
     * Only replaces the intent that later getIntent calls return; nothing here reruns the push
     * handling from onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvGotoUserLoginEvt(AuthEvent evt) {
        ShareHelper.logoutUser(this, "");
    }

    /**
     * Events with no name are dropped. For a DeviceSnEvent the name is the device serial, and a
     * device found under it in the local database is deleted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event == null || event.getEventName() == null) {
            return;
        }
        if (event instanceof DeviceSnEvent) {
            String deviceSN = event.getEventName();
            Device device = DeviceDbManager.getInstance().getDevice(deviceSN);
            if (device != null) {
                ShareHelper.deleteDevice(device);
            }
        } else if (event instanceof MessageEvent) {
            String eventName = event.getEventName();

            if ("event_message_unread_change".equals(eventName)) {
                refreshUnread();
            } else if ("event_message_pushcenter_unread_change".equals(eventName)) {
                updateMessageTabIcon();
            } else if ("event_message_new_alarm_message".equals(eventName) ||
                    "event_message_new_personal_message".equals(eventName) ||
                    "event_message_new_system_message".equals(eventName) ||
                    "event_message_new_video_message".equals(eventName) ||
                    "event_message_new_nice_day".equals(eventName) ||
                    "event_message_on_offline".equals(eventName) ) {
                // The event object is a string: a push JSON payload for most names, and a message
                // type for personal messages.
                String type = (String) ((MessageEvent)event).getObject();
                Logger2.log("32752", "MainActivity new message content ->" + type);
                if ("event_message_new_personal_message".equals(eventName) && !TextUtils.isEmpty(type)) {
                    // a personal push's event carries its message type (UserPushMessageCenter), not the push's JSON
                    MessageManager.addActiveType(MessageManager.parseMsgType(type));
                } else if(!TextUtils.isEmpty(type)) {
                    try {
                        // The payload is parsed to add its message type to the active types; Home,
                        // Disarm, Away, online and offline messages also refresh that device's
                        // cached status. A parse failure is only printed, and the icon is still
                        // updated below.
                        PushMessage message = new PushMessage.Builder(type).build();
                        MessageManager.addActiveType(MessageManager.parseMsgType(message.getMsgType()));
                        if(UniAlarmMessageType.Home.name().equalsIgnoreCase(message.getMsgType()) || UniAlarmMessageType.Disarm.name().equalsIgnoreCase(message.getMsgType())
                                || UniAlarmMessageType.Away.name().equalsIgnoreCase(message.getMsgType())
                                || UniAlarmMessageType.online.name().equalsIgnoreCase(message.getMsgType()) || UniAlarmMessageType.offline.name().equalsIgnoreCase(message.getMsgType())) {
                            refreshDeviceStatus(message.getMsgDeviceId());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                updateMessageTabIcon();

                // These checks compare the raw event object, so they match when it is the bare
                // type name, as in the personal-message case, and not when it is a JSON payload; a
                // match asks for the device list to be refreshed.
                if (UniAlarmMessageType.deviceShare.name().equalsIgnoreCase(type)) {
                    EventBus.getDefault().post(new DeviceEvent(DeviceEvent.REFRESH_DEVICE_LIST) {
                    });
                }
                if (UniAlarmMessageType.unbindDevice.name().equalsIgnoreCase(type)) {
                    EventBus.getDefault().post(new DeviceEvent(DeviceEvent.REFRESH_DEVICE_LIST) {
                    });
                }
            } else if ("pay_success".equalsIgnoreCase(eventName)) {
                // The bundle carries the device serial and channel index, defaulting to "" and
                // "0"; the channel is marked as using cloud storage, and a CloudOpenedEvent
                // follows.
                Bundle bundle = ((MessageEvent) event).getBundle();
                if (bundle != null) {
                    String sn = bundle.getString("DEVICE_SNCODE", "");
                    String channelIndex = bundle.getString("CHANNEL_INDEX", "0");

                    ProviderFactory.getDeviceCacheManager().updateStorageStatus(sn, channelIndex, DHChannel.StorageStatus.using.name(), "");
                    EventBus.getDefault().post(new CloudOpenedEvent());
                }
            }
        } else if ("userExperiencePlan".equalsIgnoreCase(event.getEventName())) {
            updateMeTabIcon();
        }
    }

    /**
     * A password event ends the session in the same way as an auth event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReLogin(PasswordEvent event) {
        ShareHelper.logoutUser(this, "");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Missing "pos" reads as 0, which restores the device tab.
        int pos = savedInstanceState.getInt("pos");
        switchTab(pos);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pos", currentTab);
    }

    /**
     * Queries cloud storage for the event's device; replies that arrive after the activity has
     * started finishing are ignored, and a CloudOpenedEvent is posted only for a success with at
     * least one channel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCloudStorageEvent(UpdateCloudStorageEvent evt) {
        ProviderFactory.getChannelProvider().queryCloudStorage(evt.deviceSn, new BaseHandler() {
            @Override
            public void onMessage(Message msg) {
                if (isFinishing()) return;
                if (msg.what == 1) {
                    List<DHChannel> channels = (List<DHChannel>) msg.obj;
                    if (!channels.isEmpty()) {
                        EventBus.getDefault().post(new CloudOpenedEvent(channels));
                    }
                }
            }
        });
    }


    /**
     * Created as a field so it already exists when initFromIntent passes it to sendPhoneId; only
     * what == 1 marks the phone id as sent, and any other reply leaves the flag unchanged.
     */
    private BaseHandler phonePushHandler = new BaseHandler() {
        @Override
        public void onMessage(Message msg) {
            if (1 == msg.what) {
                AppPrefs2.setPhoneIdSend(true);
            }
        }
    };
}
