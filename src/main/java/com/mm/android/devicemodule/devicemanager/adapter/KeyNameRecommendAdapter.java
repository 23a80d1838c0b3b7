/*
 * Grid adapter that shows suggested key names, where each entry in values is a string resource id
 * resolved through the context when its cell is drawn. Cells are recycled through a view holder
 * kept in the view's tag.
 */
package com.mm.android.devicemodule.devicemanager.adapter;


import com.mm.android.devicemodule.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class KeyNameRecommendAdapter extends BaseAdapter {

    private Context context;
    /**
     * String resource ids, not text; getValues hands back the same array, so callers can map a
     * picked position back to its resource.
     */
    private int[] values;

    public KeyNameRecommendAdapter(Context context, int[] values) {
        super();

        this.context = context;
        this.values = values;
    }

    public int[] getValues() {
        return values;
    }

    @Override
    public int getCount() {
        return values.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the resource id boxed as an Integer, not the resolved text.
        return values[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        NameViewHolder holder;
        if (convertView == null) {
            holder = new NameViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_key_name_recommend_grid, null);
            convertView.setTag(holder);
        } else {
            holder = (NameViewHolder) convertView.getTag();
        }

        // The text view is looked up again on every bind, including for recycled cells, before its
        // text is set from the resource at position i.
        holder.nameView = (TextView) convertView.findViewById(R.id.key_edit_name_recommend);
        holder.nameView.setText(context.getString(values[i]));

        return convertView;
    }

    private class NameViewHolder {
        TextView nameView;

    }

}
