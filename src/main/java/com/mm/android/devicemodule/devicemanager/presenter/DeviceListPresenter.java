/*
 * Drives the device list screen. It reads device summaries ("lites") from a DeviceMainModel,
 * converts them to devices, orders them by a saved id list and pushes them to the view.
 * subscribeRefresh loads all lites through a weak handler. On success it starts queryDevices in
 * cache-only mode and clears the LOGIN_NEED_TO_REFRESH preference, which refresh checks before
 * showing the spinner. queryDevices pages network refreshes through a ListHandler whose isLastPage
 * counts pulls up to maxPullCount and whose onFinished asks the model for the next refresh.
 * release cancels both handlers and then releases the model and sets it to null.
 */
package com.mm.android.devicemodule.devicemanager.presenter;


import com.mm.android.devicemodule.R;
import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.base.handler.ListHandler;
import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.devicemodule.devicemainpage.model.DeviceMainModel;
import com.mm.android.devicemodule.devicemainpage.model.DeviceMainModelImpl;
import com.mm.android.devicemodule.devicemanager.contract.DeviceListContract;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHFitting;
import com.mm.android.mobilecommon.error.ErrorCodes;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceListPresenter<T extends DeviceListContract.DeviceListViewContract, F extends DeviceMainModel>
        extends BasePresenter<T> implements DeviceListContract.DeviceListPresenterContract {

    /**
     * Cap for pullCount. queryDevices starts the count at 1 and isLastPage increments it only
     * while it is below 3, so it can rise at most twice per query (1→2→3).
     */
    protected final int maxPullCount = 3;
    protected int pullCount = 0;
    protected BaseWeakHandler refreshTask;
    protected ListHandler pullCallback;
    /**
     * Starting value only; getSortState overwrites it on every call.
     */
    DeviceMainPageHelper.ListSortState sortState = (DeviceMainPageHelper.ListSortState.SORT_ENABLE);
    F model;

    public DeviceListPresenter(T view) {
        super(view);
        model = (F) new DeviceMainModelImpl();
    }

    /**
     * Precondition: keyword must be non-null, because it is lower-cased for each candidate. An
     * empty keyword matches every device with a non-null name, since contains("") is true.
     */
    @Override
    public List<DHDevice> filterDevices(String keyword) {
        List<DHDevice> result = new ArrayList();
        List<DHDevice> devices = model.getAllDevices();
        List<DHDevice> list = new ArrayList();
        if (devices != null && devices.size() > 0)         {
            for (DHDevice device : devices) {
                // Matching is a case-insensitive substring test, so keyword "cam" matches a device
                // named "Front Camera". A name hit skips the channel and AP checks via continue.
                if (device.getName() != null && device.getName().toLowerCase().contains(keyword.toLowerCase())) {
                    list.add(device);
                    continue;
                } else if (DeviceUtils.isMultiChannel(device) && device.getChannels() != null) {
                    for (DHChannel channel : device.getChannels()) {
                        if (channel != null && channel.getChannelName() != null && channel.getChannelName().toLowerCase().contains(keyword.toLowerCase())) {
                            list.add(device);
                            break;
                        }
                    }
                }

                // AP names are checked even after a channel matched, so the same device can enter
                // list twice.
                if (device.getAps() != null) {
                    for (DHAp dhAp : device.getAps()) {
                        if (dhAp != null && dhAp.getApName() != null && dhAp.getApName().toLowerCase().contains(keyword.toLowerCase())) {
                            list.add(device);
                            break;
                        }
                    }
                }
            }


            // Removes those repeats with List.contains, which relies on DHDevice equality and
            // keeps the first-seen order.
            if (list.size() > 0) {
                for (DHDevice dhDevice : list) {
                    if (!result.contains(dhDevice)) {
                        result.add(dhDevice);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void refresh() {
        // The flag defaults to true when never stored. subscribeRefresh sets it to false after a
        // successful load, so later refreshes redraw without the spinner.
        if (PreferenceStore.getInstance(viewRef.get().getHostContext()).getBoolean("LOGIN_NEED_TO_REFRESH", true)) {
            viewRef.get().showRefreshing();
        }
        model.getCachedDeviceLites();
        refreshView();
    }

    @Override
    public void onItemClick(DataInfo info) {
        if (info != null) {
            String deviceId = null;
            String uniqueId = null;
            // For any DataInfo that is not a channel, AP or fitting, both ids stay null and the
            // check below opens nothing.
            Constants.ChildType type = Constants.ChildType.CHANNEL;
            if (info instanceof DHChannel) {
                DHChannel channel = (DHChannel) info;
                deviceId = channel.getDeviceId();
                uniqueId = channel.getChannelId();
                type = Constants.ChildType.CHANNEL;
            } else if (info instanceof DHAp) {
                DHAp ap = (DHAp) info;
                deviceId = ap.getDeviceId();
                uniqueId = ap.getApId();
                type = Constants.ChildType.AP;
            } else if (info instanceof DHFitting) {
                DHFitting fitting = (DHFitting) info;
                ARouter.getInstance()
                        .build("/DeviceModule/activity/DeviceDetailActivity")
                        .withString("FITTING_UUID", fitting.getUuid())
                        .navigation();
                return;
            }
            // Both ids must be non-empty. The host context is cast to Activity here without a type
            // check.
            if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(uniqueId)) {
                ProviderFactory.getAppProvider()
                        .startDeviceSetting((Activity) viewRef.get().getHostContext(), type, deviceId
                                , uniqueId, Constants.DeviceSettingType.DEV_SETTING, 0, false);
            }
        }
    }

    @Override
    public void onDeviceClick(DHDevice device) {
        // Because && binds tighter than ||, this reads: not shared, OR (not an ARC device with
        // zero channels AND (P2P enabled OR at most one channel)). Example: a shared 4-channel
        // device with P2P disabled is not opened, while an owned device always is.
        if ((!device.isShare() ||
                !(DHDevice.DeviceCatalog.ARC.name().equals(device.getCatalog())
                        && device.getChannelNum() == 0) &&
                (DeviceLoginUtil.isP2PEnabled() || device.getChannelNum() <= 1))
                ) {
            // A single-channel device opens as CHANNEL with unique id "0". Any other channel count
            // passes a null type and "-1".
            if (viewRef.get().getHostContext() instanceof Activity)
                ProviderFactory.getAppProvider()
                        .startDeviceSetting((Activity) viewRef.get().getHostContext()
                                , device.getChannelNum() == 1 ? Constants.ChildType.CHANNEL : null
                                , device.getDeviceId(), device.getChannelNum() == 1 ? String.valueOf(0) : "-1", Constants.DeviceSettingType.DEV_SETTING, 0, false);
        }
    }

    @Override
    public void loadDevices(boolean isSorting) {
        // The view is redrawn from cached data straight away. The network query follows only when
        // not sorting, and then runs with isOnlyFromCache false.
        List<DHDeviceLite> lites  = model.loadDeviceLites(isSorting);
        model.toDevices(lites);
        refreshView();
        if (!isSorting) {
            queryDevices(isSorting, lites);
        }

    }

    /**
     * Each call resets pullCount to 1 and replaces pullCallback with a new handler, so release
     * cancels only the most recent one.
     */
    public void queryDevices(boolean isOnlyFromCache, List<DHDeviceLite> lites) {
        pullCount = 1;
        pullCallback = new ListHandler(viewRef) {
            @Override
            public void onMessageReady() {
                // Sets the model's filter flags to (cache-only, not cache-only) from the query
                // mode captured by this handler.
                model.setFilterFlags(isOnlyFromCache, !isOnlyFromCache);
            }

            @Override
            public void onDataLoaded(List devices) {
            }

            @Override
            public void onResult(boolean success, Message msg) {
                // what == 1 is success. "No more data" is toasted for a null result unless this is
                // the first pull of a cache-only query. Example: the subscribeRefresh path with a
                // null first page shows nothing, while the loadDevices path with a null page
                // toasts.
                if (msg.what == 1) {
                    if ((((List) msg.obj) == null &&
                            (!isOnlyFromCache || pullCount != 1)))

                        viewRef.get().showToast(R.string.device_list_no_more_data);
                    getCurrentDevice();
                }
                // Runs on success and failure alike, so the spinner always stops and the list is
                // redrawn.
                viewRef.get().stopRefreshing();
                refreshView();
            }

            @Override
            protected void onBeforeHandle() {
            }

            @Override
            public boolean isLastPage(Message msg) {
                Logger2.debug("28140", "mPullCount: " + pullCount);
                // Returns true, and bumps pullCount, only in cache-only mode below the cap, when
                // the returned page is at least DEFAULT_PAGE_SIZE long and the model still yields
                // lites. Every other case returns false.
                if (isOnlyFromCache && pullCount < maxPullCount) {
                    List<DHDevice> footData = (List<DHDevice>) msg.obj;
                    List<DHDeviceLite> cachedDevicePage = model.loadDeviceLites(false);
                    if (footData != null && footData.size() >= DeviceMainPageHelper.DEFAULT_PAGE_SIZE
                            && cachedDevicePage != null && cachedDevicePage.size() > 0) {
                        Logger2.debug("28140", "mPullCount++ ");
                        pullCount++;
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onFinished() {
                Logger2.debug("28140", "queryContinue ");
                // Requests the next refresh with freshly loaded lites, reusing the same callback
                // so the pull count carries on.
                model.refreshDevices(model.loadDeviceLites(false), pullCallback);
            }
        };

        // With no lites there is nothing to query, so the spinner stops and "no more data" shows
        // without a model call.
        if(lites!= null && lites.size()>0)
            model.refreshDevices(lites, pullCallback);
        else{
            viewRef.get().stopRefreshing();
            viewRef.get().showToast(R.string.device_list_no_more_data);
        }
    }

    @Override
    public void subscribeRefresh() {
        // The handler is kept in refreshTask so release can cancel it. Its onMessageReady sets the
        // filter flags to cache-only.
        refreshTask = new BaseWeakHandler(viewRef) {
            @Override
            public void onMessageReady() {
                model.setFilterFlags(true, false);
            }

            @Override
            protected void onBeforeHandle() {
            }

            @Override
            protected void processMessage(Message msg) {
                // On success, online devices are fetched, the list is redrawn and a cache-only
                // query starts from loadDeviceLites(true). Any other what stops the spinner and
                // toasts the message mapped from arg1.
                if (msg.what == 1) {
                    model.getOnlineDevices();
                    refreshView();
                    queryDevices(true, model.loadDeviceLites(true));
                    PreferenceStore.getInstance(viewRef.get().getHostContext()).
                            putBoolean("LOGIN_NEED_TO_REFRESH", false);
                } else {
                    viewRef.get().stopRefreshing();
                    viewRef.get().showToast(ErrorCodes.getErrorMessageId(msg.arg1));
                }
            }
        };
        model.loadAllDeviceLites(refreshTask);
    }

    @Override
    public void onSearchChanged(String text) {
        refreshView();
    }

    @Override
    public DeviceMainPageHelper.ListSortState getSortState() {
        // More than one cached lite enables sorting up to DEFAULT_PAGE_SIZE and disables it above
        // that. Zero, one or a null cache hides the sort control, so a single device never shows
        // it.
        if (model.getCachedDeviceLites() != null && model.getCachedDeviceLites().size() > 1)
            sortState = model.getCachedDeviceLites().size() > DeviceMainPageHelper.DEFAULT_PAGE_SIZE ?
                    DeviceMainPageHelper.ListSortState.SORT_DISABLE : DeviceMainPageHelper.ListSortState.SORT_ENABLE;
        else
            sortState = DeviceMainPageHelper.ListSortState.SORT_HIDE;
        return sortState;
    }

    @Override
    public List<DHDevice> getDeviceList() {
        List<DHDevice> devices = model.getAllDevices();
        // Without SORT_ENABLE the model's list is returned as-is, with no unbound devices
        // appended.
        List<DHDevice> list = devices;
        // With sorting enabled, devices missing from the saved order come first in load order,
        // then the others in saved order, then model.getUnboundDevices(). For example, devices
        // A,B,C with saved order [C,A] gives B, C, A.
        if (DeviceMainPageHelper.ListSortState.SORT_ENABLE.equals(getSortState())) {
            List<String> sortIds = model.getDeviceIds();
            // LinkedHashMap keeps load order for the leftovers. Devices sharing a deviceId
            // collapse to the last one loaded.
            Map<String, DHDevice> deviceMap = new LinkedHashMap<>();
            for (DHDevice device : devices) {
                deviceMap.put(device.getDeviceId(), device);
            }
            List<DHDevice> sorted = new ArrayList<>();
            // Saved ids with no matching device are skipped. A repeated id adds its device only
            // once, because the first hit removes it from the map.
            for (String sortId : sortIds) {
                if (deviceMap.containsKey(sortId))
                    sorted.add(deviceMap.remove(sortId));
            }
            list = new ArrayList<>();
            list.addAll(deviceMap.values());
            list.addAll(sorted);
            list.addAll(model.getUnboundDevices());
        }
        return list;
    }

    @Override
    public void refreshView() {
        // getSortState is evaluated twice per redraw (once inside getDeviceList), and the view
        // receives the second result.
        List<DHDevice> list = getDeviceList();
        viewRef.get().showDevices(list, getSortState());

    }

    public void getCurrentDevice() {
        // The request is sent only in non-P2P mode with at least one IHG device. Its handler does
        // nothing with the reply.
        if (hasIhgDevice()) {
            BaseWeakHandler baseWeakHandler = new BaseWeakHandler(viewRef) {

                @Override
                public void onMessageReady() {

                }

                @Override
                protected void onBeforeHandle() {

                }

                @Override
                protected void processMessage(Message msg) {
                }
            };
            ProviderFactory.getDHDeviceCustomProvider().requestCurrentDevice(baseWeakHandler);
        }
    }

    public boolean hasIhgDevice(){
        // Always false when P2P is enabled. Catalogs are compared ignoring case.
        if(!DeviceLoginUtil.isP2PEnabled()){
            for(DHDevice device : model.getAllDevices()){
                if(DHDevice.DeviceCatalog.IHG.name().equalsIgnoreCase(device.getCatalog()))
                    return true;
            }
        }
        return false;
    }

    @Override
    public void release() {
        // Each handler is cancelled and cleared, and the model is released and set to null, so
        // every later call that uses the model needs a new presenter.
        if(refreshTask != null){
            refreshTask.cancel();
            refreshTask = null;
        }
        if(pullCallback != null){
            pullCallback.cancel();
            pullCallback = null;
        }
        if(model != null){
            model.releaseResources();
            model = null;
        }
    }
}
