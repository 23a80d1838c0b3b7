// Stand-in for LoadSir (com.kingja.loadsir), which is not served by Maven Central and can't be had
// here: maps a result to the state page that shows it.
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

public interface Convertor<T> {
    Class<? extends Callback> map(T t);
}
