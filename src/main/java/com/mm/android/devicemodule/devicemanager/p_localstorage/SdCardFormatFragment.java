/*
 * Shows a device's memory card state and runs a format on it. initData reads the device id and
 * capacity from the arguments, loads the device from the cache and draws its card status. The
 * format button asks for confirmation; startFormatting then passes a new message handler to the
 * repository's startFormat, and that handler updates the button from status or error messages.
 * Recovery events for the same device reload it from the cache and redraw the status. The handler
 * is released when the view is destroyed or when a new format starts.
 */
package com.mm.android.devicemodule.devicemanager.p_localstorage;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseFragment;
import com.mm.android.devicemodule.devicemanager.event.RecoverEvent;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.devicemodule.devicemanager.views.StorageStatusView;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.error.ErrorCodes;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.jjevent.JJEvent;
import com.mm.android.mobilecommon.jjevent.bean.EventBean;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.lang.ref.WeakReference;

/**
 * deviceModel is cast from a DeviceRepository, so F must be a type that DeviceRepository
 * satisfies.
 */
public class SdCardFormatFragment<F extends DeviceModel> extends PopWindowBaseFragment implements View.OnClickListener, CommonTitle.OnTitleClickListener {
    protected CommonTitle titleBar;
    protected TextView statusText;
    protected TextView formatButton;
    protected StorageStatusView storageStatusView;
    protected String deviceId;
    protected DHDevice device;
    /**
     * Holds one handler at a time: it is replaced on each format and released in onDestroyView.
     */
    protected BaseWeakHandler formatHandler;
    /**
     * The first entry of the capacity argument, used to redraw the card as empty after a format.
     * It stays 0 when no positive capacity was passed.
     */
    protected long capacity;
    protected F deviceModel;

    /**
     * initData passes index 0 and index 1 of the array to updateStorageSpace, so the array needs
     * at least two entries whenever its first value is positive.
     */
    public static SdCardFormatFragment newInstance(String deviceId,long[] capatity) {
        SdCardFormatFragment sdCardFormatFragment = new SdCardFormatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        bundle.putLongArray("SDCARD_CAPACITY",capatity);
        sdCardFormatFragment.setArguments(bundle);
        return sdCardFormatFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sdcard_format, container, false);
    }

    /**
     * The button is re-enabled first, and only the empty and recovering cases disable it again. An
     * unknown status leaves texts unchanged with the button enabled. With no cached device
     * nothing changes.
     */
    private void refreshStatus() {
        if (device == null) {
            return;
        }
        formatButton.setEnabled(true);
        // Statuses are matched to the enum names ignoring case. Only normal shows the storage
        // space view.
        if (DHDevice.SdcardStatus.abnormal.name().equalsIgnoreCase(device.getSdcardStatus())) {
            statusText.setText(R.string.device_manager_storage_abnormal);
            statusText.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.devicemanage_icon_tfcard_abnormal,0,0);
            storageStatusView.setVisibility(View.GONE);
            formatButton.setText(R.string.device_manager_format_start);
        }else if(DHDevice.SdcardStatus.normal.name().equalsIgnoreCase(device.getSdcardStatus())) {
            statusText.setText(R.string.device_manager_storage_normal);
            statusText.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.devicemanage_icon_tfcard_normal,0,0);
            storageStatusView.setVisibility(View.VISIBLE);
            formatButton.setText(R.string.device_manager_init_storage);
        }else if (DHDevice.SdcardStatus.empty.name().equalsIgnoreCase(device.getSdcardStatus())){
            statusText.setText(R.string.device_manager_no_storage);
            statusText.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.devicemanage_icon_tfcard_abnormal,0,0);
            storageStatusView.setVisibility(View.GONE);
            formatButton.setText(R.string.device_manager_format_start);
            formatButton.setEnabled(false);
        }else if (DHDevice.SdcardStatus.recovering.name().equalsIgnoreCase(device.getSdcardStatus())){
            statusText.setText(R.string.device_manager_formatting);
            statusText.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.devicemanage_icon_tfcard,0,0);
            formatButton.setText(R.string.device_manager_formatting);
            storageStatusView.setVisibility(View.GONE);
            formatButton.setEnabled(false);
        }
    }

    private void showFormatConfirm() {
        // Formatting starts only from the positive button; cancel closes the dialog and does
        // nothing else. The dialog uses the activity's fragment manager, not this fragment's child
        // manager.
        new CommonDialog.Builder(getActivity())
                .setTitle(R.string.device_manager_init_storage)
                .setMessage(R.string.device_manager_start_format_tip)
                .setPositiveButton(R.string.device_manager_format, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, int which, boolean checked) {
                        startFormatting();
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .create()
                .show(getActivity().getSupportFragmentManager(), "LCAlertDialog");
    }

    private void startFormatting() {
        // Only the newest handler is kept, and the previous one is released before it is replaced.
        if (formatHandler != null) {
            formatHandler.release();
            formatHandler = null;
        }
        // The handler refers to this fragment through a WeakReference. It shows progress in
        // onMessageReady and hides it in onBeforeHandle.
        formatHandler = new BaseWeakHandler(new WeakReference(this)) {

            @Override
            public void onMessageReady() {
                showProgress();
            }

            @Override
            protected void onBeforeHandle() {
                hideProgress();
            }


            @Override
            protected void processMessage(Message msg) {
                // Messages that arrive after the view is gone are dropped, because the widgets
                // they would update belong to that view.
                if(isViewAlive()) {
                    String status;
                    // what == 1 carries the format status, anything else an error code in arg1
                    switch (msg.what) {
                        case 1:
                            status = (String) msg.obj;
                            if (!TextUtils.isEmpty(status)) {
                                // Both "format" and "formating" mean in progress, so the button is
                                // disabled and shows the formatting text. "formated" redraws the
                                // card as empty at full capacity; for example, capacity 32000
                                // gives updateStorageSpace(32000, 0). Any other status leaves the
                                // view as it is.
                                if (DeviceConstant.FormatStatus.format.name().equalsIgnoreCase(status) || DeviceConstant.FormatStatus.formating.name().equalsIgnoreCase(status)) {
                                    formatButton.setText(R.string.device_manager_formatting);
                                    formatButton.setEnabled(false);
                                } else {
                                    if (DeviceConstant.FormatStatus.formated.name().equalsIgnoreCase(status)) {
                                        showToast(R.string.device_manager_format_success);
                                        formatButton.setText(R.string.device_manager_init_storage);
                                        storageStatusView.updateStorageSpace(capacity,0);
                                    }
                                }
                            }
                            break;
                        default:
                            // On an error the button is enabled again so the format can be
                            // retried, and arg1 is turned into a readable message.
                            formatButton.setEnabled(true);
                            showMessage(ErrorCodes.getErrorMessage(msg.arg1, getContext()));
                    }
                }
            }
        };
        // This relies on deviceId and deviceModel, which are set in initData.
        deviceModel.startFormat(deviceId, formatHandler);
    }

    @Override
    protected void initView(View view) {
        statusText = (TextView) view.findViewById(R.id.format_storage_status_tv);
        formatButton = (TextView) view.findViewById(R.id.format_storage_tv);
        storageStatusView = (StorageStatusView) view.findViewById(R.id.format_storage_status_view);
        storageStatusView.setStorageStatusLayoutVisible(false);
        formatButton.setOnClickListener(this);
    }

    @Override
    protected View createContentView(View contentView) {
        titleBar = (CommonTitle) contentView.findViewById(R.id.title);
        titleBar.initView(R.drawable.mobile_common_nav_icon_back,0,R.string.device_manager_sd_card);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            deviceId = getArguments().getString("device_id", "");
            long[] capacity = getArguments().getLongArray("SDCARD_CAPACITY");
            // Only a positive first value updates the view and the capacity field. For example,
            // {0, 5} leaves capacity at 0 and the view untouched.
            if(capacity!=null&&capacity[0]>0){
                storageStatusView.updateStorageSpace(capacity[0],capacity[1]);
                this.capacity = capacity[0];
            }
            device = ProviderFactory.getDeviceCacheManager().getDevice(deviceId);
            // The cast is unchecked, and each call to initData creates a new repository.
            deviceModel = (F) new DeviceRepository();

            // When the device is not in the cache, the status texts keep whatever the layout
            // defines.
            if (device != null) {
                refreshStatus();
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v == formatButton) {
            // The tap is tracked before confirmation, so cancelled attempts are counted as well.
            JJEvent.trackEvent(EventBean.EventType.sd_card_formatting.type);
            showFormatConfirm();

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The handler is released together with the view, so the next startFormatting starts from
        // an empty field.
        if(formatHandler!=null){
            formatHandler.release();
            formatHandler = null;
        }
    }


    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if(isViewAlive()) {
            if (event instanceof RecoverEvent) {
                String targetId = ((RecoverEvent) event).getExtras().getString("device_id");
                // Only RecoverEvents for this fragment's device id are handled. The device is
                // reloaded from the cache first so that refreshStatus draws the new card status.
                // Success also redraws the space as empty; failure shows a toast and redraws;
                // abnormal and empty only redraw. Any other event type reloads the device but
                // redraws nothing.
                if (deviceId != null && deviceId.equals(targetId)) {
                    device = ProviderFactory.getDeviceCacheManager().getDevice(deviceId);
                    if (RecoverEvent.RECOVER_SUCCESS.equalsIgnoreCase(event.getEventType())) {
                        showToast(R.string.device_manager_format_success);
                        refreshStatus();
                        storageStatusView.updateStorageSpace(capacity, 0);
                    }else if (RecoverEvent.RECOVER_FAILED.equalsIgnoreCase(event.getEventType())) {
                        showToast(R.string.device_manager_format_fail);
                        refreshStatus();
                    }else if (RecoverEvent.RECOVER_ABNORMAL.equalsIgnoreCase(event.getEventType())||RecoverEvent.RECOVER_EMPTY.equalsIgnoreCase(event.getEventType())) {
                        refreshStatus();
                    }
                }
            }
        }
    }

    @Override
    public void onTitleClick(int itemType) {
        if(itemType==0){
            // Pops the back stack when the fragment manager has any entry on it, and otherwise
            // finishes the activity.
            if(getFragmentManager().getBackStackEntryCount()>0){
                getFragmentManager().popBackStack();
            }else{
                getActivity().finish();
            }
        }
    }


}
