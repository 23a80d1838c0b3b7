/*
 * Shows why an account cannot be cancelled yet, as up to two blocking reasons chosen by two flags.
 * newInstance stores the flags in the arguments bundle, and initViews reads them back when the
 * view is built. It shows or hides one layout per flag and renumbers the open-platform item when
 * it stands alone. The title's back button pops the fragment back stack or, with one entry or
 * none, finishes the host activity.
 */
package com.mm.android.usermodule.account;


import com.mm.android.usermodule.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.widget.CommonTitle;
public class AccountCancellationFailedFragment extends BaseFragment {
    private CommonTitle titleBar;
    private RelativeLayout hasBindDevLayout;
    private RelativeLayout openPlatformUserLayout;
    private TextView numTwoText;

    /**
     * Argument keys shared by newInstance and initViews; if one is renamed on only one side, the
     * read falls back to false and hides that reason.
     */
    private final static String KEY_HAS_BIND_DEV = "hasBindDev";
    private final static String KEY_IS_OPEN_PLATFORM_USER = "isOpenPlatformUser";

    public static AccountCancellationFailedFragment newInstance(boolean hasBindDev, boolean isOpenPlatformUser) {
        AccountCancellationFailedFragment fragment = new AccountCancellationFailedFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_HAS_BIND_DEV, hasBindDev);
        args.putBoolean(KEY_IS_OPEN_PLATFORM_USER, isOpenPlatformUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_module_account_cancellation_failed_fragment, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        initTitle(view);
        hasBindDevLayout = view.findViewById(R.id.has_bind_dev_rl);
        openPlatformUserLayout = view.findViewById(R.id.is_open_platform_user_rl);
        numTwoText = view.findViewById(R.id.num_two);

        // Arguments are null only when the fragment was built without newInstance; then both
        // layouts keep the visibility set in the layout file.
        Bundle args = getArguments();
        if (args != null) {
            // Example: (true, false) shows only the bound-device item; (false, true) shows only
            // the open-platform item, renumbered below; (true, true) shows both with the layout's
            // own numbering.
            boolean hasBindDev = args.getBoolean(KEY_HAS_BIND_DEV, false);
            boolean isOpenPlatformUser = args.getBoolean(KEY_IS_OPEN_PLATFORM_USER, false);
            hasBindDevLayout.setVisibility(hasBindDev ? View.VISIBLE : View.GONE);
            openPlatformUserLayout.setVisibility(isOpenPlatformUser ? View.VISIBLE : View.GONE);
            // With only the open-platform item shown, it becomes the first entry
            if (!hasBindDev && isOpenPlatformUser) {
                numTwoText.setText("1.");
            }
        }
    }

    private void initTitle(View view) {
        titleBar = (CommonTitle) view.findViewById(R.id.title);
        titleBar.setup(R.drawable.user_module_title_back, 0, R.string.user_account_cancellation);
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int i) {
                if (i == CommonTitle.ID_LEFT) {
                    // Two or more entries means an earlier screen of this flow is still stacked,
                    // so popping returns to it; otherwise leaving means closing the activity.
                    if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 1) {
                        getFragmentManager().popBackStack();
                    } else if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });
    }
}
