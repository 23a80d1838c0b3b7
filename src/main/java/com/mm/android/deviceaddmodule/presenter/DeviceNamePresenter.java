/*
 * Confirms the name of an AP device that was just paired to a gateway. setApResult stores the
 * pairing result and shows the device image and AP name. confirmName checks the network and the
 * input, then calls addApDevice. On success it updates the cached AP name when the reply says so,
 * then refreshGateway refreshes the gateway cache and ends the flow. Handler replies do no UI work
 * once the view is gone or inactive.
 */
package com.mm.android.deviceaddmodule.presenter;


import com.mm.android.deviceaddmodule.R;
import android.os.Message;
import android.text.TextUtils;

import com.dahua.mobile.utility.network.DHNetworkUtil;
import com.mm.android.app.ProviderFactory;
import com.mm.android.deviceaddmodule.contract.ApNameContract;
import com.mm.android.deviceaddmodule.control.DeviceAddManager;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.error.ErrorCodes;
import com.mm.android.mobilecommon.entity.AddApResult;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddDetail;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;

import java.lang.ref.WeakReference;

public class DeviceNamePresenter implements ApNameContract.ApNamePresenter {
    WeakReference<ApNameContract.ApNameView> viewRef;
    AddApResult               apResult;

    public DeviceNamePresenter(ApNameContract.ApNameView view) {
        this.viewRef = new WeakReference<>(view);
    }

    /**
     * The image URL comes from the first map of the intro info; the name is shown only after a
     * result has been set.
     */
    private void updateViewWithApInfo() {
        DeviceAddDetail introInfo = DeviceAddManager.getInstance().getDeviceAddInfo().getDevIntroductionInfo();
        if (introInfo != null) {
            String devImgUrl = (String) introInfo.getFirstMap()
                    .get("AccessoryModeFinishDeviceImage");
            this.viewRef.get().loadDeviceImage(devImgUrl);
        }
        if (this.apResult != null)
            this.viewRef.get().showName(this.apResult.getApName());
    }

    /**
     * finishApAdd runs whether the refresh succeeds or fails; a failure only adds an error toast
     * first.
     */
    private void refreshGateway() {
        this.viewRef.get().showProgressDialog();
        DeviceAddInfo addInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
        String gatewayId = addInfo.getGatewayInfo().getGatewayId();
        BaseHandler handler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if ((viewRef.get() != null) && (viewRef.get().isViewActive())) {
                    viewRef.get().cancelProgressDialog();
                    if (1 != msg.what) {
                        viewRef.get().showToastResId(ErrorCodes.getErrorResId(msg.arg1));
                    }
                    viewRef.get().finishApAdd();
                }
            }
        };
        ProviderFactory.getDeviceCacheManager().refreshGateway(gatewayId, handler);
    }

    @Override
    public void confirmName() {
        // Checks the network first, before any input is read or a dialog is shown.
        if (!(DHNetworkUtil.isNetworkAvailable(this.viewRef.get().getContextInfo()))) {
            this.viewRef.get().showToastResId(
                    R.string.add_device_common_network_exception);
            return;
        }
        final String name = this.viewRef.get().getInputName();
        if (TextUtils.isEmpty(name)) {
            this.viewRef.get().showToastResId(R.string.add_device_dev_name_hint);
        } else {
            DeviceAddInfo addInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
            this.viewRef.get().showProgressDialog();
            final String gatewayId = addInfo.getGatewayInfo().getGatewayId();
            final String deviceSn = addInfo.getDeviceSn();
            BaseHandler handler = new BaseHandler() {
                @Override
                public void handleBusiness(Message msg) {
                    if ((viewRef.get() != null) && (viewRef.get().isViewActive())) {
                        viewRef.get().cancelProgressDialog();
                        if (1 == msg.what) {
                            // msg.obj holds a Boolean saying whether the name change applies; only
                            // then is the cached AP name updated.
                            boolean isModifyName = ((Boolean)msg.obj).booleanValue();
                            if(isModifyName) {
                                ProviderFactory.getDeviceCacheManager().updateApName(gatewayId, deviceSn, name);
                            }
                            // Refreshes the gateway on success whether or not the name was
                            // updated.
                            refreshGateway();
                        } else {
                            // On failure, the error text comes from the code in arg1 and the view
                            // stays open, so the user can try again.
                            viewRef.get().showToastResId(ErrorCodes.getErrorResId(msg.arg1));
                        }
                    }
                }
            };
            // The ModifyName ability of the device becomes the isModify flag sent with the add
            // request.
            boolean isModify = addInfo.hasAbility("ModifyName");
            DeviceAddManager.getInstance().addApDevice(gatewayId, deviceSn, name, isModify, handler);
        }
    }

    @Override
    public void setApResult(AddApResult result) {
        // Stored before the view update so that the AP name can be shown.
        this.apResult = result;
        updateViewWithApInfo();
    }
}
