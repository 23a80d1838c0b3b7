/*
 * Method annotation read at run time by ViewInjector, naming up to six view ids whose clicks call
 * the method with the clicked view; slots with no matching view under the root are skipped.
 */
package com.mm.android.common.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClickEvent {
    public abstract int viewId1() default 0;
    public abstract int viewId2() default 0;
    public abstract int viewId3() default 0;
    public abstract int viewId4() default 0;
    public abstract int viewId5() default 0;
    public abstract int viewId6() default 0;
}
