// Stand-in for com.lorreno.lcsdk.LCSDK_TalkerListener, which can't be had here: the vendor's talk SDK listener.
package com.lorreno.lcsdk;

public interface LCSDK_TalkerListener {
	void onTalkResult(String code, int type);

	void onTalkPlayReady();

	void onAudioReceive(byte[] data, int length, int format, int sampleRate, int bits);

	void onAudioRecord(byte[] data, int length, int format, int sampleRate, int bits);

	void onDataLength(int length);

	void onTalkLogMessage(String message);

	void onTalkStreamLogInfo(String info);
}
