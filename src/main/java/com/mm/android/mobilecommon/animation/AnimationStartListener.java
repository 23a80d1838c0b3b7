package com.mm.android.mobilecommon.animation;

import com.mm.android.mobilecommon.view.AnimationListener;

/**
 * An Animator listener for the start of an animation (override onAnimationStart).
 */
public class AnimationStartListener extends AnimationListener {
}
