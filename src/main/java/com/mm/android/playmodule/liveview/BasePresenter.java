/*
 * Keeps the playback view given at construction and hands it to subclasses through getView; the
 * channel name argument is not stored. After onResumePlayback runs, the reference is cleared and
 * getView returns null.
 */
package com.mm.android.playmodule.liveview;

import android.content.Intent;

import com.mm.android.playmodule.playback2.ActivityPlaybackView;
import com.mm.android.playmodule.playback2.PlaybackLifecycle;

public abstract class BasePresenter implements PlaybackLifecycle {

    private ActivityPlaybackView presenterView;

    BasePresenter(ActivityPlaybackView playerView, String channelName){

        presenterView = playerView;

    }


    protected abstract void handleIntent(Intent launchIntent);


    @Override
    public void onResumePlayback(){

        presenterView = null;

    }

    @Override
    public void onPausePlayback() {

    }

        ActivityPlaybackView getView(){
        return presenterView;
    }


}
