package com.mm.android.easy4ip.me.settings.view;

/**
 * View contract for a submission form: read the email and content, enable submit, show messages,
 * error codes and loading, and close when done.
 */
public abstract interface ValueView
{
  public abstract void setSubmitEnabled(boolean paramBoolean);

  public abstract void showMessage(String paramString);

  public abstract void showErrorCode(int paramInt);

  public abstract String getEmail();

  public abstract String getContent();

  public abstract void showLoading();

  public abstract void hideLoading();

  public abstract void closePage();
}
