/*
 * Binds linkage-message rows. Each row shows the message name and a thumbnail, taken from the
 * first picture-list entry or else the thumbnail URL. Before loading, the row looks up the device
 * password and falls back to the device id when there is none. It then asks the account provider
 * for a decrypt key and hands it to a decode-provider loading listener. Tapping the live-preview
 * text passes the row position to the listener given in the constructor, and one set of display
 * options serves every row.
 */
package com.mm.android.messagemodule.ui.adapter;


import com.mm.android.messagemodule.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.adapter.CommonListAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LinkageMessageAdapter extends CommonListAdapter<UniLinkageMessageInfo> {

    /**
     * Holds the list passed to the constructor; convert reads each row from it by position rather
     * than from its item argument.
     */
    private List<UniLinkageMessageInfo> linkageMessages;
    private DisplayImageOptions displayOptions;
    private  OnItemClickListener listener;
    public LinkageMessageAdapter(int resource, List<UniLinkageMessageInfo> items, Context context, OnItemClickListener listener) {
        super(resource, items, context);
        this.linkageMessages = items;
        // Built once and shared by all rows: the big locked cover shows while loading, for an
        // empty URI and on failure, and images are cached in memory and on disk.
        this.displayOptions = createDisplayOptions();
        this.listener=listener;
    }

    private DisplayImageOptions createDisplayOptions(){
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.message_module_common_cover_locked_big)
                .showImageForEmptyUri(R.drawable.message_module_common_cover_locked_big)
                .showImageOnFail(R.drawable.message_module_common_cover_locked_big)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }
    /**
     * Receives the adapter position of the row whose live-preview text was tapped.
     */
    public  interface OnItemClickListener {
        void onLivePreviewClick(int position);
    }



    @Override
    public void convert(ViewHolder viewHolder, UniLinkageMessageInfo item, final int position, ViewGroup parent) {
        final UniLinkageMessageInfo commonMessageInfo = this.linkageMessages.get(position);
        ImageView recordIv = (ImageView) viewHolder.findView(R.id.alarm_record_image);
        TextView recordTv = (TextView) viewHolder.findView(R.id.title_tv);
        TextView tvLivePreview=(TextView)viewHolder.findView(R.id.livepreview_tv);
        recordTv.setText(commonMessageInfo.getName());
        String thumbUrl = "";
        // The picture list wins. With pictures ["a","b"] and thumbnail "c", "a" loads; a null or
        // empty list falls back to getThumbUrl.
        if(commonMessageInfo.getPicurlArray() != null && commonMessageInfo.getPicurlArray().size() > 0) {
            thumbUrl = commonMessageInfo.getPicurlArray().get(0);
        }else{
            thumbUrl = commonMessageInfo.getThumbUrl();
        }
        // No load starts for an empty URL; the ImageView is then reset to the locked cover.
        if(!TextUtils.isEmpty(thumbUrl)) {
            // An empty provider result is replaced by the device id, and getDecryptKey then
            // receives that value together with the device id.
            String strDevTypes = ProviderFactory.getPasswordProvider().getDevicePassword(commonMessageInfo.getDeviceId());
            if (TextUtils.isEmpty(strDevTypes)) {
                strDevTypes = commonMessageInfo.getDeviceId();
            }
            String commonMessageInfo_deviceID = commonMessageInfo.getDeviceId();
            String strDevicePwd = ProviderFactory.getAccountProvider().getDecryptKey(strDevTypes,commonMessageInfo_deviceID);
            ImageLoader.getInstance().displayImage(thumbUrl, recordIv, displayOptions, ProviderFactory.getDecodeProvider().getImageLoadingListener(strDevicePwd, commonMessageInfo_deviceID));
        } else {
            // Cancelling first stops an older pending load from landing on this recycled view
            // after it is reset.
            ImageLoader.getInstance().cancelDisplayTask(recordIv);
            recordIv.setImageResource(R.drawable.message_module_common_cover_locked_big);
        }

        // Set on every bind so the captured position matches the row now shown; taps do nothing
        // when no listener was given.
        tvLivePreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLivePreviewClick(position);
                }


            }
        });
    }

    /**
     * Exposes the base adapter's item list through getItems.
     */
    public List<UniLinkageMessageInfo> getData() {
        return getItems();
    }
}
