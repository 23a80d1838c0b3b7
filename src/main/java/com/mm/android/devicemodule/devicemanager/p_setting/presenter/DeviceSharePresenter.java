/*
 * Drives the sharing row of a device settings page for a whole device, a channel or an ap. Each
 * constructor decides from sharing, P2P and online state whether the row is visible, then sets its
 * title and the extras passed to the next page. For an unshared item it also asks the repository
 * for the share count, which arrives on the handler and becomes the row's subtitle. A result from
 * the share page later overwrites that count through handleActivityResult. openPage sends shared
 * items to the share detail page and others to the share page, and release drops the handler and
 * repository.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.devicemodule.devicemanager.contract.PresenterContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.share.DeviceShareInfo;

public class DeviceSharePresenter<T extends PresenterContract.DeviceSettingView, F extends DeviceModel>
        extends BasePresenter<T> {
    /**
     * Created only when a share-count query is issued, so it stays null for hidden rows and for
     * shared channels or aps; release checks for null.
     */
    protected F model;
    /**
     * Taken from the item at construction; openPage picks the destination page from it.
     */
    protected boolean shared;
    /**
     * Field initializers run after the super constructor and before the constructor bodies, so
     * this handler already exists when a constructor passes it to a query.
     */
    protected BaseHandler handler = new BaseWeakHandler<T>(hostRef) {
        @Override
        public void onMessageReady() {
            stopLoading();
        }

        @Override
        protected void onBeforeHandle() {
            startLoading();
        }

        @Override
        protected void processMessage(Message msg) {
            // A reply that arrives after the view is gone changes nothing.
            if (hostRef.get().isViewAlive()) {
                // what 1 carries a DeviceShareInfo, and any other value shows the load-failed
                // text. A count of "0" (compared as a string) shows the none text; any other count
                // is shown as received, e.g. "3" shows 3.
                if (msg.what == 1) {
                    DeviceShareInfo shareInfo = (DeviceShareInfo) msg.obj;
                    state.setSubtitle("0".equalsIgnoreCase(shareInfo.getShareCount())
                            ? hostRef.get().getHostContext().getString(R.string.device_manager_none)
                            : shareInfo.getShareCount());
                } else {
                    state.setSubtitle(hostRef.get().getHostContext().getString(R.string.device_manager_load_failed));
                }
            }
        }
    };

    public DeviceSharePresenter(T vew, DHDevice device) {
        super(vew);
        // A null device leaves the row state untouched.
        if (device != null) {
            shared = device.isShare();
            // Visible only with P2P on, for an unshared device that is neither AGW nor chime and
            // whose status is not "offline" in any case. E.g. a shared device yields false, and
            // setEnabledFlag(false) hides the row. The checks short-circuit, so getStatus is
            // reached only when the earlier ones pass.
            boolean enabled = DeviceLoginUtil.isP2PEnabled() && !shared
                    && !DeviceUtils.isAgwDevice(device)
                    && !DeviceUtils.isChimeDevice(device)
                    && !device.getStatus().equalsIgnoreCase("offline");
            state.setEnabledFlag(enabled);
            if (enabled) {
                state.setTitle(hostRef.get().getHostContext().getString(R.string.device_manager_device_share));
                Bundle bundle = new Bundle();
                bundle.putString("device_id", device.getDeviceId());
                // handleActivityResult checks the same request code, so the share page's result
                // lands back here.
                bundle.putInt("request_code", 40001);
                state.setExtras(bundle);
                state.setShowSwitch(true);
                model = (F) new DeviceRepository();
                // An empty channel id queries the count for the device as a whole.
                model.queryShareInfo(device.getDeviceId(), "", handler);
            }
        }
    }

    public DeviceSharePresenter(T vew, DHChannel channel) {
        super(vew);
        if (channel != null) {
            shared = channel.isShared();
            // Visible for a non-IHG device whose channel is shared or online, and then only with
            // P2P off or for an unshared channel of a non-recorder. E.g. with P2P on, a shared
            // channel fails the last term and is hidden. With P2P off, a shared offline channel is
            // shown with the detail title.
            boolean enabled = !DeviceUtils.isIhgDevice(channel.getDhDevice())
                    && (shared || !DeviceUtils.isChannelOffline(channel))
                    && (!DeviceLoginUtil.isP2PEnabled() ||
                    (!shared && !DeviceUtils.isRecorderDevice(channel.getDhDevice())));
            state.setEnabledFlag(enabled);
            if (enabled) {
                if (shared) {
                    state.setTitle(hostRef.get().getHostContext().getString(R.string.device_manager_share_detail));
                } else {
                    state.setTitle(hostRef.get().getHostContext().getString(R.string.device_manager_device_share));
                }
                Bundle bundle = new Bundle();
                bundle.putString("channel_id", channel.getChannelId());
                bundle.putString("device_id", channel.getDeviceId());
                bundle.putInt("request_code", 40001);
                state.setExtras(bundle);
                state.setShowSwitch(true);
                // Shared channels get no count query, so model stays null and the subtitle is left
                // unset.
                if (!shared) {
                    model = (F) new DeviceRepository();
                    model.queryShareInfo(channel.getDeviceId(), channel.getChannelId(), handler);
                }
            }
        }
    }

    public DeviceSharePresenter(T vew, DHAp ap) {
        super(vew);
        if (ap != null) {
            shared = ap.isShared();
            // Visible only with P2P off, for a shared ap or an online one.
            boolean enabled = !DeviceLoginUtil.isP2PEnabled() && (shared
                    || !DeviceUtils.isApOffline(ap));
            state.setEnabledFlag(enabled);
            if (enabled) {
                if (shared) {
                    state.setTitle(hostRef.get().getHostContext().getString(R.string.device_manager_share_detail));
                } else {
                    state.setTitle(hostRef.get().getHostContext().getString(R.string.device_manager_ap_share));
                }
                Bundle bundle = new Bundle();
                bundle.putString("ap_id", ap.getApId());
                bundle.putString("device_id", ap.getDeviceId());
                bundle.putInt("request_code", 40001);
                state.setExtras(bundle);
                state.setShowSwitch(true);
                if (!shared) {
                    model = (F) new DeviceRepository();
                    // Aps use queryDeviceShare rather than queryShareInfo, passing the ap id where
                    // channels pass a channel id.
                    model.queryDeviceShare(ap.getDeviceId(), ap.getApId(), handler);
                }
            }
        }
    }

    /**
     * Empty, since every query starts in a constructor.
     */
    @Override
    public void load() {
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result for the request code put in the extras is used, and only with result code
        // 40002 and an intent.
        if (requestCode == 40001 && resultCode == 40002 && data != null) {
            // -1 marks a missing extra, which leaves the subtitle as it was; 0 shows the none text
            // and e.g. 2 shows "2".
            int shareCount = data.getIntExtra("share_number", -1);
            if (shareCount >= 0) {
                state.setSubtitle(shareCount == 0 ? hostRef.get().getHostContext().getString(R.string.device_manager_none) : String.valueOf(shareCount));
            }
        }
    }

    @Override
    public void release() {
        // Pending messages are cancelled and cleared before the handler is dropped, and both
        // fields are nulled so a second call does nothing.
        if (handler != null) {
            handler.cancel();
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (model != null) {
            model.releaseResources();
            model = null;
        }
    }

    @Override
    public void openPage(View view) {
        // Both branches pass the extras set by the constructor.
        if (shared) {
            ProviderFactory.getDHDeviceCustomProvider().goShareDetail(state.getExtras());
        } else {
            // The cast requires the host context to be an Activity, or it throws
            // ClassCastException.
            ProviderFactory.getAppProvider().goDeviceShare((Activity) hostRef.get().getHostContext(), state.getExtras());
        }
    }
}
