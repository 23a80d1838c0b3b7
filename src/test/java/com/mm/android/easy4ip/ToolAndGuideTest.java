/*
 * Covers two ways into the login screen outside the normal start. The login button on each of the
 * four guide pages must open the login screen and finish the guide. A broadcast with the
 * address-config action must log the user out and set the entry server host and port from its
 * extras.
 */
package com.mm.android.easy4ip;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.mimo.android.aissmarthome.R;
import com.mm.android.easy4ip.receiver.AddressConfigReceiver;
import com.mm.android.usermodule.login.UserLoginActivity;
import com.mm.easy4ip.dhcommonlib.oem.OEMMoudle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The product guide pages and the test tool's server-address broadcast. */
@RunWith(RobolectricTestRunner.class)
public class ToolAndGuideTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    @Test
    public void eachGuidePageLoginButtonOpensTheLoginScreen() throws Exception {
        int[] buttons = {R.id.guide_one_login, R.id.guide_two_login, R.id.guide_three_login, R.id.guide_four_login};
        for (int page = 0; page < buttons.length; page++) {
            // A new guide activity is built for each page because each button click finishes the
            // guide it was on.
            GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
            ((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(page);   // the user swipes
            int shown = buttons[page];
            // Waits until the page's button is shown, because the ViewPager lays out the new page
            // only after setCurrentItem.
            AppHost.await(() -> guide.findViewById(shown) != null && guide.findViewById(shown).isShown());
            guide.findViewById(buttons[page]).performClick();
            assertEquals(UserLoginActivity.class, AppHost.nextScreen(guide, 1000).getClass());
            assertTrue(guide.isFinishing());
        }
    }

    @Test
    public void toolBroadcastSwitchesTheServerAddressAndLogsOut() throws Exception {
        Activity main = AppHost.mainScreen();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AddressConfigReceiver.ACTION_ADDRESS_CONFIG)
                .putExtra("utp_address", "127.0.0.1:18443").putExtra("server_request_mode", 1));
        assertEquals(UserLoginActivity.class, AppHost.nextScreen(main, 3000).getClass());
        assertEquals("127.0.0.1", OEMMoudle.getInstance().getEntryServerHost());
        assertEquals(18443, OEMMoudle.getInstance().getEntryServerPort());
    }
}
