/*
 * Presenter contract: take the screen's starting intent, and release resources when the screen
 * goes away.
 */
package com.mm.android.mobilecommon.base.mvp;

import android.content.Intent;

public interface Presenter {
    void handleIntent(Intent intent);

    void release();
}
