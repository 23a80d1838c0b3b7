/*
 * View contract for a settings item: refresh, title id, summary, validity and loading state.
 */
package com.mm.android.easy4ip.me.settings.view;

public abstract interface SettingsView
{
  public abstract void refresh();
  public abstract void setTitleId(int paramInt);
  public abstract void setSummary(String paramString);
  public abstract boolean isValid();
  public abstract boolean isLoading();
}
