/*
 * Lets the user edit time periods in one of three modes (work, common or custom) and send them
 * back as the activity result. initViews reads the slice list from the launching intent and picks
 * the starting mode, either custom when P2P is enabled or the one the presenter derives. It then
 * creates all three fragments in one container and shows only the one for that mode. The radio
 * group and showMode keep currentMode in step with the visible fragment. Saving hands that
 * fragment's slices to the presenter, and leaving goes through confirmExit, which checks the mode
 * and the fragment's modified flag.
 */
package com.mm.android.devicemodule.devicemanager.ui;


import com.mm.android.devicemodule.R;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseMvpActivity;
import com.mm.android.devicemodule.devicemanager.contract.CruisePeriodSettingContract;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the presenter through buildPresenter, and onPrepare casts the result to T.
 */
public abstract class PeriodSettingActivity<T extends CruisePeriodSettingContract.DefencePeriodSettingPresenter> extends PopWindowBaseMvpActivity<T> implements RadioGroup.OnCheckedChangeListener, CruisePeriodSettingContract.PeriodSettingView, CommonTitle.OnTitleClickListener {
    /**
     * All three fragments are created together in setupFragments and stay attached; showMode, the
     * save button and confirmExit need them to be non-null.
     */
    protected WorkModeFragment workFragment;
    protected PeriodListFragment commonFragment;
    protected CustomPeriodFragment customFragment;
    /**
     * Mode chosen when the page opened; confirmExit compares it with currentMode to detect a mode
     * change.
     */
    protected DeviceConstant.PeriodSettingMode initialMode;
    /**
     * Mode of the visible fragment, written only by showMode; the save button and confirmExit read
     * it to pick which fragment to ask.
     */
    protected DeviceConstant.PeriodSettingMode currentMode;
    protected RadioGroup periodTypeGroup;

    @Override
    public void exitPage() {
        finish();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_period_setting);
    }

    @Override
    public void showMode(DeviceConstant.PeriodSettingMode mode) {
        this.currentMode = mode;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Any mode other than work or common falls to the last branch and shows the custom
        // fragment.
        if (mode == DeviceConstant.PeriodSettingMode.work) {
            fragmentTransaction.show(workFragment);
            fragmentTransaction.hide(commonFragment);
            fragmentTransaction.hide(customFragment);
        } else if (mode == DeviceConstant.PeriodSettingMode.common) {
            fragmentTransaction.show(commonFragment);
            fragmentTransaction.hide(workFragment);
            fragmentTransaction.hide(customFragment);
        } else {
            fragmentTransaction.show(customFragment);
            fragmentTransaction.hide(commonFragment);
            fragmentTransaction.hide(workFragment);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void setupFragments(DeviceConstant.PeriodSettingMode initialMode, List<TimeSlice> timeSlices) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Only the fragment matching initialMode receives the incoming slices, and the other two
        // start from empty lists. For example, initialMode common with two slices gives the common
        // fragment both slices and the work and custom fragments none.
        if (initialMode == DeviceConstant.PeriodSettingMode.work) {
            // The cast requires timeSlices to be an ArrayList at runtime, otherwise it throws
            // ClassCastException.
            workFragment = WorkModeFragment.newInstance((ArrayList<TimeSlice>) timeSlices);
            commonFragment = PeriodListFragment.newInstance(new ArrayList<TimeSlice>());
            customFragment = CustomPeriodFragment.newInstance(new ArrayList<TimeSlice>());
            // All three are added to the same container, one on top of another; showMode decides
            // which one is visible.
            fragmentTransaction.add(R.id.period_setting_fragment, workFragment);
            fragmentTransaction.add(R.id.period_setting_fragment, commonFragment);
            fragmentTransaction.add(R.id.period_setting_fragment, customFragment);
        } else if (initialMode == DeviceConstant.PeriodSettingMode.common) {
            workFragment = WorkModeFragment.newInstance(new ArrayList<TimeSlice>());
            commonFragment = PeriodListFragment.newInstance((ArrayList<TimeSlice>) timeSlices);
            customFragment = CustomPeriodFragment.newInstance(new ArrayList<TimeSlice>());
            fragmentTransaction.add(R.id.period_setting_fragment, workFragment);
            fragmentTransaction.add(R.id.period_setting_fragment, commonFragment);
            fragmentTransaction.add(R.id.period_setting_fragment, customFragment);
        } else {
            workFragment = WorkModeFragment.newInstance(new ArrayList<TimeSlice>());
            commonFragment = PeriodListFragment.newInstance(new ArrayList<TimeSlice>());
            customFragment = CustomPeriodFragment.newInstance((ArrayList<TimeSlice>) timeSlices);
            fragmentTransaction.add(R.id.period_setting_fragment, workFragment);
            fragmentTransaction.add(R.id.period_setting_fragment, commonFragment);
            fragmentTransaction.add(R.id.period_setting_fragment, customFragment);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void returnResult(List<TimeSlice> timeSlices) {
        Intent intent = new Intent();
        // Uses the same key that initViews reads from the incoming intent, so the caller gets the
        // list back under the name it sent it.
        intent.putExtra("TIME_SLICES_LIST", (ArrayList<TimeSlice>) timeSlices);
        // The result is set before exitPage finishes the activity so it reaches the caller.
        setResult(RESULT_OK, intent);
        exitPage();
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.period_setting_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<TimeSlice> timeSlices;
                // Only the slices of the visible mode are saved; edits left in the hidden
                // fragments are not included.
                if (currentMode == DeviceConstant.PeriodSettingMode.work) {
                    timeSlices = workFragment.getSlices();
                } else if (currentMode == DeviceConstant.PeriodSettingMode.common) {
                    timeSlices = commonFragment.getSlices();
                } else {
                    timeSlices = customFragment.getSlices();
                }
                presenter.saveSettings(timeSlices);
            }
        });
        periodTypeGroup = (RadioGroup) findViewById(R.id.period_setting_type_rg);
        // The listener is registered before checkModeButton runs below, so checking the initial
        // button can call onCheckedChanged and run showMode again with the same mode.
        periodTypeGroup.setOnCheckedChangeListener(this);
        List<TimeSlice> timeSlices = null;
        if (getIntent() != null && getIntent().getExtras() != null) {
            timeSlices = (List<TimeSlice>) getIntent().getExtras().getSerializable("TIME_SLICES_LIST");
        }

        // Without a slice list in the intent there is nothing to edit, so the page closes and no
        // fragments are created.
        if (timeSlices == null) {
            exitPage();
        } else {
            // Only custom periods are offered in this case, so the mode chooser is hidden
            if (DeviceLoginUtil.isP2PEnabled()) {
                initialMode = DeviceConstant.PeriodSettingMode.custom;
                periodTypeGroup.setVisibility(View.GONE);
                findViewById(R.id.choose_type_title).setVisibility(View.GONE);
            } else {
                // Needs presenter to be set already (see onPrepare) so it can derive the mode from
                // the existing slices.
                initialMode = presenter.getInitialMode(timeSlices);
            }
            // The order matters: the fragments must exist before showMode shows or hides them, and
            // checkModeButton only syncs the radio buttons afterwards.
            setupFragments(initialMode, timeSlices);
            showMode(initialMode);
            checkModeButton(initialMode);
        }
    }

    @Override
    public void onTitleClick(int action) {
        switch (action) {
            // Action 0 runs the same confirmation as the back key; other actions are ignored.
            case 0:
                confirmExit();
                break;
            default:
                break;
        }
    }

    @Override
    public void checkModeButton(DeviceConstant.PeriodSettingMode mode) {
        if (mode == DeviceConstant.PeriodSettingMode.work) {
            periodTypeGroup.check(R.id.work_btn);
        } else if (mode == DeviceConstant.PeriodSettingMode.common) {
            periodTypeGroup.check(R.id.common_btn);
        } else {
            periodTypeGroup.check(R.id.custom_btn);
        }
    }

    @Override
    protected void initListener() {
        presenter.handleIntent(getIntent());
    }

    @Override
    protected View createContentView() {
        CommonTitle titleView = (CommonTitle) findViewById(R.id.period_setting_title);
        // Back icon on the left, 0 for no right-side icon, and the period setting title.
        titleView.setup(R.drawable.mobile_common_title_back, 0, R.string.device_manager_period_setting);
        titleView.setOnTitleClickListener(this);

        return titleView;
    }

    public abstract CruisePeriodSettingContract.DefencePeriodSettingPresenter buildPresenter();

    protected void confirmExit() {
        // A changed mode or changed periods of the shown mode need a confirmation before leaving
        boolean modified = false;
        // Modes are compared by enum name, ignoring case. Switching away and then back to the
        // starting mode counts as no mode change.
        if (!initialMode.name().equalsIgnoreCase(currentMode.name())) {
            modified = true;
        }
        if (!modified) {
            // With the mode unchanged, only the visible fragment's isModified decides; edits in
            // the hidden fragments are not checked.
            if (currentMode == DeviceConstant.PeriodSettingMode.work) {
                modified = workFragment.isModified();
            } else if (currentMode == DeviceConstant.PeriodSettingMode.common) {
                modified = commonFragment.isModified();
            } else {
                modified = customFragment.isModified();
            }
        }
        if (!modified) {
            finish();
        } else {
            // Cancel has no listener and only closes the dialog. Exit finishes the activity
            // without calling setResult.
            CommonDialog dialog = new CommonDialog.Builder(this)
                    .setMessage(R.string.device_manager_period_no_save_tip)
                    .setNegativeButton(R.string.common_cancel, null)
                    .setPositiveButton(R.string.device_manager_exit, new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(CommonDialog dialog, int which, boolean isChecked) {
                            finish();
                        }
                    })
                    .build();
            dialog.show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through confirmExit instead of finishing directly.
        confirmExit();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Defaults to work, so an id outside the three buttons shows the work fragment.
        DeviceConstant.PeriodSettingMode mode = DeviceConstant.PeriodSettingMode.work;
        if (checkedId == R.id.work_btn) {
            mode = DeviceConstant.PeriodSettingMode.work;
        } else if (checkedId == R.id.common_btn) {
            mode = DeviceConstant.PeriodSettingMode.common;
        } else if (checkedId == R.id.custom_btn) {
            mode = DeviceConstant.PeriodSettingMode.custom;
        }
        showMode(mode);
    }

    @Override
    public void onPrepare() {
        // The cast of buildPresenter's result to T is unchecked, so the subclass must return a
        // presenter of that type.
        presenter = (T) buildPresenter();
    }
}
