/*
 * Gathers static helpers for the play screens: fragment lookups by tag, Handler timeouts posted
 * through ThreadUtils with the fixed MSG_ codes, a single PasswordDialog kept under one fragment
 * tag, a network check that reports to a PlaybackListener, device and channel tests, and small
 * PreferenceStore and formatting helpers. The encrypt dialog methods share state only through that
 * tag: showEncryptDialogWithTitle adds the dialog, and the update, dismiss and visibility methods
 * find it again by the same tag, so they do nothing until it is shown. Stored values use keys
 * built as a prefix plus an account, user, device or channel id.
 */
package com.mm.android.playmodule.utils;


import com.mm.android.playmodule.R;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.lorreno.videoview.Direction;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.playcontrol.SecureInfo;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.dialog.CellularDataDialogFragment;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHChannelExtra;
import com.mm.android.mobilecommon.utils.DialogUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.PreferenceStore;
import com.mm.android.mobilecommon.utils.ThreadUtils;
import com.mm.android.playmodule.dialog.PasswordDialog;
import com.mm.android.playmodule.playback2.PlaybackListener;

import java.util.Calendar;

public class PlayModuleUtils {

    /**
     * Message what codes passed to ThreadUtils by the schedule methods; the handler given to them
     * receives these values as msg.what.
     */
    public static final int MSG_TIMEOUT_SHORT = 8192;
    public static final int MSG_TIMEOUT_LONG = 8193;
    public static final int MSG_TIMEOUT_MEDIUM = 8194;
    public static final int MSG_REFRESH = 8197;
    public static final int MSG_RETRY = 8198;

    /**
     * Private; posted only through postImmediateMessage.
     */
    private static final int MSG_POST_IMMEDIATE = 8196;

    /**
     * Request codes start at 12289, apart from the 8192-based message codes.
     */
    public static final int REQUEST_ENCRYPT_DIALOG = 12289;

    public static final int REQUEST_PASSWORD_SET = 12290;
    public static final int REQUEST_PASSWORD_CHANGE = 12291;
    public static final int REQUEST_VIDEO_SETTING = 12292;
    public static final String ACTION_CAMERA_OPEN_NOTIFY = "RECEIVE_CAMERA_OPEN_NOTIFY";
    /**
     * Fragment tag under which the one password dialog is added and found again; every encrypt
     * dialog method depends on it.
     */
    private static final String ENCRYPT_DIALOG_TAG = "VIDEO_ENCRYPT_DIALOG";

    /**
     * Returns null for a null activity, no fragment under the tag, a fragment that is not visible,
     * or one that is not a BaseFragment, since the failed cast is caught.
     */
    public static BaseFragment findVisibleFragment(FragmentActivity activity, String tag) {
        if (activity == null) {
            return null;
        }

        try {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null && fragment.isVisible()) {
                return (BaseFragment) fragment;
            }
        } catch (ClassCastException e) {
        }

        return null;
    }

    /**
     * Same lookup without the cast, so a visible fragment of any type counts.
     */
    public static boolean isFragmentVisible(FragmentActivity activity, String tag) {
        if (activity == null) {
            return false;
        }

        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible();
    }

    /**
     * Resets both the short and the medium timeout with the same 4000 ms delay and the same flag.
     */
    public static void scheduleAutoHide(Handler handler, boolean scheduleTimeOut) {
        ThreadUtils.resetDelayedMessage(handler, MSG_TIMEOUT_SHORT, 4000L, scheduleTimeOut);

        scheduleSecondaryTimeout(handler, scheduleTimeOut);
    }

    public static void scheduleSecondaryTimeout(Handler handler, boolean scheduleTimeOut) {
        ThreadUtils.resetDelayedMessage(handler, MSG_TIMEOUT_MEDIUM, 4000L, scheduleTimeOut);
    }

    /**
     * Always scheduled, with 6000 ms, unlike the other two timeouts.
     */
    public static void scheduleLongTimeout(Handler handler) {
        ThreadUtils.resetDelayedMessage(handler, MSG_TIMEOUT_LONG, 6000L, true);
    }

    public static void startAutoHide(Handler handler) {
        scheduleAutoHide(handler, true);
    }

    /**
     * The cast is not caught here, so a fragment of another type under ENCRYPT_DIALOG_TAG throws
     * ClassCastException.
     */
    public static PasswordDialog findEncryptDialog(FragmentActivity activity) {
        if (activity == null) {
            return null;
        }

        return (PasswordDialog) activity.getSupportFragmentManager().findFragmentByTag(ENCRYPT_DIALOG_TAG);
    }

    public static void postDelayedMessage(Handler handler, int what) {
        // Fixed 1000 ms delay for whatever code the caller passes.
        ThreadUtils.resetDelayedMessage(handler, what, 1000, true);
    }

    public static void postImmediateMessage(Handler handler, boolean accurate) {
        // Always sends MSG_POST_IMMEDIATE; accurate is forwarded as the flag.
        ThreadUtils.sendMessageWithFlag(handler, MSG_POST_IMMEDIATE, 0, accurate);
    }

    public static boolean isEncryptDialogVisible(FragmentActivity activity) {
        boolean isVisible = false;

        if (activity != null) {
            PasswordDialog dialog = findEncryptDialog(activity);
            if (dialog != null) {
                isVisible = dialog.isVisible();
            }
        }

        return isVisible;
    }

    public static void dismissAnyEncryptDialog(FragmentActivity activity) {
        // -1 matches a dialog of any channel.
        dismissVideoEncryptDialog(activity, -1, false);
    }

    public static void dismissEncryptDialog(FragmentActivity activity, int channelID) {
        dismissVideoEncryptDialog(activity, channelID, false);
    }

    public static void dismissVideoEncryptDialog(FragmentActivity activity, int channelId, boolean sync) {
        if (activity == null) {
            return;
        }

        PasswordDialog dialog = findEncryptDialog(activity);
        // Acts only on a visible dialog whose channel matches, or any channel when channelId is
        // -1; e.g. a dialog for channel 2 is dismissed by 2 or -1 but not by 3.
        if (dialog != null && dialog.isVisible() && (channelId == dialog.getChannel() || channelId == -1)) {
            try {
                // With sync the dialog is told through notifyDismiss before it is removed.
                if (sync) {
                    dialog.notifyDismiss();
                }
                // dismissAllowingStateLoss lets this run after the activity state was saved; an
                // IllegalStateException from either call is dropped.
                dialog.dismissAllowingStateLoss();

            } catch (IllegalStateException e) {
            }

        }
    }

    /**
     * Told when a password arrives for a screen that holds no record to apply it to.
     */
    public static void showRecordInfoError(FragmentActivity activity) {
        // Nothing is shown for a null activity.
        if (activity != null) {
            Toast.makeText(activity, R.string.play_module_record_info_error, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showEncryptDialogError(FragmentActivity activity, int channel, boolean isDevicePwd) {
        // Goes through updateEncryptDialog, so the error appears only on a visible dialog for the
        // same channel.
        int prompt = R.string.play_module_common_password_error_short;
        updateEncryptDialog(activity, channel, prompt, isDevicePwd);
    }

    public static void updateEncryptDialog(FragmentActivity activity, int channel, int prompt, boolean isDevicePwd) {
        if (isEncryptDialogVisible(activity)) {
            PasswordDialog dialog = findEncryptDialog(activity);
            // A dialog for another channel is left unchanged.
            if (dialog != null && dialog.getChannel() == channel) {
                // Same title and content choice as in showEncryptDialogWithTitle; change both
                // together.
                int title = isDevicePwd ? R.string.play_module_dev_rtsp_auth_password_title : R.string.mobile_common_custom_video_encryption;
                int content = isDevicePwd ? R.string.play_module_dev_rtsp_auth_password_content : R.string.mobile_common_input_video_password_tip;
                dialog.setErrorPrompt(prompt);
                dialog.setDevicePassword(isDevicePwd);
                dialog.setTitleRes(title);
                dialog.setContentRes(content);
            }
        }
    }

    public static void showEncryptDialog(FragmentActivity activity, PasswordDialog.PasswordDialogListener listener, int channel, boolean isDevicePwd) {
        // A prompt of 0 means no prompt is set.
        showEncryptDialogWithTitle(activity, listener, channel, isDevicePwd, 0);
    }

    public static void showEncryptDialogWithTitle(FragmentActivity activity, PasswordDialog.PasswordDialogListener listener, int channel, boolean isDevicePwd, int prompt) {
        if (activity == null)
            return;

        PasswordDialog dialog = findEncryptDialog(activity);
        int title = isDevicePwd ? R.string.play_module_dev_rtsp_auth_password_title : R.string.mobile_common_custom_video_encryption;
        int content = isDevicePwd ? R.string.play_module_dev_rtsp_auth_password_content : R.string.mobile_common_input_video_password_tip;

        // A dialog found by tag is reused with its own listener and channel; only a new one takes
        // the listener and channel passed here.
        if (dialog == null) {
            dialog = new PasswordDialog(listener, title, content, channel);
        }

        // An added, visible or removing dialog returns with nothing changed, so a second call for
        // another channel does not replace the dialog on screen.
        if (dialog.isAdded() || dialog.isVisible() || dialog.isRemoving()) {
            return;
        }

        dialog.setDevicePassword(isDevicePwd);
        dialog.setTitleRes(title);
        dialog.setContentRes(content);

        // 0 leaves the dialog's prompt as it was.
        if (prompt != 0) {
            dialog.setPrompt(prompt);
        }
        dialog.show(activity.getSupportFragmentManager(), ENCRYPT_DIALOG_TAG);
    }

    /**
     * Exactly one path is reported. No network gives onNoNetwork and Wi-Fi gives
     * onWifiPlay. Cellular with the prompt enabled and no stored "always" choice shows the
     * prompt; any other cellular case gives onCellularPlay. callback may be null.
     */
    public static void checkCellularAndPlay(final FragmentActivity activity, final PlaybackListener callback) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            if (null != callback) {
                callback.onNoNetwork();
            }
            return;
        } else if (!NetworkUtils.isWifiConnected(activity)) {
            // The always choice is stored per account: account id abc gives the key
            // cellular_allow_alwaysabc.
            String cellularAllowAlways = "cellular_allow_always" + ProviderFactory.getAccountProvider().getAccountId()
                    ;
            if (ProviderFactory.getFuncControlProvider().isCellularPromptEnabled()
                    && !PreferenceStore.getInstance(activity).getBoolean(cellularAllowAlways)) {
                // onCellularPromptShow fires before the dialog call and onCellularPromptShown
                // after it returns; onPromptDismissed and the confirm callback come from the
                // dialog listeners.
                if (null != callback) {
                    callback.onCellularPromptShow();
                }

                DialogUtils.showCellularDataPromptWithCallback(activity,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface arg0) {
                                if (null != callback) {
                                    callback.onPromptDismissed();
                                }
                            }
                        }, new CellularDataDialogFragment.CellularDataChoiceListener() {
                            @Override
                            public void onChoice(CellularDataDialogFragment dialog, int which) {
                                // With a null callback the choice is ignored, so the always choice
                                // is not stored either.
                                if (null != callback) {
                                    // Choice 0 stores the always flag under the same per-account
                                    // key and confirms; 1 confirms for this time only; any other
                                    // value reports nothing.
                                    if (which == 0) {
                                        String cellularAllowAlways = "cellular_allow_always" + ProviderFactory.getAccountProvider().getAccountId()
                                                ;
                                        PreferenceStore.getInstance(activity).putBoolean(cellularAllowAlways, true);
                                        callback.onCellularConfirmed();
                                    } else if (which == 1) {
                                        callback.onCellularConfirmed();
                                    }
                                }
                            }
                        }, null);
                if (null != callback) {
                    callback.onCellularPromptShown();
                }
            } else {
                if (null != callback) {
                    callback.onCellularPlay();
                }
            }
        } else {
            if (null != callback) {
                callback.onWifiPlay();
            }
        }
    }

    public static boolean isCompatibleDevice(UniDeviceInfo device) {
        // True for a null device and any type but DB10; a DB10 needs platform 2 or higher, e.g.
        // platform 1 gives false.
        return device == null || device.getType() != UniDeviceInfo.DeviceType.DB10 || device.getDevPlatform() >= 2;

    }

    public static boolean isIhgDevice(UniDeviceInfo device) {
        return device != null && device.getCatalog() == UniDeviceInfo.DeviceCatalog.IHG;
    }

    public static boolean hasLivePublicShare(UniChannelInfo channel) {
        boolean liveShare = false;
        if (channel != null) {
            // Reads the cached extra by SN and the channel index as a string; no cache entry gives
            // false.
            DHChannelExtra channelExtra = ProviderFactory.getDeviceCacheManager().getChannelExtra(channel.getDeviceSnCode(), String.valueOf(channel.getIndex()));
            // Only a livePublicExpire above 0 counts, so 0 or a negative value gives false.
            if (channelExtra != null && channelExtra.getLivePublicExpire() > 0) {
                liveShare = true;
            }
        }

        return liveShare;
    }

    public static boolean hasSharePermission(UniDeviceInfo device, UniChannelInfo channel) {
        // Both arguments must be non-null here, unlike isIhgDevice.
        boolean isIhg = device.getCatalog() == UniDeviceInfo.DeviceCatalog.IHG;
        boolean share = channel.isShare() || device.isShareFrom();
        // An IHG device counts as shareable whatever the share flags are.
        return isIhg || share;
    }

    public static boolean isK5Device(UniDeviceInfo.DeviceType type) {
        return type == UniDeviceInfo.DeviceType.K5;
    }

    public static float getChannelZoomFocus(String uuid, int channelID) {
        // Key is the uuid, the literal, then the channel, e.g. uuid u1 and channel 0 give
        // u1CHANNEL_ZOOM_FOCUS0; the set and reset methods build the same key.
        String key = uuid + "CHANNEL_ZOOM_FOCUS" + channelID;
        return PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext()).getFloatOrZero(key);
    }

    public static void setChannelZoomFocus(String uuid, int channelID, float zoomFocus) {
        String key = uuid + "CHANNEL_ZOOM_FOCUS" + channelID;
        PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext()).putFloat(key, zoomFocus);
    }

    public static void resetChannelZoomFocus(String uuid, int channelID) {
        String key = uuid + "CHANNEL_ZOOM_FOCUS" + channelID;
        // Writes 0.0 under the key rather than removing it.
        PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext()).putFloat(key, 0.0F);
    }

    public static boolean isDaytime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        // Minutes since midnight in the default time zone; 180 to 1080 inclusive counts as day, so
        // 03:00 and 18:00 give true while 02:59 and 18:01 give false.
        int minutes = hour * 60 + min;
        return minutes >= 3 * 60 && minutes <= 18 * 60;
    }

    public static int getTalkType(String mode) {
        // The literal comes first, so a null mode gives 0 rather than throwing.
        return "general".equals(mode) ? 1 : 0;
    }

    public static void savePanoramaUrl(Context context, String url, String zipUrl) {
        // List key is PANORAMA_URL plus the user id, built the same way in save, remove and clear,
        // so each user keeps a separate list.
        String key = "PANORAMA_URL" + ProviderFactory.getUserProvider().getUserId();
        PreferenceStore.addToList(context, key, url, zipUrl);
    }

    public static void removePanoramaUrl(String urlValue) {
        String key = "PANORAMA_URL" + ProviderFactory.getUserProvider().getUserId();
        // Uses the app context where save and clear take the caller's context.
        PreferenceStore.removeFromList(ProviderFactory.getAppProvider().getAppContext(), key, urlValue);
    }

    public static void clearPanoramaUrl(Context context) {
        String key = "PANORAMA_URL" + ProviderFactory.getUserProvider().getUserId();
        PreferenceStore.clearList(context, key);
    }

    public static String formatDuration(long time) {
        // time is cast to int before the division, and only hours and minutes reach the output.
        int hours = (int) time / 60 / 60;
        int minutes = (int) (time - hours * 60 * 60) / 60;
        int secs = (int) time % 60;

        // Output is a leading space then HH:MM; e.g. 3725 gives hours 1 and minutes 2 and prints "
        // 01:02", dropping the 5 seconds.
        StringBuilder builder = new StringBuilder(" ");
        if (hours >= 10) {
            builder.append(hours);
        } else if (hours >= 0) {
            builder.append("0").append(hours);
        } else {
            builder.append("00");
        }

        builder.append(":");
        if (minutes >= 10) {
            builder.append(minutes);
        } else if (minutes > 0) {
            builder.append("0").append(minutes);
        } else if (hours == 0 && minutes == 0 && secs > 0) {
            builder.append("01");
        } else {
            builder.append("00");
        }
        return builder.toString();
    }

    // Cycles 1 -> 4 -> 8 -> 16 -> 32 -> 1; other values are returned unchanged
    public static int nextSpeedLevel(int speedLevel) {
        if (speedLevel == 1) {
            return 4;
        } else if (speedLevel == 4) {
            return 8;
        } else if (speedLevel == 8) {
            return 16;
        } else if (speedLevel == 16) {
            return 32;
        } else if (speedLevel == 32) {
            return 1;
        }
        return speedLevel;
    }

    public static String encryptStateDescription(UniDeviceInfo uniDevInfo, PlayerSource source) {
        String description = "";
        if (uniDevInfo != null && source != null) {
            int encryptMode = uniDevInfo.getEncryptMode();
            // source must be a SecureInfo or the cast throws ClassCastException.
            SecureInfo secureInfo = (SecureInfo) source;
            String password = secureInfo.getPassword();
            boolean issn = uniDevInfo.getSnCode().equals(password);
            // e.g. encrypt mode 1 with the password equal to the SN gives encrypt=true-issn=true;
            // a null argument gives the empty string.
            description = "encrypt=" + (encryptMode == 1) + "-issn=" + issn;
        }
        return description;
    }


    public static PtzReqParams.Direction toPtzDirection(Direction direction) {
        PtzReqParams.Direction result = null;
        if (direction != null) {
            // Without eight-direction support the diagonals fold into their horizontal part, e.g.
            // Left_up becomes Left.
            if (!ProviderFactory.getFuncControlProvider().isPtzEightDirectionSupported()) {
                switch (direction) {
                    case Up:
                        result = PtzReqParams.Direction.Up;
                        break;
                    case Down:
                        result = PtzReqParams.Direction.Down;
                        break;
                    case Left:
                    case Left_up:
                    case Left_down:
                        result = PtzReqParams.Direction.Left;
                        break;
                    case Right:
                    case Right_up:
                    case Right_down:
                        result = PtzReqParams.Direction.Right;
                        break;
                }
            } else {
                switch (direction) {
                    case Up:
                        result = PtzReqParams.Direction.Up;
                        break;
                    case Down:
                        result = PtzReqParams.Direction.Down;
                        break;
                    case Left:
                        result = PtzReqParams.Direction.Left;
                        break;
                    case Left_up:
                        result = PtzReqParams.Direction.Left_up;
                        break;
                    case Left_down:
                        result = PtzReqParams.Direction.Left_down;
                        break;
                    case Right:
                        result = PtzReqParams.Direction.Right;
                        break;
                    case Right_up:
                        result = PtzReqParams.Direction.Right_up;
                        break;
                    case Right_down:
                        result = PtzReqParams.Direction.Right_down;
                        break;
                }
            }
        }
        // A null direction, or one that no case matches, gives null.
        return result;
    }

}
