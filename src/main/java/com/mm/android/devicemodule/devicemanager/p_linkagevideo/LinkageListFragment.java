/*
 * Lists the linkages of one AP, found through DeviceRepository from the device and AP ids in the
 * arguments; if no AP is found, the activity is finished. The linkages are fetched once the
 * activity exists and again whenever the add screen returns RESULT_OK, and each reply replaces the
 * contents of linkageInfos, the list handed to the adapter. The title's add button opens
 * AddLinkageActivity in add mode, and a row tap opens the preview settings screen for that
 * linkage. The swipe menu deletes a linkage after a confirmation, removing it from the list before
 * the provider answers.
 */
package com.mm.android.devicemodule.devicemanager.p_linkagevideo;


import com.mm.android.devicemodule.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.adapter.LinkageAdapter;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.adapter.CommonSwipeAdapter;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LinkageListFragment extends BaseFragment implements AdapterView.OnItemClickListener, CommonSwipeAdapter.OnChildClickListener {
    /**
     * Request code for AddLinkageActivity, checked in onActivityResult to trigger a reload.
     */
    public static final int REQUEST_ADD_LINKAGE = 0x01;
    private View rootView;
    private CommonTitle titleBar;
    private ListView listView;
    private LinearLayout emptyLayout;
    private LinearLayout contentLayout;
    private LinkageAdapter adapter;
    private DHAp apInfo;
    /**
     * Handed to the adapter when refreshAdapter creates it, and afterwards changed only in place,
     * with the adapter notified after each change.
     */
    private List<LinkageInfo> linkageInfos = new ArrayList<LinkageInfo>();
    protected DeviceRepository linkageModel;

    public static LinkageListFragment newInstance(String deviceId, String apId) {
        // A statistics event is logged each time the fragment is created through this factory.
        ProviderFactory.getStatisticsProvider().onEvent("device_fittings_setLinkage", "device_fittings_setLinkage");
        LinkageListFragment fragment = new LinkageListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        bundle.putString("ap_id", apId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void openAddLinkage(int index) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getActivity(), AddLinkageActivity.class);
        // The whole current list goes along so the add screen can read the entry at index; this
        // screen only passes -1.
        bundle.putSerializable("result_object_list", (Serializable) linkageInfos);
        bundle.putSerializable("DHAP_INFO", apInfo);
        bundle.putInt("result_objcet_index", index);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_ADD_LINKAGE);
    }

    private void openPreview(LinkageInfo linkageInfo, String deviceId, String channelId) {
        // Opens the preview settings screen for an existing linkage with the linkage-video flag
        // set, using request code 29295.
        ARouter.getInstance()
                .build("/playModule/activity/PreviewSettingActivity")
                .withSerializable("linkage_info", linkageInfo)
                .withString("channel_id", channelId)
                .withString("device_id", deviceId)
                .withString("ap_id", apInfo.getApId())
                .withString("ap_parent_id", apInfo.getDeviceId())
                .withBoolean("IS_LINKAGE_VIDEO_SETTINT", true)
                .navigation(getActivity(), 29295);
    }

    private void initViews() {
        titleBar = (CommonTitle) rootView.findViewById(R.id.title);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        listView = (ListView) rootView.findViewById(R.id.alarm_set_linkage_listview);
        // Row taps reach onItemClick, which opens that linkage's preview settings.
        listView.setOnItemClickListener(this);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.no_alarm_set_linkage_layout);
    }

    private void showDeleteConfirm(final int position) {
        final CommonDialog dialog = new CommonDialog.Builder(getActivity())
                .setMessage(getActivity().getResources().getString(R.string.device_manager_ap_delete_linkage_tip))
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_delete, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, int which, boolean isChecked) {
                        deleteLinkage(position);
                    }
                }).create();
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    private void initTitle() {
        // When the AP status is offline, the add button at title position 2 is shown disabled; any
        // other status, or a null AP, keeps it enabled.
        if (apInfo != null && DHAp.ApStatus.offline.name().equalsIgnoreCase(apInfo.getApStatus())) {
            titleBar.initView(R.drawable.mobile_common_title_back, R.drawable.home_icon_adddevice_disable, R.string.device_manager_linkage);
            titleBar.setTitleEnabled(false, 2);
        } else {
            titleBar.initView(R.drawable.mobile_common_title_back, R.drawable.home_icon_adddevice, R.string.device_manager_linkage);
            titleBar.setTitleEnabled(true, 2);
        }
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int position) {
                // Position 0 is the back button and 2 the add button.
                switch (position) {
                    case 0:
                        getActivity().finish();
                        break;
                    case 2:
                        // at most four linkages can be added
                        if (linkageInfos == null || linkageInfos.size() < 4) {
                            openAddLinkage(-1);
                        } else {
                            showToastRes(R.string.device_manager_ap_linkage_max_limit);
                        }
                        break;
                }
            }
        });
    }

    private void deleteLinkage(final int position) {
        showProgressDialog(R.layout.mobile_common_progressdialog_layout);
        // The linkage is removed before the request so the row disappears at once. The position is
        // kept so a failure can put it back where it was: deleting index 1 of three leaves two
        // rows, and a failure reinserts it at index 1.
        final LinkageInfo linkageInfo = linkageInfos.get(position);
        List<LinkageInfo> linkages = new ArrayList<LinkageInfo>();
        linkages.add(linkageInfo);
        linkageInfos.remove(linkageInfo);
        refreshAdapter();
        // Only the removed linkage is sent, wrapped in a one-element list.
        ProviderFactory.getDHApNetProvider().deleteLinkages(apInfo.getDeviceId(), apInfo.getApId(), linkages, new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissProgressDialog();
                // On success the list already lacks the linkage, so the adapter is only refreshed.
                if (msg.what == 1) {
                    refreshAdapter();
                } else {
                    // on error 3028 no message is shown and the item stays removed
                    if (msg.arg1 != 3028) {
                        showToast(ErrorCodes.getErrorMessage(msg.arg1, getActivity()));
                        linkageInfos.add(position, linkageInfo);
                    }
                    refreshAdapter();
                }
                // Runs after either outcome, since removing the last linkage or restoring it
                // changes whether the list is empty.
                updateEmptyState();
            }
        });
    }

    private void loadLinkages() {
        showProgressDialog(R.layout.mobile_common_progressdialog_layout);
        ProviderFactory.getDHApNetProvider().getLinkages(apInfo.getDeviceId(), apInfo.getApId(), linkageHandler);
    }

    private void refreshAdapter() {
        // The adapter is created on the first refresh and given linkageInfos, so later calls only
        // notify it of changes.
        if (adapter == null) {
            adapter = new LinkageAdapter(R.layout.item_linkage_list, linkageInfos, getActivity(), this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Online state is set on every refresh from the AP status read in onCreate.
        adapter.setApOnline(DHAp.ApStatus.online.name().equalsIgnoreCase(apInfo.getApStatus()));
    }

    protected void updateEmptyState() {
        // Switches the whole content layout, not just the list view, against the empty layout.
        if (linkageInfos == null || (linkageInfos != null && linkageInfos.size() == 0)) {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onChildClick(int viewId, int type, int position) {
        // ll_menu is the view in a swiped row that opens the delete confirmation; other child
        // views are ignored.
        if (viewId == R.id.ll_menu) {
            showDeleteConfirm(position);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Calling finish() in onCreate does not stop the lifecycle at once, so the load is skipped
        // when no AP was found.
        if (apInfo != null) {
            loadLinkages();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_LINKAGE && resultCode == Activity.RESULT_OK) {
            loadLinkages();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            // Arguments without ap_id leave apInfo null, which finishes the activity below.
            if (bundle.containsKey("ap_id")) {
                String deviceId = bundle.getString("device_id");
                String apId = bundle.getString("ap_id");
                linkageModel = new DeviceRepository();
                apInfo = linkageModel.getAp(deviceId, apId);
            }
        }
        if (apInfo == null && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_linkage_list, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The handler is cancelled, its queued messages are removed and the field is cleared when
        // the view goes away, so replies queued for the destroyed view are dropped.
        if (linkageHandler != null) {
            linkageHandler.cancel();
            linkageHandler.removeCallbacksAndMessages(null);
            linkageHandler = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The row position is used directly as an index into linkageInfos, the list given to the
        // adapter.
        LinkageInfo linkageInfo = linkageInfos.get(position);
        openPreview(linkageInfo, linkageInfo.getLinkDeviceId(), linkageInfo.getLinkChannelId());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs first because initTitle and later replies use the views it finds.
        initViews();
        initTitle();
    }

    protected BaseHandler linkageHandler = new BaseHandler() {
        @Override
        public void handleBusiness(Message msg) {
            if (!isAdded() || getActivity() == null) {
                return;
            }
            dismissProgressDialog();
            // On success the reply's list replaces the contents of linkageInfos before the adapter
            // and empty state are refreshed. On failure the old rows stay and only a toast shows.
            if (msg.what == 1) {
                List<LinkageInfo> linkageInfos = (List<LinkageInfo>) msg.obj;
                LinkageListFragment.this.linkageInfos.clear();
                LinkageListFragment.this.linkageInfos.addAll(linkageInfos);
                refreshAdapter();
                updateEmptyState();
            } else {
                showToast(ErrorCodes.getErrorMessage(msg.arg1, getActivity()));
            }
        }
    };
}
