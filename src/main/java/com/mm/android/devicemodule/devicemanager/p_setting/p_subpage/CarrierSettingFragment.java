/*
 * Shows a device's SIM carrier settings as five editable rows and saves them back to the device.
 * The device comes from the "DHDEVICE_INFO" argument. initData builds the rows with empty values,
 * then loadSimInfo queries the device and fills the shared values list before handing it to the
 * adapter. The adapter reports each edit through onValuesChanged, which compares the edit with
 * values to turn the save button at title index 2 on or off. A successful save copies the inputs
 * into values, and leaving while the save button is on asks for confirmation first.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.adapter.EditListAdapter;
import com.mm.android.devicemodule.devicemanager.entity.SIMInfo;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.mvp.MvpFragment;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * @file CarrierSettingFragment.java
 * @brief Carrier Setting Fragment
 */

public class CarrierSettingFragment extends MvpFragment implements View.OnClickListener, EditListAdapter.OnValuesChangedListener, CommonTitle.OnTitleClickListener{
    /**
     * Created in initData rather than onCreate, so it stays null until the view has been set up.
     */
    protected DeviceModel simModel;
    private LinearLayout failureLayout;
    private TextView failureDesc;
    private ListView listView;
    private CommonTitle titleBar;
    private DHDevice device;
    private EditListAdapter adapter;
    /**
     * The values last loaded from or saved to the device, one per row in label order.
     * onValuesChanged treats this list as the baseline when it decides whether anything was
     * edited.
     */
    private List<String> values;
    /**
     * Must match the five labels added in initData and the five fields copied in loadSimInfo and
     * saveSimInfo.
     */
    private final static int FIELD_COUNT = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("DHDEVICE_INFO")) {
            device = (DHDevice)bundle.getSerializable("DHDEVICE_INFO");
        }
        // Every later query reads device.getDeviceId(), so without a device the host activity is
        // closed at once.
        if (null == device && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contains_listview, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView(View root) {
        titleBar = (CommonTitle) root.findViewById(R.id.title);
        titleBar.initView(R.drawable.common_title_back, R.drawable.selector_common_title_save, R.string.device_manager_carrier_settings);
        titleBar.setOnTitleClickListener(this);
        failureLayout = (LinearLayout)root.findViewById(R.id.common_failure_ll);
        failureDesc = (TextView)root.findViewById(R.id.common_failure_desc_tv);
        listView = (ListView) root.findViewById(R.id.listview);
    }

    @Override
    protected void initData() {
        // 设置标题栏为不可编辑状态
        titleBar.setTitleEnabled(false, 2);
        failureDesc.setOnClickListener(this);
        simModel = new DeviceRepository();
        View clearData = LayoutInflater.from(getActivity()).inflate(R.layout.common_listview_foot_view, null);
        TextView footTv = (TextView) clearData.findViewById(R.id.foot_tv);
        footTv.setText(R.string.device_manager_carrier_settings_tip);
        // The footer only carries the explanatory tip text. It is added before setAdapter.
        listView.addFooterView(clearData);

        // The label order fixes the index used everywhere: 0 APN, 1 verify mode, 2 user name, 3
        // password, 4 dial number.
        List<String> keys = new ArrayList<>();
        keys.add(getString(R.string.device_manager_apn));
        keys.add(getString(R.string.device_manager_verify_mode));
        keys.add(getString(R.string.mobile_common_user_name));
        keys.add(getString(R.string.mobile_common_password));
        keys.add(getString(R.string.device_manager_dial_number));
        // Filled with FIELD_COUNT empty strings so that every row has a value before the query
        // answers.
        values = new ArrayList<>();
        for (int i = 0; i < FIELD_COUNT; i++) {
            values.add("");
        }

        adapter = new EditListAdapter(getContext(), keys, values);
        listView.setAdapter(adapter);
        adapter.setListener(this);
        // Loads the current settings straight away. The save button stays off from the line above
        // until an edit differs from them.
        loadSimInfo();
    }

    @Override
    public void onValuesChanged(List<String> values) {
        // The loop stops at the first row whose text differs, so hasChanged ends true if any row
        // differs. For example, a baseline of ["a","b","","",""] against an edit of
        // ["a","c","","",""] breaks at index 1 with true.
        boolean hasChanged = false;
        // An edited list whose size differs from the baseline is ignored, and the save button
        // keeps its current state.
        if (values.size() == this.values.size()) {
            for (int i = 0; i < values.size(); i++) {
                if (!values.get(i).equals(this.values.get(i))) {
                    hasChanged = true;
                } else {
                    hasChanged = false;
                }
                if (hasChanged){
                    break;
                }
            }
            // Index 2 is the right-hand title button, which initView gives the save icon.
            titleBar.setTitleEnabled(hasChanged, 2);
            String logMsg = titleBar.isTitleEnabled(2) ? "right enable true" :  "right enable false";
            Logger2.debug("32752", logMsg);
        }

    }

    @Override
    public void onTitleClick(int index) {
        // Index 0 is the back button and index 2 is the save button. Any other index does nothing.
        switch (index) {
            case 0:
                // 如果右导航栏可用，即输入框的内容有改变
                if (titleBar.isTitleEnabled(2)) {
                    showQuitDialog();
                } else {
                    if (getActivity() != null) {
                        // 内容没有改变直接退出
                        hideKeyboard();
                        getActivity().finish();
                    }
                }
                break;
            case 2:
                saveSimInfo();
                break;
        }
    }

    /**
     * Only the exit button closes the screen. Cancel just dismisses the dialog and keeps the
     * edits.
     */
    private void showQuitDialog() {
        if (getActivity() != null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
            builder.setTitle(R.string.mobile_common_sure_to_quit);
            builder.setMessage(R.string.mobile_common_quit_tip);
            builder.setNegativeButton(R.string.common_cancel, null);
            builder.setPositiveButton(R.string.device_manager_exit, new CommonDialog.OnButtonClickListener() {
                @Override
                public void onClick(CommonDialog dialog, int which, boolean ischeck) {
                    hideKeyboard();
                    getActivity().finish();
                }
            });
            builder.create().show(getActivity().getSupportFragmentManager(), "LCAlertDialog");
        }
    }

    @Override
    public boolean onBackPressed() {
        // Sends the hardware back key through the same check, so unsaved edits still prompt. It
        // returns true in every case.
        onTitleClick(0);
        return true;
    }

    @Override
    public void onClick(View view) {
        // The failure text, which initData wires to this listener, doubles as a retry button.
        if (view.getId() == R.id.common_failure_desc_tv) {
            loadSimInfo();
        }
    }

    /**
     * 加载设备SIM配置信息
     */
    private void loadSimInfo() {
        // The progress dialog shown here is dismissed first thing in handleBusiness, whatever the
        // result.
        showProgressDialog(R.layout.mobile_common_progressdialog_layout);
        BaseHandler handler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                dismissProgressDialog();
                // A what value of 1 means success. Any other value hides the list and shows the
                // failure layout with the retry text.
                if (1 == msg.what) {
                    SIMInfo info = (SIMInfo) msg.obj;
                    // A success reply with null info changes neither the list nor the failure
                    // layout.
                    if(info != null) {
                        listView.setVisibility(View.VISIBLE);
                        failureLayout.setVisibility(View.GONE);
                        // Refilled in the same order as the labels. The reloaded values become the
                        // new baseline for onValuesChanged.
                        values.clear();
                        values.add(info.getApn());
                        values.add(info.getAuthMode());
                        values.add(info.getUserName());
                        values.add(info.getUserPW());
                        values.add(info.getNumber());
                        adapter.setInputValues(values);
                        adapter.notifyDataSetChanged();
                        // 设置标题栏为不可编辑状态
                        titleBar.setTitleEnabled(false, 2);
                    }
                } else {
                    toast(R.string.device_manager_get_failed);
                    listView.setVisibility(View.GONE);
                    failureLayout.setVisibility(View.VISIBLE);
                }
            }
        };

        // The result arrives later through the handler above.
        simModel.querySimInfo(device.getDeviceId(), handler);

    }
    /**
     * 保存SIM配置信息
     */
    private void saveSimInfo() {
        SIMInfo info = new SIMInfo();
        final List<String> inputValues = adapter.getInputValues();
        // If the adapter does not return exactly five inputs, info is sent with its fields left
        // unset.
        if (inputValues != null && inputValues.size() == FIELD_COUNT) {
            info.setApn(inputValues.get(0));
            info.setAuthMode(inputValues.get(1));
            info.setUserName(inputValues.get(2));
            info.setUserPW(inputValues.get(3));
            info.setNumber(inputValues.get(4));
        }
        showProgressDialog(R.layout.mobile_common_progressdialog_layout);
        BaseHandler handler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                dismissProgressDialog();
                if (1 == msg.what) {
                    toast(R.string.device_manager_save_success);
                    values.clear();
                    // After a successful save, the saved inputs become the baseline, so later
                    // edits are compared with what the device now holds.
                    values.addAll(inputValues);
                    titleBar.setTitleEnabled(false, 2);
                    hideKeyboard();
                } else {
                    // On failure the baseline is kept and the save button stays on, so the user
                    // can save again.
                    toast(R.string.device_manager_save_failed);
                }
            }
        };
        simModel.setSimInfo(device.getDeviceId(), info, handler);
    }
}
