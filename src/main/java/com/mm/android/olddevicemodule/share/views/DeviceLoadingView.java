/*
 * A vertical, centred layout that holds a spinner and a failure text and switches between three
 * states. startLoading shows only the spinner, showFailed shows only the text, and stopLoading
 * hides the whole view. The constructor adds both children and ends in the stopped state, so the
 * view stays hidden until a caller starts loading. Only the failure text gets the click handler.
 */
package com.mm.android.olddevicemodule.share.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.olddevicemodule.R;

/**
 * Loading area of the device Wi-Fi list: a spinner while loading, a failure text when loading
 * failed; tapping the failure text asks the LoadingListener to load again.
 */
public class DeviceLoadingView extends LinearLayout implements View.OnClickListener {

    public interface LoadingListener {
        void onReload();
    }

    private final ProgressBar progressBar;
    private final TextView failedText;
    private LoadingListener listener;

    public DeviceLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        failedText = new TextView(context);
        failedText.setText(R.string.device_list_wifi_failed);
        failedText.setOnClickListener(this);
        addView(progressBar);
        addView(failedText);
        // Ends construction in the stopped state, so the view is gone until startLoading or
        // showFailed.
        stopLoading();
    }

    public void setLoadingHandler(LoadingListener listener) {
        this.listener = listener;
    }

    public void startLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        failedText.setVisibility(GONE);
    }

    public void stopLoading() {
        progressBar.setVisibility(GONE);
        failedText.setVisibility(GONE);
        // The container is hidden as well as its children, so it takes no layout space.
        setVisibility(GONE);
    }

    public void showFailed() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        failedText.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap leaves the view in the failed state. startLoading runs
        // before onReload, so a listener that answers at once with showFailed or stopLoading has
        // the last word.
        if (listener != null) {
            startLoading();
            listener.onReload();
        }
    }
}
