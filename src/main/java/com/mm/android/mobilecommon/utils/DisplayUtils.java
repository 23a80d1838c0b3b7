/*
 * Reads display metrics from the Context's resources to convert units and size views. For full
 * screen and keyboard hiding it acts on an Activity's window flags and on the input method, and it
 * ignores a null activity.
 */
package com.mm.android.mobilecommon.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen sizes, unit conversion, full screen and the soft keyboard.
 */
public class DisplayUtils {
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel for positive values: at density 2.75,
     * 10 dp is 27.5 + 0.5, which gives 28 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * getDensity(context) + 0.5f);
    }

    /**
     * Uses the same rounding in the other direction: 100 px at density 2.75 is 36.36 + 0.5, which
     * the cast turns into 36 dp.
     */
    public static int pxToDp(Context context, float px) {
        return (int) (px / getDensity(context) + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Multiplying before dividing keeps integer precision: a screen 1080 px wide gives 4320 / 5 =
     * 864.
     */
    public static int getWidthFourFifths(Context context) {
        return metrics(context).widthPixels * 4 / 5;
    }

    public static int getHeightFourFifths(Context context) {
        return metrics(context).heightPixels * 4 / 5;
    }

    public static void setFullScreen(Activity activity) {
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void clearFullScreen(Activity activity) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // When no view has focus, the content view supplies the window token, so the keyboard can
        // still be hidden.
        View target = focus != null ? focus : activity.findViewById(android.R.id.content);
        if (imm != null && target != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideSoftInput(activity);
    }
}
