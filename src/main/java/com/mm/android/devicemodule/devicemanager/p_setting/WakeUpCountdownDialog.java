/*
 * Full-screen dialog with an animated icon and a five-second countdown; when the countdown ends it
 * dismisses itself and then calls its finish listener. The back control cancels the dialog, and
 * cancelling goes through dismiss, which stops the timer. After a cancel the finish listener
 * therefore never runs, and only the caller's OnCancelListener reacts.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;


import com.mm.android.devicemodule.R;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class WakeUpCountdownDialog extends Dialog {

    private CountDownTimer countDownTimer;
    private TextView countdownText;
    public CountdownFinishListener finishListener;

    public WakeUpCountdownDialog(Context context, String id) {
        super(context, R.style.myDialog);
        initView();
    }

    private void initView() {
        View contentView = View.inflate(getContext(), R.layout.dialog_wakeup_countdown, null);
        setContentView(contentView);
        if (getWindow() != null) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.gravity = Gravity.CENTER;
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        }
        ImageView iconImage = (ImageView) contentView.findViewById(R.id.wakeup_logo);
        countdownText = (TextView) contentView.findViewById(R.id.wakeup_countdown_time);
        // The length is fixed at five seconds, and the text reads 5S before the first tick.
        showCountdown(5);
        ((AnimationDrawable) iconImage.getDrawable()).start();
        contentView.findViewById(R.id.wakeup_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    private void showCountdown(int countdownSeconds) {
        countdownText.setText(countdownSeconds + "S");
        startCountdown(countdownSeconds);
    }

    private void startCountdown(int countdownSeconds) {
        if(countdownSeconds>0){
            // The extra 200 ms keeps the integer division from losing a second. Ticks arrive at
            // about 5200, 4200, 3200, 2200 and 1200 ms left and show 5S down to 1S, then onFinish
            // follows the last 200 ms. A count of zero or less starts no timer, so the dialog
            // would never finish on its own.
            countDownTimer = new CountDownTimer((countdownSeconds * 1000) +200, 1000) {
                @Override
                public void onFinish() {
                    dismiss();
                    if(null != finishListener){
                        finishListener.onFinished();
                    }
                }
                @Override
                public void onTick(long millisUntilFinished) {
                    countdownText.setText(millisUntilFinished / 1000 + "S");
                }
            };
            countDownTimer.start();
        }
    }

    public void setFinishListener(CountdownFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    public void dismiss() {
        // Cancelling the timer here covers both an explicit cancel and a dismissal from onFinish,
        // so no tick or finish fires once the dialog is gone.
        super.dismiss();
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public interface CountdownFinishListener{
        void onFinished();
    }
}
