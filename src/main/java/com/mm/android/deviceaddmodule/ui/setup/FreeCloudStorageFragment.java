/*
 * Offers the free cloud storage package at the end of device adding. A FreeCloudStoragePresenter
 * created in initData supplies the used days and total service length through showFreeCloudInfo.
 * The activate button asks the presenter to activate the package; the presenter then calls
 * openCloudWebView, which ends the add flow and opens the cloud web page for the device channel.
 * The later button ends the flow without opening the page. Back presses are always consumed, so
 * the back key does not leave this screen.
 */
package com.mm.android.deviceaddmodule.ui.setup;


import com.mm.android.deviceaddmodule.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.app.ProviderFactory;
import com.mm.android.deviceaddmodule.base.BaseFragment;
import com.mm.android.deviceaddmodule.contract.FreeCloudStorageContract;
import com.mm.android.deviceaddmodule.event.AddDeviceEvent;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.presenter.FreeCloudStoragePresenter;

import org.greenrobot.eventbus.EventBus;

public class FreeCloudStorageFragment extends BaseFragment implements View.OnClickListener, FreeCloudStorageContract.View {

    TextView cloudStorageContentText;
    TextView freeCloudPackageText;
    TextView serviceTimeText;
    TextView activatedButton;
    TextView laterButton;

    FreeCloudStoragePresenter presenter;

    public static FreeCloudStorageFragment newInstance() {
        FreeCloudStorageFragment fragment = new FreeCloudStorageFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews(View view) {
        cloudStorageContentText = (TextView) view.findViewById(R.id.cloud_storage_content_tv);
        freeCloudPackageText = (TextView) view.findViewById(R.id.free_cloud_package);
        serviceTimeText = (TextView) view.findViewById(R.id.service_time);
        activatedButton = (TextView) view.findViewById(R.id.tv_activated);
        laterButton = (TextView) view.findViewById(R.id.tv_later);


        activatedButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);
    }

    @Override
    public void showFreeCloudInfo(String usedDay, String totalService) {
        // totalService is parsed as an integer and divided by 30 with truncation, so "90" gives 3
        // and "45" gives 1; a null or non-numeric value throws NumberFormatException.
        int value = Integer.valueOf(totalService) / 30;
        String tempS = value + "";
        // The quotient is shown next to usedDay in the package text, while the remaining-days and
        // service-time rows show the raw strings.
        cloudStorageContentText.setText(String.format(
                getString(R.string.add_device_get_free_cloud_package), usedDay, tempS));

        freeCloudPackageText.setText(String.format(getString(R.string.add_device_days_remaining), usedDay));
        serviceTimeText.setText(String.format(getString(R.string.add_device_service_time), totalService));
    }

    @Override
    public void openCloudWebView(String deviceSerialNo, String channelIndex) {
        // The flow-finished event is only posted while attached, but the custom provider is told
        // in every case. Both happen before the web page is built, so the flow has already ended
        // even if opening the page fails.
        if (getActivity() != null) {
            EventBus.getDefault().post(new AddDeviceEvent(AddDeviceEvent.ADD_FLOW_FINISHED_ACTION));
        }
        ProviderFactory.getDeviceAddCustomProvider().onDeviceAddFinished(getContext());

        try {
            String entryUrl = ProviderFactory.getAccountProvider().getUserInfo().getEntryUrl();
            // The URL is entryUrl, a slash, the cloud user id and "/?", followed by the lan, appId
            // and projectId query parameters in that order, each joined with "&".
            String url = entryUrl + "/" + getCloudUserId() + "/?";
            url = url + "lan=" + ProviderFactory.getAppProvider().getAppLanguage();
            url = url + "&appId=" + getAppId();
            url = url + "&projectId=" + getProjectId();

            ARouter.getInstance()
                    .build("/app/activity/MyCloudWebViewActivity")
                    .withString("WEBTITLE", "")
                    .withString("url", url)
                    .withBoolean("isTitleFollowHTML", true)
                    .withString("DEVICE_SNCODE", deviceSerialNo)
                    .withString("CHANNEL_INDEX", channelIndex)
                    .withBoolean("HELP", true)
                    .withString("TITLE", getActivity().getResources().getString(R.string.common_help))
                    .withString("HELP_URL", ProviderFactory.getAppProvider().getCloudHelpUrl())
                    .navigation();
        } catch (Exception e) {
            // Any exception while building the URL or opening the page, including one from a
            // detached activity, is printed and otherwise ignored.
            e.printStackTrace();
        }

    }

    @Override
    protected void initData() {
        presenter = new FreeCloudStoragePresenter(this);
    }

    @Override
    public boolean onBackPressed() {
        // 拦截返回键
        return true;
    }

    /**
     * These three getters read from the server config provider each time they are called.
     */
    public String getCloudUserId() {
        return ProviderFactory.getServerConfigProvider().getCloudUserId();
    }

    public String getProjectId() {
        return ProviderFactory.getServerConfigProvider().getProjectId();
    }

    public String getAppId() {
        return ProviderFactory.getServerConfigProvider().getAppId();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_activated) {
            presenter.activate();
        } else if (v.getId() == R.id.tv_later) {
            // Later ends the flow the same way as activation does, but without opening the web
            // page.
            if (getActivity() != null) {
                EventBus.getDefault().post(new AddDeviceEvent(AddDeviceEvent.ADD_FLOW_FINISHED_ACTION));
            }
            ProviderFactory.getDeviceAddCustomProvider().onDeviceAddFinished(getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_free_cloud_storage, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The FREE_CLOUD_STORAGE title mode is applied whenever the view is created.
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.FREE_CLOUD_STORAGE);
    }
}
