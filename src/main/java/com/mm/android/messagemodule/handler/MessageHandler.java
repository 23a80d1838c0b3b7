/*
 * Routes page-load results arriving on a handler to abstract callbacks that subclasses implement.
 * A what of 1 carries the loaded list in obj, a what of 2 requests a page with true, and any other
 * what is ignored.
 */
package com.mm.android.messagemodule.handler;

import android.os.Message;

import com.mm.android.mobilecommon.base.BaseHandler;

import java.util.List;

public abstract class MessageHandler<E> extends BaseHandler {

    public abstract boolean hasMore();

    public abstract void onDataLoaded(List<E> list);

    public abstract void onLoadComplete();

    public abstract void requestPage(boolean z, Message message);

    @Override
    public void onHandleMessage(Message message) {
        switch (message.what) {
            case 1:
                List list = (List) message.obj;
                // A non-empty list goes to onDataLoaded first; then, empty or not, a true hasMore
                // ends with onLoadComplete and a false one calls requestPage(false) with the same
                // message.
                if (list == null || list.isEmpty()) {
                    if (hasMore()) {
                        onLoadComplete();
                        return;
                    } else {
                        requestPage(false, message);
                        return;
                    }
                } else {
                    onDataLoaded(list);
                    if (hasMore()) {
                        onLoadComplete();
                        return;
                    } else {
                        requestPage(false, message);
                        return;
                    }
                }
            case 2:
                requestPage(true, message);
                return;
            default:
                return;
        }
    }
}
