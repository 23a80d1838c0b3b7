/*
 * Checks that a guard period saved in a gateway accessory's plan editor is kept by the cloud. The
 * plan page is opened, its first day row opens the editor, a slice is saved, and a second plan
 * page opened from the main screen must show it.
 */
package com.mm.android.devicemodule.devicemanager;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.p_protectionsetting.ApPeriodListActivity;
import com.mm.android.easy4ip.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.mm.android.devicemodule.devicemanager.DevicePages.GATEWAY;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 8: the guard plan of a gateway's accessory. */
@RunWith(RobolectricTestRunner.class)
public class GuardPlanTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    /** The plan page as the accessory's settings row opens it, once the plan is loaded. */
    static ListView openPlan(Activity from) throws InterruptedException {
        // Opens the plan directly with the gateway and accessory ids, with period setting left
        // enabled.
        Activity page = AppHost.start(new Intent(from, ApPeriodListActivity.class).putExtra("device_id", GATEWAY)
                .putExtra("ap_id", "AP0001").putExtra("IS_DISABLE_PERIOD_SETTING", false));
        DevicePages.settle();
        ListView days = page.findViewById(R.id.period_list);
        // The list becomes enabled once the plan has loaded, so rows are only read after that.
        assertTrue("the plan is not loaded", AppHost.await(days::isEnabled));
        return days;
    }

    @Test
    public void aGuardPeriodSavedInTheEditorIsInThePlan() throws Exception {
        Activity main = DevicePages.signedIn();
        ListView days = openPlan(main);
        // Day row 0 is clicked with a row view freshly built from the adapter.
        days.performItemClick(days.getAdapter().getView(0, null, days), 0, 0);
        FragmentActivity editor = (FragmentActivity) AppHost.nextScreen((Activity) days.getContext(), 3000);
        assertNotNull("no plan editor", editor);
        DevicePages.saveEverydaySlice(editor);
        assertTrue("the plan was not saved", AppHost.await(editor::isFinishing));

        // A new page loads the plan from the cloud, so the check below does not depend on the
        // editor's result.
        ListView again = openPlan(main);
        // The first day's row text must contain the period the editor saved.
        assertTrue("the cloud did not keep the period",
                ((TextView) again.getAdapter().getView(0, null, again)).getText().toString().contains("08:00-18:00"));
    }
}
