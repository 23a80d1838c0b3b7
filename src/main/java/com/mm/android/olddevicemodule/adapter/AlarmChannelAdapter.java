/*
 * Backs a list that shows a device's channels first, then one row for each local alarm entry, with
 * a separate row layout for each of the two kinds, chosen by position. The channels come from
 * ChannelManager for the given serial. The local alarm rows and their starting on/off states are
 * read from PrefsStore in the constructor, and callers can later replace the rows or update a
 * state. Tapping a local alarm icon does not change any state here; it posts a ShareBundleHolder
 * tagged "alarmLocal" on the default EventBus, carrying the entry index and the icon's selected
 * state.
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

import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.olddevicemodule.share.ShareBundleHolder;
import com.mm.android.olddevicemodule.share.helper.PrefsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AlarmChannelAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private List<Channel> channels;
	/**
	 * Holds the local alarm numbers; each row after the channels shows its value plus one.
	 */
	private List<Integer> alarmLocalPositions;
	/**本地报警的勾选*/
	private Map<Integer,Boolean> ischecked;

	public AlarmChannelAdapter(Context context, String deviceSn) {
		this.context = context;
		channels = ChannelManager.getInstance().getChannels(deviceSn);
		alarmLocalPositions = new ArrayList<Integer>();
		ischecked = new HashMap<Integer,Boolean>();
		// 从配置信息中读取保存的本地报警通道
		if (PrefsStore.hasAlarmLocal(deviceSn)) {
			// With a stored count of 3 and 4 channels, this adds entries 0, 1 and 2 and stores
			// their flags under keys 4, 5 and 6, which are the list positions where those rows
			// appear.
			int alarmLocalCount = PrefsStore.getAlarmLocal(deviceSn);
			for(int i=0;i<alarmLocalCount;i++){
				alarmLocalPositions.add(i);
				ischecked.put(channels.size()+i, PrefsStore.isAlarmLocal(deviceSn, i));
			}
		}
	}

	public void setChecked(int position,boolean isTurnOn) {
		// position is the local entry index; adding the channel count turns it into the list
		// position used as the map key, as in the constructor. The list is not refreshed here.
		ischecked.put(channels.size()+position, isTurnOn);
	}
	
	public void setAlarmLocalPositions(List<Integer> alarmLocalPostion) {
		// Only the rows are replaced; the stored on/off states in ischecked stay as they were.
		this.alarmLocalPositions = alarmLocalPostion;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return channels.size()+alarmLocalPositions.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns a Channel for the first rows and an Integer alarm number for the rows after
		// them.
		return position < channels.size() ? channels.get(position)
				: alarmLocalPositions.get(position - channels.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is a channel row and type 1 a local alarm row. Both values stay below
		// getViewTypeCount, so a recycled view always carries the holder for its own type.
		return position < channels.size() ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@SuppressWarnings("incomplete-switch")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		FlipViewHolder flipViewHolder = null;
		ChannelViewHolder channelViewHolder = null;
		// The list only hands back a convertView of the same view type, which is why the tag casts
		// in the else branch match.
		if (convertView == null) {
			switch (type) {
			case 0:
				convertView = LayoutInflater.from(context).inflate(R.layout.item_device_setting_alarm_message_channel, null);
				channelViewHolder = new ChannelViewHolder();
				channelViewHolder.nameText = (TextView) convertView.findViewById(R.id.device_settings_alarm_message_channel_name);
				convertView.setTag(channelViewHolder);
				break;
			case 1:
				convertView = LayoutInflater.from(context).inflate(R.layout.item_device_setting_video_flip, null);
				flipViewHolder = new FlipViewHolder();
				flipViewHolder.text = (TextView) convertView.findViewById(R.id.device_settings_video_flip_text);
				flipViewHolder.icon = (ImageView) convertView.findViewById(R.id.device_settings_video_flip_icon);
				convertView.setTag(flipViewHolder);
				break;
			}
		} else {
			switch (type) {
			case 0:
				channelViewHolder = (ChannelViewHolder) convertView.getTag();
				break;
			case 1:
				flipViewHolder = (FlipViewHolder) convertView.getTag();
				break;
			}
		}
		
		// Finds the state stored under this list position. If no entry has that key, the recycled
		// icon keeps whatever selected state it had before.
		if(flipViewHolder!=null){
			for (Map.Entry<Integer,Boolean> entry:ischecked.entrySet()) {
				if(entry.getKey()!=position){
					continue;
				}
				if(entry.getValue()){
					flipViewHolder.icon.setSelected(true);
				}else{
					flipViewHolder.icon.setSelected(false);
				}
				break;
			}
		}
		switch (type) {
		case 0:
			channelViewHolder.nameText.setText(channels.get(position).getName());
			break;
		case 1:
			// Converts the list position into an entry index; with 4 channels, position 5 gives
			// index 1.
			int index = position - channels.size();
			if(flipViewHolder!=null){
				flipViewHolder.text.setText(context.getResources().getString(R.string.alarm_message_alarm_local)+(alarmLocalPositions.get(index)+1));
				// The tag holds the entry index, which onClick sends as channelNum.
				flipViewHolder.icon.setTag(index);
				flipViewHolder.icon.setOnClickListener(this);
			}
			break;
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// v is the tapped icon, and findViewById returns a view itself when its own id matches, so
		// imageView is that same icon.
		ImageView imageView = (ImageView) v.findViewById(R.id.device_settings_video_flip_icon);
		Bundle bundle = new Bundle();
		bundle.putInt("channelNum", (Integer)v.getTag());
		// Sends the selected state from before the tap; whoever handles the event decides what to
		// do with it.
		bundle.putBoolean("isCancelPush", imageView.isSelected());
		ShareBundleHolder holder = new ShareBundleHolder(bundle);
		holder.setTag("alarmLocal");
		EventBus.getDefault().post(holder);
	}

	private class ChannelViewHolder {
		TextView nameText;
	}

	private class FlipViewHolder {
		TextView text;
		ImageView icon;
	}
}
