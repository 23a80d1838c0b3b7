/*
 * Shows the list of arming time periods for one device channel by reusing the generic period list
 * screen. `launch` packs the device id, channel id and a flag that disables period editing into
 * extras, then starts the screen for a result under request code 204. When an entry is edited,
 * `getEditorClass` copies the presenter's time slice map into the editor's bundle and picks the
 * defence editor. The screen also sets its own title and supplies its presenter.
 */
package com.mm.android.devicemodule.devicemanager.p_defencesettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.contract.CruisePeriodContract;
import com.mm.android.devicemodule.devicemanager.ui.PeriodListActivity;
import com.mm.android.devicemodule.devicemanager.ui.PeriodSettingActivity;
import com.mm.android.devicemodule.devicemanager.presenter.DefencePeriodListPresenterImpl;

/**
 * 类说明： 布防时间列表界面
 */
public class DefencePeriodListActivity<T extends  CruisePeriodContract.DefencePeriodListPresenter> extends PeriodListActivity<T> implements CruisePeriodContract.DefencePeriodListView {
    /**
     * The caller receives this screen's result in its `onActivityResult` under request code 204.
     */
    public static void launch(Activity activity, String devSN, String chnSN, boolean isDisablePeriodSetting) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", devSN);
        bundle.putString("channel_id", chnSN);
        bundle.putBoolean("IS_DISABLE_PERIOD_SETTING",isDisablePeriodSetting);

        Intent intent = new Intent(activity,DefencePeriodListActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 204);
    }


    @Override
    protected Class<? extends PeriodSettingActivity> getEditorClass(Bundle bundle ) {
        // This mutates the bundle the caller passes in, so the editor receives the current slices;
        // the map goes through `putSerializable` and must be serializable.
        bundle.putSerializable("TIME_SLICES_MAP",((CruisePeriodContract.DefencePeriodListPresenter)presenter).getTimeSlicesMap());
        return DefencePeriodSettingActivity.class;
    }


    @Override
    protected View createContentView() {
        // The superclass builds `titleBar` first; the title is changed only when that build
        // produced one.
        super.createContentView();
        if (titleBar != null) {
            titleBar.setTitleCenter(R.string.device_manager_defence_time);
        }
        return titleBar;
    }

    @Override
    public CruisePeriodContract.DefencePeriodListPresenter createPresenter() {
        return new DefencePeriodListPresenterImpl<>(this);
    }
}
