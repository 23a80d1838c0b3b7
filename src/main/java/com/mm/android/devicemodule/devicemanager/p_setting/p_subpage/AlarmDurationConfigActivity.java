/*
 * Configures the alarm-sound duration on the shared single-value config page. getDescription
 * supplies the title, item label, description and a lowercase "s" unit shown with the value, and
 * createPresenter gives the page an AutoLogoutPresenter bound to this activity as its view.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.presenter.AutoLogoutPresenter;
import com.mm.android.devicemodule.devicemanager.presenter.ChoicePresenter;

public class AlarmDurationConfigActivity extends BaseSingleConfigActivity {

    @Override
    ChoicePresenter createPresenter() {
        return new AutoLogoutPresenter<>(this);
    }

    @Override
    SingleConfig getDescription() {
        return new SingleConfig()
                .setDescription(getString(R.string.device_manager_alarm_duration_description))
                .setItemName(getString(R.string.device_manager_duration))
                .setTitle(getString(R.string.device_manager_alarm_sound_duration))
                .setUnit("s");
    }

}
