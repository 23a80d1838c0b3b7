package com.mm.android.playback;


import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.logic.util.MediaDirs;
import com.mm.android.playmodule.R;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Live view of the account's camera, opened the way the device tab's cover opens it. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    @Test
    public void theCamerasLivePictureBeginsPlaying() throws Exception {
        LCVideoView video = PlayScreens.openLiveView();
        assertTrue("live view did not begin", AppHost.await(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING));
    }

    @Test
    public void aSnapshotFromLiveViewLandsInTheSnapshotFolder() throws Exception {
        LCVideoView video = PlayScreens.openLiveView();
        assertTrue(AppHost.await(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING));
        File folder = new File(MediaDirs.getSnapshotDir());
        int before = jpegs(folder);
        video.getRootView().findViewById(R.id.bottom_tool_bar).findViewById(R.id.take_picture).performClick();
        assertTrue("no snapshot written", AppHost.await(() -> jpegs(folder) > before));
    }

    private static int jpegs(File folder) {
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".jpg"));
        return files == null ? 0 : files.length;
    }
}
