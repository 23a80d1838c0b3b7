package com.mm.android.mobilecommon.base;

import com.mm.android.mobilecommon.common.PermissionRequester;

/**
 * 回调基类，默认实现所有方法，需要的子类重写对应的方法
 */
public abstract class BaseCallback implements PermissionRequester.PermissionCallback {


    /** Granted; also reported as onCallback(). */
    @Override
    public void onGranted() {
        onCallback();
    }

    public void onCallback() {
    }

    /** Returning true from onDenied() suppresses the go-to-settings dialog. */
    @Override
    public boolean onDenied() {
        return false;
    }

    @Override
    public void onIgnored() {
    }
}
