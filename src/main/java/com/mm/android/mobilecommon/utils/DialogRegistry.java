/*
 * Keeps process-wide lists of popup windows and string tags, each free of duplicates by equals,
 * with every method synchronized on the class. Callers add and remove entries themselves.
 * dismissAllDialogs closes every tracked popup and drops the list, which addDialog re-creates on
 * the next add.
 */
package com.mm.android.mobilecommon.utils;

import com.mm.android.mobilecommon.popup.TrackedPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class DialogRegistry {
    private static List<String> tags = new ArrayList<String>();
    private static List<TrackedPopupWindow> dialogs = new ArrayList<TrackedPopupWindow>();
    
    /**
     * Hands out the live list, not a copy, so changes made through it bypass the class lock.
     */
    public static synchronized List<String> getTags() {
        return tags;
    }
    
    public static synchronized void addDialog(TrackedPopupWindow dialog) {
        if (dialogs == null) {
            dialogs = new ArrayList<TrackedPopupWindow>();
        }
        if(!dialogs.contains(dialog)) {
            dialogs.add(dialog);
        }
    }
    
    public static synchronized void addTag(String tag) {
        if (!tags.contains(tag)) {
            tags.add(tag);
        }
    }
    
    /**
     * Returns null after dismissAllDialogs until addDialog runs again.
     */
    public static synchronized List<TrackedPopupWindow> getDialogs() {
        return dialogs;
    }

    public static synchronized void removeDialog(TrackedPopupWindow dialog) {
        if (dialogs != null && dialogs.contains(dialog)) {
            dialogs.remove(dialog);
        }
    }
    
    public static synchronized void removeTag(String tag) {
        if (tags.contains(tag)) {
            tags.remove(tag);
        }
    }

    /**
     * Dismisses in add order, then nulls the list, so getDialogs returns null until the next add.
     */
    public static synchronized void dismissAllDialogs() {
        if (dialogs != null) {
            for (TrackedPopupWindow dialog : dialogs) {
                dialog.dismiss();
            }
            dialogs.clear();
            dialogs = null;
        }
    }
}
