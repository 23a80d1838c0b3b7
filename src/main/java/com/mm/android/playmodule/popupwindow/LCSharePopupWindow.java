/*
 * Shows a share sheet in a popup window, with one button per share target, a title area and cancel
 * text. Each constructor stores the channel data, builds the views in initView and then applies
 * FULL_TITLE. A tap closes the sheet, and onClick sends the share either to a ShareListener or to
 * ShareService, using the keyed call when encodeDeviceCiphertext is non-empty. With no external
 * ActionCallback, results come back here as Messages whose arg1 handleMessage shows as a toast.
 * Showing and dismissing start enter and exit animations on popupLayout.
 */
package com.mm.android.playmodule.popupwindow;


import com.mm.android.playmodule.R;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.PaintDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.app.ProviderFactory;
import com.mm.android.app.share.ShareService;
import com.mm.android.mobilecommon.callback.ActionCallback;
import com.mm.android.mobilecommon.popup.TrackedPopupWindow;
import com.mm.android.devicemodule.devicemainpage.helper.ShareResultHelper;
import com.mm.android.devicemodule.devicemainpage.views.ShareAppChecker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LCSharePopupWindow extends TrackedPopupWindow implements Handler.Callback, View.OnClickListener, ActionCallback {
    private static final String TAG = "LCSharePopupWindow";
    /**
     * Set by every constructor and used by initView, the animations, the install checks and
     * handleMessage.
     */
    private final Context context;
    /**
     * Root of the animated sheet; showAtLocation and dismiss start their animations on it.
     */
    private View popupLayout;
    private View titleLayout;
    private TextView endTimeView;
    private TextView shareTitleView;
    private TextView cancelView;
    /**
     * Optional external callback; when it is null, onClick passes this window to ShareService, so
     * results reach setup, onProgress and onFinish here.
     */
    private ActionCallback actionCallback;
    /**
     * Title argument of every ShareService call; setShareTitle also writes it.
     */
    private String channelName;
    /**
     * Content argument of every ShareService call; setShareContent also writes it.
     */
    private String channelNumber;
    /**
     * When non-empty, onClick uses startDeviceShareWithKey and passes this value along;
     * setShareImageUrl also writes it.
     */
    private String encodeDeviceCiphertext;
    /**
     * Forwarded unchanged to ShareService; it is 2 unless a constructor sets it.
     */
    private int playType = 2;
    /**
     * When set, it replaces ShareService for share_fri, share_moment, share_sina_weibo,
     * share_qq_zone, share_message and share_email, after any install check passes.
     */
    private LCSharePopupWindow.ShareListener shareListener;

    public LCSharePopupWindow(Context context) {
        super(context, -1, -2);
        this.context = context;
        // initView must run before setTitleType, which uses the title views that initView looks
        // up.
        this.initView();
        this.setTitleType(LCSharePopupWindow.SHARE_WEIXIN_TYPE.FULL_TITLE);
    }

    public LCSharePopupWindow(Context context, int playType, String channelName) {
        super(context, -1, -2);
        this.context = context;
        this.channelName = channelName;
        this.playType = playType;
        this.initView();
        this.setTitleType(LCSharePopupWindow.SHARE_WEIXIN_TYPE.FULL_TITLE);
    }

    public LCSharePopupWindow(Context context, int playType, String channelName, String channelNumber) {
        super(context, -1, -2);
        this.context = context;
        this.channelName = channelName;
        this.channelNumber = channelNumber;
        this.playType = playType;
        this.initView();
        this.setTitleType(LCSharePopupWindow.SHARE_WEIXIN_TYPE.FULL_TITLE);
    }

    public LCSharePopupWindow(Context context, int playType, String channelName, String channelNumber, String encodeDeviceCiphertext) {
        super(context, -1, -2);
        this.context = context;
        this.channelName = channelName;
        this.channelNumber = channelNumber;
        this.encodeDeviceCiphertext = encodeDeviceCiphertext;
        this.playType = playType;
        this.initView();
        this.setTitleType(LCSharePopupWindow.SHARE_WEIXIN_TYPE.FULL_TITLE);
    }

    /**
     * Lists activities that accept an ACTION_SEND intent of type text/plain in the default
     * category.
     */
    private List<ResolveInfo> queryShareActivities(Context context) {
        Intent intent = new Intent("android.intent.action.SEND", null);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setType("text/plain");
        PackageManager pm = context.getPackageManager();
        return pm.queryIntentActivities(intent, 0);
    }

    private void initView() {
        View popViewContent = LayoutInflater.from(this.context).inflate(R.layout.play_module_pop_seed_share_layout, null);
        this.popupLayout = popViewContent.findViewById(R.id.popup_layout);
        TextView shareFriView = (TextView)popViewContent.findViewById(R.id.share_fri);
        TextView shareMomentView = (TextView)popViewContent.findViewById(R.id.share_moment);
        TextView shareWeiboView = (TextView)popViewContent.findViewById(R.id.share_sina_weibo);
        TextView shareQzoneView = (TextView)popViewContent.findViewById(R.id.share_qq_zone);
        TextView shareEmailView = (TextView)popViewContent.findViewById(R.id.share_email);
        TextView shareMessageView = (TextView)popViewContent.findViewById(R.id.share_message);
        TextView shareQqView = (TextView)popViewContent.findViewById(R.id.share_qq);
        TextView shareLinkView = (TextView)popViewContent.findViewById(R.id.share_link);
        this.titleLayout = popViewContent.findViewById(R.id.seed_share_title_layout);
        this.endTimeView = (TextView)popViewContent.findViewById(R.id.end_time);
        this.shareTitleView = (TextView)popViewContent.findViewById(R.id.share_title);
        this.cancelView = (TextView)popViewContent.findViewById(R.id.tv_cancel);
        // Each target is wired only if the layout contains it; the email, message and QQ views are
        // wired but hidden.
        if(null != shareFriView) {
            shareFriView.setOnClickListener(this);
        }

        if(null != shareMomentView) {
            shareMomentView.setOnClickListener(this);
        }

        if(shareWeiboView != null) {
            shareWeiboView.setOnClickListener(this);
        }

        if(null != shareQzoneView) {
            shareQzoneView.setOnClickListener(this);
        }

        if(null != shareEmailView) {
            shareEmailView.setOnClickListener(this);
            shareEmailView.setVisibility(View.GONE);
        }

        if(null != shareMessageView) {
            shareMessageView.setOnClickListener(this);
            shareMessageView.setVisibility(View.GONE);
        }

        if(shareQqView != null) {
            shareQqView.setOnClickListener(this);
            shareQqView.setVisibility(View.GONE);
        }

        if(shareLinkView != null) {
            shareLinkView.setOnClickListener(this);
        }

        // The content root also routes to onClick, so a tap on it dismisses the sheet; a share
        // starts only when the id matches one of the share ids.
        popViewContent.setOnClickListener(this);
        this.setContentView(popViewContent);
        this.setFocusable(true);
        // Color 0 is fully transparent, so only the layout's own background shows.
        this.setBackgroundDrawable(new PaintDrawable(0));
        this.update();
    }

    @Override
    public void setup() {
        // Reports a cancelled share. arg1 holds the cancel string id, and this window goes to
        // ShareResultHelper as the Handler.Callback whose handleMessage toasts that string.
        Message msg = new Message();
        msg.arg1 = R.string.mobile_common_share_result_cancel;
        ShareResultHelper.sendResult(msg, this);
    }

    @Override
    public void onProgress(int ultilityValue, int currentValue) {
        Message msg = new Message();
        // handleMessage passes arg1 to getString, so currentValue has to be a valid string
        // resource id.
        msg.arg1 = currentValue;
        ShareResultHelper.sendResult(msg, this);
    }

    public void setEndTime(long liveTime) {
        // liveTime is a millisecond offset from now. For example, 7200000 gives the time two hours
        // ahead, printed as year-month-day hour:minute in the default time zone with US-locale
        // digits.
        long endTime = System.currentTimeMillis() + liveTime;
        Date endDate = new Date(endTime);
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        String endTimeStr = sdf.format(endDate);
        this.endTimeView.setText(endTimeStr);
    }

    public void showAtBottom(View view) {
        // Gravity 81 is BOTTOM (80) combined with CENTER_HORIZONTAL (1), which centres the sheet
        // on the bottom edge.
        this.showAtLocation(view, 81, 0, 0);
    }

    public void showAt(View view, int gravity, int x, int y) {
        this.showAtLocation(view, gravity, x, y);
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    public void setTitleType(LCSharePopupWindow.SHARE_WEIXIN_TYPE weixinType) {
        // FULL_TITLE shows the title area, the share title and the cancel text. MAIN_TITLE keeps
        // only the title area, SUB_TITLE keeps only the share title, and any other value hides all
        // three. update() then reapplies the popup's state.
        switch(weixinType) {
            case FULL_TITLE:
                this.titleLayout.setVisibility(View.VISIBLE);
                this.shareTitleView.setVisibility(View.VISIBLE);
                this.cancelView.setVisibility(View.VISIBLE);
                break;
            case MAIN_TITLE:
                this.titleLayout.setVisibility(View.VISIBLE);
                this.shareTitleView.setVisibility(View.GONE);
                this.cancelView.setVisibility(View.GONE);
                break;
            case SUB_TITLE:
                this.titleLayout.setVisibility(View.GONE);
                this.shareTitleView.setVisibility(View.VISIBLE);
                this.cancelView.setVisibility(View.GONE);
                break;
            default:
                this.titleLayout.setVisibility(View.GONE);
                this.shareTitleView.setVisibility(View.GONE);
                this.cancelView.setVisibility(View.GONE);
                break;
        }

        this.update();
    }

    public void setShareCallback(LCSharePopupWindow.ShareListener callback) {
        this.shareListener = callback;
    }

    public void setEndTimeText(String endTime) {
        // Sets the text as given, unlike setEndTime, which computes it from an offset.
        this.endTimeView.setText(endTime);
    }

    @Override
    public void onFinish() {
        Message msg = new Message();
        msg.arg1 = R.string.mobile_common_share_result_succ;
        ShareResultHelper.sendResult(msg, this);
    }

    public void setShareTitle(String title) {
        // Stored in channelName, so it becomes the title argument of the next ShareService call.
        this.channelName = title;
    }

    public void setShareContent(String content) {
        // Stored in channelNumber, the content argument of the next ShareService call.
        this.channelNumber = content;
    }

    public void setShareImageUrl(String imageUrl) {
        // Stored in encodeDeviceCiphertext, so a non-empty value switches later shares to the
        // keyed call.
        this.encodeDeviceCiphertext = imageUrl;
    }

    @Override
    public void dismiss() {
        // Starts the exit animation on popupLayout and then dismisses right away; the listener's
        // callbacks are empty, so nothing waits for the animation to end.
        Animation rotateAnimation = AnimationUtils.loadAnimation(this.context, R.anim.play_module_popup_window_exit);
        this.popupLayout.startAnimation(rotateAnimation);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
            }
        });
        super.dismiss();
    }

    public boolean handleMessage(Message msg) {
        // Returns false and leaves the Message unhandled when no Context is held; otherwise arg1
        // is read as a string resource id and shown as a long toast.
        if(this.context == null) {
            return false;
        } else {
            String resultStr = this.context.getString(msg.arg1);
            Toast.makeText(this.context, resultStr, Toast.LENGTH_LONG).show();
            return true;
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // showAtBottom and showAt both route here, so the enter animation starts on popupLayout
        // before the window appears.
        Animation rotateAnimation = AnimationUtils.loadAnimation(this.context, R.anim.play_module_popup_window_enter);
        this.popupLayout.startAnimation(rotateAnimation);
        super.showAtLocation(parent, gravity, x, y);
    }

    // Share target codes: 1 WeChat friend, 2 moments, 3 Weibo, 4 QQ zone, 6 email, 7 message, 8 link.
    public void onClick(View v) {
        // Dismisses first, so every tap closes the sheet, including taps that start no share.
        this.dismiss();
        if(v != null) {
            ShareService share = ProviderFactory.getShareProvider();
            ActionCallback callback;
            // An external ActionCallback receives the share results when set; otherwise this
            // window reports them through setup, onProgress and onFinish.
            if(this.actionCallback != null) {
                callback = this.actionCallback;
            } else {
                callback = this;
            }

            if(this.context != null) {
                int id = v.getId();
                // Message and email have no install check: a ShareListener takes over if one is
                // set, otherwise the keyed or plain share starts.
                if(id == R.id.share_message) {
                    if(this.shareListener != null) {
                        this.shareListener.onMessageShare();
                    } else if(!TextUtils.isEmpty(this.encodeDeviceCiphertext)) {
                        share.startDeviceShareWithKey(this.context, 7, this.playType, this.channelName, this.channelNumber, this.encodeDeviceCiphertext, callback);
                    } else {
                        share.startDeviceShare(this.context, 7, this.playType, this.channelName, this.channelNumber, callback);
                    }
                } else if(id == R.id.share_email) {
                    if(this.shareListener != null) {
                        this.shareListener.onEmailShare();
                    } else if(!TextUtils.isEmpty(this.encodeDeviceCiphertext)) {
                        share.startDeviceShareWithKey(this.context, 6, this.playType, this.channelName, this.channelNumber, this.encodeDeviceCiphertext, callback);
                    } else {
                        share.startDeviceShare(this.context, 6, this.playType, this.channelName, this.channelNumber, callback);
                    }
                } else if(id == R.id.share_qq) {
                    if(ShareAppChecker.isAppNotInstalled(this.context, "com.tencent.mobileqq")) {
                        Toast.makeText(this.context, this.context.getString(R.string.play_module_share_not_install_qq_zone), Toast.LENGTH_SHORT).show();
                    }
                } else if(id == R.id.share_fri) {
                    // For app-based targets the install check comes first; if the package is
                    // missing, a toast explains it and neither the listener nor ShareService is
                    // called.
                    if(ShareAppChecker.isAppNotInstalled(this.context, "com.tencent.mm")) {
                        Toast.makeText(this.context, this.context.getString(R.string.play_module_share_not_install_weixin), Toast.LENGTH_SHORT).show();
                    } else if(this.shareListener != null) {
                        this.shareListener.onWeixinShare();
                    } else if(!TextUtils.isEmpty(this.encodeDeviceCiphertext)) {
                        share.startDeviceShareWithKey(this.context, 1, this.playType, this.channelName, this.channelNumber, this.encodeDeviceCiphertext, callback);
                    } else {
                        share.startDeviceShare(this.context, 1, this.playType, this.channelName, this.channelNumber, callback);
                    }
                } else if(id == R.id.share_moment) {
                    if(ShareAppChecker.isAppNotInstalled(this.context, "com.tencent.mm")) {
                        Toast.makeText(this.context, this.context.getString(R.string.play_module_share_not_install_weixin), Toast.LENGTH_SHORT).show();
                    } else if(this.shareListener != null) {
                        this.shareListener.onMomentShare();
                    } else if(!TextUtils.isEmpty(this.encodeDeviceCiphertext)) {
                        share.startDeviceShareWithKey(this.context, 2, this.playType, this.channelName, this.channelNumber, this.encodeDeviceCiphertext, callback);
                    } else {
                        share.startDeviceShare(this.context, 2, this.playType, this.channelName, this.channelNumber, callback);
                    }
                } else if(id == R.id.share_sina_weibo) {
                    if(ShareAppChecker.isAppNotInstalled(this.context, "com.sina.weibo")) {
                        Toast.makeText(this.context, this.context.getString(R.string.play_module_share_not_install_sina_weibo), Toast.LENGTH_SHORT).show();
                    } else if(this.shareListener != null) {
                        this.shareListener.onWeiboShare();
                    } else if(!TextUtils.isEmpty(this.encodeDeviceCiphertext)) {
                        share.startDeviceShareWithKey(this.context, 3, this.playType, this.channelName, this.channelNumber, this.encodeDeviceCiphertext, callback);
                    } else {
                        share.startDeviceShare(this.context, 3, this.playType, this.channelName, this.channelNumber, callback);
                    }
                } else if(id == R.id.share_qq_zone) {
                    if(ShareAppChecker.isAppNotInstalled(this.context, "com.tencent.mobileqq")) {
                        Toast.makeText(this.context, this.context.getString(R.string.play_module_share_not_install_qq_zone), Toast.LENGTH_SHORT).show();
                    } else if(this.shareListener != null) {
                        this.shareListener.onQzoneShare();
                    } else if(!TextUtils.isEmpty(this.encodeDeviceCiphertext)) {
                        share.startDeviceShareWithKey(this.context, 4, this.playType, this.channelName, this.channelNumber, this.encodeDeviceCiphertext, callback);
                    } else {
                        share.startDeviceShare(this.context, 4, this.playType, this.channelName, this.channelNumber, callback);
                    }
                } else if(id == R.id.share_link) {
                    // The link target ignores both the ShareListener and encodeDeviceCiphertext
                    // and always starts a plain share.
                    share.startDeviceShare(this.context, 8, this.playType, this.channelName, this.channelNumber, callback);
                }

            }
        }
    }

    /**
     * When one is set, onClick calls the method that matches the tapped target instead of starting
     * a ShareService share.
     */
    public interface ShareListener {
        void onWeixinShare();

        void onMomentShare();

        void onWeiboShare();

        void onQzoneShare();

        void onMessageShare();

        void onEmailShare();

        void onQqShare();
    }

    /**
     * Which parts of the header setTitleType shows; every constructor applies FULL_TITLE.
     */
    public static enum SHARE_WEIXIN_TYPE {
        FULL_TITLE,
        MAIN_TITLE,
        SUB_TITLE,
        NO_TITLE
    }
}
