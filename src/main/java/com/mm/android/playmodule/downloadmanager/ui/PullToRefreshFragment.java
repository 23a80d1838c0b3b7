/*
 * Base for list screens with pull-to-refresh: it inflates a title and a PullToRefreshListView,
 * labels the header and footer pull states, and leaves loading to subclasses. Results come back as
 * Messages through handleMessage or handleAppendMessage. The first successful one builds the
 * adapter through createAdapter, and later ones go to updateAdapter. The adapter lives in a field,
 * so onViewCreated reattaches it and its empty view when the view is recreated.
 */
package com.mm.android.playmodule.downloadmanager.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;

public abstract class PullToRefreshFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    CommonTitle title;

    PullToRefreshListView listView;

    private BaseAdapter adapter;

    private Handler handler;


    private void initViews(View parent) {
        // Used by the empty-view inflate listener to defer swapping in the inflated layout.
        handler = new Handler();
        listView = (PullToRefreshListView) parent.findViewById(R.id.refresh_layout);
        CommonTitle title = (CommonTitle) parent.findViewById(R.id.title);
        initTitle(title);
        // Proxy (true, false) labels the start-of-list header, and (false, true) labels the
        // end-of-list footer.
        listView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.mobile_common_pull_down_to_refresh));
        listView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.mobile_common_data_loading));
        listView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.mobile_common_release_to_refresh));
        listView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.mobile_common_release_to_load));
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.mobile_common_release_to_load));
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.mobile_common_data_loading_more));
        listView.setOnRefreshListener(this);
        // The default mode pulls from the start only, so the footer labels show only if a subclass
        // overrides getRefreshMode.
        listView.setMode(getRefreshMode());
        listView.setScrollEmptyView(false);
    }

    abstract protected void initTitle(CommonTitle title);

    PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.PULL_FROM_START;
    }

    /**
     * Empty by default, so a pull only shows the refreshing state until a result message calls
     * onRefreshComplete.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    void handleMessage(Message msg) {
        handleResult(msg, false);
    }

    public void handleAppendMessage(Message msg) {
        handleResult(msg, true);
    }

    private void handleResult(Message msg, boolean isAppend) {
        // Results that arrive after the fragment has left its activity are dropped without
        // touching any view.
        if (!(isAdded() && getActivity() != null)) {
            return;
        }
        // The dialog and the refresh spinner end on every result, success or not.
        dismissProgressDialog();
        listView.onRefreshComplete();
        // Success means what 1 and arg1 0; otherwise arg1 is read as an error code for the toast.
        // Example: what 1, arg1 0 with no adapter yet creates and attaches one, while the same
        // message later goes to updateAdapter with the append flag.
        if (msg.what == 1 && msg.arg1 == 0) {
            if (adapter == null) {
                adapter = createAdapter(msg);
                listView.setAdapter(adapter);
                setupEmptyView();
            } else {
                updateAdapter(msg, isAppend);
            }
        } else {
            showToast(ErrorCodes.getErrorMessage(msg.arg1));
        }
        if (adapter == null || adapter.isEmpty()) {
            ((ListView) listView.getRefreshableView()).setVisibility(View.VISIBLE);
        }
    }

    private void setupEmptyView() {
        int emptyLayoutId = getEmptyLayoutId();
        // The stub serves as the empty view. When the list shows it, it inflates, and the listener
        // swaps in the inflated layout. This runs each time the adapter is attached to a list view.
        final ViewStub empty = (ViewStub) getView().findViewById(R.id.empty);
        empty.setLayoutResource(emptyLayoutId);
        empty.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(final ViewStub stub, final View inflated) {
                // Posting defers the swap until the inflate callback has returned.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((ListView) listView.getRefreshableView()).setEmptyView(inflated);
                    }
                });
            }
        });

        ((ListView) listView.getRefreshableView()).setEmptyView(empty);
    }

    /**
     * Layout inflated into the stub when the list is empty.
     */
    abstract protected int getEmptyLayoutId();

    abstract protected BaseAdapter createAdapter(Message msg);

    /**
     * isAppend is true only for results from handleAppendMessage.
     */
    abstract protected void updateAdapter(Message msg, boolean isAppend);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.play_module_common_title_pulltorefresh, container, false);
        initViews(root);
        return root;
    }

    /**
     * Rows are redrawn whenever the fragment is shown again, as they are on resume.
     */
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

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        setProgressDialogLayout(R.layout.play_module_common_progressdialog_layout);
        // On a recreated view the kept adapter is attached to the new list, with a fresh empty
        // view.
        if (adapter != null) {
            listView.setAdapter(adapter);
            setupEmptyView();
        }
    }
}
