/*
 * Fills an expandable device list in which each DHDevice is a group and its children are either
 * its channels (DHChannel) or, for gateway-like devices, its attached peripherals (DHAp).
 * getChildItems picks which list a device exposes. convertGroup and convertChild then choose a
 * type icon and one status badge by walking ordered checks, where the first match wins.
 * convertGroup also uses shouldShowFold to decide whether a group gets a fold toggle or a plain
 * arrow, and in both cases it reports to the OnGroupSelectListener set through setSelectListener.
 */
package com.mm.android.devicemodule.devicemanager.adapter;


import com.mm.android.devicemodule.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.adapter.CommonExpandableAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHFitting;

import java.util.List;

public class DeviceManagerAdapter extends CommonExpandableAdapter<DHDevice, DataInfo> {

	/**
	 * Receives fold clicks, and is also called while binding any group that gets no fold toggle;
	 * it stays null until setSelectListener is called.
	 */
	private OnGroupSelectListener selectListener;
	
	public DeviceManagerAdapter(Context context, int groupResId, int childResId) {
		super(context, groupResId, childResId);
	}

	@Override
	protected void convertChild(com.mm.android.mobilecommon.common.ViewHolder viewHolder,
								DataInfo t, int groupPosition, int childPosition,
								boolean isLastChild, ViewGroup parent) {
		ImageView childImageView = (ImageView) viewHolder.findView(R.id.child_img);
		TextView childNameTextView = (TextView) viewHolder.findView(R.id.device_manager_child_tv);
		ImageView childStatusImageView = (ImageView) viewHolder.findView(R.id.child_status);
		viewHolder.findView(R.id.endline);

		// The row's item is fetched again by position rather than taken from the t parameter.
		// Three child types are handled, and any other DataInfo leaves the row's views as they
		// were.
		DataInfo item = getChild(groupPosition, childPosition);
		if (item instanceof DHChannel) {
			DHChannel channel = (DHChannel) item;
			// The owning device is read from the shared device cache, so a channel row can show
			// share badges from device-level sharing even when the channel itself has no share
			// flags.
			DHDevice deviceInfo = ProviderFactory.getDeviceCacheManager().getDevice(channel.getDeviceId());
			if (channel != null) {
				childNameTextView.setText(channel.getChannelName() == null ? "" : channel.getChannelName());
				childImageView.setImageResource(R.drawable.devicemanage_icon_channel);

				// Badge priority for channels: offline, then shared in, then shared to others,
				// then none. For example, an offline channel on a shared device shows only the
				// offline badge.
				if(DHChannel.ChannelState.offline.name().equals(channel.getStatus())){
					childStatusImageView.setVisibility(View.VISIBLE);
					childStatusImageView.setImageResource(R.drawable.devicemanage_icon_offline);
				}else if(channel.isShared() || DeviceUtils.hasSharedChannel(deviceInfo)){
					childStatusImageView.setVisibility(View.VISIBLE);
					childStatusImageView.setImageResource(R.drawable.devicemanage_icon_share_in);
				}else if(channel.hasSharedToOthers() || DeviceUtils.isSharedToOthers(deviceInfo)){
					childStatusImageView.setVisibility(View.VISIBLE);
					childStatusImageView.setImageResource(R.drawable.devicemanage_icon_share);
				}else{
					childStatusImageView.setVisibility(View.GONE);
				}
			}
		} else if (item instanceof DHAp) {
			DHAp devicePeripheral = (DHAp) item;
			if (devicePeripheral != null) {
				childNameTextView.setText(devicePeripheral.getApName() == null ? "" : devicePeripheral.getApName());
				// Badge priority for peripherals: offline, then upgradeable, then shared in, then
				// shared to others; the GONE branch hides any badge left on a recycled row.
				if(DHAp.ApStatus.offline.name().equals(devicePeripheral.getApStatus())){
					childStatusImageView.setVisibility(View.VISIBLE);
					childStatusImageView.setImageResource(R.drawable.devicemanage_icon_offline);
				}else if(devicePeripheral.isCanBeUpgrade()){
					childStatusImageView.setVisibility(View.VISIBLE);
					childStatusImageView.setImageResource(R.drawable.devicemanage_icon_upgradeing);
				}else if(devicePeripheral.isShared()){
					childStatusImageView.setVisibility(View.VISIBLE);
					childStatusImageView.setImageResource(R.drawable.devicemanage_icon_share_in);
				}else if(devicePeripheral.hasSharedToOthers()){
					childStatusImageView.setVisibility(View.VISIBLE);
					childStatusImageView.setImageResource(R.drawable.devicemanage_icon_share);
				}else{
					childStatusImageView.setVisibility(View.GONE);
				}

				// Peripheral types are matched case-insensitively by enum name; WirelessRepeater
				// reuses the remote-control icon, and unknown or null types get the default
				// gateway icon.
				if (DHAp.ApType.AlarmBell.name().equalsIgnoreCase(devicePeripheral.getApType())) {
					childImageView.setImageResource(R.drawable.devicemanage_icon_gateway_alarmbell);
				} else if (DHAp.ApType.CurtainSensor.name().equalsIgnoreCase(devicePeripheral.getApType())) {
					childImageView.setImageResource(R.drawable.devicemanage_icon_gateway_curtainsensor);
				} else if (DHAp.ApType.Defence.name().equalsIgnoreCase(devicePeripheral.getApType())) {
					childImageView.setImageResource(R.drawable.devicemanage_icon_gateway_defence);
				} else if (DHAp.ApType.Magnetomer.name().equalsIgnoreCase(devicePeripheral.getApType())) {
					childImageView.setImageResource(R.drawable.devicemanage_icon_gateway_magnetomer);
				} else if (DHAp.ApType.MobileSensor.name().equalsIgnoreCase(devicePeripheral.getApType())) {
					childImageView.setImageResource(R.drawable.devicemanage_icon_gateway_mobilesensor);
				} else if (DHAp.ApType.RemoteControl.name().equalsIgnoreCase(devicePeripheral.getApType())) {
					childImageView.setImageResource(R.drawable.devicemanage_icon_gateway_remotecontrol);
				} else if (DHAp.ApType.SmartLock.name().equalsIgnoreCase(devicePeripheral.getApType())) {
					childImageView.setImageResource(R.drawable.devicemanage_icon_gateway_smartlock);
				} else if (DHAp.ApType.SmokeDetector.name().equalsIgnoreCase(devicePeripheral.getApType())) {
					childImageView.setImageResource(R.drawable.devicemanage_icon_gateway_smokedetector);
				} else if (DHAp.ApType.UrgencyButton.name().equalsIgnoreCase(devicePeripheral.getApType())) {
					childImageView.setImageResource(R.drawable.devicemanage_icon_gateway_urgencybutton);
				} else if (DHAp.ApType.WaterDetector.name().equalsIgnoreCase(devicePeripheral.getApType())) {
					childImageView.setImageResource(R.drawable.devicemanage_icon_gateway_waterdetector);
				} else if (DHAp.ApType.WirelessRepeater.name().equalsIgnoreCase(devicePeripheral.getApType())) {
					childImageView.setImageResource(R.drawable.devicemanage_icon_gateway_remotecontrol);
				} else {
					childImageView.setImageResource(R.drawable.devicemanage_icon_gateway_default);
				}
			}
		} else if (item instanceof DHFitting) {
			DHFitting peripheralFittingInfo = (DHFitting) item;
			if (peripheralFittingInfo != null) {
				childNameTextView.setText(peripheralFittingInfo.getName() == null ? "" : peripheralFittingInfo.getName());
				// Fittings only report online or offline, matched by the exact lowercase string
				// "offline"; there is no share or upgrade badge.
				if ("offline".equals(peripheralFittingInfo.getLineState())) {
					childStatusImageView.setVisibility(View.VISIBLE);
					childStatusImageView.setImageResource(R.drawable.devicemanage_icon_offline);
				}else{
					childStatusImageView.setVisibility(View.GONE);
				}
				// The default image is set first, and these separate checks replace it for the
				// known fitting types.
				childImageView.setImageResource(R.drawable.devicemanage_icon_gateway_default);
				// Each of the three known types maps to the same water-detector icon, so the order
				// of these independent checks does not change the result.
				if(UniDeviceInfo.DeviceType.INFRARED_SENSOR.name().equals(peripheralFittingInfo.getType())){//"infrared sensor"
					childImageView.setImageResource(R.drawable.devicemanage_icon_gateway_waterdetector);
				}
				if(UniDeviceInfo.DeviceType.MOVE_SENSOR.name().equals(peripheralFittingInfo.getType())){//"move sensor"
					childImageView.setImageResource(R.drawable.devicemanage_icon_gateway_waterdetector);
				}
				if(UniDeviceInfo.DeviceType.JACK.name().equals(peripheralFittingInfo.getType())){//jack
					childImageView.setImageResource(R.drawable.devicemanage_icon_gateway_waterdetector);
				}
			}
		}
	}

	@Override
	protected void convertGroup(ViewHolder viewHolder, DHDevice t, final int groupPosition,
			final boolean isExpanded, ViewGroup parent) {
		ImageView groupImageView = (ImageView) viewHolder.findView(R.id.device_manager_group_image);
		TextView groupNameTextView = (TextView) viewHolder.findView(R.id.device_manager_group_textview);
		viewHolder.findView(R.id.group_vertical_line);
		ImageView groupStatusImageView = (ImageView) viewHolder.findView(R.id.group_status);
		final ImageView foldView = (ImageView) viewHolder.findView(R.id.img_sub);

		// A null device leaves the recycled group view unchanged, including its fold listener.
		if (t != null) {
			Integer deviceImageResId = R.drawable.devicemanage_icon_ipc;
			String deviceName = t.getName();

			// IHG is matched case-sensitively and is checked before the recorder test; the other
			// catalogs ignore case, and anything unmatched keeps the IPC icon.
			if (DHDevice.DeviceCatalog.IHG.name().equals(t.getCatalog())) {
				deviceImageResId = R.drawable.devicemange_icon_box;
			} else if (DeviceUtils.isRecorderDevice(t)) {
				deviceImageResId = R.drawable.devicemanage_icon_nvr;
			} else if (DHDevice.DeviceCatalog.ARC.name().equalsIgnoreCase(t.getCatalog())) {
				deviceImageResId = R.drawable.devicemanage_icon_gateway;
			} else if (DHDevice.DeviceCatalog.IPC.name().equalsIgnoreCase(t.getCatalog())
					|| DHDevice.DeviceCatalog.SD.name().equalsIgnoreCase(t.getCatalog())) {
				deviceImageResId = R.drawable.devicemanage_icon_ipc;
			}

			groupImageView.setImageResource(deviceImageResId);
			groupNameTextView.setText(deviceName);

			// Status icons are checked in order of priority
			if("offline".equalsIgnoreCase(t.getStatus())){
				groupStatusImageView.setVisibility(View.VISIBLE);
				groupStatusImageView.setImageResource(R.drawable.devicemanage_icon_offline);
			}else if(t.hasAbility("LocalStorage") &&
					DHDevice.SdcardStatus.abnormal.name().equalsIgnoreCase(t.getSdcardStatus())
					&& !DeviceUtils.hasSharedChannel(t)){
				groupStatusImageView.setVisibility(View.VISIBLE);
				groupStatusImageView.setImageResource(R.drawable.devicemanage_icon_memorycardabnormal);
			}else if (t.isCanBeUpgrade() && !DeviceUtils.hasSharedChannel(t)) { // upgrading
				groupStatusImageView.setVisibility(View.VISIBLE);
				groupStatusImageView.setImageResource(R.drawable.devicemanage_icon_upgradeing);
			}else if(DeviceUtils.hasSharedChannel(t)){
				groupStatusImageView.setVisibility(View.VISIBLE);
				groupStatusImageView.setImageResource(R.drawable.devicemanage_icon_share_in);
			}else if(DeviceUtils.isSharedToOthers(t)){
				groupStatusImageView.setVisibility(View.VISIBLE);
				groupStatusImageView.setImageResource(R.drawable.devicemanage_icon_share);
			}else{
				groupStatusImageView.setVisibility(View.GONE);
			}

			// The listener set below captures isExpanded as it was at bind time, so each click
			// reports that state and relies on the list rebinding the group after it expands or
			// collapses.
			if (shouldShowFold(groupPosition, t)) {
				foldView.setImageResource(R.drawable.common_list_fold_selector);
				foldView.setSelected(isExpanded);
				foldView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (selectListener != null) {
							foldView.setSelected(isExpanded);
							selectListener.onSelected(groupPosition, isExpanded);
						}
					}
				});
			} else {
				// The listener is cleared so a recycled view does not keep a fold handler. Groups
				// without a fold are reported to the listener as expanded on every bind, not only
				// when tapped.
				foldView.setImageResource(R.drawable.device_manager_icon_nextarrow);
				foldView.setOnClickListener(null);
				if (selectListener != null) {
					selectListener.onSelected(groupPosition, true);
				}
			}
		}
	}

	/**
	 * A null device never folds. A device with a shared channel and no children never folds.
	 * Otherwise it folds when it has more than one child, is a recorder, has the ARC catalog (any
	 * case) or has an ability string containing "AGW". For example, a plain IPC with one channel
	 * returns false and gets the arrow.
	 */
	public boolean shouldShowFold(int groupPosition, DHDevice device) {
		boolean isShow = false;

		if (device != null) {
			if (!DeviceUtils.hasSharedChannel(device) || getChildrenCount(groupPosition) != 0) {
				if (getChildrenCount(groupPosition) > 1) {
					isShow = true;
				} else if (DeviceUtils.isRecorderDevice(device)) {
					isShow = true;
				} else if (DHDevice.DeviceCatalog.ARC.name().equalsIgnoreCase(device.getCatalog())) {
					isShow = true;
				} else if(device.getAbility() != null && device.getAbility().contains("AGW")){
					isShow = true;
				}
			}
		}

		return isShow;
	}

	@Override
	protected List getChildItems(int groupPosition) {
		DHDevice deviceInfo = getGroup(groupPosition);
		if (deviceInfo != null) {
			List devicePeripheralList;
			if(DHDevice.DeviceCatalog.ARC.name().equals(deviceInfo.getCatalog()) || (deviceInfo.getAbility() != null && deviceInfo.getAbility().contains("AGW"))){
				devicePeripheralList = deviceInfo.getAps();
				if (devicePeripheralList != null && !devicePeripheralList.isEmpty()) {
					return devicePeripheralList;
				}
			}else{
				devicePeripheralList = deviceInfo.getChannels();
				if(devicePeripheralList != null && !devicePeripheralList.isEmpty()){
					return devicePeripheralList;
				}
			}
		}
		return null;
	}

	/**
	 * position is the group index; isExpanded is the state captured when the group was bound, or
	 * true for groups drawn without a fold toggle.
	 */
	public interface OnGroupSelectListener {
		public void onSelected(int position, boolean isExpanded);
	}

	public void setSelectListener(OnGroupSelectListener selectListener) {
		this.selectListener = selectListener;
	}
}
