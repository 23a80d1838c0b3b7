/*
 * handleIntent must run before loadDetails, which needs the device. loadDetails rebuilds a single
 * group from the cache's AP list and forgets pending switches. setApEnabled edits an AP of that
 * group and records the change. saveDetails sends one task per recorded change, counts the answers
 * in shared arrays, and reports once, after the last answer.
 */
package com.mm.android.devicemodule.devicemainpage.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemainpage.contract.DetailListContract;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.devicemodule.devicemainpage.p_detail.entity.ApGroup;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.HandlerSubscriber;
import com.mm.android.mobilecommon.task.RxTaskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Which accessories of a gateway are armed in a scene mode (GatewayModeConfigFragment). The
 * gateway comes under "DEVICE_INFO" and the scene mode under "key_scene_mode". Switches change
 * only the list shown; save sends each changed accessory to the cloud, and the device cache takes
 * the new state of each one the cloud accepts.
 */
public class DetailListPresenter<T extends DetailListContract.View2> extends BasePresenter<T> implements DetailListContract.Presenter {

    private DHDevice device;
    private String sceneMode;
    /**
     * Holds at most one group, so every index in setApEnabled refers to group 0.
     */
    private final List<ApGroup> groups = new ArrayList<>();
    /** apId -> new state, for the switches changed since the last load or save. */
    private final Map<String, Boolean> changes = new HashMap<>();
    /**
     * Runs each per-accessory save task.
     */
    private final RxTaskManager taskManager = new RxTaskManager();

    public DetailListPresenter(T view) {
        super(view);
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            device = (DHDevice) intent.getSerializableExtra("DEVICE_INFO");
            // Read with the helper's constant; a null mode keeps the page's default title.
            sceneMode = intent.getStringExtra(DeviceMainPageHelper.KEY_SCENE_MODE);
        }
    }

    @Override
    public void loadDetails() {
        T view = viewRef.get();
        if (view == null) {
            return;
        }
        if (sceneMode != null) {
            view.showTitle(sceneMode);
        }
        // Both are cleared, so reloading discards switches that were never saved.
        groups.clear();
        changes.clear();
        // A missing device, or one with no APs, ends in the empty state with no groups.
        List<DHAp> aps = device == null ? null : ProviderFactory.getDeviceCacheManager().getApList(device.getDeviceId());
        if (aps == null || aps.isEmpty()) {
            view.showEmptyState(true);
            return;
        }
        // The single group is named after the gateway.
        groups.add(new ApGroup(device.getName(), aps));
        view.showDetailItems(groups);
        // Save stays disabled until a switch changes.
        view.setSaveEnabled(false);
    }

    @Override
    public void setApEnabled(int itemIndex, boolean enabled) {
        // With 3 APs, indexes 0 to 2 are accepted and 3 is ignored.
        if (groups.isEmpty() || itemIndex < 0 || itemIndex >= groups.get(0).getAps().size()) {
            return;
        }
        DHAp ap = groups.get(0).getAps().get(itemIndex);
        // Changes the AP object in the group, so the list shows the new state before saving.
        ap.setApEnable(enabled ? DHAp.ApEnable.on.name() : DHAp.ApEnable.off.name());
        // Keyed by apId, so only the latest value is kept. Turning a switch on and back off still
        // leaves a change, and save stays enabled.
        changes.put(ap.getApId(), enabled);
        if (viewRef.get() != null) {
            viewRef.get().setSaveEnabled(true);
        }
    }

    @Override
    public void saveDetails() {
        // Nothing is sent without a device or without a change.
        if (device == null || changes.isEmpty()) {
            return;
        }
        // One-element arrays let the anonymous handlers share a counter and a flag. The counter
        // starts at the number of changes, for example 3.
        final int[] pending = {changes.size()};
        final boolean[] failed = {false};
        viewRef.get().showProgress();
        for (final Map.Entry<String, Boolean> change : changes.entrySet()) {
            // Each change gets its own handler, all writing to the same counter and flag.
            final Handler handler = new BaseHandler() {
                @Override
                public void handleBusiness(Message msg) {
                    // A message other than 1, or any result but TRUE, marks the whole save as
                    // failed.
                    if (msg.what != 1 || !Boolean.TRUE.equals(msg.obj)) {
                        failed[0] = true;
                    }
                    pending[0]--;
                    // With 3 changes, the first two answers leave 2 and 1 and return; only the
                    // last one reports. A gone view still counts down but shows nothing.
                    if (pending[0] > 0 || viewRef.get() == null || !viewRef.get().isViewAlive()) {
                        return;
                    }
                    viewRef.get().hideProgress();
                    if (failed[0]) {
                        viewRef.get().showToast(R.string.common_operate_fail);
                    } else {
                        // Only a fully successful save clears changes. After any failure every
                        // change stays, so a retry resends the ones that succeeded too.
                        changes.clear();
                        viewRef.get().setSaveEnabled(false);
                    }
                }
            };
            // Read before the task runs so that the background code captures only the id.
            final String deviceId = device.getDeviceId();
            taskManager.subscribeTask(new HandlerSubscriber(handler) {
                @Override
                public void execute() throws BusinessException {
                    String status = change.getValue() ? DHAp.ApEnable.on.name() : DHAp.ApEnable.off.name();
                    // The id, the "accessories" type and the on/off name go to the cloud with a
                    // 15000 timeout.
                    boolean result = ProviderFactory.getSaasProvider().setApEnable(deviceId, change.getKey(), "accessories", status, 15000);
                    // The device cache takes the new state only when the cloud accepts it.
                    if (result) {
                        ProviderFactory.getDeviceCacheManager().setApEnable(deviceId, change.getKey(), status);
                    }
                    // the change's own handler, held by this task (getHandler() holds it only weakly)
                    handler.obtainMessage(1, result).sendToTarget();
                }
            });
        }
    }

    @Override
    public List<ApGroup> getDetailItems() {
        // The live list the presenter edits, not a snapshot.
        return groups;
    }
}
