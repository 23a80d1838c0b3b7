// Stand-in for LoadSir (com.kingja.loadsir), which is not served by Maven Central and can't be had
// here: registers a view and wraps it so that its state pages can be shown in its place.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.ArrayList;
import java.util.List;

public class LoadSir {
    private static volatile LoadSir defaultLoadSir;
    private final Builder builder;

    private LoadSir(Builder builder) {
        this.builder = builder;
    }

    public static LoadSir getDefault() {
        if (defaultLoadSir == null) {
            synchronized (LoadSir.class) {
                if (defaultLoadSir == null) {
                    defaultLoadSir = new LoadSir(new Builder());
                }
            }
        }
        return defaultLoadSir;
    }

    public LoadService register(Object target) {
        return register(target, null, null);
    }

    public LoadService register(Object target, Callback.OnReloadListener onReloadListener) {
        return register(target, onReloadListener, null);
    }

    public <T> LoadService<T> register(Object target, Callback.OnReloadListener onReloadListener, Convertor<T> convertor) {
        View contentView;
        if (target instanceof Activity) {
            ViewGroup content = ((Activity) target).findViewById(android.R.id.content);
            contentView = content.getChildAt(0);
        } else if (target instanceof View) {
            contentView = (View) target;
        } else {
            throw new IllegalArgumentException("The target must be an Activity or a View.");
        }
        FrameLayout loadLayout = new FrameLayout(contentView.getContext());
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(contentView);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            parent.removeView(contentView);
            parent.addView(loadLayout, index, params);
        }
        loadLayout.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Unlike LoadSir, which sets the listener on a per-layout copy of each callback, this stub
        // sets it on the shared builder callbacks, so the last register call's listener (or null)
        // answers reload taps on every registered view.
        for (Callback callback : builder.callbacks) {
            callback.setOnReloadListener(onReloadListener);
        }
        LoadService<T> loadService = new LoadService<>(loadLayout, contentView, builder.callbacks, convertor);
        loadService.showCallback(builder.defaultCallback != null ? builder.defaultCallback : SuccessCallback.class);
        return loadService;
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> defaultCallback) {
            this.defaultCallback = defaultCallback;
            return this;
        }

        public LoadSir build() {
            return new LoadSir(this);
        }

        public void commit() {
            defaultLoadSir = new LoadSir(this);
        }
    }
}
