package com.lorreno.lcsdk;

/**
 * Listener of a cloud-record download, keyed by the download index.
 */
public interface LCSDK_DownloadListener {
	void onDownloadReceiveData(int index, int dataLen);

	void onDownloadState(int index, String code, int type);
}
