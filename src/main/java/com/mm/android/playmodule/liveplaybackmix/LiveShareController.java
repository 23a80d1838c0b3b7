/*
 * Runs the live-share flow for the selected window of a multi-window video view. A share click
 * reads the window's channel and device data, sends encrypted devices to an encryption-setting
 * prompt, and otherwise asks the share provider for the channel's current public live share. If a
 * share with a page and a positive expiry exists, a menu offers to change its end time or close
 * it; if not, the user is asked to pick a validity period before one is created. Each provider
 * reply caches the returned token and expiry through saveLiveShareInfo and then calls
 * onSelectedWindowChanged, which sets the title button and the sharing tip for the selected
 * window. Dialogs are bracketed by onDialogShown and onDialogDismissed on the host view, and the
 * provider replies act only while isViewAttached holds, so after release nulls the references,
 * late replies change nothing.
 */
package com.mm.android.playmodule.liveplaybackmix;


import com.mm.android.playmodule.R;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.PopupWindow;

import com.lorreno.videoview.AbstractCoverViewAdapter;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.dialog.LoadingView;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.UniPublicLiveInfo;
import com.mm.android.mobilecommon.entity.device.DHChannelExtra;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;
import com.mm.android.mobilecommon.utils.PreferenceStore;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.app.ProviderFactory;
import com.mm.android.playmodule.cover.PlayWindowController;
import com.mm.android.playmodule.dialog.TimeSpanDialog;
import com.mm.android.playmodule.playback2.LiveVideoView;
import com.mm.android.playmodule.popupwindow.LCSharePopupWindow;
import com.mm.android.playmodule.utils.PlayModuleUtils;

import java.util.ArrayList;

public class LiveShareController {
    /**
     * The host view. It is null after release, which makes isViewAttached false and turns every
     * guarded step into a no-op.
     */
    private LiveVideoView view;
    /**
     * Only setLayoutResource and dismissLoading are called on it, through showProgressDialog and
     * hideProgressDialog. Each provider request sets it up before the call, and the matching reply
     * dismisses it.
     */
    private LoadingView loadingView;
    /**
     * Source of the selected window id, of the per-window "channelInfo" and "deviceInfo" data, and
     * of each window's play state.
     */
    private LCVideoView videoView;
    private CommonTitle titleBar;
    /**
     * Cast to PlayWindowController wherever the sharing tip is shown or hidden, so the adapter
     * passed in must be of that type.
     */
    private AbstractCoverViewAdapter player;
    /**
     * Receives message 8197 from refreshShareExpiry, with the window id in arg1. It also receives
     * message 8198 when a share lookup fails with error 3036, with the window id boxed in obj.
     */
    private Handler handler;

    /**
     * Only stores the references. Nothing is read until a public method runs, and release drops
     * them all again.
     */
    public LiveShareController(LiveVideoView view, LoadingView loadingView, LCVideoView videoView, CommonTitle titleBar, AbstractCoverViewAdapter player, Handler handler) {
        this.loadingView = loadingView;
        this.view = view;
        this.videoView = videoView;
        this.titleBar = titleBar;
        this.player = player;
        this.handler = handler;
    }

    /**
     * Writes the sharing label followed by the remaining share time into the window's tip, then
     * schedules one follow-up message.
     */
    private void refreshShareExpiry(int winId, UniChannelInfo channel) {
        if (isViewAttached()) {
            // The remaining time comes from the device cache that saveLiveShareInfo fills. With no
            // cached extra, the tip shows formatDuration(0).
            DHChannelExtra channelExtra = ProviderFactory.getDeviceCacheProvider().getChannelExtra(channel.getDeviceSnCode(), String.valueOf(channel.getIndex()));
            ((PlayWindowController)getPlayer()).showLiveShareTip(
                    winId, getStringById(
                            R.string.play_module_video_menu_live_sharing)
                            + PlayModuleUtils.formatDuration(channelExtra != null ? channelExtra.getLivePublicExpire() : 0));

            // Each call posts exactly one message 8197, delivered 60 * 1000 = 60 000 ms later with
            // winId in arg1. Any later refresh depends on that message being handled.
            if (handler != null) {
                handler.sendMessageDelayed(Message.obtain(handler, 8197, winId, 0), 60 * 1000);
            }
        }
    }

    /**
     * Builds a three-item bottom menu for an existing share: set end time, close share, and
     * cancel. Dismissing the menu by any route reports onDialogDismissed to the view through
     * resetShareState.
     */
    private void showLiveShareOptions(final int winId, final UniChannelInfo channelInfo, final UniDeviceInfo deviceInfo, final long expiredSeconds) {
        if (isViewAttached()) {
            ArrayList<CommonMenu4Lc> menuList = new ArrayList<CommonMenu4Lc>();

            // Each item carries its string id, text style, background and colour. The string id is
            // also what the click listener compares against.
            CommonMenu4Lc seeedShareLc1 = new CommonMenu4Lc();
            seeedShareLc1.setStringId(R.string.play_module_live_share_set_live_time_menu);
            seeedShareLc1.setTextAppearance(R.style.mobile_common_TextAppearance_17sp_lc_2c2c2c);
            seeedShareLc1.setDrawId(R.drawable.play_module_greyline_btn);
            seeedShareLc1.setColorId(R.color.play_module_dialog_text_color);
            menuList.add(seeedShareLc1);

            CommonMenu4Lc seeedShareLc3 = new CommonMenu4Lc();
            seeedShareLc3.setStringId(R.string.play_module_live_share_close_live_share_menu);
            seeedShareLc3.setTextAppearance(R.style.mobile_common_TextAppearance_17sp_lc_2c2c2c);
            seeedShareLc3.setDrawId(R.drawable.play_module_greyline_btn);
            seeedShareLc3.setColorId(R.color.play_module_dialog_text_color);
            menuList.add(seeedShareLc3);

            // The cancel item uses the bottom-line background and colour. It matches no branch in
            // the listener, so tapping it only dismisses the menu.
            CommonMenu4Lc seeedShareLc4 = new CommonMenu4Lc();
            seeedShareLc4.setStringId(R.string.common_cancel);
            seeedShareLc4.setTextAppearance(R.style.mobile_common_TextAppearance_17sp_lc_2c2c2c);
            seeedShareLc4.setDrawId(R.drawable.play_module_greyline_bottom_btn);
            seeedShareLc4.setColorId(R.color.play_module_dialog_bottom_text_color);
            menuList.add(seeedShareLc4);

            // Tells the view a dialog is about to show. The dismiss listener below pairs this with
            // resetShareState.
            dismissDialogs();
            BottomMenuDialog shareMenuDialog = new BottomMenuDialog();
            // The server expiry is the seconds the share has left: the title shows its end, now
            // plus those seconds.
            shareMenuDialog.setExtraView(R.layout.play_module_dialog_title_layout, TimeUtils.formatDateTime(System.currentTimeMillis() + expiredSeconds * 1000));
            // Branching is on the clicked item's string id, so any id changed on the items above
            // must be changed here as well.
            shareMenuDialog.setMenuClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(CommonMenu4Lc menu) {
                    if (menu.getStringId() == R.string.play_module_live_share_continue_share_menu) {
                        requestLiveShareContinue(winId, channelInfo, deviceInfo);
                    } else if (menu.getStringId() == R.string.play_module_live_share_set_live_time_menu) {
                        showEndTimeSettingDialog(winId, channelInfo, deviceInfo);
                    } else if (menu.getStringId() == R.string.play_module_live_share_close_live_share_menu) {
                        confirmCloseLiveShare(winId, channelInfo, deviceInfo);
                    }
                }
            });
            // The items reach the dialog only through its arguments under "BUTTON_KEY_LIST", which
            // are set before show.
            Bundle shareBundle = new Bundle();
            shareBundle.putParcelableArrayList("BUTTON_KEY_LIST", menuList);
            shareMenuDialog.setArguments(shareBundle);
            shareMenuDialog.show(getActivity().getSupportFragmentManager(), shareMenuDialog.getClass().getSimpleName());
            // Touching outside and pressing back both end in the dismiss listener, so the view
            // always hears onDialogDismissed.
            shareMenuDialog.setCanceledOnTouchOutside(true);
            shareMenuDialog.setCancelable(true);
            shareMenuDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    resetShareState();
                }
            });
        }
    }

    /**
     * Creates a share lasting expiredSeconds through setPublicLive. It is reached from the time
     * dialog opened by confirmSetValidPeriod. A null channel or device returns before the loading
     * view is set up.
     */
    private void requestPublicLive(final int winId, final UniChannelInfo channelInfo, final UniDeviceInfo deviceInfo, final TimeSpanDialog dialogFragment, final long expiredSeconds) {
        if (channelInfo == null || deviceInfo == null) {
            return;
        }

        showProgressDialog(R.layout.play_module_common_progressdialog_layout);
        ProviderFactory.getShareProvider().setPublicLive(channelInfo.getUuid(), channelInfo.getIndex(), expiredSeconds, new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {//处理设定情况
                if (isViewAttached()) {
                    hideProgressDialog();
                    // When what == 1, the reply object is read as UniPublicLiveInfo. Any other
                    // value is handled by the arg1 code below.
                    if (1 == msg.what) {
                        UniPublicLiveInfo liveShareSeedInfo = (UniPublicLiveInfo) msg.obj;

                        // A reply without a page shows a failure toast and caches nothing. With a
                        // page, the popup opens and the token and server expiry are cached. The
                        // popup gets the requested expiredSeconds, while the cache keeps
                        // getPublicExpire from the reply.
                        if ((liveShareSeedInfo != null) && (liveShareSeedInfo.getPage() != null)) {
                            showSharePopup(liveShareSeedInfo.getPage(), channelInfo.getBackgroudImgURL(), expiredSeconds);
                            saveLiveShareInfo(winId, channelInfo, liveShareSeedInfo.getToken(), liveShareSeedInfo.getPublicExpire());
                            onSelectedWindowChanged(winId, channelInfo, deviceInfo);
                        } else {
                            showToast(R.string.play_module_live_share_set_end_time_failed);
                        }
                        // On a what == 1 reply the time dialog is closed whether or not a page
                        // came back.
                        if (dialogFragment != null) {
                            dialogFragment.dismiss();
                        }
                    } else {
                        // When arg1 == 2, a generic failure toast is shown and the time dialog
                        // stays open. Any other code closes the dialog and shows the message that
                        // ErrorCodes maps it to.
                        if (2 == msg.arg1) {
                            showToast(R.string.mobile_common_share_result_failed);
                        } else{
                            if (dialogFragment != null) {
                                dialogFragment.dismiss();
                            }

                            showToast(ErrorCodes.getErrorMessageId(msg.arg1));
                        }
                    }
                }
            }
        });
    }

    /**
     * Caches share data per device serial and channel index, the index stored as a string. With a
     * token, expiry and token are saved together; with a null token, only saveLivePublicExpire is
     * called. Callers pass null and 0 to record that no share is active. A null channel saves
     * nothing.
     */
    private void saveLiveShareInfo(int winId, UniChannelInfo channelInfo, String token, long expiredSeconds) {
        if (channelInfo != null) {
            if (token != null) {
                ProviderFactory.getDeviceCacheProvider().saveLivePublicInfo(channelInfo.getDeviceSnCode(), String.valueOf(channelInfo.getIndex()), expiredSeconds, token);
            } else {
                ProviderFactory.getDeviceCacheProvider().saveLivePublicExpire(channelInfo.getDeviceSnCode(), String.valueOf(channelInfo.getIndex()), expiredSeconds);
            }
        }
    }

    /**
     * Asks the user to open the device's encryption settings instead of sharing. A null channel
     * shows nothing.
     */
    private void showEncryptionShareDialog(final UniChannelInfo channelInfo) {
        if (channelInfo == null) {
            return ;
        }

        if (isViewAttached()) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this.getActivity());
            builder.setMessage(R.string.play_module_dev_encryption_share_message);
            builder.setTitle(R.string.common_hint);
            builder.setPositiveButton(R.string.common_set, new CommonDialog.OnButtonClickListener() {
                @Override
                public void onClick(CommonDialog dialog, int which, boolean isCheck) {
                    // The bundle carries the device serial, the channel index as a string, and
                    // request code 0x201 for the encrypt-setting screen.
                    if (null != getActivity()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("device_id", channelInfo.getDeviceSnCode());
                        bundle.putString("channel_id", String.valueOf(channelInfo.getIndex()));
                        bundle.putInt("request_code", 0x201);
                        ProviderFactory.getAppProvider().goDeviceEncryptSetting(getActivity(), bundle);
                    }
                }
            });
            builder.setNegativeButton(R.string.common_cancel, null);
            CommonDialog dialog = builder.create();
            // Shown through view.getHostActivity directly, the same activity that getActivity
            // returns.
            dialog.show(view.getHostActivity().getSupportFragmentManager(), dialog.getClass().getName());

        }
    }

    /**
     * Shows the share sheet for shareUrl with the channel's cover image. Dismissing it reports
     * onDialogDismissed, balancing the dismissDialogs call at its start.
     */
    private void showSharePopup(String shareUrl, String coverUrl, long expiredSeconds) {
        if (isViewAttached()) {
            dismissDialogs();

            LCSharePopupWindow shareWindow = new LCSharePopupWindow(getActivity(), 0, shareUrl, coverUrl);
            shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    resetShareState();
                }
            });
            // A positive expiry is passed in milliseconds with the full title. For example, 7200
            // seconds becomes setEndTime(7 200 000). Zero or a negative value shows the subtitle
            // and sets no end time.
            if (expiredSeconds > 0) {
                shareWindow.setEndTime(expiredSeconds * 1000);
                shareWindow.setTitleType(LCSharePopupWindow.SHARE_WEIXIN_TYPE.FULL_TITLE);
                shareWindow.showAtBottom(getContentView());
            } else {
                shareWindow.setTitleType(LCSharePopupWindow.SHARE_WEIXIN_TYPE.SUB_TITLE);
                shareWindow.showAtBottom(getContentView());
            }
        }
    }

    /**
     *@desc 判断设备是否加密
     *
     * @return boolean 是否加密
     */
    private boolean isEncrypted(UniDeviceInfo deviceInfo) {
        // A null device counts as not encrypted. onShareClick then calls requestLiveShare, which
        // returns at its own null check.
        return deviceInfo != null && deviceInfo.getEncryptState();
    }

    /**
     * Toasts go through the host view and are dropped once release has nulled it.
     */
    private void showToast(int resId) {
        if (view != null) {
            view.showToastRes(resId);
        }
    }

    /**
     * First step after a share click. It reads the channel's public share and chooses between the
     * options menu for an active share and the validity-period prompt for a new one. Either way,
     * the window state is refreshed afterwards.
     */
    private void requestLiveShare(final int winId, final UniChannelInfo channelInfo, final UniDeviceInfo deviceInfo) {
        if (channelInfo == null || deviceInfo == null) {
            return;
        }

        showProgressDialog(R.layout.play_module_common_progressdialog_layout);
        ProviderFactory.getShareProvider().getPublicLive(channelInfo.getUuid(), channelInfo.getIndex(), new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // The loading view is dismissed before the attached check, so it goes away even if
                // the view became inactive while the request ran.
                hideProgressDialog();
                if (isViewAttached()) {
                    if (1 == msg.what) {
                        UniPublicLiveInfo liveShareSeedInfo = (UniPublicLiveInfo) msg.obj;

                        // A share counts as active only with a non-empty page and a positive
                        // expiry. For example, page "" or expiry 0 clears the cache and leads to
                        // confirmSetValidPeriod.
                        if ((liveShareSeedInfo != null) && (liveShareSeedInfo.getPage() != null)&& (!liveShareSeedInfo.getPage().equals(""))&& (liveShareSeedInfo.getPublicExpire() > 0)) {
                            saveLiveShareInfo(winId, channelInfo, liveShareSeedInfo.getToken(), liveShareSeedInfo.getPublicExpire());
                            showLiveShareOptions(winId, channelInfo, deviceInfo, liveShareSeedInfo.getPublicExpire());
                        } else {
                            saveLiveShareInfo(winId, channelInfo, null, 0L);
                            confirmSetValidPeriod(winId, channelInfo, deviceInfo);
                        }
                        onSelectedWindowChanged(winId, channelInfo, deviceInfo);
                    } else {
                        // error 3036 is passed on to the handler
                        if(msg.arg1 == 3036){
                            if(handler != null){
                                // obtainMessage(what, obj) boxes winId into obj, not into arg1 as
                                // message 8197 does.
                                Message msg1 = handler.obtainMessage(8198, winId);
                                msg1.sendToTarget();
                            }
                        }
                        else {
                            // Any other failure code is turned into a message id by ErrorCodes.
                            showToast(ErrorCodes.getErrorMessageId(msg.arg1));
                        }
                    }
                }
            }
        });
    }

    /**
     * Changes the end time of an existing share through modifyPublicLive. It is reached from
     * showEndTimeSettingDialog.
     */
    private void requestLiveShareWithToken(final int winId, final UniChannelInfo channelInfo, final UniDeviceInfo deviceInfo, final TimeSpanDialog dialogFragment, final long expiredSeconds) {
        if (channelInfo == null || deviceInfo == null) {
            return;
        }

        showProgressDialog(R.layout.play_module_common_progressdialog_layout);
        DHChannelExtra channelExtra = ProviderFactory.getDeviceCacheProvider().getChannelExtra(channelInfo.getDeviceSnCode(), String.valueOf(channelInfo.getIndex()));
        // The token comes from the device cache. When no channel extra is cached, an empty token
        // is sent.
        ProviderFactory.getShareProvider().modifyPublicLive(channelInfo.getUuid(), (channelExtra != null)?channelExtra.getLiveToken():"", channelInfo.getIndex(), expiredSeconds, new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {//处理设定情况
                if (isViewAttached()) {
                    hideProgressDialog();
                    if (1 == msg.what) {
                        UniPublicLiveInfo liveShareSeedInfo = (UniPublicLiveInfo) msg.obj;

                        // A reply with a page opens the share popup with the requested duration
                        // and caches the server's token and expiry. Without a page, the cache is
                        // cleared and an invalid-URL toast is shown.
                        if ((liveShareSeedInfo != null) && (liveShareSeedInfo.getPage() != null)) {
                            showSharePopup(liveShareSeedInfo.getPage(), channelInfo.getBackgroudImgURL(), expiredSeconds);
                            saveLiveShareInfo(winId, channelInfo, liveShareSeedInfo.getToken(), liveShareSeedInfo.getPublicExpire());
                        } else {
                            saveLiveShareInfo(winId, channelInfo, null, 0L);
                            showToast(R.string.play_module_live_share_url_invalid);
                        }
                        // The window is refreshed only after the cache write, so the tip reads the
                        // new expiry.
                        onSelectedWindowChanged(winId, channelInfo, deviceInfo);
                        if (dialogFragment != null) {
                            dialogFragment.dismiss();
                        }
                    } else {
                        // Error 3015 also clears the cached share and refreshes the window. It
                        // then falls through to the mapped-error toast below, which closes the
                        // dialog.
                        if (3015 == msg.arg1) {
                            saveLiveShareInfo(winId, channelInfo, null, 0L);
                            onSelectedWindowChanged(winId, channelInfo, deviceInfo);
                        }
                        // When arg1 == 2, a generic failure toast is shown and the time dialog
                        // stays open. Any other code closes it.
                        if (2 == msg.arg1) {
                            showToast(R.string.mobile_common_share_result_failed);
                        } else {
                            showToast(ErrorCodes.getErrorMessageId(msg.arg1));
                            if (dialogFragment != null) {
                                dialogFragment.dismiss();
                            }
                        }
                    }
                }
            }
        });
    }

    private CommonTitle getTitleBar() {
        return titleBar;
    }

    /**
     * Only sets the layout resource on the loading view; this call is all that showing the
     * progress dialog does here.
     */
    private void showProgressDialog(int dialogSrc) {
        if (loadingView != null) {
            loadingView.setLayoutResource(dialogSrc);
        }
    }

    /**
     * Runs when no active share exists. Unless the never-remind flag is set, it explains that a
     * validity period is needed first and offers a never-remind checkbox. With the flag set, it
     * goes straight to the time dialog without calling dismissDialogs.
     */
    private void confirmSetValidPeriod(final int winId, final UniChannelInfo channelInfo, final UniDeviceInfo deviceInfo) {
        if (isViewAttached()) {
            final PreferenceStore preferenceStore = PreferenceStore.getInstance(getActivity());
            boolean isRemind = preferenceStore.getBoolean("media_play_is_never_remind_live_share_deadline", false);
            if (!isRemind) {
                dismissDialogs();

                CommonDialog dialog = new CommonDialog.Builder(getActivity())
                        .setTitle(R.string.common_hint)
                        .setMessage(R.string.play_module_live_share_set_valid_period_first)
                        .setCheckBoxEnable(true)
                        .setCheckBoxText(R.string.play_module_live_share_share_never_remind)
                        .setNegativeButton(R.string.common_cancel, new CommonDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(CommonDialog dialog, int which, boolean ischecked) {
                                // Cancel calls onDialogDismissed on the view directly, without the
                                // isViewAttached check that resetShareState applies.
                                view.onDialogDismissed();
                            }
                        })
                        .setPositiveButton(R.string.common_confirm, new CommonDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(CommonDialog dialog, int which, boolean ischecked) {
                                // State is reset before the time dialog opens. The flag is written
                                // only on confirm, so ticking the box and then cancelling keeps
                                // the reminder.
                                resetShareState();
                                showEndTimeDialog(winId, channelInfo, deviceInfo);
                                if (ischecked) {
                                    preferenceStore.putBoolean("media_play_is_never_remind_live_share_deadline", true);
                                }
                            }
                        })
                        .create();
                // The never-remind preference is read through getBoolean and written through
                // putBoolean, both with the same key.
                dialog.show(getActivity().getSupportFragmentManager(), "mForegroundDialog");
            } else {
                showEndTimeDialog(winId, channelInfo, deviceInfo);
            }
        }
    }

    private AbstractCoverViewAdapter getPlayer() {
        return player;
    }

    /**
     * Strings are resolved through the app provider's context rather than the host activity.
     */
    private String getStringById(int stringId) {
        return ProviderFactory.getAppProvider().getAppContext().getString(stringId);
    }

    /**
     * Time picker for a new share. A positive duration calls requestPublicLive and hands over this
     * dialog so the reply can close it; zero leaves the dialog open with no request. Unlike
     * showEndTimeSettingDialog, it sets no dismiss listener.
     */
    private void showEndTimeDialog(final int winId, final UniChannelInfo channelInfo, final UniDeviceInfo deviceInfo) {
        if (isViewAttached()) {
            TimeSpanDialog dialog = new TimeSpanDialog();
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long duration = dialog.getDurationSeconds();
                    if (duration > 0) {
                        requestPublicLive(winId, channelInfo, deviceInfo,dialog,duration);
                    }
                }
            });
            dialog.setArguments(new Bundle());
            // Uses the same fragment tag as showEndTimeSettingDialog.
            dialog.show(getActivity().getSupportFragmentManager(), "EndTimeSettingNoDaysDialog");
        }
    }

    /**
     * Closes a share by calling setPublicLive with an expiry of 0, after the user confirms. A null
     * channel or device returns before any dialog is shown.
     */
    private void confirmCloseLiveShare(final int winId, final UniChannelInfo channelInfo, final UniDeviceInfo deviceInfo) {
        if (channelInfo == null || deviceInfo == null) {
            return;
        }

        if (isViewAttached()) {
            dismissDialogs();

            CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
            builder.setTitle(R.string.common_hint);
            builder.setMessage(R.string.play_module_live_close_seed_share_msg);
            builder.setNegativeButton(R.string.common_cancel, new CommonDialog.OnButtonClickListener() {
                @Override
                public void onClick(CommonDialog dialog, int which, boolean ischecked) {
                    if (isViewAttached()) {
                        resetShareState();
                    }
                }
            });
            builder.setPositiveButton(R.string.common_confirm, new CommonDialog.OnButtonClickListener() {
                @Override
                public void onClick(CommonDialog dialog, int which, boolean ischecked) {
                    // The view hears the dismissal before the loading view is set up and the
                    // request is sent.
                    if (isViewAttached()) {
                        resetShareState();
                        showProgressDialog(R.layout.play_module_common_progressdialog_layout);
                        ProviderFactory.getShareProvider().setPublicLive(channelInfo.getUuid(), channelInfo.getIndex(), 0, new BaseHandler() {
                            @Override
                            public void handleBusiness(Message msg) {
                                if (isViewAttached()) {
                                    hideProgressDialog();
                                    if (1 == msg.what) {
                                        UniPublicLiveInfo liveShareSeedInfo = (UniPublicLiveInfo) msg.obj;
                                        if (liveShareSeedInfo != null) {
                                            // The cached expiry is forced to 0 whatever the reply
                                            // says. The token comes from the reply; if it is null,
                                            // only the expiry is saved.
                                            saveLiveShareInfo(winId, channelInfo, liveShareSeedInfo.getToken(), 0L);
                                            onSelectedWindowChanged(winId, channelInfo, deviceInfo);
                                        } else {
                                            // A what == 1 reply with no object is treated as a
                                            // failed close, and the cache is left as it was.
                                            showToast(R.string.play_module_live_share_close_live_failed);
                                        }
                                    } else {
                                        showToast(ErrorCodes.getErrorMessageId(msg.arg1));
                                    }
                                }
                            }
                        });
                    }
                }
            });
            builder.create().show(getActivity().getSupportFragmentManager(), "LCAlertDialog");
        }
    }

    /**
     * False after release or whenever the view reports itself inactive.
     */
    private boolean isViewAttached() {
        return view == null ? false : view.isViewActive();
    }

    /**
     * Returns null after release. showSharePopup anchors the popup at the bottom of this view.
     */
    private View getContentView() {
        return view == null ? null : view.getContentView();
    }

    /**
     * Time picker for changing an existing share. A positive duration calls
     * requestLiveShareWithToken; zero does nothing. Any dismissal reports onDialogDismissed
     * through resetShareState.
     */
    private void showEndTimeSettingDialog(final int winId, final UniChannelInfo channelInfo, final UniDeviceInfo deviceInfo) {
        if (isViewAttached()) {
            dismissDialogs();
            TimeSpanDialog dialog = new TimeSpanDialog();
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long duration = dialog.getDurationSeconds();
                    if (duration > 0) {
                        requestLiveShareWithToken(winId, channelInfo, deviceInfo,dialog,duration);
                    }
                }
            });
            dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    resetShareState();
                }
            });
            dialog.setArguments(new Bundle());
            dialog.show(getActivity().getSupportFragmentManager(), "EndTimeSettingNoDaysDialog");
        }
    }

    /**
     * Only notifies the view through onDialogShown; it closes nothing itself. resetShareState is
     * its counterpart.
     */
    private void dismissDialogs() {
        if (isViewAttached()) {
            view.onDialogShown();
        }
    }

    /**
     * Re-reads the share and opens the popup with the server's expiry and cover image. Unlike
     * requestLiveShare, it does not require a positive expiry, so an expiry of 0 opens the popup
     * in subtitle mode. It is reached from the continue-share menu branch.
     */
    private void requestLiveShareContinue(final int winId, final UniChannelInfo channelInfo, final UniDeviceInfo deviceInfo) {
        if (channelInfo == null || deviceInfo == null) {
            return;
        }

        showProgressDialog(R.layout.play_module_common_progressdialog_layout);
        ProviderFactory.getShareProvider().getPublicLive(channelInfo.getUuid(), channelInfo.getIndex(), new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                hideProgressDialog();
                if (isViewAttached()) {
                    if (1 == msg.what) {
                        UniPublicLiveInfo liveShareSeedInfo = (UniPublicLiveInfo) msg.obj;

                        // A null or empty page gives an invalid-URL toast and clears the cache.
                        // The window is refreshed in both cases.
                        if ((liveShareSeedInfo != null) && (liveShareSeedInfo.getPage() != null)&& (!liveShareSeedInfo.getPage().equals(""))) {
                            showSharePopup(liveShareSeedInfo.getPage(), channelInfo.getBackgroudImgURL(), liveShareSeedInfo.getPublicExpire());
                            saveLiveShareInfo(winId,channelInfo, liveShareSeedInfo.getToken(), liveShareSeedInfo.getPublicExpire());
                        }
                        else {
                            showToast(R.string.play_module_live_share_url_invalid);
                            saveLiveShareInfo(winId, channelInfo, null, 0L);
                        }
                        onSelectedWindowChanged(winId, channelInfo, deviceInfo);
                    } else {
                        // error 3036 is passed on to the handler
                        if(msg.arg1==3036){
                            if(handler!=null){
                                Message msg1 = handler.obtainMessage(8198, winId);
                                msg1.sendToTarget();
                            }
                        }
                        else {
                            showToast(ErrorCodes.getErrorMessageId(msg.arg1));
                        }
                    }
                }
            }
        });
    }

    /**
     * Reports onDialogDismissed only while attached, so it is safe to call from dismiss listeners
     * that fire after release.
     */
    private void resetShareState() {
        if (isViewAttached()) {
            view.onDialogDismissed();
        }
    }

    /**
     * Returns null after release. Callers that show dialogs check isViewAttached first.
     */
    private FragmentActivity getActivity() {
        return view == null ? null : view.getHostActivity();
    }

    private void hideProgressDialog() {
        if (loadingView != null) {
            loadingView.dismissLoading();
        }
    }

    /**
     * Entry point for the share button. It logs a statistics event, then reads the selected
     * window's data under the keys "channelInfo" and "deviceInfo". videoView is used without a
     * null check, so this must not run after release.
     */
    public void onShareClick() {
        ProviderFactory.getStatisticsProvider().onEvent("E04_realPlay_liveShare", "E04_realPlay_liveShare");

        int winId = videoView.getSelectedWinID();
        UniChannelInfo channelInfo = (UniChannelInfo)videoView.getWindowData(winId, "channelInfo");
        UniDeviceInfo deviceInfo = (UniDeviceInfo)videoView.getWindowData(winId, "deviceInfo");

        if (isEncrypted(deviceInfo)) {
            showEncryptionShareDialog(channelInfo);
        } else {
            requestLiveShare(winId, channelInfo, deviceInfo);
        }
    }

    /**
     * Quiet refresh for a window that has started playing. It runs only when hasLivePublicShare is
     * true and device data exists, and it uses no loading view, no toasts, and no handling of
     * failed replies.
     */
    public void onShareWindowPlaying(final int winId) {
        final UniChannelInfo channelInfo = (UniChannelInfo)videoView.getWindowData(winId, "channelInfo");
        final UniDeviceInfo deviceInfo = (UniDeviceInfo)videoView.getWindowData(winId, "deviceInfo");

        if (com.mm.android.playmodule.utils.PlayModuleUtils.hasLivePublicShare(channelInfo) && deviceInfo != null) {
            ProviderFactory.getShareProvider().getPublicLive(channelInfo.getUuid(), channelInfo.getIndex(), new BaseHandler() {
                @Override
                public void handleBusiness(Message msg) {
                    if (isViewAttached()) {
                        if (1 == msg.what) {
                            UniPublicLiveInfo liveShareSeedInfo = (UniPublicLiveInfo) msg.obj;
                            // An empty or missing page clears the cached share; otherwise the
                            // server's token and expiry are stored.
                            if ((liveShareSeedInfo != null) && (liveShareSeedInfo.getPage() != null)&& (!liveShareSeedInfo.getPage().equals(""))) {
                                saveLiveShareInfo(winId, channelInfo, liveShareSeedInfo.getToken(), liveShareSeedInfo.getPublicExpire());
                            } else {
                                saveLiveShareInfo(winId, channelInfo, null, 0L);
                            }
                            // The play state is read when the reply arrives, not when the request
                            // was made. A window that has stopped in between only has its tip
                            // hidden.
                            if (videoView.getPlayState(winId) == PlayState.PLAYING) {
                                onSelectedWindowChanged(winId, channelInfo, deviceInfo);
                            }else {
                                if(getPlayer()!=null) {
                                    ((PlayWindowController) getPlayer()).hideLiveShareTip(winId);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Sets the title button and sharing tip for a window, but only when it is the selected one.
     * Replies for other windows update the cache alone. Null channel, device, or videoView returns
     * early.
     */
    public void onSelectedWindowChanged(int winId, UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        if (channelInfo == null || deviceInfo == null) {
            return;
        }

        if (videoView == null){
            return;
        }

        if (winId == videoView.getSelectedWinID()) {
            // When hasSharePermission is true, the tip is hidden and title item 3 is disabled.
            if (com.mm.android.playmodule.utils.PlayModuleUtils.hasSharePermission(deviceInfo, channelInfo)) {
                ((PlayWindowController)getPlayer()).hideLiveShareTip(winId);
                getTitleBar().setTitleEnabled(false, 3);
            } else {
                // Otherwise title item 3 is enabled. A channel with a public share gets the expiry
                // tip and its one-minute message; one without has its tip hidden.
                if (com.mm.android.playmodule.utils.PlayModuleUtils.hasLivePublicShare(channelInfo)) {
                    getTitleBar().setTitleEnabled(true, 3);
                    refreshShareExpiry(winId, channelInfo);
                } else {
                    getTitleBar().setTitleEnabled(true, 3);
                    ((PlayWindowController)getPlayer()).hideLiveShareTip(winId);
                }
            }
        }
    }

    /**
     * Nulls all six references. Afterwards isViewAttached is false, so pending provider replies
     * stop at their guard, and onSelectedWindowChanged returns at its videoView check.
     */
    public void release() {
        if(view!=null){
            view = null;
        }
        if(loadingView!=null){
            loadingView = null;
        }
        if(videoView!=null){
            videoView = null;
        }
        if(titleBar!=null){
            titleBar = null;
        }
        if(player!=null){
            player = null;
        }
        if(handler!=null){
            handler = null;
        }
    }
}
