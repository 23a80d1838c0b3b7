// Stand-in for LoadSir (com.kingja.loadsir), which is not served by Maven Central and can't be had
// here: one state page (loading, empty, error...) shown in place of the registered view.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.io.Serializable;

public abstract class Callback implements Serializable {
    private transient View rootView;
    private transient OnReloadListener onReloadListener;

    public interface OnReloadListener extends Serializable {
        void onReload(View v);
    }

    /** The layout of this state page; 0 when the page is not inflated from a layout. */
    protected abstract int onCreateView();

    /** A page built in code instead of from a layout; null uses onCreateView(). */
    protected View onBuildView(Context context) {
        return null;
    }

    /** True when the callback handled the tap itself, so the reload listener is not called. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    protected void onViewCreate(Context context, View view) {
    }

    public void setOnReloadListener(OnReloadListener listener) {
        this.onReloadListener = listener;
    }

    public View getRootView(final Context context) {
        if (rootView == null) {
            rootView = onBuildView(context);
            if (rootView == null) {
                rootView = LayoutInflater.from(context).inflate(onCreateView(), null);
            }
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!onReloadEvent(context, rootView) && onReloadListener != null) {
                        onReloadListener.onReload(v);
                    }
                }
            });
            onViewCreate(context, rootView);
        }
        return rootView;
    }
}
