/*
 * Activity that shows a layout with one container and, on first creation, adds the fragment from
 * createFragment there, with the intent extras as its arguments.
 */
package com.mm.android.mobilecommon.base;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.mm.android.mobilecommon.R;

public abstract class BaseSingleFragmentActivity2<T extends BaseFragment> extends BaseFragmentActivity {
    protected T fragment;

    protected abstract T createFragment();

    protected void attachFragment() {
        Bundle extras = getIntent().getExtras();
        fragment = createFragment();
        if (fragment != null) {
            fragment.setArguments(extras);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.comment, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_common_comment);
        // On recreation the fragment manager restores the earlier fragment, so adding again would
        // stack a second copy; the fragment field stays null then.
        if (savedInstanceState == null) {
            attachFragment();
        }
    }


}
