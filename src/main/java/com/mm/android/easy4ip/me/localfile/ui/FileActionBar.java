/*
 * Custom bar with share, delete and export icons that forwards taps to one
 * OnActionBarClickListener. Delete is guarded: a tap opens a confirmation dialog and only its
 * delete button calls onDelete, while a separate inline confirm/cancel layout can also trigger
 * onDelete and then hides itself. Callers toggle each section with setItemVisibility and enable or
 * dim the icons through setBtnState and setShareBtnState.
 */
package com.mm.android.easy4ip.me.localfile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mimo.android.aissmarthome.R;
import com.mm.android.common.customview.CommonAlertDialog;

public class FileActionBar
  extends LinearLayout
  implements View.OnClickListener
{
  /**
   * Indexes accepted by setItemVisibility; each one picks the layout around one icon.
   */
  public static final int BTN_SHARE = 0;
  public static final int BTN_DELETE = 1;
  public static final int BTN_EXPORT = 2;
  private ImageView shareIcon;
  private ImageView deleteIcon;
  private ImageView exportIcon;
  private View shareLayout;
  private View deleteLayout;
  private View exportLayout;
  private View realDeleteLayout;
  private View realDeleteButton;
  private View realCancelButton;
  private CommonAlertDialog confirmDialog;
  private View rootView;
  private Context context = null;
  private OnActionBarClickListener listener;
  
  private void dismissWindow(PopupWindow paramPopupWindow)
  {
    if ((paramPopupWindow != null) && (paramPopupWindow.isShowing())) {
      paramPopupWindow.dismiss();
    }
  }

  /**
   * Places the popup so its left edge sits at the horizontal centre of the first view and its
   * bottom at the top of the second view, then adds the offsets; for a first view at x=100 with
   * width 60, a second view at y=800 and a popup 200 tall, it shows at (130 + offset, 600 +
   * offset).
   */
  private void showWindowAbove(PopupWindow paramPopupWindow, View paramView1, View paramView2, int paramInt1, int paramInt2)
  {
    int[] arrayOfInt1 = new int[2];
    int[] arrayOfInt2 = new int[2];
    paramView1.getLocationOnScreen(arrayOfInt2);
    int[] arrayOfInt3 = new int[2];
    paramView2.getLocationOnScreen(arrayOfInt3);
    arrayOfInt1[0] = (arrayOfInt2[0] + paramView1.getWidth() / 2);
    arrayOfInt1[1] = arrayOfInt3[1];
    paramPopupWindow.showAtLocation(paramView1, 0, arrayOfInt1[0] + paramInt1, arrayOfInt1[1] - paramPopupWindow.getHeight() + paramInt2);
  } 
  
  private void initViews()
  {
    realDeleteLayout = findViewById(R.id.localfile_actionbar_realdelete_layout);
    realDeleteButton = findViewById(R.id.localfile_actionbar_realdelete);
    realDeleteButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View paramAnonymousView) {
        // The inline layout stays visible when no listener is set, because the hide is inside the
        // null check.
        if (listener != null) {
          listener.onDelete();
          realDeleteLayout.setVisibility(View.GONE);
        }
      }
    });
    realCancelButton = findViewById(R.id.localfile_actionbar_realcancel);
    realCancelButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View paramAnonymousView) {
        realDeleteLayout.setVisibility(View.GONE);
      }
    });
    // deleteIcon is looked up here, so initViews must run before the constructor attaches the
    // click listener to it.
    deleteIcon = (ImageView) findViewById(R.id.delete);
  } 
  
  public void dismissDialog()
  {
    if ((confirmDialog != null) && (confirmDialog.isShowing())) {
      confirmDialog.dismiss();
    }
  }
  
  /**
   * Indexes other than the three constants are ignored; the second argument goes straight to
   * setVisibility.
   */
  public void setItemVisibility(int paramInt1, int paramInt2)
  {
    switch (paramInt1)
    {
    case BTN_SHARE: 
      shareLayout.setVisibility(paramInt2);
      break;
    case BTN_EXPORT: 
      exportLayout.setVisibility(paramInt2);
      break;
    case  BTN_DELETE:
      deleteLayout.setVisibility(paramInt2);
    }
  }
  
  public FileActionBar(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    context = paramContext;
    // Passing this as root attaches the inflated layout to the bar, so the later findViewById
    // calls search it.
    rootView = LayoutInflater.from(context).inflate(R.layout.localfile_action_bar, this);
    initViews();
    shareIcon = ((ImageView)findViewById(R.id.share));
    exportIcon = ((ImageView)findViewById(R.id.export));
    shareLayout = findViewById(R.id.share_ly);
    deleteLayout = findViewById(R.id.delete_ly);
    exportLayout = findViewById(R.id.export_ly);
    shareIcon.setOnClickListener(this);
    deleteIcon.setOnClickListener(this);
    exportIcon.setOnClickListener(this);
  }
  
  public void onClick(View paramView)
  {
    // Until a listener is registered every icon tap is dropped, including the one that would open
    // the delete confirmation.
    if ((listener == null) || (paramView == null)) {
      return;
    }
    switch (paramView.getId())
    {
    case R.id.share: 
      listener.onShare();
      break;
    case R.id.delete:

      // Each delete tap builds a new dialog and overwrites confirmDialog, so dismissDialog only
      // closes the latest one. Only the right button calls onDelete; the cancel button just closes
      // the dialog.
      confirmDialog = new CommonAlertDialog(context, R.style.my_dialog);
      confirmDialog.setMessage(getResources().getString(R.string.common_msg_del_confirm)).setAllowCancel(true).setRightButtonWithListener(context.getString(R.string.common_delete), new CommonAlertDialog.ButtonClickListener()
      {
        public void onClick(CommonAlertDialog dialogInterface, int paramAnonymousInt)
        {
          listener.onDelete();
        }
      }).setLeftButton(context.getString(R.string.common_cancel), null).show();


      break;
    case R.id.export: 
      listener.onExport();
    }
  }
  
  public void setBtnState(boolean paramBoolean)
  {
    deleteIcon.setEnabled(paramBoolean);
    exportIcon.setEnabled(paramBoolean);
    shareIcon.setEnabled(paramBoolean);
    if (paramBoolean)
    {
      // 255 is full opacity and 33 leaves the disabled icons faint.
      deleteIcon.setAlpha(255);
      exportIcon.setAlpha(255);
      shareIcon.setAlpha(255);
    }
    else
    {
      deleteIcon.setAlpha(33);
      exportIcon.setAlpha(33);
      shareIcon.setAlpha(33);
    }
  }
  
  public void setOnActionBarClickListener(OnActionBarClickListener paramActionBarListener)
  {
    listener = paramActionBarListener;
  }
  
  public void setShareBtnState(boolean paramBoolean)
  {
    shareIcon.setEnabled(paramBoolean);
    if (paramBoolean) {
      shareIcon.setAlpha(255);
    } else {
      shareIcon.setAlpha(33);
    }
  }
  
  public static abstract interface OnActionBarClickListener
  {
    public abstract void onDelete();
    
    public abstract void onShare();
    
    public abstract void onExport();
    
    public abstract boolean canDelete();
  }
}
