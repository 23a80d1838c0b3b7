// Stand-in for com.lorreno.common.talk.ITalkListener, which can't be had here: the callbacks of the vendor's native talk
// (two-way audio) engine (Talker).
package com.lorreno.common.talk;

public interface ITalkListener {
	void onTalkResult(String code, int type);

	void onTalkPlayReady();

	void onAudioReceive(byte[] data, int length, int format, int sampleRate, int bits);

	void onAudioRecord(byte[] data, int length, int format, int sampleRate, int bits);

	void onDataLength(int length);

	void onTalkLogMessage(String message);

	void onTalkStreamLogInfo(String info);
}
