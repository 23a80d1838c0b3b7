/*
 * Lists channels by name, each with a toggle icon whose selected state mirrors a per-position
 * flag; all flags start false. Tapping an icon only tells the OnFlipClickListener which position
 * was tapped. The adapter never changes a flag by itself, so the caller updates it with setChecked
 * and then refreshes the list.
 */
package com.mm.android.olddevicemodule.adapter;


import com.mm.android.olddevicemodule.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.logic.db.Channel;
import com.mm.android.mobilecommon.utils.Logger2;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoFlipAdapter extends BaseAdapter{

	private Context context;
	private List<Channel> channels;
	private Map<Integer, Boolean> checkedStates;
	private OnFlipClickListener listener;
	
	public VideoFlipAdapter(Context context,List<Channel> channels){
		this.context=context;
		this.channels = channels;
		checkedStates = new HashMap<Integer,Boolean>();
		for (int i = 0; i < this.channels.size(); i++) {
			checkedStates.put(i, false);
		}
	}
	
	public void setChecked(int position,boolean isTurnOn) {
		// The list is not refreshed here.
		checkedStates.put(position, isTurnOn);
	}
	
	public void setOnFlipClickListener(OnFlipClickListener listener) {
		this.listener = listener;
	}
	
	public boolean isChecked(int position) {
		// position must have an entry, which holds for rows 0 to size-1 of the starting list; any
		// other position unboxes null and throws.
		return checkedStates.get(position);
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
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
        // If no flag exists for this position, the recycled icon keeps its earlier selected state.
        for (Map.Entry<Integer,Boolean> entry:checkedStates.entrySet()) {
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
        
        holder.text.setText(channels.get(position).getName());
        // A new listener is set on every bind and captures the final position; taps are ignored
        // while no OnFlipClickListener is set.
        holder.icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					Logger2.log("32752", "channel flip click -> position:"+position+" channelNum"+channels.get(position).getNum());
					listener.onFlip(position);
				}
			}
		});
        holder.icon.setTag(position);
		return convertView;
	}
	
class FlipViewHolder {
	TextView text;
	ImageView icon;
}

/**
 * Receives the position of the row whose icon was tapped.
 */
public interface OnFlipClickListener {
	void onFlip(int position);
}
}
