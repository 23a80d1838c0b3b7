/*
 * Shows one channel's or device's alarm messages for a single day in a pull-to-refresh list, built
 * on BaseMessageListFragment, with AlarmListPresenterImpl doing the loading, deleting and marking.
 * newInstance packs the day, ids and device type into arguments; readArguments turns them into a
 * start and end time string and the swipe-enable flag, and createAdapter builds the swipeable
 * AlarmMessageAdapter. Pull gestures, row taps, swipe-delete taps and EventBus events all go
 * through the presenter and come back through showData, showAlarms or clearAlarms. EventBus
 * messages both drive the fragment (edit mode, select all, delete, mark read, push arrivals) and
 * keep the hosting screen's edit controls in step with whether the list is empty. Push messages
 * for the same device and channel raise newMessageCount, which feeds a banner the user taps to
 * reload.
 */
package com.mm.android.messagemodule.ui.mvp.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mm.android.app.ProviderFactory;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.alarmhelper.MessageManager;
import com.mm.android.messagemodule.alarmhelper.PushMessage;
import com.mm.android.messagemodule.provider.MessageProvider;
import com.mm.android.messagemodule.ui.adapter.AlarmMessageAdapter;
import com.mm.android.messagemodule.ui.mvp.contract.AlarmContract;
import com.mm.android.messagemodule.ui.mvp.presenter.AlarmListPresenterImpl;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.adapter.CommonSwipeAdapter;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.EventTypes;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.mobilecommon.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class AlarmMessageListFragment<T extends AlarmContract.AlarmListPresenter> extends BaseMessageListFragment<T,UniAlarmMessageInfo> implements View.OnClickListener, AdapterView.OnItemClickListener, AlarmContract.AlarmListView, CommonSwipeAdapter.OnChildClickListener {

    /**
     * Argument keys shared by newInstance and readArguments; the device type uses the literal key
     * "deviceType" instead of a constant.
     */
    public static String KEY_CHILD_ID = "childId";
    public static String KEY_CHILD_NAME = "childName";
    public static String KEY_DEVICE_ID = "deviceId";
    public static String KEY_ALARM_TIME = "alarmTime";
    protected String childId;
    protected String childName;
    protected String deviceId;
    protected String deviceType;
    /**
     * Bounds of the day window in "yyyy-MM-dd HH:mm:ss" form, filled by readArguments and null
     * until then.
     */
    protected String startTime = null;
    protected String endTime = null;
    /**
     * Number of pushed alarms for this device and channel since the banner was last reset; the
     * banner text shows this count.
     */
    protected int newMessageCount;
    protected View newMessageLayout;
    protected TextView unknownMessageNumView;

    /**
     * Released and set to null in onDestroy when it is non-null.
     */
    protected BaseHandler observer;

    /**
     * The channelName argument is stored under KEY_CHILD_NAME and read back into childName. A null
     * timeToShow makes readArguments use the start of the current day.
     */
    public static AlarmMessageListFragment newInstance(Date timeToShow, String childId, String deviceId, String deviceType, String channelName) {
        AlarmMessageListFragment fragment = new AlarmMessageListFragment<>();
        Bundle args = new Bundle();
        args.putSerializable(KEY_ALARM_TIME, timeToShow);
        args.putString(KEY_CHILD_ID, childId);
        args.putString(KEY_DEVICE_ID, deviceId);
        args.putString(KEY_CHILD_NAME, channelName);
        args.putString("deviceType", deviceType);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected CommonSwipeAdapter<UniAlarmMessageInfo> createAdapter(ArrayList<UniAlarmMessageInfo> dataList) {
        AlarmMessageAdapter adapter = new AlarmMessageAdapter(R.layout.message_module_listitem_alarm_msg, dataList, deviceType, getActivity(), this);
        adapter.setSwipeEnabled(isSweepEnabled(deviceType, deviceId, childId));
        return adapter;
    }

    @Override
    public UniAlarmMessageInfo getCurrentAlarm() {
        if (adapter != null) {
            final List<UniAlarmMessageInfo> alarmMessageInfos = adapter.getItems();
            if (alarmMessageInfos != null && !alarmMessageInfos.isEmpty()) {
                return alarmMessageInfos.get(alarmMessageInfos.size() - 1);
            }
        }
        return null;
    }

    @Override
    public UniAlarmMessageInfo getSelectedAlarm() {
        if (adapter != null) {
            final List<UniAlarmMessageInfo> alarmMessageInfos = adapter.getItems();
            if (alarmMessageInfos != null && !alarmMessageInfos.isEmpty()) {
                return alarmMessageInfos.get(0);
            }
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    @Override
    public void onChildClick(int groupPosition, int childPosition, int childId) {
        showProgressDialog(R.layout.message_module_common_progressdialog_layout);
        //删除
        UniAlarmMessageInfo msg = adapter.getItem(childId);
        List<UniAlarmMessageInfo> msgList = new ArrayList<>();
        msgList.add(msg);
        deleteMessages(false, msgList);
        ProviderFactory.getStatisticsProvider().onEvent("B05_message_delete_alarm_message_by_swipe", "B05_message_delete_alarm_message_by_swipe");
    }

    @Override
    protected void initData() {
        readArguments();
    }

    @Override
    protected void initView(View view) {
        initRefreshViews(view);
    }

    /**
     * When the fragment is hidden or detached, the spinner is stopped so it does not stay on
     * screen. Otherwise the new-message banner and its count are reset before refreshing, because
     * the refreshed list will already contain those messages.
     */
    @Override
    protected void onPullDownAction() {
        if (isNotVisible()) {
            stopRefresh();
        } else {
            resetNewMessages();
            requestMessages();
        }
    }

    @Override
    protected void onPullUpAction() {
        if (isNotVisible()) {
            stopRefresh();
        } else {
            requestVisibleData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_module_alarm_message_layout;
    }

    @Override
    protected void initRefreshViews(View view) {
        super.initRefreshViews(view);
        setupListView();
        initNewMessageViews(view);
        showEmptyView();
    }

    @Override
    protected void showEmptyView() {
        EventBus.getDefault().post(new EventTypes.MessageEvent("event_message_forbid_editmode"));
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        super.showEmptyView();
    }

    @Override
    protected void hideEmptyView() {
        EventBus.getDefault().post(new EventTypes.MessageEvent("event_message_allow_editmode"));
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        super.hideEmptyView();
    }

    protected void setupListView() {
        // The divider is set twice, and the last call wins: the drawable resource with a height of
        // one pixel.
        ListView listView = refreshListView.getRefreshableView();
        listView.setCacheColorHint(0);
        Drawable colorDrawable = new ColorDrawable();
        listView.setDivider(colorDrawable);
        listView.setOnItemClickListener(this);
        listView.setDivider(getResources().getDrawable(R.drawable.message_module_message_list_item_divider));
        listView.setDividerHeight(1);
    }

    protected void initNewMessageViews(View view) {
        unknownMessageNumView = (TextView) view.findViewById(R.id.unknow_message_num);
        newMessageLayout = view.findViewById(R.id.unknow_new_layout);
        view.findViewById(R.id.dissmiss).setOnClickListener(this);
        newMessageLayout.setOnClickListener(this);
    }

    protected void loadData() {
        ((AlarmContract.AlarmListPresenter) presenter).loadAlarms();
    }

    protected void requestVisibleData() {
        ((AlarmContract.AlarmListPresenter) presenter).loadMoreMessages(getClass().getSimpleName());
    }

    protected void requestMessages() {
        ((AlarmContract.AlarmListPresenter) presenter).refreshMessages(this.getClass().getSimpleName());
    }

    /**
     * Null-checked so it can be called from onDestroy or from events that arrive before the view
     * exists.
     */
    protected void stopRefresh() {
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
    }

    protected void resetNewMessages() {
        setNewMessageVisibility(View.GONE);
        newMessageCount = 0;
    }

    protected void setEditMode(boolean edit) {
        // Any running refresh is stopped before the pull mode changes. In edit mode only pull-up
        // for loading more is allowed and the banner is hidden. Leaving edit mode brings the
        // banner back only when newMessageCount is above zero.
        if (adapter != null) {
            ((AlarmMessageAdapter) adapter).setEditMode(edit);
            adapter.notifyDataSetChanged();
        }
        stopRefresh();
        if (edit) {
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            setNewMessageVisibility(View.GONE);
        } else {
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            if (newMessageCount > 0) {
                setNewMessageVisibility(View.VISIBLE);
            }
        }
    }

    protected void setSelectAll(boolean selectAll) {
        if (adapter != null) {
            ((AlarmMessageAdapter) adapter).selectAll(selectAll);
        }
    }

    /**
     * Hands the messages to the presenter to be marked read, then always leaves edit mode.
     */
    protected void markMessagesRead(List<UniAlarmMessageInfo> alarmMessage) {
        ((AlarmContract.AlarmListPresenter) presenter).setAlarms(alarmMessage);
        setEditMode(false);
    }

    /**
     * isAll tells the presenter that every item was selected. The list itself is only changed
     * later, in showAlarms.
     */
    protected void deleteMessages(boolean isAll, List<UniAlarmMessageInfo> alarmMessageInfos) {
        ((AlarmContract.AlarmListPresenter) presenter).refreshAlarms(isAll, alarmMessageInfos);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.unknow_new_layout) {
            resetAdapterState();
            resetNewMessages();
            clearNotifications();
            EventBus.getDefault().post(new EventTypes.MessageEvent("event_message_new_alarm_message_refresh"));
        } else if (viewId == R.id.dissmiss) {
            newMessageLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list's header takes the first position
        position--;
        // In edit mode a tap only toggles the row's checkbox and reports the selected and total
        // counts to the host. It never opens a message.
        if (((AlarmMessageAdapter) adapter).editMode) {
            CheckBox selectBox = (CheckBox) view.findViewById(R.id.delete_checkbox);
            if (selectBox != null) {
                selectBox.toggle();
            }

            int selected = ((AlarmMessageAdapter) adapter).getSelectedItems().size();
            int total = adapter.getCount();
            EventBus.getDefault().post(new EventTypes.MessageEvent("event_message_selectcount_change", selected, total));
            return;
        }

        // A tap that closes a swiped-open row, or that comes as a fast double click, is used up
        // and does nothing else.
        if (adapter.closeOpenItem() || ViewUtils.isFastDoubleClick()) {
            return;
        }
        UniAlarmMessageInfo msg = adapter.getItem(position);

        // Unread messages are marked read before opening. markMessagesRead also leaves edit mode.
        if (msg.getReadType() != UniMessageInfo.ReadType.Readed) {
            List<UniAlarmMessageInfo> msgList = new ArrayList<>();
            msgList.add(msg);
            markMessagesRead(msgList);
        }

        // For Ap and BoxChild device types, SOS alarms get time-based handling, and other alarms
        // open only when they have a linkage. For every other type, only silent-type alarms open:
        // power or mode messages open the general DetailActivity, and the rest open media
        // playback. Any other type does nothing.
        if (MessageProvider.getChildType(deviceType) == UniChannelLatestMessageInfo.ChildType.Ap
                || MessageProvider.getChildType(deviceType) == UniChannelLatestMessageInfo.ChildType.BoxChild) {
            if (msg.getAlarmMessageType().equals(UniAlarmMessageType.sosAlarm.name())) {
                handleSosAlarm(msg);
            } else {
                //其他警报,接口 需要有联动才有点击
                if (msg.hasLinkage()) {
                    openDetail(msg);
                }
            }
        } else if (MessageManager.isSilentType(msg.getAlarmMessageType())) {
            if (MessageManager.isPowerOrModeType(msg.getAlarmMessageType())) {
                Intent mIntent = new Intent();
                mIntent.setClass(getActivity(), DetailActivity.class);
                mIntent.putExtra("general_message_detail", true);
                mIntent.putExtra("MESSAGE_INFO", msg);
                startActivity(mIntent);
            } else {
                ProviderFactory.getStatisticsProvider().onEvent("B02_message_see_alarm_message_detail_form_message", "B02_message_see_alarm_message_detail_form_message");
                openMediaPlayback(msg);
            }
        }
    }

    /**
     * The age in seconds is the current time in milliseconds minus the server time, divided by
     * 1000. For example, 1,000,000 minus 950,000 gives 50 seconds. An SOS alarm that is stopped,
     * or 90 or more seconds old, opens the peripheral detail screen. The dealt flag is true only
     * when it is stopped and younger than 90 seconds: 50 seconds and stopped gives true, 120
     * seconds gives false.
     */
    private void handleSosAlarm(final UniAlarmMessageInfo msg) {
        Date curDate = new Date(System.currentTimeMillis());
        long targetStamp = msg.getServerTime();

        long second = (curDate.getTime() - targetStamp) / 1000;
        // an SOS alarm that is still active and younger than 90 seconds goes to the message provider
        if (!msg.isStopSosAlarm() && second < 90) {
            // The message type is changed on the list item itself before it is handed to the
            // message provider.
            msg.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
            ProviderFactory.getMessageProvider().openMessage(msg, false);
        } else {
            openPeripheralDetail(msg, msg.isStopSosAlarm() && second < 90);
        }
    }

    /**
     * Opens the peripheral detail screen without the IS_S0S_MSG_DEALT extra that
     * openPeripheralDetail adds.
     */
    protected void openDetail(UniAlarmMessageInfo msg) {
        Intent intent = new Intent(getActivity(), AlarmPeripheralMessageActivity.class);
        intent.putExtra("MESSAGE_INFO", msg);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("is_message_switch_support", true);
        startActivity(intent);
    }

    /**
     * Opens the playback screen by ARouter path rather than by class, with flags marking it as
     * message playback.
     */
    protected void openMediaPlayback(UniAlarmMessageInfo msg) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/playModule/activity/MediaPlayActivity")
                .withSerializable("MESSAGE_INFO", msg)
                .withBoolean("IS_MESSAGE_PLAY_BACK", true)
                .withBoolean("is_message_switch_support", true)
                .navigation();

    }

    protected void openPeripheralDetail(UniAlarmMessageInfo msg, boolean solleddt) {
        Intent intent = new Intent(getActivity(), AlarmPeripheralMessageActivity.class);
        intent.putExtra("MESSAGE_INFO", msg);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("IS_S0S_MSG_DEALT", solleddt);
        intent.putExtra("is_message_switch_support", true);
        startActivity(intent);
    }

    @Override
    protected void bindData(Object data) {
        if (adapter != null) {
            adapter.replaceItems((List<UniAlarmMessageInfo>) data);
            ((AlarmMessageAdapter) adapter).hasOpenedItem();
            adapter.notifyDataSetChanged();
        }
    }

    protected boolean hasItems() {
        return adapter != null && adapter.getCount() > 0;
    }

    @Override
    public void showAlarms(boolean refresh, List<UniAlarmMessageInfo> msgList) {
        ((AlarmMessageAdapter) adapter).deleteSelected();
        EventBus.getDefault().post(new EventTypes.MessageEvent("event_message_delete_change"));
        EventBus.getDefault().post(new EventTypes.MessageEvent("event_message_exit_editmode"));
        setEditMode(false);
        if (refresh) {
            adapter.clearItems();
        } else {
            adapter.getItems().removeAll(msgList);
        }
        if (adapter.getCount() == 0) {
            showEmptyView();
            clearAlarms();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void clearAlarms() {
        stopRefresh();
        if (refreshListView != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    refreshListView.setRefreshing(true);
                    refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }, 200);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (observer != null) {
            observer.release();
            observer = null;
        }
        stopRefresh();
    }

    @Override
    public void onPrepare() {
        presenter = (T) new AlarmListPresenterImpl<>(this);
        ((AlarmContract.AlarmListPresenter) presenter).restoreState(getArguments());
    }

    /**
     * When no time is given, the window starts at 00:00:00 today. Either way it ends at 23:59:59
     * on the start's day: a start of 14:30:00 gives 14:30:00 to 23:59:59 on that day. Milliseconds
     * are left as they are, but the format drops them. The swipe flag is also sent to the host
     * here.
     */
    protected void readArguments() {
        if (getArguments() != null) {
            childId = getArguments().getString(KEY_CHILD_ID);
            deviceId = getArguments().getString(KEY_DEVICE_ID);
            deviceType = getArguments().getString("deviceType");
            childName = getArguments().getString(KEY_CHILD_NAME);
            Calendar calendar = Calendar.getInstance();
            Date timeToShow = (Date) getArguments().getSerializable(KEY_ALARM_TIME);
            if (timeToShow != null) {
                calendar.setTime(timeToShow);
            } else {
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                timeToShow = calendar.getTime();
            }
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
            Date datetime = calendar.getTime();
            startTime = TimeUtils.format(timeToShow, "yyyy-MM-dd HH:mm:ss");
            endTime = TimeUtils.format(datetime, "yyyy-MM-dd HH:mm:ss");

            sendSweepEnable(deviceType, deviceId, childId);
        }
    }

    /**
     * With a non-empty type, swiping is allowed only when the device is cached and not shared from
     * another account. With an empty type, it is allowed when the channel is not cached or its
     * share state equals 4. A NumberFormatException or BusinessException from either lookup falls
     * through to true.
     */
    protected boolean isSweepEnabled(String type, String deviceId, String channelId) {
        try {
            if (!TextUtils.isEmpty(type)) {
                UniDeviceInfo dev = (UniDeviceInfo) ProviderFactory.getOldDeviceCacheProvider().getDevice(deviceId);
                return dev != null && !dev.isShareFrom();
            } else {
                UniChannelInfo chl = (UniChannelInfo) ProviderFactory.getOldChannelCacheProvider().getChannel(deviceId, channelId);
                return chl == null ? true : chl.getShareState() == 4;
            }
        } catch (NumberFormatException | BusinessException e) {
            e.printStackTrace();
        }
        return true;
    }

    protected void sendSweepEnable(String deviceType, String deviceId, String channelId) {
        Bundle sweepBundle = new Bundle();
        sweepBundle.putBoolean("enable", isSweepEnabled(deviceType, deviceId, channelId));
        EventBus.getDefault().post(
                new EventTypes.MessageEvent("event_message_sweep_enable", sweepBundle));
    }

    @Override
    public void onResume() {
        if (adapter != null) {
            ((AlarmMessageAdapter) adapter).hasOpenedItem();
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    protected boolean isNotVisible() {
        return getActivity() == null || !isVisible();
    }

    /**
     * A push counts only when both its device id and channel id match this fragment's. The count
     * always rises, but the banner is held back during edit mode. Payloads that fail to parse as
     * JSON are ignored.
     */
    protected void handleNewAlarmMessage(String data) {
        try {
            PushMessage pushMessage = new PushMessage.Builder(data).build();
            String deviceId = pushMessage.getMsgDeviceId();
            String trailId = pushMessage.getMsgChannelId();
            if (this.deviceId.equals(deviceId) && childId.equals(trailId)) {
                newMessageCount++;
                if (adapter == null || !((AlarmMessageAdapter) adapter).editMode) {
                    setNewMessageVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing once the activity is gone or finishing. The text is refreshed with the current
     * count even when the banner is being hidden.
     */
    protected void setNewMessageVisibility(int visibility) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (unknownMessageNumView != null) {
            unknownMessageNumView.setText(getString(R.string.message_message_list_newmsgandclickedupdate, newMessageCount));
        }
        if (newMessageLayout != null) {
            newMessageLayout.setVisibility(visibility);
        }
    }

    @Override
    public void onMessageEvent(BaseEvent baseEvent) {
        super.onMessageEvent(baseEvent);
        if (isNotVisible() || !(baseEvent instanceof EventTypes.MessageEvent)) {
            return;
        }
        String type = baseEvent.getCode();
        Bundle bundle = ((EventTypes.MessageEvent) baseEvent).getBundle();
        switch (type) {
            case "event_message_editmode":
                if (bundle != null) {
                    setEditMode(bundle.getBoolean("edit", false));
                }
                break;
            case "event_message_select_all":
                ProviderFactory.getStatisticsProvider().onEvent("B10_message_select_alarm_message_all", "B10_message_select_alarm_message_all");
                Bundle selectAllBundle = ((EventTypes.MessageEvent) baseEvent).getBundle();
                if (selectAllBundle != null) {
                    setSelectAll(selectAllBundle.getBoolean("selectAll", false));
                }
                break;
            case "event_message_delete":
                if (adapter != null) {
                    List<UniAlarmMessageInfo> msgList = ((AlarmMessageAdapter) adapter).getSelectedItems();
                    // Nothing is sent when no rows are selected, so an empty delete does not reach
                    // the presenter.
                    if (msgList != null && msgList.size() != 0) {
                        ProviderFactory.getStatisticsProvider().onEvent("B06_message_delete_alarm_message_by_edit", "B06_message_delete_alarm_message_by_edit");
                        boolean isAll = ((AlarmMessageAdapter) adapter).isAllSelected();
                        deleteMessages(isAll, msgList);
                    }
                }
                break;
            case "event_message_mark":
                if (adapter != null) {
                    List<UniAlarmMessageInfo> msgList = ((AlarmMessageAdapter) adapter).getSelectedItems();
                    if (msgList != null && !msgList.isEmpty()) {
                        markMessagesRead(msgList);
                    }
                }
                break;
            case "event_message_new_alarm_message_refresh":
                clearAlarms();
                break;
            // Marks every item whose id matches the event's value as a stopped SOS alarm, so a
            // later tap sends it to the peripheral detail screen instead of the message provider.
            case "event_refresh_sub_message_page":
                long id = ((EventTypes.MessageEvent) baseEvent).getLongValue();
                if (adapter != null) {
                    List<UniAlarmMessageInfo> infos = adapter.getItems();
                    for (int i = 0; i < infos.size(); i++) {
                        if (infos.get(i).getId() == id) {
                            infos.get(i).setStopSosAlarm(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case "event_message_new_alarm_message":
                handleNewAlarmMessage((String) ((EventTypes.MessageEvent) baseEvent).getObject());
                break;
            default:
                break;
        }
    }
}
