/*
 * Runs one of two server requests and turns the result into the host activity's result before
 * closing it. Arguments from newInstance select the generate path, which sends the request
 * parameters (with the entered code) through the channel provider's generateSnapKey. Arguments
 * from newResetInstance select the reset path, which calls addSecretKey with the device id, the
 * "snapkey" type and the earlier key id. onCreate reads the mode and device id, onCreateView binds
 * views and starts the wait animation, and onViewCreated sends the request, so the views exist
 * before any callback changes them. Both callbacks return early once the fragment is detached.
 */
package com.mm.android.devicemodule.devicemanager.p_doorlock;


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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;
import com.mm.android.mobilecommon.entity.GenerateSnapKeyParam;
import com.mm.android.mobilecommon.entity.SmartLockSnapKeyInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * Description:snap key 等待界面
 */
public class SnapKeyWaitingFragment extends BaseFragment implements CommonTitle.OnTitleClickListener{
	
	/**
	 * Type string sent with reset requests through addSecretKey.
	 */
	private static final String SNAP_KEY_TYPE = "snapkey";
	
	private CommonTitle title;
	public ImageView animImage;
	public TextView tipText;
	
	private RelativeLayout waitingLayout;
	private RelativeLayout retryLayout;
	
	private Button retryButton;
	
	/**
	 * Set in startRequest on the generate path only; on the reset path it stays null.
	 */
	private GenerateSnapKeyParam requestParam;
	
    /*用于重置时之前想获取 snap key 的id*/
    private String snapKeyInfoId;
    /*设备id*/
    private String deviceId;
    /*默认是获取 snap key，不是重置，重置引用共用一套逻辑*/
    private boolean isReset;
	
	/**
	 * Callback for generateSnapKey. When what is 1, obj carries the SmartLockSnapKeyInfo that is
	 * returned under "SNAP_KEY_INFO" with RESULT_OK; otherwise arg1 holds the error code.
	 */
	private BaseHandler messageCallback = new BaseHandler() {
        @Override
        public void handleBusiness(Message msg) {
			// The reply can arrive after the fragment leaves its activity; this guard keeps
			// getActivity() from being used while null.
			if(!isAdded() || getActivity() == null) return;
            if(msg.what == 1) {
                SmartLockSnapKeyInfo snapKeyInfo = (SmartLockSnapKeyInfo) msg.obj;
                Intent intent = new Intent();
                intent.putExtra("SNAP_KEY_INFO", snapKeyInfo);
                getActivity().setResult(Activity.RESULT_OK,intent);
                getActivity().finish();
            } else {
            	// Error 23030 shows the generate-limit message and ends with result code 2, the
            	// same code used for back and title cancel. Any other error shows the title and
            	// swaps the waiting layout for the retry layout.
            	if(msg.arg1 == 23030){
            		showToast(R.string.device_manager_snap_key_max_generate_times);
            		getActivity().setResult(2);
            		getActivity().finish();
            	}else{
            		showToastMessage(ErrorCodes.getErrorMessage(msg.arg1, getActivity()));
            		title.setVisibility(View.VISIBLE);
            		waitingLayout.setVisibility(View.GONE);
            		retryLayout.setVisibility(View.VISIBLE);
            	}
            }
        }
    };

    public static SnapKeyWaitingFragment newInstance(GenerateSnapKeyParam requestParam) {
        SnapKeyWaitingFragment fragment = new SnapKeyWaitingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("SNAP_KEY_REQUEST_PARAM", requestParam);
        // False here makes startRequest take the generate path.
        bundle.putBoolean("IS_SNAP_KEYS_RESET", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static SnapKeyWaitingFragment newResetInstance(String snapKeyInfoId, String deviceId){
        SnapKeyWaitingFragment fragment = new SnapKeyWaitingFragment();
        Bundle bundle = new Bundle();
        // Reset arguments carry no request parameters, so requestParam stays null on this path.
        bundle.putString("device_id", deviceId);
        bundle.putString("SNAP_KEY_INFO_ID", snapKeyInfoId);
        bundle.putBoolean("IS_SNAP_KEYS_RESET", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void readArguments(){
        Bundle bundle = getArguments();
        // If the flag is absent, isReset keeps its default of false and the generate path runs.
        if (bundle.containsKey("IS_SNAP_KEYS_RESET")){
            isReset = bundle.getBoolean("IS_SNAP_KEYS_RESET", false);
        }
        if(bundle.containsKey("device_id")){
            deviceId = bundle.getString("device_id");
        }
    }

    private void bindViews(View rootView){
        title = (CommonTitle) rootView.findViewById(R.id.title);
        animImage = (ImageView) rootView.findViewById(R.id.iv_anim);
        tipText = (TextView) rootView.findViewById(R.id.tv_tip_up);
        waitingLayout = (RelativeLayout) rootView.findViewById(R.id.generate_keys_waiting_rl);
        retryLayout = (RelativeLayout) rootView.findViewById(R.id.retry_rl);
        retryButton = (Button) rootView.findViewById(R.id.retry_generate_snap_key);
        // Retry finishes the host activity and sets no result here.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    /** 向后台获取 snap key */
    private void obtainSnapKey(String deviceId, String type, final String snapKeyInfoId){
        // When what is 1 and obj is true, the key id is returned with RESULT_OK. When obj is
        // false, the reset or obtain failure toast is shown. Any other what shows the message for
        // arg1. All branches finish the activity.
        ProviderFactory.getChannelProvider().addSecretKey(deviceId, type, snapKeyInfoId, new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
				if(!isAdded() || getActivity() == null) return;
                if(msg.what == 1) {
                    // Unboxing assumes obj is a non-null Boolean when what is 1.
                    boolean isObtain = (Boolean) msg.obj;
                    if (isObtain) {
                        Intent intent = new Intent();
                        intent.putExtra("SNAP_KEY_INFO_ID", snapKeyInfoId);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                    } else {
                        showToast(isReset ? R.string.device_manager_snap_key_wait_reset_failed : R.string.device_manager_snap_key_wait_obtain_failed);
                    }
                } else {
                    showToastMessage(ErrorCodes.getErrorMessage(msg.arg1, getActivity()));
                }
                getActivity().finish();
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, since showWaitingState reads isReset to pick the tip text.
        readArguments();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is sent only after onCreateView has bound the views, so the error branch can
        // switch layouts safely.
        startRequest();
    }

    private void startRequest(){
        Bundle bundle = getArguments();
        // If the id key is absent, snapKeyInfoId stays null and is passed on as is.
        if(isReset){
            if (bundle.containsKey("SNAP_KEY_INFO_ID")){
                snapKeyInfoId = bundle.getString("SNAP_KEY_INFO_ID");
            }
            obtainSnapKey(deviceId, SNAP_KEY_TYPE, snapKeyInfoId);
        }else{
            if(bundle.containsKey("SNAP_KEY_REQUEST_PARAM")){
                requestParam = (GenerateSnapKeyParam) bundle.getSerializable("SNAP_KEY_REQUEST_PARAM");
            }
            generateSnapKey(requestParam);
        }
    }

    private void generateSnapKey(GenerateSnapKeyParam requestParam){
        ProviderFactory.getChannelProvider().generateSnapKey(requestParam, messageCallback);
    }

    private void showWaitingState(){
        // The title is set up here but kept hidden while waiting; messageCallback shows it after
        // an error.
        title.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_snap_key_setting);
        title.setOnTitleClickListener(this);
        title.setVisibility(View.GONE);
        tipText.setText(isReset ? R.string.device_manager_snap_key_wait_reset_up_tip : R.string.device_manager_snap_key_wait_obtain_up_tip);
        animImage.setImageResource(R.drawable.snap_key_waiting_anim_list);
        // The cast relies on snap_key_waiting_anim_list being an animation list drawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) animImage.getDrawable();
        animationDrawable.start();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_snap_key_waiting, container, false);
        bindViews(rootView);
        showWaitingState();
        return rootView;
    }

    @Override
    public boolean onBackPressed() {
		// While the waiting layout is visible, back is swallowed so the request cannot be
		// abandoned. After an error, back cancels with result code 2. It returns true in both
		// cases.
		if(waitingLayout.getVisibility() != View.VISIBLE){
			getActivity().setResult(2);
			getActivity().finish();
		}
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

	@Override
	public void onTitleClick(int id) {
		// Only id 0 is handled; it cancels with result code 2, like back after an error.
		switch(id){
		case 0:
			getActivity().setResult(2);
			getActivity().finish();
			break;
		}
	}
}
