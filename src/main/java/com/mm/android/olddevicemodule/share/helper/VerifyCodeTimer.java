/*
 * Drives a resend button from an Android CountDownTimer: while counting it shows the whole seconds
 * left and blocks clicks, and at the end it restores the retrieve text, the blue color and
 * clickability. The caller must call start() and should cancel it with its screen.
 */
package com.mm.android.olddevicemodule.share.helper;


import com.mm.android.olddevicemodule.R;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

public class VerifyCodeTimer extends CountDownTimer {

    private Context context;
    private TextView timerText;

    public VerifyCodeTimer(Context context, TextView timerText, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.timerText = timerText;
        this.context = context;
    }

    public static String concat(String... args) {
        StringBuilder builder = new StringBuilder();
        for (String s : args) {
            builder.append(s);
        }
        return builder.toString();
    }

    @Override
    public void onFinish() {
        timerText.setText(context.getResources().getString(R.string.register_email_retrieve));
        timerText.setClickable(true);
        timerText.setTextColor(context.getResources().getColor(R.color.device_add_text_blue));
    }

    /**
     * Whole seconds by integer division: 59500 ms left shows "59s".
     */
    @Override
    public void onTick(long millisUntilFinished) {
        timerText.setClickable(false);
        String second = String.valueOf(millisUntilFinished / 1000);
        timerText.setText(concat(second, "s"));
        timerText.setTextColor(context.getResources().getColor(R.color.common_text_black));
    }
}
