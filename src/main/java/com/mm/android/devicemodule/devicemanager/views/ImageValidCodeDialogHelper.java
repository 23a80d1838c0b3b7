/*
 * Shows and hides a single ImageValidCodeDialog in an activity's support fragment manager, using
 * one fixed tag so repeated calls find the same fragment. Both public entry points do nothing when
 * the activity is null.
 */
package com.mm.android.devicemodule.devicemanager.views;

import android.support.v4.app.FragmentActivity;

import com.mm.android.mobilecommon.base.BaseDialogFragment;

public class ImageValidCodeDialogHelper {
    private static final String TAG = "IMAGE_VALID_CODE_DIALOG";

    public static void show(FragmentActivity activity, String imgUrl) {
        if(activity == null)
            return;
        // A fragment already registered under TAG is reused rather than stacked with a second
        // copy. The new URL is applied either way, and show runs only if the fragment is not yet
        // added.
        ImageValidCodeDialog imageValidCodeDialog = (ImageValidCodeDialog) activity.getSupportFragmentManager().findFragmentByTag(TAG);
                if (imageValidCodeDialog ==null) {
                    imageValidCodeDialog = new ImageValidCodeDialog();
                }
                imageValidCodeDialog.setImageUrl(imgUrl);
                if (!imageValidCodeDialog.isAdded()) {
                    imageValidCodeDialog.show(activity.getSupportFragmentManager(), TAG);
                }
    }

    public static void dismiss(FragmentActivity activity) {
        dismissByTag(activity, TAG);
    }

    private static void dismissByTag(FragmentActivity activity, String tag) {
        if(activity == null)
            return;
        BaseDialogFragment dialogFragment = (BaseDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        if(dialogFragment != null) {
            try {
                // This dismissal still works after the activity has saved its state. An
                // IllegalStateException is caught and only logged, so that case does not reach the
                // caller.
                dialogFragment.dismissAllowingStateLoss();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }


}
