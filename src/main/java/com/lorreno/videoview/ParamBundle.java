/*
 * Base source that stores typed parameters in an Android Bundle created on first use. Every
 * PlayerSource query returns a neutral default: null, false or 0. Subclasses override only the
 * queries they need and keep the key-value store.
 */
package com.lorreno.videoview;

import android.os.Bundle;

import com.lorreno.videoview.api.Configurable;

import java.io.Serializable;

public class ParamBundle implements PlayerSource, Configurable {

    private Bundle bundle;

    /**
     * A get before any put still creates an empty Bundle. It then returns the Bundle default: null
     * for strings and serializables, false, 0f or 0.
     */
    private Bundle getBundle() {
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }

    /**
     * Putting under an existing key replaces the old value even when the type differs; reading it
     * back with another type yields that type's default.
     */
    public void putFloat(String key, float value) {
        getBundle().putFloat(key, value);
    }

    public void putInt(String key, int value) {
        getBundle().putInt(key, value);
    }

    public void putSerializable(String key, Serializable value) {
        getBundle().putSerializable(key, value);
    }

    public void putString(String key, String value) {
        getBundle().putString(key, value);
    }

    public void putBooleanProperty(String key, boolean value) {
        getBundle().putBoolean(key, value);
    }

    public String getString(String key) {
        return getBundle().getString(key);
    }

    public boolean getBooleanProperty(String key) {
        return getBundle().getBoolean(key);
    }

    public float getFloat(String key) {
        return getBundle().getFloat(key);
    }

    public int getInt(String key) {
        return getBundle().getInt(key);
    }

    public Serializable getSerializable(String key) {
        return getBundle().getSerializable(key);
    }

    @Override
    public void applyWindow(VideoWindow window) {

    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public boolean isPlayback() {
        return false;
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public boolean equalsSource(PlayerSource anotherSource) {
        return false;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public int getChannelCount() {
        return 0;
    }

    @Override
    public int getTalkParam() {
        return 0;
    }

}
