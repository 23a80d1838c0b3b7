package com.mm.android.mobilecommon.base;

/**
 * A result handler that the caller can cancel; long-running work checks isCanceled().
 */
public abstract class MessageHandler extends BaseHandler implements Callback {
}
