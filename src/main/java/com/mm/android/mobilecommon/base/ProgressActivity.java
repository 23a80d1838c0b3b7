/*
 * Activity that shows the progress layout and finishes itself when a DismissProgressEvent reaches
 * onMessageEvent; any other event is ignored.
 */
package com.mm.android.mobilecommon.base;


import com.mm.android.mobilecommon.R;
import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.DismissProgressEvent;

public class ProgressActivity extends BaseFragmentActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mobile_common_progressdialog_layout);
    // A touch outside the window does not finish it.
    setFinishOnTouchOutside(false);
  }

  @Override
  public void onMessageEvent(BaseEvent baseEvent) {
    if (baseEvent instanceof DismissProgressEvent) {
      finish();
    }
  }

}
