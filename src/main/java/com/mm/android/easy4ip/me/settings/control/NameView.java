/*
 * View contract for a name display that can be set, shown, hidden, checked for visibility and
 * reset.
 */
package com.mm.android.easy4ip.me.settings.control;

public abstract interface NameView
{
  public abstract boolean isVisible();

  public abstract void setName(String paramString);

  public abstract void setVisible(boolean paramBoolean);

  public abstract void onShow();

  public abstract void onHide();

  public abstract void reset();
}
