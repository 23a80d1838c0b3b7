/*
 * Shows and edits the signed-in user's profile: avatar, nickname, country, phone, email and a
 * linked third-party account. onCreate loads the cached user from the account provider and, if one
 * exists, draws every row through refreshViews. Each row refresher finds its views, picks a
 * display mode and attaches a click handler that opens another screen, a confirmation dialog or a
 * provider call. Results come back through onActivityResult (matched against the private
 * request-code fields), BaseHandler callbacks, EventBus subscribers for third-party auth codes,
 * and the take-photo callbacks. The shared userInfo field is replaced after each reload and read
 * by every refresher, while isLocalUser, fixed in initData, chooses between the country/Facebook
 * branch and the phone/WeChat branch throughout.
 */
package com.mm.android.usermodule.account;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseCallback;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.common.PermissionRequester;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.error.ErrorMessageHelper;
import com.mm.android.mobilecommon.eventbus.event.a.AuthEvent;
import com.mm.android.mobilecommon.eventbus.event.a.DeviceLockEvent;
import com.mm.android.mobilecommon.eventbus.event.a.DialogCloseEvent;
import com.mm.android.mobilecommon.eventbus.event.a.FacebookAuthEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.takephoto.app.TakePhotoFragmentActivity;
import com.mm.android.mobilecommon.takephoto.model.CropOptions;
import com.mm.android.mobilecommon.takephoto.model.TImage;
import com.mm.android.mobilecommon.takephoto.model.TResult;
import com.mm.android.mobilecommon.takephoto.uitl.TFileUtils;
import com.mm.android.mobilecommon.takephoto.uitl.TImageFiles;
import com.mm.android.mobilecommon.utils.Base64Codec;
import com.mm.android.mobilecommon.utils.BitmapUtils;
import com.mm.android.mobilecommon.utils.BroadcastUtil;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;
import com.mm.android.mobilecommon.utils.CountryUtils;
import com.mm.android.mobilecommon.utils.ImageFileSaver;
import com.mm.android.mobilecommon.utils.PasswordVerifier;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.CircleImageView;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.bind.UserChangeActivity;
import com.mm.android.usermodule.helper.AccountChangeHelper;
import com.mm.android.usermodule.widget.ValidCodeDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path, so other modules can open the screen by route string
 * instead of by class reference.
 */
@Route(path = "/UserModule/activity/UserInfoActivity")
public class AccountInfoActivity extends TakePhotoFragmentActivity implements CommonTitle.OnTitleClickListener {

    /**
     * The view fields below are not bound in onCreate; each is looked up by the refresher that
     * draws its row, and it stays null until that refresher has run at least once.
     */
    private CircleImageView headImageView;
    private RelativeLayout headImageLayout;

    private TextView nicknameText;
    private RelativeLayout nicknameLayout;

    private TextView countryText;
    private TextView countryArrowText;
    private RelativeLayout countryLayout;

    private TextView phoneText;
    private TextView bindPhoneText;
    private RelativeLayout phoneLayout;

    private TextView emailText;
    private TextView bindEmailText;
    private RelativeLayout emailLayout;

    private TextView thirdTypeText;
    private TextView weixinNameText;
    private TextView bindWeixinText;
    private RelativeLayout thirdBindLayout;


    /**
     * Current profile shown on screen. It is replaced from the provider cache or a fetch result,
     * and updateNickName edits it in place. It is null only when the cache held no user, and in
     * that case onCreate stops before any refresher runs.
     */
    private UniUserInfo userInfo;
    private PermissionRequester permissionRequester;
    /**
     * Set only for local users, so every read of it sits inside an isLocalUser branch
     * (refreshHeadImage, uploadAvatar).
     */
    private File headImageFile;

    /**
     * True when the app provider reports app type 1. It is set once in initData and decides which
     * rows and unbind flows appear.
     */
    private boolean isLocalUser;

    /**
     * Stops unbindWeixin from starting a second WeChat auth while one is outstanding. Either
     * auth-event subscriber clears it.
     */
    private boolean isWeixinAuthPending;

    /**
     * Request codes for screens launched from here, matched in onActivityResult. They must stay
     * final with constant initializers because they are used as switch case labels. They must also
     * not collide with codes that the custom provider handles in the default branch.
     */
    private final int requestRefreshUser = 1;

    private final int requestNickName = 2;
    private final int requestChangeAccount = 6;
    private final int requestChangeDone = 7;

    /**
     * Passed to the country picker through startCountrySelect rather than to
     * launchActivityForResult.
     */
    private final int requestCountry = 2004;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_module_activity_user_info_layout);
        // initData may call finish() and leave userInfo null. finish() does not end onCreate, so
        // the early return is what keeps the refreshers from dereferencing a null userInfo.
        initData(savedInstanceState);
        if (userInfo == null) {
            return;
        }
        initTitle();
        refreshViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled here, and only for this screen's own request codes.
        // Every other result, whether it has a non-OK code or an unknown request code, is
        // forwarded to the account custom provider's onActivityResult.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case requestChangeAccount:
                    // Bind flows launched with requestChangeAccount post a DeviceLockEvent with an
                    // empty string. They then redraw from the cache at once, and requestUserInfo
                    // later replaces that with server data.
                    EventBus.getDefault().post(new DeviceLockEvent(""));
                    userInfo = ProviderFactory.getAccountProvider().getUserInfo();
                    refreshViews();
                    requestUserInfo();
                    break;
                case requestRefreshUser:
                    userInfo = ProviderFactory.getAccountProvider().getUserInfo();
                    refreshViews();
                    requestUserInfo();
                    break;
                case requestNickName:
                    // Assumes the nickname screen returns an intent. A missing
                    // USER_MODULE_NICK_NAME extra becomes an empty nickname in updateNickName.
                    String newNickName = data.getStringExtra("USER_MODULE_NICK_NAME");
                    updateNickName(newNickName);
                    break;
                case requestChangeDone:
                    // Reached when the verification-code flow started by requestValidCode
                    // succeeds. The screen returns 8002 to its caller, posts an AuthEvent for
                    // local users, and closes instead of redrawing.
                    setResult(8002);
                    if (isLocalUser) {
                        EventBus.getDefault().post(new AuthEvent(""));
                    }
                    finish();
                    break;
                case requestCountry:
                    // The picker's result intent is not read. The new country is taken from the
                    // reloaded cached user, and only the country row is redrawn.
                    userInfo = loadLocalUserInfo();
                    refreshCountry();
                    break;
                default:
                    ProviderFactory.getAccountCustomProvider().onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }else{
            ProviderFactory.getAccountCustomProvider().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 判断第三方账号 刷新界面
     */
    private void initThirdBindViews() {
        // The same four views serve both providers. Local users see Facebook here and everyone
        // else sees WeChat.
        thirdBindLayout = (RelativeLayout) findViewById(R.id.rl_bind_third);
        thirdTypeText = (TextView) findViewById(R.id.tv_third_type);
        weixinNameText = (TextView) findViewById(R.id.tv_weixin);
        bindWeixinText = (TextView) findViewById(R.id.tv_bind_weixin);


        if (isLocalUser) {
            showFacebookBinding();
        } else {
            showWeixinBinding();
        }

    }


    private void showWeixinBinding() {

        String weixinName = userInfo.getWeixinName();
        // Only an unbind action is offered. With no WeChat name the whole row is hidden, so this
        // screen has no WeChat bind path.
        if (TextUtils.isEmpty(weixinName)) {
            thirdBindLayout.setVisibility(View.GONE);
        } else {
            thirdBindLayout.setVisibility(View.VISIBLE);
            bindWeixinText.setText(R.string.user_account_info_unbind);
            bindWeixinText.setSelected(true);
            weixinNameText.setVisibility(View.VISIBLE);
            weixinNameText.setText(weixinName);
            thirdTypeText.setText(R.string.user_account_info_wechat);
            bindWeixinText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showWeixinUnbindConfirm();
                }
            });
        }

    }

    private void showFacebookBinding() {

        final String facebookName = userInfo.getFacebookName();
        // Same layout as the WeChat case, but the unbind click first checks devices and the email.
        if (TextUtils.isEmpty(facebookName)) {
            thirdBindLayout.setVisibility(View.GONE);
        } else {
            thirdBindLayout.setVisibility(View.VISIBLE);
            bindWeixinText.setText(R.string.user_account_info_unbind);
            bindWeixinText.setSelected(true);
            weixinNameText.setVisibility(View.VISIBLE);
            weixinNameText.setText(facebookName);
            thirdTypeText.setText(R.string.user_account_info_facebook);
            bindWeixinText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The device count is read from the old device cache when the user taps, not
                    // when the row is drawn.
                    int devCount = ProviderFactory.getOldDeviceCacheProvider().getDeviceList(true, true).size();
                    //有设备且第三方账号未绑定邮箱时，提示绑定邮箱
                    if (devCount != 0) {
                        if (TextUtils.isEmpty(userInfo.getEmail())) {
                            showBindEmailPrompt();
                            return;
                        }
                    }
                    showFacebookUnbindConfirm();
                }
            });
        }
    }


    /**
     * 第三方账号解绑确认
     */
    private void showWeixinUnbindConfirm() {
        // Confirming does not unbind directly. It starts a fresh WeChat authorisation, and the
        // unbind call happens in acceptWeiXinAuthCode once the auth code arrives.
        new CommonDialog.Builder(context)
                .setMessage(R.string.user_account_info_do_you_confirm_to_unbind_wechat)
                .setNegativeButton(R.string.common_button_cancel, null)
                .setPositiveButton(R.string.user_account_info_unbind, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, int whichButton, boolean isChecked) {
                        unbindWeixin();
                    }
                }).create().show(this.getSupportFragmentManager(), null);
    }

    private void showFacebookUnbindConfirm() {
        // As with WeChat, confirming only starts Facebook authorisation. acceptFacebookAuthCode
        // performs the unbind when it receives the code.
        new CommonDialog.Builder(context)
                .setMessage(R.string.user_account_info_do_you_confirm_to_unbind_facebook)
                .setNegativeButton(R.string.common_button_cancel, null)
                .setPositiveButton(R.string.user_account_info_unbind, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, int whichButton, boolean isChecked) {
                        unbindFacebook();
                    }
                }).create().show(this.getSupportFragmentManager(), null);
    }


    /**
     * 弹框提示绑定邮箱
     */
    private void showBindEmailPrompt() {
        new CommonDialog.Builder(context)
                .setMessage(R.string.user_account_info_please_bind_email_for_normal_use)
                .setNegativeButton(R.string.common_button_cancel, null)
                .setPositiveButton(R.string.user_account_info_bind, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, int whichButton, boolean isChecked) {
                        // Uses the same encoded request code as showEmailBindOption, and the
                        // requestChangeAccount activity code. A successful bind therefore takes
                        // the reload-and-fetch branch in onActivityResult.
                        int requestCode = AccountChangeHelper.makeRequestCode(1073741824, 3);
                        UserChangeActivity.startForResult(AccountInfoActivity.this, requestCode, requestChangeAccount);
                    }
                }).create().show(this.getSupportFragmentManager(), null);
    }

    private void showAvatarPicker() {
        // Builds a three-item bottom menu. The click listener tells items apart by their string
        // resource id, so the cancel item matches neither branch and does nothing beyond closing
        // the dialog.
        ArrayList datas = new ArrayList<>();
        CommonMenu4Lc cameraButton = new CommonMenu4Lc();
        cameraButton.setStringId(R.string.user_account_info_take_picture);
        cameraButton.setColorId(R.color.user_module_common_text_color_black);
        cameraButton.setDrawId(R.drawable.user_module_greyline_btn);
        cameraButton.setTextSize((int) getResources().getDimensionPixelSize(R.dimen.user_module_text_size_large));
        datas.add(cameraButton);

        CommonMenu4Lc albumButton = new CommonMenu4Lc();
        albumButton.setStringId(R.string.user_account_info_select_from_album);
        albumButton.setColorId(R.color.user_module_common_text_color_black);
        albumButton.setDrawId(R.drawable.user_module_greyline_btn);
        albumButton.setTextSize((int) getResources().getDimensionPixelSize(R.dimen.user_module_text_size_large));
        datas.add(albumButton);

        CommonMenu4Lc cancelButton = new CommonMenu4Lc();
        cancelButton.setStringId(R.string.common_button_cancel);
        cancelButton.setColorId(R.color.user_module_common_text_color_black);
        cancelButton.setTextSize((int) getResources().getDimensionPixelSize(R.dimen.user_module_text_size_large));
        final int top = (int) getResources().getDimensionPixelSize(R.dimen.user_module_dp_10);
        cancelButton.setMargins(0, top, 0, 0);
        cancelButton.setDrawId(R.drawable.user_module_greyline_btn);
        datas.add(cancelButton);

        BottomMenuDialog newFragment = new BottomMenuDialog();
        newFragment.setMenuClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(CommonMenu4Lc item) {
                // Both capture paths crop to a 1:1 square with a 200×200 output, written to the
                // app provider's image output URI. The outcome arrives in takeSuccess, takeFail or
                // takeCancel.
                CropOptions cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setOutputX(200).setOutputY(200).create();
                int resId = item.getStringId();
                if (resId == R.string.user_account_info_take_picture) {
                    // The camera path waits for the CAMERA permission and opens only in onGranted.
                    // The gallery path opens at once.
                    permissionRequester.requestPermissions(new String[]{Manifest.permission.CAMERA}, new BaseCallback() {
                        @Override
                        public void onGranted() {
                            AccountInfoActivity.this.getTakePhoto().onPickFromCaptureWithCrop(ProviderFactory.getAppProvider().getImageOutputUri(), cropOptions);
                        }
                    });
                } else if (resId == R.string.user_account_info_select_from_album) {
                    AccountInfoActivity.this.getTakePhoto().onPickFromGalleryWithCrop(ProviderFactory.getAppProvider().getImageOutputUri(), cropOptions);
                }
            }
        });
        // The menu items reach the dialog through its arguments Bundle under "BUTTON_KEY_LIST".
        // Tapping outside the dialog dismisses it.
        Bundle args = new Bundle();
        args.putParcelableArrayList("BUTTON_KEY_LIST", datas);
        newFragment.setArguments(args);
        newFragment.setCanceledOnTouchOutside(true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        newFragment.show(transaction, newFragment.getClass().getSimpleName());
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        CommonTitle title = (CommonTitle) findViewById(R.id.title);
        // Shows a back icon on the left, no right icon (0), and the account-info title.
        title.initView(R.drawable.user_module_title_back, 0,
                R.string.user_account_info_account_info);
        title.setOnTitleClickListener(this);
    }

    @Override
    public void onTitleClick(int id) {
        // Only the left button is handled, and it closes the screen without setting a result.
        switch (id) {
            case CommonTitle.ID_LEFT:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptFacebookAuthCode(FacebookAuthEvent event) {
        // Events of type "facebook_login" are ignored. Any other type clears the pending flag,
        // even though that flag is set only by the WeChat flow. A non-empty code then either shows
        // the different-account error (for "differentUser", in any letter case) or is sent to
        // unbindThirdAccount as a Facebook unbind.
        if (!"facebook_login".equals(event.getType())) {
            isWeixinAuthPending = false;

            String quoteCode = event.getCode();
            if (!TextUtils.isEmpty(quoteCode)) {
                if("differentUser".equalsIgnoreCase(quoteCode)){
                    showToastRes(R.string.mobile_common_bec_third_error);
                }else{
                    unbindThirdAccount(UniAccountUniversalInfo.ThirdAccountType.Facebook,quoteCode);
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptWeiXinAuthCode(DialogCloseEvent event) {

        // Every DialogCloseEvent clears the flag, including one with an empty code. After an
        // abandoned authorisation, unbindWeixin can therefore start again.
        isWeixinAuthPending = false;

        String quoteCode = event.getCode();
        if (!TextUtils.isEmpty(quoteCode)) {
            unbindThirdAccount(UniAccountUniversalInfo.ThirdAccountType.Weixin,quoteCode);
        }
    }

    private void unbindWeixin() {
        if (!isWeixinAuthPending) {
            // startThirdAuth returns a status. A value of 0 marks authorisation as pending, while
            // 22003 and 22002 show the low-version and not-installed toasts. Any other value shows
            // nothing and leaves the flag clear.
            int code = ProviderFactory.getAccountCustomProvider().startThirdAuth(AccountInfoActivity.this, "");
            if (code == 0) {
                isWeixinAuthPending = true;
            } else if (code == 22003) {
                showToastRes(R.string.user_third_login_weixin_low_version);
            } else if (code == 22002) {
                showToastRes(R.string.user_third_login_weixin_not_installed);
            }
        }
    }//解绑facebook

    private void unbindFacebook() {
        // No pending guard, and the return value is ignored. The "facebook_unbind" tag is passed
        // through to the provider.
        ProviderFactory.getAccountCustomProvider().startThirdAuth(AccountInfoActivity.this, "facebook_unbind");
    }

    private UniUserInfo loadLocalUserInfo() {
        return ProviderFactory.getAccountProvider().getUserInfo();
    }

    private void requestUserInfo() {
        // Shows a blocking loading layout, which the callback dismisses only if the activity is
        // not finishing.
        showLoadingLayout(R.layout.user_module_common_progressdialog_layout);
        ProviderFactory.getAccountProvider().fetchUserInfo(new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (!isFinishing()) {
                    dismissDialog();

                    // what == 1 means success, but the view updates only when obj really is a
                    // UniUserInfo. Every other what is treated as a failure carrying a
                    // BusinessException in obj, and its message is shown as a toast.
                    switch (msg.what) {
                        case 1:
                            if (msg.obj instanceof UniUserInfo) {
                                userInfo = (UniUserInfo) msg.obj;
                                refreshViews();
                            }
                            break;
                        default:
                            BusinessException ex = (BusinessException) msg.obj;
                            showToast(ErrorMessageHelper.getErrorMessage(ex, AccountInfoActivity.this));
                            break;
                    }
                }
            }
        });
    }

    private Uri createTempImageUri() throws IOException {
        File file = TFileUtils.getFileWithUri(this, ProviderFactory.getAppProvider().getImageOutputUri());
        return Uri.fromFile(file);
    }

    private void initData(Bundle savedInstanceState) {
        userInfo = loadLocalUserInfo();
        // App type 1 is what this screen treats as a local user.
        isLocalUser = ProviderFactory.getAppProvider().getAppType() == 1;
        if (userInfo == null) {
            // Calling finish() here only schedules the close. onCreate checks userInfo itself and
            // returns.
            finish();
        } else {

            if (isLocalUser) {
                // The avatar file is named after the user id. For example, user id "42" gives
                // "42.jpg" inside the user icon directory.
                headImageFile = new File(ProviderFactory.getAppProvider().getUserIconDir(), userInfo.getUserId() + ".jpg");
            }
            permissionRequester = new PermissionRequester(this);
        }
    }

    /**
     * 根据第三方账号类型和authCode解绑用户第三方账号。
     */
    private void unbindThirdAccount(final UniAccountUniversalInfo.ThirdAccountType type,final String authCode) {
        // Called only from the auth-code subscribers, so authCode is always non-empty here.
        showLoadingLayout(R.layout.user_module_common_progressdialog_layout);
        ProviderFactory.getAccountProvider().unbindThirdAccount(type, authCode, new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (!isFinishing()) {
                    dismissDialog();
                    switch (msg.what) {
                        case 1:
                            // On success, local users broadcast code -2 and non-local users return
                            // 8002. The screen closes in both cases. A failure keeps it open and
                            // shows the error message.
                            showToastRes(R.string.user_account_info_unbind_account_success);
                            if (isLocalUser) {
                                BroadcastUtil.postCode(-2);
                                finish();
                            } else {
                                setResult(8002);
                                finish();
                            }
                            break;
                        default:
                            BusinessException ex = (BusinessException) msg.obj;
                            showToast(ErrorMessageHelper.getErrorMessage(ex, AccountInfoActivity.this));
                            break;
                    }
                }
            }
        });
    }

    /**
     * 确认更改账号对话框。
     */
    private void showChangeConfirm(final UniAccountUniversalInfo originalInfo, final int resultCode) {
        // The dialog text depends on the account type: Phone gets the change-phone text, and any
        // other type gets the change-email text. The parameter named resultCode is really the
        // encoded AccountChangeHelper request code, which is passed unchanged to requestValidCode.
        final int resId = originalInfo.getAccountType() == UniAccountUniversalInfo.AccountType.Phone
                ? R.string.user_account_info_do_you_confirm_to_change_phone_number :
                R.string.user_account_info_do_you_confirm_to_change_email_address;
        new CommonDialog.Builder(context)
                .setMessage(resId)
                .setNegativeButton(R.string.common_button_cancel, null)
                .setPositiveButton(R.string.user_account_info_change, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, int whichButton, boolean isChecked) {
                        requestValidCode(originalInfo, resultCode);
                    }
                }).create().show(this.getSupportFragmentManager(), null);
    }

    /**
     * 更新昵称显示或昵称数据
     */
    private void updateNickName(String newNickName) {
        // A null result becomes "", so neither the model nor the text view ever holds a null
        // nickname. Only the nickname text is redrawn.
        if(newNickName != null){
            userInfo.setNickName(newNickName);
        }else{
            userInfo.setNickName("");
        }
        nicknameText.setText(userInfo.getNickName());
    }

    private void uploadAvatar(final byte[] data) {
        showLoadingLayout(R.layout.user_module_common_progressdialog_layout);
        // The cropped image bytes are sent as a Base64 string.
        String imageBase64 =  Base64Codec.encode(data);

        ProviderFactory.getAccountProvider().updateUserIcon(imageBase64, new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                dismissDialog();
                if (!AccountInfoActivity.this.isActivityDestroyed()) {
                    // This handler treats msg.arg1 == 0 as success, not msg.what == 1 as the other
                    // handlers here do. A success without a UniUserInfo in obj still shows the
                    // failure toast.
                    if (msg.arg1 == 0) {
                        if (msg.obj != null && msg.obj instanceof UniUserInfo) {
                            showToastRes(R.string.user_account_info_update_success);
                            userInfo = (UniUserInfo) msg.obj;
                            //本地用户保存头像在本地
                            if (isLocalUser) {
                                // For local users the uploaded bytes themselves, not a server
                                // copy, are decoded and saved to headImageFile.
                                // LCConfiguration.updatePhotoAction is then posted on EventBus,
                                // and refreshHeadImage reads the file back.
                                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                                ImageFileSaver.save(headImageFile.getPath(), bitmap);
                                EventBus.getDefault().post(LCConfiguration.updatePhotoAction);
                            }
                            refreshHeadImage();
                        } else {
                            showToastRes(R.string.user_account_info_update_failed);
                        }
                    } else {
                        BusinessException e = (BusinessException)msg.obj;
                        String errorMsg = ErrorMessageHelper.getErrorMessage(e, AccountInfoActivity.this);
                        showToast(errorMsg);
                    }
                }
            }
        });
    }

    private void showUnbindConfirm(final UniAccountUniversalInfo originalInfo, final int resultCode) {
        // Same shape as showChangeConfirm, but with unbind wording. Confirming also leads to
        // requestValidCode.
        int resId = originalInfo.getAccountType() == UniAccountUniversalInfo.AccountType.Phone ?
                R.string.user_account_info_do_you_confirm_to_unbind_phone_number :
                R.string.user_account_info_do_you_confirm_to_unbind_email_address;
        new CommonDialog.Builder(context)
                .setMessage(resId)
                .setNegativeButton(R.string.common_button_cancel, null)
                .setPositiveButton(R.string.user_account_info_unbind, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, int whichButton, boolean isChecked) {
                        requestValidCode(originalInfo, resultCode);
                    }
                }).create().show(this.getSupportFragmentManager(), null);
    }

    /**
     * First step of a change or unbind: request a verification code, then let UserChangeActivity
     * collect it. Its result returns under requestChangeDone, which closes this screen.
     */
    private void requestValidCode(final UniAccountUniversalInfo info, final int requestCode) {
        showLoadingLayout(R.layout.user_module_common_progressdialog_layout);
        ProviderFactory.getAccountProvider().getValidCode(info, new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (!isFinishing()) {
                    dismissDialog();
                    switch (msg.what) {
                        case 1:
                            //获取验证码成功，打开输入验证码界面
                            UserChangeActivity.startForResultWithInfo(AccountInfoActivity.this, requestCode,
                                    info, requestChangeDone);
                            break;
                        default:
                            final BusinessException ex = (BusinessException) msg.obj;
                            // Error code 2026 opens ValidCodeDialog instead of a toast. The
                            // dialog's method type comes from the encoded request code: account
                            // type 0 selects "GetValidCodeToPhone" and any other value selects
                            // "GetValidCodeToEmail".
                            if (ex.errorCode == 2026) {
                                String methodType = AccountChangeHelper.getAccountType(requestCode) == 0 ? "GetValidCodeToPhone" : "GetValidCodeToEmail";
                                ValidCodeDialog.show(AccountInfoActivity.this, methodType);
                            } else {
                                showToast(ErrorMessageHelper.getErrorMessage(ex, AccountInfoActivity.this));
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * 界面和数据
     */
    private void refreshViews() {

        // Called from onCreate and after every reload. Each refresher therefore looks up its views
        // again and replaces its click listener instead of relying on earlier state.
        refreshHeadImage();
        refreshNickname();
        refreshEmail();
        initThirdBindViews();


        // Local users get the country row and never the phone row. Other users get the phone row
        // and never the country row.
        if (isLocalUser) {
            refreshCountry();
        } else {
            refreshPhone();
        }


    }

    private void refreshHeadImage() {
        headImageView = (CircleImageView) findViewById(R.id.head_img);
        // The default head is set first, so a missing file or a remote load that has not finished
        // or has failed leaves the placeholder visible.
        headImageView.setImageResource(R.drawable.mobile_common_default_user_head);
        if (isLocalUser) {
            if (!TextUtils.isEmpty(ImageDownloader.Scheme.FILE.wrap(headImageFile.getPath()))) {
                // A null bitmap, such as when no avatar has been saved yet, keeps the default
                // image.
                Bitmap bitmap = BitmapUtils.loadBitmap(headImageFile.getPath());
                if (bitmap != null) {
                    headImageView.setImageBitmap(bitmap);
                }
            }
        } else {
            if (userInfo.getUserIcon() != null) {
                    // The load is asynchronous, and only onLoadingComplete acts, by replacing the
                    // placeholder with the loaded bitmap.
                    ImageLoader.getInstance().loadImage(userInfo.getHeadIconUrl(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            headImageView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
            }
        }

        headImageLayout = (RelativeLayout) findViewById(R.id.head_img_layout);
        // Tapping the avatar row always opens the camera/album picker.
        headImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarPicker();
            }
        });
    }



    private void refreshNickname() {
        nicknameText = (TextView) findViewById(R.id.nickname_tv);
        nicknameText.setText(userInfo.getNickName());

        nicknameLayout = (RelativeLayout) findViewById(R.id.nickname_layout);
        // Opens the nickname editor with the current userInfo. The new name comes back through
        // onActivityResult under requestNickName.
        nicknameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNickNameEditor();
            }
        });
    }

    private void openNickNameEditor() {
        Intent intent = new Intent();
        intent.setClass(this, AccountNickNameActivity.class);
        Bundle args = new Bundle();
        // The whole user object is passed as a Serializable extra under "USER_INFO".
        args.putSerializable("USER_INFO", userInfo);
        intent.putExtras(args);
        launchActivityForResult(intent, requestNickName);
    }

    private void refreshCountry() {
        countryLayout = (RelativeLayout) findViewById(R.id.country_layout);
        countryText = (TextView) findViewById(R.id.country_tv);
        countryArrowText = (TextView) findViewById(R.id.country_next_arrow);

        countryLayout.setVisibility(View.VISIBLE);
        // The picker listener is attached first and then removed once a country name is known. The
        // country can therefore be chosen only while CountryUtils returns no name for the stored
        // code. After a name is shown, the arrow hides and the row stops reacting to taps.
        countryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //国家
                ProviderFactory.getAppProvider().startCountrySelect(AccountInfoActivity.this, userInfo.getCountry(), false, requestCountry);
            }
        });
         //根据国家码加载国家名称
        String country = CountryUtils.getCountryName(userInfo.getCountry());
        if(!TextUtils.isEmpty(country)){
            countryText.setText(country);
            countryArrowText.setVisibility(View.GONE);
            countryLayout.setOnClickListener(null);
        }
    }

    private void refreshPhone() {
        phoneLayout = (RelativeLayout) findViewById(R.id.rl_bindphone);
        phoneLayout.setVisibility(View.VISIBLE);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        bindPhoneText = (TextView) findViewById(R.id.tv_bindphone);


        // The option value comes from both phone and email. Options 2 and 3 both show "bind" but
        // differ: 2 reloads through requestRefreshUser, while 3 goes through requestChangeAccount,
        // which also posts a DeviceLockEvent. Option 5 shows "change". Any other value leaves the
        // texts and listener untouched.
        int phoneOption = AccountChangeHelper.getPhoneOption(userInfo.getPhone(), userInfo.getEmail());
        if (phoneOption == 2) {
            //电话显示绑定选项
            showPhoneBound();
        } else if (phoneOption == 5) {
            //电话显示更改选项
            showPhoneChange();
        } else if (phoneOption == 3) {
            //电话显示绑定选项
            showPhoneBind();
        }
    }

    private void showPhoneBound() {
        bindPhoneText.setText(R.string.user_account_info_bind);
        bindPhoneText.setSelected(false);
        phoneText.setVisibility(View.GONE);
        bindPhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The encoded request code tells UserChangeActivity which account and operation to
                // run. Here the first argument is 0, the same one every phone action on this
                // screen uses.
                int requestCode = AccountChangeHelper.makeRequestCode(0, 2);
                UserChangeActivity.startForResult(AccountInfoActivity.this, requestCode, requestRefreshUser);
            }
        });
    }

    private void showPhoneChange() {
        bindPhoneText.setText(R.string.user_account_info_change);
        bindPhoneText.setSelected(true);
        phoneText.setVisibility(View.VISIBLE);
        // Shows the number masked by PasswordVerifier.maskPhone, not in full.
        phoneText.setText(PasswordVerifier.maskPhone(userInfo.getPhone()));
        bindPhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Change flow: confirm dialog, then requestValidCode, then UserChangeActivity,
                // then onActivityResult with requestChangeDone, which closes this screen.
                int resultCode = AccountChangeHelper.makeRequestCode(0, 6);
                final UniAccountUniversalInfo info = UniAccountUniversalInfo
                        .createChangePhoneInfo(userInfo.getPhone(), UniAccountUniversalInfo.Usage.ChangeAccount);
                showChangeConfirm(info, resultCode);
            }
        });
    }

    private void showPhoneBind() {
        bindPhoneText.setText(R.string.user_account_info_bind);
        bindPhoneText.setSelected(false);
        phoneText.setVisibility(View.GONE);
        bindPhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int requestCode = AccountChangeHelper.makeRequestCode(0, 3);
                UserChangeActivity.startForResult(AccountInfoActivity.this, requestCode, requestChangeAccount);
            }
        });
    }

    private void refreshEmail() {
        // The email row is shown for every local user, but for other users only when an email
        // exists. Otherwise the row is left as the layout defines it.
        if (isLocalUser || !TextUtils.isEmpty(userInfo.getEmail())) {
            emailLayout = (RelativeLayout) findViewById(R.id.rl_bind_email);
            emailLayout.setVisibility(View.VISIBLE);
            emailText = (TextView) findViewById(R.id.tv_email);
            bindEmailText = (TextView) findViewById(R.id.tv_bind_email);

            // The option picks one of four modes: 2 and 3 show "bind", 5 shows "change" and 4
            // shows "unbind". Only the email row offers unbind.
            int emailOption = AccountChangeHelper.getEmailOption(userInfo.getEmail(), userInfo.getPhone(), isLocalUser);
            if (emailOption == 2) {
                //邮箱显示绑定选项
                showEmailBind();
            } else if (emailOption == 5) {
                //邮箱显示更改选项
                showEmailChange();
            } else if (emailOption == 4) {
                //邮箱显示解绑选项
                showEmailUnbind();
            } else if (emailOption == 3) {
                //邮箱显示绑定选项
                showEmailBindOption();
            }
        }
    }

    private void showEmailBind() {
        bindEmailText.setText(R.string.user_account_info_bind);
        bindEmailText.setSelected(false);
        emailText.setVisibility(View.GONE);
        bindEmailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every email action here passes 1073741824 as the first argument, where phone
                // actions pass 0. The second argument selects the operation, mirroring the phone
                // row.
                int requestCode = AccountChangeHelper.makeRequestCode(1073741824, 2);
                UserChangeActivity.startForResult(AccountInfoActivity.this, requestCode, requestRefreshUser);
            }
        });
    }

    private void showEmailChange() {
        bindEmailText.setText(R.string.user_account_info_change);
        bindEmailText.setSelected(true);
        emailText.setVisibility(View.VISIBLE);
        emailText.setText(PasswordVerifier.maskEmail(userInfo.getEmail()));
        bindEmailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick drops rapid repeat taps, so one tap opens one confirm dialog.
                if (!ViewUtils.isFastDoubleClick()) {
                    int requestCode = AccountChangeHelper.makeRequestCode(1073741824, 6);
                    final UniAccountUniversalInfo info = UniAccountUniversalInfo
                            .createChangeEmailInfo(userInfo.getEmail(), UniAccountUniversalInfo.Usage.ChangeAccount);
                    showChangeConfirm(info, requestCode);
                }
            }
        });
    }

    private void showEmailUnbind() {
        bindEmailText.setText(R.string.user_account_info_unbind);
        bindEmailText.setSelected(true);
        emailText.setVisibility(View.VISIBLE);
        emailText.setText(PasswordVerifier.maskEmail(userInfo.getEmail()));
        bindEmailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastDoubleClick()) {
                    int requestCode = AccountChangeHelper.makeRequestCode(1073741824, 4);
                    // Built with Usage.UnBindAccount, where the change flow uses ChangeAccount. It
                    // goes through showUnbindConfirm and then the same verification-code flow.
                    final UniAccountUniversalInfo info = UniAccountUniversalInfo
                            .createChangeEmailInfo(userInfo.getEmail(), UniAccountUniversalInfo.Usage.UnBindAccount);
                    showUnbindConfirm(info, requestCode);
                }
            }
        });
    }

    private void showEmailBindOption() {
        bindEmailText.setText(R.string.user_account_info_bind);
        bindEmailText.setSelected(false);
        emailText.setVisibility(View.GONE);
        bindEmailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same code and target as showBindEmailPrompt, so both email-bind entry points
                // finish in the requestChangeAccount branch.
                int requestCode = AccountChangeHelper.makeRequestCode(1073741824, 3);
                UserChangeActivity.startForResult(AccountInfoActivity.this, requestCode, requestChangeAccount);
            }
        });
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        TImage image = result.getImage();
        String filePath;
        // Uses the compressed file when the take-photo layer compressed the image, and otherwise
        // the original.
        if (image.isCompressed()) {
            filePath = image.getCompressPath();
        } else {
            filePath = image.getOriginalPath();
        }
        // The whole image file is read into memory before being encoded and uploaded.
        byte[] data = TImageFiles.readFile(filePath);
        uploadAvatar(data);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
        // Cancelling the camera or gallery reopens the picker menu instead of returning to the
        // profile.
        showAvatarPicker();
    }
}
