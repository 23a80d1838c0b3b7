/*
 * DialogFragment base that shows itself through its own transaction, dismisses with state loss
 * allowed, and keeps one reused Toast. Both show overloads go through commitTransaction with state
 * loss permitted, so showing after onSaveInstanceState does not throw. The dismiss methods return
 * quietly when there is no activity, or when the FragmentManager is missing or destroyed. While
 * attached to a BaseFragmentActivity, the fragment is registered as that activity's observer.
 */
package com.mm.android.mobilecommon.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.mm.android.mobilecommon.utils.Logger2;

public class BaseDialogFragment extends DialogFragment {

    /**
     * Id returned by the last commit; visible within the package.
     */
    int transactionId;
    private Toast toast;

    public int commitTransaction(FragmentTransaction transaction, String tag, boolean loss) {
        // If the fragment is already added, it is removed and added again in the same transaction,
        // so it ends up once under the new tag instead of being added twice.
        if (isAdded()) {
            transaction.remove(this);
        }
        transaction.add(this, tag);
        if (loss) {
            // The loss flag picks commitAllowingStateLoss; both show overrides pass true.
            transactionId = transaction.commitAllowingStateLoss();
        } else {
            transactionId = transaction.commit();
        }
        return transactionId;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return commitTransaction(transaction, tag, true);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        commitTransaction(transaction, tag, true);
    }

    protected void showToast(String message) {
        // Toasts are skipped when there is no activity or it is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    protected void showToast(int message) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        String msg = "";
        try {
            msg = getActivity().getString(message);
        } catch (Resources.NotFoundException e) {
            Logger2.log("toast", "resource id not found!!!");
        }
        showToast(msg);
    }

    @Override
    public void dismiss() {
        // Even a plain dismiss takes the state-loss path once the guard passes.
        if (getActivity() == null || getFragmentManager() == null || getFragmentManager().isDestroyed())
            return;
        super.dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (getActivity() == null || getFragmentManager() == null || getFragmentManager().isDestroyed()) {
            return;
        }
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with removeObserver in onDetach, which runs before super.onDetach.
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).addObserver(this);
        }
    }

    @Override
    public void onDetach() {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).removeObserver(this);
        }
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
