/*
 * Lets the user rename one AP key and save the new name. onCreate reads the AP and key from the
 * activity's intent and creates a KeyRecordRequester as the model. onCreateView binds the views,
 * disables the save action and fills in the current name. A TextWatcher filters each edit and
 * trims it to the byte limit. It enables save only while the text differs from the starting name.
 * Saving writes the name into the key object and calls saveApKey. On success, renameCallback
 * returns that object with RESULT_OK and closes the screen.
 */
package com.mm.android.devicemodule.devicemanager.p_apdoorlock;


import com.mm.android.devicemodule.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mm.android.devicemodule.devicemanager.model.ApKeyModel;
import com.mm.android.devicemodule.devicemanager.model.KeyRecordRequester;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.things.ApKeyInfo;
import com.mm.android.mobilecommon.error.ErrorCodes;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.PasswordVerifier;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class ApKeyRenameFragment extends BaseFragment implements CommonTitle.OnTitleClickListener {

    public CommonTitle titleBar;
    EditText nameEditText;
    private ApKeyModel model;
    private DHAp apInfo;
    private ApKeyInfo apKeyInfo;
    /**
     * The name the field starts with. The save action stays disabled while the text equals it.
     */
    private String originalName;

    private void loadArguments() {
        if (getActivity() == null) {
            return;
        }
        // Reads the activity's intent, not fragment arguments, so the extras must be on the intent
        // that started the activity.
        Intent intent = getActivity().getIntent();
        apInfo = (DHAp) intent.getSerializableExtra("DHAP_INFO");
        apKeyInfo = (ApKeyInfo) intent.getSerializableExtra("AP_KEY_INFO");
        model = new KeyRecordRequester();
    }

    private void initViews(View contentView) {
        titleBar = (CommonTitle) contentView.findViewById(R.id.title);
        nameEditText = (EditText) contentView.findViewById(R.id.key_rename_text);
    }

    private void fillOriginalName() {
        // A missing key or a null name both become "", so the equals check in the watcher never
        // sees null.
        originalName = apKeyInfo != null && apKeyInfo.getName() != null ? apKeyInfo.getName() : "";
        // The watcher is attached before fillNameField, so filling the field runs onTextChanged
        // once. That pass leaves save disabled, because the text equals originalName. The cursor
        // is then moved to the end.
        nameEditText.addTextChangedListener(nameTextWatcher);
        fillNameField();
        nameEditText.setSelection(nameEditText.getText().length());
    }

    private void setupTitleBar() {
        titleBar.setIconsAndTitle(R.drawable.mobile_common_title_back, R.drawable.selector_common_title_save, R.string.device_manager_ap_key_rename);
        // Index 2 is the save action handled in onTitleBarAction case 2. It stays disabled until
        // the name changes.
        titleBar.setTitleEnabled(false, 2);
        titleBar.setOnTitleClickListener(this);
    }

    private void fillNameField() {
        String name;
        name = apKeyInfo != null && apKeyInfo.getName() != null ? apKeyInfo.getName() : "";
        nameEditText.setText(name);
    }

    private void submitRename() {
        showLoadingLayout(R.layout.mobile_common_progressdialog_layout);
        // apKeyInfo already holds the new name set in onTitleBarAction. renameCallback closes the
        // loading layout with dismissDialog.
        model.saveApKey(apInfo.getDeviceId(), apInfo.getApId(), apKeyInfo, renameCallback);
    }

    private TextWatcher nameTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @SuppressLint("ResourceAsColor")
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The watcher detaches while it rewrites the text, so its own setText calls do not
            // re-enter onTextChanged. It is attached again before the save check.
            nameEditText.removeTextChangedListener(nameTextWatcher);
            String filteredName = PasswordVerifier.filterInput(s.toString());
            // diff counts the characters filterInput removed. For example, 6 typed characters
            // filtered to 4 give diff 2, and a cursor at 5 moves to 3, as if the removed
            // characters lay before the cursor.
            int diff = s.length() - filteredName.length();
            int selectionIndex = nameEditText.getSelectionStart();
            boolean beyond = false;
            if (diff > 0) {
                if (!filteredName.equals(nameEditText.getText().toString())) {
                    nameEditText.setText(filteredName);
                    // The cursor is moved only when the shifted index stays inside the filtered
                    // text; otherwise the field keeps whatever selection setText left.
                    if (selectionIndex - diff >= 0 && selectionIndex - diff <= filteredName.length()) {
                        nameEditText.setSelection(selectionIndex - diff);
                        selectionIndex = selectionIndex - diff;
                    }
                }
            }
            // beyond records that trimming is needed, so the field is rewritten after the loop
            // only in that case.
            if (PasswordVerifier.getByteLength(filteredName) > 10) {
                beyond = true;
            }
            // drop characters at the cursor until the name fits the length limit
            while (PasswordVerifier.getByteLength(filteredName) > 10
                    && filteredName.length() > 0) {
                // Each pass removes the character just before the cursor, or the last one when the
                // cursor is out of range. For example, if a 12-character name measures 12 and each
                // character 1, a cursor at 5 removes indexes 4 and 3 and ends at 3.
                if (selectionIndex > 0 && selectionIndex <= filteredName.length()) {
                    filteredName = filteredName.substring(0, selectionIndex - 1)
                            + filteredName.substring(selectionIndex, filteredName.length());
                } else {
                    filteredName = filteredName.substring(0, filteredName.length() - 1);
                }
                // Decremented even when the last character was dropped, so it can fall below 0.
                // The range check before setSelection covers that.
                selectionIndex--;
            }

            if (beyond) {
                nameEditText.setText(filteredName);
                if(selectionIndex >= 0 && selectionIndex <= filteredName.length()){
                    nameEditText.setSelection(selectionIndex);
                }
            }
            nameEditText.addTextChangedListener(nameTextWatcher);
            Logger2.log("TAG", "onTextChanged");

            // Compares the field's final text, not s, because the field may have been rewritten
            // above.
            if (originalName.equals(nameEditText.getText().toString())) {
                titleBar.setTitleEnabled(false, 2);
            } else {
                titleBar.setTitleEnabled(true, 2);
            }
        }

        public void afterTextChanged(Editable s) {
            Logger2.log("TAG", "afterTextChanged");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_ap_key_rename, container, false);
        initViews(contentView);
        setupTitleBar();
        fillOriginalName();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTitleBarAction(int action) {
        switch (action) {
            case 0:
                getActivity().finish();
                break;
            case 2:
                String newName = nameEditText.getText().toString();
                // An empty name is rejected with a toast, and nothing is sent.
                if (newName.isEmpty()) {
                    //密钥名不能为空
                    showToastRes(R.string.device_manager_ap_key_rename_not_null);
                    return;
                }
                // Changes the same ApKeyInfo object that renameCallback later returns to the list
                // screen.
                apKeyInfo.setName(newName);
                submitRename();
                break;
        }
    }

    private BaseHandler renameCallback = new BaseHandler() {
        @Override
        public void handleBusiness(Message msg) {
            // The reply can arrive after the fragment was detached or its activity was gone; it is
            // dropped then, since both toasts and finish need the activity.
            if (!isAdded() || getActivity() == null) {
                return;
            }
            dismissDialog();
            // When what is 1, the fragment sets RESULT_OK and finishes only if msg.obj reports
            // success. On failure the screen stays open so the user can retry.
            if (msg.what == 1) {
                // For what 1 the reply must carry a Boolean; a failure leaves the screen open with
                // a toast so the user can try again.
                boolean success = (Boolean) msg.obj;
                showToastRes(success ? R.string.device_manager_ap_key_rename_success : R.string.device_manager_ap_key_rename_failed);
                if (!success) {
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("AP_KEY_INFO", apKeyInfo);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                // Any other what is an error, with its code in arg1 turned into a message.
                showToast(ErrorCodes.getErrorMessage(msg.arg1, getActivity()));
            }
        }
    };

}
