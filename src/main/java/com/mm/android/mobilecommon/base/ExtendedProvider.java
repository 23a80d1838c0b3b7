/*
 * Provider contract with an extra initialize() step that takes no arguments, beside release().
 */
package com.mm.android.mobilecommon.base;

public interface ExtendedProvider extends ProviderContract {
    void initialize();
}
