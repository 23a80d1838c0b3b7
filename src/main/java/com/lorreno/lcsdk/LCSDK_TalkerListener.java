/*
 * Callbacks of a talk session: the result code with its type, readiness to play, audio received
 * and recorded, data length and log text.
 */
package com.lorreno.lcsdk;

/**
 * Listener of a talk (two-way audio).
 */
public interface LCSDK_TalkerListener {
	void onTalkResult(String code, int type);

	void onTalkPlayReady();

	void onAudioReceive(byte[] data, int length, int format, int sampleRate, int bits);

	void onAudioRecord(byte[] data, int length, int format, int sampleRate, int bits);

	void onDataLength(int length);

	void onTalkLogMessage(String message);

	void onTalkStreamLogInfo(String info);
}
