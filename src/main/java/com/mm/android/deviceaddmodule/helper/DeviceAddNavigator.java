package com.mm.android.deviceaddmodule.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.mm.android.deviceaddmodule.DeviceAddActivity;
import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.cloudconnect.CloudProcessFragment;
import com.mm.android.deviceaddmodule.control.DeviceAddManager;
import com.mm.android.deviceaddmodule.event.AddDeviceEvent;
import com.mm.android.deviceaddmodule.fragment.DeviceLoginFragment;
import com.mm.android.deviceaddmodule.fragment.ErrorTipFragment;
import com.mm.android.deviceaddmodule.fragment.SerialNumberFragment;
import com.mm.android.deviceaddmodule.fragment.SoftApFragment;
import com.mm.android.deviceaddmodule.fragment.WifiPwdFragment;
import com.mm.android.deviceaddmodule.ui.AccessoryIntroFragment;
import com.mm.android.deviceaddmodule.ui.ApNameFragment;
import com.mm.android.deviceaddmodule.ui.ApPairFragment;
import com.mm.android.deviceaddmodule.ui.BatteryIntroFragment;
import com.mm.android.deviceaddmodule.ui.GatewayListFragment;
import com.mm.android.deviceaddmodule.ui.hub.HubPairFragment;
import com.mm.android.deviceaddmodule.ui.hub.HubResultFragment;
import com.mm.android.deviceaddmodule.ui.setup.BindSuccessFragment;
import com.mm.android.deviceaddmodule.ui.setup.FreeCloudStorageFragment;
import com.mm.android.mobilecommon.entity.AddApResult;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddDetail;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * The steps of the add-device flow: each page asks for its next page here, and the page is shown
 * in DeviceAddActivity's container (the previous one stays on the back stack).
 */
public class DeviceAddNavigator {
    /** Error page codes of the flow's own errors (besides the numbered codes the pages pass). */
    public static final int BOUND_BY_OTHERS = 7006;
    public static final int BIND_FAILED = 7007;

    private static void show(Fragment from, Fragment to) {
        FragmentActivity activity = from.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.device_add_container, to)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /** After the serial is known: gateways and hubs go their own ways, cameras ask for the Wi-Fi. */
    public static void goToDeviceInfoPage(Fragment from) {
        DeviceAddInfo info = DeviceAddManager.getInstance().getDeviceAddInfo();
        if (DeviceAddInfo.BindStatus.bindByOther.name().equals(info.getBindStatus())) {
            goDeviceBoundByOthersPage(from);
        } else if (info.getGatewayInfo() != null) {
            goToGatewayList(from);
        } else {
            goToWifiPwdPage(from);
        }
    }

    public static void goToWifiPwdPage(Fragment from) {
        show(from, WifiPwdFragment.newInstance());
    }

    public static void goToGatewayList(Fragment from) {
        show(from, GatewayListFragment.newInstance(true));
    }

    /**
     * After the Wi-Fi page: devices configured through their own hotspot get the soft-AP guide;
     * the others wait for the device in the cloud.
     */
    public static void goToDeviceWifiConfig(Fragment from) {
        DeviceAddInfo info = DeviceAddManager.getInstance().getDeviceAddInfo();
        if (info.getConfigMode() != null && info.getConfigMode().contains("SoftAP")) {
            info.setCurDeviceAddType(DeviceAddInfo.DeviceAddType.SOFTAP);
            goSoftApPage(from, 0);
        } else {
            goCloudConnectPage(from);
        }
    }

    /** Wait for the device to come online in the cloud. */
    public static void goCloudConnectPage(Fragment from) {
        show(from, CloudProcessFragment.newInstance());
    }

    public static void goSoftApPage(Fragment from, int stepIndex) {
        show(from, SoftApFragment.newInstance(stepIndex));
    }

    public static void goToWifi5GTip(Fragment from, int pageCode) {
        goToPage(from, pageCode);
    }

    public static void goRegCodePage(Fragment from) {
        show(from, SerialNumberFragment.newInstance(DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceSn()));
    }

    public static void goDevLoginPage(Fragment from) {
        show(from, DeviceLoginFragment.newInstance());
    }

    /** The device password is known: bind it now. */
    public static void goDevBindPage(Fragment from) {
        show(from, CloudProcessFragment.newInstance(true));
    }

    public static void goBindSuccessPage(Fragment from) {
        show(from, BindSuccessFragment.newInstance());
    }

    public static void goDeviceBoundByOthersPage(Fragment from) {
        goErrorTipPage(from, BOUND_BY_OTHERS);
    }

    public static void goDeviceBindFailedPage(Fragment from) {
        goErrorTipPage(from, BIND_FAILED);
    }

    public static void goErrorTipPage(Fragment from, int code) {
        show(from, ErrorTipFragment.newInstance(code));
    }

    /** Help and failure pages by their page code. */
    public static void goToPage(Fragment from, int pageCode) {
        show(from, ErrorTipFragment.newInstance(pageCode));
    }

    public static void startForResult(Fragment from, int pageCode) {
        goToPage(from, pageCode);
    }

    /** After naming and setup: the free cloud storage offer when the bind came with one, else the end of the flow. */
    public static void navigateToRecordSettings(Fragment from) {
        if (!TextUtils.isEmpty(DeviceAddManager.getInstance().getDeviceAddInfo().getServiceTime())) {
            show(from, FreeCloudStorageFragment.newInstance());
        } else {
            EventBus.getDefault().post(new AddDeviceEvent(AddDeviceEvent.ADD_FLOW_FINISHED_ACTION));
        }
    }

    /** Accessories with a pairing guide from the cloud show it; the others first get the battery tip. */
    public static void nextFromGatewayList(Fragment from) {
        DeviceAddDetail introInfo = DeviceAddManager.getInstance().getDeviceAddInfo().getDevIntroductionInfo();
        if (introInfo != null && !TextUtils.isEmpty(introInfo.getSecondMap().get("AccessoryModePairOperationIntroduction"))) {
            show(from, AccessoryIntroFragment.newInstance());
        } else {
            show(from, BatteryIntroFragment.newInstance());
        }
    }

    public static void nextFromAccessoryIntro(Fragment from) {
        show(from, ApPairFragment.newInstance());
    }

    public static void nextFromBatteryIntro(Fragment from) {
        show(from, ApPairFragment.newInstance());
    }

    public static void goToApResultPage(Fragment from, AddApResult result) {
        show(from, ApNameFragment.newInstance(result));
    }

    public static void navigateToHubPair(Fragment from) {
        FragmentActivity activity = from.getActivity();
        if (activity == null) {
            return;
        }
        show(from, HubPairFragment.newInstance(activity.getIntent().getStringExtra(DeviceAddActivity.DEVICE_PARAM),
                activity.getIntent().getStringExtra(DeviceAddActivity.HUB_TYPE_PARAM)));
    }

    public static void navigateToNextStep(Fragment from) {
        show(from, HubResultFragment.newInstance());
    }
}
