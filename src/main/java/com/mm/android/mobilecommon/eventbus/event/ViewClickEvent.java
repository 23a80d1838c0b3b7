package com.mm.android.mobilecommon.eventbus.event;

import android.view.View;

/**
 * Posted when a view was clicked, for screens that react to clicks elsewhere.
 */
public class ViewClickEvent extends BaseEvent {

    private View view;

    public ViewClickEvent(View view) {
        super("view_click");
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
