/*
 * Keeps per-group flag maps in a SparseArray: each int key leads to a map of String names to
 * booleans. The array is stored by reference, not copied.
 */
package com.mm.android.olddevicemodule.model.settings;

import android.util.SparseArray;

import java.util.HashMap;

public class SparseFlagMap extends BaseModel {

    private SparseArray<HashMap<String, Boolean>> groupFlags;

    public SparseArray<HashMap<String, Boolean>> getGroupFlags() {
        return groupFlags;
    }

    public void setGroupFlags(SparseArray<HashMap<String, Boolean>> groupFlags) {
        this.groupFlags = groupFlags;
    }
}
