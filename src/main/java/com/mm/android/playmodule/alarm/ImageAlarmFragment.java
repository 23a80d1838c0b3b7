/*
 * Shows the pictures of one alarm message full screen, either as a single photo or as a swipeable
 * pager, decoding them through DhFileDecoder with a password and letting the user unlock, save,
 * share or jump to live play. Arguments are read in onCreate, the views are wired in onCreateView,
 * and loadAlarmImages then picks the single-photo or pager layout, asking the message provider for
 * the picture list when none was passed in. Decrypt callbacks, the lock icon, the password dialog
 * and the save/share path all share the locked flag and cloudPassword. A cover menu popup can
 * switch to another alarm message or hand it back through alarmSelectListener.
 */
package com.mm.android.playmodule.alarm;


import com.mm.android.playmodule.R;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.FileStreamUtils;
import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.PreferenceStore;
import com.mm.android.mobilecommon.utils.ThreadUtils;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.jazzyviewpager.JazzyViewPager;
import com.mm.android.mobilecommon.widget.jazzyviewpager.OutlineContainer;
import com.mm.android.playmodule.password.GuideDialog;
import com.mm.android.playmodule.dialog.PasswordDialog;
import com.mm.android.playmodule.popupwindow.AlarmPicturePopup;
import com.mm.android.playmodule.utils.DhFileDecoder;
import com.mm.android.playmodule.utils.LocalFileManager;
import com.mm.android.playmodule.utils.PlayModuleUtils;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import uk.co.senab.photoview.PhotoView;

public class ImageAlarmFragment extends BaseFragment implements ViewPager.OnPageChangeListener, PasswordDialog.PasswordDialogListener {

    private static final String logTag = "ImageAlarmFragment";
    /**
     * Stand-alone view used by showSinglePhoto, and the fallback target when the pager has no
     * registered view for a position.
     */
    private PhotoView photoView;

    /**
     * Picture shown in single-photo mode; it comes from the arguments and is later reset to the
     * first resolved URL once a picture list arrives.
     */
    private String singleImageUrl;
    private JazzyViewPager imagePager;
    private ImagePagerAdapter pagerAdapter;
    /**
     * Message being shown; the cover menu can replace it with another message the user picked.
     */
    private UniAlarmMessageInfo alarmMessageInfo;
    /**
     * Picture list driving the pager; its size is the adapter count and also the divisor in the
     * "n/total" page text.
     */
    private List<String> picUrls;
    /**
     * Read from IS_MESSAGE_SWITCH_SUPPORT; chooses between the pager flow and the single-message
     * flow in loadAlarmImages and showCoverMenu.
     */
    private boolean switchSupported = false;
    private DisplayImageOptions displayOptions;

    private AlarmPicturePopup.SaveResultListener saveCallback;
    private AlarmPicturePopup.ImageDismissListener<UniAlarmMessageInfo> alarmSelectListener;
    private AlarmPicturePopup.PopupEventListener visibilityListener;
    private String deviceSnCode;
    /**
     * Password turned into a decode key for every load; it is replaced after a successful manual
     * unlock or when the cover popup reports its password.
     */
    private String cloudPassword;
    /**
     * True while the current image failed to decode; it blocks save/share and makes the lock icon
     * open the password dialog.
     */
    private boolean locked = false;
    private View rootView;
    private TextView pageIndexView;
    private ImageView lockedStateView;
    private Button goLiveButton;
    private TextView pictureMakingView;

    /**
     * Handler of the pending picture-list request, kept so a newer request or onDestroyView can
     * cancel it.
     */
    private BaseHandler messageCallback;


    /**
     * Callers must put the keys read by restoreArguments into args, because onCreate reads them
     * from getArguments.
     */
    public static ImageAlarmFragment newInstance(Bundle args) {
        ImageAlarmFragment fragment = new ImageAlarmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Built lazily once and reused; RGB_565 uses 2 bytes per pixel instead of 4, and the same
     * default cover is shown for empty URI, loading and failure.
     */
    private DisplayImageOptions getDisplayOptions() {
        if (null == displayOptions) {
            displayOptions = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.drawable.play_module_common_defaultcover_big)
                    .showImageOnLoading(R.drawable.play_module_common_defaultcover_big)
                    .showImageOnFail(R.drawable.play_module_common_defaultcover_big)
                    .considerExifParams(true)
                    .cacheOnDisk(true).cacheInMemory(true).build();
        }
        return displayOptions;
    }

    /**
     * Builds the target file path for a saved or shared copy in the given folder, stamped with the
     * current time.
     */
    private String buildImageFileName(String folderPath, String sn, String alarmTitle) {
        String path;

        Date date = new Date();

        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        SimpleDateFormat date1 = new SimpleDateFormat("MMddHHmmss", Locale.US);

        // two-digit year index, 2015 counts as 01
        int yearBit = date.getYear() - 115 + 1;
        // Pads to at least two digits, so 7 becomes "07"; a value of 100 or more is kept in full.
        String yearStr = String.format(Locale.US, "%02d", yearBit);

        StringBuilder builder = new StringBuilder();
        // Result looks like folder + 17-digit millisecond stamp + "_" + sn + "_" + title + "_" +
        // title + yy + 10-digit month-to-second stamp + ".jpg", e.g. with sn "ABC" and title "L":
        // ..._ABC_L_L<yy><MMddHHmmss>.jpg.
        builder.append(folderPath)
                .append(sDateFormat.format(date)).append("_")
                .append(sn).append("_")
                .append(alarmTitle).append("_")
                .append(alarmTitle).append(yearStr).append(date1.format(date))
                .append(".jpg");

        path = builder.toString();

        // Run on the full path before it is returned, ahead of any copy into it.
        LocalFileManager.mkdirsRecursive(null, path);
        return path;
    }

    /**
     * Asks for the password of page i. The entered value comes back through onUnlockPassword with
     * the same index.
     */
    private void askPassword(int i) {
        if (isFragmentActive()) {
            PlayModuleUtils.showEncryptDialog(getActivity(), this, i, false);
        }
    }

    /**
     * Reloads page i into the given view after a page change, updating the lock state only if i is
     * still the current page when decoding ends.
     */
    private void loadPhoto(final int i, final PhotoView photo) {
        String imageURL = getImageUrl(i);

        // With an empty URL the image loader is given a null URI, which shows the empty-URI
        // placeholder instead of decoding.
        if (TextUtils.isEmpty(imageURL)) {
            ImageLoader.getInstance().displayImage(
                    null,
                    new ImageViewAware(photo, false),
                    getDisplayOptions());
            return;
        }

        // Loading and decoding run together: the listener sets the bitmap or the default cover,
        // the decrypt callback updates locked and the lock icon.
        DhFileDecoder.displayImage(
                imageURL,
                new ImageViewAware(photo, false),
                getDisplayOptions(),
                new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        photo.setImageBitmap(loadedImage);
                        photo.setTag("IMAGE_LOADING_COMPLETE");
                    }


                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        photo.setImageResource(R.drawable.play_module_common_defaultcover_big);
                    }
                },
                new DhFileDecoder(
                        DhFileDecoder.keyOf(cloudPassword), deviceSnCode, new DhFileDecoder.DecryptCallback() {
                    @Override
                    public void onError(int errorCode) {
                        // Decoding is asynchronous, so a result for a page the user has already
                        // swiped away must not change the lock state of the page now shown.
                        if (i == imagePager.getCurrentItem()) {
                            Logger2.debug("", "onError" + errorCode);
                            locked = true;
                            if (isFragmentActive()) {
                                // The icon change is posted with runOnUiThread so the view is
                                // touched on the UI thread whichever thread reports the result.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        lockedStateView.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }


                    }

                    @Override
                    public void onSuccess(String key) {
                        if (i == imagePager.getCurrentItem()) {
                            Logger2.debug("", "onSuccess" + key);
                            locked = false;
                            if (isFragmentActive()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        lockedStateView.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    }
                }
                )
        );
    }

    /**
     * Finds and wires every view and click handler, sets the title, then starts loading;
     * alarmMessageInfo and deviceSnCode must already be restored for the title.
     */
    private void initViews(View rootView) {
        imagePager = (JazzyViewPager) rootView.findViewById(R.id.img_pager);
        imagePager.addOnPageChangeListener(this);
        imagePager.setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomIn);

        ImageView tv_more = (ImageView) rootView.findViewById(R.id.tv_more);
        tv_more.setVisibility(View.VISIBLE);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button ignores a click that ViewUtils reports as a fast repeat, so a double
                // tap does not open two menus, dialogs or copies.
                if (ViewUtils.isFastDoubleClick()) {
                    return;
                }

                showCoverMenu();
            }
        });
        goLiveButton = (Button) rootView.findViewById(R.id.btn_go_live_play);
        goLiveButton.setVisibility(View.VISIBLE);
        goLiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastDoubleClick()) {
                    return;
                }
                openLiveChannel();
            }
        });

        pictureMakingView = (TextView) rootView.findViewById(R.id.tv_play_picture_making);

        // The adapter must exist before loadAlarmImages runs below, since that may call showPager
        // synchronously.
        pagerAdapter = new ImagePagerAdapter();

        photoView = (PhotoView) rootView.findViewById(R.id.photo_view);
        lockedStateView = (ImageView) rootView.findViewById(R.id.iv_locked_state);
        lockedStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastDoubleClick()) {
                    return;
                }

                // Tapping the lock icon does nothing unless the current image failed to decode.
                if (locked) {
                    askPassword(imagePager.getCurrentItem());
                }
            }
        });
        pageIndexView = (TextView) rootView.findViewById(R.id.tv_page_index);


        final ImageView saveBtn = (ImageView) rootView.findViewById(R.id.tv_save);
        ImageView shareBtn = (ImageView) rootView.findViewById(R.id.tv_download);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastDoubleClick()) {
                    return;
                }

                fetchImage(true);
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastDoubleClick()) {
                    return;
                }

                fetchImage(false);
            }
        });

        CommonTitle commonTitle = (CommonTitle) rootView.findViewById(R.id.title);
        commonTitle.initView(
                R.drawable.play_module_back_white,
                0,
                0
        );
        // Without a message, the device serial code is used as the title.
        commonTitle.setTitleTextCenter(alarmMessageInfo == null ? deviceSnCode : alarmMessageInfo.getName());
        commonTitle.setTextColorCenter(R.color.play_module_bg_color_white);
        commonTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int index) {
                // Index 0 is the back icon set by initView above; it closes the hosting activity.
                if (index == 0 && getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        commonTitle.setVisibleBottom(View.GONE);
        commonTitle.setBackgroundColor(commonTitle.getResources().getColor(R.color.play_module_transparent));
        // Loading starts here rather than in restoreArguments, because on create the views do not
        // yet exist.
        loadAlarmImages();
    }

    /**
     * An empty text hides the page counter instead of showing a blank label; the null check covers
     * calls before the views are inflated.
     */
    private void setPageIndexText(String indexText) {
        if (pageIndexView != null) {
            if (TextUtils.isEmpty(indexText)) {
                pageIndexView.setVisibility(View.GONE);
            } else {
                pageIndexView.setVisibility(View.VISIBLE);
                pageIndexView.setText(indexText);
            }
        }
    }

    /**
     * Retries one page with the password typed in the dialog; on success that password becomes
     * cloudPassword, so later page loads use it too.
     */
    private void loadImageWithPassword(final String remoteModel, final String inputPassword, final String deviceSnCodeOrId, final PhotoView photo, final int index) {
        DhFileDecoder.displayImage(
                remoteModel,
                new ImageViewAware(photo, false),
                getDisplayOptions(),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        photo.setImageBitmap(loadedImage);
                        photo.setTag("IMAGE_LOADING_COMPLETE");
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        photo.setImageResource(R.drawable.play_module_common_defaultcover_big);
                    }
                },
                new DhFileDecoder(
                        DhFileDecoder.keyOf(inputPassword), deviceSnCodeOrId, new DhFileDecoder.DecryptCallback() {
                    @Override
                    public void onError(int errorCode) {
                        // A null pager counts as a match so the single-photo path also gets its
                        // result.
                        if (imagePager == null || index == imagePager.getCurrentItem()) {
                            locked = true;
                            if (isFragmentActive()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PasswordDialog dialog = PlayModuleUtils.findEncryptDialog(getActivity());
                                        // The error title is shown again only while a visible
                                        // dialog still belongs to this index; if the user closed
                                        // it or moved on, nothing reopens.
                                        if (dialog != null && dialog.isVisible() && dialog.getIndex() == index) {
                                            PlayModuleUtils.showEncryptDialogWithTitle(getActivity(), ImageAlarmFragment.this, index, false, R.string.play_module_common_password_error_short);
                                            lockedStateView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            }
                        }

                    }

                    @Override
                    public void onSuccess(String key) {
                        if (imagePager == null || index == imagePager.getCurrentItem()) {
                            // A returned key equal to the device ID means no new password was
                            // needed, so only a different key is saved through the device
                            // provider.
                            if (!key.equals(deviceSnCodeOrId)) {
                                ProviderFactory.getDeviceProvider().savePassword(deviceSnCodeOrId, key);
                            }
                            // Stored before the icon is hidden so any page instantiated afterwards
                            // decodes with the working password.
                            cloudPassword = inputPassword;
                            locked = false;
                            if (isFragmentActive()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        lockedStateView.setVisibility(View.GONE);
                                        // The unlock finished, so the open password dialog is
                                        // closed along with the lock icon.
                                        PlayModuleUtils.dismissAnyEncryptDialog(getActivity());
                                    }
                                });
                            }
                        }
                    }
                }
                )
        );

    }


    /**
     * Copies the already downloaded image from the image loader's disk cache to a new file, then
     * shares it or reports success; every outcome reaches the listener, or shareImage, on the UI
     * thread.
     */
    private void copyCachedImage(final String remoteModel, String deviceId, final boolean share, final AlarmPicturePopup.SaveResultListener listener) {
        // With share true the copy goes to the share folder, otherwise to the snapshot folder; "L"
        // is the title part of the file name.
        final String path = buildImageFileName(share ? ProviderFactory.getPlayProvider().getShareFolder() : ProviderFactory.getPlayProvider().getSnapshotFolder(), deviceId, "L");
        String fileName = TextUtils.isEmpty(remoteModel) ? "" : remoteModel;
        DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
        File cached = null;
        if (diskCache != null) {
            // The disk cache is keyed by the remote URL, so only images that were already loaded
            // can be copied; a null URL is looked up as "".
            cached = diskCache.get(fileName);
        }
        // A missing cache file or an undecoded image both end in onSaveFailed without writing
        // anything.
        if (cached == null || locked) {
            ThreadUtils.runOnUiThread(getActivity(), new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onSaveFailed();
                    }
                }
            });
        } else {
            try {
                // Any exception from the copy is turned into onSaveFailed below rather than thrown
                // to the click handler.
                FileStreamUtils.copyFile(cached, new File(path));
                ThreadUtils.runOnUiThread(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        // Sharing skips the success callback; the listener is told only when
                        // saving.
                        if (share) {
                            shareImage(path);
                        } else if (listener != null) {
                            listener.onSaveSucceeded();
                        }
                    }
                });

            } catch (Exception e) {
                ThreadUtils.runOnUiThread(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSaveFailed();
                        }
                    }
                });
            }
        }

    }

    /**
     * Picks the URL of the page now shown and passes the flag on as the share flag of
     * copyCachedImage.
     */
    private void fetchImage(boolean save) {
        // A locked image cannot be copied, so the user is asked to decode it first.
        if (locked) {
            showToast(R.string.play_module_alarm_image_decode_first);
        } else {
            // Nothing happens at all when no save callback was set through setSaveCallback.
            if (null != saveCallback) {
                if (null != picUrls && picUrls.size() > 0) {
                    int index;
                    // Without a pager the first picture is used.
                    if (null == imagePager) {
                        index = 0;
                    } else {
                        index = imagePager.getCurrentItem();
                    }
                    if (picUrls.size() >= index) {
                        copyCachedImage(picUrls.get(index), deviceSnCode, save, saveCallback);
                    } else {
                        copyCachedImage(singleImageUrl, deviceSnCode, save, saveCallback);
                    }
                } else {
                    copyCachedImage(singleImageUrl, deviceSnCode, save, saveCallback);
                }
            }
        }
    }

    private View getAnchorView() {
        return rootView;
    }

    /**
     * Resolves the URL of page i in this order: picUrls entry, message thumbnail, singleImageUrl,
     * and finally "". For example, an empty list, empty thumbnail and null singleImageUrl give "".
     */
    private String getImageUrl(int i) {
        String imageUrl;
        if (picUrls != null && picUrls.size() != 0) {

            // When the list is non-empty, i must be below its size or get throws.
            imageUrl = picUrls.get(i);
        } else {
            imageUrl = null;
            if (alarmMessageInfo != null) {
                imageUrl = alarmMessageInfo.getThumbUrl();
            }
        }
        if (TextUtils.isEmpty(imageUrl)) {

            imageUrl = singleImageUrl == null ? "" : singleImageUrl;
        }
        return imageUrl;
    }


    /**
     * Sends the copied file to an app picker as an ACTION_SEND image stream.
     */
    private void shareImage(String imageFile) {

        // Quietly returns when the fragment is detached, has no message, or its views were never
        // built.
        if (getActivity() == null || alarmMessageInfo == null || imagePager == null) {
            return;
        }

        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        File file = new File(imageFile);
        // FileUtils turns the file into a Uri that other apps receive as EXTRA_STREAM.
        Uri uri = FileUtils.getImageUri(getActivity(), file);
        share_intent.putExtra(Intent.EXTRA_STREAM, uri);
        share_intent.setType("image/*");
        getActivity().startActivity(Intent.createChooser(share_intent, getActivity().getString(R.string.common_share)));
    }


    /**
     * Opens the popup with the cover image, wiring how its dismissal, save result and first-use
     * guide feed back into this fragment.
     */
    private void showCoverMenu() {
        if (alarmMessageInfo == null
                || getActivity() == null
                || getActivity().getSupportFragmentManager() == null) {

            return;
        }
        ProviderFactory.getStatisticsProvider().onEvent("B11_message_see_alarm_message_cover", "B11_message_see_alarm_message_cover");

        AlarmPicturePopup picturePopup = new AlarmPicturePopup(getActivity(), -1, -1, null);
        picturePopup.setActivity(getActivity().getSupportFragmentManager(), getActivity());
        String devSnOrId = alarmMessageInfo.getDeviceId();
        String requestKey = ProviderFactory.getDeviceProvider().getPassword(devSnOrId);

        // Without a stored password for the device, the device ID itself is passed as the
        // password.
        String password = TextUtils.isEmpty(requestKey) ? devSnOrId : requestKey;
        Logger2.debug("ImageAlarm", "" + alarmMessageInfo.getId());

        picturePopup.setPassword(password);

        // In switch mode the popup gets the whole message so it can move between messages;
        // otherwise it only gets the single URL and device ID.
        if (switchSupported) {

            picturePopup.showAlarmMessage(alarmMessageInfo);
        } else {
            picturePopup.showImageUrl(singleImageUrl, devSnOrId);
        }


        // The popup reports which message was last shown, its lock state and password, which
        // decide whether this fragment reloads in place or gives the message back.
        picturePopup.setDismissListener(new AlarmPicturePopup.ImageDismissListener<UniAlarmMessageInfo>() {
            @Override
            public void onImageDismissed(UniAlarmMessageInfo messageJustViewd, boolean lock, String cloudPwd) {
                if (messageJustViewd != null) {
                    // The same message only needs a reload with the popup's lock state and
                    // password.
                    if (messageJustViewd.equals(alarmMessageInfo)) {
                        locked = lock;
                        cloudPassword = cloudPwd;
                        loadAlarmImages();
                    } else {
                        boolean canViewAlarmImage = false;

                        try {

                            String deviceId = messageJustViewd.getDeviceId();
                            UniDeviceInfo deviceInfo = (UniDeviceInfo) ProviderFactory.getDeviceProvider().getDevice(deviceId);
                            String messageCanVisible = ProviderFactory.getAlarmConfigProvider().getMessageContentType(messageJustViewd.getDeviceId(), messageJustViewd.getChildId());
                            // A different message stays here only if it can show a picture: for K5
                            // devices only a notOpenedDoor alarm, for DB10 only when the content
                            // type is "picture", for any other type never; a lookup exception also
                            // means no.
                            if (deviceInfo != null && deviceInfo.getType() == UniDeviceInfo.DeviceType.K5) {
                                canViewAlarmImage = UniAlarmMessageType.notOpenedDoor.name().equalsIgnoreCase(messageJustViewd.getAlarmMessageType());
                            } else if (deviceInfo != null && deviceInfo.getType() == UniDeviceInfo.DeviceType.DB10) {
                                canViewAlarmImage = TextUtils.equals(messageCanVisible, "picture");
                            }
                        } catch (BusinessException e) {
                            e.printStackTrace();
                            canViewAlarmImage = false;
                        }
                        // Adopting the message resets picUrls to its own list so loadAlarmImages
                        // shows its pictures.
                        if (canViewAlarmImage) {

                            alarmMessageInfo = messageJustViewd;
                            locked = lock;
                            cloudPassword = cloudPwd;
                            picUrls = alarmMessageInfo.getPicurlArray();
                            loadAlarmImages();
                        } else {

                            // Otherwise this fragment leaves the back stack, if it is on one, and
                            // the message goes to alarmSelectListener.
                            if (getFragmentManager() != null
                                    && getFragmentManager().getBackStackEntryCount() > 0) {
                                getFragmentManager().popBackStack();
                            }
                            if (alarmSelectListener != null) {
                                alarmSelectListener.onImageDismissed(messageJustViewd, lock, cloudPwd);
                            }

                        }
                    }
                }
            }

        });

        // Save results from inside the popup are shown as toasts, a failure with the timeout text.
        picturePopup.setSaveListener(new AlarmPicturePopup.SaveResultListener() {
            @Override
            public void onSaveSucceeded() {
                showToast(R.string.common_saved_to_my_file);
            }

            @Override
            public void onSaveFailed() {
                showToast(R.string.mobile_common_bec_common_timeout);
            }
        });
        // Shown along the bottom-left edge of the fragment's root view.
        picturePopup.showAtLocation(getAnchorView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);

        // the swipe guide is shown once, and only when switching between messages is supported
        if (!PreferenceStore.getInstance(getActivity()).getBooleanOrFalse("media_play_is_cover_preview_guide_shown") && switchSupported) {
            GuideDialog.Builder dialog = new GuideDialog.Builder();
            GuideDialog fragment = dialog.setGravity(Gravity.CENTER)
                    .setOffset(0)
                    .setImageRes(R.mipmap.play_module_guide_videotape_slide)
                    .setScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setPreferenceKey("media_play_is_cover_preview_guide_shown")
                    .build();
            fragment.show(getActivity().getSupportFragmentManager(), fragment.getClass().getName());
        }
    }


    /**
     * Starts live play for the message's channel; a missing channel or a BusinessException falls
     * through to the device-deleted toast.
     */
    private void openLiveChannel() {

        if (alarmMessageInfo != null) {
            try {
                UniChannelInfo channelInfo = (UniChannelInfo) ProviderFactory.getChannelProvider().getChannel(alarmMessageInfo.getDeviceId(), alarmMessageInfo.getChildId());
                if (channelInfo != null) {
                    ProviderFactory.getPlayProvider().goLivePlay(getActivity(), channelInfo.getDeviceSnCode(), channelInfo.getUuid());
                    return;
                }
            } catch (BusinessException e) {
                e.printStackTrace();
            }

            // Reached only when no channel was found, since success returns early.
            showToast(R.string.play_device_deleted);
        }
    }


    /**
     * Chooses what to show for the current message and, when needed, asks the message provider for
     * the picture list or the full message, then switches layout in the handler.
     */
    private void loadAlarmImages() {

        // Both views are hidden first; showSinglePhoto shows them again only when there is no
        // picture URL.
        pictureMakingView.setVisibility(View.GONE);
        goLiveButton.setVisibility(View.GONE);

        if (switchSupported) {

            // Switch mode without a picture list shows the single photo at once and fetches the
            // list in the background.
            if (picUrls == null || picUrls.size() == 0) {

                showSinglePhoto();
                // Cancelling the old handler keeps a slower earlier request from overwriting the
                // newer result.
                if (messageCallback != null) {
                    messageCallback.cancel();
                    messageCallback = null;
                }
                messageCallback = new BaseHandler() {
                    @Override
                    public void handleBusiness(Message message) {
                        if (!isFragmentActive()) {
                            return;
                        }
                        dismissProgressDialog();
                        setProgressDialogCancelable(true);
                        switch (message.what) {
                            // what 1 carries the picture list; any other code leaves the single
                            // photo as it is.
                            case 1:
                                @SuppressWarnings(
                                        "unchecked")
                                List<String> photoList = (List<String>) message.obj;
                                if (photoList == null || photoList.size() == 0) {
                                    return;
                                }

                                alarmMessageInfo.setPicurlArray(photoList);
                                // The list is filled in place, creating one only when picUrls is
                                // null, so the adapter keeps reading the same field.
                                picUrls = picUrls == null ? new ArrayList<String>() : picUrls;
                                picUrls.clear();
                                picUrls.addAll(photoList);

                                // Set before showPager so the single-photo view and save path use
                                // the first new picture.
                                singleImageUrl = getImageUrl(0);
                                showPager();
                                break;
                            default:
                                break;
                        }
                    }

                };

                Logger2.debug(logTag, "return support switch");
                // The dialog cannot be cancelled until the handler runs, which re-enables
                // cancelling.
                showProgressDialog(R.layout.play_module_common_progressdialog_layout);
                setProgressDialogCancelable(false);
                ProviderFactory.getMessageProvider().loadAlarmPictures(alarmMessageInfo, messageCallback);
            } else {
                showPager();
            }

        } else {
            // Single-message mode never shows a page counter.
            setPageIndexText("");
            // A URL is already known, or there is no message to fetch, so the local image is shown
            // as is.
            if (!TextUtils.isEmpty(getImageUrl(0)) || alarmMessageInfo == null) {
                if (imagePager != null) {
                    showSinglePhoto();
                }
            } else {
                Logger2.debug(logTag, "return not support switch");
                if (imagePager != null) {
                    showSinglePhoto();
                }
                // The placeholder is shown while the full message is fetched; this dialog may be
                // cancelled.
                showProgressDialog(R.layout.play_module_common_progressdialog_layout);
                setProgressDialogCancelable(true);
                // This handler is not kept in messageCallback, so it is not cancelled by
                // onDestroyView and relies on the isFragmentActive check.
                ProviderFactory.getMessageProvider().loadAlarmMessage(alarmMessageInfo.getDeviceId(),
                        alarmMessageInfo.getChildId(),
                        alarmMessageInfo.getId(),
                        alarmMessageInfo.getAlarmMessageType(),
                        new BaseHandler() {
                            @Override
                            public void handleBusiness(Message msg) {
                                if (!isFragmentActive()) {
                                    Logger2.debug(logTag, "return !isFragmentActive");
                                    return;
                                }

                                dismissProgressDialog();

                                switch (msg.what) {
                                    case 1:
                                        UniAlarmMessageInfo messageInfo = (UniAlarmMessageInfo) msg.obj;


                                        // A null message leaves the single photo in place.
                                        if (messageInfo == null) {
                                            if (imagePager != null) {
                                                showSinglePhoto();
                                            }
                                            return;
                                        }

                                        // A message with pictures switches to the pager below; one
                                        // without keeps the single photo.
                                        List<String> photoList = messageInfo.getPicurlArray();
                                        if (photoList == null || photoList.size() == 0) {
                                            // no picture list, fall back to the thumbnail
                                            alarmMessageInfo.setThumbUrl(messageInfo.getThumbUrl());
                                            picUrls = alarmMessageInfo == null ? new ArrayList<String>() : alarmMessageInfo.getPicurlArray();
                                            singleImageUrl = getImageUrl(0);

                                            if (imagePager != null) {
                                                showSinglePhoto();
                                            }
                                            return;
                                        }

                                        // Same in-place refill as the switch branch, so the
                                        // adapter reads the new list.
                                        alarmMessageInfo.setPicurlArray(photoList);
                                        picUrls = picUrls == null ? new ArrayList<String>() : picUrls;
                                        picUrls.clear();
                                        picUrls.addAll(photoList);


                                        singleImageUrl = getImageUrl(0);

                                        if (imagePager != null) {
                                            showPager();
                                        }


                                        break;
                                    // Any failure code keeps the single photo.
                                    default:

                                        if (imagePager != null) {
                                            showSinglePhoto();
                                        }

                                        break;
                                }
                            }

                        });
            }
        }
    }


    /**
     * Switches to pager mode and restarts at the first page.
     */
    private void showPager() {
        photoView.setVisibility(View.GONE);
        imagePager.setVisibility(View.VISIBLE);
        pictureMakingView.setVisibility(View.GONE);
        goLiveButton.setVisibility(View.GONE);

        // The counter only appears for two or more pictures; three pictures give "1/3", one
        // picture shows nothing.
        if (picUrls != null && picUrls.size() > 1) {
            setPageIndexText("1/" + picUrls.size());
        } else {
            setPageIndexText("");
        }
        // Setting the adapter again rebuilds the pages from picUrls.
        imagePager.setAdapter(pagerAdapter);
        imagePager.setCurrentItem(0);

    }

    /**
     * Shows singleImageUrl in the stand-alone view and hides the pager; with no URL it shows the
     * "picture making" text and live button over the default cover.
     */
    private void showSinglePhoto() {

        // showSinglePhoto reads singleImageUrl directly, not getImageUrl, so the thumbnail
        // fallback is not used here.
        if (!TextUtils.isEmpty(singleImageUrl)) {
            pictureMakingView.setVisibility(View.GONE);
            goLiveButton.setVisibility(View.GONE);
            DhFileDecoder.displayImage(
                    singleImageUrl,
                    new ImageViewAware(photoView, false),
                    getDisplayOptions(),
                    new DhFileDecoder(
                            DhFileDecoder.keyOf(cloudPassword), deviceSnCode, new DhFileDecoder.DecryptCallback() {
                        // There is only one image in this mode, so the decrypt result always sets
                        // the lock state without a page check.
                        @Override
                        public void onError(int errorCode) {
                            Logger2.debug("", "onError" + errorCode);
                            locked = true;
                            if (isFragmentActive()) {
                                ThreadUtils.runOnUiThread(getActivity(), new Runnable() {
                                    @Override
                                    public void run() {
                                        lockedStateView.setVisibility(View.VISIBLE);
                                    }
                                });
                            }

                        }

                        @Override
                        public void onSuccess(String key) {
                            Logger2.debug("", "onSuccess" + key);
                            locked = false;
                            if (isFragmentActive()) {
                                ThreadUtils.runOnUiThread(getActivity(), new Runnable() {
                                    @Override
                                    public void run() {
                                        lockedStateView.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    }
                    )
            );
        } else {
            pictureMakingView.setVisibility(View.VISIBLE);
            goLiveButton.setVisibility(View.VISIBLE);
            photoView.setImageResource(R.drawable.play_module_common_defaultcover_big);
        }
        setPageIndexText("");
        photoView.setVisibility(View.VISIBLE);
        imagePager.setVisibility(View.GONE);

    }

    /**
     * False once the activity is gone or the fragment is not added; every async callback checks it
     * before touching views or the activity.
     */
    public boolean isFragmentActive() {
        return getActivity() == null ? false : isAdded();
    }

    /**
     * Called by the password dialog with the page index passed to askPassword.
     */
    @Override
    public void onUnlockPassword(int index, String inputPassword) {
        String imageUrl = getImageUrl(index);
        String snCodeOrId = this.getDeviceSnCodeOrId();
        // Targets the pager page registered for that index, falling back to the stand-alone view
        // in single-photo mode.
        PhotoView view = (PhotoView) imagePager.findViewFromObject(index);
        if (view != null) {
            loadImageWithPassword(imageUrl, inputPassword, snCodeOrId, view, index);
        } else {
            loadImageWithPassword(imageUrl, inputPassword, snCodeOrId, photoView, index);

        }
    }

    /**
     * Reads the launch arguments into fields; a null bundle closes the activity.
     */
    public void restoreArguments(Bundle arguments, boolean onCreate) {
        if (arguments == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else {
            switchSupported = arguments.getBoolean("IS_MESSAGE_SWITCH_SUPPORT");
            deviceSnCode = arguments.getString("DEVICE_SNCODE");
            cloudPassword = arguments.getString("CLOUD_PASSWORD");
            alarmMessageInfo = (UniAlarmMessageInfo) arguments.getSerializable("MESSAGE_INFO");
            picUrls = alarmMessageInfo == null ? new ArrayList<String>() : alarmMessageInfo.getPicurlArray();
            singleImageUrl = arguments.getString("SINGLE_IMAGE_URL");
            // On create the views are not built yet, so loading waits for initViews; later calls
            // reload at once.
            if (!onCreate) {
                loadAlarmImages();
            }
        }
    }

    /**
     * Without this callback, fetchImage does nothing.
     */
    public void setSaveCallback(AlarmPicturePopup.SaveResultListener callback) {
        this.saveCallback = callback;
    }

    /**
     * Receives messages from the cover popup that this fragment cannot display itself.
     */
    public void setAlarmSelectListener(AlarmPicturePopup.ImageDismissListener<UniAlarmMessageInfo> listener) {
        this.alarmSelectListener = listener;
    }

    /**
     * onShown is sent in onCreate and onDismissed(true) in onDestroyView.
     */
    public void setVisibilityListener(AlarmPicturePopup.PopupEventListener listener) {
        this.visibilityListener = listener;
    }

    /**
     * Part of the password dialog contract; closes whatever password dialog is open.
     */
    @Override
    public void closeEncryptDialog() {
        PlayModuleUtils.dismissAnyEncryptDialog(getActivity());
    }

    /**
     * Marks the shown message as read when the view is destroyed, as a one-item list with the
     * Channel child type.
     */
    private void markMessageRead() {
        if (alarmMessageInfo != null) {
            List<Long> messageIds = new ArrayList<>();
            messageIds.add(alarmMessageInfo.getId());
            ProviderFactory.getMessageProvider().markMessagesRead(UniChannelLatestMessageInfo.ChildType.Channel.ordinal(), messageIds);
        }
    }

    /**
     * Prefers the serial code from the arguments, then the message's device ID, and returns null
     * when neither exists.
     */
    private String getDeviceSnCodeOrId() {

        return TextUtils.isEmpty(deviceSnCode) ?
                ((alarmMessageInfo != null) ? alarmMessageInfo.getDeviceId() : null) : deviceSnCode;
    }

    /**
     * Builds one PhotoView per entry of picUrls and registers each with the pager so it can be
     * found by position.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        /**
         * Reads the fragment field each time, so replacing picUrls changes what the adapter
         * reports.
         */
        private List<String> getPhotoUrls() {
            return picUrls;
        }

        /**
         * Unregistering the position makes findViewFromObject return null for pages that were
         * destroyed.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Logger2.debug("", "destroyItem");
            container.removeView((View) object);
            imagePager.setObjectForPosition(null, position);
        }

        /**
         * A null list gives zero pages.
         */
        @Override
        public int getCount() {
            return getPhotoUrls() == null ? 0 : getPhotoUrls().size();
        }

        /**
         * Each page loads and decodes its own image with the current cloudPassword and device
         * serial code.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Logger2.debug("", "instantiateItem");
            final PhotoView photo = new PhotoView(imagePager.getContext().getApplicationContext());

            String imageURL = getImageUrl(position);

            if (TextUtils.isEmpty(imageURL)) {
                ImageLoader.getInstance().displayImage(
                        null,
                        new ImageViewAware(photo, false),
                        getDisplayOptions());
            } else {
                DhFileDecoder.displayImage(
                        imageURL,
                        new ImageViewAware(photo, false),
                        getDisplayOptions(),
                        new SimpleImageLoadingListener() {

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                photo.setImageBitmap(loadedImage);
                                photo.setTag("IMAGE_LOADING_COMPLETE");
                            }


                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                photo.setImageResource(R.drawable.play_module_common_defaultcover_big);
                            }
                        },
                        new DhFileDecoder(
                                DhFileDecoder.keyOf(cloudPassword), deviceSnCode, new DhFileDecoder.DecryptCallback() {
                            @Override
                            public void onError(int errorCode) {
                                // Pages next to the current one are built ahead of time, so only
                                // the visible page may change the lock state.
                                if (position == imagePager.getCurrentItem()) {
                                    Logger2.debug("", "onError" + errorCode);
                                    locked = true;
                                    if (isFragmentActive()) {
                                        ThreadUtils.runOnUiThread(getActivity(), new Runnable() {
                                            @Override
                                            public void run() {
                                                lockedStateView.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }
                                }

                            }

                            @Override
                            public void onSuccess(String key) {
                                if (position == imagePager.getCurrentItem()) {
                                    Logger2.debug("", "onSuccess" + key);
                                    locked = false;
                                    if (isFragmentActive()) {
                                        ThreadUtils.runOnUiThread(getActivity(), new Runnable() {
                                            @Override
                                            public void run() {
                                                lockedStateView.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                }
                            }
                        })
                );

            }
            // The view is added before it is registered and returned, so isViewFromObject can
            // match it.
            container.addView(photo, 0);
            // Registers the page so onUnlockPassword and onPageSelected can find it by position.
            imagePager.setObjectForPosition(photo, position);
            return photo;
        }

        /**
         * JazzyViewPager may wrap each page in an OutlineContainer, so the page object is compared
         * with the container's first child.
         */
        @Override
        public boolean isViewFromObject(View view, Object obj) {

            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == obj;
            } else {
                return view == obj;
            }
        }
    }

    /**
     * The page change listener only needs onPageSelected.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    /**
     * Updates the counter and reloads the new page, clearing the lock first so the icon reflects
     * only the new page's result.
     */
    @Override
    public void onPageSelected(int position) {
        if (picUrls != null && picUrls.size() > 1) {
            // Positions start at 0, so selecting position 1 of 3 shows "2/3".
            setPageIndexText(position + 1 + "/" + picUrls.size());
        } else {
            setPageIndexText("");
        }
        Logger2.debug("", "onPageSelected");
        // The previous page's lock state is dropped; loadPhoto sets it again if decoding of this
        // page fails.
        locked = false;
        lockedStateView.setVisibility(View.GONE);
        // Uses the view registered by instantiateItem; without one the load goes to the
        // stand-alone view.
        PhotoView view = (PhotoView) imagePager.findViewFromObject(position);
        if (view != null) {
            loadPhoto(position, view);
        } else {
            loadPhoto(position, photoView);
        }
    }


    /**
     * onShown only reaches a listener that was set before the fragment was created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (visibilityListener != null) {
            visibilityListener.onShown();
        }

        // Passing true keeps loading back until onCreateView has built the views.
        restoreArguments(getArguments(), true);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept as the anchor for the cover popup.
        rootView = inflater.inflate(R.layout.play_module_image_alarm_layout, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * A visible password dialog is closed and the back press consumed; otherwise the activity is
     * finished and false returned.
     */
    @Override
    public boolean onBackPressed() {
        if (PlayModuleUtils.isEncryptDialogVisible(getActivity())) {
            PlayModuleUtils.dismissAnyEncryptDialog(getActivity());
            return true;
        } else {
            getActivity().finish();
            return false;
        }
    }

    /**
     * Marks the message read, closes any password dialog, resets the lock and tells the visibility
     * listener before the view goes away.
     */
    @Override
    public void onDestroyView() {
        markMessageRead();
        PlayModuleUtils.dismissAnyEncryptDialog(getActivity());
        locked = false;
        if (visibilityListener != null) {
            visibilityListener.onDismissed(true);
        }
        // Cancelling the picture-list handler stops a late result from touching views that no
        // longer exist.
        if (messageCallback != null) {
            messageCallback.cancel();
            messageCallback = null;
        }

        super.onDestroyView();
    }
}
