/*
 * Shows one toggle row per local alarm number, labelled with a string resource followed by that
 * number plus one. Each row's on/off state is kept in a map keyed by row position. All states
 * start false; setChecked updates one state without refreshing the list, while setPositions swaps
 * in new rows and refreshes. Tapping an icon posts a ShareBundleHolder tagged "alarmLocal" to the
 * default EventBus, carrying the row position and the icon's selected state at tap time.
 */
package com.mm.android.olddevicemodule.adapter;


import com.mm.android.olddevicemodule.R;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.olddevicemodule.share.ShareBundleHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AlarmLocalAdapter extends BaseAdapter implements View.OnClickListener{
    
    private Context context;
	private List<Integer> positions;
	/** 报警勾选*/
	private Map<Integer, Boolean> ischecked;
	
	
	public AlarmLocalAdapter(Context context,List<Integer> positions){
		this.context=context;
		this.positions=positions;
		
		ischecked = new HashMap<Integer, Boolean>() ;
		for(int i=0;i<this.positions.size();i++){
			// Adds one false entry for each starting row. Rows added later through setPositions
			// get no entry until setChecked is called for them.
			ischecked.put(i, false);
		}
	}
	
	/**
	 * 设置是否报警
	 */
	public void setChecked(int position,boolean isTurnOn) {
		// The caller has to refresh the list for the change to show.
		ischecked.put(position, isTurnOn);
	}

	/** 设置本地报警通道
	 */
	public void setPositions(List<Integer> positions) {
		this.positions = positions;
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return positions.size();
	}

	@Override
	public Object getItem(int position) {
		return positions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FlipViewHolder holder = null;
        if(convertView==null){
        	holder=new FlipViewHolder();
        	convertView=LayoutInflater.from(context).inflate(R.layout.item_device_setting_video_flip, null);
        	holder.text=(TextView) convertView.findViewById(R.id.device_settings_video_flip_text);
        	holder.icon=(ImageView) convertView.findViewById(R.id.device_settings_video_flip_icon);
        	convertView.setTag(holder);
        }else{
        	holder = (FlipViewHolder) convertView.getTag();
		}
        // If the map has no entry for this position, the recycled icon keeps its earlier selected
        // state.
        for (Map.Entry<Integer,Boolean> entry:ischecked.entrySet()) {
        	if(entry.getKey()!=position){
        		continue;
        	}
        	if(entry.getValue()){
        		holder.icon.setSelected(true);
        	}else{
        		holder.icon.setSelected(false);
        	}
        	break;
        }
        
        // An alarm number of 0 is shown as the label followed by "1".
        holder.text.setText(context.getResources().getString(R.string.alarm_message_alarm_local)+(positions.get(position)+1));
        holder.icon.setOnClickListener(this);
        // Set on every bind because views are recycled; onClick reads this tag back as channelNum.
        holder.icon.setTag(position);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		ImageView imageView = (ImageView) v.findViewById(R.id.device_settings_video_flip_icon);
		Bundle bundle = new Bundle();
		bundle.putInt("channelNum", (Integer)v.getTag());
		// Sends the icon's state from before the tap.
		bundle.putBoolean("isCancelPush", imageView.isSelected());
		ShareBundleHolder holder = new ShareBundleHolder(bundle);
		holder.setTag("alarmLocal");
		EventBus.getDefault().post(holder);
	}

	
class FlipViewHolder {
	TextView text;
	ImageView icon;
}
}
