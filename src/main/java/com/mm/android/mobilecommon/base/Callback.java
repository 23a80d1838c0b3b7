package com.mm.android.mobilecommon.base;

/**
 * Receiver of the results of an asynchronous provider call (implemented by the handlers that
 * deliver them).
 */
public interface Callback {
}
