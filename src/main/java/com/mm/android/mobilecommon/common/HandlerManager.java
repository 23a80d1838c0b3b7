/*
 * Keeps one owner's Handlers in a list so they can be torn down together. register, or its alias
 * wrap, wraps a Handler in a ManagedHandler that forwards each message to it, adds the wrapper to
 * the list and returns it for callers to post to. Once a wrapper has handled a message it drops
 * itself from the list. destroy calls onDestroy on each listed handler that is a BaseHandler, then
 * clears the list.
 */
package com.mm.android.mobilecommon.common;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.mm.android.mobilecommon.base.BaseHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Handler 管理器
 */
public class HandlerManager {
    public static final String TAG = "HandlerManager";

    private List<ManagedHandler> handlers = new ArrayList<>();

    private ManagedHandler createWrapper(@NonNull Handler handler) {
        // The wrapper gets only a weak reference to the list, so a queued wrapper does not keep
        // the list reachable.
        return new ManagedHandler(handler, new WeakReference<>(handlers));
    }

    /**
     * 注册一个handler，管理生命周期
     *
     * @param handler 待管理的handler
     * @return 包装后的handler
     */
    public Handler register(@NonNull Handler handler) {
        ManagedHandler wrapper = createWrapper(handler);
        handlers.add(wrapper);
        return wrapper;
    }

    public Handler wrap(@NonNull Handler handler) {
        return register(handler);
    }

    /**
     * 销毁所有已注册的handler并清空列表
     */
    public void destroy() {
        for (ManagedHandler managedHandler : handlers) {
            Handler handler = managedHandler.getHandler();
            if (handler instanceof BaseHandler) {
                BaseHandler baseHandler = (BaseHandler) handler;
                baseHandler.onDestroy();
            }
        }
        handlers.clear();
    }

    /**
     * Built with Handler's no-argument constructor, so it is bound to the Looper of the thread
     * that calls register.
     */
    public static class ManagedHandler extends Handler {
        private Handler handler;
        private WeakReference<List<ManagedHandler>> handlerListRef;

        public ManagedHandler(Handler handler, WeakReference<List<ManagedHandler>> handlerListRef) {
            this.handler = handler;
            this.handlerListRef = handlerListRef;
        }

        public Handler getHandler() {
            return handler;
        }

        @Override
        public void handleMessage(Message msg) {
            if (handler != null)
                handler.handleMessage(msg);

            // 处理完消息后从管理列表中移除自己
            List<ManagedHandler> managedHandlers = handlerListRef.get();
            if (managedHandlers != null) {
                managedHandlers.remove(this);
            }
        }
    }
}
