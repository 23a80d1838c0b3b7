/*
 * Period list screen for smart cruise. It is launched with a device id, a channel id and the
 * cruise config list, and it uses CruisePresenter for its data. Every entry opens
 * CruisePeriodSettingActivity as its editor, and the screen sets its own title on the inherited
 * title bar.
 */
package com.mm.android.devicemodule.devicemanager.p_smartcruise;


import com.mm.android.devicemodule.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mm.android.devicemodule.devicemanager.contract.CruisePeriodContract;
import com.mm.android.devicemodule.devicemanager.ui.PeriodListActivity;
import com.mm.android.devicemodule.devicemanager.ui.PeriodSettingActivity;
import com.mm.android.devicemodule.devicemanager.presenter.CruisePresenter;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;

import java.util.ArrayList;

public class CruisePeriodListActivity<T extends CruisePeriodContract.DefencePeriodListPresenter> extends PeriodListActivity<T> {

    public static void start(Activity activity, String deviceId, String channelId, ArrayList<CruiseConfig> configs) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        bundle.putString("channel_id", channelId);
        bundle.putSerializable("CRUISE_CONFIG_LIST", configs);
        Intent intent = new Intent(activity, CruisePeriodListActivity.class);
        intent.putExtras(bundle);
        // Request code 204 lets the caller recognise this screen's result; SmartCruiseActivity
        // passes such results on to its presenter.
        activity.startActivityForResult(intent, 204);
    }


    @Override
    protected Class<? extends PeriodSettingActivity> getEditorClass(Bundle bundle) {
        // The bundle is ignored, so every entry opens the same editor.
        return CruisePeriodSettingActivity.class;
    }

    @Override
    protected View createContentView() {
        // super runs first so the inherited titleBar is built before its title is replaced; if
        // titleBar is null, the retitling is skipped.
        super.createContentView();
        if (titleBar != null) {
            titleBar.setTitleCenter(R.string.device_manager_smart_cruise_time_setting);
        }
        return titleBar;
    }

    @Override
    public CruisePeriodContract.DefencePeriodListPresenter createPresenter() {
        return new CruisePresenter<>(this);
    }
}
