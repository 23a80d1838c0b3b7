/*
 * Delays switching a LoadSir LoadService to its success view or to a given callback view. Each
 * switch is posted to the main looper, so it runs on the UI thread whatever thread calls in.
 */
package com.mm.android.mobilecommon.loadsir;

import android.os.Handler;
import android.os.Looper;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;

public class LoadSirDelayer {


    /**
     * Wait in milliseconds used by the overloads that take no delay, so those calls show their
     * view about two seconds later.
     */
    private static final int DEFAULT_DELAY = 2000;

    public static void showSuccessDelayed(final LoadService loadService) {
       showSuccessDelayed(loadService, DEFAULT_DELAY);
    }

    public static void showSuccessDelayed(final LoadService loadService, long delay) {
        // Each call makes a new Handler and returns nothing, so a posted switch cannot be removed
        // and holds the LoadService until it runs.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadService.showSuccess();
            }
        }, delay);
    }


    public static void showCallbackDelayed(final LoadService loadService, final Class<? extends Callback> callback) {
        showCallbackDelayed(loadService,callback, DEFAULT_DELAY);
    }

    public static void showCallbackDelayed(final LoadService loadService,final Class<? extends Callback> callback, long delay) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadService.showCallback(callback);
            }
        }, delay);
    }


}
