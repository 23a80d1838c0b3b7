package com.mm.android.easy4ip.me.settings.view;

import android.content.Context;
import android.os.Handler;

public abstract interface DeviceView
{
  public abstract void openPage(Context paramContext, int paramInt);

  public abstract void setOnline(boolean paramBoolean);

  public abstract void showError(String paramString);

  public abstract void showErrorCode(String paramString, int paramInt);

  public abstract void setBusy(boolean paramBoolean);

  public abstract void onDeviceAdded(String paramString);

  public abstract void removeDevice(String paramString);

  public abstract void addDevice(String paramString);

  public abstract void registerReceiver2();

  public abstract void unregisterReceiver2();

  public abstract Handler getHandler();

  public abstract boolean isConnected();

  public abstract boolean isWaiting();

  public abstract void release();
}
