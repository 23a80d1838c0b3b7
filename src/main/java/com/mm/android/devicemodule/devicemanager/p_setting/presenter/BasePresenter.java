/*
 * Base for a settings row presenter. It owns the row's SettingItemState, holds the host view only
 * weakly, and registers itself with the default EventBus when constructed. Subclasses fill the
 * state and implement load and release. By default a click opens the state's target class as an
 * activity, with a scene transition when enabled. showConfirmDialog and dismissDialog share one
 * dialog field, and guide data is reported only after setGuide.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;


import com.mm.android.devicemodule.R;
import android.app.Activity;
import android.content.Intent;
import android.databinding.BindingAdapter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mm.android.devicemodule.devicemanager.views.guideview.GuideItem;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BasePresenter<T extends MvpView> {

    /**
     * Weak so that a pending handler or event registration does not by itself keep the host view
     * reachable; code reading it checks isViewAlive before touching the view.
     */
    protected WeakReference<T> hostRef;

    protected SettingItemState state;
    protected GuideItem guide;
    protected boolean sceneTransitionEnabled, guideSet;
    private CommonDialog dialog;

    public BasePresenter(T host) {
        // The isRegistered check avoids registering the same instance twice, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        state = new SettingItemState();
        hostRef = new WeakReference<>(host);
    }

    /**
     * Data binding adapter for the loadImage attribute. A null or empty URL sets the default small
     * cover as the view's background instead of loading an image.
     */
    @BindingAdapter(value = "loadImage")
    public static void loadImage(ImageView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, new ImageViewAware(view));
        } else {
            view.setBackgroundResource(R.drawable.default_cover_small);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void restoreState(Bundle state) {

    }

    public void onClick(View v) {
        // A tap on the row's content lands here (DeviceSettingItemBinding); a row without its own
        // action opens its page (NetworkConfigItem, the row the binding makes tappable by its arrow,
        // has only openPage).
        openPage(v);
    }

    public abstract void load();

    public void setGuide(@NonNull GuideItem guide) {
        guideSet = true;
        this.guide = guide;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent responseEvent) {

    }

    protected void showConfirmDialog(String title, String message, CommonDialog.OnButtonClickListener l) {
        // Only a FragmentActivity host gets the dialog; with any other context nothing is shown
        // and the listener never runs. The cancel button has no listener, so cancelling runs no
        // presenter code.
        if (hostRef.get().getHostContext() instanceof FragmentActivity) {
            CommonDialog.Builder builder = new CommonDialog.Builder(hostRef.get().getHostContext());
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setNegativeButton(R.string.common_cancel, null);
            builder.setPositiveButton(R.string.common_confirm, l);
            dialog = builder.create();
            dialog.show(((FragmentActivity) hostRef.get().getHostContext()).getSupportFragmentManager(), "");
        }
    }

    public abstract void release();

    public void openPage(View view) {
        // Does nothing unless a target class is set. The state's request code is used when the
        // host is an Activity, and a plain startActivity is used for any other context.
        if (null != state &&
                null != state.getTargetClass()) {
            Intent intent = new Intent(hostRef.get().getHostContext(), state.getTargetClass());
            if (null != state.getExtras()) {
                intent.putExtras(state.getExtras());
            }
            // The shared-element transition needs API 21 or later, an Activity host and a prior
            // enableSceneTransition call. The clicked view's transition name identifies the shared
            // element.
            if (sceneTransitionEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                    hostRef.get().getHostContext() instanceof Activity) {
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) hostRef.get().getHostContext(), view, view.getTransitionName());
                ((Activity) hostRef.get().getHostContext()).startActivityForResult(intent, state.getRequestCode(), options.toBundle());
            } else {
                if (hostRef.get().getHostContext() instanceof Activity) {
                    ((Activity) hostRef.get().getHostContext()).startActivityForResult(intent, state.getRequestCode());
                } else {
                    hostRef.get().getHostContext().startActivity(intent);
                }
            }
        }
    }

    public SettingItemState getState() {
        return state;
    }

    public void enableSceneTransition() {
        sceneTransitionEnabled = true;
    }

    public boolean hasGuide() {
        return null != guide && guideSet;
    }

    public GuideItem getGuide() {
        return guideSet ? guide : null;
    }

    public void stopLoading() {
        state.setLoading(false);
    }

    public void startLoading() {
        state.setLoading(true);
    }

    protected void dismissDialog() {
        // Only a visible dialog is dismissed and forgotten. dismissAllowingStateLoss lets this run
        // even after the host has saved its instance state.
        if (null != dialog &&
                dialog.isVisible()) {
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
    }
}
