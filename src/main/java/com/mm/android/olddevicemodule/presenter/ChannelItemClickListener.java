/*
 * Handles taps in a channel list: the tapped position indexes the list given to setChannels, and
 * the clickType fixed at construction picks the action. Type 202 opens channel renaming with
 * request code 202, and type 203 hands the channel number to the ProgressView and asks it to
 * return it; any other type does nothing. setChannels must run before any tap, and setListener
 * before taps when the type is 203.
 */
package com.mm.android.olddevicemodule.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.mm.android.logic.db.Channel;
import com.mm.android.olddevicemodule.share.helper.DeviceHelper;
import com.mm.android.olddevicemodule.view.callback.ProgressView;

import java.util.ArrayList;

public class ChannelItemClickListener implements AdapterView.OnItemClickListener {

    private Activity activity;
    private int clickType;
    private ProgressView listener;
    private ArrayList<Channel> channels;

    public ChannelItemClickListener(Activity activity, int clickType) {
        this.activity = activity;
        this.clickType = clickType;
    }

    public void setListener(ProgressView mListener) {
        this.listener = mListener;
    }

    public void setChannels(ArrayList<Channel> channels) {
        this.channels = channels;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Channel channel = channels.get(position);
        switch (clickType) {
            case 202:
                DeviceHelper.startModifyChannelName(activity, channel.getDeviceSN(), channel.getName(),
                        channel.getNum(), 202);
                break;
            case 203:
                listener.setSelectedChannel(channel.getNum());
                listener.returnChannel();
                break;
            default:
                break;
        }
    }
}
