/*
 * Drives the device main page by loading device summaries through the model, paging through them
 * with ListHandler callbacks, and redrawing the view through showDeviceList. showDeviceList
 * combines getDevices, collectChannels and hasCloudDevice into one showDeviceData call and one
 * setListMode call. The fields pushEnabled, listMode and pullCount are shared between the public
 * methods and the asynchronous callbacks. The remote actions (live share create, update, query and
 * delete, camera close, push config) each build a BaseWeakHandler whose processMessage treats
 * msg.what == 1 as success and otherwise shows the error text for msg.arg1. reloadList loads all
 * summaries and, on success, chains into filterDevices, which may call refreshDevices again up to
 * maxPullCount rounds in total.
 */
package com.mm.android.devicemodule.devicemainpage.presenter;


import com.mm.android.devicemodule.R;
import android.os.Message;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.base.handler.ListHandler;
import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.devicemodule.devicemainpage.contract.DeviceListContract;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.devicemodule.devicemainpage.model.DeviceMainModel;
import com.mm.android.devicemodule.devicemainpage.model.DeviceMainModelImpl;
import com.mm.android.devicemodule.devicemainpage.advertise.AdvertiseStore;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.UniPublicLiveInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHChannelExtra;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo;
import com.mm.android.mobilecommon.error.ErrorCodes;
import com.mm.android.mobilecommon.eventbus.event.DeviceEvent;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter for the device main page. It tracks the list mode (device or channel), the push switch
 * state and the paging counters, and redraws the view through showDeviceList after each change. The
 * model comes from createModel, so a subclass that overrides it must return an instance of F.
 */
public class DeviceMainPagePresenter<T extends DeviceListContract.View2, F extends DeviceMainModel> extends BasePresenter<T>
        implements DeviceListContract.Presenter {
    /**
     * Local copy of the push switch. loadPushState fills it from the push provider, loadPushConfig
     * fills it from the server status (1 means on), and togglePush flips it only after the server
     * confirms.
     */
    protected boolean pushEnabled = true;
    protected DeviceMainPageHelper.ListMode listMode = DeviceMainPageHelper.ListMode.DEVICE;
    protected F model;
    /**
     * Overwritten by every getSortState call, so the initial value is seen only if the field is
     * read before the first call.
     */
    DeviceMainPageHelper.ListSortState sortState = DeviceMainPageHelper.ListSortState.SORT_ENABLE;
    protected BaseWeakHandler refreshCallback;
    /**
     * Number of refreshDevices rounds in the current filterDevices pass. filterDevices resets it
     * to 1 and isLastPage increments it.
     */
    protected int pullCount = 0;
    /**
     * Because pullCount starts at 1, isLastPage can return true at most twice per pass (1 to 2,
     * then 2 to 3). At 3 the >= check stops it.
     */
    protected final int maxPullCount = 3;
    /**
     * Replaced on each filterDevices call. onFinished passes this field rather than its own
     * handler, so a later pass takes over the continuation.
     */
    protected ListHandler listQueryCallback;
    AdvertiseStore settings = new AdvertiseStore();

    public DeviceMainPagePresenter(T view) {
        super(view);
        // A subclass override of createModel runs before that subclass's own field initializers,
        // so it cannot rely on them.
        createModel();
    }

    protected void createModel() {
        // The cast is unchecked, so a mismatch with F is not detected at this line.
        model = (F) new DeviceMainModelImpl();
    }

    /**
     * Flattens devices into channel rows while keeping device order. For example, device A with
     * two channels and device B with none give [A's first channel, A's second channel, placeholder
     * for B].
     */
    private List<DHChannel> expandToChannels(List<DHDevice> list) {
        List<DHChannel> ret = new ArrayList<>();
        for (DHDevice d : list) {
            // devices without channels are shown through a placeholder channel "0"
            if (d.getChannelNum() == 0 || d.getChannels().size() == 0) {
                DHChannel channel = new DHChannel();
                channel.setDeviceId(d.getDeviceId());
                channel.setDhDevice(d);
                channel.setChannelId("0");
                ret.add(channel);
                continue;
            }

            // The device's own channel objects are added to the list, not new ones.
            ret.addAll(d.getChannels());
        }

        return ret;
    }

    private void syncListMode() {
        // Restores the mode saved by toggleListMode. Only a stored position equal to CHANNEL's
        // ordinal selects CHANNEL; any other value falls back to DEVICE.
        if (DeviceMainPageHelper.ListMode.CHANNEL.ordinal() == model.getTabPosition()) {
            listMode = DeviceMainPageHelper.ListMode.CHANNEL;
        } else {
            listMode = DeviceMainPageHelper.ListMode.DEVICE;
        }

        // The return value is discarded.
        model.getCachedDeviceLites();
        showDeviceList();
    }

    /**
     * Collects the channels offered to the multi-channel player. A device qualifies if it has
     * channels, is not a base station, and is either single-channel or PaaS-accessed. It reads
     * getDevices, so devices dropped there are skipped here too. An empty result turns
     * supportChannel off in showDeviceList.
     */
    private List<DHChannel> collectChannels() {
        List<DHChannel> channels = new ArrayList<>();
        for (DHDevice d : getDevices()) {
            // For example, a multi-channel device with access type "paas" (compared
            // case-insensitively) is included, while a multi-channel device with any other access
            // type is left out.
            if (d.getChannelNum() != 0 && !DeviceUtils.isBaseStation(d)
                    && (!DeviceUtils.isMultiChannelDevice(d) || DHDevice.AccessType.PaaS.name().equalsIgnoreCase(d.getAccessType()))) {
                channels.addAll(d.getChannels());
            }
        }

        return channels;
    }

    /**
     * Scans model.getAllDevices rather than the sorted getDevices list and stops at the first
     * recorder device. An empty list gives false. The result feeds setListMode.
     */
    private boolean hasCloudDevice() {
        for (DHDevice d : model.getAllDevices()) {
            if (DeviceUtils.isRecorderDevice(d)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public DHDevice parseDevice(DataInfo cell) {
        if (cell instanceof DHDevice) {
            return (DHDevice) cell;
        }

        if (cell instanceof DHChannel) {
            return ((DHChannel) cell).getDhDevice();
        }

        return null;
    }

    @Override
    public void loadPageState() {
        // The locally stored push state is shown first, then the server config is requested
        // asynchronously and may overwrite pushEnabled later, then the list mode is restored and
        // the list is drawn.
        loadPushState();
        loadPushConfig();
        syncListMode();
    }

    @Override
    public void closeLiveShare(final DHChannel channel) {
        viewRef.get().showProgress();
        final BaseWeakHandler callback = new BaseWeakHandler(viewRef) {
            @Override
            public void onMessageReady() {

            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().hideProgress();
            }

            @Override
            protected void processMessage(Message msg) {
                if (1 == msg.what) {
                    UniPublicLiveInfo linkInfo = (UniPublicLiveInfo) msg.obj;
                    if (null != linkInfo) {
                        // A non-null token is stored with 0 remaining seconds. A null token from
                        // the server takes the expiry-only path in applyLiveShare instead.
                        applyLiveShare(channel, linkInfo.getToken(),0);
                    } else {
                        viewRef.get().showToast(R.string.device_live_share_close_live_failed);
                    }
                } else {
                    viewRef.get().showToast(ErrorCodes.getMessage(msg.arg1));
                }
            }
        };
        model.deletePublicLive(DeviceUtils.channelKey(channel), Integer.parseInt(channel.getChannelId()), 0, callback);
    }

    @Override
    public void createLiveShare(final DHChannel channel, final long publicTime) {
        viewRef.get().showProgress();
        final BaseWeakHandler callback = new BaseWeakHandler(viewRef) {
            @Override
            public void onMessageReady() {

            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().hideProgress();
            }

            @Override
            protected void processMessage(Message msg) {
                if (1 == msg.what) {
                    UniPublicLiveInfo liveInfo = (UniPublicLiveInfo) msg.obj;
                    if (null != liveInfo && null != liveInfo.getPage()) {
                        viewRef.get().showSharePopup(liveInfo.getPage(), channel.getPicUrl(), publicTime);
                        applyLiveShare(channel, liveInfo.getToken(), liveInfo.getPublicExpire());
                    } else {
                        viewRef.get().showToast(R.string.device_live_share_set_end_time_failed);
                    }
                    // Runs on every success reply, whether or not a page was returned.
                    viewRef.get().dismissEndTimeDialog();
                } else {
                    // When arg1 is 2, dismissEndTimeDialog is not called, so the end-time dialog
                    // stays open. Every other error dismisses it.
                    if (2 == msg.arg1) {
                        viewRef.get().showToast(R.string.device_live_share_video_failed);
                    } else {
                        viewRef.get().dismissEndTimeDialog();
                        viewRef.get().showToast(ErrorCodes.getMessage(msg.arg1));
                    }
                }
            }
        };

        model.createPublicLive(DeviceUtils.channelKey(channel), Integer.parseInt(channel.getChannelId()), publicTime, callback);
    }

    /**
     * Uses one of two cache paths. A non-null token stores the token together with remainSeconds,
     * while a null token updates only the expiry and keeps whatever token is already cached. For
     * example, queryLiveShare finding no share calls this with (channel, null, 0), which sets the
     * expiry to 0.
     */
    public void applyLiveShare(DHChannel channel, String token, long remainSeconds) {
        if (null != token) {
            ProviderFactory.getDeviceCacheManager().updateLiveShare(channel.getDeviceId(), channel.getChannelId(), remainSeconds, token);
        } else {
            ProviderFactory.getDeviceCacheManager().updateLiveShareExpire(channel.getDeviceId(), channel.getChannelId(), remainSeconds);
        }
    }

    @Override
    public void searchDevice(String deviceName) {
        showDeviceList();
    }

    @Override
    public void setCloseCamera(String deviceId, String channelId, boolean enable) {
        BaseWeakHandler callback = new BaseWeakHandler(viewRef) {
            @Override
            public void onMessageReady() {

            }

            @Override
            protected void onBeforeHandle() {

            }

            @Override
            protected void processMessage(Message msg) {
                if (msg.what != 1) {
                    viewRef.get().notifyListChanged();
                    viewRef.get().showMessage(ErrorCodes.getMessageText(msg.arg1, viewRef.get().getHostContext()));
                }
            }
        };
        model.setCloseCamera(deviceId, channelId, enable, callback);
    }

    @Override
    public void setOnlineOnly(boolean isOnlineOnly) {
        List<DHDeviceLite> deviceLites = model.loadDeviceLites(isOnlineOnly);
        model.toDevices(deviceLites);
        showDeviceList();
        if (!isOnlineOnly) {
            filterDevices(isOnlineOnly, deviceLites);
        }
    }

    @Override
    public void queryLiveShare(final boolean encrypted, final DHChannel channel) {
        viewRef.get().showProgress();
        BaseWeakHandler callback = new BaseWeakHandler(viewRef) {
            @Override
            public void onMessageReady() {

            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().hideProgress();
            }

            @Override
            protected void processMessage(Message msg) {
                if (1 == msg.what) {
                    UniPublicLiveInfo linkInfo = (UniPublicLiveInfo) msg.obj;
                    if (null == linkInfo || null == linkInfo.getPage() || linkInfo.getPage().equals("") || linkInfo.getPublicExpire() <= 0) {
                        applyLiveShare(channel, null, 0);
                        viewRef.get().highlightChannel(channel);
                    } else {
                        applyLiveShare(channel, linkInfo.getToken(), linkInfo.getPublicExpire());
                        viewRef.get().showChannel(channel);
                    }
                } else {
                    viewRef.get().showToast(ErrorCodes.getMessage(msg.arg1));
                }
            }
        };
        model.getPublicLive(DeviceUtils.channelKey(channel), Integer.parseInt(channel.getChannelId()), callback);
    }

    @Override
    public void filterDevices(final boolean isOnlineOnly, List<DHDeviceLite> cache) {
        pullCount = 1;
        listQueryCallback = new ListHandler(viewRef) {
            @Override
            public void onMessageReady() {
                // Sets the two filter flags to (isOnlineOnly, !isOnlineOnly). For example, true
                // gives (true, false), the same pair reloadList uses.
                model.setFilterFlags(isOnlineOnly, !isOnlineOnly);
            }

            @Override
            public void onDataLoaded(List lite) {
            }

            @Override
            public void onResult(boolean isSuccess, Message msg) {
                if (msg.what == 1) {
                    List<DHDeviceLite> list = (List<DHDeviceLite>) msg.obj;
                    if (list == null) {
                        // A null page shows a toast except on the first round of an online-only
                        // pass. For example, online-only with pullCount 1 stays silent, while
                        // pullCount 2 shows the toast.
                        if (isOnlineOnly == false || pullCount != 1) {
                            viewRef.get().showToast(R.string.device_list_no_more_data);
                        }
                    }
                    // loadCustomDevices() here only triggers the custom-device load when hasGatewayDevice is
                    // true. It releases nothing.
                    loadCustomDevices();
                } else {
                    viewRef.get().showToast(ErrorCodes.getMessage(msg.arg1));
                }

                // Runs after both success and failure, so the refresh always ends, LIST_LOADED is
                // posted and the list is redrawn.
                viewRef.get().completeRefresh();
                EventBus.getDefault().post(new DeviceEvent(DeviceEvent.LIST_LOADED));
                showDeviceList();
            }

            @Override
            protected void onBeforeHandle() {

            }

            @Override
            public boolean isLastPage(Message msg) {
                Logger2.log("28140", "mPullCount: " + pullCount);
                // keep querying only while full pages come back, at most maxPullCount times
                if (isOnlineOnly == false) {
                    return false;
                }

                if (pullCount >= maxPullCount) {
                    return false;
                }
                List<DHDeviceLite> list = (List<DHDeviceLite>) msg.obj;

                // The full cached summary list must also be non-empty for paging to continue.
                List<DHDeviceLite> devLites = model.loadDeviceLites(false);

                // Only a full page continues the pass. For example, a page of exactly
                // DEFAULT_PAGE_SIZE items at pullCount 1 returns true and moves pullCount to 2,
                // while any shorter page returns false.
                if (list == null || list.size() < DeviceMainPageHelper.DEFAULT_PAGE_SIZE || devLites == null || devLites.size() <= 0) {
                    return false;
                }
                Logger2.log("28140", "mPullCount++ ");
                pullCount++;
                return true;
            }

            @Override
            public void onFinished() {
                Logger2.log("28140", "queryContinue ");
                // The next round sends all cached summaries again, with the handler currently
                // stored in listQueryCallback.
                List<DHDeviceLite> allDevices = model.loadDeviceLites(false);
                model.refreshDevices(allDevices, listQueryCallback);
            }
        };
        if (cache == null || cache.size() <= 0) {
            viewRef.get().completeRefresh();
            viewRef.get().showToast(R.string.device_list_no_more_data);
        } else {
            model.refreshDevices(cache, listQueryCallback);
        }
    }

    @Override
    public void setListOptions(boolean isGroup, boolean isShare) {
        // Writes the same two filter flags that the paging handlers set as (online, !online).
        model.setFilterFlags(isGroup, isShare);
    }



    @Override
    public boolean isLinkableAp(String deviceId, String apId) {
        // True only for a cached AP whose type is not AlarmBell and whose ioType is "in", both
        // compared case-insensitively. An AP missing from the cache gives false.
        DHAp ap = ProviderFactory.getDeviceCacheManager().getAp(deviceId, apId);
        return ap != null &&
                !ap.getApType().equalsIgnoreCase(DHAp.ApType.AlarmBell.name())
                && DHAp.IoType.in.name().equalsIgnoreCase(ap.getIoType());
    }

    @Override
    public DHChannel parseChannel(DataInfo cell) {
        // A device cell maps to its first channel, and a channel cell maps to itself. Both require
        // the owning device to have at least one channel, so a placeholder from expandToChannels
        // for a channel-less device yields null.
        DHDevice device = parseDevice(cell);
        if (device == null || device.getChannels() == null || device.getChannels().size() == 0) {
            return null;
        }

        if (cell instanceof DHDevice) {
            return device.getChannels().get(0);
        } else if (cell instanceof DHChannel) {
            return (DHChannel) cell;
        }

        return null;
    }

    @Override
    public void reloadList() {
        // Kept in a field. On success it shows the online devices, starts filterDevices with the
        // online summaries, and clears LOGIN_NEED_TO_REFRESH. On failure it ends the refresh and
        // shows the error.
        refreshCallback = new BaseWeakHandler(viewRef) {
            @Override
            public void onMessageReady() {
                model.setFilterFlags(true, false);
            }

            @Override
            protected void onBeforeHandle() {

            }

            @Override
            protected void processMessage(Message msg) {
                if (msg.what == 1) {
                    model.getOnlineDevices();
                    showDeviceList();
                    filterDevices(true, model.loadDeviceLites(true));
                    // The flag is cleared only on success, so a failed reload leaves it set.
                    PreferenceStore.getInstance(viewRef.get().getHostContext()).putBoolean("LOGIN_NEED_TO_REFRESH", false);
                } else {
                    viewRef.get().completeRefresh();
                    viewRef.get().showToast(ErrorCodes.getMessage(msg.arg1));
                }
            }
        };

        model.loadAllDeviceLites(refreshCallback);
    }

    @Override
    public void changeLiveShareTime(final DHChannel channel, final long publicTime) {
        viewRef.get().showProgress();
        BaseWeakHandler callback = new BaseWeakHandler(viewRef) {
            @Override
            public void onMessageReady() {

            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().hideProgress();
            }

            @Override
            protected void processMessage(Message msg) {
                if (1 == msg.what) {
                    UniPublicLiveInfo linkInfo = (UniPublicLiveInfo) msg.obj;
                    if (null != linkInfo && null != linkInfo.getPage()) {
                        viewRef.get().showSharePopup(linkInfo.getPage(), channel.getPicUrl(), publicTime);
                        applyLiveShare(channel, linkInfo.getToken(), linkInfo.getPublicExpire());
                    } else {
                        applyLiveShare(channel, null, 0);
                        viewRef.get().showToast(R.string.device_live_share_url_invalid);
                    }
                    viewRef.get().dismissEndTimeDialog();
                } else {

                    // Error 3015 also clears the stored share. Error 2 shows a share failure and
                    // leaves the end-time dialog open, while other errors dismiss it.
                    if (msg.arg1 == 3015) {
                        applyLiveShare(channel, null, 0);
                    }
                    if (msg.arg1 == 2) {
                        viewRef.get().showToast(R.string.mobile_common_share_result_failed);
                    } else {
                        viewRef.get().showToast(ErrorCodes.getMessage(msg.arg1));
                        viewRef.get().dismissEndTimeDialog();
                    }
                }
            }
        };
        DHChannelExtra channelExtra = ProviderFactory.getDeviceCacheManager().getChannelExtra(channel.getDeviceId(), channel.getChannelId());
        String token = channelExtra != null ? channelExtra.getLiveToken() : "";
        model.updatePublicLive(DeviceUtils.channelKey(channel), token, Integer.parseInt(channel.getChannelId()), publicTime, callback);
    }

    @Override
    public void setPushTipMuted(boolean muted) {
        // Passing false does nothing, so a muted tip cannot be unmuted through this method.
        if (muted) {
            model.mutePushTip();
        }
    }

    @Override
    public void requestPushToggle() {
        // The tip is shown only when push is on and the tip is not muted.
        // Otherwise the push switch is toggled directly through togglePush.
        if (pushEnabled && !model.isPushTipMuted()) {
            viewRef.get().showPushTip();
        } else {
            togglePush();
        }
    }

    @Override
    public void loadAdvertise(boolean isCloud) {
        // The advertisement id comes from the AdvertiseStore, and no callback is passed, so the
        // result is not handled here.
        ProviderFactory.getAdvertiseProvider().loadAdvertise(getAdvertiseId(), isCloud, null);
    }

    @Override
    public void togglePush() {
        viewRef.get().showProgress();
        final BaseWeakHandler callback = new BaseWeakHandler(viewRef) {
            @Override
            public void onMessageReady() {

            }

            @Override
            protected void onBeforeHandle() {

            }

            @Override
            public void processMessage(Message msg) {
                viewRef.get().hideProgress();
                if (msg.what == 1 && msg.arg1 == 0) {
                    if ((Boolean) msg.obj) {
                        // The new value is also pushed to the push config provider, so a later
                        // loadPushState reads the flipped state.
                        pushEnabled = !pushEnabled;
                        viewRef.get().showPushState(pushEnabled);
                        viewRef.get().showToast(pushEnabled ? R.string.device_disturb_state_off : R.string.device_disturb_state_on);
                        ProviderFactory.getPushConfigProvider().setPushEnabled(pushEnabled);
                    } else {
                        viewRef.get().showToast(R.string.device_disturb_state_failed);
                    }
                } else {
                    String msgBody = ErrorCodes.getMessageText(msg.arg1, viewRef.get().getHostContext());
                    viewRef.get().showMessage(msgBody);
                }
            }
        };
        long userId = ProviderFactory.getUserProvider().getUserId();
        String time = PreferenceStore.getInstance(viewRef.get().getHostContext()).getStringOrDefault("msg_push_time" + userId,
                "00:00-23:59");
        model.setPushConfig(!pushEnabled ? 1 : 0, time, callback);
    }

    @Override
    public void loadPushConfig() {
        BaseWeakHandler callback = new BaseWeakHandler(viewRef) {
            @Override
            public void onMessageReady() {

            }

            @Override
            protected void onBeforeHandle() {

            }

            @Override
            public void processMessage(Message msg) {
                if (msg.what == 1 && msg.arg1 == 0) {
                    UniPushConfigInfo uniPushConfigInfo = (UniPushConfigInfo) msg.obj;
                    pushEnabled = uniPushConfigInfo.getStatus() == 1;
                    ProviderFactory.getPushConfigProvider().savePushConfig(uniPushConfigInfo);
                    viewRef.get().showPushState(pushEnabled);
                } else if (23029 != msg.arg1) {
                    String msgBody = ErrorCodes.getMessageText(msg.arg1, viewRef.get().getHostContext());
                    viewRef.get().showMessage(msgBody);
                }
            }
        };

        model.getPushConfig(callback);
    }

    @Override
    public void loadPushState() {
        // Reads the provider synchronously, so the view shows the stored state before
        // loadPushConfig replies.
        pushEnabled = ProviderFactory.getPushConfigProvider().isPushEnabled();
        viewRef.get().showPushState(pushEnabled);
    }

    @Override
    public void toggleListMode() {
        if (listMode == DeviceMainPageHelper.ListMode.DEVICE) {
            listMode = DeviceMainPageHelper.ListMode.CHANNEL;
            viewRef.get().showToast(R.string.device_list_mode_channel_tip);
        } else {
            listMode = DeviceMainPageHelper.ListMode.DEVICE;
            viewRef.get().showToast(R.string.device_list_mode_device_tip);
        }

        showDeviceList();

        model.setTabPosition(listMode.ordinal());
    }

    @Override
    public void playAllChannels() {
        // Passes the collectChannels result as is, which may be an empty list.
        DeviceMainPageHelper.openMultiChannelPlayer(collectChannels());
    }

    @Override
    public boolean hasGatewayDevice() {
        if (!DeviceLoginUtil.isP2PEnabled()) {
            List<DHDevice> allDevices = model.getAllDevices();
            for (DHDevice device : allDevices) {
                if (DHDevice.DeviceCatalog.IHG.name().equalsIgnoreCase(device.getCatalog())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public DeviceMainPageHelper.ListSortState getSortState() {
        if (model.getCachedDeviceLites() == null || model.getCachedDeviceLites().size() <= 1) {
            sortState = DeviceMainPageHelper.ListSortState.SORT_HIDE;
        } else {
            sortState = model.getCachedDeviceLites().size() > DeviceMainPageHelper.DEFAULT_PAGE_SIZE ? DeviceMainPageHelper.ListSortState.SORT_DISABLE :
                    DeviceMainPageHelper.ListSortState.SORT_ENABLE;
        }

        return sortState;
    }

    @Override
    public List<DHDevice> getDevices() {
        List<DHDevice> listAll = model.getAllDevices();
        if (DeviceMainPageHelper.ListSortState.SORT_ENABLE.equals(getSortState())) {
            List<String> deviceIds = model.getDeviceIds();
            LinkedHashMap<String, DHDevice> mapAll = new LinkedHashMap<>();
            for (DHDevice dhDevice : listAll) {
                mapAll.put(dhDevice.getDeviceId(), dhDevice);
            }
            for (String topDeviceId : deviceIds) {
                if (mapAll.containsKey(topDeviceId)) {
                    mapAll.remove(topDeviceId);
                }
            }

            listAll = new ArrayList<>();
            listAll.addAll(mapAll.values());
            listAll.addAll(model.getUnboundDevices());
        }
        return listAll;
    }

    @Override
    public void clearDeviceCache() {
        model.clearDeviceCache();
    }

    @Override
    public void showDeviceList() {
        List<DHDevice> devices = getDevices();
        List<DHChannel> channels = collectChannels();
        boolean supportChannel = channels.size() != 0;
        boolean hasCloudDevice = hasCloudDevice();
        List<DataInfo> listData = new ArrayList<>();
        if (listMode == DeviceMainPageHelper.ListMode.DEVICE) {
            listData.addAll(devices);

            viewRef.get().showDeviceData(listData, hasGatewayDevice(), getSortState(), supportChannel);
        } else {
            listData.addAll(expandToChannels(devices));

            viewRef.get().showDeviceData(listData, hasGatewayDevice(), getSortState(), supportChannel);
        }

        viewRef.get().setListMode(listMode, hasCloudDevice);
    }

    @Override
    public boolean isShowAdvertisement() {
        // The four advertisement accessors read directly from the AdvertiseStore field.
        return settings.hasAdvertise();
    }

    @Override
    public long getAdvertiseId() {
        return settings.getAdvertiseId();
    }

    @Override
    public String getAdvertiseUrl() {
        return settings.getAdvertiseUrl();
    }

    @Override
    public String getAdvertisementImageUrl() {
        return settings.getAdvertisePicUrl();
    }

    @Override
    public void loadCustomDevices() {
        // The request is sent only when hasGatewayDevice is true, and its reply is not processed
        // here.
        if (hasGatewayDevice()) {
            BaseWeakHandler callback = new BaseWeakHandler(viewRef) {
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
            ProviderFactory.getDHDeviceCustomProvider().loadCustomDevices(callback);
        }
    }

    @Override
    public void release() {
        // Releases only model resources. Handlers created earlier are not cancelled here.
        model.releaseResources();
    }
}
