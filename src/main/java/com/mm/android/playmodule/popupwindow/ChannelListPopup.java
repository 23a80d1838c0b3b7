/*
 * Shows a popup list of channels that are read from the channel cache provider and reports the
 * UUID of the tapped channel to a listener. One list instance is shared between this popup and its
 * adapter. Loading runs on SingleThreadPool, and the list is swapped on the main looper before the
 * adapter is notified. Each load also posts a refresh-channel-list event on EventBus. Tapping
 * outside the list area or choosing an item dismisses the popup.
 */
package com.mm.android.playmodule.popupwindow;


import com.mm.android.playmodule.R;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.SingleThreadPool;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.eventbus.event.EventTypes;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.popup.TrackedPopupWindow;
import com.mm.android.playmodule.channelselect.ChannelSelectorAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChannelListPopup extends TrackedPopupWindow {

    public interface ChannelSelectListener {
        void onChannelSelected(String channelUuid);
    }

    private ChannelSelectorAdapter adapter;
    private LinearLayout           channelListLayout;
    private ListView               channelListView;
    /**
     * Passed to the adapter in initViews and later cleared and refilled in place, so keep this
     * reference instead of assigning a new list.
     */
    private List<UniChannelInfo>   channels  = new ArrayList<>();
    private ChannelSelectListener  listener;


    public ChannelListPopup(Context context, int screenHeight, int navBarHeight) {
        super(context, screenHeight, navBarHeight);

        View layout = LayoutInflater.from(ProviderFactory.getAppProvider().getAppContext())
                .inflate(R.layout.play_module_fragment_media_channel_list, null);

        setContentView(layout);

        // The cache read happens off the calling thread; the list swap it posts to the main looper
        // uses the adapter that initViews below assigns, so that assignment must not be removed or
        // moved into a later call.
        SingleThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                loadChannels();
                EventBus.getDefault().post(new EventTypes.MessageEvent("event_message_refresh_channel_list"));

            }
        });
        initViews(layout, context.getApplicationContext());

        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background drawable is what lets the outside-touch setting above dismiss the
        // popup on older platform releases.
        setBackgroundDrawable(new BitmapDrawable());
    }

    private void initViews(View layout, final Context context) {
        // Tapping outside the list closes the popup
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        channelListLayout = (LinearLayout) layout.findViewById(R.id.channel_list_layout);
        // Consumes clicks on the list area so they do not reach the dismissing root view
        channelListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        channelListView = (ListView) layout.findViewById(R.id.channel_list);
        channelListView.setDivider(new ColorDrawable());
        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter rather than from channels, so the position
                // always matches what the list is showing.
                UniChannelInfo channelInfo = (UniChannelInfo) adapter.getItem(position);

                if (listener != null && channelInfo != null) {
                    listener.onChannelSelected(channelInfo.getUuid());
                }
                dismiss();
            }
        });
        // The drawable divider set here replaces the blank one set earlier, with a height of one
        // pixel.
        channelListView.setDivider(context.getResources().getDrawable(R.drawable.play_module_message_list_item_divider));
        channelListView.setDividerHeight(1);

        if (channels == null) {
            channels = new ArrayList<>();
        }
        adapter = new ChannelSelectorAdapter(R.layout.play_module_media_selector_channel_item,
                channels, context);

        channelListView.setAdapter(adapter);
    }

    private void loadChannels(){
        try {
            // If the provider throws BusinessException, nothing is posted and the current list
            // stays as it was, but callers still post the refresh event.
            final List<UniChannelInfo> newChannels = ProviderFactory.getOldChannelCacheProvider().getChannelList();

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Clearing and refilling on the main thread keeps the adapter from seeing a
                    // half-changed list while it draws.
                    channels.clear();
                    channels.addAll(newChannels);
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    public ChannelSelectorAdapter getAdapter() {
        return adapter;
    }

    public void updateLayout(int width, int height, int gravity) {
        // This cast assumes the list layout's parent is a LinearLayout; a different parent type
        // would throw ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) channelListLayout.getLayoutParams();
        lp.width = width;
        lp.height = height;
        lp.gravity = gravity;

        channelListLayout.setLayoutParams(lp);

        // update() applies the new size and gravity to the popup while it is showing.
        update();
    }

    public void loadIfEmpty(final Context context) {
        SingleThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // The size check runs on the pool thread, so a load still waiting on the main
                // looper can leave the list empty here and trigger a second load.
                if (channels == null || channels.size() <= 0) {
                    loadChannels();
                    EventBus.getDefault().post(new EventTypes.MessageEvent("event_message_refresh_channel_list"));
                }
            }
        });
    }

    public void setListener(ChannelSelectListener listener) {
        this.listener = listener;
    }

    public void refresh(final Context context) {
        SingleThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                loadChannels();
                EventBus.getDefault().post(new EventTypes.MessageEvent("event_message_refresh_channel_list"));
            }
        });
    }

    public void refreshAdapter(Context context) {
        // The lock on the popup guards the lazy creation and the fill below against other callers
        // of this method. If the adapter already holds items, for example 3, replaceItems swaps
        // them out; if it holds 0, appendItems adds the channels.
        synchronized (this) {
            if (adapter == null) {
                adapter = new ChannelSelectorAdapter(R.layout.play_module_media_selector_channel_item,
                        channels, context);

                channelListView.setAdapter(adapter);
            }

            if (adapter.getCount() > 0) {
                adapter.replaceItems(channels);
            }else{
                adapter.appendItems(channels);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
