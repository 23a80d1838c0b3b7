/*
 * Holder for local and motion index lists, a name, a channel type and an untyped extra value.
 */
package com.mm.android.olddevicemodule.entity;

import java.util.List;

public class PaasDeviceState {
    public List<Integer> localIndexes;
    public List<Integer> motionIndexes;
    public String name;
    public int channelType;
    public Object extra;
}
