/*
 * Contract for an Observable-loaded data source that saves, prepends and clears lists of T2.
 */
package com.mm.android.mobilecommon.datasource;

import java.util.List;

import rx.Observable;

public interface DataSource<T1, T2> {
    Observable<T1> load();

    void save(List<T2> data);

    void addFirst(List<T2> data);

    void clear();
}
