/*
 * Spins the image one full turn per second around its own centre, without end. start() builds a
 * single RotateAnimation on its first call and reuses it afterwards; stop() clears whatever
 * animation the view holds.
 */
package com.mm.android.playmodule.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.LinearInterpolator;

/**
 * The ring around the open-door countdown of the call screen: start() spins it while the user
 * holds the button, stop() ends the spin.
 */
public class CountNumberImageView extends AppCompatImageView {

    /**
     * Built on the first start() and kept, so a later start() reuses this object instead of making
     * another.
     */
    private RotateAnimation rotation;

    public CountNumberImageView(Context context) {
        super(context);
    }

    public CountNumberImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountNumberImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        if (rotation == null) {
            rotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotation.setDuration(1000);
            rotation.setRepeatCount(Animation.INFINITE);
            // A linear interpolator keeps the speed constant, 360 degrees every 1000 ms, so each
            // repeat joins smoothly.
            rotation.setInterpolator(new LinearInterpolator());
        }
        startAnimation(rotation);
    }

    public void stop() {
        // The view returns to its unrotated pose, and rotation stays for the next start().
        clearAnimation();
    }
}
