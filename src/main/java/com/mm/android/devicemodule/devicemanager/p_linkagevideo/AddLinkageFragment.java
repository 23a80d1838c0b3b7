/*
 * Lets the user choose a device channel to link to an AP, either adding a new linkage or replacing
 * the one at editIndex in the list passed in. After the view is created it asks the net provider
 * for candidate devices and shows them, or an empty layout, when the reply arrives. A PTZ choice
 * goes straight to the preview settings screen with hasPreset set, and a successful result from
 * that screen finishes this one. Any other choice is confirmed in a dialog and then saved through
 * the provider. A successful save or preset step returns RESULT_OK to the caller and closes the
 * activity.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.adapter.LinkageDeviceAdapter;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class AddLinkageFragment extends BaseFragment implements LinkageDeviceAdapter.OnLinkageClickListener {
    private View rootView;
    private CommonTitle titleBar;
    private LinearLayout emptyLayout;
    private ListView deviceList;
    private LinkageDeviceAdapter adapter;
    private List<LinkageInfo> linkageInfos;
    private DHAp apInfo;
    private List<LinkageDeviceInfo> linkageDevices = new ArrayList<>();
    /**
     * Index of the linkage being replaced; -1 means a new linkage is being added.
     */
    private int editIndex = -1;
    /**
     * Derived from editIndex in onCreateView; false makes configureLinkage read linkageInfos at
     * editIndex.
     */
    private boolean addMode = false;

    /**
     * The argument keys are the ones onCreateView reads back and AddLinkageActivity takes from its
     * intent.
     */
    public static AddLinkageFragment newInstance(DHAp ap, ArrayList<LinkageInfo> linkageInfos, int index) {
        AddLinkageFragment fragment = new AddLinkageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHAP_INFO", ap);
        bundle.putSerializable("result_object_list", linkageInfos);
        bundle.putInt("result_objcet_index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initViews() {
        titleBar = (CommonTitle) rootView.findViewById(R.id.title);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.no_alarm_set_linkage_layout);
        deviceList = (ListView) rootView.findViewById(R.id.alarm_set_linkage_devices_listview);
    }

    private void showLinkConfirm(final LinkageDeviceInfo info) {
        // The message is the formatted tip with the device name, followed by the AP name and a
        // question mark.
        final CommonDialog dialog = new CommonDialog.Builder(getActivity())
                .setMessage(getActivity().getResources().getString(R.string.device_manager_ap_linkage_confirm_tip, info.getName()) + apInfo.getApName() + "?")
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_confirm, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, int which, boolean isChecked) {
                        configureLinkage(info);
                    }
                }).create();
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    private void setLinkage(LinkageInfo linkageInfo) {
        // The progress dialog is dismissed by linkageHandler when the provider replies.
        showProgressDialog(R.layout.mobile_common_progressdialog_layout);
        ProviderFactory.getDHApNetProvider().setLinkage(apInfo.getDeviceId(), apInfo.getApId(), linkageInfo, linkageHandler);
    }

    private void openPreview(LinkageInfo linkageInfo, String deviceId, String channelId) {
        // Request code 29295 is started on the activity, which forwards the result to
        // onActivityResult here.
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

    /**
     * Returns true when there are no candidate devices, so the caller skips building an adapter.
     */
    private boolean updateEmptyState() {
        boolean isEmpty = false;
        if (linkageDevices.isEmpty()) {
            deviceList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            isEmpty = true;
        } else {
            emptyLayout.setVisibility(View.GONE);
            deviceList.setVisibility(View.VISIBLE);
        }
        return isEmpty;
    }

    private void initList() {
        // The adapter gets its own copy of the list, and a new adapter replaces the old one on
        // each successful load.
        List<LinkageDeviceInfo> infos = new ArrayList<>(linkageDevices);
        adapter = new LinkageDeviceAdapter(R.layout.item_linkage_device_list, infos, getActivity(), this);
        deviceList.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the preview settings screen returns OK, this screen reports RESULT_OK as well,
        // which makes LinkageListFragment reload its linkages.
        if (requestCode == 29295 && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle bundle = getArguments();
        // Without the AP key the fields stay unset, editIndex stays -1 and the screen runs in add
        // mode.
        if (bundle != null) {
            if (bundle.containsKey("DHAP_INFO")) {
                apInfo = (DHAp) bundle.getSerializable("DHAP_INFO");
                linkageInfos = (List<LinkageInfo>) bundle.getSerializable("result_object_list");
                editIndex = bundle.getInt("result_objcet_index");
            }
        }
        addMode = editIndex == -1;
        rootView = inflater.inflate(R.layout.fragment_add_linkage, container, false);
        return rootView;
    }

    private void configureLinkage(LinkageDeviceInfo linkageDevice) {
        // Builds the request from the chosen device and channel. For an edit, e.g. editIndex 2, it
        // also copies the device and channel ids of linkageInfos.get(2) into the old-id fields.
        LinkageInfo linkageInfo = new LinkageInfo();
        linkageInfo.setLinkDeviceId(linkageDevice.getDeviceId());
        linkageInfo.setLinkChannelId(linkageDevice.getChannelId());
        linkageInfo.setHasPreset(false);
        if (!addMode) {
            LinkageInfo oldLinkageInfo = linkageInfos.get(editIndex);
            linkageInfo.setOldLinkDeviceId(oldLinkageInfo.getLinkDeviceId());
            linkageInfo.setOldLinkChannelId(oldLinkageInfo.getLinkChannelId());
        }
        // A PTZ channel is not saved here: the linkage with hasPreset true goes to the preview
        // settings screen instead of the provider.
        if (linkageDevice.isPTZ()) {
            linkageInfo.setHasPreset(true);
            openPreview(linkageInfo, linkageDevice.getDeviceId(), linkageDevice.getChannelId());
        } else {
            linkageInfo.setHasPreset(false);
            setLinkage(linkageInfo);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be found before the title is set up and before the load, whose reply handler
        // toggles those views.
        initViews();
        initTitle();
        loadLinkageList();
    }

    private void loadLinkageList() {
        showProgressDialog(R.layout.mobile_common_progressdialog_layout);
        // The existing linkages and editIndex go to the provider along with the handler that
        // receives the device list.
        ProviderFactory.getDHApNetProvider().getLinkageDevices(linkageInfos, editIndex, deviceHandler);
    }

    private void initTitle() {
        titleBar.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_linkage_list);
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int position) {
                switch (position) {
                    case 0:
                        getActivity().finish();
                        break;
                }
            }
        });
    }

    private BaseHandler deviceHandler = new BaseHandler() {
        @Override
        public void handleBusiness(Message msg) {
            // The reply can arrive after the fragment has left its activity; in that case it is
            // dropped without touching views or dialogs.
            if (!isAdded() || getActivity() == null) {
                return;
            }
            dismissProgressDialog();
            // A what value of 1 carries the device list in obj. On any other value the earlier
            // list stays and the error code in arg1 becomes a toast.
            if (msg.what == 1) {
                List<LinkageDeviceInfo> linkageDeviceInfos = (List<LinkageDeviceInfo>) msg.obj;
                linkageDevices.clear();
                linkageDevices.addAll(linkageDeviceInfos);
            } else {
                showToast(ErrorCodes.getErrorMessage(msg.arg1, getActivity()));
            }
            if (!updateEmptyState()) {
                initList();
            }
        }
    };

    private BaseHandler linkageHandler = new BaseHandler() {
        @Override
        public void handleBusiness(Message msg) {
            if (!isAdded() || getActivity() == null) {
                return;
            }
            dismissProgressDialog();
            // Only a true result in obj shows the success toast and closes the screen with
            // RESULT_OK.
            if (msg.what == 1) {
                if ((boolean) msg.obj) {
                    showToastRes(R.string.device_manager_linkage_success);
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            } else {
                // these error codes get their own message instead of the generic failure text
                if (msg.arg1 == 11 || msg.arg1 == 12) {
                    showToast(ErrorCodes.getErrorMessage(msg.arg1, getActivity()));
                } else if (msg.arg1 == 8003 || msg.arg1 == 3009) {
                    showToast(ErrorCodes.getErrorMessage(msg.arg1, getActivity()));
                } else {
                    showToastRes(R.string.device_manager_linkage_failed);
                }
            }
        }
    };

    @Override
    public void onLinkageClick(LinkageDeviceInfo device, int type) {
        if (device.isPTZ()) {
            configureLinkage(device);
        } else {
            showLinkConfirm(device);
        }
    }
}
