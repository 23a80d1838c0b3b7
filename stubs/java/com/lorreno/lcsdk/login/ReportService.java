// Stand-in for com.lorreno.lcsdk.login.ReportService, which can't be had here: the vendor's stream statistics reporting to its
// servers; here it only keeps what is being reported.
package com.lorreno.lcsdk.login;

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
