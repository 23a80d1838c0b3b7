/*
 * Callback that receives a LabelProvider as a command.
 */
package com.lorreno.videoview;

public interface LabelListener {
	void sendCommand(LabelProvider labelProvider);
}
