/*
 * Lets the user pick one of the alarm sound types for a device and save it, with the presenter
 * holding the type list and the selection. initListener passes the intent to the presenter.
 * initViews then labels the gear control from the presenter's types and shows the current choice
 * if known, or fetches it after a short delay. Each tap selects a type in the presenter and sets
 * the save button from presenter.isChanged. A failed fetch hides the setting area and shows a
 * reload button that fetches again.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;


import com.mm.android.devicemodule.R;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseMvpActivity;
import com.mm.android.devicemodule.devicemanager.contract.SoundSettingContract;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.devicemodule.devicemanager.presenter.AlarmSoundPresenter;
import com.mm.android.devicemodule.devicemanager.views.GearView;
import com.mm.android.devicemodule.devicemanager.views.GearViewIndicator;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音播报
 */
public class VoiceSettingActivity<T extends SoundSettingContract.Presenter> extends PopWindowBaseMvpActivity<T>
        implements SoundSettingContract.View2, CommonTitle.OnTitleClickListener {

    protected CommonTitle titleBar;
    protected GearView gearView;
    protected View settingArea;
    protected TextView reloadButton;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_voice_setting);
    }

    @Override
    public void showCheckedPosition(int position) {
        // A known selection means loading succeeded, so the setting area replaces the reload
        // button.
        settingArea.setVisibility(View.VISIBLE);
        reloadButton.setVisibility(View.GONE);
        gearView.setCheckedPosition(position);

    }

    @Override
    public void showSoundTypes(List<InterfaceConstant.AlarmSoundType> types) {

        // Only alert, notice and mute get labels; other types are left out, and a null list leaves
        // the gear names unchanged.
        if (types != null) {

            List<String> typeNames = new ArrayList<String>();

            for (InterfaceConstant.AlarmSoundType type : types) {
                if (type.name().equalsIgnoreCase(InterfaceConstant.AlarmSoundType.alert.name())) {
                    typeNames.add(getString(R.string.device_manager_loud_voice));
                } else if (type.name().equalsIgnoreCase(InterfaceConstant.AlarmSoundType.notice.name())) {
                    typeNames.add(getString(R.string.device_manager_soft_voice));
                } else if (type.name().equalsIgnoreCase(InterfaceConstant.AlarmSoundType.mute.name())){
                    typeNames.add(getString(R.string.device_manager_silent));
                }
            }

            gearView.setGearNames(typeNames);
        }
    }

    @Override
    public void setSaveEnabled(boolean isEnable) {
        // Index 2 is the save icon set in createContentView.
        titleBar.setTitleEnabled(isEnable, 2);
    }

    @Override
    protected View createContentView() {
        titleBar = (CommonTitle) findViewById(R.id.title);
        titleBar.initView(
                R.drawable.mobile_common_title_back,
                R.drawable.selector_common_title_save,
                R.string.device_manager_voice_broadcast);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    protected void initViews() {
        super.initViews();
        gearView = (GearView) findViewById(R.id.gear_view);
        settingArea = (View) findViewById(R.id.voice_setting_area);

        reloadButton = (TextView) findViewById(R.id.reload_btn);
        reloadButton.setVisibility(View.GONE);

        // Hidden until a selection is shown, so no choice is visible before it is known.
        settingArea.setVisibility(View.GONE);

        showSoundTypes(presenter.getSoundTypes());

        setSaveEnabled(false);

        gearView.setOnItemClickListener(new GearViewIndicator.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                presenter.selectSoundType(index);
                setSaveEnabled(presenter.isChanged());
            }
        });


        if (presenter.getSelectedType() == null) {

            // Fetch the current type shortly after the view is set up
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skipped when the activity was destroyed during the delay, so no fetch starts
                    // for a closed screen.
                    if (!isActivityDestroyed()) {
                        presenter.fetchCurrentType();
                    }
                }
            }, 100);

        } else {
            // The checked position is the selected type's index in the presenter's list; for
            // example the second type gives position 1.
            showCheckedPosition(presenter.getSoundTypes().indexOf(presenter.getSelectedType()));
        }


        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadButton.setVisibility(View.GONE);

                presenter.fetchCurrentType();
            }
        });
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void showLoadFailed() {
        settingArea.setVisibility(View.GONE);
        reloadButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPrepare() {
        super.onPrepare();

        // The cast is unchecked because T is bounded only by the contract interface.
        presenter = (T) new AlarmSoundPresenter<>(this);
    }

    @Override
    protected void initListener() {
        presenter.handleIntent(getIntent());
    }

    @Override
    public void onTitleClick(int position) {
        // Position 0 is the back icon and 2 the save icon; other positions are ignored.
        if (position == 0) {
            exit();
        } else if (position == 2) {
            presenter.saveSoundType();
        }
    }
}
