package com.mm.android.devicemodule.devicemanager;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.ui.PeriodListFragment;
import com.mm.android.devicemodule.devicemanager.views.CommonItem;
import com.mm.android.devicemodule.devicemanager.views.TimeSelectDialog;
import com.mm.android.easy4ip.AppHost;

import org.robolectric.Shadows;

import java.time.Duration;

import static org.junit.Assert.assertTrue;

/** Helpers for the tests of the device setting pages (cloud devices), opened as their hub rows open them. */
public class DevicePages {
    /** The PaaS camera of the seed account (the DH settings pages serve PaaS devices). */
    public static final String CAMERA = "PAAS00000001";
    public static final String GATEWAY = "GW00000000001";

    /** Signs in, pulls the device tab and waits until it has put the seed devices into the cache. */
    public static Activity signedIn() throws Exception {
        Activity main = AppHost.mainScreen();
        ((PullToRefreshListView) main.findViewById(R.id.device_list)).setRefreshing();
        assertTrue("devices not cached", AppHost.await(() -> ProviderFactory.getDeviceCacheManager().getChannel(CAMERA, "0") != null
                && ProviderFactory.getDeviceCacheManager().getAp(GATEWAY, "AP0001") != null));
        return main;
    }

    /** Lets the main looper's clock run on, so that loads a page posts with a delay start. */
    public static void settle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The switch of a settings row, the view a user taps. */
    public static View switchOf(CommonItem item) {
        return ((ViewGroup) item.getChildAt(0)).getChildAt(5);
    }

    /** In a schedule editor: picks "every day" and enters a period in the time picker; the picker is returned. */
    public static TimeSelectDialog pickEverydaySlice(FragmentActivity editor, int beginHour, int beginMinute, int endHour, int endMinute)
            throws InterruptedException {
        ((RadioGroup) editor.findViewById(R.id.period_setting_type_rg)).check(R.id.common_btn);
        editor.findViewById(R.id.add_period_btn).performClick();
        PeriodListFragment common = null;
        for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
            if (f instanceof PeriodListFragment) {
                common = (PeriodListFragment) f;
            }
        }
        PeriodListFragment list = common;
        assertTrue("no time picker", AppHost.await(() -> list.getChildFragmentManager().findFragmentByTag("PeriodSelectDialog") != null));
        TimeSelectDialog dialog = (TimeSelectDialog) list.getChildFragmentManager().findFragmentByTag("PeriodSelectDialog");
        ViewGroup pickers = (ViewGroup) ((ViewGroup) dialog.getView()).getChildAt(1);
        ((NumberPicker) pickers.getChildAt(0)).setValue(beginHour);
        ((NumberPicker) pickers.getChildAt(1)).setValue(beginMinute);
        ((NumberPicker) pickers.getChildAt(2)).setValue(endHour);
        ((NumberPicker) pickers.getChildAt(3)).setValue(endMinute);
        dialog.getView().findViewById(android.R.id.button1).performClick();
        return dialog;
    }

    /** In a schedule editor: picks "every day", adds 08:00-18:00 and saves. */
    public static void saveEverydaySlice(FragmentActivity editor) throws InterruptedException {
        pickEverydaySlice(editor, 8, 0, 18, 0);
        editor.findViewById(R.id.period_setting_save).performClick();
    }
}
