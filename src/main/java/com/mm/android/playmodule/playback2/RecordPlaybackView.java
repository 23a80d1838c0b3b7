/*
 * Live-video screen extended with recording controls that are each tied to a window. It can show
 * or hide a record panel, look up views by resource id, and report the chosen date. It also takes
 * play state with a slow-play flag and notices of record selection and channel changes.
 */
package com.mm.android.playmodule.playback2;

import android.support.annotation.IdRes;
import android.view.View;

import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;

import java.util.Calendar;

public interface RecordPlaybackView extends LiveVideoView {

    void showRecordPanel(int windowId);

    void hideRecordPanel(int windowId);

    View findRecordView(@IdRes int resId);

    Calendar getRecordDate(int windowId);

    void setRecordState(int windowId, int state, boolean slowPlay);

    void onRecordSelected(Calendar date, long count, int windowId, RecordInfo.RecordType type, boolean playNow);

    void setRecordEnabled(boolean record);



    void onRecordChannel(boolean isPlaying, boolean isPlugged, UniChannelInfo info);
}
