/*
 * Runs one SOS alarm page in an MVP split. The presenter reads the alarm from the activity intent,
 * starts the alarm and fills the view through setTitle, setTime, setInfo, setPreviewEnabled and
 * startTimeout. Two flags drive the page. `timedOut` is set by a delayed Handler message, and
 * `dealt` is set by an event-bus stop event. Together they decide whether ignore or disarm reach
 * the presenter or only show a notice, and whether leaving needs confirmation. Every exit path
 * ends in finishAlarm, which stops the alarm, posts a refresh event and finishes the activity.
 */
package com.mm.android.devicemodule.devicemanager.p_sos;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.contract.SOSAlarmContract;
import com.mm.android.devicemodule.devicemanager.presenter.SOSAlarmPresenter;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.mvp.MvpFragment;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.b.MessageEvent;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SOSAlarmFragment<T extends SOSAlarmContract.Presenter> extends MvpFragment<T> implements
		View.OnClickListener, SOSAlarmContract.View, CommonTitle.OnTitleClickListener {

	protected CommonTitle titleBar;

	protected TextView timeText;

	protected TextView infoText;

	protected TextView previewButton;

	protected Handler timeoutHandler;

	/**
	 * Set only by the timeout message; once true, ignore and disarm show the overtime notice and
	 * leaving needs no confirmation.
	 */
	protected boolean timedOut;

	/**
	 * Set only when a sosStopAlarm event arrives, even if the presenter keeps the page open.
	 */
	protected boolean dealt;

	/**
	 * Message code used both to post and to cancel the pending timeout, so the two must match.
	 */
	private final int TIMEOUT_WHAT = 0x123;

	@Override
	public void onMessageEvent(BaseEvent event) {
		super.onMessageEvent(event);
		if (event instanceof MessageEvent) {
			// Compared case-insensitively against the enum constant's name, so an event code
			// "SOSSTOPALARM" also matches.
			if (UniAlarmMessageType.sosStopAlarm.name().equalsIgnoreCase(event.getCode())) {
				dealt = true;
				// If the presenter keeps the page, only the flag changes, and later button presses
				// show the "already dealt" dialog instead.
				if (!presenter.shouldKeepPage()) {
					showToast(R.string.device_manager_sos_has_dealed_title);
					finishAlarm();
				}
			} else if ("event_message_finish_sos_page".equalsIgnoreCase(event.getCode())) {
				finishAlarm();
			}
		}
	}

	@Override
	protected void initData() {
		// Intent data is dispatched before startAlarm, so the alarm starts with the message from
		// the current intent.
		presenter.dispatchIntentData(getActivity().getIntent());
		presenter.startAlarm();
		// This flag is reset to false in onDestroyView.
		LCConfiguration.isDebugMode = true;
	}

	@Override
	public void onPrepare() {
		presenter = (T) new SOSAlarmPresenter(this);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
			savedInstanceState) {
		return inflater.inflate(R.layout.fragment_sos_alarm_layout, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		dismissDialogs();
		presenter.stopAlarm();
		LCConfiguration.isDebugMode = false;
		// Cancels a pending timeout so the handler cannot call the presenter or finish the
		// activity after the view is gone.
		timeoutHandler.removeMessages(TIMEOUT_WHAT);
	}

	@Override
	protected void initView(View rootView) {
		titleBar = (CommonTitle) rootView.findViewById(R.id.title);
		titleBar.initTitle(R.drawable.mobile_common_title_back, 0, 0);
		titleBar.setOnTitleClickListener(this);
		timeText = (TextView) rootView.findViewById(R.id.sos_time_tv);
		infoText = (TextView) rootView.findViewById(R.id.sos_info_tv);
		previewButton = (TextView) rootView.findViewById(R.id.sos_go_preview_btn);
		setPreviewEnabled(false);
		previewButton.setOnClickListener(this);
		rootView.findViewById(R.id.sos_ignore_btn).setOnClickListener(this);
		rootView.findViewById(R.id.sos_disarm_btn).setOnClickListener(this);
		// Created in initView, so startTimeout must not be called before the view exists.
		timeoutHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == TIMEOUT_WHAT) {
					timedOut = true;
					presenter.stopAlarm();
					if (!presenter.shouldKeepPage()) {
						showToast(R.string.device_manager_sos_overtime_title);
						finishAlarm();
					}
				}
			}
		};
	}

	@Override
	public void setTitle(String title) {
		titleBar.setTitleTextCenter(title);
	}

	@Override
	public void setPreviewEnabled(boolean enabled) {
		previewButton.setEnabled(enabled);
		previewButton.setAlpha(enabled ? 1.0f : 0.5f);
	}

	@Override
	public void startTimeout(int timeout) {
		// A negative timeout is clamped to 0; for example, -500 posts the timeout to run on the
		// next pass of the message loop.
		timeoutHandler.sendEmptyMessageDelayed(TIMEOUT_WHAT, timeout < 0 ? 0 : timeout);
	}

	@Override
	public void finishAlarm() {
		presenter.stopAlarm();
		// The refresh event carries the presenter's data and is posted before the activity
		// finishes.
		EventBus.getDefault().post(new MessageEvent("event_refresh_sub_message_page", presenter.getRefreshData()));
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	public void dismissDialogs() {
		if (getActivity() != null) {
			// Assumes the host is a BaseFragmentActivity; only dialogs that are currently visible
			// are closed, using the state-loss variant because this runs during teardown.
			List<BaseDialogFragment> fragmentList = ((BaseFragmentActivity) getActivity()).getObservers();
			if (fragmentList != null) {
				for (BaseDialogFragment fragment : fragmentList) {
					if (fragment.isVisible()) {
						fragment.dismissAllowingStateLoss();
					}
				}
			}
		}

	}

	private void showMessageDialog(int titleId, int msgId) {
		CommonDialog dialog = new CommonDialog.Builder(getActivity()).setTitle(titleId).setMessage(msgId)
				.setPositiveButton(R.string.common_confirm, new CommonDialog.OnButtonClickListener() {

					@Override
					public void onClick(CommonDialog dialog, int which, boolean result) {
						finishAlarm();
					}
				}).create();
		if (getActivity() != null) {
			// The dialog is created even with no activity but is shown only when one is attached.
			dialog.show(getActivity().getSupportFragmentManager(), "");
		}
	}

	private void confirmExit() {
		// Confirmation is asked only while the alarm is still open. "Exit" reports
		// ignoreAlarm(false) and then finishes; the null cancel listener leaves the page as it is.
		if (!timedOut && !dealt) {
			CommonDialog dialog = new CommonDialog.Builder(getActivity()).setTitle(R.string
					.device_manager_sos_not_deal_title).setMessage(R.string.device_manager_sos_not_deal_tip)
					.setPositiveButton(R.string.device_manager_exit, new CommonDialog.OnButtonClickListener() {

				@Override
				public void onClick(CommonDialog dialog, int which, boolean result) {
					presenter.ignoreAlarm(false);
					finishAlarm();
				}
			}).setNegativeButton(R.string.common_cancel, null).create();
			if (getActivity() != null) {
				dialog.show(getActivity().getSupportFragmentManager(), "");
			}
		} else {
			finishAlarm();
		}
	}

	public void onDialogResult(int which) {
		// Only result 0 leads to the exit confirmation; other values do nothing.
		if (which == 0) {
			confirmExit();
		}
	}

	@Override
	public void setTime(String time) {
		timeText.setText(time);
	}

	@Override
	public void setInfo(String info) {
		infoText.setText(info);
	}

	@Override
	public boolean onBackIntercepted() {
		confirmExit();
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sos_go_preview_btn) {
			presenter.goPreview();
		} else if (v.getId() == R.id.sos_ignore_btn) {
			// Ignore and disarm share this order: if the alarm was both dealt and timed out, the
			// "already dealt" notice wins.
			if (dealt) {
				showMessageDialog(R.string.device_manager_sos_has_dealed_title, R.string.device_manager_sos_has_dealed_tip);
			} else if (timedOut) {
				showMessageDialog(R.string.device_manager_sos_overtime_title, R.string.device_manager_sos_overtime_tip);
			} else {
				presenter.ignoreAlarm(true);
			}
		} else if (v.getId() == R.id.sos_disarm_btn) {
			if (dealt) {
				showMessageDialog(R.string.device_manager_sos_has_dealed_title, R.string.device_manager_sos_has_dealed_tip);
			} else if (timedOut) {
				showMessageDialog(R.string.device_manager_sos_overtime_title, R.string.device_manager_sos_overtime_tip);
			} else {
				presenter.disarm();
			}
		}
	}
}
