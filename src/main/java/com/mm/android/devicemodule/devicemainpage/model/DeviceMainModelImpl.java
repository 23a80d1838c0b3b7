/*
 * Implements DeviceMainModel mostly by delegating to providers from ProviderFactory: the device
 * cache manager for cached lists, the device net provider for network loads, and channel and push
 * providers for live and push calls. loadAllDeviceLites and refreshDevices run on a worker pool
 * through a lazily created RxTaskManager. Each saves its results to the cache and then posts
 * message 1 to the caller's Handler. Tab position and the push-tip flag are kept in
 * PreferenceStore under keys that end in the current user id, so each account keeps its own
 * values. releaseResources clears the cache, cancels pending tasks and nulls the repository, which
 * ends the instance's useful life.
 */
package com.mm.android.devicemodule.devicemainpage.model;

import android.content.Context;
import android.os.Handler;

import com.mm.android.app.ProviderFactory;
import com.mm.android.app.device2.DeviceManager;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.HandlerSubscriber;
import com.mm.android.mobilecommon.task.RxTaskManager;
import com.mm.android.mobilecommon.task.SubscriptionManager;
import com.mm.android.mobilecommon.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class DeviceMainModelImpl
        implements DeviceMainModel {
    /**
     * Created on first use by getTalker and nulled by releaseResources. volatile lets the
     * double-checked creation publish a fully built manager to other threads.
     */
    private volatile RxTaskManager talker;
    /**
     * Assigned in a field initializer, which runs before the constructor body, so the constructor
     * can already pass it to PreferenceStore.
     */
    Context context = ProviderFactory.getAppProvider().getAppContext();
    PreferenceStore preferences;
    private DeviceManager deviceRepository;

    public DeviceMainModelImpl() {
        preferences = PreferenceStore.getInstance(context);
        deviceRepository = ProviderFactory.getDHDeviceNetProvider();
    }

    /**
     * The null test outside the lock skips locking once the manager exists. The test inside the
     * lock stops two threads from each creating one. A call made after releaseResources creates a
     * fresh manager.
     */
    public SubscriptionManager getTalker() {
        if (talker == null) {
            synchronized (DeviceMainModelImpl.class) {
                if (talker == null) {
                    talker = new RxTaskManager();
                }
            }
        }
        return talker;
    }

    @Override
    public List<DHDevice> toDevices(List<DHDeviceLite> list) {
        return ProviderFactory.getDeviceCacheManager().toDevices(list);
    }

    @Override
    public void clearDeviceCache() {
        ProviderFactory.getDeviceCacheManager().clear();
    }

    @Override
    public List<DHDeviceLite> loadDeviceLites(boolean flag) {
        return ProviderFactory.getDeviceCacheManager().loadDeviceLites(flag);
    }

    @Override
    public void setTabPosition(int tabPosition) {
        long curUserId = ProviderFactory.getUserProvider().getUserId();
        // The key is DEV_LIST_MODE_KEY, an underscore and the user id; for user id 42 it ends in
        // _42.
        preferences.putInt(DeviceMainPageHelper.DEV_LIST_MODE_KEY + "_" + curUserId, tabPosition);
    }

    @Override
    public void setPushConfig(int pushType, String value, Handler handler) {
        ProviderFactory.getPushConfigProvider().setPushConfig(pushType, value, handler);
    }

    @Override
    public void loadAllDeviceLites(final Handler handler) {
        getTalker().subscribeOnPool(new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                List<DHDeviceLite> allList = new ArrayList<>();
                // -1 is the cursor for the first request. Each later request passes the bind id of
                // the last lite in the previous page.
                long bindId = -1;
                // page through the device list until a page is shorter than the page size
                while (true) {
                    List<DHDeviceLite> pageList = DeviceMainModelImpl.this.deviceRepository.getDevicesByGroup(bindId);
                    if (pageList != null) {
                        allList.addAll(pageList);
                    }
                    // A page whose size differs from LITE_PAGE_SIZE ends the loop. If that
                    // value were 20, pages of 20, 20 and 7 give three requests and 47 lites. A
                    // total that is an exact multiple needs one more request.
                    if (pageList == null || pageList.size() != DeviceMainPageHelper.LITE_PAGE_SIZE) {
                        break;
                    }
                    bindId = pageList.get(pageList.size() - 1).getBindId();
                }
                // The save runs only after the last page. If a page request throws, nothing
                // fetched by this call is saved and no message 1 is posted.
                ProviderFactory.getDeviceCacheManager().saveDeviceLites(allList);
                // Message 1 carries the combined list. It can be empty but is never null.
                handler.obtainMessage(1, allList).sendToTarget();
            }
        });
    }

    @Override
    public void getPublicLive(String serial, int channelId, Handler handler) {
        ProviderFactory.getChannelProvider().getPublicLive(serial, channelId, handler);
    }

    @Override
    public void deletePublicLive(String serial, int channelId, int intValue, Handler handler) {
        ProviderFactory.getChannelProvider().deletePublicLive(serial, channelId, intValue, handler);
    }

    @Override
    public void createPublicLive(String serial, int channelId, long publicTime, Handler handler) {
        ProviderFactory.getChannelProvider().createPublicLive(serial, channelId, publicTime, handler);
    }

    @Override
    public void updatePublicLive(String serial, String liveToken, int channelId, long publicTime, Handler handler) {
        ProviderFactory.getChannelProvider().updatePublicLive(serial, liveToken, channelId, publicTime, handler);
    }

    @Override
    public void setCloseCamera(String serial, String channelId, boolean optionValue, Handler handler) {
        // The closeCamera ability name is the option key, and optionValue is sent as that option's
        // value.
        deviceRepository.setDeviceOption(serial,
                channelId,
                DHDevice.AbilitysSwitch.closeCamera.name(),
                optionValue,
                handler);
    }

    @Override
    public void refreshDevices(final List<DHDeviceLite> lites, final Handler handler) {
        getTalker().subscribeOnPool(new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // If result is null, nothing is cached or added, and the handler still gets
                // message 1 with a null object.
                List<DHDevice> result = deviceRepository.loadDevices(lites);
                if (result != null) {
                    ProviderFactory.getDeviceCacheManager().saveDevices(result);
                    for (DHDevice device : result) {
                        // Each loaded device also goes to the net provider's addDevice, after the
                        // whole list is saved to the cache.
                        deviceRepository.addDevice(device);
                    }
                }
                handler.obtainMessage(1, result).sendToTarget();
            }
        });
    }

    @Override
    public void setFilterFlags(boolean onLine, boolean ownerOnly) {
        ProviderFactory.getDeviceCacheManager().setFilterFlags(onLine, ownerOnly);
    }

    @Override
    public void getPushConfig(Handler callback) {
        ProviderFactory.getPushConfigProvider().getPushConfig(callback);
    }

    @Override
    public boolean isPushTipMuted() {
        long curUserId = ProviderFactory.getUserProvider().getUserId();
        // False until mutePushTip runs for this user. This class never resets it.
        return preferences.getBooleanOrFalse("need_show_dialog_" + curUserId);
    }

    @Override
    public void mutePushTip() {
        long curUserId = ProviderFactory.getUserProvider().getUserId();
        preferences.putBoolean("need_show_dialog_" + curUserId, true);
    }

    @Override
    public int getTabPosition() {
        long curUserId = ProviderFactory.getUserProvider().getUserId();
        // Returns 0 when nothing was stored for this user, for example on the first run after
        // sign-in.
        return preferences.getIntOrZero(DeviceMainPageHelper.DEV_LIST_MODE_KEY + "_" + curUserId);
    }

    @Override
    public void releaseResources() {
        // The cache is cleared first, then the repository is dropped and every task on the manager
        // is cancelled. Nulling talker makes a later getTalker build a new manager.
        clearDeviceCache();
        deviceRepository = null;
        if (talker != null) {
            talker.cancelAll();
            talker = null;
        }
    }

    @Override
    public List<DHDeviceLite> getCachedDeviceLites() {
        return ProviderFactory.getDeviceCacheManager().getCachedDeviceLites();
    }

    @Override
    public List<DHDevice> getAllDevices() {
        return ProviderFactory.getDeviceCacheManager().getAllDevices();
    }

    @Override
    public List<DHDevice> getOnlineDevices() {
        return ProviderFactory.getDeviceCacheManager().reloadDevices();
    }

    @Override
    public List<String> getDeviceIds() {
        return ProviderFactory.getDeviceCacheManager().getDeviceIds();
    }

    @Override
    public List<DHDevice> getUnboundDevices() {
        return ProviderFactory.getDeviceCacheManager().getSortedDevices();
    }
}
