/*
 * Binds user push-message rows in a swipe-capable list with swiping off; each row shows the
 * message title as given and its time.
 */
package com.mm.android.messagemodule.ui.adapter;


import com.mm.android.messagemodule.R;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.adapter.CommonSwipeAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.util.List;

public class UserPushMessageAdapter extends CommonSwipeAdapter<UniUserPushMessageInfo> {

    public UserPushMessageAdapter(int resource, List<UniUserPushMessageInfo> items, Context context) {
        super(resource, items, context);
    }

    /**
     * The base swipe adapter still requires a container id even though no row can swipe.
     */
    @Override
    public int getSwipeLayoutId(int position) {
        return R.id.swipe;
    }

    @Override
    public void convert(ViewHolder viewHolder, UniUserPushMessageInfo item, int position, ViewGroup parent) {
        UniUserPushMessageInfo commonMessageInfo = item;
        TextView titleTv = (TextView) viewHolder.findView(R.id.system_msg_title_tv);
        TextView timeTv = (TextView) viewHolder.findView(R.id.system_msg_time_tv);

        // No fallback here: a null or empty title leaves the text view blank.
        titleTv.setText(commonMessageInfo.getTitle());
        // Same pattern as the system list, giving a two-digit year and 24-hour time with seconds.
        timeTv.setText(TimeUtils.formatTime(commonMessageInfo.getTime(), "yy/MM/dd HH:mm:ss"));
    }

    /**
     * Returns false for every position, so rows never open.
     */
    @Override
    public boolean isSwipeEnabled(int position) {
        return false;
    }


}
