// Stand-in for the Android data binding runtime (com.android.databinding:library; its baseLibrary is served
// and used), which is not served here: view attributes set by bindings.
package android.databinding.adapters;

import android.view.View;

public class ViewBindingAdapter {
    public static void setOnClick(View view, View.OnClickListener clickListener, boolean clickable) {
        view.setOnClickListener(clickListener);
        view.setClickable(clickable);
    }

    public static void setPadding(View view, float paddingFloat) {
        int padding = Math.round(paddingFloat);
        view.setPadding(padding, padding, padding, padding);
    }

    public static void setPaddingRight(View view, float paddingFloat) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), Math.round(paddingFloat), view.getPaddingBottom());
    }

    public static void setPaddingLeft(View view, float paddingFloat) {
        view.setPadding(Math.round(paddingFloat), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setPaddingEnd(View view, float paddingFloat) {
        view.setPaddingRelative(view.getPaddingStart(), view.getPaddingTop(), Math.round(paddingFloat), view.getPaddingBottom());
    }
}
