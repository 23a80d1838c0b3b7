/*
 * Shows one CollectionPointSettingFragment, built from the launching intent's extras, in the
 * R.id.comment container of the shared play-module layout. It also reports each resume and pause
 * to the statistics provider.
 */
package com.mm.android.playmodule.liveplaybackmix;


import com.mm.android.playmodule.R;
import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.app.ProviderFactory;

public class CollectionPointSettingActivity extends BaseFragmentActivity {

    private void addSettingFragment() {
        Bundle extras = getIntent().getExtras();
        CollectionPointSettingFragment fragment = CollectionPointSettingFragment.newInstance(extras);
        // commitAllowingStateLoss lets the replace go through even when the activity's state has
        // already been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.comment, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.play_module_common_activity);

        // On recreation the fragment manager restores the earlier fragment, so a fresh one is
        // built only on first creation; replacing here would throw away the restored one and its
        // state.
        if (savedInstanceState == null) {
            addSettingFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ProviderFactory.getStatisticsProvider().onActivityResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ProviderFactory.getStatisticsProvider().onActivityPause(context);
    }


}
