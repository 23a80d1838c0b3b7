/*
 * Edits a device's time zone and daylight-saving (summer time) settings, working through a
 * presenter that loads and saves them. The presenter is handed the intent and asked to load the
 * config, and it calls back into showConfig, which fills the time zone row and the summer time
 * switch and records the loaded state in config and summerTimeInitial. Tapping the time zone row
 * opens TimeZoneSelectActivity (request 217), and tapping the summer time range opens
 * SummerTimeActivity (request 218); their results update areaIndex, the range labels and
 * summerTimeMode. Save builds a new DeviceDetail for the presenter's day or week save, while back
 * compares the current state with config and asks before discarding changes.
 */
package com.mm.android.devicemodule.devicemanager.p_timezone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseMvpActivity;
import com.mm.android.devicemodule.devicemanager.contract.TimeZoneContract;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.devicemodule.devicemanager.helper.DeviceNavigator;
import com.mm.android.devicemodule.devicemanager.presenter.TimeZoneConfigPresenter;
import com.mm.android.devicemodule.devicemanager.views.CommonItem;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.DeviceDetail;
import com.mm.android.mobilecommon.utils.CityHelper;
import com.mm.android.mobilecommon.utils.CityHelper.City;
import com.mm.android.mobilecommon.utils.CityHelper.Zone;
import com.mm.android.mobilecommon.utils.CryptoUtils;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class TimeZoneConfigActivity<T extends TimeZoneContract.Presenter> extends PopWindowBaseMvpActivity<T> implements View.OnClickListener, TimeZoneContract.View2, CommonItem.OnCommonSwitchClickListener, CommonTitle.OnTitleClickListener {

    /**
     * Same value as Activity.RESULT_OK, which TimeZoneSelectActivity sets; onActivityResult
     * ignores every other result code, so a cancelled pick changes nothing.
     */
    public static final int RESULT_SUCCESS = -1;

    CommonTitle titleBar;
    CommonItem timeZoneItem, summerTimeItem;
    LinearLayout summerTimeLayout;
    TextView summerTimeFrom, summerTimeTo;
    /**
     * Format of the summer time labels: MODE_DAY holds day times, MODE_WEEK holds week times; it
     * selects the save path and the comparison used by hasSummerTimeChanged.
     */
    public static final int MODE_DAY = 1, MODE_WEEK = 2;
    /**
     * Baseline loaded from the device (or the blank default from initListener): it feeds the
     * labels and the exit check, while saveConfig builds a separate object.
     */
    private DeviceDetail config;
    private int summerTimeMode = MODE_DAY;

    /**
     * Index of the chosen city; it is set from the loaded config, from the selection result, and
     * compared with config's area index on exit.
     */
    private int areaIndex = 0;
    /**
     * Switch state as loaded, so that turning summer time on and off again does not count as a
     * change.
     */
    private boolean summerTimeInitial = false;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_time_zone_config);
    }

    @Override
    public void showConfig(DeviceDetail config) {
        if (config != null) {
            this.config = config;

            // With no stored area, the current index is written into config so the exit check sees
            // no time zone change, and the row stays on "please choose" with save disabled.
            if (TextUtils.isEmpty(config.getAreaIndex())) {
                config.setAreaIndex(String.valueOf(areaIndex));
                resetTimeZone();
            } else {
                // A stored area is a complete time zone, so saving is allowed at once.
                setTitleSaveEnabled(true);
                //对时区进行初次配置
                setCityIndex(Integer.valueOf(config.getAreaIndex()));

                // 根据数据加载夏令时配置
                boolean summerTimeConfig = isSummerTimeConfigValid(config);
                // Applied before the labels are read back, so the range labels are filled from
                // config when the switch turns on.
                applySummerTimeSwitch(summerTimeConfig);
                summerTimeInitial = summerTimeConfig;
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        // findViewById needs the layout that initLayout sets, so that must already have
        // run.
        timeZoneItem = (CommonItem) findViewById(R.id.time_zone_item);
        summerTimeItem = (CommonItem) findViewById(R.id.summer_time_item);
        summerTimeLayout = (LinearLayout) findViewById(R.id.summer_time_layout);
        summerTimeFrom = (TextView) findViewById(R.id.summer_time_from);
        summerTimeTo = (TextView) findViewById(R.id.summer_time_to);

        timeZoneItem.setTitle(R.string.device_manager_time_zone);
        summerTimeItem.setTitle(R.string.device_manager_summer_time);

        timeZoneItem.setOnClickListener(this);
        summerTimeItem.setOnSwitchClickListener(this);
        summerTimeLayout.setOnClickListener(this);

        // 延时获取配置
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isViewAlive()) {
                    presenter.loadTimeZoneConfig();
                }
            }
        }, 100);
    }

    @Override
    public void onTitleClick(int id) {
        switch (id) {
            case 0: // 左侧返回按钮
                checkChangesOnExit();
                break;
            case 2: // 右侧保存按钮
                saveConfig();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initListener() {
        // The presenter reads the intent first, so it knows the device before any load or save is
        // requested.
        presenter.dispatchIntentData(getIntent());
        // Blank baseline used until showConfig replaces it; with area index "0" and empty summer
        // times, leaving early compares against these values.
        config = new DeviceDetail();
        config.setAreaIndex(String.valueOf(areaIndex));
        config.setSummerTimeBegin("");
        config.setSummerTimeEnd("");
    }

    @Override
    protected View createContentView() {
        titleBar = (CommonTitle) findViewById(R.id.title);
        titleBar.setButtons(R.drawable.mobile_common_nav_icon_back, R.drawable.selector_common_title_save, R.string.device_manager_time_zone_config);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    public void resetTimeZone() {
        timeZoneItem.setName(R.string.mobile_common_please_choose);
        setTitleSaveEnabled(false);
    }

    @Override
    public void resetSummerTime() {
        resetTimeZone();
        summerTimeLayout.setVisibility(View.GONE);
        summerTimeItem.setSwitchSelected(false);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is required because both branches read extras from it.
        if (resultCode == RESULT_SUCCESS && data != null) {
            String value;
            City city;
            switch (requestCode) {
                case 217: // 选择时区返回
                    city = (City) data.getSerializableExtra("CITY");
                    // Only the chosen index is kept here; the config itself is built when saving.
                    areaIndex = city.getId();
                    value = CryptoUtils.join("(", city.getTimeZone(), ")", city.getName());
                    timeZoneItem.setName(value);
                    setTitleSaveEnabled(true);
                    break;

                case 218: // 设置夏令时返回
                    String from = data.getStringExtra("SUMMER_TIME_FROM");
                    String to = data.getStringExtra("SUMMER_TIME_TO");
                    // With no type extra this becomes -1, and saveConfig then matches neither mode
                    // and saves nothing.
                    summerTimeMode = data.getIntExtra("SUMMER_TIME_TYPE", -1);
                    summerTimeFrom.setText(from == null ? "" : from);
                    summerTimeTo.setText(to == null ? "" : to);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == timeZoneItem) {
            Bundle bundle = new Bundle();
            // The current index lets the list highlight and scroll to the city already chosen.
            bundle.putInt("AREA_INDEX", areaIndex);
            DeviceNavigator.startActivityForResultWithExtras(this, TimeZoneSelectActivity.class, bundle, 217);
        } else if (v == summerTimeLayout) {
            Bundle bundle = new Bundle();
            bundle.putString("device_id", presenter.getDeviceId());
            // The labels as shown are passed on, so the range screen opens with the current
            // values.
            bundle.putString("SUMMER_TIME_FROM", getDescription());
            bundle.putString("SUMMER_TIME_TO", getSummerToText());
            DeviceNavigator.startActivityForResultWithExtras(this, SummerTimeActivity.class, bundle, 218);
        }
    }

    @Override
    public void onCommonSwitchClick(View v) {
        if (v == summerTimeItem) {
            // Flips the switch; turning it on fills the labels from config only when both are
            // empty, so a range already picked is kept.
            applySummerTimeSwitch(!summerTimeItem.isSwitchSelected());
        }
    }

    private void setCityIndex(int index) {
        this.areaIndex = index;
        City city = CityHelper.getHelper().getCityByIndex(this, index);
        String value = CryptoUtils.join("(", city.getTimeZone(), ")", city.getName());
        timeZoneItem.setName(value);
    }

    /**
     * 对要保存的数据进行处理
     */
    private void saveConfig() {
        DeviceDetail config = new DeviceDetail();

        // Drops the first three characters of the city's time zone string and takes the first zone
        // whose name contains the rest; if none matches, neither time zone nor area index is set
        // on the saved config.
        String timeZone = CityHelper.getHelper().getCityByIndex(this, areaIndex).getTimeZone().substring(3);
        for (Zone zone : CityHelper.getHelper().getZoneList(this)) {
            if (zone.getName().contains(timeZone)) {
                config.setTimeZone(zone.getId());
                config.setAreaIndex("" + areaIndex);
                break;
            }
        }

        String fromTime = getDescription();
        String toTime = getSummerToText();

        // Any mode other than MODE_DAY or MODE_WEEK leaves this method without saving.
        if (summerTimeMode == MODE_DAY) {
            if (summerTimeItem.isSwitchSelected()) {
                // Day labels carry no seconds, so ":00" is appended: "03-01 00:00" becomes "03-01
                // 00:00:00".
                setSummerTimeRange(config, fromTime + ":00", toTime + ":00");

                long startTime = TimeUtils.parseDayTime(fromTime);
                long endTime = TimeUtils.parseDayTime(toTime);
                // 起止时间间隔不能小于等于一小时
                if (Math.abs(endTime - startTime) <= 3600000L) {
                    showToastRes(R.string.device_manager_summer_time_rule);
                    return;
                }
            } else {
                setSummerTimeRange(config, "", "");
            }

            presenter.saveTimeZoneConfigByDay(config);
        } else if (summerTimeMode == MODE_WEEK) {
            if (summerTimeItem.isSwitchSelected()) {
                setSummerTimeRange(config, TimeUtils.toDeviceWeekTime(fromTime), TimeUtils.toDeviceWeekTime(toTime));
                // The week rule check is done by the presenter on the label text, not on the
                // converted device strings.
                if (presenter.isSummerTimeRuleInvalid(fromTime, toTime)) {
                    showToastRes(R.string.device_manager_summer_time_rule);
                    return;
                }
            } else {
                setSummerTimeRange(config, "", "");
            }

            presenter.saveTimeZoneConfigByWeek(config);
        }
    }

    private void applySummerTimeSwitch(boolean active) {
        if (active) {
            summerTimeItem.setSwitchSelected(true);
            summerTimeLayout.setVisibility(View.VISIBLE);

            // Only empty labels are filled, so a range chosen on the summer time screen survives
            // switching off and on again.
            if (TextUtils.isEmpty(getDescription()) && TextUtils.isEmpty(getSummerToText())) {
                if (DeviceConstant.SummerTimeMode.day.name().equalsIgnoreCase(config.getSummerTimeMode())) {
                    summerTimeFrom.setText(stripSeconds(config.getSummerTimeBegin()));
                    summerTimeTo.setText(stripSeconds(config.getSummerTimeEnd()));
                    summerTimeMode = MODE_DAY;
                } else if (DeviceConstant.SummerTimeMode.week.name().equalsIgnoreCase(config.getSummerTimeMode())) {
                    summerTimeFrom.setText(TimeUtils.toDisplayWeekTime(config.getWeekSummerTimeBegin()));
                    summerTimeTo.setText(TimeUtils.toDisplayWeekTime(config.getWeekSummerTimeEnd()));
                    summerTimeMode = MODE_WEEK;
                } else {
                    // With no recognised mode, the plain begin and end fields are used if both are
                    // non-empty, and are taken as day times.
                    if (!"".equals(config.getSummerTimeBegin()) && !"".equals(config.getSummerTimeEnd())) {
                        summerTimeFrom.setText(toDisplayTime(config.getSummerTimeBegin()));
                        summerTimeTo.setText(toDisplayTime(config.getSummerTimeEnd()));
                        summerTimeMode = MODE_DAY;
                    } else {
                        // Fallback range for a device with no usable values: 1 March to 1
                        // November, at midnight.
                        summerTimeFrom.setText("03-01 00:00");
                        summerTimeTo.setText("11-01 00:00");
                        summerTimeMode = MODE_DAY;
                    }
                }
            }
        } else {
            summerTimeItem.setSwitchSelected(false);
            summerTimeLayout.setVisibility(View.GONE);
        }
    }

    private String getDescription() {
        return summerTimeFrom.getText() == null ? "" : summerTimeFrom.getText().toString();
    }

    private String getSummerToText() {
        return summerTimeTo.getText() == null ? "" : summerTimeTo.getText().toString();
    }

    /**
     * 判断夏令时的配置是否有效
     */
    private boolean isSummerTimeConfigValid(DeviceDetail config) {
        // 若获得的信息为空，则夏令时配置无效
        if (config == null)
            return false;

        // 若没有说明夏令时类型，则当两个时间参数都不为空的时候，才表示夏令时配置有效；否则即使配置信息里面有其他参数，也认为配置无效
        if (TextUtils.isEmpty(config.getSummerTimeMode())) {
            // With no mode, both plain begin and end must be non-empty; one missing makes the
            // whole setting invalid.
            return (!TextUtils.isEmpty(config.getSummerTimeBegin()) && !TextUtils.isEmpty(config.getSummerTimeEnd()));
        } else {
            if (DeviceConstant.SummerTimeMode.day.name().equalsIgnoreCase(config.getSummerTimeMode())) {
                return !TextUtils.isEmpty(config.getSummerTimeBegin()) && !TextUtils.isEmpty(config.getSummerTimeEnd());
            } else if (DeviceConstant.SummerTimeMode.week.name().equalsIgnoreCase(config.getSummerTimeMode())) {
                return (!TextUtils.isEmpty(config.getWeekSummerTimeBegin()) && !TextUtils.isEmpty(config.getWeekSummerTimeEnd()));
            } else if (DeviceConstant.SummerTimeMode.none.name().equalsIgnoreCase(config.getSummerTimeMode())) {
                return false;
            }
        }
        // A mode that is not day, week or none also counts as invalid.
        return false;
    }

    /**
     * 移除秒位信息
     *
     * @param time 设备返回的带有秒数的时间
     * @return 省略秒数的时间
     */
    private String stripSeconds(String time) {
        if (TextUtils.isEmpty(time)) return "";
        // Cuts at the last colon: "03-01 02:00:00" gives "03-01 02:00"; a string with no colon
        // cuts at 0 and gives "".
        int index = time.contains(":") ? time.lastIndexOf(":") : 0;
        return time.substring(0, index);
    }

    private void setSummerTimeRange(DeviceDetail config, String start, String end) {
        config.setSummerTimeBegin(start);
        config.setSummerTimeEnd(end);
    }

    private String toDisplayTime(String timeStr) {
        String[] timeData = null;
        if (!TextUtils.isEmpty(timeStr)) {
            timeData = timeStr.split("-");
        }
        // Needs four dash-separated parts: "03-01-02-00" becomes "03-01 02:00"; with fewer, the
        // result is "".
        if (timeData != null && timeData.length >= 4) {
            return timeData[0] + "-" + timeData[1] + " " + timeData[2] + ":" + timeData[3];
        } else {
            return "";
        }
    }

    private void showGiveUpDialog() {
        CommonDialog commonDialog = new CommonDialog.Builder(this)
                .setMessage(R.string.device_manager_giveup_change_tip)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_confirm, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, int which, boolean closeIfNeed) {
                        closePage();
                    }
                })
                .build();
        commonDialog.show(getSupportFragmentManager(), commonDialog.getClass().getName());
    }

    private void checkChangesOnExit() {
        // Any one of three tests counts as a change: a different area index, a switch state unlike
        // the loaded one, or, while the switch is on, edited times.
        boolean changed = !String.valueOf(areaIndex).equalsIgnoreCase(config.getAreaIndex()) // 时区是否变化
                || summerTimeInitial != summerTimeItem.isSwitchSelected()         // 夏令时开关状态是否改变
                || (summerTimeItem.isSwitchSelected() && hasSummerTimeChanged()); // 夏令时的时间是否被修改。开关保持打开的状态下，时间被改动，则算作改动了

        if (changed) {
            showGiveUpDialog();
        } else {
            closePage();
        }
    }

    private boolean hasSummerTimeChanged() {
        boolean changed = false;
        if (summerTimeMode == MODE_DAY) {
            // Labels are compared with config's values converted to the same shown form, ignoring
            // case; a mode other than day or week reports no change.
            changed = !getDescription().equalsIgnoreCase(toShownDayTime(config.getSummerTimeBegin()))
                    || !getSummerToText().equalsIgnoreCase(toShownDayTime(config.getSummerTimeEnd()));
        } else if (summerTimeMode == MODE_WEEK) {
            changed = !getDescription().equalsIgnoreCase(TimeUtils.toDisplayWeekTime(config.getWeekSummerTimeBegin()))
                    || !getSummerToText().equalsIgnoreCase(TimeUtils.toDisplayWeekTime(config.getWeekSummerTimeEnd()));
        }
        return changed;
    }

    private String toShownDayTime(String time) {
        // A config in day mode stores seconds that must be removed; otherwise the begin and end
        // values are taken as dash-separated and reformatted.
        return DeviceConstant.SummerTimeMode.day.name().equalsIgnoreCase(config.getSummerTimeMode())
                ? stripSeconds(time) : toDisplayTime(time);
    }

    private void setTitleSaveEnabled(boolean enabled) {
        // 2 为右侧保存按钮
        titleBar.setButtonEnabled(enabled, 2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            checkChangesOnExit();
            // Returning true consumes the back key, so the page only closes through closePage,
            // directly or after the confirm dialog.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        // The presenter gets this activity as its view, and its callbacks such as showConfig and
        // closePage return here.
        this.presenter = (T) new TimeZoneConfigPresenter<>(this);
    }
}
