/*
 * Lists the devices returned by the presenter beside the AP's serial and image, and lets the user
 * pick one row. newInstance stores a config flag that initData passes to
 * GatewayListPresenterImpl.getGatewayList. A non-empty result fills a GatewayListAdapter and
 * restores the presenter's selected position, while an empty or null result shows the empty tip.
 * Taps on online rows toggle a single selection, next stays enabled only while a row is selected,
 * and next sends that position to presenter.selectGateway, which calls back through showApSn,
 * loadApImage, selectPosition and goToNextPage.
 */
package com.mm.android.deviceaddmodule.ui;


import com.mm.android.deviceaddmodule.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.adapter.GatewayListAdapter;
import com.mm.android.deviceaddmodule.base.BaseFragment;
import com.mm.android.deviceaddmodule.contract.GatewayListContract.GatewayListPresenter;
import com.mm.android.deviceaddmodule.contract.GatewayListContract.GatewayListView;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.helper.DeviceAddImageHelper;
import com.mm.android.deviceaddmodule.helper.DeviceAddNavigator;
import com.mm.android.deviceaddmodule.presenter.GatewayListPresenterImpl;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 网关设备列表，让用户选择
 */
public class GatewayListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, GatewayListView {
    /**
     * Key for the boolean that newInstance stores and initData reads; without arguments the flag
     * is false.
     */
    private static final String SELECT_FLAG_PARAM = "select_flag_param";
    GatewayListAdapter adapter;
    GatewayListPresenter presenter;
    ListView gatewayList;
    TextView emptyTip;
    TextView apSnText;
    TextView nextButton;
    ImageView apImage;

    public static GatewayListFragment newInstance(boolean isConfig) {
        GatewayListFragment fragment = new GatewayListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(SELECT_FLAG_PARAM, isConfig);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gateway_list, container, false);
    }

    /**
     * Hides the list and disables next when there is nothing to select.
     */
    private void showEmptyTip() {
        gatewayList.setVisibility(View.GONE);
        emptyTip.setVisibility(View.VISIBLE);
        nextButton.setEnabled(false);
    }

    @Override
    protected void initViews(View view) {
        gatewayList = (ListView) view.findViewById(R.id.gatway_list);
        emptyTip = (TextView) view.findViewById(R.id.empty_tip);
        apImage = (ImageView) view.findViewById(R.id.iv_ap_img);
        apSnText = (TextView) view.findViewById(R.id.tv_ap_sn);
        nextButton = (TextView) view.findViewById(R.id.tv_next);

        nextButton.setOnClickListener(this);
        gatewayList.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new GatewayListPresenterImpl(this);
        boolean config = false;
        if (getArguments() != null) {
            config = getArguments().getBoolean(SELECT_FLAG_PARAM);
        }
        List<UniDeviceInfo> datas = presenter.getGatewayList(config);
        if (null != datas && datas.size() > 0) {
            nextButton.setEnabled(true);
            adapter = new GatewayListAdapter(datas, getActivity());
            gatewayList.setAdapter(adapter);
            selectPosition(presenter.getSelectedPosition());
            // This final check decides the button state after the selection is restored, so a
            // restored position of -1 leaves next disabled despite the earlier enable.
            nextButton.setEnabled(adapter.getSelectedPosition() != -1);
        } else {
            showEmptyTip();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE);
    }

    @Override
    public void showApSn(String snCode) {
        apSnText.setText(snCode);
    }

    @Override
    public void loadApImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, apImage, DeviceAddImageHelper.getDisplayOptions());
        }
    }

    @Override
    public void goToNextPage() {
        DeviceAddNavigator.nextFromGatewayList(this);
    }

    @Override
    public void selectPosition(int position) {
        // Uses the adapter directly; initData creates it only for a non-empty list.
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_next) {
            // Without an adapter, position 0 is passed to the presenter.
            int checkedPosition = 0;
            if (null != adapter) {
                checkedPosition = adapter.getSelectedPosition();
            }
            presenter.selectGateway(checkedPosition);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 选择网关设备
        UniDeviceInfo info = adapter.getItem(position);
        // Null or offline rows ignore taps. Tapping the selected row clears the selection to -1,
        // and tapping another row moves it there: with row 2 selected, tapping 2 gives -1 and
        // disables next, while tapping 4 selects 4 and keeps next enabled.
        if (info != null && info.isOnline()) {
            if (position == adapter.getSelectedPosition()) {
                adapter.setSelectedPosition(-1);
            } else {
                adapter.setSelectedPosition(position);
            }
            nextButton.setEnabled(adapter.getSelectedPosition() != -1);
        }
    }
}
