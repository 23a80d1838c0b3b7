/*
 * Turns paged-load messages into callbacks. what 1 carries a page List in obj, what 2 reports a
 * final result, and subclasses decide from the message whether the last page has arrived.
 */
package com.mm.android.devicemodule.base.handler;

import android.os.Message;

import com.mm.android.mobilecommon.base.BaseWeakHandler;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class ListHandler <T> extends BaseWeakHandler {

    public ListHandler(WeakReference t) {
        super(t);
    }

    public abstract void onDataLoaded(List<T> t);

    public abstract void onFinished();

    public abstract void onResult(boolean success, Message msg);

    public abstract boolean isLastPage(Message msg);

    @Override
    public void processMessage(Message msg) {
        // Once the handler reports cancelled, messages are dropped without any callback.
        if(isCanceled()) return;
        // Any what other than 1 or 2 is ignored.
        switch(msg.what) {
            case 1: // data list
                List e = (List)msg.obj;
                if(e != null && !e.isEmpty()) {
                    this.onDataLoaded(e);
                    if(this.isLastPage(msg)) {
                        this.onFinished();
                    } else {
                        this.onResult(false, msg);
                    }
                } else if(this.isLastPage(msg)) {
                    this.onFinished();
                } else {
                    this.onResult(false, msg);
                }
                break;
            case 2: // result
                this.onResult(true, msg);
                break;
        }
    }
}
