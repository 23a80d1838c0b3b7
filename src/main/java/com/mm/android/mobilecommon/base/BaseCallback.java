package com.mm.android.mobilecommon.base;

import com.mm.android.mobilecommon.common.PermissionRequester;

/**
 * 回调基类，默认实现所有方法，需要的子类重写对应的方法
 */
public abstract class BaseCallback implements PermissionRequester.PermissionCallback {


    @Override
    public boolean isRationaleSuppressed() {
        return false;
    }

    @Override
    public void onIgnored() {
    }
}
