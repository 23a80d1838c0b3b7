/*
 * Static helpers shared by the app's screens: logout and account reset, picking or capturing an
 * avatar photo, permission checks, push topic subscription, fingerprint dialog setup, device
 * deletion cleanup, first-use guide flags, and store and server reporting. Most methods read state
 * through ProviderFactory providers and announce changes with EventBus, so other modules react
 * without being called directly. The photo methods share one temp file in the thumbnail directory,
 * and takePhoto calls checkPermission before choosing a URI scheme by platform level. Guide flags
 * are stored per user, and isGuideTabShown reads the same key that saveFlag writes.
 */
package com.mm.android.easy4ip.share.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mimo.android.aissmarthome.R;
import com.mm.android.app.ProviderFactory;
import com.mm.android.device.cloud.DeviceCloudService;
import com.mm.android.app.session.AppController;
import com.mm.android.common.baseclass.ArgsHolder;
import com.mm.android.common.util.RxSchedulers;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ip.share.views.CommonDialog;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.util.AppPrefs;
import com.mm.android.logic.util.AppPrefs2;
import com.mm.android.logic.util.CodecUtils;
import com.mm.android.logic.util.MediaDirs;
import com.mm.android.messagemodule.provider.AlarmMessageManager;
import com.mm.android.mobilecommon.entity.device.DHDeviceExtra;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.DeviceEvent;
import com.mm.android.mobilecommon.eventbus.event.b.MessageEvent;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.PreferenceStore;
import com.mm.android.playmodule.utils.PlayModuleUtils;
import com.mm.easy4ip.dhcommonlib.oem.OEMMoudle;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;

public class ShareHelper {
    /**
     * Looks up the cached device extra keyed by the given value and returns its cloud encrypted
     * password when one is set. If no extra exists or its password is empty, the input comes back
     * unchanged.
     */
    public static String resolveCloudPassword(String psw) {
        DHDeviceExtra extra = ProviderFactory.getDeviceCacheManager().getDeviceExtra(psw);
        if (extra != null && !TextUtils.isEmpty(extra.getCloudEncryptPassword()))
            return extra.getCloudEncryptPassword();
        return psw;
    }

    public static void pickImage(Activity activity) {
        // Without storage permission the picker never launches. A toast asks the user to grant the
        // permission, and the caller gets no result.
        if (!checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(activity, activity.getResources().getString(R.string.common_open_storage_permission), Toast.LENGTH_SHORT).show();
            return;
        }
        // Below API 19 the generic get-content chooser is used, while newer levels pick straight
        // from external image media. Both use request code 142, so onActivityResult must match
        // that value.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activity.startActivityForResult(intent, 142);
        } else {
            Intent intent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            activity.startActivityForResult(intent, 142);
        }
    }

    /**
     * Tears down the signed-in session in a fixed order. Events tell other modules to drop message
     * caches and log out, and the social login is signed out for user type 1. Device cache,
     * notifications, panorama resources and image caches are then cleared before the login screen
     * opens as a new, cleared task.
     */
    public static void logoutUser(Context context, String msg) {
        EventBus.getDefault().post(new MessageEvent("event_message_clear_cache"));
        EventBus.getDefault().post(new DeviceEvent(DeviceEvent.LOGOUT));
        if (ProviderFactory.getAccountProvider().getUserInfo().getUserType() == 1) {
            LoginManager.getInstance().logOut();
        }

        //清除本地设备列表缓存
        ProviderFactory.getDeviceCacheManager().clearDeviceCache();

        //清除通知
        ((NotificationManager) (context.getSystemService(Context.NOTIFICATION_SERVICE))).cancelAll();
        //清除720全景图资源
        PlayModuleUtils.clearPanoramaUrl(context);

        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();

        // The token is saved as the user's last token before clearToken runs, because the save
        // reads the current value. An empty token skips both steps.
        String token = ProviderFactory.getAccountProvider().getToken();
        if (token.length() > 0) {
            AppPrefs2.saveLastToken(String.valueOf(ProviderFactory.getAccountProvider().getUserId()), token);
            ProviderFactory.getAccountProvider().clearToken();
        }
        // Stopping cloud record downloads is handed to RxSchedulers.subscribeOnIo. Any exception
        // is printed rather than thrown, so logout continues.
        com.mm.android.common.util.RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    if (ProviderFactory.getCloudRecordDownloadProvider() != null) {
                        ProviderFactory.getCloudRecordDownloadProvider().stopAllDownloads();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // NEW_TASK with CLEAR_TASK removes the existing activity stack, so no screen from the old
        // session stays reachable. The message travels under the logoutMsg key.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/UserModule/activity/UserLoginActivity")
                .greenChannel()
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withString("logoutMsg", msg)
                .navigation(context);
    }

    /**
     * Colours the R.id.tab_txt label of each tab: the current tab gets the orange colour and every
     * other tab gets the unselected colour. Call this again after the selected tab changes.
     */
    public static void updateTabColors(TabHost tabHost, Context context) {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            TextView txtTabText = (TextView) tabHost.getTabWidget()
                    .getChildAt(i)
                    .findViewById(R.id.tab_txt);

            if (tabHost.getCurrentTab() == i) { //tab index
                txtTabText.setTextColor(context.getResources().getColor(R.color.color_text_orange));

            } else {
                txtTabText.setTextColor(context.getResources().getColor(R.color.main_tab_text_unselect));
            }
        }
    }

    /**
     * Moves the push subscription from the old group to the new one and also subscribes the
     * OEM-wide ALL topic. Null and empty values both map to OTHER. For example, old null and topic
     * EU unsubscribes the topic built from the OEM name plus _OTHER, then subscribes the ones
     * built with _EU and _ALL.
     */
    public static void updatePushTopics(String old, String topic) {
        if (old == null)
            old = "";
        if (topic == null)
            topic = "";
        String old_first = old;
        String cur_first = topic;

        if (old_first.length() == 0) {
            old_first = "OTHER";
        }

        String old_group = CodecUtils.concat(new String[]{OEMMoudle.getInstance().getOemName() + "_" + old_first});
        com.google.firebase.messaging.FirebaseMessaging.getInstance().unsubscribeFromTopic(old_group);

        if (cur_first.length() == 0) {
            cur_first = "OTHER";
        }

        String cur_group = CodecUtils.concat(new String[]{OEMMoudle.getInstance().getOemName() + "_" + cur_first});

        com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic(cur_group);

        String all = CodecUtils.concat(new String[] {OEMMoudle.getInstance().getOemName() + "_ALL"});
        com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic(all);
    }

    /**
     * True when the last recorded avatar hash differs from the current one. TextUtils.equals
     * counts two nulls as equal, so if both are unset there is no change.
     */
    public static boolean hasAvatarChanged() {
        return !TextUtils.equals(ProviderFactory.getAccountProvider().getUserInfo().getUserIcon().lastMD5, ProviderFactory.getAccountProvider().getUserInfo().getUserIcon().avatarMD5);
    }

    /**
     * Below API 23 the result stays true, because permissions are granted at install. On 23 and
     * above, a target level of 23 or more uses the runtime grant. A lower target, or -1 when the
     * package lookup fails, goes through PermissionChecker, which also takes app-op state into
     * account.
     */
    public static boolean checkPermission(Activity activity, String permission) {
        int targetSdkVersion = -1;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        boolean result = true;
        if (ShareHelper.isMarshmallowOrAbove()) {
            if (targetSdkVersion >= Build.VERSION_CODES.M) {       // targetSdkVersion >= 23
                // 根据授权结果来判定
                result = (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
            } else {            //targetSdkVersion < 23
                result = (PermissionChecker.checkSelfPermission(activity, permission) == PermissionChecker.PERMISSION_GRANTED);
            }
        }
        return result;
    }

    /**
     * Returns false as soon as any foreground process lists this package, and true only when none
     * does. If the activity manager or the process list is unavailable, it returns false, treating
     * the app as in the foreground.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : appProcesses) {
            if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : runningAppProcessInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * A device has the capability only if its ability list contains the exact entry AGW. A null
     * device or a null list gives false.
     */
    public static boolean hasAgwAbility(Device device) {
        if (device != null) {
            List<String> abilities = device.getAbility();
            if (abilities != null && abilities.contains("AGW"))
                return true;
        }

        return false;
    }

    /**
     * This URI and getTempPhotoFile point at the same fixed file in the thumbnail directory, so
     * each new capture overwrites the previous temp photo.
     */
    public static Uri getTempPhotoUri() {
        String thumbPath = MediaDirs.getThumbDir();
        return Uri
                .fromFile(new File(thumbPath,
                        "account_photo_temp_1.jpg"));
    }

    /**
     * Camera permission is checked before storage permission, and only the first missing one is
     * reported in a toast. The returned URI is null when a permission is missing or, from API 24
     * on, when no camera app resolves the intent, so callers must null-check it before reading the
     * photo.
     */
    public static Uri takePhoto(Activity activity) {
        Uri camera = null;
        if (!checkPermission(activity, Manifest.permission.CAMERA)) {
            Toast.makeText(activity, activity.getResources().getString(R.string.common_open_camera_permission), Toast.LENGTH_SHORT).show();
        } else if (!checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(activity, activity.getResources().getString(R.string.common_open_storage_permission), Toast.LENGTH_SHORT).show();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                camera = takePhotoAfterN(activity);
            } else {
                camera = takePhotoBeforeN(activity);
            }
        }
        return camera;
    }

    /**
     * Fills the dialog arguments from the tag. Each known tag sets an icon id (0 when there is
     * none), a title, a tip text and both button labels, using an empty string where a side gets
     * no label. An unknown tag falls to default and leaves only Flag set.
     */
    public static CommonDialog showFingerprintDialog(Activity activity, String fragmentTag) {
        CommonDialog dialog = new CommonDialog();
        Bundle args = new Bundle();
        args.putString("Flag", fragmentTag);
        switch (fragmentTag) {
            case "verifyFingerprint":
                args.putInt("commonIcon", R.drawable.touch_id_body_fingerprint);
                args.putString("commonTitle", activity.getString(R.string.easy4ip_touch_id));
                args.putString("commonTips", activity.getString(R.string.plz_verify_touch_id));
                args.putString("commonLeftBtnText", activity.getString(R.string.common_cancel));
                args.putString("commonRightBtnText", "");
                break;
            case "showSettingAccountTip":
                args.putInt("commonIcon", 0);
                args.putString("commonTitle", activity.getString(R.string.easy4ip_touch_id));
                args.putString("commonTips", activity.getString(R.string.goto_account_safety_setting_tip));
                args.putString("commonLeftBtnText", "");
                args.putString("commonRightBtnText", activity.getString(R.string.common_i_know));
                break;
            case "closeFingerprint":
                args.putInt("commonIcon", 0);
                args.putString("commonTitle", activity.getString(R.string.easy4ip_touch_id));
                args.putString("commonTips", activity.getString(R.string.sure_to_close_fingerprint));
                args.putString("commonLeftBtnText", activity.getString(R.string.common_cancel));
                args.putString("commonRightBtnText", activity.getString(R.string.common_confirm));
                break;
            case "openFingerprint":
                args.putInt("commonIcon", 0);
                args.putString("commonTitle", activity.getResources().getString(R.string.easy4ip_touch_id));
                args.putString("commonTips", activity.getResources().getString(R.string.touch_id_tip));
                args.putString("commonLeftBtnText", activity.getResources().getString(R.string.common_cancel));
                args.putString("commonRightBtnText", activity.getResources().getString(R.string.common_open));
                break;
            case "settingFingerprint":
                args.putInt("commonIcon", 0);
                args.putString("commonTitle", activity.getString(R.string.easy4ip_touch_id));
                args.putString("commonTips", activity.getString(R.string.not_set_touch_id_open));
                args.putString("commonLeftBtnText", activity.getString(R.string.common_cancel));
                args.putString("commonRightBtnText", activity.getString(R.string.go_to_setting));
                break;
            case "upTpMaxixumWrongTimes":
                args.putInt("commonIcon", 0);
                args.putString("commonTitle", activity.getString(R.string.common_msg_tip));
                args.putString("commonTips", activity.getString(R.string.wrong_times_up_to_maximum));
                args.putString("commonLeftBtnText", "");
                args.putString("commonRightBtnText", activity.getString(R.string.common_confirm));
                break;
            case "tryAgain":
                args.putInt("commonIcon", R.drawable.touch_id_body_fingerprint);
                args.putString("commonTitle", activity.getString(R.string.add_devices_smartconfig_retry));
                args.putString("commonTips", activity.getString(R.string.plz_verify_touch_id));
                args.putString("commonLeftBtnText", activity.getString(R.string.common_cancel));
                args.putString("commonRightBtnText", "");
                break;
            default:
                break;
        }
        dialog.setArguments(args);
        // The dialog is added with an empty fragment tag, so it cannot be found later by tag. Keep
        // the returned reference to dismiss it.
        dialog.show(activity.getFragmentManager(), "");
        return dialog;
    }

    /**
     * Same teardown as logoutUser, except that the device cache is left in place. The saved
     * account is cleared just before navigation, so the login screen opens without stored account
     * data.
     */
    public static void logoutUserWithReset(Context context, String msg) {
        EventBus.getDefault().post(new MessageEvent("event_message_clear_cache"));
        EventBus.getDefault().post(new DeviceEvent(DeviceEvent.LOGOUT));
        if (ProviderFactory.getAccountProvider().getUserInfo().getUserType() == 1) {
            LoginManager.getInstance().logOut();
        }

        //清除通知
        ((NotificationManager) (context.getSystemService(Context.NOTIFICATION_SERVICE))).cancelAll();
        //清除720全景图资源
        PlayModuleUtils.clearPanoramaUrl(context);

        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();

        String token = ProviderFactory.getAccountProvider().getToken();
        if (token.length() > 0) {
            AppPrefs2.saveLastToken(String.valueOf(ProviderFactory.getAccountProvider().getUserId()), token);
            ProviderFactory.getAccountProvider().clearToken();
        }

        com.mm.android.common.util.RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    if (ProviderFactory.getCloudRecordDownloadProvider() != null) {
                        ProviderFactory.getCloudRecordDownloadProvider().stopAllDownloads();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ProviderFactory.getAccountProvider().clearSavedAccount();
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/UserModule/activity/UserLoginActivity")
                .greenChannel()
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withString("logoutMsg", msg)
                .navigation(context);
    }

    /**
     * File names are appended straight to the thumbnail directory path. For example, serial ABC
     * with 2 channels deletes ABC_0.jpg, ABC_1.jpg and then ABC.jpg. Missing files are passed
     * over, because deletePath returns false for them.
     */
    public static void deleteDeviceFiles(Device device) {
        String path = MediaDirs.getThumbDir();
        for (int i = 0, count = device.getChannelCount(); i < count; i++) {
            FileHelper.deletePath(path + device.getSN() + "_" + i + ".jpg");
        }
        FileHelper.deletePath(path + device.getSN() + ".jpg");
        // The anonymous subclass carries the cover update action, so subscribers refresh device
        // covers after the thumbnails are gone.
        EventBus.getDefault().post(new ArgsHolder(AppConstant.deviceCoverUpdateAction) {
        });
    }

    public static File getTempPhotoFile() {
        String thumbPath = MediaDirs.getThumbDir();
        return new File(thumbPath, "account_photo_temp_1.jpg");
    }

    /**
     * If the package lookup fails, the version name stays empty. The OS string is Android followed
     * by the release, for example Android9.
     */
    public static void reportAppVersion(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppPrefs2.saveOsAndAppVer(
                "Android" + Build.VERSION.RELEASE, versionName);
    }

    /**
     * All per-device cleanup runs inside the OnSubscribe given to RxSchedulers.subscribeOnIo:
     * settings and alarm config keyed by serial, the cache entry, alarm messages, thumbnails, and
     * panorama and zoom state. The deleted event is posted last, so listeners see the finished
     * state.
     */
    public static void deleteDevice(final Device device) {
        com.mm.android.common.util.RxSchedulers.subscribeOnIo((new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                AppPrefs2.clearDeviceSettings(device.getSN());
                AppPrefs.setDeviceAlarmConfig(device.getSN(), "");
                ProviderFactory.getDeviceCacheManager().removeDevice(device.getSN());
                // Devices with the AGW ability keep their alarm messages under the Ap child type
                // and all others under Channel. The ordinal of that enum value selects which
                // messages are removed.
                int type = (ShareHelper.hasAgwAbility(device) ? UniChannelLatestMessageInfo.ChildType.Ap : UniChannelLatestMessageInfo.ChildType.Channel).ordinal();
                AlarmMessageManager.getInstance().removeAlarmMessage(type, device.getSN());
                ShareHelper.deleteDeviceFiles(device);
                PlayModuleUtils.removePanoramaUrl(device.getSN());
                PlayModuleUtils.resetChannelZoomFocus(device.getSN(), 0);
                EventBus.getDefault().post(new MessageEvent("event_message_device_deleted"));
            }
        }));
    }

    /**
     * Returns true when the guide counts as already seen. That happens when guides are disabled,
     * when AppPrefs.isFlurryEnable() is set, or when the type appears in R.array.guide_for_me_tab
     * and its per-user flag is set. With guides on, a type missing from that array returns false.
     */
    public static boolean isGuideTabShown(String type) {
        boolean isShown = false;
        boolean isTargetTab = false;
        Context context = ProviderFactory.getAppProvider().getContext();
        String[] guideForMeTabArray = context.getResources().getStringArray(R.array.guide_for_me_tab);
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        // 检查此tab(前提是针对tab的新手引导情况)是否已经显示过
        for (String tabType : guideForMeTabArray) {
            if (TextUtils.equals(tabType, type)) { // 只有类型相等时,才认定为目标tab
                isTargetTab = true;
                // The flag key is the type followed by the user id, so type me and user 42 read
                // key me42, the same key saveFlag writes.
                if (preferenceStore != null && preferenceStore.getBooleanOrFalse(tabType + ProviderFactory.getUserProvider().getUserId())) { // 只有类型相同&&展示过新手引导, 才认定为此tab已经展示过新手引导
                    isShown = true;
                    break;
                }
            }
        }

        // 功能未开启、此tab已展示过新手引导或开启了Flurry时返回true
        if (!ProviderFactory.getFunctionConfigProvider().isGuideEnabled() || (isTargetTab && isShown) || AppPrefs.isFlurryEnable()) {
            return true;
        } else {
            return false;
        }
    }

    public static void saveFlag(String type) {
        // Marks the guide for this type as seen for the current user only, because the key
        // includes the user id.
        PreferenceStore.getInstance(ProviderFactory.getAppProvider().getContext()).putBoolean(type + ProviderFactory.getUserProvider().getUserId(), true);
    }

    public static boolean isUserLoggedIn(Context context) {
        // The shared preferences are initialised when needed before the token is read. Logged in
        // here means the token is non-empty.
        if (AppPrefs2.getPreferences() == null) {
            AppPrefs2.init(context);
        }
        return ProviderFactory.getAccountProvider().getToken().length() > 0;
    }

    private static Uri takePhotoBeforeN(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri contentUri = getTempPhotoUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        // Request code 143 is shared with the API 24+ path, so one result handler serves both.
        activity.startActivityForResult(intent, 143);
        return contentUri;
    }

    /**
     * From API 24 the capture URI is a content URI from the FileProvider, whose authority is the
     * package name plus .fileprovider. It is built only when some camera activity resolves;
     * otherwise nothing starts and null is returned.
     */
    private static Uri takePhotoAfterN(Activity activity) {
        Uri contentUri = null;
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            File photoFile = getTempPhotoFile();
            contentUri = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".fileprovider", photoFile);
            Logger2.debug("32752", "takePhotoAfterAndroidN contentUri = " + contentUri.toString());

            //Grant permission for all possible applications
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // Each camera app that may handle the intent gets write access to the URI, because
            // that app writes the photo into this app's file.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            activity.startActivityForResult(takePictureIntent, 143);
        }
        return contentUri;
    }

    public static boolean isMarshmallowOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Tries the store app scheme first and falls back to the web page, returning false only when
     * neither intent resolves. NEW_TASK lets this start from a context that is not an activity.
     */
    public static boolean openAppStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * A null token becomes an empty string, so callers need no null check.
     */
    public static String getFirebaseToken() {
        String firebaseToken = FirebaseInstanceId.getInstance().getToken();
        if (firebaseToken == null) {
            return "";
        } else {
            return firebaseToken;
        }
    }

    /**
     * Initialises the cloud service with the device token, the phone client type, the OEM app id
     * and package, and request mode as 1 or 0. It then points the app provider at the OEM server
     * host and port. A null provider skips its own step, and any exception is silently ignored.
     */
    public static void reportDeviceInfo() {
        String token = ProviderFactory.getAppProvider().getDeviceToken();
        boolean isRequestMode = OEMMoudle.getInstance().isOemRequestModeEnabled();
        try {
            String AppVersionName = "V3.63.000";
            DeviceCloudService saasService = ProviderFactory.getSaasProvider();
            String packageName = OEMMoudle.getInstance().getAppPackageName();
            if (saasService != null) {
                saasService.init(token, "phone", "", "", OEMMoudle.getInstance().getAppId(), AppVersionName, isRequestMode ? 1 : 0, packageName);
            }
            AppController appProvider = ProviderFactory.getAppProvider();
            if (appProvider != null) {
                appProvider.setServerInfo(OEMMoudle.getInstance().getServerHost(), OEMMoudle.getInstance().getServerPort());
            }
        } catch (Exception ignored) {

        }
    }
}
