/*
 * Shows a static page titled for video messages; its only behaviour is a back icon in the title
 * bar that hands control to the host activity's back handling.
 */
package com.mm.android.devicemodule.devicemanager.p_voiceinteraction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class VideoMessageFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_video_message,
                container, false);
        CommonTitle commonTitle=(CommonTitle) rootView.findViewById(R.id.title);
        commonTitle.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_video_message);
        commonTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int position) {
                // Position 0 is the left title slot, which gets the back drawable above. It goes
                // through the activity's onBackPressed, so the activity's own back rule applies
                // instead of closing the activity outright.
                switch (position) {
                    case 0:
                        if(getActivity() != null){
                            getActivity().onBackPressed();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return rootView;
    }
}
