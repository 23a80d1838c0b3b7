/*
 * ARouter provider interface that adds a release() call to IProvider.
 */
package com.mm.android.mobilecommon.base;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ProviderContract extends IProvider {
    void release();
}
