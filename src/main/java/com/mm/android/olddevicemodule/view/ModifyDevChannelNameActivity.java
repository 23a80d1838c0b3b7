/*
 * Edits either a device's name or one channel's name, depending on the "modifynametype" extra, and
 * passes the save to a DeviceNamePresenter built for the device looked up by serial number.
 * onCreate sets the layout, reads the extras and then builds the views, so the field starts filled
 * with the name passed in. The presenter receives title-bar clicks and calls back through
 * LoadingView. saveName validates the trimmed text and calls renameDevice or renameChannel.
 * returnName sends the new name back under the same extra key it came in on and then finishes.
 */
package com.mm.android.olddevicemodule.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceDbManager;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.olddevicemodule.R;
import com.mm.android.olddevicemodule.base.DeviceBaseActivity;
import com.mm.android.olddevicemodule.presenter.DeviceNamePresenter;
import com.mm.android.olddevicemodule.share.helper.FormatUtils;
import com.mm.android.olddevicemodule.view.callback.LoadingView;

import java.io.UnsupportedEncodingException;

public class ModifyDevChannelNameActivity extends DeviceBaseActivity implements LoadingView {
    private CommonTitle titleBar;
    private ClearEditText contentEditText;

    private int modifyNameType;

    private String deviceType;
    private String devSN;
    private String devName;

    private String channelName;
    private int channelNum;

    private Device device;

    private DeviceNamePresenter presenter;

    /**
     * Fields keep their defaults when there are no extras or devSN is empty. In that case no
     * device is loaded and presenter stays null, which onDestroy checks for.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            deviceType = extras.getString("deviceType", "");
            devSN = extras.getString("devSN");
            if(!TextUtils.isEmpty(devSN))
            {
                device = DeviceDbManager.getInstance().getDevice(devSN);
                // 201 renames the device itself, any other type renames a channel
                modifyNameType = getIntent().getIntExtra("modifynametype", 201);
                if(201 == modifyNameType)
                {
                    devName = getIntent().getStringExtra("devName");
                }
                else
                {
                    this.channelName = getIntent().getStringExtra("channelName");
                    // A missing "channelNum" extra reads as channel 0.
                    this.channelNum = getIntent().getIntExtra("channelNum", 0);
                }

                this.presenter = new DeviceNamePresenter(this, device);
            }
        }
    }

    private void initViews() {
        titleBar = (CommonTitle) findViewById(R.id.common_edit_text_title);
        contentEditText = (ClearEditText) findViewById(R.id.common_edit_text_content);

        titleBar.initView(R.drawable.common_title_back, R.drawable.common_save_selector, R.string.action_settings);
        // This caps input at 32 UTF-16 chars, while saveName() also enforces 64 UTF-8 bytes. For
        // example, 32 three-byte CJK characters are 96 bytes, so they pass this filter but are
        // rejected on save.
        contentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});

        // Title-bar clicks go straight to the presenter, which drives saveName and close through
        // this view.
        titleBar.setOnTitleClickListener(presenter);
        if(201 == modifyNameType)
        {
            contentEditText.setText(devName);
            contentEditText.setHint(this.getResources().getString(R.string.device_setting_device_name));
        }
        else
        {
            contentEditText.setText(channelName);
            contentEditText.setHint(this.getResources().getString(R.string.device_setting_channel_name));
        }
        // Puts the cursor after the prefilled name, so typing appends to it instead of inserting
        // at the start.
        contentEditText.setSelection(contentEditText.getEditableText().length());

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                String removeEmoji = FormatUtils.removeEmoji(str);
                // setText fires this watcher again. Comparing first means the rewrite happens only
                // when stripping removed something, so the second pass sees equal strings and
                // stops instead of recursing. The cursor is then placed at the end of the cleaned
                // text.
                if (!str.equals(removeEmoji)) {
                    contentEditText.setText(removeEmoji);
                    contentEditText.setSelection(removeEmoji.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });
    }

    @Override
    public void showSaveError(int code) {
        showErrorTip(R.string.common_msg_save_cfg_failed,code);
    }

    @Override
    public void showLoadingMessage(String message) {
        showLoadingWithMessage(message, false);
    }

    @Override
    public void stopLoading() {
        hideLoading();
    }

    @Override
    public void showErrorCode(int resId, int code) {
        showErrorTip(resId, code);

    }

    @Override
    public void returnName(String name) {
        Intent intent = new Intent();
        // The result key mirrors the one readIntentExtras read for this mode, so the caller finds
        // the new name where it put the old one. For example, type 201 comes in with "devName" and
        // goes out with "devName".
        if(201 == modifyNameType)
        {
            intent.putExtra("devName", name);
        }
        else
        {
            intent.putExtra("channelName", name);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void close() {
        // Calling overridePendingTransition right after finish applies the back-slide animation to
        // this exit.
        finish();
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    @Override
    public String getName() {
        // Trimmed, so it matches the value saveName() validates and sends.
        return contentEditText.getText().toString().trim();
    }

    @Override
    public void saveName() {
        // Whitespace-only input such as "   " trims to length 0 and only shows the empty-name tip.
        if (contentEditText.getText().toString().trim().length() == 0) {
            showTip(R.string.device_settings_disk_input_device_name);
        } else {
            try {
                // The limit counts UTF-8 bytes, not characters: 21 CJK characters are 63 bytes and
                // pass, while 22 are 66 bytes and are rejected. If the encoding lookup throws, the
                // stack trace is printed and the save goes on without this check.
                if (contentEditText.getText().toString().trim().getBytes("utf-8").length > 64) {
                    showTip(R.string.common_over_limit);
                    return;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            showLoading(R.string.common_msg_wait,false);
            if(201 == modifyNameType)
            {
                presenter.renameDevice(contentEditText.getText().toString().trim());
            }
            else
            {
                presenter.renameChannel(channelNum,contentEditText.getText().toString().trim());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate already runs with
        // this content view in place. readIntentExtras must come before initViews, because
        // initViews uses modifyNameType, the names and the presenter.
        setContentView(R.layout.activity_common_edit_text);
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.unsubscribeAll();
        }
    }
}
