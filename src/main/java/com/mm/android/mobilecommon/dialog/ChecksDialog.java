/*
 * Full-screen dialog fragment that inflates a CommonTitle bar and a ListView. Any title click
 * dismisses it, whichever element was pressed. The title text comes from the TITLE_KEY argument,
 * read as a string resource id. listView and listener are protected so subclasses can fill the
 * list and react to clicks.
 */
package com.mm.android.mobilecommon.dialog;


import com.mm.android.mobilecommon.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * Full-screen dialog with a title bar and a list view.
 */
public class ChecksDialog extends BaseDialogFragment implements CommonTitle.OnTitleClickListener {
    /**
     * The value must be stored with putInt as a string resource id, since onCreateView reads it
     * with getInt.
     */
    public static final String TITLE_KEY = "TITLE";
    private CommonTitle titleBar;
    protected ListView listView;
    protected ViewClickListener listener;

    public void setListener(ViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTitleClick(int type) {
        // The click type is ignored, so every title element closes the dialog.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.checks_dialog_fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.checks_dialog_layout, null, false);
        listView = (ListView) layoutView.findViewById(android.R.id.list);
        // A zero (transparent) cache color hint avoids a solid background while the list scrolls.
        listView.setCacheColorHint(0);
        titleBar = (CommonTitle) layoutView.findViewById(R.id.common_title);
        titleBar.setLeftIcon(R.drawable.common_title_back, 0, 0);
        titleBar.setOnTitleClickListener(this);
        if (getArguments() != null && getArguments().containsKey(TITLE_KEY)) {
            // Without the argument, the title bar keeps its layout default center text.
            titleBar.setTitleCenter(getArguments().getInt(TITLE_KEY));
        }
        return layoutView;
    }

    public interface ViewClickListener {
        void onViewClick(View v);
    }
}
