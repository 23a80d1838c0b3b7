/*
 * View contract for a login screen: start it, then set the account and the remember flag.
 */
package com.mm.android.easy4ip.me.settings.control;

public abstract interface LoginView
{
  public abstract void onStart();

  public abstract void setAccount(String paramString);

  public abstract void setRemember(boolean paramBoolean);
}
