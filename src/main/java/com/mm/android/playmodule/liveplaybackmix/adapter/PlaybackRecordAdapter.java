/*
 * Shows playback records in a RecyclerView as thumbnail cells with their start times. setRecords
 * copies the incoming list, reversing it unless the first record is DeviceLocal, keeps the
 * previously selected record selected by id, and pads short lists to three entries with id -1
 * placeholders that render as empty cells and ignore clicks. Thumbnails are decoded through
 * DhFileDecoder with a key from the password given to setPassword. The last URL and password are
 * kept as view tags, so a rebound cell reloads only when either changes. Neither
 * setSelectedPosition nor setRecords notifies the RecyclerView; redraws are left to the caller.
 */
package com.mm.android.playmodule.liveplaybackmix.adapter;


import com.mm.android.playmodule.R;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.playmodule.utils.DhFileDecoder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PlaybackRecordAdapter extends RecyclerView.Adapter {

    /**
     * Guards only the clear-and-fill of records inside setRecords.
     */
    private final Object lock = new Object();
    /**
     * -1 means no selection; each bind compares its position to this value to set the thumb's
     * selected state.
     */
    private int selectedPosition = -1;
    /**
     * View tag keys on the thumb: the cell position for clicks, plus the URL and password last
     * used to load its image.
     */
    private final int positionTagKey = R.id.play_module_item_position;
    private final int imageUrlTagKey = R.id.play_module_image_url;
    private final int passwordTagKey = R.id.play_module_password;
    private DisplayImageOptions displayOptions;
    /**
     * Formatter and a single Date reused by formatTime, which overwrites the Date on each call.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private final Date date = new Date(0);
    private final List<RecordInfo> records = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private ImageView sharedThumbView = null;
    /**
     * Resolved password used to decode thumbnails; null while the adapter has no records.
     */
    private String devicePassword;

    public PlaybackRecordAdapter(List<RecordInfo> records) {
        setRecords(records);
    }

    /**
     * Formats epoch milliseconds as HH:mm:ss in the default time zone.
     */
    private String formatTime(long time) {
        date.setTime(time);
        return timeFormat.format(date);
    }

    /**
     * True when the thumb has no URL tag yet or holds a different URL, which is when a recycled
     * view must reload.
     */
    private boolean needsThumbUpdate(ImageView thumbView, String imageUrl) {
        return thumbView.getTag(imageUrlTagKey) == null
                || !TextUtils.equals(imageUrl, (String) thumbView.getTag(imageUrlTagKey));
    }

    /**
     * Falls back to the given string when the device provider returns null or empty.
     */
    private String resolvePassword(String password) {
        String resolved = ProviderFactory.getDeviceProvider().getDevicePassword(password);
        return !TextUtils.isEmpty(resolved) ? resolved : password;
    }

    /**
     * Same check for the password tag, so a new password reloads images even when the URLs match.
     */
    private boolean needsPasswordUpdate(ImageView thumbView, String password) {
        return thumbView.getTag(passwordTagKey) == null
                || !TextUtils.equals((String) thumbView.getTag(passwordTagKey), password);
    }

    /**
     * Built once and reused; RGB_565 uses two bytes per pixel, and the locked cover shows while
     * loading, for an empty URI and on failure.
     */
    private DisplayImageOptions createDisplayOptions() {
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageOnLoading(R.drawable.play_module_common_cover_locked_small).showImageForEmptyUri(R.drawable.play_module_common_cover_locked_small)
                    .showImageOnFail(R.drawable.play_module_common_cover_locked_small).cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(true).build();
        }
        return displayOptions;
    }

    /**
     * Pads a one- or two-record list to three entries: one record gets the placeholder twice, two
     * records get it once, and empty or longer lists are left alone. The same placeholder instance
     * fills both slots.
     */
    private void addPlaceholderRecords() {
        if (records != null && records.size() > 0 && records.size() < 3) {
            RecordInfo record = new RecordInfo();
            record.setId(-1);
            records.add(record);
            if (records.size() == 2) {
                records.add(record);
            }
        }
    }

    public int indexOfRecord(RecordInfo record) {
        return records == null || records.size() == 0 ? -1 : records.indexOf(record);
    }

    /**
     * Each cell is 2/5 of the screen width at roughly 16:9; a 1080 px wide screen gives 432 by 241
     * px.
     */
    public RecordViewHolder createItemHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.play_module_item_video_playback_alarm_pic, null);
        int position = viewType;
        final RecordViewHolder holder = new RecordViewHolder(itemView);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.width = parent.getContext().getResources().getDisplayMetrics().widthPixels * 2 / 5;
        lp.height = lp.width * 9 / 16 - 2;
        itemView.setLayoutParams(lp);
        holder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer tagPosition = (Integer) view.getTag(positionTagKey);
                // Taps on placeholders (id -1) and on positions past the list end are ignored.
                if (records != null && tagPosition != null && tagPosition >= 0 && records.size() > tagPosition && records.get(tagPosition) != null && records.get(tagPosition).getId() != -1 && itemClickListener != null) {
                    //得到点击事件的位置
                    itemClickListener.onItemClick(view, (Integer)view.getTag(positionTagKey));
                }
            }
        });
        return holder;
    }

    public void clearRecords() {
        records.clear();
        sharedThumbView = null;
    }

    public void setSelectedPosition(int selectedPositionTemp) {
        this.selectedPosition = selectedPositionTemp;
    }

    public void bindItemHolder(RecordViewHolder holder, int position) {
        // Positions past the list end leave the holder as it was.
        if (records == null || position >= records.size()) {
            return;
        }

        if (position == selectedPosition) {
            holder.thumbView.setSelected(true);
        } else {
            holder.thumbView.setSelected(false);
        }
        // The tag is refreshed on each bind, so a click on a recycled view reports its current
        // position.
        holder.thumbView.setTag(positionTagKey, position);
        RecordInfo record = records.get(position);

        // Placeholders hide the time and thumbnail and show the empty view instead.
        if (record.getId() == -1) {
            holder.timeView.setVisibility(View.GONE);
            holder.thumbView.setVisibility(View.GONE);
            holder.emptyView.setVisibility(View.VISIBLE);
        } else {
            holder.emptyView.setVisibility(View.GONE);

            holder.timeView.setVisibility(View.VISIBLE);
            holder.thumbView.setVisibility(View.VISIBLE);

            holder.timeView.setText(formatTime(record.getStartTime()));

            String imageUrl = record.getBackgroudThumbUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                if (needsThumbUpdate(holder.thumbView, imageUrl) || needsPasswordUpdate(holder.thumbView, devicePassword)) {
                    // Tags are set before the load starts, so the next bind of this view treats
                    // the request as current.
                    holder.thumbView.setTag(imageUrlTagKey, imageUrl);
                    holder.thumbView.setTag(passwordTagKey, devicePassword);
                    DhFileDecoder.displayImage(imageUrl, new ImageViewAware(holder.thumbView),
                            createDisplayOptions(), new DhFileDecoder(DhFileDecoder.keyOf(devicePassword), record.getDeviceSnCode(), null));
                }
            } else {
                // Without a URL the tags are cleared, so a later bind with a URL always starts a
                // load.
                holder.thumbView.setTag(imageUrlTagKey, null);
                holder.thumbView.setTag(passwordTagKey, null);
                holder.thumbView.setImageResource(R.drawable.play_module_common_defaultcover_small);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Depends on the current records, so call it after setRecords; with no records, the password
     * is cleared.
     */
    public void setPassword(String password) {
        if (records == null || records.size() == 0) {
            devicePassword = null;
        } else {
            devicePassword = resolvePassword(password);
        }
    }

    /**
     * A null list changes nothing. On the reversed path, with [A, B, C] and B selected at 1, a new
     * [A, B, C, D] becomes [D, C, B, A] and the selection moves to 2. If the old id is not found,
     * or nothing valid was selected (id stays -100), selectedPosition is left unchanged.
     */
    public void setRecords(List<RecordInfo> records) {
        if (records != null) {
            // Whether the list is DeviceLocal is judged by its first element only; those lists
            // keep their order and their selection index.
            if (!records.isEmpty() && records.get(0).getType() == RecordInfo.RecordType.DeviceLocal){
                synchronized (lock) {
                    this.records.clear();
                    this.records.addAll(records);
                }
            } else {
                long id = -100;
                if (selectedPosition < this.records.size() && selectedPosition >= 0) {
                    id = this.records.get(selectedPosition).getId();
                }
                synchronized (lock) {
                    this.records.clear();
                    this.records.addAll(records);
                    Collections.reverse(this.records);
                }
                // Matches by id, so the selection follows the same record across a refresh even
                // when its index changes; indexOf gives the first equal element.
                for (RecordInfo record : this.records) {
                    if (id == record.getId()) {
                        selectedPosition = this.records.indexOf(record);
                    }
                }
            }
            addPlaceholderRecords();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItemHolder((RecordViewHolder) holder, position);
    }

    /**
     * Returns null for any index outside the list.
     */
    public RecordInfo getRecord(int i) {
        if (i >= 0 && records != null && i < records.size() && records.size() != 0) {
            return records.get(i);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    /**
     * 回放时间项视图容器
     *
     */
    class RecordViewHolder extends RecyclerView.ViewHolder {
        final TextView timeView;
        final ImageView thumbView;
        final TextView emptyView;

        public RecordViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            thumbView = (ImageView) itemView.findViewById(R.id.iv_thumb);
            emptyView = (TextView) itemView.findViewById(R.id.tv_empty);

            // This field holds the first thumb view created by this adapter until
            // clearRecords runs.
            if (sharedThumbView == null) {
                sharedThumbView = thumbView;
            }
        }
    }

    /**
     * 视频回放时间项点击监听
     *
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

}
