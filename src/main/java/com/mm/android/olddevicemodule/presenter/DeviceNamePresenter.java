/*
 * Renames a device or one of its channels and reports the outcome to a LoadingView. renameDevice
 * sends a name JSON through DeviceInterfaceManager straight to nameSubscriber. renameChannel sends
 * the channel change to configSubscriber, which for SDK devices chains a second request into
 * nameSubscriber and for PAAS devices finishes by itself. On success the cached device name is
 * updated and handed back to the view.
 */
package com.mm.android.olddevicemodule.presenter;

import com.mm.android.app.ProviderFactory;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.olddevicemodule.model.DeviceInterfaceManager;
import com.mm.android.olddevicemodule.model.settings.ChannelInfo;
import com.mm.android.olddevicemodule.share.helper.DeviceJsonUtility;
import com.mm.android.olddevicemodule.view.callback.LoadingView;

import org.json.JSONObject;

import rx.Subscriber;

public class DeviceNamePresenter implements CommonTitle.TitleClickListener {

    private LoadingView view;
    private Device device;
    private DeviceInterfaceManager deviceManager;

    public DeviceNamePresenter(LoadingView loadingDialogView, Device device) {
        this.view = loadingDialogView;
        this.device = device;
        this.deviceManager = new DeviceInterfaceManager(device);
    }

    /**
     * Writes the name already held by the shared Device into the device cache, keyed by serial
     * number, then passes that same device name to the view; the device-rename and channel-rename
     * success paths both end here.
     */
    private void updateLocalDeviceName() {
        ProviderFactory.getDeviceCacheManager().updateDeviceName(device.getSN(), device.getDeviceName());
        view.returnName(device.getDeviceName());
    }

    @Override
    public void onTitleAction(int viewId) {
        // Title action 0 closes the screen and 2 asks the view to save; every other id is ignored.
        switch (viewId) {
            case 0:
                view.close();
                break;
            case 2:
                view.saveName();
                break;
            default:
                break;
        }
    }

    /**
     * Both subscribers are created once per presenter, and unsubscribing an rx Subscriber is
     * permanent, so later rename results stop being delivered after this call.
     */
    public void unsubscribeAll() {
        if (configSubscriber != null && !configSubscriber.isUnsubscribed()) {
            configSubscriber.unsubscribe();
        }
        if (nameSubscriber != null && !nameSubscriber.isUnsubscribed()) {
            nameSubscriber.unsubscribe();
        }
    }

    public void renameChannel(int channelIndex, String name) {
        deviceManager.setChannelName(device, channelIndex, name, configSubscriber);
    }


    Subscriber<ChannelInfo> nameSubscriber = new Subscriber<ChannelInfo>() {
        @Override
        public void onCompleted() {
            //do nothing
        }

        @Override
        public void onError(Throwable e) {
            view.stopLoading();
            view.showSaveError(-1);
        }

        @Override
        public void onNext(ChannelInfo channelInfo) {
            handleNameResult(channelInfo);
        }

        // Loading stops first on every result. Only SDK and PAAS devices act on the code: 20000
        // updates the local name and any other value is shown as the save error.
        public void handleNameResult(ChannelInfo channelInfo) {
            view.stopLoading();
            int errCode = channelInfo.getValue();
            switch (deviceManager.getDeviceType()) {
                case SDK_TYPE:
                case PAAS_TYPE:
                    if (errCode == 20000) {       //OK
                        updateLocalDeviceName();
                    } else {
                        view.showSaveError(errCode);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    Subscriber<ChannelInfo> configSubscriber = new Subscriber<ChannelInfo>() {
        @Override
        public void onCompleted() {
            //do nothing
        }

        @Override
        public void onError(Throwable e) {
            view.stopLoading();
            view.showSaveError(-1);
        }

        @Override
        public void onNext(ChannelInfo channelInfo) {
            handleConfigResult(channelInfo);
        }

        public void handleConfigResult(ChannelInfo entity) {
            int errCode = entity.getValue();
            // For SDK devices a 0 result does not finish the save: the channel name is stored
            // locally, then sent as JSON through modifyDeviceInfo, and loading keeps running until
            // nameSubscriber stops it. PAAS devices finish here on 20000.
            switch (deviceManager.getDeviceType()) {
                case SDK_TYPE:
                    if (errCode == 0) {
                        ChannelManager.getInstance().updateChannelName(entity.getName(), device.getSN(), entity.getChannel());
                        JSONObject json = DeviceJsonUtility.channelNameToJson(entity.getChannel(), entity.getName());
                        deviceManager.modifyDeviceInfo(device.getSN(), json.toString(), nameSubscriber);
                    } else {
                        view.stopLoading();
                        view.showSaveError(errCode);
                    }
                    break;

                case PAAS_TYPE:
                    view.stopLoading();
                    if (errCode == 20000) {      //OK
                        ChannelManager.getInstance().updateChannelName(entity.getName(), device.getSN(), entity.getChannel());
                        updateLocalDeviceName();
                    } else {
                        view.showSaveError(errCode);
                    }
                    break;
                default:
                    view.stopLoading();
                    break;
            }
        }
    };

    public void renameDevice(String name) {
        // The name is set on the shared Device before the request, so updateLocalDeviceName later
        // reads the new name from this object rather than from the reply.
        device.setDeviceName(name);
        JSONObject deviceJson = DeviceJsonUtility.devNameToJson(name);
        deviceManager.modifyDeviceInfo(device.getSN(), deviceJson.toString(), nameSubscriber);
    }

}
