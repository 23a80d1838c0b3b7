/*
 * Shows the nickname from the USER_INFO extra for editing. The save button sends the trimmed text
 * and saveHandler to the account provider's queryAccount. When the reply arrives, the handler
 * either returns the text with RESULT_OK and closes, or shows the error message for the code it
 * received.
 */
package com.mm.android.usermodule.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.usermodule.R;

/**
 * 修改昵称: shows the nickname of the USER_INFO extra, saves the edited one on the platform and
 * returns it to AccountInfoActivity as USER_MODULE_NICK_NAME.
 */
public class AccountNickNameActivity extends Activity {
    private EditText nickNameEdit;
    private TextView errorText;

    /**
     * Bound to the main looper, so a reply sent from a worker thread can safely update the views.
     */
    private final Handler saveHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives while the screen is closing is dropped, so setResult and finish
            // run only once.
            if (isFinishing()) {
                return;
            }
            if (msg.what == 1) {
                Intent data = new Intent();
                // The field is read again when the reply arrives, so any edits made while waiting
                // are what gets returned.
                data.putExtra("USER_MODULE_NICK_NAME", nickNameEdit.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
            } else {
                // Any what other than 1 is treated as failure, with msg.obj expected to hold the
                // BusinessException.
                BusinessException e = (BusinessException) msg.obj;
                errorText.setText(ErrorCodes.getErrorMessage(e.errorCode, AccountNickNameActivity.this));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_module_nickname_activity);
        nickNameEdit = (EditText) findViewById(R.id.user_nickname_input);
        errorText = (TextView) findViewById(R.id.user_nickname_error);
        Object info = getIntent().getSerializableExtra("USER_INFO");
        // A missing or differently typed extra leaves the field empty; instanceof is also false
        // for null.
        if (info instanceof UniUserInfo) {
            nickNameEdit.setText(((UniUserInfo) info).getNickName());
        }
        findViewById(R.id.user_nickname_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap sends a new request with the trimmed text.
                ProviderFactory.getAccountProvider().queryAccount(nickNameEdit.getText().toString().trim(), saveHandler);
            }
        });
    }
}
