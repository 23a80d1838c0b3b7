/*
 * Shows a device's alarm inputs from a SparseBooleanArray that maps input index to on/off, one
 * CommonItem row per entry. A switch tap does not change the array: it reports the opposite of the
 * row's state to the listener. The array changes only when the owner calls setChannelState, which
 * also sets the page back to loaded and redraws. loadState decides for every row at once whether
 * the spinner, the switch or the failure text shows.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.views.CommonItem;

/**
 * The alarm inputs of a device, one row with an on/off switch per input (keyed by input index).
 * While the states load each row shows a spinner; if loading failed it says so.
 */
public class AlarmInAdapter extends BaseAdapter {

    public interface AlarmInAdapterListener {
        void onChannelChecked(int channel, boolean checked);
    }

    private final Context context;
    private SparseBooleanArray channelStates;
    private final AlarmInAdapterListener listener;
    /** 0 loaded, 1 loading, 2 loading failed. */
    private int loadState;

    public AlarmInAdapter(Context context, SparseBooleanArray channelStates, AlarmInAdapterListener listener) {
        this.context = context;
        this.channelStates = channelStates;
        this.listener = listener;
    }

    /**
     * Replaces the whole map and marks it loaded but does not call notifyDataSetChanged, so the
     * caller must redraw the list itself.
     */
    public void setChannelStates(SparseBooleanArray channelStates) {
        this.channelStates = channelStates;
        loadState = 0;
    }

    /**
     * Writes into the current array, so the constructor or setChannelStates must have supplied a
     * non-null one, or put throws a NullPointerException.
     */
    public void setChannelState(int channel, boolean checked) {
        channelStates.put(channel, checked);
        loadState = 0;
        notifyDataSetChanged();
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null array gives no rows, so getItem and getView are never asked for a position while
        // it is null.
        return channelStates != null ? channelStates.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return channelStates.valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the input index, not the position: with keys 0 and 2, position 1 has id 2.
        return channelStates.keyAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonItem item = convertView instanceof CommonItem ? (CommonItem) convertView : new CommonItem(context);
        // SparseBooleanArray keeps its keys in ascending order, so rows follow input index
        // whatever order the entries were put in.
        final int channel = channelStates.keyAt(position);
        final boolean checked = channelStates.valueAt(position);
        // Indexes start at 0 but are shown from 1, so input 0 is titled with 1.
        item.setTitle(context.getString(R.string.device_manager_alarm_in_channel, channel + 1));
        // Loading shows only the spinner, loaded shows only the switch, and failed shows neither,
        // only the failure text below.
        item.setLoadingVisible(loadState == 1);
        item.setSwitchVisible(loadState == 0);
        item.setSwitchSelected(checked);
        if (loadState == 2) {
            item.setName(R.string.device_manager_load_failed);
        } else {
            item.setName("");
        }
        item.setOnSwitchClickListener(new CommonItem.OnCommonSwitchClickListener() {
            @Override
            public void onCommonSwitchClick(View view) {
                if (listener != null) {
                    listener.onChannelChecked(channel, !checked);
                }
            }
        });
        return item;
    }
}
