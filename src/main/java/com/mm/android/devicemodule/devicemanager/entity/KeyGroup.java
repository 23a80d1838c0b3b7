package com.mm.android.devicemodule.devicemanager.entity;

/** The keys of one type, under a title. */
public interface KeyGroup {
    KeyItem getKey(int pos);

    String getName();

    void addKey(KeyItem key);

    void setName(String name);

    int getKeyCount();

    /** The presenter's and list's names for the members above. */
    default KeyItem getItem(int pos) {
        return getKey(pos);
    }

    default KeyItem getKeyItem(int pos) {
        return getKey(pos);
    }

    default int getKeyItemCount() {
        return getKeyCount();
    }

    default String getTitle() {
        return getName();
    }

    default void setTitle(String title) {
        setName(title);
    }

    default void addItem(KeyItem key) {
        addKey(key);
    }
}
