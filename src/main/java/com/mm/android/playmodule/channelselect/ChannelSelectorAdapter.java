/*
 * Binds each channel into a list row: a cover image, an offline label, a display name and an added
 * marker. convert picks image options by URL scheme and builds the name from the cached device
 * when one is found. It reads the selection from a uuid map that setSelected fills.
 */
package com.mm.android.playmodule.channelselect;


import com.mm.android.playmodule.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.adapter.CommonListAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.Logger2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.HashMap;
import java.util.List;

public class ChannelSelectorAdapter extends CommonListAdapter<UniChannelInfo> {

    /**
     * Maps each channel uuid to the flag last passed to setSelected. A uuid missing from the map
     * counts as not selected.
     */
    private HashMap<String, Boolean> selectedMap = new HashMap<>();
    /**
     * Options for remote covers: cached in memory and on disk, stretched to the view, with the
     * small default cover for the loading, empty and failed states.
     */
    private DisplayImageOptions coverOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.play_module_common_defaultcover_small)
            .showImageForEmptyUri(R.drawable.play_module_common_defaultcover_small)
            .showImageOnFail(R.drawable.play_module_common_defaultcover_small)
            .cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .build();
    private DisplayImageOptions localCoverOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.play_module_common_defaultcover_small)
            .showImageForEmptyUri(R.drawable.play_module_common_defaultcover_small)
            .showImageOnFail(R.drawable.play_module_common_defaultcover_small)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .build();


    public ChannelSelectorAdapter(int itemLayoutId, List<UniChannelInfo> datas, Context context) {
        super(itemLayoutId, datas, context);
    }

    private DisplayImageOptions getCoverOptions() {
        return coverOptions;
    }

    private DisplayImageOptions getLocalCoverOptions() {
        return localCoverOptions;
    }

    @Override
    public void convert(ViewHolder holder, UniChannelInfo item, int position, ViewGroup parent) {
        TextView tvIsOffline = (TextView) holder.findView(R.id.tv_is_offline);
        ImageView iconBadgeView = (ImageView) holder.findView(R.id.icon_badge_view);
        TextView channelNameTv = (TextView) holder.findView(R.id.channel_name_tv);
        TextView addTv = (TextView) holder.findView(R.id.add_tv);

        if (item != null) {
            DisplayImageOptions options;
            String backgroundImgURL = item.getBackgroudImgURL();
            // 本地文件不做缓存
            if (null != backgroundImgURL && backgroundImgURL.startsWith("file://")) {
                options = getLocalCoverOptions();
            } else {
                options = getCoverOptions();
            }
            // The false flag stops the loader from reading the view's actual measured size when it
            // chooses a decode size.
            ImageLoader.getInstance().displayImage(item.getBackgroudImgURL(), new ImageViewAware(iconBadgeView, false), options);

            // The offline label shows only for a channel that reports itself offline.
            if (item.isOnline())
                tvIsOffline.setVisibility(View.GONE);
            else tvIsOffline.setVisibility(View.VISIBLE);

            // Looks up the device by the channel's device uuid in the device cache. When there is
            // no hit, the row shows only the channel name.
            DHDevice dev = ProviderFactory.getDeviceCacheManager().getDevice(item.getDeviceUuid());
            if (dev != null) {
                String devName = dev.getName();
                // Recorder devices show the channel name, prefixed with the device name and a
                // hyphen when the app type is 1. For example, device Gate with channel Cam1 gives
                // "Gate-Cam1". Any other device shows its own name alone.
                if (DeviceUtils.isRecorderDevice(dev)) {
                    boolean isIPDevice = (ProviderFactory.getAppProvider().getAppType() == 1);
                    devName = isIPDevice ? (dev.getName() + "-" + item.getName()) : item.getName();
                }

                channelNameTv.setText(devName);
            } else {
                channelNameTv.setText(item.getName());
            }

            if (isSelected(item))
                addTv.setVisibility(View.VISIBLE);
            else addTv.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the flag under the item's uuid, recreating the map if it is null, and ignores a null
     * item. No refresh is triggered, so the marker changes on the next bind.
     */
    public void setSelected(UniChannelInfo item, boolean isSelected) {
        if (item != null) {
            String uuid = item.getUuid();
            Logger2.log("MediaSelectorAdapter", "uuid = " + uuid + ";state =" + isSelected);
            if (null == selectedMap) {
                selectedMap = new HashMap<>();
            }
            selectedMap.put(uuid, isSelected);
        }
    }


    /**
     * Returns the stored flag for the item's uuid, and false for a null item or for a uuid that
     * was never set.
     */
    private boolean isSelected(UniChannelInfo item) {
        boolean isSelect = false;
        if (item != null) {
            String uuid = item.getUuid();
            Logger2.log("MediaSelectorAdapter", "uuid = " + uuid);
            if (null != selectedMap && selectedMap.containsKey(uuid)) {
                Logger2.log("MediaSelectorAdapter", "mAddHashMap.get(uuid) = " + selectedMap.get(uuid));
                isSelect = selectedMap.get(uuid);
            }
        }
        return isSelect;
    }

}
