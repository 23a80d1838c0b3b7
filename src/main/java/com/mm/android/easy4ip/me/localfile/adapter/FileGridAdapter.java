package com.mm.android.easy4ip.me.localfile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mm.android.common.util.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.BitSet;

/**
 * Grid of local files shown by their image (a photo or a video's thumbnail). Item i of the grid is
 * index i of the LocalFileManager lists, so the selection BitSet maps bit i to that index. In edit
 * mode selected items are drawn dimmed.
 */
public abstract class FileGridAdapter extends BaseAdapter {

    public interface OnEmptyListener {
        void onEmptyStateChanged(boolean isEmpty);
    }

    protected Context context;

    /**
     * The images drawn in the grid, one per item.
     */
    protected ArrayList<String> imagePaths;

    /**
     * The file of each item, paired by index with imagePaths.
     */
    protected ArrayList<String> filePaths;

    protected BitSet selection = new BitSet();

    protected boolean editMode = false;

    private OnEmptyListener onEmptyListener;

    private boolean lastEmpty;

    public FileGridAdapter(Context context, ArrayList<String> imagePaths, ArrayList<String> filePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
        this.filePaths = filePaths;
        this.lastEmpty = getCount() == 0;
    }

    @Override
    public int getCount() {
        return imagePaths == null ? 0 : imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            FrameLayout frame = new FrameLayout(context);
            int size = parent.getWidth() > 0 && parent instanceof android.widget.GridView && ((android.widget.GridView) parent).getNumColumns() > 0
                    ? parent.getWidth() / ((android.widget.GridView) parent).getNumColumns() : ViewGroup.LayoutParams.WRAP_CONTENT;
            frame.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frame.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            convertView = frame;
        } else {
            imageView = (ImageView) ((FrameLayout) convertView).getChildAt(0);
        }
        ImageLoader.getInstance().displayImage("file://" + imagePaths.get(position), imageView);
        boolean selected = editMode && selection.get(position);
        convertView.setBackgroundColor(selected ? Color.BLUE : Color.TRANSPARENT);
        imageView.setAlpha(selected ? 0.5f : 1f);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Selections past the end of a shrunk list are dropped.
        if (selection.length() > getCount()) {
            selection.clear(getCount(), selection.length());
        }
        super.notifyDataSetChanged();
        boolean empty = getCount() == 0;
        if (empty != lastEmpty) {
            lastEmpty = empty;
            if (onEmptyListener != null) {
                onEmptyListener.onEmptyStateChanged(empty);
            }
        }
    }

    public void setOnEmptyListener(OnEmptyListener listener) {
        this.onEmptyListener = listener;
    }

    public void setEditMode(boolean isEdit) {
        this.editMode = isEdit;
        if (!isEdit) {
            selection.clear();
        }
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void selectAll(boolean isSelected) {
        selection.clear();
        if (isSelected) {
            selection.set(0, getCount());
        }
    }

    public void setAllSelected(boolean isSelected) {
        selectAll(isSelected);
    }

    public void toggleSelection(int position) {
        selection.flip(position);
        notifyDataSetChanged();
    }

    public boolean hasSelection() {
        return !selection.isEmpty();
    }

    /**
     * The action bar buttons are enabled while something is selected.
     */
    public boolean getBtnState() {
        return hasSelection();
    }

    public boolean isAllSelected() {
        return getCount() > 0 && selection.cardinality() == getCount();
    }

    /**
     * A copy of the selection at least as large as the list, as the LocalFileManager lookups want.
     */
    public BitSet getSelection() {
        BitSet copy = new BitSet(getCount());
        copy.or(selection);
        return copy;
    }

    /**
     * The year-month group of the item, taken from its file name.
     */
    public String getItemDate(int position) {
        return FileUtils.parseDateFromFileName(imagePaths.get(position));
    }
}
