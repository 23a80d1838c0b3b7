/*
 * Static helpers for reading a named attribute from an AttributeSet, building an index-suffixed
 * key, and testing for null.
 */
package com.lorreno.videoview;

import android.util.AttributeSet;

public class AttributeUtils {
	public static String getAttribute(AttributeSet set, String str) {
		int i = indexOfAttribute(set, str);
		// Yields null when no attribute has this name; the first matching name wins.
		return i == -1 ? null : set.getAttributeValue(i);
	}

	public static String appendIndex(String str, int index) {
		return str + "+" + index;
	}

	public static boolean isNull(Object obj) {
		return null == obj;
	}

	private static int indexOfAttribute(AttributeSet attributeSet, String str) {
		int count = attributeSet.getAttributeCount();
		for (int i = 0; i < count; ++i) {
			if (str.equals(attributeSet.getAttributeName(i))) {
				return i;
			}
		}
		return -1;
	}
}
