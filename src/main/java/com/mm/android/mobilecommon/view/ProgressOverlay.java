/*
 * Static helpers that place a loading overlay over a ViewGroup and find it again by a tag. show
 * builds a transparent, full-size FrameLayout holding a centred, padded ProgressBar, tags it and
 * appends it to the root, or makes an existing tagged overlay visible again. hide sets the overlay
 * to GONE but keeps it for the next show. remove detaches it, so the next show builds a new one.
 * Only FrameLayout, RelativeLayout and AbsoluteLayout roots are handled; the branches differ
 * mainly in the layout params used to fill the root.
 */
package com.mm.android.mobilecommon.view;


import com.mm.android.mobilecommon.R;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mm.android.mobilecommon.utils.ViewUtils;

public class ProgressOverlay {

  /**
   * findViewWithTag checks the root and all its descendants, so any view in that subtree tagged
   * with this string is treated as the overlay.
   */
  private static final String TAG = "ProgressBar";
  private static final String TRANSPARENT_COLOR = "#00000000";
  private static final String SCRIM_COLOR = "#7f000000";
  private static final int PADDING_DP = 10;
  private static final int SIZE_DP = 50;
  /**
   * One dp; dpToPx of it gives the pixels-per-dp factor that scales both sizes.
   */
  private final static int SCALE = 1;

  public static void hide(ViewGroup root) {
    if (root == null)
      return;
    // hide and remove accept a null root, but show does not.
    View prog = root.findViewWithTag(TAG);
    if (prog != null) {
      prog.setVisibility(View.GONE);
    }
  }

  public static void show(final ViewGroup root, boolean closeTouch) {
    View prog = root.findViewWithTag(TAG);
    // An existing overlay is reused as it is. closeTouch is not applied again, so touch handling
    // stays as it was set when the overlay was built.
    if (null != prog) {
      prog.setVisibility(View.VISIBLE);
    } else {
      if (root instanceof FrameLayout) {
        // For example, if dpToPx returns 3, the padding is 30 px on each side and the bar is 150
        // px square.
        int scale = ViewUtils.dpToPx(root.getContext().getApplicationContext(), SCALE);
        int paddingPx = PADDING_DP * scale;
        int sizePx = SIZE_DP * scale;

        FrameLayout progressView = new FrameLayout(root.getContext().getApplicationContext());
        progressView.setBackgroundColor(Color.parseColor(TRANSPARENT_COLOR));
        ViewGroup.LayoutParams par = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        ((FrameLayout.LayoutParams) par).gravity = Gravity.CENTER;
        progressView.setLayoutParams(par);

        ProgressBar progressBar = new ProgressBar(root.getContext().getApplicationContext());
        ViewGroup.LayoutParams parProcessBar = new FrameLayout.LayoutParams(sizePx, sizePx);
        ((FrameLayout.LayoutParams) parProcessBar).gravity = Gravity.CENTER;
        progressBar.setLayoutParams(parProcessBar);
        progressBar.setIndeterminateDrawable(root.getResources().getDrawable(
            R.drawable.mobile_common_progress_style));
        // The scrim colour fills only the bar's padded square; the rest of the overlay stays
        // transparent.
        progressBar.setBackgroundColor(Color.parseColor(SCRIM_COLOR));
        progressBar.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        progressView.setTag(TAG);
        progressView.addView(progressBar);
        // Appended as the last child, so it is drawn over the root's existing children.
        root.addView(progressView);
        progressView.setVisibility(View.VISIBLE);
        // When closeTouch is false, the listener returns true for every event and consumes the
        // touch, so views beneath get none. When it is true, no listener is set, and the
        // non-clickable overlay lets touches pass through.
        if (!closeTouch) {
          progressView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
              return true;
            }
          });
        }

      } else if (root instanceof RelativeLayout) {
        Context context = root.getContext().getApplicationContext();
        int scale = ViewUtils.dpToPx(context, SCALE);
        int paddingPx = PADDING_DP * scale;
        int sizePx = SIZE_DP * scale;

        FrameLayout progressView = new FrameLayout(root.getContext().getApplicationContext());
        progressView.setBackgroundColor(Color.parseColor(TRANSPARENT_COLOR));
        ViewGroup.LayoutParams par = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        ((RelativeLayout.LayoutParams) par).addRule(RelativeLayout.CENTER_IN_PARENT);
        progressView.setLayoutParams(par);

        ProgressBar progressBar = new ProgressBar(root.getContext().getApplicationContext());
        ViewGroup.LayoutParams parProcessBar = new FrameLayout.LayoutParams(sizePx, sizePx);
        ((FrameLayout.LayoutParams) parProcessBar).gravity = Gravity.CENTER;
        progressBar.setLayoutParams(parProcessBar);
        progressBar.setBackgroundColor(Color.parseColor(SCRIM_COLOR));
        progressBar.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        progressBar.setIndeterminateDrawable(root.getResources().getDrawable(
            R.drawable.mobile_common_progress_style));
        progressView.setTag(TAG);
        progressView.addView(progressBar);
        root.addView(progressView);
        progressView.setVisibility(View.VISIBLE);

        if (!(closeTouch)) {
          progressView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
              return true;
            }
          });
        }

      } else if (root instanceof AbsoluteLayout) {
        int scale = ViewUtils.dpToPx(root.getContext().getApplicationContext(), SCALE);
        int paddingPx = PADDING_DP * scale;
        int sizePx = SIZE_DP * scale;

        FrameLayout progressView = new FrameLayout(root.getContext().getApplicationContext());
        progressView.setBackgroundColor(Color.parseColor(TRANSPARENT_COLOR));
        // The overlay fills the root from its top left corner; the bar is centred inside it by
        // gravity.
        ViewGroup.LayoutParams par = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, 0, 0);
        progressView.setLayoutParams(par);

        ProgressBar progressBar = new ProgressBar(root.getContext().getApplicationContext());
        ViewGroup.LayoutParams parProcessBar = new FrameLayout.LayoutParams(sizePx, sizePx);
        ((FrameLayout.LayoutParams) parProcessBar).gravity = Gravity.CENTER;
        progressBar.setLayoutParams(parProcessBar);
        progressBar.setIndeterminateDrawable(root.getResources().getDrawable(
            R.drawable.mobile_common_progress_style));
        progressBar.setBackgroundColor(Color.parseColor(SCRIM_COLOR));
        progressBar.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        progressView.setTag(TAG);
        progressView.addView(progressBar);
        root.addView(progressView);
        progressView.setVisibility(View.VISIBLE);

        if (!(closeTouch)) {
          progressView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
              return true;
            }
          });
        }
      }

      else {
        // Any other root type throws here, but only when no tagged overlay exists yet.
        throw new IllegalArgumentException(
            "add Progress not support viewgroup except FrameLayout and RelativeLayout");
      }
    }
  }

  /**
   * Unlike hide, this takes the overlay out of the hierarchy.
   */
  public static void remove(ViewGroup root) {
    if (root == null) {
      return;
    } else {
      View prog = root.findViewWithTag(TAG);
      if (prog != null) {
        root.removeView(prog);
      }
    }
  }
}
