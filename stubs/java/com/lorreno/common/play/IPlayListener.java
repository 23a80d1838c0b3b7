// Stand-in for com.lorreno.common.play.IPlayListener, which can't be had here: the vendor's native player SDK (callbacks keyed by the numeric play context).
package com.lorreno.common.play;

public class IPlayListener {
	public void onBadFile(String context) {
	}

	public void onConnectInfoConfig(String context, String handleKey, String serialNum, int nTLSPort, int nSubType) {
	}

	public void onFileTime(String context, long lCurrentTime, long lTotalTime) {
	}

	public void onFrameLost(String context) {
	}

	public void onIVSInfo(String context, String IVSInfo, long nTimeStamp, long nLength, long nRuleID) {
	}

	public void onNetworkDisconnected(String context) {
	}

	public void onPlayBegan(String context) {
	}

	public void onPlayFinished(String context) {
	}

	public void onPlayerResult(String context, String lpInfo, int nType) {
	}

	public void onPlayerTime(String context, long lCurrentTime) {
	}

	public void onProgressStatus(String context, String strTime) {
	}

	public void onReceiveData(String context, int nDataLen) {
	}

	public void onRecordStop(String context, int nTime) {
	}

	public void onResolutionChanged(String context, int nVideoWidth, int nVideoHeight) {
	}

	public void onStreamCallback(String context, byte[] ptrData, int nDataLen) {
	}

	public void onStreamLogInfo(String context, String strStreamInfo) {
	}
}
