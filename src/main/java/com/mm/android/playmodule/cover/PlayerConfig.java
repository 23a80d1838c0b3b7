/*
 * Holds the player options — activity, full screen, auto play, controller visibility and two
 * listeners — that are handed to cover holders. The constructor is private, so instances are made
 * only through Builder.build, which copies the builder's fields once. After that, only the
 * activity can be changed, through setActivity. The defaults are: not full screen, auto play on,
 * controller hidden.
 */
package com.mm.android.playmodule.cover;

import android.app.Activity;

import com.mm.android.playmodule.cover.CoverViewHolder.CoverActionListener;
import com.mm.android.playmodule.cover.CoverViewHolder.ImageCheckListener;

public class PlayerConfig {
    private Activity activity;
    private boolean fullScreen = false;
    private boolean autoPlay = true;
    private boolean showController = false;
    private ImageCheckListener stateListener;
    private CoverActionListener eventListener;

    /**
     * Private, so the only way to get a config is through Builder.build.
     */
    private PlayerConfig() {

    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The only mutator on a built config. The other fields keep the values copied at build time.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }


    public boolean isShowController() {
        return showController;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public ImageCheckListener getStateListener() {
        return stateListener;
    }

    public CoverActionListener getEventListener() {
        return eventListener;
    }

    /**
     * Collects the options with chainable setters. Each setter returns this, so calls can be
     * chained before build.
     */
    public static class Builder {
        private Activity activity;
        private boolean fullScreen = false;
        /**
         * The builder defaults (autoPlay true, showController false) produce a config
         * with autoPlay true and showController false.
         */
        private boolean autoPlay = true;
        private boolean showController = false;
        private ImageCheckListener stateListener;
        private CoverActionListener eventListener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setStateListener(ImageCheckListener listener) {
            this.stateListener = listener;
            return this;
        }

        public Builder setEventListener(CoverActionListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }


        public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setShowController(boolean showController) {
            this.showController = showController;
            return this;
        }


        public PlayerConfig build() {
            PlayerConfig config = new PlayerConfig();
            // the builder's autoPlay and showController flags are stored as set
            config.autoPlay = autoPlay;
            config.showController = showController;
            config.fullScreen = fullScreen;
            // A null listener or activity is simply not copied, which leaves the config field at
            // its default of null.
            if (null != stateListener) {
                config.stateListener = stateListener;
            }
            if (null != eventListener) {
                config.eventListener = eventListener;
            }

            if (null != activity) {
                config.activity = activity;
            }
            return config;
        }

    }
}
