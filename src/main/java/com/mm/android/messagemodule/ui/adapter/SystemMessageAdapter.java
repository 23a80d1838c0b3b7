/*
 * Shows system messages in a list that uses the swipe-adapter base but turns swiping off for every
 * row. Each bound row only loads the message image into its icon view through ImageLoader, using
 * options built once in the constructor.
 */
package com.mm.android.messagemodule.ui.adapter;


import com.mm.android.messagemodule.R;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mm.android.mobilecommon.base.adapter.CommonSwipeAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class SystemMessageAdapter extends CommonSwipeAdapter<UniSystemMessageInfo> {

    private DisplayImageOptions imageOptions;

    public SystemMessageAdapter(int resourceId, List<UniSystemMessageInfo> list, Context context) {
        super(resourceId, list, context);
        imageOptions = createImageOptions();
    }

    /**
     * The sample banner drawable is used while loading, on failure and for an empty url. The
     * bitmap is stretched to the view bounds, drawn with rounded corners of radius 5 pixels, and
     * cached in memory only, since no disk caching is requested.
     */
    private DisplayImageOptions createImageOptions() {
        if (0 == 0) {
            return new DisplayImageOptions.Builder()
                    // 默认图像default_img_placeholder
                    .showImageForEmptyUri(R.drawable.message_module_sample_banner)
                    .showImageOnFail(R.drawable.message_module_sample_banner)
                    .showImageOnLoading(R.drawable.message_module_sample_banner)
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(5))
                    .build();
        } else {
            return null;
        }
    }

    @Override
    public int getSwipeLayoutId(int position) {
        return R.id.swipe;
    }

    @Override
    public void convert(ViewHolder holder, UniSystemMessageInfo itemData, final int position, ViewGroup parent) {
        // Binding sets only the icon image from getImgURL, using the shared display options.
        UniSystemMessageInfo item = getItem(position);
        ImageView iconView = (ImageView) holder.findView(R.id.icon);
        ImageLoader.getInstance().displayImage(item.getImgURL(), iconView, imageOptions);
    }

    @Override
    public boolean isSwipeEnabled(int position) {
        // Returns false for every position, so no row can be swiped open.
        return false;
    }

}
