package com.mm.android.devicemodule.devicemanager.entity;

import java.util.List;

/**
 * Each item is a NamedStringList, one level below this name. items stays null until set.
 */
public class NamedItemList {
    public String name;
    public List<NamedStringList> items;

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
     * Sets the items.
     *
     * @param values items
     */
    public void setItems(List<NamedStringList> values) {
        // Keeps the caller's list by reference, so later changes to it show here.
        this.items = values;
    }

    /**
     * Gets the value of items.
     *
     * @return the value of items
     */
    public List<NamedStringList> getItems() {
        return this.items;
    }
}
