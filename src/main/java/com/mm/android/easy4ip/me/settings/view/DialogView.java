package com.mm.android.easy4ip.me.settings.view;

import android.content.Context;

public abstract interface DialogView
{
  public abstract void openPage(Context paramContext, int paramInt);

  public abstract void showDialog(int paramInt, String paramString1, String paramString2);

  public abstract void setState(int paramInt);

  public abstract void setRange(int paramInt1, int paramInt2);

  public abstract void clear();

  public abstract void onRefresh();

  public abstract void onStop2();
}
