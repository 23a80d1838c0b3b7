/*
 * Shows the alarm settings of one device channel: motion detection, humanoid alarm, PIR and, in
 * single-channel mode, a list of local alarm channels. An AlarmSettingPresenter built in loadData
 * receives clicks on the three switches and on the title's back button, and loads the alarm
 * config. It answers through the PlaybackView callbacks, which set selection states, show tips and
 * loading, and rebuild the local alarm list. The list's check states are mirrored in PrefsStore
 * under the device serial. close() rebuilds the adapter from the stored values, and setSelected
 * and showError then resize and overwrite them from the channel count and the push map. onCreate
 * must run initViews, loadData and initTitle in that order, because each one uses fields set by
 * the step before it.
 */
package com.mm.android.olddevicemodule.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceDbManager;
import com.mm.android.olddevicemodule.R;
import com.mm.android.olddevicemodule.adapter.AlarmLocalAdapter;
import com.mm.android.olddevicemodule.base.BaseFragment;
import com.mm.android.olddevicemodule.base.EventMessage;
import com.mm.android.olddevicemodule.presenter.AlarmSettingPresenter;
import com.mm.android.olddevicemodule.share.ShareBundleHolder;
import com.mm.android.olddevicemodule.share.helper.DeviceHelper;
import com.mm.android.olddevicemodule.share.helper.PrefsStore;
import com.mm.android.olddevicemodule.share.views.title.DeviceCommonTitle;
import com.mm.android.olddevicemodule.view.callback.PlaybackView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AlarmMessageDetailActivity extends BaseFragment implements PlaybackView {

    private AlarmSettingPresenter presenter;
    private boolean multiChannel;
    private int channelNum;
    private DeviceCommonTitle titleBar;
    private ImageView motionDetectionView, humanoidAlarmView, pirView;
    private RelativeLayout humanoidAlarmLayout, pirLayout;
    private ListView alarmLocalList;
    private Device device;
    private String devSN;
    private AlarmLocalAdapter adapter;
    /**
     * Holds a single entry, keyed by the current channelNum, whose value is that channel's ability
     * list. resetPlayback hands it to the presenter.
     */
    private HashMap<Integer, List<String>> channelMap;
    /**
     * Gates showError. setSelected sets it from the reported state, and close() sets it to true.
     */
    private boolean alarmLocalEnabled;

    private void initViews() {
        titleBar = (DeviceCommonTitle) findViewById(R.id.device_settings_alarm_message_channel_title);
        motionDetectionView = (ImageView) findViewById(R.id.device_settings_alarm_message_motion_detecion);
        humanoidAlarmView = (ImageView) findViewById(R.id.device_settings_alarm_message_humanoid_alarm);
        humanoidAlarmLayout = (RelativeLayout) findViewById(R.id.device_settings_alarm_message_humanoid_alarm_layout);
        alarmLocalList = (ListView) findViewById(R.id.device_settings_alarm_messgae_alarmlocal_list);
        pirLayout = (RelativeLayout) findViewById(R.id.device_settings_alarm_message_pir_layout);
        pirView = (ImageView) findViewById(R.id.device_settings_alarm_message_pir);
    }

    private void loadData() {
        multiChannel = getIntent().getBooleanExtra("multiChannel", false);
        if (multiChannel) {
            // In single-channel mode the channel is always 0, whatever the intent carries.
            channelNum = getIntent().getIntExtra("channelNum", 0);
        } else {
            channelNum = 0;
        }
        devSN = getIntent().getStringExtra("devSN");
        device = DeviceDbManager.getInstance().getDevice(devSN);
        presenter = new AlarmSettingPresenter(this, this, device, multiChannel, channelNum);

        motionDetectionView.setOnClickListener(presenter);
        humanoidAlarmView.setOnClickListener(presenter);
        pirView.setOnClickListener(presenter);

        // device.getSN() dereferences the device, so devSN must name a device stored in
        // DeviceDbManager.
        Channel channel = ChannelManager.getInstance().getChannel(device.getSN(), channelNum);
        channelMap = new HashMap<>();
        channelMap.put(channelNum, DeviceHelper.getChannelAbility(device, channel));

        presenter.loadAlarmConfig();
    }

    private void initTitle() {
        titleBar.setLeftListener(presenter);
        titleBar.setRightVisibility(false);
        String title;
        if (multiChannel) {
            title = ChannelManager.getInstance().getChannelName(devSN, channelNum);
        } else {
            title = getResources().getString(R.string.device_settings_alarm_message);
        }
        titleBar.setTitleText(title);
    }

    @Override
    public void addItem(String tag, int position, boolean toCheck) {
        hideProgress();
        if (tag.equals("VideoMotion")) {
            // VideoMotion flips the view's current state and ignores toCheck.
            motionDetectionView.setSelected(!motionDetectionView.isSelected());
        } else if (tag.equals("AlarmLocal")) {
            // As for channels, the row and its stored flag take the opposite of toCheck.
            adapter.setChecked(position, !toCheck);
            adapter.notifyDataSetChanged();
            PrefsStore.saveAlarmLocal(devSN, position, !toCheck);
        }
    }

    @Override
    public void setPirSelected(boolean visible) {
        pirView.setSelected(visible);
    }

    @Override
    public void setSelected(boolean visible, int channelCount) {
        hideProgress();
        alarmLocalEnabled = visible;
        if (visible) {
            List<Integer> positions = new ArrayList<>();
            // Example: a channelCount of 3 gives positions [0,1,2].
            for (int i = 0; i < channelCount; i++) {
                positions.add(i);
            }
            // A new adapter is built here when no count is stored yet or no adapter exists.
            // Otherwise the adapter built in close() is kept.
            if (!PrefsStore.hasAlarmLocal(devSN) || adapter == null) {
                adapter = new AlarmLocalAdapter(this, positions);
                alarmLocalList.setAdapter(adapter);
                for (int i = 0; i < positions.size(); i++) {
                    adapter.setChecked(i, false);
                }
            }
            // This check compares against the count stored before this call, so it has to run
            // before setAlarmLocalValue overwrites that count.
            if (channelCount != PrefsStore.getAlarmLocal(devSN)) {
                adapter.setPositions(positions);
            }
            PrefsStore.setAlarmLocalValue(devSN, channelCount);

            // Reapplies the stored alarm config through showError, so the check states follow it
            // after the list is resized.
            String index = PrefsStore.getAlarmConfig(devSN);
            showError(index);
        } else {
            if (!PrefsStore.hasAlarmLocal(devSN)) {
                PrefsStore.setAlarmLocalValue(devSN, 0);
            }
        }
    }

    @Override
    public void removeItem(int tag) {
        showTipResource(tag);
    }

    @Override
    public void setItemEnabled(int index, boolean enabled) {
        setIndexEnabled(index, enabled);
    }

    @Override
    public void showError(String title) {
        final Map<String, List<Integer>> map = presenter.loadPushMap(device, title);
        final int size = map.size();
        if (size > 0) {
            final Set<Map.Entry<String, List<Integer>>> entrySet = map.entrySet();
            for (Map.Entry<String, List<Integer>> entry : entrySet) {
                // The push map applies only while alarmLocalEnabled is true and the view is
                // single-channel; otherwise the loop changes nothing.
                if ("AlarmLocal".equals(entry.getKey()) && alarmLocalEnabled && !multiChannel) {
                    final List<Integer> checkedPositions = entry.getValue();
                    for (int i = 0; i < checkedPositions.size(); i++) {
                        adapter.setChecked(checkedPositions.get(i), true);
                        adapter.notifyDataSetChanged();
                        PrefsStore.saveAlarmLocal(devSN, checkedPositions.get(i), true);
                    }
                    // Example: checked positions [1] with a stored count of 3 check row 1 and
                    // uncheck rows 0 and 2.
                    final int channelCount = PrefsStore.getAlarmLocal(devSN);
                    for (int i = 0; i < channelCount; i++) {
                        if (!checkedPositions.contains(i)) {
                            adapter.setChecked(i, false);
                            adapter.notifyDataSetChanged();
                            PrefsStore.saveAlarmLocal(devSN, i, false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setTextWithFlag(String tag, boolean selected) {
        humanoidAlarmView.setSelected(selected);
        // The flag is stored under the caller's tag together with this screen's channel number.
        PrefsStore.saveHumanDetect(tag, channelNum, selected);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            humanoidAlarmLayout.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the humanoid row's space from the layout, unlike INVISIBLE.
            humanoidAlarmLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetPlayback() {
        Channel channel = ChannelManager.getInstance().getChannel(device.getSN(), channelNum);
        // Without a channel record or motion support, the method clears motion and hides the
        // humanoid row, then returns before the push map is updated.
        if (channel == null || !DeviceHelper.hasVideoMotion(device, channel)) {
            motionDetectionView.setSelected(false);
            humanoidAlarmLayout.setVisibility(View.GONE);
            return;
        }
        motionDetectionView.setSelected(true);

        // The humanoid row is shown only if a stored value exists; otherwise its visibility is
        // left as it is.
        if (PrefsStore.hasHumanDetect(devSN, channelNum)) {
            humanoidAlarmLayout.setVisibility(View.VISIBLE);
            boolean humanDetect = PrefsStore.getHumanDetect(devSN, channelNum);
            humanoidAlarmView.setSelected(humanDetect);
        }

        presenter.onPushMapUpdate(devSN, channelNum, channelMap);
    }

    @Override
    public void setPlaybackRange(int resId, int code) {
        showTipResourceAt(resId, code);
    }

    @Override
    public void hide() {
        showLoadingWithMessage("", false);
    }

    @Override
    public void hideProgress() {
        dismissLoading();
    }

    @Override
    public void setHint(String success) {
        showTip(success);
    }

    @Override
    public void close() {
        // alarmLocalEnabled is set to true even in multi-channel mode, but the list is rebuilt
        // only in single-channel mode, and only when a count is stored. Example: a stored count of
        // 2 builds rows 0 and 1, each checked from its stored flag.
        alarmLocalEnabled = true;
        if (!multiChannel) {
            if (PrefsStore.hasAlarmLocal(devSN)) {
                final int count = PrefsStore.getAlarmLocal(devSN);
                List<Integer> positions = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    positions.add(i);
                }
                adapter = new AlarmLocalAdapter(this, positions);
                alarmLocalList.setAdapter(adapter);

                for (int i = 0; i < count; i++) {
                    boolean isAlarmOn = PrefsStore.isAlarmLocal(devSN, i);
                    adapter.setChecked(i, isAlarmOn);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_setting_alarm_message_channel);
        super.onCreate(savedInstanceState);
        initViews();
        loadData();
        initTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
            // Clearing the field keeps later callbacks from reaching the released presenter
            // through this reference.
            presenter = null;
        }
    }

    @Override
    public void onMessageEvent(EventMessage event) {
        super.onMessageEvent(event);
        if (event instanceof ShareBundleHolder) {
            if ("alarmLocal".equals(event.getTag())) {
                setIndexEnabled(R.string.common_msg_wait, false);

                final Bundle bundle = event.getData();
                // Missing keys give isCancelPush false and channel 0.
                presenter.subscribeLocalAlarm(bundle.getBoolean("isCancelPush", false),
                        bundle.getInt("channelNum", 0));
            }
        }
    }

}
