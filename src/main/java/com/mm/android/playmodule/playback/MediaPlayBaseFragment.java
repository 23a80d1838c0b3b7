/*
 * Base fragment for the live and playback screens. Subclasses supply the layout, title bar, video
 * view, cover adapter and play controller through abstract factory methods, which onCreate and
 * onCreateView call in a fixed order. Video view callbacks from OnPageListener and
 * PageEventListener are mostly empty; a few are forwarded to the ActivityPlaybackView-style hooks
 * that subclasses override. The fragment gates orientation requests on the full-screen, transition
 * and lock flags, and shows password dialogs only while attached. It holds a screen wake lock
 * between onResume and onPause, checks storage before recording or snapshots, and re-initialises
 * the SDK login when the player reports error "-2".
 */
package com.mm.android.playmodule.playback;


import com.mm.android.playmodule.R;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreno.lcsdk.LCSDK_Login;
import com.lorreno.videoview.EventID;
import com.lorreno.videoview.ItemViewProvider;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.LcSdkFacade;
import com.lorreno.videoview.OnPageListener;
import com.lorreno.videoview.PageChange;
import com.lorreno.videoview.PageEventListener;
import com.lorreno.videoview.PlaySource;
import com.lorreno.videoview.playcontrol.DeviceSource;
import com.mm.android.app.ProviderFactory;
import com.mm.android.app.session.AccountInfoProvider;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.FixedThreadPool;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.base.mvp.Presenter;
import com.mm.android.mobilecommon.common.PermissionRequester;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;
import com.mm.android.mobilecommon.eventbus.event.CameraCloseStateEvent;
import com.mm.android.mobilecommon.utils.BroadcastUtil;
import com.mm.android.mobilecommon.utils.DialogRegistry;
import com.mm.android.mobilecommon.utils.DialogUtils;
import com.mm.android.mobilecommon.utils.ErrorCodeUtils;
import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.StorageUtil;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.cover.CoverViewAdapter;
import com.mm.android.playmodule.cover.CoverViewHolder.CoverActionListener;
import com.mm.android.playmodule.dialog.PasswordDialog;
import com.mm.android.playmodule.handler.WeakActivityHandler;
import com.mm.android.playmodule.liveplaybackmix.c.Position;
import com.mm.android.playmodule.liveview.BasePresenter;
import com.mm.android.playmodule.playback2.ActivityPlaybackView;
import com.mm.android.playmodule.playback2.OrientationListener;
import com.mm.android.playmodule.playback2.PlaybackLifecycle;
import com.mm.android.playmodule.utils.PlayModuleUtils;
import com.mm.android.playmodule.utils.PlayTimeKeys;
import com.mm.android.playmodule.utils.SoundEffectPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * T types the presenter field; this class only reads presenter, releasing it in onDestroyView when
 * non-null, so a subclass has to assign it.
 */
public abstract class MediaPlayBaseFragment<T extends Presenter> extends BaseFragment implements OnPageListener, PageEventListener, MvpView, CommonTitle.OnTitleClickListener, CoverActionListener, ActivityPlaybackView {

    /**
     * Passed as the second constructor argument of OrientationListener in
     * enableOrientationListener.
     */
    public static final int ORIENTATION_DELAY = 3;
    /**
     * The window id that the no-argument dismissPasswordDialog() passes down.
     */
    public static final int INVALID_ID = -1;
    public static final int MODE_PLAYBACK = 0x08;
    public static final int MODE_LIVE = 0x01;
    public static final int MODE_RECORD = 0x09;
    public static final int MODE_REPLAY = 0x0a;
    /**
     * Tag for the wake lock that onResume creates.
     */
    private static final String WAKE_LOCK_TAG = "Acmecam.MediaPlayBaseFragment";

    /**
     * Sent delayed by showShadeDialog to close the loading dialog; the handler acts on it before
     * passing it to handleMessage2.
     */
    private static final int MSG_DISMISS_DIALOG = 0x101;

    /**
     * Acquired fresh in each onResume, then released and nulled in onPause, so it is null whenever
     * the fragment is paused.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Only one loading dialog is kept; showShadeDialog replaces it, and MSG_DISMISS_DIALOG or
     * onDestroy dismisses it.
     */
    private Dialog loadingDialog;
    /**
     * Assigned in onCreate, so getHandler returns null before then; onDestroy drops every pending
     * message and callback on it.
     */
    private Handler handler;
    protected LCVideoView videoView;
    /**
     * Read only by showShadeDialog to choose between the full-screen and no-title dialog styles;
     * isFullScreen does not consult it.
     */
    protected boolean fullScreen;
    /**
     * Created in onCreate with this fragment as its owner.
     */
    protected PermissionRequester baseHelper;

    private OrientationListener orientationListener;
    private View rootView;
    private CommonTitle titleBar;
    /**
     * Set first thing in onDestroyView, which makes isViewAlive false for the rest of the
     * teardown.
     */
    protected boolean viewDestroyed = false;
    /**
     * Guards videoView.uninit so that it runs at most once.
     */
    protected boolean videoViewReleased = false;
    /**
     * While true, requestOrientation ignores every request, so setLandscape, setPortrait and
     * orientation events have no effect.
     */
    private boolean orientationLocked = false;
    protected CoverViewAdapter playPresenter;
    private SoundEffectPlayer captureHelper;
    /**
     * Set by hideToolbar and cleared by endTransition; while set, enterFullScreen, exitFullScreen
     * and requestOrientation return early.
     */
    private boolean inTransition = false;
    protected T presenter;
    /**
     * Set to null in onDestroy, after which addListener does nothing.
     */
    private ArrayList<PlaybackLifecycle> listeners = new ArrayList<>();//添加监听

    /**
     * Appends the listener, then calls onPausePlayback on every non-null entry, so a listener
     * added earlier receives it again. A null listener is stored but skipped. onDestroy sends the
     * matching onResumePlayback to each entry.
     */
    private void addListener(PlaybackLifecycle listener) {
        if (listeners != null) {
            listeners.add(listener);
            for (PlaybackLifecycle item : listeners) {
                if (item != null) {
                    item.onPausePlayback();
                }
            }
        }
    }

    /**
     * Built by createPlayController in onCreate and registered through addListener.
     */
    private BasePresenter playController;

    protected CoverViewAdapter getPlayPresenter() {
        return playPresenter;
    }

    /**
     * Empty hook, reached through onPlayStopped.
     */
    @Override
    public void onPlayerStopped(int winId) {

    }

    @Override
    public void onPlayReady(int winID) {
        // a channel was added to the window: the page's stream is ready to start
        onStreamStarted(winID);
    }

    /**
     * This and the other empty callbacks below are no-op hooks; a subclass overrides only the
     * events it handles.
     */
    @Override
    public void onWindowTap(int winID, float arg1, float arg2) {

    }

    @Override
    public void onBytesReceived(int winID, int arg1) {

    }

    @Override
    public void onScreenSizeChanged(int winID, int arg1, int arg2) {

    }

    @Override
    public void onPageChangeStart(int winID, int arg1, int arg2, PageChange arg3) {

    }

    @Override
    public void onPlayTime(int winID, long arg1) {
        // Forwards to onPlayerTime, so subclasses override onPlayerTime rather than this callback.
        onPlayerTime(winID, arg1);
    }

    @Override
    public void onPlayProgress(int winID, long arg1, long arg2) {
        // Forwards the two values to onFileTime as start and end time.
        onFileTime(winID, arg1, arg2);
    }

    @Override
    public void onPlayError(int winID, String arg1, int arg2) {

    }

    @Override
    public void onKeyMismatch(int winID, boolean arg1) {

    }

    @Override
    public void onEvent(EventID arg1, int windowId, int status, Object arg2) {
        // Forwards to onPlayerEvent, whose base version handles the re-login error.
        onPlayerEvent(arg1, windowId, status, arg2);
    }

    @Override
    public void onPageSwitched(int previousPage, String currentPage) {

    }

    @Override
    public void onPageChangeEnd(int winID, int arg1, int arg2, PageChange arg3) {

    }

    @Override
    public void onSoundStateChanged(int winID, boolean arg1) {

    }

    @Override
    public void onPreparePlay(int winID) {

    }

    @Override
    public void onRecordStateChanged(int winID) {

    }

    @Override
    public void onWindowCountChanged(int windowCount) {

    }

    @Override
    public void onPlayUnsupported(int winID) {

    }

    @Override
    public void onFirstFrameShown(int winID) {

    }

    @Override
    public void onPlayDragged(int winID) {

    }

    @Override
    public void onPlayStopped(int winID) {
        // Forwards to the onPlayerStopped hook.
        onPlayerStopped(winID);
    }

    @Override
    public void onPlayPaused(int winID) {
        // Forwards to the onPlayerPaused hook.
        onPlayerPaused(winID);
    }

    @Override
    public void onCaptureFailed(int winID) {

    }

    @Override
    public void onPlayResumed(int winID) {
        // PLAYER_SOUND_CHANGED: the pages handle it as onPageDirectionChanged.
        onPageDirectionChanged(winID);
    }

    @Override
    public void onRecordFailed(int winID) {

    }

    @Override
    public void onPlayInterrupted(int winID) {

    }

    @Override
    public void onBufferSuccess(int winID) {

    }

    @Override
    public void onBufferBegin(int winID) {

    }

    @Override
    public void onPlayerReset(int winID) {

    }

    @Override
    public void onLoading(int winID) {
        // Forwards to the onPlayLoading hook.
        onPlayLoading(winID);
    }

    @Override
    public void onWindowClicked(int winID) {

    }

    @Override
    public void onPlayStateChanged(int winID) {

    }

    @Override
    public void onSnapSuccess(int winID) {

    }

    @Override
    public void onWindowReleased(int winID) {

    }

    /**
     * Cover button actions; the base class ignores them all.
     */
    @Override
    public void onPlayClick(int winId) {

    }

    @Override
    public void onLockClick(int winId) {

    }

    @Override
    public void onAuthClick(int winId) {

    }

    @Override
    public void onReplayClick(int winId) {

    }

    @Override
    public void onPreviewClick(int winId) {

    }

    @Override
    public void onTagClick(int winId, String tag) {

    }

    protected CommonTitle getTitleBar() {
        return titleBar;
    }

    @Override
    public void onPlayerPaused(int winId) {

    }

    public SoundEffectPlayer getCaptureHelper() {
        return captureHelper;
    }

    @Override
    public void onPlayerResumed(int winId) {

    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onStreamStarted(int winId) {

    }

    /**
     * Receives every message sent to handler, including MSG_DISMISS_DIALOG after the dialog has
     * already been dismissed.
     */
    protected abstract void handleMessage2(Message msg);

    /**
     * onCreateView calls the factory and setup methods in this order: inflateView, createTitleBar,
     * createVideoView, createPresenter, setupVideoView, setupViews.
     */
    protected abstract CommonTitle createTitleBar(View rootView);

    protected abstract LCVideoView createVideoView(View rootView);

    protected abstract View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * The returned adapter must not be null, because onDestroyView releases it without a check.
     */
    protected abstract CoverViewAdapter createPresenter(LCVideoView videoView);

    /**
     * Called from onCreate before any view exists; the result may be null, in which case
     * addListener stores it but skips it.
     */
    protected abstract BasePresenter createPlayController();

    protected abstract void setupVideoView(LCVideoView videoView);

    protected abstract void setupViews(View view);

    /**
     * Called by onNetWorkChangeEvent with the event info when the connection is lost.
     */
    protected abstract void onDeviceChanged(final String currentEntityToken);
    /**
     * Called by onNetWorkChangeEvent when the connection is back and the network is usable.
     */
    protected abstract void onNetworkConnected(String info, String networkType);
    /**
     * Runs in onCreate before the play controller is built and before any view exists, so it
     * cannot rely on videoView or rootView.
     */
    protected abstract void initData();

    @Override
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    protected void setLandscape() {
        // Acts only while the current configuration is portrait, and goes through
        // requestOrientation, so the lock, transition and video view checks still apply.
        if (isAdded() && getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            requestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 设置竖屏显示
     *
     */
    public void setPortrait() {
        // Mirror of setLandscape: acts only from landscape, under the same gates.
        if (isAdded() && getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public boolean isOrientationLocked() {
        return orientationLocked;
    }

    public void setOrientationLocked(boolean orientationLocked) {
        this.orientationLocked = orientationLocked;
    }

    /**
     * True whenever the fragment has an activity and is added. The password dialogs, orientation
     * requests and the network event all gate on it.
     */
    @Override
    public boolean isFullScreen() {
        if (getActivity() == null) {
            return false;
        }
        return isAdded();
    }

    @Override
    public void enterFullScreen() {
        // Starts sensor-driven orientation handling unless a transition is in progress.
        if (!isFullScreen() || isInTransition()) {
            return;
        }
        enableOrientationListener();
    }

    protected void requestOrientation(int activityInfo) {
        // Each gate returns silently: not attached, in transition, no video view yet, or
        // orientation locked. Only then is the activity asked to rotate.
        if (!isFullScreen() || isInTransition()) {
            return;
        }
        if (videoView == null) {
            return;
        }
        if (orientationLocked) {
            return;
        }
        // Any exception from setRequestedOrientation is caught and printed, so a failed rotation
        // never propagates to the caller.
        try {
            getActivity().setRequestedOrientation(activityInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void exitFullScreen() {
        // Stops the orientation listener, using the same gates as enterFullScreen.
        if (!isFullScreen() || isInTransition()) {
            return;
        }
        disableOrientationListener();
    }

    @Override
    public void setOrientation(int orientation) {
        toast(orientation);
    }

    @Override
    public void showToolbar() {
        // Dismisses every visible dialog fragment that the host registers as an observer. The cast
        // requires the host to be a BaseFragmentActivity. onDestroyView calls this method during
        // teardown.
        if (getActivity() != null) {
            List<BaseDialogFragment> dialogs = ((BaseFragmentActivity) getActivity()).getObservers();
            if (dialogs != null) {
                for (BaseDialogFragment fragment : dialogs) {
                    if (fragment.isVisible()) {
                        fragment.dismissAllowingStateLoss();
                    }
                }
            }
        }
    }

    private boolean isInTransition() {
        return inTransition;
    }

    /**
     * The listener is built once on the application context and reused until onDestroyView nulls
     * it. On a device that cannot detect orientation it is disabled instead.
     */
    private void enableOrientationListener() {
        if (orientationListener == null) {
            orientationListener = new OrientationListener(ProviderFactory.getAppProvider().getAppContext(), ORIENTATION_DELAY);
        }
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    private void disableOrientationListener() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    @Override
    public void hideToolbar() {
        // Opens a transition window; orientation changes and full-screen switches are ignored
        // until endTransition runs.
        inTransition = true;
    }

    @Override
    public void dismissPasswordDialog(int window) {
        // Delegates with sync set to false.
        dismissPasswordDialog(window, false);
    }

    void endTransition() {
        inTransition = false;
    }

    /**
     * EventBus subscriber on the default posting thread. The position value is handed straight to
     * requestOrientation, so it must be an ActivityInfo screen-orientation constant.
     */
    @Subscribe
    public void OnOrientationChangedEvent(Position position) {
        int requestOrientation = position.getPosition();
        requestOrientation(requestOrientation);
    }

    @Override
    public PasswordDialog findPasswordDialog() {
        return PlayModuleUtils.findEncryptDialog(getActivity());
    }

    @Override
    public boolean isPasswordDialogShowing() {
        // False whenever the fragment is detached, whatever the dialog state.
        return isFullScreen() && PlayModuleUtils.isEncryptDialogVisible(getActivity());

    }

    @Override
    public void dismissPasswordDialog() {
        dismissPasswordDialog(INVALID_ID, false);
    }

    /**
     * Codes 4 and 5 map to fixed device-not-found strings. Any other code, for example 7, is
     * passed to ErrorCodes.getErrorMessage(7, activity) and that text is toasted.
     */
    public void showErrorCode(int errorCode) {
        if (errorCode == 4) {
            toast(R.string.mobile_common_bec_device_not_found);
        } else if (errorCode == 5) {
            toast(R.string.mobile_common_bec_common_device_not_found);
        } else {
            toast(ErrorCodes.getErrorMessage(errorCode, getActivity()));
        }
    }

    @Override
    public void onWindowSelected(int winId) {

    }

    @Override
    public void onZooming(int winId, float scale, float scale1) {

    }

    @Override
    public void onWindowSwapped(int winId, int winId1) {

    }

    @Override
    public void onSlipping(int winId, int dx, int dy) {

    }

    @Override
    public void onPageChanging(int winId, int from, int to, PageChange pageChange) {

    }

    @Override
    public void onPlayerTime(int winId, long time) {

    }

    @Override
    public void onFileTime(int winId, long startTime, long endTime) {

    }

    @Override
    public void onPlayerResult(int winId, String code, int type) {

    }

    @Override
    public void onSoundChanged(int winId, boolean enabled) {

    }

    @Override
    public void onPlayerEvent(EventID event, int winId, int arg2, Object o) {
        // Acts only on PLAYER_ERROR_CALL_BACK with status 99, where the payload is cast to String.
        // Known codes are broadcast, "-2" triggers a re-login on the thread pool, and every other
        // code is ignored.
        if (event == EventID.PLAYER_ERROR_CALL_BACK && arg2 == 99) {
            if (ErrorCodeUtils.isKnownCode((String) o)) {
                BroadcastUtil.postMessage((String) o);
            } else if (TextUtils.equals((String) o, "-2")) {
                // 在后台线程重新初始化SDK登录信息
                FixedThreadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        // The server list is read on a pool thread, not the main thread.
                        List<ServerInfo> serverInfoList = ProviderFactory.getP2PProvider().getServerList();
                        String p2pIp = "";
                        String pssIp = "";
                        int p2pPort = 0;
                        int pssPort = 0;
                        // The p2p key keeps this initial value only when no "p2p" server is
                        // listed.
                        String p2pKey = "YOUR_P2P_KEY";
                        if (serverInfoList != null) {
                            // The loop overwrites on each match, so the last "p2p" and the last
                            // "pss" entries win. A null list leaves empty IPs and port 0.
                            for (ServerInfo serverInfo : serverInfoList) {
                                if (serverInfo.getType().equals("p2p")) {
                                    p2pIp = serverInfo.getIp();
                                    p2pPort = serverInfo.getPort();
                                    p2pKey = serverInfo.getP2pKey();
                                } else if (serverInfo.getType().equals("pss")) {
                                    pssIp = serverInfo.getIp();
                                    pssPort = serverInfo.getPort();
                                }
                            }
                        }
                        AccountInfoProvider userProvider = ProviderFactory.getUserProvider();
                        LcSdkFacade.LoginWrapper.setClientId(userProvider.getAccountPhone());
                        String tokenTemp = userProvider.getAccountToken();
                        // App type 0 passes the account email and false; every other type passes
                        // the decrypted token, the p2p key and true.
                        if (ProviderFactory.getAppProvider().getAppType() == 0) {
                            // A token such as "token/abc" loses its "token/" prefix, and the fixed
                            // path-style prefix is put in front of "abc".
                            if (tokenTemp.startsWith("token/")) {
                                tokenTemp = "Acmecam\\Base\\phone\\lcbaseapp\\" + tokenTemp.replace("token/", "");
                            }
                            LCSDK_Login.getInstance().init(p2pIp, p2pPort, pssIp, pssPort, tokenTemp, userProvider.getAccountEmail(), false);
                        } else {
                            String decryptToken = ProviderFactory.getServerConfigProvider().decryptToken(tokenTemp);
                            LCSDK_Login.getInstance().init(p2pIp, p2pPort, pssIp, pssPort, decryptToken, p2pKey, true);
                        }
                        // The REST wrapper always receives the raw account token, not the
                        // rewritten or decrypted one.
                        LcSdkFacade.RestApiWrapper.init(ProviderFactory.getAppProvider().getApiHost(), userProvider.getAccountToken(), userProvider.getAccountEmail());
                    }
                });
            }
        }
    }

    @Override
    public void onCommonTitleClick(int i) {
        // Only title element 0 is handled, and a rapid second click is dropped; the host activity
        // is finished.
        if (ViewUtils.isFastDoubleClick() || i != 0) {
            return;
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onPageChanged(int winId, int from, int to, PageChange pageChange) {

    }

    @Override
    public void updatePasswordDialog(int window, int prompt, boolean isDevicePwd) {
        // The prompt is a string resource id; showPasswordError passes the short password-error
        // text.
        PlayModuleUtils.updateEncryptDialog(getActivity(), window, prompt, isDevicePwd);
    }

    @Override
    public void onResolutionChanged(int winId, String s) {

    }

    @Override
    public void onTalkChanged(int winId, boolean b) {

    }

    @Override
    public void onWindowClick(int winId) {

    }

    @Override
    public void showPasswordError(int window, boolean isDevicePwd) {
        updatePasswordDialog(window, R.string.play_module_common_password_error_short, isDevicePwd);
    }

    @Override
    public void onWindowDoubleClick(int winId) {

    }

    @Override
    public void dismissPasswordDialog(int window, boolean sync) {
        // Does nothing while detached; otherwise the dialog for this window is dismissed,
        // synchronously when sync is true.
        if (isFullScreen()) {
            PlayModuleUtils.dismissVideoEncryptDialog(getActivity(), window, sync);
        }
    }

    @Override
    public void onWindowLongPress(int winId) {

    }

    @Override
    public void onSlipBegin(int winId) {

    }

    @Override
    public void onSlipEnd(int winId) {

    }

    @Override
    public void onZoomBegin(int winId) {

    }

    @Override
    public boolean onBackPressed() {
        // Returns false, leaving back-press handling to the host.
        return false;
    }

    @Override
    public void onZoomEnd(int winId) {

    }

    @Override
    public void onPlayBegin(int winId) {

    }

    @Override
    public void onPlayFinished(int winId) {

    }

    @Override
    public void onPlayLoading(int winId) {

    }

    @Override
    public void onRecordStarted(int winId) {

    }

    @Override
    public ItemViewProvider getPlaybackParams() {
        // The cover adapter doubles as the ItemViewProvider; it is null until onCreateView has
        // run.
        return getPlayPresenter();
    }

    /** MvpView and ActivityPlaybackView both answer isViewAlive(). */
    @Override
    public boolean isViewActive() {
        return isViewAlive();
    }

    @Override
    public void onRecordStopped(int winId) {

    }

    @Override
    public void onSnapshotTaken(int winId) {

    }

    @Override
    public void onPageDirectionChanged(int i) {

    }

    @Override
    public void onPageNameChanged(int i, String s) {

    }

    @Override
    public void onTalkStarted(int winId) {

    }

    @Override
    public void onTalkStopped(int winId) {

    }

    @Override
    public void onSoundOpened(int winId) {

    }

    @Override
    public void onSoundClosed(int winId) {

    }

    protected void setupTitle(CommonTitle title) {
        // Tolerates a null title bar; otherwise title clicks reach onCommonTitleClick.
        if (title != null) {
            title.setOnTitleClickListener(this);
        }
    }

    void startRecordingFor(String entityFileName) {
        // The app provider builds the path array, and startRecording then toggles recording on the
        // selected window.
        startRecording(ProviderFactory.getAppProvider().getRecordPaths(entityFileName));
    }

    /**
     * Snapshots the selected window into the file named for entityFileName, but only after the
     * storage check passes. The video view must already exist.
     */
    protected void snapshotToFile(String entityFileName) {
        if (isStorageReady()) {
            String filePath = ProviderFactory.getAppProvider().createSnapshotName(entityFileName);
            // The video view must already exist here, or this line throws before the snapshot is
            // taken.
            int windowId = videoView.getSelectedWinID();
            PlaySource source = new PlaySource(filePath);
            videoView.snapPic(windowId, source);
        }
    }

    @Override
    public void onWindowOpened(int winId) {

    }

    @Override
    public void onWindowClosed(int winId) {

    }

    @Override
    public void onWindowRemoved(int winId) {

    }

    @Override
    public void onWindowAdded(int winId) {

    }

    @Override
    public void showPasswordDialog(PasswordDialog.PasswordDialogListener passwordDialogListener, int window, boolean isDevicePwd, int prompt) {
        // Shown only while attached; the prompt is passed through to the dialog title.
        if (isFullScreen()) {
            PlayModuleUtils.showEncryptDialogWithTitle(getActivity(), passwordDialogListener, window, isDevicePwd, prompt);
        }
    }

    @Override
    public void showPasswordDialog(PasswordDialog.PasswordDialogListener passwordDialogListener, int window, boolean isDevicePwd) {
        // Uses prompt 0 as the default.
        showPasswordDialog(passwordDialogListener, window, isDevicePwd, 0);
    }

    @Override
    public void showMessage(String msg) {
        toast(msg);
    }

    public void showErrorMessage(String msg) {
        toast(msg);
    }

    /**
     * A toast with an icon above its text, as the live and playback screens show for talk,
     * record and capture results.
     */
    public void showToastWithIcon(String message, int iconResId) {
        // Skipped when there is no activity or the activity is finishing, so a late result never
        // creates a toast on a dying host.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getActivity());
        icon.setImageResource(iconResId);
        layout.addView(icon);
        TextView text = new TextView(getActivity());
        text.setText(message);
        layout.addView(text);
        // A custom-view toast centred on screen, with the icon stacked above the text.
        Toast toast = new Toast(getActivity());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Immersive mode hides the status bar over the player; false shows it again.
     */
    public void setImmersive(boolean immersive) {
        // Toggles the window's FLAG_FULLSCREEN flag; there is no effect without an activity.
        if (getActivity() == null) {
            return;
        }
        if (immersive) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Called when the screen opens and when the cellular data prompt is about to show: without a
     * network the user is told so; on a mobile network the screen returns to portrait so that the
     * prompt shows over the normal layout.
     */
    public void checkNetworkState() {
        if (getActivity() == null) {
            return;
        }
        // With no network, a toast is shown; on a non-Wi-Fi network, onDialogShown is called; on
        // Wi-Fi, nothing happens.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showToast(R.string.mobile_common_bec_common_network_unusual);
        } else if (!NetworkUtils.isWifiConnected(getActivity())) {
            onDialogShown();
        }
    }

    /**
     * A dialog is about to show over the player: the screen leaves landscape full screen first.
     * onDialogDismissed is its counterpart.
     */
    public void onDialogShown() {
        // Passes through requestOrientation, so a locked orientation or a transition keeps the
        // current layout.
        setPortrait();
    }

    public void logError(String message) {
        // Logged at info level, tagged with the concrete subclass's simple name.
        LogUtil.info(getClass().getSimpleName(), message);
    }

    @Override
    public void showProgress() {
        // Uses the common progress layout; hideProgress dismisses it.
        showProgressDialog(R.layout.mobile_common_progressdialog_layout);
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showToast(int msgId) {
        toast(msgId);
    }

    protected BasePresenter getPlayController() {
        return playController;
    }

    /**
     * 判断界面是否存活
     *
     * @return true 活着；false 死了
     */
    @Override
    public boolean isViewAlive() {
        // All three conditions must hold: teardown has not started, an activity is present, and
        // the fragment is added.
        return !viewDestroyed && getActivity() != null && isAdded();
    }

    @Override
    public void onDialogDismissed() {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public Context getHostContext() {
        return getActivity();
    }

    public LCVideoView getVideoView() {
        return videoView;
    }

    public View getContentView() {
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with removeTag in onDetach, keyed by the concrete class name.
        DialogRegistry.addTag(getClass().getName());
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so the handler exists before anything can post to it.
        // Every message, including MSG_DISMISS_DIALOG, is still forwarded to handleMessage2.
        handler = new WeakActivityHandler(getActivity()) {
            @Override
            public void onMessage(Message msg) {
                // MSG_DISMISS_DIALOG is the only message acted on here; the switch then falls
                // through to the subclass.
                switch (msg.what) {
                    case MSG_DISMISS_DIALOG:
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        break;
                }
                handleMessage2(msg);
            }
        };
        super.onCreate(savedInstanceState);
        baseHelper = new PermissionRequester(this);

        // initData runs after super.onCreate, once the permission helper exists.
        initData();

        playController = createPlayController();
        // Registering the controller pauses playback on every listener already in the list.
        addListener(playController);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: createPresenter takes the video view, so createVideoView must run
        // first, and setupVideoView and setupViews run once the presenter exists.
        View view = inflateView(inflater, container, savedInstanceState);
        rootView = view;
        titleBar = createTitleBar(view);
        setupTitle(titleBar);
        videoView = createVideoView(view);
        playPresenter = createPresenter(videoView);
        setupVideoView(videoView);
        setupViews(view);

        // The field outlives a destroyed view, so a sound player from an earlier onCreateView is
        // released before the new one is made.
        if (captureHelper != null) {
            captureHelper.release();
        }
        captureHelper = new SoundEffectPlayer(getActivity());
        // The capture sound is loaded under id 0.
        captureHelper.load(0, R.raw.play_capture);

        // Starts the screen with the status bar visible.
        setImmersive(false);

        return view;
    }

    @Override
    public void onDestroy() {
        // Every listener is told to resume playback, then the list is cleared and nulled so that
        // later addListener calls do nothing.
        if (listeners != null) {
            for (PlaybackLifecycle listener : listeners) {
                if (listener != null) {
                    listener.onResumePlayback();
                }
            }
            listeners.clear();
            listeners = null;
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        if (captureHelper != null) {
            captureHelper.release();
        }

        // Drops any pending MSG_DISMISS_DIALOG, so handleMessage2 is not called after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Set before anything is released, so callbacks arriving during teardown see the view as
        // dead.
        viewDestroyed = true;
        if (presenter != null) {
            presenter.release();
        }
        PlayTimeKeys.logPlayTime("fragment_on_destroy_view_begin_time");
        showToolbar();
        disableOrientationListener();
        // Nulled so that the next enableOrientationListener builds a new listener.
        orientationListener = null;
        if (videoView != null && !videoViewReleased) {
            videoView.uninit();
            videoViewReleased = true;
        }

        // No null check here, so createPresenter must not return null.
        playPresenter.release();
        super.onDestroyView();
        PlayTimeKeys.logPlayTime("fragment_on_destroy_view_end_time");
    }

    @Override
    public void onDetach() {
        DialogRegistry.removeTag(getClass().getName());
        super.onDetach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangeEvent(CameraCloseStateEvent event) {
        // Returns early only when the fragment is both detached and invisible; the handler runs on
        // the main thread.
        if (!isFullScreen() && !isVisible()) {
            return;
        }
        if (event.connected) {
            // A Wi-Fi connection dismisses the default dialog before the connection is handled.
            if (TextUtils.equals(event.networkType, "WIFI")) {
                DialogUtils.dismissDefaultDialog(getActivity());
            }
            // The subclass hears about the reconnection only if the app context also reports a
            // usable network.
            if (ViewUtils.isNetworkAvailable(ProviderFactory.getAppProvider().getAppContext())) {
                this.onNetworkConnected(event.info, event.networkType);
            }
        } else {
            this.onDeviceChanged(event.info);
        }
    }

    private boolean isStorageReady() {
        // Free space is checked before the mount state; the first failure shows a failure toast
        // and returns false. videoView must be non-null, because its resources supply the text.
        if (!StorageUtil.hasEnoughSpace()) {
            String errorMsg = videoView.getResources().getString(R.string.play_module_media_play_record_sdcard_full);
            showToastWithIcon(errorMsg, R.drawable.play_module_toast_failed_icon);
            return false;
        } else if (!StorageUtil.isMounted()) {
            String errorMsg = videoView.getResources().getString(R.string.play_module_media_play_record_no_sdcard);
            showToastWithIcon(errorMsg, R.drawable.play_module_toast_failed_icon);
            return false;
        } else {
            return true;
        }
    }

    protected void startRecording(String[] pathArray) {
        // Acts as a toggle on the selected window: a window that is recording is stopped, whatever
        // the storage state.
        int windowId = videoView.getSelectedWinID();
        if (!videoView.isRecording(windowId)) {
            if (isStorageReady()) {
                // pathArray needs at least two entries; the first is the record file and is also
                // stored as the window's record-path property.
                DeviceSource source = new DeviceSource(pathArray[0], pathArray[1], 1);
                videoView.startRecord(windowId, source);
                videoView.putStringProperty(windowId, "lc.player.property.PLAYER_RECORD_PATH", pathArray[0]);
            }
        } else {
            videoView.stopRecord(windowId);
        }
    }

    @Override
    public void onPause() {
        // Released before super.onPause so the screen can dim while paused.
        if (null != wakeLock) {
            wakeLock.release();
            wakeLock = null;
        }
        super.onPause();
        ProviderFactory.getStatisticsProvider().onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        if (getActivity() != null) {
            PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
            // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness, and ON_AFTER_RELEASE
            // restarts the user-activity timer when the lock is released.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, WAKE_LOCK_TAG);
            wakeLock.acquire();
        }
        super.onResume();
        ProviderFactory.getStatisticsProvider().onPageStart(getClass().getSimpleName());
    }

    protected String[] renameRecordFile(long recordStart, String tempFile) {
        // Whole seconds since recordStart, truncated: a start 65,400 ms ago gives 65.
        int recordTime = (int) ((System.currentTimeMillis() - recordStart) / 1000);
        LogUtil.debug("recordTime", "renameRecordFile: " + recordTime);

        String recordPath = ProviderFactory.getAppProvider().getRecordFilePath(tempFile, recordTime);
        // Every ".mp4" in the path becomes ".jpg", so the thumbnail sits beside the video under
        // the same name.
        String snapshotPath = recordPath.replace(".mp4", ".jpg");
        // With a null tempFile nothing is renamed, but both paths are still returned.
        if (tempFile != null) {
            // The thumbnail is renamed before the video, both from the temporary name to the final
            // one.
            FileUtils.renameFile(tempFile.replace(".mp4", ".jpg"), snapshotPath);
            FileUtils.renameFile(tempFile, recordPath);
        }

        return new String[]{recordPath, snapshotPath};
    }

    private void showShadeDialog(boolean isOpenAlpha, float alpha, int background, long delayTime) {
        // A detached fragment shows nothing and schedules no dismissal.
        if (!isAdded()) {
            return;
        }
        // A showing dialog is dismissed and replaced; one that is not showing is simply
        // overwritten.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (fullScreen) {
            loadingDialog = new Dialog(getActivity(), R.style.mobile_common_Dialog_Fullscreen);
        } else {
            loadingDialog = new Dialog(getActivity(), R.style.mobile_common_Dialog_No_Title);
        }
        int resourceId = R.layout.play_module_dialog_layout;
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(resourceId, null, false);
        if (isOpenAlpha) {
            // background is a colour resource id; it and the alpha apply only when isOpenAlpha is
            // true.
            view.setBackgroundColor(getResources().getColor(background));
            view.setAlpha(alpha);
        }
        loadingDialog.setContentView(view);
        if (loadingDialog.getWindow() != null) {
            loadingDialog.getWindow().setWindowAnimations(R.style.mobile_common_shade_alpha);
        }
        loadingDialog.show();
        // Closes the dialog after delayTime milliseconds through the MSG_DISMISS_DIALOG case in
        // the handler.
        handler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, delayTime);
    }

    /**
     * 显示简短的Dialog
     */
    protected void showBriefDialog() {
        // A plain shade with no tint, closed after 500 ms.
        showShadeDialog(false, 0, 0, 500);
    }

}
