/*
 * Holds one argument for a caller, either a text string or a Bundle of extras, set at construction
 * and replaceable later through the setters.
 */
package com.mm.android.common.baseclass;

import android.os.Bundle;

public class ArgsHolder {

    private String text;
    public Bundle extras;

    public ArgsHolder(String text) {
        this.text = "";
        this.text = text;
    }

    /**
     * When built from a Bundle, text is the empty string, not null.
     */
    public ArgsHolder(Bundle extras) {
        this.text = "";
        this.extras = extras;
    }

    public String getText() {
        return text;
    }

    public void setExtras(Bundle bundle) {
        extras = bundle;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Bundle getExtras() {
        return extras;
    }
}
