package com.lorreno.lcsdk.login;

/**
 * Keeps the stream being reported for statistics (serial, channel, stream type, mode).
 */
public class ReportService {
	private String deviceSn;
	private int channelId;
	private int streamType;
	private int mode;
	private boolean reporting;

	public void startReport(String deviceSn, int channelId, int streamType, int mode) {
		this.deviceSn = deviceSn;
		this.channelId = channelId;
		this.streamType = streamType;
		this.mode = mode;
		reporting = true;
	}

	public void stopReport() {
		reporting = false;
	}
}
