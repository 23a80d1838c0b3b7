/*
 * Holder for a count next to an untyped array of items.
 */
package com.mm.android.olddevicemodule.entity;

public class PageResult {
    public int count;
    public Object[] items;
}
