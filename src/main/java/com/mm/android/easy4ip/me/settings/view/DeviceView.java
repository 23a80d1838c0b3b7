/*
 * View contract for a device settings screen. It opens pages and shows errors, progress and the
 * reminder period. It asks the user to confirm logout and cache clearing, and exposes the
 * message-remind and cellular-data switches plus a Handler for posting work to the view.
 */
package com.mm.android.easy4ip.me.settings.view;

import android.content.Context;
import android.os.Handler;

public abstract interface DeviceView
{
  public abstract void openPage(Context paramContext, int paramInt);

  public abstract void setMessageRemindOn(boolean paramBoolean);

  public abstract void showError(String paramString);

  public abstract void showErrorCode(String paramString, int paramInt);

  public abstract void setCellularDataOn(boolean paramBoolean);

  public abstract void showRemindPeriod(String paramString);

  public abstract void confirmLogout(String paramString);

  public abstract void showProgress(String paramString);

  public abstract void closePage();

  public abstract void confirmClearCache();

  public abstract Handler getHandler();

  public abstract boolean isMessageRemindOn();

  public abstract boolean isCellularDataOn();

  public abstract void hideProgress();
}
