// Stand-in for com.lorreno.common.download.IDownloadListener, which can't be had here: the callbacks of the vendor's native
// cloud-record downloader (Downloader).
package com.lorreno.common.download;

public interface IDownloadListener {
	void onDownloadReceiveData(int index, int dataLen);

	void onDownloadState(int index, String code, int type);
}
