/*
 * One Robolectric test. It signs in to the main screen with a cloud account and opens the media
 * play screen for channel 0 of a camera that cannot talk. Once live view is PLAYING, it checks
 * that no talk tool is shown in the window. The host process is ended after the test.
 */
package com.mm.android.playback;

import android.os.Bundle;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.playmodule.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Live view of a cloud camera without the talk ability (a JVM of its own, as each test class). */
@RunWith(RobolectricTestRunner.class)
public class LiveTalkToolTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    @Test
    public void aCameraThatCantTalkShowsNoTalkTool() throws Exception {
        Bundle data = new Bundle();
        data.putString("CHANNEL_UUID", DeviceUtils.createChannelUuid("MANY00000002", "0", 4));
        data.putBoolean("IS_VIDEO_ONLINE", true);
        // The media play screen is opened on top of the main screen of the signed-in account,
        // where the camera is listed.
        LCVideoView video = PlayScreens.playerOf(PlayScreens.openScreen(AppHost.mainScreen("many@example.com", "many1234"),
                "/playModule/activity/MediaPlayActivity", data));
        assertTrue("live view did not begin", AppHost.await(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING));
        // The tool is looked up only after playback has begun, so a null here means it is not
        // showing on a playing view.
        assertNull("a talk tool is shown", PlayScreens.shown(video.getRootView(), R.id.talk));
    }
}
