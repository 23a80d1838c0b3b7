/*
 * Implements every AppController method with an empty body or a fixed default. No method here
 * touches files, the network or the UI. Getters return null, an empty string, a zero-length array,
 * 0 or false, and which of these a String getter returns varies from method to method, so callers
 * that treat null and "" differently get different outcomes. The only method with logic is
 * getAppContext, which forwards to getContext.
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
import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.entity.user.AppVersionInfo;

/**
 * No-op implementation of {@link AppController} that returns empty defaults.
 */
public class DefaultAppController extends BaseProvider implements AppController {
    /**
     * The platform name and id are both null, so code that builds a string from them or compares
     * against them must check for null first.
     */
    @Override
    public String getPlatformName() {
        return null;
    }

    @Override
    public String getPlatformId() {
        return null;
    }

    /**
     * clearSession, reset and setOnline keep no state here, so calling them in any order or
     * repeatedly has no effect.
     */
    @Override
    public void clearSession() {

    }

    /**
     * isLoggedIn and checkLoginState both report false, so the two never disagree in this class.
     */
    @Override
    public boolean isLoggedIn() {
        return false;
    }

    /**
     * The app type is 0, the same value getPlatform and the other mode getters give, so code
     * branching on it takes its zero case.
     */
    @Override
    public int getAppType() {
        return 0;
    }

    /**
     * Android never assigns 0 as a resource id, so a caller can test for 0 before looking up any
     * text.
     */
    @Override
    public int getErrorTipRes(int status) {
        return 0;
    }

    /**
     * The result is 0 for every AppVersionInfo, null included, because the argument is never read.
     */
    @Override
    public int compareVersion(AppVersionInfo versionInfo) {
        return 0;
    }

    @Override
    public void restoreState(Bundle bundle) {

    }

    /**
     * This declares Exception but never throws one, so a caller's catch block never runs with this
     * class.
     */
    @Override
    public void loadConfig(String config) throws Exception {

    }

    @Override
    public void goLocalFile(boolean enabled) {

    }

    @Override
    public void openLivePreview(FragmentActivity activity, String title, String message) {

    }

    @Override
    public void openCloudStorage(Activity activity, String title, String message) {

    }

    @Override
    public void openCloudStorageStrategy(Activity activity, String title, String message, int code) {

    }

    /**
     * This returns null, unlike startCountryActivity, which does nothing, so a caller reading the
     * result must handle null.
     */
    @Override
    public String startCountrySelect(Activity activity, String path, boolean flag, int requestCode) {
        return null;
    }

    /**
     * putValue, deleteFile and setTokenAuth store nothing, so a later read through any getter
     * still returns its fixed default.
     */
    @Override
    public void putValue(String key, String value) {

    }

    @Override
    public void deleteFile(String key) {

    }

    @Override
    public void setTokenAuth(String key, String value) {

    }

    /**
     * The result is null for every input value, so a caller that appends to the name must check it
     * first.
     */
    @Override
    public String createSnapshotName(String value) {
        return null;
    }

    /**
     * getRecordFilePath and combinePath give an empty string rather than null, so string
     * operations on the result do not throw.
     */
    @Override
    public String getRecordFilePath(String key, int mode) {
        return "";
    }

    /**
     * The result is a zero-length array, so a for-each loop over it runs zero times without
     * needing a null check.
     */
    @Override
    public String[] getRecordPaths(String value) {
        return new String[0];
    }

    @Override
    public String combinePath(String parent, String child) {
        return "";
    }

    /**
     * getSnapPath returns null while getSnapshotPath returns an empty string, so the two snapshot
     * helpers need different checks.
     */
    @Override
    public String getSnapPath(String key, int index) {
        return null;
    }

    /**
     * setAppToken, setServerInfo and clearCacheItem ignore their argument, so getSessionId,
     * getApiHost and the other getters are unaffected.
     */
    @Override
    public void setAppToken(String item) {

    }

    @Override
    public void setServerInfo(String item) {

    }

    @Override
    public void clearCacheItem(String item) {

    }

    @Override
    public void removeUser(String userName) {

    }

    /**
     * This ignores all six arguments and starts nothing.
     */
    @Override
    public void initP2PServer(String deviceId, int channelIndex, String recordId, int recordType, String startTime, String endTime) {

    }

    /**
     * This reports false for any fragment, null included.
     */
    @Override
    public boolean popFragment(Fragment fragment) {
        return false;
    }

    @Override
    public void setOnline(boolean online) {

    }

    /**
     * This returns null, and getAppContext below returns whatever this method gives.
     */
    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    /**
     * The array is zero-length, so indexing element 0 throws ArrayIndexOutOfBoundsException; check
     * the length before indexing.
     */
    @Override
    public String[] getCredentials() {
        return new String[0];
    }

    @Override
    public String getApiHost() {
        return null;
    }

    @Override
    public String getLanguage() {
        return null;
    }

    @Override
    public String getAppId() {
        return null;
    }

    @Override
    public String getMacAddress() {
        return null;
    }

    @Override
    public String getSessionId() {
        return null;
    }

    @Override
    public boolean isTablet() {
        return false;
    }

    /**
     * This is one of six String methods here that return "" instead of null; the others are
     * getSnapshotPath, getCloudHelpUrl, getEntryHost, getRecordFilePath and combinePath.
     */
    @Override
    public String getDeviceToken() {
        return "";
    }

    @Override
    public void reset() {

    }

    @Override
    public String getSnapshotPath() {
        return "";
    }

    @Override
    public String getClientVersion() {
        return null;
    }

    @Override
    public String getCloudHelpUrl() {
        return "";
    }

    /**
     * No database helper is provided, so a caller must not call methods on the result.
     */
    @Override
    public OrmLiteSqliteOpenHelper getDatabaseHelper(Context context) {
        return null;
    }

    @Override
    public boolean isPushCenterSupported() {
        return false;
    }

    @Override
    public String getEntryHost() {
        return "";
    }

    @Override
    public String getOfflineHelpUrl() {
        return null;
    }

    @Override
    public String getRecordDirPath() {
        return null;
    }

    @Override
    public String getUserIconDir() {
        return null;
    }

    @Override
    public String getTempDirPath() {
        return null;
    }

    @Override
    public String getImageCachePath() {
        return null;
    }

    /**
     * No fragment is returned, so a caller adding the result to a transaction must check it for
     * null first.
     */
    @Override
    public Fragment getWebFragment() {
        return null;
    }

    /**
     * Every activity lifecycle hook here has an empty body, so an Activity that forwards its
     * callbacks sees no side effects.
     */
    @Override
    public void onActivityStart(Activity activity) {

    }

    @Override
    public void goDeviceShareActivity(Activity activity, Bundle bundle) {

    }

    /**
     * Handlers are not kept, so registering one here never delivers messages to it, and
     * unregisterHandler has nothing to remove.
     */
    @Override
    public void registerHandler(Handler handler) {

    }

    @Override
    public void unregisterHandler(Handler handler) {

    }

    /**
     * goDeviceSetting, startDeviceSetting and openDeviceSetting all ignore their arguments, so no
     * screen opens for any settingType or requestCode.
     */
    @Override
    public void goDeviceSetting(Activity activity, Constants.ChildType childType, String deviceId, String channelId, Constants.DeviceSettingType settingType, int requestCode) {

    }

    @Override
    public void startDeviceSetting(Activity activity, Constants.ChildType childType, String deviceId, String channelId, Constants.DeviceSettingType settingType, int requestCode, boolean sync) {

    }

    @Override
    public void onActivityStop(Activity activity) {

    }

    @Override
    public void goDeviceEncryptSetting(Activity activity, Bundle bundle) {

    }

    @Override
    public void openCloudStorage(Activity activity, Bundle bundle) {

    }

    @Override
    public void openMainPage(Activity activity, Bundle bundle) {

    }

    @Override
    public void goToLogin(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityPostResume(Activity activity, Bundle bundle) {

    }

    @Override
    public void startWebViewActivity(Activity activity, Bundle bundle) {

    }

    @Override
    public void openCloudStoragePage(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityPreSave(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityNewIntent(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityConfigChange(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityPostCreate(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityPreDestroy(Activity activity, Bundle bundle) {

    }

    /**
     * This forwards instead of returning null itself, so overriding getContext alone changes both
     * methods.
     */
    @Override
    public Context getAppContext() {
        return getContext();
    }

    /**
     * The nine int getters from here through getP2PState all return 0, so every language, login,
     * account, storage and display mode reads as the same value.
     */
    @Override
    public int getLanguageType() {
        return 0;
    }

    @Override
    public int getAppMode() {
        return 0;
    }

    @Override
    public int getLoginType() {
        return 0;
    }

    @Override
    public int getAccountMode() {
        return 0;
    }

    @Override
    public int getPasswordPolicy() {
        return 0;
    }

    @Override
    public int getPlatform() {
        return 0;
    }

    @Override
    public int getStorageMode() {
        return 0;
    }

    @Override
    public int getDisplayMode() {
        return 0;
    }

    @Override
    public int getP2PState() {
        return 0;
    }

    @Override
    public void startCountryActivity(Activity activity, String countryCode, boolean isRegister, int requestCode) {
        
    }

    @Override
    public String getCoverDir() {
        return null;
    }

    @Override
    public String getCoverPath() {
        return null;
    }

    @Override
    public String getImageDir() {
        return null;
    }

    /**
     * No lock object exists, so code that synchronizes on the result throws NullPointerException.
     */
    @Override
    public Object getSyncLock() {
        return null;
    }

    /**
     * Both image Uri getters return null, so a caller must check the result before passing it on.
     */
    @Override
    public Uri getImageOutputUri() {
        return null;
    }

    @Override
    public Uri getImageUri() {
        return null;
    }

    @Override
    public void prepareValidCodeRequest() {
        
    }

    @Override
    public void goCloudStorageActivity(Activity activity, String deviceId, String channelId) {
        
    }

    @Override
    public void goDeviceShare(Activity activity, Bundle bundle) {
        
    }

    @Override
    public void goToDeviceShare(Activity activity, Bundle bundle) {
        
    }

    @Override
    public void goShare(Activity activity, Bundle bundle) {
        
    }

    @Override
    public void goLiveShareActivity(Activity activity, Bundle bundle) {
        
    }

    @Override
    public void openDeviceSetting(Activity activity, Constants.ChildType childType, String deviceId, String channelId, Constants.DeviceSettingType settingType, int requestCode) {
        
    }

    /**
     * Both per-channel paths are null for any device id and channel id.
     */
    @Override
    public String getChannelCachePath(String deviceId, String channelId) {
        return null;
    }

    @Override
    public String getThumbnailPath(String deviceId, String channelId) {
        return null;
    }

    @Override
    public String getAppLanguage() {
        return null;
    }

    @Override
    public boolean checkLoginState() {
        return false;
    }

    /**
     * No AccountSettingsService is returned, so any call made through the result needs a null
     * check first.
     */
    @Override
    public AccountSettingsService getPlayProvider() {
        return null;
    }

    @Override
    public String getOlId() {
        return null;
    }

    @Override
    public String getUaDeviceInfo() {
        return null;
    }

    /**
     * Like the no-argument getAppId, this int overload returns null for every type.
     */
    @Override
    public String getAppId(int type) {
        return null;
    }

    /**
     * Every directory and record-path getter from here to getFileRootPath returns null, unlike
     * getRecordFilePath, which returns an empty string.
     */
    @Override
    public String getVideoDirectory() {
        return null;
    }

    @Override
    public String getLocalRecordPath() {
        return null;
    }

    @Override
    public String getDownloadPath() {
        return null;
    }

    @Override
    public String getRecordRootPath() {
        return null;
    }

    @Override
    public String getFileRootPath() {
        return null;
    }

    /**
     * The four flag setters ignore their boolean, so no getter shows any change after calling
     * them.
     */
    @Override
    public void setCheckPreview(boolean enabled) {
        
    }

    @Override
    public void setPlaybackMode(boolean playback) {
        
    }

    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {
        
    }

    @Override
    public void setAudioOpened(boolean opened) {
        
    }

    @Override
    public void openDeviceDetail(FragmentActivity activity, String deviceId, String channelUuid) {
        
    }

    @Override
    public void openChannelDetail(FragmentActivity activity, String deviceId, String channelId) {
        
    }

    @Override
    public void goTimedCruiseSetting(Activity activity, Bundle bundle) {
        
    }

    @Override
    public void goToWeatherSetting(Activity activity, Bundle bundle) {
        
    }

    @Override
    public void goToSpeechInteractionSetting(Activity activity, Bundle bundle) {
        
    }

    @Override
    public void goToVideoMessage(Bundle bundle) {
        
    }

    @Override
    public String getAccountId() {
        return null;
    }

    @Override
    public void openCloudService(Activity activity, Bundle bundle) {
        
    }

    @Override
    public void startCloudStorageActivity(Activity activity, Bundle bundle) {
        
    }

    @Override
    public void goWebViewActivity(Activity activity, Bundle bundle) {
        
    }

    @Override
    public void openWebPage(Activity activity, Bundle bundle) {
        
    }

    @Override
    public String getMallUrl() {
        return null;
    }

    /**
     * All four feature checks report false, so any feature gated on them stays off.
     */
    @Override
    public boolean isVideoMessageSupported() {
        return false;
    }

    @Override
    public boolean isCloudAlbumSupported() {
        return false;
    }

    @Override
    public boolean isPushDetailEnabled() {
        return false;
    }

    @Override
    public boolean isMtAbilityEnabled() {
        return false;
    }

    /**
     * The Handler is never touched, so a caller waiting for an unread-count message receives none.
     */
    @Override
    public void getUnreadMessageCount(Handler handler) {
        
    }

    @Override
    public String getPushId() {
        return null;
    }

    /**
     * None of the credential setters below keeps a value, so getUsername and getPassword still
     * return null afterward.
     */
    @Override
    public void setUsernameAndPassword(String userName, String password) {
        
    }

    @Override
    public String getUsername() {
        return null;
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public void saveLastSessionId(String sessionId) {
        
    }

    @Override
    public void setUserPhone(String phone) {
        
    }

    @Override
    public void setLoginAccount(String userName, String password) {
        
    }

    @Override
    public void setUserId(String userId) {
        
    }

    /**
     * Like getCredentials, this returns a zero-length array, so index 0 is out of bounds.
     */
    @Override
    public String[] getCountryInfo() {
        return new String[0];
    }

    /**
     * The host-and-port overload is empty too, so neither form of setServerInfo changes getApiHost
     * or getEntryHost.
     */
    @Override
    public void setServerInfo(String host, int port) {
        
    }
}
