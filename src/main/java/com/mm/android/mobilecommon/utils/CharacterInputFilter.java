package com.mm.android.mobilecommon.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops from typed or pasted text every character the regex matches (the regex names the
 * characters that are not allowed).
 */
public class CharacterInputFilter implements InputFilter {
    private final String regex;

    public CharacterInputFilter(String regex) {
        this.regex = regex;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        String filtered = input.replaceAll(regex, "");
        return filtered.equals(input) ? null : filtered;
    }
}
