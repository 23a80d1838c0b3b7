// Stand-in for com.lorreno.core.LorrenoInitializer, which can't be had here: the vendor's native SDK initializer (loads and starts
// the native libraries); nothing native is loaded here.
package com.lorreno.core;

import android.content.Context;

public class LorrenoInitializer {
	private static Context appContext;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}
}
