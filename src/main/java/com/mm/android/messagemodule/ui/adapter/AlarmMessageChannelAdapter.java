package com.mm.android.messagemodule.ui.adapter;


import com.mm.android.messagemodule.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.messagemodule.alarmhelper.AlarmMessageHelper;
import com.mm.android.mobilecommon.base.adapter.CommonSwipeAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.mobilecommon.widget.BadgeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One row per channel or AP holding its latest alarm message. Each row shows an unread badge and a
 * cover image, and swipe is allowed per row depending on share status.
 */
public class AlarmMessageChannelAdapter extends CommonSwipeAdapter<UniChannelLatestMessageInfo>{
    private DisplayImageOptions displayOptions;
    private static final String TAG = "LorreNo_AlarmMessageChannelAdapter";
    private boolean showFormatted;

    public AlarmMessageChannelAdapter(int resource, List<UniChannelLatestMessageInfo> items, Context context) {
        super(resource, items, context);

        // The same small default cover is used while loading, for an empty URL and on failure.
        displayOptions = hasOpenedItem();
        // app type 1 shows the plain message title
        showFormatted = ProviderFactory.getAppProvider().getAppType() == 1;
    }

    /**
     * Sets the same fields as the other constructor. convert reads both displayOptions and
     * showFormatted, so every constructor must set them.
     */
    public AlarmMessageChannelAdapter(int resource, List<UniChannelLatestMessageInfo> items, Context context, OnChildClickListener listener) {
        super(resource, items,context,listener);
        this.displayOptions = hasOpenedItem();
        showFormatted = ProviderFactory.getAppProvider().getAppType() == 1;
    }


    private  DisplayImageOptions hasOpenedItem(){
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.message_module_common_defaultcover_small)
                .showImageForEmptyUri(R.drawable.message_module_common_defaultcover_small)
                .showImageOnFail(R.drawable.message_module_common_defaultcover_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    public int getSwipeLayoutId(int position) {
        return R.id.swipe;
    }

    @Override
    public void convert(ViewHolder viewHolder, UniChannelLatestMessageInfo item, int position, ViewGroup parent) {
        // The row is read through getItem(position), not through the item argument.
        UniChannelLatestMessageInfo commonMessageInfo = getItem(position);
        String mUniAlarmMessageType = commonMessageInfo.getAlarmMessageType();
        ImageView iconBadge = (ImageView) viewHolder.findView(R.id.icon_badge_view);
        TextView channelNameTv= (TextView) viewHolder.findView(R.id.channel_name_tv);
        TextView messageTv = (TextView) viewHolder.findView(R.id.message_tv);
        TextView timeTv = (TextView) viewHolder.findView(R.id.time_tv);

        timeTv.setText(TimeUtils.formatMessageTime(context,commonMessageInfo.getTime(),"HH:mm",null,"yy/MM/dd"));
        String mSerialNumberOfChannel = commonMessageInfo.getName();
        channelNameTv.setText(mSerialNumberOfChannel);

            messageTv.setText(showFormatted? commonMessageInfo.getTitle(): AlarmMessageHelper.getChannelDescription(context,commonMessageInfo));

        BadgeView tv;
        // The BadgeView is created once per icon view and kept in its tag. A recycled row reuses
        // it, so a second badge is never attached to the same icon.
        if(iconBadge.getTag() == null){
             tv = new BadgeView(context, iconBadge);
            iconBadge.setTag(tv);
            tv.setBadgeMargin(-20, -10);
            tv.show();
        }else{
            tv = (BadgeView) iconBadge.getTag();
        }

        // Counts above 99 are capped for display: 150 shows "99+" and 7 shows "7". A count of 0
        // still sets the text, but the badge is hidden below.
        tv.setText(commonMessageInfo.getUnReadCount() > 99 ? "99+" : String.valueOf(commonMessageInfo.getUnReadCount()));
        if(commonMessageInfo.getUnReadCount() > 0){
            tv.show();
        }else{
            tv.hide();
        }

        // Channel rows choose a cover in this order: device type, then arm-state message type, and
        // only then the decrypted thumbnail. Other rows get a fixed cover from the message type
        // and AP type.
        if(UniChannelLatestMessageInfo.ChildType.Channel.ordinal() == commonMessageInfo.getChildType()) {
            UniDeviceInfo deviceInfo=null;
            // If the lookup fails, the error is printed and deviceInfo stays null. The row then
            // falls through to the message-type and thumbnail branches.
            try {
                deviceInfo = (UniDeviceInfo) ProviderFactory.getDeviceProvider().getDevice(commonMessageInfo.getDeviceId());
            } catch (BusinessException e) {
                e.printStackTrace();
            }

            if(deviceInfo!= null&&deviceInfo.getType() == UniDeviceInfo.DeviceType.SAM1000){
                iconBadge.setImageResource(R.drawable.message_module_message_cover_alarmsystem);
            }
            else if(deviceInfo!= null&&deviceInfo.getType() == UniDeviceInfo.DeviceType.AD2){
                iconBadge.setImageResource(R.drawable.message_cover_ad2);
            }else if(UniAlarmMessageType.Disarm.name().equalsIgnoreCase(mUniAlarmMessageType)
                    ||UniAlarmMessageType.Away.name().equalsIgnoreCase(mUniAlarmMessageType)
                    ||UniAlarmMessageType.Home.name().equalsIgnoreCase(mUniAlarmMessageType)){
                iconBadge.setImageResource(R.drawable.message_cover_h1g);
            }else{
                // The key source is the stored device password, or the device id when no password
                // is stored.
                String strDevTypes = ProviderFactory.getPasswordProvider().getDevicePassword(commonMessageInfo.getDeviceId());
                if (TextUtils.isEmpty(strDevTypes)) {
                    strDevTypes = commonMessageInfo.getDeviceId();
                }
                String commonMessageInfo_deviceID = commonMessageInfo.getDeviceId();
                String strDevicePwd = ProviderFactory.getAccountProvider().getDecryptKey(strDevTypes,commonMessageInfo_deviceID);
                ImageLoader.getInstance().displayImage(commonMessageInfo.getThumbUrl(), iconBadge, displayOptions, ProviderFactory.getDecodeProvider().getImageLoadingListener(strDevicePwd, commonMessageInfo_deviceID));
            }
        }else{
            iconBadge.setImageResource(AlarmMessageHelper.getCoverResIdByDeviceType(mUniAlarmMessageType,commonMessageInfo.getApType()));
        }
    }

    /**
     * Swipe defaults to true. AP rows lose it when the device is shared from another account.
     * Other rows lose it when their channel is found with a share state other than 4. A null item,
     * a device or channel that is not found, or a caught exception all leave swipe enabled.
     */
    @Override
    public boolean isSwipeEnabled(int position) {
        boolean isswipeenable = true;
        UniChannelLatestMessageInfo info = getItem(position);
        if(null != info){
            try {
                if(info.getChildType() == UniChannelLatestMessageInfo.ChildType.Ap.ordinal()){
                    UniDeviceInfo deviceInfo = (UniDeviceInfo) ProviderFactory.getDeviceProvider().getDevice(info.getDeviceId());
                    if(null !=deviceInfo ){
                        isswipeenable =! deviceInfo.isShareFrom();
                    }
                }else{
                    UniChannelInfo channelInfo = (UniChannelInfo) ProviderFactory.getChannelProvider().getChannel(info.getDeviceId(),info.getChildId());
                    // only channels in share state 4 stay swipeable
                    if(null != channelInfo &&channelInfo.getShareState()!= 4){
                            isswipeenable = false;
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (BusinessException e) {
                // Logs the ids of the lookup that failed; swipe stays enabled.
                Logger2.log(TAG,"deviceId:"+info.getDeviceId()+"  getChannelId:"+info.getChildId());
                e.printStackTrace();
            }
       }
        return isswipeenable;
    }

    public List<UniChannelLatestMessageInfo> getData() {
        return getItems();
    }

    public void replaceData(List<UniChannelLatestMessageInfo> list) {
        replaceItems(list);
    }

    /**
     * Closes the swiped-open row, if any; true when one was open.
     */
    public boolean closeOpenedItems() {
        return closeOpenItem();
    }

    public void closeAllItems() {
        closeOpenItem();
    }
}
