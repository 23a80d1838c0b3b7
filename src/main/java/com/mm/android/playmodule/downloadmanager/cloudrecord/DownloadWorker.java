/*
 * Runs one cloud-record download for a DownloadEntity through LCSDK_Download and reports its
 * lifecycle to a DownloadCallback. onSuccess schedules a watchdog on a Timer shared by all workers
 * and then starts the SDK download. SDK events reach the inner DownloadListener, which updates the
 * entity's size, progress and state before forwarding them. onFailure and onCancel set the stopped
 * flag, so a later onSuccess starts nothing.
 */
package com.mm.android.playmodule.downloadmanager.cloudrecord;

import android.os.Handler;

import com.lorreno.lcsdk.LCSDK_Download;
import com.mm.android.mobilecommon.entity.download.DownloadEntity;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.playmodule.utils.LocalFileManager;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadWorker implements DownloadStateHandler {
    /**
     * Both the first delay and the repeat interval of the watchdog.
     */
    private static final int PERIOD_MS = 30* 1000;

    private static final String TAG = "LCProcessDownloadWorker";

    private LCSDK_Download download;
    private final DownloadCallback<DownloadEntity> callback;
    private final DownloadEntity task;
    private final Handler handler;
    private boolean progressed = false;
    private boolean stopped = false;
    /**
     * Shared by every worker; the first constructor that finds it null creates it, including after
     * cancelTimer.
     */
    static private Timer timer;

    public DownloadWorker(DownloadCallback<DownloadEntity> callback, DownloadEntity downloadTask, Handler handler) {
        this.callback = callback;
        this.task = downloadTask;
        this.handler = handler;
        if (timer == null) {
            timer = new Timer();
        }
    }

    /**
     * onStart is sent as soon as the SDK call returns, not when data first arrives.
     */
    private void startDownload(long beginTime, String trans_alg) {
        LocalFileManager.mkdirsRecursive(null, task.getSavePath());
        getDownloader().startDownload(task.getIndex(), task.getToken(), task.getRecordId(), beginTime, trans_alg, task.getDeviceId(), task.getChannelId(), 5, task.getSavePath(), true, task.getDownloadSpeed());
        if (callback != null) {
            callback.onStart(task);
        }
    }

    class DownloadListener extends com.mm.android.playmodule.downloadmanager.cloudrecord.DownloadCallback {
        @Override
        public void onSuccess() {
            onDownloadDone();
        }

        @Override
        public void onProgress(long byteCount) {
            // byteCount is a delta added to the stored size, and zero or negative counts are
            // ignored. Example: 400 of 1000 bytes stored plus 100 gives 500 and progress 0.5.
            if (byteCount > 0) {
                progressed = true;
                // In state 3, which failure and cancel set, late events only feed the watchdog
                // flag and are not recorded on the task.
                if (callback != null && task.getState() != 3) {
                    long finishSize = task.getDownloadedSize() + byteCount;
                    task.setDownloadedSize(finishSize);
                    task.setState(0);
                    float progressRate = (float) ((double) finishSize / ((double) task.getTotalSize()));
                    task.setProgress(progressRate);
                    callback.onProgress(task, task.getDownloadedSize(), task.getTotalSize(), -1);
                    Logger2.log(DownloadWorker.TAG, "CallBack To Manager");
                }
            }
        }

        @Override
        public void onFailure() {
            Logger2.log(DownloadWorker.TAG, "DownloadFail:" + task.getName());
            if (callback != null) {
                task.setState(3);
                DownloadWorker.this.onFailure();
            }
        }

        @Override
        public void onCancel() {
            // A cancel from the SDK also records error code 11 and calls onError before the onStop
            // sent by the worker's onFailure.
            if (callback != null) {
                Logger2.log(DownloadWorker.TAG, "DownLoadKeyError:" + task.getName());
                task.setState(3);
                task.setErrorCode(11);
                callback.onError(task,11);
                DownloadWorker.this.onFailure();
            }
        }
    }

    // Stops the download when no progress was reported during a whole period
    static class ProgressTimerTask extends TimerTask {
        /**
         * Held weakly so a pending task does not keep the worker alive; once the worker is
         * collected the task cancels itself.
         */
        final WeakReference<DownloadWorker> worker;
        public ProgressTimerTask(DownloadWorker worker) {
            this.worker = new WeakReference<>(worker);
        }

        @Override
        public void run() {
            final DownloadWorker downloadWorker = worker.get();
            if (downloadWorker != null) {
                final int taskState = downloadWorker.task.getState();
                // Only states 0 and 2 are watched. Example: progress in the first period just
                // clears the flag; no progress in the second fails the worker and ends the task.
                if (taskState == 2 || taskState == 0) {
                    if (!downloadWorker.progressed) {
                        downloadWorker.onFailure();
                        cancel();
                    } else {
                        downloadWorker.progressed = false;
                    }
                } else {
                    cancel();
                }
            } else {
                cancel();
            }
        }
    }

    /**
     * Drops the watchdog tasks of every worker, not just one.
     */
    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onSuccess() {
        if (!stopped) {
            ProgressTimerTask timerTask = new ProgressTimerTask(this);
            timer.schedule(timerTask, PERIOD_MS, PERIOD_MS);
            startDownload(task.getBeginTime(), task.transAlg);
        }
    }

    private void notifyStop() {
        if (callback != null) {
            callback.onStop(task);
        }
    }

    @Override
    public void onFailure() {
        stopped = true;
        // The stop is posted while onStop is sent at once, so the callback hears of the stop
        // before stopDownload runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                getDownloader().stopDownload(task.getIndex());
            }
        });
        notifyStop();
    }

    @Override
    public void onCancel() {
        // Stops on the calling thread and reports onDelete rather than onStop.
        stopped = true;
        task.setState(3);
        getDownloader().stopDownload(task.getIndex());
        if (callback != null) {
            Logger2.log(DownloadWorker.TAG, "CallBack To manager delete");
            callback.onDelete(task);
        }
    }

    private void onDownloadDone() {
        Logger2.log(DownloadWorker.TAG, "downloadDone:" + task.getName());
        if (callback != null) {
            task.setState(1);
            callback.onFinish(task);
        }
    }

    private LCSDK_Download getDownloader() {
        // Made once and reused, but each call, stops included, re-applies the timeout and installs
        // a new DownloadListener through static calls that are not tied to this instance.
        if (download == null) {
            download = new LCSDK_Download();
        }
        LCSDK_Download.setTimeOut(60);
        LCSDK_Download.setListener(new DownloadListener());
        return download;
    }

    public interface DownloadCallback<T> {

        void onStart(T task);

        void onFinish(T task);

        void onDelete(T task);

        void onProgress(T task, long finishProgress, long max, int retry);

        void onError(T task, int error);

        void onStop(T task);
    }
}
