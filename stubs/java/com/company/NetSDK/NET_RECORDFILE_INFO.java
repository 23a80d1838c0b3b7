// Stand-in for com.company.NetSDK.NET_RECORDFILE_INFO, which can't be had here: the camera's native device SDK (NetSDK) record file found by a record search.
package com.company.NetSDK;

import java.io.Serializable;

public class NET_RECORDFILE_INFO implements Serializable {
	public int ch;
	public byte[] filename = new byte[124];
	public int size;
	public NET_TIME starttime = new NET_TIME();
	public NET_TIME endtime = new NET_TIME();
	public int driveno;
	public int startcluster;
	/** 0 regular, 1 alarm, 2 motion detect */
	public int nRecordFileType;
}
