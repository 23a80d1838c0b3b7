// Stand-in for com.company.NetSDK.CFG_MOTION_INFO, which can't be had here: the camera's native device SDK (NetSDK) motion detect config.
package com.company.NetSDK;

import java.io.Serializable;

public class CFG_MOTION_INFO implements Serializable {
	public static final int MAX_ROW = 18;
	public static final int MAX_COL = 22;
	/** the region buffers are as large as the SDK's (32 x 32); nMotionRow x nMotionCol of them are used */
	public static final int MAX_REGION = 32;

	public static class CFG_MOTION_WINDOW implements Serializable {
		public int nThreshold;
		public int nSensitive;
		public int nMotionRow = MAX_ROW;
		public int nMotionCol = MAX_COL;
		public byte[][] byRegion = new byte[MAX_REGION][MAX_REGION];
	}

	public boolean bEnable = true;
	public int nChannelID;
	public int nSenseLevel = 3;
	public int nMotionRow = MAX_ROW;
	public int nMotionCol = MAX_COL;
	public byte[][] byRegion = new byte[MAX_REGION][MAX_REGION];
	public boolean abDetectRegion;
	public int nRegionCount = 1;
	public CFG_MOTION_WINDOW[] stuRegion = {new CFG_MOTION_WINDOW()};
}
