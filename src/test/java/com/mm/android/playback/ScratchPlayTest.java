package com.mm.android.playback;

import android.app.Activity;
import android.widget.GridView;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.playmodule.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScratchPlayTest {
    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    static android.view.View shown(android.view.View v, int id) {
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View r = shown(g.getChildAt(i), id);
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void scratch() throws Exception {
        LCVideoView live = PlayScreens.openLiveView();
        AppHost.await(() -> live.getPlayState(live.getSelectedWinID()) == PlayState.PLAYING);
        Activity player = (Activity) live.getContext();
        live.getRootView().findViewById(R.id.bottom_tool_bar).findViewById(R.id.alarm_list).performClick();
        Activity records = AppHost.nextScreen(player, 5000);
        GridView[] grid = new GridView[1];
        AppHost.await(() -> {
            grid[0] = ((com.mm.android.playmodule.alarmrecord.ui.PullToRefreshStickyListHeadersGridView)
                    records.findViewById(R.id.pull_to_refresh_record_grid_view)).getRefreshableView();
            return grid[0].getAdapter() != null && grid[0].getAdapter().getCount() > 0;
        });
        AppHost.await(() -> false); System.out.println("SCRATCH count " + grid[0].getAdapter().getCount()); for (int i = 0; i < grid[0].getAdapter().getCount(); i++) System.out.println("SCRATCH rec " + ((com.mm.android.playmodule.alarmrecord.adapter.VideoPlaybackAdapter) grid[0].getAdapter()).getRecord(i));
        ShadowLog.stream = System.out; com.mm.android.mobilecommon.utils.Logger2.logEnabled = true;
        grid[0].performItemClick(null, 0, 0);
        LCVideoView playback = PlayScreens.playerOf(AppHost.nextScreen(records, 5000));
        android.view.View[] play = new android.view.View[1];
        AppHost.await(() -> (play[0] = shown(playback.getRootView(), R.id.iv_replay)) != null);
        System.out.println("SCRATCH play button " + play[0]);
        if (play[0] != null) play[0].performClick();
        AppHost.await(() -> playback.getPlayState(playback.getSelectedWinID()) == PlayState.PLAYING);
        System.out.println("SCRATCH state " + playback.getPlayState(playback.getSelectedWinID()));
    }
}
