/*
 * Lists video messages in a pull-to-refresh list backed by MessageListPresenter3. The list can be
 * narrowed to one device and channel taken from the arguments. Each result replaces the adapter
 * items, and the newest item's id is saved as the latest video message id. While the list is
 * visible, new-video pushes that match the device and channel, or that arrive when no filter is
 * set, raise an unread bar, and tapping the bar refreshes. Tapping a row opens playback through
 * ARouter, while a child click hands the item to the presenter. A shop link in the empty state
 * opens a page chosen from the server's mall URL.
 */
package com.mm.android.messagemodule.ui.mvp.view;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mm.android.app.ProviderFactory;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.alarmhelper.MessageManager;
import com.mm.android.messagemodule.alarmhelper.PushMessage;
import com.mm.android.messagemodule.ui.adapter.VideoMessageAdapter;
import com.mm.android.messagemodule.ui.mvp.contract.AlarmContract;
import com.mm.android.messagemodule.ui.mvp.presenter.MessageListPresenter3;
import com.mm.android.mobilecommon.base.adapter.CommonSwipeAdapter;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.b.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class VideoMessageFragment<E extends AlarmContract.MessageDetailPresenter> extends BaseMessageListFragment<E,
        VideoMessageInfo> implements View.OnClickListener, AdapterView.OnItemClickListener,
        AlarmContract.MessageDetailView, CommonSwipeAdapter.OnChildClickListener {
    @Override
    public void onChildClick(int groupPosition, int childPosition, int position) {
        // Shows a progress dialog, then hands the item at this adapter position to playVideo. A
        // null item skips that call.
        showProgressDialog(R.layout.message_module_common_progressdialog_layout);
        VideoMessageInfo videoMessageInfo = (VideoMessageInfo) adapter.getItem(position);
        if (videoMessageInfo != null) {
            playVideo(videoMessageInfo);
        }
    }

    protected TextView newMessageCountText;
    protected View newMessageLayout;
    protected FrameLayout emptyView;
    protected int unreadCount;
    /**
     * Stays empty until initData reads DEVICE_SNCODE, and an empty value means pushes are not
     * filtered by device. channelIndex works the same way with CHANNEL_INDEX.
     */
    protected String deviceSnCode = "";
    protected String channelIndex = "";

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The containsKey checks keep the empty defaults when an argument is absent. A key
            // that is present but holds null sets the field to null.
            if (arguments.containsKey("DEVICE_SNCODE")) {
                deviceSnCode = arguments.getString("DEVICE_SNCODE");
            }
            if (arguments.containsKey("CHANNEL_INDEX")) {
                channelIndex = arguments.getString("CHANNEL_INDEX");
            }
        }
    }

    @Override
    protected void initView(View rootView) {
        initRefreshViews(rootView);
    }

    @Override
    protected CommonSwipeAdapter<VideoMessageInfo> createAdapter(ArrayList<VideoMessageInfo> messageList) {
        return new VideoMessageAdapter(R.layout.message_module_listitem_video_msg, messageList, getActivity(), this);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void bindData(Object data) {
        List<VideoMessageInfo> messageList = (List<VideoMessageInfo>) data;

        // Saves the first item's id only when the list is non-empty, so an empty result leaves the
        // previously saved latest id in place.
        if (!(messageList == null || messageList.size() == 0)) {
            MessageManager.saveLatestMessageId(UniMessageInfo.MsgType.VideoMessage.name(),
                    messageList.get(0).getId(), getContext());
        }

        adapter.replaceItems(messageList);
        ((VideoMessageAdapter)adapter).hasOpenedItem();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPullDownAction() {
        resetUnreadCount();
        requestRefresh();
    }

    @Override
    protected void onPullUpAction() {
        requestMore();
    }

    protected void requestRefresh() {
        presenter.refreshList(getClass().getSimpleName());
    }

    protected void requestMore() {
        presenter.loadMoreList(getClass().getSimpleName());
    }

    @Override
    protected void showNoNetwork(int errorType) {
        // Turns both pull gestures back on, since showEmptyView turns them off, and hides the shop
        // empty view after the base class has handled the no-network state.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        super.showNoNetwork(errorType);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showMessageDetail(UniMessageInfo messageInfo) {
        // Removes the message from the list, matching by equals. If the adapter is then empty, the
        // base class's pull-up handler is called so that more items can be fetched.
        if ((adapter.getItems() != null)
                && (adapter.getItems().contains(messageInfo))) {
            adapter.getItems().remove(messageInfo);
        }
        adapter.notifyDataSetChanged();

        if(adapter.getCount() == 0) {
            onPullUpToRefresh(refreshListView);
        }

    }

    protected void playVideo(VideoMessageInfo messageInfo) {
        presenter.deleteMessage(messageInfo);
    }

    @Override
    protected void initRefreshViews(View rootView) {
        super.initRefreshViews(rootView);

        // initShopEntry must run before anything uses emptyView, because showEmptyView,
        // hideEmptyView and showNoNetwork use it without a null check.
        initShopEntry(rootView);
        initListView(rootView);
        bindNewMessageViews(rootView);
    }

    protected void updateNewMessageBar(int visibility) {
        // Skips the update once the activity is gone or finishing, because getString needs the
        // fragment to be attached.
        if(getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (newMessageCountText != null) {
            newMessageCountText.setText(getString(R.string.message_message_list_newmsgandclickedupdate, unreadCount));
        }

        if (newMessageLayout != null) {
            newMessageLayout.setVisibility(visibility);
        }
    }

    protected void initShopEntry(View rootView) {
        emptyView = (FrameLayout) rootView.findViewById(R.id.video_message_empty);
        // The tip row holding the shop link is shown only when the function-control provider
        // enables the shop entry.
        boolean isDemo = ProviderFactory.getFuncControlProvider().isShopEntryEnabled();
        LinearLayout llTip = (LinearLayout) rootView.findViewById(R.id.ll_lorreno_tip);
        llTip.setVisibility(isDemo ? View.VISIBLE : View.GONE);
        TextView shopView = (TextView) rootView.findViewById(R.id.lorreno_shop);
        // setFlags replaces all paint flags with underline only, which is why anti-aliasing is
        // switched back on afterwards.
        shopView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        shopView.getPaint().setAntiAlias(true);
        shopView.setText(R.string.message_module_message_center_lorreno_shop);
        shopView.setOnClickListener(this);
    }

    /**
     * Host fragments that getShopUrl looks for in the server's mall URL to pick which
     * environment's shop address to open.
     */
    protected static final String SHOP_WWW_HOST = "www.mall.example";
    protected static final String SHOP_FUNC_HOST = "func.mall.example";
    protected static final String SHOP_DVL_HOST = "dvl.mall.example";

    protected void initListView(View rootView) {
        ListView listView = refreshListView.getRefreshableView();
        listView.setCacheColorHint(0);
        listView.setDivider(new ColorDrawable());
        listView.setOnItemClickListener(this);
        listView.setDivider(getResources().getDrawable(R.drawable.message_module_message_system_list_item_divider));
        listView.setDividerHeight(1);
    }

    protected void bindNewMessageViews(View rootView) {
        newMessageCountText = (TextView) rootView.findViewById(R.id.unknow_message_num);
        newMessageLayout = rootView.findViewById(R.id.unknow_new_layout);
        rootView.findViewById(R.id.dissmiss).setOnClickListener(this);
        newMessageLayout.setOnClickListener(this);
    }

    protected void resetUnreadCount() {
        updateNewMessageBar(View.GONE);
        unreadCount = 0;
    }

    protected void incrementUnreadCount() {
        unreadCount++;
        updateNewMessageBar(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.unknow_new_layout) {
            // 点击未读新消息提示栏，刷新列表
            resetUnreadCount();
            // Clears notifications. onPullDownAction then resets the count again and requests a
            // fresh first page.
            clearNotifications();
            onPullDownAction();
        } else if (id == R.id.dissmiss) {
            // 点击未读新消息提示栏的关闭按钮
            newMessageLayout.setVisibility(View.GONE);
        } else if (id == R.id.lorreno_shop) {
            openShop();
        }
    }

    /**
     * 打开商城页面
     */
    protected void openShop() {
        String url = getShopUrl();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("IS_SUPORT_SHARE", true);
        ProviderFactory.getAppProvider().startWebViewActivity(getActivity(), bundle);
    }

    /**
     * 获取商城的链接
     */
    protected String getShopUrl() {
        // An empty mall URL returns the default shop string. Otherwise the hosts are tested in the
        // order www, func, dvl, and the first match wins. For example, a URL containing
        // SHOP_FUNC_HOST yields the func string, and a URL matching none of the three keeps the
        // default.
        String destUrl = ProviderFactory.getAppProvider().getMallUrl();
        int resLinkId = R.string.message_module_lorreno_shop_website;
        if (TextUtils.isEmpty(destUrl)) {
            // 获取网址失败，则使用默认的商城地址
            return getResources().getString(resLinkId);
        } else {
            // 按服务器获取的地址中的域名选择对应环境的商城地址
            if (destUrl.contains(SHOP_WWW_HOST)) {
                resLinkId = R.string.message_module_lorreno_shop_website;
            } else if (destUrl.contains(SHOP_FUNC_HOST)) {
                resLinkId = R.string.message_module_lorreno_shop_website_func;
            } else if (destUrl.contains(SHOP_DVL_HOST)) {
                resLinkId = R.string.message_module_lorreno_shop_website_dvl;
            }
            return getResources().getString(resLinkId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Posts event_message_no_video_message before the view is torn down if the list ended
        // empty. A null adapter posts nothing.
        if (adapter != null && adapter.getCount() == 0) {
            EventBus.getDefault().post(new MessageEvent("event_message_no_video_message"));
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position runs one ahead of the adapter index, so position - 1 maps the tapped
        // row to its item. The item's device, channel, time, ids, region, token, name and picture
        // are then copied into a UniAlarmMessageInfo for the player.
        VideoMessageInfo videoMessageInfo = adapter.getItem(position - 1);
        UniAlarmMessageInfo alarmMessageInfo = new UniAlarmMessageInfo();
        alarmMessageInfo.setDeviceId(videoMessageInfo.getDeviceSnCode());
        alarmMessageInfo.setChildId(videoMessageInfo.getChanneIndex());
        alarmMessageInfo.setTime(videoMessageInfo.getTime());
        alarmMessageInfo.setId(videoMessageInfo.getId());
        alarmMessageInfo.setRegion(videoMessageInfo.getRegion());
        alarmMessageInfo.setRecordId(videoMessageInfo.getRecordId());
        alarmMessageInfo.setToken(videoMessageInfo.getToken());
        alarmMessageInfo.setName(videoMessageInfo.mChannelName);
        alarmMessageInfo.setRegion(videoMessageInfo.getRegion());
        ArrayList<String> picArrayList = new ArrayList<>();
        picArrayList.add(videoMessageInfo.mPicUrl);
        alarmMessageInfo.setPicurlArray(picArrayList);

        Bundle playBackBundle = new Bundle();
        // Marks the launch as message playback with message switching turned off, and passes the
        // message id separately under message_id.
        playBackBundle.putBoolean("IS_MESSAGE_PLAY_BACK", true);
        playBackBundle.putBoolean("is_message_switch_support", false);
        playBackBundle.putSerializable("MESSAGE_INFO", alarmMessageInfo);
        playBackBundle.putLong("message_id", videoMessageInfo.getId());
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity")
                .with(playBackBundle).navigation();
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        // Only a visible fragment reacts, so pushes that arrive while it is hidden are ignored.
        if (isVisible()) {
            if (event instanceof MessageEvent) {
                switch (event.getEventName()) {
                    case "event_message_new_video_message" :
                        // 推送消息属于当前设备通道（或未指定设备通道）时，显示未读消息个数
                        String json = (String) ((MessageEvent) event).getData();
                        try {
                            PushMessage pushMessage = new PushMessage.Builder(json).build();
                            String deviceId = pushMessage.getDeviceId();
                            String channelId = pushMessage.getChannelId();
                            // There are two separate checks. When no device or channel filter is
                            // set, every push counts; otherwise the push must match both the
                            // device and the channel. For example, with filters A and 1, a push
                            // for A/1 counts and a push for A/2 is ignored.
                            if (TextUtils.isEmpty(deviceSnCode) || TextUtils.isEmpty(channelIndex)) {
                                incrementUnreadCount();
                            }

                            if (TextUtils.equals(deviceId, deviceSnCode)
                                    && TextUtils.equals(channelId, channelIndex)) {
                                incrementUnreadCount();
                            }
                        } catch (JSONException e) {
                            // A payload that fails to parse is logged and does not change the
                            // count.
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        //处理单项列表
        if (adapter != null) {
            ((VideoMessageAdapter) adapter).hasOpenedItem();
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestRefresh();
    }

    @Override
    public void onPrepare() {
        // 初始化Presenter
        presenter = (E) new MessageListPresenter3(this);
        presenter.parseArguments(getArguments());
    }

    @Override
    protected void showEmptyView() {
        // The empty state disables both pull gestures and swaps the base null-message view for the
        // shop empty view. hideEmptyView reverses this with Mode.BOTH.
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        nullMessageView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideEmptyView() {
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        super.hideEmptyView();
        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_module_fragment_videotap_message;
    }
}
