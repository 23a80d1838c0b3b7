/*
 * Edits a device's summer-time window as either a date-based or a week-based rule. initListener
 * reads the current start, end and device id from the intent and finishes if any is missing;
 * restoreTimes and updateAbilityVisibility rely on those values having been read. Tapping a type
 * row switches the rule and refills the fields. Tapping the start or end row prepares a picker
 * whose result is written back through updateTime. Pressing back always returns the two texts and
 * the chosen type as RESULT_OK.
 */
package com.mm.android.devicemodule.devicemanager.p_timezone;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseMvpActivity;
import com.mm.android.devicemodule.devicemanager.views.DatePickerDialog;
import com.mm.android.devicemodule.devicemanager.views.WeekPickerDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class SummerTimeActivity extends PopWindowBaseMvpActivity implements View.OnClickListener, CommonTitle
		.OnTitleClickListener {

	// 按日期类型
	public static final int DATE_TYPE = 1;
	// 按星期类型
	public static final int WEEK_TYPE = 2;
	// 选中的夏令时类型，-1无选中,1-日期，2-星期
	int summerTimeType = -1;
	// title栏
	CommonTitle titleBar;
	// 可调整日期
	RelativeLayout dateLayout;
	// 可调整星期
	RelativeLayout weekLayout;
	// 选中标志
	ImageView dateCheck;
	ImageView weekCheck;

	// 夏令时调整前
	RelativeLayout fromLayout;
	// 夏令时调整后
	RelativeLayout toLayout;

	TextView fromText;
	TextView toText;

	String fromArg;
	String toArg;
	/**
	 * Type that the incoming values were written in, set only by applyType. switchType uses it to
	 * decide whether to restore the original values or fill in defaults, while summerTimeType
	 * holds the current choice.
	 */
	int selectedType;

	private DatePickerDialog datePicker;
	private WeekPickerDialog weekPicker;

	private String deviceId;

	/**
	 * Here `type` selects the field, not the rule: DATE_TYPE writes the start text and WEEK_TYPE
	 * writes the end text. Empty or null results are ignored.
	 */
	private void updateTime(final int type, String time) {
		if (!TextUtils.isEmpty(time)) {
			if (type == DATE_TYPE) {
				fromText.setText(time);
			} else if (type == WEEK_TYPE) {
				toText.setText(time);
			}
		}
	}

	private void applyType(int type) {
		if (DATE_TYPE == type) {
			dateCheck.setVisibility(View.VISIBLE);
			weekCheck.setVisibility(View.GONE);
			summerTimeType = DATE_TYPE;
			selectedType = DATE_TYPE;
		} else if (WEEK_TYPE == type) {
			weekCheck.setVisibility(View.VISIBLE);
			dateCheck.setVisibility(View.GONE);
			summerTimeType = WEEK_TYPE;
			selectedType = WEEK_TYPE;
		} else {
			weekCheck.setVisibility(View.GONE);
			dateCheck.setVisibility(View.GONE);
		}
	}

	/**
	 * summerTimeType picks the dialog kind, and `type` picks which field seeds it and which title
	 * it gets. When no rule is chosen (-1), nothing is built. An already showing dialog is
	 * dismissed before it is replaced.
	 */
	private void showPicker(final int type) {
		if (summerTimeType == DATE_TYPE) {
			if (datePicker != null && datePicker.isShowing()) {
				datePicker.dismiss();
				datePicker = null;
			}
			datePicker = new DatePickerDialog(SummerTimeActivity.this, type == DATE_TYPE ? getFromText() : getToText());
			datePicker.setTitle(type == DATE_TYPE ? R.string.device_manager_start_time : R.string.mobile_common_end_time);
			datePicker.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {

				@Override
				public void onSelected(String time) {
					updateTime(type, time);
				}
			});

		} else if (summerTimeType == WEEK_TYPE) {
			if (weekPicker != null && weekPicker.isShowing()) {
				weekPicker.dismiss();
				weekPicker = null;
			}
			weekPicker = new WeekPickerDialog(SummerTimeActivity.this, type == DATE_TYPE ? getFromText() : getToText());
			weekPicker.setTitle(type == DATE_TYPE ? R.string.device_manager_start_time : R.string.mobile_common_end_time);
			weekPicker.setOnWeekSelectedListener(new WeekPickerDialog.OnWeekSelectedListener() {

				@Override
				public void onSelected(String time) {
					updateTime(type, time);
				}
			});
		}
	}

	private void restoreTimes() {
		if (fromArg != null && toArg != null) {
			fromText.setText(fromArg);
			toText.setText(toArg);
			// The rule is inferred from the text. "03-01 00:00" paired with "11-01 00:00" gives
			// date; "Mar 2nd Sun 00:00" has no '-' and gives week. If only one value contains '-',
			// week is chosen.
			if (fromArg.contains("-") && toArg.contains("-")) {
				applyType(DATE_TYPE);
			} else {
				applyType(WEEK_TYPE);
			}
		} else {
			// Without both values, neither check mark shows and summerTimeType stays -1.
			applyType(-1);
		}
	}

	private void switchType(int type) {
		if (datePicker != null && datePicker.isShowing()) {
			datePicker.dismiss();
			datePicker = null;
		}
		if (weekPicker != null && weekPicker.isShowing()) {
			weekPicker.dismiss();
			weekPicker = null;
		}
		// The returned type changes here, but selectedType does not.
		summerTimeType = type;
		if (type == DATE_TYPE) {
			dateCheck.setVisibility(View.VISIBLE);
			weekCheck.setVisibility(View.GONE);
			// Returning to the type the page opened with restores the original arguments, which
			// drops any edits made since. Switching to the other type loads fixed defaults
			// instead, for example "03-01 00:00" to "11-01 00:00" for date.
			if (selectedType == DATE_TYPE) {
				fromText.setText(fromArg);
				toText.setText(toArg);
			} else {
				fromText.setText("03-01 00:00");
				toText.setText("11-01 00:00");
			}

		} else if (type == WEEK_TYPE) {
			dateCheck.setVisibility(View.GONE);
			weekCheck.setVisibility(View.VISIBLE);
			if (selectedType == WEEK_TYPE) {
				fromText.setText(fromArg);
				toText.setText(toArg);
			} else {
				fromText.setText("Mar 2nd Sun 00:00");
				toText.setText("Nov 1st Sun 00:00");
			}
		}
	}

	private void updateAbilityVisibility() {
		// Reads the device from the cache; when it is not cached, row visibility stays as the
		// layout defines it.
		DHDevice device = ProviderFactory.getDeviceCacheManager().getDevice(deviceId);
		if (device != null) {
			// Each row is shown only if the device has its ability. If the device is not cached,
			// visibility is left as the layout sets it.
			if (device.hasAbility("DaySummerTime") || device.hasAbility("WeekSummerTime")) {
				dateLayout.setVisibility(device.hasAbility("DaySummerTime") ? View.VISIBLE : View.GONE);
				weekLayout.setVisibility(device.hasAbility("WeekSummerTime") ? View.VISIBLE : View.GONE);
			} else {
				dateLayout.setVisibility(View.GONE);
				weekLayout.setVisibility(View.GONE);
			}

		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_summer_time);
	}

	@Override
	protected void initViews() {
		super.initViews();
		dateLayout = (RelativeLayout) findViewById(R.id.summer_time_date_rl);
		weekLayout = (RelativeLayout) findViewById(R.id.summer_time_week_rl);
		dateCheck = (ImageView) findViewById(R.id.summer_time_date_iv);
		weekCheck = (ImageView) findViewById(R.id.summer_week_date_iv);
		fromLayout = (RelativeLayout) findViewById(R.id.summer_time_from_rl);
		toLayout = (RelativeLayout) findViewById(R.id.summer_time_to_rl);
		fromText = (TextView) findViewById(R.id.summer_time_from_time);
		toText = (TextView) findViewById(R.id.summer_time_to_time);
		dateLayout.setOnClickListener(this);
		weekLayout.setOnClickListener(this);
		fromLayout.setOnClickListener(this);
		toLayout.setOnClickListener(this);
		restoreTimes();
		updateAbilityVisibility();
	}

	public void onDialogResult(int which) {
		// Only result 0 returns the values; other results leave the page open.
		if (which == 0) {
			getDescription();
		}
	}

	@Override
	protected void initListener() {
		fromArg = getIntent().getStringExtra("SUMMER_TIME_FROM");
		toArg = getIntent().getStringExtra("SUMMER_TIME_TO");
		deviceId = getIntent().getStringExtra("device_id");
		// finish() only schedules closing and does not stop the remaining setup, so later steps
		// may still run with null values.
		if (fromArg == null || toArg == null || deviceId == null) {
			finish();
		}
	}

	@Override
	protected View createContentView() {
		titleBar = (CommonTitle) findViewById(R.id.title);
		titleBar.initTitle(R.drawable.mobile_common_nav_icon_back, 0, R.string.device_manager_summer_time);
		titleBar.setOnTitleClickListener(this);
		// The title bar is both configured here and returned as the content view.
		return titleBar;
	}

	@Override
	public void onClick(View view) {
		// The start row passes DATE_TYPE and the end row passes WEEK_TYPE as field selectors; the
		// rule itself comes from summerTimeType.
		if (view == fromLayout) {
			showPicker(DATE_TYPE);
		} else if (view == toLayout) {
			showPicker(WEEK_TYPE);
		} else if (view == dateLayout) {
			switchType(DATE_TYPE);
		} else if (view == weekLayout) {
			switchType(WEEK_TYPE);
		}
	}

	private String getFromText() {
		// A null text is returned as "", so the result extras never carry null strings.
		return fromText.getText() == null ? "" : fromText.getText().toString();
	}

	private String getToText() {
		return toText.getText() == null ? "" : toText.getText().toString();
	}

	private void getDescription() {
		Intent it = new Intent();
		it.putExtra("SUMMER_TIME_FROM", getFromText());
		it.putExtra("SUMMER_TIME_TO", getToText());
		// This can be -1 when no rule was chosen or restored.
		it.putExtra("SUMMER_TIME_TYPE", summerTimeType);
		setResult(RESULT_OK, it);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		// Back never cancels the screen. It always saves the current values and returns true, so
		// the default back handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getDescription();
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
}
