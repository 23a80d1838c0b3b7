/*
 * Trims text typed into a field so that the counted length of the field's existing text plus the
 * new text stays within maxLength.
 */
package com.mm.android.mobilecommon.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class CharLimitFilter implements InputFilter{
    private final int maxLength;
    
    public CharLimitFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    private int countChars(String s) {
        // Null counts as 0; otherwise the count is the length left after stripping the regex
        // matches.
        return (s == null) ? 0 : s.replaceAll("", "").length();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {
        // The whole of dest is counted, including any span that the edit replaces.
        int oldLen = countChars(dest.toString());
        int newLen = countChars(source.toString());
        if(oldLen + newLen > maxLength) {
            int spaceLeft = maxLength - oldLen;
            String filterStr = "";
            int sum = 0;
            int i = 0;
            // The prefix grows one char at a time until its count reaches spaceLeft. For example,
            // with maxLength 5, dest "abc" and source "xyz", spaceLeft is 2, the loop stops at i 2
            // and the result is "xy".
            while(spaceLeft > sum) {
                filterStr += source.charAt(i);
                sum = countChars(filterStr);
                ++i;
            }
            // If the last char pushed the count past spaceLeft, the cut backs up one to drop it.
            source = source.subSequence(start, spaceLeft == sum ? i : --i);
        }
        return source;
    }

}
