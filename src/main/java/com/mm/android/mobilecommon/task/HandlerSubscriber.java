/*
 * Runs a subclass's execute() as the body of an RxJava OnSubscribe and turns any failure into a
 * message with what 2, sent to a handler that is held only weakly. The task therefore does not
 * keep that handler alive, and a collected handler gets no message. The subscriber is completed in
 * every case, whether execute() succeeds or fails.
 */
package com.mm.android.mobilecommon.task;

import android.os.Handler;

import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.Logger2;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscriber;

/**
 * 异步任务
 */

public abstract class HandlerSubscriber implements Observable.OnSubscribe{

    private WeakReference<Handler> handlerRef;

    public HandlerSubscriber(Handler handler) {
        handlerRef = new WeakReference<>(handler);
    }

    public abstract void execute() throws BusinessException;

    public Handler getHandler() {
        return handlerRef.get();
    }

    @Override
    public void call(Object subscriber) {
        try{
            execute();
        }catch (BusinessException businessException){
            Handler handler = getHandler();
            if(handler != null){
                // The error code and expand code go in arg1 and arg2, and the exception itself
                // goes in obj.
                handler.obtainMessage(2,businessException.errorCode,businessException.expandCode,businessException).sendToTarget();
            }
        }catch (Exception e){
            e.printStackTrace();
            Logger2.error("TelberenResponse Exception saas",e.getMessage());
            Handler handler = getHandler();
            if(handler != null){
                // Exceptions other than BusinessException are logged and reported as a new
                // BusinessException, with both args set to 1.
                handler.obtainMessage(2,1,1,new BusinessException()).sendToTarget();
            }
        }finally {
            ((Subscriber<?>) subscriber).onCompleted();
        }
    }
}
