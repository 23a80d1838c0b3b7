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
 * Base of the text wheel adapters: a() gives the item count, b(index) the item's text. Each item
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

    /** The number of items. */
    public abstract int a();

    /** The text of the item at index. */
    protected abstract CharSequence b(int index);

    @Override
    public int getItemsCount() {
        return a();
    }

    public CharSequence getItemText(int index) {
        return b(index);
    }

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    /** The item layout, as setItemResource (the name the time dialogs call). */
    public void e(int itemResource) {
        setItemResource(itemResource);
    }

    /** The item's text view id, as setItemTextResource. */
    public void f(int itemTextResource) {
        setItemTextResource(itemTextResource);
    }

    /** Text size in sp. */
    public void d(int size) {
        this.textSize = size;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= a()) {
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
            textView.setText(b(index));
        }
        return view;
    }
}
