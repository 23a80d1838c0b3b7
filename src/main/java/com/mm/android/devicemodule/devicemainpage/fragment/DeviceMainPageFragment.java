/*
 * Runs the device list page: a pull-to-refresh list filled by DeviceAdapter, a title bar of action
 * icons, and the pop-ups and dialogs for device options, live sharing, push and adverts. The
 * presenter created in onPrepare loads data and calls back into view methods such as
 * showDeviceData, completeRefresh and showPushState, while taps, title clicks and event-bus
 * DeviceEvents go back to it. The refreshing flag of refreshListView is shared state: it decides
 * the play-all icon, the refresh tip and when a refresh is ended or started. Delayed work goes
 * through handler, and the pop-ups and time dialog are kept in fields so onDialogDismissed can
 * close them.
 */
package com.mm.android.devicemodule.devicemainpage.fragment;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.devicemodule.base.widget.BasePopupWindow;
import com.mm.android.devicemodule.devicemainpage.adapter.DeviceAdapter;
import com.mm.android.devicemodule.devicemainpage.contract.DeviceListContract;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.devicemodule.devicemainpage.presenter.DeviceMainPagePresenter;
import com.mm.android.devicemodule.devicemainpage.views.LCSharePopupWindow;
import com.mm.android.devicemodule.devicemainpage.views.TimeSelectDialog;
import com.mm.android.devicemodule.devicemainpage.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.base.BaseCallback;
import com.mm.android.mobilecommon.base.mvp.MvpFragment;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.common.PermissionRequester;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.TabListInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHChannelExtra;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.DeviceEvent;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;
import com.mm.android.mobilecommon.utils.PreferenceStore;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DeviceMainPageFragment<T extends DeviceListContract.Presenter> extends MvpFragment<T> implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, DeviceListContract.View2, DeviceAdapter.ItemClickListener, CommonTitle.OnTitleClickListener {
    /**
     * Lets onResume skip showDeviceList on the first resume and run it on every later one.
     */
    private boolean firstResume = true;

    /**
     * Advert header row. It is inflated only when P2P is disabled and is added to the list only by
     * showAdvertisement.
     */
    private View headerView;

    /**
     * Footer area holding the plugin and sensor entries. updateSortState and showDeviceData switch
     * its visibility.
     */
    private View familyContainer;

    /**
     * Share pop-up made on the first showSharePopup call and reused after that. It is set back to
     * null when dismissed in onDialogDismissed.
     */
    private LCSharePopupWindow sharePopupWindow;

    /**
     * Sort button inside the footer. updateSortState hides it, shows it, or shows it at half
     * alpha.
     */
    protected TextView sortButton;

    /**
     * Pull-to-refresh wrapper around listView. Its isRefreshing() state drives the title icon and
     * the refresh tip.
     */
    protected PullToRefreshListView refreshListView;

    /**
     * The inner list taken from refreshListView. The footer, the advert header and the scroll
     * listener are attached here.
     */
    protected ListView listView;

    /**
     * Empty-list tip. It is shown only when a non-cached load returns no items.
     */
    protected LinearLayout tipContainer;

    /**
     * Banner that slides in while a refresh runs and the list is scrolled away from the top.
     */
    protected TextView refreshTip;

    protected CommonTitle titleBar;

    /**
     * Footer inflated once in initListView; it stays attached to the list for the life of the
     * view.
     */
    protected View footerView;

    /**
     * Created lazily by initAdapter on the first non-empty showDeviceData, so it stays null until
     * then and every use checks for that.
     */
    protected DeviceAdapter deviceAdapter;

    /**
     * Requests runtime permissions on behalf of this fragment. startAddDevice uses it to ask for
     * the camera before the add flow opens.
     */
    protected PermissionRequester permissionHelper;

    /**
     * Builds the options, network and power pop-ups used by onItemAction.
     */
    PopWindowFactory popWindowFactory;

    /**
     * Power pop-up from the POWER_STATE action, kept so onDialogDismissed can close it.
     */
    BasePopupWindow powerPopWindow;

    /**
     * Options pop-up from the MORE_OPTIONS action, kept so onDialogDismissed can close it.
     */
    BasePopupWindow devicePopWindow;

    /**
     * Holds the most recently created time dialog, so onDialogDismissed and dismissEndTimeDialog can
     * close it.
     */
    TimeSelectDialog endTimeDialog;

    /**
     * Runs the delayed refresh start and completion. onDestroyView clears every callback queued on
     * it.
     */
    Handler handler;

    /**
     * Builds the helpers before any view exists. The Handler binds to the looper of the thread
     * running onCreate, which is the main thread for a fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        popWindowFactory = new PopWindowFactory();
        permissionHelper = new PermissionRequester(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_main, container, false);
    }

    /**
     * onListLoaded reads refreshListView, so initListView must already have run by this point.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onListLoaded();
    }

    @Override
    protected void initView(View rootView) {
        initTitle(rootView);
        initListView(rootView);
        initTipContainer(rootView);
    }

    /**
     * Loads the saved page state first. The advert header is tried only when P2P is disabled, the
     * only case in which headerView is inflated.
     */
    @Override
    protected void initData() {
        presenter.loadPageState();
        if (!DeviceLoginUtil.isP2PEnabled()) {
            showAdvertisement();
        }
    }

    /**
     * Queued callbacks are removed before the pop-ups are cleared. A completeRefresh started
     * inside onDialogDismissed still posts after this, which is why its runnable checks for null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        onDialogDismissed();
    }

    /**
     * Releases the presenter and closes every pop-up and dialog kept in a field, nulling each one.
     * It then ends a running refresh and empties the adapter without notifying the list.
     */
    @Override
    public void onDialogDismissed() {
        presenter.release();
        if (devicePopWindow != null) {
            devicePopWindow.dismiss();
            devicePopWindow = null;
        }
        if (powerPopWindow != null) {
            powerPopWindow.dismiss();
            powerPopWindow = null;
        }
        if (endTimeDialog != null) {
            endTimeDialog.dismiss();
            endTimeDialog = null;
        }
        if (sharePopupWindow != null) {
            sharePopupWindow.dismiss();
            sharePopupWindow = null;
        }
        if (refreshListView != null && refreshListView.isRefreshing()) {
            completeRefresh();
        }
        if (deviceAdapter != null) {
            deviceAdapter.clearItems();
        }
    }

    /**
     * Each time the fragment is shown again it reloads push state, redraws rows and asks for the
     * list. The presenter check covers calls that arrive before onPrepare has run.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && presenter != null) {
            presenter.loadPushState();
            notifyListChanged();
            presenter.showDeviceList();
        }
    }

    /**
     * Does the same refresh as onHiddenChanged, but only when P2P is enabled, for use inside a
     * pager.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && presenter != null && DeviceLoginUtil.isP2PEnabled()) {
            presenter.loadPushState();
            notifyListChanged();
            presenter.showDeviceList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // showDeviceList does not run on the first resume.
        if (!firstResume) {
            presenter.showDeviceList();
        }
        firstResume = false;
    }

    /**
     * Closes the latest time dialog but leaves the field set, unlike onDialogDismissed, which also
     * nulls it.
     */
    @Override
    public void dismissEndTimeDialog() {
        if (endTimeDialog != null) {
            endTimeDialog.dismiss();
        }
    }

    /**
     * The unchecked cast assumes T accepts a DeviceMainPagePresenter. A subclass typed with
     * another presenter would fail at the first use of presenter.
     */
    @Override
    public void onPrepare() {
        presenter = (T) new DeviceMainPagePresenter(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        presenter.reloadList();
        // The play-all icon is shown disabled while a load is in flight. completeRefresh restores
        // the enabled icon.
        updateTitleIcon(R.drawable.home_icon_playall_disable);
    }

    /**
     * Pull-up does not load more rows. It only clears the online-only filter through the
     * presenter, and the icon stays disabled until completeRefresh runs.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        presenter.setOnlineOnly(false);
        updateTitleIcon(R.drawable.home_icon_playall_disable);
    }

    /**
     * img is a drawable id. completeRefresh passes the enabled play-all image, and the pull
     * handlers pass the disabled one.
     */
    private void updateTitleIcon(int img) {
        // The icon is changed only when the left icon is visible. Its enabled state is always the
        // inverse of refreshListView.isRefreshing().
        if (titleBar.isIconLeftVisible()) {
            titleBar.setIconLeft(img);
            titleBar.setIconEnable(!refreshListView.isRefreshing(), 0);
        }
    }

    @Override
    public void completeRefresh() {
        // This runs 200 ms later through the handler. One posted while onDestroyView runs is not
        // removed there, hence the null check inside.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshListView != null) {
                    refreshListView.onRefreshComplete();
                    showRefreshTip(false);
                    updateTitleIcon(R.drawable.home_icon_playall);
                }
            }
        }, 200);
    }

    /**
     * needChanged false removes the second left icon by passing 0. When true, DEVICE mode shows
     * the normal-mode image and any other mode shows the big-picture image.
     */
    @Override
    public void setListMode(DeviceMainPageHelper.ListMode mode, boolean needChanged) {
        if (needChanged) {
            titleBar.setIconLeft2(mode == DeviceMainPageHelper.ListMode.DEVICE ? R.drawable.common_icon_normalmode : R.drawable.common_icon_bigpicturemode);
        } else {
            titleBar.setIconLeft2(0);
        }
    }

    /**
     * groupPosition selects the row's DataInfo, and the presenter turns it into a device and a
     * possibly null channel. childPosition means a channel index for PREVIEW and an AP index for
     * AP_SETTINGS.
     */
    @Override
    public void onItemAction(int groupPosition, int childPosition, DeviceMainPageHelper.ClickType clickType) {
        DataInfo dataInfo = deviceAdapter.getDataInfo(groupPosition);
        DHDevice device = presenter.parseDevice(dataInfo);
        DHChannel channel = presenter.parseChannel(dataInfo);
        String uuid = device.getDeviceId();
        switch (clickType) {
            case PREVIEW:
                DeviceMainPageHelper.openMediaPlayer(device, childPosition, false);
                break;
            case ADD_ARC:
                startAddDevice(uuid);
                break;
            case MORE_OPTIONS:
                // MORE_OPTIONS resolves to either a pop-up or another action. Arc devices without
                // options go to ARC_MID_DETAIL, multi-channel devices in DEVICE list mode go to
                // DEV_MID_DETAIL, and any other device without a channel goes to DEV_SETTINGS.
                // Those actions do not recurse again, so the recursion is one level deep.
                if (DeviceUtils.isArcDevice(device)) {
                    if (DeviceUtils.hasArcOptions(device)) {
                        devicePopWindow = popWindowFactory.show(getActivity(), PopWindowFactory.PopWindowType.DEVOPTIONS, device, channel, null);
                    } else {
                        onItemAction(groupPosition, childPosition, DeviceMainPageHelper.ClickType.ARC_MID_DETAIL);
                    }
                } else if (DeviceUtils.isMultiChannelDevice(device)) {
                    if (deviceAdapter.getListMode().equals(DeviceMainPageHelper.ListMode.DEVICE)) {
                        onItemAction(groupPosition, childPosition, DeviceMainPageHelper.ClickType.DEV_MID_DETAIL);
                    } else {
                        devicePopWindow = popWindowFactory.show(getActivity(), PopWindowFactory.PopWindowType.DEVOPTIONS, device, channel, null);
                    }
                } else {
                    if (channel == null) {
                        onItemAction(groupPosition, childPosition, DeviceMainPageHelper.ClickType.DEV_SETTINGS);
                    } else {
                        devicePopWindow = popWindowFactory.show(getActivity(), PopWindowFactory.PopWindowType.DEVOPTIONS, device, channel, null);
                    }
                }
                break;
            case PLAY_ALL:
                // -1 as the channel index opens the player for the whole device rather than for
                // one channel.
                DeviceMainPageHelper.openMediaPlayer(device, -1, false);
                break;
            case DEV_MID_DETAIL:
            case ARC_MID_DETAIL:
                ARouter.getInstance().build("/DHDeviceModule/activity/DeviceDetailActivity")
                        .withSerializable("DEVICE_INFO", device).navigation();
                break;
            case DEV_SETTINGS:
                // "-1" is sent when the device has no channel list or an empty one. Otherwise the
                // first channel's id is used; for example, channels [A, B] give A's id.
                String channelId = "-1";
                if (device.getChannels() != null && (device.getChannels().size() > 0)) {
                    channelId = device.getChannels().get(0).getChannelId();
                }
                DeviceMainPageHelper.openDeviceSettings(getActivity(), device.getDeviceId(), channelId, DeviceMainPageHelper.ChildType.CHANNEL, Constants.DeviceSettingType.DEV_SETTING);
                break;
            case AP_SETTINGS:
                // An index past the end of the AP list does nothing. For example, with 2 APs,
                // childPosition 2 is ignored.
                if (childPosition < device.getAps().size()) {
                    String apUuid = device.getAps().get(childPosition).getApId();
                    DeviceMainPageHelper.openDeviceSettings(getActivity(), device.getDeviceId(), apUuid, DeviceMainPageHelper.ChildType.AP, Constants.DeviceSettingType.DEV_SETTING);
                }
                break;
            case HELP:
                ProviderFactory.getDHDeviceCustomProvider().goHelpActivity(getActivity());
                break;
            case WIFI_STATE:
                // With the SIMCA ability, the access type is matched without regard to case
                // against the enum names LAN, Wifi and SIMCard. A value matching none of them
                // opens no pop-up. Without the ability, the WIFI pop-up always opens.
                if (device.hasAbility("SIMCA")) {
                    if (DHDevice.NetworkAccessType.LAN.name().equalsIgnoreCase(device.getNetworkAccessType())) {
                        popWindowFactory.show(getActivity(), PopWindowFactory.PopWindowType.LAN, device, channel, null);
                    } else if (DHDevice.NetworkAccessType.Wifi.name().equalsIgnoreCase(device.getNetworkAccessType())) {
                        popWindowFactory.show(getActivity(), PopWindowFactory.PopWindowType.WIFI, device, channel, null);
                    } else if (DHDevice.NetworkAccessType.SIMCard.name().equalsIgnoreCase(device.getNetworkAccessType())) {
                        popWindowFactory.show(getActivity(), PopWindowFactory.PopWindowType.SIMCARD, device, channel, null);
                    }
                } else {
                    popWindowFactory.show(getActivity(), PopWindowFactory.PopWindowType.WIFI, device, channel, null);
                }
                break;
            case POWER_STATE:
                powerPopWindow = popWindowFactory.show(getActivity(), PopWindowFactory.PopWindowType.POWER, device, channel, null);
                break;
            case CLOUD_STATE:
                // channel is read directly here, so this action needs a row whose DataInfo parses
                // to a channel.
                String cloudChannelId = channel.getChannelId();
                DeviceMainPageHelper.openDeviceSettings(getActivity(), device.getDeviceId(), cloudChannelId, DeviceMainPageHelper.ChildType.CHANNEL, Constants.DeviceSettingType.DEV_CLOUD_STORAGE);
                break;
        }

    }

    @Override
    public void onTitleClick(int position) {
        // Maps the CommonTitle click position to an action. Positions other than 0 to 3 are
        // ignored; 2 passes null to startAddDevice, so no device is preselected.
        switch (position) {
            case 0:
                presenter.playAllChannels();
                break;
            case 1:
                presenter.toggleListMode();
                break;
            case 2:
                startAddDevice(null);
                break;
            case 3:
                presenter.requestPushToggle();
                break;
        }
    }

    /**
     * Null or empty data shows the empty tip only for a non-cached load, so an empty cache result
     * leaves the tip as it was. It empties the adapter and allows only pull-down. Non-empty data
     * allows pull in both directions, and on first arrival it creates the adapter and fills it
     * before it is attached to the list. The sort state and the title icon are updated in both
     * cases.
     */
    @Override
    public void showDeviceData(List<DataInfo> dataInfos, boolean fromCache, DeviceMainPageHelper.ListSortState sortState, boolean isSelected) {
        if (dataInfos == null || dataInfos.size() == 0) {
            if (!fromCache) {
                tipContainer.setVisibility(View.VISIBLE);
                familyContainer.setVisibility(View.GONE);
            }
            if (deviceAdapter != null) {
                deviceAdapter.clearItems();
                deviceAdapter.notifyDataSetChanged();
            }
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            tipContainer.setVisibility(View.GONE);
            if (deviceAdapter == null) {
                initAdapter();
                deviceAdapter.replaceItems(dataInfos);
                listView.setAdapter(deviceAdapter);
            } else {
                deviceAdapter.replaceItems(dataInfos);
                deviceAdapter.notifyDataSetChanged();
            }
        }
        updateSortState(sortState, fromCache);
        updateRefreshIcon(isSelected);
    }

    /**
     * The title text depends on P2P. When the app type is 0, the centre text is replaced by the
     * icon name of the first cached tab, so that tab list must be non-empty. The left icon starts
     * as 0 and is set later by updateRefreshIcon.
     */
    protected void initTitle(View rootView) {
        titleBar = (CommonTitle) rootView.findViewById(R.id.common_title);
        int res = R.string.device_lorreno_title;
        if (DeviceLoginUtil.isP2PEnabled()) {
            res = R.string.device_title;
        }
        titleBar.init(0, R.drawable.common_nav_add_n, res);
        if (ProviderFactory.getAppProvider().getAppType() == 0) {
            List<TabListInfo.TabListBean> tabList = TabListInfo.getTabListFormCache(getActivity());
            TabListInfo.TabListBean itemBean = tabList.get(0);
            titleBar.setTitleTextCenter(itemBean.getIconName());
        }
        titleBar.setIconRight2(R.drawable.common_icon_message_off);
        titleBar.setIconLeft2(R.drawable.common_icon_normalmode);
        titleBar.setOnTitleClickListener(this);
    }

    /**
     * Acts only when the requested state differs from the current one. onScroll calls this on
     * every scroll step, and the check stops the animation and the presenter call from repeating.
     * The presenter receives the same flag twice.
     */
    @Override
    public void showRefreshTip(boolean isShown) {
        if ((isShown && refreshTip.getVisibility() == View.GONE)
                || (!isShown && refreshTip.getVisibility() == View.VISIBLE)) {
            TranslateAnimation anim = isShown ? DeviceMainPageHelper.createSlideDownAnimation() : DeviceMainPageHelper.createSlideUpAnimation();
            refreshTip.setAnimation(anim);
            refreshTip.setVisibility(isShown ? View.VISIBLE : View.GONE);
            presenter.setListOptions(isShown, isShown);
        }
    }

    /**
     * Shows a bottom menu for a channel that is already shared live: set time, close share, and
     * cancel. Clicks are told apart by string id, and cancel does nothing in the listener.
     */
    @Override
    public void showChannel(DHChannel channel) {
        List<CommonMenu4Lc> list = new ArrayList<CommonMenu4Lc>();
        CommonMenu4Lc liveMenu = new CommonMenu4Lc();
        liveMenu.setStringId(R.string.device_live_share_set_live_time_menu);
        liveMenu.setTextAppearance(R.style.mobile_common_TextAppearance_17sp_lc_2c2c2c);
        liveMenu.setDrawId(R.drawable.device_greyline_btn);
        liveMenu.setColorId(R.color.device_live_dialog_text_color);
        list.add(liveMenu);

        CommonMenu4Lc endLiveMenu = new CommonMenu4Lc();
        endLiveMenu.setStringId(R.string.device_live_share_close_live_share_menu);
        endLiveMenu.setTextAppearance(R.style.mobile_common_TextAppearance_17sp_lc_2c2c2c);
        endLiveMenu.setDrawId(R.drawable.device_greyline_btn);
        endLiveMenu.setColorId(R.color.device_live_dialog_text_color);
        list.add(endLiveMenu);

        CommonMenu4Lc cancel = new CommonMenu4Lc();
        cancel.setStringId(R.string.common_cancel);
        cancel.setTextAppearance(R.style.mobile_common_TextAppearance_17sp_lc_2c2c2c);
        cancel.setDrawId(R.drawable.device_greyline_bottom_btn);
        cancel.setColorId(R.color.device_live_dialog_bottom_text_color);
        list.add(cancel);

        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog();

        DHChannelExtra channelExtra = ProviderFactory.getDeviceCacheManager().getChannelExtra(channel.getDeviceId(), channel.getChannelId());
        // With no cached extra the offset is 0, so the title shows the current time. With 3600
        // seconds left, it shows now plus 3,600,000 ms.
        long time = channelExtra != null ? channelExtra.getLivePublicExpire() : 0;
        // The expiry is the seconds left: the title shows the end, now plus them.
        bottomMenuDialog.setTitleLayout(R.layout.device_live_dialog_title_layout, TimeUtils.formatTime(System.currentTimeMillis() + time * 1000));
        bottomMenuDialog.setOnMenuItemClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(CommonMenu4Lc item) {
                if (item.getStringId() == R.string.device_live_share_set_live_time_menu) {
                    showSetLiveTimeDialog(channel);
                } else if (item.getStringId() == R.string.device_live_share_close_live_share_menu) {
                    showCloseLiveShareDialog(channel);
                } else if (item.getStringId() == R.string.common_cancel) {

                }
            }
        });
        Bundle bundle = new Bundle();
        // The menu items travel to the dialog as a parcelable list in its arguments under
        // "BUTTON_KEY_LIST".
        bundle.putParcelableArrayList("BUTTON_KEY_LIST", (ArrayList<? extends Parcelable>) list);
        bottomMenuDialog.setArguments(bundle);
        bottomMenuDialog.show(getActivity().getSupportFragmentManager(), bottomMenuDialog.getClass().getSimpleName());
        bottomMenuDialog.setCancelableOutside(true);
        bottomMenuDialog.setCancelable(true);
    }

    /**
     * Before the time picker, it shows a hint about setting a validity period unless the
     * never-remind flag is stored. Confirm opens the picker and stores the flag only when the
     * checkbox is ticked. Cancel does nothing, and once the flag is set the picker opens directly.
     */
    @Override
    public void highlightChannel(final DHChannel channel) {
        final PreferenceStore preferenceStore = PreferenceStore.getInstance(getActivity());
        if (!preferenceStore.getBoolean("media_play_is_never_remind_live_share_deadline", false)) {
            CommonDialog commonDialog = new CommonDialog.Builder(getActivity())
                    .setTitle(R.string.common_hint).setCheckBoxEnabled(true)
                    .setCheckBoxText(R.string.device_live_share_share_never_remind)
                    .setMessage(R.string.device_live_share_set_valid_period_first)
                    .setNegativeButton(R.string.common_cancel, null)
                    .setPositiveButton(R.string.common_confirm, new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(CommonDialog dialog, int which, boolean isCheckNoHint) {
                            showShareLiveTimeDialog(channel);
                            if (isCheckNoHint) {
                                preferenceStore.putBoolean("media_play_is_never_remind_live_share_deadline", true);
                            }
                        }
                    }).create();
            commonDialog.show(getFragmentManager(), commonDialog.getClass().getName());
        } else {
            showShareLiveTimeDialog(channel);
        }
    }

    /**
     * Opens the time picker for a new live share. A selected duration of 0 or less creates
     * nothing. It replaces endTimeDialog, so only the newest dialog can be closed through the
     * field.
     */
    private void showShareLiveTimeDialog(final DHChannel channel) {
        endTimeDialog = new TimeSelectDialog();
        endTimeDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long time = endTimeDialog.getSelectedSeconds();
                if (time > 0) {
                    createChannelLiveShare(channel, time);
                }
            }
        });
        Bundle args = new Bundle();
        endTimeDialog.setArguments(args);
        endTimeDialog.show(getFragmentManager(), "EndTimeSettingDialog1");
    }

    /**
     * Same picker as showShareLiveTimeDialog, but it changes an existing share's time and is shown
     * through the activity's fragment manager under the same tag.
     */
    public void showSetLiveTimeDialog(final DHChannel channel) {
        endTimeDialog = new TimeSelectDialog();
        endTimeDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long time = endTimeDialog.getSelectedSeconds();
                if (time > 0) {
                    setChannelLiveTime(channel, time);
                }
            }
        });
        Bundle args = new Bundle();
        endTimeDialog.setArguments(args);
        endTimeDialog.show(getActivity().getSupportFragmentManager(), "EndTimeSettingDialog1");
    }

    /**
     * Asks for confirmation before the presenter closes the channel's live share. Cancel does
     * nothing.
     */
    public void showCloseLiveShareDialog(final DHChannel channel) {
        CommonDialog builder = new CommonDialog.Builder(getActivity())
                .setTitle(R.string.common_hint)
                .setMessage(R.string.device_live_close_seed_share_msg)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_confirm, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, int which, boolean isCheckNoHint) {
                        presenter.closeLiveShare(channel);
                    }
                }).create();
        builder.show(getActivity().getSupportFragmentManager(), "LCAlertDialog");
    }

    /**
     * Accounts from third-party login cannot add devices directly. With P2P they get a toast
     * asking them to bind, and otherwise a bind dialog. Other users must grant the camera
     * permission, and the add flow opens only in onGranted with selectUuid, which may be null.
     */
    @Override
    public void startAddDevice(String selectUuid) {
        if (ProviderFactory.getAccountProvider().isThirdPartyLogin()) {
            if (DeviceLoginUtil.isP2PEnabled()) {
                showToast(R.string.device_manager_need_bind_email);
            } else {
                showWeixinBindDialog();
            }
        } else {
            permissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA}, new BaseCallback() {
                @Override
                public void onGranted() {
                    DeviceMainPageHelper.openAddDevice(selectUuid);
                }
            });
        }
    }

    /**
     * A null channel is skipped, so the presenter never receives one here.
     */
    private void setChannelLiveTime(DHChannel channel, long setTime) {
        if (channel != null) {
            presenter.changeLiveShareTime(channel, setTime);
        }
    }

    @Override
    public void showSharePopup(String title, String content, long endTime) {
        // One pop-up window is reused across calls, with only its title and content updated.
        if (sharePopupWindow == null) {
            sharePopupWindow = new LCSharePopupWindow(getActivity(), 0, title, content);
        } else {
            sharePopupWindow.setTitle(title);
            sharePopupWindow.setContent(content);
        }
        // endTime is in seconds and the window takes milliseconds; for example, 1700 becomes
        // 1,700,000. A positive end time shows the full title with that end, and 0 or less shows
        // the sub-title form. Both are anchored to the activity's R.id.main view.
        if (endTime > 0) {
            sharePopupWindow.setEndTime(endTime * 1000);
            sharePopupWindow.setTitleType(LCSharePopupWindow.SHARE_WEIXIN_TYPE.FULL_TITLE);
            sharePopupWindow.showAtBottom(getActivity().findViewById(R.id.main));
        } else {
            sharePopupWindow.setTitleType(LCSharePopupWindow.SHARE_WEIXIN_TYPE.SUB_TITLE);
            sharePopupWindow.showAtBottom(getActivity().findViewById(R.id.main));
        }
    }

    /**
     * Only CAMERA_ACTION is handled. isOpen is passed through unchanged to the presenter.
     */
    @Override
    public void onCameraAction(String deviceId, String channelId, boolean isOpen, DeviceMainPageHelper.ClickType clickType) {
        switch (clickType) {
            case CAMERA_ACTION:
                presenter.setCloseCamera(deviceId, channelId, isOpen);
                break;
        }
    }

    /**
     * As in setChannelLiveTime, a null channel never reaches the presenter.
     */
    private void createChannelLiveShare(DHChannel channel, long setTime) {
        if (channel != null) {
            presenter.createLiveShare(channel, setTime);
        }
    }

    /**
     * Only DeviceEvents are handled, and each code is routed by string comparison. An image change
     * refreshes only the cell with the matching device and channel ids, if the adapter exists. A
     * filter reset clears the presenter's cache, and a search forwards the device id.
     */
    @Override
    public void onMessageEvent(BaseEvent baseEvent) {
        super.onMessageEvent(baseEvent);
        if (baseEvent instanceof DeviceEvent) {
            String eventString = baseEvent.getCode();
            if (DeviceEvent.CHANNEL_IMAGE_CHANGED.equals(eventString)) {
                Bundle deviceEventParam = ((DeviceEvent) baseEvent).getBundle();
                String uuid = deviceEventParam.getString("device_id");
                String channelId = deviceEventParam.getString("channel_id");
                if (deviceAdapter != null) {
                    deviceAdapter.refreshImage(uuid, channelId);
                }
            } else if (DeviceEvent.DEVICE_FILTER_RESET.equals(eventString)) {
                presenter.clearDeviceCache();
            } else if (DeviceEvent.DEVICE_SEARCH_ACTION.equals(eventString)) {
                Bundle deviceEventParam = ((DeviceEvent) baseEvent).getBundle();
                String uuid = deviceEventParam.getString("device_id");
                presenter.searchDevice(uuid);
            } else if (DeviceEvent.SHOW_ADVERTISEMENT_ACTION.equals(eventString)) {
                showAdvertisement();
            } else if (DeviceEvent.LIVE_SHARE_ACTION.equals(eventString)) {
                Bundle deviceEventParam = ((DeviceEvent) baseEvent).getBundle();
                boolean encryption = deviceEventParam.getBoolean("deviceEncryptParam", false);
                DHChannel channel = (DHChannel) deviceEventParam.getSerializable("DATA_CHANNEL");
                if (channel != null) {
                    // An encrypted channel gets a dialog leading to the live share screen instead
                    // of a presenter query. In the other branch encryption is false, so
                    // queryLiveShare always receives false.
                    if (encryption) {
                        showEncryptionShareDialog(channel);
                    } else {
                        presenter.queryLiveShare(encryption, channel);
                    }
                }
            } else if (DeviceEvent.REFRESH_DEVICE_LIST_ACTION.equals(eventString)) {
                presenter.reloadList();
            } else if (DeviceEvent.AP_PAIR_SUCCEED_ACTION.equals(eventString)) {
                // AP pairing is followed up only when P2P is enabled. Even then, the dialog
                // appears only if the presenter reports the AP as linkable.
                if (!DeviceLoginUtil.isP2PEnabled()) {
                    return;
                }
                Bundle deviceEventParam = ((DeviceEvent) baseEvent).getBundle();
                String deviceId = deviceEventParam.getString("device_id");
                String apId = deviceEventParam.getString("ap_id");
                if (presenter.isLinkableAp(deviceId, apId)) {
                    showLinkageDialog(deviceId, apId);
                }
            }
        }
    }

    /**
     * Confirm opens the settings of the paired AP on the linkage page. Cancel does nothing.
     */
    private void showLinkageDialog(final String deviceId, final String apId) {
        CommonDialog commonDialog = new CommonDialog.Builder(getActivity())
                .setTitle(R.string.device_ap_pair_succeed_goto_linkage_tip)
                .setNegativeButton(R.string.device_ap_pair_succeed_goto_linkage_no, null)
                .setPositiveButton(R.string.device_ap_pair_succeed_goto_linkage_yes, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, int which, boolean isCheckNoHint) {
                        DeviceMainPageHelper.openDeviceSettings(getActivity(), deviceId, apId, DeviceMainPageHelper.ChildType.AP, Constants.DeviceSettingType.DEV_LINKAGE);
                    }
                }).create();
        commonDialog.show(getFragmentManager(), commonDialog.getClass().getName());
    }

    protected void initTipContainer(View rootView) {
        tipContainer = (LinearLayout) rootView.findViewById(R.id.device_tip_container);
    }

    @Override
    public void showPushState(boolean isStarted) {
        titleBar.setIconRight2(isStarted ? R.drawable.common_icon_message_on : R.drawable.common_icon_message_off);
    }

    /**
     * state, which showDeviceData passes as fromCache, shows the family container when true and
     * hides it when false. SORT_DISABLE still shows the button, at half alpha, and onClick answers
     * a tap on it with a toast.
     */
    protected void updateSortState(DeviceMainPageHelper.ListSortState sortState, boolean state) {
        if (state) {
            familyContainer.setVisibility(View.VISIBLE);
        } else {
            familyContainer.setVisibility(View.GONE);
        }
        switch (sortState) {
            case SORT_HIDE:
                sortButton.setVisibility(View.GONE);
                break;
            case SORT_ENABLE:
                sortButton.setVisibility(View.VISIBLE);
                sortButton.setAlpha(1f);
                break;
            case SORT_DISABLE:
                sortButton.setVisibility(View.VISIBLE);
                sortButton.setAlpha(0.5f);
                break;
        }
    }

    /**
     * isSelected false clears the left icon with 0 whatever the refresh state. When true, the icon
     * comes from the refresh state as in updateTitleIcon.
     */
    protected void updateRefreshIcon(boolean isSelected) {
        // The icon uses the disabled image and state while refreshListView.isRefreshing() holds.
        int id = refreshListView.isRefreshing() ? R.drawable.home_icon_playall_disable : R.drawable.home_icon_playall;
        titleBar.setIconEnable(!refreshListView.isRefreshing(), 0);
        titleBar.setIconLeft(!isSelected ? 0 : id);
    }

    @Override
    public void notifyListChanged() {
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The negative button does nothing. The positive button toggles push through the presenter.
     */
    @Override
    public void showPushTip() {
        CommonDialog builder = new CommonDialog.Builder(getActivity())
                .setTitle(R.string.common_hint)
                .setMessage(R.string.device_disturb_tip)
                .setCheckBoxText(R.string.device_disturb_not_remind_tip)
                .setNegativeButton(R.string.common_cancel, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, int which, boolean isCheckNoHint) {
                    }
                })
                .setPositiveButton(R.string.device_disturb_ok, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, int which, boolean isCheckNoHint) {
                        // The checkbox choice is passed on before the delete, so
                        // setPushTipMuted(true) runs first.
                        if (isCheckNoHint) {
                            presenter.setPushTipMuted(true);
                        }
                        presenter.togglePush();
                    }
                }).create();
        builder.show(getFragmentManager(), builder.getClass().getName());
    }

    /**
     * Proxy (true, false) sets the labels of the pull-down header, and (false, true) sets those of
     * the pull-up footer. The pull-up labels use load wording.
     */
    protected void initListView(View rootView) {
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.device_list);
        refreshListView.setOnRefreshListener(this);
        refreshListView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.mobile_common_pull_down_to_refresh));
        refreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.mobile_common_data_loading));
        refreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.mobile_common_release_to_refresh));
        refreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.mobile_common_release_to_load));
        refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.mobile_common_release_to_load));
        refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.mobile_common_data_loading_more));

        listView = refreshListView.getRefreshableView();
        refreshTip = (TextView) rootView.findViewById(R.id.refresh_tip);

        // The footer carries the sort button and the family entries. It is always attached, with
        // its divider turned off.
        footerView = getActivity().getLayoutInflater().inflate(R.layout.list_footer_item, null);
        listView.addFooterView(footerView, null, true);
        listView.setFooterDividersEnabled(false);
        sortButton = (TextView) footerView.findViewById(R.id.sort_btn);
        sortButton.setOnClickListener(this);
        familyContainer = footerView.findViewById(R.id.lc_family_container);

        // Without P2P, the advert header is inflated but not yet added to the list, and the family
        // entries get click handlers. With P2P, the family area is hidden.
        if (!DeviceLoginUtil.isP2PEnabled()) {
            headerView = getActivity().getLayoutInflater().inflate(R.layout.list_header_item, null);
            familyContainer.findViewById(R.id.tv_home_plugin).setOnClickListener(this);
            familyContainer.findViewById(R.id.tv_home_sensor).setOnClickListener(this);
        } else {
            familyContainer.setVisibility(View.GONE);
        }

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // the refresh tip only shows while refreshing with the list scrolled away from the top
                if (firstVisibleItem != 0 && refreshListView.isRefreshing()) {
                    showRefreshTip(true);
                } else {
                    showRefreshTip(false);
                }
            }
        });
    }

    /**
     * Called only from showDeviceData. Row taps come back to this fragment through onItemAction
     * and onCameraAction.
     */
    protected void initAdapter() {
        deviceAdapter = new DeviceAdapter(getActivity());
        deviceAdapter.setItemClickListener(this);
    }

    /**
     * Handles footer, sort and advert taps by view id. Sorting opens the sort screen only in
     * SORT_ENABLE, passing the presenter's devices as an ArrayList and using BATTERY_FULL_LEVEL as
     * the request code.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (R.id.tv_home_plugin == id) {
            ProviderFactory.getDHDeviceCustomProvider().goPluginActivity();
        } else if (R.id.tv_home_sensor == id) {
            ProviderFactory.getDHDeviceCustomProvider().goSensorActivity();
        } else if (R.id.sort_btn == id) {
            if (DeviceMainPageHelper.ListSortState.SORT_ENABLE.equals(presenter.getSortState())) {
                ARouter.getInstance().build("/DHDeviceModule/activity/DeviceSortActivity")
                        .withSerializable("device_list_param", (ArrayList<DHDevice>) presenter.getDevices())
                        .navigation(getActivity(), DeviceMainPageHelper.BATTERY_FULL_LEVEL);
            } else {
                showToast(R.string.device_sort_disable_tip);
            }
        } else if (R.id.close_btn == id) {
            // Closing the header passes false to loadAdvertise. Tapping the image passes true after a
            // delay.
            hideHeader(false);
        } else if (R.id.adv_img == id) {
            // Opens the advert URL in a web view with sharing allowed. The header is removed a
            // second later, after the new screen has started.
            Bundle bundle = new Bundle();
            bundle.putString("url", presenter.getAdvertiseUrl());
            bundle.putBoolean("IS_SUPORT_SHARE", true);
            ProviderFactory.getAppProvider().goWebViewActivity(getActivity(), bundle);
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideHeader(true);
                }
            }, 1000);
        }
    }

    /**
     * The header is removed only if it exists and the list has a header attached. loadAdvertise
     * runs in every case with the flag passed in.
     */
    private void hideHeader(boolean isCloud) {
        if (headerView != null && listView.getHeaderViewsCount() != 0) {
            listView.removeHeaderView(headerView);
        }
        presenter.loadAdvertise(isCloud);
    }

    /**
     * Encrypted channels are sent to the live share screen, keyed by their device and channel ids,
     * instead of being shared directly.
     */
    private void showEncryptionShareDialog(final DHChannel channel) {
        if (channel == null) return;
        CommonDialog commonDialog = new CommonDialog.Builder(getActivity())
                .setMessage(R.string.device_live_encryption_share_message).setTitle(R.string.device_live_encryption_share_title)
                .setPositiveButton(R.string.device_live_encryption_ok, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, int which, boolean isCheckNoHint) {
                        Bundle bundle = new Bundle();
                        bundle.putString("device_id", channel.getDeviceId());
                        bundle.putString("channel_id", channel.getChannelId());
                        ProviderFactory.getAppProvider().goLiveShareActivity(getActivity(), bundle);
                    }
                }).setNegativeButton(R.string.common_cancel, null).create();
        commonDialog.show(getFragmentManager(), commonDialog.getClass().getName());
    }

    /**
     * Removing the header before adding it keeps it from being attached twice when this runs again
     * from an event. It does nothing without P2P-disabled inflation or the presenter's consent.
     */
    private void showAdvertisement() {
        if (headerView != null && presenter.isShowAdvertisement()) {
            listView.removeHeaderView(headerView);
            listView.addHeaderView(headerView, null, true);
            listView.setHeaderDividersEnabled(false);
            ImageView imageView = (ImageView) headerView.findViewById(R.id.adv_img);
            ImageView closeImageView = (ImageView) headerView.findViewById(R.id.close_btn);
            imageView.setOnClickListener(this);
            closeImageView.setOnClickListener(this);
            ImageLoader.getInstance().displayImage(presenter.getAdvertisementImageUrl(), imageView, DeviceMainPageHelper.createAdvertiseImageOptions());
        }
    }

    /**
     * Shown to third-party logins when P2P is off. Confirm opens the phone binding screen.
     */
    private void showWeixinBindDialog() {
        CommonDialog commonDialog = new CommonDialog.Builder(getActivity())
                .setTitle(R.string.device_login_weixin_add_device_content)
                .setNegativeButton(R.string.device_login_weixin_add_device_cancel, null)
                .setPositiveButton(R.string.device_login_weixin_bind_phone_tip, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, int which, boolean isCheckNoHint) {
                        ProviderFactory.getAccountProvider().goBindPhoneActivity(getActivity(), 3000);
                    }
                }).create();
        commonDialog.show(getFragmentManager(), commonDialog.getClass().getName());
    }

    /**
     * Any running refresh is first ended; that ending runs 200 ms later. A new refreshing state is
     * started at 500 ms, after the ending, so it is not cancelled by it.
     */
    @Override
    public void onListLoaded() {
        if (refreshListView.isRefreshing()) {
            completeRefresh();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshListView.setRefreshing(true);
            }
        }, 500);
    }

}
