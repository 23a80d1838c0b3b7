/*
 * Marker interface with no methods, used as the bound for FragmentView's type parameter.
 */
package com.mm.android.deviceaddmodule.base;

public interface ViewData {
}
