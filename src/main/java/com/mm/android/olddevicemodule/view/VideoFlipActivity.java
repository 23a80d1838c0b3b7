/*
 * Lists a device's channels, each with a video flip toggle, and saves every change right away
 * through VideoInOptionsPresenter. The serialized "options" extra seeds the checked states by
 * position, and ChannelManager supplies the channel rows for the "devSN" serial. A tap reaches
 * onFlip, which shows a loading view and asks the presenter to save that channel. The presenter
 * answers through the ChannelSelectView callbacks setFlipped, stopLoading, showMessage and
 * showErrorCode.
 */
package com.mm.android.olddevicemodule.view;


import com.mm.android.olddevicemodule.R;
import android.os.Bundle;
import android.widget.ListView;

import com.company.NetSDK.CFG_VIDEO_IN_OPTIONS;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceDbManager;
import com.mm.android.olddevicemodule.adapter.VideoFlipAdapter;
import com.mm.android.olddevicemodule.base.DeviceBaseActivity;
import com.mm.android.olddevicemodule.presenter.VideoInOptionsPresenter;
import com.mm.android.olddevicemodule.share.views.title.DeviceCommonTitle;
import com.mm.android.olddevicemodule.view.callback.ChannelSelectView;

import java.util.ArrayList;
import java.util.List;

public class VideoFlipActivity extends DeviceBaseActivity implements VideoFlipAdapter.OnFlipClickListener, ChannelSelectView {

    private DeviceCommonTitle titleBar;
    private ListView flipListView;
    private VideoFlipAdapter flipAdapter;
    private VideoInOptionsPresenter presenter;
    private List<Channel> channels;
    private ArrayList<CFG_VIDEO_IN_OPTIONS> videoInOptions;
    private String deviceSerial;

    /**
     * Must run before initListView, because the presenter built here becomes the title bar's back
     * listener. The "options" extra must be present, since its size is read directly.
     */
    private void initParams() {
        videoInOptions = (ArrayList<CFG_VIDEO_IN_OPTIONS>) getIntent().getSerializableExtra("options");

        for (int i = 0; i < videoInOptions.size(); i++) {

        }

        deviceSerial = getIntent().getExtras().getString("devSN");
        channels = ChannelManager.getInstance().getChannels(deviceSerial);
        Device device = DeviceDbManager.getInstance().getDevice(deviceSerial);
        presenter = new VideoInOptionsPresenter(this, device, videoInOptions, this);
    }

    private void initListView() {
        initTitleBar();

        flipListView = (ListView) findViewById(R.id.device_settings_video_flip_list);
        flipAdapter = new VideoFlipAdapter(this, channels);
        flipAdapter.setOnFlipClickListener(this);

        // Option i is applied to adapter row i, and only flipped entries are marked. Rows start
        // unchecked.
        for (int i = 0; i < videoInOptions.size(); i++) {
            if (videoInOptions.get(i).bFlip) {
                flipAdapter.setChecked(i, videoInOptions.get(i).bFlip);
            }
        }
        flipListView.setAdapter(flipAdapter);
    }

    private void initTitleBar() {
        titleBar = (DeviceCommonTitle) findViewById(R.id.device_settings_video_flip_title);
        titleBar.setTitleText(getResources().getString(R.string.device_settings_video_flip));
        // There is no save button because each toggle is saved as soon as it is tapped.
        titleBar.setRightVisibility(false);
        titleBar.setLeftListener(presenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_setting_video_flip);
        super.onCreate(savedInstanceState);
        initParams();
        initListView();
    }

    @Override
    public void onFlip(int channelNo) {
        // The loading view is closed again by setFlipped or stopLoading.
        showLoading(R.string.common_msg_wait, false);
        presenter.saveVideoInOptions(channelNo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    public void setFlipped(int position, boolean isChecked) {
        hideLoading();
        // The row is redrawn with the state the presenter reports back.
        flipAdapter.setChecked(position, isChecked);
        flipAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String msg) {
        showTip(msg);
    }

    @Override
    public void stopLoading() {
        hideLoading();
    }

    @Override
    public void showErrorCode(int resId, int code) {
        showErrorTip(resId, code);
    }

    @Override
    public boolean isFlipped(int position) {
        if (flipAdapter != null) {
            return flipAdapter.isChecked(position);
        }
        // Before the adapter exists, the flag from the original options list is used instead.
        return videoInOptions.get(position).bFlip;
    }
}
