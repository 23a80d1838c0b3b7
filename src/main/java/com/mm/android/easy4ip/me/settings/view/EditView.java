/*
 * View contract for a screen with a plan checkbox that can be set, read and closed.
 */
package com.mm.android.easy4ip.me.settings.view;

public abstract interface EditView
{
  public abstract void setPlanChecked(boolean paramBoolean);

  public abstract boolean isPlanChecked();

  public abstract void closePage();
}
