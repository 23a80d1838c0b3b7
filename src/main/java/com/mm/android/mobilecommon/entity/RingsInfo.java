/*
 * Holds one ring choice: its name, an int index and whether it is checked, each with a getter and
 * setter.
 */
package com.mm.android.mobilecommon.entity;

public class RingsInfo extends DataInfo {
    /**
     * Defaults to false, so a new entry starts unchecked.
     */
    private boolean checked;
    /**
     * Defaults to 0 until setIndex is called.
     */
    private int index;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setIndex(int index) {
        this.index = index;
    }
    private String ringsName;

    public void setRingsName(String ringsName) {
        this.ringsName = ringsName;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getIndex() {
        return index;
    }

    public String getRingsName() {
        return ringsName;
    }
}
