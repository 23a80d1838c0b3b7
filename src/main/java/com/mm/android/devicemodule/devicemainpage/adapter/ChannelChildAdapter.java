/*
 * Binds each channel (DHChannel) of a device to a 16:9 cover card in a horizontal RecyclerView.
 * Each card gets a name, a cover image loaded with Universal Image Loader, either an offline
 * overlay or a play button, a sharing badge, and a size. The constructor supplies the enclosing
 * row index (selectedIndex), an ApAccessManager that may be null and is used for auto-cover URLs,
 * and the DeviceAdapter.ItemClickListener that receives HELP taps. Each HELP tap carries the row
 * index and the channel's position. Whether the parent device is shared out is read from the
 * device cache in ProviderFactory.
 */
package com.mm.android.devicemodule.devicemainpage.adapter;


import com.mm.android.devicemodule.R;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.app.device2.ApAccessManager;
import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.mobilecommon.base.adapter.CommonRecyclerAdapter;
import com.mm.android.mobilecommon.base.adapter.CommonViewHolder;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ChannelChildAdapter extends CommonRecyclerAdapter<DHChannel> {

    private ApAccessManager apAccessManager;
    /**
     * Passed as the first argument of onItemAction. The help listener reads the field when tapped,
     * not when bound, so a later setSelectedIndex changes what already-bound help links report.
     */
    int selectedIndex = 0;

    DeviceAdapter.ItemClickListener clickListener;

    @Override
    public void convert(CommonViewHolder holder, DHChannel item, final int position) {
        TextView channelName = (TextView) holder.findViewById(R.id.channel_info_txt);
        ImageView coverImage = (ImageView) holder.findViewById(R.id.cover_img);
        View statusTip = holder.findViewById(R.id.offline_tip_container);
        ImageView playBtn = (ImageView) holder.findViewById(R.id.play_btn);
        ImageView shareState = (ImageView) holder.findViewById(R.id.channel_share_img);
        playBtn.setImageResource(R.drawable.home_icon_play_big);

        channelName.setText(item.getChannelName());
        coverImage.setClickable(false);
        String url = item.getPicUrl();
        // In auto cover mode the picture URL is replaced by the auto cover URL; without an access
        // manager the stored picUrl is used.
        if (DHChannel.CoverMode.auto.name().equalsIgnoreCase(item.getPicType()) && apAccessManager != null) {
            url = apAccessManager.getAutoCoverUrl(item.getDeviceId(), item.getChannelId());
        }
        // The default image options come from DeviceMainPageHelper. The URL is either the
        // channel's picUrl or the auto-cover URL chosen above.
        ImageLoader.getInstance().displayImage(url, coverImage, DeviceMainPageHelper.createDefaultImageOptionsBuilder().build());
        // Treated as offline if either the parent device or the channel itself reports "offline",
        // compared without regard to case. getDhDevice() must not be null.
        if ("offline".equalsIgnoreCase(item.getDhDevice().getStatus()) || "offline".equalsIgnoreCase(item.getStatus())) {
            statusTip.setVisibility(View.VISIBLE);
            playBtn.setVisibility(View.GONE);
            TextView offlineTime = (TextView) holder.findViewById(R.id.offline_time_txt);
            TextView offlineHelp = (TextView) holder.findViewById(R.id.help_txt);
            // Either the help link or the last offline time is shown, never both. Help appears
            // only when P2P is enabled. The time appears only when P2P is off and
            // getLastOfflineTime() is non-empty.
            offlineHelp.setVisibility(DeviceLoginUtil.isP2PEnabled() ? View.VISIBLE : View.GONE);
            if (DeviceLoginUtil.isP2PEnabled() || TextUtils.isEmpty(item.getLastOfflineTime())) {
                offlineTime.setVisibility(View.GONE);
            } else {
                offlineTime.setVisibility(View.VISIBLE);
                offlineTime.setText(TimeUtils.formatTime(item.getLastOfflineTime()));
            }

            // Reports a HELP action with the row index and the captured channel position, so the
            // listener can find both the device row and the channel.
            offlineHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemAction(selectedIndex, position, DeviceMainPageHelper.ClickType.HELP);
                }
            });

        } else {
            statusTip.setVisibility(View.GONE);
            playBtn.setVisibility(View.VISIBLE);
        }
        // The cache lookup may return null, and the condition below allows for that before reading
        // device sharing.
        DHDevice device = ProviderFactory.getDeviceCacheManager().getDevice(item.getDeviceId());
        // The badge shows if the channel was shared in, the channel was shared out, or the whole
        // parent device was shared out. The shared-in icon is chosen only when the channel itself
        // isShared; every other case gets the share-out icon.
        if (item.isShared() || item.hasSharedToOthers() || (device != null && device.hasSharedToOthers())) {
            shareState.setVisibility(View.VISIBLE);
            shareState.setImageResource(item.isShared() ? R.drawable.home_icon_passagewaysharein : R.drawable.home_icon_passagewayshare);
        } else {
            shareState.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        float density = context.getResources().getDisplayMetrics().density;
        // Card width is the screen width minus 10 dp, times 5/7, and the height is 9/16 of that
        // width. For example, 1080 px at density 3 gives 1050, then 750 px wide and 750 * 9 / 16 =
        // 421 px high.
        width = (int) (width - 10 * density);

        width = width * 5 / 7;
        lp.width = width;
        lp.height = width * 9 / 16;
        // Only the first card gets a left margin; each card gets a right margin. New params on
        // every bind stop recycled views from keeping a stale left margin.
        if (position == 0) {
            lp.leftMargin = (int) (10 * density);
        }
        lp.rightMargin = (int) (10 * density);
        holder.getRootView().setLayoutParams(lp);
    }

    public ChannelChildAdapter(RecyclerView parent, int currentIndex, ApAccessManager apAccessManager, DeviceAdapter.ItemClickListener clickListener) {
        super(parent, R.layout.dev_list_channel_child_item);
        this.clickListener = clickListener;
        this.selectedIndex = currentIndex;
        this.apAccessManager = apAccessManager;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }
}
