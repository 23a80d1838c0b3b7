/*
 * Shares a device with an account, or cancels that share, through the SaaS provider on a
 * background thread. It then keeps a locally stored per-device share count and the cached share
 * state in step. byEmail picks the direction: true shares and records a SharedAccount with a
 * masked account and the returned user id, and false cancels. The listener gets the result code
 * and that SharedAccount in onPostExecute. The code is 20000 on success, 60002 on a negative
 * reply, or a BusinessException's errorCode, and the SharedAccount is null unless a share
 * succeeded.
 */
package com.mm.android.olddevicemodule.devicetask;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.mm.android.app.ProviderFactory;
import com.mm.android.logic.util.CodecUtils;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.share.ShareInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.olddevicemodule.entity.SharedAccount;
import com.mm.android.olddevicemodule.share.helper.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class ShareAccountTask extends AsyncTask<Integer, Void, Integer> {

	private ShareAccountListener listener;

	private boolean byEmail;
	private String deviceSn;
	private String account;
	private SharedAccount sharedAccount;

	public ShareAccountTask(boolean byEmail, String deviceSn, String account, ShareAccountListener listener) {
		this.listener = listener;
		this.byEmail = byEmail;
		this.deviceSn = deviceSn;
		this.account = account;
	}

	// Keeps the first characters of the account (and the mail domain) and hides the rest
	private String maskAccount(String account) {
		String result = account;
		String suffix;
		String prefix;

		if (account.length() >= 3) {
			if (CodecUtils.isValidEmail(account)) {
				int index = account.indexOf("@");
				int length = account.length();
				prefix = concatStrings(index < 4 ? account.substring(0, 1) : account.substring(0, 3), "****");
				suffix = account.substring(index, length);
				result = concatStrings(prefix, suffix);
			} else {
				suffix = concatStrings(account.substring(3 - 3, 3), "****");
				result = concatStrings(suffix);
			}
		}
		return result;
	}

	private String concatStrings(String... strings) {
		StringBuilder builder = new StringBuilder();
		for (String string : strings) {
			builder.append(string);
		}
		return builder.toString();
	}

	protected Integer shareDevice(Integer... params) {
		int result;
		List<ShareInfo> usersList = new ArrayList<>();
		String userId = "";
		ShareInfo info = new ShareInfo();
		info.setAccount(account);
		info.setFunctions("");
		info.setAccountType(UniAccountUniversalInfo.AccountType.Email.name());
		usersList.add(info);
		try {
			boolean isSuccess;
			if (byEmail) {
				userId = ProviderFactory.getSaasProvider().shareDeviceToUsers(deviceSn, "", usersList, 15000);
				// A share counts as successful only when the provider returns a non-empty user id.
				isSuccess = !TextUtils.isEmpty(userId);
			} else {
				// For a cancel, the same ShareInfo is retagged with account type "userId" before
				// the call.
				info.setAccountType("userId");
				isSuccess = ProviderFactory.getSaasProvider().cancelShareToUsers(deviceSn, "", usersList, 15000);
			}

			result = isSuccess ? 20000 : 60002;
		} catch (BusinessException e) {
			e.printStackTrace();
			result = e.errorCode;
		}

		if (result == 20000) {
			String deviceShared;
			int shareCount = PrefsStore.getSharedDeviceCount(deviceSn);
			if (byEmail) {
				sharedAccount = new SharedAccount();
				sharedAccount.setDeviceSN(deviceSn);
				sharedAccount.setToAccount(maskAccount(account));
				sharedAccount.setToUserId(userId);
				PrefsStore.saveSharedDeviceCount(deviceSn, shareCount + 1);
				deviceShared = DHChannel.ShareToOthersState.shareToOthers.name();
			} else {
				// A cancel lowers the stored count but never below 0. The state becomes none when
				// the count was 0 or 1: a count of 3 becomes 2 and stays shareToOthers, and a
				// count of 1 becomes 0 and turns none.
				if (shareCount > 0) {
					PrefsStore.saveSharedDeviceCount(deviceSn, shareCount - 1);
				}
				if (shareCount <= 1) {
					deviceShared = DHChannel.ShareToOthersState.none.name();
				} else {
					deviceShared = DHChannel.ShareToOthersState.shareToOthers.name();
				}
			}
			ProviderFactory.getDeviceCacheManager().updateShareToOthers(deviceSn, deviceShared);
		}
		return result;
	}

	protected void notifyResult(Integer result) {
		if (listener != null) {
			listener.onShareResult(result, sharedAccount);
		}
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		return shareDevice(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		notifyResult(result);
	}

	public interface ShareAccountListener {
		void onShareResult(int result, SharedAccount sharedAccount);
	}
}
