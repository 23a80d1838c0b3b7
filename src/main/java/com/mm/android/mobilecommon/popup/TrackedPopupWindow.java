/*
 * A popup added to DialogRegistry just before each showAtLocation and removed when it is
 * dismissed, because it acts as its own dismiss listener.
 */
package com.mm.android.mobilecommon.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.mm.android.mobilecommon.utils.DialogRegistry;

public class TrackedPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    public TrackedPopupWindow(Context context, int width, int height) {
        super(width, height);
        setup();
    }

    private void setup() {
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss() {
        DialogRegistry.removeDialog(this);
    }

    @Override
    public void showAtLocation(View anchor, int gravity, int x, int y) {
        // Adding before super means the registry lists the popup even if the show call throws.
        DialogRegistry.addDialog(this);
        super.showAtLocation(anchor, gravity, x, y);
    }
}
