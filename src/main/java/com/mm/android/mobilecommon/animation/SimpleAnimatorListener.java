package com.mm.android.mobilecommon.animation;

import com.mm.android.mobilecommon.view.AnimationListener;

/**
 * An Animator listener that does nothing.
 */
public class SimpleAnimatorListener extends AnimationListener {
}
