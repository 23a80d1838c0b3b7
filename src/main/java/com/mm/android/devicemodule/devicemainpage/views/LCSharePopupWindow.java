/*
 * Shows a bottom popup of share targets for a device and turns each tap into a call on a
 * ShareActionListener set by the caller or into a request to the ShareService from
 * ProviderFactory. Each constructor stores the title, content, url and source, then calls initView
 * before setTitleType, because setTitleType uses the views that initView finds. Share results come
 * in through the ActionCallback methods. These put a string resource id into a Message and pass it
 * to ShareResultHelper with this window as the Handler.Callback, so handleMessage can show it as a
 * toast. Showing and dismissing start the enter and exit animations on the inner popup layout.
 */
package com.mm.android.devicemodule.devicemainpage.views;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.PaintDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.app.ProviderFactory;
import com.mm.android.app.share.ShareService;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemainpage.helper.ShareResultHelper;
import com.mm.android.mobilecommon.callback.ActionCallback;
import com.mm.android.mobilecommon.popup.TrackedPopupWindow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LCSharePopupWindow extends TrackedPopupWindow implements Handler.Callback, View.OnClickListener, ActionCallback {
    private static final String TAG = "LCSharePopupWindow";
    /**
     * Used for inflating, animations, toasts and share calls; handleMessage and onClick return
     * early if it is null.
     */
    private final Context context;
    private View popupLayout;
    private View seedTitleLayout;
    private TextView endTimeView;
    private TextView shareTitleView;
    private TextView cancelView;
    /**
     * When set, this listener handles every target it has a method for, and onClick skips the
     * ShareService call for that target.
     */
    private ShareActionListener shareListener;
    private String title;
    private String content;
    /**
     * A non-empty url makes onClick use startDeviceShareWithKey and pass the url along; otherwise
     * the plain startDeviceShare is used.
     */
    private String url;
    /**
     * Passed unchanged as the source argument of every ShareService call; the one-argument
     * constructor keeps this default of 2.
     */
    private int source = 2;
    /**
     * Receives share results when set; when null, onClick passes this window instead, so its own
     * result methods and handleMessage produce the toasts.
     */
    private ActionCallback callback;

    /**
     * Selects which header parts setTitleType makes visible.
     */
    public enum SHARE_WEIXIN_TYPE {
        FULL_TITLE, MAIN_TITLE, SUB_TITLE, NO_TITLE;
    }

    /**
     * Lets a caller handle a target itself; onClick calls the matching method only when the
     * listener is set, and only after any app install check for that target has passed.
     */
    public interface ShareActionListener {
        public void onShareFriend();

        public void onShareMoment();

        public void onShareWeibo();

        public void onShareQqZone();

        public void onShareMessage();

        public void onShareEmail();

        public void onShareQq();
    }

    /**
     * Uses the default source and an empty payload; call the title, content and url setters before
     * the user taps a target.
     */
    public LCSharePopupWindow(Context context) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        initView();
        setTitleType(SHARE_WEIXIN_TYPE.FULL_TITLE);
    }

    public LCSharePopupWindow(Context context, int source, String title) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.title = title;
        this.source = source;
        initView();
        setTitleType(SHARE_WEIXIN_TYPE.FULL_TITLE);
    }

    public LCSharePopupWindow(Context context, int source, String title, String content) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.title = title;
        this.content = content;
        this.source = source;
        initView();
        setTitleType(SHARE_WEIXIN_TYPE.FULL_TITLE);
    }

    public LCSharePopupWindow(Context context, int source, String title, String content, String url) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.title = title;
        this.content = content;
        this.url = url;
        this.source = source;
        initView();
        setTitleType(SHARE_WEIXIN_TYPE.FULL_TITLE);
    }

    private List<ResolveInfo> queryShareTargets(Context context) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/plain");
        PackageManager packageManager = context.getPackageManager();
        return packageManager.queryIntentActivities(intent, 0);
    }

    /**
     * Inflates the layout and registers this window as click listener for each target it finds.
     * The null checks let a layout leave out any target. Email, message and QQ keep their
     * listeners but are hidden, so they cannot be tapped.
     */
    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.device_live_pop_seed_share_layout, null);
        popupLayout = contentView.findViewById(R.id.popup_layout);
        TextView shareFri = (TextView) contentView.findViewById(R.id.share_fri);
        TextView shareMoment = (TextView) contentView.findViewById(R.id.share_moment);
        TextView shareWeibo = (TextView) contentView.findViewById(R.id.share_sina_weibo);
        TextView shareQqZone = (TextView) contentView.findViewById(R.id.share_qq_zone);
        TextView shareEmail = (TextView) contentView.findViewById(R.id.share_email);
        TextView shareMessage = (TextView) contentView.findViewById(R.id.share_message);

        TextView shareQq = (TextView) contentView.findViewById(R.id.share_qq);
        TextView shareLink = (TextView) contentView.findViewById(R.id.share_link);
        seedTitleLayout = contentView.findViewById(R.id.seed_share_title_layout);
        endTimeView = (TextView) contentView.findViewById(R.id.end_time);
        shareTitleView = (TextView) contentView.findViewById(R.id.share_title);
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        if (shareFri != null) {
            shareFri.setOnClickListener(this);
        }
        if (shareMoment != null) {
            shareMoment.setOnClickListener(this);
        }
        if (shareWeibo != null) {
            shareWeibo.setOnClickListener(this);
        }
        if (shareQqZone != null) {
            shareQqZone.setOnClickListener(this);
        }
        if (shareEmail != null) {
            shareEmail.setOnClickListener(this);
            shareEmail.setVisibility(View.GONE);
        }
        if (shareMessage != null) {
            shareMessage.setOnClickListener(this);
            shareMessage.setVisibility(View.GONE);
        }
        if (shareQq != null) {
            shareQq.setOnClickListener(this);
            shareQq.setVisibility(View.GONE);
        }
        if (shareLink != null) {
            shareLink.setOnClickListener(this);
        }
        // Taps on the background itself also reach onClick, which dismisses the popup; the
        // background's id matches no target, so nothing is shared.
        contentView.setOnClickListener(this);
        setContentView(contentView);

        setFocusable(true);
        // A PaintDrawable of colour 0 gives the window a transparent background; PopupWindow
        // relies on a background to handle outside touches and the back key on older platform
        // versions.
        setBackgroundDrawable(new PaintDrawable(0));
        // Applies the focus and background settings in case the popup is already showing.
        update();
    }

    /**
     * Reports a cancelled share by putting the cancel text resource id into arg1; handleMessage
     * shows it as a long toast.
     */
    @Override
    public void setup() {
        Message msg = new Message();
        msg.arg1 = R.string.mobile_common_share_result_cancel;
        ShareResultHelper.sendResult(msg, this);
    }

    /**
     * Leaves arg1 at 0 and fills only arg2, so handleMessage shows nothing. For example, total 50
     * gives arg1 0 and arg2 50, and the message is consumed silently.
     */
    @Override
    public void onProgress(int status, int total) {
        Message msg = new Message();
        msg.arg2 = total;
        ShareResultHelper.sendResult(msg, this);
    }

    /**
     * endTime is an offset in milliseconds from now, not an absolute time: 3600000 shows the
     * moment one hour ahead, formatted as year-month-day hour:minute with Locale.US digits.
     */
    public void setEndTime(long endTime) {
        long time = System.currentTimeMillis() + endTime;
        Date date = new Date(time);
        String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
        endTimeView.setText(dateStr);
    }

    /**
     * Anchors the popup at bottom centre with no offset; the call goes through the overridden
     * showAtLocation, so the enter animation runs.
     */
    public void showAtBottom(View parent) {
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void showAtPosition(View parent, int gravity, int x, int y) {
        showAtLocation(parent, gravity, x, y);
    }

    /**
     * FULL_TITLE shows the header block, the share title and the cancel text. MAIN_TITLE keeps
     * only the header block, SUB_TITLE keeps only the share title, and NO_TITLE hides all three. A
     * null type throws from the switch. update() applies the change to a popup that is already on
     * screen.
     */
    public void setTitleType(SHARE_WEIXIN_TYPE type) {
        switch (type) {
            case FULL_TITLE:
                seedTitleLayout.setVisibility(View.VISIBLE);
                shareTitleView.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.VISIBLE);
                break;
            case MAIN_TITLE:
                seedTitleLayout.setVisibility(View.VISIBLE);
                shareTitleView.setVisibility(View.GONE);
                cancelView.setVisibility(View.GONE);
                break;
            case SUB_TITLE:
                seedTitleLayout.setVisibility(View.GONE);
                shareTitleView.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.GONE);
                break;
            case NO_TITLE:
                seedTitleLayout.setVisibility(View.GONE);
                shareTitleView.setVisibility(View.GONE);
                cancelView.setVisibility(View.GONE);
                break;
        }

        update();
    }


    /**
     * Replaces any earlier listener; passing null returns every target to the ShareService path.
     */
    public void setCallback(ShareActionListener listener) {
        this.shareListener = listener;
    }

    public void setActionCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public void setEndTimeText(String string) {
        endTimeView.setText(string);
    }

    /**
     * Reports success the same way setup reports a cancel: a string resource id in arg1 that
     * handleMessage turns into a toast.
     */
    @Override
    public void onFinish() {
        Message msg = new Message();
        msg.arg1 = R.string.mobile_common_share_result_succ;
        ShareResultHelper.sendResult(msg, this);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Starts the exit animation on the inner layout and then calls super.dismiss() straight away,
     * without waiting for the animation to end.
     */
    @Override
    public void dismiss() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.device_base_pop_portrait_exit);
        popupLayout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {}

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        super.dismiss();
    }


    /**
     * Reads arg1 as a string resource id; 0 means there is no text and the message is consumed
     * without a toast. Returns false only when context is null, which leaves the message
     * unhandled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (context == null) {
            return false;
        }
        if (msg.arg1 == 0) {
            return true;
        }
        String msgContent = context.getString(msg.arg1);
        Toast.makeText(context, msgContent, Toast.LENGTH_LONG).show();
        return true;
    }

    @Override
    public void onClick(View view) {
        // Dismisses first, so any tap, including one on the background, closes the popup before a
        // share starts or a toast appears.
        dismiss();
        if (view == null) {
            return;
        }
        ShareService service = ProviderFactory.getShareProvider();
        // Results go to the caller's ActionCallback if one was set; otherwise they go to this
        // window's onFinish, setup and onProgress.
        ActionCallback tempCallback = (callback != null) ? callback : this;
        if (context == null) {
            return;
        }
        // share targets: 1 friend, 2 moment, 3 weibo, 4 qq zone, 6 email, 7 message, 8 link
        if (view.getId() == R.id.share_message) {
            if (shareListener != null) {
                shareListener.onShareMessage();
            } else {
                // A null or empty url selects startDeviceShare; any other url selects the WithKey
                // variant, which also receives the url.
                if (!TextUtils.isEmpty(url)) {
                    service.startDeviceShareWithKey(context, 7, source, title, content, url, tempCallback);
                } else {
                    service.startDeviceShare(context, 7, source, title, content, tempCallback);
                }
            }
        } else if (view.getId() == R.id.share_email) {
            if (shareListener != null) {
                shareListener.onShareEmail();
            } else {
                if (!TextUtils.isEmpty(url)) {
                    service.startDeviceShareWithKey(context, 6, source, title, content, url, tempCallback);
                } else {
                    service.startDeviceShare(context, 6, source, title, content, tempCallback);
                }
            }
        } else if (view.getId() == R.id.share_qq) {
            if (ShareAppChecker.isAppNotInstalled(context, "com.tencent.mobileqq")) {
                Toast.makeText(context, context.getString(R.string.device_live_share_not_install_qq_zone),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.share_fri) {
            // WeChat friends and moments check the same package. If it is missing, a toast appears
            // and neither the listener nor the service is called.
            if (ShareAppChecker.isAppNotInstalled(context, "com.tencent.mm")) {
                Toast.makeText(context, context.getString(R.string.device_live_share_not_install_weixin),
                        Toast.LENGTH_SHORT).show();
            } else {
                if (shareListener != null) {
                    shareListener.onShareFriend();
                } else {
                    if (!TextUtils.isEmpty(url)) {
                        service.startDeviceShareWithKey(context, 1, source, title, content, url, tempCallback);
                    } else {
                        service.startDeviceShare(context, 1, source, title, content, tempCallback);
                    }
                }
            }
        } else if (view.getId() == R.id.share_moment) {
            if (ShareAppChecker.isAppNotInstalled(context, "com.tencent.mm")) {
                Toast.makeText(context, context.getString(R.string.device_live_share_not_install_weixin),
                        Toast.LENGTH_SHORT).show();
            } else {
                if (shareListener != null) {
                    shareListener.onShareMoment();
                } else {
                    if (!TextUtils.isEmpty(url)) {
                        service.startDeviceShareWithKey(context, 2, source, title, content, url, tempCallback);
                    } else {
                        service.startDeviceShare(context, 2, source, title, content, tempCallback);
                    }
                }
            }
        } else if (view.getId() == R.id.share_sina_weibo) {
            if (ShareAppChecker.isAppNotInstalled(context, "com.sina.weibo")) {
                Toast.makeText(context, context.getString(R.string.device_live_share_not_install_sina_weibo),
                        Toast.LENGTH_SHORT).show();
            } else {
                if (shareListener != null) {
                    shareListener.onShareWeibo();
                } else {
                    if (!TextUtils.isEmpty(url)) {
                        service.startDeviceShareWithKey(context, 3, source, title, content, url, tempCallback);
                    } else {
                        service.startDeviceShare(context, 3, source, title, content, tempCallback);
                    }
                }
            }
        } else if (view.getId() == R.id.share_qq_zone) {
            if (ShareAppChecker.isAppNotInstalled(context, "com.tencent.mobileqq")) {
                Toast.makeText(context, context.getString(R.string.device_live_share_not_install_qq_zone),
                        Toast.LENGTH_SHORT).show();
            } else {
                if (shareListener != null) {
                    shareListener.onShareQqZone();
                } else {
                    if (!TextUtils.isEmpty(url)) {
                        service.startDeviceShareWithKey(context, 4, source, title, content, url, tempCallback);
                    } else {
                        service.startDeviceShare(context, 4, source, title, content, tempCallback);
                    }
                }
            }
        } else if (view.getId() == R.id.share_link) {
            // Link sharing skips the install check and the listener and always uses the plain
            // call, so the url is not passed even when it is set.
            service.startDeviceShare(context, 8, source, title, content, tempCallback);
        }
    }

    /**
     * Starts the enter animation on the inner layout before showing; showAtBottom and
     * showAtPosition both go through this override.
     */
    @Override
    public void showAtLocation(View view, int gravity, int x, int y) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.device_base_pop_portrait_enter);
        popupLayout.startAnimation(animation);
        super.showAtLocation(view, gravity, x, y);
    }
}
