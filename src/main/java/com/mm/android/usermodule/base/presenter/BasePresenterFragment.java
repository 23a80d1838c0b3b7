package com.mm.android.usermodule.base.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.mobilecommon.base.BaseFragment;

/**
 * A usermodule screen step: the fragment holds the logic, its view class (getViewClass(), a
 * base.view.BaseFragment) holds the layout. Once the view exists the hooks run in this order:
 * initViews, initData, setupViews, refreshView, then initListeners, bindListeners.
 * The subclasses name the view contentView, presenter, accountView or verifyCodeView; all four
 * fields hold the same view.
 */
public abstract class BasePresenterFragment<V extends com.mm.android.usermodule.base.view.BaseFragment> extends BaseFragment {
    protected V contentView;
    protected V presenter;
    protected V accountView;
    protected V verifyCodeView;

    protected Class<? extends V> getViewClass() {
        return getPresenterClass();
    }

    protected Class<? extends V> getPresenterClass() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        V view;
        try {
            view = getViewClass().newInstance();
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        contentView = view;
        presenter = view;
        accountView = view;
        verifyCodeView = view;
        return view.createView(getActivity(), inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
        setupViews();
        refreshView();
        initListeners();
        bindListeners();
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void setupViews() {
    }

    protected void refreshView() {
    }

    protected void initListeners() {
    }

    protected void bindListeners() {
    }

    public void showToastMessage(String message) {
        showToast(message);
    }

    public void showLoadingLayout(int layoutId) {
        showProgressDialog(layoutId);
    }
}
