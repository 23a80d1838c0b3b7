/*
 * Switch state as int values, 1 for ON and 0 for OFF; this annotation is kept in source only.
 */
package com.mm.android.mobilecommon.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SwitchState {

    int ON = 1;
    int OFF = 0;

}
