/*
 * Overlay for a camera list item that shows one camera on/off control, inflated once, pinned to
 * the right edge and re-added by each show method. The show methods set the icon's selected and
 * enabled flags, which pick its look, and put the icon back in place of the progress bar. When a
 * listener is set, a tap on the control reports the requested state and swaps the icon for the
 * progress bar. The icon stays hidden until a show method or showStateIcon is called.
 */
package com.mm.android.devicemodule.devicemainpage.views;


import com.mm.android.devicemodule.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.utils.ViewUtils;

/**
 * @decs: 列表item开关摄像头的蒙层
 */
public class CloseCameraLayer extends RelativeLayout {

    public CloseCameraLayer(Context context) {
        this(context, null);
    }

    public CloseCameraLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloseCameraLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initView();
    }

    /**
     * Receives taps on the control; while it is null, taps change nothing.
     */
    protected CameraStateListener cameraStateListener;
    protected Context context;

    protected View stateView;
    protected ImageView stateImage;
    protected TextView stateText;
    protected ProgressBar progressBar;

    private void initView() {

        // Inflated with no parent, so nothing is shown until a show method adds it to the layer.
        stateView = LayoutInflater.from(context).inflate(R.layout.camera_state_layer, null);
        stateImage = (ImageView) stateView.findViewById(R.id.camera_state_img);
        stateText = (TextView) stateView.findViewById(R.id.camera_state_txt);
        progressBar = (ProgressBar) stateView.findViewById(R.id.camera_state_progress);

        stateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraStateListener != null) {
                    // The request is the opposite of the icon's selected flag: a selected icon
                    // yields close = false, an unselected one close = true.
                    cameraStateListener.onCameraStateChanged(v, !stateImage.isSelected());
                    stateImage.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    if (stateText.getVisibility() == View.VISIBLE) {
                        stateText.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        // The layer itself fills its parent; the show methods position the control inside it.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    }

    public void showNormal() {

        // Clears the layer first, because the same stateView is re-added on each call and a view
        // can have only one parent.
        removeAllViews();
        // Normal state: unselected and enabled.
        stateImage.setSelected(false);
        stateImage.setEnabled(true);
        stateText.setText(R.string.device_list_close_camera_tip);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.rightMargin = ViewUtils.dpToPx(getContext(), 15);
        stateView.setLayoutParams(params);

        addView(stateView);

        stateImage.setVisibility(VISIBLE);
        progressBar.setVisibility(INVISIBLE);

    }

    public void showSelected() {

        removeAllViews();
        // Selected and enabled.
        stateImage.setSelected(true);
        stateImage.setEnabled(true);
        stateText.setText(R.string.device_list_close_camera_tip);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.rightMargin = ViewUtils.dpToPx(getContext(), 15);
        stateView.setLayoutParams(params);

        addView(stateView);


        stateImage.setVisibility(VISIBLE);
        progressBar.setVisibility(INVISIBLE);
    }

    public void showDisabled() {

        removeAllViews();
        // Selected but disabled.
        stateImage.setSelected(true);
        stateImage.setEnabled(false);
        stateText.setText(R.string.device_list_close_camera_tip);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.rightMargin = ViewUtils.dpToPx(getContext(), 15);
        stateView.setLayoutParams(params);

        addView(stateView);

        stateImage.setVisibility(VISIBLE);
        progressBar.setVisibility(INVISIBLE);
    }

    /**
     * Restores the icon after a tap without changing its flags or re-adding the view.
     */
    public void showStateIcon() {

        stateImage.setVisibility(VISIBLE);
        progressBar.setVisibility(INVISIBLE);
    }

    public void setOnCameraStateListener(CameraStateListener cameraStateListener) {
        this.cameraStateListener = cameraStateListener;
    }

    public interface CameraStateListener {

        void onCameraStateChanged(View view, boolean close);
    }

}
