/*
 * Shows one record download's state as a center overlay (download prompt, downloaded, failed,
 * password error or hidden) above a progress bar with a size label and a waiting/downloading
 * caption. The public show methods, setHidden and setProgressState assign the state field and then
 * call setCenterStateByStateId to redraw the overlay. The progress helpers refresh the bar and the
 * size label against the shared total. While the center icon is shown, progress updates and the
 * waiting reset are skipped, so an overlay freezes the bar. Overlay clicks reach the listener
 * according to the current state, and the cancel icon reports a cancel whenever a listener is set.
 */
package com.mm.android.playmodule.ui;


import com.mm.android.playmodule.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import java.text.DecimalFormat;

public class DownloadProgressBar extends RelativeLayout implements View.OnClickListener {

    /**
     * State codes; each code is also passed as the image level of the center icon.
     */
    private static final int STATE_DOWNLOAD_RECORD = 0;
    private static final int STATE_DOWNLOADED = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_PASSWORD_ERROR = 3;
    private static final int STATE_HIDDEN = 4;
    /**
     * Formats megabytes with exactly two decimals, e.g. 1.5 becomes 1.50.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private RelativeLayout centerStateLayout;
    private ImageView centerStateIcon;
    private ImageView cancelIcon;
    private TextView waitingText;
    private ProgressBar progressBar;
    private TextView sizeText;
    private TextView centerStateText;
    /**
     * Null until setDownloadProgressBarListener is called; onClick ignores every click while it is
     * null.
     */
    private DownloadProgressBarListener listener;

    /**
     * Drives both the overlay's look and which listener method a center click calls.
     */
    private int state = STATE_DOWNLOAD_RECORD;

    public DownloadProgressBar(Context context) {
        this(context, null);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The child views must be inflated into this layout before initViews looks them up.
        LayoutInflater.from(context).inflate(R.layout.play_module_download_progress_bar, this);

        initViews();
        initListeners();
    }

    private void updateSizeText(long progress, long total) {
        // Bytes divided by 1024 twice gives megabytes, e.g. progress 524288 and total 2097152
        // produce 0.50MB/2.00MB.
        String text = decimalFormat.format(progress / 1024.0 / 1024.0) + "MB/" + decimalFormat.format(total / 1024.0 / 1024.0) + "MB";

        sizeText.setText(text);
    }

    /**
     * Right-hand side of the size label. It is written by showWaitingState, resetProgress and
     * setProgressState and read by updateProgress.
     */
    private long total = 0;

    private void showWaitingState(long total) {
        // When the overlay icon is visible, the bar, size and caption are left as they are; this
        // happens right after any show method makes the overlay visible.
        if (centerStateIcon.isShown()) {
            return;
        } else {
            progressBar.setProgress(0);
            this.total = total;
            updateSizeText(0, this.total);
            waitingText.setText(R.string.common_waiting);
        }
    }

    /**
     * Unlike showWaitingState, this always resets and does not touch the caption.
     */
    private void resetProgress(long total) {
        progressBar.setProgress(0);
        this.total = total;
        updateSizeText(0, this.total);
    }

    private void initViews() {
        centerStateLayout = findViewById(R.id.rl_center_state);
        centerStateIcon = findViewById(R.id.iv_center_state);
        centerStateText = findViewById(R.id.tv_center_state);
        cancelIcon = findViewById(R.id.iv_cancel);
        waitingText = findViewById(R.id.tv_waiting);
        progressBar = findViewById(R.id.download_progressbar);
        sizeText = findViewById(R.id.tv_size);

        // A new bar starts in the download prompt state.
        state = STATE_DOWNLOAD_RECORD;
        setCenterStateByStateId(state);

        // Max 100 matches updateProgress, which multiplies a 0 to 1 fraction by 100.
        progressBar.setMax(100);
    }

    private void initListeners() {
        centerStateLayout.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
    }

    private void setCenterStateByStateId(int stateId) {
        // Read on every state change, so the provider's current setting applies each time.
        boolean hideText = ProviderFactory.getFuncControlProvider().isTextHidden();

        // The level comes from the state field rather than stateId; every caller assigns state
        // just before calling, so the two agree.
        centerStateIcon.setImageLevel(state);
        if (stateId == STATE_DOWNLOAD_RECORD) {
            centerStateLayout.setVisibility(View.VISIBLE);
            centerStateText.setText(R.string.play_record_download_record);
            centerStateText.setTextColor(getResources().getColor(R.color.play_module_record_color_595a66));
        } else if (stateId == STATE_DOWNLOADED) {
            centerStateLayout.setVisibility(View.VISIBLE);
            centerStateText.setText(R.string.common_download_downloaded);
            centerStateText.setTextColor(getResources().getColor(R.color.play_module_common_color_blue));
        } else if (stateId == STATE_FAILED) {
            centerStateLayout.setVisibility(View.VISIBLE);
            centerStateText.setText(R.string.play_common_download_fail_try_again);
            centerStateText.setTextColor(getResources().getColor(R.color.play_module_common_text_color_red));
        } else if (stateId == STATE_PASSWORD_ERROR) {
            centerStateLayout.setVisibility(View.VISIBLE);
            centerStateText.setText(R.string.play_common_password_error_try_again);
            centerStateText.setTextColor(getResources().getColor(R.color.play_module_common_text_color_red));
        } else if (stateId == STATE_HIDDEN) {
            // GONE hides the icon too, which lets the gated updateProgress and showWaitingState
            // act again. The text is set back to the download prompt.
            centerStateLayout.setVisibility(View.GONE);
            centerStateText.setText(R.string.play_record_download_record);
        }

        // Applied after the branch, so hidden text wins over every state, including hidden.
        if (hideText) {
            centerStateText.setVisibility(View.GONE);
        } else {
            centerStateText.setVisibility(View.VISIBLE);
        }
    }

    public void showDownloadingText() {
        waitingText.setText(R.string.play_module_downloading_record);
    }

    /**
     * The literal 4 equals STATE_HIDDEN. The bar is zeroed against the new total and the caption
     * is set to waiting.
     */
    public void setHidden(long total) {
        state = 4;
        setCenterStateByStateId(state);
        showWaitingText();
        resetProgress(total);
    }

    /**
     * progress is a fraction: 0.375 sets the bar to 37 because the cast truncates, and currentSize
     * is shown against the stored total.
     */
    public void updateProgress(long currentSize, float progress) {
        if (centerStateIcon.isShown()) {
            return;
        } else {
            progressBar.setProgress((int) (progress * 100));
            updateSizeText(currentSize, total);
            // Anything above 0.0001 counts as started; 0.00005 keeps the waiting caption and 0.001
            // shows downloading.
            if ((progress - 0f) > 0.0001) {
                showDownloadingText();
            } else {
                showWaitingText();
            }
        }
    }

    public void setProgressState(long currentSize, float progress, long total) {
        // Hides the overlay first so the gated updateProgress call below goes through. total must
        // be stored before that call because updateProgress reads it.
        state = 4;
        setCenterStateByStateId(state);
        if ((progress - 0f) > 0.0001) {
            showDownloadingText();
        } else {
            showWaitingText();
        }
        this.total = total;
        updateProgress(currentSize, progress);
    }

    public void showWaitingText() {
        waitingText.setText(R.string.common_waiting);
    }

    public void showDownloadRecord() {
        // Each show method sets an overlay state and then calls showWaitingState, which returns
        // early once the center icon is visible.
        state = STATE_DOWNLOAD_RECORD;
        setCenterStateByStateId(state);
        showWaitingState(total);
    }

    public void showDownloadFailed() {
        state = STATE_FAILED;
        setCenterStateByStateId(state);
        showWaitingState(total);
    }

    public void showPasswordError() {
        state = STATE_PASSWORD_ERROR;
        setCenterStateByStateId(state);
        showWaitingState(total);
    }

    public void showDownloaded() {
        state = STATE_DOWNLOADED;
        setCenterStateByStateId(state);
        showWaitingState(total);
    }

    public void showRetryState() {
        // Same state as showDownloadFailed, so a later center click calls onRetryClick.
        state = STATE_FAILED;
        setCenterStateByStateId(state);
        showWaitingState(total);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            int viewId = v.getId();
            if (viewId == R.id.rl_center_state) {
                // The downloaded and hidden states map to no callback, so center clicks in those
                // states do nothing.
                if (state == STATE_DOWNLOAD_RECORD) {
                    listener.onDownloadClick();
                } else if (state == STATE_FAILED) {
                    listener.onRetryClick();
                } else if (state == STATE_PASSWORD_ERROR) {
                    listener.onPasswordErrorClick();
                }
            } else if (viewId == R.id.iv_cancel) {
                listener.onCancelClick();
            }
        }
    }

    public void setDownloadProgressBarListener(DownloadProgressBarListener downloadProgressBarListener) {
        this.listener = downloadProgressBarListener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        centerStateLayout.setEnabled(enabled);
        cancelIcon.setEnabled(enabled);
    }

    /**
     * Implemented by the host. Which overlay callback fires depends on the state at the moment of
     * the click.
     */
    public interface DownloadProgressBarListener {
        void onDownloadClick();

        void onRetryClick();

        void onCancelClick();

        void onPasswordErrorClick();
    }
}
