package com.mm.android.mobilecommon.widget.antistatic.spinnerwheel;

/**
 * Told when the current item of a wheel changes (a: wheel, old item, new item).
 */
public interface b {
    void a(AbstractWheel wheel, int oldValue, int newValue);
}
