// Stand-in for com.mm.android.dahua.utility.LogHelper, which can't be had here: the vendor's log utility library; it writes to
// android.util.Log when console logging is on.
package com.mm.android.dahua.utility;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LogHelper {
	private static String logSavePath;
	private static List<String> filterTags = new ArrayList<>();
	private static boolean consoleLog;
	private static boolean appLog;
	private static boolean sdkLog;

	public static void setLogSavePath(String path) {
		logSavePath = path;
	}

	public static void setFilterTagList(List<String> tags) {
		filterTags = new ArrayList<>(tags);
	}

	public static void setLogMode(boolean console, boolean app, boolean sdk) {
		consoleLog = console;
		appLog = app;
		sdkLog = sdk;
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (consoleLog && !filterTags.contains(tag)) {
			Log.d(tag, msg, tr);
		}
	}
}
