/*
 * Binds each saved login account to a list row that shows its user name and a delete icon. Tapping
 * the icon reports that row's account and position to the listener registered through
 * setOnAccountSelectListener, and does nothing while no listener is set.
 */
package com.mm.android.usermodule.login;


import com.mm.android.usermodule.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.adapter.CommonListAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import java.util.List;

public class AccountHistoryAdapter extends CommonListAdapter<LoginAccountInfo> {

    private OnAccountSelectListener listener;
    public AccountHistoryAdapter(List<LoginAccountInfo> list, Context context) {
        super(R.layout.user_moudle_history_account_item, list, context);
    }

    @Override
    public void convert(ViewHolder holder, final LoginAccountInfo item, final int position, ViewGroup parent) {
        TextView accountText = (TextView) holder.findView(R.id.tv_account);
        ImageView deleteImage = (ImageView) holder.findView(R.id.iv_delete);
        accountText.setText(item.userName);
        // The listener field is read when the click happens, so a listener registered after the
        // rows were bound still receives their clicks. The position passed on is the one captured
        // when the row was bound.
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onAccountSelected(item, position);
                }
            }
        });

    }

    public void setOnAccountSelectListener(OnAccountSelectListener listener) {
        this.listener = listener;
    }

    public interface OnAccountSelectListener {
        void onAccountSelected(LoginAccountInfo item, int position);
    }
}
