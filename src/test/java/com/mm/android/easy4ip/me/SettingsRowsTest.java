/*
 * Drives the Settings screen opened from the Me tab through Robolectric. The first test flips the
 * cellular-data switch and the user-experience checkbox, then reopens Settings and expects both
 * choices back from stored state. The second test sees the reminder switch refused with a failure
 * toast, then drives the period screen: an equal start and end is refused, while a window running
 * past midnight is saved, handed back to Settings as an activity result and read again from the
 * push-config provider.
 */
package com.mm.android.easy4ip.me;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mimo.android.aissmarthome.R;
import com.mm.android.app.ProviderFactory;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.logic.util.AppPrefs;
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Settings rows for message reminder and its period, cellular data and the user-experience plan. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRowsTest {

    /**
     * Runs after every test, so the next test does not run in this test's process.
     */
    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    @Test
    public void cellularDataAndUserExperienceChoicesAreKeptForTheNextVisit() throws Exception {
        Activity main = MeTabTest.meTab();
        Activity settings = MeTabTest.open(main, R.id.me_settings);
        View cellular = settings.findViewById(R.id.me_settings_cellular_right_icon);
        // The switch starts off, so the selected state seen after reopening can only come from the
        // click below.
        assertFalse(cellular.isSelected());
        assertTrue(AppHost.onScreen(cellular));
        // Each label must match exactly one view on screen; a duplicate or a hidden row fails with
        // the label as the message.
        for (int word : new int[]{R.string.me_settings_cellular_data, R.string.me_settings_message_remind}) {
            ArrayList<View> shown = new ArrayList<>();     // each switch sits in a row with its word
            settings.getWindow().getDecorView().findViewsWithText(shown, settings.getString(word), View.FIND_VIEWS_WITH_TEXT);
            assertTrue(settings.getString(word), shown.size() == 1 && AppHost.onScreen(shown.get(0)));
        }
        cellular.performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.me_settings_experience).getVisibility());
        Activity experience = MeTabTest.open(settings, R.id.me_settings_experience);
        // The plan's stored value is read first because the test does not fix it; the checkbox
        // click must invert it.
        boolean planWas = AppPrefs.isFlurryEnable();
        experience.findViewById(R.id.me_settings_user_experience_checkbox).performClick();
        assertEquals(!planWas, AppPrefs.isFlurryEnable());

        // A new Settings activity is built from the main screen, so the selected switch and
        // checkbox must come from what was stored, not from the views clicked above.
        Activity again = MeTabTest.open(main, R.id.me_settings);
        assertTrue(again.findViewById(R.id.me_settings_cellular_right_icon).isSelected());
        experience = MeTabTest.open(again, R.id.me_settings_experience);
        assertEquals(!planWas, experience.findViewById(R.id.me_settings_user_experience_checkbox).isSelected());
    }

    @Test
    public void reminderNeedsAPushTokenAndThePeriodIsSavedOnTheCloud() throws Exception {
        Activity settings = MeTabTest.open(MeTabTest.meTab(), R.id.me_settings);
        View remind = settings.findViewById(R.id.me_settings_msg_right_icon);
        remind.performClick();          // the push stand-in issues no token: the switch is refused
        ShadowLooper.idleMainLooper();
        assertEquals(settings.getString(R.string.common_msg_save_cfg_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(remind.isSelected());
        // With the reminder off the period row stays gone; the click below still reaches the
        // period screen.
        assertEquals(View.GONE, settings.findViewById(R.id.me_settings_period_layout).getVisibility());

        // the period row (shown while the reminder is on) opens the period screen
        settings.findViewById(R.id.me_settings_period_layout).performClick();
        // The request is peeked before the period screen is built so its intent can be handed back
        // with that screen's result.
        ShadowActivity.IntentForResult request = Shadows.shadowOf(settings).peekNextStartedActivityForResult();
        Activity period = AppHost.nextScreen(settings, 1000);
        TimePicker from = period.findViewById(R.id.period_from_time_picker);
        TimePicker to = period.findViewById(R.id.period_to_time_picker);
        from.setCurrentHour(22);
        from.setCurrentMinute(0);
        to.setCurrentHour(22);
        to.setCurrentMinute(0);
        period.findViewById(R.id.title_right).performClick();     // a period of no length is refused
        ShadowLooper.idleMainLooper();
        assertEquals(period.getString(R.string.message_pushconfig_timesettip), ShadowToast.getTextOfLatestToast());
        assertFalse(period.isFinishing());
        // 22:00 to 07:30 ends earlier in the day than it starts, so Settings marks the end as
        // falling on the next day.
        to.setCurrentHour(7);
        to.setCurrentMinute(30);
        period.findViewById(R.id.title_right).performClick();
        assertTrue("the period was not saved", AppHost.await(period::isFinishing));
        // Robolectric does not return results on its own; this passes the period screen's result
        // code and intent back to Settings.
        Shadows.shadowOf(settings).receiveResult(request.intent, Shadows.shadowOf(period).getResultCode(), Shadows.shadowOf(period).getResultIntent());
        assertEquals("22:00", ((TextView) settings.findViewById(R.id.me_settings_time_begin)).getText().toString());
        assertEquals("07:30", ((TextView) settings.findViewById(R.id.me_settings_time_end)).getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.me_settings_next_day).getVisibility());

        Object[] fetched = new Object[1];
        // The provider answers through this handler, with the config as the message's obj; the
        // one-slot array lets the lambda below see it.
        ProviderFactory.getPushConfigProvider().getPushConfig(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                fetched[0] = msg.obj;
            }
        });
        assertTrue(AppHost.await(() -> fetched[0] != null));
        // The saved window comes back as one string, start and end joined by a hyphen.
        assertEquals("22:00-07:30", ((UniPushConfigInfo) fetched[0]).getReceiveTime().get(0));
    }
}
