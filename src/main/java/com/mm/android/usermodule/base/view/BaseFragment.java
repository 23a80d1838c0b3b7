package com.mm.android.usermodule.base.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The view half of a usermodule screen: inflates getLayoutId() for its presenter fragment
 * (base.presenter.BasePresenterFragment), finds its views and takes the presenter's listeners.
 * Subclasses find their views in bindViews() or initViews().
 */
public abstract class BaseFragment {
    private Activity hostActivity;
    private View rootView;

    public abstract int getLayoutId();

    /**
     * Inflates the layout into the presenter's container and binds the views.
     */
    public View createView(Activity host, LayoutInflater inflater, ViewGroup container) {
        hostActivity = host;
        rootView = inflater.inflate(getLayoutId(), container, false);
        bindViews();
        initViews();
        return rootView;
    }

    public void bindViews() {
    }

    public void initViews() {
    }

    public View getRootView() {
        return rootView;
    }

    public Activity getHostActivity() {
        return hostActivity;
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public View findViewOf(int id) {
        return findView(id);
    }

    public void setOnClickListeners(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            View view = findView(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        setOnClickListeners(listener, ids);
    }

    public void bindClickListener(View.OnClickListener listener, int... ids) {
        setOnClickListeners(listener, ids);
    }
}
