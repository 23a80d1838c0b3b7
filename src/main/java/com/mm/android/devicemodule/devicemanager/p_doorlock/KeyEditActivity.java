/*
 * Edits or adds a door lock key, working together with a presenter created in onPrepare. initViews
 * builds the name, time and hijack-alarm sections, then asks the presenter to load the key after a
 * short delay. The presenter fills the screen through showKeyInfo, showUseTime, showSelectedDays,
 * setRowsEnabled and watchEdits. On save it reads the inputs back through the getter methods. Each
 * user edit calls presenter.setChanged(true), and back navigation asks whether to save only when
 * there are changes, the input is valid and presenter.isSaved() is true. Alarm mode and time
 * settings replace each other on screen. showKeyStatus returns the result to the caller and
 * finishes.
 */
package com.mm.android.devicemodule.devicemanager.p_doorlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.adapter.KeyNameRecommendAdapter;
import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseMvpActivity;
import com.mm.android.devicemodule.devicemanager.contract.PeriodContract;
import com.mm.android.devicemodule.devicemanager.presenter.KeyEditPresenterImpl;
import com.mm.android.devicemodule.devicemanager.views.PeriodView;
import com.mm.android.devicemodule.devicemanager.views.TimeSelectDialog;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;
import com.mm.android.mobilecommon.entity.things.SecretKeyInfo;
import com.mm.android.mobilecommon.utils.CharLimitFilter;
import com.mm.android.mobilecommon.utils.CharacterInputFilter;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;

import java.util.Calendar;
import java.util.List;

/**
 * 门锁-密钥-编辑/添加
 */

public class KeyEditActivity<T extends PeriodContract.Presenter> extends PopWindowBaseMvpActivity<T> implements View.OnClickListener, PeriodContract.View2, CommonTitle.OnTitleClickListener {
    /**
     * Title item 2 is the "complete" action; it is enabled only while isInputValid() holds.
     */
    protected CommonTitle titleBar;
    protected ClearEditText nameEdit;
    protected TextView validTimeText;
    protected TextView useTimeText;
    protected LinearLayout timeSettingContainer;
    protected LinearLayout nameContainer;
    protected LinearLayout validTimeContainer;
    protected LinearLayout useTimeContainer;
    /**
     * The switch's selected state is the only record of whether hijack alarm is on.
     * updateAlarmViews, isInputValid and isHijackAlarmOn all read it.
     */
    protected ImageButton alarmSwitch;
    protected LinearLayout phoneContainer;
    protected LinearLayout addressContainer;
    protected ClearEditText phoneEdit;
    protected ClearEditText addressEdit;
    protected TextView alarmTipText;
    protected LinearLayout dayContainer;
    protected PeriodView dayPeriodView;
    protected TextView deleteButton;
    /**
     * Expanded or collapsed by the more-options button. showSelectedDays also forces it open.
     */
    protected LinearLayout moreOptionsContainer;
    protected TextView moreOptionsText;
    protected GridView recommendGrid;

    private void initTimeViews() {
        timeSettingContainer = findViewById(R.id.key_edit_time_setting_container);
        validTimeText = findViewById(R.id.period_valid_time);
        validTimeContainer = findViewById(R.id.period_valid_time_container);
        dayContainer = findViewById(R.id.period_day_container);
        dayPeriodView = findViewById(R.id.period_day);
        useTimeText = findViewById(R.id.period_use_time);
        useTimeContainer = findViewById(R.id.period_use_time_container);
        validTimeContainer.setOnClickListener(this);
        useTimeContainer.setOnClickListener(this);
        // When the last selected period is cancelled, this shows a "date must not be empty" toast
        // and returns false to PeriodView.
        dayPeriodView.setLastItemCancelListener(new PeriodView.LastItemCancelListener() {
            @Override
            public boolean onLastItemCancel(PeriodView.Period period) {
                showToastRes(R.string.device_manager_key_date_not_empty);
                return false;
            }
        });
    }

    private void initNameViews() {
        nameContainer = findViewById(R.id.key_edit_name_container);
        nameEdit = findViewById(R.id.key_edit_name);
        recommendGrid = findViewById(R.id.key_edit_name_recommend_grid);
        // Four string resource ids; a grid position i is mapped back to its text through
        // adapter.getValues()[i].
        final int[] recommendedNames = {R.string.device_manager_key_name_recommend_father, R.string.device_manager_key_name_recommend_mother, R.string.device_manager_key_name_recommend_children, R.string.device_manager_key_name_recommend_nanny};
        final KeyNameRecommendAdapter adapter = new KeyNameRecommendAdapter(this, recommendedNames);
        recommendGrid.setAdapter(adapter);
        recommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The change flag is set before setText; if watchEdits has already run, the name
                // watcher also fires and re-checks the complete button.
                presenter.setChanged(true);
                String value = getString(adapter.getValues()[i]);
                nameEdit.setText(value);
                // Moves the cursor to the end of the inserted name.
                nameEdit.setSelection(nameEdit.getText().toString().trim().length());
            }
        });
        // The pattern is a negated class: it matches anything other than ASCII letters, digits,
        // '-', CJK ideographs, '_', '@' and whitespace. CharLimitFilter(20) caps the name length.
        nameEdit.setFilters(new InputFilter[]{new CharacterInputFilter("[^a-zA-Z0-9\\-\\u4e00-\\u9fa5\\_\\@\\s]"), new CharLimitFilter(20)});
    }

    private void updateAlarmViews() {
        boolean enabled = alarmSwitch.isSelected();
        // Alarm on shows phone, address and tip and hides time settings. Alarm off shows only time
        // settings. The two groups are never visible together.
        phoneContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
        addressContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
        alarmTipText.setVisibility(enabled ? View.VISIBLE : View.GONE);
        timeSettingContainer.setVisibility(!enabled ? View.VISIBLE : View.GONE);
    }

    private boolean isInputValid() {
        boolean valid = true;
        // The name is always required; the phone is required only when the alarm is on. Example:
        // alarm on, name "Dad", phone "" gives false; alarm off with the same input gives true.
        if (alarmSwitch.isSelected()) {
            valid = !isNameEmpty() && !isPhoneEmpty();
        } else {
            valid = !isNameEmpty();
        }
        return valid;
    }

    private boolean isNameEmpty() {
        // Trimming makes a name of only spaces count as empty.
        return TextUtils.isEmpty(nameEdit.getText().toString().trim());
    }

    private boolean isPhoneEmpty() {
        return TextUtils.isEmpty(phoneEdit.getText().toString().trim());
    }

    private void showSaveConfirmDialog() {
        new CommonDialog.Builder(this).setTitle(R.string.device_manager_key_save_sure_message).setNegativeButton(R.string.device_manager_no, new CommonDialog.OnButtonClickListener() {
            @Override
            public void onClick(CommonDialog commonDialog, int i, boolean checked) {
                // "No" discards the edits and closes the page at once.
                closePage();
            }
        }).setPositiveButton(R.string.device_manager_yes, new CommonDialog.OnButtonClickListener() {
            @Override
            public void onClick(CommonDialog commonDialog, int i, boolean checked) {
                if (presenter != null) {
                    // "Yes" only asks the presenter to save; this dialog does not close the page
                    // itself.
                    presenter.saveKey();
                }
            }
        }).create().show(getSupportFragmentManager(), null);
    }

    private void showDeleteConfirmDialog() {
        // Cancel has no listener and just dismisses; only confirm calls deleteKey.
        new CommonDialog.Builder(this).setTitle(R.string.common_delete).setMessage(R.string.device_manager_key_delete_sure_message).setNegativeButton(R.string.common_cancel, null).setPositiveButton(R.string.common_confirm, new CommonDialog.OnButtonClickListener() {
            @Override
            public void onClick(CommonDialog commonDialog, int i, boolean checked) {
                if (presenter != null) {
                    presenter.deleteKey();
                }
            }
        }).create().show(getSupportFragmentManager(), null);
    }

    private boolean shouldAskToSave() {
        // All three must hold. Example: the user clears the name, so complete is disabled and back
        // closes without a prompt, dropping the edits.
        return presenter.isChanged() && titleBar.getTextViewRight().isEnabled() && presenter.isSaved();
    }

    private void showTimeSelectDialog(int beginHour, int beginMinute, int endHour, int endMinute, TimeSelectDialog.PeriodListListener periodListListener) {
        TimeSelectDialog dialog = new TimeSelectDialog();
        dialog.setPeriodListListener(periodListListener);
        Bundle bundle = new Bundle();
        // These bundle keys are how TimeSelectDialog receives its initial start and end time, so
        // they must match the keys the dialog reads.
        bundle.putInt("BEGIN_HOUR", beginHour);
        bundle.putInt("BEGIN_MINUTE", beginMinute);
        bundle.putInt("END_HOUR", endHour);
        bundle.putInt("END_MINUTE", endMinute);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "K5TimeSelectDialog");
    }

    private void showValidTimeDialog(int validDays, ValidTimeDialog.OnTimeSelectedListener onTimeSelectedListener) {
        ValidTimeDialog dialog = new ValidTimeDialog();
        dialog.setListener(onTimeSelectedListener);
        Bundle bundle = new Bundle();
        // The key "VALIDE_TIME" is spelled as it stands and must match what ValidTimeDialog reads.
        bundle.putInt("VALIDE_TIME", validDays);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "PeriodSelectDialog");
    }

    private void initAlarmViews() {
        alarmSwitch = findViewById(R.id.hijack_alarm_switch_btn);
        alarmTipText = findViewById(R.id.hijack_alarm_tip);
        phoneEdit = findViewById(R.id.hijack_alarm_phone);
        phoneContainer = findViewById(R.id.hijack_alarm_phone_container);
        addressEdit = findViewById(R.id.hijack_alarm_address);
        addressContainer = findViewById(R.id.hijack_alarm_address_container);
        alarmSwitch.setOnClickListener(this);
        // The switch starts selected but not clickable. setRowsEnabled(true) makes it clickable.
        // Visibility is not updated until updateAlarmViews runs.
        alarmSwitch.setClickable(false);
        alarmSwitch.setSelected(true);
        // The phone field keeps only digits, at most 20, and shows a phone keypad.
        phoneEdit.setFilters(new InputFilter[]{new CharacterInputFilter("[^0-9]"), new InputFilter.LengthFilter(20)});
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        // The address is limited to 120 characters by CharLimitFilter.
        addressEdit.setFilters(new InputFilter[]{new CharLimitFilter(120)});
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_key_edit);
    }

    @Override
    public void showKeyInfo(SecretKeyInfo info) {
        if (info != null) {
            nameEdit.setText(info.getName());
            nameEdit.setSelection(nameEdit.getText().toString().trim().length());
            // An effect time of -1 shows the permanent label; any other value shows the number
            // followed by the day suffix, e.g. 30 becomes "30" plus the day string.
            String text = info.getEffectTime() == -1 ? getResources().getString(R.string.device_manager_key_valid_time_permanent) : info.getEffectTime() + getResources().getString(R.string.device_manager_day);
            validTimeText.setText(text);
            // The day selector is hidden for a validity shorter than 7 days. Examples: 3 hides it,
            // while 7 and -1 (permanent) show it. The same rule is repeated in onClick for the
            // valid-time dialog.
            if (info.getEffectTime() < 7 && info.getEffectTime() != -1) {
                dayContainer.setVisibility(View.GONE);
            } else {
                dayContainer.setVisibility(View.VISIBLE);
            }
            alarmSwitch.setSelected(info.isbHijackAlarm());
            phoneEdit.setText(info.getPhone());
            addressEdit.setText(info.getLocation());
            // Called after the switch state is restored, so the alarm and time sections match the
            // loaded key. The complete button then reflects the loaded name and phone.
            updateAlarmViews();
            titleBar.setTitleEnabled(isInputValid(), 2);
        }
    }

    @Override
    public void showUseTime(String useTime) {
        useTimeText.setText(useTime);
    }

    @Override
    public void showSelectedDays(List<PeriodView.Period> periods) {
        dayPeriodView.setSelectedPeriods(periods);
        // Showing selected days also expands the more-options section and sets its "put away"
        // label.
        moreOptionsContainer.setVisibility(View.VISIBLE);
        moreOptionsText.setText(R.string.device_manager_key_put_options);
        moreOptionsText.setSelected(true);
    }

    @Override
    public void setRowsEnabled(boolean enabled) {
        // Switches the screen between editable and read-only.
        ViewUtils.setViewEnabled(nameContainer, enabled);
        ViewUtils.setViewEnabled(validTimeContainer, enabled);
        ViewUtils.setViewEnabled(useTimeContainer, enabled);
        ViewUtils.setViewEnabled(dayContainer, enabled);
        ViewUtils.setViewEnabled(recommendGrid, enabled);
        ViewUtils.setViewEnabled(phoneContainer, enabled);
        ViewUtils.setViewEnabled(addressContainer, enabled);

        deleteButton.setEnabled(enabled);
        // In read-only mode the delete button is removed entirely, while the time values below
        // become INVISIBLE and keep their layout space.
        deleteButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        nameEdit.setVisiableClearIcon(enabled);
        nameEdit.setClearIconVisible(enabled);
        validTimeText.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        useTimeText.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        alarmSwitch.setEnabled(enabled);
        // This is the only place the switch is made clickable; initAlarmViews leaves it
        // unclickable.
        alarmSwitch.setClickable(enabled);
        phoneEdit.setClearIconVisible(enabled);
        phoneEdit.setVisiableClearIcon(enabled);
        addressEdit.setVisiableClearIcon(enabled);
        // Re-applies section visibility from the switch state, which is how the initially selected
        // switch takes effect if showKeyInfo has not run.
        updateAlarmViews();
    }

    @Override
    public void showKeyStatus(boolean isDelete, DevKeyInfo keyInfo) {
        // The launching intent is reused as the result. The caller reads the key under
        // "DEV_KEYS_KEY_INFO" and whether it was deleted under "DEV_KEYS_IS_DELETE".
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DEV_KEYS_KEY_INFO", keyInfo);
        bundle.putBoolean("DEV_KEYS_IS_DELETE", isDelete);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initViews() {
        super.initViews();
        moreOptionsContainer = findViewById(R.id.key_edit_more_options_container);
        moreOptionsText = findViewById(R.id.key_edit_more_options_tv);
        deleteButton = findViewById(R.id.key_edit_delete_btn);
        deleteButton.setOnClickListener(this);
        findViewById(R.id.key_edit_more_options_btn).setOnClickListener(this);
        initNameViews();
        initTimeViews();
        initAlarmViews();
        // Loading is deferred by 100 ms and skipped if the activity was destroyed in the meantime,
        // so the presenter is not driven for a dead screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isActivityDestroyed()) {
                    presenter.loadKey();
                }
            }
        }, 100);
    }

    @Override
    public void onTitleClick(int id) {
        switch (id) {
            case 0:
                // Id 0 behaves the same as the system back button.
                if (shouldAskToSave()) {
                    showSaveConfirmDialog();
                } else {
                    closePage();
                }
                break;
            case 2:
                if (presenter != null) {
                    // Id 2 saves directly, with no confirmation dialog.
                    presenter.saveKey();
                }
                break;
        }
    }

    @Override
    protected void initListener() {
        presenter.dispatchIntentData(getIntent());
    }

    @Override
    protected View createContentView() {
        titleBar = (CommonTitle) findViewById(R.id.key_edit_title);
        titleBar.initView(R.drawable.mobile_common_title_back, R.string.device_manager_complete, R.string.device_manager_key_edit);
        titleBar.setOnTitleClickListener(this);
        // Complete starts disabled until loaded or typed input passes isInputValid().
        titleBar.setTitleEnabled(false, 2);
        return titleBar;
    }

    @Override
    public void onPrepare() {
        // Unchecked cast: the presenter is always this concrete implementation, whatever T is
        // declared as.
        presenter = (T) new KeyEditPresenterImpl<>(this);
    }

    @Override
    public void watchEdits() {
        // Watchers are added on every call, so repeated calls stack duplicates. Each edit calls
        // presenter.setChanged(true). Name and phone edits also re-check whether "complete" can be
        // enabled.
        phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                presenter.setChanged(true);
                titleBar.setTitleEnabled(isInputValid(), 2);
            }
        });
        addressEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                presenter.setChanged(true);
            }
        });
        nameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                presenter.setChanged(true);
                titleBar.setTitleEnabled(isInputValid(), 2);
            }
        });
        // Any change to the selected days marks the key as changed.
        dayPeriodView.setPeriodChangeListener(new PeriodView.PeriodChangeListener() {
            @Override
            public void onPeriodChange(List<PeriodView.Period> selectedPeriods) {
                presenter.setChanged(true);
            }
        });
    }

    @Override
    public String getKeyName() {
        // The getters return trimmed text and the live switch and period state; the presenter
        // reads them when saving.
        return nameEdit.getText().toString().trim();
    }

    @Override
    public List<PeriodView.Period> getPeriods() {
        return dayPeriodView.getSelectedPeriods();
    }

    @Override
    public String getAlarmPhone() {
        return phoneEdit.getText().toString().trim();
    }

    @Override
    public String getAlarmAddress() {
        return addressEdit.getText().toString().trim();
    }

    @Override
    public boolean isHijackAlarmOn() {
        return alarmSwitch.isSelected();
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public Context getHostContext() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // Same decision as title id 0, so both back paths prompt under the same conditions.
        if (shouldAskToSave()) {
            showSaveConfirmDialog();
        } else {
            closePage();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.key_edit_delete_btn) {
            showDeleteConfirmDialog();
        } else if (id == R.id.key_edit_more_options_btn) {
            // The container's current visibility decides the toggle; the label and the selected
            // state follow it.
            if (moreOptionsContainer.getVisibility() == View.VISIBLE) {
                moreOptionsContainer.setVisibility(View.GONE);
                moreOptionsText.setText(R.string.device_manager_key_more_options);
                moreOptionsText.setSelected(false);
            } else {
                moreOptionsContainer.setVisibility(View.VISIBLE);
                moreOptionsText.setText(R.string.device_manager_key_put_options);
                moreOptionsText.setSelected(true);
            }
        } else if (id == R.id.hijack_alarm_switch_btn) {
            presenter.setChanged(true);
            // The switch state is flipped by hand, because the view does not toggle itself on
            // click. The presenter is told the new value, then visibility and the complete button
            // are refreshed.
            boolean selected = !alarmSwitch.isSelected();
            alarmSwitch.setSelected(selected);
            presenter.setHijackAlarm(selected);
            updateAlarmViews();
            titleBar.setTitleEnabled(isInputValid(), 2);
        } else if (id == R.id.period_valid_time_container) {
            // A null presenter or a fast double tap is ignored, so the dialog is not opened twice.
            if (presenter == null || ViewUtils.isFastDoubleClick()) {
                return;
            }
            showValidTimeDialog(presenter.getValidDays(), new ValidTimeDialog.OnTimeSelectedListener() {
                @Override
                public void onTimeSelected(int day, BaseDialogFragment baseDialogFragment) {
                    presenter.setChanged(true);
                    if (day == -1) {
                        validTimeText.setText(R.string.device_manager_key_valid_time_permanent);
                    } else {
                        validTimeText.setText(day + getResources().getString(R.string.device_manager_day));
                    }
                    // 1 to 6 days hides the day selector; 7 or more days, or -1, shows it.
                    if (day < 7 && day != -1) {
                        dayContainer.setVisibility(View.GONE);
                    } else {
                        dayContainer.setVisibility(View.VISIBLE);
                    }
                    presenter.setValidDays(day);
                }
            });
        } else if (id == R.id.period_use_time_container) {
            if (presenter == null || ViewUtils.isFastDoubleClick()) {
                return;
            }
            int sHour = 0;
            int sMin = 0;
            int eHour = 0;
            int eMin = 0;
            // With no start or end time stored yet, the dialog opens at 00:00 to 00:00.
            if (presenter.getStartTime() != null && presenter.getEndTime() != null) {
                sHour = presenter.getStartTime().get(Calendar.HOUR_OF_DAY);
                sMin = presenter.getStartTime().get(Calendar.MINUTE);
                eHour = presenter.getEndTime().get(Calendar.HOUR_OF_DAY);
                eMin = presenter.getEndTime().get(Calendar.MINUTE);
            }
            showTimeSelectDialog(sHour, sMin, eHour, eMin, new TimeSelectDialog.PeriodListListener() {
                @Override
                public void onTimeSelected(int startHour, int startMinute, int endHour, int endMinute, BaseDialogFragment baseDialogFragment) {
                    // An invalid period shows the time error toast and returns before dismiss, so
                    // the dialog stays open for another try. Only a valid period is stored, and
                    // only then is the dialog dismissed.
                    if (!presenter.isValidPeriod(startHour, startMinute, endHour, endMinute)) {
                        showToastRes(R.string.device_manager_time_set_tenmin_error);
                        return;
                    }
                    presenter.setChanged(true);
                    presenter.updatePeriod(startHour, startMinute, endHour, endMinute);
                    baseDialogFragment.dismiss();
                }
            });
        }
    }
}
