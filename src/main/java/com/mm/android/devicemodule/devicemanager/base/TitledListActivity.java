package com.mm.android.devicemodule.devicemanager.base;

import android.view.View;
import android.widget.LinearLayout;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * A page of one list under a title with a back button; the list is read from the cloud through loadHandler,
 * which ends with the page, as do the page's requests (releaseModel).
 */
public abstract class TitledListActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener {

    protected BaseHandler loadHandler;

    /** Shows the title (rightIcon 0: none) over the list. */
    protected void setContentView(int rightIcon, int titleRes, View list) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CommonTitle title = new CommonTitle(this);
        title.initView(R.drawable.mobile_common_nav_icon_back, rightIcon, titleRes);
        title.setOnTitleClickListener(this);
        root.addView(title);
        root.addView(list);
        setContentView(root);
    }

    /** Ends the page's requests. */
    protected abstract void releaseModel();

    @Override
    public void onTitleClick(int id) {
        if (id == CommonTitle.ID_LEFT) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (loadHandler != null) {
            loadHandler.cancel();
        }
        releaseModel();
        super.onDestroy();
    }
}
