/*
 * Presenter that toggles the image flip of one device channel by reading its settings and then
 * writing them back. saveVideoInOptions records the channel and the inverse of the view's current
 * flip state, then requests the channel's video-in options. optionsSubscriber overwrites bFlip on
 * the returned options and submits them, and saveSubscriber reports the outcome and updates the
 * view's flip state on success. The channelId and flipped fields carry state from the request to
 * the result, and the title's left button closes the activity.
 */
package com.mm.android.olddevicemodule.presenter;


import com.mm.android.olddevicemodule.R;
import android.app.Activity;
import android.view.View;

import com.company.NetSDK.CFG_VIDEO_IN_OPTIONS;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.util.ErrorCodes;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.olddevicemodule.base.BasePresenter;
import com.mm.android.olddevicemodule.model.DeviceInterfaceManager;
import com.mm.android.olddevicemodule.model.settings.VideoInConfig;
import com.mm.android.olddevicemodule.view.callback.ChannelSelectView;

import java.util.ArrayList;

import rx.Subscriber;

public class VideoInOptionsPresenter extends BasePresenter {
    private int channelId;
    /**
     * Target flip state, computed in saveVideoInOptions and written to the device.
     */
    private boolean flipped = false;
    private Activity activity;
    private Device device;
    private DeviceInterfaceManager interfaceManager;
    private ArrayList<CFG_VIDEO_IN_OPTIONS> channelOptions;
    private ChannelSelectView view;

    public VideoInOptionsPresenter(Activity activity, Device device, ArrayList<CFG_VIDEO_IN_OPTIONS> channelOptions, ChannelSelectView view) {
        this.activity = activity;
        this.device = device;
        this.channelOptions = channelOptions;
        this.view = view;
        interfaceManager = new DeviceInterfaceManager(device);
    }

    /**
     * Second stage, which receives the device's result code for the save.
     */
    Subscriber<Integer> saveSubscriber = new Subscriber<Integer>(){
        @Override
        public void onNext(Integer result){
            onSaveResult(result);
        }
        @Override
        public void onCompleted(){

        }
        @Override
        public void onError(Throwable e){
            view.stopLoading();
            view.showErrorCode(R.string.common_msg_save_cfg_failed, -1);
        }
        public void onSaveResult(Integer result){
            view.stopLoading();
            // Loading has already stopped, so device types other than SDK and PaaS get no message
            // at all.
            switch(interfaceManager.getDeviceType()){
                case SDK_TYPE:
                    showSaveResult(result);
                    break;
                case PAAS_TYPE:
                    // the PaaS interface reports success as 20000
                    if(result.intValue() == 20000) {
                        // Normalized to 0 so showSaveResult treats it as success: 20000 becomes 0
                        // and shows the success message, while any other non-zero code goes to the
                        // error table.
                        result = 0;
                    }
                    showSaveResult(result);
                    break;
                default:
            }
        }
    };

    private void showSaveResult(Integer result){
        // Any non-zero code is shown through ErrorCodes; only a 0 updates the view's flip state,
        // so a failure leaves the view unchanged.
        if(result.intValue() != 0){
            view.showMessage(ErrorCodes.getErrorMessage(result.intValue(), activity));
        }else{
            view.showMessage(activity.getResources().getString(R.string.common_msg_save_cfg_success));
            view.setFlipped(channelId, flipped);
        }
    }

    /**
     * First stage, which receives the channel's current video-in options from the device.
     */
    Subscriber<VideoInConfig> optionsSubscriber = new Subscriber<VideoInConfig>() {
        @Override
        public void onNext(VideoInConfig config) {
            onOptionsLoaded(config);
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            view.stopLoading();
            view.showErrorCode(R.string.common_msg_save_cfg_failed, -1);
        }

        public void onOptionsLoaded(VideoInConfig config){
            // Continues only when the read returned 0 and a CFG_VIDEO_IN_OPTIONS; otherwise the
            // read's own code is shown.
            if(config.getValue() == 0 && config.getExtra() instanceof CFG_VIDEO_IN_OPTIONS){
                CFG_VIDEO_IN_OPTIONS options = (CFG_VIDEO_IN_OPTIONS) config.getExtra();
                Logger2.log("devlog", "flip state :" + options.bFlip);
                // Only bFlip is changed; the other fields read from the device are written back as
                // they were, so saving does not reset them.
                options.bFlip = flipped;
                VideoInConfig config2 = new VideoInConfig();
                config2.setOptions(options);
                config2.setTitle("VideoInOptions");
                addSubscription(interfaceManager.setVideoFlip(device, channelId, config2, saveSubscriber));
            }else{
                view.stopLoading();
                view.showErrorCode(R.string.common_msg_save_cfg_failed, config.getValue());
            }
        }
    };

    public void saveVideoInOptions(int channelId){
        this.channelId = channelId;
        // Example: if the view shows channel 2 unflipped, flipped becomes true and the save turns
        // flipping on.
        flipped = !view.isFlipped(channelId);
        // A fresh options object goes into the request config; the values that are written come
        // from what the read returns in optionsSubscriber.
        final CFG_VIDEO_IN_OPTIONS options = new CFG_VIDEO_IN_OPTIONS();
        VideoInConfig config = new VideoInConfig();
        config.setOptions(options);
        config.setTitle("VideoInOptions");
        addSubscription(interfaceManager.requestVideoFlip(device, channelId, config, optionsSubscriber));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The title's left button ends the activity.
        if(v.getId() == R.id.title_left){
            activity.finish();
        }
    }

}
