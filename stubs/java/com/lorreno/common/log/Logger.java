// Stand-in for com.lorreno.common.log.Logger, which can't be had here: the vendor's native SDK log; it writes to android.util.Log.
package com.lorreno.common.log;

import android.util.Log;

public class Logger {
	private static int logLevel = 5;

	public static void d(String tag, String msg) {
		if (logLevel >= 4) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (logLevel >= 3) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (logLevel >= 1) {
			Log.e(tag, msg);
		}
	}

	public static void setLogLevel(int level, String extra) {
		logLevel = level;
	}

	public static void setLogFile(String logPath, int singleFileSize, int maxFileNum) {
	}
}
