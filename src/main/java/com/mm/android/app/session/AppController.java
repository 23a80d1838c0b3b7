/*
 * Declares the app-wide services other modules reach through one provider: configuration and
 * environment values, file and cache paths, session and login state, navigation to screens, and
 * hooks for activity lifecycle events. Navigation methods take the calling Activity or a
 * FragmentActivity, usually with a Bundle of arguments, and return nothing. Several entries
 * overlap in shape, such as the three device-setting methods and the two openCloudStorage
 * overloads.
 */
package com.mm.android.app.session;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mm.android.app.accountsetting.AccountSettingsService;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.mm.android.mobilecommon.base.ProviderContract;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.entity.user.AppVersionInfo;

public interface AppController extends ProviderContract {
    void goLocalFile(boolean enabled);
    /**
     * This declares the checked Exception, so every caller must catch or rethrow it.
     */
    void loadConfig(String config) throws Exception;
    int getAppType();
    String getSnapshotPath();
    /**
     * getContext and getAppContext further down both return a Context, but they are separate
     * methods that an implementation may answer differently.
     */
    Context getContext();
    boolean isDebug();
    String[] getCredentials();
    String getApiHost();
    String getLanguage();
    String getAppId();
    int compareVersion(AppVersionInfo versionInfo);
    void goDeviceShareActivity(Activity activity, Bundle bundle);
    String getMacAddress();
    String getSessionId();
    /**
     * registerHandler and unregisterHandler are declared as a pair over a Handler. Unlike
     * DeviceManager.registerHandler, this one takes no device id.
     */
    void registerHandler(Handler handler);
    void unregisterHandler(Handler handler);
    /**
     * goDeviceSetting, startDeviceSetting and openDeviceSetting take the same arguments, except
     * that startDeviceSetting adds a trailing boolean sync.
     */
    void goDeviceSetting(Activity activity, Constants.ChildType childType, String deviceId, String channelId, Constants.DeviceSettingType settingType, int requestCode);
    void startDeviceSetting(Activity activity, Constants.ChildType childType, String deviceId, String channelId, Constants.DeviceSettingType settingType, int requestCode, boolean sync);
    /**
     * Each activity lifecycle hook takes the Activity. onActivityStart and onActivityStop take
     * nothing else, while the other hooks also take a Bundle.
     */
    void onActivityStart(Activity activity);
    void restoreState(Bundle bundle);
    String getOfflineHelpUrl();
    String getRecordDirPath();
    String getUserIconDir();
    boolean isTablet();
    String getTempDirPath();
    String getDeviceToken();
    void onActivityStop(Activity activity);
    void goDeviceEncryptSetting(Activity activity, Bundle bundle);
    /**
     * This form of openCloudStorage takes a Bundle, while the other overload takes a title String
     * and a message String.
     */
    void openCloudStorage(Activity activity, Bundle bundle);
    void openMainPage(Activity activity, Bundle bundle);
    void goToLogin(Activity activity, Bundle bundle);
    String getImageCachePath();
    String getCloudHelpUrl();
    void putValue(String key, String value);
    void deleteFile(String key);
    void setTokenAuth(String key, String value);
    boolean isLoggedIn();
    void onActivityPostResume(Activity activity, Bundle bundle);
    boolean isPushCenterSupported();
    String createSnapshotName(String value);
    void setAppToken(String item);
    /**
     * This overload takes one String, while setServerInfo(String, int) at the end takes a host and
     * a port as a separate method.
     */
    void setServerInfo(String item);
    void clearCacheItem(String item);
    void startWebViewActivity(Activity activity, Bundle bundle);
    String getClientVersion();
    Fragment getWebFragment();
    boolean popFragment(Fragment fragment);
    String getPlatformName();
    String getPlatformId();
    void setOnline(boolean online);
    String getEntryHost();
    void clearSession();
    /**
     * This takes a FragmentActivity rather than an Activity, as do openDeviceDetail and
     * openChannelDetail.
     */
    void openLivePreview(FragmentActivity activity, String title, String message);
    void reset();
    int getErrorTipRes(int status);
    void openCloudStoragePage(Activity activity, Bundle bundle);
    void onActivityPreSave(Activity activity, Bundle bundle);
    void onActivityNewIntent(Activity activity, Bundle bundle);
    /**
     * This has the same parameter types as startCountryActivity but returns a String, where that
     * method returns void.
     */
    String startCountrySelect(Activity activity, String path, boolean flag, int requestCode);
    void removeUser(String userName);
    void openCloudStorage(Activity activity, String title, String message);
    void openCloudStorageStrategy(Activity activity, String title, String message, int code);
    String getSnapPath(String key, int index);
    String combinePath(String parent, String child);
    void onActivityConfigChange(Activity activity, Bundle bundle);
    void initP2PServer(String deviceId, int channelIndex, String recordId, int recordType, String startTime, String endTime);
    String[] getRecordPaths(String value);
    /**
     * This is the only method here tied to ORMLite, returning an OrmLiteSqliteOpenHelper for the
     * given Context.
     */
    OrmLiteSqliteOpenHelper getDatabaseHelper(Context context);
    String getRecordFilePath(String key, int mode);
    void onActivityPostCreate(Activity activity, Bundle bundle);
    void onActivityPreDestroy(Activity activity, Bundle bundle);

    Context getAppContext();
    int getLanguageType();
    int getAppMode();
    int getLoginType();
    int getAccountMode();
    int getPasswordPolicy();
    int getPlatform();
    int getStorageMode();
    int getDisplayMode();
    int getP2PState();
    void startCountryActivity(Activity activity, String countryCode, boolean isRegister, int requestCode);
    String getCoverDir();
    String getCoverPath();
    String getImageDir();
    Object getSyncLock();
    Uri getImageOutputUri();
    Uri getImageUri();
    void prepareValidCodeRequest();
    void goCloudStorageActivity(Activity activity, String deviceId, String channelId);
    void goDeviceShare(Activity activity, Bundle bundle);
    void goToDeviceShare(Activity activity, Bundle bundle);
    void goShare(Activity activity, Bundle bundle);
    void goLiveShareActivity(Activity activity, Bundle bundle);
    void openDeviceSetting(Activity activity, Constants.ChildType childType, String deviceId, String channelId, Constants.DeviceSettingType settingType, int requestCode);
    String getChannelCachePath(String deviceId, String channelId);
    String getThumbnailPath(String deviceId, String channelId);
    String getAppLanguage();
    boolean checkLoginState();
    AccountSettingsService getPlayProvider();
    String getOlId();
    String getUaDeviceInfo();
    /**
     * This is an overload of the no-argument getAppId, selected by the int type.
     */
    String getAppId(int type);
    String getVideoDirectory();
    String getLocalRecordPath();
    String getDownloadPath();
    String getRecordRootPath();
    String getFileRootPath();
    void setCheckPreview(boolean enabled);
    void setPlaybackMode(boolean playback);
    void setKeepScreenOn(boolean keepScreenOn);
    void setAudioOpened(boolean opened);
    void openDeviceDetail(FragmentActivity activity, String deviceId, String channelUuid);
    void openChannelDetail(FragmentActivity activity, String deviceId, String channelId);
    void goTimedCruiseSetting(Activity activity, Bundle bundle);
    void goToWeatherSetting(Activity activity, Bundle bundle);
    void goToSpeechInteractionSetting(Activity activity, Bundle bundle);
    void goToVideoMessage(Bundle bundle);
    /**
     * This returns a String, while AccountInfoProvider.getAccountId returns a long, so the two
     * cannot be compared without conversion.
     */
    String getAccountId();
    void openCloudService(Activity activity, Bundle bundle);
    void startCloudStorageActivity(Activity activity, Bundle bundle);
    void goWebViewActivity(Activity activity, Bundle bundle);
    void openWebPage(Activity activity, Bundle bundle);
    String getMallUrl();
    boolean isVideoMessageSupported();
    boolean isCloudAlbumSupported();
    boolean isPushDetailEnabled();
    boolean isMtAbilityEnabled();
    void getUnreadMessageCount(Handler handler);
    String getPushId();
    /**
     * setUsernameAndPassword and setLoginAccount take the same two Strings, the user name first
     * and then the password.
     */
    void setUsernameAndPassword(String userName, String password);
    String getUsername();
    String getPassword();
    void saveLastSessionId(String sessionId);
    void setUserPhone(String phone);
    void setLoginAccount(String userName, String password);
    void setUserId(String userId);
    String[] getCountryInfo();
    void setServerInfo(String host, int port);
}
