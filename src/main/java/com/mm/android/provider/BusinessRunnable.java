/*
 * Runs a task on the shared thread pool and reports its failure to a Handler. Constructing a
 * subclass submits it at once, and run then calls execute. Any exception becomes a message whose
 * what is 2, sent to the Handler only while it is still reachable.
 */
package com.mm.android.provider;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.mobilecommon.base.FixedThreadPool;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtil;

import java.lang.ref.WeakReference;

public abstract class BusinessRunnable implements Runnable {
    /**
     * Held weakly so the pending task does not keep the Handler alive.
     */
    private WeakReference<Handler> handlerRef;

    public BusinessRunnable(Handler handler) {
        this.handlerRef = new WeakReference<Handler>(handler);
        FixedThreadPool.submit(this);
    }

    public Handler getHandler() {
        return this.handlerRef.get();
    }

    public abstract void execute() throws BusinessException;

    @Override
    public void run() {
        try {
            this.execute();
        } catch (BusinessException ex) {
            Handler handler = this.getHandler();
            LogUtil.debug("BusinessRunnable", "hander == null ? " + (handler == null));
            if (handler != null) {
                if (!TextUtils.isEmpty(ex.errorDescription)) {
                    // arg1 carries errorCode and arg2 carries expandCode, with the description as
                    // obj only when it is non-empty.
                    Message message = handler.obtainMessage(2, ex.errorCode, ex.expandCode, ex.errorDescription);
                    message.sendToTarget();
                } else {
                    Message message = handler.obtainMessage(2, ex.errorCode, ex.expandCode);
                    message.sendToTarget();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Handler handler = this.getHandler();
            if (handler != null) {
                // Any other exception is reported as arg1 1 and arg2 1 with no obj.
                Message message = handler.obtainMessage(2, 1, 1);
                message.sendToTarget();
            }
        }
    }
}
