/*
 * View contract for an on/off control that can be set, read or flipped.
 */
package com.mm.android.easy4ip.me.settings.control;

public abstract interface ToggleView
{
  public abstract void setEnabled(boolean paramBoolean);

  public abstract boolean isEnabled();

  public abstract void toggle();
}
