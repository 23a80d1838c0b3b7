/*
 * Shows and edits a device's time zone and daylight saving range. onCreate binds the views and
 * initData reads the "devSN" serial. It then wires every click to a TimeZonePresenter and asks it
 * to load either the plain time zone or the summer time config. The presenter receives this
 * activity as its view, so it can reach showConfig, setVisible, openPage, save and confirmExit.
 * timeZoneConfig holds the loaded values rewritten into display form, and confirmExit compares the
 * screen against it. summerTimeType picks which presenter save call save makes. Picker results
 * come back through onActivityResult under request codes 150 (city) and 151 (summer time range).
 */
package com.mm.android.olddevicemodule.view;


import com.mm.android.olddevicemodule.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.common.util.StatisticsReporter;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceDbManager;
import com.mm.android.mobilecommon.entity.DeviceDetail;
import com.mm.android.mobilecommon.utils.CityHelper;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.olddevicemodule.base.DeviceBaseActivity;
import com.mm.android.olddevicemodule.presenter.TimeZonePresenter;
import com.mm.android.olddevicemodule.share.helper.DeviceHelper;
import com.mm.android.olddevicemodule.share.helper.FormatUtils;
import com.mm.android.olddevicemodule.share.views.title.DeviceCommonTitle;
import com.mm.android.olddevicemodule.view.callback.SetupStepView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeZoneConfigActivity extends DeviceBaseActivity implements SetupStepView {

    private DeviceCommonTitle titleBar;
    private LinearLayout timeZoneLayout;
    private TextView timeZoneUtcText;
    private ImageView summerTimeSwitch;
    private LinearLayout summerTimeSelectLayout;
    private TextView startTimeText;
    private TextView endTimeText;

    private TimeZonePresenter presenter;
    private String deviceSerial;
    private Device device;

    /**
     * 1 means a date-based rule saved with saveTimeZone, and 2 a week-based rule saved with
     * saveSummerTimeDate. save stores nothing for any other value, such as the -1 default from
     * onActivityResult.
     */
    private int summerTimeType = 1;
    /**
     * Index of the chosen city for CityHelper.getCityByIndex. It starts at 0 and is replaced from
     * the loaded sn in showConfig or from the picker in onActivityResult. save sends it back as
     * sn.
     */
    private int areaIndex = 0;

    /**
     * Baseline for change detection. It is first an empty placeholder from onCreate, then the
     * loaded config, whose begin/end fields showConfig rewrites into display text.
     */
    private DeviceDetail timeZoneConfig;
    /**
     * Whether summer time was on in the loaded config. confirmExit compares it with the switch
     * state to detect a toggle.
     */
    private boolean summerTimeEnabled = false;

    private void bindViews() {
        titleBar = (DeviceCommonTitle) findViewById(R.id.device_settings_timezone__title);
        timeZoneLayout = (LinearLayout) findViewById(R.id.device_settings_time_zone);
        timeZoneUtcText = (TextView) findViewById(R.id.device_settings_timezone_utc);
        summerTimeSwitch = (ImageView) findViewById(R.id.summer_time_switch);
        summerTimeSelectLayout = (LinearLayout) findViewById(R.id.summer_time_select);
        startTimeText = (TextView) findViewById(R.id.date_time_from);
        endTimeText = (TextView) findViewById(R.id.date_time_to);
    }

    private void initData() {
        deviceSerial = getIntent().getStringExtra("devSN");
        device = DeviceDbManager.getInstance().getDevice(deviceSerial);
        titleBar.setRightIcon(R.drawable.common_save_selector);
        presenter = new TimeZonePresenter(this, this, deviceSerial);
        titleBar.setRightListener(presenter);
        timeZoneLayout.setOnClickListener(presenter);
        titleBar.setLeftListener(presenter);
        summerTimeSwitch.setOnClickListener(presenter);
        summerTimeSelectLayout.setOnClickListener(presenter);

        // By operator precedence this is: no device record, or no ability string, or neither
        // "WeekSummerTime" nor "DaySummerTime" in it. Only a device naming one of those abilities
        // loads the summer time config.
        if (device == null || device.getAbiStr() == null || !device.getAbiStr().contains(
                "WeekSummerTime") && !device.getAbiStr().contains("DaySummerTime")) {
            presenter.loadTimeZone(deviceSerial);
        } else {
            presenter.loadSummerTime(deviceSerial);
        }
    }


    private String getStartTimeText() {
        return startTimeText.getText() == null ? "" : startTimeText.getText().toString();
    }

    private String getEndTimeText() {
        return endTimeText.getText() == null ? "" : endTimeText.getText().toString();
    }

    /**
     * DeviceDetail has no dedicated rule fields, so the begin and end times travel in userName and
     * password. showConfig, setVisible and confirmExit read them from the same fields.
     */
    private void setSummerTimeRule(DeviceDetail channel, String beginTime, String endTime) {
        channel.setUserName(beginTime);
        channel.setPassword(endTime);
    }

    private void setTimeRangeText(String begin, String end) {
        startTimeText.setText(begin);
        endTimeText.setText(end);
    }

    /**
     * Disables save until a city is known. onActivityResult re-enables it after a pick, and
     * showConfig re-enables it when a city index is loaded.
     */
    private void resetTimeZone() {
        timeZoneUtcText.setText(getResources().getString(R.string.common_please_choose));
        titleBar.setRightEnable(false);
    }

    @Override
    public void openPage(Context context, int requestCode) {
        // Both pages are opened with the current state, so the picker can preselect it. Their
        // results arrive in onActivityResult under the same request code.
        switch (requestCode) {
            case 150:
                //带着当前数据到选择时区页
                startActivityForResult(new Intent(this, SelectTimeZoneActivity.class).putExtra
                        ("AreaIndex", areaIndex), 150);
                break;
            case 151:
                DeviceHelper.startSummerTime(this, getStartTimeText(), getEndTimeText(),
                        151, deviceSerial);
                break;

            default:
                break;
        }
    }

    @Override
    public void showConfig(DeviceDetail entity) {
        timeZoneConfig = entity;
        // An empty sn means no city index is stored on the device, so the screen falls back to the
        // "please choose" state.
        if (TextUtils.isEmpty(entity.getSn())) {
            resetTimeZone();// 重置状态
        } else {
            // sn carries the city index as decimal text; for example "12" gives areaIndex 12.
            areaIndex = Integer.valueOf(entity.getSn());
            titleBar.setRightEnable(true);

            CityHelper.City city = CityHelper.getHelper().getCityByIndex(this, areaIndex);
            timeZoneUtcText.setText(
                    FormatUtils.concat("(", city.getTimeZone(), ")", city.getName()));
            // Summer time counts as on only when isConfigComplete finds both ends for the rule
            // kind. setVisible runs before the rewrite below, so it formats the raw values itself.
            boolean isVisible = isConfigComplete(timeZoneConfig);
            setVisible(isVisible);
            summerTimeEnabled = isVisible;
            // Stored times are rewritten into the display format ("MM-dd HH:mm" or week text).
            // That way confirmExit's text comparison treats an untouched screen as unchanged.
            if (isVisible) {
                if ("week".equalsIgnoreCase(timeZoneConfig.getAddress())) {
                    timeZoneConfig.setUserName(TimeUtils.toDisplayWeekTime(timeZoneConfig.getPort()));
                    timeZoneConfig.setPassword(TimeUtils.toDisplayWeekTime(timeZoneConfig.getRemark()));
                } else if ("day".equalsIgnoreCase(timeZoneConfig.getAddress())) {
                    timeZoneConfig.setUserName(stripSeconds(timeZoneConfig.getUserName()));
                    timeZoneConfig.setPassword(stripSeconds(timeZoneConfig.getPassword()));
                } else {
                    timeZoneConfig.setUserName(formatSummerTime(timeZoneConfig.getUserName()));
                    timeZoneConfig.setPassword(formatSummerTime(timeZoneConfig.getPassword()));
                }
            }
        }
    }

    @Override
    public void setVisible(boolean isVisible) {
        summerTimeSwitch.setSelected(isVisible);
        if (isVisible) {
            summerTimeSelectLayout.setVisibility(View.VISIBLE);

            String beginTime = timeZoneConfig.getUserName();
            String endTime = timeZoneConfig.getPassword();
            String address = timeZoneConfig.getAddress();
            // The range is filled only while both texts are empty. A range the user already picked
            // is kept when the switch is toggled off and on again.
            if (TextUtils.isEmpty(getStartTimeText()) && TextUtils.isEmpty(getEndTimeText())) {

                if ("day".equalsIgnoreCase(address)) {
                    // Day rules drop the seconds; for example "03-01 02:00:00" is shown as "03-01
                    // 02:00".
                    setTimeRangeText(stripSeconds(beginTime), stripSeconds(endTime));
                    summerTimeType = 1;
                    StatisticsReporter.reportEvent(this, "devSettingOpenDaylightSaveTime");
                } else if ("week".equalsIgnoreCase(address)) {
                    setTimeRangeText(TimeUtils.toDisplayWeekTime(timeZoneConfig.getPort()),
                            TimeUtils.toDisplayWeekTime(timeZoneConfig.getRemark()));
                    summerTimeType = 2;
                    StatisticsReporter.reportEvent(this, "devSettingOpenDaylightSaveTime");
                } else if (("").equals(beginTime) || ("").equals(endTime)) {
                    setTimeRangeText("03-01 00:00", "11-01 00:00");
                    summerTimeType = 1;
                } else {
                    setTimeRangeText(formatSummerTime(beginTime), formatSummerTime(endTime));
                    summerTimeType = 1;
                    StatisticsReporter.reportEvent(this, "devSettingOpenDaylightSaveTime");
                }
            }
        } else {
            summerTimeSelectLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingMessage(String text, boolean cancelable) {
        showLoadingWithMessage(text, cancelable);
    }

    @Override
    public void showErrorCode(int resId, int code) {
        showErrorTip(resId, code);
    }

    @Override
    public boolean isSummerTimeOn() {
        return summerTimeSwitch.isSelected();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void clearTimeZone() {
        resetTimeZone();
        summerTimeSelectLayout.setVisibility(View.GONE);
        summerTimeSwitch.setSelected(false);
    }

    @Override
    public void confirmExit() {
        // A dialog is needed if any of these hold: the city index no longer matches the loaded sn,
        // the switch differs from the loaded state, or the switch is on and either shown time
        // differs (ignoring case) from the stored display text. For example, loaded sn "5" with
        // city 7 picked compares "7" with "5" and shows the dialog.
        boolean needPop = !String.valueOf(areaIndex).equalsIgnoreCase(timeZoneConfig.getSn())
                || summerTimeEnabled != summerTimeSwitch.isSelected() || summerTimeSwitch.isSelected() && (
                !getStartTimeText().equalsIgnoreCase(timeZoneConfig.getUserName())
                        || !getEndTimeText().equalsIgnoreCase(timeZoneConfig.getPassword()));
        if (!needPop) {
            finish();
            return;
        }
        DeviceSettingExitDialog popDialog = new DeviceSettingExitDialog();
        Bundle bundle = new Bundle();
        bundle.putString("Flag", "TimeZone");
        popDialog.setArguments(bundle);
        popDialog.show(getFragmentManager(), "");
    }

    @Override
    public void save() {
        DeviceDetail deviceDetailInfo = new DeviceDetail();
        // The first three characters of the city's time zone text are dropped, and the first zone
        // whose name contains the rest supplies channelNo and sn. If no zone matches, both stay
        // unset on the request.
        String zoneStr = CityHelper.getHelper().getCityByIndex(this, areaIndex).getTimeZone().substring(3);
        for (CityHelper.Zone zone : CityHelper.getHelper().getZoneList(this)) {
            if (zone.getName().contains(zoneStr)) {
                deviceDetailInfo.setChannelNo(zone.getId());
                deviceDetailInfo.setSn(areaIndex + "");
                break;
            }
        }
        String begin = getStartTimeText();
        String end = getEndTimeText();
        if (summerTimeType == 1) {
            if (isSummerTimeOn()) {

                setSummerTimeRule(deviceDetailInfo, begin, end);
                // Both ends are converted to milliseconds and compared in either direction. For
                // example, 03-01 00:00 and 03-01 01:00 differ by exactly 3600000, so the toast
                // shows and nothing is sent.
                long bi = TimeUtils.toMillis(begin);
                long ei = TimeUtils.toMillis(end);
                // 按小时
                long diffHours = Math.abs(ei - bi);
                if (diffHours <= 3600000L) {
                    Toast.makeText(this, R.string.device_settings_summertime_rule, Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                // Turning summer time off is sent as an empty begin and end rather than omitted.
                setSummerTimeRule(deviceDetailInfo, "", "");
            }
            presenter.saveTimeZone(deviceSerial, deviceDetailInfo);
        } else if (2 == summerTimeType) {
            if (isSummerTimeOn()) {
                // The device receives the week format from toWeekTime, while the length check
                // below works on the display text.
                setSummerTimeRule(deviceDetailInfo, TimeUtils.toWeekTime(begin),
                        TimeUtils.toWeekTime(end));
                // isDstRangeValid returns true when the range is under one hour, and that result
                // aborts the save.
                if (isDstRangeValid(begin, end)) {
                    showTip(R.string.device_settings_summertime_rule);

                    return;
                }
            } else {
                setSummerTimeRule(deviceDetailInfo, "", "");
            }
            presenter.saveSummerTimeDate(deviceSerial, deviceDetailInfo);
        }
    }

    /**
     * An empty address or "day" needs non-empty userName and password, and "week" needs port and
     * remark. A null config, "none" or any other address gives false.
     */
    private boolean isConfigComplete(DeviceDetail timeZoneConfig) {
        if (timeZoneConfig != null) {
            if (TextUtils.isEmpty(timeZoneConfig.getAddress())) {
                if (TextUtils.isEmpty(timeZoneConfig.getUserName()) || TextUtils.isEmpty(timeZoneConfig.getPassword())) {
                    return false;
                }
                return true;
            } else if ("day".equalsIgnoreCase(timeZoneConfig.getAddress())) {
                if (TextUtils.isEmpty(timeZoneConfig.getUserName()) || TextUtils.isEmpty(timeZoneConfig.getPassword())) {
                    return false;
                }
                return true;
            } else if ("week".equalsIgnoreCase(timeZoneConfig.getAddress())) {
                if (TextUtils.isEmpty(timeZoneConfig.getPort()) || TextUtils.isEmpty(timeZoneConfig.getRemark())) {
                    return false;
                }
                return true;
            } else if ("none".equalsIgnoreCase(timeZoneConfig.getAddress())) {
                return false;
            }
        }
        return false;
    }

    /**
     * Two source layouts are accepted and both come out as "MM-dd HH:mm". For example,
     * "03-08-02-00-00" becomes "03-08 02:00". Text that parses as neither is returned unchanged.
     */
    private String formatSummerTime(String sourceTime) {
        String formatTime = sourceTime;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-HH-mm-ss");
        Date date;
        try {
            date = simpleDateFormat.parse(sourceTime);
        } catch (Exception e) {
            simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
            try {
                date = simpleDateFormat.parse(sourceTime);
            } catch (ParseException e1) {
                e1.printStackTrace();
                return formatTime;
            }
        }
        formatTime = new SimpleDateFormat("MM-dd HH:mm").format(date);
        return formatTime;
    }

    /**
     * Cuts at the last colon, so "03-01 02:00:00" becomes "03-01 02:00". Null or empty gives "".
     * Text without any colon also gives "", because endIndex stays 0.
     */
    private String stripSeconds(String timeString) {
        String processedStr = "";
        if (!TextUtils.isEmpty(timeString)) {
            int endIndex = 0;
            if (timeString.contains(":")) {
                endIndex = timeString.lastIndexOf(":");
            }
            processedStr = timeString.substring(0, endIndex);
        }
        return processedStr;
    }

    /**
     * Both values must hold a space; the first two space-separated tokens are the date and the
     * time. Without a space in either value the result is false, so save goes ahead.
     */
    private boolean isDstRangeValid(String begin, String end) {
        if (begin.contains(" ") && end.contains(" ")) {
            String beginDate = begin.split(" ")[0];
            String beginHms = begin.split(" ")[1];

            String endDate = end.split(" ")[0];
            String endHms = end.split(" ")[1];

            if (beginDate.equals(endDate)) {
                int bi = toSeconds(beginHms);
                int ei = toSeconds(endHms);

                // 按小时
                int diffHours = Math.abs(ei - bi) / 3600;
                if (diffHours >= 1) {
                    return false;
                } else {
                    return true;
                }
            } else if (isDstSwitchValid(beginDate, endDate, beginHms, endHms)) {
                return true;
            }
            return false;
        }
        return false;
    }

    private boolean isDstSwitchValid(String beginDate, String endDate, String beginHms,
                                     String endHms) {
        // Used when the two dates differ, to catch a short range crossing midnight into the next
        // date. The dashes are removed and each date is read as an integer.
        if (beginDate.contains("-") && endDate.contains("-") && beginHms.contains(":") && endHms.contains(":")) {
            // A trailing "0" in endDate, and only that one, becomes "7".
            if (endDate.endsWith("0")) {
                endDate = endDate.substring(0, endDate.length() - 1) + "7";
            }
            int bd = Integer.valueOf(beginDate.replace("-", ""));
            int ed = Integer.valueOf(endDate.replace("-", ""));

            // Only dates exactly one apart are checked further. For example, "1-6" and "1-0"
            // become 16 and 17 after the rewrite above; any other gap returns false.
            if (ed - bd == 1) {
                int bi = toSeconds(beginHms);
                int ei = toSeconds(endHms);
                // For example, 23:30:00 (84600 s) and 00:20:00 (1200 s) give
                // (86400-84600+1200)/3600 = 0, so the result is true.
                int diffHours = (24 * 3600 - bi + ei) / 3600;
                if (diffHours >= 1) {
                    return false;
                } else {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Expects three colon-separated parts. For example, "01:30:15" gives 3600 + 1800 + 15 = 5415.
     * Text without a colon gives 0.
     */
    private int toSeconds(String raw) {
        int result = 0;
        if (raw.contains(":")) {
            String[] array = raw.split(":");

            result = Integer.valueOf(array[0]) * 60 * 60 + Integer.valueOf(array[1]) * 60 + Integer.valueOf(array[2]);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED is ignored. Every other result expects non-null intent
        // data.
        if (resultCode != RESULT_CANCELED)
            switch (requestCode) {
                // The picked city's id becomes the new areaIndex, and save is enabled because a
                // city is now chosen.
                case 150:
                    CityHelper.City city = (CityHelper.City) data.getSerializableExtra("city");
                    areaIndex = city.getId();
                    timeZoneUtcText.setText(FormatUtils.concat("(", city.getTimeZone(), ")", city.getName()));
                    titleBar.setRightEnable(true);
                    break;
                case 151:
                    String begin = data.getStringExtra("beginSumTime");
                    String end = data.getStringExtra("endSumTime");
                    // The range editor reports which rule kind the user chose, so save knows which
                    // presenter call to make.
                    summerTimeType = data.getIntExtra("setTimeByType", -1);
                    // Missing times are shown as empty text rather than "null".
                    startTimeText.setText(begin == null ? "" : begin);
                    endTimeText.setText(end == null ? "" : end);
                    break;
                default:
                    break;
            }
    }

    @Override
    public void onBackPressed() {
        // Routed through confirmExit so unsaved changes raise the exit dialog.
        confirmExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base activity already has its content
        // view.
        setContentView(R.layout.activity_device_setting_time_zone);
        super.onCreate(savedInstanceState);
        // 加载视图
        bindViews();
        // 初始化数据
        initData();

        // Baseline set after initData so that confirmExit never dereferences null before showConfig runs.
        // areaIndex is still 0 here, so sn is "0".
        timeZoneConfig = new DeviceDetail();
        timeZoneConfig.setSn(String.valueOf(areaIndex));
        timeZoneConfig.setUserName("");
        timeZoneConfig.setPassword("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released when the screen is destroyed.
        presenter.release();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean result;
        // Back goes through confirmExit so unsaved changes prompt the dialog.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            confirmExit();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
