/*
 * Shows a web page in its own screen by hosting CommonWebViewFragment. createIntent puts a title
 * and URL into the extras, onCreate adds a fragment built from the whole extras bundle, and BACK
 * key presses are passed to that fragment so it can step back through page history before the
 * screen closes.
 */
package com.mm.android.mobilecommon.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class CommonWebViewActivity extends BaseFragmentActivity {
    /**
     * The extra keys are the fragment's own constants, because the fragment reads these same keys
     * from its arguments.
     */
    public static Intent createIntent(Context context, String title, String url) {
        Intent intent = new Intent();
        intent.putExtra(CommonWebViewFragment.BUNDLE_DATA_WEBTITLE, title);
        intent.putExtra(CommonWebViewFragment.BUNDLE_DATA_URL, url);
        intent.setClass(context, CommonWebViewActivity.class);
        return intent;
    }

    private void addWebViewFragment() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = CommonWebViewFragment.newInstance(bundle);
            fragmentTransaction.add(R.id.comment, fragment);
            // The first fragment goes onto the back stack, so the stack holds one entry while only
            // it is shown; onBackPressed treats a count of one as the last screen.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // Pops only above one entry: popping the single entry would leave the container empty, so
        // the activity finishes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_common_comment);
        // On recreation the fragment manager restores the fragment itself; adding it again here
        // would stack a second copy.
        if (savedInstanceState == null) {
            addWebViewFragment();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.comment);
        // While the web fragment is shown, BACK is consumed; other keys go to super.
        if (fragment instanceof CommonWebViewFragment && keyCode == KeyEvent.KEYCODE_BACK) {
            ((CommonWebViewFragment) fragment).handleKeyDown(keyCode);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
