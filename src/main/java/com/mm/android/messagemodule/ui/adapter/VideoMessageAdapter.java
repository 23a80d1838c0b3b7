/*
 * Binds swipeable video-message rows with channel name, formatted time and a decrypted thumbnail.
 * The decode key is deviceSn, which only hasOpenedItem sets, from the first item's serial resolved
 * through the password provider. Thumbnails therefore use the value from its latest call. Each
 * ImageView keeps the URL and key it was loaded with as view tags, so rebinding a row with
 * unchanged values starts no new load.
 */
package com.mm.android.messagemodule.ui.adapter;


import com.mm.android.messagemodule.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.adapter.CommonSwipeAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class VideoMessageAdapter extends CommonSwipeAdapter<VideoMessageInfo> {


    private DisplayImageOptions displayOptions;

    /**
     * One value shared by every row, derived from the first item only.
     */
    private String deviceSn;

    /**
     * Tag keys that store on each ImageView the URL and key of its last load.
     */
    private final int imageUrlTagKey = R.id.message_module_image_url;

    private final int passwordTagKey = R.id.message_module_password;

    public VideoMessageAdapter(int resource, List<VideoMessageInfo> items, Context context) {
        super(resource, items, context);
    }

    public VideoMessageAdapter(int resource, List<VideoMessageInfo> items, Context context, OnChildClickListener listener) {
        super(resource, items, context, listener);
        // Points the base adapter's items field at the list passed in.
        this.items = items;
        this.displayOptions = createDisplayOptions();
    }

    @Override
    public int getSwipeLayoutId(int position) {
        return R.id.swipe;
    }

    /**
     * Returns the stored device password, or the id itself when none is stored: no password for
     * "SN1" yields "SN1".
     */
    private String resolveDeviceId(String deviceId) {
        String result = ProviderFactory.getPasswordProvider().getDevicePassword(deviceId);
        if (TextUtils.isEmpty(result)) {
            result = deviceId;
        }
        return result;
    }

    /**
     * True when the view has no URL tag yet, so a view's first bind always loads.
     */
    private boolean isImageUrlChanged(ImageView imageView, String imageUrl) {
        return imageView.getTag(imageUrlTagKey) == null || !imageUrl.equals(imageView.getTag(imageUrlTagKey));
    }

    /**
     * Uses the small locked cover for loading, empty URI and failure, and stretches images exactly
     * to the view bounds.
     */
    private DisplayImageOptions createDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.message_module_common_cover_locked_small)
                .showImageForEmptyUri(R.drawable.message_module_common_cover_locked_small)
                .showImageOnFail(R.drawable.message_module_common_cover_locked_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();
    }

    private boolean isPasswordChanged(ImageView imageView, String password) {
        return imageView.getTag(passwordTagKey) == null || !password.equals(imageView.getTag(passwordTagKey));
    }

    /**
     * A null or empty list clears deviceSn; otherwise the first item's serial is resolved.
     */
    public void hasOpenedItem() {
        if (items == null || items.size() == 0) {
            deviceSn = null;
            return;
        }
        deviceSn = items.get(0).getDeviceSnCode();
        deviceSn = resolveDeviceId(deviceSn);
    }

    @Override
    public void convert(ViewHolder viewHolder, VideoMessageInfo item, int position, ViewGroup parent) {
        VideoMessageInfo commonMessageInfo =(VideoMessageInfo) getItem(position);
        ImageView videoImv = (ImageView) viewHolder.findView(R.id.icon_badge_view);
        TextView recordTv = (TextView) viewHolder.findView(R.id.video_msg_title_tv);
        TextView timeTv = (TextView) viewHolder.findView(R.id.video_msg_time_tv);

        recordTv.setText(commonMessageInfo.mChannelName);

        timeTv.setText(TimeUtils.formatTime(item.getTime(),"yy/MM/dd HH:mm:ss"));

        videoImv.setLayerType(ImageView.LAYER_TYPE_HARDWARE, null);

        String thumbUrl = commonMessageInfo.getPicUrl();
        // reload only when the url or the password bound to the view has changed
        if (!TextUtils.isEmpty(thumbUrl) &&
                (isImageUrlChanged(videoImv, thumbUrl) || (isPasswordChanged(videoImv, deviceSn)))) {
            // Tags are stored before loading so the next bind with the same URL and key is
            // skipped.
            videoImv.setTag(imageUrlTagKey, thumbUrl);
            videoImv.setTag(passwordTagKey, deviceSn);
            // The listener gets the resolved key plus this item's own serial.
            ImageLoader.getInstance().displayImage(thumbUrl, videoImv, displayOptions,
                    ProviderFactory.getDecodeProvider().getImageLoadingListener(deviceSn,commonMessageInfo.getDeviceSnCode()));
        }
    }

    /**
     * Every row can swipe, using the R.id.swipe container.
     */
    @Override
    public boolean isSwipeEnabled(int position) {
        return true;
    }
}
