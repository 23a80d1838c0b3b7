/*
 * Shows a device's SD card state and, when the card is usable, its storage space. initData reads
 * the device id from the arguments, looks up the cached device and picks a layout from its card
 * status. For any status other than empty, abnormal or recovering, it posts loadStorage after 100
 * ms; the model's capacity query answers through a handler into updateStorageSpace. storageSpace
 * keeps the two loaded values for the record-screen click and for recovery events, which zero the
 * second (used) value. initData relies on the views and model set up in initView, and dismissing
 * the dialog releases the model and cancels the handler.
 */
package com.mm.android.devicemodule.devicemanager.p_localstorage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseFragment;
import com.mm.android.devicemodule.devicemanager.event.RecoverEvent;
import com.mm.android.devicemodule.devicemanager.helper.DeviceNavigator;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.devicemodule.devicemanager.views.StorageStatusView;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SdcardStorageFragment<F extends DeviceModel> extends PopWindowBaseFragment implements View.OnClickListener, CommonTitle.OnTitleClickListener {
    protected String deviceId;
    /**
     * Empty until a capacity query succeeds, then holds exactly the two values returned; every
     * reader checks for size 2 first.
     */
    protected List<Long> storageSpace;
    protected CommonTitle titleBar;
    protected DHDevice device;
    protected LinearLayout noStorageLayout;
    protected StorageStatusView storageStatusView;
    protected F model;
    /**
     * Handler for the current capacity query, kept so onDialogDismissed can cancel it.
     */
    BaseHandler task;

    /**
     * The id is stored under "device_id", the same key initData and recovery events read.
     */
    public static SdcardStorageFragment newInstance(String deviceId) {
        Bundle arg = new Bundle();
        arg.putString("device_id", deviceId);
        SdcardStorageFragment fg = new SdcardStorageFragment<>();
        fg.setArguments(arg);
        return fg;
    }

    private void updateStorageSpace(List<Long> info) {
        // Null or any list without exactly two entries is dropped, so storageSpace stays empty and
        // a later click sends zeros.
        if (info == null || info.size() != 2) return;
        storageSpace.addAll(info);
        // device is non-null here, because loadStorage is only posted from initData after a
        // successful cache lookup.
        storageStatusView.setStorageStatus(device.getSdcardStatus());
        this.storageStatusView.setStorageSpace(info.get(0), info.get(1));
    }

    private void loadStorage(String deviceId) {
        // The progress indicator is shown when the message is ready and hidden in onBeforeHandle,
        // before processMessage runs, so it is cleared on success and on failure.
        task = new BaseWeakHandler(new WeakReference<>(this)) {
            @Override
            public void onMessageReady() {
                SdcardStorageFragment.this.showProgress();
            }

            @Override
            protected void onBeforeHandle() {
                SdcardStorageFragment.this.hideProgress();
            }

            @Override
            protected void processMessage(Message msg) {
                // what == 1 carries the two-value list; any other message is treated as carrying a
                // BusinessException.
                if (msg.what == 1) {
                    List spaces = (List) msg.obj;
                    SdcardStorageFragment.this.updateStorageSpace(spaces);
                } else if (((BusinessException) msg.obj).errorCode == 12002) {
                    SdcardStorageFragment.this.storageStatusView.setStorageStatus(SdcardStorageFragment.this.device.getSdcardStatus());
                } else {
                    SdcardStorageFragment.this.storageStatusView.setStorageStatus(SdcardStorageFragment.this.getResources().getString(R.string.device_manager_get_failed));
                }

            }
        };
        // The handler is passed as the callback, so the result arrives through processMessage.
        this.model.queryStorageCapacity(deviceId, task);
    }

    @Override
    protected void initView(View contentView) {
        noStorageLayout = (LinearLayout) contentView.findViewById(R.id.no_local_storage_ll);
        storageStatusView = (StorageStatusView) contentView.findViewById(R.id.storage_status_view);
        storageStatusView.setOnClickListener(this);
        // Unchecked cast to F; the model lives until onDialogDismissed releases it.
        model = (F) new DeviceRepository();
    }

    @Override
    protected View createContentView(View contentView) {
        titleBar = (CommonTitle) contentView.findViewById(R.id.title);
        // The back icon sits at position 0, the only position onTitleClick handles.
        titleBar.setTitleContent(R.drawable.mobile_common_nav_icon_back,
                0,
                R.string.device_manager_local_storage);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    public void onTitleClick(int position) {
        if (position == 0) {
            // Inside a back stack, only this fragment is popped; otherwise the whole activity
            // closes.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                getActivity().finish();
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v == storageStatusView) {
            // Left as zeros when space was never loaded, so the record screen always gets a
            // two-element array.
            long[] arr = new long[2];
            if (storageSpace != null && storageSpace.size() == 2) {
                arr[0] = storageSpace.get(0);
                arr[1] = storageSpace.get(1);
            }
            DeviceNavigator.showLocalStorageRecordFragment(this, deviceId, arr);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sdcard_list, container, false);
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        // Events arriving after the view is gone are ignored, since the status view would be
        // stale.
        if (!isViewAlive()) return;
        if (event instanceof RecoverEvent) {
            String recoverId = ((RecoverEvent) event).getExtras().getString("device_id");
            // Recovery events for other devices are skipped, and a null deviceId skips them all.
            if (deviceId == null || !deviceId.equals(recoverId)) return;
            // The cache is re-read so the status text reflects the device after recovery.
            DHDevice device = ProviderFactory.getDeviceCacheManager().getDevice(deviceId);
            if (device != null) {
                this.device = device;
                storageStatusView.setStorageStatus(this.device.getSdcardStatus());
            }
            // after recovery the used space is reset; only possible once the space has been loaded
            if (RecoverEvent.RECOVER_SUCCESS.equalsIgnoreCase(event.getCode()) && storageSpace.size() == 2) {
                // Keeps the first value and shows zero as the second, for example [64, 20] becomes
                // [64, 0].
                storageStatusView.setStorageSpace(storageSpace.get(0), 0);
                // The stored copy is updated too, so a later click passes the zeroed value.
                storageSpace.set(1, 0L);
            }
        }
    }

    @Override
    protected void initData() {
        // Capacity two matches the two values updateStorageSpace expects.
        storageSpace = new ArrayList<>(2);
        if (getArguments() != null) {
            // Defaults to an empty string, so a missing id skips the cache lookup and leaves the
            // screen unfilled.
            deviceId = getArguments().getString("device_id", "");
            if (!TextUtils.isEmpty(deviceId)) {
                device = ProviderFactory.getDeviceCacheManager().getDevice(deviceId);
            }
            if (device != null) {
                // With no card, only the no-storage layout shows and no query is made.
                if (DHDevice.SdcardStatus.empty.name().equalsIgnoreCase(device.getSdcardStatus())) {
                    noStorageLayout.setVisibility(View.VISIBLE);
                    storageStatusView.setVisibility(View.GONE);
                } else if (DHDevice.SdcardStatus.abnormal.name().equalsIgnoreCase(device.getSdcardStatus())) {
                    // Abnormal and recovering cards show their status text without querying
                    // capacity.
                    storageStatusView.setClickable(!DeviceUtils.isSharedWithoutAp(device));
                    noStorageLayout.setVisibility(View.GONE);
                    storageStatusView.setVisibility(View.VISIBLE);
                    storageStatusView.setStorageStatus(device.getSdcardStatus());
                } else if (DHDevice.SdcardStatus.recovering.name().equalsIgnoreCase(device.getSdcardStatus())) {
                    storageStatusView.setClickable(!DeviceUtils.isSharedWithoutAp(device));
                    noStorageLayout.setVisibility(View.GONE);
                    storageStatusView.setVisibility(View.VISIBLE);
                    storageStatusView.setStorageStatus(device.getSdcardStatus());
                } else {
                    storageStatusView.setClickable(!DeviceUtils.isSharedWithoutAp(device));
                    noStorageLayout.setVisibility(View.GONE);
                    storageStatusView.setVisibility(View.VISIBLE);
                    // query the storage space after a short delay
                    Handler handler = new Handler();
                    // A no-argument Handler posts to the current thread's looper, so loadStorage
                    // runs on the UI thread.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadStorage(deviceId);
                        }
                    }, 100);
                }
            }
        }
    }

    @Override
    public void onDialogDismissed() {
        super.onDialogDismissed();
        // Both fields are nulled after release, so a second dismissal does nothing.
        if (this.model != null) {
            this.model.releaseResources();
            this.model = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }
}
