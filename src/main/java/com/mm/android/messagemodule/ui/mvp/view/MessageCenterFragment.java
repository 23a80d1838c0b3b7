/*
 * Runs the message center screen. It shows a pull-to-refresh list of alarm channels, each with its
 * latest message, under a header of four push-center rows: personal, system, cloud album and
 * video. Each header row carries a dot badge. MessageListPresenter2 does the loading and calls
 * back showChannels, showPush, refreshUi and the flag setters. Three atomic flags (isRefreshing,
 * pendingMessages, hasNewAlarmMsg) work with isHidden to decide what happens to an event-bus
 * notification. It is dropped while a refresh runs, queried at once while the screen shows, or
 * recorded as owed while hidden. Owed work is replayed by onHiddenChanged and setUserVisibleHint.
 * pushInfoMap is shared with the presenter: it is taken from the presenter in onViewCreated and
 * handed back on every onResume.
 */
package com.mm.android.messagemodule.ui.mvp.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.app.ProviderFactory;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.alarmhelper.MessageConstants;
import com.mm.android.messagemodule.alarmhelper.MessageManager;
import com.mm.android.messagemodule.ui.adapter.AlarmMessageChannelAdapter;
import com.mm.android.messagemodule.ui.mvp.contract.PushCenterContract;
import com.mm.android.messagemodule.ui.mvp.presenter.MessageListPresenter2;
import com.mm.android.mobilecommon.base.adapter.CommonSwipeAdapter;
import com.mm.android.mobilecommon.base.mvp.MvpFragment;
import com.mm.android.mobilecommon.entity.TabListInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushCenterMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.b.MessageEvent;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

import q.rorbin.badgeview.QBadgeView;

public class MessageCenterFragment<T extends PushCenterContract.PushCenterPresenter> extends MvpFragment<T>
        implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, PushCenterContract.PushCenterView, CommonSwipeAdapter.OnChildClickListener {

    public static final String TAG = "MessageCenterFragment";
    protected CommonTitle titleBar;
    protected PullToRefreshListView refreshLayout;
    protected AlarmMessageChannelAdapter adapter;
    protected ListView listView;
    protected LinearLayout emptyView;
    /**
     * True when the app type is 1; set in onViewCreated. When true, the first refresh waits for
     * setUserVisibleHint instead of starting immediately.
     */
    protected boolean isNewUi;
    protected LinearLayout personalPushLayout;
    protected LinearLayout systemLayout;
    protected LinearLayout cloudAlbumLayout;
    protected LinearLayout videoLayout;
    protected QBadgeView personalBadge;
    protected QBadgeView systemBadge;
    protected QBadgeView cloudAlbumBadge;
    protected QBadgeView videoBadge;
    /**
     * Set by the presenter through setChannelsRefreshing; while true, incoming new-message events
     * are ignored rather than deferred.
     */
    protected AtomicBoolean isRefreshing = new AtomicBoolean(false);
    /**
     * Marks a push-center query that is owed because an event arrived while hidden; replayed when
     * the fragment is shown again.
     */
    protected AtomicBoolean pendingMessages = new AtomicBoolean(false);
    /**
     * Starts true, so the first non-initial show queries the channels; after that it stays true
     * until the presenter clears it through setHasNewAlarmMsg.
     */
    protected AtomicBoolean hasNewAlarmMsg = new AtomicBoolean(true);
    /**
     * Also set to true in onItemClick when a channel is opened, so events arriving while that
     * screen is on top are deferred.
     */
    protected boolean isHidden = false;
    /**
     * Runs the 200 ms delayed refresh start and stop on the thread that created the fragment.
     */
    protected Handler handler = new Handler();
    protected boolean isFirstLoad = true;
    protected final int messageTypeCount = 3;
    /**
     * Maps the clicked header row to its MsgType entry in pushInfoMap; fast double clicks are
     * ignored, and nothing happens when the map has no entry for that row.
     */
    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!ViewUtils.isFastDoubleClick()) {
                UniPushCenterMessageInfo uniPushCenterMessageInfo = null;
                // Default overwritten by every branch; cloud album and video rows report as
                // personal messages.
                String reportType = "message_systemMessage";
                int i = v.getId();
                if (i == R.id.personal_push_ll) {
                    ProviderFactory.getStatisticsProvider().reportEvent("B18_meesage_go_to_person", "B18_meesage_go_to_person");
                    uniPushCenterMessageInfo = pushInfoMap.get(UniMessageInfo.MsgType.UserPushMessage.name());
                    reportType = "message_personMessage";
                } else if (i == R.id.system_ll) {
                    ProviderFactory.getStatisticsProvider().reportEvent("B19_meesage_go_to_system", "B19_meesage_go_to_system");
                    uniPushCenterMessageInfo = pushInfoMap.get(UniMessageInfo.MsgType.SystemMessage.name());
                    reportType = "message_systemMessage";
                } else if (i == R.id.cloudalbum_ll) {
                    uniPushCenterMessageInfo = pushInfoMap.get(UniMessageInfo.MsgType.CloudAlbum.name());
                    reportType = "message_personMessage";
                } else if (i == R.id.videomessage_ll) {
                    uniPushCenterMessageInfo = pushInfoMap.get(UniMessageInfo.MsgType.VideoMessage.name());
                    reportType = "message_personMessage";
                }
                if (null != uniPushCenterMessageInfo) {
                    // The notify time is recorded and the badge cleared before navigating, so the
                    // unread-change event posted below already sees the row as read.
                    MessageManager.updateNotifyTime(uniPushCenterMessageInfo.mMsgType.name(), uniPushCenterMessageInfo.getId(), getContext());
                    showPush(uniPushCenterMessageInfo, false);
                    MessageManager.removeActiveType(uniPushCenterMessageInfo.mMsgType);
                    ProviderFactory.getStatisticsProvider().reportEvent(reportType, reportType);
                    EventBus.getDefault().post(new MessageEvent("event_message_pushcenter_unread_change"));
                    // Cloud album opens the timeline list; every other type opens the common
                    // message list for that catalog, with request code 10088.
                    if (uniPushCenterMessageInfo.mMsgType == UniMessageInfo.MsgType.CloudAlbum) {
                        ARouter.getInstance()
                                .build("/TimeLineModule/activity/TimeLineListActivity").navigation();
                    } else {
                        ARouter.getInstance()
                                .build("/MessageModule/activity/CommonMessageListActivity")
                                .withString(MessageConstants.CATALOG_NAME, uniPushCenterMessageInfo.mMsgType.name())
                                .navigation(getActivity(), 10088);
                    }
                }
            }
        }
    };
    /**
     * Keyed by MsgType.name(); replaced wholesale by presenter.getPushMap() in
     * loadPushMessageCache.
     */
    protected HashMap<String, UniPushCenterMessageInfo> pushInfoMap = new HashMap<>();

    /**
     * The badge is a single space, so it shows as a dot at the top end of the label. For a label
     * such as "ABCDEF", the part after the third character, "DEF", is measured. If that measures
     * 30 px, the badge moves 15 px; labels of three characters or fewer get no offset.
     */
    private QBadgeView createBadge(TextView view) {
        QBadgeView badgeView = new QBadgeView(getContext());
        badgeView.bindTarget(view);
        badgeView.setBadgeText(" ");
        badgeView.setBadgeTextSize(6.0f, true);
        badgeView.setBadgePadding(0, true);
        badgeView.setBadgeGravity(Gravity.TOP | Gravity.END);
        String title = view.getText().toString();
        if (title.length() > 3) {
            // offset the badge by half the width of the text past the third character
            title = title.substring(3);
            float width = view.getPaint().measureText(title) / 2;
            badgeView.setGravityOffset((int) width, 0, false);
        }
        return badgeView;
    }

    /**
     * Showing resets the text to a space, which redraws the dot; hiding calls hide(false).
     */
    private void setBadgeVisible(QBadgeView badge, boolean show) {
        if (show) {
            badge.setBadgeText(" ");
        } else {
            badge.hide(false);
        }
    }

    /**
     * Applies only when the app type is 1 and an activity is attached; otherwise the layout's
     * colour stays.
     */
    private void applyGreyTextColor(TextView tv) {
        boolean isNewPlaza = ProviderFactory.getAppProvider().getAppType() == 1;

        if (isNewPlaza && getActivity() != null) {
            tv.setTextColor(getActivity().getResources().getColor(R.color.message_module_common_text_color_grey));
        }
    }

    /**
     * The header is added as non-selectable and before setAdapter in initViews, which classic
     * ListView requires. It also shifts item positions, hence the offset in onItemClick. Personal
     * and system rows share the push-center support flag; video and cloud album each have their
     * own flag.
     */
    private void initHeaderView() {
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.message_module_message_center_head, null);
        listView.addHeaderView(headView, null, false);
        personalPushLayout = (LinearLayout) headView.findViewById(R.id.personal_push_ll);
        TextView personalView = (TextView) headView.findViewById(R.id.personal_pull_tv);
        applyGreyTextColor(personalView);
        personalBadge = createBadge(personalView);
        // The divider shows only for app type 1, matching the grey text applied by
        // applyGreyTextColor.
        headView.findViewById(R.id.divider).setVisibility(ProviderFactory.getAppProvider().getAppType() == 1 ? View.VISIBLE : View.GONE);
        systemLayout = (LinearLayout) headView.findViewById(R.id.system_ll);
        TextView systemView = (TextView) headView.findViewById(R.id.system_tv);
        applyGreyTextColor(systemView);
        systemBadge = createBadge(systemView);
        cloudAlbumLayout = (LinearLayout) headView.findViewById(R.id.cloudalbum_ll);
        cloudAlbumBadge = createBadge((TextView) headView.findViewById(R.id.cloudalbum_tv));
        videoLayout = (LinearLayout) headView.findViewById(R.id.videomessage_ll);
        videoBadge = createBadge((TextView) headView.findViewById(R.id.videomessage_tv));
        boolean pushSupport = ProviderFactory.getAppProvider().isPushCenterSupported();
        personalPushLayout.setVisibility(pushSupport ? View.VISIBLE : View.GONE);
        systemLayout.setVisibility(pushSupport ? View.VISIBLE : View.GONE);
        boolean videoSupport = ProviderFactory.getAppProvider().isVideoMessageSupported();
        videoLayout.setVisibility(videoSupport ? View.VISIBLE : View.GONE);
        boolean cloudAlbumSupport = ProviderFactory.getAppProvider().isCloudAlbumSupported();
        cloudAlbumLayout.setVisibility(cloudAlbumSupport ? View.VISIBLE : View.GONE);

        personalPushLayout.setOnClickListener(headerClickListener);
        systemLayout.setOnClickListener(headerClickListener);
        cloudAlbumLayout.setOnClickListener(headerClickListener);
        videoLayout.setOnClickListener(headerClickListener);
    }

    /**
     * Closes any swiped-open rows and redraws the list.
     */
    @Override
    public void hideLoading() {
        if (adapter != null) {
            adapter.closeAllItems();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Deletes the channel at the given adapter position through the presenter; a missing item
     * means no delete and no report.
     */
    @Override
    public void onChildClick(int groupPosition, int childPosition, int position) {
        UniChannelLatestMessageInfo channel = adapter.getItem(position);
        if (channel != null) {
            presenter.deleteChannel(channel, position);
            ProviderFactory.getStatisticsProvider().reportEvent("B08_message_delete_alarm_message_list", "B08_message_delete_alarm_message_list");
        }
    }

    @Override
    protected void initView(View rootView) {
        initViews(rootView);
    }

    /**
     * Order: close swiped rows, cancel system notifications, then reload everything through the
     * presenter.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        resetAdapter();
        markMessagesRead();
        loadMessages();
    }


    /**
     * Requires pushInfoMap to already hold an entry for the message type. The entry's id is
     * updated, then the matching badge is shown or hidden. Types outside the four cases leave
     * badge null and change nothing.
     */
    @Override
    public void showPush(UniPushCenterMessageInfo info, boolean showBadge) {
        QBadgeView badge = null;
        switch (info.mMsgType) {
            case UserPushMessage:
                pushInfoMap.get(UniMessageInfo.MsgType.UserPushMessage.name()).setId(info.getId());
                badge = personalBadge;
                break;
            case SystemMessage:
                pushInfoMap.get(UniMessageInfo.MsgType.SystemMessage.name()).setId(info.getId());
                badge = systemBadge;
                break;
            case VideoMessage:
                pushInfoMap.get(UniMessageInfo.MsgType.VideoMessage.name()).setId(info.getId());
                badge = videoBadge;
                break;
            case CloudAlbum:
                pushInfoMap.get(UniMessageInfo.MsgType.CloudAlbum.name()).setId(info.getId());
                badge = cloudAlbumBadge;
                break;
        }
        if (badge != null) {
            setBadgeVisible(badge, showBadge);
        }
    }

    @Override
    public void showChannels(List<UniChannelLatestMessageInfo> channels) {
        // The empty view shows for a null or empty list; the adapter still receives the list as
        // given.
        emptyView.setVisibility(channels!=null && channels.size()>0 ? View.GONE : View.VISIBLE);
        if (adapter != null){
            adapter.replaceData(channels);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setPendingMessages(boolean pending) {
        this.pendingMessages.set(pending);
    }

    /**
     * Returns null when the fragment is not attached.
     */
    @Nullable
    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    /**
     * Order matters: initRefreshLayout provides listView, the header must be added before
     * initAdapter sets the adapter, and the list starts empty.
     */
    protected void initViews(View rootView) {
        initTitle(rootView);
        initRefreshLayout(rootView);
        initHeaderView();
        initAdapter(new ArrayList<UniChannelLatestMessageInfo>());
    }

    protected void initAdapter(List<UniChannelLatestMessageInfo> data) {
        adapter = new AlarmMessageChannelAdapter(R.layout.message_module_listitem_alarm_msg_channel, data, getActivity(), this);
        listView.setAdapter(adapter);
    }

    @Override
    public void setHasNewAlarmMsg(boolean hasNew) {
        this.hasNewAlarmMsg.set(hasNew);
    }

    /**
     * For app type 0, the title comes from the cached tab list's second entry (index 1).
     */
    protected void initTitle(View rootView) {
        titleBar = (CommonTitle) rootView.findViewById(R.id.title);
        titleBar.init(0, 0, R.string.message_message_title);
        boolean isnewpalza = ProviderFactory.getAppProvider().getAppType() == 0;
        if (isnewpalza && getActivity() != null) {
            titleBar.setTitleTextCenter(TabListInfo.getTabListFormCache(getActivity()).get(1).getIconName());
        }
    }

    @Override
    public void setChannelsRefreshing(boolean refreshing) {
        this.isRefreshing.set(refreshing);
    }

    protected void initRefreshLayout(View rootView) {
        refreshLayout = (PullToRefreshListView) rootView.findViewById(R.id.refresh_layout);
        // Only pulling from the top starts a refresh; it calls onRefresh through the listener
        // registered here.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.mobile_common_pull_down_to_refresh));
        refreshLayout.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.mobile_common_data_loading));
        refreshLayout.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.mobile_common_release_to_refresh));
        refreshLayout.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.mobile_common_release_to_load));
        refreshLayout.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.mobile_common_release_to_load));
        refreshLayout.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.mobile_common_data_loading_more));
        listView = refreshLayout.getRefreshableView();
        listView.setOnItemClickListener(this);
        listView.setDividerHeight(1);
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_message_lv);
    }

    /**
     * Ends the pull-to-refresh animation once the presenter has finished loading.
     */
    @Override
    public void refreshUi() {
        if (refreshLayout != null) {
            refreshLayout.onRefreshComplete();
        }
    }

    @Override
    public List<UniChannelLatestMessageInfo> getLatestChannels() {
        // Null until initAdapter has run.
        return adapter == null ? null : adapter.getData();
    }

    protected void loadMessages() {
        presenter.refreshAll();
    }

    protected void loadPushMessageCache() {
        pushInfoMap = presenter.getPushMap();
    }

    protected void queryNewMessages() {
        presenter.reloadPushCenter();
    }

    protected void queryAlarmMessages() {
        presenter.loadLatestChannels();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_module_fragment_message_center, container, false);
    }

    /**
     * Besides the framework, this is called with false by the alarm-result event. On showing, it
     * replays owed channel and push-center queries; the flags are cleared only by the presenter's
     * setters.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.isHidden = hidden;
        if (!hidden && hasNewAlarmMsg.get()) {
            Logger2.log("QueryByStepHandler", "onHiddenChanged mHasAlarmNewMsg.get()" + hasNewAlarmMsg.get());
            queryAlarmMessages();
        }
        if (!hidden && pendingMessages.get()) {
            queryNewMessages();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap that only closes a swiped-open row does not open a channel.
        if (!adapter.closeOpenedItems()) {
            if (!ViewUtils.isFastDoubleClick()){
                ProviderFactory.getStatisticsProvider().reportEvent("B01_message_see_alarm_message_list","B01_message_see_alarm_message_list");
                // the pull-to-refresh header and the message center header come before the channels
                int pos = position - 2;
                // For example, position 2 becomes pos 0, the first channel. Taps on the two header
                // rows give negative pos and are ignored.
                if (pos >= 0 && pos <= adapter.getCount() - 1) {
                    UniChannelLatestMessageInfo info = (UniChannelLatestMessageInfo) adapter.getItem(pos);
                    presenter.openChannel(info);
                    isHidden = true;
                }
            }
        }
    }


    /**
     * Routes event-bus message events by code. New push or alarm events are queried at once when
     * visible and nothing is owed, or marked as owed when hidden. All of them are ignored while
     * refreshing.
     */
    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof MessageEvent) {
            String tag = event.getCode();
            switch (tag) {
                case "event_message_clear_cache":
                    presenter.markAllRead();
                    break;
                case "event_message_new_system_message":
                case "event_message_new_personal_message":
                case "event_message_new_video_message":
                case "event_message_new_lorreno_message":
                case "event_message_new_nice_day":
                    if (!isRefreshing.get()) {
                        if (!isHidden) {
                            if (!pendingMessages.get()) {
                                queryNewMessages();
                            }
                        } else {
                            pendingMessages.set(true);
                        }
                    }
                    break;
                case "event_message_device_deleted":
                    presenter.showCachedChannels();
                    break;
                case "event_message_new_alarm_message":
                case "event_message_delete_change":
                    if (!isRefreshing.get()) {
                        if (!isHidden) {
                            // When an alarm query is already owed, the event adds nothing; the
                            // owed query will cover it on the next show.
                            if (!hasNewAlarmMsg.get()) {
                                if ("event_message_delete_change".equalsIgnoreCase(tag)){
                                    Logger2.log("QueryByStepHandler", "EVENT_MESSAGE_DELETE_CHANGE mHasAlarmNewMsg.get()" + hasNewAlarmMsg.get());
                                    queryAlarmMessages();
                                } else {
                                    // The new-alarm event carries the alarm id as its object,
                                    // which the presenter uses to update a single channel.
                                    String id = (String) ((MessageEvent) event).getObject();
                                    presenter.onNewAlarm(id);
                                }
                            }
                        } else {
                            hasNewAlarmMsg.set(true);
                        }
                    }
                    break;
                case "event_message_alarm_message_result":
                    if (!isRefreshing.get()) {
                        // Reuses the show path to flush owed queries; this also marks the fragment
                        // as not hidden.
                        onHiddenChanged(false);
                    }
                    break;
                case "event_message_no_video_message":
                    // Clears the video entry's time and title and hides its badge; an entry for
                    // VideoMessage must already exist.
                    UniPushCenterMessageInfo info = pushInfoMap.get(UniMessageInfo.MsgType.VideoMessage.name());
                    info.setTime(0);
                    info.mContentTitle = "";
                    setBadgeVisible(videoBadge, false);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Hands the map back so changes made while away, such as ids from header clicks, reach the
        // presenter.
        presenter.setPushMap(pushInfoMap);
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cache must be loaded before loadPushInfo, so showPush callbacks find their map
        // entries.
        loadPushMessageCache();
        isNewUi = ProviderFactory.getAppProvider().getAppType() == 1;
        loadPushInfo();
        if (!isNewUi) {
            startInitialRefresh();
        }
    }

    protected void loadPushInfo() {
        presenter.loadPushCenter();
    }

    @Override
    protected void initData() {
    }

    protected void resetAdapter() {
        if (adapter != null) {
            adapter.closeOpenedItems();
        }
    }

    /**
     * Unlike the other fragments, this presenter gets no arguments.
     */
    @Override
    public void onPrepare() {
        presenter = (T) new MessageListPresenter2<>(this);
    }

    protected void markMessagesRead() {
        MessageManager.cancelNotifications(getActivity());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // With the new UI, this runs on any visibility change. The first qualifying call starts
        // the refresh; later calls replay only owed queries.
        if (isNewUi || isVisibleToUser) {
            if (isFirstLoad) {
                isFirstLoad = false;
                startInitialRefresh();
            } else {
                if (hasNewAlarmMsg.get()) {
                    Logger2.log("QueryByStepHandler", "setUserVisibleHint mHasAlarmNewMsg.get()" + hasNewAlarmMsg.get());
                    queryAlarmMessages();
                }
                if (pendingMessages.get()) {
                    queryNewMessages();
                }
            }
        }
    }

    protected void startInitialRefresh() {
        // A refresh already in progress gets its completion posted first; with equal 200 ms delays
        // it runs before the new setRefreshing(true).
        if (refreshLayout.isRefreshing()) {
            stopRefreshDelayed();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }, 200);
    }

    protected void stopRefreshDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    refreshLayout.onRefreshComplete();
                }
            }
        }, 200);
    }

    @Override
    public boolean isViewAlive() {
        // Also counts the fragment as alive while it is not visible but still has a view, so
        // presenter callbacks while hidden still update it.
        return super.isViewAlive() || (!isVisible() && getView() != null);
    }
}
