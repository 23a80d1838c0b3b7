package com.mm.android.app.session;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.entity.user.AppVersionInfo;

/**
 * No-op implementation of {@link AppController} that returns empty defaults.
 */
public class DefaultAppController extends BaseProvider implements AppController {
    /**
     * Every method ignores its arguments and changes no state. Getters return null, false, 0 or an
     * empty value, so callers must handle each of these.
     */
    @Override
    public String getPlatformName() {
        return null;
    }

    @Override
    public String getPlatformId() {
        return null;
    }

    @Override
    public void clearSession() {

    }

    /**
     * Always false, so code gated on login never runs against this controller.
     */
    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public int getStatusMessage(int status) {
        return 0;
    }

    /**
     * Returns 0 for any argument, null included.
     */
    @Override
    public int compareVersion(AppVersionInfo versionInfo) {
        return 0;
    }

    @Override
    public void restoreState(Bundle bundle) {

    }

    /**
     * Declares Exception to match the interface but never throws. The config string is discarded.
     */
    @Override
    public void loadConfig(String config) throws Exception {

    }

    @Override
    public void setDebugMode(boolean enabled) {

    }

    @Override
    public void showFragmentDialog(FragmentActivity activity, String title, String message) {

    }

    @Override
    public void showDialog(Activity activity, String title, String message) {

    }

    @Override
    public void showDialogWithCode(Activity activity, String title, String message, int code) {

    }

    @Override
    public String buildUrl(Activity activity, String path, boolean flag, int requestCode) {
        return null;
    }

    @Override
    public void putValue(String key, String value) {

    }

    @Override
    public void removeKey(String key) {

    }

    @Override
    public void saveValue(String key, String value) {

    }

    /**
     * Returns null rather than any form of the input.
     */
    @Override
    public String encodeValue(String value) {
        return null;
    }

    /**
     * Returns an empty string, not null, for any key and mode.
     */
    @Override
    public String loadPreference(String key, int mode) {
        return "";
    }

    /**
     * A zero-length array, not null, so iterating the result needs no null check.
     */
    @Override
    public String[] splitList(String value) {
        return new String[0];
    }

    /**
     * Returns an empty string, not a joined path and not null.
     */
    @Override
    public String combinePath(String parent, String child) {
        return "";
    }

    @Override
    public String formatKey(String key, int index) {
        return null;
    }

    @Override
    public void cacheItem(String item) {

    }

    @Override
    public void deleteItem(String item) {

    }

    @Override
    public void clearCacheItem(String item) {

    }

    @Override
    public void removeUser(String userName) {

    }

    @Override
    public void saveDeviceRecord(String deviceId, int channelIndex, String recordId, int recordType, String startTime, String endTime) {

    }

    /**
     * False for every fragment, null included.
     */
    @Override
    public boolean isFragmentVisible(Fragment fragment) {
        return false;
    }

    @Override
    public void setOnline(boolean online) {

    }

    /**
     * Returns null, so any caller that dereferences the context gets a NullPointerException.
     */
    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public String[] getPermissions() {
        return new String[0];
    }

    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public String getPushToken() {
        return null;
    }

    @Override
    public String getChannel() {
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
     * getBuildNumber, getLanguage, getTimeZone and getToken return an empty string, while the
     * other String getters return null. A caller that only checks for null will pass "" through.
     */
    @Override
    public String getBuildNumber() {
        return "";
    }

    @Override
    public void refresh() {

    }

    @Override
    public String getLanguage() {
        return "";
    }

    @Override
    public String getCountryCode() {
        return null;
    }

    @Override
    public String getTimeZone() {
        return "";
    }

    /**
     * No database helper exists here. ORMLite callers receive null for any context.
     */
    @Override
    public OrmLiteSqliteOpenHelper getDatabaseHelper(Context context) {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public String getToken() {
        return "";
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public String getServerAddress() {
        return null;
    }

    @Override
    public String getSerial() {
        return null;
    }

    @Override
    public String getRegion() {
        return null;
    }

    @Override
    public Fragment getCurrentFragment() {
        return null;
    }

    /**
     * All lifecycle hooks are empty, so their call order has no effect here.
     */
    @Override
    public void onActivityStart(Activity activity) {

    }

    @Override
    public void onActivityCreate(Activity activity, Bundle bundle) {

    }

    /**
     * No handler is stored, so unregisterHandler has nothing to remove.
     */
    @Override
    public void registerHandler(Handler handler) {

    }

    @Override
    public void unregisterHandler(Handler handler) {

    }

    @Override
    public void applyChildSetting(Activity activity, Constants.ChildType childType, String deviceId, String channelId, Constants.DeviceSettingType settingType, int requestCode) {

    }

    @Override
    public void applyChildSettingWithSync(Activity activity, Constants.ChildType childType, String deviceId, String channelId, Constants.DeviceSettingType settingType, int requestCode, boolean sync) {

    }

    @Override
    public void onActivityStop(Activity activity) {

    }

    @Override
    public void onActivityResume(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityPause(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityRestart(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroy(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityPostResume(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityLeave(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivitySave(Activity activity, Bundle bundle) {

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
}
