/*
 * Activity that hosts one BaseFragment chosen at run time: its fully qualified class name comes
 * from the launching intent's "className" extra, the fragment is built by reflection, given the
 * intent extras as arguments and placed in R.id.frameLayout.
 */
package com.mm.android.common.baseclass;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.mm.android.common.R;

/**
 * Single fragment   activity
 */
public class BaseSingleFragmentActivity extends BaseFragmentActivity {

    private void showFragment(BaseFragment fragment) {
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragment.setArguments(getIntent().getExtras());
            fragmentTransaction.replace(R.id.frameLayout, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private BaseFragment createFragment() {
        String className = this.getIntent().getStringExtra("className");
        BaseFragment f = null;
        if (className != null) {
            try {
                // The class needs a public no-argument constructor and must extend BaseFragment;
                // otherwise, or when the class is not found, null is returned and showFragment
                // shows nothing.
                Class class_ = Class.forName(className);

                Object obj = class_.newInstance();
                if (obj instanceof BaseFragment) {
                    f = (BaseFragment) obj;
                }
            } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return f;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so the injection done in BaseFragmentActivity.onCreate ran
        // before this layout existed.
        setContentView(R.layout.single_framelayout);
        // After recreation the fragment manager restores the earlier fragment into the frame, so a
        // new one is built only when the frame is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.frameLayout) == null) {
            BaseFragment fragment = createFragment();
            showFragment(fragment);
        }
    }
}
