/*
 * Drives the live screen's PTZ pages under Robolectric in three tests: turning the camera with a
 * tap on the rudder and adding and selecting favourite points; renaming and deleting a point in
 * its settings screen; and building a panorama, then closing the pages. Each test opens a playing
 * video through LiveScreen and opens the PTZ view from it. It then clicks views and polls with
 * AppHost.await until the recorded device commands, the list adapters or the video window's
 * properties show the result. AppHost.endProcess runs after every test, so no test sees another's
 * app state.
 */
package com.mm.android.playmodule;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.company.NetSDK.StandInDevices;
import com.lorreno.videoview.LCVideoView;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.playback.PlayScreens;
import com.mm.android.playmodule.liveplaybackmix.adapter.FavPointAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/** PTZ from the live screen: the rudder turns the camera; a favourite point is added and gone to. */
@RunWith(RobolectricTestRunner.class)
public class PtzTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    @Test
    public void theRudderTurnsTheCameraAndAFavouritePointIsAddedAndGoneTo() throws Exception {
        LCVideoView video = LiveScreen.openPlaying();
        // The video's context is its hosting activity; it is cast to FragmentActivity so that
        // dialogs shown as fragments can be searched later through LiveScreen.findInDialogs.
        FragmentActivity screen = (FragmentActivity) video.getContext();
        View ptz = LiveScreen.openPtz(video);
        // a tap on the rudder's ring, right of its centre
        View rudder = PlayScreens.shown(ptz, R.id.rudder);
        // Gives the rudder a fixed 300 x 300 box so a tap has coordinates to hit; the centre is
        // then (150, 150), and x = 240 lies 90 px to its right at the same height.
        rudder.layout(0, 0, 300, 300);
        AppHost.tapAt(rudder, 240, 150);
        // Polls the commands recorded for DEV0000000007 until one equals "0:3", the command the
        // failure message ties to a right turn; get may return null for a device with nothing
        // recorded, so the null check comes first.
        assertTrue("the camera did not turn right", AppHost.await(() -> {
            List<String> done = StandInDevices.PTZ_COMMANDS.get("DEV0000000007");
            return done != null && done.contains("0:3");
        }));
        // the favourite points: the seed's one, then one added by name
        ptz.findViewById(R.id.ll_collection_view).performClick();
        // A one-element array lets the lambda below store the list it finds, because a lambda may
        // only capture effectively final locals.
        RecyclerView[] points = new RecyclerView[1];
        // Requiring exactly one item here is what lets the later wait for a count of 2 prove that
        // exactly one point was added.
        assertTrue("the favourite points are not listed", AppHost.await(() -> (points[0] = (RecyclerView) PlayScreens.shown(ptz,
                R.id.rv_fav_point_list)) != null && points[0].getAdapter() != null && points[0].getAdapter().getItemCount() == 1));
        Thread.sleep(600);                                       // past the double-tap guard
        View add = PlayScreens.shown(ptz, R.id.tv_fav_add);
        assertTrue(AppHost.await(add::isEnabled));
        add.performClick();
        View[] confirm = new View[1];
        // The confirm view is found among the screen's dialogs; its root view also holds the
        // et_user_input field that receives the name.
        assertTrue("no name dialog", AppHost.await(() -> (confirm[0] = LiveScreen.findInDialogs(screen, R.id.tv_confirm)) != null));
        ((EditText) confirm[0].getRootView().findViewById(R.id.et_user_input)).setText("Porch");
        confirm[0].performClick();
        // A count of 2 is the earlier point plus Porch, so adapter position 1 below is the new
        // point.
        assertTrue("the new point is not listed", AppHost.await(() -> points[0].getAdapter().getItemCount() == 2));
        // RecyclerView creates and binds view holders only during layout, so the list is measured,
        // laid out at 1000 x 300 and the main looper idled; before that,
        // findViewHolderForAdapterPosition returns null.
        points[0].measure(0, 0);
        points[0].layout(0, 0, 1000, 300);
        ShadowLooper.idleMainLooper();
        points[0].findViewHolderForAdapterPosition(1).itemView.performClick();
        // Going to the point is read from the adapter's selected position, which must become 1,
        // the index clicked above.
        assertTrue("the camera did not go to the point",
                AppHost.await(() -> ((FavPointAdapter) points[0].getAdapter()).getSelectedPosition() == 1));
    }

    @Test
    public void aFavouritePointIsRenamedAndDeletedInItsSettings() throws Exception {
        LCVideoView video = LiveScreen.openPlaying();
        FragmentActivity screen = (FragmentActivity) video.getContext();
        View ptz = LiveScreen.openPtz(video);
        ptz.findViewById(R.id.ll_collection_view).performClick();
        View more = ptz.findViewById(R.id.tv_fav_more);
        assertTrue("the seed's point is not loaded", AppHost.await(more::isEnabled));
        Thread.sleep(600);                                       // past the double-tap guard
        more.performClick();
        // The point settings open as a separate activity, which nextScreen returns as the screen
        // started after the live screen.
        FragmentActivity settings = (FragmentActivity) AppHost.nextScreen(screen, 5000);
        ListView list = settings.findViewById(R.id.list_view);
        // Exactly one row is expected; the rename and delete below both act on position 0.
        assertTrue(AppHost.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        // rename "Gate" to "Front gate"
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_edit).performClick();
        // Shared holder reused by the lambdas below for each dialog view they look up in turn:
        // rename action, confirm, then delete.
        View[] action = new View[1];
        assertTrue(AppHost.await(() -> (action[0] = LiveScreen.findInDialogs(settings, R.id.tv_rename)) != null));
        Thread.sleep(600);                                       // past the double-tap guard
        action[0].performClick();
        // The rename opens a second dialog; the root view of its confirm button holds the text
        // field set to the new name.
        assertTrue(AppHost.await(() -> (action[0] = LiveScreen.findInDialogs(settings, R.id.tv_confirm)) != null));
        ((EditText) action[0].getRootView().findViewById(R.id.et_user_input)).setText("Front gate");
        action[0].performClick();
        // getView(0, null, list) builds a fresh row from the adapter's current data on every poll,
        // so the check sees the new name without waiting for the ListView to redraw.
        assertTrue("not renamed", AppHost.await(() -> ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_collection_point_name)).getText().toString().equals("Front gate")));
        // delete it, confirming
        Thread.sleep(600);
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_edit).performClick();
        assertTrue(AppHost.await(() -> (action[0] = LiveScreen.findInDialogs(settings, R.id.tv_delete)) != null));
        action[0].performClick();
        // Each poll clicks the positive button of every CommonDialog that is showing, so the
        // delete is confirmed whenever its dialog appears. The wait succeeds once the empty-list
        // view tv_none is visible.
        assertTrue("not deleted", AppHost.await(() -> {
            for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
                if (f instanceof CommonDialog && ((CommonDialog) f).getDialog() != null && ((CommonDialog) f).getDialog().isShowing()) {
                    ((AlertDialog) ((CommonDialog) f).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }
            }
            return settings.findViewById(R.id.tv_none).getVisibility() == View.VISIBLE;
        }));
    }

    @Test
    public void aPanoramaIsBuiltForTheCameraAndThePagesClose() throws Exception {
        // The PTZ view is opened from the full-screen video, so the loop below checks that its
        // views sit inside the full screen's window.
        LCVideoView video = LiveScreen.fullScreen(LiveScreen.openPlaying());
        FragmentActivity screen = (FragmentActivity) video.getContext();
        View ptz = LiveScreen.openPtz(video);
        for (int id : new int[]{R.id.iv_pano_view_close, R.id.ll_pano_view, R.id.ll_collection_view}) {
            assertTrue("not in the full screen's window", AppHost.onScreen(ptz.findViewById(id)));
        }
        // Opening the panorama page must first show the prompt whose text equals
        // play_module_media_play_set_panorama_first, before any build is started.
        ptz.findViewById(R.id.ll_pano_view).performClick();
        TextView tip = ptz.findViewById(R.id.tv_panorama_tips);
        assertTrue("no build prompt", AppHost.await(() -> tip.getText().toString()
                .equals(screen.getString(R.string.play_module_media_play_set_panorama_first))));
        ptz.findViewById(R.id.panorama_state_layout).performClick();
        // The selected window id is read once, so every poll below asks the same window for its
        // panorama URL.
        int win = video.getSelectedWinID();
        assertTrue("no panorama", AppHost.await(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);    // the progress polls, two seconds apart
            // If the property is null, String.valueOf gives the text "null", so the check reports
            // false instead of throwing until a URL under the device's pano path appears.
            return String.valueOf(video.getStringProperty(win, "PANORAMA_URL")).startsWith("http://127.0.0.1/pano/DEV0000000007/");
        }));
        ptz.findViewById(R.id.iv_pano_view_close).performClick();
        // The pages count as closed once view_page_container holds no fragment.
        assertTrue("the PTZ pages did not close", AppHost.await(() -> screen.getSupportFragmentManager().findFragmentById(R.id.view_page_container) == null));
    }
}
