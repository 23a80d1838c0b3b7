/*
 * Queues cloud-record downloads and runs them one at a time, writes every state change to the
 * download database on the main looper, and reports progress to per-task listeners. Callers add
 * tasks through enqueueTasks, addTask, restartTask or createDownloadTasks. These go into
 * pendingTasks and wake a background deliver thread. That thread takes the head task once
 * runningTasks is empty and storage can hold the task's file size, builds a DownloadWorker for it
 * and fetches its thumbnail on FixedThreadPool. The worker reports back through the
 * DownloadCallback methods; completeTask, failTask and stopTask all end in removeTaskState, which
 * drops the task and wakes the thread for the next one. The getInstance singleton lives until
 * destroyManager stops the thread and clears the instance, so the next getInstance builds a fresh
 * manager.
 */
package com.mm.android.playmodule.downloadmanager.cloudrecord;


import com.mm.android.playmodule.R;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.FixedThreadPool;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.download.DownloadEntity;
import com.mm.android.mobilecommon.eventbus.event.TaskFinishedEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.playmodule.alarmrecord.model.RecordHolder;
import com.mm.android.playmodule.alarmrecord.model.TaskListChangedEvent;
import com.mm.android.playmodule.utils.DhFileDecoder;
import com.mm.android.playmodule.utils.LocalFileManager;
import com.mm.android.playmodule.utils.PlayModuleUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the worker callback so each DownloadWorker reports progress, start, finish, stop and
 * delete back into this manager, which maps each one to the matching task method below.
 */
public class ProcessDownloadManager implements DownloadWorker.DownloadCallback {
    private static final String LOG_TAG = "LCProcessDownManager";
    private static final int DOWNLOAD_LIMIT = 1;
    /**
     * Listener queues per task. A LinkedBlockingQueue lets listeners be added or removed while
     * another thread iterates it to deliver a callback.
     */
    private final ConcurrentHashMap<DownloadEntity, LinkedBlockingQueue<DownloadListener>> listenersByTask;
    /**
     * Tasks handed to a worker, mapped to that worker's state handler. The deliver thread only
     * starts a task when this map is empty.
     */
    private final ConcurrentHashMap<DownloadEntity, DownloadStateHandler> runningTasks;
    /**
     * FIFO queue of waiting tasks. Compound checks and iteration lock on the list itself, because
     * the synchronized wrapper only guards single calls.
     */
    private final List<DownloadEntity> pendingTasks;
    /**
     * lock and signalled form a wake-up latch. A wake that arrives before the deliver thread waits
     * sets signalled, so the next waitForSignal returns at once instead of missing it.
     */
    private final Object lock;
    private boolean signalled;
    private Thread deliverThread;
    /**
     * Set by stopDeliverThread; volatile so the deliver thread and posted runnables see it without
     * holding a lock.
     */
    private volatile boolean stopped;
    /**
     * Main-looper handler that receives every database write, toast and worker start, so they run
     * in order on one thread.
     */
    private final Handler mainHandler;
    private volatile static ProcessDownloadManager instance = null;

    private ProcessDownloadManager(Context context) {
        listenersByTask = new ConcurrentHashMap<>();
        runningTasks = new ConcurrentHashMap<>();
        pendingTasks = Collections.synchronizedList(new LinkedList<DownloadEntity>());
        lock = new Object();
        stopped = false;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked singleton. The deliver thread is started before the instance is published to
     * the volatile field, so any caller that sees a non-null instance also has a running thread.
     */
    public static ProcessDownloadManager getInstance(Context context) {
        if (ProcessDownloadManager.instance == null) {
            synchronized (ProcessDownloadManager.class) {
                if (ProcessDownloadManager.instance == null) {
                    final ProcessDownloadManager instance = new ProcessDownloadManager(context);
                    instance.startDeliverThread();
                    ProcessDownloadManager.instance = instance;
                }
            }
        }
        return ProcessDownloadManager.instance;
    }

    /**
     * The deliver loop sleeps while the queue is empty, a task is running or the head task doesn't
     * fit in storage. It then pops the head, starts it and fetches its thumbnail alongside.
     */
    private void startDeliverThread() {
        deliverThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!stopped) {
                    while (hasRunnableTask() && !stopped) {
                        // The condition is re-checked after every wake, because a wake only means
                        // the state may have changed.
                        waitForSignal();
                    }

                    if (stopped) {
                        break;
                    }

                    // The size check runs outside the lock, so emptiness is checked again under
                    // it; another thread may have cleared the queue in between.
                    if (pendingTasks.size() > 0) {
                        final DownloadEntity downloadEntity;
                        synchronized (pendingTasks) {
                            if (pendingTasks.isEmpty()) {
                                continue;
                            }
                            downloadEntity = pendingTasks.remove(0);
                        }
                        startOrWake(downloadEntity);
                        final DownloadEntity task = downloadEntity;
                        // The thumbnail download goes to the pool so the deliver thread can go
                        // back to waiting. It is decrypted with the task's key and device serial,
                        // and an IOException is only printed.
                        FixedThreadPool.submit(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    FileUtils.downloadFile(task.getThumbUrl(),
                                            task.getThumbPath(), new DhFileDecoder(DhFileDecoder.keyOf(task.getEncryptKey()), task.getEncryptDeviceSn()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
                Logger2.debug(LOG_TAG, "Deliver Download Task Thread stop");
            }
        });
        deliverThread.start();
    }

    /**
     * Matches the id against each task's unique id, running tasks first and then pending ones,
     * locking each collection while it is walked.
     */
    private boolean hasTaskWithId(long id) {
        synchronized (runningTasks) {
            final Iterator<DownloadEntity> iterator = runningTasks.keySet().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getUniqueId() == id) {
                    return true;
                }
            }
        }
        synchronized (pendingTasks) {
            final Iterator<DownloadEntity> iterator2 = pendingTasks.iterator();
            while (iterator2.hasNext()) {
                if (iterator2.next().getUniqueId() == id) {
                    return true;
                }
            }
            return false;
        }
    }

    // True while the deliver thread has to keep waiting.
    private boolean hasRunnableTask() {
        // Calls canStartTask, whose space check posts a storage-full toast and fails the whole
        // queue when the head task doesn't fit.
        return pendingTasks.isEmpty() || (pendingTasks.size() > 0 && canStartTask(pendingTasks.get(0)));
    }

    /**
     * Returns at once when a signal is already pending; otherwise blocks until wakeDeliverThread
     * or the interrupt from stopDeliverThread. The flag is cleared either way so the next call
     * waits again. A spurious wake just returns early, and the caller's loop re-checks the
     * condition.
     */
    private void waitForSignal() {
        if (stopped) {
            return;
        }
        synchronized (lock) {
            try {
                if (!signalled) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            signalled = false;
        }
    }

    /**
     * Does nothing once stopped; stopDeliverThread relies on the interrupt instead.
     */
    private void wakeDeliverThread() {
        if (stopped) {
            return;
        }
        synchronized (lock) {
            signalled = true;
            lock.notifyAll();
        }
    }

    /**
     * Resets everything without stopping the deliver thread. It deletes all database rows, empties
     * the queue and the listeners, calls onCancel on each running handler and stops the worker
     * timer. Listeners are cleared before the cancel, so any callback a cancelled worker sends
     * back finds no listeners.
     */
    private void stopAndClear() {
        this.clearTaskRecords();
        this.pendingTasks.clear();
        this.listenersByTask.clear();
        for (Map.Entry<DownloadEntity, DownloadStateHandler> entry : this.runningTasks.entrySet()) {
            entry.getValue().onCancel();
        }
        this.runningTasks.clear();
        DownloadWorker.cancelTimer();
    }

    // True when the task can't start yet: a download is running or storage is short.
    private boolean canStartTask(DownloadEntity downloadEntity) {
        final boolean b = this.runningTasks.size() >= 1;
        // Evaluated on every call, so the storage-full side effect of hasEnoughSpace fires even
        // when a running task already blocks the start.
        final boolean b2 = !this.hasEnoughSpace(downloadEntity);
        return this.pendingTasks.isEmpty() || b || b2;
    }

    /**
     * Part of destroyManager. It fails every running worker, stops the timer and clears the
     * singleton so that getInstance builds a new manager next time.
     */
    private void releaseWorkers() {
        this.cancelAllRunning();
        DownloadWorker.cancelTimer();
        ProcessDownloadManager.instance = null;
    }

    public boolean isRunning(DownloadEntity downloadEntity) {
        return this.runningTasks.containsKey(downloadEntity);
    }

    public boolean isWaiting(DownloadEntity downloadEntity) {
        return this.pendingTasks.contains(downloadEntity);
    }

    /**
     * Calls onFailure on each running handler while holding the map's lock, then drops all queued
     * tasks and listeners.
     */
    private void cancelAllRunning() {
        synchronized (this.runningTasks) {
            for (Map.Entry<DownloadEntity, DownloadStateHandler> entry : this.runningTasks.entrySet()) {
                entry.getValue().onFailure();
            }
            this.runningTasks.clear();
        }
        this.pendingTasks.clear();
        this.listenersByTask.clear();
    }

    /**
     * Only the deliver thread calls this. A task that is already running isn't started twice; the
     * thread is just woken to check the queue again.
     */
    private void startOrWake(final DownloadEntity downloadEntity) {
        if (!this.isRunning(downloadEntity)) {
            this.startTask(downloadEntity);
        } else {
            this.wakeDeliverThread();
        }
    }

    /**
     * Forgets the listeners of every waiting task and empties the queue. It is called after
     * notifySdCardFull has marked those tasks failed.
     */
    private void removeFinishedPending() {
        synchronized (this.pendingTasks) {
            for (final DownloadEntity downloadEntity : this.pendingTasks) {
                if (this.listenersByTask.containsKey(downloadEntity)) {
                    this.listenersByTask.remove(downloadEntity);
                }
            }
            this.pendingTasks.clear();
        }
    }

    /**
     * Gives the task a temp path if it lacks one, then registers a new DownloadWorker as running
     * and posts that handler's onSuccess to the main thread.
     */
    private void startTask(DownloadEntity downloadEntity) {
        if (downloadEntity.getTempPath() == null) {
            String recordPath = downloadEntity.getFilePath();
            // Storage mode 1 keeps the part of the path below the record root and moves it under
            // the download temp dir. For example, root /r (2 chars) and file /r/a/x.mp4 give tmp +
            // /a/x.mp4. In other modes every CamVault in the path becomes CamVaultDownloadTmp.
            if (ProviderFactory.getAppProvider().getStorageMode() == 1) {
                int pathLength = ProviderFactory.getAppProvider().getRecordRootPath().length();
                downloadEntity.setTempPath(LocalFileManager.getDownloadTmpPath() + recordPath.substring(pathLength));
            } else {
                downloadEntity.setTempPath(downloadEntity.getFilePath().replace("CamVault", "CamVaultDownloadTmp"));

            }
        }
        downloadEntity.setState(0);
        final DownloadStateHandler stateHandler = new DownloadWorker(this, downloadEntity, this.mainHandler);
        // If the manager was stopped after the worker was built, the task is neither recorded nor
        // started. The posted runnable checks again because a stop can come before it runs.
        if (!stopped) {
            runningTasks.put(downloadEntity, stateHandler);
            this.markTaskStarted(downloadEntity);
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!stopped) {
                        stateHandler.onSuccess();
                    }
                }
            });
        }
    }

    private void clearTaskRecords() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ProviderFactory.getDownloadDbProvider().deleteAllTasks();
            }
        });
    }

    /**
     * Cancels a task. A running task is failed through its handler. A waiting one is dequeued and
     * passed to failTask, which marks it state 3 and deletes its temp file. Tasks in neither
     * collection are ignored.
     */
    private void cancelOrRemoveTask(final DownloadEntity downloadEntity) {
        if (this.isTaskActive(downloadEntity)) {
            this.cancelRunningTask(downloadEntity);
        } else {
            synchronized (pendingTasks) {
                if (this.pendingTasks.contains(downloadEntity)) {
                    this.pendingTasks.remove(downloadEntity);
                    this.failTask(downloadEntity);
                }
            }
        }
    }

    /**
     * A running task gets onFailure on its handler. A task not in runningTasks but still queued is
     * dequeued and written to the database as failed (state 3).
     */
    private void cancelRunningTask(DownloadEntity downloadEntity) {
        if (runningTasks.containsKey(downloadEntity)) {
            runningTasks.get(downloadEntity).onFailure();
        } else {
            synchronized (pendingTasks) {
                if (pendingTasks.contains(downloadEntity)) {
                    pendingTasks.remove(downloadEntity);
                    downloadEntity.setState(3);
                    this.notifyTaskUpdated(downloadEntity);
                }
            }
        }
    }

    /**
     * Pauses a task. A running task's handler gets onCancel. A waiting one is dequeued and handed
     * to stopTask, which deletes its database row and tells its listeners it stopped.
     */
    private void pauseOrRemoveTask(DownloadEntity downloadEntity) {
        if (this.isTaskActive(downloadEntity)) {
            this.resumeRunningTask(downloadEntity);
        } else {
            synchronized (pendingTasks) {
                if (pendingTasks.contains(downloadEntity)) {
                    pendingTasks.remove(downloadEntity);
                    this.stopTask(downloadEntity);
                }
            }
        }
    }

    /**
     * Forwards onCancel to the handler of a running task and does nothing otherwise.
     */
    private void resumeRunningTask(DownloadEntity downloadEntity) {
        if (runningTasks.containsKey(downloadEntity)) {
            runningTasks.get(downloadEntity).onCancel();
        }
    }

    /**
     * Shared tail of complete, fail and stop. It forgets the task's listeners and worker entry,
     * then wakes the deliver thread if that freed the single running slot and something is
     * waiting.
     */
    private void removeTaskState(DownloadEntity downloadEntity) {
        if (listenersByTask.containsKey(downloadEntity)) {
            listenersByTask.remove(downloadEntity);
        }
        if (runningTasks.containsKey(downloadEntity)) {
            runningTasks.remove(downloadEntity);
        }
        if (runningTasks.size() < 1 && !pendingTasks.isEmpty() && !stopped) {
            wakeDeliverThread();
        }
    }

    /**
     * Compares free external bytes with the task's file size; an equal value still counts as
     * enough. A shortfall also triggers notifySdCardFull before returning false.
     */
    private boolean hasEnoughSpace(DownloadEntity downloadEntity) {
        boolean enough = FileUtils.getExternalAvailableBytes() >= downloadEntity.getFileSize();
        if (!enough) {
            notifySdCardFull();
        }
        return enough;
    }

    /**
     * Shows the toast on the main thread, then on the pool marks a snapshot of every waiting task
     * failed and empties the queue. One task that doesn't fit therefore fails all queued
     * downloads, not only itself.
     */
    private void notifySdCardFull() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Context context = ProviderFactory.getAppProvider().getAppContext();
                Toast.makeText(context, context.getResources().getString(R.string.play_module_download_manager_fail_sdcard_full), Toast.LENGTH_SHORT).show();
                FixedThreadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        // The queue is copied first because it is cleared right after, while the
                        // failed entities are written to the database asynchronously.
                        markTasksFailed(new ArrayList<>(pendingTasks));
                        removeFinishedPending();
                    }
                });
            }
        });
    }

    /**
     * Builds one task per record and renames the files at the built paths to their channel-index
     * names. Records whose display name is already in the local .mp4 list are returned in state 1,
     * and the rest are queued. Database work and queuing happen later on the pool, so the returned
     * list is ready before the new tasks are queued.
     */
    private List<DownloadEntity> buildDownloadTasks(ArrayList<RecordInfo> recordInfoList, String sn, String tempSn, final boolean keyCtl) {
        ProviderFactory.getStatisticsProvider().reportEvent("mine_start_download", "mine_start_download");
        final List<DownloadEntity> allFiles = new LinkedList();
        final List<DownloadEntity> existingFiles = new LinkedList();
        String requestSn = sn;
        String actualSn = tempSn;
        boolean withKey = keyCtl;
        ArrayList<String> localFiles = LocalFileManager.listLocalFiles(ProviderFactory.getAppProvider().getRecordRootPath(), ".mp4");
        for (RecordInfo record : recordInfoList) {
            // With no serial passed, the first record's device serial is used and its key flag
            // comes from isSupportedDevice. requestSn is set at the end of the loop, so every
            // later record reuses that first serial and flag.
            String recordDev = requestSn == null ? record.getDeviceSnCode() : requestSn;
            if (requestSn == null) {
                recordDev = record.getDeviceSnCode();
                withKey = this.isSupportedDevice(recordDev);
            }
            // actualSn falls back to the first record's serial and then stays fixed.
            if (actualSn == null) {
                actualSn = record.getDeviceSnCode();
            }
            // Encryption mode 0 decodes with the record's own device serial; any other mode uses
            // actualSn.
            String decodeDev = record.getEncryptMode() == 0 ? recordDev : actualSn;
            String sdf = new SimpleDateFormat("yy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date());
            // The tag is CCORRIDOR for devices with a key and C otherwise; header records get T in
            // either case.
            String typeTag = withKey ? "CCORRIDOR" : "C";
            if (record.getEventType() == RecordInfo.RecordEventType.CloudHeaderRecord) {
                typeTag = "T";
            }
            String[] paths = LocalFileManager.buildRecordPaths(recordDev,
                    typeTag,
                    record.getEventType() == RecordInfo.RecordEventType.CloudHeaderRecord ? "T" : "C",
                    record.getStartTime());
            // Record times are in milliseconds, so this is whole seconds, truncated. For example,
            // start 10000 and end 72500 give 62.
            int duration = (int) ((record.getEndTime() - record.getStartTime()) / 1000L);
            String displayName = LocalFileManager.toRelativeName(paths[0]);
            // Both built paths are passed with the duration through withChannelIndex, and the
            // files at the built paths are renamed to the results.
            String finalPath = LocalFileManager.withChannelIndex(paths[0], duration);
            String finalThumb = LocalFileManager.withChannelIndex(paths[1], duration);
            FileUtils.renameFile(paths[0], finalPath);
            FileUtils.renameFile(paths[1], finalThumb);
            DownloadEntity task = new DownloadEntity(displayName, recordDev, record.getChannelIndex(), finalPath,
                    record.getId(), record.getRegion(), record.getCloudUrl(),
                    record.getSize(), 0L, 0.0f, sdf, 2,
                    record.getEventType().getDescription(), duration,
                    record.getBackgroudThumbUrl(), finalThumb, decodeDev, -1);

            // In mode 1 the relative part is cut from paths[0], before withChannelIndex is
            // applied; the other branch works on the final file path.
            if (ProviderFactory.getAppProvider().getStorageMode() == 1) {
                int startIndex = ProviderFactory.getAppProvider().getRecordRootPath().length();
                task.setTempPath(LocalFileManager.getDownloadTmpPath() + paths[0].substring(startIndex));
            } else {
                task.setTempPath(task.getFilePath().replace("CamVault", "CamVaultDownloadTmp"));
            }
            // Matching is by display name only. A null list from listLocalFiles treats every
            // record as new.
            if (localFiles != null && localFiles.contains(displayName)) {
                task.setState(1);
                existingFiles.add(task);
            } else {
                allFiles.add(task);
            }
            requestSn = recordDev;
        }
        // Runs off the caller's thread. Local files missing from the download database are
        // inserted as rows. New tasks take the encryption key of any database row with the same
        // unique id, and then are queued.
        FixedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                final List<DownloadEntity> downloadingFiles = ProviderFactory.getDownloadDbProvider().getDownloadList();
                List<DownloadEntity> missingFiles = new LinkedList<>();
                // With a null or empty database list, every existing file is inserted and no key
                // is copied.
                if (downloadingFiles == null || downloadingFiles.size() == 0) {
                    missingFiles.addAll(existingFiles);
                } else {
                    for (DownloadEntity entity : existingFiles) {
                        boolean found = false;
                        for (DownloadEntity existing : downloadingFiles) {
                            found = entity.getUniqueId() == existing.getUniqueId();
                            if (found) {
                                break;
                            }
                        }
                        if (!found) {
                            missingFiles.add(entity);
                        }
                    }
                    for (DownloadEntity file : allFiles) {
                        for (DownloadEntity existing : downloadingFiles) {
                            if (file.getUniqueId() == existing.getUniqueId()) {
                                file.setEncryptKey(existing.getEncryptKey());
                                break;
                            }
                        }
                    }
                }
                notifyTasksAdded(missingFiles);
                ProcessDownloadManager.this.enqueueTasks(allFiles);
            }
        });
        return existingFiles;
    }

    /**
     * Adds only tasks that are not already running or waiting, marking each state 2 and posting a
     * RecordHolder event. remote true appends; false pushes each task to the head, so a batch [a,
     * b] is queued as b, a ahead of older tasks.
     */
    private List<DownloadEntity> addPendingTasks(List<DownloadEntity> downloadEntities, boolean remote) {
        List<DownloadEntity> submittedEntities = new LinkedList<>();
        synchronized (pendingTasks) {
            for (DownloadEntity entity : downloadEntities) {
                if (!this.isTaskQueued(entity)) {
                    if (remote) {
                        this.pendingTasks.add(entity);
                    } else {
                        this.pendingTasks.add(0, entity);
                    }
                    submittedEntities.add(entity);
                    entity.setState(2);
                    EventBus.getDefault().post(new RecordHolder(entity));
                }
            }
            return submittedEntities;
        }
    }

    /**
     * Wakes the deliver thread only when something was actually added. The database write runs on
     * the pool and then posts to main: it inserts rows when mobile is false and updates existing
     * rows when it is true.
     */
    private void submitTasks(final List<DownloadEntity> downloadEntities, boolean remote, final boolean mobile) {
        final List<DownloadEntity> submittedEntities = this.addPendingTasks(downloadEntities, remote);
        if (!submittedEntities.isEmpty()) {
            this.wakeDeliverThread();
            FixedThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    if (!mobile) {
                        ProcessDownloadManager.this.notifyTasksAdded(submittedEntities);
                    } else {
                        ProcessDownloadManager.this.notifyTasksChanged(submittedEntities);
                    }
                }
            });
        }
    }

    /**
     * True only for a cached device whose type isK5Device accepts. A BusinessException from the
     * lookup, or a null device, gives false.
     */
    private boolean isSupportedDevice(String sn) {
        try {
            UniDeviceInfo device = (UniDeviceInfo) ProviderFactory.getOldDeviceCacheProvider().getDeviceBySn(sn);
            if (device != null && PlayModuleUtils.isK5Device(device.getType())) {
                return true;
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The database writes below are posted to the main looper, so they run in posting order after
     * earlier state changes.
     */
    private void notifyTasksAdded(List entities) {
        final List<DownloadEntity> downloadEntities = entities;
        ProcessDownloadManager.this.mainHandler.post(new Runnable() {
            public void run() {
                ProviderFactory.getDownloadDbProvider().insertTasks(downloadEntities);
            }
        });
    }

    private void notifyTasksChanged(List entities) {
        final List<DownloadEntity> downloadEntities = entities;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ProviderFactory.getDownloadDbProvider().updateTasks(downloadEntities);
            }
        });
    }

    /**
     * Sets state 3 on each entity in place, posts a TaskListChangedEvent, then queues the database
     * update.
     */
    private void markTasksFailed(List entities) {
        final List<DownloadEntity> entityList = entities;
        for (DownloadEntity entity : entityList) {
            entity.setState(3);
        }
        EventBus.getDefault().post(new TaskListChangedEvent());
        this.notifyTasksChanged(entityList);
    }

    /**
     * The interrupt wakes the deliver thread from lock.wait, because wakeDeliverThread does
     * nothing once stopped. Removing all main-thread callbacks drops queued database writes and
     * any worker start that has not run yet.
     */
    private void stopDeliverThread() {
        this.stopped = true;
        this.deliverThread.interrupt();
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A stopped task has its database row deleted instead of updated.
     */
    private void notifyTaskStopped(final DownloadEntity entity) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ProviderFactory.getDownloadDbProvider().deleteTask(entity);
            }
        });
    }

    private void notifyTaskUpdated(final DownloadEntity entity) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ProviderFactory.getDownloadDbProvider().updateTask(entity);
            }
        });
    }

    /**
     * Returns the first task whose record id matches, checking running tasks before waiting ones,
     * or null if none matches.
     */
    public DownloadEntity findTaskByRecord(RecordInfo record) {
        synchronized (pendingTasks) {
            Iterator<DownloadEntity> it;
            DownloadEntity entity;
            it = runningTasks.keySet().iterator();
            while (it.hasNext()) {
                entity = it.next();
                if (entity.getRecordId() == record.getId()) {
                    return entity;
                }
            }
            it = pendingTasks.iterator();
            while (it.hasNext()) {
                entity = it.next();
                if (entity.getRecordId() == record.getId()) {
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * Returns a copy that holds only the running tasks; waiting ones are left out.
     */
    public List<DownloadEntity> getAllTasks() {
        List<DownloadEntity> entityList = new LinkedList<>();
        entityList.addAll(runningTasks.keySet());
        return entityList;
    }

    /**
     * The key flag passed on is computed from sn. When sn is null, buildDownloadTasks recomputes
     * it from the first record.
     */
    public List<DownloadEntity> createDownloadTasks(ArrayList<RecordInfo> recordList, String sn, String tempSn) {
        return buildDownloadTasks(recordList, sn, tempSn,
                isSupportedDevice(sn));
    }

    /**
     * For each record, appends every running and waiting task with that record id, so a record
     * listed twice yields its tasks twice.
     */
    public List<DownloadEntity> findTasksByRecords(List<RecordInfo> records) {
        List<DownloadEntity> entityList = new LinkedList<>();
        synchronized (pendingTasks) {
            for (RecordInfo record : records) {
                Iterator<DownloadEntity> it = runningTasks.keySet().iterator();
                while (it.hasNext()) {
                    DownloadEntity entity = it.next();
                    if (entity.getRecordId() == record.getId()) {
                        entityList.add(entity);
                    }
                }
                Iterator<DownloadEntity> pendingIt = pendingTasks.iterator();
                while (pendingIt.hasNext()) {
                    DownloadEntity pending = pendingIt.next();
                    if (pending.getRecordId() == record.getId()) {
                        entityList.add(pending);
                    }
                }
            }
            return entityList;
        }
    }

    public void addTask(DownloadEntity entity) {
        List<DownloadEntity> entityList = new LinkedList<>();
        entityList.add(entity);
        this.enqueueTasks(entityList);
    }

    /**
     * Listeners may be registered before the task is queued. The map lock makes check-then-create
     * one step, so two callers can't install separate queues for one entity.
     */
    public void addListener(DownloadEntity entity, DownloadListener listener) {
        synchronized (listenersByTask) {
            if (listenersByTask.containsKey(entity)) {
                listenersByTask.get(entity).add(listener);
            } else {
                LinkedBlockingQueue<DownloadListener> queue = new LinkedBlockingQueue();
                queue.add(listener);
                listenersByTask.put(entity, queue);
            }
        }
    }

    /**
     * Drops the entity's entry once its last listener is removed, so containsKey checks elsewhere
     * never see an empty queue.
     */
    public void removeListener(DownloadEntity entity, DownloadListener listener) {
        synchronized (listenersByTask) {
            if (listenersByTask.containsKey(entity)) {
                LinkedBlockingQueue<DownloadListener> queue = listenersByTask.get(entity);
                queue.remove(listener);
                if (queue.isEmpty()) {
                    listenersByTask.remove(entity);
                }
            }
        }
    }

    /**
     * Appends to the tail and inserts new database rows.
     */
    public void enqueueTasks(List<DownloadEntity> downloadEntities) {
        this.submitTasks(downloadEntities, true, false);
    }

    public boolean hasActiveTasks() {
        return !(this.runningTasks.isEmpty() && this.pendingTasks.isEmpty());
    }

    /**
     * Compares the record id with each task's unique id, whereas findTaskByRecord matches record
     * ids.
     */
    public boolean isTaskRunning(RecordInfo record) {
        return this.hasTaskWithId(record.getId());
    }

    public void clearAll() {
        this.stopAndClear();
    }

    public void cancelTask(DownloadEntity downloadEntity) {
        this.cancelOrRemoveTask(downloadEntity);
    }

    /**
     * Final teardown. It snapshots the waiting tasks plus every task with listeners and marks them
     * failed on the pool. It then stops the deliver thread, fails and clears the running workers,
     * clears the singleton and deletes the temp download directory. The snapshot comes first
     * because releaseWorkers empties both collections.
     */
    public void destroyManager() {
        List<DownloadEntity> entityList = new LinkedList<>();
        entityList.addAll(pendingTasks);
        entityList.addAll(listenersByTask.keySet());

        final List<DownloadEntity> entities = entityList;
        FixedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                markTasksFailed(entities);
            }
        });
        stopDeliverThread();
        releaseWorkers();
        FileUtils.deleteFileOrDirectory(LocalFileManager.DOWNLOAD_TMP_DIR);
    }

    public void pauseTask(DownloadEntity downloadEntity) {
        this.pauseOrRemoveTask(downloadEntity);
    }

    /**
     * Success path. It notifies the event bus and listeners, records state 1 at full progress and
     * frees the running slot. It then renames the temp file to the final path.
     */
    public void completeTask(DownloadEntity downloadEntity) {
        EventBus.getDefault().post(new TaskFinishedEvent(downloadEntity));
        if (listenersByTask.containsKey(downloadEntity)) {
            for (DownloadListener listener : listenersByTask.get(downloadEntity)) {
                listener.onFinished();
            }
        }
        try {
            downloadEntity.setProgress(1.0f);
            downloadEntity.setState(1);
            notifyTaskUpdated(downloadEntity);
            removeTaskState(downloadEntity);

            // Every .mp4 under the record base dir whose tag suffix equals the new file's is
            // deleted before the rename, the target path included.
            ArrayList<String> existingFiles = new ArrayList<>();
            FileUtils.findFilesByName(LocalFileManager.getRecordBaseDir(),
                    existingFiles, ".mp4");
            String targetSuffix = LocalFileManager.extractTagSuffix(downloadEntity.getFilePath());
            for (String existing : existingFiles) {
                if (LocalFileManager.extractTagSuffix(existing).equals(targetSuffix)) {
                    FileUtils.deleteFile(existing);
                }
            }

            FileUtils.renameFileSilently(downloadEntity.getTempPath(), downloadEntity.getFilePath());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when a step above throws, so both broadcasts are sent for the final path
            // either way.
            Context context = ProviderFactory.getAppProvider().getAppContext();
            context.getApplicationContext().sendBroadcast(new Intent("com.android.camera.NEW_PICTURE"));
            context.getApplicationContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                    Uri.fromFile(new File(downloadEntity.getFilePath()))));
        }
    }

    /**
     * Resets size and progress, records state 3, tells the listeners, frees the slot and deletes
     * the partial temp file.
     */
    public void failTask(DownloadEntity downloadEntity) {
        downloadEntity.setDownloadedSize(0L);
        downloadEntity.setProgress(0.0f);
        downloadEntity.setState(3);
        notifyTaskUpdated(downloadEntity);
        if (listenersByTask.containsKey(downloadEntity)) {
            for (DownloadListener downloadListener : listenersByTask.get(downloadEntity)) {
                downloadListener.onFailed();
            }
        }
        removeTaskState(downloadEntity);
        FileUtils.deleteFileOrDirectory(downloadEntity.getTempPath());
    }

    /**
     * Unlike failTask, this keeps the temp file and removes the database row.
     */
    public void stopTask(DownloadEntity downloadEntity) {
        notifyTaskStopped(downloadEntity);
        if (listenersByTask.containsKey(downloadEntity)) {
            for (DownloadListener downloadListener : listenersByTask.get(downloadEntity)) {
                downloadListener.onStopped();
            }
        }
        removeTaskState(downloadEntity);
    }

    /**
     * Called from startTask and again from the worker's onStart. Listeners hear onStarted before
     * the progress reset and the state 0 database write.
     */
    public void markTaskStarted(DownloadEntity downloadEntity) {
        if (listenersByTask.containsKey(downloadEntity)) {
            for (DownloadListener listener : listenersByTask.get(downloadEntity)) {
                listener.onStarted();
            }
        }
        downloadEntity.setProgress(0.0f);
        downloadEntity.setState(0);
        notifyTaskUpdated(downloadEntity);
    }

    public boolean isTaskActive(DownloadEntity downloadEntity) {
        return this.runningTasks.containsKey(downloadEntity);
    }

    /**
     * Locks on the manager, not on pendingTasks; addPendingTasks calls it while holding the list
     * lock.
     */
    public boolean isTaskQueued(DownloadEntity downloadEntity) {
        synchronized (this) {
            return runningTasks.containsKey(downloadEntity) || pendingTasks.contains(downloadEntity);
        }
    }

    /**
     * Worker callbacks pass an untyped task that is cast to DownloadEntity; any other type throws
     * ClassCastException.
     */
    @Override
    public void onProgress(Object task, long current, long total, int status) {
        updateProgress((DownloadEntity) task, current, total, status);
    }

    @Override
    public void onError(Object task, int status) {
        notifyStatusChanged((DownloadEntity) task, status);
    }

    @Override
    public void onStart(Object task) {
        markTaskStarted((DownloadEntity) task);
    }

    @Override
    public void onDelete(Object task) {
        failTask((DownloadEntity) task);
    }

    @Override
    public void onStop(Object task) {
        stopTask((DownloadEntity) task);
    }

    @Override
    public void onFinish(Object task) {
        completeTask((DownloadEntity) task);
    }

    /**
     * A failed task (state 3) ignores late progress. Progress is current/total, e.g. 512 of 2048
     * bytes gives 0.25. The division is done in doubles, so a total of 0 gives NaN or infinity
     * rather than an exception.
     */
    public void updateProgress(DownloadEntity entity, long current, long total, int globalPer) {
        if (entity.getState() != 3) {
            entity.setProgress((float) ((1.0d * ((double) current)) / ((double) total)));
            if (listenersByTask.containsKey(entity)) {
                for (DownloadListener listener : listenersByTask.get(entity)) {
                    listener.onProgress(current, total, globalPer);
                }
            }
        }
    }

    /**
     * Forwards the raw worker status to each listener without changing the task's state.
     */
    public void notifyStatusChanged(final DownloadEntity entity, int status) {
        if (listenersByTask.containsKey(entity)) {
            LinkedBlockingQueue<DownloadListener> listeners = listenersByTask.get(entity);
            for (DownloadListener listener : listeners) {
                listener.onStatusChanged(status);
            }
        }
    }

    /**
     * Retries a task. It resets the task to state 2 and pushes it to the head of the queue,
     * updating its existing database row instead of inserting one. A task already running or
     * waiting is skipped by addPendingTasks, though its state is still set to 2.
     */
    public void restartTask(final DownloadEntity task) {
        task.setState(2);
        List<DownloadEntity> tasks = new LinkedList<>();
        tasks.add(task);
        submitTasks(tasks, false, true);
    }
}
