/*
 * Keeps one lazily created push scheduler that owns a java.util.Timer. start builds the instance
 * on its first call and runs init again on later calls. executePushEvents sends stored events
 * through EventPusher unless the off switch is set, and stop cancels the timer.
 */
package com.mm.android.mobilecommon.jjevent;

import java.util.Timer;
import java.util.TimerTask;

class PushScheduler {

    private  Timer timer;
    private TimerTask pushTask;
    private volatile static PushScheduler instance;
    private static boolean stopped = false;

    private PushScheduler() {
        timer = new Timer();
        init();
    }

    /**
     * On later calls, init runs on the existing instance, so no second Timer is created.
     */
    public static void start() { //开始或设置初始配置
        if (instance != null) {
            getInstance().init();
        } else {
            getInstance();
        }
    }

    public static PushScheduler getInstance() {
        if (instance == null) {
            synchronized (JJEventManager.class) {
                if (instance == null) {
                    instance = new PushScheduler();
                }
            }
        }
        return instance;
    }

    private void init() {


    }

    /**
     * 执行任务
     */
    public void executePushEvents() {
        if (JJEventConfig.SWITCH_OFF) {
            JJEventLogger.logDebug(JJEventConfig.TAG, " excutePushEvent  is SWITCH_OFF,please check SWITCH_OFF is true or false!");
        } else {
            EventPusher.pushEvents();
        }
    }

    public void stop() {
        JJEventLogger.logDebug(JJEventConfig.TAG, " EPushService is stop");
        // A cancelled java.util.Timer cannot schedule new tasks, so after stop this instance
        // cannot run timed work again.
        if (timer != null) {
            timer.cancel();
            if (pushTask != null) {
                pushTask.cancel();
            }
            stopped = true;
        }
    }

}
