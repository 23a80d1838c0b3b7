/*
 * Shows a device's AP groups as an expandable list with an on/off switch in each group. The user
 * can toggle the switches, save, and is guarded against leaving with unsaved changes. initData
 * gives the activity intent to the presenter and asks it to load details. The presenter answers
 * with showTitle, showDetailItems or showEmptyState, and turns saving on through setSaveEnabled.
 * The back button and onBackPressed read the enabled state of the title's right-hand view to
 * decide whether to ask before leaving.
 */
package com.mm.android.devicemodule.devicemainpage.p_mode;


import com.mm.android.devicemodule.R;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.devicemainpage.adapter.ApModeAdapter;
import com.mm.android.devicemodule.devicemainpage.contract.DetailListContract;
import com.mm.android.devicemodule.devicemainpage.p_detail.entity.ApGroup;
import com.mm.android.devicemodule.devicemainpage.presenter.DetailListPresenter;
import com.mm.android.mobilecommon.base.mvp.MvpFragment;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.List;

public class GatewayModeConfigFragment<T extends DetailListContract.Presenter> extends MvpFragment<T>
        implements DetailListContract.View2, CommonTitle.OnTitleClickListener {

    protected CommonTitle commonTitle;
    protected View emptyContainer;
    protected ImageView emptyIv;
    protected TextView emptyTv;
    protected ExpandableListView apList;
    protected ApModeAdapter adapter;

    private void showExitConfirm() {
        // Confirming finishes the host activity, and cancelling keeps the user on the screen. Both
        // the confirm action and showing the dialog check getActivity, because the fragment may be
        // detached by the time they run.
        final CommonDialog commonDialog = new CommonDialog.Builder(getActivity()).setTitleRes(R.string.device_manager_not_saved_tip)
                .setConfirmButton(R.string.device_manager_exit, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, int which, boolean isChecked) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }).setCancelButton(R.string.common_cancel, null)
                .create();
        if (getActivity() != null) {
            commonDialog.show(getActivity().getSupportFragmentManager(), "");
        }
    }

    @Override
    protected void initView(View view) {
        initTitle(view);
        emptyContainer = view.findViewById(R.id.empty_container);
        emptyIv = view.findViewById(R.id.empty_iv);
        emptyTv = view.findViewById(R.id.empty_tv);
        apList = view.findViewById(R.id.ap_list);
        adapter = new ApModeAdapter(getActivity(), R.layout.mode_ap_group, R.layout.mode_ap_item);
        // Each switch change reports its group position and new state to presenter.setApEnabled.
        adapter.setSwitchListener(new ApModeAdapter.ApSwitchListener() {
            @Override
            public void onApSwitchChanged(int groupPosition, boolean isOpen) {
                presenter.setApEnabled(groupPosition, isOpen);
            }
        });
        apList.setAdapter(adapter);
        // A null indicator hides the expand arrow, which suits groups that are never collapsed.
        apList.setGroupIndicator(null);
        // Consume group clicks so the groups stay expanded
        apList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // The screen starts in the no-accessory empty state until showDetailItems replaces it.
        showEmptyState(true);
    }

    @Override
    public void showTitle(String title) {
        commonTitle.setTitleTextCenter(title);
    }

    @Override
    public void showDetailItems(List<ApGroup> items) {
        // Swaps the empty view for the list, replaces the groups and expands each one. For
        // example, three groups expand positions 0, 1 and 2. An empty list still shows the list,
        // with no rows, rather than the empty view.
        apList.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
        adapter.replaceGroups(items);
        for (int i = 0; i < items.size(); i++) {
            apList.expandGroup(i);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        // Title item 2 is the save action that onTitleClick routes to saveDetails.
        commonTitle.setTitleEnabled(enabled, 2);
    }

    @Override
    public void onTitleClick(int id) {
        // If the right-hand title view is enabled, back (id 0) asks for confirmation. Otherwise it
        // finishes at once. Id 2 saves through the presenter and leaves the screen open.
        if (id == 0) {
            if (commonTitle.getTextViewRight().isEnabled()) {
                showExitConfirm();
            } else if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (id == 2) {
            presenter.saveDetails();
        }
    }

    protected void initTitle(View view) {
        commonTitle = view.findViewById(R.id.common_title);
        // No title text is set here, because showTitle fills it in later. Saving starts disabled.
        commonTitle.init(R.drawable.mobile_common_title_back,
                R.drawable.selector_common_title_save, 0);
        setSaveEnabled(false);
        commonTitle.setOnTitleClickListener(this);
    }

    @Override
    public void showEmptyState(boolean noAp) {
        apList.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
        // When noAp is true this shows the no-record picture with the no-AP text. When false it
        // shows the no-internet picture and tip, so one container serves both cases.
        emptyIv.setImageResource(noAp ? R.drawable.mobile_common_common_pic_norecord :
                R.drawable.mobile_common_common_pic_nointernet);
        emptyTv.setText(noAp ? R.string.device_manager_no_ap :
                R.string.mobile_common_img_no_internet_tip);
    }

    @Override
    public boolean onBackPressed() {
        // Returning true tells the host activity the press was handled by showing the exit dialog.
        // Otherwise the base behaviour decides.
        if (commonTitle.getTextViewRight().isEnabled()) {
            showExitConfirm();
            return true;
        }
        return super.onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_arc_mode_config,
                container, false);
    }

    @Override
    protected void initData() {
        // handleIntent runs first so the presenter has the intent's data before loadDetails uses
        // it.
        presenter.handleIntent(getActivity().getIntent());
        presenter.loadDetails();
    }

    @Override
    public void onPrepare() {
        // The presenter is built with this fragment as its view, and the cast to T is unchecked.
        presenter = (T) new DetailListPresenter(this);
    }
}
