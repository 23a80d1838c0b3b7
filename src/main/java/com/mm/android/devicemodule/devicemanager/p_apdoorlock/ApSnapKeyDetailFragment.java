/*
 * Shows one snap key of an AP door lock and lets the user share it or ask for it to be reset.
 * onCreate reads the key item and its ids from the fragment arguments. onCreateView binds the
 * views, sets up the title bar and then fills the views from that item. The share button hands the
 * visible page and the key text to the share provider. The title's right button asks for
 * confirmation and then swaps this fragment for an ApSnapKeyWaitingFragment in reset mode, passing
 * the ids read from the arguments.
 */
package com.mm.android.devicemodule.devicemanager.p_apdoorlock;


import com.mm.android.devicemodule.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.entity.IApSnapKeyItem;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class ApSnapKeyDetailFragment extends BaseFragment implements View.OnClickListener, CommonTitle.OnTitleClickListener {

    /**
     * Filled by readArguments from the keys of the same names; a key that is absent leaves its
     * field null or 0. These ids are only passed on to the reset waiting fragment.
     */
    private IApSnapKeyItem snapKeyItem;
    private String snapKeyInfoId;
    private long recordId;
    private String deviceId;
    private String apId;

    // UI
    public CommonTitle titleBar;
    public TextView snapKeyText;
    public TextView statusText;
    public TextView unusedTimeText;
    public TextView expiredTimeText;
    public TextView expiredTimeLabel;
    public RelativeLayout expiredTimeLayout;
    public ImageView deviceIcon;
    public Button resetButton;
    public View mainPage;

    /**
     * Looks up every view from the inflated layout and wires the share button to onClick, so it
     * must run before setupTitle and fillSnapKeyItem touch these fields.
     */
    private void bindViews(View view) {
        titleBar = (CommonTitle) view.findViewById(R.id.title);
        snapKeyText = (TextView) view.findViewById(R.id.tv_snapkey);
        statusText = (TextView) view.findViewById(R.id.tv_status);
        unusedTimeText = (TextView) view.findViewById(R.id.tv_unused_time);
        expiredTimeText = (TextView) view.findViewById(R.id.tv_userd_expired_time);
        expiredTimeLabel = (TextView) view.findViewById(R.id.tv_userd_expired_time_name);
        expiredTimeLayout = (RelativeLayout) view.findViewById(R.id.expired_time_rl);
        resetButton = (Button) view.findViewById(R.id.tv_reset);
        mainPage = view.findViewById(R.id.mainpage);
        deviceIcon = (ImageView) view.findViewById(R.id.device_icon);

        deviceIcon.setImageResource(R.drawable.device_manager_icon_lock_silvery);

        resetButton.setOnClickListener(this);
    }

    /**
     * Copies the item into the views; a null item leaves the layout as inflated, with the title's
     * right button still hidden by setupTitle.
     */
    private void fillSnapKeyItem(IApSnapKeyItem item) {
        if (item != null) {
            snapKeyText.setText(item.getSnapKey());
            // A color id of 0 means no color was given, so the layout's text color is kept.
            if(item.getStringColorId() != 0) {
                snapKeyText.setTextColor(getResources().getColor(item.getStringColorId()));
            }
            // A status id of 0 clears the text, because setText with 0 would be looked up as a
            // string resource.
            if (item.getStatusStrId() == 0) {
                statusText.setText("");
            } else {
                statusText.setText(item.getStatusStrId());
            }
            unusedTimeText.setText(item.getUnUsedTimeStr(true));

            // The reset (right title) action shows only when the key is usable and the current
            // user can manage; the share button needs only a usable key.
            titleBar.setVisibleRight(item.isCanUse() && ProviderFactory.getPermissionProvider().canManage() ? View.VISIBLE : View.GONE);
            resetButton.setVisibility(item.isCanUse() ? View.VISIBLE : View.GONE);
            // Usage details replace the share button for keys that can't be used: an expired key
            // shows its expiry time, any other shows the time it was used.
            expiredTimeLayout.setVisibility(item.isCanUse() ? View.GONE : View.VISIBLE);
            expiredTimeLabel.setText(item.isExpired() ? R.string.device_manager_snap_key_expired_time : R.string.device_manager_ap_snap_key_used_time);
            expiredTimeText.setText(item.isExpired() ? item.getExpiredTimeStr(true) : item.getUsedTimeStr(true));
        }
    }

    /**
     * Runs from onCreate, so the fragment must have been given arguments; each field is set only
     * when its key is present.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if(args.containsKey("SNAP_KEY_INFO")) {
            snapKeyItem = (IApSnapKeyItem) args.getSerializable("SNAP_KEY_INFO");
        }
        if(args.containsKey("SNAP_KEY_INFO_ID")) {
            snapKeyInfoId = args.getString("SNAP_KEY_INFO_ID");
        }
        if(args.containsKey("AP_SNAP_KEY_INFO_RECORD_ID")) {
            recordId = args.getLong("AP_SNAP_KEY_INFO_RECORD_ID");
        }
        if(args.containsKey("device_id")) {
            deviceId = args.getString("device_id");
        }
        if(args.containsKey("ap_id")) {
            apId = args.getString("ap_id");
        }
    }


    /**
     * The right button starts hidden so that fillSnapKeyItem, which runs after this, alone decides
     * whether reset is offered.
     */
    private void setupTitle() {
        titleBar.initView(R.drawable.mobile_common_title_back, R.drawable.common_title_delete_selector, R.string.device_manager_snap_key_detail);
        titleBar.setVisibleRight(View.GONE);
        titleBar.setOnTitleClickListener(this);
    }

    /**
     * Builds the waiting fragment in reset mode from the ids read in readArguments and puts it in
     * the shared R.id.comment container in place of this one.
     */
    private void showWaitingFragment() {
        // 等待
        ApSnapKeyWaitingFragment waitingFragment = ApSnapKeyWaitingFragment.newResetInstance(snapKeyInfoId, recordId, deviceId, apId);

        // commitAllowingStateLoss lets the swap go ahead even if it runs after the activity saved
        // its state, as a dialog callback can, instead of throwing.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_left_back_in, R.anim.slide_right_back_out)
                .hide(this).replace(R.id.comment, waitingFragment).commitAllowingStateLoss();
    }

    /**
     * Only the positive button goes on to the reset; cancel passes a null listener, which just
     * closes the dialog.
     */
    public void showResetConfirmDialog() {
        CommonDialog dialog = new CommonDialog.Builder(getActivity())
                .setTitle(R.string.common_hint)
                .setMessage(R.string.device_manager_snap_key_dialog_message)
                .setPositiveButton(R.string.common_confirm, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog alertDialog, int which, boolean isCheckBoxChecked) {
                        showWaitingFragment();
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .create();
        dialog.show(getActivity().getSupportFragmentManager(), "LCAlertDialog");
    }

    /**
     * Action 0 leaves the whole activity and action 2 starts the reset confirmation; any other
     * action is ignored.
     */
    @Override
    public void onTitleBarAction(int action) {
        switch (action) {
            case 0: // left button
                getActivity().finish();
                break;
            case 2: // right button
                showResetConfirmDialog();
                break;
        }
    }

    /**
     * The reset button field is wired to sharing, not resetting: it shares the main page view and
     * the current key text.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_reset) {
            ProviderFactory.getShareProvider().share(getActivity(), mainPage, snapKeyText.getText().toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ap_snap_key_detail, container, false);
        bindViews(root);
        setupTitle();

        // Must follow setupTitle, since setupTitle hides the right button and would otherwise undo
        // the visibility chosen here.
        fillSnapKeyItem(snapKeyItem);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
