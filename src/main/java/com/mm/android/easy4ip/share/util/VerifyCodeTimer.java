/*
 * Drives a resend-code countdown on a TextView. Each tick disables the view and shows the
 * remaining whole seconds. Finishing restores the resend label, clickability and the blue colour.
 * The caller starts it with the total time and the tick interval, both in milliseconds.
 */
package com.mm.android.easy4ip.share.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.mimo.android.aissmarthome.R;

public class VerifyCodeTimer extends CountDownTimer {
    private TextView textView;
    private Context context;

    public VerifyCodeTimer(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.context = context;
    }

    /**
     * Joins the arguments in order; a null element is appended as the text null.
     */
    public static String concat(String... strs) {
        StringBuilder stringBuilder = new StringBuilder();
        String[] length = strs;
        int count = strs.length;

        for (int i = 0; i < count; ++i) {
            String str = length[i];
            stringBuilder.append(str);
        }

        return stringBuilder.toString();
    }

    @Override
    public void onFinish() {
        textView.setText(context.getResources().getString(R.string.register_email_retrieve));
        textView.setClickable(true);
        textView.setTextColor(context.getResources().getColor(R.color.device_add_text_blue));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division truncates, so 59400 ms left shows 59s.
        textView.setText(concat(String.valueOf(millisUntilFinished / 1000),"s"));
        textView.setTextColor(context.getResources().getColor(R.color.common_text_black));
    }
}
