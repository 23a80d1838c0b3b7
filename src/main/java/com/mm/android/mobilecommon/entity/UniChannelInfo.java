/*
 * Describes one device channel: its ids, name and online state, plus sharing, encryption, camera
 * switch, SD card and cloud-storage status and an ability string. Most members are plain
 * accessors; hasAbility and isOnline work out their answers from the stored strings.
 */
package com.mm.android.mobilecommon.entity;

import android.text.TextUtils;

public class UniChannelInfo extends DataInfo {
	/**
	 * 动态密码
	 */
	private String token;


	public enum OverturnStatus {
		None, Reverse, Normal
	}
	/**
	 * Starts at None; sdcardStatus, cloudStorageState and shareToState stay null until set.
	 */
	private OverturnStatus overturnStatus = OverturnStatus.None;
	private SdcardStatus sdcardStatus;

	public enum SdcardStatus {
		Exception, Nor, Nocard, Initing
	}

	private CloudStorageState cloudStorageState;

	public enum CloudStorageState {
		NoneOpen, //没有开通
		Fail,

		Useing, //使用中
		Stop, //已经停用


		ImminentExpire,//快要过期
	}

	private String deviceSnCode;
	private String backgroudImgURL;
	private String mAbility;
	/** 设备UUID */
	private String deviceUuid;
	private int index;
	private String name;
	private String state;
	private int shareState;
	private ShareToState shareToState;
	/**
	 * Starts false and is written through setShare.
	 */
	private boolean isShare = false;
	private int encrypt;
	private int cameraClose;
	private long publicExpire = 0;

	public String getAbility() {
		return mAbility;
	}

	public String getBackgroudImgURL() {
		return backgroudImgURL;
	}

	public int getCameraClose() {
		return cameraClose;
	}

	public CloudStorageState getCloudStorageState() {
		return cloudStorageState;
	}

	public String getDeviceSnCode() {
		return deviceSnCode;
	}

	public String getDeviceUuid() {
		return deviceUuid;
	}

	public int getEncrypt() {
		return encrypt;
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	public SdcardStatus getSdcardStatus() {
		return sdcardStatus;
	}

	public int getShareState() {
		return shareState;
	}

	public ShareToState getShareToState() {
		return shareToState;
	}

	public String getState() {
		return state;
	}

	public boolean hasAbility(String ability) {
		if (TextUtils.isEmpty(mAbility)) {
			return false;
		} else {
			// Matches by substring, not by whole entry. With mAbility "PTZ,AudioTalk", both
			// hasAbility("AudioTalk") and hasAbility("Audio") return true. A null or empty ability
			// string gives false for any query.
			return mAbility.contains(ability);
		}
	}

	public boolean isOnline() {
		// Only the text offline, in any letter case, counts as offline; null, empty or any other
		// state counts as online. For example, "OFFLINE" gives false and null gives true.
		return !"offline".equalsIgnoreCase(state);
	}

	public boolean isShare() {
		return isShare;
	}

	public void setAbility(String ability) {
		this.mAbility = ability;
	}

	public void setBackgroudImgURL(String backgroudImgURL) {
		this.backgroudImgURL = backgroudImgURL;
	}

	public void setCameraClose(int cameraClose) {
		this.cameraClose = cameraClose;
	}

	public void setCloudStorageState(CloudStorageState cloudStorageState) {
		this.cloudStorageState = cloudStorageState;
	}

	public void setDeviceSnCode(String deviceSnCode) {
		this.deviceSnCode = deviceSnCode;
	}

	public void setDeviceUuid(String deviceUuid) {
		this.deviceUuid = deviceUuid;
	}

	public void setEncrypt(int encrypt) {
		this.encrypt = encrypt;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSdcardStatus(SdcardStatus sdcardStatus) {
		this.sdcardStatus = sdcardStatus;
	}

	public void setShare(boolean isShare) {
		this.isShare = isShare;
	}

	public void setShareState(int shareState) {
		this.shareState = shareState;
	}

	public void setShareToState(ShareToState shareToState) {
		this.shareToState = shareToState;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * uuid is not declared in this class, so this writes a field inherited from DataInfo.
	 * deviceUuid is a separate field with its own setter.
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public enum ShareToState {
		Both, Shared, Authoritied, Owner
	}
}
