/*
 * Shows a sequence of one-time guide images over a dialog and records in PreferenceStore which
 * ones the user has tapped through. Static builders read a string-array resource of preference
 * keys. They keep each key whose stored flag is not yet true and whose feature the channel or
 * device supports, turning it into a GuideItem with gravity, margins and an image. The caller
 * passes such a list to setGuides or addGuides, and may set a paired show and dismiss listener,
 * before the dialog is created. onCreateDialog inflates the layout and calls showGuideView, which
 * adds one ImageView for the first unseen item. Each tap on the main view reaches onClick, which
 * marks the shown key true and swaps in the next unseen item, dismissing when none is left.
 */
package com.mm.android.playmodule.dialog;


import com.mm.android.playmodule.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorreno.videoview.LCVideoView;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.utils.DisplayUtils;
import com.mm.android.mobilecommon.utils.PreferenceStore;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideDialog extends BaseDialogFragment implements View.OnClickListener {

    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Ordered list that showGuideView and onClick walk; it is filled only through setGuides and
     * addGuides, and the shown ImageView's tag holds one of its elements, which onClick finds
     * again by reference.
     */
    private final ArrayList<GuideItem> guides = new ArrayList<GuideItem>();

    /**
     * Base vertical offset of 52 dp converted to pixels, added into most of the top margins below.
     */
    private static int getBaseMargin(Context context) {
        return ViewUtils.dp2px(context, 52f);
    }

    /**
     * Returns the first item at or after currentIndex whose key is not yet flagged true in the
     * store, or null past the end; a null store treats every item as unseen. First display and
     * each tap advance both go through here, so items from builders that do not consult the store
     * are still skipped once seen.
     */
    private GuideItem findGuideFrom(int currentIndex, PreferenceStore store) {
        GuideItem result = null;
        for (int index = currentIndex; index < guides.size(); index++) {
            if (store == null
                    || !store.getBooleanOrFalse(guides.get(index).getKey())) {
                result = guides.get(index);
                break;
            }
        }

        return result;
    }

    public static GuideDialog newInstance() {
        GuideDialog fragment = new GuideDialog();

        return fragment;
    }

    /**
     * Builds the panorama-screen guides in the order of the resource array. Returns null when
     * there is no app context or the array is empty, and an empty list when every key is already
     * flagged or unsupported; keys other than the two handled here are ignored.
     */
    public static ArrayList<GuideItem> getPanoramaGuides(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        Context context = ProviderFactory.getAppProvider().getAppContext();

        if (context == null) {
            return null;
        }
        String[] keys = context.getResources().getStringArray(R.array.play_module_guide_for_panorama_view);
        if (keys.length == 0) {
            return null;
        }
        PreferenceStore store = PreferenceStore.getInstance(context);
        ArrayList<GuideItem> result = new ArrayList<GuideItem>();
        for (String key : keys) {
            if (store == null || !store.getBooleanOrFalse(key)) {
                if (TextUtils.equals(key, "media_play_panorama_guide")) {
                    if (MediaPlayFuncSupportUtils.hasPanorama(channelInfo, deviceInfo)) {
                        GuideItem guideItem = new GuideItem(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, R.mipmap.play_module_guide_panorama, key);
                        // Both panorama guides sit bottom-centred, lifted by a bottom margin of
                        // 156 pixels; no other builder sets a bottom margin.
                        guideItem.setMarginBottom(156);
                        result.add(guideItem);
                    }
                } else if (TextUtils.equals(key, "media_play_collections_guide")) {
                    if (MediaPlayFuncSupportUtils.hasCollectionPoint(channelInfo, deviceInfo)) {
                        GuideItem guideItem = new GuideItem(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, R.mipmap.play_module_guide_collections, key);
                        guideItem.setMarginBottom(156);
                        result.add(guideItem);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Builds the guides shown when playback opens, reading resources through the video view's
     * context; a null view or an empty array gives null rather than an empty list.
     */
    public static ArrayList<GuideItem> getMediaPlayInitGuides(List<String> newDeviceIds, UniChannelInfo channelInfo, UniDeviceInfo deviceInfo, LCVideoView videoView) {
        if (videoView == null) {
            return null;
        }
        Context context = videoView.getContext();
        String[] keys = context.getResources().getStringArray(R.array.play_module_guide_for_media_play_init);
        if (keys.length == 0) {
            return null;
        }
        PreferenceStore store = PreferenceStore.getInstance(videoView.getContext().getApplicationContext());
        ArrayList<GuideItem> result = new ArrayList<GuideItem>();
        for (String key : keys) {
            if (store == null || !store.getBooleanOrFalse(key)) {
                if (TextUtils.equals(key, "media_play_is_tc5s_first_shown")) {
                    // The paired guides appear only when exactly one new device id is passed, the
                    // device is not shared from another account, and it supports super resolution.
                    if (newDeviceIds != null && newDeviceIds.size() == 1 && deviceInfo != null && !deviceInfo.isShareFrom()) {
                        if (MediaPlayFuncSupportUtils.hasSuperResolution(channelInfo, deviceInfo)) {
                            // Each item carries its own key, made by string concatenation of the
                            // base key, the account's user id and the digit 1 or 2, so the flag is
                            // per user. Tapping these marks the suffixed keys, not the base key
                            // checked by the enclosing condition.
                            if (store != null && !store.getBooleanOrFalse(key + ProviderFactory.getAccountProvider().getUserId() + 1)) {
                                result.add(new GuideItem(Gravity.CENTER_HORIZONTAL | Gravity.TOP, getBaseMargin(context) + 96, R.mipmap.play_module_guide_video_weather, key + ProviderFactory.getAccountProvider().getUserId() + 1));
                            }
                            if (store != null && !store.getBooleanOrFalse(key + ProviderFactory.getAccountProvider().getUserId() + 2)) {
                                result.add(new GuideItem(Gravity.CENTER_HORIZONTAL | Gravity.TOP, getBaseMargin(context) + 96, R.mipmap.play_module_guide_video_leavemessage, key + ProviderFactory.getAccountProvider().getUserId() + 2));
                            }
                        }
                    }
                } else if (TextUtils.equals(key, "media_play_slide_guide_shown")) {
                    // The slide guide is added only when the video view has more than one page.
                    if (videoView.getPageSize() > 1) {
                        result.add(new GuideItem(Gravity.CENTER_HORIZONTAL | Gravity.TOP, getBaseMargin(context) + 96, R.mipmap.play_module_guide_4screens_slide, key));
                    }
                } else if (TextUtils.equals(key, "media_play_record_check_guide")) {
                    if (MediaPlayFuncSupportUtils.hasRecordCapability(channelInfo, deviceInfo)) {
                        // The top margin places the image below the video: half the screen width
                        // in pixels (540 on a 1080-pixel-wide screen) plus the base margin, minus
                        // the value pxToDp returns for 30.
                        GuideItem guideItem = new GuideItem(Gravity.CENTER_HORIZONTAL | Gravity.TOP, videoView.getContext().getResources().getDisplayMetrics().widthPixels * 1 / 2 + getBaseMargin(context) - DisplayUtils.pxToDp(videoView.getContext(), 30), R.mipmap.play_module_guide_check_record, key);
                        result.add(guideItem);
                    }
                } else if (TextUtils.equals(key, "media_play_ptz_check_guide")) {
                    if (MediaPlayFuncSupportUtils.canControlPtz(channelInfo, deviceInfo)) {
                        result.add(new GuideItem(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, R.mipmap.play_module_guide_check_ptz, key));
                    }
                }
            }
        }

        return result;
    }

    /**
     * Builds the continuous-record guides without consulting the store, so seen keys are filtered
     * only later by findGuideFrom. The scale guide is left out for shared devices.
     */
    public static ArrayList<GuideItem> getContinueRecordGuides(boolean sharedDevice) {
        Context context = ProviderFactory.getAppProvider().getAppContext();

        if (context == null) {
            return null;
        }
        String[] keys = context.getResources().getStringArray(R.array.play_module_guide_for_continue_record);
        if (keys.length == 0) {
            return null;
        }

        PreferenceStore store = PreferenceStore.getInstance(context);
        ArrayList<GuideItem> result = new ArrayList<GuideItem>();
        for (String key : keys) {
            if (TextUtils.equals(key, "media_play_continue_record_guide")) {
                // Centred, with a top margin of half the base margin minus 20 pixels.
                result.add(new GuideItem(Gravity.CENTER, getBaseMargin(context) / 2 - 20, R.mipmap.play_module_guide_continue_record, key));
            } else if (TextUtils.equals(key, "media_play_continue_record_scale_guide")) {
                if (!sharedDevice) {
                    result.add(new GuideItem(Gravity.CENTER_HORIZONTAL | Gravity.TOP, context.getResources().getDisplayMetrics().widthPixels * 4 / 5 + getBaseMargin(context), R.mipmap.play_module_guide_continue_record_scale, key));
                }
            }
        }

        return result;
    }

    /**
     * Builds flood-light or spot-light guides, choosing the resource array by flood; the siren and
     * light guides are placed relative to the top view's position on screen.
     */
    public static ArrayList<GuideItem> getLightGuides(boolean flood, View top) {
        Context context = ProviderFactory.getAppProvider().getAppContext();
        if (context == null) {
            return null;
        }

        String[] keys = null;
        if (flood) {
            keys = context.getResources().getStringArray(R.array.play_module_guide_flood_light);
        } else {
            keys = context.getResources().getStringArray(R.array.play_module_guide_spot_light);
        }
        if (keys.length == 0) {
            return null;
        }

        int[] location = new int[2];
        if (top != null) {
            top.getLocationOnScreen(location);
        }
        // The margin is the anchor's screen y minus the status bar height and 30 dp: with y 900, a
        // 72-pixel status bar and 30 dp as 90 pixels it is 738. With a null top the y stays 0 and
        // the margin is negative.
        int topMargin = location[1] - ViewUtils.getStatusBarHeight(context) - ViewUtils.dp2px(context, 30f);

        PreferenceStore store = PreferenceStore.getInstance(context);
        ArrayList<GuideItem> result = new ArrayList<GuideItem>();
        for (String key : keys) {
            if (store == null || !store.getBooleanOrFalse(key)) {
                if (TextUtils.equals(key, "media_play_flood_siren_guide")) {
                    result.add(new GuideItem(Gravity.TOP, topMargin, R.mipmap.slide12, key));
                } else if (TextUtils.equals(key, "media_play_flood_light_guide")) {
                    result.add(new GuideItem(Gravity.CENTER_HORIZONTAL, topMargin, R.mipmap.slide14, key));
                } else if (TextUtils.equals(key, "media_play_flood_go_setting_guide")) {
                    result.add(new GuideItem(Gravity.CENTER_HORIZONTAL, 0, R.mipmap.slide15, key));
                } else if (TextUtils.equals(key, "media_play_spot_siren_guide")) {
                    result.add(new GuideItem(Gravity.TOP, topMargin, R.mipmap.slide12, key));
                } else if (TextUtils.equals(key, "media_play_spot_light_guide")) {
                    result.add(new GuideItem(Gravity.TOP, topMargin, R.mipmap.slide13, key));
                }
            }
        }

        return result;
    }

    /**
     * Called from onCreateDialog; dismisses at once when there is no activity, no guides, no main
     * view, no store or no unseen item. The image is added only when main's parent is a
     * FrameLayout, as its last child, which is where onClick looks for it; otherwise no image and
     * no click listener are set.
     */
    private void showGuideView(View contentView) {
        if (getActivity() == null || guides == null || guides.size() == 0) {
            dismissAllowingStateLoss();
            return;
        }
        View main = contentView.findViewById(R.id.main);
        if (main == null) {
            dismissAllowingStateLoss();
            return;
        }
        PreferenceStore store = PreferenceStore.getInstance(getActivity().getApplicationContext());
        if (store == null) {
            dismissAllowingStateLoss();
            return;
        }
        ViewParent parent = main.getParent();
        if (parent instanceof FrameLayout) {
            GuideItem item = findGuideFrom(0, store);
            if (item == null) {
                dismissAllowingStateLoss();
                return;
            }
            ImageView imageView = new ImageView(main.getContext());
            // Full width and wrapped height, positioned by the item's gravity and its left, top
            // and bottom margins; the right margin is 0.
            imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            lp.gravity = item.getGravity();
            lp.setMargins(item.getMarginLeft(), item.getMarginTop(), 0, item.getMarginBottom());
            imageView.setLayoutParams(lp);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(item.getImageRes());
            // The item rides on the view's tag so onClick knows which key to mark and where to
            // resume in the list.
            imageView.setTag(item);
            main.setOnClickListener(this);

            ((FrameLayout) parent).addView(imageView);
        }
    }

    /**
     * Single speed guide for cloud-record playback, built without checking the store.
     */
    public static ArrayList<GuideItem> getSpeedGuides() {
        Context context = ProviderFactory.getAppProvider().getAppContext();
        if (context == null) {
            return null;
        }

        String[] keys = context.getResources().getStringArray(R.array.play_module_speed_guide);
        if (keys.length == 0) {
            return null;
        }
        PreferenceStore store = PreferenceStore.getInstance(context);
        ArrayList<GuideItem> result = new ArrayList<GuideItem>();
        for (String key : keys) {
            if (TextUtils.equals(key, "media_play_is_cloud_record_speed_guide_shown")) {
                GuideItem item = new GuideItem(Gravity.CENTER, getBaseMargin(context) / 2 - 20, R.mipmap.play_module_guide_videotape_slide11, key);
                result.add(item);
            }
        }

        return result;
    }

    /**
     * Both listeners are required together; a null for either throws NullPointerException and
     * leaves the previous pair untouched.
     */
    public void setListeners(DialogInterface.OnShowListener showListener, DialogInterface.OnDismissListener dismissListener) {
        if (showListener == null || dismissListener == null) {
            throw new NullPointerException("show and dismiss must be pair!");
        }
        this.showListener = showListener;
        this.dismissListener = dismissListener;
    }

    /**
     * Replaces the whole list, while a null argument keeps it unchanged; the list is read when the
     * dialog is created, so set it first.
     */
    public void setGuides(ArrayList<GuideItem> guides) {
        if (guides != null) {
            this.guides.clear();
            this.guides.addAll(guides);
        }
    }

    /**
     * Appends after the existing items, so these are shown after them; duplicates are kept.
     */
    public void addGuides(ArrayList<GuideItem> guides) {
        if (guides != null) {
            this.guides.addAll(guides);
        }
    }

    @Override
    public void onClick(View v) {
        ImageView imageView = null;

        if (v.getId() == R.id.main) {
            if (v.getParent() instanceof FrameLayout) {
                FrameLayout parent = (FrameLayout) v.getParent();
                if (parent != null) {
                    // The guide image is the last child because showGuideView adds it after the
                    // layout's own children.
                    View child = parent.getChildCount() > 0 ? parent.getChildAt(parent.getChildCount() - 1) : null;
                    if (child instanceof ImageView) {
                        imageView = (ImageView) child;
                    }
                }
            }
        }
        if (imageView == null) {
            dismissAllowingStateLoss();
            return;
        }

        GuideItem currentItem = (GuideItem) imageView.getTag();
        if (currentItem == null) {
            dismissAllowingStateLoss();
            return;
        }

        PreferenceStore store = PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext());
        if (store == null) {
            dismissAllowingStateLoss();
            return;
        }
        if (currentItem != null && currentItem.getKey() != null) {
            // Marks the current guide as seen before looking for the next one, so it is not shown
            // again in later sessions.
            store.putBoolean(currentItem.getKey(), true);
        }
        GuideItem nextItem = null;
        // Finds the current item by reference and searches onward from the next index; if it is
        // the last element or no longer in the list, nextItem stays null and the dialog closes.
        for (int index = 0; index < guides.size(); index++) {
            if (currentItem == guides.get(index) && index < guides.size() - 1) {
                nextItem = findGuideFrom(index + 1, store);
                break;
            }
        }
        if (nextItem == null) {
            dismissAllowingStateLoss();
            return;
        }

        imageView.setTag(nextItem);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        lp.gravity = nextItem.getGravity();
        lp.setMargins(0, nextItem.getMarginTop(), 0, nextItem.getMarginBottom());
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(nextItem.getImageRes());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getActivity() == null) {
            return null;
        }
        Dialog dialog = new Dialog(getActivity(), R.style.mobile_common_checks_dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.play_module_guide_tap_dialog, null, false);

        try {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            if (showListener != null && guides != null && guides.size() > 0) {
                showListener.onShow(dialog);
            }
            showGuideView(view);
        } catch (UnsupportedOperationException exception) {
            exception.printStackTrace();
            if (showListener != null && guides != null && guides.size() > 0) {
                showListener.onShow(dialog);
            }
            showGuideView(view);
            dismissAllowingStateLoss();
        }

        return dialog;
    }

    @Override
    public void onDetach() {
        showListener = null;
        dismissListener = null;

        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
            showListener = null;
            dismissListener = null;
        }

        super.onDismiss(dialog);
    }
}
