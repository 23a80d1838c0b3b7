// Stand-in for com.lorreno.lcsdk.LCSDK_ConvertListener, which can't be had here: the vendor's file-convert SDK listener.
package com.lorreno.lcsdk;

public interface LCSDK_ConvertListener {
	void onConvertError(int error);

	void onConvertProgress(int progress);
}
