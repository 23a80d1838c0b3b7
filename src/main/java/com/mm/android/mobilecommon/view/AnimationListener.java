package com.mm.android.mobilecommon.view;

import android.animation.Animator;

/**
 * An Animator listener with empty bodies; subclasses override the events they need.
 */
public class AnimationListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
