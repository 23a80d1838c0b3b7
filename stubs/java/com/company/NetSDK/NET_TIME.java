// Stand-in for com.company.NetSDK.NET_TIME, which can't be had here: the camera's native device SDK (NetSDK) time structure.
package com.company.NetSDK;

import java.io.Serializable;

public class NET_TIME implements Serializable {
	public int dwYear;
	public int dwMonth;
	public int dwDay;
	public int dwHour;
	public int dwMinute;
	public int dwSecond;

	@Override
	public String toString() {
		return String.format("%04d-%02d-%02d %02d:%02d:%02d", dwYear, dwMonth, dwDay, dwHour, dwMinute, dwSecond);
	}
}
