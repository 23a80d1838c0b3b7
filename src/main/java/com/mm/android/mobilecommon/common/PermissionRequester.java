/*
 * Checks which of the requested runtime permissions are not yet granted, asks only for those
 * through RxPermissions, and reports the outcome to an optional PermissionCallback. After a
 * denial, the callback's onDenied result decides whether a dialog appears that explains the first
 * denied permission and offers the app's system details page. That page is started for result with
 * SETTINGS_REQUEST_CODE, so the hosting activity can recheck permissions when it returns. Both
 * constructors set activity and rxPermissions together, and every other method depends on both.
 */
package com.mm.android.mobilecommon.common;


import com.mm.android.mobilecommon.R;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.mm.android.mobilecommon.dialog.CommonDialog;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission request utilities.
 *
 */
public class PermissionRequester {
    /**
     * Used for permission checks, string lookups, the dialog's fragment manager and launching
     * settings.
     */
    private FragmentActivity activity;
    private RxPermissions rxPermissions;

    public static final int SETTINGS_REQUEST_CODE = 0x123;

    /**
     * The activity is read once, here; getActivity returns null on a fragment that is not
     * attached, so build this only after attachment.
     */
    public PermissionRequester(Fragment fragment) {
        this.activity = fragment.getActivity();
        this.rxPermissions = new RxPermissions(fragment);
    }

    public PermissionRequester(FragmentActivity activity) {
        this.activity = activity;
        this.rxPermissions = new RxPermissions(activity);
    }

    /**
     * Cannot be dismissed by back or an outside tap, so the user must choose ignore or go to
     * settings.
     */
    private void showGoSettingDialog(Permission permission, final PermissionCallback callback) {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        // A combined permission name can hold several names separated by commas; only the first
        // one selects the explanation text.
        builder.setTitle(R.string.mobile_common_permission_apply).setCancelable(false)
                .setMessage(getPermissionExplanation(permission.name.split(",")[0]))
                .setNegativeButton(R.string.mobile_common_common_ignore, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, int which, boolean checkBoxChecked) {
                        if (callback != null) {
                            // Only the ignore button calls onIgnored; going to settings reports
                            // nothing until the caller handles the activity result.
                            callback.onIgnored();
                        }
                    }
                })
                .setPositiveButton(R.string.mobile_common_common_go_setting, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, int which, boolean checkBoxChecked) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        // The result arrives in the activity's onActivityResult with
                        // SETTINGS_REQUEST_CODE, not in this class.
                        activity.startActivityForResult(intent, SETTINGS_REQUEST_CODE);
                        dialog.dismiss();
                    }
                });
        CommonDialog dialog = builder.create();
        dialog.setOutsideCancelable(false);
        dialog.show(activity.getSupportFragmentManager(), null);

    }

    /**
     * 判断是否已授权，如未授权申请权限，并显示解释.
     *
     * @param permissions 权限
     * @param callback    结果回调 可为空
     */
    public void requestPermissions(@NonNull String[] permissions, @Nullable final PermissionCallback callback) {
        // Filtering first means the system prompt lists only missing permissions; for example,
        // with CAMERA granted and RECORD_AUDIO not, only RECORD_AUDIO is requested.
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }

        // An empty input array or all-granted permissions call onGranted at once and
        // synchronously, with no prompt.
        if (permissionList.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            // requestEachCombined folds every result into one Permission whose granted flag is
            // true only when all were granted, so the callback fires once per request.
            rxPermissions.requestEachCombined(permissionList.toArray(new String[permissionList.size()])).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) {
                    // Each value reaching accept either reports onGranted or, when granted is false, may
                    // open the settings dialog.
                    if (permission.granted) {
                        if (callback != null) {
                            callback.onGranted();
                        }
                    } else {
                        // A null callback, or one whose onDenied returns true, makes a denial
                        // silent.
                        if (callback != null && !callback.onDenied()) {
                            showGoSettingDialog(permission, callback);
                        }
                    }
                }
            });
        }
    }


    /**
     * Delegates unchanged, so it prompts for missing permissions just like requestPermissions.
     */
    public void checkPermissions(@NonNull String[] permissions, @Nullable final PermissionCallback callback) {
        requestPermissions(permissions, callback);
    }

    public boolean hasPermission(String permission) {
        // Null or empty names return false without asking the system.
        return !TextUtils.isEmpty(permission) && ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public String getPermissionExplanation(@NonNull String permission) {
        // The lack-permission text is the fallback for any name not matched below.
        String explanation = activity.getString(R.string.mobile_common_lack_permission_then_exit);
        switch (permission) {
            case Manifest.permission.RECORD_AUDIO:
                explanation = activity.getString(R.string.mobile_common_permission_explain_record_audio);
                break;
            // Coarse and fine location deliberately map to two different explanation strings.
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                explanation = activity.getString(R.string.mobile_common_permission_explain_access_location);
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                explanation = activity.getString(R.string.mobile_common_permission_explain_access_location_usage);
                break;
            case Manifest.permission.READ_PHONE_STATE:
                explanation = activity.getString(R.string.mobile_common_permission_explain_read_phone_state);
                break;
            case Manifest.permission.GET_ACCOUNTS:
                explanation = activity.getString(R.string.mobile_common_permission_explain_get_accounts);
                break;
            case Manifest.permission.CAMERA:
                explanation = activity.getString(R.string.mobile_common_permission_explain_camera);
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                explanation = activity.getString(R.string.mobile_common_permission_explain_external_storage);
                break;
            default:
                break;
        }
        return explanation;
    }

    /**
     * onDenied returns true to take over a denial and suppress the settings dialog; onIgnored
     * comes only from that dialog's ignore button.
     */
    public interface PermissionCallback {
        void onGranted();

        boolean onDenied();

        void onIgnored();
    }
}
