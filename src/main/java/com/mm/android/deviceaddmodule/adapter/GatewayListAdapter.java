/*
 * Lists gateway devices with a single-choice checkbox per row. selectedPosition starts at -1, so
 * no row is checked. setSelectedPosition redraws every row, which clears the previous row's check.
 * Online devices show a black name and offline devices a grey one.
 */
package com.mm.android.deviceaddmodule.adapter;


import com.mm.android.deviceaddmodule.R;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.adapter.CommonListAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;

import java.util.List;

public class GatewayListAdapter extends CommonListAdapter<UniDeviceInfo> {

    private int selectedPosition = -1;

    public GatewayListAdapter(List<UniDeviceInfo> datas, Context context) {
        super(R.layout.gateway_list_item, datas, context);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Needed because each row's checkbox state comes only from selectedPosition when the row
        // is bound.
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder viewHolder, UniDeviceInfo data, int position, ViewGroup parent) {
        CheckBox mCBSelect = (CheckBox) viewHolder.findView(R.id.checkbox);
        TextView mTVName = (TextView) viewHolder.findView(R.id.device_name);
        mTVName.setText(data.getName());
        if (data.isOnline()){
            mTVName.setTextColor(context.getResources().getColor(R.color.black));
        }else {
            mTVName.setTextColor(Color.parseColor("#adadad"));
        }
        if (selectedPosition == position) {
            mCBSelect.setChecked(true);
        } else {
            mCBSelect.setChecked(false);
        }
    }
}
