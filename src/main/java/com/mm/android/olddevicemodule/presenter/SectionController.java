/*
 * Edits and saves the motion-detection regions of one device channel. The device is looked up in
 * the database by the name the view reports, and loadConfig reads the current config into
 * getSubscriber. On edit, the view's grid snapshot is encoded as a label and copied into a motion
 * info. If the view already holds an info, it is saved at once; otherwise the config is read first
 * through a callback and then saved. Both the save subscriber and the read callback are reused
 * while still subscribed, and both are dropped when the wait dialog is cancelled.
 */
package com.mm.android.olddevicemodule.presenter;


import com.mm.android.olddevicemodule.R;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceDbManager;
import com.mm.android.logic.util.ErrorCodes;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.olddevicemodule.base.BaseCallback;
import com.mm.android.olddevicemodule.base.BasePresenter;
import com.mm.android.olddevicemodule.model.DeviceInterfaceManager;
import com.mm.android.olddevicemodule.model.settings.MotionConfig;
import com.mm.android.olddevicemodule.view.callback.MotionDetectView;

import rx.Subscriber;

public class SectionController extends BasePresenter {

    private static final String TAG = "SectionController";
    private MotionDetectView view;
    private Context context;
    private Device device;
    private String serialNumber;
    private DeviceInterfaceManager interfaceManager;
    private int channelIndex;
    /**
     * Shared by the direct save and the read-then-save path; it is created again only when null or
     * unsubscribed.
     */
    Subscriber<MotionConfig> saveSubscriber;
    /**
     * Reads the config first when the view has no motion info, then starts the save.
     */
    BaseCallback<MotionConfig> tempSubscriber;
    /**
     * When the result carries an info, that info and the value go to setMotionInfo whatever the
     * value is. Without an info, only 20000 counts as success and yields the sensitivity, region
     * index and label.
     */
    Subscriber<MotionConfig> getSubscriber = new Subscriber<MotionConfig>() {

        @Override
        public void onCompleted() {
            view.stopLoading();
        }

        @Override
        public void onError(Throwable e) {
            view.stopLoading();
        }

        @Override
        public void onNext(MotionConfig motionInfo) {
            view.stopLoading();
            int result = motionInfo.getValue();
            if (motionInfo.getInfo() != null) {
                view.setMotionInfo(result, motionInfo.getInfo());
            } else {
                if(result == 20000) {
                    view.setMotionItem(motionInfo.getSensitivity(), motionInfo.getRegionIndex(), motionInfo.getLabel());
                } else {
                    view.showMessage(context.getResources().getString(R.string.common_msg_get_cfg_failed));
                }
            }
        }
    };

    /**
     * Context, device name and channel all come from the view; the device record is fetched from
     * DeviceDbManager by that name.
     */
    public SectionController(MotionDetectView view) {
        this.view = view;
        this.context = this.view.getContext();
        this.serialNumber = this.view.getDeviceName();
        device = DeviceDbManager.getInstance().getDevice(this.serialNumber);
        channelIndex = this.view.getChannelCount();
        interfaceManager = new DeviceInterfaceManager(device);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left) {
            view.onRefresh();

        } else if (id == R.id.channel_selected_container) {
            view.showPage(
                    view.getContext(), 0);

        } else if (id == R.id.motion_edit) {
            // When offline, it shows the ErrorCodes message for code 60005 and sends nothing.
            if (NetworkUtils.isAnyNetworkConnected(context))
            {
                // Cancelling unsubscribes and clears both handlers, so the next edit creates fresh
                // ones.
                view.showMotionDialog(R.string.common_msg_wait, true, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (saveSubscriber != null) {
                            saveSubscriber.unsubscribe();
                            saveSubscriber = null;
                        }
                        if (tempSubscriber != null) {
                            tempSubscriber.unsubscribe();
                            tempSubscriber = null;
                        }
                    }
                });
                CFG_MOTION_INFO motionInfo = view.getMotionInfo();
                // The channel is read from the view again on every save, and the read callback
                // also uses this field for its save.
                channelIndex = view.getChannelCount();
                if (motionInfo != null) {
                    Logger2.log("dev_motion", "motionInfo != null");
                    MotionConfig motionRequest = buildMotionRequest(motionInfo);
                    if (saveSubscriber == null || saveSubscriber.isUnsubscribed()) {
                        saveSubscriber = createSaveSubscriber();
                    }
                    this.addSubscription(interfaceManager.saveMotionConfig(device, channelIndex, motionRequest, saveSubscriber));
                } else {
                    Logger2.log("dev_motion", "motionInfo == null");
                    if (tempSubscriber == null || tempSubscriber.isUnsubscribed()) {
                        tempSubscriber = createTempCallback();
                    }
                    this.addSubscription(interfaceManager.requestMotionConfig(device, channelIndex, tempSubscriber));
                }
            } else {
                this.view.showMessage(ErrorCodes.getErrorMessage(60005, context));
            }


        } else if (id == R.id.motion_delete) {
            if (NetworkUtils.isAnyNetworkConnected(context))
            {
                // Only resets the regions in the view; nothing is sent to the device.
                view.restoreRegions();
            } else {
                this.view.showMessage(ErrorCodes.getErrorMessage(60005, context));
            }
        }
    }

    /**
     * Joins each row's bytes as digits and parses them in base 2, then joins the rows with commas;
     * for example rows {1,0,1} and {0,1,1} give "101" and "011", so the result is "5,3". Each byte
     * must be 0 or 1 for the parse.
     */
    private String encodeRegion(byte[][] data){
        StringBuffer sBuffer = new StringBuffer();
        String[] nums = new String[data.length];
        for (int i = 0; i < data.length; i++) {
            StringBuffer groupRegions = new StringBuffer();
            for (int j = 0; j < data[i].length; j++) {
                groupRegions.append(data[i][j]);
            }
            nums[i] = String.valueOf(Integer.parseInt(groupRegions.toString(), 2));
            sBuffer.append(nums[i] + ",");
        }
        return sBuffer.substring(0, sBuffer.length() - 1);
    }

    /**
     * Writes into the first stuRegion grid when abDetectRegion is set, otherwise into byRegion. It
     * fills a 32×32 area, padding with 0 where data is smaller and ignoring anything beyond 32;
     * for example 2×3 data fills the top-left 2×3 and zeroes the rest. A null info does nothing.
     */
    public void fillRegion(CFG_MOTION_INFO motionInfo, byte[][] data) {
        if (motionInfo != null) {
            byte[][] mRegion;
            if (motionInfo.abDetectRegion) {
                mRegion = motionInfo.stuRegion[0].byRegion;
            } else {
                mRegion = motionInfo.byRegion;
            }

            for (int i = 0; i < 32; i++) {
                if (i < data.length) {
                    for (int j = 0; j < 32; j++) {
                        if (j < data[i].length) {
                            mRegion[i][j] = data[i][j];
                        } else {
                            mRegion[i][j] = 0;
                        }
                    }
                } else {
                    for (int j = 0; j < 32; j++) {
                        mRegion[i][j] = 0;
                    }
                }
            }
        }
    }

    /**
     * The given info is changed in place by fillRegion and then attached to the request with the
     * encoded label.
     */
    private MotionConfig buildMotionRequest(CFG_MOTION_INFO oldMotionInfo){
        byte[][] newRegion = view.getSnapshot();
        String label = encodeRegion(newRegion);
        MotionConfig info = new MotionConfig();
        info.setLabel(label);
        fillRegion(oldMotionInfo, newRegion);
        info.setInfo(oldMotionInfo);
        return info;
    }

    /**
     * Success is 0 for SDK devices and 20000 for PaaS devices; any other value goes to
     * showSaveError with its code.
     */
    private Subscriber<MotionConfig> createSaveSubscriber(){
        return new Subscriber<MotionConfig>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.stopLoading();
                view.showMessage(context.getResources().getString(R.string.common_msg_save_cfg_failed));
            }

            @Override
            public void onNext(MotionConfig motionRequest) {
                view.stopLoading();
                int result = motionRequest.getValue();
                switch (interfaceManager.getDeviceType()) {
                    case SDK_TYPE:
                        if (result == 0) {
                            view.showMessage(context.getResources().getString(R.string.common_msg_save_cfg_success));
                        } else {
                            view.showSaveError(R.string.common_msg_save_cfg_failed, result);
                        }
                        break;
                    case PAAS_TYPE:
                        if (result == 20000) {
                            view.showMessage(context.getResources().getString(R.string.common_msg_save_cfg_success));
                        } else {
                            view.showSaveError(R.string.common_msg_save_cfg_failed, result);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Uses the device and channel passed in, not the fields; the wait dialog shown here cannot be
     * cancelled.
     */
    public void loadConfig(Device device, int channelIndex){
        view.showMotionDialog(R.string.common_msg_wait, false, null);
        this.addSubscription(interfaceManager.requestMotionConfig(device, channelIndex, getSubscriber));
    }

    /**
     * The save subscriber is made ready first, so the callback can save right after the read. A
     * read with value 0 and an info is turned into a save; any other outcome stops loading and
     * shows the value as the error.
     */
    private BaseCallback<MotionConfig> createTempCallback(){
        if (saveSubscriber == null || saveSubscriber.isUnsubscribed()) {
            saveSubscriber = createSaveSubscriber();
        }
        return new BaseCallback<MotionConfig>() {
            @Override
            public void onResult(MotionConfig result) {
                int value = result.getValue();
                if (value == 0 && result.getInfo() != null) {
                    Logger2.log("dev_motion", "subscriberTemp success");
                    MotionConfig motionConfig = buildMotionRequest(result.getInfo());
                    addSubscription(interfaceManager.saveMotionConfig(device, channelIndex, motionConfig, saveSubscriber));
                } else {
                    Logger2.log("dev_motion", "subscriberTemp failed");
                    view.stopLoading();
                    view.showSaveError(R.string.common_msg_save_cfg_failed, value);
                }
            }
        };
    }

}
