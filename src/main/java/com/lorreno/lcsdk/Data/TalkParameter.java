/*
 * Stores the parameters for one talk session on a device channel: serial number, credentials, sub
 * type, encryption flag and key, TLS flag, request id and a native context value. The two save
 * methods fill most fields in one call, a few setters change single fields afterwards, and the
 * getters hand the values back to the caller that opens the session.
 */
package com.lorreno.lcsdk.Data;

public class TalkParameter {
	/**
	 * Fields are package-private, so classes in the same package can read and write them without
	 * going through the accessors.
	 */
	int mChannelId;
	String mDeviceSn;
	String mUserName;
	String mPsw;
	int mSubType;
	boolean mIsEncrypt;
	String mPSK;
	boolean mForceMts;
	long mContext;
	int sharedLinkMode;
	String handleKey;
	boolean isTls;
	String requestId;

	public int getChannelId() {
		return mChannelId;
	}

	public long getContext() {
		return mContext;
	}

	public String getDeviceSn() {
		return mDeviceSn;
	}

	public boolean getForceMts() {
		return mForceMts;
	}

	public String getHandleKey() {
		return handleKey;
	}

	public boolean getIsEncrypt() {
		return mIsEncrypt;
	}

	public String getPSK() {
		return mPSK;
	}

	public String getPsw() {
		return mPsw;
	}
	public String getRequestId(){
		return requestId;
	}
	public int getSharedLinkMode() {
		return sharedLinkMode;
	}

	public int getSubType() {
		return mSubType;
	}

	public String getUserName() {
		return mUserName;
	}

	public boolean isTls() {
		return isTls;
	}

	/**
	 * Overwrites every field, so a handle key or shared link mode set earlier through the setters
	 * is replaced.
	 */
	public void saveDHHTTPTalkParameter(String deviceSn, int channelId,
			String userName, String psw, int subType, boolean isEncrypt,
			String pSK, boolean forceMts, long context, int sharedLinkMode,
			String handleKey, boolean isTls,String requestId) {
		this.mDeviceSn = deviceSn;
		this.mChannelId = channelId;
		this.mUserName = userName;
		this.mPsw = psw;
		this.mSubType = subType;
		this.mIsEncrypt = isEncrypt;
		this.mPSK = pSK;
		this.mForceMts = forceMts;
		this.mContext = context;
		this.sharedLinkMode = sharedLinkMode;
		this.handleKey = handleKey;
		this.isTls = isTls;
		this.requestId = requestId;
	}

	/**
	 * Leaves sharedLinkMode and handleKey untouched: on a new object they stay 0 and null, and on
	 * a reused one they keep their earlier values.
	 */
	public void saveRTSPTalkParameter(String deviceSn, int channelId,
			String userName, String psw, int subType, boolean isEncrypt,
			String pSK, boolean forceMts, long context, boolean isTls,String requestId) {
		this.mDeviceSn = deviceSn;
		this.mChannelId = channelId;
		this.mUserName = userName;
		this.mPsw = psw;
		this.mSubType = subType;
		this.mIsEncrypt = isEncrypt;
		this.mPSK = pSK;
		this.mForceMts = forceMts;
		this.mContext = context;
		this.isTls = isTls;
		this.requestId = requestId;
	}

	public void setHandleKey(String handleKey) {
		this.handleKey = handleKey;
	}
	public void setRequestId(String requestId){
		this.requestId = requestId;
	}

	public void setSharedLinkMode(int sharedLinkMode) {
		this.sharedLinkMode = sharedLinkMode;
	}

	public void setTls(boolean isTls) {
		this.isTls = isTls;
	}
}
