/*
 * Local-storage schedule list that reuses the generic period list screen with its own title, a
 * local-storage period editor and a PeriodListPresenter. start packs the device id, channel id and
 * a flag that disables period setting into the intent, then opens the screen for a result.
 */
package com.mm.android.devicemodule.devicemanager.p_localstorage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.ui.PeriodListActivity;
import com.mm.android.devicemodule.devicemanager.ui.PeriodSettingActivity;
import com.mm.android.devicemodule.devicemanager.contract.CruisePeriodContract;
import com.mm.android.devicemodule.devicemanager.contract.PeriodListContract;
import com.mm.android.devicemodule.devicemanager.presenter.PeriodListPresenter;

public class LocalStoragePeriodListActivity<T extends PeriodListContract.Presenter> extends PeriodListActivity<T> implements PeriodListContract.View {

    public static void start(Activity activity,String deviceId,String channelId,boolean disablePeriodSetting){
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        bundle.putString("channel_id", channelId);
        bundle.putBoolean("IS_DISABLE_PERIOD_SETTING", disablePeriodSetting);
        Intent intent=new Intent(activity,LocalStoragePeriodListActivity.class);
        intent.putExtras(bundle);
        // The result returns to the calling activity under request code 204, so that caller has to
        // check for the same code.
        activity.startActivityForResult(intent, 204);
    }
    @Override
    protected Class<? extends PeriodSettingActivity> getEditorClass(Bundle extras) {
        // The local-storage editor is returned whatever the extras hold.
        return LocalStoragePeriodSettingActivity.class;
    }
    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected View createContentView() {
        super.createContentView();
        // The base call creates titleBar, and only its centre text is replaced here. A null title
        // bar is returned unchanged.
        if (titleBar != null) {
            titleBar.setTitleCenter(R.string.device_manager_time_schedule_setup);
        }
        return titleBar;
    }

    @Override
    public CruisePeriodContract.DefencePeriodListPresenter createPresenter() {
        return new PeriodListPresenter(this);
    }
}
