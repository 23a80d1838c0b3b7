// Stand-in for com.company.NetSDK.CFG_VIDEO_IN_OPTIONS, which can't be had here: the camera's native device SDK (NetSDK) video input options config.
package com.company.NetSDK;

import java.io.Serializable;

public class CFG_VIDEO_IN_OPTIONS implements Serializable {
	public boolean bFlip;
	public boolean bMirror;
	public int nRotate90;
}
