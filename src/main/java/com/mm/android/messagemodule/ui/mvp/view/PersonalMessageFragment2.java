/*
 * Lists user push messages in a pull-to-refresh list built on BaseMessageListFragment and counts
 * pushes that arrive while the list is visible. Refresh and page requests go to the presenter,
 * tagged with the class's simple name, and bindData replaces the adapter's items with each result.
 * A new-message bar shows unreadCount. Tapping the bar clears the count and notifications and then
 * refreshes, and pull-down also clears the count. After each handler message, the id of the first
 * list item is saved as the latest user push message id.
 */
package com.mm.android.messagemodule.ui.mvp.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.alarmhelper.MessageManager;
import com.mm.android.messagemodule.ui.adapter.UserPushMessageAdapter;
import com.mm.android.messagemodule.ui.mvp.contract.AlarmContract;
import com.mm.android.mobilecommon.base.adapter.CommonSwipeAdapter;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.b.MessageEvent;

import java.util.ArrayList;
import java.util.List;

public class PersonalMessageFragment2<E extends AlarmContract.BasePresenter> extends BaseMessageListFragment<E,
        UniUserPushMessageInfo> implements View.OnClickListener, AdapterView.OnItemClickListener {
    protected View newMessageLayout;
    protected TextView newMessageCountText;
    /**
     * Counts the pushes received since the last reset. It fills the bar text and is set back to
     * zero by resetUnreadCount.
     */
    protected int unreadCount;

    @Override
    protected int getLayoutId() {
        return R.layout.message_module_fragment_personal_message;
    }

    @Override
    protected void initView(View rootView) {
        initRefreshViews(rootView);
    }

    @Override
    protected CommonSwipeAdapter<UniUserPushMessageInfo> createAdapter(ArrayList<UniUserPushMessageInfo> messageList) {
        return new UserPushMessageAdapter(R.layout.message_module_listitem_sys_msg, messageList, getActivity());
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void bindData(Object data) {
        // This replaces the items rather than appending, so data must be the whole list to show.
        // The cast expects a List of UniUserPushMessageInfo.
        adapter.replaceItems((List<UniUserPushMessageInfo>) data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);

        // Only the first item is saved. With items [id 42, id 17], 42 is stored as the latest user
        // push message id. An empty or null list saves nothing.
        if (adapter != null && adapter.getItems() != null && adapter.getItems().size() != 0) {
            UniUserPushMessageInfo messageInfo = (UniUserPushMessageInfo) adapter.getItems().get(0);
            MessageManager.saveLatestMessageId(UniMessageInfo.MsgType.UserPushMessage.name(),
                    messageInfo.getId(), ProviderFactory.getAppProvider().getAppContext());
        }
    }

    @Override
    protected void onPullDownAction() {
        // Hiding the bar first means a manual refresh drops the pending count before the new list
        // arrives.
        resetUnreadCount();
        requestRefresh();
    }

    @Override
    protected void onPullUpAction() {
        requestMore();
    }

    protected void requestRefresh() {
        // The runtime simple class name tags the request, so a subclass sends its own name instead
        // of this class's name.
        presenter.refreshList(getClass().getSimpleName());
    }

    protected void requestMore() {
        presenter.loadMoreList(getClass().getSimpleName());
    }

    @Override
    protected void initRefreshViews(View rootView) {
        super.initRefreshViews(rootView);

        initListView(rootView);
        bindNewMessageViews(rootView);
    }

    protected void updateNewMessageBar(int visibility) {
        // Skips all UI work once the activity is gone or finishing, because getString needs the
        // fragment to be attached.
        if(getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (newMessageCountText != null) {
            // The text is rebuilt from unreadCount on every call. incrementUnreadCount raises the
            // count before it calls here. resetUnreadCount hides the bar first and zeroes the
            // count afterwards.
            newMessageCountText.setText(getString(R.string.message_message_list_newmsgandclickedupdate, unreadCount));
        }

        if (newMessageLayout != null) {
            newMessageLayout.setVisibility(visibility);
        }
    }

    protected void initListView(View rootView) {
        ListView listView = refreshListView.getRefreshableView();
        listView.setCacheColorHint(0);
        listView.setDivider(new ColorDrawable());
        listView.setOnItemClickListener(this);
        listView.setDivider(getResources().getDrawable(R.drawable.message_module_message_system_list_item_divider));
        listView.setDividerHeight(1);
    }

    protected void bindNewMessageViews(View rootView) {
        // The layout must contain unknow_new_layout and dissmiss, because both get click listeners
        // without a null check.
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
            // Clears notifications. onPullDownAction then resets the already-zero count again and
            // requests a fresh first page.
            clearNotifications();
            onPullDownAction();
        } else if (id == R.id.dissmiss) {
            // 点击未读新消息提示栏的关闭按钮
            newMessageLayout.setVisibility(View.GONE);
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position runs one ahead of the adapter index, so position - 1 picks the tapped
        // item. The personal_message_detail flag tells DetailActivity which kind of message it
        // receives.
        UniUserPushMessageInfo userPushMessageInfo = adapter.getItem(position - 1);
        Intent intent = new Intent();
        intent.setClass(getActivity(), DetailActivity.class);
        intent.putExtra("personal_message_detail", true);
        intent.putExtra(PersonalMessageFragment.ARG_MESSAGE_INFO, userPushMessageInfo);
        startActivity(intent);
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        // Counts only while the fragment is visible, so pushes that arrive while it is hidden
        // never raise the bar.
        if (isVisible() && event instanceof MessageEvent
                && "event_message_new_personal_message".equals(event.getEventName())) {
            // 显示未读消息个数
            incrementUnreadCount();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests the first page as soon as the base class has finished setting up the view.
        requestRefresh();
    }
}
