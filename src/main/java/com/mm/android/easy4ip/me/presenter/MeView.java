/*
 * The callbacks MePresenter uses to set the avatar bitmap and show toast messages.
 */
package com.mm.android.easy4ip.me.presenter;

import android.graphics.Bitmap;

public interface MeView {
    void setUserPhoto(Bitmap bitMap);

    void showMessage(String msg);

    void showMessage(String msg, int spanTime);
}
