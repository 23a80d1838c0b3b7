/*
 * Base for the device-add step fragments. onViewCreated calls initViews and then initData, and a
 * viewDestroyed flag tracks whether the view is still alive so later callbacks can check
 * isViewActive. Several toast methods all forward to toastRes. Next and back steps are announced
 * by posting AddDeviceEvent on the default EventBus.
 */
package com.mm.android.deviceaddmodule.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mm.android.deviceaddmodule.event.AddDeviceEvent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends com.mm.android.mobilecommon.base.BaseFragment implements FragmentView {

    protected boolean viewDestroyed;

    protected abstract void initViews(View view);

    protected abstract void initData();

    public boolean isViewDestroyed() {
        return viewDestroyed;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared here so a fragment whose view is rebuilt reports itself active again.
        this.viewDestroyed = false;
        initViews(view);
        initData();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Set before asynchronous results arrive, so isViewActive returns false once the views are
        // gone.
        this.viewDestroyed = true;
        // 销毁时隐藏键盘
        hideKeyboard();
    }

    public Context getActivityContext() {
        return getActivity();
    }

    public Context getContextInfo() {
        return getActivity();
    }

    public void showToastInfo(int resId) {
        toastRes(resId);
    }

    public void showNotice(int resId) {
        toastRes(resId);
    }

    public void showHint(int resId) {
        toastRes(resId);
    }

    public void cancelProgressDialog() {
        dismissProgressDialog();
    }

    public void showToast(String msg) {
        toast(msg);
    }

    public void showToastResId(int resId) {
        toastRes(resId);
    }

    public boolean isViewActive() {
        return !isViewDestroyed();
    }

    public void postNextEvent() {
        EventBus.getDefault().post(new AddDeviceEvent(AddDeviceEvent.NEXT));
    }

    public void postBackEvent() {
        EventBus.getDefault().post(new AddDeviceEvent(AddDeviceEvent.BACK));
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // getActivity returns null once the fragment is detached, so the keyboard is hidden only
        // while attached.
        if (getActivity() != null) {
            InputMethodManager imm =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive() || getActivity().getCurrentFocus() != null) {
                // Uses the content view's window token, which works even when no view holds focus.
                imm.hideSoftInputFromWindow(getActivity().findViewById(android.R.id.content).getWindowToken(),
                        0);
            }
        }
    }
}
