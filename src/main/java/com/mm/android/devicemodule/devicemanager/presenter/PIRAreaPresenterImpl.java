/*
 * Presents a device's PIR area page. initAreaData must run first: it reads the device id from the
 * intent and takes the device from the cache, and that device decides whether the page is editable
 * and whether the simple layout applies. loadAreaConfig and saveAreaConfig each show progress,
 * then pass the model a fresh handler. That handler hides progress and then fills the view, closes
 * the page or shows a failure toast. release cancels both handlers and frees the model.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.contract.PIRAreaContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.PIRAreaInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 * Loads the device's PIR areas and range from the cloud and saves them back.
 */
public class PIRAreaPresenterImpl<T extends PIRAreaContract.PIRAreaContractView> extends BasePresenter<T>
        implements PIRAreaContract.PIRAreaPresenter {

    protected DeviceModel model = new DeviceRepository();
    private DHDevice device;
    private String deviceId;
    private BaseHandler loadHandler;
    private BaseHandler saveHandler;

    public PIRAreaPresenterImpl(T view) {
        super(view);
    }

    @Override
    public void initAreaData(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
        device = ProviderFactory.getDeviceCacheManager().getDevice(deviceId);
        // A shared device, or an id the cache doesn't know, leaves the page read only.
        viewRef.get().setEditable(device != null && !device.isShare());
    }

    @Override
    public boolean isSimpleArea() {
        // A device without the PIR5 ability gets the simple area; an unknown device (null) gives
        // false, not true.
        return device != null && !device.hasAbility("PIR5");
    }

    @Override
    public DHDevice getChannelInfo() {
        return device;
    }

    @Override
    public void loadAreaConfig() {
        viewRef.get().showProgress();
        loadHandler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                T view = viewRef.get();
                // The reply can arrive after the page is gone; it is then dropped without touching
                // the view.
                if (view == null || !view.isViewAlive()) {
                    return;
                }
                view.hideProgress();
                if (msg.what == 1 && msg.obj != null) {
                    PIRAreaInfo info = (PIRAreaInfo) msg.obj;
                    // An empty or missing radius counts as 0; for example "3" gives 3.
                    int radius = TextUtils.isEmpty(info.getRadius()) ? 0 : Integer.parseInt(info.getRadius());
                    // A null area array becomes an empty one, so the view gets a non-null map on
                    // this path.
                    view.showAreaStates(info.getBoolArray() == null ? new SparseBooleanArray() : info.getBoolArray(), radius);
                } else {
                    view.showToastInfo(R.string.device_manager_get_failed);
                }
            }
        };
        model.queryPirArea(deviceId, loadHandler);
    }

    @Override
    public void saveAreaConfig(int range, SparseBooleanArray states) {
        viewRef.get().showProgress();
        saveHandler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                T view = viewRef.get();
                if (view == null || !view.isViewAlive()) {
                    return;
                }
                view.hideProgress();
                // Boolean.TRUE.equals treats a null or non-Boolean obj as a failure instead of
                // throwing.
                if (msg.what == 1 && Boolean.TRUE.equals(msg.obj)) {
                    view.closePage();
                } else {
                    view.showToastInfo(R.string.device_manager_operate_failed);
                }
            }
        };
        model.setPirArea(deviceId, range, states, saveHandler);
    }

    @Override
    public void release() {
        super.release();
        // Either handler may still be null if no load or save was started.
        if (loadHandler != null) {
            loadHandler.cancel();
        }
        if (saveHandler != null) {
            saveHandler.cancel();
        }
        model.releaseResources();
    }
}
