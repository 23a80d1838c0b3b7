/*
 * Holds a new list filled with the elements of the list passed to the constructor.
 */
package com.mm.android.playmodule.liveplaybackmix.c;

import com.mm.android.playmodule.liveplaybackmix.entity.FavAdapterItemBean;

import java.util.ArrayList;

public class FavoriteList {
    public final ArrayList<FavAdapterItemBean> items = new ArrayList();

    public FavoriteList(ArrayList data) {
        items.clear();
        items.addAll(data);
    }
}
