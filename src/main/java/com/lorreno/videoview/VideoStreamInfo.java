/*
 * Describes one device channel stream as a ParamBundle, holding device credentials, a channel id,
 * a share state, a stream type, and flags parsed once from an option string. Accessors forward to
 * the held DeviceCredentials and fall back to an empty string, false or 2 when no device is set,
 * and the forwarding setters do nothing in that case. Identity for equals and equalsSource rests
 * only on device id, channel id and share state.
 */
package com.lorreno.videoview;

import android.text.TextUtils;

public class VideoStreamInfo extends ParamBundle implements com.lorreno.videoview.playcontrol.ShareInfo2, com.lorreno.videoview.playcontrol.SecureInfo
{
	private DeviceCredentials device;

	private int channelId;

	private int shareState;

	private int streamType;

	private boolean dormant = false;

	/**
	 * Each is 0 or 1, set only by the five-argument constructor and exposed through getWidth,
	 * getHeight and getChannelCount.
	 */
	private int rtsv1 = 0;
	private int tsv1 = 0;
	private int rtsv1AndTsv1 = 0;

	public VideoStreamInfo(DeviceCredentials deviceInfo, int channelId, int streamType, int shareState)
	{
		this.device = deviceInfo;
		this.channelId = channelId;
		this.streamType = streamType;
		this.shareState = shareState;
	}

	public VideoStreamInfo(DeviceCredentials deviceInfo, int channelId, int streamType, int shareState, String optPlayOptInVideo)
	{
		this(deviceInfo, channelId, streamType, shareState);
		// Case-sensitive substring test, so any option string containing RTSV1 counts.
		this.rtsv1 = ((optPlayOptInVideo != null) && (optPlayOptInVideo.contains("RTSV1")) ? 1 : 0);
		// Unlike the test above, this needs an exact comma-separated token; in "RTSV1,Dormant" the
		// TSV1 inside RTSV1 does not count, so tsv1 is 0.
		this.tsv1 = hasTsv1Flag(optPlayOptInVideo) ? 1 : 0;
		// Set to 1 only when both flags hold: "RTSV1,tsv1" gives rtsv1 = 1, tsv1 = 1, and this 1.
		this.rtsv1AndTsv1 = ((optPlayOptInVideo != null) && (optPlayOptInVideo.contains("RTSV1")) && (this.tsv1 == 1) ? 1 : 0);
		// Also a case-sensitive substring test; null options leave all three flags at 0 and
		// dormant false.
		this.dormant = ((optPlayOptInVideo != null) && (optPlayOptInVideo.contains("Dormant")));
	}

	private boolean hasTsv1Flag(String optPlayOptInVideo) {
		boolean has = false;
        // Null or empty input returns false. Tokens are not trimmed, so the second token of
        // "RTSV1, TSV1" does not match.
        if (!TextUtils.isEmpty(optPlayOptInVideo)) {
            String[] flags = optPlayOptInVideo.split(",");
            for (String flag : flags) {
                if ("TSV1".equalsIgnoreCase(flag)) {
                    has = true;
                    break;
                }
            }
        }

		return has;
	}

	public String getBundle() {
		return device == null ? "" : device.getBundle();
	}

	public void setSpeed(int speed) {
		if (null != device) {
			device.setEasy4ipPlatform(speed);
		}
	}

	public void setDevice(DeviceCredentials device) {
		this.device = device;
	}

	@Override
	public void applyWindow(VideoWindow videoWindow) {
		// Delegates to the window's own handler without passing this object.
		videoWindow.handleVideoStreamInfo();
	}

	public void setSessionToken(String token) {
		if (null != device) {
			device.setRtspAuthPassword(token);
		}
	}

	/**
	 * Writes the same device flag that isActive reads back.
	 */
	public void setMuted(boolean muted) {
		if (null != device) {
			device.setEasy4ip(muted);
		}
	}

	@Override
	public boolean equalsSource(PlayerSource source) {
		// Same rule as equals, so only a VideoStreamInfo can match.
		return equals(source);
	}

	public String getDeviceAlias() {
		return device == null ? "" : device.getRtspAuthUserName();
	}

	@Override
	public void setShareState(int mShareState) {
		shareState = mShareState;
	}

	public void setAlias(String alias) {
		if (null != device) {
			device.setRtspAuthUserName(alias);
		}
	}

	@Override
	public void setEncrypt(boolean encrypt) {

	}

	public int getDevicePlatform() {
		return (null == device) ? 2 : device.getEasy4ipPlatform();
	}

	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}

	@Override
	public void setPassword(String password) {
		if (null == device) {
			return;
		}

		device.setPassword(password);
	}

	public boolean isActive() {
		return device == null ? false : device.isEasy4ip();
	}

	public boolean isDormant() {
		return dormant;
	}

	@Override
	public boolean equals(Object o) {
		boolean ret = true;
		if (o != this) {
			if (o == null) {
				ret = false;
			} else if (!(o instanceof VideoStreamInfo)) {
				ret = false;
			} else {
				VideoStreamInfo that = (VideoStreamInfo) o;
				// A missing device reads as "" here, so two device-less infos with the same
				// channel and share state are equal; stream type and the parsed flags are ignored.
				ret = (this.getDeviceId().equals(that.getDeviceId())) && (this.getChannelId() == that.getChannelId()) && this.getShareState() == that.getShareState();
			}
		}
		return ret;
	}

	@Override
	public int getWidth() {
		return rtsv1;
	}

	@Override
	public int getHeight() {
		return tsv1;
	}

	@Override
	public int getChannelCount() {
		return rtsv1AndTsv1;
	}

	@Override
	public int getShareState() {
		return shareState;
	}

	public int getStreamType() {
		return streamType;
	}

	public DeviceCredentials getDevice() {
		return device;
	}

	@Override
	public String getPassword() {
		return device == null ? "" : device.getPassword();
	}

	public String getDeviceId() {
		return device == null ? "" : device.getDeviceId();
	}

	@Override
	public boolean isEncrypt() {
		return device == null ? false : device.isEncrypt();
	}

	@Override
	public String getDeviceSn() {
		return getDeviceId();
	}

	@Override
	public int getChannelId() {
		return channelId;
	}

	@Override
	public boolean isLive() {
		if (getDevice() != null) {
			// Reads a named boolean property from the device rather than a field of this class.
			return getDevice().getBooleanProperty("lc.player.property.TALK_STATE");
		}

		return false;
	}

	@Override
	public String toString() {
		return "mDeviceID = " + getDeviceId()
		+ "\n--mChannelId = " + channelId
		+ "\n--mShareState = " + shareState
		+ device
		+ "\n--mStreamType = " + streamType
		+ "\n--mForceMts = " + dormant
		+ "\n--isOptRT = " + rtsv1
		+ "\n--isOptTalk = " + tsv1
		+ "\n--isReuse = " + rtsv1AndTsv1;
	}
}
