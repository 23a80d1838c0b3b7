package com.mm.android.messagemodule.ui.adapter;


import com.mm.android.messagemodule.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.messagemodule.alarmhelper.MessageManager;
import com.mm.android.mobilecommon.base.adapter.CommonListAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.message.UniPushCenterMessageInfo;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.util.List;

/**
 * One row per push-centre category, showing a type icon, title, content title, time and a mark.
 */
public class PushCenterMessageAdapter extends CommonListAdapter<UniPushCenterMessageInfo> {


    public PushCenterMessageAdapter(int resource, List<UniPushCenterMessageInfo> items, Context context) {
        super(resource, items, context);
    }


    @Override
    public void convert(ViewHolder viewHolder, UniPushCenterMessageInfo item, int position, ViewGroup Parent) {
        UniPushCenterMessageInfo commonMessageInfo = item;
        ImageView iconIV = (ImageView) viewHolder.findView(R.id.icon_badge_view);
        TextView titleTV = (TextView) viewHolder.findView(R.id.title_tv);
        TextView contentTv = (TextView) viewHolder.findView(R.id.message_tv);
        TextView timeTv = (TextView) viewHolder.findView(R.id.time_tv);
        ImageView markImg = (ImageView) viewHolder.findView(R.id.mark_img);

        titleTV.setText(commonMessageInfo.mTitle);

        contentTv.setText(commonMessageInfo.mContentTitle);

        // The system-info icon is the default for any type the switch does not list.
        int resId = R.drawable.message_module_message_icon_systeminfo;
        // Switching on an enum requires mMsgType to be non-null; a null value throws
        // NullPointerException.
        switch (commonMessageInfo.mMsgType){
            case SystemMessage:
                resId = R.drawable.message_module_message_icon_systeminfo;
                break;
            case VideoMessage:
                resId = R.drawable.message_module_icon_videomessage;
                break;
            case UserPushMessage:
                resId = R.drawable.message_module_message_icon_personalinfo;
                break;
        }
        iconIV.setImageResource(resId);
        // A time of 0 clears the time text. The mark visibility and the MessageManager active
        // types are left untouched.
        if (commonMessageInfo.getTime() != 0){
            // The stored time is scaled by 1000 (seconds to milliseconds): 1500000000 becomes
            // 1500000000000.
            timeTv.setText(TimeUtils.formatMessageTime(context,commonMessageInfo.getTime() * 1000,"HH:mm",null,"yy/MM/dd"));
            // Binding a row updates the shared active-type set in MessageManager, so that state
            // follows whichever rows have been bound.
            boolean isActive = MessageManager.isNotifyExpired( commonMessageInfo.mMsgType.name(),commonMessageInfo.getId(),timeTv.getContext());
            markImg.setVisibility(isActive ? View.VISIBLE : View.INVISIBLE);
            if(isActive){
                MessageManager.addActiveType(commonMessageInfo.mMsgType);
            }else {
                MessageManager.removeActiveType(commonMessageInfo.mMsgType);
            }
        }else {
            timeTv.setText("");
        }

    }

}
