/*
 * Binds unlock record rows with the person's name, the localized kind of key used and the time of
 * the unlock.
 */
package com.mm.android.devicemodule.devicemanager.adapter;


import com.mm.android.devicemodule.R;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.adapter.CommonListAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.civil.ag.ApUnlockRecordInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.text.SimpleDateFormat;
import java.util.List;

public class ApUnlockRecordAdapter extends CommonListAdapter<ApUnlockRecordInfo> {

    /** The page's name for replaceItems. */
    public void replaceData(List<ApUnlockRecordInfo> records) {
        replaceItems(records);
    }

    public ApUnlockRecordAdapter(List<ApUnlockRecordInfo> mData, Context mContext) {
        super(R.layout.item_ap_unlock_record_list, mData, mContext);
    }

    @Override
    public void convert(ViewHolder helper, ApUnlockRecordInfo item, int position, ViewGroup parent) {
        TextView nameView = (TextView) helper.findView(R.id.tv_name);
        TextView typeView = (TextView) helper.findView(R.id.tv_type);
        TextView timeView = (TextView) helper.findView(R.id.tv_time);

        if (item != null) {
            nameView.setText(item.getName());
            // Password, card and fingerprint get a label; any other key kind shows an empty type.
            String type = "";
            if(item.getType() == DHDevice.KeyType.password){
                type = context.getString(R.string.device_manager_key_type_password);
            }else if(item.getType() == DHDevice.KeyType.card){
                type = context.getString(R.string.device_manager_key_type_card);
            }else if(item.getType() == DHDevice.KeyType.fingerPrint){
                type = context.getString(R.string.device_manager_key_type_fingerprint);
            }
            typeView.setText(type);
            // A new formatter is built for each row, using the default locale and time zone:
            // two-digit year, month and day, then 24-hour hour and minute.
            String timer = new SimpleDateFormat("yy/MM/dd HH:mm")
                    .format(item.getUnlockTime());
            timeView.setText(timer);
        }

    }

}
