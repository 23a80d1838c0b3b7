package com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.a;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.WheelViewAdapter;

/**
 * Base of the text wheel adapters: subclasses give the item count and each item's text. Each item
 * is a TextView, or the item layout (setItemResource) with its text view (setItemTextResource).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected Context context;
    private int itemResource;
    private int itemTextResource;
    private int textSize = 18;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /** The text of the item at index. */
    public abstract CharSequence getItemText(int index);

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    /** Text size in sp. */
    public void setTextSize(int size) {
        this.textSize = size;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView;
        TextView textView;
        if (itemResource != 0) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(itemResource, parent, false);
            }
            textView = (TextView) (itemTextResource != 0 ? view.findViewById(itemTextResource) : view);
        } else {
            if (!(view instanceof TextView)) {
                view = new TextView(context);
            }
            textView = (TextView) view;
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        if (textView != null) {
            textView.setText(getItemText(index));
        }
        return view;
    }
}
