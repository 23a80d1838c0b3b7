/*
 * Shows one row per alarm-input channel of the device passed in the arguments and lets the user
 * switch each channel on or off. initData starts every row unchecked, attaches the adapter, then
 * asks the repository for the real states, which replace the adapter's whole state map when they
 * arrive. A toggled row reaches onChannelChecked, which sends the change to the repository and
 * updates only that row when the reply reports success. Both replies come back through handlers
 * kept in fields, so onDialogDismissed can cancel them and release the repository.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.adapter.AlarmInAdapter;
import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseFragment;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * F only types the model field; initData always fills it with a DeviceRepository cast to F.
 */
public class AlarmInListFragment<F extends DeviceModel> extends PopWindowBaseFragment
        implements AlarmInAdapter.AlarmInAdapterListener, CommonTitle.OnTitleClickListener{

    CommonTitle title;
    ListView listView;
    AlarmInAdapter adapter;
    DHDevice device;
    F model;
    /**
     * Kept so onDialogDismissed can cancel a state query that is still pending.
     */
    BaseHandler stateCallback;
    /**
     * Replaced on every toggle, so only the most recent toggle's handler is held and cancelled on
     * dismissal.
     */
    BaseHandler switchCallback;

    /**
     * Stores the device under "DHDEVICE_INFO", the key initData reads it back from.
     */
    public static Fragment newInstance(DHDevice device) {
        AlarmInListFragment fragment = new AlarmInListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHDEVICE_INFO", device);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onChannelChecked(final int channel, final boolean checked) {
        // A new handler per toggle captures channel and checked, so the reply updates the row that
        // was toggled; for example, switching channel 2 on and getting success with true calls
        // setChannelState(2, true).
        switchCallback = new BaseWeakHandler(new WeakReference(this)) {
            @Override
            public void onMessageReady() {

            }

            @Override
            protected void onBeforeHandle() {

            }

            @Override
            protected void processMessage(Message msg) {
                // Replies that arrive after the view is gone are ignored.
                if (isViewAlive()) {
                    // what == 1: the request succeeded
                    if (1 == msg.what) {
                        // Success with a false payload leaves the row's state unchanged.
                        if ((Boolean) (msg.obj)) {
                            adapter.setChannelState(channel, checked);
                        }
                    } else {
                        // Any what other than 1 counts as a failure.
                        adapter.setLoadState(0);
                        showToast(R.string.device_manager_operate_failed);
                    }
                }
            }
        };
        model.setAlarmInEnabled(device.getDeviceId(), channel, checked, switchCallback);
    }

    /**
     * Does nothing until initData has built the adapter, which happens only for a device with at
     * least one channel.
     */
    private void updateChannelStates(SparseBooleanArray states) {
        if (adapter != null) {
            adapter.setChannelStates(states);
            adapter.notifyDataSetChanged();
        }
    }

    private void queryChannelStates(List<Integer> indexes) {
        // Sets load state 1 in onMessageReady and 2 on failure; a successful reply does not touch
        // the load state here.
        stateCallback = new BaseWeakHandler(new WeakReference(this)) {
            @Override
            public void onMessageReady() {
                if (adapter != null) {
                    adapter.setLoadState(1);
                }
            }

            @Override
            protected void onBeforeHandle() {

            }

            @Override
            protected void processMessage(Message msg) {
                if (isViewAlive()) {
                    if (1 == msg.what) {
                        SparseBooleanArray channelStates = (SparseBooleanArray) (msg.obj);
                        // A null or empty result keeps the all-unchecked defaults instead of
                        // clearing the list.
                        if (channelStates != null && channelStates.size() > 0) {
                            updateChannelStates(channelStates);
                        }
                    } else {
                        if (adapter != null) {
                            adapter.setLoadState(2);
                        }
                    }
                }
            }
        };
        // All channel indexes go in one request, and the single reply covers every row.
        model.queryAlarmInStates(device.getDeviceId(), indexes, stateCallback);
    }

    @Override
    protected void initView(View view) {
        listView = (ListView) view.findViewById(R.id.data_list_lv);
    }

    @Override
    protected View createContentView(View view) {
        title = (CommonTitle) view.findViewById(R.id.title);
        title.initView(R.drawable.mobile_common_title_back,0, R.string.device_manager_local_alarm);
        title.setOnTitleClickListener(this);
        return title;
    }

    @Override
    public void onTitleClick(int position) {
        // Position 0 is the back icon; every other position is ignored.
        switch (position) {
            case 0:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_list_view, container, false);
    }

    @Override
    protected void initData() {
        // Must be set before queryChannelStates and onChannelChecked, which both call the model.
        model = (F) new DeviceRepository();
        Bundle bundle = getArguments();
        if (bundle != null) {
            device = (DHDevice) bundle.getSerializable("DHDEVICE_INFO");
            // Without a device or with zero channels no adapter is made, so the list stays empty
            // and nothing is queried.
            if (device != null && device.getAlarmInChannels() > 0) {
                // Every channel starts unchecked until the real states arrive
                SparseBooleanArray channelStates = new SparseBooleanArray(device.getAlarmInChannels());
                List<Integer> indexes = new ArrayList<>();
                // For a device with 4 channels this fills keys 0 to 3 with false and builds
                // indexes [0, 1, 2, 3].
                for (int i = 0; i < device.getAlarmInChannels(); i++) {
                    channelStates.put(i, false);
                    indexes.add(i);
                }
                adapter = new AlarmInAdapter(getContext(), channelStates, this);
                // The adapter is attached before the query so the rows show at once, unchecked,
                // while the states load.
                listView.setAdapter(adapter);
                queryChannelStates(indexes);
            }
        }
    }

    @Override
    public void onDialogDismissed() {
        super.onDialogDismissed();
        // Releases the repository and cancels both handlers; nulling the fields keeps them from
        // being cancelled twice.
        if (model != null) {
            model.releaseResources();
            model = null;
        }
        if (stateCallback != null) {
            stateCallback.cancel();
            stateCallback = null;
        }

        if (switchCallback != null) {
            switchCallback.cancel();
            switchCallback = null;
        }
    }
}
