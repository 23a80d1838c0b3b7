/*
 * Binds download-manager list rows for download entries in a swipeable list. bindView records
 * which row holder currently shows each entry, tags the row and delete button with the entry, and
 * then draws the row according to the entry's status. Each status has two looks, chosen by the
 * provider's icon-style flag. refreshItem redraws only rows still bound to their entry, because
 * rows are recycled. getCount also reports through the callback whether the list is empty.
 */
package com.mm.android.playmodule.downloadmanager.ui;


import com.mm.android.playmodule.R;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.download.DownloadEntity;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.playmodule.downloadmanager.cloudrecord.StatusCallback;
import com.mm.android.playmodule.utils.DhFileDecoder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Items are recycled row views, so one holder can be mapped by several entries over time.
 * isItemBound tells which entry the holder currently shows.
 */
public class DownloadManagerAdapter extends SwipeItemAdapter<DownloadEntity> {

    /**
     * Uses DownloadEntity's equals and hashCode as keys. An entry keeps its mapping until
     * removeEntity drops it.
     */
    private final Map<DownloadEntity, ViewHolder> itemViewMap = new HashMap<>();
    private final View.OnClickListener clickListener;
    private final StatusCallback callback;

    public DownloadManagerAdapter(int layoutId, List<DownloadEntity> items, Context context, ItemClickListener listener, View.OnClickListener onClick, StatusCallback callback) {
        super(layoutId, items, context, listener);
        this.clickListener = onClick;
        this.callback = callback;

    }

    @Override
    public int getSwipeLayoutId(int layoutId) {
        // Ignores the argument and always returns R.id.swipe as the swipeable part of the row.
        return R.id.swipe;
    }

    @Override
    public boolean isSwipeEnabled(int position) {
        return true;
    }

    @Override
    public void bindView(ViewHolder holder, DownloadEntity item, int position, ViewGroup parent) {
        registerItemView(holder, item);
        if (null != parent) {
            parent.setBackgroundColor(parent.getContext().getResources().getColor(R.color.mobile_common_common_white));
        }

        Button deleteButton = (Button) holder.findView(R.id.btn_download_manager_listitem);
        deleteButton.setOnClickListener(clickListener);
        // Tags the button with the entry, so the shared click listener can tell which download was
        // tapped.
        deleteButton.setTag(item);
        bindItemState(holder, item);
    }

    private void registerItemView(ViewHolder holder, DownloadEntity entity) {
        View rootView = holder.getRootView();
        itemViewMap.put(entity, holder);
        rootView.setTag(R.id.download_manager_listitem_tag, entity);
    }

    private void bindItemState(ViewHolder holder, DownloadEntity item) {
        // Status codes: 0 downloading, 1 finished, 2 waiting, 3 failed. Any other value binds only
        // the cover and text, leaving the views as the recycled row last drew them.
        int status = item.getStatus();

        bindItemCover(holder, item);

        if (status == 0) { //下载中
            bindCancelState(holder, item);
        } else if (status == 3) { //下载失败
            bindFailedState(holder);
            // Lock state 11 adds the locked marker on top of the failed layout just drawn.
            if (item.getLockState() == 11) {
                bindLockedState(holder);
            }
        } else if (status == 1) { //下载完成
            bindOpenState(holder);
        } else if (status == 2) { //等待下载
            bindWaitingState(holder);
        }
    }

    private ViewHolder getItemView(DownloadEntity entity) {
        return itemViewMap.get(entity);
    }

    private void bindLockedState(ViewHolder holder) {
        // In icon style, the state text is hidden and the state icon becomes a small lock.
        // Otherwise, the key-error text is shown instead.
        if (ProviderFactory.getFuncControlProvider().isIconStyle()) {
            ((TextView) holder.findView(R.id.tv_download_manager_state)).setVisibility(View.GONE);
            ((ImageView) holder.findView(R.id.iv_download_manager_state)).setImageResource(R.drawable.play_module_icon_lock_small);
        } else {
            TextView errorText = ((TextView) holder.findView(R.id.tv_download_manager_key_error));
            errorText.setVisibility(View.VISIBLE);
        }

    }

    private void bindOpenState(ViewHolder holder) {
        ProgressBar progressBar = ((ProgressBar) holder.findView(R.id.pbr_downloadmanager));
        Button deleteButton = ((Button) holder.findView(R.id.btn_download_manager_listitem));
        TextView stateText = ((TextView) holder.findView(R.id.tv_download_manager_state));
        View xferView = holder.findView(R.id.iv_xfermode_download_manager);
        stateText.setVisibility(View.GONE);
        if (ProviderFactory.getFuncControlProvider().isIconStyle()) {
            deleteButton.setBackgroundResource(R.drawable.play_module_download_list_open);
            ImageView stateImage = (ImageView) holder.findView(R.id.iv_download_manager_state);
            stateImage.setVisibility(View.GONE);
        } else {
            deleteButton.setText(context.getString(R.string.common_open));
            deleteButton.setTextColor(Color.parseColor("#ffffff"));
            deleteButton.setBackgroundResource(R.drawable.play_module_download_manager_btn_open_selector);
        }
        // Progress is reset and hidden, so a recycled row does not show a leftover bar.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);
        xferView.setVisibility(View.GONE);
        ((TextView) holder.findView(R.id.tv_download_manager_key_error)).setVisibility(View.GONE);
    }

    private void bindWaitingState(ViewHolder holder) {

        View xferView = holder.findView(R.id.iv_xfermode_download_manager);
        TextView stateText = ((TextView) holder.findView(R.id.tv_download_manager_state));
        Button deleteButton = ((Button) holder.findView(R.id.btn_download_manager_listitem));

        // A waiting row shows the overlay view and an empty progress bar.
        xferView.setVisibility(View.VISIBLE);
        if (ProviderFactory.getFuncControlProvider().isIconStyle()) {
            stateText.setVisibility(View.GONE);
            ImageView stateImage = (ImageView) holder.findView(R.id.iv_download_manager_state);
            stateImage.setImageResource(R.drawable.play_module_download_list_waiting);
            stateImage.setVisibility(View.VISIBLE);
            deleteButton.setBackgroundResource(R.drawable.play_module_download_list_cancel);
        } else {
            deleteButton.setTextColor(Color.parseColor("#000000"));
            deleteButton.setText(context.getResources().getString(R.string.common_cancel));
            deleteButton.setBackgroundResource(R.drawable.play_module_download_manager_btn_cancel_selector);
            stateText.setVisibility(View.VISIBLE);
            stateText.setText(context.getResources().getString(R.string.mobile_common_download_manager_wait_download));
        }
        ProgressBar waitBar = (ProgressBar) holder.findView(R.id.pbr_downloadmanager);
        waitBar.setVisibility(View.VISIBLE);
        waitBar.setProgress(0);
        ((TextView) holder.findView(R.id.tv_download_manager_key_error)).setVisibility(View.GONE);
    }

    private void bindCancelState(ViewHolder holder, DownloadEntity item) {
        View xferView = holder.findView(R.id.iv_xfermode_download_manager);
        Button deleteButton = ((Button) holder.findView(R.id.btn_download_manager_listitem));
        if (ProviderFactory.getFuncControlProvider().isIconStyle()) {
            deleteButton.setBackgroundResource(R.drawable.play_module_download_list_cancel);
            ImageView stateImage = (ImageView) holder.findView(R.id.iv_download_manager_state);
            stateImage.setVisibility(View.GONE);
        } else {
            deleteButton.setTextColor(Color.parseColor("#000000"));
            deleteButton.setText(context.getResources().getString(R.string.common_cancel));
            deleteButton.setBackgroundResource(R.drawable.play_module_download_manager_btn_cancel_selector);
        }
        TextView stateText = ((TextView) holder.findView(R.id.tv_download_manager_state));
        // The state text and overlay view are hidden so a row recycled from the waiting or failed
        // state does not keep them.
        if (stateText.getVisibility() == View.VISIBLE) {
            stateText.setVisibility(View.GONE);
        }
        if (xferView.getVisibility() == View.VISIBLE) {
            xferView.setVisibility(View.GONE);
        }

        ProgressBar progressBar = ((ProgressBar) holder.findView(R.id.pbr_downloadmanager));
        progressBar.setVisibility(View.VISIBLE);
        // Treats getProgress as a fraction. For example, 0.42 becomes 42 on the bar, and the cast
        // truncates any remainder.
        int per = (int) (item.getProgress() * 100);
        progressBar.setProgress(per);
        ((TextView) holder.findView(R.id.tv_download_manager_key_error)).setVisibility(View.GONE);
    }

    private void bindFailedState(ViewHolder holder) {
        ProgressBar progressBar = ((ProgressBar) holder.findView(R.id.pbr_downloadmanager));
        Button deleteButton = ((Button) holder.findView(R.id.btn_download_manager_listitem));
        TextView stateText = ((TextView) holder.findView(R.id.tv_download_manager_state));
        // A failed row shows the overlay view and hides the progress bar below.
        holder.findView(R.id.iv_xfermode_download_manager).setVisibility(View.VISIBLE);
        if (ProviderFactory.getFuncControlProvider().isIconStyle()) {
            stateText.setVisibility(View.GONE);
            ImageView stateImage = (ImageView) holder.findView(R.id.iv_download_manager_state);
            stateImage.setImageResource(R.drawable.play_module_download_list_warning);
            stateImage.setVisibility(View.VISIBLE);
            deleteButton.setBackgroundResource(R.drawable.play_module_download_list_refresh);
        } else {
            stateText.setVisibility(View.VISIBLE);
            stateText.setText(context.getResources().getString(R.string.mobile_common_download_manager_download_failure));
            deleteButton.setText(context.getResources().getString(R.string.common_retry));
            deleteButton.setTextColor(Color.parseColor("#ffffff"));
            deleteButton.setBackgroundResource(R.drawable.play_module_download_manager_btn_retry_cancel);
        }
        progressBar.setVisibility(View.GONE);
        progressBar.setProgress(0);
        ((TextView) holder.findView(R.id.tv_download_manager_key_error)).setVisibility(View.GONE);
    }

    private void bindItemCover(ViewHolder holder, DownloadEntity item) {
        ImageView backImage = (ImageView) holder.findView(R.id.img_download_manager);
        // A failed, locked entry cancels any pending image load first, so a late load cannot
        // overwrite the locked image. In icon style, the lock image is then replaced by the
        // default small cover.
        if ((item.getStatus() == 3) && (item.getLockState() == 11)) {
            ImageLoader.getInstance().cancelDisplayTask(backImage);
            backImage.setImageResource(R.drawable.play_module_common_cover_locked_small);
            if (ProviderFactory.getFuncControlProvider().isIconStyle()) {
                backImage.setImageResource(R.drawable.play_module_common_defaultcover_small);
            }
        } else {
            // Every entry that is not failed-and-locked is loaded through an
            // DhFileDecoder built from the entry's key and file size.
            DhFileDecoder.displayImage(item.getImageUrl(), backImage, createDisplayOptions(), new DhFileDecoder(DhFileDecoder.keyOf(item.getKey()), item.getDeviceId()));
        }
        TextView tmText = (TextView) holder.findView(R.id.tv_downloadmanager_tm);
        TextView recordNameText = (TextView) holder.findView(R.id.tv_downloadmanager_record_name);
        tmText.setText(item.getTime());
        recordNameText.setText(item.getRecordName());
    }

    private boolean isItemBound(DownloadEntity entity) {
        ViewHolder holder = getItemView(entity);
        // True only if a holder is mapped and its root view is still tagged with this entry. A row
        // recycled for another entry fails the check.
        return holder != null && holder.getRootView().getTag(R.id.download_manager_listitem_tag).equals(entity);
    }

    /**
     * Removes the entry from the holder map and the item list, then redraws the list.
     */
    public void removeEntity(DownloadEntity entity) {
        if (itemViewMap.containsKey(entity)) {
            itemViewMap.remove(entity);
        }
        getItems().remove(entity);
        notifyDataSetChanged();
    }

    /**
     * Loads the plain cover URL into the given view without an DhFileDecoder. It does
     * nothing if the entry has no registered holder.
     */
    public void loadItemCover(DownloadEntity entity, ImageView convertView) {
        // The registered holder only gates the call. The image goes into the view the caller
        // passed in, using the entry's cover URL.
        ViewHolder holder = getItemView(entity);
        if (null != holder) {
            ImageLoader.getInstance().displayImage(entity.getCoverUrl(), convertView, createDisplayOptions());
        }
    }

    public void refreshItem(DownloadEntity entity) {
        if (isItemBound(entity)) {
            ViewHolder holder = getItemView(entity);
            bindItemState(holder, entity);
        }
    }


    private DisplayImageOptions createDisplayOptions() {
        int mode = ProviderFactory.getAppProvider().getDisplayMode();
        // Display mode 0 gives square corners. Any other mode rounds the corners by 7 dp.
        int radius = mode == 0 ? 0 : 7;
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.play_module_common_defaultcover_small)
                .showImageForEmptyUri(R.drawable.play_module_common_defaultcover_small)
                .showImageOnFail(R.drawable.play_module_common_defaultcover_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(ViewUtils.dpToPx(context, radius)))
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();
    }


    @Override
    public int getCount() {
        // Runs on every getCount call, so the callback may hear the same empty or non-empty result
        // many times.
        if (getItems().isEmpty()) {
            if (null != callback) {
                callback.onResult(true);
            }
        } else {
            if (null != callback) {
                callback.onResult(false);
            }
        }
        return super.getCount();
    }
}
