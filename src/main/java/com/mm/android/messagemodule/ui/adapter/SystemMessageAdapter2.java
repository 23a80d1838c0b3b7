/*
 * Binds system-message rows in a swipe-capable list with swiping turned off. Each row shows a
 * title, which falls back to the content, and a formatted time.
 */
package com.mm.android.messagemodule.ui.adapter;


import com.mm.android.messagemodule.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.adapter.CommonSwipeAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.util.List;

public class SystemMessageAdapter2 extends CommonSwipeAdapter<UniSystemMessageInfo> {


    public SystemMessageAdapter2(int resource, List<UniSystemMessageInfo> items, Context context) {
        super(resource, items, context);
    }

    @Override
    public int getSwipeLayoutId(int position) {
        return R.id.swipe;
    }

    @Override
    public void convert(ViewHolder viewHolder, UniSystemMessageInfo item, int position, ViewGroup parent) {
        // The row is read through getItem(position), while the time below comes from the item
        // argument.
        UniSystemMessageInfo commonMessageInfo = getItem(position);
        TextView titleTv = (TextView) viewHolder.findView(R.id.system_msg_title_tv);
        TextView timeTv = (TextView) viewHolder.findView(R.id.system_msg_time_tv);

        String strText = commonMessageInfo.getTitle();
        // A null or empty title shows the content instead: empty title with content "Device
        // offline" shows "Device offline".
        if(TextUtils.isEmpty(strText)){
            strText = commonMessageInfo.getContent();
        }
        titleTv.setText(strText);
        // Pattern gives a two-digit year, slash-separated date and 24-hour time with seconds.
        timeTv.setText(TimeUtils.formatTime(item.getTime(),"yy/MM/dd HH:mm:ss"));
    }

    /**
     * False for every position, so rows stay fixed although a swipe container id is reported.
     */
    @Override
    public boolean isSwipeEnabled(int position) {
        return false;
    }
}
