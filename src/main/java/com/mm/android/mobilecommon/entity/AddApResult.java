package com.mm.android.mobilecommon.entity;

import com.mm.android.logic.db.ApInfo;

/**
 * Result of adding an accessory (ap): the accessory's data as logic.db.ApInfo holds it, and
 * whether it already existed. The platform gives status and io type as text.
 */
public class AddApResult extends ApInfo {
    private boolean exist;

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    /**
     * Text that is not a number gives 0.
     */
    public void setApStatus(String apStatus) {
        try {
            setApStatus(Integer.parseInt(apStatus));
        } catch (NumberFormatException e) {
            setApStatus(0);
        }
    }

    /**
     * Text that is not a number gives 0.
     */
    public void setIoType(String ioType) {
        try {
            setIoType(Integer.parseInt(ioType));
        } catch (NumberFormatException e) {
            setIoType(0);
        }
    }
}
