package com.mm.android.easy4ip.me.settings.view;

public abstract interface EditView
{
  public abstract void setVisible(boolean paramBoolean);

  public abstract boolean isEditing();

  public abstract void save();
}
