package com.mm.android.mobilecommon.base;

/**
 * Listener attached to a provider for its change notices.
 */
public interface ProviderListener extends Callback {
}
