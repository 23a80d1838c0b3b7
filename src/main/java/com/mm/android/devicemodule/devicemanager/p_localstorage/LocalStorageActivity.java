/*
 * Puts one of two storage fragments into a base frame layout, choosing by the launching intent's
 * extras and passing those same extras on as the fragment's arguments.
 */
package com.mm.android.devicemodule.devicemanager.p_localstorage;

import android.os.Bundle;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class LocalStorageActivity extends BaseFragmentActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_frame_layout);

        // This runs only on a fresh start, because after recreation the fragment manager restores
        // the earlier fragment and adding another would stack a second copy. An intent with no
        // extras adds nothing, so the frame stays empty.
        if(savedInstanceState == null && getIntent() != null && getIntent().getExtras() != null){
            // A channel id opens the channel storage settings, otherwise the device storage page
            if(getIntent().getExtras().containsKey("channel_id")){
                LocalStorageFragment fragment = new LocalStorageFragment();
                fragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.comment, fragment).commit();
            }else{
                SdcardStorageFragment fragment = new SdcardStorageFragment();
                fragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.comment, fragment).commit();
            }

        }

    }

}
