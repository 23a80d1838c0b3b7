package com.mm.android.mobilecommon.animation;

import com.mm.android.mobilecommon.view.AnimationListener;

/**
 * An Animator listener for the end of an animation (override onAnimationEnd).
 */
public class AnimationEndListener extends AnimationListener {
}
