/*
 * Configures the away-delay time on the shared single-value config page, using an
 * AwayDelayPresenter bound to this activity and labels whose unit is an uppercase "S".
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.presenter.AwayDelayPresenter;
import com.mm.android.devicemodule.devicemanager.presenter.ChoicePresenter;

public class AwayDelayedTimeConfigActivity extends BaseSingleConfigActivity {

    /**
     * Opens this screen from the given activity and passes the device id under the "device_id"
     * extra for the page to read; a null id is stored as null.
     */
    public static void start(Activity activity, String deviceId) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        Intent intent = new Intent(activity, AwayDelayedTimeConfigActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    ChoicePresenter createPresenter() {
        return new AwayDelayPresenter(this);
    }

    @Override
    SingleConfig getDescription() {
        return new SingleConfig()
                .setDescription(getString(R.string.device_manager_delayed_time_description))
                .setItemName(getString(R.string.device_manager_delayed_time))
                .setTitle(getString(R.string.device_manager_away_delay_setting))
                .setUnit("S");
    }

}
