/*
 * Lists a device's channels, showing each one's name, a cover image loaded from a local file by
 * Universal Image Loader, and an indicator icon that can be hidden. The device record is looked up
 * once in the constructor from the first channel's serial. When only one channel is listed, that
 * record decides how the cover file is named. Covers are cached in memory, and a fixed drawable is
 * shown when a file fails to load.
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

import com.mm.android.app.ProviderFactory;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceDbManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;

public class ChannelListAdapter extends BaseAdapter {
 
	private Context context;
	private ArrayList<Channel> channels;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private Device device;
	private String imageDir;
	private boolean showUnfolder = true;
	
	public ChannelListAdapter(Context context,ArrayList<Channel> channels){
		this.context = context;
		this.channels = channels;
		// Cover file names are appended straight onto this directory string.
		this.imageDir = ProviderFactory.getAppProvider().getImageDir();
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.device_body_window_bg1)
		.cacheInMemory(true)
		.build();	
		if (channels != null && channels.size() > 0) {
			// If the list is null or empty, device stays null, so a single-channel list later
			// falls back to the cover name made from the serial alone.
			device = DeviceDbManager.getInstance().getDevice(channels.get(0).getDeviceSN());
		}
	}
	
	public void setChannels(ArrayList<Channel> channels){
		// The list is not refreshed here, and device is not looked up again for the new channels.
		this.channels = channels;
	}
	
	public void setShowUnfolder(boolean showUnfolder){
		this.showUnfolder = showUnfolder;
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
		// Every row reports the same id, 0.
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChannelItemHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_device_setting_channel_list,parent,false);
			holder = new ChannelItemHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.channel_image);
			holder.name = (TextView) convertView.findViewById(R.id.channel_name);
			holder.unfolder = (ImageView)convertView.findViewById(R.id.channel_unfolder);
			convertView.setTag(holder);
		} else {
			holder = (ChannelItemHolder) convertView.getTag();
		}
		if (showUnfolder) {
			holder.unfolder.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE hides the icon but keeps its space in the layout.
			holder.unfolder.setVisibility(View.INVISIBLE);
		}
		Channel channelInfo = channels.get(position);
		if (channelInfo != null) {
			//设置通道名称
			String channelName = channelInfo.getName();
			holder.name.setText(channelName);
			//设置封面
			String coverFile = imageDir;
			// For serial "ABC": at position 2 in a multi-channel list the file is
			// imageDir+"ABC_2.jpg"; a single channel with cover mode 0 gives "ABC_0.jpg"; any
			// other single-channel case gives "ABC.jpg".
			if (channels.size() > 1) {
					coverFile += channelInfo.getDeviceSN() + "_"	+ (position);
					coverFile += ".jpg";
			} else {
				if (device != null && device.getDevCoverMode() == 0) {
						coverFile += channelInfo.getDeviceSN() + "_"	+ (position);
						coverFile += ".jpg";
				} else {
					coverFile += channelInfo.getDeviceSN() + ".jpg";
				}
			}
			coverFile = ImageDownloader.Scheme.FILE.wrap(coverFile);
			imageLoader.displayImage(coverFile, holder.image, displayOptions);
		}
		return convertView;
	}
	
	static class ChannelItemHolder {
		ImageView image;
		TextView name;
		ImageView unfolder;
	}
}
