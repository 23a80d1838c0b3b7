/*
 * Feeds a sticky-header grid of recorded videos that come from three record sources, each tagged
 * by data type, and groups them under the clock hour of their start time. Callers append pages
 * with addRecords, which wraps each record, raises the counter for its source and marks
 * public-cloud clips already saved as local .mp4 files. The clear methods remove records by source
 * and reset the matching counter. Only public-cloud rows can be selected: edit mode hides the
 * other rows, and toggleSelection and setAllSelected keep a uuid map and allSelected in step,
 * reporting changes through RecordListener. getView draws each cell from this shared state, and
 * getHeaderId and getHeaderView derive the hour header.
 */
package com.mm.android.playmodule.alarmrecord.adapter;


import com.mm.android.playmodule.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.widget.sticky.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.mm.android.playmodule.alarmrecord.ui.RatioImageView;
import com.mm.android.playmodule.utils.LocalFileManager;
import com.mm.android.playmodule.utils.DhFileDecoder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 录像列表的Adapter
 */
public class VideoPlaybackAdapter extends BaseAdapter implements
        StickyGridHeadersSimpleAdapter {

    /**
     * View tag keys on the thumbnail. The first stores the URL last loaded into it and the second
     * stores the device name used for the last public-cloud image, so recycled cells can skip a
     * reload.
     */
    private final int imageUrlTagKey = R.id.play_module_image_url;
    private final int passwordTagKey = R.id.play_module_password;
    private final Context context;
    /**
     * Backing list in display order. It is null until the first non-empty addRecords call, and
     * becomes null again after clearAll or clearSilently.
     */
    private List<AdapterRecordDataInfo> records;

    private boolean editMode = false;
    private boolean allSelected = false;
    private boolean selectable = true;
    /**
     * Starts true and is only read or written through isFirstLoad, setFirstLoad and hasMore.
     */
    private boolean firstLoad = true;

    /**
     * Uuids of the selected public-cloud records, each mapped to true. Its size is the selected
     * count passed to the listener.
     */
    private final HashMap<String, Boolean> selectedUuids = new HashMap<>();

    private RecordListener listener;
    /**
     * Per-source counters raised by addRecords and reset by the clear methods. All empty checks
     * read these counters instead of scanning the list.
     */
    private int publicCloudCount = 0;
    private int privateCloudCount = 0;
    private int localCount = 0;
    /**
     * Built lazily by getVideoCoverOptions and used for thumbnails that are not public-cloud.
     */
    private DisplayImageOptions videoCoverOptions;
    /**
     * Options for public-cloud thumbnails, which use the locked-cover drawable for the loading,
     * empty and failed states.
     */
    private final DisplayImageOptions defaultCoverOptions;
    private final LayoutInflater inflater;

    private final String deviceId;
    /**
     * The provider's device name, or deviceId when the provider has none. It is also the key for
     * decoding public-cloud thumbnails.
     */
    private String deviceName;

    @SuppressLint("SimpleDateFormat")
    public VideoPlaybackAdapter(Context context, String deviceId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.deviceId = deviceId;
        defaultCoverOptions = createCoverOptions();
        // Resolved once at construction; a later rename takes effect only after refreshDeviceName.
        deviceName = resolveDeviceName(deviceId);
    }

    private DisplayImageOptions createCoverOptions() {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(
                        R.drawable.play_module_common_cover_locked_square)
                .showImageForEmptyUri(
                        R.drawable.play_module_common_cover_locked_square)
                .showImageOnFail(
                        R.drawable.play_module_common_cover_locked_square)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .build();
    }


    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * Appends one page of records, all under one data type. Null or empty input returns before any
     * listener call or refresh. The listener is called before the downloaded marks are applied,
     * and notifyDataSetChanged comes last.
     */
    public void addRecords(List<RecordInfo> records,
                              AdapterRecordDataInfo.AdapterRecordDataType adapterRecordDataType) {
        if (records == null || records.isEmpty()) {
            return;
        }
        if (this.records == null) {
            this.records = new ArrayList<>();
        }
        int addCount = 0;
        List<AdapterRecordDataInfo> adapterDataList = new ArrayList<>();
        for (RecordInfo recordInfo : records) {
            AdapterRecordDataInfo adapterRecord = new AdapterRecordDataInfo();
            adapterRecord.setDataType(adapterRecordDataType);
            adapterRecord.setRecordInfo(recordInfo);
            adapterDataList.add(adapterRecord);
            addCount++;
        }
        this.records.addAll(adapterDataList);
        // The counter grows by the page size, so the empty checks stay in step with the list
        // without a scan.
        addCount(adapterRecordDataType, addCount);
        if (listener != null) {
            listener.onPublicCloudEmptyChanged(getPublicCloudCount() == 0);
            listener.onAllEmptyChanged(isAllEmpty());
        }

        // 已下载到本地的公有云录像做标记
        ArrayList<String> localList = LocalFileManager.listLocalFiles(
                ProviderFactory.getAppProvider().getLocalRecordPath(), ".mp4");
        // Every public-cloud record in the list is re-checked, not only the new page. Its download
        // path is built from the serial code, a T or C marker chosen by event type, and the start
        // time, then looked up among the .mp4 names in the local record folder.
        for (AdapterRecordDataInfo recordInfo : this.records) {
            if (recordInfo.getDataType() == AdapterRecordDataInfo.AdapterRecordDataType.PublicCloudRecord) {
                boolean isHeaderRecord = RecordInfo.RecordEventType.CloudHeaderRecord == recordInfo
                        .getRecordInfo().getEventType();
                String[] cloudDownloadPaths = LocalFileManager.buildRecordPaths(recordInfo.getRecordInfo()
                                .getDeviceSnCode(),
                        isHeaderRecord ? "T" : "C",
                        recordInfo.getRecordInfo().getStartTime());

                // Only the first built path is compared, after conversion to the relative form
                // used by the file listing. A null listing marks nothing.
                String relativeName = LocalFileManager.toRelativeName(cloudDownloadPaths[0]);
                if (localList != null && localList.contains(relativeName)) {
                    recordInfo.markDownloaded();
                }
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Shows the whole seconds between start and end. For example, 125000 ms gives 125 s, which is
     * 2 minutes and 5 seconds, so "02'05\"". 45000 ms is under a minute and gives "45\"".
     * Sub-second remainders are dropped by integer division.
     */
    private String formatDuration(RecordInfo record) {
        if (null == record) {
            return "";
        }
        long duration = (record.getEndTime() - record.getStartTime()) / 1000L;

        long minutes = duration / 60L;
        long seconds = duration % 60L;
        String durationStr;

        if (minutes > 0L) {
            durationStr = String.format(Locale.US, "%02d" + "'" + "%02d" + "\"", minutes, seconds);
        } else {
            durationStr = String.format(Locale.US, "%02d" + "\"", seconds);
        }
        return durationStr;
    }

    /**
     * Formats the start time as 24-hour HH:mm:ss in the default locale, building a new formatter
     * on each call.
     */
    private String formatStartTime(RecordInfo record) {
        if (null == record) {
            return "";
        }
        Date date = new Date(record.getStartTime());
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(date);
    }

    /**
     * Returns null for a null list or an out-of-range position. getView relies on this to show
     * empty text.
     */
    public RecordInfo getRecord(int position) {
        RecordInfo recordInfo = null;
        if (null != records && position < records.size() && position >= 0) {
            recordInfo = records.get(position).getRecordInfo();
        }
        return recordInfo;
    }

    /**
     * Truncates the start time to its hour, matching getHeaderId, so a 14:37:12 start is shown as
     * 14:00. The position must hold a record.
     */
    private String formatHourMinute(int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getRecord(position).getStartTime());
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Cached child views of a grid cell, stored as the cell's tag so that recycled cells skip the
     * findViewById lookups.
     */
    static class ItemViewHolder {
        RelativeLayout container;
        TextView durationText;
        TextView startTimeText;
        ImageView checkedIcon;
        ImageView downloadedIcon;
        RatioImageView thumbnail;
        View frameView;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns for a valid position.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int type = -1;
        if (null != records && position < records.size() && position >= 0) {
            type = records.get(position).getDataType().ordinal();
        }
        return type;
    }

    /* 获得position指定的item的数据,这个数据类型就是需要格式化显示的数据类型 */
    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    /**
     * Adds to the counter of the given type; any other type changes nothing.
     */
    private void addCount(AdapterRecordDataInfo.AdapterRecordDataType adapterRecordDataType,
                          int number) {
        if (adapterRecordDataType == AdapterRecordDataInfo.AdapterRecordDataType.PublicCloudRecord) {
            publicCloudCount += number;
        } else if (adapterRecordDataType == AdapterRecordDataInfo.AdapterRecordDataType.PrivateCloudRecord) {
            privateCloudCount += number;
        } else if (adapterRecordDataType == AdapterRecordDataInfo.AdapterRecordDataType.LocalRecord) {
            localCount += number;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder holder;
        int type = getItemViewType(position);
        if (null == convertView) {
            holder = new ItemViewHolder();
            convertView = inflater
                    .inflate(
                            R.layout.play_module_item_video_playback_grid,
                            null);
            holder.container = (RelativeLayout) convertView
                    .findViewById(R.id.rl_parent);
            holder.durationText = (TextView) convertView
                    .findViewById(R.id.txt_video_duration);
            holder.startTimeText = (TextView) convertView
                    .findViewById(R.id.txt_video_start_time);
            holder.checkedIcon = (ImageView) convertView
                    .findViewById(R.id.photo_checked);
            holder.downloadedIcon = (ImageView) convertView
                    .findViewById(R.id.downloaded_icon);
            holder.thumbnail = (RatioImageView) convertView
                    .findViewById(R.id.img_pic);
            holder.thumbnail.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            holder.frameView = convertView
                    .findViewById(R.id.frame_view);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        Logger2.log("VideoPlaybackAdapter getView()", "position:" + position
                + "========type:" + type);
        RecordInfo data = getRecord(position);
        AdapterRecordDataInfo adapterData = getDataInfo(position);

        // Duration and start time are written before the null check, so a position without a
        // record still gets empty strings.
        holder.durationText.setText(formatDuration(data));

        holder.startTimeText.setText(formatStartTime(data));

        if (adapterData == null || data == null) {
            return convertView;
        }
        String thumbnailUrl = data.getBackgroudThumbUrl();

        // The thumbnail is reloaded only when the URL is non-empty and either the URL tag or the
        // device-name tag on the view differs from the current value. Non-public loads never write
        // the device-name tag.
        if (!TextUtils.isEmpty(thumbnailUrl)
                && (isDeviceTagChanged(holder, deviceName) || isImageUrlChanged(
                holder, thumbnailUrl))) {
            holder.thumbnail.setTag(imageUrlTagKey, thumbnailUrl);
            // Public-cloud images are decoded with a key derived from the device name and show the
            // locked-cover placeholders. Other types use the video placeholders and a decoder
            // built from deviceId alone.
            if (data.getType().equals(RecordInfo.RecordType.PublicCloud)) {
                holder.thumbnail.setTag(passwordTagKey, deviceName);
                DhFileDecoder.displayImage(
                        thumbnailUrl,
                        holder.thumbnail,
                        defaultCoverOptions,
                        null,
                        new DhFileDecoder(DhFileDecoder.keyOf(deviceName), deviceId));
            } else {
                DhFileDecoder.displayImage(thumbnailUrl,
                        holder.thumbnail, getVideoCoverOptions(),
                        new DhFileDecoder(deviceId));
            }
        }

        // In edit mode only public-cloud cells stay visible: every other cell hides its container,
        // and the frame is hidden for all cells.
        if (isEditMode()) {
            holder.frameView.setVisibility(View.GONE);
            if (type == AdapterRecordDataInfo.AdapterRecordDataType.PublicCloudRecord
                    .ordinal()) {
                holder.checkedIcon.setAlpha(1.0f);
                // While everything is selected, each public-cloud uuid that is drawn is also put
                // into the map. Otherwise the check icon and the 0.66 dimming follow the map.
                if (allSelected) {
                    selectedUuids.put(data.getUuid(), true);
                    holder.checkedIcon.setVisibility(View.VISIBLE);
                    holder.thumbnail.setAlpha(0.66f);
                } else {

                    holder.checkedIcon
                            .setVisibility(isUuidSelected(data.getUuid()) ? View.VISIBLE
                                    : View.GONE);
                    holder.thumbnail
                            .setAlpha(isUuidSelected(data.getUuid()) ? 0.66f
                                    : 1.0f);
                }
            } else {
                holder.container.setVisibility(View.GONE);
            }
        } else {
            // Public-cloud containers are never hidden, so only the other types need their
            // container restored after edit mode.
            if (type != AdapterRecordDataInfo.AdapterRecordDataType.PublicCloudRecord
                    .ordinal()) {
                holder.container.setVisibility(View.VISIBLE);
            }
            holder.frameView.setVisibility(View.VISIBLE);
            holder.checkedIcon.setVisibility(View.GONE);
            holder.thumbnail.setAlpha(1.0f);
        }

        // The downloaded icon follows the flag set by addRecords or updateDownloadState.
        holder.downloadedIcon.setVisibility(adapterData.isDownloaded() ? View.VISIBLE : View.GONE);

        // The parent carries the uuid of the highlighted record as a tag. That cell gets the 2dp
        // orange frame and every other cell the 1px grey one.
        String uuid = (String) parent.getTag(R.id.play_module_file_selected_item);
        if (uuid != null && uuid.equals(getRecord(position).getUuid())) {
            Logger2.log("BaseRecordQueryFragment", getRecord(position).getUuid());
            holder.frameView
                    .setBackgroundResource(R.drawable.play_module_frame_transparent_orange_bg_2dp);
        } else {
            holder.frameView
                    .setBackgroundResource(R.drawable.play_module_frame_transparent_grey_bg_1px);
        }
        return convertView;
    }

    /**
     * True only when the uuid is in the map with the value true.
     */
    private boolean isUuidSelected(String uuid) {
        return selectedUuids != null
                && (selectedUuids == null || selectedUuids.containsKey(uuid))
                && selectedUuids.get(uuid);
    }

    // 判断图片的url跟之前所保存的url是否改变
    private boolean isImageUrlChanged(ItemViewHolder holder, String thumbnailUrl) {
        // A missing tag counts as changed, so a freshly inflated cell always loads its image.
        return holder.thumbnail.getTag(imageUrlTagKey) == null
                || !thumbnailUrl.equals(holder.thumbnail
                .getTag(imageUrlTagKey));
    }

    /**
     * Compares the device name stored on the view with the current one; a missing tag counts as
     * changed.
     */
    private boolean isDeviceTagChanged(ItemViewHolder holder, String deviceName) {
        return holder.thumbnail.getTag(passwordTagKey) == null
                || !deviceName.equals(holder.thumbnail.getTag(passwordTagKey));
    }

    /**
     * Applies the same bounds rule as getRecord but returns the wrapper, which holds the data type
     * and the downloaded flag.
     */
    private AdapterRecordDataInfo getDataInfo(int position) {
        if (records == null || position >= records.size() || position < 0) {
            return null;
        }
        return records.get(position);
    }

    /**
     * Built on first use, then reused for every non-public thumbnail.
     */
    private DisplayImageOptions getVideoCoverOptions() {
        if (videoCoverOptions == null) {
            videoCoverOptions = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageOnLoading(
                            R.drawable.play_module_common_video_defaultpic_video)
                    .showImageForEmptyUri(
                            R.drawable.play_module_common_video_defaultpic_video)
                    .showImageOnFail(
                            R.drawable.play_module_common_video_defaultpic_video)
                    .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                    .build();
        }
        return videoCoverOptions;
    }

    public int getLocalCount() {
        return localCount;
    }

    public int getPublicCloudCount() {
        return publicCloudCount;
    }

    public int getPrivateCloudCount() {
        return privateCloudCount;
    }

    public boolean isPublicCloudEmpty() {
        return publicCloudCount == 0;
    }

    public boolean isPrivateCloudEmpty() {
        return privateCloudCount == 0;
    }

    public boolean isLocalEmpty() {
        return localCount == 0;
    }

    public boolean isPrivateAndLocalEmpty() {
        return (privateCloudCount + localCount) == 0;
    }

    /**
     * Emptiness comes from the counters, so it matches the list only while every list change also
     * adjusts them.
     */
    public boolean isAllEmpty() {
        return (publicCloudCount + privateCloudCount + localCount) == 0;
    }

    /**
     * 刷新adapter内部保存的deviceName
     */
    public void refreshDeviceName() {
        // Re-reads the name. Public-cloud cells whose stored device-name tag no longer matches
        // reload their thumbnail the next time they are drawn.
        this.deviceName = resolveDeviceName(deviceId);
    }

    /**
     * Uses the provider's name when it is non-empty and otherwise the device id itself.
     */
    private String resolveDeviceName(String deviceId) {
        String name = ProviderFactory.getDeviceProvider().getDeviceName(deviceId);
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return deviceId;
    }

    /**
     * True when at least one uuid is in the map, whatever its value.
     */
    public boolean hasSelected() {
        return selectedUuids.size() > 0;
    }

    // 获取选中的视频文件
    public ArrayList<RecordInfo> getSelectedRecords() {

        ArrayList<RecordInfo> infos;
        // Result order follows the map's key iteration, not list order. Each uuid yields at most
        // one record, and a selected uuid with no matching public-cloud record is skipped.
        if (records != null && selectedUuids != null) {
            infos = new ArrayList<>();
            for (String uuid : selectedUuids.keySet()) {
                for (AdapterRecordDataInfo adapterData : records) {
                    if (adapterData.getDataType() == AdapterRecordDataInfo.AdapterRecordDataType.PublicCloudRecord
                            && uuid.equals(adapterData.getRecordInfo().getUuid())) {
                        infos.add(adapterData.getRecordInfo());
                        break;
                    }
                }
            }
        } else {
            infos = new ArrayList<>();
        }
        return infos;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Reports emptiness from the counters and redraws, without touching the list.
     */
    public void notifyAllEmpty() {
        if (listener != null) {
            listener.onAllEmptyChanged(isAllEmpty());
        }
        notifyDataSetChanged();
    }

    public void setEditMode(boolean isEdit) {
        // The condition reduces to isEdit differing from editMode, so repeating the current value
        // does nothing. Leaving edit mode drops the whole selection before the listener hears of
        // it, and no selected-count callback is sent here.
        if ((!isEdit || !editMode) && (isEdit || editMode)) {
            if (!isEdit) {
                selectedUuids.clear();
                allSelected = false;
            }
            editMode = isEdit;
            if (listener != null) {
                listener.onEditModeChanged(editMode);
            }
            notifyDataSetChanged();
        }
    }

    public void setAllSelected(boolean slected) {
        // Selecting stores every public-cloud uuid. Deselecting clears the whole map, and that
        // only happens when at least one public-cloud record is listed. The flag, the callbacks
        // and the refresh run whenever the list exists.
        if (records != null && selectedUuids != null) {
            for (AdapterRecordDataInfo adapterData : records) {
                if (adapterData == null
                        || adapterData.getDataType() != AdapterRecordDataInfo.AdapterRecordDataType.PublicCloudRecord) {
                    continue;
                }
                if (slected) {
                    selectedUuids.put(adapterData.getRecordInfo().getUuid(), true);
                } else {
                    selectedUuids.clear();
                }
            }
            allSelected = slected;
            if (listener != null) {
                listener.onSelectedCountChanged(selectedUuids.size());
                listener.onAllSelectedChanged(allSelected);
            }
            notifyDataSetChanged();
        }
    }

    public void setSelectable(boolean isAllowSelect) {
        this.selectable = isAllowSelect;
    }

    /**
     * Flips the selection of one public-cloud record. Other types and invalid positions leave the
     * map unchanged.
     */
    public void toggleSelection(int position) {
        if (records == null || records.size() == 0 || position < 0
                || position >= records.size()) {
            return;
        }
        RecordInfo info = getRecord(position);
        if (records != null && selectedUuids != null) {
            if (info != null
                    && records.get(position).getDataType() == AdapterRecordDataInfo.AdapterRecordDataType.PublicCloudRecord) {
                if (selectedUuids.containsKey(info.getUuid())) {
                    selectedUuids.remove(info.getUuid());
                } else {
                    selectedUuids.put(info.getUuid(), true);
                }
            }
            // All-selected means the map size has reached the public-cloud count. With 3 such
            // records, selecting the third gives 3 >= 3, so true; removing one then gives 2 >= 3,
            // so false.
            allSelected = (selectedUuids.size() >= getPublicCloudCount());
            if (listener != null) {
                listener.onSelectedCountChanged(selectedUuids.size());
                listener.onAllSelectedChanged(allSelected);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 标记指定id的录像已下载
     */
    public void updateDownloadState(long recordId) {
        // Marks every record with the given id as downloaded without notifying the view, so the
        // icon appears at the next redraw.
        if (records == null || records.size() == 0) {
            return;
        }
        for (AdapterRecordDataInfo record : records) {
            if (record == null) {
                continue;
            }
            if (record.getRecordInfo().getId() == recordId) {
                record.markDownloaded();
            }
        }
    }

    // 清空数据,不通知界面更新
    public void clearSilently() {
        // Performs the same reset as clearAll but skips the refresh and the all-empty callback.
        // Setting the list to null makes the next addRecords start a new one.
        if (records != null) {
            records.clear();
            records = null;
            if (selectedUuids != null) {
                selectedUuids.clear();
            }
            resetPublicCloudCount();
            resetPrivateCloudCount();
            resetLocalCount();
            if (listener != null) {
                listener.onPublicCloudEmptyChanged(getPublicCloudCount() == 0);
                if (selectedUuids != null) {
                    listener.onSelectedCountChanged(selectedUuids.size());
                }
            }
        }
    }

    /**
     * Drops the list, the selection and all counters, then informs the listener and redraws. When
     * no list exists yet, nothing happens.
     */
    public void clearAll() {
        if (records != null) {
            records.clear();
            records = null;
            if (selectedUuids != null) {
                selectedUuids.clear();
            }
            resetPublicCloudCount();
            resetPrivateCloudCount();
            resetLocalCount();

            if (listener != null && selectedUuids != null) {
                listener.onPublicCloudEmptyChanged(getPublicCloudCount() == 0);
                listener.onAllEmptyChanged(isAllEmpty());
                listener.onSelectedCountChanged(selectedUuids.size());
            }
            notifyDataSetChanged();
        }
    }

    private void resetLocalCount() {
        this.localCount = 0;
    }

    private void resetPrivateCloudCount() {
        this.privateCloudCount = 0;
    }

    private void resetPublicCloudCount() {
        this.publicCloudCount = 0;
    }

    // 需要在主线程调用
    public void clearLocalRecords() {
        // Removes local records and resets their counter. Selection is untouched because only
        // public-cloud uuids are ever selected.
        if (records == null) {
            return;
        }
        List<AdapterRecordDataInfo> removeItems = new ArrayList<>();
        for (AdapterRecordDataInfo adapterData : records) {
            if (adapterData.getDataType() == AdapterRecordDataInfo.AdapterRecordDataType.LocalRecord) {
                removeItems.add(adapterData);
            }
        }
        records.removeAll(removeItems);
        resetLocalCount();
        notifyDataSetChanged();
    }

    // 需要在主线程调用
    public void clearPublicCloudRecords() {
        // Removing public-cloud records also clears the selection and all-selected, since the map
        // only ever holds their uuids.
        if (records == null) {
            return;
        }
        List<AdapterRecordDataInfo> removeItems = new ArrayList<>();
        for (AdapterRecordDataInfo adapterData : records) {
            if (adapterData.getDataType() == AdapterRecordDataInfo.AdapterRecordDataType.PublicCloudRecord) {
                removeItems.add(adapterData);
            }
        }
        records.removeAll(removeItems);
        resetPublicCloudCount();
        selectedUuids.clear();
        allSelected = false;
        if (listener != null) {
            listener.onSelectedCountChanged(selectedUuids.size());
            listener.onAllSelectedChanged(allSelected);
        }
        notifyDataSetChanged();
    }

    /**
     * True while the day's first page chain (public, then private/local) is still loading.
     */
    public boolean isFirstLoad() {
        return firstLoad;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    /**
     * Load-more has something to page from only when some record is listed and the stage's last
     * page has not come in yet (a short page, or the end of the public stage, clears firstLoad).
     */
    public boolean hasMore() {
        return firstLoad && !isAllEmpty();
    }

    // 需要在主线程调用
    public void clearPrivateCloudRecords() {
        // Removes private-cloud records and resets their counter, leaving the selection as it is.
        if (records == null) {
            return;
        }
        List<AdapterRecordDataInfo> removeItems = new ArrayList<>();
        for (AdapterRecordDataInfo adapterData : records) {
            if (adapterData.getDataType() == AdapterRecordDataInfo.AdapterRecordDataType.PrivateCloudRecord) {
                removeItems.add(adapterData);
            }
        }
        records.removeAll(removeItems);
        resetPrivateCloudCount();
        notifyDataSetChanged();
    }

    /**
     * 这种方式只清空数据，不动其他状态，已经被弃用,请勿使用
     */
    @Deprecated
    public void clearDataOnly() {
        // Counters are not reset here, so the empty callbacks still report the counts from before
        // the clear.
        if (records != null) {
            records.clear();
            if (selectedUuids != null) {
                selectedUuids.clear();
            }
            if (listener != null && selectedUuids != null) {
                listener.onPublicCloudEmptyChanged(getPublicCloudCount() == 0);
                listener.onAllEmptyChanged(isAllEmpty());
                listener.onSelectedCountChanged(selectedUuids.size());
            }
            notifyDataSetChanged();
        }

    }

    /* 返回Item的数量，总的View的个数 */
    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return records == null ? 0 : records.size();
    }

    /* 获得position指定的item的id */
    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever records are removed.
        return position;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the start time truncated to the hour, in milliseconds, so every record
        // from the same clock hour shares one header. Like formatHourMinute, it expects a valid
        // position.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getRecord(position).getStartTime());
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    @Override
    public View getHeaderView(int position, View convertView,
                              ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.play_module_query_record_list_header_item, null);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // Uses the same hour truncation as getHeaderId, so the text always matches the header's
        // grouping.
        holder.text.setText(formatHourMinute(position));
        return convertView;
    }

    static class HeaderViewHolder {
        TextView text;
    }
}
