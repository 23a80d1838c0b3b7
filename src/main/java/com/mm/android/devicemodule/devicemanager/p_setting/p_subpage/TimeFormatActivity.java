/*
 * Date-format setting for one device. onCreate binds the views, then reads the "device_id" extra.
 * Only with a non-empty id does it fill formatList, make the row clickable and ask the device
 * provider for the current format. Tapping the row opens a wheel picker positioned at the shown
 * format, and confirming sends the chosen string to the provider. Load and save each keep one
 * BaseHandler; an earlier handler is cancelled before each new request, and both are cancelled in
 * onDestroy.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerDialog;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.Arrays;

public class TimeFormatActivity extends BaseFragmentActivity implements View.OnClickListener, CommonTitle.OnTitleClickListener {
    private String deviceId;

    /**
     * Picker entries in display order; their positions are the indexes that indexOfFormat returns
     * and saveFormat receives.
     */
    private String[] formats = {"yyyy-MM-dd", "MM-dd-yyyy", "dd-MM-yyyy"};
    private ArrayList<String> formatList;
    private static final String DEFAULT_FORMAT = "yyyy-MM-dd";

    private TextView valueText;
    private ProgressBar progressBar;
    private LinearLayout formatLayout;
    private BaseHandler loadCallback, saveCallback;
    private SingleWheelPickerDialog rollDialog;

    /**
     * Case-insensitive lookup that returns 0 when nothing matches. For example, the load-failed
     * text or an empty value starts the picker at "yyyy-MM-dd".
     */
    private int indexOfFormat(String format) {
        int index = 0;
        for (int i = 0; i < formats.length; i++) {
            if (formats[i].equalsIgnoreCase(format)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Finds the views and sets up the title bar. It must run before the other setup step, which
     * uses formatLayout.
     */
    private void registerLocalReceiver() {
        CommonTitle title = (CommonTitle) this.findViewById(R.id.common_title);
        progressBar = (ProgressBar) findViewById(R.id.time_format_setting_pb);
        formatLayout = (LinearLayout) findViewById(R.id.time_format_setting_ll);
        valueText = (TextView) findViewById(R.id.time_format_setting_value);
        title.initView(R.drawable.common_title_back, 0, R.string.device_manager_time_format);
        title.setOnTitleClickListener(this);
    }

    private void saveFormat(final int index) {
        if (rollDialog != null) {
            rollDialog.dismiss();
        }
        // Keeps the value shown before the request so that a failed save can put it back.
        final String lastValue = valueText.getText().toString();
        progressBar.setVisibility(View.VISIBLE);
        valueText.setText("");
        // Any earlier save handler is cancelled and replaced, so saveCallback always refers to the
        // newest request.
        if (saveCallback != null) {
            saveCallback.cancel();
            saveCallback = null;
        }
        saveCallback = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                progressBar.setVisibility(View.GONE);
                if (1 == msg.what) {
                    showToast(getResources().getString(R.string.device_manager_save_success));
                    String value;
                    // A what of 1 means success; the saved string is shown, or the default if that
                    // entry is null.
                    if (formatList.get(index) != null) {
                        value = formatList.get(index);
                    } else {
                        value = DEFAULT_FORMAT;
                    }
                    valueText.setText(value);
                } else {
                    showToast(getResources().getString(R.string.device_manager_save_failed));
                    String value;
                    // On failure the earlier text returns; if it was empty, for example because a
                    // load was still pending, the default is shown.
                    if (!TextUtils.isEmpty(lastValue)) {
                        value = lastValue;
                    } else {
                        value = DEFAULT_FORMAT;
                    }
                    valueText.setText(value);
                }
            }
        };
        // Position 2, for example, sends "dd-MM-yyyy".
        ProviderFactory.getDeviceProvider().setTimeFormat(deviceId, formatList.get(index), saveCallback);
    }

    /**
     * A success carrying an empty string is treated like a failure and shows the load-failed text.
     */
    private void showLoadResult(Message msg) {
        if (1 == msg.what) {
            String format = (String) msg.obj;
            if (TextUtils.isEmpty(format)) {
                valueText.setText(getResources().getString(R.string.device_manager_load_failed));
            } else {
                valueText.setText(format);
            }
        } else {
            valueText.setText(getResources().getString(R.string.device_manager_load_failed));
        }
    }

    /**
     * Without a non-empty id nothing loads and the row gets no click listener, so formatList stays
     * null.
     */
    private void unregisterLocalReceiver() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && !TextUtils.isEmpty(extras.getString("device_id"))) {
            deviceId = getIntent().getStringExtra("device_id");
            formatLayout.setOnClickListener(this);
            formatList = new ArrayList<>();
            formatList.addAll(Arrays.asList(formats));
            loadFormat();
        }
    }

    private void loadFormat() {
        progressBar.setVisibility(View.VISIBLE);
        valueText.setText("");
        if (loadCallback != null) {
            loadCallback.cancel();
            loadCallback = null;
        }
        loadCallback = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                progressBar.setVisibility(View.GONE);
                showLoadResult(msg);
            }
        };
        ProviderFactory.getDeviceProvider().getTimeFormat(deviceId, loadCallback);
    }

    /**
     * The dialog is kept in rollDialog so that saveFormat can dismiss it; confirm saves the
     * picker's current position.
     */
    private void showFormatDialog(int defaultPosition) {
        rollDialog = SingleWheelPickerDialog.newInstance(getString(R.string.device_manager_time_format), "",
                formatList, defaultPosition);
        rollDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = rollDialog.getSelectedPosition();
                saveFormat(position);
            }
        });
        rollDialog.show(getSupportFragmentManager(), "CommonRollSelectDialog");
    }

    public void onTitleClick(int id) {
        switch (id) {
            // Title id 0 closes the screen; any other id is ignored.
            case 0:
                finish();
                break;
            default:
        }
    }

    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.time_format_setting_ll) {
            // The text currently shown sets the picker's starting position, through indexOfFormat.
            showFormatDialog(indexOfFormat(valueText.getText().toString()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_time_format);
        registerLocalReceiver();
        unregisterLocalReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both handlers are cancelled, their queued messages are removed, and the fields are
        // cleared.
        if (loadCallback != null) {
            loadCallback.cancel();
            loadCallback.removeCallbacksAndMessages(null);
            loadCallback = null;
        }
        if (saveCallback != null) {
            saveCallback.cancel();
            saveCallback.removeCallbacksAndMessages(null);
            saveCallback = null;
        }
    }
}
