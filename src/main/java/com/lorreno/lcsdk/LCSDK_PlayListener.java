/*
 * Receives the events of play windows; every callback takes the window index first, so one
 * listener can tell apart the several windows it serves. All methods return void, so a listener
 * only observes.
 */
package com.lorreno.lcsdk;

/**
 * Listener of a play window, keyed by the window index.
 */
public interface LCSDK_PlayListener {
	void onBadFile(int index);

	void onFileTime(int index, long beginTime, long endTime);

	void onFrameLost(int index);

	void onIVSInfo(int index, String IVSInfo, long timeStamp, long length, long ruleId);

	void onNetworkDisconnected(int index);

	void onPlayBegan(int index);

	void onPlayFinished(int index);

	void onPlayerResult(int index, String code, int type);

	void onPlayerTime(int index, long time);

	void onProgressStatus(int index, String info);

	void onReceiveData(int index, int dataLen);

	void onRecordStop(int index, int stopCode);

	void onResolutionChanged(int index, int width, int height);

	void onStreamLogInfo(int index, String info);
}
