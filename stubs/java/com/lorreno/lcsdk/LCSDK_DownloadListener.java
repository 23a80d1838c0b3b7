// Stand-in for com.lorreno.lcsdk.LCSDK_DownloadListener, which can't be had here: the vendor's cloud-record download SDK listener.
package com.lorreno.lcsdk;

public interface LCSDK_DownloadListener {
	void onDownloadReceiveData(int index, int dataLen);

	void onDownloadState(int index, String code, int type);
}
