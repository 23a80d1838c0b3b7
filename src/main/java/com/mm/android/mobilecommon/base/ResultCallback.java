package com.mm.android.mobilecommon.base;

/**
 * A handler that receives one call's result.
 */
public abstract class ResultCallback extends BaseHandler implements Callback {
}
