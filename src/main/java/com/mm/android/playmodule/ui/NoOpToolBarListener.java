/*
 * Ignores every toolbar action, so a toolbar always has a listener to call.
 */
package com.mm.android.playmodule.ui;

import android.view.View;

class NoOpToolBarListener implements ToolBarListener {
    @Override
    public void onToolBarAction(View v, int action) {

    }
}
