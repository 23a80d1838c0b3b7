/*
 * Collects the settings for starting one video stream: live view, playback of a device recording
 * found by time range or by file name, or a cloud recording. Each save method fills only the group
 * of fields that kind of stream needs by calling the single setters, so on a reused object the
 * fields outside that group keep whatever an earlier call stored. The playback flag is set true by
 * the device recording methods and false by saveRTStreamParam; the other save methods leave it as
 * it was.
 */
package com.lorreno.lcsdk.Data;

public class VideoPlayParameter {
	private int mChannelId;
	private int mIsOPT;
	private long mRecordId;
	private long mStartTime;
	private long mEndTime;
	private String mDeviceSn;
	private String mCloudRecordType;
	private int mHlsType;
	private boolean isPlayBack;
	private int mStreamMode;
	private int mOffsetTime;
	public int getOffsetTime() {
		return mOffsetTime;
	}

	/**
	 * The value is stored as given in mOffsetTime; no conversion is done.
	 */
	public void setOffsetTime(int mTimeZone) {
		this.mOffsetTime = mTimeZone;
	}

	public int getIsOPT() {
		return mIsOPT;
	}

	public void setIsOPT(int mIsOPT) {
		this.mIsOPT = mIsOPT;
	}

	/**
	 * All fields are private and reached only through the accessors, even though their
	 * declarations are spread between the methods.
	 */
	private boolean isEncrypt;
	private String mPSK;

	public String getSubType() {
		return mSubType;
	}

	public void setSubType(String mSubType) {
		this.mSubType = mSubType;
	}

	private String mSubType;
	private String mUserName;
	private String mPsw;
	private String handleKey;

	public String getHandleKey() {
		return handleKey;
	}

	public void setHandleKey(String handleKey) {
		this.handleKey = handleKey;
	}

	public boolean isTls() {
		return isTls;
	}

	public void setTls(boolean isTls) {
		this.isTls = isTls;
	}

	private boolean isTls;
	private String mFileName;
	private String mExtraInfo;
	private int sharedLinkMode;
	private int mTimeout;
	private int mRecordType;
	/**
	 * Speed starts at 1; only setSpeed, called directly or through saveCloudRecordStreamParam,
	 * changes it.
	 */
	private int speed = 1;
	private String requestId;

	public int getRecordType() {
		return mRecordType;
	}

	public void setRecordType(int mRecordType) {
		this.mRecordType = mRecordType;
	}

	private String skipAuth;

	public String getSkipAuth() {
		return skipAuth;
	}

	public void setSkipAuth(String skipAuth) {
		this.skipAuth = skipAuth;
	}

	public int getTimeout() {
		return mTimeout;
	}

	public void setTimeout(int mTimeout) {
		this.mTimeout = mTimeout;
	}

	public String getExtraInfo() {
		return mExtraInfo;
	}

	public void setExtraInfo(String mExtraInfo) {
		this.mExtraInfo = mExtraInfo;
	}

	public int getSharedLinkMode() {
		return sharedLinkMode;
	}

	public void setSharedLinkMode(int sharedLinkMode) {
		this.sharedLinkMode = sharedLinkMode;
	}

	public String getFileName() {
		return mFileName;
	}

	public void setFileName(String mFileName) {
		this.mFileName = mFileName;
	}

	public boolean isPlayBack() {
		return isPlayBack;
	}

	public void setPlayBack(boolean isPlayBack) {
		this.isPlayBack = isPlayBack;
	}

	public String getPSK() {
		return mPSK;
	}

	public void setPSK(String pSK) {
		this.mPSK = pSK;
	}

	public boolean isEncrypt() {
		return isEncrypt;
	}

	public void setEncrypt(boolean isEncrypt) {
		this.isEncrypt = isEncrypt;
	}

	public long getRecordId() {
		return mRecordId;
	}

	public void setRecordId(long recordId) {
		this.mRecordId = recordId;
	}

	public int getChannelId() {
		return mChannelId;
	}

	public void setChannelId(int channelId) {
		this.mChannelId = channelId;
	}

	public String getCloudRecordType() {
		return mCloudRecordType;
	}

	public void setCloudRecordType(String cloudRecordType) {
		this.mCloudRecordType = cloudRecordType;
	}

	public long getEndTime() {
		return mEndTime;
	}

	public void setEndTime(long endTime) {
		this.mEndTime = endTime;
	}

	public long getStartTime() {
		return mStartTime;
	}

	public void setStartTime(long startTime) {
		this.mStartTime = startTime;
	}

	public int getHlsType() {
		return mHlsType;
	}

	public void setHlsType(int hlsType) {
		this.mHlsType = hlsType;
	}

	public String getDeviceSn() {
		return mDeviceSn;
	}

	public void setDeviceSn(String devSn) {
		this.mDeviceSn = devSn;
	}

	public int getStreamMode() {
		return mStreamMode;
	}

	public void setStreamMode(int streamMode) {
		this.mStreamMode = streamMode;
	}

	public String getUserName() {
		return mUserName;
	}

	/**
	 * User name and password share a single setter, so both are always written together.
	 */
	public void setUserNameAndPsw(String userName, String psw) {
		this.mUserName = userName;
		this.mPsw = psw;
	}

	public String getPassword() {
		return mPsw;
	}

	/**
	 * Sets only the cloud recording fields plus encryption, key, offset, timeout and speed; the
	 * planRecordId argument becomes the record id. Device serial, channel and the playback flag
	 * are not touched here.
	 */
	public void saveCloudRecordStreamParam(long planRecordId,
			String cloudRecordType, int hlsType, String extraInfo,
			int timeOffset, boolean isEncrypt, String pSK, int mTimeout, int nSpeed) {
		setRecordId(planRecordId);
		setCloudRecordType(cloudRecordType);
		setHlsType(hlsType);
		setExtraInfo(extraInfo);
		setOffsetTime(timeOffset);
		setEncrypt(isEncrypt);
		setPSK(pSK);
		setTimeout(mTimeout);
		setSpeed(nSpeed);
	}

	/**
	 * Marks the stream as playback and stores the time range and record type; credentials,
	 * encryption and TLS are not set.
	 */
	public void saveDHDevRecordStreamParam(String devSn, int channelId,
			int streamMode, long startTime, long endTime, int recordType) {
		setDeviceSn(devSn);
		setChannelId(channelId);
		setStreamMode(streamMode);
		setStartTime(startTime);
		setEndTime(endTime);
		setPlayBack(true);
		setRecordType(recordType);
	}

	/**
	 * Sets only serial, channel and stream mode; unlike saveRTStreamParam it does not clear the
	 * playback flag, so an object used before for playback still reports isPlayBack true.
	 */
	public void saveDHRTStreamParam(String devSn, int channelId, int streamMode) {
		setDeviceSn(devSn);
		setChannelId(channelId);
		setStreamMode(streamMode);
	}

	/**
	 * The device recording is chosen by start and end time; the sub type is kept as a string here.
	 */
	public void saveDevRecordStreamParam(String devSn, int channelId,
			String strSubType, String userName, String psw, long startTime,
			long endTime, boolean isEncrypt, String pSK, int timeOffset,
			int isOPT, boolean isTls,String requestId) {
		setDeviceSn(devSn);
		setChannelId(channelId);
		setSubType(strSubType);
		setUserNameAndPsw(userName, psw);
		setStartTime(startTime);
		setEndTime(endTime);
		setEncrypt(isEncrypt);
		setPSK(pSK);
		setPlayBack(true);
		setOffsetTime(timeOffset);
		setIsOPT(isOPT);
		setTls(isTls);
		setRequestId(requestId);
	}

	/**
	 * The device recording is chosen by file name; the end time is stored but the start time is
	 * not, so the start time keeps its previous value.
	 */
	public void saveDevRecordStreamParamEx(String devSn, int channelId,
			String fileName, String userName, String psw, boolean isEncrypt,
			String pSK, int timeOffset, int isOPT, long endTime, boolean isTls,String requestId) {
		setDeviceSn(devSn);
		setChannelId(channelId);
		setFileName(fileName);
		setUserNameAndPsw(userName, psw);
		setEncrypt(isEncrypt);
		setPSK(pSK);
		setPlayBack(true);
		setOffsetTime(timeOffset);
		setIsOPT(isOPT);
		setEndTime(endTime);
		setTls(isTls);
		setRequestId(requestId);
	}

	/**
	 * Live stream: the only save method that sets the shared link mode, handle key and skipAuth,
	 * and it sets the playback flag to false.
	 */
	public void saveRTStreamParam(String devSn, int channelId, String userName,
			String psw, int streamMode, boolean isEncrypt, String pSK,
			int isOPT, int sharedLinkMode, String handleKey, String skipAuth,
			boolean isTls,String requestId) {
		setDeviceSn(devSn);
		setChannelId(channelId);
		setUserNameAndPsw(userName, psw);
		setStreamMode(streamMode);
		setEncrypt(isEncrypt);
		setPlayBack(false);
		setPSK(pSK);
		setIsOPT(isOPT);
		setSharedLinkMode(sharedLinkMode);
		setHandleKey(handleKey);
		setSkipAuth(skipAuth);
		setTls(isTls);
		setRequestId(requestId);
	}

	public void setRequestId(String requestId){
		this.requestId = requestId;
	}

	public String getRequestId(){
		return requestId;
	}

	public void setSpeed(int nSpeed) {
		this.speed = nSpeed;
	}

	public int getSpeed() {
		return speed;
	}
}
