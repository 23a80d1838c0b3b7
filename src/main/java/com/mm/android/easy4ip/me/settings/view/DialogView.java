/*
 * View contract for a period dialog: toggle a picker, report a saved period with two strings, show
 * tips or error tips by id, save and close.
 */
package com.mm.android.easy4ip.me.settings.view;

import android.content.Context;

public abstract interface DialogView
{
  public abstract void togglePicker(Context paramContext, int paramInt);

  public abstract void onPeriodSaved(int paramInt, String paramString1, String paramString2);

  public abstract void showTip(int paramInt);

  public abstract void showErrorTip(int paramInt1, int paramInt2);

  public abstract void closePage();

  public abstract void savePeriod();

  public abstract void hideProgress();
}
