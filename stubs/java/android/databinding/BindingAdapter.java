// Stand-in for the Android data binding runtime (com.android.databinding:library/baseLibrary), which can't be had
// here (Google's Maven repository is not served): marks a static method that sets a view attribute.
package android.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface BindingAdapter {
    String[] value();

    boolean requireAll() default true;
}
