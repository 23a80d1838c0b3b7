/*
 * Holds its own copy of the favourite list and builds each row in code: a 16:9 snapshot over a
 * one-line name. Binding colours the selected row and loads the snapshot URL through Universal
 * Image Loader. A tap reports the point's name together with the row's current position.
 */
package com.mm.android.playmodule.liveplaybackmix.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.playmodule.liveplaybackmix.entity.FavAdapterItemBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The horizontal list of PTZ favourites on the panorama page: snapshot and name of each point,
 * the selected one highlighted; a tap reports the point's name and position.
 */
public class FavPointAdapter extends RecyclerView.Adapter<FavPointAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, String photoId, int position);
    }

    /**
     * The adapter's own list: later changes to the caller's list show only after another setItems
     * call.
     */
    private final List<FavAdapterItemBean> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;

    public void setItems(List<FavAdapterItemBean> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        // Does not notify the adapter, so the highlight moves only when rows are bound again, e.g.
        // after setItems.
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // 80 dp wide. The image height is size * 9 / 16: at density 2 that is 160 px wide and 160
        // * 9 / 16 = 90 px high.
        int size = (int) (80 * parent.getResources().getDisplayMetrics().density);
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(image, new LinearLayout.LayoutParams(size, size * 9 / 16));
        TextView name = new TextView(parent.getContext());
        name.setSingleLine(true);
        root.addView(name, new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(root, image, name);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final FavAdapterItemBean item = items.get(position);
        holder.name.setText(item.getName());
        // Only the row at selectedPosition gets blue text; every other row gets dark grey.
        holder.name.setTextColor(position == selectedPosition ? Color.BLUE : Color.DKGRAY);
        ImageLoader.getInstance().displayImage(item.getPicUrl(), holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at tap time, not bind time, so it stays correct after
                    // rows move. The name is passed in the photoId argument.
                    onItemClickListener.onItemClick(v, item.getName(), holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        ViewHolder(View itemView, ImageView image, TextView name) {
            super(itemView);
            this.image = image;
            this.name = name;
        }
    }
}
