package com.mm.android.devicemodule.devicemanager;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/** Start helpers of the settings hub tests. */
public final class HubHost {
    public static final String CAMERA = "DEV0000000001";

    private HubHost() {
    }

    /** Signs in and pulls the device tab, so the camera is in the cache as the tab puts it there. */
    public static Activity signedIn() throws Exception {
        Activity main = AppHost.mainScreen();
        PullToRefreshListView list = main.findViewById(R.id.device_list);
        // Pulls until this session's answer has listed the camera (a pull ends a moment after its answer).
        assertTrue("camera not listed", AppHost.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (!list.isRefreshing()) {
                list.setRefreshing();
            }
            return lists(list.getRefreshableView().getAdapter()) && ProviderFactory.getDeviceCacheManager().getChannel(CAMERA, "0") != null;
        }));
        settled(main);
        return main;
    }

    static boolean lists(ListAdapter adapter) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof DHDevice && CAMERA.equals(((DHDevice) item).getDeviceId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets a page's delayed work run (the main looper's clock only moves when told) and waits until the work it
     * started has ended: the device tab's own pull, for one, rewrites the cache in the background, and a page opened
     * meanwhile finds no accessory and closes.
     */
    public static <A extends Activity> A settled(A page) {
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        try {
            assertTrue("the page's work did not end", AppHost.await(() -> AppHost.tasksEnded()
                    && Shadows.shadowOf(Looper.getMainLooper()).isIdle()));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return page;
    }
}
