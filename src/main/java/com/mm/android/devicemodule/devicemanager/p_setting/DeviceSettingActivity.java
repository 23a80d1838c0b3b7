/*
 * Routes device-setting requests. With a device_id extra, DEVICE_SETTING_TYPE_PARAM is matched
 * against DeviceSettingType ordinals. Most types start another screen with the same extras and
 * then finish this one. Any other type hosts a settings fragment in R.id.comment. onActivityResult
 * passes results on to that fragment, and without device_id the activity finishes at once.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.p_cloudupgrade.CloudUpgradeActivity;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.DefenceSettingActivity;
import com.mm.android.devicemodule.devicemanager.p_doorbell.RelateChimeActivity;
import com.mm.android.devicemodule.devicemanager.p_linkagevideo.LinkageListActivity;
import com.mm.android.devicemodule.devicemanager.p_localstorage.LocalStorageActivity;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.common.Constants;

/**
 * This ARouter path lets other modules open the screen by path instead of by class.
 */
@Route(path = "/DHDeviceModule/activity/DeviceSettingActivity")
public class DeviceSettingActivity extends BaseFragmentActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the base handling, each result goes to the fragment in R.id.comment, if one is
        // attached.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.comment);
        if (null != fragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("device_id")) {
            String deviceId = extras.getString("device_id");
            // A missing type defaults to -1, which matches no ordinal and so falls through to the
            // fragment branch.
            int type = extras.getInt("DEVICE_SETTING_TYPE_PARAM", -1);
            // Matching by ordinal ties each branch to the enum's declaration order; reordering
            // DeviceSettingType changes which screen opens.
            if (type == Constants.DeviceSettingType.DEV_SHARE.ordinal()) {
                ProviderFactory.getAppProvider().goDeviceShareActivity(this, extras);
                finish();
            } else if (type == Constants.DeviceSettingType.DEV_SHARE_RIGHT.ordinal()) {
                ProviderFactory.getDHDeviceCustomProvider().goShareRightActivity(extras);
                finish();
            } else if (type == Constants.DeviceSettingType.DEV_RELATE_BELL.ordinal()) {
                Intent intent = new Intent(this, RelateChimeActivity.class);
                intent.putExtras(extras);
                startActivity(intent);
                finish();
            } else if (type == Constants.DeviceSettingType.DEV_CLOUD_STORAGE.ordinal()) {
                // Without channel_id this branch neither navigates nor finishes, and no fragment
                // is added.
                if (extras.containsKey("channel_id")) {
                    String channelId = extras.getString("channel_id");
                    ProviderFactory.getAppProvider().goCloudStorageActivity((Activity) this, deviceId, channelId);
                    finish();
                }
            } else if (type == Constants.DeviceSettingType.DEV_CLOUD_UPGRADE.ordinal()) {
                Intent intent = new Intent(this, CloudUpgradeActivity.class);
                intent.putExtras(extras);
                startActivity(intent);
                finish();
            } else if (type == Constants.DeviceSettingType.DEV_SDCARD.ordinal()) {
                Intent intent = new Intent(this, LocalStorageActivity.class);
                // channel_id is dropped so the local storage screen gets only device-level extras.
                if (extras.containsKey("channel_id")) {//去掉channel_id参数
                    extras.remove("channel_id");
                }
                intent.putExtras(extras);
                startActivity(intent);
                finish();
            } else if (type == Constants.DeviceSettingType.DEV_ALARM_SUBSCRIBE.ordinal()) {
                Intent intent = new Intent(this, DefenceSettingActivity.class);
                intent.putExtras(extras);
                startActivity(intent);
                finish();
            } else if (type == Constants.DeviceSettingType.DEV_LINKAGE.ordinal()) {
                Intent intent = new Intent(this, LinkageListActivity.class);
                intent.putExtras(extras);
                startActivity(intent);
                finish();
            } else {
                DeviceSettingFragment fragment = null;
                // Fragment choice goes in this order: ap_id first, then a channel_id other than
                // "-1", else DeviceSettingFragment3. For example, channel_id "2" without ap_id
                // gives DeviceSettingFragment2, while "-1" or no channel_id gives
                // DeviceSettingFragment3.
                if (extras.containsKey("ap_id")) {
                    fragment = new ApSettingFragment<>();//AP上设备
                } else if (extras.containsKey("channel_id") && !"-1".equalsIgnoreCase(extras.getString("channel_id"))) {
                    fragment = new DeviceSettingFragment2<>();
                }
                if (fragment == null) {
                    fragment = new DeviceSettingFragment3<>();
                }
                // The fragment receives the full, unmodified extras as its arguments.
                fragment.setArguments(extras);
                // On recreation the fragment manager restores the existing fragment, so adding
                // again would stack a duplicate; the new instance is then unused.
                if (savedInstanceState == null) {
                    getSupportFragmentManager().beginTransaction().add(R.id.comment, fragment).commit();
                }
            }
        } else {
            finish();
        }
    }
}
