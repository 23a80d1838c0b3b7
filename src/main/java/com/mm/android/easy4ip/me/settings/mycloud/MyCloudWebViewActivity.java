/*
 * Hosts a single MyCloudWebViewFragment and routes back navigation through it. The static
 * factories put the title and URL into an Intent. The device variant also adds a serial and
 * channel under the key names the fragment reads from its arguments. createFragment delegates to
 * newWebFragment, so a subclass can supply a different fragment.
 */
package com.mm.android.easy4ip.me.settings.mycloud;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimo.android.aissmarthome.R;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseSingleFragmentActivity2;
import com.mm.android.mobilecommon.webview.CommonWebViewFragment;

@Route(path = "/app/activity/MyCloudWebViewActivity")
public class MyCloudWebViewActivity
        extends BaseSingleFragmentActivity2 {
    public static Intent createIntent(Context context, String title, String url) {
        Intent localIntent = new Intent();

        localIntent.putExtra("WEBTITLE", title);
        localIntent.putExtra("url", url);
        localIntent.setClass(context, MyCloudWebViewActivity.class);
        return localIntent;
    }

    public static Intent createDeviceIntent(Context context, String title, String url, String deviceSn, String channelIndex) {
        Intent localIntent = new Intent();
        localIntent.putExtra("WEBTITLE", title);
        localIntent.putExtra("url", url);
        localIntent.putExtra("DEVICE_SNCODE", deviceSn);
        localIntent.putExtra("CHANNEL_INDEX", channelIndex);
        localIntent.setClass(context, MyCloudWebViewActivity.class);
        return localIntent;
    }

    protected MyCloudWebViewFragment newWebFragment() {
        return new MyCloudWebViewFragment();
    }

    @Override
    protected BaseFragment createFragment() {
        return newWebFragment();
    }

    @Override
    public void onBackPressed() {
        // Pops one fragment while more than one is stacked; with one or none left, finishes the
        // activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        boolean bool = true;
        Fragment localFragment = getSupportFragmentManager().findFragmentById(R.id.comment);
        // Back key presses go to the web fragment in the R.id.comment container and are always
        // reported as handled, whatever handleKeyDown does. Other keys, or any other fragment,
        // fall through to default handling.
        if ((localFragment instanceof CommonWebViewFragment) && paramInt == KeyEvent.KEYCODE_BACK) {
            ((CommonWebViewFragment) localFragment).handleKeyDown(paramInt);
        } else {
            bool = super.onKeyDown(paramInt, paramKeyEvent);
        }
        return bool;
    }
}
