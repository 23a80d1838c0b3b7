package com.mm.android.playmodule.liveplaybackmix;


import com.mm.android.playmodule.R;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorreno.videoview.Direction;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlaySource;
import com.lorreno.videoview.playcontrol.SnapPicCommand;
import com.lorreno.videoview.playcontrol.ShareInfo2;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.DeviceMetric;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.StatusInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHChannelExtra;
import com.mm.android.mobilecommon.error.ErrorCodes;
import com.mm.android.mobilecommon.eventbus.event.ViewClickEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.Base64Codec;
import com.mm.android.mobilecommon.utils.BitmapUtils;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.PreferenceStore;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.VerticalSeekBar;
import com.mm.android.playmodule.liveplaybackmix.adapter.FavPointAdapter;
import com.mm.android.playmodule.liveplaybackmix.b.CollectionNameDialog;
import com.mm.android.playmodule.liveplaybackmix.c.FavoriteList;
import com.mm.android.playmodule.liveplaybackmix.entity.FavAdapterItemBean;
import com.mm.android.playmodule.dialog.PasswordDialog;
import com.mm.android.playmodule.playback.MediaLivePreviewFragment;
import com.mm.android.playmodule.handler.WeakActivityHandler;
import com.mm.android.playmodule.ui.HackyViewPager;
import com.mm.android.playmodule.ui.PanoramaView;
import com.mm.android.playmodule.ui.PreviewCallback;
import com.mm.android.playmodule.ui.Rudder;
import com.mm.android.playmodule.utils.DhFileDecoder;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.MediaPlayPropertyKey.BuildPanoramaState;
import com.mm.android.playmodule.utils.PlayModuleUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PtzPanoramaFragment extends BaseFragment implements ViewPager.OnPageChangeListener, PasswordDialog.PasswordDialogListener, PreviewCallback {
    private static final String TAG = "PTZ" ;
    /**
     * Bit flags combined in panoramaState: MODE_PTZ alone, MODE_PANORAMA alone, or both OR-ed to
     * 3, which updateViewTypes and updateLayoutVisibility switch on.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_PTZ = 1;
    public static final int MODE_PANORAMA = 2;

    private static final int SUPPORT_NONE = 0;
    private static final int SUPPORT_PANORAMA = 1;

    /**
     * Request code for the collection-point settings activity started by startCollectionSettings;
     * REQUEST_DEVICE_SETTING is instead passed inside the timed cruise bundle.
     */
    private static final int REQUEST_FAV_SETTING = 0x100;
    private static final int REQUEST_DEVICE_SETTING = 0x101;

    /**
     * what-code of the delayed message that makes the handler poll build progress again; arg1
     * carries the window id and obj the key string used for the build.
     */
    private static final int MSG_QUERY_PROGRESS = 3;

    /**
     * Set by the adapter when the panorama page is inflated and null until then, hence the null
     * checks throughout. Its getWinID tells which window it currently shows, and callbacks for any
     * other window leave it alone.
     */
    private PanoramaView panoramaView;
    /**
     * Supplies the video view through getPlayer; while it is null, isViewAttached is false and
     * callbacks drop their results.
     */
    private MediaLivePreviewFragment mediaController;
    private PanoramaPagerAdapter pagerAdapter;
    private HackyViewPager viewPager;

    private RelativeLayout ptzLayout;
    private RelativeLayout panoramaLayout;
    private RelativeLayout collectionLayout;
    private RelativeLayout timedCruiseLayout;

    /**
     * Told the layout id of each page that becomes current, from updateCurrentPage.
     */
    private ViewStateListener pageListener;
    /**
     * Support flags read from the arguments; updateSupportState compares new values against them
     * before overwriting, to decide whether to rebuild the adapter.
     */
    private boolean panoramaSupport;
    private boolean collectionPointSupport;
    private boolean timedCruiseSupport;
    /**
     * Layout id of the page to open first; 0 until onCreate reads PANORAMA_VIEW_STATE.
     */
    private int viewState = 0;
    /**
     * Result of updatePanoramaState: 1 for pan-tilt only, 2 for one extra page, 3 for both extra
     * pages.
     */
    private int panoramaState;
    private View bottomView;

    /**
     * Each pending device request keeps its handler in one of these fields, so a newer request can
     * cancel the older handler before replacing it.
     */
    private BaseHandler ptzCallback;
    private BaseHandler panoramaUrlCallback;
    private BaseHandler progressCallback;
    /**
     * Window polled by the current progressCallback; a new poll cancels the old handler only when
     * it is for this same window.
     */
    private int progressCallbackWinId;
    private BaseHandler buildCallback;
    private BaseHandler resetCallback;
    private BaseHandler zoomCallback;

    private RecyclerView favRecyclerView;
    private FavPointAdapter favAdapter;

    /**
     * Window id given by newInstance or updateSupportState; the zoom bar, timed cruise and
     * panorama animation look up channels with it rather than with the player's live selection.
     */
    private int selectedWinId;

    /**
     * Ordered layout ids of the pager pages; a layout's index here is its pager position, so
     * switchLayout maps a layout id to a page with indexOf.
     */
    private List<Integer> viewTypes;
    /**
     * Created in initHandler during onCreate; carries the delayed progress polls.
     */
    private Handler handler;
    private PasswordDialog passwordDialog;
    private ImageView favMoreView;
    private ImageView favAddView;
    private TextView emptyView;
    private ProgressBar loadingBar;
    private int passwordMode = 1;//0. load panorama  1.build panorama

    /**
     * True while the user drags the pager; the tab click listeners check it and return early so a
     * tap cannot start a page switch mid-swipe.
     */
    private boolean pageScrolling = false;

    /**
     * Caches decoded panoramas in memory and on disk, keyed by URL, without scaling, so a reload
     * of the same URL can be served from cache.
     */
    private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.NONE)
            .build();

    /**
     * Reports on the player's selected window, not on selectedWinId; false while no controller or
     * video view exists. Drives whether the rudder, zoom and add-favorite controls are enabled.
     */
    private boolean isPlaying() {
        return mediaController != null
                && mediaController.getVideoView() != null
                && mediaController.getVideoView().getPlayState(mediaController.getVideoView().getSelectedWinID()) == PlayState.PLAYING;
    }

    /**
     * Downloads and decrypts the panorama at panoramaUrl for winID and shows it if panoramaView
     * still shows that window. pwd is a password the user typed; null means the stored device
     * password, falling back to the serial. Image events go to the ImageLoadingListener and
     * decryption results to the DecryptCallback; both update the window's player properties even
     * when another window is on screen.
     */
    private void loadPanorama(final int winID, final String panoramaUrl, final String pwd){
        Logger2.debug(TAG,"loadPanorama: winID == " + winID + " panoramaUrl == " + panoramaUrl);
        // With no URL there is nothing to download, so any open unlock dialog for this window
        // closes and the view asks for a build instead.
        if (TextUtils.isEmpty(panoramaUrl)){
            if (passwordMode == 0) {
                dismissPasswordDialogFor(winID);
            }
            panoramaView.showBuildPanoramaFirst();
            return;
        }
        // getWindowDeviceSn returns "" when the window has no play info.
        final String deviceSn = getWindowDeviceSn(winID);
        String password = pwd;
        // Password order is typed pwd, then the one saved for this device, then the serial itself.
        // Example: nothing typed and nothing saved gives the serial as the key.
        if (TextUtils.isEmpty(pwd)){
            password = ProviderFactory.getDeviceProvider().getDevicePassword(deviceSn);
            if (TextUtils.isEmpty(password)){
                password = deviceSn;
            }
        }

        Logger2.debug(TAG,"loadPanorama: ");
        // The NonViewAware target requests the panorama's own image size with crop scaling; the
        // bitmap is delivered to the listener instead of being bound to a view.
        DhFileDecoder.displayImage(panoramaUrl, new NonViewAware(panoramaUrl,new ImageSize(panoramaView.getPanoramaImageWidth(),panoramaView.getPanoramaImageHeight()), ViewScaleType.CROP), displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                // Shows the loading state only if the view still shows this window and has no
                // panorama yet, so an already shown image keeps its state.
                if (null != panoramaView
                        && (winID == panoramaView.getWinID())
                        && panoramaView.isPanoramaNotLoaded()) {
                    panoramaView.onLoadingPanoramaStart();
                }
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // PANORAMA_HAS_LOADED is cleared for the window whichever window is on screen.
                if(null != getPlayer()){
                    getPlayer().setProperty(winID,"PANORAMA_HAS_LOADED",false);
                }
                // Skipped under KeyError, which the decrypt onError sets, so the key-error failure
                // shown there is kept instead of being replaced by a plain failure.
                if (null != panoramaView
                        && null != getPlayer()
                        && (winID==panoramaView.getWinID())
                        && getPlayer().getProperty(winID,"BUILD_PANORAMA_STATE")!= BuildPanoramaState.KeyError) {
                    if (passwordMode == 0) {
                        dismissPasswordDialogFor(winID);
                    }
                    processLoadPanoramaFailed(winID,false);
                    Logger2.debug(TAG,"onLoadingFailed: ");
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
                // Stores the URL and the loaded flag before checking the view, so the window keeps
                // them even while another window is shown.
                if (getPlayer()!=null) {
                    getPlayer().setProperty(winID, "PANORAMA_URL", panoramaUrl);
                    getPlayer().setProperty(winID, "PANORAMA_HAS_LOADED", true);

                    if (passwordMode == 0) {
                        dismissPasswordDialogFor(winID);
                    }
                    // A build still in progress keeps its progress display; otherwise the bitmap
                    // is shown and the window's state becomes Success.
                    if ((panoramaView != null) && (getPlayer() != null) && (winID==panoramaView.getWinID()) && getPlayer().getProperty(winID,"BUILD_PANORAMA_STATE")!= BuildPanoramaState.Building ) {
                        panoramaView.onLoadingPanoramaComplete(bitmap);
                        getPlayer().setProperty(winID,"BUILD_PANORAMA_STATE",BuildPanoramaState.Success);
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                if(null != getPlayer()) {
                    getPlayer().setProperty(winID,"PANORAMA_HAS_LOADED",false);
                }
            }
        },new DhFileDecoder(DhFileDecoder.keyOf(password), deviceSn, new DhFileDecoder.DecryptCallback() {
            @Override
            public void onSuccess(final String decrypted) {
                Logger2.debug(TAG, "onSuccess");
                // A working key other than the serial is saved as the device password, so the next
                // load without pwd uses it.
                if (!TextUtils.equals(decrypted, deviceSn)) {
                    ProviderFactory.getDeviceProvider().saveDevicePassword(deviceSn, decrypted);
                }
                if (null != getActivity()) {
                    // The view changes are posted to the UI thread with runOnUiThread; nothing
                    // runs once the fragment has lost its activity.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (passwordMode == 0) {
                                dismissPasswordDialogFor(winID);
                            }
                            if ((null != panoramaView) && (winID == panoramaView.getWinID())) {
                                panoramaView.hideLockedState();
                            }
                            // Only a password the user typed is also handed to the stream; the
                            // stored or serial fallback is not.
                            if (!TextUtils.isEmpty(pwd) && null != mediaController) {
                                mediaController.setStreamPassword(winID, decrypted);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode) {
                if (null != getPlayer()) {
                    getPlayer().setProperty(winID, "PANORAMA_HAS_LOADED", false);
                }

                Logger2.debug(TAG, "onError" + errorCode);
                if (null != getActivity()) {
                    // Captured before posting: the error text goes on the dialog only when the
                    // failed key was typed by the user.
                    final boolean set = !TextUtils.isEmpty(pwd);

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ((null != passwordDialog) && passwordDialog.isVisible()
                                    && (winID == passwordDialog.getWinId())
                                    && set) {
                                passwordDialog.showError(R.string.play_module_common_password_error_short);
                            }
                            // After the failure is shown with a prompt, the window is marked
                            // KeyError; onBuildStart checks for KeyError to ask for the password
                            // again.
                            if ((null != panoramaView) && (panoramaView.getWinID() == winID)) {
                                processLoadPanoramaFailed(winID, true);
                                if(null != getPlayer()){
                                    getPlayer().setProperty(winID,"BUILD_PANORAMA_STATE",BuildPanoramaState.KeyError);
                                }
                            }
                        }
                    });
                }
            }
        }));
    }

    //请求全景失败  请求完全景Url之后再次请求失败
    private void processLoadPanoramaFailed(int winID, boolean promptMsg) {
        Logger2.debug(TAG,"processLoadPanoramaFailed: winID = " + winID + " ;keyError = " + promptMsg);
        // promptMsg is true only when a decrypt error calls this; plain download failures pass
        // false.
        if((null != panoramaView) && (panoramaView.getWinID() == winID)){
            panoramaView.onLoadingPanoramaFailed(promptMsg);
        }
    }

    /**
     * Rebuilds viewTypes in place from panoramaState. Example: panorama off and favorites on give
     * state 2 and the list [ptz, favorite]; both on give 3 and [ptz, panorama, favorite]. Any
     * other state leaves the list empty. The same list object is reused, so the adapter keeps
     * reading this instance.
     */
    private void updateViewTypes(int panoramaState,boolean hasPanorma, boolean hasFav) {
        if (viewTypes==null){
            viewTypes = new ArrayList<>();
        }
        viewTypes.clear();

        switch (panoramaState) {
            case 1:
                viewTypes.add(R.layout.play_module_ptz_icon_layout);
                break;
            case 2:
                viewTypes.add(R.layout.play_module_ptz_icon_layout);
                // State 2 comes from exactly one flag being set, so exactly one of these two lines
                // adds a page.
                if (hasPanorma)      viewTypes.add(R.layout.play_module_panorama_layout);
                else if (hasFav)     viewTypes.add(R.layout.play_module_fav_point_layout);
                break;
            case 3:
                viewTypes.add(R.layout.play_module_ptz_icon_layout);
                viewTypes.add(R.layout.play_module_panorama_layout);
                viewTypes.add(R.layout.play_module_fav_point_layout);
                break;
            default:
                break;
        }
    }

    /**
     * Asks for a favorite name, rejects an empty name or one already used by the selected window,
     * then saves the point on the device with picPath as its picture and appends it to the list.
     * picPath is Base64 JPEG text from a snapshot, or empty or null when there is no picture. On
     * rejection the dialog stays open; it is dismissed only after a successful save.
     */
    private void showCollectionDialog(final RecyclerView rv, final FavPointAdapter favAdapter, final String picPath) {
        // Showing a dialog needs an attached, visible fragment; otherwise nothing happens.
        if (null == getActivity() || !isAdded() || !isVisible()) return;
        final CollectionNameDialog collectionNameDialog = new CollectionNameDialog();
        collectionNameDialog.setCancelable(false);
        collectionNameDialog.show(getActivity().getSupportFragmentManager(),getClass().getName());
        collectionNameDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog hands the typed name over as the clicked view's tag.
                final String favName = (String) v.getTag();
                if (TextUtils.isEmpty(favName)) {
                    showToastResId(R.string.play_module_media_play_collection_name_not_null);
                    return;
                }

                if (null == getPlayer()) return;
                // The window is captured at confirm time, and the reply is ignored if the
                // selection has moved on by then.
                final int selectedWinID = getPlayer().getSelectedWinID();
                final ShareInfo2 selectedShareInfo2 = (ShareInfo2) getPlayer().getPlayInfo(selectedWinID);
                if (null == selectedShareInfo2) return;

                ArrayList<FavAdapterItemBean> favPointInfos = (ArrayList<FavAdapterItemBean>)getPlayer().getProperty(selectedWinID,"COLLECTION_POINT_INFOS");
                // The name check is exact and case-sensitive against the list cached for this
                // window.
                if (favPointInfos != null && favPointInfos.size() > 0) {
                    for (FavAdapterItemBean bean : favPointInfos) {
                        if (favName.equals(bean.getName())) {
                            showToastResId(R.string.play_module_media_play_collection_name_exist);
                            return;
                        }
                    }
                }

                if (null != loadingBar) {
                    loadingBar.setVisibility(View.VISIBLE);
                }
                showProgressDialog(R.layout.play_module_common_progressdialog_layout);

                final CollectionPointInfo collectionPointInfo = new CollectionPointInfo((String)v.getTag(), picPath);
                ProviderFactory.getDeviceProvider().addCollectionPoint(selectedShareInfo2.getDeviceSn(), selectedShareInfo2.getChannelId(), collectionPointInfo, new BaseHandler() {
                    @Override
                    public void handleBusiness(Message message) {
                        if (null == getPlayer()) return;
                        if (isViewAttached()) {
                            ViewUtils.setVisibility(loadingBar,View.GONE);
                            dismissProgressDialog();

                            // The progress indicators are hidden first; a reply for a window that
                            // is no longer selected is then dropped, leaving the dialog open.
                            if (selectedWinID != getPlayer().getSelectedWinID()) {
                                return;
                            }

                            if (message.what == 1){
                                String collectionId = (String) message.obj;
                                Logger2.debug(TAG,collectionId);
                                ArrayList<FavAdapterItemBean> favPointInfos = (ArrayList<FavAdapterItemBean>)getPlayer().getProperty(selectedWinID,"COLLECTION_POINT_INFOS");

                                if (collectionNameDialog.isVisible()) collectionNameDialog.dismiss();
                                setViewEnabled(favMoreView,true);
                                // Re-reads the cached list, as it may have changed while the
                                // request ran; a missing list starts empty.
                                if (null == favPointInfos) favPointInfos = new ArrayList<>();

                                // Checks the name again so a duplicate that arrived meanwhile is
                                // not added twice.
                                boolean hasExist = false;
                                if (favPointInfos.size() > 0 ) {
                                    for (FavAdapterItemBean bean : favPointInfos) {
                                        if (favName.equals(bean.getName())) {
                                            hasExist = true;
                                        }
                                    }
                                }
                                if (!hasExist) {
                                    favPointInfos.add(new FavAdapterItemBean(favName, collectionId, getWindowDeviceSn(selectedWinID)));
                                }
                                getPlayer().setProperty(selectedWinID,"COLLECTION_POINT_INFOS",favPointInfos);
                                ViewUtils.setVisibility(emptyView,View.GONE);
                                if (null != favRecyclerView) favRecyclerView.setVisibility(View.VISIBLE);
                                // The new point is last, so selecting size-1 highlights it: with
                                // three points, index 2 is selected and scrolled to.
                                if (favAdapter != null) {
                                    favAdapter.setItems(favPointInfos);
                                    updateFavSelection(favAdapter, favPointInfos.size() - 1);
                                } else {
                                    // With no adapter yet, setupFavAdapter creates the field
                                    // adapter, which is then used instead of the null parameter.
                                    setupFavAdapter(rv, favPointInfos);
                                    updateFavSelection(PtzPanoramaFragment.this.favAdapter, favPointInfos.size() - 1);
                                }

                                if (null != favAddView) {
                                    // Posted so the scroll runs after the current UI work;
                                    // requires the add button's grandparent to be a ScrollView.
                                    favAddView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((ScrollView) (favAddView.getParent().getParent())).fullScroll(View.FOCUS_UP);
                                        }
                                    });
                                }
                            } else {
                                showToastResId(R.string.play_module_media_play_set_collection_failed);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Creates the favorites adapter once and reuses it, binding it to rv and replacing its items
     * on every call. Does nothing before the pager adapter exists. A tap on an item turns the
     * selected window's camera to that point and highlights the item only when the device reports
     * success.
     */
    private void setupFavAdapter(RecyclerView rv, final ArrayList<FavAdapterItemBean> favoriteItems) {
        if (null == pagerAdapter) return;
        setViewEnabled(favMoreView,true);
        if (null == favAdapter) {
            favAdapter = new FavPointAdapter();
            favAdapter.setOnItemClickListener(new FavPointAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, String photoId, final int position) {
                    if (null == getPlayer()) return;

                    final int selectedWinID = getPlayer().getSelectedWinID();
                    final UniChannelInfo channel = getChannelInfo(selectedWinID);
                    if (null == channel) return;

                    showProgressDialog(R.layout.play_module_common_progressdialog_layout);
                    // The photoId of the tapped item names the point to turn to.
                    ProviderFactory.getDeviceProvider().turnToCollectionPoint(channel.getDeviceSnCode(),channel.getIndex(),photoId,new BaseHandler() {
                        @Override
                        public void handleBusiness(Message message) {
                            dismissProgressDialog();
                            if (PtzPanoramaFragment.this.isViewAttached()) {
                                // what 1 with obj true is success; what 1 with false, or any other
                                // what, shows the retry toast.
                                if (message.what==1) {
                                    boolean result = (boolean) message.obj;
                                    if (result) {
                                        updateFavSelection(PtzPanoramaFragment.this.favAdapter, position);
                                    }else {
                                        showToastResId(R.string.play_common_operate_fail_try_again);
                                    }
                                }else {
                                    showToastResId(R.string.play_common_operate_fail_try_again);
                                }
                            }
                        }
                    });
                }
            });
        }

        rv.setAdapter(favAdapter);
        favAdapter.setItems(favoriteItems);
    }

    /**
     * Finds the pager and tab views, installs a fresh PanoramaPagerAdapter and opens the page for
     * viewState. Needs viewTypes from onCreate, since switchLayout and updateCurrentPage index
     * into it.
     */
    private void initView(View rootView) {
        Logger2.debug(TAG,"initView: ");
        viewPager = (HackyViewPager) rootView.findViewById(R.id.pager);
        // At most three pages exist, so a limit of 3 keeps every page alive and the fragment
        // fields bound in createPageView keep pointing at live views.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new PanoramaPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        final ImageView close = (ImageView) rootView.findViewById(R.id.iv_pano_view_close);
        bottomView = rootView.findViewById(R.id.view_bottom);
        ptzLayout = (RelativeLayout) rootView.findViewById(R.id.ll_ptz_controller);
        panoramaLayout = (RelativeLayout) rootView.findViewById(R.id.ll_pano_view);
        collectionLayout = (RelativeLayout) rootView.findViewById(R.id.ll_collection_view);


        // Each tab jumps to its page; taps during a drag and fast double taps are ignored.
        ptzLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastDoubleClick() || pageScrolling) return;
                PtzPanoramaFragment.this.switchLayout(R.layout.play_module_ptz_icon_layout,panoramaSupport,collectionPointSupport);
            }
        });
        panoramaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastDoubleClick() || pageScrolling) return;
                PtzPanoramaFragment.this.switchLayout(R.layout.play_module_panorama_layout,panoramaSupport,collectionPointSupport);
            }
        });
        collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastDoubleClick() || pageScrolling) return;
                PtzPanoramaFragment.this.switchLayout(R.layout.play_module_fav_point_layout,panoramaSupport,collectionPointSupport);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is left to whoever subscribes to ViewClickEvent on the default EventBus.
                EventBus.getDefault().post(new ViewClickEvent(v));
            }
        });

        viewPager.addOnPageChangeListener(this);
        pagerAdapter.notifyDataSetChanged();

        // Syncs the tabs and the page with the start state; updateCurrentPage then highlights that
        // page's tab and runs its setup.
        switchLayout(viewState,panoramaSupport,collectionPointSupport);
        updateCurrentPage();
    }

    /**
     * Disabled views are dimmed to 30% opacity; a null view is ignored.
     */
    private void setViewEnabled(View view, boolean enable) {
        if (null != view) {
            view.setEnabled(enable);
            view.setAlpha(enable ? 1.0f : 0.3f);
        }
    }

    /**
     * Sends one pan-tilt request for the channel of the selected window. isImmediately true makes
     * it a Stop for that direction; false makes it a Move lasting duration. The previous reply
     * handler is cancelled, and the new one ignores the reply.
     */
    private void sendPtzCommand(final Direction direction, final PtzReqParams.Duration duration, final boolean isImmediately) {
        if (ptzCallback != null) {
            ptzCallback.cancel();ptzCallback = null;
        }
        ptzCallback = new BaseHandler() {
            @Override
            public void handleBusiness(Message message) {
            }
        };
        ProviderFactory.getStatisticsProvider().onEvent("A04_realPlay_PTZ","A04_realPlay_PTZ");
        PtzReqParams params = new PtzReqParams(PtzReqParams.Operation.Move, PlayModuleUtils.toPtzDirection(direction));
        params.setDuration(duration);
        // Overwrites the operation set in the constructor, so only isImmediately decides between
        // Move and Stop.
        params.setOperation(isImmediately?PtzReqParams.Operation.Stop:PtzReqParams.Operation.Move);
        if (mediaController!=null && mediaController.getVideoView()!=null) {
            ProviderFactory.getChannelProvider().controlPtz(getChannelUuid(mediaController.getVideoView().getSelectedWinID()),params,ptzCallback);
        }
    }

    /**
     * Hidden, but still taking its space, when timed cruise is unsupported; when it is supported,
     * it is usable only for a known, non-shared channel and dimmed otherwise.
     */
    private void updateTimedCruise(UniChannelInfo channel) {
        if (timedCruiseLayout != null) {
            timedCruiseLayout.setVisibility(timedCruiseSupport ? View.VISIBLE : View.INVISIBLE);
            if (timedCruiseSupport) {
                timedCruiseLayout.setEnabled(channel != null && !channel.isShare());
                timedCruiseLayout.setAlpha(channel != null && !channel.isShare() ? 1.0f : 0.3f);
            }
        }
    }

    /**
     * An index of -1 skips the scroll but still reaches the adapter as the selected position.
     */
    private void updateFavSelection(FavPointAdapter adapter, int index) {
        if (index != -1 && null != favRecyclerView)
            favRecyclerView.scrollToPosition(index);
        adapter.setSelectedPosition(index);
        adapter.notifyDataSetChanged();
    }

    /**
     * smallOrLarge names the zoom operation (cover, large or small as used here) and scale its
     * amount; the reply goes to the zoom handler, which updates the seek bar.
     */
    private void setCoverScale(String smallOrLarge, double scale) {
        if (null == mediaController || null == mediaController.getVideoView()) return;
        ProviderFactory.getChannelProvider().setZoomFocus(getChannelUuid(mediaController.getVideoView().getSelectedWinID()), smallOrLarge, scale, createProgressHandler());
    }

    /**
     * Both flags give 2|1 = 3, one flag gives 2, neither gives 1. The last test always holds when
     * it is reached.
     */
    private void updatePanoramaState(boolean hasPanorma, boolean hasFav) {
        if (hasPanorma && hasFav) {
            panoramaState = MODE_PANORAMA;
            panoramaState |= MODE_PTZ;
        } else if (hasPanorma || hasFav) {
            panoramaState = MODE_PANORAMA;
        } else if (!hasPanorma && !hasFav){
            panoramaState = MODE_PTZ;
        }
    }

    /**
     * Packs the support flags, start page and window into the arguments that onCreate reads. A
     * viewState of 0 becomes the pan-tilt layout id.
     */
    public static PtzPanoramaFragment newInstance(boolean hasPanorma, boolean hasFav, boolean hasTimedCruise, int viewState, int selectWinID) {
        viewState = (viewState==0)?R.layout.play_module_ptz_icon_layout:viewState;

        PtzPanoramaFragment fragment = new PtzPanoramaFragment();
        Bundle args = new Bundle();
        args.putBoolean("PANORAMA_SUPPORT", hasPanorma);
        args.putBoolean("COLLECTION_POINT_SUPPORT", hasFav);
        args.putBoolean("TIMED_CRUISE_SUPPORT", hasTimedCruise);
        args.putInt("PANORAMA_VIEW_STATE", viewState);
        args.putInt("SELECTED_WINID", selectWinID);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Marks the window Building and asks the device to build a panorama with safeType as its key.
     * If the build is accepted, progress polling starts with the same safeType; a rejection or an
     * error marks the window Stopped and refreshes the view through onStateChanged.
     */
    private void startBuildingPanorama(final int winID, final String safeType) {
        Logger2.debug(TAG,"startBuildingPanorama: ");
        if(null == getPlayer()) return;

        if (buildCallback != null) {
            buildCallback.cancel();buildCallback = null;
        }
        buildCallback = new BaseHandler() {
            @Override
            public void handleBusiness(Message message) {
                if (PtzPanoramaFragment.this.isViewAttached()){
                    // what 1 with obj true means the device accepted the build.
                    if (1 == message.what) {
                        if ((Boolean) message.obj) {
                            delayQueryProgress(winID, safeType);
                        }else {
                            getPlayer().setProperty(winID, "BUILD_PANORAMA_STATE", BuildPanoramaState.Stopped);
                            onStateChanged(winID);
                            showToastResId(R.string.play_module_media_play_image_build_failed);
                        }
                    }else {
                        // arg1 3020 selects the key-error toast; other errors get the generic
                        // build-failed toast.
                        if (3020 == message.arg1) {
                            showToastResId(R.string.play_module_media_play_generate_key_error);
                        }else {
                            showToastResId(R.string.play_module_media_play_image_build_failed);
                        }
                        getPlayer().setProperty(winID, "BUILD_PANORAMA_STATE", BuildPanoramaState.Stopped);
                        onStateChanged(winID);
                    }
                }
            }
        };
        ProviderFactory.getStatisticsProvider().onEvent("A01_realPlay_create_panorama","A01_realPlay_create_panorama");
        // Set before the request goes out, so onStateChanged and cancelBuildingPanorama see
        // Building while it is pending.
        if (getPlayer() != null) {
            getPlayer().setProperty(winID, "BUILD_PANORAMA_STATE", BuildPanoramaState.Building);
        }
        ProviderFactory.getChannelProvider().buildPanorama(getChannelUuid(winID), safeType, buildCallback);
    }

    /**
     * Marks the window Failed, which onStateChanged later shows as a failed build; promptMsg is
     * passed to the view unchanged.
     */
    private void processBuildPanoramaFailed(int winID, boolean promptMsg) {
        Logger2.debug(TAG,"processBuildPanoramaFailed: winID = " + winID + " ;hasPanorama = " + promptMsg);
        if(null == getPlayer()) return;
        getPlayer().setProperty(winID,"BUILD_PANORAMA_STATE", BuildPanoramaState.Failed);
        if((null != panoramaView) && (panoramaView.getWinID() == winID)){
            panoramaView.onBuildingPanoramaFailed(promptMsg);
        }
    }

    /**
     * Sets the tab bar and panorama view for reqState. Pan-tilt only hides the bar and locks the
     * pager on its single page; one extra page shows the pan-tilt tab plus the panorama or
     * favorite tab; 3 shows all three. Example: panorama off and favorites on show ptzLayout and
     * collectionLayout and hide panoramaLayout.
     */
    private void updateLayoutVisibility(int reqState, boolean hasPanorma, boolean hasFav) {
        // Timed cruise is looked up with selectedWinId, so that field must be current before this
        // runs.
        updateTimedCruise(getChannelInfo(selectedWinId));
        ViewUtils.setVisibility(bottomView, reqState == MODE_PTZ ? View.GONE : View.VISIBLE);
        switch (reqState) {
            case MODE_PTZ: {
                if(viewPager!=null){
                    viewPager.setLocked(true);
                }
                if (panoramaView!=null) {
                    panoramaView.setVisibility(View.GONE);
                }
                ViewUtils.setVisibilities(new View[]{ptzLayout, panoramaLayout, collectionLayout}, new int[]{View.GONE, View.GONE, View.GONE});
                break;
            }
            case MODE_PANORAMA: {
                if(viewPager!=null){
                    viewPager.setLocked(false);
                }
                boolean b = (hasPanorma && !hasFav);//当有全景，且无收藏 才出现panoramaView
                if (panoramaView!=null) {
                    panoramaView.setVisibility(b ? View.VISIBLE : View.GONE);
                }
                // Views and visibilities pair up by index: the second view is shown and the third
                // hidden.
                ViewUtils.setVisibilities(new View[]{ptzLayout, b ? panoramaLayout : collectionLayout, b ? collectionLayout : panoramaLayout}, new int[]{View.VISIBLE, View.VISIBLE, View.GONE});
                break;
            }
            case (MODE_PTZ | MODE_PANORAMA): {
                if(viewPager!=null){
                    viewPager.setLocked(false);
                }
                if (panoramaView!=null) {
                    panoramaView.setVisibility(View.VISIBLE);
                }
                ViewUtils.setVisibilities(new View[]{ptzLayout, panoramaLayout, collectionLayout}, new int[]{View.VISIBLE, View.VISIBLE, View.VISIBLE});
                break;
            }
            default:break;
        }
    }

    /**
     * Stores an empty list rather than null, so a later updateFavPoints shows the empty state
     * without fetching again.
     */
    private void showEmptyFavPoints(final int winID) {
        Logger2.debug(TAG,"updateFavPointInfos  error favPoints.size == 0");
        getPlayer().setProperty(winID,"COLLECTION_POINT_INFOS",new ArrayList<FavAdapterItemBean>());
        setViewEnabled(favMoreView,false);
        ViewUtils.setVisibility(emptyView,View.VISIBLE);
        ViewUtils.setVisibility(favRecyclerView,View.GONE);
    }

    /**
     * Asks the device for the build progress of winID and acts on the reply; runs only while the
     * window still has a camera. deviceSn here is the safeType given to startBuildingPanorama: the
     * serial, a stored password or a typed one. Example: 40 is stored, shown and another poll is
     * scheduled; 100 finishes the build; -1 stops it.
     */
    private void queryBuildingPanoramaProgress(final int winID, final String deviceSn) {
        Logger2.debug(TAG,"queryBuildingPanoramaProgress: winID = " + winID);
        if ((getPlayer() != null) && getPlayer().isCameraExist(winID)) {
            if (progressCallback != null && progressCallbackWinId == winID) {
                progressCallback.cancel();progressCallback = null;
            }
            progressCallbackWinId = winID;
            progressCallback = new BaseHandler() {
                @Override
                public void handleBusiness(Message message) {
                    if (isViewAttached()) {
                        if(1 == message.what){
                            int progress = (int) message.obj;
                            // Values 0 to 99 are in progress: store the value, update the view if
                            // it shows this window, and schedule the next poll. Any value not
                            // handled below schedules nothing.
                            if ((progress >= 0) && (progress < 100)) {
                                getPlayer().setProperty(winID,"GET_PANORAMA_PROGRESS",progress);
                                if ((null != panoramaView) && (panoramaView.getWinID() == winID)) {
                                    panoramaView.setProgress(progress);
                                }
                                delayQueryProgress(winID,deviceSn);
                            }else if(progress == 100){
                                // Completion confirms the key: one different from the window's
                                // serial is saved as its device password, and the key is also set
                                // on the stream.
                                if(!TextUtils.equals(deviceSn, getWindowDeviceSn(winID))){
                                    ProviderFactory.getDeviceProvider().saveDevicePassword(getWindowDeviceSn(winID),deviceSn);
                                }
                                mediaController.setStreamPassword(winID, deviceSn);
                                getPlayer().setProperty(winID,"GET_PANORAMA_PROGRESS",progress);
                                getPlayer().setProperty(winID,"BUILD_PANORAMA_STATE",BuildPanoramaState.Success);
                                // onlyQueryUrl is false here, so an empty or failed URL reply is
                                // reported as a failed build.
                                queryPanoramaUrl(winID,false);
                                if((null != panoramaView) && (panoramaView.getWinID() == winID)){
                                    panoramaView.onBuildingPanoramaCompleted();
                                    panoramaView.onLoadingPanoramaStart();
                                }
                            }else if(progress == -1){
                                getPlayer().setProperty(winID,"BUILD_PANORAMA_STATE",BuildPanoramaState.Stopped);
                                onStateChanged(winID);
                                showToastResId(R.string.play_module_media_play_image_build_failed);
                            }
                        }else{
                            getPlayer().setProperty(winID,"BUILD_PANORAMA_STATE",BuildPanoramaState.Stopped);
                            onStateChanged(winID);
                            showToastResId(R.string.play_module_media_play_image_build_failed);
                        }
                    }else {
                        // Once the view is detached, only a completed build is acted on, still
                        // saving a non-serial key; no further poll is scheduled.
                        if(1 == message.what && ((int) message.obj) ==100){
                            if(!TextUtils.equals(deviceSn, getWindowDeviceSn(winID))){
                                ProviderFactory.getDeviceProvider().saveDevicePassword(getWindowDeviceSn(winID),deviceSn);
                            }
                        }
                    }
                }
            };
            ProviderFactory.getChannelProvider().queryPanoramaProgress(getChannelUuid(winID), progressCallback);
        }
    }

    /*
    *  重置 BUILD_PANORAMA_STATE 为 null
    * */
    private void resetPanoramaState(int winID,boolean hasPanorama){
        if(null == getPlayer()) return;
        // Clearing the state makes onStateChanged skip its Building and Failed branches for this
        // window.
        getPlayer().setProperty(winID,"BUILD_PANORAMA_STATE", (Serializable) null);
        if ((null != panoramaView) && (panoramaView.getWinID() == winID)){
            panoramaView.showGetPanoramaFailed(hasPanorama);
        }
    }

    /**
     * Refreshes tab visibility from the stored panoramaState and moves the pager to the page for
     * reqState, a layout id. hasPanorma and hasFav only steer which tabs are shown.
     */
    private void switchLayout(int reqState, boolean hasPanorma, boolean hasFav) {
        this.updateLayoutVisibility(panoramaState, hasPanorma, hasFav);
        // -1 when reqState is not one of the current pages; ViewPager clamps a negative item to
        // page 0.
        int index = viewTypes.indexOf(reqState);
        if (pagerAdapter!=null) {
            pagerAdapter.notifyDataSetChanged();
        }
        if(viewPager!=null){
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * Gives the tab for type the selected divider and makes it unclickable, so tapping the current
     * tab does nothing; the other tabs get the plain divider and stay clickable. The second branch
     * covers the favorite page when there is no panorama support.
     */
    private void highlightTab(int type) {
        if (type != R.layout.play_module_fav_point_layout || panoramaSupport || !collectionPointSupport) {
            this.ptzLayout.setBackgroundResource(type==R.layout.play_module_ptz_icon_layout?R.drawable.play_module_pano_view_bottom_divider_selected:R.drawable.play_module_pano_view_bottom_divider_unselected);
            ViewUtils.setClickable(this.ptzLayout, type==R.layout.play_module_ptz_icon_layout?false:true);
            this.panoramaLayout.setBackgroundResource(type==R.layout.play_module_panorama_layout?R.drawable.play_module_pano_view_bottom_divider_selected:R.drawable.play_module_pano_view_bottom_divider_unselected);
            ViewUtils.setClickable(this.panoramaLayout, type==R.layout.play_module_panorama_layout?false:true);
            this.collectionLayout.setBackgroundResource(type==R.layout.play_module_fav_point_layout?R.drawable.play_module_pano_view_bottom_divider_selected:R.drawable.play_module_pano_view_bottom_divider_unselected);
            ViewUtils.setClickable(this.collectionLayout, type==R.layout.play_module_fav_point_layout?false:true);
            return;
        }

        this.ptzLayout.setBackgroundResource(R.drawable.play_module_pano_view_bottom_divider_unselected);
        ViewUtils.setClickable(this.ptzLayout, true);
        this.panoramaLayout.setBackgroundResource(R.drawable.play_module_pano_view_bottom_divider_unselected);
        ViewUtils.setClickable(this.panoramaLayout, true);
        this.collectionLayout.setBackgroundResource(R.drawable.play_module_pano_view_bottom_divider_selected);
        ViewUtils.setClickable(this.collectionLayout, false);
    }

    /**
     * Schedules the next progress poll 2000 ms later through handler, which drops it if the
     * window's build has been Stopped by then.
     */
    private void delayQueryProgress(int winID, String deviceSn) {
        Message msg = Message.obtain();
        msg.what = MSG_QUERY_PROGRESS;
        msg.arg1 = winID;
        msg.obj = deviceSn;
        handler.sendMessageDelayed(msg,2000L);
    }

    /**
     * Fetches the panorama URL for winID, replacing any pending fetch. A URL is stored on the
     * player, saved in preferences and loaded. With onlyQueryUrl true it is a plain lookup, and no
     * URL or an error clears the build state; false follows a finished build, and the same
     * outcomes mark the build Failed.
     */
    private void queryPanoramaUrl(final int winID,final boolean onlyQueryUrl) {
        if (null != panoramaUrlCallback) {
            panoramaUrlCallback.cancel();panoramaUrlCallback = null;
        }
        panoramaUrlCallback = new BaseHandler() {
            @Override
            public void handleBusiness(Message message) {
                if (1 == message.what) {
                    if (isViewAttached()) {
                        String url = (String) message.obj;
                        if (!TextUtils.isEmpty(url)) {
                            if(null != getPlayer()){
                                getPlayer().setProperty(winID, "PANORAMA_URL", url);
                            }
                            savePanoramaUrl(winID,url);
                            loadPanorama(winID,url,null);
                        } else {
                            if(onlyQueryUrl){
                                resetPanoramaState(winID,false);
                            }else{
                                processBuildPanoramaFailed(winID, hasPanoramaUrl(winID));
                            }
                        }
                    }
                }else {
                    if(onlyQueryUrl){
                        // Error 16004 on a lookup clears the state with hasPanorama false and
                        // shows no toast; any other code passes true and shows that code's
                        // message.
                        resetPanoramaState(winID,message.arg1 != 16004);
                    }else{
                        processBuildPanoramaFailed(winID, hasPanoramaUrl(winID));
                    }
                    if(!onlyQueryUrl || message.arg1 != 16004){
                        showToast(ErrorCodes.getErrorMessage(message.arg1, getActivity()));
                    }
                }
            }
        };
        // Restarts the view's loading display only when it shows this window and has no panorama
        // yet.
        if ((null != panoramaView) && (winID==panoramaView.getWinID()) && panoramaView.isPanoramaNotLoaded()) {
            panoramaView.onLoadingPanoramaRestart();
        }
        ProviderFactory.getChannelProvider().getPanoramaUrl(getChannelUuid(winID), panoramaUrlCallback);
    }

    /**
     * A lookup only: a missing URL resets the state instead of failing a build.
     */
    private void requestPanorama(int winID) {
        queryPanoramaUrl(winID,true);
    }

    /**
     * The key joins the channel UUID, the literal PANORAMA_URL and the user name, so each user
     * keeps one URL per channel; restorePanoramaUrl must build the same key.
     */
    private void savePanoramaUrl(int winID,String url){
        if(null == getActivity()) return;
        String key = getChannelUuid(winID) + "PANORAMA_URL" + ProviderFactory.getUserProvider().getUsername();
        PlayModuleUtils.savePanoramaUrl(getActivity().getApplicationContext(),key,url);
    }

    /**
     * Ends a build of winID that is Building and asks the device to reset it. For the selected
     * window the view stops at once and again when the device confirms; for any other window the
     * state just becomes Stopped and the reply is not handled.
     */
    public void cancelBuildingPanorama(final int winID){
        if((null == getActivity()) || (getPlayer() == null)) return;
        int selectedWin = getPlayer().getSelectedWinID();
        if(getPlayer().getProperty(winID,"BUILD_PANORAMA_STATE")!=BuildPanoramaState.Building) return;

        if (selectedWin == winID) {
            if (resetCallback != null) {
                resetCallback.cancel();resetCallback = null;
            }
            resetCallback = new BaseHandler() {
                @Override
                public void handleBusiness(Message message) {
                    if (!isViewAttached()) return;
                    if (1 == message.what) {
                        if ((Boolean) message.obj) {
                            stopBuilding(winID);
                        }
                    }
                }
            };
            ProviderFactory.getChannelProvider().resetPanorama(getChannelUuid(winID),resetCallback);
            // Stops without waiting for the device, so pending polls for this window are dropped
            // from now on.
            stopBuilding(winID);
        }else{
            ProviderFactory.getChannelProvider().resetPanorama(getChannelUuid(winID),null);
            getPlayer().setProperty(winID, "BUILD_PANORAMA_STATE", BuildPanoramaState.Stopped);
        }
    }

    /**
     * Marks the build Stopped. If the view shows winID, it switches to the stopped state. Pending
     * progress polls for winID are then dropped by the handler. The control bar paused by
     * onReset resumes.
     */
    private void stopBuilding(int winID) {
        if(null != getPlayer()) {
            getPlayer().setProperty(winID, "BUILD_PANORAMA_STATE", BuildPanoramaState.Stopped);
        }
        if((null != panoramaView) && (winID == panoramaView.getWinID())){
            panoramaView.onBuildingPanoramaStopped(hasPanoramaUrl(winID));
        }
        resumeController();
    }


    // Starts building the panorama, asking for the video password first when the stream is encrypted
    private void checkEncryptionAndPlay(final int winID) {
        if (!isViewAttached()) return;
        if(getPlayer() == null) return;

        // Window properties are the fallback; cached device and channel records for the same UUIDs
        // replace them when found. A cache error is logged and the properties are kept.
        UniDeviceInfo deviceInfo = (UniDeviceInfo)getPlayer().getProperty(winID,"deviceInfo");
        UniChannelInfo channelInfo = (UniChannelInfo)getPlayer().getProperty(winID,"channelInfo");

        if (channelInfo != null){
            try {
                UniDeviceInfo dInfo = (UniDeviceInfo) ProviderFactory.getOldDeviceCacheProvider().getDeviceByUuid(channelInfo.getDeviceUuid());
                UniChannelInfo cInfo = (UniChannelInfo)ProviderFactory.getOldChannelCacheProvider().getChannelByUuid(channelInfo.getUuid());
                deviceInfo = dInfo==null?deviceInfo:dInfo;
                channelInfo = cInfo==null?channelInfo:cInfo;
            } catch (BusinessException e) {
                e.printStackTrace();
            }
        }

        ShareInfo2 selectedShareInfo2 = (ShareInfo2) getPlayer().getPlayInfo(winID);
        if (null == selectedShareInfo2 || null == deviceInfo || null == channelInfo) return;

        // Key choice: an encrypted channel on a device with encryption mode 1 uses the stored
        // device password; every other case uses the serial.
        boolean shareInfoEncrypt = channelInfo.getEncrypt() == 1;
        boolean deviceInfoEncrypt = deviceInfo.getEncryptMode() == 1;
        String deviceSn = shareInfoEncrypt ? (deviceInfoEncrypt ? ProviderFactory.getDeviceProvider().getDevicePassword(selectedShareInfo2.getDeviceSn()): selectedShareInfo2.getDeviceSn()) : selectedShareInfo2.getDeviceSn();

        // Reads as (playing) or (key equals serial): a playing stream or a serial key starts the
        // build at once, and otherwise the user is asked for the password. Example: a stream that
        // is not playing, with a stored password that differs from the serial, shows the dialog.
        if (getPlayer() != null && getPlayer().getPlayState(winID) == PlayState.PLAYING
                || TextUtils.equals(selectedShareInfo2.getDeviceSn(), deviceSn)) {
            startBuildingPanorama(winID, deviceSn);
            if ((panoramaView != null) && winID == panoramaView.getWinID()) {
                panoramaView.onBuildingPanoramaStarted();
            }
        } else {
            if (null == passwordDialog) {
                passwordDialog = new PasswordDialog(this, R.string.mobile_common_custom_video_encryption, R.string.mobile_common_input_video_password_tip,winID);
            }
            // Shows the dialog only if it is not already added, visible or being removed, so
            // repeated taps do not stack dialogs.
            if (!passwordDialog.isAdded() && !passwordDialog.isVisible() && !passwordDialog.isRemoving()) {
                passwordDialog.setWinId(winID);
                passwordDialog.show(getActivity().getSupportFragmentManager(), passwordDialog.getClass().getName());
            }
            // Mode 1 makes the typed password start a build in onUnlockPassword.
            passwordMode = 1;
        }
    }

    /**
     * Fills in the device cache's overturn status for the window's channel while it is still None,
     * storing Reverse or Normal from the device reply; isFlipped reads it back.
     */
    private void syncFlipStatus(int winID){
        final UniChannelInfo uniChannelInfo = getChannelInfo(winID);
        if (uniChannelInfo != null){
            final DHChannelExtra dhChannelExtra = ProviderFactory.getDeviceCacheManager().getChannelExtra(uniChannelInfo.getDeviceSnCode(),String.valueOf(uniChannelInfo.getIndex()));
            if (dhChannelExtra != null && UniChannelInfo.OverturnStatus.None.name().equalsIgnoreCase(dhChannelExtra.getOverturnStatus())){
                ProviderFactory.getChannelProvider().queryOverturnStatus(uniChannelInfo.getUuid(), new BaseHandler() {
                    @Override
                    public void handleBusiness(Message message) {
                        if (isViewAttached() && message.what == 1){
                            boolean isFlip = (boolean)message.obj;
                            ProviderFactory.getDeviceCacheManager().setOverturnStatus(uniChannelInfo.getDeviceSnCode(),String.valueOf(uniChannelInfo.getIndex()),isFlip? UniChannelInfo.OverturnStatus.Reverse.name(): UniChannelInfo.OverturnStatus.Normal.name());
                        }
                    }
                });
            }
        }
    }

    /**
     * Copies the URL saved for this channel and user onto the player, or an empty string when none
     * is saved, in which case hasPanoramaUrl then reports false.
     */
    private void restorePanoramaUrl(int winID) {
        if (null == getActivity() || getPlayer() == null) return;
        String key = getChannelUuid(winID) + "PANORAMA_URL" + ProviderFactory.getUserProvider().getUsername();
        String url = PreferenceStore.getInstance(getActivity().getApplicationContext()).getStringOrDefault(key,"");
        getPlayer().setProperty(winID, "PANORAMA_URL", url);
    }

    /**
     * Closes the unlock dialog only if it is showing for winID, clearing the typed password first;
     * the instance is kept for reuse. An IllegalStateException from dismiss is swallowed.
     */
    private void dismissPasswordDialogFor(int winID) {
        if ((null == passwordDialog) || !passwordDialog.isVisible() || (passwordDialog.getWinId() != winID)) return;
        passwordDialog.clearPassword();
        try {
            passwordDialog.dismiss();
        } catch (IllegalStateException e) {
        }
    }

    /**
     * True when the player holds a non-empty PANORAMA_URL for winID.
     */
    private boolean hasPanoramaUrl(int winID) {
        return (null != getPlayer()) && !TextUtils.isEmpty(getPlayer().getStringProperty(winID, "PANORAMA_URL"));
    }

    /**
     * Serial from the window's play info; an empty string when there is no player or no play info.
     */
    private String getWindowDeviceSn(final int winID){
        String roomid = "";
        if(getPlayer() == null) return roomid;
        ShareInfo2 shareinfo = (ShareInfo2)getPlayer().getPlayInfo(winID);
        if(null!=shareinfo){
            return shareinfo.getDeviceSn();
        }
        return roomid;
    }

    /**
     * Channel UUID from the window's channelInfo property, empty when unavailable; device calls
     * receive whichever value results.
     */
    private String getChannelUuid(final int winID){
        String roomid = "";
        if(getPlayer() == null) return roomid;

        UniChannelInfo shareinfo = getChannelInfo(winID);
        if(null != shareinfo){
            return shareinfo.getUuid();
        }
        return roomid;
    }

    private UniChannelInfo getChannelInfo(int winID){
        if(getPlayer() == null) return null;
        return (UniChannelInfo)getPlayer().getProperty(winID,"channelInfo");
    }

    /**
     * Every player lookup goes through the controller, so no window state can be reached until
     * setMediaController runs.
     */
    private LCVideoView getPlayer() {
        return mediaController == null ? null : mediaController.getVideoView();
    }

    private UniDeviceInfo getDeviceInfo(int winID){
        if(getPlayer() == null) return null;
        return (UniDeviceInfo)getPlayer().getProperty(winID,"deviceInfo");
    }

    /**
     * A new adapter makes the pager inflate every page again; notifyDataSetChanged on the old one
     * would keep existing pages, since getItemPosition is not overridden and its default keeps
     * them in place.
     */
    private void resetAdapter() {
        pagerAdapter = null;
        pagerAdapter = new PanoramaPagerAdapter();
        if (viewPager!=null){
            viewPager.setAdapter(pagerAdapter);
        }
        if(pagerAdapter != null){
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the handler that runs the delayed progress polls; messages arriving after the view
     * detaches are ignored.
     */
    private void initHandler(){
        handler = new WeakActivityHandler(getActivity()) {
            @Override
            public void onMessage(Message msg) {
                if (!isViewAttached()) return;
                switch (msg.what) {
                    case MSG_QUERY_PROGRESS:
                        // Polls for a window whose build was stopped are dropped.
                        if ((PtzPanoramaFragment.this.getPlayer() != null)
                                && (PtzPanoramaFragment.this.getPlayer().getProperty(msg.arg1,"BUILD_PANORAMA_STATE") == BuildPanoramaState.Stopped)) {
                            break;
                        }
                        queryBuildingPanoramaProgress(msg.arg1,(String)msg.obj);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Asks the device for the zoom focus of selectedWinId's channel, passing its index as a
     * one-item list; the reply updates the seek bar through createProgressHandler.
     */
    private synchronized void requestChannelProgress(){
        if(mediaController == null || mediaController.getVideoView() == null) return;
        UniChannelInfo channel = getChannelInfo(selectedWinId);
        if (null == channel) return;
        List<Integer> channels = new ArrayList<>();
        channels.add(channel.getIndex());
        ProviderFactory.getChannelProvider().queryZoomFocus(channel.getUuid(),channels,createProgressHandler());
    }

    /**
     * Shows the favorites of the player's selected window. A cached non-empty list is shown
     * directly; a cached empty list, or no channel, shows the empty state; only a channel with no
     * cached list triggers a fetch, with the add and more buttons disabled until it returns.
     */
    private void updateFavPoints() {
        Logger2.debug(TAG,"updateFavPointInfos" );
        if (getPlayer() == null) return;

        final int selectWinID = getPlayer().getSelectedWinID();
        Logger2.debug(TAG,"updateFavPointInfos selectWinID == " + selectWinID );

        ArrayList<FavAdapterItemBean> favPoints = (ArrayList<FavAdapterItemBean>)getPlayer().getProperty(selectWinID,"COLLECTION_POINT_INFOS");
        UniChannelInfo channel = (UniChannelInfo)getPlayer().getProperty(selectWinID,"channelInfo");
        if (favPoints != null && favPoints.size()>0) {
            Logger2.debug(TAG,"updateFavPointInfos   favPointInfos != null && favPointInfos.size() > 0");
            setViewEnabled(favMoreView,true);
            ViewUtils.setVisibility(emptyView,View.GONE);
            ViewUtils.setVisibility(favRecyclerView, View.VISIBLE);
            setupFavAdapter(favRecyclerView, favPoints);
        } else {
            Logger2.debug(TAG,"updateFavPointInfos   favPointInfos == null || favPointInfos.size() == 0");
            if (null == channel || null != favPoints) {
                Logger2.debug(TAG,"updateFavPointInfos   channelInfo == null || favPointInfos != null");
                setViewEnabled(favMoreView,false);
                // Adding stays possible only while the selected window plays.
                setViewEnabled(favAddView,isPlaying());
                ViewUtils.setVisibility(emptyView,View.VISIBLE);
                ViewUtils.setVisibility(favRecyclerView,View.GONE);
                return;
            }
            Logger2.debug(TAG,"updateFavPointInfos   channelInfo != null && favPointInfos == null");
            setViewEnabled(favMoreView,false);
            setViewEnabled(favAddView,false);
            ViewUtils.setVisibility(loadingBar,View.VISIBLE);
            ProviderFactory.getDeviceProvider().getCollectionPoints(channel.getDeviceSnCode(), channel.getIndex(), new BaseHandler() {
                // Maps each device record to an adapter item of name, picture URL and serial; null
                // or empty input yields an empty list.
                private ArrayList<FavAdapterItemBean> convertFavorites(ArrayList<CollectionPointInfo> pointInfos) {
                    ArrayList<FavAdapterItemBean> items = new ArrayList<>();

                    if (null == pointInfos || pointInfos.size() == 0) return items;
                    for(CollectionPointInfo i : pointInfos) {
                        FavAdapterItemBean item = new FavAdapterItemBean(i.getName(),i.getPicUrl(),i.getDeviceSnCode());
                        items.add(item);
                    }
                    return items;
                }

                @Override
                public void handleBusiness(Message message) {
                    if (!isViewAttached() || getPlayer() == null) return;
                    ViewUtils.setVisibility(loadingBar,View.GONE);
                    // Controls are restored before the stale-window check, so they recover even
                    // when the reply is dropped.
                    setViewEnabled(favAddView, isPlaying());
                    if (selectWinID != getPlayer().getSelectedWinID()) {
                        return;
                    }
                    if (message.what==1) {
                        ArrayList<FavAdapterItemBean> favPointInfos = convertFavorites((ArrayList<CollectionPointInfo>) message.obj);

                        if (favPointInfos == null || favPointInfos.size()<=0) {
                            showEmptyFavPoints(selectWinID);
                            return;
                        }

                        //只显示6条收藏点
                        int size = 6;
                        // Trims in place: eight returned points keep indices 0 to 5, the same cap
                        // the add button enforces.
                        if (favPointInfos.size()>size){
                            ArrayList<FavAdapterItemBean> favoriteItems = new ArrayList();
                            for(int i=0; i<size; i++){
                                favoriteItems.add(favPointInfos.get(i));
                            }
                            favPointInfos.clear();
                            favPointInfos.addAll(favoriteItems);
                        }
                        setViewEnabled(favMoreView,true);
                        ViewUtils.setVisibility(emptyView, View.GONE);
                        ViewUtils.setVisibility(favRecyclerView,View.VISIBLE);
                        Logger2.debug(TAG,"updateFavPointInfos  success favPoints.size == " + favPointInfos.size() );
                        // The trimmed list becomes the window's cache, so later visits skip the
                        // fetch.
                        getPlayer().setProperty(selectWinID,"COLLECTION_POINT_INFOS",favPointInfos);
                        setupFavAdapter(favRecyclerView, favPointInfos);
                    }else {
                        showEmptyFavPoints(selectWinID);
                    }
                }
            });
        }
    }

    /**
     * Runs the setup for whichever page the pager now shows, then highlights its tab and reports
     * its layout id to pageListener. Any page other than the panorama page closes the password
     * dialog.
     */
    private void updateCurrentPage(){
        int currentLayout = PtzPanoramaFragment.this.viewTypes.get(viewPager.getCurrentItem());
        if (currentLayout == R.layout.play_module_panorama_layout){
            if (panoramaView!=null){
                Logger2.debug(TAG,"onPageScrollStateChanged: showPanoramaBuildingAndDisplayLayout" +
                        " getLCVideoView() == null?" + (getPlayer() == null) +
                        " mSelected ==" + selectedWinId);
                panoramaView.animatePanoramaLayout(false,selectedWinId);
            }
        }else {
            closePasswordDialog();
            if (currentLayout == R.layout.play_module_fav_point_layout){
                updateFavPoints();
                updateTimedCruise(getChannelInfo(selectedWinId));
            }else if (currentLayout == R.layout.play_module_ptz_icon_layout){
                if (pagerAdapter!=null && pagerAdapter.rudder!=null){
                    pagerAdapter.rudder.setRudderEnabled(isPlaying());
                }
            }
        }
        highlightTab(currentLayout);
        if (null != this.pageListener) {
            this.pageListener.onLayoutSelected(currentLayout);
        }
    }

    /**
     * Inflates one page per entry of viewTypes and, while doing so, binds the fragment's view
     * fields (panoramaView, the favorite list, the zoom controls) to the new views. Each page's
     * view is also its key.
     */
    class PanoramaPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        /**
         * Final and null, so inflateIfNull always inflates a new view for each page created.
         */
        private final View ptzView = null;
        private final View panoramaPageView = null;
        private final View favPageView = null;

        private Rudder rudder;
        private VerticalSeekBar zoomSeekBar;
        private LinearLayout zoomSeekBarLayout;
        private ImageButton zoomAddButton,zoomReduceButton;

        /**
         * Last direction sent while steering; lets onDirectionChanged send a stop for it on
         * release and skip repeats of the same direction.
         */
        Direction lastDirection = null;

        /**
         * Shared by the more button, which opens the settings screen for the selected window's
         * favorites, and the timed cruise setting, which opens the app's timed cruise screen for a
         * non-shared channel.
         */
        private final View.OnClickListener favClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.tv_fav_more){
                    if (ViewUtils.isFastDoubleClick() || !isViewAttached() || getPlayer() == null) return;
                    ShareInfo2 si = (ShareInfo2)getPlayer().getPlayInfo(getPlayer().getSelectedWinID());
                    if (si!= null){
                        final int selectWinID = getPlayer().getSelectedWinID();
                        ArrayList<FavAdapterItemBean> favoriteItems = (ArrayList<FavAdapterItemBean>)getPlayer().getProperty(selectWinID,"COLLECTION_POINT_INFOS");
                        startCollectionSettings(si.getDeviceSn(),si.getChannelId(), favoriteItems);
                    }
                }else if (id == R.id.tv_fav_setting){
                    if (ViewUtils.isFastDoubleClick() || !isViewAttached() || getPlayer() == null) return;
                    UniChannelInfo channel = (UniChannelInfo) getPlayer().getProperty(getPlayer().getSelectedWinID(), "channelInfo");

                    if (null == channel || channel.isShare()) return;
                    Bundle bundle = new Bundle();
                    bundle.putString("device_id", channel.getDeviceSnCode());
                    bundle.putString("channel_id", String.valueOf(channel.getIndex()));
                    bundle.putInt("request_code", REQUEST_DEVICE_SETTING);
                    ProviderFactory.getAppProvider().goTimedCruiseSetting(getActivity(), bundle);
                }
            }
        };

        /**
         * Does nothing without favorites; otherwise passes the list, serial and channel index to
         * the settings activity, with REQUEST_FAV_SETTING as the request code.
         */
        private void startCollectionSettings(String deviceSn, int channelIndex, ArrayList<FavAdapterItemBean> favoriteItems) {
            if (null == favoriteItems || favoriteItems.size() == 0) return;
            Intent intent = new Intent();
            intent.setClass(getActivity(), CollectionPointSettingActivity.class);

            Bundle bundle = new Bundle();
            bundle.putSerializable("fav_point_list", favoriteItems);
            bundle.putString("DEVICE_SNCODE",deviceSn);
            bundle.putInt("CHANNEL_INDEX",channelIndex);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_FAV_SETTING);
        }

        /**
         * Inflates the page for viewTypes[position] and wires it up: the pan-tilt page gets the
         * rudder and zoom controls, the panorama page hands its PanoramaView to the fragment, and
         * the favorite page binds the list, add, more and timed cruise views.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public View createPageView(ViewGroup container, int position) {
            Logger2.debug(TAG,"test ---- instantiateItem: position = " + position);

            View view = null;
            if (inflater == null) {
                inflater = (LayoutInflater) container.getContext().getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            int currentLayout = viewTypes.get(position);
            if (currentLayout == R.layout.play_module_ptz_icon_layout) {
                view = inflateIfNull(ptzView, currentLayout);
                this.rudder = (Rudder) view.findViewById(R.id.rudder);
                this.zoomSeekBar = (VerticalSeekBar) view.findViewById(R.id.zoom_seek_bar);
                this.zoomSeekBarLayout = (LinearLayout) view.findViewById(R.id.zoom_seek_bar_ll);
                this.zoomAddButton = (ImageButton) view.findViewById(R.id.zoom_add);
                this.zoomReduceButton = (ImageButton) view.findViewById(R.id.zoom_reduce);
                // Starts enabled only if the selected window is playing; refreshPlayState keeps it
                // in step later.
                this.rudder.setRudderEnabled(isPlaying());

                this.rudder.setRudderListener(new Rudder.RudderListener() {
                    @Override
                    public void onTouchDown() {
                        // While the rudder is touched, the controller's bar is paused and paging
                        // is locked, so the drag steers the camera instead of switching pages.
                        PtzPanoramaFragment.this.pauseController();
                        viewPager.setLocked(true);
                    }

                    @Override
                    public void onTouchUp() {
                        PtzPanoramaFragment.this.resumeController();
                        viewPager.setLocked(false);
                    }

                    @Override
                    public void onDirectionSelected(Direction direction) {
                        PtzPanoramaFragment.this.sendPtzCommand(direction, PtzReqParams.Duration.Short, false);
                    }

                    @Override
                    public void onDirectionChanged(Direction direction) {
                        Logger2.debug(TAG,"direction == " + direction);
                        // A null direction after a non-null one means release, so a stop is sent
                        // for the last direction. A changed direction sends a long move; the same
                        // direction again sends nothing.
                        if(direction == null && lastDirection != null){
                            PtzPanoramaFragment.this.sendPtzCommand(lastDirection, PtzReqParams.Duration.Short, true);
                            lastDirection = null;
                        }else {
                            if (direction != lastDirection) {
                                lastDirection = direction;
                                PtzPanoramaFragment.this.sendPtzCommand(lastDirection, PtzReqParams.Duration.Long, false);
                            }
                        }
                    }
                });

                // The zoom bar is shown only when the channel and device support zoom focus; the
                // cached value fills it first, then a fresh query updates it.
                if (MediaPlayFuncSupportUtils.hasZoomFocus(getChannelInfo(selectedWinId),getDeviceInfo(selectedWinId))) {
                    zoomSeekBarLayout.setVisibility(View.VISIBLE);
                    updateZoomProgress();
                    requestChannelProgress();
                } else {
                    zoomSeekBarLayout.setVisibility(View.GONE);
                }

                boolean isPlay = isPlaying();
                pagerAdapter.zoomReduceButton.setEnabled(isPlay);
                pagerAdapter.zoomReduceButton.setAlpha(isPlay ? 1.0F : 0.3F);
                pagerAdapter.zoomAddButton.setEnabled(isPlay);
                pagerAdapter.zoomAddButton.setAlpha(isPlay ? 1.0F : 0.3F);
                zoomAddButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zoomVideo(true);
                    }
                });
                zoomReduceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zoomVideo(false);
                    }
                });
                zoomSeekBar.setEnabled(isPlay);
                zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The bar's progress is sent as a fraction of 100: releasing at 35 sends
                        // cover with 0.35.
                        PtzPanoramaFragment.this.setCoverScale("cover", ((double) seekBar.getProgress()) / 100d);
                    }
                });
            } else if (currentLayout == R.layout.play_module_panorama_layout) {
                view = inflateIfNull(panoramaPageView, currentLayout);
                // Exposes the panorama view to the fragment and makes the fragment its listener,
                // so the view's callbacks reach the overrides in this class.
                PtzPanoramaFragment.this.panoramaView = (PanoramaView) view.findViewById(R.id.panorama_view);
                PtzPanoramaFragment.this.panoramaView.setPanoramaListener(PtzPanoramaFragment.this);
                int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
                panoramaView.setScreenWidth(screenWidth);
            } else if (currentLayout == R.layout.play_module_fav_point_layout) {
                view = inflateIfNull(favPageView, currentLayout);
                ImageView favAdd = (ImageView) view.findViewById(R.id.tv_fav_add);
                ImageView favMore = (ImageView) view.findViewById(R.id.tv_fav_more);
                TextView favSetting = (TextView) view.findViewById(R.id.tv_fav_setting);
                RelativeLayout rlTimedCruiseSetting = (RelativeLayout) view.findViewById(R.id.rl_timed_cruise_setting);

                loadingBar = (ProgressBar) view.findViewById(R.id.pb_fav_loading);
                emptyView = (TextView) view.findViewById(R.id.tv_fav_none);
                favRecyclerView = (RecyclerView) view.findViewById(R.id.rv_fav_point_list);
                timedCruiseLayout = rlTimedCruiseSetting;
                favMoreView = favMore;
                favAddView = favAdd;

                UniChannelInfo channelInfo = getChannelInfo(selectedWinId);
                updateTimedCruise(getChannelInfo(selectedWinId));
                // The setting link gets a click handler only for a supported, non-shared channel.
                if (timedCruiseSupport && null != channelInfo && !channelInfo.isShare()) {
                    favSetting.setOnClickListener(pagerAdapter.favClickListener);
                }

                LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                favRecyclerView.setLayoutManager(manager);

                ViewGroup.LayoutParams l = favRecyclerView.getLayoutParams();
                int screenWidth = view.getResources().getDisplayMetrics().widthPixels;

                // Height of a 16:9 box two fifths of the screen wide, in integer steps: a 1080 px
                // screen gives 432, then 432*9/16 = 243.
                l.height = (screenWidth*2/5)*9/16;
                favRecyclerView.setLayoutParams(l);

                favAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ViewUtils.isFastDoubleClick() || getPlayer() == null) return;
                        final int selectedWinID = getPlayer().getSelectedWinID();
                        ArrayList<FavAdapterItemBean> beans = (ArrayList<FavAdapterItemBean>)getPlayer().getProperty(selectedWinID,"COLLECTION_POINT_INFOS");
                        // A window with six or more points can add no more.
                        if (beans != null && beans.size() >= 6) {
                            showToastResId(R.string.play_module_media_play_collection_max);
                        }else {
                            // When snapshots for favorites are on, the current frame is saved to a
                            // temp file first; a failed snapshot still opens the name dialog,
                            // without a picture.
                            if (ProviderFactory.getFuncControlProvider().isFavSnapshotEnabled()) {
                                final String fileName = ProviderFactory.getAppProvider().getSnapshotPath() + "temp_fav_point.jpg";
                                getPlayer().snapPic(selectedWinID,new PlaySource(fileName, false, new SnapPicCommand.SnapCallback() {
                                    @Override
                                    public void onSnapFailed(int i) {
                                        // Callbacks for a window other than the one captured at
                                        // the click are ignored.
                                        if (i == selectedWinID) {
                                            showCollectionDialog(favRecyclerView, favAdapter, "");
                                        }
                                    }

                                    @Override
                                    public void onSnapSuccess(int i, String str) {
                                        if (i==selectedWinID) {
                                            String encodeImageToBase64 = null;
                                            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                                            // The snapshot is loaded downsampled, recompressed as
                                            // JPEG at quality 70 and Base64-encoded; if it cannot
                                            // be loaded, null is passed as the picture.
                                            Bitmap mBitmap = BitmapUtils.loadSampledBitmap(str);
                                            if (mBitmap != null) {
                                                mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
                                                encodeImageToBase64 = Base64Codec.encode(outputStream.toByteArray());
                                            } else {
                                                Logger2.debug("", "mBitmap == null");
                                            }
                                            showCollectionDialog(favRecyclerView, favAdapter, encodeImageToBase64);
                                        }
                                    }
                                }));
                            }else {
                                showCollectionDialog(favRecyclerView, favAdapter, "");
                            }
                        }
                    }
                });
                favMore.setOnClickListener(pagerAdapter.favClickListener);
            }
            container.addView(view);
            return view;
        }

        /**
         * Inflates with no parent; createPageView attaches the page with container.addView.
         */
        private View inflateIfNull(View view, int id) {
            return null == view ? inflater.inflate(id, null) : view;
        }

        /**
         * Frees the rudder's bitmaps; called from onDestroy.
         */
        public void releaseRudder() {
            if (rudder != null){
                rudder.recycleBitmaps();
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // A page matches its key only when they are the same object, which holds because
            // instantiateItem returns the view itself.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return viewTypes.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPageView(container, position);
        }
    }

    /**
     * Public hook that enables or dims the rudder, the zoom controls and the add-favorite button
     * by the selected window's play state; each control is skipped if its page has not been built.
     */
    public void refreshPlayState() {
        boolean isPlay = isPlaying();
        if (pagerAdapter != null) {
            if (pagerAdapter.rudder != null) {
                pagerAdapter.rudder.setRudderEnabled(isPlay);
            }
            if (pagerAdapter.zoomSeekBar != null) {
                pagerAdapter.zoomSeekBar.setEnabled(isPlay);
            }
            if (pagerAdapter.zoomReduceButton != null) {
                pagerAdapter.zoomReduceButton.setEnabled(isPlay);
                pagerAdapter.zoomReduceButton.setAlpha(isPlay ? 1.0F : 0.3F);
            }
            if (pagerAdapter.zoomAddButton != null) {
                pagerAdapter.zoomAddButton.setEnabled(isPlay);
                pagerAdapter.zoomAddButton.setAlpha(isPlay ? 1.0F : 0.3F);
            }
        }
        if (favAddView != null) {
            favAddView.setEnabled(isPlay);
            favAddView.setAlpha(isPlay ? 1.0F : 0.3F);
        }
    }

    /**
     * Converts a point picked on the displayed panorama into panorama-image coordinates and turns
     * the selected camera there. Example: a 720x180 image shown at 1080x360, with x 270 and y 90,
     * gives 180 and 45; when flipped, x counts from the right edge: (1080-270)*720/1080 = 540.
     */
    @Override
    public void onViewpointChanged(float startX, float x, float y) {
        if (!isViewAttached()) return;
        if ((getPlayer() == null) || !getPlayer().isCameraExist(getPlayer().getSelectedWinID()) || (null == panoramaView)) return;
        int displayWidth = panoramaView.getDisplayImageWidth();
        int displayHeight = panoramaView.getDisplayImageHeight();
        int verticalStepCount = (int) ((panoramaView.getPanoramaImageHeight() * y) / ((float)displayHeight));
        int horizontalStepCount;
        if (!isFlipped()) {
            horizontalStepCount = (int) (((float) (panoramaView.getPanoramaImageWidth() * x))/ ((float)displayWidth));
        } else {
            horizontalStepCount = (int) (((displayWidth - x) * panoramaView.getPanoramaImageWidth())
                    / ((float)displayWidth));
        }
        // As in sendPtzCommand, the previous reply handler is cancelled and the reply is ignored.
        if (ptzCallback != null) {
            ptzCallback.cancel();ptzCallback = null;
        }
        ptzCallback = new BaseHandler() {
            @Override
            public void handleBusiness(Message message) {
            }
        };
        ProviderFactory.getStatisticsProvider().onEvent("A02_realPlay_turn_panorama_dir","A02_realPlay_turn_panorama_dir");
        StatusInfo statusInfo = new StatusInfo();
        // StatusInfo carries the horizontal step in code and the vertical step in count.
        statusInfo.setCode(horizontalStepCount);
        statusInfo.setCount(verticalStepCount);
        ProviderFactory.getChannelProvider().turnToPanoramaPoint(getChannelUuid(getPlayer().getSelectedWinID()),statusInfo,ptzCallback);
    }

    /**
     * True only when the cached overturn status of the selected window's channel is Reverse,
     * ignoring case.
     */
    private boolean isFlipped() {
        if (getPlayer() != null) {
            UniChannelInfo uniChannelInfo = getChannelInfo(getPlayer().getSelectedWinID());
            if (uniChannelInfo != null) {
                DHChannelExtra dhChannelExtra = ProviderFactory.getDeviceCacheManager().getChannelExtra(uniChannelInfo.getDeviceSnCode(),String.valueOf(uniChannelInfo.getIndex()));
                return dhChannelExtra != null && UniChannelInfo.OverturnStatus.Reverse.name().equalsIgnoreCase(dhChannelExtra.getOverturnStatus());
            }
        }
        return false;
    }

    /**
     * Callbacks check this before touching views: it needs the controller, an activity and
     * isAdded.
     */
    private boolean isViewAttached() {
        return mediaController != null && getActivity() != null ? isAdded() : false;
    }

    /**
     * Brings panoramaView in line with window i; also called after a build stops or fails. It
     * syncs the flip status, restores the saved URL and points the view at the window, then shows,
     * in this order of precedence, build progress, a failed build or the cached panorama, and
     * otherwise looks the URL up.
     */
    @Override
    public void onStateChanged(int i) {
        if ((panoramaView == null) || (getPlayer() == null)) return;
        syncFlipStatus(i);
        Logger2.debug(TAG,"onPanoramaLayoutShown:winID ==  " + i);
        restorePanoramaUrl(i);
        // Despite the name, this holds the panorama URL, which is passed to loadPanorama.
        String safeType = getPlayer().getStringProperty(i, "PANORAMA_URL");
        panoramaView.setWinID(i);
        if (getPlayer().getProperty(i,"BUILD_PANORAMA_STATE") == BuildPanoramaState.Building){
            panoramaView.onBuildingPanoramaProgress(getPlayer().getIntProperty(i,"GET_PANORAMA_PROGRESS"));
        }else if((getPlayer().getProperty(i,"BUILD_PANORAMA_STATE") == BuildPanoramaState.Failed)){
            panoramaView.onBuildingPanoramaFailed(hasPanoramaUrl(i));
        }else if(hasPanoramaUrl(i)){
            loadPanorama(i,safeType, null);
        }else {
            requestPanorama(i);
        }
    }

    /**
     * Handles the build button for the selected window: a known URL that failed to decrypt asks
     * for the password in load mode, a known URL whose state is not Failed is reloaded, and
     * anything else starts a new build through checkEncryptionAndPlay.
     */
    @Override
    public void onBuildStart() {
        Logger2.debug(TAG,"onPanoramaStateClick: ");
        if ((getPlayer() == null) || (getActivity() == null) ) return;
        int selectWin = getPlayer().getSelectedWinID();
        if (hasPanoramaUrl(selectWin) && (selectWin == panoramaView.getWinID())
                && getPlayer().getProperty(selectWin,"BUILD_PANORAMA_STATE")== BuildPanoramaState.KeyError) {
            if (null == passwordDialog) {
                passwordDialog = new PasswordDialog(this, R.string.mobile_common_custom_video_encryption, R.string.mobile_common_input_video_password_tip,selectWin);
            }
            if (!passwordDialog.isAdded() && !passwordDialog.isVisible() && !passwordDialog.isRemoving()) {
                passwordDialog.setWinId(selectWin);
                passwordDialog.show(getActivity().getSupportFragmentManager(), passwordDialog.getClass().getName());
            }
            // Mode 0 makes the typed password reload the panorama in onUnlockPassword.
            passwordMode = 0;
            return;
        } else if (hasPanoramaUrl(selectWin) && (selectWin == panoramaView.getWinID())
                && getPlayer().getProperty(selectWin,"BUILD_PANORAMA_STATE")!=BuildPanoramaState.Failed) {
            loadPanorama(selectWin,getPlayer().getStringProperty(selectWin,"PANORAMA_URL"),null);
            return;
        }
        checkEncryptionAndPlay(selectWin);
    }

    @Override
    public void onBuildStop() {

    }

    /**
     * Pauses the controller's bar, then acts by state: while Building it asks whether to cancel
     * the build; with a panorama it asks whether to reset and rebuild; with neither it starts a
     * build at once. Each path resumes the bar at its end; on cancel, stopBuilding resumes it.
     */
    @Override
    public void onReset() {
        if ((getActivity() == null) || (getPlayer() == null)) return;
        final int selectWin = getPlayer().getSelectedWinID();
        pauseController();
        if (getPlayer().getProperty(selectWin,"BUILD_PANORAMA_STATE")==BuildPanoramaState.Building) {
            final CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
            pauseController();
            builder.setTitle(R.string.play_module_media_play_cancel_build_image_title)
                    .setNegativeButton(R.string.play_module_media_play_continue_build,
                            new CommonDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(CommonDialog customDialog, int whick, boolean isPositiveClick) {
                                    resumeController();
                                }
                            }).setPositiveButton(R.string.play_module_media_play_cancel_build,
                            new CommonDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(CommonDialog customDialog, int whick, boolean isPositiveClick) {
                                    cancelBuildingPanorama(selectWin);
                                }
                            });
            builder.create().show(getActivity().getSupportFragmentManager(), "mForegroundDialog");
        }else if (hasPanoramaUrl(selectWin)){
            final CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
            pauseController();
            builder.setTitle(R.string.play_module_media_play_reset_panorama_alert_dialog_title)
                    .setMessage(R.string.play_module_media_play_reset_panorama_tips)
                    .setNegativeButton(R.string.common_cancel,new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonDialog customDialog, int whick, boolean isPositiveClick) {
                            resumeController();
                        }
                    }).setPositiveButton(R.string.play_panorama_reset,
                            new CommonDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(CommonDialog customDialog, int whick, boolean isPositiveClick) {
                                    if (resetCallback != null) {
                                        resetCallback.cancel();resetCallback = null;
                                    }
                                    // Any reply, success or not, hides the progress dialog and
                                    // starts a new build for the window.
                                    resetCallback = new BaseHandler() {
                                        @Override
                                        public void handleBusiness(Message message) {
                                            if (isViewAttached()) {
                                                dismissProgressDialog();
                                                checkEncryptionAndPlay(selectWin);
                                                resumeController();
                                            }
                                        }
                                    };
                                    showProgressDialog(R.layout.play_module_common_progressdialog_layout);
                                    ProviderFactory.getChannelProvider().resetPanorama(getChannelUuid(selectWin),resetCallback);
                                }
                            });
            builder.create().show(getActivity().getSupportFragmentManager(), "mForegroundDialog");
        }else {//生成全景图
            checkEncryptionAndPlay(selectWin);
            resumeController();
        }
    }

    @Override
    public void onSnapshotTaken(String imagePath, Bitmap bitmap) {

    }

    /**
     * Runs the URL lookup again for the selected window each time the panorama is shown.
     */
    @Override
    public void onShow() {
        if (panoramaView == null || getPlayer() == null) return;
        int selectWin = getPlayer().getSelectedWinID();
        requestPanorama(selectWin);
    }

    /**
     * Dismisses the password dialog if one was created.
     */
    @Override
    public void closeEncryptDialog() {
        if (passwordDialog != null) {
            passwordDialog.dismiss();
        }
    }

    @Override
    public void onHide() {
        showToast("// TODO: 2017/4/20  下载全景图不做");
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    public void onError() {

    }

    /**
     * Creates the handler, reads the arguments and derives panoramaState and viewTypes;
     * onCreateView relies on viewTypes being filled here. A missing key leaves its field at the
     * default.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHandler();
        Bundle bundle = getArguments();
        if (null != bundle) {
            if (bundle.containsKey("PANORAMA_SUPPORT")) {
                panoramaSupport = bundle.getBoolean("PANORAMA_SUPPORT");
            }
            if (bundle.containsKey("COLLECTION_POINT_SUPPORT")) {
                collectionPointSupport = bundle.getBoolean("COLLECTION_POINT_SUPPORT");
            }
            if (bundle.containsKey("TIMED_CRUISE_SUPPORT")) {
                timedCruiseSupport = bundle.getBoolean("TIMED_CRUISE_SUPPORT");
            }
            if (bundle.containsKey("PANORAMA_VIEW_STATE")) {
                viewState = bundle.getInt("PANORAMA_VIEW_STATE");
            }
            if (bundle.containsKey("SELECTED_WINID")) {
                selectedWinId = bundle.getInt("SELECTED_WINID");
            }
        }
        Logger2.debug(TAG, "onCreate: ");
        updatePanoramaState(panoramaSupport,collectionPointSupport);
        updateViewTypes(panoramaState,panoramaSupport,collectionPointSupport);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.play_module_panorama_view_fragment, container, false);
        initView(rootView);
        Logger2.debug(TAG,"onCreateView");
        return rootView;
    }

    /**
     * Main-thread EventBus subscriber that takes the favorite list after edits elsewhere; the list
     * becomes the selected window's cache and decides the empty view, the list and the more button
     * by whether it has items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  
    public void onDeleteCollection(FavoriteList favoriteList) {  
        ArrayList<FavAdapterItemBean> favoriteItems = favoriteList.items;
        if (null != getPlayer()) {
            getPlayer().setProperty(getPlayer().getSelectedWinID(),"COLLECTION_POINT_INFOS",favoriteItems);
        }
        if (null != emptyView) emptyView.setVisibility(favoriteItems.size() == 0 ? View.VISIBLE : View.GONE);
        if (null != favRecyclerView) favRecyclerView.setVisibility(favoriteItems.size() == 0 ? View.GONE : View.VISIBLE);
        if (null != favMoreView) setViewEnabled(favMoreView,favoriteItems.size() == 0 ? false:true);
        if (null != favAdapter) favAdapter.setItems(favoriteItems);
    }

    /**
     * Releases the rudder bitmaps and closes the password dialog before the base teardown.
     */
    @Override
    public void onDestroy() {
        if (null != pagerAdapter) {
            pagerAdapter.releaseRudder();
        }
        closePasswordDialog();
        super.onDestroy();
    }

    /**
     * Settling runs updateCurrentPage for the target page and clears pageScrolling; dragging sets
     * the flag and idle clears it.
     */
    @Override
    public void onPageScrollStateChanged(int i) {
        Logger2.debug("pageChanged","onPageScrollStateChanged: state = " + i + " mViewPager.getCurrentItem()" + viewPager.getCurrentItem());
        if(i==ViewPager.SCROLL_STATE_SETTLING){
            pageScrolling = false;
            updateCurrentPage();
        }
        if(i==ViewPager.SCROLL_STATE_DRAGGING){
            pageScrolling = true;
        }else if(i==ViewPager.SCROLL_STATE_IDLE){
            pageScrolling = false;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
        Logger2.debug("pageChanged","onPageScrolled: position = " + i + " positionOffset = " + v);
    }

    /**
     * Clears the flag so the tabs respond right after a selection.
     */
    @Override
    public void onPageSelected(int i) {
        pageScrolling = false;
        Logger2.debug("pageChanged","onPageSelected: position = " + i);
    }

    /**
     * Dismisses the dialog if it is visible, allowing state loss, and drops the instance so the
     * next prompt builds a new one.
     */
    private void closePasswordDialog(){
        if ((null==passwordDialog) || !passwordDialog.isVisible()) return;
        try {
            passwordDialog.dismissAllowingStateLoss();
        } catch (IllegalStateException e) {
        }
        passwordDialog = null;
    }

    /**
     * Receives the typed password for winID. Mode 1 closes the dialog and builds with it as the
     * key; mode 0 shows the dialog as verifying and reloads the stored URL with it, and
     * loadPanorama's callbacks then close the dialog or show the error.
     */
    @Override
    public void onUnlockPassword(int winID, String pwd) {
        ProviderFactory.getStatisticsProvider().onEvent("common_input_password_unlock_video", "common_input_password_unlock_video");
        if(passwordMode == 1){
            passwordDialog.dismiss();
            startBuildingPanorama(winID,pwd);
            if ((panoramaView != null) && winID == panoramaView.getWinID()) {
                panoramaView.onBuildingPanoramaStarted();
            }
        }else if(passwordMode == 0){
            passwordDialog.showVerifying();
            if (getPlayer() != null) {
                loadPanorama(winID,getPlayer().getStringProperty(winID,"PANORAMA_URL"),pwd);
            }
        }
    }

    /**
     * Moves the seek bar by 10 steps (40 becomes 50 on zoom in) and sends a large or small zoom of
     * 0.1.
     */
    public void zoomVideo(final boolean isAdd){
        if (null != pagerAdapter && null != pagerAdapter.zoomSeekBar) {
            int step = isAdd ? 10 : -10;
            int progress = step + PtzPanoramaFragment.this.pagerAdapter.zoomSeekBar.getProgress();
            PtzPanoramaFragment.this.pagerAdapter.zoomSeekBar.setProgress(progress);
        }
        setCoverScale(isAdd?"large":"small",0.1d);
    }

    @Override
    public void onPause() {
        super.onPause();
        ProviderFactory.getStatisticsProvider().onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        ProviderFactory.getStatisticsProvider().onPageStart(getClass().getSimpleName());
    }

    /**
     * The controller's bar is paused and resumed only while the fragment is attached.
     */
    private void pauseController() {
        if (!isViewAttached()) return;
        mediaController.pauseControlBar();
    }

    private void resumeController() {
        if (!isViewAttached()) return;
        mediaController.resumeControlBar();
    }

    /**
     * After initView, applies tab visibility for panoramaState and highlights the page the pager
     * opened on.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.debug(TAG,"onViewCreated");
        updateLayoutVisibility(panoramaState,panoramaSupport,collectionPointSupport);
        int currentLayout = viewTypes.get(viewPager.getCurrentItem());
        highlightTab(currentLayout);
    }

    /**
     * Applies new support flags, a start page and a window to a live fragment. The new flags are
     * compared with the stored ones before they are saved, so the adapter is rebuilt only when the
     * page set changes; selectedWinId and timedCruiseSupport are set before switchLayout and
     * updateCurrentPage read them.
     */
    public void updateSupportState(boolean hasPanorma, boolean hasFav,boolean hasTimedCruise, int viewState, int selectWin) {

        this.selectedWinId = selectWin;
        viewState = (viewState == 0) ? R.layout.play_module_ptz_icon_layout : viewState;

        updatePanoramaState(hasPanorma, hasFav);
        updateViewTypes(this.panoramaState,hasPanorma,hasFav);
        if(hasPanorma != this.panoramaSupport || hasFav != this.collectionPointSupport){
            resetAdapter();
        }

        this.timedCruiseSupport = hasTimedCruise;
        switchLayout(viewState,hasPanorma,hasFav);
        updateCurrentPage();

        this.panoramaSupport = hasPanorma;
        this.collectionPointSupport = hasFav;
        this.timedCruiseSupport = hasTimedCruise;
        this.viewState = viewState;

        // Mirrors the new values under the keys that onCreate reads.
        Bundle args = getArguments();
        if(args == null){
            args = new Bundle();
        }

        args.putBoolean("PANORAMA_SUPPORT", hasPanorma);
        args.putBoolean("COLLECTION_POINT_SUPPORT", hasFav);
        args.putBoolean("TIMED_CRUISE_SUPPORT", hasTimedCruise);
        args.putInt("PANORAMA_VIEW_STATE", viewState);
        args.putInt("SELECTED_WINID", selectWin);

        // Re-evaluates zoom support for the new window and shows its cached focus.
        if ((pagerAdapter != null) && (null != pagerAdapter.zoomSeekBarLayout)){
            if (MediaPlayFuncSupportUtils.hasZoomFocus(getChannelInfo(selectedWinId),getDeviceInfo(selectedWinId))){
                pagerAdapter.zoomSeekBarLayout.setVisibility(View.VISIBLE);
                updateZoomProgress();
            }else {
                pagerAdapter.zoomSeekBarLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the cached zoom focus of selectedWinId's channel: a focus of 0.42 sets the bar to 42.
     */
    private void updateZoomProgress(){
        UniChannelInfo uniChannelInfo = getChannelInfo(selectedWinId);
        if (null == uniChannelInfo || null == pagerAdapter) return;
        String deviceSn = getWindowDeviceSn(selectedWinId);
        float zoomFocus = PlayModuleUtils.getChannelZoomFocus(deviceSn,uniChannelInfo.getIndex());
        if (null != pagerAdapter.zoomSeekBar) {
            pagerAdapter.zoomSeekBar.setProgress((int) (zoomFocus * 100));
        }
    }

    /**
     * Returns a new zoom reply handler after cancelling the previous one. On success it takes the
     * first metric, caches its value under the metric's name and count, and moves the bar only if
     * those match the selected window's serial (ignoring case) and channel index; 0.6 gives 60. An
     * empty list just returns, and any other reply falls back to the cached value.
     */
    public Handler createProgressHandler() {
        if (zoomCallback != null) {
            zoomCallback.cancel();zoomCallback = null;
        }
        zoomCallback = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (!isViewAttached()) return;
                if (msg.what == 1 && null != msg.obj){
                    List<DeviceMetric> metrics = (List<DeviceMetric>)msg.obj;
                    if (metrics.isEmpty())return;
                    DeviceMetric metric = metrics.get(0);
                    PlayModuleUtils.setChannelZoomFocus(metric.getName(),metric.getCount(),(float)metric.getValue());
                    String deviceSn = getWindowDeviceSn(selectedWinId);
                    UniChannelInfo uniChannelInfo = getChannelInfo(selectedWinId);
                    if (pagerAdapter != null && !TextUtils.isEmpty(deviceSn) && uniChannelInfo != null){
                        if (metric.getName().equalsIgnoreCase(deviceSn) && metric.getCount() == uniChannelInfo.getIndex()){
                            if (null != pagerAdapter.zoomSeekBar){
                                pagerAdapter.zoomSeekBar.setProgress((int)(metric.getValue() * 100));
                            }
                        }
                    }
                }else{
                    updateZoomProgress();
                }
            }
        };
        return zoomCallback;
    }

    /**
     * Receives the layout id of each page that becomes current.
     */
    public interface ViewStateListener {
        void onLayoutSelected(int viewType);
    }

    /**
     * Must be called before the fragment can reach any window state; until then getPlayer is null
     * and isViewAttached is false.
     */
    public void setMediaController(MediaLivePreviewFragment mediaController) {
        this.mediaController = mediaController;
    }

    public void setPageListener(ViewStateListener listener) {
        this.pageListener = listener;
    }
}
