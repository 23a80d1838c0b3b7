/*
 * Full-window popup that shows MP4 conversion progress: updateProgress sets a bar and a title
 * naming the MP4 directory, the close icon forwards to an optional CancelListener, and dismiss
 * rewinds the bar. The directory is read once in the constructor, so later calls keep showing that
 * path.
 */
package com.mm.android.easy4ip.me.localfile.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mimo.android.aissmarthome.R;
import com.mm.android.logic.util.MediaDirs;

public class ExportProgressPopup
  extends PopupWindow
{
  private Context context;
  private String convertTarget;
  private SeekBar progressBar;
  private TextView titleText;
  private TextView progressText;
  private ImageView closeButton;
  private ExportProgressPopup.CancelListener cancelListener = null;
  
  private void initViews(View paramView)
  {
    progressBar = ((SeekBar)paramView.findViewById(R.id.seekbar));
    titleText = ((TextView)paramView.findViewById(R.id.text));
    progressText = ((TextView)paramView.findViewById(R.id.textProgress));
    closeButton = ((ImageView)paramView.findViewById(R.id.close));
    setContentView(paramView);
    // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the popup covers the whole window in both
    // directions.
    setWindowLayoutMode(-1, -1);
    setBackgroundDrawable(new ColorDrawable(-2013265920));
    setFocusable(false);
    closeButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        // With no listener set, tapping close does nothing and the popup stays up.
        if (cancelListener != null) {
          cancelListener.onCancel();
        }
      }
    });
  }
  
  public ExportProgressPopup(Context paramContext)
  {
    super(paramContext);
    context = paramContext;
    context.getResources().getString(R.string.application_name).replace(" ", "-");
    convertTarget = MediaDirs.getMp4Dir();
    View localView = LayoutInflater.from(paramContext).inflate(R.layout.localfile_export_pop, null);
    initViews(localView);
  }
  
  public void updateProgress(float paramFloat)
  {
    // The float is truncated, not rounded: 42.9 gives a bar value of 42 and the text "42%".
    progressBar.setProgress((int)paramFloat);
    String title = context.getString(R.string.me_localfile_mp4_converting) + "(" + convertTarget + ") ";
    String progress = (int)paramFloat + "%";
    titleText.setText(title);
    progressText.setText(progress);
  }
  
  public void setCancelListener(ExportProgressPopup.CancelListener paramCancelListener)
  {
    cancelListener = paramCancelListener;
  }
  
  public void dismiss()
  {
    super.dismiss();
    // Resetting after the dismiss means a reused popup starts its next run at 0 instead of the
    // last value.
    progressBar.setProgress(0);
  }
  
  public static abstract interface CancelListener
  {
    public abstract void onCancel();
  }
}
