/*
 * Lets the user pick a reminder start and end time with two 24-hour TimePickers, seeded from the
 * "fromPeriod" and "toPeriod" extras that SettingsActivity sends. Each picker change rewrites its
 * text view as "HH:mm". A PushTimePresenter, set as listener on the title buttons and both rows,
 * drives togglePicker, savePeriod and closePage through the DialogView methods. A save sends the
 * shown texts to the presenter, and the times come back to the caller as "beginTime" and "endTime"
 * when it reports TYPE_TO.
 */
package com.mm.android.easy4ip.me.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mimo.android.aissmarthome.R;
import com.mm.android.common.inject.BindView;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.easy4ip.me.settings.presenter.PushTimePresenter;
import com.mm.android.easy4ip.me.settings.view.DialogView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimePeriodActivity extends BaseActivity implements DialogView {

    /**
     * Row ids for togglePicker; TYPE_TO is also the id that onPeriodSaved treats as a finished
     * save.
     */
    public static final int TYPE_FROM = 0x00;
    public static final int TYPE_TO = 0x01;

    @BindView(viewId = R.id.me_settings_period_title)
    private CommonTitle title;

    @BindView(viewId = R.id.period_from_layout)
    private RelativeLayout fromLayout;

    @BindView(viewId = R.id.period_to_layout)
    private RelativeLayout toLayout;

    @BindView(viewId = R.id.period_from_time)
    private TextView fromTime;

    @BindView(viewId = R.id.period_to_time)
    private TextView toTime;

    @BindView(viewId = R.id.period_from_time_picker)
    private TimePicker fromPicker;

    @BindView(viewId = R.id.period_to_time_picker)
    private TimePicker toPicker;

    /**
     * true means the next tap on that row opens its picker. Both start true, so the first tap on
     * either row opens it.
     */
    private boolean fromSelected = true;
    private boolean toSelected = true;

    private String fromPeriod;
    private String toPeriod;

    /**
     * Parsed once from the extras; after that, the pickers and text views hold the live values.
     */
    private int fromHour;
    private int fromMinute;
    private int toHour;
    private int toMinute;

    private PushTimePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.me_settings_period);
        super.onCreate(savedInstanceState);
        initListeners();
        initTimePickers();
    }

    private void initListeners() {
        title.setRightIcon(R.drawable.common_save_selector);
        presenter = new PushTimePresenter(this, this);
        title.setLeftListener(presenter);
        title.setRightListener(presenter);

        fromLayout.setOnClickListener(presenter);
        toLayout.setOnClickListener(presenter);

        title.setRightTag("meMessageRemindPeriod");
    }

    private void initTimePickers() {
        Bundle bundle = getIntent().getExtras();
        // The extras must exist and both values must be "H:m" integers; otherwise this throws
        // during onCreate.
        fromPeriod = bundle.getString("fromPeriod");
        toPeriod = bundle.getString("toPeriod");
        fromTime.setText(fromPeriod);
        toTime.setText(toPeriod);
        // 24-hour mode, so the parsed hours 0 to 23 map directly onto the pickers.
        fromPicker.setIs24HourView(true);
        toPicker.setIs24HourView(true);

        String[] fromArray = fromPeriod.split(":");
        String[] toArray = toPeriod.split(":");
        fromHour = Integer.parseInt(fromArray[0]);
        fromMinute = Integer.parseInt(fromArray[1]);
        toHour = Integer.parseInt(toArray[0]);
        toMinute = Integer.parseInt(toArray[1]);

        fromPicker.setCurrentHour(fromHour);
        fromPicker.setCurrentMinute(fromMinute);

        toPicker.setCurrentHour(toHour);
        toPicker.setCurrentMinute(toMinute);

        fromPicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Only the hour and minute of a fresh Date are changed, and "HH:mm" pads to two
                // digits, so 9 and 5 become "09:05".
                Date date = new Date();
                date.setHours(hourOfDay);
                date.setMinutes(minute);
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                String time = format.format(date);
                fromTime.setText(time);
            }
        });

        toPicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Same formatting as the from picker, written to toTime.
                Date date = new Date();
                date.setHours(hourOfDay);
                date.setMinutes(minute);
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                String time = format.format(date);
                toTime.setText(time);
            }
        });

    }

    @Override
    public void onPeriodSaved(int dialogId, String begin, String end) {
        dismissLoading();
        // Only TYPE_TO ends the screen. begin and end come back as beginTime and endTime for
        // SettingsActivity.onActivityResult. Any other id only dismisses the loading view.
        switch (dialogId) {
            case TYPE_TO:
                Intent data = new Intent();
                data.putExtra("beginTime", begin);
                data.putExtra("endTime", end);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    public void togglePicker(Context context, int action) {
        // At most one picker is visible. Opening one hides the other and resets the other's flag,
        // and a second tap on the same row closes it. Tapping "from" and then "to" hides the from
        // picker, shows the to picker and sets fromSelected back to true.
        switch(action) {
            case TYPE_FROM:
                if (fromSelected) {
                    fromPicker.setVisibility(View.VISIBLE);
                    toPicker.setVisibility(View.GONE);
                    fromSelected = false;
                    toSelected = true;
                } else {
                    fromPicker.setVisibility(View.GONE);
                    fromSelected = true;
                }
                break;
            case TYPE_TO:
                if (toSelected) {
                    fromPicker.setVisibility(View.GONE);
                    toPicker.setVisibility(View.VISIBLE);
                    toSelected = false;
                    fromSelected = true;
                } else {
                    toPicker.setVisibility(View.GONE);
                    toSelected = true;
                }
                break;
        }
    }

    @Override
    public void showTip(int msgId) {
        showToast(msgId);
    }

    @Override
    public void showErrorTip(int msgId, int errorCode) {
        showToast(msgId, errorCode);
    }

    @Override
    public void closePage() {
        // Finishing without setResult returns RESULT_CANCELED with no data, so SettingsActivity
        // keeps its current times.
        finish();
    }

    @Override
    public void savePeriod() {
        // The loading view set here is dismissed in onPeriodSaved or hideProgress. The saved values are
        // the texts currently shown.
        showLoading("", false);
        presenter.savePushTime(fromTime.getText().toString(), toTime.getText().toString());
    }

    @Override
    public void hideProgress() {
        dismissLoading();
    }
}
