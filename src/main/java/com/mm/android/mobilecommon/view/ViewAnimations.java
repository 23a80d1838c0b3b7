/*
 * Helpers that start an ObjectAnimator on a view's Y position or alpha, with a given duration and
 * an optional interpolator and listener. Each call starts its animation at once.
 */
package com.mm.android.mobilecommon.view;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

public class ViewAnimations {

  public static void animateY(View view, float formY, float toY, long durtion) {
    // A null interpolator makes the animator interpolate linearly.
    animateY(view, formY, toY, durtion, null, null);
  }

  public static void animateY(View view, float formY, float toY, long durtion,
      TimeInterpolator interpolator, AnimationListener listener) {
    // "Y" drives View.setY, the view's absolute position within its parent including any
    // translation.
    ObjectAnimator anim = ObjectAnimator.ofFloat(view, "Y", formY, toY);
    anim.setDuration(durtion);
    anim.setInterpolator(interpolator);
    if (listener != null) {
      // AnimationListener is passed to addListener, so it must be an Animator.AnimatorListener.
      anim.addListener(listener);
    }
    anim.start();
  }

  public static void animateAlpha(View view, float formAlpha, float toAlpha, long durtion,
      AnimationListener listener) {
    ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", formAlpha, toAlpha).setDuration(
        durtion);
    anim.addListener(listener);
    anim.start();

  }

  public static void animateY(View view, float formY, float toY, long durtion,
      AnimationListener listener) {
    // Same as the full overload with a null, that is linear, interpolator.
    animateY(view, formY, toY, durtion, null, listener);
  }

}
