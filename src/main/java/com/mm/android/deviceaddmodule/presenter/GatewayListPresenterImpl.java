/*
 * Drives gateway selection for the add flow. The constructor shows the flow's device SN and, when
 * introduction info exists, the finish image from its first map. getGatewayList rebuilds the
 * gateways list from the device cache. getSelectedPosition and selectGateway index into that same
 * list, so they are meaningful only after getGatewayList. A selection writes the gateway's SN into
 * the shared DeviceAddInfo and moves the view on.
 */
package com.mm.android.deviceaddmodule.presenter;

import com.mm.android.app.ProviderFactory;
import com.mm.android.deviceaddmodule.contract.GatewayListContract;
import com.mm.android.deviceaddmodule.control.DeviceAddManager;
import com.mm.android.mobilecommon.device.DeviceConverter;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddDetail;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the gateway list: the account's gateways from the device cache, the one the flow
 * already names (when started from a gateway) preselected.
 */
public class GatewayListPresenterImpl implements GatewayListContract.GatewayListPresenter {
    WeakReference<GatewayListContract.GatewayListView> viewRef;
    /**
     * Reused by all three list methods, so any position handed out refers to the last
     * getGatewayList result.
     */
    List<UniDeviceInfo> gateways = new ArrayList<>();

    public GatewayListPresenterImpl(GatewayListContract.GatewayListView view) {
        viewRef = new WeakReference<>(view);
        DeviceAddInfo info = DeviceAddManager.getInstance().getDeviceAddInfo();
        view.showApSn(info.getDeviceSn());
        DeviceAddDetail introInfo = info.getDevIntroductionInfo();
        if (introInfo != null) {
            // A missing key yields a null image path.
            view.loadApImage((String) introInfo.getFirstMap().get("AccessoryModeFinishDeviceImage"));
        }
    }

    @Override
    public List<UniDeviceInfo> getGatewayList(boolean isConfig) {
        // Cleared first so that repeated calls do not stack duplicates.
        gateways.clear();
        for (DHDevice device : ProviderFactory.getDeviceCacheManager().getDevices()) {
            if (DeviceUtils.isGateway(device) || DeviceUtils.isIhgDevice(device)) {
                // Gateways and IHG devices are kept in the cache's order.
                gateways.add(DeviceConverter.toUniDeviceInfo(device));
            }
        }
        return gateways;
    }

    @Override
    public int getSelectedPosition() {
        DeviceAddInfo.GatewayInfo gatewayInfo = DeviceAddManager.getInstance().getDeviceAddInfo().getGatewayInfo();
        // With no gateway named in the flow the loop never runs and -1 is returned. With gateways
        // [A, B] and gateway id B, the result is 1.
        for (int i = 0; gatewayInfo != null && i < gateways.size(); i++) {
            if (gateways.get(i).getSnCode().equals(gatewayInfo.getGatewayId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void selectGateway(int position) {
        // Out-of-range positions, including the -1 from getSelectedPosition, are ignored without
        // moving on.
        if (position < 0 || position >= gateways.size()) {
            return;
        }
        DeviceAddManager.getInstance().getDeviceAddInfo().setGatewayInfo(new DeviceAddInfo.GatewayInfo(gateways.get(position).getSnCode()));
        viewRef.get().goToNextPage();
    }
}
