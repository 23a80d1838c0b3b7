/*
 * Binds call history rows: a status label, the call time converted from the record's local time
 * string, red text for anything not answered, and no divider under the last row.
 */
package com.mm.android.devicemodule.devicemanager.adapter;


import com.mm.android.devicemodule.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.adapter.CommonListAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.things.CallRecordInfo;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CallRecordAdapter extends CommonListAdapter<CallRecordInfo> {

    public CallRecordAdapter(List<CallRecordInfo> mData, Context mContext) {
        super(R.layout.item_call_record_list, mData, mContext);
    }

    @Override
    public void convert(ViewHolder helper, CallRecordInfo item, int position, ViewGroup parent) {
        TextView nameView = (TextView) helper.findView(R.id.call_record_name);
        TextView timeView = (TextView) helper.findView(R.id.call_record_time);

        if (item != null) {
            // Both branches are needed because rows are reused; a view that was once last would
            // otherwise keep its divider hidden.
            if(position == getCount() -1){
                helper.findView(R.id.divider).setVisibility(View.GONE);
            }else {
                helper.findView(R.id.divider).setVisibility(View.VISIBLE);
            }

            // The status resolves to a string resource id, so setText looks up the localized
            // label.
            int callStatus = getStatusResId(item.getStatus());
            nameView.setText(callStatus);

            String localTime = item.getLocalTime();
            // The local time is parsed with a compact pattern that has a literal T between date
            // and time. It is then shown as two-digit year/month/day and 24-hour hour:minute.
            long time = TimeUtils.parseDate(localTime, "yyyyMMdd'T'HHmmss").getTime();
            Date callTime = new Date(time);

            String timer = new SimpleDateFormat("yy/MM/dd HH:mm")
                    .format(callTime);

            timeView.setText(timer);

            // Only answer counts as answered; call and every other status get a red name and time.
            boolean isIncoming = item.getStatus() == CallRecordInfo.CallStatus.answer;

            if(isIncoming) {
                nameView.setTextColor(context.getResources().getColor(R.color.mobile_common_lc_color_2c2c2c));
                timeView.setTextColor(context.getResources().getColor(R.color.mobile_common_lc_text_color_8f8f8f));
            }else{
                nameView.setTextColor(context.getResources().getColor(R.color.mobile_common_lc_color_ff4f4f));
                timeView.setTextColor(context.getResources().getColor(R.color.mobile_common_lc_color_ff4f4f));
            }

        }

    }

    /**
     * Maps answer to the answered label; call and any other status share the refused label.
     */
    public int getStatusResId(CallRecordInfo.CallStatus status){
        int statusResId = 0;
        switch (status){
            case call:
                statusResId = R.string.device_manager_call_status_refuse;
                break;
            case answer:
                statusResId = R.string.device_manager_call_status_answer;
                break;
            default:
                statusResId = R.string.device_manager_call_status_refuse;
        }

        return statusResId;
    }

}
