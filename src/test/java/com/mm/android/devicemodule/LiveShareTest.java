/*
 * Drives live sharing of channel 0 of camera "DEV0000000001" through the UI under Robolectric,
 * then checks the outcome against the cloud provider and the device cache. The first test starts
 * from the options popup on the device tab row: with no share open, it passes the hint dialog and
 * the time picker, copies the link from the share sheet, then reopens the menu and closes the
 * share. The second test opens the live view, seeds a 30-minute share in the cloud, lengthens it
 * to 90 minutes and closes it through the share menu in the title. Helpers find dialogs by
 * fragment tag and poll with AppHost.await.
 */
package com.mm.android.devicemodule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemainpage.views.LCSharePopupWindow;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.UniPublicLiveInfo;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.AbstractWheel;
import com.mm.android.playback.PlayScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Live share from the device tab's options menu: the channel's public link, opened for a picked time, then closed. */
@RunWith(RobolectricTestRunner.class)
public class LiveShareTest {

    @After
    public void endProcess() {
        // JUnit runs this after each test, whether it passed or failed.
        AppHost.endProcess();
    }

    /**
     * Robolectric's shadow of the application records popup windows as they are shown, so this is
     * the options popup or share sheet that the latest tap opened.
     */
    private static PopupWindow latestPopup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Polls until the fragment with this tag exists and has built its Dialog, failing with the tag
     * in the message if the wait gives false, so callers can use getDialog() at once.
     */
    private static DialogFragment shown(Activity main, String tag) throws InterruptedException {
        FragmentManager fm = ((FragmentActivity) main).getSupportFragmentManager();
        // The fragment is looked up afresh on each poll, so a fragment added after the wait began
        // is still found.
        assertTrue("not shown: " + tag, AppHost.await(() -> fm.findFragmentByTag(tag) != null
                && ((DialogFragment) fm.findFragmentByTag(tag)).getDialog() != null));
        return (DialogFragment) fm.findFragmentByTag(tag);
    }

    /** The share menu's title is the share's end: now plus the seconds it has left, not a 1970 date. */
    private static void assertEndTime(DialogFragment menu, long secondsLeft) throws Exception {
        // The title is parsed with a minute-precision pattern; a title in any other form makes
        // parse throw, which fails the test.
        String title = ((TextView) menu.getView().findViewById(R.id.share_close_time)).getText().toString();
        long end = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(title).getTime();
        // Two minutes of slack covers the delay between opening the share and reading the title,
        // plus the cut to whole minutes: with 1800 s left, the parsed end must fall within 120 000
        // ms of now + 1 800 000 ms.
        assertTrue("the menu's title is not the share's end: " + title,
                Math.abs(end - (System.currentTimeMillis() + secondsLeft * 1000)) < 2 * 60 * 1000);
    }

    @Test
    public void liveShareOpensThePublicLinkInTheCloudCopiesItAndClosesIt() throws Exception {
        Activity main = AppHost.mainScreen();
        ListView lv = DeviceTabTest.refreshed(main);
        // Taps the more-options icon on the camera's row, then taps the live share item in the
        // popup that icon opens.
        DeviceTabTest.rowView(lv, "DEV0000000001").findViewById(R.id.more_options_img).performClick();
        latestPopup().getContentView().findViewById(R.id.live_share_container).performClick();
        // No share yet: the hint to pick a valid period first, then the time picker (default 00:30).
        DialogFragment hint = shown(main, CommonDialog.class.getName());
        ((AlertDialog) hint.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The picker is confirmed without turning a wheel, so the share gets the picker's default
        // period.
        shown(main, "EndTimeSettingDialog1").getView().findViewById(R.id.confirm_btn).performClick();
        // The share sheet may appear only after the cloud call returns, so the test waits for the
        // newest popup to be a showing LCSharePopupWindow.
        assertTrue("no share sheet", AppHost.await(() -> latestPopup() instanceof LCSharePopupWindow && latestPopup().isShowing()));
        View link = latestPopup().getContentView().findViewById(R.id.share_link);
        // performClick would fire even on a view a user cannot reach, so visibility is asserted
        // first.
        assertTrue("the sheet's Copy link is not on screen", AppHost.onScreen(link));
        link.performClick();

        // The cloud's record must hold 1800 seconds, the 30 minutes the picker confirmed.
        UniPublicLiveInfo live = ProviderFactory.getSaasProvider().getPublicLive("DEV0000000001", "0", 5000);
        assertEquals("the cloud has no public live of 30 min", 1800, live.getPublicExpire());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the page link the cloud reports.
        assertEquals(live.getPage(), clipboard.getText().toString());
        // The channel's cached extra must carry the same 1800 seconds as the cloud.
        assertEquals(1800, ProviderFactory.getDeviceCacheManager().getChannelExtra("DEV0000000001", "0").getLivePublicExpire());

        // The next tap finds the share open: its menu closes it in the cloud.
        Thread.sleep(600);                                              // past the double-tap guard
        // The same row is tapped again; with a share now open, the live share item leads to the
        // bottom menu instead of the hint.
        DeviceTabTest.rowView(lv, "DEV0000000001").findViewById(R.id.more_options_img).performClick();
        // Right after the click, latestPopup() may still be the share sheet, so the test waits for
        // a popup that contains the live share item.
        assertTrue("no options menu", AppHost.await(() -> latestPopup().getContentView().findViewById(R.id.live_share_container) != null));
        latestPopup().getContentView().findViewById(R.id.live_share_container).performClick();
        DialogFragment menu = shown(main, "BottomMenuDialog");
        // The bottom menu's title must show an end about 1800 s from now.
        assertEndTime(menu, 1800);
        ViewGroup items = menu.getView().findViewById(R.id.comm);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Each menu item carries its CommonMenu4Lc as the view tag; only the close entry is
            // clicked, and if none matches, the LCAlertDialog wait below fails.
            if (((CommonMenu4Lc) items.getChildAt(i).getTag()).getStringId() == R.string.device_live_share_close_live_share_menu) {
                items.getChildAt(i).performClick();
            }
        }
        ((AlertDialog) shown(main, "LCAlertDialog").getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the alert is confirmed, the cached expire dropping to 0 is the sign that the close
        // finished.
        assertTrue("the share is not closed", AppHost.await(() ->
                ProviderFactory.getDeviceCacheManager().getChannelExtra("DEV0000000001", "0").getLivePublicExpire() == 0));
        // Closed from the device tab, the cloud's share is left with an empty page link.
        assertEquals("", ProviderFactory.getSaasProvider().getPublicLive("DEV0000000001", "0", 5000).getPage());
    }

    /** A finger's tap: it reaches only an enabled view on screen. */
    private static void tap(View view) {
        // Unlike a bare performClick, this fails the test when AppHost.onScreen is false or the
        // view is disabled.
        assertTrue("a user cannot tap this view", AppHost.onScreen(view) && view.isEnabled());
        view.performClick();
    }

    /** Taps the entry of the share menu the live screen's title opens (a tap on the video shows the title). */
    private static void tapShareMenu(LCVideoView video, int menu, long secondsLeft) throws Exception {
        FragmentActivity screen = (FragmentActivity) video.getContext();
        View title = screen.findViewById(R.id.common_title);
        // The title bar may be hidden; one tap on the video must reveal it, or the test fails.
        if (!title.isShown()) {
            PlayScreens.tapVideo(video);
            assertTrue("the title did not show", title.isShown());
        }
        // Confirms that the time entry really exists before the picker is sought.
        Thread.sleep(600);                                              // past the double-tap guard
        // The title's second right-hand text view is the button that opens the share menu.
        tap(((CommonTitle) title).getTextViewRight2());
        DialogFragment shareMenu = shown(screen, "BottomMenuDialog");
        assertEndTime(shareMenu, secondsLeft);
        ViewGroup items = shareMenu.getView().findViewById(R.id.comm);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Only the entry whose tag has the wanted string id is tapped; a missing entry fails
            // later, when the next dialog never shows.
            if (((CommonMenu4Lc) items.getChildAt(i).getTag()).getStringId() == menu) {
                tap(items.getChildAt(i));
            }
        }
    }

    @Test
    public void anOpenSharesTimeIsChangedAndTheShareClosedFromTheLiveScreen() throws Exception {
        LCVideoView video = PlayScreens.openLiveView();
        // The test waits until the selected window is playing, so the title and share menu act on
        // a running stream.
        assertTrue(AppHost.await(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING));
        // The share is made directly in the cloud, not through the UI, so the share menu must read
        // its 1800 s from there.
        ProviderFactory.getSaasProvider().createPublicLive("DEV0000000001", "0", 1800, 5000);   // a share opened earlier
        FragmentActivity screen = (FragmentActivity) video.getContext();

        tapShareMenu(video, R.string.play_module_live_share_set_live_time_menu, 1800);
        View time = shown(screen, "EndTimeSettingNoDaysDialog").getView();
        ((AbstractWheel) time.findViewById(R.id.hour_wheel)).setCurrentItem(1);   // the hour wheel turned to 01 (01:30)
        tap(time.findViewById(R.id.confirm_btn));
        // The live screen's share sheet is a different class from the device tab's, so it is named
        // in full.
        assertTrue("no share sheet", AppHost.await(() -> latestPopup() instanceof com.mm.android.playmodule.popupwindow.LCSharePopupWindow
                && latestPopup().isShowing()));
        // One hour from the hour wheel plus the 30 minutes kept on the minute wheel gives 90 min,
        // which is 5400 s.
        assertEquals("the cloud's share is not of 1 h 30 min", 5400,
                ProviderFactory.getSaasProvider().getPublicLive("DEV0000000001", "0", 5000).getPublicExpire());
        // Cancel dismisses the sheet without ending the share, so the next menu still shows 5400 s
        // left.
        tap(latestPopup().getContentView().findViewById(R.id.tv_cancel));

        // The close entry is picked, with the menu title now expected about 5400 s ahead.
        tapShareMenu(video, R.string.play_module_live_share_close_live_share_menu, 5400);
        tap(((AlertDialog) shown(screen, "LCAlertDialog").getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue("the share is not closed", AppHost.await(() ->
                ProviderFactory.getDeviceCacheManager().getChannelExtra("DEV0000000001", "0").getLivePublicExpire() == 0));
        assertEquals("the cloud's share has time left", 0,   // the live screen ends a share by giving it no time
                ProviderFactory.getSaasProvider().getPublicLive("DEV0000000001", "0", 5000).getPublicExpire());
    }
}
