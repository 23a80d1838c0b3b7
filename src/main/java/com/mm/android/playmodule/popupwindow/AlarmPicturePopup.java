/*
 * Shows alarm message pictures in a popup, either as one image (showImageUrl) or as a swipeable
 * pager over a list of alarm messages (showAlarmMessage or showAlarmList). Every image loads
 * through DhFileDecoder with a key built from the stored password. A decoding error on the visible
 * page sets loadFailed and shows a lock icon, and tapping that icon opens a PasswordDialog whose
 * onUnlockPassword retries the load with the entered password. The save and share buttons copy the
 * image's disk-cache file into a snapshot or share folder. Selected pages record message ids,
 * which dismiss() marks read; onDismiss then reports the final page and unlock state to listeners
 * and clears per-showing state.
 */
package com.mm.android.playmodule.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.popup.TrackedPopupWindow;
import com.mm.android.mobilecommon.utils.FileStreamUtils;
import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.ThreadUtils;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.jazzyviewpager.JazzyViewPager;
import com.mm.android.mobilecommon.widget.jazzyviewpager.OutlineContainer;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dialog.PasswordDialog;
import com.mm.android.playmodule.utils.DhFileDecoder;
import com.mm.android.playmodule.utils.LocalFileManager;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Acts as its own pager listener, dismiss listener and password-dialog listener, so page changes,
 * closing and unlock attempts all update the same shared fields.
 */
public class AlarmPicturePopup extends TrackedPopupWindow
		implements ViewPager.OnPageChangeListener, PopupWindow.OnDismissListener,
		PasswordDialog.PasswordDialogListener {

	/**
	 * Doubles as the logging tag and the fallback disk-cache key, and is what getImageUrl returns
	 * when no URL exists.
	 */
	private static final String EMPTY_STRING = "";

	/**
	 * Pages are indexed straight into this list, and both show methods only append to it.
	 */
	private final List<UniAlarmMessageInfo> alarmList = new ArrayList<>();
	/**
	 * Used as a set of viewed message ids: the key and value are the same id.
	 */
	private final HashMap<Long, Long> viewedIds = new HashMap<>();

	private PicturePagerAdapter pagerAdapter;

	private JazzyViewPager viewPager;
	private PhotoView photoView;

	private DisplayImageOptions displayOptions;

	private Activity activity;

	private SaveResultListener saveListener;
	private ImageDismissListener dismissListener;

	private PopupEventListener popupListener;

	/**
	 * Follows the page being viewed, while selectedAlarm keeps the message the popup was opened on
	 * for the comparison in onDismiss.
	 */
	private UniAlarmMessageInfo currentAlarm;
	private UniAlarmMessageInfo selectedAlarm;

	/**
	 * Becomes true only after a DECODING_ERROR on the page currently shown. It enables the
	 * lock-icon click and blocks saving.
	 */
	private boolean loadFailed = false;
	/**
	 * Set only when loadEncryptedImage succeeds, and decides whether onDismiss hands the password
	 * to the dismiss listener.
	 */
	private boolean passwordUnlocked = false;

	/**
	 * When this is non-empty, getImageUrl returns it for every position, and deviceIdAt likewise
	 * prefers deviceId.
	 */
	private String imageUrl;
	private String deviceId;
	private String password;

	private ImageView lockedIcon;

	private PasswordDialog passwordDialog;

	private AlarmPicturePopup(Context context, int width, int height) {
		super(context, width, height);
		View layout = LayoutInflater.from(context).inflate(R.layout.play_module_activity_record_pic_view, null);
		setContentView(layout);
		initViews(layout);
		setFocusable(true);
		setOutsideTouchable(true);
		setOnDismissListener(this);
		// With focusable and outside-touchable set, a non-null background lets a touch outside the
		// window dismiss the popup on platform versions that require one.
		setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * popupListener receives onShown from showAtLocation and onDismissed from onDismiss.
	 */
	public AlarmPicturePopup(Context context, int width, int height, PopupEventListener listener) {
		this(context, width, height);
		popupListener = listener;
	}

	/**
	 * The name is the folder path, a millisecond timestamp, the device id, the type letter twice
	 * with underscores, a two-digit year index, a month-to-second stamp and ".jpg". For type "L"
	 * the middle reads "_deviceId_L_L" followed by the index.
	 */
	private String buildFileName(String path, String deviceId, String fileType) {
		Date date = new Date();

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
		SimpleDateFormat pictureFormat = new SimpleDateFormat("MMddHHmmss", Locale.US);

		// two-digit year index in which 2015 is 01
		int year = date.getYear() - 115 + 1;
		String yearFormat = String.format(Locale.US, "%02d", year);

		StringBuilder fileName = new StringBuilder();
		fileName.append(path).append(dateFormat.format(date)).append("_").append(deviceId).append("_")
				.append(fileType).append("_").append(fileType).append(yearFormat).append(pictureFormat.format(date))
				.append(".jpg");

		LocalFileManager.mkdirsRecursive(null, fileName.toString());

		return fileName.toString();
	}

	/**
	 * Returns null unless at least two ids were recorded, so markChannelsRead sends nothing when
	 * fewer were viewed.
	 */
	private List<Long> getViewedIdList() {
		List<Long> idList = null;
		if (viewedIds != null && viewedIds.size() > 1) {
			idList = new ArrayList<>();
			for (Long id : viewedIds.keySet()) {
				idList.add(id);
			}
		}
		return idList;
	}

	private void initViews(View layout) {
		viewPager = (JazzyViewPager) layout.findViewById(R.id.img_pager);
		viewPager.addOnPageChangeListener(this);
		viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomIn);
		pagerAdapter = new PicturePagerAdapter();
		photoView = (PhotoView) layout.findViewById(R.id.photo_view);
		lockedIcon = (ImageView) layout.findViewById(R.id.iv_locked_state);
		// The password dialog opens only when the visible page failed to decode; other taps on the
		// icon do nothing.
		lockedIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ViewUtils.isFastDoubleClick() && loadFailed) {
					showPasswordDialog(viewPager.getCurrentItem());
				}
			}
		});
		PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
		// In single-image mode, tapping the photo closes the popup.
		attacher.setOnPhotoTapListener(new PhotoTapDismissListener());

		ImageView share = (ImageView) layout.findViewById(R.id.tv_save);
		ImageView download = (ImageView) layout.findViewById(R.id.tv_download);
		// The button with id tv_save shares (isShare true); the download button saves to the
		// snapshot folder.
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ViewUtils.isFastDoubleClick()) {
					saveCurrentImage(true);
				}
			}
		});

		download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ViewUtils.isFastDoubleClick()) {
					saveCurrentImage(false);
				}
			}
		});
	}

	/**
	 * Built once and reused for every load. The same placeholder covers an empty URI, loading and
	 * failure, and RGB_565 uses two bytes per pixel. Disk caching matters because saveImageToFile
	 * reads the saved file back from the disk cache.
	 */
	private DisplayImageOptions getDisplayOptions() {
		if (displayOptions == null) {
			displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
					.showImageForEmptyUri(R.drawable.play_module_common_defaultcover_big)
					.showImageOnLoading(R.drawable.play_module_common_defaultcover_big)
					.showImageOnFail(R.drawable.play_module_common_defaultcover_big).considerExifParams(true)
					.cacheOnDisk(true).cacheInMemory(true).build();
		}
		return displayOptions;
	}

	private void showPasswordDialog(final int position) {
		// One dialog instance is kept and reused until an unlock succeeds or the popup is
		// dismissed; only its position is updated on each request.
		if (passwordDialog == null) {
			passwordDialog = new PasswordDialog(this, R.string.mobile_common_custom_video_encryption,
					R.string.mobile_common_input_video_password_tip, position);
		}

		// Guards against showing the dialog twice. The cast requires the activity passed to
		// setActivity to be a BaseFragmentActivity.
		if (null != activity && !passwordDialog.isAdded() && !passwordDialog.isVisible()
				&& !passwordDialog.isRemoving()) {
			passwordDialog.setPosition(position);
			passwordDialog.show(((BaseFragmentActivity) activity).getSupportFragmentManager(),
					passwordDialog.getClass().getName());
		}
	}

	private void loadPhoto(final int position, final PhotoView photoView) {
		String url = getImageUrl(position);

		// A null URI makes the image loader show the showImageForEmptyUri placeholder.
		if (TextUtils.isEmpty(url)) {
			ImageView imageView = photoView;
			ImageLoader.getInstance().displayImage(null, new ImageViewAware(imageView, false), getDisplayOptions());
		} else {
			DhFileDecoder.displayImage(url, new ImageViewAware(photoView, false), getDisplayOptions(),
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// Results for a page the user has already swiped away from are
							// ignored, so they cannot change the shared loadFailed flag or the
							// lock icon of the visible page.
							if (position == viewPager.getCurrentItem()) {
								photoView.setTag("IMAGE_LOADING_COMPLETE");
								loadFailed = false;
								lockedIcon.setVisibility(View.GONE);
							}
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							if (position == viewPager.getCurrentItem()) {
								// Only a decoding error counts as locked. Network or other
								// failures hide the lock icon, so no password prompt is offered
								// for them.
								if (failReason.getType() == FailReason.FailType.DECODING_ERROR) {
									loadFailed = true;
									lockedIcon.setVisibility(View.VISIBLE);
								} else {
									loadFailed = false;
									lockedIcon.setVisibility(View.GONE);
								}
							}
						}
					}, new DhFileDecoder(DhFileDecoder.keyOf(password), alarmList.get(position).getDeviceId(),
							new DhFileDecoder.DecryptCallback() {
						@Override
						public void onSuccess(String key) {
						}

						@Override
						public void onError(int errorCode) {
						}
					}));
		}
	}

	// failures are reported to the listener; a successful share opens the chooser instead
	private void saveImageToFile(String filename, String deviceId, boolean isShare,
			final SaveResultListener listener){
		String picturePath;
		if (isShare) {
			picturePath = ProviderFactory.getPlayProvider().getShareFolder();
		} else {
			picturePath = ProviderFactory.getPlayProvider().getSnapshotFolder();
		}
		// The target name is built before the cache lookup, so it is computed even when the save
		// then fails.
		final String path = buildFileName(picturePath, deviceId, "L");

		// The filename is the image URL, used as the disk-cache key.
		if (TextUtils.isEmpty(filename)) {
			filename = EMPTY_STRING;
		}

		DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
		File localFile = null;
		if (diskCache != null) {
			localFile = diskCache.get(filename);
		}

		// Copying needs the image to be in the disk cache and the current page to have decoded;
		// otherwise only onSaveFailed is posted.
		if (localFile != null && !loadFailed) {
			try {
				FileStreamUtils.copyFile(localFile, new File(path));

				ThreadUtils.runOnUiThread(activity, new Runnable() {
					@Override
					public void run() {
						if (isShare) {
							shareImage(path);
						} else if (listener != null) {
							listener.onSaveSucceeded();
						}
					}
				});
			} catch (Exception e) {
				ThreadUtils.runOnUiThread(activity, new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onSaveFailed();
						}
					}
				});
			}
		} else {
			ThreadUtils.runOnUiThread(activity, new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onSaveFailed();
					}
				}
			});
		}
	}

	/**
	 * Tries the image for the current page and falls back to the single-image fields. In
	 * single-image mode alarmList is empty, so the check 0 > 0 fails and imageUrl and deviceId are
	 * used.
	 */
	private void saveCurrentImage(final boolean isShare) {
		// An image that has not been decoded cannot be saved, so the user is asked to decode it
		// first instead.
		if (loadFailed && activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (activity != null) {
						Toast.makeText(activity, activity.getString(R.string.play_module_alarm_image_decode_first),
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			return;
		}

		// Without a save listener nothing is attempted, including sharing.
		if (saveListener != null) {
			int currentPosition = viewPager == null ? 0 : viewPager.getCurrentItem();
			if (alarmList != null && alarmList.size() > currentPosition) {
				UniAlarmMessageInfo info = alarmList.get(currentPosition);

				// The first full picture URL is preferred, and the thumbnail is used when the
				// array is null or empty.
				if (info.getPicurlArray() != null && info.getPicurlArray().size() > 0) {
					saveImageToFile(info.getPicurlArray().get(0), info.getDeviceId(), isShare, saveListener);
				} else {
					saveImageToFile(info.getThumbUrl(), info.getDeviceId(),  isShare, saveListener);
				}
			} else {
				saveImageToFile(imageUrl, deviceId, isShare, saveListener);
			}
		}
	}

	/**
	 * An explicitly set deviceId wins; otherwise the list entry at position supplies it, and get
	 * throws if position is out of range.
	 */
	private String deviceIdAt(int position) {
		return TextUtils.isEmpty(deviceId)
				? alarmList != null && alarmList.get(position) != null ? alarmList.get(position).getDeviceId() : null
				: deviceId;
	}

	private void shareImage(String path){
		if (alarmList == null || viewPager == null || activity == null) {
			return;
		}

		// Sends the copied file through ACTION_SEND with a content URI in EXTRA_STREAM, letting
		// the user choose the target app.
		Intent share = new Intent("android.intent.action.SEND");
		share.putExtra("android.intent.extra.STREAM", FileUtils.getImageUri(activity, new File(path)));
		share.setType("image/*");
		activity.startActivity(Intent.createChooser(share, activity.getString(R.string.common_share)));
	}

	/**
	 * Retries the load with the password typed in the dialog. Success keeps pwd as the stored
	 * password so later pages decode with it.
	 */
	private void loadEncryptedImage(final String filename, final String pwd, final String deviceId,
			final PhotoView photoView, final int position) {
		DhFileDecoder.displayImage(filename, new ImageViewAware(photoView, false), getDisplayOptions(),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (viewPager == null || position == viewPager.getCurrentItem()) {
							photoView.setTag("IMAGE_LOADING_COMPLETE");
							password = pwd;
							loadFailed = false;
							passwordUnlocked = true;
							lockedIcon.setVisibility(View.GONE);
							// The dialog is closed and dropped after a successful unlock, so the
							// next lock-icon tap builds a fresh one.
							if (passwordDialog != null && passwordDialog.isVisible()) {
								passwordDialog.stopVerify();
								passwordDialog.resetInput();
								passwordDialog.dismiss();
								passwordDialog = null;
							}
						}
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						if (viewPager == null || position == viewPager.getCurrentItem()) {
							// A decoding error here means the typed password did not work, so the
							// still-open dialog shows an error rather than closing.
							if (failReason.getType() == FailReason.FailType.DECODING_ERROR) {
								loadFailed = true;
								lockedIcon.setVisibility(View.VISIBLE);
								if (passwordDialog != null && passwordDialog.isVisible()) {
									passwordDialog.showError(R.string.play_module_common_password_error_short);
								}
							} else {
								loadFailed = false;
								lockedIcon.setVisibility(View.GONE);
							}
						}
					}
				},
				new DhFileDecoder(DhFileDecoder.keyOf(pwd), deviceId, new DhFileDecoder.DecryptCallback() {
					@Override
					public void onSuccess(String pwd) {
						if (viewPager == null || position == viewPager.getCurrentItem()) {
							// Stores the key the decoder reports for the device, except when that
							// key equals the device id itself.
							if (!pwd.equals(deviceId)) {
								ProviderFactory.getDeviceProvider().updateDeviceKey(deviceId, pwd);
							}
						}
					}

					@Override
					public void onError(int errorCode) {
					}
				}));
	}

	/**
	 * Resolution order: a set imageUrl, then the first picture URL, then the thumbnail when the
	 * picture array is empty. A null array or null entry gives EMPTY_STRING, never null.
	 */
	private String getImageUrl(int position) {
		String url;
		if (TextUtils.isEmpty(imageUrl)) {
			if (alarmList != null && alarmList.get(position) != null) {
				if (alarmList.get(position).getPicurlArray() == null) {
					url = null;
				} else if (alarmList.get(position).getPicurlArray().size() != 0) {
					url = alarmList.get(position).getPicurlArray().get(0);
				} else {
					url = alarmList.get(position).getThumbUrl();
				}
			} else {
				url = null;
			}
		} else {
			url = imageUrl;
		}
		return url == null ? EMPTY_STRING : url;
	}

	private void markChannelsRead() {
		List<Long> posList = getViewedIdList();
		if (posList != null) {
			// The ids are sent with the Channel child type's ordinal.
			ProviderFactory.getMessageProvider().markMessagesRead(UniChannelLatestMessageInfo.ChildType.Channel.ordinal(),
					posList);
		}
	}

	@Override
	public void onUnlockPassword(int position, String password) {
		// Puts the dialog into its verifying state before the asynchronous load;
		// loadEncryptedImage later stops it or shows an error.
		passwordDialog.startVerify();
		if (activity != null) {
			ProviderFactory.getEventProvider().reportEvent("mine_settings_messagePush_sound_type",
					"mine_settings_messagePush_sound_type");
		}

		String imagePathUrl = getImageUrl(position);
		String deviceId = deviceIdAt(position);

		// Pager pages are registered by the adapter through setItemView. When none is found for
		// the position, the standalone photo view from single-image mode is used.
		PhotoView photoView = (PhotoView) viewPager.getItemView(position);
		if (null != photoView) {
			loadEncryptedImage(imagePathUrl, password, deviceId, photoView, position);
		} else {
			loadEncryptedImage(imagePathUrl, password, deviceId, this.photoView, position);
		}
	}

	/**
	 * The manager argument is not stored. The activity must be set before each showing, because
	 * the dialog, the toast and sharing all need it and onDismiss clears it.
	 */
	public void setActivity(FragmentManager manager, Activity activity) {
		this.activity = activity;
	}

	public void showAlarmMessage(UniAlarmMessageInfo alarmMessage) {
		currentAlarm = alarmMessage;
		selectedAlarm = alarmMessage;
		// Loads all alarm messages from the message provider and appends them to the list.
		ArrayList<UniAlarmMessageInfo> infos = (ArrayList) ProviderFactory.getMessageProvider().getAlarmMessages();
		alarmList.addAll(infos);
		int index = -1;
		// Matches by id rather than by equals; if several entries share the id, the last one wins.
		for (UniAlarmMessageInfo info : alarmList) {
			if (info.getId() == currentAlarm.getId()) {
				index = alarmList.indexOf(info);
			}
		}
		// A new adapter makes the pager rebuild its pages from the now-extended list.
		pagerAdapter = new PicturePagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		// When the opening message is not in the list, the pager starts at the first page.
		if (index == -1) {
			viewPager.setCurrentItem(0);
		} else {
			viewPager.setCurrentItem(index);
		}
		viewPager.setVisibility(View.VISIBLE);
	}

	public void setSaveListener(SaveResultListener listener) {
		this.saveListener = listener;
	}

	public void setDismissListener(ImageDismissListener listener) {
		dismissListener = listener;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Single-image mode shows the standalone photo view and hides the pager. A page-position check
	 * is not needed because only one image exists.
	 */
	public void showImageUrl(String url, final String deviceId) {
		imageUrl = url;
		this.deviceId = deviceId;
		if (!TextUtils.isEmpty(imageUrl)) {
			DhFileDecoder.displayImage(url, new ImageViewAware(photoView, false), getDisplayOptions(),
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							loadFailed = false;
							lockedIcon.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							if (failReason.getType() == FailReason.FailType.DECODING_ERROR) {
								loadFailed = true;
								lockedIcon.setVisibility(View.VISIBLE);
							} else {
								loadFailed = false;
								lockedIcon.setVisibility(View.GONE);
							}
						}
					}, new DhFileDecoder(DhFileDecoder.keyOf(password), deviceId, new DhFileDecoder.DecryptCallback() {
						@Override
						public void onSuccess(String key) {
						}

						@Override
						public void onError(int errorCode) {
						}
					}));
		} else {
			// With no URL, the default cover is set directly, so loadFailed and the lock icon keep
			// their earlier state.
			photoView.setImageResource(R.drawable.play_module_common_defaultcover_big);
		}
		photoView.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.GONE);
	}

	public void showAlarmList(ArrayList<UniAlarmMessageInfo> infos, UniAlarmMessageInfo alarmMessage) {
		currentAlarm = alarmMessage;
		selectedAlarm = alarmMessage;
		alarmList.addAll(infos);
		// Unlike showAlarmMessage, the page is found with equals on the message object.
		int index = alarmList.indexOf(currentAlarm);
		pagerAdapter = new PicturePagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		if (index == -1) {
			viewPager.setCurrentItem(0);
		} else {
			viewPager.setCurrentItem(index);
		}
		viewPager.setVisibility(View.VISIBLE);
	}

	@Override
	public void dismiss() {
		if (passwordDialog != null) {
			// Allowing state loss lets the dialog close even after the activity has saved its
			// state.
			passwordDialog.dismissAllowingStateLoss();
			passwordDialog = null;
		}
		// Viewed messages are marked read before the window closes; super.dismiss() then triggers
		// onDismiss.
		markChannelsRead();
		super.dismiss();
	}

	@Override
	public void closeEncryptDialog() {
		// Called by the dialog to close itself. The dialog is not set to null here, so the same
		// instance is reused next time.
		passwordDialog.dismiss();
	}

	@Override
	public void onDismiss() {
		UniAlarmMessageInfo info = null;
		if (alarmList != null && alarmList.size() > 0) {
			// Reports the message on the final page rather than the one the popup was opened with.
			info = alarmList.get(viewPager.getCurrentItem());
		}

		if (dismissListener != null) {
			// The password is passed only when it was unlocked during this showing; otherwise an
			// empty string is passed.
			dismissListener.onImageDismissed(info, loadFailed, passwordUnlocked ? password : "");
		}

		passwordUnlocked = false;
		loadFailed = false;
		if (popupListener != null) {
			boolean equal;
			// Treats two nulls as the same message and exactly one null as different, so equals is
			// never called on a null reference.
			if (selectedAlarm == null && info == null) {
				equal = true;
			} else if (selectedAlarm == null || info == null) {
				equal = false;
			} else {
				equal = selectedAlarm.equals(info);
			}
			popupListener.onDismissed(equal);
		}
		// alarmList and viewedIds are not cleared here, while the flags, the selection and the
		// activity are.
		selectedAlarm = null;
		activity = null;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Records the page as viewed and makes it the current alarm.
		UniAlarmMessageInfo info = alarmList.get(position);
		if (info != null) {
			viewedIds.put(info.getId(), info.getId());
			currentAlarm = info;
		}
		// Clears the previous page's lock state before reloading, so the flags describe only the
		// new page.
		loadFailed = false;
		lockedIcon.setVisibility(View.GONE);
		View view = viewPager.getItemView(position);
		// Reloads into the page's own view so its load callbacks can set lock state now that it is
		// the current item.
		if (view != null && (view instanceof PhotoView)) {
			loadPhoto(position, (PhotoView) view);
		} else {
			loadPhoto(position, photoView);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// Listeners are notified only after the window is actually shown.
		if (popupListener != null) {
			popupListener.onShown();
		}
	}

	/**
	 * onDismiss passes a UniAlarmMessageInfo, or null when the list is empty, as the info.
	 */
	public interface ImageDismissListener<T> {
		void onImageDismissed(T info, boolean decodeFailed, String password);
	}

	private class PhotoTapDismissListener implements PhotoViewAttacher.OnPhotoTapListener {
		@Override
		public void onPhotoTap(View view, float x, float y) {
			dismiss();
		}
	}

	/**
	 * Each page is a new PhotoView loaded the same way loadPhoto does. Pages are registered with
	 * the pager via setItemView so that onPageSelected and onUnlockPassword can find them.
	 */
	private class PicturePagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			Logger2.debug(EMPTY_STRING, "destroyItem");
			container.removeView((View) object);
			// Unregisters the page so getItemView no longer returns a view that has been removed.
			viewPager.setItemView(null, position);
		}

		@Override
		public int getCount() {
			return alarmList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			Logger2.debug(EMPTY_STRING, "instantiateItem");
			final PhotoView photoView = new PhotoView(container.getContext());
			// Tapping any pager page closes the popup, the same as tapping the single image.
			photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					dismiss();
				}
			});

			String url = getImageUrl(position);
			if (TextUtils.isEmpty(url)) {
				ImageView imageView = photoView;
				ImageLoader.getInstance().displayImage(null, new ImageViewAware(imageView, false), getDisplayOptions());
			} else {
				DhFileDecoder.displayImage(url, new ImageViewAware(photoView, false), getDisplayOptions(),
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								if (position == viewPager.getCurrentItem()) {
									photoView.setTag("IMAGE_LOADING_COMPLETE");
									loadFailed = false;
									lockedIcon.setVisibility(View.GONE);
								}
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								if (position == viewPager.getCurrentItem()) {
									if (failReason.getType() == FailReason.FailType.DECODING_ERROR) {
										loadFailed = true;
										lockedIcon.setVisibility(View.VISIBLE);
									} else {
										loadFailed = false;
										lockedIcon.setVisibility(View.GONE);
									}
								}
							}
						},
						new DhFileDecoder(DhFileDecoder.keyOf(password),
								alarmList.get(position).getDeviceId(), new DhFileDecoder.DecryptCallback() {
									@Override
									public void onSuccess(String key) {
									}

									@Override
									public void onError(int errorCode) {
									}
								}));
			}
			// Inserted at index 0 so the new page sits below the existing children.
			container.addView(photoView, 0);
			viewPager.setItemView(photoView, position);
			return photoView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			boolean result;
			// A page may be wrapped in an OutlineContainer, and in that case its own view is the
			// first child, which is what instantiateItem returned.
			if (view instanceof OutlineContainer) {
				result = ((OutlineContainer) view).getChildAt(0) == object;
			} else {
				result = view == object;
			}
			return result;
		}
	}

	public interface PopupEventListener {
		void onShown();

		/**
		 * sameMessage is true when the page shown at dismissal is the message the popup was opened
		 * on, or when both are null.
		 */
		void onDismissed(boolean sameMessage);
	}

	public interface SaveResultListener {
		void onSaveSucceeded();

		void onSaveFailed();
	}
}
