/*
 * Binds device and channel entries of the device main page into list rows, choosing one of four
 * row layouts per entry and filling the title bar, cover preview, recorder channel strip and
 * gateway AP list. getItemViewType classifies each DHDevice or DHChannel and sets both the layout
 * id and the shared listMode field. bindItem calls it first, so the title and icon logic that read
 * listMode see the mode of the entry being bound. bindItem then resolves the device and channel
 * pair and dispatches to bindDeviceTitle and, by row type, to bindChannelList, bindCover or
 * bindApList; nested horizontal RecyclerViews are created once per recycled row and only refilled
 * afterwards. User actions go to the registered ItemClickListener, and refreshImage evicts a cover
 * from the image loader caches before redrawing.
 */
package com.mm.android.devicemodule.devicemainpage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.app.device2.ApAccessManager;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper.ListMode;
import com.mm.android.devicemodule.devicemainpage.views.CloseCameraLayer;
import com.mm.android.devicemodule.devicemainpage.views.DeviceTitle;
import com.mm.android.mobilecommon.base.adapter.CommonListAdapter;
import com.mm.android.mobilecommon.base.adapter.CommonRecyclerAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceExtra;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表适配器
 */
public class DeviceAdapter extends CommonListAdapter {
    /**
     * Every getItemViewType call overwrites this with DEVICE or CHANNEL according to the entry
     * type, so it holds the mode of the most recently classified position; bindDeviceTitle and
     * bindTitle read it.
     */
    private DeviceMainPageHelper.ListMode listMode = DeviceMainPageHelper.ListMode.DEVICE;
    /**
     * Source of auto cover URLs, used as the image loader key in bindCover and as the eviction key
     * in refreshImage; both callers check it for null.
     */
    private ApAccessManager imageKeyProvider;

    /**
     * The anonymous click handlers read this field when clicked, but DeviceTitle and each newly
     * created ChannelChildAdapter receive the value held at bind time, so it should be set before
     * the list is first bound.
     */
    private ItemClickListener itemClickListener;

    /**
     * groupPosition is the list position; childPosition is the channel id parsed as an int for
     * preview and help actions, the AP index for AP settings, and 0 for adding an AP.
     */
    public interface ItemClickListener {
        void onItemAction(int groupPosition, int childPosition, DeviceMainPageHelper.ClickType clickType);

        /**
         * Called when a configurable close-camera layer is toggled, with the state reported by
         * CloseCameraLayer.
         */
        void onCameraAction(String deviceId, String channeId, boolean isOpen, DeviceMainPageHelper.ClickType clickType);
    }

    /**
     * The ordinals double as the view type ids returned by getItemViewType, and getViewTypeCount
     * returns the number of constants, so reordering or adding constants changes the ids rows are
     * recycled by.
     */
    private enum ListTypeMode {
        NVR, DEVICE_TITLE_ONLY, ARC, IPC
    }

    /**
     * The list starts empty, and the auto cover provider is fetched once here.
     */
    public DeviceAdapter(Context context) {
        super(0, new ArrayList<DataInfo>(), context);
        imageKeyProvider = ProviderFactory.getDHDeviceCustomProvider();
    }

    /**
     * Walks children from last to first so that removing one does not shift the index of children
     * still to be checked. bindCover calls it before adding a layer because a recycled cover may
     * still hold the layer of an earlier row.
     */
    private void removeCloseCameraLayers(ViewGroup cover) {
        for (int i = cover.getChildCount() - 1; i >= 0; i--) {
            if (cover.getChildAt(i) instanceof CloseCameraLayer) {
                cover.removeViewAt(i);
            }
        }
    }

    /**
     * Adds a layer in only two cases: a configurable channel always gets an interactive layer, and
     * a non-configurable channel gets a disabled one only while its camera is on. When the camera
     * is on, the cover image is replaced by the default background and cameraBg is shown. A
     * configurable channel with the camera off shows the normal layer with cameraBg hidden, and a
     * non-configurable channel with the camera off gets no layer.
     */
    private void bindCameraLayer(ViewGroup cover, final DHChannel channel, ImageView iv, View cameraBg, int position) {
        CloseCameraLayer closeCameraLayer = new CloseCameraLayer(context);
        boolean isConfig = DeviceUtils.isChannelConfigurable(channel);
        boolean isCameraStateOn = DHChannel.CameraStatus.on.name().equalsIgnoreCase(channel.getCameraStatus());
        if (isConfig) {
            cover.addView(closeCameraLayer);
            if (isCameraStateOn) {
                iv.setImageResource(R.drawable.default_bg);
                closeCameraLayer.showSelected();
                cameraBg.setVisibility(View.VISIBLE);
            } else {
                closeCameraLayer.showNormal();
                cameraBg.setVisibility(View.GONE);
            }
            // Only the configurable layer forwards toggles, passing the channel's device id,
            // channel id and new state.
            closeCameraLayer.setOnCameraStateListener(new CloseCameraLayer.CameraStateListener() {
                @Override
                public void onCameraStateChanged(View cameraView, boolean on) {
                    itemClickListener.onCameraAction(channel.getDeviceId(), channel.getChannelId(), on, DeviceMainPageHelper.ClickType.CAMERA_ACTION);
                }
            });
        } else if (isCameraStateOn) {
            cover.addView(closeCameraLayer);
            iv.setImageResource(R.drawable.default_bg);
            closeCameraLayer.showDisabled();
            cameraBg.setVisibility(View.VISIBLE);
        }
    }

    public ListMode getListMode() {
        return listMode;
    }

    /**
     * Out-of-range positions, including every position of an empty list, yield null instead of
     * throwing; getItemViewType then falls back to the IPC layout.
     */
    public DataInfo getDataInfo(int position) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return (DataInfo) super.getItem(position);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * A DHChannel entry takes its device from the device cache manager by device id. A DHDevice
     * entry uses its first channel when it has any, leaving dhChannel null for a device without
     * channels.
     */
    public void bindItem(ViewHolder holder, DataInfo dataInfo, int groupPosition, ViewGroup parent) {
        DeviceMainPageHelper.createDefaultImageOptionsBuilder();
        // This call is what sets listMode for this entry, so it must run before bindDeviceTitle,
        // whose recorder naming and icon choices depend on listMode.
        int viewTypeMode = getItemViewType(groupPosition);
        DHDevice dhDevice;
        DHChannel dhChannel = null;
        if (dataInfo instanceof DHChannel) {
            dhDevice = ProviderFactory.getDeviceCacheManager().getDevice(((DHChannel) dataInfo).getDeviceId());
            dhChannel = (DHChannel) dataInfo;
        } else {
            dhDevice = (DHDevice) dataInfo;
            if (dhDevice.getChannels() != null && dhDevice.getChannels().size() > 0) {
                dhChannel = dhDevice.getChannels().get(0);
            }
        }
        bindDeviceTitle(holder, dhDevice, dhChannel, viewTypeMode, groupPosition);
        //显示通道组
        if (ListTypeMode.NVR.ordinal() == viewTypeMode) {
            bindChannelList(holder, dhDevice, dhChannel, groupPosition);
        } else if (ListTypeMode.ARC.ordinal() == viewTypeMode) {
            //显示预览图片
            bindCover(holder, dhDevice, dhChannel, groupPosition);
            //ap列表
            bindApList(holder, dhDevice, dhChannel, groupPosition);
        } else if (ListTypeMode.IPC.ordinal() == viewTypeMode) {
            // IPC rows get only a cover; DEVICE_TITLE_ONLY rows match no branch and show just the
            // title bound above.
            bindCover(holder, dhDevice, dhChannel, groupPosition);
        }
    }

    /**
     * Expects a non-null channel list. The nested adapter is created only when the recycled row's
     * RecyclerView has none yet, and later binds only replace its items. setSelectedIndex stores
     * the current group position on every bind and the click handler reads it back, so a reused
     * adapter reports the row it now shows, not the one it was created for.
     */
    protected void bindChannelList(ViewHolder holder, DHDevice dhDevice, DHChannel dhChannel, int groupPosition) {
        final RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.channel_list);
        final TextView emptyMsg = (TextView) holder.findView(R.id.channel_list_empty_tip);
        List<DHChannel> channels = dhDevice.getChannels();
        if (channels.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyMsg.setVisibility(View.GONE);
            if (recyclerView.getAdapter() == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
                // Height is 5/7 of the screen width at a 16:9 ratio, computed in integer steps
                // left to right: for a 1080 px wide screen, 1080*5 = 5400, /7 = 771, *9 = 6939,
                // /16 = 433 px.
                lp.height = (int) (context.getResources().getDisplayMetrics().widthPixels * 5 / 7 * 9 / 16);
                recyclerView.setLayoutParams(lp);
                final ChannelChildAdapter adapter = new ChannelChildAdapter(recyclerView, groupPosition, imageKeyProvider, itemClickListener);
                adapter.setItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup parent, View view, int position) {
                        // The child position passed on is the channel id parsed as an int, not the
                        // index in the strip, so a non-numeric id throws NumberFormatException.
                        itemClickListener.onItemAction(adapter.getSelectedIndex(), Integer.parseInt(((DHChannel) adapter.getItem(position)).getChannelId()), DeviceMainPageHelper.ClickType.PREVIEW);
                    }
                });
                recyclerView.setAdapter(adapter);
                adapter.setItems(channels);
            } else {
                ((ChannelChildAdapter) recyclerView.getAdapter()).setItems(channels);
            }
            ((ChannelChildAdapter) recyclerView.getAdapter()).setSelectedIndex(groupPosition);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks a title mode from the row type, the device kind and listMode, then ends by setting the
     * offline flag and display name. Only the recorder-without-channels path returns early, after
     * setting both itself.
     */
    protected void bindDeviceTitle(ViewHolder holder, DHDevice dhDevice, DHChannel dhChannel, int viewTypeMode, int groupPosition) {
        DeviceTitle deviceTitle = (DeviceTitle) holder.findView(R.id.device_title);
        deviceTitle.setItemClickListener(itemClickListener);
        deviceTitle.setPosition(groupPosition);
        if (dhChannel != null) {
            // Channel ids are parsed as ints here, so binding a channel with a non-numeric id
            // throws NumberFormatException.
            deviceTitle.setChildIndex(Integer.parseInt(dhChannel.getChannelId()));
        }
        String devName = dhDevice.getName();
        // Gateway rows with no channels use the ARC title: its action button is hidden for shared
        // devices, and adding an AP is enabled only within the child limit while the device is not
        // offline. Gateway rows that have channels fall through to the last branch.
        if (viewTypeMode == ListTypeMode.ARC.ordinal() && (dhDevice.getChannelNum() == 0 || dhDevice.getChannels().size() == 0)) {
            deviceTitle.setTitleMode(DeviceTitle.TitleMode.ARC);
            deviceTitle.setActionBtnVisibile(!dhDevice.isShare() ? View.VISIBLE : View.GONE);
            deviceTitle.setAddApEnabled(DeviceMainPageHelper.isWithinChildLimit(dhDevice) && !"offline".equalsIgnoreCase(dhDevice.getStatus()));
            bindTitle(deviceTitle, dhDevice, dhChannel);
        } else if (viewTypeMode == ListTypeMode.DEVICE_TITLE_ONLY.ordinal()) {
            // Title-only rows show the bell title for chimes and the no-channel recorder title
            // otherwise, with no signal, power or cloud icons set.
            if (DeviceUtils.isChimeDevice(dhDevice)) {
                deviceTitle.setTitleMode(DeviceTitle.TitleMode.BELL);
            } else {
                deviceTitle.setTitleMode(DeviceTitle.TitleMode.NVR_NO_CHANNEL);
            }
        } else {
            if (DeviceUtils.isRecorderDevice(dhDevice)) {
                // In channel mode a recorder row names the channel. With P2P enabled it joins
                // device and channel name with a hyphen, so Gate and Cam1 give Gate-Cam1. Without
                // P2P it uses the channel name alone, or an empty name when there is no channel.
                if (listMode.equals(ListMode.CHANNEL)) {
                    if (DeviceLoginUtil.isP2PEnabled()) {
                        if (dhChannel != null) {
                            devName = dhDevice.getName() + "-" + dhChannel.getChannelName();
                        } else {
                            devName = dhDevice.getName();
                        }
                    } else {
                        devName = dhChannel == null ? "" : dhChannel.getChannelName();
                    }
                    deviceTitle.setTitleMode(DeviceTitle.TitleMode.DEFAULT);
                } else {
                    // A recorder listed as a device with no channels gets the disabled title and
                    // returns here, skipping the cloud and icon updates below.
                    if (dhDevice.getChannelNum() == 0 || dhDevice.getChannels().size() == 0) {
                        deviceTitle.setTitleMode(DeviceTitle.TitleMode.NVR_DISABLE);
                        deviceTitle.setOffline("offline".equalsIgnoreCase(dhDevice.getStatus()));
                        deviceTitle.setDevName(devName);
                        return;
                    }
                    deviceTitle.setTitleMode(DeviceTitle.TitleMode.NVR);
                    // Shared recorders hide the action button only when P2P is disabled.
                    if (dhDevice.isShare() && !DeviceLoginUtil.isP2PEnabled()) {
                        deviceTitle.setActionBtnVisibile(View.GONE);
                    }
                }
            } else {
                deviceTitle.setTitleMode(DeviceTitle.TitleMode.DEFAULT);
            }
            // Non-P2P devices get the cloud state, where cloud storage counts as available only
            // when hasAbilityInDevice reports CloudStorage and the channel is not shared, and then
            // signal and power icons from bindTitle. P2P devices hide those state icons instead.
            if(!dhDevice.isP2PDevice()){
                if (dhChannel != null) {
                    deviceTitle.updateCloudState(dhChannel.getStorageStrategyStatus(),dhChannel.getStorageStrategyExpireTime(),
                        dhChannel.hasAbilityInDevice("CloudStorage") && !dhChannel.isShared());
                } else {
                    deviceTitle.hideCloudIcon();
                }
                bindTitle(deviceTitle, dhDevice, dhChannel);
            } else {
                //P2P设备，隐藏信号强度和电源图标
                deviceTitle.hideStateIcons();
            }
        }
        deviceTitle.setOffline("offline".equalsIgnoreCase(dhDevice.getStatus()));
        deviceTitle.setDevName(devName);
    }

    @Override
    public void convert(ViewHolder holder, Object item, int groupPosition, ViewGroup parent) {
        DataInfo dataInfo = (DataInfo) item;
        bindItem(holder, dataInfo, groupPosition, parent);
    }

    /**
     * Evicts the channel's auto cover URL from both the memory and disk caches of the image
     * loader, then redraws the list so bindCover requests the image again. Only covers in auto
     * mode are loaded under this key; other covers are keyed by their picture URL and are not
     * affected.
     */
    public void refreshImage(String deviceId, String channelId) {
        String imageKey = "";
        if (imageKeyProvider != null) {
            imageKey = imageKeyProvider.getAutoCoverUrl(deviceId, channelId);
        }
        MemoryCacheUtils.removeFromCache(imageKey, ImageLoader.getInstance().getMemoryCache());
        DiskCacheUtils.removeFromCache(imageKey, ImageLoader.getInstance().getDiskCache());
        notifyDataSetChanged();
    }

    /**
     * Each value comes from the channel and falls back to the device. Status falls back when the
     * channel is null; Wi-Fi strength, link mode, electric info and electric type fall back when
     * the channel or its own value is null.
     */
    private void bindTitle(DeviceTitle deviceTitle, DHDevice dhDevice, DHChannel dhChannel) {
        // 根据设备或通道能力，更新信号强度图标和电源图标
        String status = dhChannel != null ? dhChannel.getStatus() : dhDevice.getStatus();
        if (DeviceMainPageHelper.isWifiDeviceInMode(dhDevice, dhChannel, listMode)) {
            String wifiValue = dhChannel == null || dhChannel.getWifiIntensity() == null ? dhDevice.getWifiIntensity() : dhChannel.getWifiIntensity();
            String wifiMode = dhChannel == null || dhChannel.getWifiLinkEnable() == null ? dhDevice.getWifiLinkEnable() : dhChannel.getWifiLinkEnable();
            // Devices with the SIMCA ability also pass the network access type; others get the
            // Wi-Fi icon alone.
            if (dhDevice.hasAbility("SIMCA")) {
                deviceTitle.setNetworkState(
                        dhDevice.getNetworkAccessType(),
                        wifiMode,
                        wifiValue,
                        status);
            } else {
                deviceTitle.setWifiIcon(wifiMode, wifiValue, status);
            }
        } else {
            // 隐藏信号强度图标
            deviceTitle.hidePowerStateIcon();
        }
        if (DeviceMainPageHelper.isElectricDevice(dhDevice, dhChannel, listMode)) {
            // Only the minimum electric value of the electric info is shown as the power level.
            int value = dhChannel == null || dhChannel.getElectricInfo() == null ? dhDevice.getElectricInfo().getMinElectric() : dhChannel.getElectricInfo().getMinElectric();
            deviceTitle.setPowerState(dhChannel == null || dhChannel.getElectricType() == null ? dhDevice.getElectricType() : dhChannel.getElectricType(), value, status);
        } else {
            deviceTitle.hidePowerIcon();
        }
    }

    /**
     * ap列表
     */
    protected void bindApList(ViewHolder holder, final DHDevice dhDevice, DHChannel dhChannel, final int groupPosition) {
        // Hidden entirely for shared devices without APs. Otherwise the title bar and divider
        // appear only when the device also has channels, the expand state is restored from the
        // device extra record, and the AP strip reuses its adapter as bindChannelList does.
        RelativeLayout apContainer = (RelativeLayout) holder.findView(R.id.ap_container);
        final TextView dividerTipTV = (TextView) holder.findView(R.id.ap_list_empty_tip);
        final RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.ap_list);
        final RelativeLayout apListTitleBar = (RelativeLayout) holder.findView(R.id.ap_tip_container);
        final TextView infoTxt = (TextView) holder.findView(R.id.ap_info_txt);
        ImageView arcAddApImg = (ImageView) holder.findView(R.id.arc_add_ap_img);
        View dividerVw = (View) holder.findView(R.id.divider);
        final FrameLayout apListContainer = (FrameLayout) holder.findView(R.id.ap_list_container);
        if (DeviceUtils.isSharedWithoutAp(dhDevice)) {
            apContainer.setVisibility(View.GONE);
        } else {
            apContainer.setVisibility(View.VISIBLE);
            int visibility = dhDevice.getChannelNum() > 0 && dhDevice.getChannels().size() > 0 ? View.VISIBLE : View.GONE;
            apListTitleBar.setVisibility(visibility);
            dividerVw.setVisibility(visibility);
            Drawable drawable = context.getResources().getDrawable(R.drawable.home_btn_open);
            DHDeviceExtra dhDeviceExtra = ProviderFactory.getDeviceCacheManager().getDeviceExtra(dhDevice.getDeviceId());
            // A missing extra record counts as expanded; only an explicit collapsed state hides
            // the list, and the arrow icon follows the visibility.
            if(dhDeviceExtra != null && !dhDeviceExtra.isApExpandState()) {
                apListContainer.setVisibility(View.GONE);
            } else {
                apListContainer.setVisibility(View.VISIBLE);
                drawable = context.getResources().getDrawable(R.drawable.home_btn_hide);
            }
            // setCompoundDrawables draws with the bounds already on the drawable, so they are set
            // to its minimum size before it is attached.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            infoTxt.setCompoundDrawables(null, null, drawable, null);
            final List data = dhDevice.getAps();
            String infoStr = context.getResources().getString(R.string.device_list_my_aps);
            if ("offline".equalsIgnoreCase(dhDevice.getStatus())) {
                apListTitleBar.setAlpha(0.5f);
                // The AP count fills the format string; an offline device appends the offline
                // label and dims the title bar to half opacity.
                infoTxt.setText(String.format(infoStr, data.size()) + " " + context.getResources().getString(R.string.common_offline));
            } else {
                apListTitleBar.setAlpha(1f);
                infoTxt.setText(String.format(infoStr, data.size()));
            }
            // Toggling flips the visibility and writes the new state to the device cache manager,
            // so a later bind of this device, in this or a recycled view, restores it.
            infoTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.home_btn_open);
                    if (apListContainer.getVisibility() == View.VISIBLE) {
                        apListContainer.setVisibility(View.GONE);
                        ProviderFactory.getDeviceCacheManager().setApExpandState(dhDevice.getDeviceId(), false);
                    } else {
                        apListContainer.setVisibility(View.VISIBLE);
                        drawable = context.getResources().getDrawable(R.drawable.home_btn_hide);
                        ProviderFactory.getDeviceCacheManager().setApExpandState(dhDevice.getDeviceId(), true);
                    }
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    infoTxt.setCompoundDrawables(null, null, drawable, null);
                }
            });

            // The add-AP button is hidden for shared devices, and dimmed and disabled when outside
            // the child limit or offline; its click listener is attached in every case and reports
            // ADD_ARC with child 0.
            if (dhDevice.isShare()) {
                arcAddApImg.setVisibility(View.GONE);
            } else {
                arcAddApImg.setVisibility(View.VISIBLE);
                if (DeviceMainPageHelper.isWithinChildLimit(dhDevice) && !"offline".equalsIgnoreCase(dhDevice.getStatus())) {
                    arcAddApImg.setEnabled(true);
                    arcAddApImg.setAlpha(1.0f);
                } else {
                    arcAddApImg.setEnabled(false);
                    arcAddApImg.setAlpha(0.5f);
                }
            }

            arcAddApImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemAction(groupPosition, 0, DeviceMainPageHelper.ClickType.ADD_ARC);
                }
            });
            // An empty AP list shows the empty tip instead of the strip. A click on an AP reports
            // its index in the strip together with the group position stored by setSelectedIndex.
            if (data.size() <= 0) {
                dividerTipTV.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                dividerTipTV.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (recyclerView.getAdapter() == null) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    final ApChildAdapter apAdapter = new ApChildAdapter(recyclerView);
                    apAdapter.setItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(ViewGroup parent, View view, int position) {
                            itemClickListener.onItemAction(apAdapter.getSelectedIndex(), position, DeviceMainPageHelper.ClickType.AP_SETTINGS);
                        }
                    });
                    recyclerView.setAdapter(apAdapter);
                    apAdapter.setItems(data);
                } else {
                    ((ApChildAdapter) recyclerView.getAdapter()).setItems(data);
                }
                ((ApChildAdapter) recyclerView.getAdapter()).setSelectedIndex(groupPosition);
            }
        }
    }

    /**
     * 封面
     */
    protected void bindCover(ViewHolder holder, DHDevice dhDevice, final DHChannel dhChannel, final int groupPosition) {
        // Hidden when the device has no channels or is a chime. Otherwise dhChannel is expected
        // non-null, and the cover gets the channel image, offline tip or play button, an optional
        // close-camera layer and a 16:9 size derived from the screen width.
        RelativeLayout cover = (RelativeLayout) holder.findView(R.id.cover);
        if (dhDevice.getChannelNum() == 0 || dhDevice.getChannels() == null || dhDevice.getChannels().size() == 0 || DeviceUtils.isChimeDevice(dhDevice)) {
            cover.setVisibility(View.GONE);
        } else {
            cover.setVisibility(View.VISIBLE);
            ImageView iv = (ImageView) holder.findView(R.id.cover_img);
            View offlineTipContainer = holder.findView(R.id.offline_tip_container);
            ImageView playBtn = (ImageView) holder.findView(R.id.play_btn);
            View cameraBg = holder.findView(R.id.cover_bg);

            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Preview clicks report the channel id parsed as an int as the child position.
                    itemClickListener.onItemAction(groupPosition, Integer.parseInt(dhChannel.getChannelId()), DeviceMainPageHelper.ClickType.PREVIEW);
                }
            });
            playBtn.setImageResource(R.drawable.home_icon_play_big);
            iv.setClickable(false);
            // 获取图片
            String url = dhChannel.getPicUrl();
            String imageToken = url;
            // Auto covers are loaded by the auto cover URL, the same key refreshImage
            // evicts; other covers use the picture URL as the key.
            if (DHChannel.CoverMode.auto.name().equalsIgnoreCase(dhChannel.getPicType()) && imageKeyProvider != null) {
                imageToken = imageKeyProvider.getAutoCoverUrl(dhChannel.getDeviceId(), dhChannel.getChannelId());
            }
            ImageLoader.getInstance().displayImage(imageToken, iv,
                    DeviceMainPageHelper.createDefaultImageOptionsBuilder().build());
            // The offline overlay appears when either the device or the channel reports offline,
            // and replaces the play button. The help link shows only with P2P enabled, while the
            // last offline time shows only without P2P and when the device has one.
            if ("offline".equalsIgnoreCase(dhDevice.getStatus()) || "offline".equalsIgnoreCase(dhChannel.getStatus())) {
                offlineTipContainer.setVisibility(View.VISIBLE);
                playBtn.setVisibility(View.GONE);
                TextView offlineTxt = (TextView) holder.findView(R.id.offline_txt);
                TextView offlineTimeTxt = (TextView) holder.findView(R.id.offline_time_txt);
                TextView helpTxt = (TextView) holder.findView(R.id.help_txt);
                helpTxt.setVisibility(DeviceLoginUtil.isP2PEnabled() ? View.VISIBLE : View.GONE);
                if(!DeviceLoginUtil.isP2PEnabled() && !TextUtils.isEmpty(dhDevice.getLastOfflineTime())) {
                    offlineTimeTxt.setVisibility(View.VISIBLE);
                    offlineTimeTxt.setText(TimeUtils.formatTime(dhDevice.getLastOfflineTime()));
                } else {
                    offlineTimeTxt.setVisibility(View.GONE);
                }
                helpTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemAction(groupPosition, Integer.parseInt(dhChannel.getChannelId()), DeviceMainPageHelper.ClickType.HELP);
                    }
                });
            } else {
                offlineTipContainer.setVisibility(View.GONE);
                playBtn.setVisibility(View.VISIBLE);
            }
            // 更新相机状态
            removeCloseCameraLayers(cover);
            // A recycled cover may carry a layer and a visible camera background from another
            // channel, so both are reset first. A new layer is added only for online channels for
            // which hasAbilityInDevice reports CloseCamera.
            cameraBg.setVisibility(View.GONE);
            if (dhChannel.hasAbilityInDevice("CloseCamera") && DHChannel.ChannelState.online.name().equalsIgnoreCase(dhChannel.getStatus())) {
                bindCameraLayer(cover, dhChannel, iv, cameraBg, groupPosition);
            }

            // Width is the screen width minus 10 dp on each side, converted with the display
            // density, and height keeps 16:9: a 1080 px screen at density 3 gives 1080 - 60 = 1020
            // px wide and 1020*9/16 = 573 px high. Layout params are reassigned only when the size
            // differs.
            int cWidth = (int) (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDisplayMetrics().density * 2 * 10);
            int cHeight = cWidth * 9 / 16;
            ViewGroup.LayoutParams coverLP = cover.getLayoutParams();
            if (coverLP.width != cWidth || coverLP.height != cHeight) {
                coverLP.width = cWidth;
                coverLP.height = cHeight;
                cover.setLayoutParams(coverLP);
            }
        }
    }

    /**
     * Routes through getDataInfo so out-of-range positions return null.
     */
    @Override
    public Object getItem(int position) {
        return getDataInfo(position);
    }

    /**
     * Besides returning the type, this sets listMode and the inherited layoutId for the entry, so
     * it must run for a position before that position is bound. Device entries split into gateway,
     * recorder, chime and camera rows. Channel entries use the title-only row for chimes and
     * recorders without channels, and the camera row otherwise; anything else, including null,
     * gets the camera row.
     */
    @Override
    public int getItemViewType(int position) {
        int viewTypeMode;
        DHDevice dhDevice;
        DataInfo dataInfo = getDataInfo(position);
        if (dataInfo instanceof DHDevice) {
            listMode = ListMode.DEVICE;
            dhDevice = (DHDevice) dataInfo;
            if (DeviceUtils.isAgwDevice(dhDevice)) {
                viewTypeMode = ListTypeMode.ARC.ordinal();
                layoutId = R.layout.dev_list_arc;
            } else if (DeviceUtils.isRecorderDevice(dhDevice)) {
                viewTypeMode = ListTypeMode.NVR.ordinal();
                layoutId = R.layout.dev_list_nvr;
            } else if(DeviceUtils.isChimeDevice(dhDevice)){
                viewTypeMode = ListTypeMode.DEVICE_TITLE_ONLY.ordinal();
                layoutId = R.layout.dev_list_title_only_device;
            }else {
                viewTypeMode = ListTypeMode.IPC.ordinal();
                layoutId = R.layout.dev_list_ipc;
            }
        } else if (dataInfo instanceof DHChannel) {
            listMode = ListMode.CHANNEL;
            // Here the device comes from the channel itself, whereas bindItem looks it up in the
            // device cache.
            dhDevice = ((DHChannel) dataInfo).getDhDevice();
            if (DeviceUtils.isAgwDevice(dhDevice)) {
                viewTypeMode = ListTypeMode.ARC.ordinal();
                layoutId = R.layout.dev_list_arc;
            } else if ( (DeviceUtils.isRecorderDevice(dhDevice) && (dhDevice.getChannelNum() == 0 || dhDevice.getChannels().size() == 0)) || DeviceUtils.isChimeDevice(dhDevice)) {
                viewTypeMode = ListTypeMode.DEVICE_TITLE_ONLY.ordinal();
                layoutId = R.layout.dev_list_title_only_device;
            } else {
                viewTypeMode = ListTypeMode.IPC.ordinal();
                layoutId = R.layout.dev_list_ipc;
            }
        } else {
            viewTypeMode = ListTypeMode.IPC.ordinal();
            layoutId = R.layout.dev_list_ipc;
        }
        return viewTypeMode;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the ListTypeMode constants, because the returned view types are their
        // ordinals, 0 to 3.
        return ListTypeMode.values().length;
    }
}
