/*
 * Immutable wrapper around one label string, read back through getLabel.
 */
package com.mm.android.playmodule.liveplaybackmix.c;

public class Label {
    private String label = "";

    public Label(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }
}
