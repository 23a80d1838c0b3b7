/*
 * Wraps one clearable edit field in a LinearLayout and forwards its text and focus events to two
 * optional listeners. Each listener is given the CustomSearchView itself rather than the inner
 * field. The watchers read the listener fields on every event, so listeners may be set or replaced
 * at any time after construction; while a slot is null, its events are dropped.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A one-line search field that reports each text change and each focus change.
 */
public class CustomSearchView extends LinearLayout {

    public interface OnTextChangedListener {
        void onSearchTextChanged(View v, CharSequence sequence);
    }

    public interface OnSearchFocusChangeListener {
        void onSearchFocusChanged(View v, boolean hasFocus);
    }

    private final EditText searchText;
    private OnTextChangedListener textChangedListener;
    private OnSearchFocusChangeListener focusChangeListener;

    public CustomSearchView(Context context) {
        this(context, null);
    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The field is the clearable edit type but is held as EditText, which getSearchText
        // exposes for direct use.
        searchText = new ClearEditText(context);
        searchText.setSingleLine(true);
        addView(searchText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        searchText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (textChangedListener != null) {
                    // s is the field's live Editable, so a listener that keeps the text must copy
                    // it, for example with toString(). Text set through getSearchText also arrives
                    // here.
                    textChangedListener.onSearchTextChanged(CustomSearchView.this, s);
                }
            }
        });
        searchText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusChangeListener != null) {
                    focusChangeListener.onSearchFocusChanged(CustomSearchView.this, hasFocus);
                }
            }
        });
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.textChangedListener = listener;
    }

    public void setOnSearchFocusChangeListener(OnSearchFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    public void setSearchTextHint(int resId) {
        searchText.setHint(resId);
    }

    public void setSearchTextHint(String hint) {
        searchText.setHint(hint);
    }

    public EditText getSearchText() {
        return searchText;
    }
}
