package com.mm.android.mobilecommon.loadsir;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.kingja.loadsir.callback.Callback;
import com.mm.android.mobilecommon.R;

/**
 * The page shown in place of the linked-video list when an alarm has no linked video.
 */
public class LinkageVideoEmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return 0;
    }

    @Override
    protected View onBuildView(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.mobile_common_linkage_video_empty);
        return text;
    }
}
