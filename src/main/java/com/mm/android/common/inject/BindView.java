/*
 * Field annotation read at run time by ViewInjector: only a positive viewId is bound, and a tagKey
 * other than -1 becomes the view's tag.
 */
package com.mm.android.common.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {
    public abstract int viewId() default -1;
    public abstract int tagKey() default -1;
    public abstract String flurryId() default "";
}
