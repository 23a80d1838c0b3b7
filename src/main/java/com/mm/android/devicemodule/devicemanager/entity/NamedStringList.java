package com.mm.android.devicemodule.devicemanager.entity;

import java.util.List;

/**
 * Fields are public, so getters and direct access share the same state. values stays null until
 * set.
 */
public class NamedStringList {
    public String name;
    public List<String> values;

    /**
     * Gets the value of name.
     *
     * @return the value of name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name.
     *
     * @param name name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets the values.
     *
     * @param values values
     */
    public void setValues(List<String> values) {
        this.values = values;
    }

    /**
     * Gets the value of values.
     *
     * @return the value of values
     */
    public List<String> getValues() {
        // Returns the stored list itself, not a copy, so changes by the caller show here.
        return this.values;
    }
}
