package com.mm.android.devicemodule.devicemanager.p_voiceinteraction;

import android.content.Context;

import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.a.AbstractWheelTextAdapter;

import java.util.List;

/**
 * List-backed wheel adapter; subclasses supply the label text for each index.
 */
public abstract class ListWheelAdapter<T> extends AbstractWheelTextAdapter {
	public static final int NO_INDEX = -1;
	protected List<T> items = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param items
	 *            the items
	 */
	public ListWheelAdapter(Context context, List<T> items) {
		this(context, items, NO_INDEX);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param items
	 *            the items
	 */
	public ListWheelAdapter(Context context, List<T> items, int label) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		// The item count is the list size, so items must not be null once the wheel asks for it.
		return items.size();
	}

	public T getItem(int index) {
		// Out-of-range indexes, NO_INDEX included, give null instead of throwing.
		if (index >= 0 && index < items.size()) {
			return items.get(index);
		}
		return null;
	}

}
