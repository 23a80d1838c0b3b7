/*
 * Declares one void message load, so its results can only come back through the Handler.
 */
package com.mm.android.app.message;

import android.os.Handler;

import com.mm.android.mobilecommon.base.ProviderContract;

public interface MessageLoader<O, I> extends ProviderContract {
    void loadMessages(String vtDeviceId, String searchKey, long searchFrom, Handler handler);
}
