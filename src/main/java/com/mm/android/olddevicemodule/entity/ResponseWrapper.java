/*
 * Holder that pairs an integer code with an untyped payload object.
 */
package com.mm.android.olddevicemodule.entity;

public class ResponseWrapper {
    public int code;
    public Object payload;
}
