/*
 * Contract for an object that frees the resources it holds when releaseResources is called.
 */
package com.mm.android.mobilecommon.base.mvp;

public interface Releasable {
    void releaseResources();
}
