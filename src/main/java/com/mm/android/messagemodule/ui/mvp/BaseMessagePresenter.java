/*
 * Turns handler messages from a paged load into calls on the subclass's hooks. A success message
 * shows a non-empty list, then keeps requesting pages through loadMore while hasMore is true, and
 * otherwise ends with onLoadResult(false). A failure message goes straight to onLoadResult(true).
 */
package com.mm.android.messagemodule.ui.mvp;

import android.os.Message;

import com.mm.android.mobilecommon.base.BaseWeakHandler;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * E is the element type of each loaded page, and it is the type that showList receives.
 */
public abstract class BaseMessagePresenter<E> extends BaseWeakHandler {
    public BaseMessagePresenter(WeakReference ref) {
        super(ref);
    }

    /**
     * 是否还有更多可加载
     */
    public abstract boolean hasMore();

    /**
     * 展示数据
     */
    public abstract void showList(List<E> list);

    /**
     * 加载更多
     */
    public abstract void loadMore();

    /**
     * 请求之后处理
     */
    public abstract void onLoadResult(boolean failed, Message msg);

    @Override
    public void processMessage(Message msg) {
        // what == 1 carries a loaded list in obj, what == 2 reports a failed request
        switch (msg.what) {
            case 1:
                // The cast is unchecked, so obj must hold a List of E or null; any other object
                // throws ClassCastException here.
                List<E> list = (List<E>) msg.obj;
                // A null or empty page is never passed to showList, but it still leads to loadMore
                // while hasMore is true, so runs of empty pages are skipped without showing
                // anything.
                if (list == null || list.isEmpty()) {
                    if (hasMore()) {
                        loadMore();
                    } else {
                        onLoadResult(false, msg);
                    }
                } else {
                    showList(list);
                    if (hasMore()) {
                        loadMore();
                    } else {
                        onLoadResult(false, msg);
                    }
                }
                break;
            // Any what value other than 1 or 2 matches no case, so no hook is called.
            case 2:
                onLoadResult(true, msg);
                break;
        }
    }
}
