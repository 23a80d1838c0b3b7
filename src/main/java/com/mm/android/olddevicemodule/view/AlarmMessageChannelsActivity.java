/*
 * Shows the local alarm push switches for each channel of one device, or forwards straight to
 * AlarmMessageDetailActivity when the intent names a numeric channel. In the list case, an
 * AlarmSubscribePresenter handles the title's back click and row clicks, and calls back through
 * ChannelView. setEnabledAt sizes the list and stores the channel count, setTitle applies the push
 * map from the presenter, and setItem sets a single row. Each check change is written both to the
 * adapter and to PrefsStore under the device serial, which keeps the two in step. Subscribe
 * requests arrive as ShareBundleHolder events tagged alarmLocal.
 */
package com.mm.android.olddevicemodule.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceDbManager;
import com.mm.android.logic.util.NumberUtils;
import com.mm.android.olddevicemodule.R;
import com.mm.android.olddevicemodule.adapter.AlarmChannelAdapter;
import com.mm.android.olddevicemodule.base.DeviceBaseActivity;
import com.mm.android.olddevicemodule.base.EventMessage;
import com.mm.android.olddevicemodule.presenter.AlarmSubscribePresenter;
import com.mm.android.olddevicemodule.share.ShareBundleHolder;
import com.mm.android.olddevicemodule.share.helper.PrefsStore;
import com.mm.android.olddevicemodule.share.views.title.DeviceCommonTitle;
import com.mm.android.olddevicemodule.view.callback.ChannelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AlarmMessageChannelsActivity extends DeviceBaseActivity implements ChannelView {

    private DeviceCommonTitle titleBar;
    private ListView listView;

    private AlarmSubscribePresenter presenter;
    private String devSN;
    private AlarmChannelAdapter adapter;
    private Device device;

    private void loadIntentData() {
        devSN = getIntent().getStringExtra("devSN");

        final String channelId = getIntent().getStringExtra("channelID");
        // A missing or non-numeric channelID keeps this screen. A value of "3" instead opens the
        // detail screen for channel 3 with multiChannel set, then closes this screen.
        if (TextUtils.isEmpty(channelId) || !NumberUtils.isInteger(channelId)) {
            device = DeviceDbManager.getInstance().getDevice(devSN);
            // The presenter must exist before initViews, which registers it as a listener and
            // calls loadLocalAlarms on it.
            presenter = new AlarmSubscribePresenter(this, devSN, this);
            initViews();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("devSN", devSN);
            bundle.putBoolean("multiChannel", true);
            bundle.putInt("channelNum", Integer.valueOf(channelId));
            Intent intent = new Intent();
            intent.setClass(this, AlarmMessageDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            // Finishing here means that pressing back on the detail screen skips this one.
            finish();
        }
    }

    private void initViews() {
        titleBar = (DeviceCommonTitle) findViewById(R.id.device_settings_alarm_message_title);
        listView = (ListView) findViewById(R.id.device_settings_alarm_message_list);

        titleBar.setTitleText(getResources().getString(R.string.device_settings_alarm_message));
        titleBar.setRightVisibility(false);
        titleBar.setLeftListener(presenter);
        adapter = new AlarmChannelAdapter(this, devSN);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(presenter);

        presenter.loadLocalAlarms();
    }

    @Override
    public void setSelectedIndex(int resId) {
        showTip(resId);
    }

    @Override
    public void setItem(String tag, int position, boolean toCheck) {
        clear();
        if (tag.equals("AlarmLocal")) {
            // The row and its stored flag are both set to the opposite of toCheck. For example,
            // toCheck true leaves the row at that position unchecked.
            adapter.setChecked(position, !toCheck);
            adapter.notifyDataSetChanged();
            PrefsStore.saveAlarmLocal(devSN, position, !toCheck);
        }
    }

    @Override
    public void setEnabledAt(boolean enabled, int channelCount) {
        if (enabled) {
            // Example: a channelCount of 4 gives rows 0 to 3, and 4 is stored as the count.
            List<Integer> positions = new ArrayList<>();
            for (int i = 0; i < channelCount; i++) {
                positions.add(i);
            }
            adapter.setAlarmLocalPositions(positions);
            PrefsStore.setAlarmLocalValue(devSN, channelCount);
        } else {
            // When disabled, a count of 0 is written only if no count is stored yet, so an earlier
            // count survives.
            if (!PrefsStore.hasAlarmLocal(devSN)) {
                PrefsStore.setAlarmLocalValue(devSN, 0);
            }
        }
    }

    @Override
    public void setCheckedAt(int position, boolean checked) {
        showLoading(position, checked);
    }

    @Override
    public void showMessage(String description) {
        showTip(description);
    }

    @Override
    public void clear() {
        hideLoading();
    }

    @Override
    public void setRange(int resId, int code) {
        showErrorTip(resId, code);
    }

    @Override
    public void setTitle(String title) {
        // Only the AlarmLocal entry is used. Example: checked positions [0,2] with a stored count
        // of 4 check rows 0 and 2 and uncheck rows 1 and 3, updating PrefsStore for each row.
        final Map<String, List<Integer>> map = presenter.loadPushMap(device, title);
        final int size = map.size();
        if (size > 0) {
            final Set<Map.Entry<String, List<Integer>>> entrySet = map.entrySet();
            for (Map.Entry<String, List<Integer>> entry : entrySet) {
                if ("AlarmLocal".equals(entry.getKey())) {
                    final List<Integer> checkedPositions = entry.getValue();
                    for (int i = 0; i < checkedPositions.size(); i++) {
                        adapter.setChecked(checkedPositions.get(i), true);
                        adapter.notifyDataSetChanged();
                        PrefsStore.saveAlarmLocal(devSN, checkedPositions.get(i), true);
                    }
                    // The count comes from the value that setEnabledAt stored earlier, so rows
                    // past it are not cleared here.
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
    public void refresh() {
        showLoadingWithMessage("", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_setting_alarm_message);
        super.onCreate(savedInstanceState);
        loadIntentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is null when loadIntentData forwarded to the detail screen, because it is
        // created only in the list branch.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onMessageEvent(EventMessage event) {
        super.onMessageEvent(event);
        if (event instanceof ShareBundleHolder && "alarmLocal".equals(event.getTag())) {
            showLoading(R.string.common_msg_wait, false);

            final Bundle bundle = event.getData();
            // Missing keys give isCancelPush false and channel 0.
            presenter.subscribeLocalAlarm(bundle.getBoolean("isCancelPush", false),
                    bundle.getInt("channelNum", 0));
        }
    }

}
