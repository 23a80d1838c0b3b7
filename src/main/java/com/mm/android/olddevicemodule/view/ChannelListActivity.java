/*
 * Lists a device's channels from ChannelManager so the user can pick one, and returns the choice
 * as the channelNum result. Row clicks go to a ChannelItemClickListener, which gets the channel
 * list and this activity as its ProgressView. The listener reports back through setSelectedChannel
 * and returnChannel. The select type from the intent changes both the back button and the adapter:
 * type 203 hides the adapter's unfold option and sets no result on back.
 */
package com.mm.android.olddevicemodule.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.olddevicemodule.R;
import com.mm.android.olddevicemodule.adapter.ChannelListAdapter;
import com.mm.android.olddevicemodule.base.DeviceBaseActivity;
import com.mm.android.olddevicemodule.presenter.ChannelItemClickListener;
import com.mm.android.olddevicemodule.share.views.title.DeviceCommonTitle;
import com.mm.android.olddevicemodule.share.views.title.OnLeftClickListener;
import com.mm.android.olddevicemodule.view.callback.ProgressView;

import java.util.ArrayList;

public class ChannelListActivity extends DeviceBaseActivity implements ProgressView {

    private DeviceCommonTitle titleBar;
    private ListView listView;
    private ChannelListAdapter adapter;
    private ChannelItemClickListener clickListener;
    private int selectChannelType;
    private String devSN;
    private ArrayList<Channel> channels;
    private int selectedChannel;

    private void loadIntentData() {
        // The select type defaults to 3 when the extra is missing.
        selectChannelType = getIntent().getIntExtra("selectchanneltype", 3);
        devSN = getIntent().getStringExtra("devSN");
        channels = (ArrayList<Channel>) ChannelManager.getInstance().getChannels(devSN);
        clickListener = new ChannelItemClickListener(this, selectChannelType);
        // The listener needs the channel list before any row is clicked, so it is set here, before
        // initViews attaches the listener to the list.
        clickListener.setChannels(channels);
        clickListener.setListener(this);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.list);
        titleBar = (DeviceCommonTitle) findViewById(R.id.title_layout);

        titleBar.setTitleText(getResources().getString(R.string.device_setting_choose_channel));
        titleBar.setLeftListener(new OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                // For any type other than 203, back also returns RESULT_OK with selectedChannel,
                // which is 0 if nothing was chosen.
                if (selectChannelType != 203) {
                    Intent intent = new Intent();
                    intent.putExtra("channelNum", selectedChannel);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        titleBar.setRightVisibility(false);

        adapter = new ChannelListAdapter(this, channels);
        if (selectChannelType == 203) {
            adapter.setShowUnfolder(false);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(clickListener);
    }

    @Override
    public void setSelectedChannel(int index) {
        this.selectedChannel = index;
    }

    @Override
    public void returnChannel() {
        Intent intent = new Intent();
        intent.putExtra("channelNum", selectedChannel);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Channels are reloaded after any sub-activity returns, whatever its result code. The
        // listener and the adapter both get the new list, so click positions keep matching the
        // rows shown.
        channels = (ArrayList<Channel>) ChannelManager.getInstance().getChannels(devSN);
        clickListener.setChannels(channels);
        adapter.setChannels(channels);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_channel_list);
        super.onCreate(savedInstanceState);
        // loadIntentData must run first, because initViews builds the adapter from channels and
        // attaches clickListener.
        loadIntentData();
        initViews();
    }

}
