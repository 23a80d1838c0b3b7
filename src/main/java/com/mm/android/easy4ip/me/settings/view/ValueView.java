package com.mm.android.easy4ip.me.settings.view;

public abstract interface ValueView
{
  public abstract void setSwitchEnabled(boolean paramBoolean);

  public abstract void setText(String paramString);

  public abstract void showErrorCode(int paramInt);

  public abstract String getValue();

  public abstract String getHint();

  public abstract void showLoading();

  public abstract void hideLoading();

  public abstract void reset();
}
