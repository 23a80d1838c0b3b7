package com.mm.android.olddevicemodule.view.callback;

public interface ItemListView {
    /**
     * addItem and updateItem share the argument order of name, value, index.
     */
    void addItem(String name, String value, int index);

    void clear();

    int getCount();

    void setIndex(int index);

    void updateItem(String name, String value, int index);
}
