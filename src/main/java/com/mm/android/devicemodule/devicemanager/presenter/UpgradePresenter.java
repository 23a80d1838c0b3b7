/*
 * Drives a cloud firmware upgrade screen for one of three targets: a device or channel, an access
 * point, or a channel on a base station. handleIntent works out which kind it is from the ids in
 * the bundle and loads the matching cached objects; every later step branches on deviceKind. The
 * usual order is loadUpgradeInfo, which stores upgradeInfo, then startUpgrade, which sends the
 * download URL and, once that succeeds, polls the upgrade status through the model. Each request
 * gets its own weak handler kept in a field, so release can cancel all of them together with the
 * model's polling.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.contract.CloudUpgradeContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;

public class UpgradePresenter<T extends CloudUpgradeContract.CloudUpgradeView,F extends DeviceModel>
	extends BasePresenter<T>
	implements CloudUpgradeContract.CloudUpgradePresenter
{
	/**
	 * These are the values stored in deviceKind; every dispatch below compares against the same
	 * literals, ignoring case.
	 */
	public static final String AP_TYPE_KEY = "apType";
	public static final String DEVICE_TYPE_KEY = "deviceType";
	public static final String REMOTE_DEVICE_TYPE_KEY = "remoteDeviceType";
	protected DHChannel channel;
	protected String channelId;
	protected DHAp ap;
	protected String apId;
	protected String deviceId;
	protected DHDevice device;
	protected String deviceKind;
	/**
	 * Starts true and is set false in handleIntent for a base-station channel. It turns true again
	 * once remote status polling reports downloading or upgrading, and getUpgradeFlag exposes it.
	 */
	protected boolean upgradeFlag = true;
	private BaseWeakHandler deviceDownloadCallback;
	private BaseWeakHandler apDownloadCallback;
	private BaseWeakHandler remoteDownloadCallback;
	private BaseWeakHandler deviceUpgradeInfoCallback;
	private BaseWeakHandler apUpgradeInfoCallback;
	private BaseWeakHandler remoteUpgradeInfoCallback;
	protected F model;
	private BaseWeakHandler deviceUpgradeStatusCallback;
	private BaseWeakHandler apUpgradeStatusCallback;
	private BaseWeakHandler remoteUpgradeStatusCallback;
	/**
	 * Filled only by the upgrade-info handlers; startUpgrade, startQueryUpgradeStatus,
	 * updateUpgradeVersion and getCurrentDevice do nothing while it is null.
	 */
	protected UpgradeInfo upgradeInfo;
	
	public UpgradePresenter(T view)
	{
		super(view);
		this.model = (F)new DeviceRepository();
	}
	
	@Override
	public String formatVersion(String version)
	{
		// A null or empty version is returned as is; anything else is upper-cased first.
		if ((version != null) && (!TextUtils.isEmpty(version)))
		{
			version = version.toUpperCase();
			
			StringBuilder sb = new StringBuilder();
			String platCode = "R";
			String[] sentences = version.split("\\.");
			// Example: "V2.610.0001.12.R.77" splits into six parts, and "V2" contains V, so the
			// result is "V2.610.R.77": the last two chars of the first part, the second part, the
			// second-to-last part and the last part. With fewer than four parts, or a first part
			// without V, only the case changes.
			if (sentences.length >= 4) {
				// Short form: last two chars of the first part, second part, second to last part, last part
				if ((sentences[0].contains("V")) && (sentences[0].length() >= 2))
				{
					String hardVersion = sentences[0].substring(sentences[0]
							.length() - 2, sentences[0].length());
					String softVersion = sentences[1];
					String suffixCode = "";
					
					if (sentences.length >= 2) {
						suffixCode = sentences[(sentences.length - 2)];
					} else {
						suffixCode = platCode;
					}
					String dateVersion = sentences[(sentences.length - 1)];
					
					sb.append(hardVersion).append(".").append(softVersion).append(".").append(suffixCode).append(".").append(dateVersion);
					
					version = sb.toString();
				}
			}
			else {
				sb.append(version);
				version = sb.toString();
			}
		}
		return version;
	}
	
	@Override
	public void loadUpgradeInfo()
	{
		// Upgrade info is requested only when the target is online; an unknown or null deviceKind
		// requests nothing.
		if (isDeviceOnline())
		{
			if ("deviceType".equalsIgnoreCase(this.deviceKind)) {
				requestDeviceUpgradeInfo();
			} else if ("apType".equalsIgnoreCase(this.deviceKind)) {
				requestApUpgradeInfo();
			} else if ("remoteDeviceType".equalsIgnoreCase(this.deviceKind)) {
				requestRemoteUpgradeInfo();
			}
		}
	}
	
	@Override
	public void handleIntent(Intent data)
	{
		Bundle bundle = data.getExtras();
		if (bundle != null)
		{
			this.deviceId = bundle.getString("device_id", "");
			// An ap_id extra takes priority over channel_id, and with neither the whole device is
			// looked up by device_id. If the cached channel or device is missing, deviceKind stays
			// unset, so every later dispatch does nothing.
			if (bundle.containsKey("ap_id"))
			{
				this.apId = bundle.getString("ap_id", "");
				this.ap = ProviderFactory.getDeviceCacheManager().getAp(this.deviceId, this.apId);
				this.deviceKind = "apType";
			}
			else if (bundle.containsKey("channel_id"))
			{
				this.channelId = bundle.getString("channel_id", "");
				this.channel = ProviderFactory.getDeviceCacheManager().getChannel(this.deviceId, this.channelId);
				if ((this.channel != null) && (this.channel.getDhDevice() != null)) {
					// A channel that belongs to a base station is upgraded as a remote device, and
					// the upgrade flag is cleared until polling reports progress.
					if (DeviceUtils.isBaseStation(this.channel.getDhDevice()))
					{
						this.deviceKind = "remoteDeviceType";
						this.upgradeFlag = false;
					}
					else
					{
						this.deviceKind = "deviceType";
					}
				}
			}
			else
			{
				this.device = ProviderFactory.getDeviceCacheManager().getDevice(this.deviceId);
				if (this.device != null) {
					this.deviceKind = "deviceType";
				}
			}
		}
	}
	
	@Override
	public boolean isDeviceOnline()
	{
		// Any status other than exactly "offline", including null, counts as online. For the
		// device kind, the channel is checked before the whole device. A missing object or an
		// unknown kind yields false.
		boolean isOnline = false;
		if ("deviceType".equalsIgnoreCase(this.deviceKind))
		{
			if (this.channel != null)
			{
				if ("offline".equals(this.channel.getStatus())) {
					isOnline = false;
				} else {
					isOnline = true;
				}
				return isOnline;
			}
			if (this.device != null)
			{
				if ("offline".equals(this.device.getStatus())) {
					isOnline = false;
				} else {
					isOnline = true;
				}
				return isOnline;
			}
		}
		else if ("apType".equalsIgnoreCase(this.deviceKind))
		{
			if (this.ap != null)
			{
				if ("offline".equals(this.ap.getApStatus())) {
					isOnline = false;
				} else {
					isOnline = true;
				}
				return isOnline;
			}
		}
		else if ("remoteDeviceType".equalsIgnoreCase(this.deviceKind))
		{
			if (this.channel != null)
			{
				if ("offline".equals(this.channel.getStatus())) {
					isOnline = false;
				} else {
					isOnline = true;
				}
				return isOnline;
			}
		}
		return false;
	}
	
	@Override
	public void startUpgrade()
	{
		// Nothing starts without a download URL from the stored upgrade info.
		if ((this.upgradeInfo != null) && (this.upgradeInfo.getUpgradeUrl() != null)) {
			if ("deviceType".equalsIgnoreCase(this.deviceKind)) {
				startDeviceDownload(this.upgradeInfo.getUpgradeUrl());
			} else if ("apType".equalsIgnoreCase(this.deviceKind)) {
				startApDownload(this.upgradeInfo.getUpgradeUrl());
			} else if ("remoteDeviceType".equalsIgnoreCase(this.deviceKind)) {
				startRemoteDownload(this.upgradeInfo.getUpgradeUrl());
			}
		}
	}
	
	@Override
	public void startQueryUpgradeStatus()
	{
		// Status polling begins only when the stored info says the target can be upgraded; the
		// view is switched to its upgrade-state display first.
		if ((this.upgradeInfo != null) && (this.upgradeInfo.isCanBeUpgrade()))
		{
			((CloudUpgradeContract.CloudUpgradeView)this.viewRef.get()).showUpgradeState(true);
			if ("deviceType".equalsIgnoreCase(this.deviceKind)) {
				requestDeviceUpgradeStatus();
			} else if ("apType".equalsIgnoreCase(this.deviceKind)) {
				requestApUpgradeStatus();
			} else if ("remoteDeviceType".equalsIgnoreCase(this.deviceKind)) {
				requestRemoteUpgradeStatus();
			}
		}
	}
	
	@Override
	public void updateUpgradeVersion()
	{
		if (this.upgradeInfo != null)
		{
			((CloudUpgradeContract.CloudUpgradeView)this.viewRef.get()).onVersionUpdated(this.upgradeInfo.getUpgradeVersion());
			// The device and AP kinds also write the new version into the device cache; the remote
			// kind only updates the view.
			if ("deviceType".equalsIgnoreCase(this.deviceKind)) {
				ProviderFactory.getDeviceCacheManager().updateDeviceUpgradeVersion(this.deviceId, false, this.upgradeInfo.getUpgradeVersion());
			} else if ("apType".equalsIgnoreCase(this.deviceKind)) {
				ProviderFactory.getDeviceCacheManager().updateApUpgradeVersion(this.deviceId, this.apId, false, this.upgradeInfo.getUpgradeVersion());
			}
		}
	}
	
	@Override
	public void getCurrentDevice()
	{
		if (this.upgradeInfo != null) {
			((CloudUpgradeContract.CloudUpgradeView)this.viewRef.get()).showCurrentVersion(this.upgradeInfo.getUpgradeVersion());
		}
	}
	
	@Override
	public String getDeviceId()
	{
		return this.deviceId;
	}
	
	@Override
	public String getApId()
	{
		return this.apId;
	}
	
	@Override
	public String getChannelCode()
	{
		// This depends on channel having been loaded by handleIntent from a channel_id extra.
		return this.channel.getChannelCode();
	}
	
	@Override
	public void cancelUpgradeTask()
	{
		if (this.model != null) {
			// Stops any status polling the model is running; release calls this before freeing the
			// model.
			this.model.stopPolling();
		}
	}
	
	@Override
	public boolean getUpgradeFlag()
	{
		return this.upgradeFlag;
	}
	
	@Override
	public void release()
	{
		// The model's polling is stopped and its resources are freed before the handlers are
		// cancelled, so no new poll is started for a handler that is about to be dropped.
		if (this.model != null)
		{
			cancelUpgradeTask();
			this.model.releaseResources();
			this.model = null;
		}
		if (this.deviceUpgradeInfoCallback != null)
		{
			this.deviceUpgradeInfoCallback.cancel();
			this.deviceUpgradeInfoCallback = null;
		}
		if (this.apUpgradeInfoCallback != null)
		{
			this.apUpgradeInfoCallback.cancel();
			this.apUpgradeInfoCallback = null;
		}
		if (this.remoteUpgradeInfoCallback != null)
		{
			this.remoteUpgradeInfoCallback.cancel();
			this.remoteUpgradeInfoCallback = null;
		}
		if (this.deviceDownloadCallback != null)
		{
			this.deviceDownloadCallback.cancel();
			this.deviceDownloadCallback = null;
		}
		if (this.apDownloadCallback != null)
		{
			this.apDownloadCallback.cancel();
			this.apDownloadCallback = null;
		}
		if (this.remoteDownloadCallback != null)
		{
			this.remoteDownloadCallback.cancel();
			this.remoteDownloadCallback = null;
		}
		if (this.deviceUpgradeStatusCallback != null)
		{
			this.deviceUpgradeStatusCallback.cancel();
			this.deviceUpgradeStatusCallback = null;
		}
		if (this.apUpgradeStatusCallback != null)
		{
			this.apUpgradeStatusCallback.cancel();
			this.apUpgradeStatusCallback = null;
		}
		if (this.remoteUpgradeStatusCallback != null)
		{
			this.remoteUpgradeStatusCallback.cancel();
			this.remoteUpgradeStatusCallback = null;
		}
	}
	
	private void startDeviceDownload(String url)
	{
		// A what of 1 carries a Boolean result: true starts status polling, and false closes the
		// progress dialog. Any other what closes the dialog and shows the tip for the error code
		// in arg1.
		this.deviceDownloadCallback = new BaseWeakHandler(this.viewRef) {
			@Override
			public void onMessageReady() {
				((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).showProgressDialog();
			}
			
			@Override
			protected void onBeforeHandle() {}
			
			@Override
			protected void processMessage(Message msg) {
				if (msg.what == 1) {
					boolean isSuccess = ((Boolean)msg.obj).booleanValue();
					if (isSuccess) {
						UpgradePresenter.this.requestDeviceUpgradeStatus();
					} else {
						((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).cancelProgressDialog();
					}
				} else {
					((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).cancelProgressDialog();
					((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).showToastInfo(ErrorCodes.getErrorTip(msg.arg1));
				}
			}
		};
		this.model.executeUpgrade(this.deviceId, url, this.deviceDownloadCallback);
	}
	
	private void startApDownload(String url)
	{
		this.apDownloadCallback = new BaseWeakHandler(this.viewRef) {
			@Override
			public void onMessageReady() {
				((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).showProgressDialog();
			}
			
			@Override
			protected void onBeforeHandle() {}
			
			@Override
			protected void processMessage(Message msg) {
				if (msg.what == 1) {
					boolean isSuccess = ((Boolean)msg.obj).booleanValue();
					if (isSuccess) {
						UpgradePresenter.this.requestApUpgradeStatus();
					} else {
						((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).cancelProgressDialog();
					}
				} else {
					((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).cancelProgressDialog();
					((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).showToastInfo(ErrorCodes.getErrorTip(msg.arg1));
				}
			}
		};
		this.model.executeApUpgrade(this.deviceId, this.apId, url, this.apDownloadCallback);
	}
	
	private void startRemoteDownload(String url)
	{
		this.remoteDownloadCallback = new BaseWeakHandler(this.viewRef) {
			@Override
			public void onMessageReady() {
				((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).showProgressDialog();
			}
			
			@Override
			protected void onBeforeHandle() {}
			
			@Override
			protected void processMessage(Message msg) {
				if (msg.what == 1) {
					boolean isSuccess = ((Boolean)msg.obj).booleanValue();
					if (isSuccess) {
						UpgradePresenter.this.requestRemoteUpgradeStatus();
					} else {
						((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).cancelProgressDialog();
					}
				} else {
					((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).cancelProgressDialog();
					((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).showToastInfo(ErrorCodes.getErrorTip(msg.arg1));
				}
			}
		};
		// The remote download is addressed by the channel code, so channel must have been loaded
		// by handleIntent.
		this.model.executeRemoteUpgrade(this.deviceId, this.channel.getChannelCode(), url, this.remoteDownloadCallback);
	}
	
	private void requestDeviceUpgradeInfo()
	{
		// The dialog is not closed before handling, so when upgrade info arrives it stays open
		// while the view shows the info. It is closed only when the info is null or an error comes
		// back.
		this.deviceUpgradeInfoCallback = new BaseWeakHandler(this.viewRef) {
			@Override
			public void onMessageReady() {
				((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).showProgressDialog();
			}
			
			@Override
			protected void onBeforeHandle() {}
			
			@Override
			protected void processMessage(Message msg) {
				if (msg.what == 1)
				{
					UpgradeInfo upgradeInfo = (UpgradeInfo)msg.obj;
					if (upgradeInfo != null)
					{
						UpgradePresenter.this.upgradeInfo = upgradeInfo;
						((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).showUpgradeInfo(upgradeInfo);
					}
					else
					{
						((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).cancelProgressDialog();
					}
				}
				else
				{
					((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).cancelProgressDialog();
					((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).showToastInfo(ErrorCodes.getErrorTip(msg.arg1));
				}
			}
		};
		this.model.getUpgradeInfo(this.deviceId, this.deviceUpgradeInfoCallback);
	}
	
	private void requestApUpgradeInfo()
	{
		this.apUpgradeInfoCallback = new BaseWeakHandler(this.viewRef) {
			@Override
			public void onMessageReady() {
				((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).showProgressDialog();
			}
			
			// Unlike the device variant, the AP and remote info handlers close the dialog before
			// every message, including a successful one.
			@Override
			protected void onBeforeHandle() {
				((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).cancelProgressDialog();
			}
			
			@Override
			protected void processMessage(Message msg) {
				if (msg.what == 1)
				{
					UpgradeInfo upgradeInfo = (UpgradeInfo)msg.obj;
					if (upgradeInfo != null)
					{
						UpgradePresenter.this.upgradeInfo = upgradeInfo;
						((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).showUpgradeInfo(upgradeInfo);
					}
					else
					{
						((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).cancelProgressDialog();
					}
				}
				else
				{
					((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).cancelProgressDialog();
					((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).showToastInfo(ErrorCodes.getErrorTip(msg.arg1));
				}
			}
		};
		this.model.queryApUpgradeInfo(this.deviceId, this.apId, this.apUpgradeInfoCallback);
	}
	
	private void requestRemoteUpgradeInfo()
	{
		if (this.channel != null)
		{
			this.remoteUpgradeInfoCallback = new BaseWeakHandler(this.viewRef) {
				@Override
				public void onMessageReady() {
					((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).showProgressDialog();
				}
				
				@Override
				protected void onBeforeHandle() {
					((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).cancelProgressDialog();
				}
				
				@Override
				protected void processMessage(Message msg) {
					if (msg.what == 1)
					{
						UpgradeInfo upgradeInfo = (UpgradeInfo)msg.obj;
						if (upgradeInfo != null)
						{
							UpgradePresenter.this.upgradeInfo = upgradeInfo;
							((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).showUpgradeInfo(upgradeInfo);
						}
						else
						{
							((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).cancelProgressDialog();
						}
					}
					else
					{
						((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).cancelProgressDialog();
						((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).showToastInfo(ErrorCodes.getErrorTip(msg.arg1));
					}
				}
			};
			// Remote upgrade info is fetched with queryUpgradeStatus using the channel code, and
			// nothing is requested when channel is null.
			this.model.queryUpgradeStatus(this.channel.getChannelCode(), this.remoteUpgradeInfoCallback);
		}
	}
	
	private void requestDeviceUpgradeStatus()
	{
		// The status handlers show no dialog of their own and only close the one left open by the
		// download or info step. A message with what other than 1 immediately starts a new poll
		// with a fresh handler that replaces this field, so release always cancels the newest one.
		this.deviceUpgradeStatusCallback = new BaseWeakHandler(this.viewRef) {
			@Override
			protected void onBeforeHandle() {
				((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).cancelProgressDialog();
			}
			
			@Override
			protected void processMessage(Message msg) {
				if (msg.what == 1)
				{
					UpgradeStatusInfo info = (UpgradeStatusInfo)msg.obj;
					if (info != null)
					{
						((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).showUpgradeStatus(info);
						Log.i("33084", " info.getStatus() = " + info.getStatus());
						Log.i("33084", " info.getPercent() = " + info.getPercent());
					}
				}
				else
				{
					UpgradePresenter.this.requestDeviceUpgradeStatus();
				}
			}
			
			@Override
			public void onMessageReady() {}
		};
		this.model.pollUpgradeStatus(this.deviceId, this.deviceUpgradeStatusCallback);
	}
	
	private void requestApUpgradeStatus()
	{
		this.apUpgradeStatusCallback = new BaseWeakHandler(this.viewRef) {
			@Override
			protected void onBeforeHandle() {
				((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).cancelProgressDialog();
			}
			
			@Override
			protected void processMessage(Message msg) {
				if (msg.what == 1)
				{
					UpgradeStatusInfo info = (UpgradeStatusInfo)msg.obj;
					if (info != null) {
						((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).showUpgradeStatus(info);
					}
				}
				else
				{
					UpgradePresenter.this.requestApUpgradeStatus();
				}
			}
			
			@Override
			public void onMessageReady() {}
		};
		// AP status is polled with both the device id and the AP id.
		this.model.pollUpgradeWithPkg(this.deviceId, this.apId, this.apUpgradeStatusCallback);
	}
	
	private void requestRemoteUpgradeStatus()
	{
		this.remoteUpgradeStatusCallback = new BaseWeakHandler(this.viewRef) {
			@Override
			protected void onBeforeHandle() {
				((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).cancelProgressDialog();
			}
			
			@Override
			protected void processMessage(Message msg) {
				if (msg.what == 1)
				{
					UpgradeStatusInfo info = (UpgradeStatusInfo)msg.obj;
					if (info != null)
					{
						// A remote status of downloading or upgrading, matched against the enum
						// names ignoring case, sets the flag back to true before the view is
						// updated, so getUpgradeFlag already reflects it when the view reacts.
						if ((!TextUtils.isEmpty(info.getStatus())) && ((info.getStatus().equalsIgnoreCase(UpgradeStatusInfo.UpgradeStatus.downloading.name())) || (info.getStatus().equalsIgnoreCase(UpgradeStatusInfo.UpgradeStatus.upgrading.name())))) {
							UpgradePresenter.this.upgradeFlag = true;
						}
						((CloudUpgradeContract.CloudUpgradeView)UpgradePresenter.this.viewRef.get()).showUpgradeStatus(info);
					}
				}
				else
				{
					UpgradePresenter.this.requestRemoteUpgradeStatus();
				}
			}
			
			@Override
			public void onMessageReady() {}
		};
		this.model.pollDeviceUpgrade(this.deviceId, this.channel.getChannelCode(), this.remoteUpgradeStatusCallback);
	}
}
