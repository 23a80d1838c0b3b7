package com.mm.android.usermodule.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.PreferenceStore;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.helper.AccountChangeHelper;
import com.mm.android.usermodule.provider.IAccountManager;
import com.mm.android.usermodule.register.UserVerificationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录界面: account and password go to AccountManager.loginWithLocation (through the account
 * provider); on success the main tabs open, on failure the error text of the code is shown.
 * Register and forgot password open UserVerificationActivity. The accounts logged in with before are listed
 * under the account field (its history button opens the list): a tap fills the field, a delete icon forgets one.
 */
@Route(path = "/UserModule/activity/UserLoginActivity")
public class UserLoginActivity extends Activity implements View.OnClickListener {
    private static final int REQUEST_REGISTER = 1001;
    private static final int REQUEST_FORGET_PASSWORD = 1002;

    private EditText accountEdit;
    private EditText passwordEdit;
    private TextView errorText;
    private ListView historyList;

    private final Handler loginHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            if (msg.what == 1) {
                ARouter.getInstance().build("/app/activity/MainActivity").navigation(UserLoginActivity.this);
                finish();
            } else {
                BusinessException e = (BusinessException) msg.obj;
                // the platform refusing the sign-in itself (HTTP 401, the cloud client's 3) is a wrong account or password
                errorText.setText(ErrorCodes.getErrorMessage(e.errorCode == 3 ? ErrorCodes.ERROR_LOGIN_USER_OR_PWD : e.errorCode,
                        UserLoginActivity.this));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_module_login_activity);
        accountEdit = (EditText) findViewById(R.id.user_login_account);
        passwordEdit = (EditText) findViewById(R.id.user_login_password);
        errorText = (TextView) findViewById(R.id.user_login_error);
        findViewById(R.id.user_login_button).setOnClickListener(this);
        findViewById(R.id.user_login_register).setOnClickListener(this);
        findViewById(R.id.user_login_forget).setOnClickListener(this);
        findViewById(R.id.user_login_history).setOnClickListener(this);

        List<String> names = (List<String>) PreferenceStore.getInstance(this).getList(IAccountManager.KEY_USER_HISTORY, new ArrayList<String>());
        List<LoginAccountInfo> accounts = new ArrayList<>();
        for (String name : names) {
            accounts.add(new LoginAccountInfo(name));
        }
        AccountHistoryAdapter historyAdapter = new AccountHistoryAdapter(accounts, this);
        historyList = (ListView) findViewById(R.id.user_login_history_list);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener((parent, view, position, id) -> {
            accountEdit.setText(historyAdapter.getItem(position).userName);
            historyList.setVisibility(View.GONE);
        });
        historyAdapter.setOnAccountSelectListener((item, position) -> {
            accounts.remove(item);
            names.remove(item.userName);
            PreferenceStore.getInstance(this).putList(IAccountManager.KEY_USER_HISTORY, names);
            historyAdapter.notifyDataSetChanged();
        });

        // The last account logged in with is filled in; a logout may pass a message to show.
        accountEdit.setText(ProviderFactory.getAccountProvider().getUsername());
        String logoutMsg = getIntent().getStringExtra("logoutMsg");
        if (!TextUtils.isEmpty(logoutMsg)) {
            errorText.setText(logoutMsg);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.user_login_button) {
            login();
        } else if (id == R.id.user_login_register) {
            UserVerificationActivity.start(this,
                    AccountChangeHelper.getVerificationType(AccountChangeHelper.KIND_EMAIL, 0), REQUEST_REGISTER);
        } else if (id == R.id.user_login_forget) {
            UserVerificationActivity.start(this,
                    AccountChangeHelper.getVerificationType(AccountChangeHelper.KIND_EMAIL, 1), REQUEST_FORGET_PASSWORD);
        } else if (id == R.id.user_login_history) {
            historyList.setVisibility(historyList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    private void login() {
        errorText.setText("");
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // The account/password login trades them for a token first (loginWithLocation's "third"
        // path); no location is known here.
        ProviderFactory.getAccountProvider().reportLocation(account, password, 0, 0, true, loginHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After registering or resetting the password the account comes back to log in with.
        if (resultCode == RESULT_OK && data != null
                && data.getSerializableExtra("USER_VERIFICATION_PARAMETER") instanceof UniAccountUniversalInfo) {
            UniAccountUniversalInfo info = (UniAccountUniversalInfo) data.getSerializableExtra("USER_VERIFICATION_PARAMETER");
            accountEdit.setText(info.getAccount());
            passwordEdit.setText("");
        }
    }
}
