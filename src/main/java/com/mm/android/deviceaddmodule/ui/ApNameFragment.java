/*
 * Lets the user name an AP device once binding has succeeded. newInstance stores the AddApResult
 * in the arguments, initData hands it to a DeviceNamePresenter, and the presenter drives this view
 * through showName, loadDeviceImage and finishApAdd. Typing is limited by two input filters and by
 * a watcher that rewrites the text through DeviceAddHelper.filterDeviceName and keeps next enabled
 * only for non-blank names. Pressing next calls presenter.confirmName; finishApAdd then closes the
 * activity and posts bus events carrying the gateway and AP ids.
 */
package com.mm.android.deviceaddmodule.ui;


import com.mm.android.deviceaddmodule.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.base.BaseFragment;
import com.mm.android.deviceaddmodule.contract.ApNameContract.ApNamePresenter;
import com.mm.android.deviceaddmodule.contract.ApNameContract.ApNameView;
import com.mm.android.deviceaddmodule.control.DeviceAddManager;
import com.mm.android.deviceaddmodule.event.AddDeviceEvent;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.helper.DeviceAddImageHelper;
import com.mm.android.deviceaddmodule.presenter.DeviceNamePresenter;
import com.mm.android.mobilecommon.entity.AddApResult;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.eventbus.event.DeviceEvent;
import com.mm.android.mobilecommon.utils.CharacterInputFilter;
import com.mm.android.mobilecommon.utils.CharLimitInputFilter;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.app.ProviderFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备名称设置
 */
public class ApNameFragment extends BaseFragment implements View.OnClickListener, ApNameView {
    /**
     * Bundle key under which newInstance stores the AddApResult for initData to read back.
     */
    private static String apResultParam = "ap_result_param";
    /**
     * Length limit handed to CharLimitInputFilter for the name input.
     */
    private final int maxNameLength = 20;
    ApNamePresenter presenter;
    ClearEditText nameInput;
    TextView nextButton;
    ImageView deviceImage;
    private final TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Trimmed first, so a name made only of spaces counts as empty and keeps next
            // disabled.
            String name = s.toString().trim();
            if (!TextUtils.isEmpty(name)) {
                nextButton.setEnabled(true);
                // The watcher is detached while rewriting so that setText does not re-enter this
                // callback; it is reattached afterwards whether or not the text changed.
                nameInput.removeTextChangedListener(this);
                String regexName = DeviceAddHelper.filterDeviceName(name);
                // Rewrites only when filterDeviceName changed the text, then puts the cursor at
                // the end of the new text.
                if (!regexName.equals(name)) {
                    nameInput.setText(regexName);
                    nameInput.setSelection(regexName.length());
                }
                nameInput.addTextChangedListener(this);
            } else {
                nextButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public static ApNameFragment newInstance(AddApResult apResult) {
        ApNameFragment fragment = new ApNameFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(apResultParam, apResult);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews(View view) {
        nameInput = (ClearEditText) view.findViewById(R.id.ap_name_input);
        nextButton = (TextView) view.findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
        // The pattern is a negated character class whose excluded set is letters, digits, hyphen,
        // the CJK range, underscore, @ and whitespace. Filters run in array order, so this one
        // acts before the length limit.
        InputFilter specialCharFilter = new CharacterInputFilter("[^a-zA-Z0-9\\-\\u4e00-\\u9fa5\\_\\@\\s]");
        InputFilter charLimitFilter = new CharLimitInputFilter(maxNameLength);
        nameInput.setFilters(new InputFilter[]{specialCharFilter, charLimitFilter});
        nameInput.addTextChangedListener(nameWatcher);
        deviceImage = (ImageView) view.findViewById(R.id.dev_img);
    }

    @Override
    public void showName(String gatewayName) {
        nameInput.setText(gatewayName);
    }

    @Override
    public void loadDeviceImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, deviceImage, DeviceAddImageHelper.getDisplayOptions());
        }
    }

    @Override
    protected void initData() {
        presenter = new DeviceNamePresenter(this);

        // Without arguments the presenter never receives an AP result.
        if (getArguments() != null) {
            AddApResult apResult = (AddApResult) getArguments().getSerializable(apResultParam);
            presenter.setApResult(apResult);
        }

    }

    @Override
    public String getInputName() {
        return nameInput.getText().toString().trim();
    }

    @Override
    public void finishApAdd() {
        // Gateway and AP ids come from the shared DeviceAddInfo and are read before the activity
        // is finished; getGatewayInfo is dereferenced here, so it must be set by this point.
        DeviceAddInfo deviceAddInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
        boolean isDetailEntry = deviceAddInfo.isDeviceDetail();
        String gatewayId = deviceAddInfo.getGatewayInfo().getDeviceId();
        String deviceId = deviceAddInfo.getDeviceSn();
        if (getActivity() != null) {
            getActivity().finish();
        }
        // An entry from device details posts the in-detail event. Any other entry posts
        // AP_ADDED_ACTION and also tells the custom provider that adding has finished.
        String eventName = DeviceEvent.AP_ADDED_IN_DETAIL_ACTION;
        if (!isDetailEntry) {
            eventName = DeviceEvent.AP_ADDED_ACTION;
            ProviderFactory.getDeviceAddCustomProvider().onDeviceAddFinished(getContext());
        }
        // The bundle carries the gateway id under device_id and the AP serial under ap_id.
        // AP_BIND_FINISHED_ACTION is posted after this event on both paths.
        Bundle bundle = new Bundle();
        bundle.putString("device_id", gatewayId);
        bundle.putString("ap_id", deviceId);
        DeviceEvent deviceEvent = new DeviceEvent(eventName);
        deviceEvent.setBundle(bundle);
        EventBus.getDefault().post(deviceEvent);
        EventBus.getDefault().post(new AddDeviceEvent(AddDeviceEvent.AP_BIND_FINISHED_ACTION));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_next) {
            presenter.confirmName();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ap_bind_success, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.BLANK);
    }
}
