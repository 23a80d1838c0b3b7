/*
 * Three string scale-mode values; the annotation itself is kept in source only and dropped when
 * compiling.
 */
package com.mm.android.mobilecommon.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ScaleMode {
    String SMALL = "small";
    String LARGE = "large";
    String COVER = "cover";
}
