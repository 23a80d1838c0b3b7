package com.mm.android.devicemodule.devicemanager;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.entity.KeyItem;
import com.mm.android.devicemodule.devicemanager.p_apdoorlock.ApKeyListActivity;
import com.mm.android.easy4ip.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.mm.android.devicemodule.devicemanager.DevicePages.GATEWAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 7: the keys of a lock accessory, grouped by kind. */
@RunWith(RobolectricTestRunner.class)
public class DoorLockKeysTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    @Test
    public void theAccessorysKeysAreListedByKind() throws Exception {
        Activity main = DevicePages.signedIn();
        // as the accessory's settings row opens the key list
        Intent intent = new Intent(main, ApKeyListActivity.class)
                .putExtra("DHAP_INFO", ProviderFactory.getDeviceCacheManager().getAp(GATEWAY, "AP0001"));
        Activity page = AppHost.start(intent);
        DevicePages.settle();
        PullToRefreshExpandableListView list = page.findViewById(R.id.keys_listview);
        ExpandableListAdapter keys = list.getRefreshableView().getExpandableListAdapter();
        assertTrue("the keys are not listed", AppHost.await(() -> keys.getGroupCount() == 2));
        assertEquals("Front door code", ((KeyItem) keys.getChild(0, 0)).getName());
        assertEquals("Blue card", ((KeyItem) keys.getChild(1, 0)).getName());
    }
}
