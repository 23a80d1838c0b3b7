/*
 * Runs one reset or obtain request for an AP door lock snap key while a waiting animation plays,
 * then reports to the hosting activity and closes it. onCreate reads the mode and ids from the
 * arguments and creates the model. onCreateView starts the animation, and onViewCreated sends the
 * request, so the model must exist before that step. Each handler posts an OK result with an extra
 * that ApSnapKeyListFragment reads, or shows a toast, and finishes the activity in every case it
 * handles.
 */
package com.mm.android.devicemodule.devicemanager.p_apdoorlock;


import com.mm.android.devicemodule.R;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.devicemanager.model.ApKeyModel;
import com.mm.android.devicemodule.devicemanager.model.KeyRecordRequester;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;
import com.mm.android.mobilecommon.entity.civil.ag.ApSnapKeyInfo;

public class ApSnapKeyWaitingFragment extends BaseFragment {

    private String deviceId;
    private String apId;
    /**
     * Chosen by the factory method used; it selects the request in requestData and the texts shown
     * while waiting and on failure.
     */
    private boolean isReset;
    /**
     * Set by resetSnapKey before the request starts, so obtainCallback can return it once the
     * reset succeeds.
     */
    private long recordId;

    private ApKeyModel model;
    /**
     * Handles the obtain request: what 1 carries the new key, which is returned under
     * SNAP_KEY_INFO; anything else shows the error for arg1.
     */
    private BaseHandler resetCallback = new BaseHandler() {

        @Override
        public void handleBusiness(Message msg) {
            // Results that arrive once the fragment is detached or has no activity are dropped,
            // without a toast or finish.
            if (isAdded() && getActivity() != null) {
                if (msg.what == 1) {
                    ApSnapKeyInfo keyInfo = (ApSnapKeyInfo) msg.obj;
                    Intent intent = new Intent();
                    intent.putExtra("SNAP_KEY_INFO", keyInfo);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                } else {
                    showToast(ErrorCodes.getErrorMessage(msg.arg1, getActivity()));
                }
                getActivity().finish();
            }
        }
    };

    /**
     * Reset mode: keeps the key id and record id so requestData can send the reset and the result
     * can name the record.
     */
    public static ApSnapKeyWaitingFragment newResetInstance(String snapKeyId, long recordId, String deviceId, String apId) {
        ApSnapKeyWaitingFragment fragment = new ApSnapKeyWaitingFragment();

        Bundle arg = new Bundle();
        arg.putString("device_id", deviceId);
        arg.putString("ap_id", apId);
        arg.putString("SNAP_KEY_INFO_ID", snapKeyId);
        arg.putLong("AP_SNAP_KEY_INFO_RECORD_ID", recordId);
        arg.putBoolean("IS_SNAP_KEYS_RESET", true);

        fragment.setArguments(arg);

        return fragment;
    }

    /**
     * Obtain mode: keeps the account and the verification code sent with the obtain request.
     */
    public static ApSnapKeyWaitingFragment newObtainInstance(String account, String deviceId, String apId, String validCode) {
        ApSnapKeyWaitingFragment fragment = new ApSnapKeyWaitingFragment();

        Bundle arg = new Bundle();
        arg.putString("device_id", deviceId);
        arg.putString("ap_id", apId);
        arg.putString("SNAP_KEYS_OBTAIN_ACCOUNT", account);
        arg.putString("SNAP_KEYS_OBTAIN_VALICODE", validCode);
        arg.putBoolean("IS_SNAP_KEYS_RESET", false);
        fragment.setArguments(arg);

        return fragment;
    }

    /**
     * Handles the reset request: what 1 carries a Boolean whose value picks between returning
     * recordId and a failure toast; any other what shows the error for arg1.
     */
    private BaseHandler obtainCallback = new BaseHandler() {

        @Override
        public void handleBusiness(Message msg) {
            if (isAdded() && getActivity() != null) {
                if (msg.what == 1) {
                    boolean success = (boolean) msg.obj;
                    if (success) {
                        Intent intent = new Intent();
                        intent.putExtra("AP_SNAP_KEY_INFO_RECORD_ID", recordId);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                    } else {
                        // isReset is true on the reset path that uses this handler, so the reset
                        // failure text is the one shown.
                        showToastRes(isReset ? R.string.device_manager_snap_key_wait_reset_failed :
                                R.string.device_manager_snap_key_wait_obtain_failed);
                    }
                } else {
                    showToast(ErrorCodes.getErrorMessage(msg.arg1, getActivity()));
                }
                getActivity().finish();
            }
        }
    };

    /**
     * isReset defaults to false, so arguments without the flag are treated as an obtain request.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if(args.containsKey("IS_SNAP_KEYS_RESET")) {
            isReset = args.getBoolean("IS_SNAP_KEYS_RESET", false);
        }
        if(args.containsKey("device_id")) {
            deviceId = args.getString("device_id");
        }
        if(args.containsKey("ap_id")) {
            apId = args.getString("ap_id");
        }
        model = new KeyRecordRequester();
    }

    private void bindViews(View view) {
        animView = (ImageView) view.findViewById(R.id.iv_anim);
        tipText = (TextView) view.findViewById(R.id.tv_tip_up);
    }

    /**
     * A missing argument falls back to an empty string or 0 rather than null; the local recordId
     * is stored into the field by resetSnapKey.
     */
    private void requestData() {
        Bundle arg = getArguments();
        if (isReset) {
            String id = arg.containsKey("SNAP_KEY_INFO_ID") ? arg.getString("SNAP_KEY_INFO_ID") : "";
            long recordId = arg.containsKey("AP_SNAP_KEY_INFO_RECORD_ID") ? arg.getLong("AP_SNAP_KEY_INFO_RECORD_ID") : 0;
            resetSnapKey(id, recordId, deviceId, apId);
        } else {
            // 获取钥匙
            String account = arg.containsKey("SNAP_KEYS_OBTAIN_ACCOUNT") ? arg.getString("SNAP_KEYS_OBTAIN_ACCOUNT") : "";
            String code = arg.containsKey("SNAP_KEYS_OBTAIN_VALICODE") ? arg.getString("SNAP_KEYS_OBTAIN_VALICODE") : "";
            obtainSnapKey(account, code, deviceId, apId);
        }
    }

    private void resetSnapKey(final String id, final long recordId, final String deviceId, final String apId) {
        this.recordId = recordId;
        model.resetApSnapKey(deviceId, apId, id, obtainCallback);
    }

    private void obtainSnapKey(final String account, final String validCode, final String deviceId, final String apId) {
        model.obtainApSnapKey(account, validCode, deviceId, apId, resetCallback);
    }

    // 等待
    public ImageView animView;
    public TextView tipText;

    /**
     * Needs isReset from onCreate to pick the tip; the cast works only if the drawable resource is
     * an animation list.
     */
    private void showWaitingAnim() {
        tipText.setText(isReset ? R.string.device_manager_snap_key_wait_reset_up_tip : R.string.device_manager_snap_key_wait_obtain_up_tip);
        animView.setImageResource(R.drawable.snap_key_waiting_anim_list);
        AnimationDrawable animationDrawable = (AnimationDrawable) animView.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ap_snap_key_waiting, container, false);
        bindViews(root);
        showWaitingAnim();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the request only after the view is built and the animation has started.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestData();
    }
}
