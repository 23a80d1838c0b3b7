/*
 * Abstract page shown while a device is configured and connected to the cloud. initViews finds the
 * views, registers this fragment as the countdown listener and starts the progress and cloud
 * animations. initData then creates a WifiConfigPresenter, calls onConfigStarted and hands off to
 * the subclass's setupCloudState. The presenter reports back through the View2 callbacks, which
 * mostly navigate via DeviceAddNavigator. When the countdown finishes, the config stops and the
 * page either closes the activity or reports a timeout, and onDestroyView undoes what setup
 * started.
 */
package com.mm.android.deviceaddmodule.cloudconnect;


import com.mm.android.deviceaddmodule.R;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.base.BaseFragment;
import com.mm.android.deviceaddmodule.contract.ConnectContract;
import com.mm.android.deviceaddmodule.control.DeviceAddManager;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.helper.DeviceAddNavigator;
import com.mm.android.deviceaddmodule.presenter.WifiConfigPresenter;
import com.mm.android.deviceaddmodule.views.CircleCountDownView;

public abstract class ConnectProcessFragment extends BaseFragment implements ConnectContract.View2, CircleCountDownView.CountDownListener {
    ImageView progressImage, cloudImage1, cloudImage2;
    TextView tipText;
    CircleCountDownView countDownView;
    Animatable progressDrawable;
    /**
     * Kept so onDestroyView can cancel the infinitely repeating cloud animators.
     */
    AnimatorSet cloudAnimatorSet;
    /**
     * Created in initData and used by onCountDownFinish and onDestroyView.
     */
    ConnectContract.Presenter presenter;

    /**
     * Both clouds swing 0 → 150 → 0 px along X together, one pass per 3000 ms set duration,
     * repeating until the view is destroyed. The drawable must already be assigned in initView.
     */
    private void startCloudAnimation() {
        progressDrawable.start();

        AnimatorSet set = new AnimatorSet();
        // Stored before starting so onDestroyView has a handle to cancel it.
        cloudAnimatorSet = set;
        ObjectAnimator animatorForCloud1 = ObjectAnimator.ofFloat(cloudImage1, "translationX", 0.0F, 150.0F, 0.0F);
        animatorForCloud1.setRepeatMode(ValueAnimator.RESTART);
        animatorForCloud1.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator animatorForCloud2 = ObjectAnimator.ofFloat(cloudImage2, "translationX", 0.0F, 150.0F, 0.0F);
        animatorForCloud2.setRepeatMode(ValueAnimator.RESTART);
        animatorForCloud2.setRepeatCount(ValueAnimator.INFINITE);
        set.play(animatorForCloud1).with(animatorForCloud2);
        set.setDuration(3000);
        set.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_connect_process, container, false);
    }

    @Override
    protected void initViews(View view) {
        tipText = view.findViewById(R.id.tv_image_show_tip);
        progressImage = view.findViewById(R.id.cloud_progrees_img);

        cloudImage1 = view.findViewById(R.id.cloud_image1);
        cloudImage2 = view.findViewById(R.id.cloud_image2);

        countDownView = view.findViewById(R.id.countdown_view);
        // Registers this fragment so the countdown view can deliver onCountDownFinish.
        countDownView.setCountDownListener(this);
        // The cast requires the layout's image drawable to implement Animatable, otherwise a
        // ClassCastException is thrown here.
        progressDrawable = (Animatable) progressImage.getDrawable();

        startCloudAnimation();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE);
    }

    @Override
    protected void initData() {
        // The presenter must exist before the two calls below, because CloudProcessFragment's
        // versions call into it. onConfigStarted runs before setupCloudState starts polling or
        // binding.
        presenter = new WifiConfigPresenter(this);
        onConfigStarted();
        setupCloudState();
    }

    /**
     * Stops the countdown, the progress drawable, the cloud animation and the presenter's config when the view is torn
     * down. Assumes initView and initData have both run, otherwise these fields are null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        countDownView.stopCountDown();
        cloudAnimatorSet.cancel();
        if (progressDrawable.isRunning()) {
            progressDrawable.stop();
        }
        presenter.stopConfig();
    }

    @Override
    public void goErrorTipPage(int resultCode) {
        DeviceAddNavigator.goErrorTipPage(this, resultCode);
    }

    @Override
    public void onCountDownFinish() {
        // Config stops before either outcome, so no poll or bind keeps running once the page
        // leaves.
        presenter.stopConfig();

        // In Wi-Fi offline mode the flow ends with a toast and closes the activity; otherwise the
        // subclass chooses the timeout page.
        if (presenter.isWifiOfflineMode()) {
            showToast(R.string.add_device_wifi_config_failed);
            finishPage();
        } else {
            onConnectTimeout();
        }
    }

    @Override
    public void finishPage() {
        // getActivity returns null once the fragment is detached, so the finish is skipped in that
        // case.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void goWifiErrorPage() {
        DeviceAddNavigator.goErrorTipPage(this, 1002);
    }

    @Override
    public void goRegCodePage() {
        DeviceAddNavigator.goRegCodePage(this);
    }

    @Override
    public void goDevLoginPage() {
        DeviceAddNavigator.goDevLoginPage(this);
    }

    /**
     * The device is online and needs no other step: with its password known it is bound now,
     * otherwise the user logs in to it first.
     */
    @Override
    public void goDevInitPage() {
        if (TextUtils.isEmpty(DeviceAddManager.getInstance().getDeviceAddInfo().getDevicePwd())) {
            goDevLoginPage();
        } else {
            startBindDevice();
        }
    }

    /**
     * Redeclared abstract so each subclass must supply the page shown when the countdown ends
     * outside Wi-Fi offline mode.
     */
    @Override
    public abstract void onConnectTimeout();

    /**
     * Last step of initData, run after the views are found and the presenter is created; it picks
     * the first presenter action.
     */
    public abstract void setupCloudState();
}
