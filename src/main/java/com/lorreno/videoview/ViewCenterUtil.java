/*
 * Checks whether viewIn's centre lies within viewOut's bounds, each measured in its own parent's
 * coordinates.
 */
package com.lorreno.videoview;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.ViewGroup;

public class ViewCenterUtil
{
	public static boolean isCenterInside (ViewGroup viewOut, ViewGroup viewIn)
	{
		Point point = new Point(viewIn.getLeft() + viewIn.getWidth() / 2, viewIn.getTop()+viewIn.getHeight() / 2);
		Rect rect = new Rect(viewOut.getLeft(), viewOut.getTop(),
				viewOut.getLeft() + viewOut.getWidth(),
				viewOut.getTop() + viewOut.getHeight());
		// Example: viewOut at (0, 0) sized 100x100 and viewIn at (80, 80) sized 30x30 give centre
		// (95, 95), so the result is true.
		return rect.contains(point.x, point.y);

	}

}
