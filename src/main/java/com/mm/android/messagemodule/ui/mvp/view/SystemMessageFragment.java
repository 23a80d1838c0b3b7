/*
 * Lists system messages in a pull-to-refresh list, and the first page is requested as soon as the
 * view is created. Refresh and load-more requests go to the presenter, tagged with the class's
 * simple name, and each result replaces the adapter's items. Tapping a message opens the in-app
 * detail screen, or a web view titled with the message title when the message carries a URL.
 */
package com.mm.android.messagemodule.ui.mvp.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mm.android.app.ProviderFactory;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.ui.adapter.SystemMessageAdapter2;
import com.mm.android.messagemodule.ui.mvp.contract.AlarmContract;
import com.mm.android.mobilecommon.base.adapter.CommonSwipeAdapter;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageFragment<E extends AlarmContract.BasePresenter> extends BaseMessageListFragment<
        E, UniSystemMessageInfo> implements AdapterView.OnItemClickListener {
    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View rootView) {
        initRefreshViews(rootView);
    }

    @Override
    protected CommonSwipeAdapter<UniSystemMessageInfo> createAdapter(ArrayList<UniSystemMessageInfo> messageList) {
        return new SystemMessageAdapter2(R.layout.message_module_listitem_sys_msg, messageList, getActivity());
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void bindData(Object data) {
        adapter.replaceItems((List<UniSystemMessageInfo>) data);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPullDownAction() {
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
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initRefreshViews(View rootView) {
        super.initRefreshViews(rootView);

        initListView(rootView);
    }

    protected void initListView(View rootView) {
        // PULL_FROM_END enables only the pull-up gesture, so users can load further pages but
        // cannot pull down to refresh.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ListView listView = refreshListView.getRefreshableView();
        listView.setCacheColorHint(0);
        listView.setDivider(new ColorDrawable());
        listView.setOnItemClickListener(this);
        listView.setDivider(getResources().getDrawable(R.drawable.message_module_message_system_list_item_divider));
        listView.setDividerHeight(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position runs one ahead of the adapter index, so position - 1 maps the tapped
        // row to its item.
        UniSystemMessageInfo systemMessageInfo = adapter.getItem(position - 1);

        // A null item, or an item whose URL is empty, goes to DetailActivity flagged with
        // system_message_detail. Any item with a non-empty URL goes to the web view instead.
        if (systemMessageInfo == null || TextUtils.isEmpty(systemMessageInfo.getURL())) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), DetailActivity.class);
            intent.putExtra("system_message_detail", true);
            intent.putExtra(SystemMessageContentFragment.SYSTEM_MESSAGE_INFO, systemMessageInfo);
            startActivity(intent);
        } else {
            Bundle bundle = new Bundle();
            // Passes the URL under url and the message title under WEBTITLE to the app provider's
            // web view launcher.
            bundle.putString("url", systemMessageInfo.getURL());
            bundle.putString("WEBTITLE", systemMessageInfo.getTitle());
            ProviderFactory.getAppProvider().startWebViewActivity(getActivity(), bundle);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestRefresh();
    }
}
