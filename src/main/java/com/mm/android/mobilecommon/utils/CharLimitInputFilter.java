/*
 * Keeps the counted length of a field's existing text plus the incoming text within maxLength,
 * cutting the incoming text where the limit is reached.
 */
package com.mm.android.mobilecommon.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class CharLimitInputFilter implements InputFilter {
    private final int maxLength;

    public CharLimitInputFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Returns 0 for null, else the length after removing every match of regEx.
     */
    private int countChars(String s) {
        if (s == null) {
            return 0;
        }
        String regEx = "";
        String temp = s.replaceAll(regEx, "");
        return temp.length();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int oldLen = countChars(dest.toString());
        int newLen = countChars(source.toString());
        // Text that fits is returned unchanged. When dest already holds maxLength, spaceLeft is 0,
        // the loop is skipped and the cut ends at index 0.
        if (oldLen + newLen > maxLength) {
            int spaceLeft = maxLength - oldLen;
            String filterStr = "";
            int sum = 0;
            int i = 0;
            while (spaceLeft > sum) {
                filterStr += source.charAt(i);
                sum = countChars(filterStr);
                ++i;
            }
            // A spaceLeft equal to sum means the prefix fits exactly; otherwise the final char
            // overshot and is dropped.
            source = source.subSequence(start, spaceLeft == sum ? i : --i);
        }
        return source;
    }

}
