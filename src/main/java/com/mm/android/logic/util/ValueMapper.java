/*
 * Holds one static int-to-int mapping whose default branch catches every input except 2, negatives
 * included.
 */
package com.mm.android.logic.util;

public class ValueMapper {

    /**
     * Maps 2 to 1 and every other value to 2.
     */
    public static int convertType(int enable) {
        int type;
        switch (enable) {
            case 2:
                type = 1;
                break;
            default:
                type = 2;
                break;
        }

        return type;
    }

}
