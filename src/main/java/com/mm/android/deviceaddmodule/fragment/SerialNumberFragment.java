/*
 * Reads a serial number and an optional device code, from a scan or typed input, and starts the
 * add with DeviceAddManager. A scan fills the inputs and then presses next itself, so both paths
 * share onClick's checks. If the serial is the one already being added and it already has a bind
 * status, the code is stored and the bind page opens again. Otherwise startAdd queries the device,
 * and the handler picks the next page from the activity's intent extras.
 */
package com.mm.android.deviceaddmodule.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.Result;
import com.google.zxing.client.android.ZxingView;
import com.google.zxing.client.android.d;
import com.mm.android.deviceaddmodule.DeviceAddActivity;
import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseFragment;
import com.mm.android.deviceaddmodule.control.DeviceAddManager;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.helper.DeviceAddNavigator;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.error.ErrorCodes;

/**
 * First page of the add flow: the device's serial number (and the device code printed beside it),
 * read from its QR code or typed. Opened again with the serial filled in when the bind asks for
 * the device code.
 */
public class SerialNumberFragment extends BaseFragment implements View.OnClickListener, d {
    private static final String SN_PARAM = "sn_param";

    ZxingView zxingView;
    EditText snInput;
    EditText codeInput;
    TextView nextButton;
    BaseHandler handler;

    public static SerialNumberFragment newInstance(String deviceSn) {
        SerialNumberFragment fragment = new SerialNumberFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SN_PARAM, deviceSn);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_serial_number, container, false);
    }

    @Override
    protected void initViews(View view) {
        zxingView = (ZxingView) view.findViewById(R.id.add_device_zxing_view);
        snInput = (EditText) view.findViewById(R.id.sn_input);
        codeInput = (EditText) view.findViewById(R.id.code_input);
        nextButton = (TextView) view.findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
        zxingView.a(getActivity(), this);
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.BLANK);
    }

    @Override
    protected void initData() {
        // Prefilled when a serial is passed, as goRegCodePage does; an empty or missing one leaves
        // the input blank.
        String deviceSn = getArguments() == null ? null : getArguments().getString(SN_PARAM);
        if (!TextUtils.isEmpty(deviceSn)) {
            snInput.setText(deviceSn);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        zxingView.a();
    }

    @Override
    public void onPause() {
        super.onPause();
        zxingView.b();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        zxingView.c();
    }

    /** A scanned code is "SN:<serial>,SC:<device code>" or the bare serial. */
    @Override
    public void a(Result rawResult, Bitmap barcode, float scaleFactor) {
        // Example: SN:ABC,SC:123 puts ABC in the serial and 123 in the code; a bare ABC123 has no
        // colon, so the loop sets nothing and the whole text becomes the serial.
        String text = rawResult.getText().trim();
        for (String part : text.split(",")) {
            if (part.startsWith("SN:")) {
                snInput.setText(part.substring(3));
            } else if (part.startsWith("SC:")) {
                codeInput.setText(part.substring(3));
            }
        }
        // Text that has a colon but no SN: part leaves the serial input as it was.
        if (!text.contains(":")) {
            snInput.setText(text);
        }
        // Goes through the same checks as a tap on next, including the empty-serial toast.
        onClick(nextButton);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_next) {
            return;
        }
        final String deviceSn = snInput.getText().toString().trim();
        final String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(deviceSn)) {
            showToastInfo(R.string.add_device_sn_hint);
            return;
        }
        DeviceAddInfo current = DeviceAddManager.getInstance().getDeviceAddInfo();
        // A matching serial with a known bind status skips the query and reuses the stored info.
        if (deviceSn.equals(current.getDeviceSn()) && current.getBindStatus() != null) {
            // 注册码页：已查询过的设备，带上设备码重新绑定
            current.setRegCode(code);
            DeviceAddNavigator.goDevBindPage(this);
            return;
        }
        showProgressDialog();
        // Runs when startAdd answers: what equal to 1 is success, and anything else carries an
        // error code in arg1 that is mapped to a toast text.
        handler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // The answer can come after the page has been left; then neither the dialog nor
                // the views are touched.
                if (!isViewActive()) {
                    return;
                }
                cancelProgressDialog();
                if (msg.what != 1) {
                    showToastInfo(ErrorCodes.getErrorTipRes(msg.arg1));
                    return;
                }
                DeviceAddInfo info = DeviceAddManager.getInstance().getDeviceAddInfo();
                // The code captured at the click is stored, not whatever the input holds now.
                info.setRegCode(code);
                String gatewayId = getActivity().getIntent().getStringExtra(DeviceAddActivity.DEVICE_PARAM);
                // This route skips goToDeviceInfoPage, so neither the bound-by-others check nor
                // the gateway list applies.
                if (getActivity().getIntent().getBooleanExtra(DeviceAddActivity.OFFLINE_CONFIG_PARAM, false)) {
                    // 已添加设备重新配网：关联设备即该设备
                    info.setWifiOfflineMode(true);
                    info.setGatewayInfo(new DeviceAddInfo.GatewayInfo(gatewayId));
                    DeviceAddNavigator.goToWifiPwdPage(SerialNumberFragment.this);
                    return;
                } else if (!TextUtils.isEmpty(gatewayId)) {
                    // A non-empty gateway id makes goToDeviceInfoPage open the gateway list,
                    // unless the device is already bound by others.
                    info.setGatewayInfo(new DeviceAddInfo.GatewayInfo(gatewayId));
                    info.setDeviceDetail(getActivity().getIntent().getBooleanExtra(DeviceAddActivity.IS_DEVICE_DETAIL_PARAM, false));
                }
                DeviceAddNavigator.goToDeviceInfoPage(SerialNumberFragment.this);
            }
        };
        // getStringExtra gives null when the caller set no model name.
        DeviceAddManager.getInstance().startAdd(deviceSn,
                getActivity().getIntent().getStringExtra(DeviceAddActivity.DEVICE_MODEL_NAME_PARAM), handler);
    }
}
