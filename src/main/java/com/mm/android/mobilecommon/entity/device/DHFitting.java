/*
 * Holds a name, a type and a line state as plain text; with only getters and no constructor,
 * nothing in this class ever assigns them.
 */
package com.mm.android.mobilecommon.entity.device;

import com.mm.android.mobilecommon.entity.DataInfo;

public class DHFitting extends DataInfo {
    private String lineState;
    private String name;
    private String type;

    public String getLineState() {
        return lineState;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
