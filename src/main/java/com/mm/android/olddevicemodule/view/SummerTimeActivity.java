/*
 * Lets the user set the summer time start and end either as a month-day date or as a week-of-month
 * rule, starting from the "from_time", "to_time" and "devSN" extras. The starting mode is inferred
 * from the shape of the incoming strings. A SummerTimePresenter receives every click and calls
 * back through ItemListView to switch mode, open pickers or save. Each end has its own date popup
 * and week popup; opening one end closes the other end's popup of the same kind, and tapping an
 * end whose popup is showing closes it. The two text views hold the working values: pickers are
 * seeded from them, and returnTimes sends them back with timeType.
 */
package com.mm.android.olddevicemodule.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceDbManager;
import com.mm.android.olddevicemodule.R;
import com.mm.android.olddevicemodule.base.DeviceBaseActivity;
import com.mm.android.olddevicemodule.presenter.SummerTimePresenter;
import com.mm.android.olddevicemodule.share.helper.DeviceHelper;
import com.mm.android.olddevicemodule.share.views.title.DeviceCommonTitle;
import com.mm.android.olddevicemodule.view.callback.ItemListView;

/**
 * Edits the summer time start and end in date mode or week mode. The choice is returned to the
 * caller through returnTimes().
 */
@Route(path = "/OldDeviceModule/activity/SummerTimeActivity")
public class SummerTimeActivity extends DeviceBaseActivity implements DateTimePeriodPopup.PeriodChangeListener, ItemListView, WeekPickerDialog.OnWeekSelectListener {

    /**
     * Identify which end of the period a picker or its result belongs to.
     */
    public static final int SELECT_FROM = 1;
    public static final int SELECT_TO = 2;
    public static final int TYPE_NONE = -1;
    public static final int TYPE_DATE = 1;
    public static final int TYPE_WEEK = 2;
    /**
     * The mode currently chosen on screen; it is sent back as "setTimeByType".
     */
    public int timeType = TYPE_NONE;
    private DeviceCommonTitle title;
    private RelativeLayout fromLayout, toLayout, dateLayout, weekLayout;
    private TextView fromDateText, toDateText;
    private ImageView dateIcon, weekIcon;
    private String fromTime, toTime, deviceSn;

    private SummerTimePresenter presenter;

    private DateTimePeriodPopup fromDatePicker, toDatePicker;
    private WeekPickerDialog fromWeekPicker, toWeekPicker;

    /**
     * The mode the incoming strings were in, set only by updateTypeView; when they match neither
     * mode it keeps its default 0, so switching to either mode shows defaults rather than the
     * incoming text.
     */
    public int savedType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views exist while the base class's
        // onCreate runs.
        setContentView(R.layout.activity_device_setting_summer_time);
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    private void initViews() {
        title = (DeviceCommonTitle) findViewById(R.id.device_settings_summertime_title);
        fromLayout = (RelativeLayout) findViewById(R.id.summer_time_from_layout);
        toLayout = (RelativeLayout) findViewById(R.id.summer_time_to_layout);
        fromDateText = (TextView) findViewById(R.id.summer_time_from_date);
        toDateText = (TextView) findViewById(R.id.summer_time_to_date);

        dateLayout = (RelativeLayout) findViewById(R.id.summer_time_date_layout);
        weekLayout = (RelativeLayout) findViewById(R.id.summer_time_week_layout);
        dateIcon = (ImageView) findViewById(R.id.summer_time_date_iv);
        weekIcon = (ImageView) findViewById(R.id.summer_week_date_iv);
    }

    private void initData() {
        fromTime = getIntent().getStringExtra("from_time");
        toTime = getIntent().getStringExtra("to_time");
        deviceSn = getIntent().getStringExtra("devSN");

        fromDateText.setText(fromTime);
        toDateText.setText(toTime);

        // The presenter gets the incoming strings as they arrived; both title buttons go to it,
        // with the right one labelled as save.
        presenter = new SummerTimePresenter(this, fromTime, toTime);
        title.setLeftListener(presenter);
        title.setRightListener(presenter);
        title.setRightText(getString(R.string.common_save));

        fromLayout.setOnClickListener(presenter);
        toLayout.setOnClickListener(presenter);
        dateLayout.setOnClickListener(presenter);
        weekLayout.setOnClickListener(presenter);

        // Date mode needs both trimmed strings to be exactly 11 characters with no letters, such
        // as "03-01 00:00"; week mode needs both longer than 11 with letters, such as "Mar 2nd Sun
        // 00:00" (17). Null strings, mixed shapes or other lengths fall to TYPE_NONE.
        if ((fromTime != null) && (toTime != null) && (fromTime.trim().length() == 11)
                && (toTime.trim().length() == 11) && (!DeviceHelper.containsLetters(fromTime))
                && (!DeviceHelper.containsLetters(toTime))) {
            updateTypeView(TYPE_DATE);
        } else if ((fromTime != null) && (toTime != null) && (fromTime.trim().length() > 11)
                && (toTime.trim().length() > 11) && (DeviceHelper.containsLetters(fromTime))
                && (DeviceHelper.containsLetters(toTime))) {
            updateTypeView(TYPE_WEEK);
        } else {
            updateTypeView(TYPE_NONE);
        }
    }

    private void updateTypeView(int type) {
        if (TYPE_DATE == type) {
            dateIcon.setVisibility(View.VISIBLE);
            weekIcon.setVisibility(View.GONE);
            timeType = TYPE_DATE;
            savedType = TYPE_DATE;
        } else if (TYPE_WEEK == type) {
            weekIcon.setVisibility(View.VISIBLE);
            dateIcon.setVisibility(View.GONE);
            timeType = TYPE_WEEK;
            savedType = TYPE_WEEK;
        } else {
            // With no recognised mode neither icon shows and timeType stays TYPE_NONE, which
            // returnTimes sends back as -1 unless the user picks a mode.
            weekIcon.setVisibility(View.GONE);
            dateIcon.setVisibility(View.GONE);
        }
        // Runs for every type, after the icons are set; this method can only hide the mode rows,
        // never show them, and when no device is found for the serial they keep their layout
        // visibility.
        Device mDevice = DeviceDbManager.getInstance().getDevice(deviceSn);
        if (mDevice != null) {
            if (mDevice.getDevPlatform() == 1) {
                dateLayout.setVisibility(View.GONE);
                weekLayout.setVisibility(View.GONE);
            } else if (mDevice.getDevPlatform() == 2) {
                // hide the type choice when the device supports neither summer time mode
                if (!mDevice.getAbiStr().contains("DaySummerTime") &&
                        !mDevice.getAbiStr().contains("WeekSummerTime")) {
                    dateLayout.setVisibility(View.GONE);
                    weekLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setTimeType(int type) {
        // The else-if chain dismisses only the first showing popup in this order; its reference is
        // cleared so the next tap builds a new one.
        if ((fromWeekPicker != null) && (fromWeekPicker.isPopupShowing())) {
            fromWeekPicker.dismissPopup();
            fromWeekPicker = null;
        } else if ((toWeekPicker != null) && (toWeekPicker.isPopupShowing())) {
            toWeekPicker.dismissPopup();
            toWeekPicker = null;
        } else if ((fromDatePicker != null) && (fromDatePicker.isPopupShowing())) {
            fromDatePicker.dismissPopup();
            fromDatePicker = null;
        } else if ((toDatePicker != null) && (toDatePicker.isPopupShowing())) {
            toDatePicker.dismissPopup();
            toDatePicker = null;
        }
        timeType = type;
        if (TYPE_DATE == timeType) {
            dateIcon.setVisibility(View.VISIBLE);
            weekIcon.setVisibility(View.GONE);
            // Because setTimeType never changes savedType, switching away and back restores the
            // incoming strings: starting in date mode, picking week shows the week defaults, and
            // picking date again puts back from_time and to_time, dropping any edits made
            // meanwhile.
            if (savedType == TYPE_DATE) {
                fromDateText.setText(fromTime);
                toDateText.setText(toTime);
            } else {
                fromDateText.setText("03-01 00:00");
                toDateText.setText("11-01 00:00");
            }
        } else if (TYPE_WEEK == timeType) {
            dateIcon.setVisibility(View.GONE);
            weekIcon.setVisibility(View.VISIBLE);
            if (savedType == TYPE_WEEK) {
                fromDateText.setText(fromTime);
                toDateText.setText(toTime);
            } else {
                fromDateText.setText("Mar 2nd Sun 00:00");
                toDateText.setText("Nov 1st Sun 00:00");
            }
        } else {
            // TYPE_NONE hides both icons but leaves the two texts as they are.
            dateIcon.setVisibility(View.GONE);
            weekIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPeriodSelected(String time, int type) {
        // An empty result leaves the current text in place, and a type other than SELECT_FROM or
        // SELECT_TO is ignored.
        if (!TextUtils.isEmpty(time)) {
            if (type == SELECT_FROM) {
                fromDateText.setText(time);
            } else if (type == SELECT_TO) {
                toDateText.setText(time);
            }
        }
    }

    @Override
    public void showDatePicker(String startTime, String endTime, int type) {
        if (type == SELECT_FROM) {
            // The other end's date popup is closed whether or not it is showing.
            if (toDatePicker != null) {
                toDatePicker.dismissPopup();
                toDatePicker = null;
            }
            // Tapping the same end while its popup is showing closes it; otherwise a fresh popup
            // is built each time.
            if ((fromDatePicker != null) && (fromDatePicker.isPopupShowing())) {
                fromDatePicker.dismissPopup();
                fromDatePicker = null;
            } else {
                // The popup is seeded from what both text views show now, so it opens on the
                // current range, earlier picks included.
                fromDatePicker = new DateTimePeriodPopup(this,
                        fromDateText.getText().toString(), toDateText.getText().toString(), type);
                fromDatePicker.setListener(this);
                fromDatePicker.showPopup(findViewById(R.id.summer_time_setting_layout));
            }

        } else if (type == SELECT_TO) {
            if (fromDatePicker != null) {
                fromDatePicker.dismissPopup();
                fromDatePicker = null;
            }
            if ((toDatePicker != null) && (toDatePicker.isPopupShowing())) {
                toDatePicker.dismissPopup();
                toDatePicker = null;
            } else {
                toDatePicker = new DateTimePeriodPopup(this,
                        fromDateText.getText().toString(), toDateText.getText().toString(), type);
                toDatePicker.setListener(this);
                toDatePicker.showPopup(findViewById(R.id.summer_time_setting_layout));
            }
        }
    }

    @Override
    public void setTimeTextFromWeekPicker(String time, int type) {
        // Same guard as onPeriodSelected: an empty result changes nothing.
        if (!TextUtils.isEmpty(time)) {
            if (type == SELECT_FROM) {
                fromDateText.setText(time);
            } else if (type == SELECT_TO) {
                toDateText.setText(time);
            }
        }
    }

    @Override
    public void showWeekPicker(String startTime, String endTime, int type) {
        // The week pickers follow the same rules as the date pickers in showDatePicker: the other end
        // closes first, and tapping the same end toggles.
        if (type == SELECT_FROM) {
            if (toWeekPicker != null) {
                toWeekPicker.dismissPopup();
                toWeekPicker = null;
            }
            if ((fromWeekPicker != null) && (fromWeekPicker.isPopupShowing())) {
                fromWeekPicker.dismissPopup();
                fromWeekPicker = null;
            } else {
                // Seeded from the current texts, the same way as the date popups.
                fromWeekPicker = new WeekPickerDialog(this, fromDateText.getText().toString(),
                        toDateText.getText().toString(), type);
                fromWeekPicker.setListener(this);
                fromWeekPicker.showPopup(findViewById(R.id.summer_time_setting_layout));
            }
        } else if (type == SELECT_TO) {
            if (fromWeekPicker != null) {
                fromWeekPicker.dismissPopup();
                fromWeekPicker = null;
            }
            if ((toWeekPicker != null) && (toWeekPicker.isPopupShowing())) {
                toWeekPicker.dismissPopup();
                toWeekPicker = null;
            } else {
                toWeekPicker = new WeekPickerDialog(this, fromDateText.getText().toString(),
                        toDateText.getText().toString(), type);
                toWeekPicker.setListener(this);
                toWeekPicker.showPopup(findViewById(R.id.summer_time_setting_layout));
            }
        }
    }

    @Override
    public void returnTimes() {
        Intent intent = new Intent();
        // The values sent back are exactly what the texts show, whether they came from the extras,
        // a mode default or a picker.
        intent.putExtra("beginSumTime", fromDateText.getText().toString());
        intent.putExtra("endSumTime", toDateText.getText().toString());
        intent.putExtra("setTimeByType", timeType);
        setResult(RESULT_OK, intent);
        // setResult must come before finish so the caller receives this intent.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and saves through returnTimes(), so leaving this way still returns RESULT_OK
        // with the current values.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnTimes();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reports the mode currently selected, which may be TYPE_NONE when no mode has been chosen.
     */
    @Override
    public int getTimeType() {
        return timeType;
    }
}
