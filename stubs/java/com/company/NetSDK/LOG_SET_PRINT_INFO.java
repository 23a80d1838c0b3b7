// Stand-in for com.company.NetSDK.LOG_SET_PRINT_INFO, which can't be had here: the camera's native device SDK (NetSDK) log settings.
package com.company.NetSDK;

public class LOG_SET_PRINT_INFO {
	public boolean bSetFilePath;
	public byte[] szLogFilePath = new byte[260];
	public boolean bSetFileSize;
	public int nFileSize;
	public boolean bSetFileNum;
	public int nFileNum;
	public boolean bSetPrintStrategy;
	public int nPrintStrategy;
}
