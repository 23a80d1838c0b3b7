/*
 * Process-wide relay between the talk SDK and one screen. start stores the host activity weakly,
 * along with the result callback and the window id, and registers the singleton as the SDK's talk
 * listener. Each talk result is re-posted to that activity's UI thread and handed to the callback
 * with the stored window id. stop unregisters the listener and drops the callback. The audio, data
 * and log callbacks do nothing.
 */
package com.mm.android.playmodule.playback2;

import android.support.v4.app.FragmentActivity;

import com.lorreno.lcsdk.LCSDK_Talk;
import com.lorreno.lcsdk.LCSDK_TalkerListener;
import com.mm.android.mobilecommon.utils.Logger2;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 对讲资源管理器
 *
 */

public class TalkManager implements LCSDK_TalkerListener{

    /**
     * Declared volatile so that the double-checked locking in getInstance never hands out a partly
     * built instance.
     */
    private static volatile TalkManager instance;
    /**
     * Weak, so the singleton never keeps a finished activity from being collected. Once the
     * activity is gone, results are dropped.
     */
    private Reference<FragmentActivity> activityRef;
    private int windowId;
    private TalkResultCallback callback;

    private TalkManager(){
    }

    public static TalkManager getInstance(){
        if (instance == null){
            synchronized (TalkManager.class){
                if (instance == null){
                    instance = new TalkManager();
                }
            }
        }
        return instance;
    }

    /**
     * 申请对讲资源
     */
    public void start(FragmentActivity context,TalkResultCallback callback,int windowId){

        // The reference is replaced only when it is unset, has been cleared by the garbage
        // collector, or points at another activity as judged by equals.
        if(activityRef ==null || activityRef.get()==null || !activityRef.get().equals(context)){
            activityRef = null;
            activityRef =new WeakReference<>(context);
        }
        if(this.callback==null || !this.callback.equals(callback)){
            this.callback = callback;
        }

        // Holds the same class monitor as getInstance while it checks and sets the SDK listener.
        synchronized (TalkManager.class) {
            LCSDK_TalkerListener listener = LCSDK_Talk.getListener();
            if(listener==null || !listener.equals(this)){
                LCSDK_Talk.setListener(this);
            }
        }
        // Set on every start, so a later start for another window also relabels results still
        // pending from the previous window.
        this.windowId = windowId;
    }

    /**
     * 释放对讲资源
     */
    public void stop(){
        // Clears the SDK listener and callback; activityRef and windowId are kept until the next
        // start.
        LCSDK_Talk.setListener(null);
        this.callback = null;
    }



    @Override
    public void onAudioReceive(byte[] bytes, int i, int i1, int i2, int i3) {

    }

    @Override
    public void onAudioRecord(byte[] bytes, int i, int i1, int i2, int i3) {

    }

    @Override
    public void onDataLength(int i) {

    }

    @Override
    public void onTalkLogMessage(String s) {

    }

    @Override
    public void onTalkPlayReady() {

    }

    @Override
    public void onTalkResult(final String s, final int i) {
        Logger2.log("LCSDK_talkResult","onTalkResult: "+"code=="+s+" type == "+i);
        if(activityRef!=null){
            FragmentActivity activity = activityRef.get();
            if(activity!=null){
                // Callback and windowId are read when the runnable runs, so a stop() before then
                // drops the result.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(callback!=null){
                            callback.onWindowTalkResult(windowId,s,i);
                        }
                    }
                });
            }

        }
    }

    @Override
    public void onTalkStreamLogInfo(String s) {

    }

    public interface TalkResultCallback{
        void onWindowTalkResult(int windowId,String code,int errCode);
    }
}
