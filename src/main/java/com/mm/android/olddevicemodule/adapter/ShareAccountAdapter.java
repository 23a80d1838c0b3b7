/*
 * Shows, one per row, the accounts a device is shared with. Each row has a cancel button that
 * reports its row position to the listener passed to the constructor, and acting on the cancel is
 * left to that listener.
 */
package com.mm.android.olddevicemodule.adapter;


import com.mm.android.olddevicemodule.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.adapter.CommonListAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.olddevicemodule.entity.SharedAccount;

import java.util.List;

public class ShareAccountAdapter  extends CommonListAdapter<SharedAccount>{
	
	private OnAccountCancelListener cancelListener;

	public ShareAccountAdapter(int layoutId, List<SharedAccount> data,
			Context context,OnAccountCancelListener cancelListener) {
		super(layoutId, data, context);
		this.cancelListener = cancelListener;
	}

	@Override
	public void convert(ViewHolder holder, SharedAccount item,final int position,ViewGroup parent) {
		TextView account = (TextView) holder.findView(R.id.share_list_item_to_account);
		TextView cancel = (TextView) holder.findView(R.id.share_list_item_cancel);
		account.setText(item.getToAccount());
		// A new listener is set on every bind, replacing the one on a recycled view, so the
		// captured position always matches the row being shown. cancelListener must not be null,
		// or the tap throws.
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelListener.onCancel(position);
			}
		});
	}

	/**
	 * Receives the row position of the share whose cancel button was tapped.
	 */
	public interface OnAccountCancelListener {
		void onCancel(int position);
	}
}
