/*
 * Hosts the account bind, change and verify flow. The start methods pack a verification type, and
 * optionally the current account info, into the intent. onCreate picks the first step fragment
 * from that type and adds it to R.id.comment with all extras as its arguments. Back handling pops
 * steps until only the first remains.
 */
package com.mm.android.usermodule.bind;


import com.mm.android.usermodule.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.utils.DisplayUtils;
import com.mm.android.usermodule.account.CancelDevicesResultFragment;
import com.mm.android.usermodule.helper.AccountChangeHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户绑定手机号或邮箱的页面Activity
 */
@Route(path = "/UserModule/activity/UserChangeActivity")
public class UserChangeActivity extends BaseFragmentActivity {
    private void registerLocalReceiver() {
        // Decodes the raw type with AccountChangeHelper before choosing the step; the fragment
        // still receives the raw value in its arguments and decodes it again itself.
        Fragment f = createStepFragment(AccountChangeHelper.getVerificationType(getIntent().getExtras().getInt("USER_VERIFICATION_TYPE", 0)));
        if (f == null) {
            finish();
            return;
        }

        f.setArguments(getIntent().getExtras());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.comment, f);
        // The first step goes on the back stack too, which is why back handling treats a count of
        // one as nothing left to pop.
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * 启动此Activity
     * @param context 上下文对象
     * @param type 类型
     */
    public static void start(Activity context, int type) {
        Intent i = new Intent(context, UserChangeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("USER_VERIFICATION_TYPE", type);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    public static void startForResult(Activity context, int type, int code) {
        Intent i = new Intent(context, UserChangeActivity.class);
        // putExtra also fills the intent's extras bundle, so registerLocalReceiver reads the type
        // the same way as for start.
        i.putExtra("USER_VERIFICATION_TYPE", type);
        context.startActivityForResult(i, code);
    }

    public static void startForResultWithInfo(Activity context, int type, UniAccountUniversalInfo para, int code) {
        Intent i = new Intent(context, UserChangeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("USER_VERIFICATION_TYPE", type);
        // Carries the current account, which BindAccountFragment compares against in change mode
        // and copies forward to later steps.
        bundle.putSerializable("USER_VERIFICATION_PARAMETER", para);
        i.putExtras(bundle);
        context.startActivityForResult(i, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_module_user_verification_activity);
        // On recreation the fragment manager restores the existing steps, so adding the first step
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            registerLocalReceiver();
        }
    }

    private Fragment createStepFragment(int type) {
        Fragment result;
        // Types 4, 6, 8 and 9 go straight to code verification; 2, 3, 7 and any other value, such
        // as 5, open the account-input step.
        switch (type) {
            case 2:
            case 3:
            case 7:
                result = BindAccountFragment.newInstance();
                break;
            case 4:
            case 6:
            case 8:
            case 9:
                result = AccountVerifyFragment.newInstance();
                break;
            default:
                result = BindAccountFragment.newInstance();
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        DisplayUtils.hideSoftInput(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.comment);
        // The device-cancel result screen ends the flow outright and posts the end event instead
        // of popping back.
        if (fragment != null && fragment instanceof CancelDevicesResultFragment) {
            EventBus.getDefault().post(new BaseEvent("cancelDevicesEnd"));
            finish();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
