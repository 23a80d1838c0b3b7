// Stand-in for LoadSir (com.kingja.loadsir), which is not served by Maven Central and can't be had
// here: switches the registered view between its content and the state pages.
package com.kingja.loadsir.core;

import android.view.View;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.List;

/**
 * Unlike LoadSir, which gives each registered layout its own copy of every callback, this stub
 * shares the builder's callback objects, so a page already attached to another registered layout
 * is never shown in this one.
 */
public class LoadService<T> {
    private final FrameLayout loadLayout;
    private final View contentView;
    private final List<Callback> callbacks;
    private final Convertor<T> convertor;
    private Class<? extends Callback> currentCallback;

    LoadService(FrameLayout loadLayout, View contentView, List<Callback> callbacks, Convertor<T> convertor) {
        this.loadLayout = loadLayout;
        this.contentView = contentView;
        this.callbacks = callbacks;
        this.convertor = convertor;
    }

    public void showSuccess() {
        showCallback(SuccessCallback.class);
    }

    public void showCallback(Class<? extends Callback> callback) {
        currentCallback = callback;
        boolean success = SuccessCallback.class.isAssignableFrom(callback);
        contentView.setVisibility(success ? View.VISIBLE : View.GONE);
        for (Callback each : callbacks) {
            View page = each.getRootView(loadLayout.getContext());
            boolean show = !success && each.getClass() == callback;
            if (show && page.getParent() == null) {
                loadLayout.addView(page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
            if (page.getParent() == loadLayout) {
                page.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void showWithConvertor(T t) {
        if (convertor == null) {
            throw new IllegalArgumentException("You haven't set the Convertor.");
        }
        showCallback(convertor.map(t));
    }

    public Class<? extends Callback> getCurrentCallback() {
        return currentCallback;
    }

    public FrameLayout getLoadLayout() {
        return loadLayout;
    }
}
