/*
 * Shows the download records and keeps each row in step with the process-wide
 * ProcessDownloadManager. When the view is created, loadDownloadTasks reads the database records
 * on a pool thread. It marks each record from the manager's active and queued sets, then posts a
 * message through the inherited handler, which reaches createAdapter or updateAdapter. Each row in
 * state 0 or 2 gets a DownloadTaskCallback that is registered with the manager and kept in
 * pendingTasks; these callbacks post to the UI thread to change the entity and redraw its row.
 * Taps, swipe actions and title buttons lead through dialogs to pause, cancel, restart or clear
 * calls, and onDestroy unregisters the callbacks and the database listener.
 */
package com.mm.android.playmodule.downloadmanager.ui;


import com.mm.android.playmodule.R;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.FixedThreadPool;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.download.DownloadEntity;
import com.mm.android.mobilecommon.entity.download.DownloadRecordListener;
import com.mm.android.mobilecommon.eventbus.event.CameraCloseStateEvent;
import com.mm.android.mobilecommon.eventbus.event.Event;
import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.alarmrecord.model.TaskListChangedEvent;
import com.mm.android.playmodule.downloadmanager.cloudrecord.DownloadListener;
import com.mm.android.playmodule.downloadmanager.cloudrecord.ProcessDownloadManager;
import com.mm.android.playmodule.downloadmanager.cloudrecord.StatusCallback;
import com.mm.android.playmodule.dialog.PasswordDialog;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens for row clicks, swipe menu actions, title buttons, manager status and database download
 * events, and passes itself three times to the adapter it builds.
 */
public class DownloadManagerFragment extends PullToRefreshFragment implements View.OnClickListener, DownloadRecordListener<DownloadEntity>, CommonTitle.OnTitleClickListener, StatusCallback, SwipeItemAdapter.ItemClickListener {

    /**
     * Null until createAdapter runs on the first load message; onDownloadsLoaded checks for that,
     * and every row refresh goes through it.
     */
    private DownloadManagerAdapter adapter2;
    /**
     * The single confirmation dialog on screen; each show method calls dismissDialog first, so a
     * new dialog replaces a visible old one.
     */
    private CommonDialog dialog;
    /**
     * Kept in a field so the dialog's own listener callbacks can clear, hide and dismiss it.
     */
    private PasswordDialog passwordDialog;
    /**
     * Every callback that startDownload registers with the manager; releaseTasks walks this list
     * to unregister them when rows are replaced or cleared, or when the fragment is destroyed.
     */
    private final List<DownloadTaskCallback> pendingTasks = new LinkedList<>();


    @Override
    protected int getEmptyLayoutId() {
        return R.layout.play_module_fragment_download_task_empty;
    }

    /**
     * A null list from the message becomes an empty one, so the adapter and startDownloads never
     * see null. Listeners are attached only after adapter2 is assigned, because the callbacks
     * redraw rows through it.
     */
    @Override
    protected BaseAdapter createAdapter(Message msg) {
        List<DownloadEntity> tasks = (List<DownloadEntity>) msg.obj;
        if (tasks == null) {
            tasks = new LinkedList<>();
        }
        adapter2 = new DownloadManagerAdapter(R.layout.play_module_listitem_download_manager, tasks, ProviderFactory.getAppProvider().getAppContext(), this, this, this);
        startDownloads(tasks);
        return adapter2;
    }

    /**
     * Rows in state 0 or 2 ask for confirmation before pausing; any other row is deleted from the
     * database and removed from the list at once. menuPosition is not read, so every menu entry
     * acts the same.
     */
    @Override
    public void onItemAction(int swipeRecyclerViewPosition, int menuPosition, int adapterPosition) {
        DownloadEntity entity = adapter2.getItem(adapterPosition);
        if (entity != null) {
            if (entity.getState() == 0
                    || entity.getState() == 2) {
                showDeleteFileDialog(entity);
            } else {
                ProviderFactory.getDownloadDbProvider().deleteTask(entity);
                adapter2.removeEntity(entity);
            }
        }
    }

    /**
     * Old callbacks are unregistered before the items are swapped, so callbacks bound to the
     * previous entity objects stop updating them; the new entities then get their own listeners.
     */
    @Override
    protected void updateAdapter(Message msg, boolean header) {
        List<DownloadEntity> items = (List<DownloadEntity>) msg.obj;
        releaseTasks();
        ((SwipeItemAdapter) adapter2).setItems(items);
        adapter2.notifyDataSetChanged();
        startDownloads(items);
    }

    /**
     * Single-entity database events are ignored; only bulk loads through onDownloadsLoaded change
     * the list here.
     */
    @Override
    public void onDownloadEvent(DownloadEntity entity) {

    }
    /**
     * Title button position 0 is back and position 2 is delete; onTitleClick and onResult rely on
     * those positions.
     */
    @Override
    protected void initTitle(CommonTitle title) {
        this.title = title;
        title.setButtons(R.drawable.play_module_common_title_back, R.drawable.play_module_nav_icon_delete_selector,
                R.string.common_download_list);
        title.setOnTitleClickListener(this);
    }

    /**
     * May be called off the UI thread, so the merge is posted. Entities not already in the list
     * (by equals) are inserted at the top and passed to startDownload. Example: list [A, B] and
     * data [B, C] gives [C, A, B], with only C passed on.
     */
    @Override
    public void onDownloadsLoaded(final List<DownloadEntity> data) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter2 != null) {// 因页面初始化原因这时adapter会为null
                        List<DownloadEntity> tasks = adapter2.getItems();
                        for (DownloadEntity download : data) {
                            if (!tasks.contains(download)) {
                                tasks.add(0, download);
                                startDownload(download);
                            }
                        }
                        adapter2.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Enables the delete button only when the list has rows, and shows the list view once a result
     * is known.
     */
    @Override
    public void onResult(boolean isEmpty) {
        title.setStatus(!isEmpty, 2);
        ((ListView) listView.getRefreshableView()).setVisibility(View.VISIBLE);
    }

    /**
     * Pull-to-refresh is off; reloads come only from onViewCreated and the file sync events.
     */
    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.DISABLED;
    }

    @Override
    public void onTitleClick(int position) {
        switch (position) {
            case 0: // 返回上一级
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case 2: {
                // An empty list ignores the delete button. The warning differs while the manager
                // still has active tasks, but both dialogs end in clearAllTasks.
                if (!adapter2.isEmpty()) {
                    if (ProcessDownloadManager.getInstance(ProviderFactory.getAppProvider().getAppContext()).hasActiveTasks()) {
                        showClearRunningDialog();
                    } else {
                        showClearListDialog();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The tapped entity travels in the view tag. State 2 cancels at once, state 0 asks before
     * cancelling, state 3 resumes, and state 1 opens the saved file for local playback.
     */
    @Override
    public void onClick(View v) {
        DownloadEntity entity = (DownloadEntity) v.getTag();
        if (entity.getState() == 2) {
            ProcessDownloadManager.getInstance(ProviderFactory.getAppProvider().getAppContext()).cancelTask(entity);
        } else if (entity.getState() == 0) {
            showCancelDownloadDialog(entity);
        } else if (entity.getState() == 3) {
            // Network type 1 resumes directly; type 0 goes through checkNetworkAndStart, which may
            // show the mobile data prompt first; any other type does nothing.
            if (NetworkUtils.getActiveNetworkType(getActivity()) == 1) {
                resumeTask(entity);
            }else if (NetworkUtils.getActiveNetworkType(getActivity()) == 0) {
                checkNetworkAndStart(entity);
            }
        } else if (entity.getState() == 1) {
            // The file may have been removed outside this list, so its presence is checked before
            // routing to the player.
            if (!FileUtils.fileExists(entity.getFilePath())) {
                Toast.makeText(getActivity(), R.string.play_file_unexist, Toast.LENGTH_SHORT).show();
            } else {
                // The player route reads the local-playback flag and the file path from this
                // bundle.
                Bundle data = new Bundle();
                data.putBoolean("IS_LOCAL_FILE_PLAY_BACK", true);
                data.putString("file_path", entity.getFilePath());
                ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(data).navigation();
                ProviderFactory.getStatisticsProvider().onEvent("mine_myFiles_record_play", "mine_myFiles_record_play");
            }
        }
    }

    /**
     * 显示开启移动网络
     */
    private void showMobileDataDialog(final DownloadEntity entity, int hintStringId) {
        dismissDialog();
        // Continue resumes the task and clears the static prompt flag, so later calls to
        // checkNetworkAndStart go straight to resumeTask.
        dialog = new CommonDialog.Builder(getActivity()).setTitle(R.string.mobile_common_media_play_mobile_network_tip_title).setMessage(hintStringId).setNegativeButton(R.string.common_cancel, null).setPositiveButton(R.string.common_download_continue, new CommonDialog.OnButtonClickListener() {
            @Override
            public void onClick(CommonDialog dialog, int button, boolean isChecked) {
                resumeTask(entity);
                CameraCloseStateEvent.showMobileNetworkTip = false;
            }
        }).create();
        dialog.show(getFragmentManager(), null);
    }

    /**
     * Only rows in state 0 or 2 get a listener, and each new callback is kept in pendingTasks so
     * it can be removed later.
     */
    private void startDownload(DownloadEntity entity){
        if (entity.getState() == 2 || entity.getState() == 0) {
            DownloadTaskCallback callback = new DownloadTaskCallback(entity);
            pendingTasks.add(callback);
            ProcessDownloadManager.getInstance(ProviderFactory.getAppProvider().getAppContext()).addListener(entity, callback);
        }
    }
    private void startDownloads(List<DownloadEntity> entities) {
        for (DownloadEntity download : entities) {
            startDownload(download);
        }
    }

    /**
     * 加载下载记录并同步正在进行的任务状态
     */
    private void loadDownloadTasks() {
        // The database listener is added again on each reload (a no-op while it is registered);
        // onDestroy removes it.
        ProviderFactory.getDownloadDbProvider().addDownloadListener(this);
        // The database and manager lookups run on a pool thread; the result returns to the UI
        // thread as a message.
        FixedThreadPool.submit(new Runnable() {

            @Override
            public void run() {
                // The activity is checked here and again before posting, since the fragment may be
                // detached while the query runs.
                if (getActivity() != null) {
                    ProcessDownloadManager downloadTaskManager = ProcessDownloadManager.getInstance(ProviderFactory.getAppProvider().getAppContext());
                    if (downloadTaskManager != null) {
                        final List<DownloadEntity> tasks = ProviderFactory.getDownloadDbProvider().getDownloadList();
                        List<DownloadEntity> memoryTasks = downloadTaskManager.getAllTasks();
                        // The database order is reversed before display.
                        Collections.reverse(tasks);
                        for (DownloadEntity task : tasks) {
                            // Each record is matched against the manager. An active record shows
                            // state 0 with live progress copied from the equal in-memory task, and
                            // a queued record shows state 2. Any other record gets file state 3
                            // unless its type is 1.
                            if (downloadTaskManager.isTaskActive(task)) {
                                task.setState(0);
                                task.setProgress(memoryTasks.get(memoryTasks.indexOf(task)).getProgress());
                            } else if (downloadTaskManager.isTaskQueued(task)) {
                                task.setState(2);
                            } else {
                                if (task.getType() != 1) {
                                    task.setFileState(3);
                                }
                            }
                        }
                        // The list travels in obj, which createAdapter and updateAdapter cast
                        // back; what and arg1 are read by the inherited handleMessage.
                        Message message = Message.obtain();
                        message.obj = tasks;
                        message.what = 1;
                        message.arg1 = 0;
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    handleMessage(message);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * The positive button keeps downloading and does nothing. The negative button resets the row
     * through stopTask and then cancels the task in the manager.
     */
    private void showCancelDownloadDialog(final DownloadEntity entity) {
        dismissDialog();
        dialog = new CommonDialog.Builder(getActivity()).setTitle(R.string.mobile_common_download_manager_if_cancel_download).setPositiveButton(R.string.mobile_common_download_manager_continue_download, null).setNegativeButton(R.string.mobile_common_download_manager_cancel_download, new CommonDialog.OnButtonClickListener() {
            @Override
            public void onClick(CommonDialog dialog, int button, boolean isChecked) {
                // The task may have reached state 1 while the dialog was open; a finished task is
                // left untouched.
                if (entity.getState() != 1) {
                    stopTask(entity);
                    // 取消下载
                    ProcessDownloadManager.getInstance(ProviderFactory.getAppProvider().getAppContext()).cancelTask(entity);
                }
            }
        }).create();
        dialog.show(getFragmentManager(), null);
    }

    /**
     * Used when the manager reports no active tasks; confirming clears the list and the manager.
     */
    private void showClearListDialog() {
        dismissDialog();
        dialog = new CommonDialog.Builder(getActivity())
                .setTitle(R.string.mobile_common_download_manager_if_clear_list)
                .setPositiveButton(R.string.common_clear, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, int button, boolean isChecked) {
                        clearAllTasks();
                    }
                }).setNegativeButton(R.string.common_cancel, null).create();
        dialog.show(getFragmentManager(), null);
    }

    /**
     * 删除文件列表
     */
    private void showDeleteFileDialog(final DownloadEntity entity) {
        dismissDialog();
        // Confirming only pauses the task in the manager; the row is not removed here.
        dialog = new CommonDialog.Builder(getActivity()).setTitle(R.string.common_download_is_delete_downloading_file).setNegativeButton(R.string.common_cancel,null).setPositiveButton(R.string.common_delete, new CommonDialog.OnButtonClickListener() {
            @Override
            public void onClick(CommonDialog dialog, int button, boolean isChecked) {
                ProcessDownloadManager.getInstance(ProviderFactory.getAppProvider().getAppContext()).pauseTask(entity);
            }
        }).create();
        dialog.show(getFragmentManager(), null);
    }

    /**
     * Like showClearListDialog but with a running-task warning title, used while the manager has
     * active tasks.
     */
    private void showClearRunningDialog() {
        dismissDialog();
        dialog = new CommonDialog.Builder(getActivity())
                .setTitle(R.string.mobile_common_download_manager_prepare_clear_running_task)
                .setPositiveButton(R.string.common_clear, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, int button, boolean isChecked) {
                        clearAllTasks();
                    }
                }).setNegativeButton(R.string.common_cancel, null).create();
        dialog.show(getFragmentManager(), null);
    }

    /**
     * 显示输入密码界面，解密视频
     */
    private void showPasswordDialog(final DownloadEntity entity) {
        // Submitting stores the password on the entity and sets its error code to -1, so a later
        // resumeTask no longer asks for a password. It then restarts the task and hides the
        // dialog.
        passwordDialog = new PasswordDialog(new PasswordDialog.PasswordDialogListener() {

            @Override
            public void closeEncryptDialog() {
                passwordDialog.dismiss();
            }

            @Override
            public void onUnlockPassword(int length, String password) {
                entity.setPassword(password);
                entity.setErrorCode(-1);
                restartTask(entity);
                passwordDialog.clearInput();
                passwordDialog.hideKeyboard();
                passwordDialog.dismiss();
            }
        }, R.string.mobile_common_custom_video_encryption, R.string.mobile_common_input_video_password_tip, (int) entity.getEncryptType());
        passwordDialog.setCancelable(true);
        passwordDialog.show(getFragmentManager(), null);
    }

    /**
     * Each kept callback is removed from the manager under the entity it was registered for.
     */
    private void releaseTasks() {
        for (DownloadTaskCallback callback : pendingTasks) {
            ProcessDownloadManager.getInstance(ProviderFactory.getAppProvider().getAppContext()).removeListener(callback.task, callback);
        }
    }

    /**
     * Resets the row to state 3 with zero progress and size. The cancel dialog and onStopped use
     * it, and it needs adapter2 to exist.
     */
    private void stopTask(DownloadEntity entity) {
        entity.setState(3);
        entity.setProgress(0.0F);
        entity.setDownloadedSize(0L);
        adapter2.refreshItem(entity);
    }

    /**
     * Listeners come off first, then the manager drops its tasks, then the list is emptied and
     * redrawn.
     */
    private void clearAllTasks() {
        releaseTasks();
        ProcessDownloadManager.getInstance(ProviderFactory.getAppProvider().getAppContext()).clearAll();
        adapter2.clear();
        adapter2.notifyDataSetChanged();
    }

    /**
     * 检查是否有校验失败的文件
     */
    private void resumeTask(DownloadEntity entity) {
        // 11 is the error code that onStatusChanged records on the entity. Such a task needs a
        // password before it restarts; any other task restarts directly.
        if (entity.getErrorCode() == 11) {
            showPasswordDialog(entity);
        } else {
            restartTask(entity);
        }
    }

    /**
     * 隐藏当前弹窗
     */
    public void dismissDialog() {
        // Only a visible dialog is dismissed and forgotten. dismissAllowingStateLoss lets this run
        // from onDestroy after the instance state is saved.
        if (dialog != null && dialog.isVisible()) {
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
    }

    /**
     * The row shows state 2 with zero progress before the manager restarts the task. A fresh
     * callback is then registered, so progress from the restarted task reaches this row.
     */
    private void restartTask(DownloadEntity entity) {
        entity.setState(2);
        entity.setProgress(0.0F);
        adapter2.notifyDataSetChanged();
        ProcessDownloadManager.getInstance(ProviderFactory.getAppProvider().getAppContext()).restartTask(entity);
        startDownload(entity);
    }

    /**
     * 下载列表中重新开始下载，需要判断当前网络
     */
    private void checkNetworkAndStart(DownloadEntity entity) {
        // With no network, a toast appears and the task is left alone. With a network, the static
        // flag decides whether the mobile data prompt comes first.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (CameraCloseStateEvent.showMobileNetworkTip) {
                showMobileDataDialog(entity, R.string.mobile_common_download_manager_use_mobile_msg);
            } else {
                resumeTask(entity);
            }
        } else {
            this.showToast(R.string.mobile_common_bec_common_network_unusual);
        }
    }

    /**
     * Relays manager events for one entity to its row. Each view change is posted to the UI thread
     * and skipped when the fragment has no activity.
     */
    class DownloadTaskCallback implements DownloadListener {

        private final DownloadEntity task;

        public DownloadTaskCallback(DownloadEntity task) {
            this.task = task;
        }

        @Override
        public void onFinished() {
            // The state is set on the calling thread; only the row redraw is posted.
            task.setState(1);
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter2.refreshItem(task);
                    }
                });
            }
        }

        @Override
        public void onStatusChanged(int error) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Context context = ProviderFactory.getAppProvider().getAppContext();
                        // 5001 only shows its mapped error message. 11 is stored on the entity so
                        // a later resume asks for the password. Other codes are ignored.
                        if (error == 5001) {
                            Toast.makeText(context, ErrorCodes.getErrorMessage(error, context), Toast.LENGTH_SHORT).show();
                        } else if (error == 11) {
                            task.setErrorCode(error);
                            adapter2.refreshItem(task);
                        }
                    }
                });
            }
        }

        @Override
        public void onProgress(final long finishSize, final long totalSize, int fromPercent) {

            // State is checked before posting, so no UI work is queued for rows that are not
            // downloading. It is checked again on the UI thread because a stop or finish may
            // arrive in between.
            int currentEntityType = task.getState();
            if (currentEntityType == 2
                    || currentEntityType == 0) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            int currentEntityType = task.getState();
                            if (currentEntityType == 2
                                    || currentEntityType == 0) {
                                task.setState(0);
                                // Progress is stored as a fraction, not a percent: 512 of 2048
                                // bytes gives 0.25. A totalSize of 0 makes the double division
                                // yield NaN or infinity, which is stored as is.
                                float percent = (float) ((double) finishSize / totalSize);
                                task.setProgress(percent);
                                adapter2.refreshItem(task);
                            }

                        }
                    });

                }
            }
        }

        @Override
        public void onStopped() {
            // State 3 is set at once so onProgress stops posting updates; stopTask then sets it
            // again on the UI thread and zeroes progress and size.
            task.setState(3);
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        stopTask(task);
                    }
                });
            }
        }

        @Override
        public void onFailed() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The failed task's row is dropped from the list only; its database record
                        // is not touched here.
                        adapter2.getItems().remove(task);
                        adapter2.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public void onStarted() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The row shows state 0 as soon as the manager reports the start, before
                        // any progress arrives.
                        task.setState(0);
                        adapter2.refreshItem(task);
                    }
                });
            }
        }
    }

    /**
     * Unregisters the task callbacks and the database listener so neither calls into this fragment
     * afterwards, then hides any visible dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseTasks();
        ProviderFactory.getDownloadDbProvider().removeDownloadListener(this);
        dismissDialog();
    }

    /**
     * Any task list change just redraws the rows; the event's content is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadFailed(TaskListChangedEvent event){
        adapter2.notifyDataSetChanged();
    }

    /**
     * A rename or delete success elsewhere reloads the whole list from the database.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncEvent(Event event) {
        if (event.getEventId() == R.id.mobile_common_rename_file_success || event.getEventId() == R.id.mobile_common_file_delete_success) {
            loadDownloadTasks();
        }
    }

    /**
     * The first load starts only once the view exists, since its result is delivered to the list
     * through the inherited handler.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadDownloadTasks();
    }

}
