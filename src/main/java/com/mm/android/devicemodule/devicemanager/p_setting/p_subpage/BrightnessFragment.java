/*
 * Shows a brightness bar for one channel, taken from the "DHCHANNEL_INFO" argument. When a drag
 * ends, it posts a brightnessChange MessageEvent on the default EventBus. The event's Bundle holds
 * the channel's device_id, channel_id and the bar's value. No presenter is created, and the back
 * button hands control to the activity's onBackPressed.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import com.mm.android.devicemodule.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseFragment;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.base.mvp.Presenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.eventbus.event.b.MessageEvent;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.greenrobot.eventbus.EventBus;

/**
 * White light page of one channel (under "DHCHANNEL_INFO"): a brightness bar whose picked value is
 * posted as a brightnessChange event with the channel.
 */
public class BrightnessFragment<T extends Presenter> extends PopWindowBaseFragment<T> implements MvpView, CommonTitle.OnTitleClickListener {

    protected View contentView;

    /**
     * The channel travels as a fragment argument, so initData reads it back from getArguments.
     */
    public static BrightnessFragment newInstance(DHChannel channel) {
        Bundle args = new Bundle();
        args.putSerializable("DHCHANNEL_INFO", channel);
        BrightnessFragment fragment = new BrightnessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Left empty: the bar is wired up in initData.
     */
    @Override
    protected void initView(View rootView) {
    }

    @Override
    protected View createContentView(View rootView) {
        CommonTitle title = (CommonTitle) rootView.findViewById(R.id.brightness_title);
        title.initView(R.drawable.mobile_common_nav_icon_back, 0, R.string.device_manager_white_light_setting);
        title.setOnTitleClickListener(this);
        return title;
    }

    @Override
    public void onTitleClick(int what) {
        // 0 is the back button. The check for a null activity keeps a click after detach from
        // calling onBackPressed.
        if (what == 0 && getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // contentView is kept because initData looks up the seek bar in it. So initData needs
        // onCreateView to have run first.
        contentView = inflater.inflate(R.layout.fragment_brightness_setting, container, false);
        return contentView;
    }

    @Override
    protected void initData() {
        // Without arguments the bar gets no listener, and moving it posts nothing.
        if (null == getArguments()) {
            return;
        }
        final DHChannel channel = (DHChannel) getArguments().getSerializable("DHCHANNEL_INFO");
        ((SeekBar) contentView.findViewById(R.id.brightness_seek_bar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Nothing is sent while dragging, only on release, so one drag gives one event.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // For example, releasing the bar at 40 posts a Bundle with the channel's device_id
                // and channel_id and brightness 40. The value lies within the bar's 0-to-max
                // range.
                Bundle bundle = new Bundle();
                bundle.putString("device_id", channel.getDeviceId());
                bundle.putString("channel_id", channel.getChannelId());
                bundle.putInt("brightness", seekBar.getProgress());
                EventBus.getDefault().post(new MessageEvent(MessageEvent.brightnessChange, bundle));
            }
        });
    }

    /**
     * Left empty, so no presenter is set up for this page.
     */
    @Override
    public void onPrepare() {
    }
}
