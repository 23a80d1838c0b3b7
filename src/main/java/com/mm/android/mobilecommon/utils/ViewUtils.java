/*
 * Static view and app-state helpers, each a self-contained static call. Most of them accept null
 * views or arrays and skip them instead of failing. The double-click guard keeps one static
 * timestamp that every caller shares, so an accepted click anywhere starts the window for clicks
 * everywhere else. Several methods are plain aliases that delegate to another method here and add
 * nothing.
 */
package com.mm.android.mobilecommon.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Small view helpers: dp conversion, visibility and enabled state of groups of views, and a guard
 * against double clicks.
 */
public class ViewUtils {
    /**
     * Default double-click window, in milliseconds.
     */
    private static final long FAST_CLICK_INTERVAL = 500;
    /**
     * Time of the last accepted click, shared by all callers and guarded by the class lock. It
     * starts at 0, so a first call is accepted.
     */
    private static long lastClickTime;

    /** True when this call comes less than 500 ms after the previous accepted one. */
    public static synchronized boolean isFastDoubleClick() {
        return isFastDoubleClick(FAST_CLICK_INTERVAL);
    }

    /** True when this call comes less than the given interval after the previous accepted one. */
    public static synchronized boolean isFastDoubleClick(long interval) {
        long now = System.currentTimeMillis();
        // A rejected call does not move lastClickTime, so the window is measured from the last
        // accepted click. With 500 ms, taps at 0, 300 and 600 ms return false, true, false.
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastClick() {
        return isFastDoubleClick();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel. For
        // example, 3 dp at density 1.5 gives 4.5, plus 0.5 is 5.0, so the result is 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name. An id of 0 means it was not found, and 0 pixels
        // is returned.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null list from the system is treated as not in the foreground.
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the process whose name equals the package name counts, and only at foreground
            // importance.
            if (info.processName.equals(packageName)
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFragmentAvailable(Fragment fragment) {
        // All five conditions must hold. A fragment that is attached but being removed, or has no
        // activity yet, counts as unavailable.
        return fragment != null && fragment.isAdded() && !fragment.isDetached() && !fragment.isRemoving()
                && fragment.getActivity() != null;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not connected yet, both count as unavailable.
        return info != null && info.isConnected();
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View v : views) {
            setVisibility(v, visibility);
        }
    }

    public static void setVisible(boolean visible, View... views) {
        // Hidden views get GONE, so they also give up their layout space. INVISIBLE is only
        // reachable through setVisibility.
        setVisibility(visible ? View.VISIBLE : View.GONE, views);
    }

    public static void setVisibilities(View[] views, int[] visibilities) {
        // Views and visibilities are paired by index, and the loop stops at the shorter array.
        // Null views are skipped by the single-view setter.
        for (int i = 0; i < views.length && i < visibilities.length; i++) {
            setVisibility(views[i], visibilities[i]);
        }
    }

    public static void setEnabled(boolean enabled, View... views) {
        if (views == null) {
            return;
        }
        for (View v : views) {
            if (v != null) {
                v.setEnabled(enabled);
            }
        }
    }

    public static void setViewsEnabled(boolean enabled, View... views) {
        setEnabled(enabled, views);
    }

    /** Enabled views are drawn opaque, disabled ones half transparent. */
    public static void setViewsActive(boolean active, View... views) {
        if (views == null) {
            return;
        }
        for (View v : views) {
            if (v != null) {
                // Enabled state and alpha are set together, so a disabled view is also drawn at
                // half opacity and an enabled one fully opaque.
                v.setEnabled(active);
                v.setAlpha(active ? 1f : 0.5f);
            }
        }
    }

    /** Sets the enabled state of a view and of all views inside it. */
    public static void setViewEnabled(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        // Recurses depth-first into every descendant, so the whole subtree ends in the same
        // enabled state.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewEnabled(group.getChildAt(i), enabled);
            }
        }
    }

    public static void setClickable(View view, boolean clickable) {
        if (view != null) {
            view.setClickable(clickable);
        }
    }

    public static void setPadding(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            view.setPadding(left, top, right, bottom);
        }
    }
}
