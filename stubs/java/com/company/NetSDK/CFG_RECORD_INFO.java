// Stand-in for com.company.NetSDK.CFG_RECORD_INFO, which can't be had here: the camera's native device SDK (NetSDK) record plan config.
package com.company.NetSDK;

public class CFG_RECORD_INFO {
	public static final int WEEK_DAY_NUM = 7;
	public static final int REC_TSECT = 6;

	public static class CFG_TIME_SECTION {
		/** bit 0 regular, bit 1 motion, bit 2 alarm */
		public int dwRecordMask;
		public int nBeginHour;
		public int nBeginMin;
		public int nBeginSec;
		public int nEndHour;
		public int nEndMin;
		public int nEndSec;
	}

	public int nChannelID;
	public CFG_TIME_SECTION[][] stuTimeSection = new CFG_TIME_SECTION[WEEK_DAY_NUM][REC_TSECT];
	public int nPreRecTime;
	public boolean bRedundancyEn;
	public int nStreamType;

	public CFG_RECORD_INFO() {
		for (CFG_TIME_SECTION[] day : stuTimeSection) {
			for (int i = 0; i < day.length; i++) {
				day[i] = new CFG_TIME_SECTION();
			}
		}
	}
}
