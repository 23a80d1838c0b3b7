/*
 * Shows the waiting screen while an AP device pairs. initViews starts a circular countdown and a
 * looping slide animation, and initData creates and starts an ApConfigPresenter that reports
 * success through onApPaired, which opens the result page with the AddApResult. If the countdown
 * ends first, the presenter is stopped and navigator page 8002 is opened. onDestroyView stops the
 * countdown, the animation and the presenter, so none of them outlive the view.
 */
package com.mm.android.deviceaddmodule.ui;


import com.mm.android.deviceaddmodule.R;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.base.BaseFragment;
import com.mm.android.deviceaddmodule.contract.ApPairContract.ApPairPresenter;
import com.mm.android.deviceaddmodule.contract.ApPairContract.ApPairView;
import com.mm.android.deviceaddmodule.helper.DeviceAddNavigator;
import com.mm.android.deviceaddmodule.presenter.ApConfigPresenter;
import com.mm.android.deviceaddmodule.views.CircleCountDownView;
import com.mm.android.mobilecommon.entity.AddApResult;

public class ApPairFragment extends BaseFragment implements ApPairView, CircleCountDownView.CountDownListener {
    ImageView tipImage;
    ImageView pairImage1;
    ImageView pairImage2;
    TextView tipText;
    TextView tipText2;
    CircleCountDownView countDownView;

    ApPairPresenter presenter;
    AnimatorSet animatorSet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ap_pair, container, false);
    }

    public static ApPairFragment newInstance() {
        ApPairFragment fragment = new ApPairFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The two images slide toward each other: the first starts 100 px to the left and the second
     * 100 px to the right, and both end at their laid-out position.
     */
    private void startPairAnimation() {
        final int distance = 100;
        animatorSet = new AnimatorSet();
        ObjectAnimator moveLeftAnimator = ObjectAnimator.ofFloat(pairImage1, "translationX", -distance, 0);
        moveLeftAnimator.setRepeatMode(ValueAnimator.RESTART);
        moveLeftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator moveRightAnimator = ObjectAnimator.ofFloat(pairImage2, "translationX", distance, 0);
        moveRightAnimator.setRepeatMode(ValueAnimator.RESTART);
        moveRightAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // AnimatorSet.setDuration applies to every child animation, so each slide lasts 1500 ms.
        // With infinite RESTART repeats, each image jumps back to its start and replays until the
        // set is cancelled.
        animatorSet.setDuration(1500);
        animatorSet.play(moveLeftAnimator).with(moveRightAnimator);
        animatorSet.start();
    }

    @Override
    protected void initViews(View view) {
        pairImage1 = (ImageView) view.findViewById(R.id.pair_img1);
        pairImage2 = (ImageView) view.findViewById(R.id.pair_img2);
        tipImage = (ImageView) view.findViewById(R.id.tip_img);
        tipText = (TextView) view.findViewById(R.id.tip_txt);
        tipText2 = (TextView) view.findViewById(R.id.tip_txt2);
        countDownView = (CircleCountDownView) view.findViewById(R.id.countdown_view);
        countDownView.setCountDownListener(this);
        countDownView.startCountDown();
        startPairAnimation();
    }

    @Override
    public void onCountDownStart() {
    }

    @Override
    public void onPairFailed() {
        DeviceAddNavigator.goToPage(this, 8002);
    }

    @Override
    public void onCountDownFinish() {
        // Stops the presenter first, then takes the same failure route as onPairFailed.
        presenter.stop();
        onPairFailed();
    }

    @Override
    public void onApPaired(AddApResult result) {
        DeviceAddNavigator.goToApResultPage(this, result);
    }

    @Override
    protected void initData() {
        presenter = new ApConfigPresenter(this);
        presenter.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        countDownView.stopCountDown();
        // animatorSet is null only when startPairAnimation never ran.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        presenter.stop();
    }


}
