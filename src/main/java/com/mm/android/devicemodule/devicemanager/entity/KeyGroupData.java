/*
 * Holds a named group of KeyItem entries in insertion order, filled through addKey and read back
 * by position.
 */
package com.mm.android.devicemodule.devicemanager.entity;

import java.util.ArrayList;
import java.util.List;

public class KeyGroupData implements KeyGroup {
    private String name;
    private List<KeyItem> keys = new ArrayList<>();

    @Override
    public KeyItem getKey(int pos) {
        // A negative or out-of-range position gives null instead of throwing; for example, pos 3
        // in a three-key group.
        return keys != null && pos >= 0 && pos < keys.size() ? keys.get(pos) : null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void addKey(KeyItem key) {
        if (keys != null){
            keys.add(key);
        }
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getKeyCount() {
        return keys != null ? keys.size() : 0;
    }
}
