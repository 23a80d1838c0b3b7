package com.mm.android.app.session;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.mm.android.mobilecommon.base.ProviderContract;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.entity.user.AppVersionInfo;

/**
 * Application-wide session, settings and activity lifecycle hooks. DefaultAppController implements
 * every method as a no-op, so callers should expect null, false, 0 or empty results from its
 * getters.
 */
public interface AppController extends ProviderContract {
    void setDebugMode(boolean enabled);
    /**
     * Declares a checked Exception, so every caller must catch or rethrow it.
     */
    void loadConfig(String config) throws Exception;
    int getStatus();
    String getLanguage();
    Context getContext();
    boolean isDebug();
    String[] getPermissions();
    String getDeviceId();
    String getPushToken();
    String getChannel();
    int compareVersion(AppVersionInfo versionInfo);
    /**
     * onActivityStart and onActivityStop take only the activity. The other onActivity hooks also
     * take a Bundle.
     */
    void onActivityCreate(Activity activity, Bundle bundle);
    String getMacAddress();
    String getSessionId();
    void registerHandler(Handler handler);
    void unregisterHandler(Handler handler);
    void applyChildSetting(Activity activity, Constants.ChildType childType, String deviceId, String channelId, Constants.DeviceSettingType settingType, int requestCode);
    /**
     * Takes the same arguments as applyChildSetting plus a trailing sync flag.
     */
    void applyChildSettingWithSync(Activity activity, Constants.ChildType childType, String deviceId, String channelId, Constants.DeviceSettingType settingType, int requestCode, boolean sync);
    void onActivityStart(Activity activity);
    void restoreState(Bundle bundle);
    String getUserName();
    String getPassword();
    String getServerAddress();
    boolean isTablet();
    String getSerial();
    String getBuildNumber();
    void onActivityStop(Activity activity);
    void onActivityResume(Activity activity, Bundle bundle);
    void onActivityPause(Activity activity, Bundle bundle);
    void onActivityRestart(Activity activity, Bundle bundle);
    void onActivityDestroy(Activity activity, Bundle bundle);
    String getRegion();
    String getTimeZone();
    void putValue(String key, String value);
    void removeKey(String key);
    void saveValue(String key, String value);
    boolean isLoggedIn();
    void onActivityPostResume(Activity activity, Bundle bundle);
    boolean isEnabled();
    String encodeValue(String value);
    void cacheItem(String item);
    void deleteItem(String item);
    void clearCacheItem(String item);
    void onActivityLeave(Activity activity, Bundle bundle);
    String getCountryCode();
    Fragment getCurrentFragment();
    boolean isFragmentVisible(Fragment fragment);
    String getPlatformName();
    String getPlatformId();
    void setOnline(boolean online);
    String getToken();
    void clearSession();
    void showFragmentDialog(FragmentActivity activity, String title, String message);
    void refresh();
    /**
     * Maps an int status to an int result. The default implementation returns 0 for every input.
     */
    int getStatusMessage(int status);
    void onActivitySave(Activity activity, Bundle bundle);
    void onActivityPreSave(Activity activity, Bundle bundle);
    void onActivityNewIntent(Activity activity, Bundle bundle);
    String buildUrl(Activity activity, String path, boolean flag, int requestCode);
    void removeUser(String userName);
    void showDialog(Activity activity, String title, String message);
    void showDialogWithCode(Activity activity, String title, String message, int code);
    String formatKey(String key, int index);
    String combinePath(String parent, String child);
    void onActivityConfigChange(Activity activity, Bundle bundle);
    void saveDeviceRecord(String deviceId, int channelIndex, String recordId, int recordType, String startTime, String endTime);
    /**
     * Returns an array. The default implementation returns an empty one, not null.
     */
    String[] splitList(String value);
    /**
     * Returns an ORMLite open helper for the given context. The default implementation returns
     * null.
     */
    OrmLiteSqliteOpenHelper getDatabaseHelper(Context context);
    String loadPreference(String key, int mode);
    void onActivityPostCreate(Activity activity, Bundle bundle);
    void onActivityPreDestroy(Activity activity, Bundle bundle);
}
