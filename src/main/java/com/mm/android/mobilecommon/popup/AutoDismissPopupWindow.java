/*
 * A PopupWindow that closes itself when a PopupDismissEvent is posted on the default EventBus.
 * Showing it registers the instance as a subscriber, and the event handler dismisses it on the
 * main thread. The dismiss listener set by every constructor then unregisters it. Because
 * registration is checked first, repeated shows never subscribe the instance twice.
 */
package com.mm.android.mobilecommon.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import com.mm.android.mobilecommon.eventbus.event.PopupDismissEvent;
import com.mm.android.mobilecommon.utils.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AutoDismissPopupWindow extends PopupWindow {
    public AutoDismissPopupWindow() {
        super();
        setup();
    }

    public AutoDismissPopupWindow(int width, int height) {
        super(width, height);
        setup();
    }

    public AutoDismissPopupWindow(Context context) {
        super(context);
        setup();
    }

    public AutoDismissPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public AutoDismissPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    public AutoDismissPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }

    public AutoDismissPopupWindow(View contentView) {
        super(contentView);
        setup();
    }

    public AutoDismissPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        setup();
    }

    public AutoDismissPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        setup();
    }

    /**
     * Every constructor calls this, so each instance listens for PopupDismissEvent from each show
     * until it is dismissed.
     */
    private void setup() {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Unregistering is posted to the content view's queue rather than done inside
                // onDismiss, and it re-checks isShowing. This way a popup shown again before the
                // runnable runs stays subscribed.
                getContentView().post(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.log("getContentView", "onDismiss");
                        if (!isShowing() && EventBus.getDefault().isRegistered(AutoDismissPopupWindow.this)) {
                            EventBus.getDefault().unregister(AutoDismissPopupWindow.this);
                        }
                    }
                });
            }
        });
    }

    private void registerForDismiss() {
        // EventBus throws when a subscriber that is already registered registers again, so this
        // check makes a second show on a still-registered popup harmless.
        if (EventBus.getDefault().isRegistered(this) == false) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Registering after super means a show call that throws leaves the popup unsubscribed.
        super.showAtLocation(parent, gravity, x, y);
        registerForDismiss();
    }

    /** PopupWindow's shorter showAsDropDown forms all end here. */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        registerForDismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPopupWindowDismissEvent(PopupDismissEvent event) {
        // ThreadMode.MAIN delivers this on the main thread. The isShowing check turns an event
        // that arrives after dismissal but before unregistration into a no-op.
        if (isShowing()) {
            dismiss();
        }
    }
}
