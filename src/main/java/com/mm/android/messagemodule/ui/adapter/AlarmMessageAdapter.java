/*
 * Binds alarm messages into a swipeable list whose sticky headers group rows by local calendar
 * day, and supports an edit mode in which each row shows a checkbox. Selection is kept as message
 * ids in selectedIds together with an allSelected flag. selectAll, the checkbox listener set in
 * convert and setEditMode all update them, and getSelectedItems and deleteSelected read them back
 * against items2. hasOpenedItem sets currentDeviceId, which convert stores as a view tag and
 * passes to the image-loading listener, and thumbnails are reloaded only when the stored url or
 * device tag differs.
 */
package com.mm.android.messagemodule.ui.adapter;


import com.mm.android.messagemodule.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.messagemodule.alarmhelper.AlarmMessageHelper;
import com.mm.android.messagemodule.alarmhelper.MessageManager;
import com.mm.android.messagemodule.alarmhelper.PushMessage;
import com.mm.android.messagemodule.provider.MessageProvider;
import com.mm.android.mobilecommon.base.adapter.CommonSwipeAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.mobilecommon.widget.sticky.stickylistheaders.StickyListHeadersAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class AlarmMessageAdapter extends CommonSwipeAdapter<UniAlarmMessageInfo> implements StickyListHeadersAdapter {

    private static final String TAG = "AlarmMessageAdapter";

    /**
     * View-tag key that holds the thumbnail url last loaded into an icon view; needsThumbReload
     * compares against it.
     */
    private final int TAG_IMAGE_URL = R.id.message_module_image_url;

    /**
     * View-tag key that holds the currentDeviceId value used for the last load into an icon view;
     * needsDeviceReload compares against it.
     */
    private final int TAG_PASSWORD = R.id.message_module_password;

    /**
     * Read by convert and isSwipeEnabled. setEditMode is the path that also clears the selection
     * when leaving edit mode.
     */
    public boolean editMode = false;

    /**
     * Set to true by selectAll(true), after which convert marks every bound row as selected. The
     * checkbox listener clears it once fewer ids are selected than getCount().
     */
    private boolean allSelected = false;

    /**
     * Maps message id to checked state. Ids are added with true and removed on uncheck, so size()
     * is the number of selected rows.
     */
    private HashMap<Long, Boolean> selectedIds = new HashMap<>();

    private DisplayImageOptions imageOptions;

    private boolean swipeEnabled = true;

    /**
     * Initialised after the super constructor has run, so it holds whatever list the base class's
     * items field refers to at that moment. Selection and deletion work on this reference.
     */
    private List<UniAlarmMessageInfo> items2 = items;

    /**
     * channelType receives the constructor's channelId argument and feeds
     * MessageProvider.getChildType. currentDeviceId holds a device display name set by
     * hasOpenedItem.
     */
    private String channelType, currentDeviceId;

    public AlarmMessageAdapter(int resource, List<UniAlarmMessageInfo> items, String channelId, Context context) {
        super(resource, items, context);
        this.channelType = channelId;
        imageOptions = createImageOptions();
    }

    public AlarmMessageAdapter(int resource, List<UniAlarmMessageInfo> items, String channelId, Context context, OnChildClickListener onChildClickListener) {
        super(resource, items, context, onChildClickListener);
        this.channelType = channelId;
        imageOptions = createImageOptions();
    }

    /**
     * Falls back to the serial itself when the device provider has no name for it, so the result
     * is empty only if sn is empty.
     */
    private String getDeviceName(String sn) {
        String name = ProviderFactory.getDeviceProvider().getDeviceName(sn);
        name = TextUtils.isEmpty(name) ? sn : name;

        return name;
    }

    /**
     * True when the view has no stored url or a different one. url must be non-null because equals
     * is called on it; convert checks it for emptiness before calling.
     */
    private boolean needsThumbReload(ImageView imageView, String url) {
        return imageView.getTag(TAG_IMAGE_URL) == null || !url.equals(imageView.getTag(TAG_IMAGE_URL));
    }

    /**
     * A row shows the arrow when any of three rules holds: the channel type maps to Ap or BoxChild
     * and the message has linkage; the type maps to Channel and the alarm type is silent; or the
     * alarm type is sosAlarm. For example, an empty channelType with a silent alarm type is
     * jumpable, while a BoxChild channel without linkage is not unless the alarm is SOS.
     */
    private boolean isJumpable(UniAlarmMessageInfo messageInfo) {
        boolean hasLinkage = messageInfo.hasLinkage();
        boolean isBox = (MessageProvider.getChildType(channelType) == UniChannelLatestMessageInfo.ChildType.Ap
                || MessageProvider.getChildType(channelType) == UniChannelLatestMessageInfo.ChildType.BoxChild);
        boolean isSilent = MessageProvider.getChildType(channelType) == UniChannelLatestMessageInfo.ChildType.Channel
                && MessageManager.isSilentType(messageInfo.getAlarmMessageType());
        boolean isSOSAlarm = UniAlarmMessageType.sosAlarm.name().equalsIgnoreCase(messageInfo.getAlarmMessageType());
        boolean isJumpable = (isBox && hasLinkage) || (isSilent) || (isSOSAlarm);
        return isJumpable;
    }

    private boolean needsDeviceReload(ImageView imageView, String sn) {
        return imageView.getTag(TAG_PASSWORD) == null || !sn.equals(imageView.getTag(TAG_PASSWORD));
    }

    /**
     * Called from getHeaderView with a list position, so the header text is the date of that row's
     * item. Item time is in seconds and is scaled to milliseconds; a null item gives an empty
     * string.
     */
    private String getFormattedTime(int headerId) {
        UniAlarmMessageInfo messageInfo = getItem(headerId);
        return messageInfo == null ? "" : TimeUtils.getDateString(context, messageInfo.getTime() * 1000L);
    }

    /**
     * The same locked-cover drawable is shown while loading, for an empty url and on failure;
     * images are cached in memory and on disk.
     */
    private DisplayImageOptions createImageOptions() {
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.message_module_common_cover_locked_small)
                .showImageForEmptyUri(R.drawable.message_module_common_cover_locked_small)
                .showImageOnFail(R.drawable.message_module_common_cover_locked_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        return displayImageOptions;
    }

    @Override
    public int getSwipeLayoutId(int position) {
        return R.id.swipe;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Header views are inflated once and then reused; the holder stored as the tag saves a
        // findViewById on each rebind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.message_module_list_header_item, null);
            HeaderHolder holder = new HeaderHolder();
            holder.timeText = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        }
        HeaderHolder holder = (HeaderHolder) convertView.getTag();

        holder.timeText.setText(getFormattedTime(position));
        return convertView;
    }

    public void hasOpenedItem() {
        // Sets currentDeviceId from the first item only: null for an empty list, otherwise the
        // device name or serial of items2.get(0).
        if (items2 == null || items2.size() == 0) {
            currentDeviceId = null;
            return;
        }
        currentDeviceId = items2.get(0).getDeviceId();
        currentDeviceId = getDeviceName(currentDeviceId);
    }

    @Override
    public void convert(ViewHolder holder, UniAlarmMessageInfo itemData, final int position, ViewGroup parent) {
        // Reads the item through getItem(position) rather than using itemData.
        final UniAlarmMessageInfo item = getItem(position);
        final String alarmType = item.getAlarmMessageType();
        TextView messageText = (TextView) holder.findView(R.id.message_tv);
        TextView timeText = (TextView) holder.findView(R.id.time_tv);
        final CheckBox checkBox = (CheckBox) holder.findView(R.id.delete_checkbox);
        final ImageView snapView = (ImageView) holder.findView(R.id.icon_view);
        final ImageView markImg = (ImageView) holder.findView(R.id.mark_img);
        ImageView arrowImg = (ImageView) holder.findView(R.id.arrow_img);

        snapView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // The listener is replaced before the checked state is restored below. A recycled checkbox
        // therefore never changes the selection of the row it showed before, and the setChecked
        // calls that follow run this listener for the current item.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selectedIds.put(item.getId(), true);
                    holder.getRootView().setBackgroundResource(R.drawable.message_module_message_list_item_select_bg);
                } else {
                    if (selectedIds.containsKey(item.getId())) {
                        selectedIds.remove(item.getId());
                    }
                    holder.getRootView().setBackgroundResource(R.drawable.message_module_message_list_item_bg);
                }

                // This only clears allSelected: with 5 rows and 4 ids selected the flag drops to
                // false, and nothing here sets it back to true.
                if (selectedIds.size() < getCount()) {
                    allSelected = false;
                }
            }
        });

        // While allSelected is set, every bound row is added to selectedIds even if it was
        // unchecked earlier, so scrolling keeps the whole list selected.
        if (allSelected) {
            selectedIds.put(item.getId(), true);
            checkBox.setChecked(true);
            holder.getRootView().setBackgroundResource(R.drawable.message_module_message_list_item_select_bg);
        } else {
            // Restores the stored state for rows the user checked; rows not in the map are shown
            // unchecked with the normal background.
            if (selectedIds != null && selectedIds.containsKey(item.getId())) {
                checkBox.setChecked(selectedIds.get(item.getId()));
                holder.getRootView().setBackgroundResource(R.drawable.message_module_message_list_item_select_bg);
            } else {
                checkBox.setChecked(false);
                holder.getRootView().setBackgroundResource(R.drawable.message_module_message_list_item_bg);
            }
        }

        // The row shows only the clock time; the date appears in the sticky header.
        timeText.setText(TimeUtils.formatTime(item.getTime(), "HH:mm:ss"));
        // Language type 1 uses the server-supplied title; other language types build the text
        // locally from the alarm type.
        boolean oversea = ProviderFactory.getAppProvider().getLanguageType() == 1;
        String msg = oversea ? item.getTitle() : AlarmMessageHelper.getAlarmDescription(context, item);
        messageText.setText(msg);

        String url = item.getThumbUrl();

        if (!TextUtils.isEmpty(url)) {
            // The image is reloaded when either the url tag or the device tag on the view differs.
            // A recycled view that showed another message or device fetches again, while rebinding
            // the same row does not.
            boolean reload = needsThumbReload(snapView, url) || needsDeviceReload(snapView, currentDeviceId);
            if (reload) {
                // Tags are written before displayImage so that the next bind with the same url and
                // device skips the load.
                snapView.setTag(TAG_IMAGE_URL, url);
                snapView.setTag(TAG_PASSWORD, currentDeviceId);
                ImageLoader.getInstance().displayImage(url, snapView, imageOptions, ProviderFactory.getDecodeProvider().getImageLoadingListener(currentDeviceId, item.getDeviceId()));
            }
        } else {
            int id;
            // Without a thumbnail, the cover icon depends on the alarm type and, when the remark
            // contains "client", on the client parsed from the remark as a push message. A parse
            // failure falls back to resource id 0.
            if (!TextUtils.isEmpty(item.getRemark()) && item.getRemark().contains("client")) {
                try {
                    PushMessage pushMessage = new PushMessage.Builder(item.getRemark()).build();
                    id = AlarmMessageHelper.getCoverResIdByAlarmType(alarmType, pushMessage.getClient());
                } catch (JSONException e) {
                    id = 0;
                    e.printStackTrace();
                }
            } else {
                id = AlarmMessageHelper.getCoverResIdByAlarmType(alarmType, "");
            }
            snapView.setImageResource(id);
            // Storing this null or empty url means a later bind with a real url always counts as
            // changed and loads the image.
            snapView.setTag(TAG_IMAGE_URL, url);
            snapView.setTag(TAG_PASSWORD, currentDeviceId);
        }

        // In edit mode the checkbox takes the place of the navigation arrow; outside it, the arrow
        // shows only for rows that isJumpable accepts.
        checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (editMode) {
            arrowImg.setVisibility(View.INVISIBLE);
        } else {
            arrowImg.setVisibility(isJumpable(item) ? View.VISIBLE : View.INVISIBLE);
        }

        // The unread mark is hidden only for Readed messages; any other read type shows it.
        if (item.getReadType() == UniMessageInfo.ReadType.Readed) {
            markImg.setVisibility(View.GONE);
        } else {
            markImg.setVisibility(View.VISIBLE);
        }
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void setEditMode(boolean mode) {
        // Does nothing when the mode is unchanged, which avoids a redundant notifyDataSetChanged.
        if ((mode && editMode) || (!mode && !editMode)) {
            return;
        }

        if (mode) {
            editMode = true;
        } else {
            // Leaving edit mode drops every selection and the allSelected flag, so re-entering
            // edit mode starts with nothing selected.
            editMode = false;
            selectedIds.clear();
            allSelected = false;
        }
        notifyDataSetChanged();
    }

    public boolean hasSelection() {
        return selectedIds.size() > 0;
    }

    @Override
    public boolean isSwipeEnabled(int position) {
        // Swiping is off in edit mode regardless of setSwipeEnabled.
        return !editMode && swipeEnabled;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the local midnight of the item's day in milliseconds, so rows at 09:15
        // and 21:40 on the same day share a header; a null item gets 0.
        final UniAlarmMessageInfo item = getItem(position);

        long time;
        if (item == null) {
            time = 0;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(item.getTime() * 1000L);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            time = calendar.getTime().getTime();
        }

        return time;
    }

    public void deleteSelected() {
        // Removes every item of items2 that getSelectedItems matched to a selected id, then
        // refreshes the list.
        items2.removeAll(getSelectedItems());
        this.notifyDataSetChanged();
    }

    public void selectAll(boolean selected) {
        if (selected) {
            // Selecting puts the id of every current item into the map; unselecting clears the
            // map.
            for (UniAlarmMessageInfo item : items2) {
                selectedIds.put(item.getId(), true);
            }
        } else {
            selectedIds.clear();
        }
        allSelected = selected;
        notifyDataSetChanged();
    }

    /**
     * Looks up each selected id in items2 and stops at the first match. Ids with no matching item
     * are skipped, and the result follows the HashMap's key order, not list order.
     */
    public ArrayList<UniAlarmMessageInfo> getSelectedItems() {
        ArrayList<UniAlarmMessageInfo> selected = new ArrayList<UniAlarmMessageInfo>();
        for (long id : selectedIds.keySet()) {
            for (UniAlarmMessageInfo item : items2) {
                if (item.getId() == id) {
                    selected.add(item);
                    break;
                }
            }
        }

        return selected;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    /**
     * Holds the header's date TextView so it can be reused.
     */
    static class HeaderHolder {
        TextView timeText;
    }

}
