/*
 * Splits a bounding rectangle into tile rectangles, choosing the grid from the shared windowCount.
 * getWindowRect routes to one helper per supported count: the whole area, 2x2, a six-tile 3x3
 * variant, 3x3 or 4x4. The grid helpers return a new Rect for tile index i in row-major order, or
 * an empty Rect for an index they do not know.
 */
package com.lorreno.videoview;

import android.graphics.Rect;

class SplitWindowLayout {
	/**
	 * Mutable and shared; every getWindowRect call reads it, so changing it changes the grid for
	 * all later calls.
	 */
	static int windowCount = SpliteMode.FOUR_WINDOW.getCount();

	static Rect getWindowRect(int i, Rect rect) {
		switch (windowCount) {
		case 1:
			// A single window ignores i and gets a copy of the whole area.
			return copyRect(rect);
		case 4:
			return fourWindowRect(i, rect);
		case 6:
			return sixWindowRect(i, rect);
		case 9:
			return nineWindowRect(i, rect);
		case 16:
			return fourByFourRect(i, rect);
		default:
			// Counts other than 1, 4, 6, 9 and 16 give null, so callers must check the result.
			return null;
		}
	}

	static Rect copyRect(Rect rect) {
		Rect rect1 = new Rect();
		rect1.set(rect);

		return rect1;
	}

	private static Rect fourByFourRect(int i, Rect rect) {
		Rect rect1 = new Rect();
		int x = rect.right;
		int y = rect.bottom;
		// Cell size comes from integer division; for a 302-pixel width, width is 75 and the last
		// column ends at left + 300.
		int width = (x - rect.left) / 4;
		int height = (y - rect.top) / 4;

		// Index i maps to column i % 4 and row i / 4; an unknown index returns an empty Rect
		// before the offset below is applied.
		switch (i) {
		case 0:
			// Cases store right and bottom relative to the origin; the step after the switch adds
			// rect.left and rect.top to them.
			rect1.set(rect.left, rect.top, width, height);
			break;
		case 1:
			rect1.set(rect.left + width, rect.top, width + width, height);
			break;
		case 2:
			rect1.set(rect.left + 2 * width, rect.top, width + 2 * width, height);
			break;
		case 3:
			rect1.set(rect.left + 3 * width, rect.top, width + 3 * width, height);
			break;
		case 4:
			rect1.set(rect.left, rect.top + height, width, height + height);
			break;
		case 5:
			rect1.set(rect.left + width, rect.top + height, width + width, height + height);
			break;
		case 6:
			rect1.set(rect.left + 2 * width, rect.top + height, width + 2 * width, height + height);
			break;
		case 7:
			rect1.set(rect.left + 3 * width, rect.top + height, width + 3 * width, height + height);
			break;
		case 8:
			rect1.set(rect.left, rect.top + 2 * height, width, height + 2 * height);
			break;
		case 9:
			rect1.set(rect.left + width, rect.top + 2 * height, width + width, height + 2 * height);
			break;
		case 10:
			rect1.set(rect.left + 2 * width, rect.top + 2 * height, width + 2 * width, height + 2 * height);
			break;
		case 11:
			rect1.set(rect.left + 3 * width, rect.top + 2 * height, width + 3 * width, height + 2 * height);
			break;
		case 12:
			rect1.set(rect.left, rect.top + 3 * height, width, height + 3 * height);
			break;
		case 13:
			rect1.set(rect.left + width, rect.top + 3 * height, width + width, height + 3 * height);
			break;
		case 14:
			rect1.set(rect.left + 2 * width, rect.top + 3 * height, width + 2 * width, height + 3 * height);
			break;
		case 15:
			rect1.set(rect.left + 3 * width, rect.top + 3 * height, width + 3 * width, height + 3 * height);
			break;
		default:
			return rect1;
		}

		// Example: rect (10, 20, 410, 420) with i = 5 gives width = height = 100, then (110, 120,
		// 200, 200), shifted to (110, 120, 210, 220).
		rect1.right += rect.left;
		rect1.bottom += rect.top;
		return rect1;
	}

	private static Rect sixWindowRect(int i, Rect rect) {
		Rect rect1 = new Rect();

		int x = rect.right;
		int y = rect.bottom;
		int width = (x - rect.left) / 3;
		int height = (y - rect.top) / 3;

		// Tile 0 spans the top-left 2x2 cells, tiles 1 and 2 fill the right column of the top two
		// rows, and tiles 3 to 5 form the bottom row.
		switch (i) {
		case 0:
			rect1.set(rect.left, rect.top, width + width, height + height);
			break;
		case 1:
			rect1.set(rect.left + 2 * width, rect.top, width + 2 * width, height);
			break;
		case 2:
			rect1.set(rect.left + 2 * width, rect.top + height, width + 2 * width, height + height);
			break;
		case 3:
			rect1.set(rect.left, rect.top + 2 * height, width, height + 2 * height);
			break;
		case 4:
			rect1.set(rect.left + width, rect.top + 2 * height, width + width, height + 2 * height);
			break;
		case 5:
			rect1.set(rect.left + 2 * width, rect.top + 2 * height, width + 2 * width, height + 2 * height);
			break;
		default:
			return rect1;
		}

		rect1.right += rect.left;
		rect1.bottom += rect.top;
		return rect1;
	}

	private static Rect nineWindowRect(int i, Rect rect) {
		Rect rect1 = new Rect();

		int x = rect.right;
		int y = rect.bottom;
		int width = (x - rect.left) / 3;
		int height = (y - rect.top) / 3;

		// Plain 3x3 grid: column i % 3, row i / 3, using the same relative-then-shift scheme as
		// the 4x4 case.
		switch (i) {
		case 0:
			rect1.set(rect.left, rect.top, width, height);
			break;
		case 1:
			rect1.set(rect.left + width, rect.top, width + width, height);
			break;
		case 2:
			rect1.set(rect.left + 2 * width, rect.top, width + 2 * width, height);
			break;
		case 3:
			rect1.set(rect.left, rect.top + height, width, height + height);
			break;
		case 4:
			rect1.set(rect.left + width, rect.top + height, width + width, height + height);
			break;
		case 5:
			rect1.set(rect.left + 2 * width, rect.top + height, width + 2 * width, height + height);
			break;
		case 6:
			rect1.set(rect.left, rect.top + 2 * height, width, height + 2 * height);
			break;
		case 7:
			rect1.set(rect.left + width, rect.top + 2 * height, width + width, height + 2 * height);
			break;
		case 8:
			rect1.set(rect.left + 2 * width, rect.top + 2 * height, width + 2 * width, height + 2 * height);
			break;
		default:
			return rect1;
		}

		rect1.right += rect.left;
		rect1.bottom += rect.top;
		return rect1;
	}

	private static Rect fourWindowRect(int i, Rect rect) {
		Rect rect1 = new Rect();
		// The default label comes first, but an out-of-range index still ends with an empty Rect.
		switch (i) {
		default:
			break;
		case 0:
			// Halves come from the edges, so right and bottom tiles reach the outer edges exactly:
			// rect (0, 0, 101, 51) gives tile 1 as (50, 0, 101, 25).
			rect1.set(rect.left, rect.top, (rect.right - rect.left) / 2 + rect.left,
					(rect.bottom - rect.top) / 2 + rect.top);
			break;
		case 1:
			rect1.set((rect.right - rect.left) / 2 + rect.left, rect.top, rect.right,
					(rect.bottom - rect.top) / 2 + rect.top);
			break;
		case 2:
			rect1.set(rect.left, (rect.bottom - rect.top) / 2 + rect.top, (rect.right - rect.left) / 2 + rect.left,
					rect.bottom);
			break;
		case 3:
			rect1.set((rect.right - rect.left) / 2 + rect.left, (rect.bottom - rect.top) / 2 + rect.top, rect.right,
					rect.bottom);
			break;
		}
		return rect1;
	}
}
