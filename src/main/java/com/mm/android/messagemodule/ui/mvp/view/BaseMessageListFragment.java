/*
 * Gives message list fragments a pull-to-refresh ListView, a swipeable adapter that is created on
 * the first showData, and shared empty and error views. Subclasses supply the layout, the adapter
 * factory, bindData and the actions for pulling down and up. This class calls those actions after
 * closing any open swiped row. Presenter callbacks (showData, setLoading, showErrorCode,
 * dismissLoading, onMessage) switch between the list, the empty view and the error view. A
 * progress dialog is shown when the view is created and dismissed in onMessage.
 */
package com.mm.android.messagemodule.ui.mvp.view;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.alarmhelper.MessageManager;
import com.mm.android.messagemodule.ui.mvp.contract.AlarmContract;
import com.mm.android.messagemodule.ui.mvp.presenter.MessageListPresenter;
import com.mm.android.mobilecommon.base.adapter.CommonSwipeAdapter;
import com.mm.android.mobilecommon.base.mvp.MvpFragment;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;

import java.util.ArrayList;

public abstract class BaseMessageListFragment<E extends AlarmContract.BasePresenter,T> extends MvpFragment<E> implements PullToRefreshBase.OnRefreshListener2<ListView>,AlarmContract.BaseView {

    /**
     * Row passed to setSelection when data is appended rather than refreshed. Starts at -1.
     */
    protected int selectedPosition = -1;

    protected PullToRefreshListView refreshListView;
    protected View nullMessageView;
    protected ImageView errorTipIcon;
    protected TextView errorTipText;
    protected CommonSwipeAdapter<T> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of 0 falls back to the timeline layout.
        int layoutId = getLayoutId() == 0 ? R.layout.message_module_timeline : getLayoutId();
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showProgressDialog(R.layout.message_module_common_progressdialog_layout);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        initRefreshViews(view);
    }

    /**
     * Default presenter; subclasses can replace it in their own onPrepare.
     */
    @Override
    public void onPrepare() {
        presenter = (E) new MessageListPresenter<>(this);
    }


    @Override
    public void showData(Object data, boolean refresh) {

        if (adapter == null) {
            adapter = createAdapter(new ArrayList<T>((ArrayList) data));
            refreshListView.setAdapter(adapter);
        }
        bindData(data);
        if (!refresh) {
            refreshListView.getRefreshableView().setSelection(selectedPosition);
        }
        hideEmptyView();
    }


    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            if (adapter != null) {
                adapter.clearItems();
                adapter.notifyDataSetChanged();
            }
            showEmptyView();
        } else {
            showMessage(R.string.message_message_nomoremsg);
            if (adapter == null || adapter.getCount() == 0) {
                showEmptyView();
            }

        }
    }

    protected void initRefreshViews(View view) {
        // The view must contain refresh_layout, null_message_lv, error_tip_iv and error_tip_tv;
        // the show and hide methods below use these views without null checks.
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.refresh_layout);
        refreshListView.setOnRefreshListener(this);
        //刷新时的文字显示
        refreshListView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.mobile_common_pull_down_to_refresh));
        refreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.mobile_common_data_loading));
        refreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.mobile_common_release_to_refresh));
        refreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.mobile_common_release_to_load));
        refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.mobile_common_release_to_load));
        refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.mobile_common_data_loading_more));
        nullMessageView = view.findViewById(R.id.null_message_lv);
        errorTipIcon = (ImageView) view.findViewById(R.id.error_tip_iv);
        errorTipText = (TextView) view.findViewById(R.id.error_tip_tv);
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        resetAdapterState();
        onPullUpAction();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        resetAdapterState();
        clearNotifications();
        onPullDownAction();
    }

    protected abstract void onPullDownAction();

    protected abstract void onPullUpAction();

    protected abstract int getLayoutId();

    protected void showEmptyView() {
        nullMessageView.setVisibility(View.VISIBLE);
        errorTipIcon.setBackgroundResource(R.drawable.common_pic_nomessage);
        errorTipText.setText(R.string.message_message_emptymsg);
    }

    protected void hideEmptyView() {
        nullMessageView.setVisibility(View.GONE);
    }

    @Override
    public void showErrorCode(int errorCode) {
        showMessage(ErrorCodes.getErrorMessageRes(errorCode));
        if (adapter == null || adapter.getCount() == 0) {
            showNoNetwork(ErrorCodes.getErrorMessageRes(errorCode));
        } else {
            hideEmptyView();
        }
    }

    /**
     * Despite its name, the argument is a string resource id, as returned by
     * ErrorCodes.getErrorMessageRes.
     */
    protected void showNoNetwork(int errorCode) {
        nullMessageView.setVisibility(View.VISIBLE);
        errorTipIcon.setBackgroundResource(R.drawable.common_pic_nointernet);
        errorTipText.setText(errorCode);
    }

    @Override
    public void dismissLoading() {
        refreshListView.onRefreshComplete();
    }

    @Override
    public void onMessage(Message msg) {
        dismissProgressDialog();
        refreshListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (adapter != null && !hidden) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected void resetAdapterState() {
        if (adapter != null) {
            adapter.closeOpenItem();
        }
    }

    protected void clearNotifications() {
        // Cancels the module's notifications, so a pull down also clears pending alarm
        // notifications.
        MessageManager.cancelNotifications(getActivity());
    }

    protected abstract CommonSwipeAdapter<T> createAdapter(ArrayList<T> dataList);

    protected abstract void bindData(Object data);


}
