/*
 * Loads a recording into the selected window: a cloud record becomes a RecordItem and a device
 * record a DevRecordCamera, each built by PlayRecordUtils from the RecordInfo. If the window
 * already holds a camera, it is stopped when playing or paused and then has its item replaced; an
 * empty window has the item added. Calls without a record, a view or a video view do nothing.
 * onResumePlayback is overridden empty, so unlike the base class this presenter keeps its view
 * reference on resume.
 */
package com.mm.android.playmodule.liveview;

import android.content.Intent;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.playcontrol.DevRecordCamera;
import com.lorreno.videoview.playcontrol.RecordItem;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.playmodule.playback2.PlayerView;
import com.mm.android.playmodule.playback2.RecordCallback;
import com.mm.android.playmodule.utils.PlayRecordUtils;

public class PlaybackPresenter extends BasePresenter implements RecordCallback {

    public PlaybackPresenter(PlayerView playerView, String channelName) {
        super(playerView, channelName);
    }

    @Override
    protected void handleIntent(Intent launchIntent) {

    }

    @Override
    public void playCloudRecord(LCVideoView videoView, RecordInfo recordInfo) {
        if (recordInfo == null || getView() == null || videoView == null) {
            return;
        }
        int position = videoView.getSelectedWinID();
        // cameraExist is read once, before the stop, and the same value later chooses between add
        // and replace.
        boolean cameraExist = videoView.isCameraExist(position);
        if (cameraExist && (videoView.getPlayState(position) == PlayState.PLAYING || videoView.getPlayState(position) == PlayState.PAUSE))
            videoView.stopPlayer(position);

        RecordItem item = PlayRecordUtils.buildCameraParams(recordInfo);
        // An empty window gets the item added; a window that held a camera has it replaced in
        // place.
        if (!cameraExist) {
            videoView.addRecordItem(position, item);
        } else {
            videoView.replaceRecordItem(position, item);
        }

    }

    /**
     * Same flow as playCloudRecord, using the item built by buildFileParams.
     */
    @Override
    public void playDeviceRecord(LCVideoView videoView, RecordInfo recordInfo) {
        if (recordInfo == null || getView() == null || videoView == null) {
            return;
        }
        int position = videoView.getSelectedWinID();
        boolean cameraExist = videoView.isCameraExist(position);
        // The stop covers only the PLAYING and PAUSE states; in any other state the existing item
        // is replaced without a stop call.
        if (cameraExist && (videoView.getPlayState(position) == PlayState.PLAYING || videoView.getPlayState(position) == PlayState.PAUSE))
            videoView.stopPlayer(position);

        DevRecordCamera item = PlayRecordUtils.buildFileParams(recordInfo);
        if (!cameraExist) {
            videoView.addDevRecordCamera(position, item);
        } else {
            videoView.replaceDevRecordCamera(position, item);
        }
    }

    @Override
    public void onResumePlayback() {

    }
}
