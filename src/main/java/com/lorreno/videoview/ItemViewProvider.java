/*
 * Returns the view for an index, given a view and a parent group.
 */
package com.lorreno.videoview;

import android.view.View;
import android.view.ViewGroup;

public interface ItemViewProvider {
	View getView(int index, View view, ViewGroup viewGroup);
}
