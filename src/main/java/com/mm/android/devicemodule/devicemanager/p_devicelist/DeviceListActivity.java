/*
 * Hosts the device list screen and passes every touch the activity receives to registered
 * listeners before normal dispatch. The device list fragment signs itself up here to learn of
 * touches anywhere on screen.
 */
package com.mm.android.devicemodule.devicemanager.p_devicelist;


import com.mm.android.devicemodule.R;
import android.os.Bundle;
import android.view.MotionEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

import java.util.ArrayList;

@Route(path = "/DHDeviceModule/activity/DeviceListActivity")
public class DeviceListActivity extends BaseFragmentActivity {

    private ArrayList<TouchListener> touchListeners = new ArrayList<>();

    public void addTouchListener(TouchListener listener) {
        touchListeners.add(listener);
    }

    public void removeTouchListener(TouchListener listener) {
        touchListeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listeners run before super.dispatchTouchEvent, so they see each event even when a child
        // view later consumes it.
        for (TouchListener listener : touchListeners) {
            listener.onTouched(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);

        // The fragment is added only on a fresh start; after recreation the restored fragment
        // stays and no second one is stacked.
        if (savedInstanceState == null) {
            DeviceListFragment fragment = new DeviceListFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.comment, fragment)
                    .commit();
        }
    }

    public interface TouchListener {
        public void onTouched(MotionEvent ev);
    }
}
