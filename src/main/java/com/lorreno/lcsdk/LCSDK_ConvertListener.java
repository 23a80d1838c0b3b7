package com.lorreno.lcsdk;

/**
 * Listener of a file conversion.
 */
public interface LCSDK_ConvertListener {
	void onConvertError(int error);

	void onConvertProgress(int progress);
}
