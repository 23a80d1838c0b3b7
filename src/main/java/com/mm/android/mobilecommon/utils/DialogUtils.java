/*
 * Shows and dismisses dialog fragments through an activity's support FragmentManager, finding each
 * by a fixed or caller-given tag. The two-button CommonDialog helpers replace any dialog already
 * under their tag. The cellular-data prompt and the single-button dialog instead reuse an existing
 * one and show it only if it is not yet added. The cellular prompt shares alertDialogTag with
 * dismissDefaultDialog and isDialogShowing, so those two act on it. Every public method does
 * nothing, or returns false, for a null activity.
 */
package com.mm.android.mobilecommon.utils;


import com.mm.android.mobilecommon.R;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.dialog.CellularDataDialogFragment;
import com.mm.android.mobilecommon.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class DialogUtils {
  /**
   * Shared by the cellular-data prompt, dismissDefaultDialog and isDialogShowing.
   */
  private static final String alertDialogTag = "MobileAlertDialog";
  private static final String singleBtnDialogTag = "SINGLE_BTN_DIALOG";
  private static final String transferDeviceDialogTag = "TRANSFER_DEVICE_DIALOG";

  /**
   * 关闭默认的Dialog
   */
  public static void dismissDefaultDialog(FragmentActivity activity) {
    dismissDialog(activity, alertDialogTag);
  }

  public static void showDialogWithTag(FragmentActivity activity, int cancelMsg,
      CommonDialog.OnButtonClickListener cancelListener, int confirmMsg,
      CommonDialog.OnButtonClickListener confirmListener, String message, String tag) {
    if (activity != null) {
      // The cast needs any fragment under this tag to be a CommonDialog, or it throws
      // ClassCastException.
      CommonDialog dialog = (CommonDialog) activity.getSupportFragmentManager()
          .findFragmentByTag(tag);
      // An old dialog under the tag is dismissed rather than reused, so the latest message and
      // listeners always win.
      if (dialog != null) {
        dialog.dismissAllowingStateLoss();
        dialog = null;
      }
      // Always true at this point, since the branch above clears any dialog it found.
      if (dialog == null) {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        dialog = builder.setTitle(message)
            .setPositiveButton(confirmMsg, confirmListener)
            .setNegativeButton(cancelMsg, cancelListener)
            .build();
      }

      // Shown under the same tag, so the next call finds and replaces this one.
      dialog.show(activity.getSupportFragmentManager(), tag);
    }
  }

  /**
   * Works like showDialogWithTag, but sets the title and message separately.
   */
  public static void showDialogWithTitleAndTag(FragmentActivity activity, int cancelMsg,
      CommonDialog.OnButtonClickListener cancelListener, int confirmMsg,
      CommonDialog.OnButtonClickListener confirmListener, String title, String message,
      String tag) {
    if (activity != null) {
      CommonDialog dialog = (CommonDialog) activity.getSupportFragmentManager()
          .findFragmentByTag(tag);
      if (dialog != null) {
        dialog.dismissAllowingStateLoss();
        dialog = null;
      }
      if (dialog == null) {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        dialog = builder.setTitle(title)
            .setMessage(message)
            .setPositiveButton(confirmMsg, confirmListener)
            .setNegativeButton(cancelMsg, cancelListener)
            .build();
      }

      dialog.show(activity.getSupportFragmentManager(), tag);
    }
  }

  // 4G流量播放提示
  public static void showCellularDataPrompt(FragmentActivity activity, DialogInterface.OnDismissListener onDismissListener,
                                            CellularDataDialogFragment.CellularDataChoiceListener listener) {
    // Passes a null callback; everything else matches the callback variant.
    showCellularDataPromptWithCallback(activity, onDismissListener, listener, null);
  }

  public static void showCellularDataPromptWithCallback(FragmentActivity activity, DialogInterface.OnDismissListener onDismissListener,
                                                                  CellularDataDialogFragment.CellularDataChoiceListener listener,
                                                                  CellularDataDialogFragment.CellularDataCallback callback) {
    if (activity != null) {
      CellularDataDialogFragment dialog = (CellularDataDialogFragment) activity.getSupportFragmentManager()
          .findFragmentByTag(alertDialogTag);
      // An existing prompt is reused as it is, so the listeners and callback passed to this call
      // are not applied to it.
      if (dialog == null) {
        // The order fixes each choice's position: always, once, then cancel.
        List<String> list = new ArrayList<String>();
        list.add(activity.getString(R.string.mobile_common_always));
        list.add(activity.getString(R.string.mobile_common_once));
        list.add(activity.getString(R.string.common_cancel));

        CellularDataDialogFragment.CellularDataDialogBuilder builder =
            new CellularDataDialogFragment.CellularDataDialogBuilder(activity);
        dialog = builder.setTitle(R.string.mobile_common_play_on_cellular_data)
            .setMessage(R.string.mobile_common_allow_play_on_cellular_data)
            .setChoices(list)
            .setCallback(callback)
            .setChoiceListener(listener)
            .setOnDismissListener(onDismissListener)
            .build();
      }

      // One already added stays up with its listeners: shown again, it would be re-added without its tag and closed by its old dialog.
      if (!dialog.isAdded()) {
        dialog.show(activity.getSupportFragmentManager(), alertDialogTag);
      }
    }
  }

  public static void showSingleButtonDialog(FragmentActivity activity, CommonDialog.OnButtonClickListener listener,
                                            String title, String message, String button) {
    if (activity != null) {
      CommonDialog dialog = (CommonDialog) activity.getSupportFragmentManager()
          .findFragmentByTag(singleBtnDialogTag);
      // A dialog already under singleBtnDialogTag is kept, so this call's title, message, button
      // and listener are ignored while it exists.
      if (dialog == null) {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        dialog = builder.setTitle(title)
            .setMessage(message)
            .setButton(button, listener)
            .build();
      }

      if (!dialog.isAdded()) {
        dialog.show(activity.getSupportFragmentManager(), singleBtnDialogTag);
      }
    }
  }

  /**
   * Casts to BaseDialogFragment, so whatever is under dialogTag must be one.
   */
  private static void dismissDialog(FragmentActivity activity, String dialogTag) {
    if (activity != null) {
      BaseDialogFragment dialog = (BaseDialogFragment) activity.getSupportFragmentManager()
          .findFragmentByTag(dialogTag);
      if (dialog != null) {
        // An IllegalStateException from the dismiss is swallowed, which leaves the dialog as it
        // was.
        try {
          dialog.dismissAllowingStateLoss();
        } catch (IllegalStateException ise) {
        }
      }
    }
  }

  /**
   * Checks only the dialog under alertDialogTag, and counts it only while isVisible is true.
   */
  public static boolean isDialogShowing(FragmentActivity activity) {
    boolean isDialogShowing = false;
    if (activity == null) return isDialogShowing;
    BaseDialogFragment dialog = (BaseDialogFragment) activity.getSupportFragmentManager()
        .findFragmentByTag(alertDialogTag);
    if (dialog != null && dialog.isVisible()) isDialogShowing = true;

    return isDialogShowing;
  }

  private static final String IMAGE_VALID_CODE_DIALOG_TAG = "IMAGE_VALID_CODE_DIALOG";

  /**
   * Dismisses whatever is under IMAGE_VALID_CODE_DIALOG_TAG; no show method here uses that tag.
   */
  public static void dismissImageValidCodeDialog(FragmentActivity activity) {
    dismissDialog(activity, IMAGE_VALID_CODE_DIALOG_TAG);
  }
}
