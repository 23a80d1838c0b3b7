package com.mm.android.playmodule.liveplaybackmix;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mm.android.mobilecommon.eventbus.event.ShareEvent;
import com.mm.android.playmodule.R;

import org.greenrobot.eventbus.EventBus;

/**
 * The live screen's "playback and share" popup under the title bar's share icon: a playback
 * entry (shown only when playback is enabled) and a share entry. A tap posts a ShareEvent with
 * the entry's action ("review_record" or "share_device"), which the live screen handles, and
 * closes the popup.
 */
public class ShareGuidePopup extends PopupWindow {

    private final TextView reviewItem;
    private boolean reviewShown = true;

    public ShareGuidePopup(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        reviewItem = createItem(context, R.string.play_module_share_guide_review, "review_record");
        content.addView(reviewItem);
        content.addView(createItem(context, R.string.play_module_share_guide_share, "share_device"));
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView createItem(Context context, int textRes, final String action) {
        TextView item = new TextView(context);
        item.setText(textRes);
        item.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                EventBus.getDefault().post(new ShareEvent(action));
            }
        });
        return item;
    }

    public boolean isReviewShown() {
        return reviewShown;
    }

    public void setReviewShown(boolean reviewShown) {
        this.reviewShown = reviewShown;
        reviewItem.setVisibility(reviewShown ? View.VISIBLE : View.GONE);
    }
}
