/*
 * Acts as the ARouter-registered implementation of the app-wide AccountManager interface,
 * forwarding every call to the user module's AccountManager singleton, to ProviderFactory
 * providers, or to ARouter screen routes. Calls fall into three groups: synchronous getters and
 * setters that return or store through accountService at once, navigation methods that build an
 * ARouter route with extras and an optional request code, and asynchronous operations. Each
 * asynchronous operation wraps its work in a HandlerSubscriber, hands it to getProvider().submit,
 * and reports back by posting a Message with what 1 and the result in obj to the caller's Handler.
 * The accountService and context fields are the only shared state; both are set in init, and
 * release clears accountService, so init must run before any method that reads them.
 */
package com.mm.android.usermodule.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.app.ProviderFactory;
import com.mm.android.logic.util.AppPrefs2;
import com.mm.android.account.AccountManager;
import com.mm.android.mobilecommon.base.ActivityStack;
import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.entity.FamilyMember;
import com.mm.android.mobilecommon.entity.FamilyMemberRequest;
import com.mm.android.mobilecommon.entity.FamilyUploadInfo;
import com.mm.android.mobilecommon.entity.TabListInfo;
import com.mm.android.mobilecommon.entity.WebUrlInfo;
import com.mm.android.mobilecommon.entity.user.AccountCancellationInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniClientLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniImageValidCodeInfo;
import com.mm.android.mobilecommon.entity.user.UniLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.jjevent.bean.EventBean;
import com.mm.android.mobilecommon.task.HandlerSubscriber;
import com.mm.android.usermodule.helper.AccountChangeHelper;
import com.mm.android.usermodule.login.UserLoginActivity;

import java.util.List;

/**
 * ARouter finds this provider by the path string, so renaming the path breaks every lookup that
 * uses the old one.
 */
@Route(path = "/UserModule/provider/AccountProvider")
public class AccountProvider extends BaseProvider implements AccountManager {
    /**
     * Fully qualified because the implemented interface has the same simple name. The field is set
     * only between init (called by ARouter) and release, so every method that uses it needs init to
     * have run first and release not since.
     */
    private com.mm.android.usermodule.provider.AccountManager accountService;
    /**
     * Stored in init and read only by getDeviceId, which needs its content resolver; before init
     * it is null and getDeviceId throws NullPointerException.
     */
    private Context context;

    /**
     * super.init runs first, then both fields are filled; every method that reads accountService
     * or context relies on this having run.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        this.context = context;
        accountService = com.mm.android.usermodule.provider.AccountManager.getInstance();
    }

    @Override
    public void release() {
        super.release();
        // After release, any method that reaches accountService throws NullPointerException. Queued
        // subscribers that run after this point are included.
        accountService = null;
    }

    /**
     * Asynchronous: autoLogin runs inside the subscriber with the two coordinates, and its boolean
     * goes back as msg.obj, boxed to Boolean, with what 1. Most asynchronous methods below share
     * this shape and differ only in the call made and the type posted.
     */
    @Override
    public void reportLocation(double longitude, double latitude, Handler callback){
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {
                // If autoLogin throws BusinessException, execute leaves before the message is
                // built, so this code posts nothing; what the caller then sees is decided inside
                // HandlerSubscriber.
                boolean success = accountService.autoLogin(longitude, latitude);
                // A null callback does not stop the work; autoLogin still runs and only the reply
                // is skipped.
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, success);
                    msg.sendToTarget();
                }
            }
        };
        // The method returns void, so the caller learns the result only through a message on the
        // callback Handler.
        getProvider().submit(subscriber);
    }

    /**
     * Calls the SaaS provider's getImageValidCode with page, count and 10000, and posts the
     * UniImageValidCodeInfo it returns. accountService is not read here.
     */
    @Override
    public void loadPageData(int page, int count, Handler callback){
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {
                UniImageValidCodeInfo events = ProviderFactory.getSaasProvider()
                        .getImageValidCode(page, count, 10000);
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, events);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    /**
     * 启动登录
     * @param activity
     */
    @Override
    public void goToLogin(Activity activity){
        // navigation(activity, requestCode) starts the login screen for a result, so the caller's
        // onActivityResult sees the fixed code 10086.
        ARouter.getInstance()
                .build("/UserModule/activity/UserLoginActivity")
                .navigation(activity, 10086);
    }

    /**
     * The four methods that open UserChangeActivity differ only in the two getVerificationType
     * arguments: (0, 2) here, (1073741824, 2) in launchRegisterForResult, (0, 3) in goBindPhone
     * and (1073741824, 3) in openAccountSettings. The caller chooses the request code.
     */
    @Override
    public void launchLoginForResult(Activity activity, int requestCode){
        int type = AccountChangeHelper.getVerificationType(0, 2);
        ARouter.getInstance().build("/UserModule/activity/UserChangeActivity")
                .withInt("USER_VERIFICATION_TYPE", type)
                .navigation(activity,requestCode);
    }

    /**
     * Opens UserInfoActivity rather than the login or change screens, and always uses request code
     * 8001.
     */
    @Override
    public void launchRegister(Activity activity){
        ARouter.getInstance()
                .build("/UserModule/activity/UserInfoActivity")
                .navigation(activity, 8001);
    }

    @Override
    public void launchRegisterForResult(Activity activity, int requestCode){
        // Same route and extra key as launchLoginForResult; only the first argument changes, from
        // 0 to 1073741824.
        int type = AccountChangeHelper.getVerificationType(1073741824, 2);
        ARouter.getInstance().build("/UserModule/activity/UserChangeActivity")
                .withInt("USER_VERIFICATION_TYPE", type)
                .navigation(activity,requestCode);
    }

    /**
     * navigation() with no arguments starts the screen without a request code, so no result comes
     * back. The boolean is sent as the FROM_FINGER_GUIDE extra.
     */
    @Override
    public void goToAccountSafety(Activity activity,boolean a){
        ARouter.getInstance().build("/UserModule/activity/AccountSafetyActivity")
                .withBoolean("FROM_FINGER_GUIDE", a).navigation();
    }

    /**
     * Same screen and extra as goToAccountSafety, but mode is the request code, so the result is
     * returned to activity.
     */
    @Override
    public void launchPageWithMode(Activity activity,boolean a,int mode){
        ARouter.getInstance().build("/UserModule/activity/AccountSafetyActivity")
                .withBoolean("FROM_FINGER_GUIDE", a).navigation(activity,mode);
    }

    @Override
    public void goBindPhone(Activity activity, int requestCode){
        // Verification type from (0, 3); the caller's requestCode is passed through.
        int type = AccountChangeHelper.getVerificationType(0, 3);
        ARouter.getInstance().build("/UserModule/activity/UserChangeActivity")
                .withInt("USER_VERIFICATION_TYPE", type)
                .navigation(activity,requestCode);
    }

    @Override
    public void openAccountSettings(Activity activity, int result_code){
        // Verification type from (1073741824, 3); result_code is the request code used for the
        // result.
        int type = AccountChangeHelper.getVerificationType(1073741824, 3);
        ARouter.getInstance().build("/UserModule/activity/UserChangeActivity")
                .withInt("USER_VERIFICATION_TYPE", type)
                .navigation(activity,result_code);
    }

    /**
     * 打开登录界面
     * @param activity
     * @param args
     */
    @Override
    public void launchWithExtras(Activity activity, Bundle args){
        // with(args) attaches the caller's Bundle as the screen's extras. No request code is
        // given, so nothing is returned.
        ARouter.getInstance().build("/UserModule/activity/UserLoginActivity")
                .with(args)
                .navigation(activity);
    }

    /**
     * 退出到登录页面
     * @param context
     */
    @Override
    public void logout(Context context){
        // No intent flags are set, so the login page opens on top of the current task and earlier
        // screens stay on the back stack. Compare clearSession.
        ARouter.getInstance().build("/UserModule/activity/UserLoginActivity")
                .navigation(context);
    }

    /**
     * 重新登录
     * @param context
     */
    @Override
    public void clearSession(Context context){
        // FLAG_ACTIVITY_CLEAR_TASK works only together with FLAG_ACTIVITY_NEW_TASK. With both set,
        // the activities already in the task are finished before the login page starts; removing
        // either flag leaves them on the back stack.
        ARouter.getInstance().build("/UserModule/activity/UserLoginActivity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withBoolean("restart_mainactivity",true)
                .navigation(context);
    }

    @Override
    public void refreshToken(Handler callback) {
        HandlerSubscriber subscriber = new HandlerSubscriber(callback) {
            @Override
            public void execute() throws BusinessException {
                // Only the second entry of the country-info array is used. A two-entry array
                // passes its second entry to verifyPhone; a null, empty or one-entry array leaves
                // phoneCode as "" and still calls verifyPhone.
                String[] region = ProviderFactory.getAppProvider().getCountryInfo();
                String phoneCode = "";
                if(region != null && region.length >= 2){
                    phoneCode = region[1];
                }
                boolean success = accountService.verifyPhone(phoneCode);
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, success);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    /**
     * Synchronous and on the caller's thread, unlike fetchUserInfo, which refreshes through a
     * subscriber.
     */
    @Override
    public void setUserInfo(UniUserInfo userInfo){
        accountService.saveUserInfo(userInfo);
    }

    /**
     * 获取登陆用户信息
     */
    @Override
    public UniUserInfo getUserInfo(){
        return accountService.getUserInfo();
    }

    @Override
    public void setAvatarMd5(String md5){
        // Stores the given MD5 through updateAvatarMD5 on the service. getAccountName reads
        // getUserName, not this value.
        accountService.updateAvatarMD5(md5);
    }

    @Override
    public String getUserName(){
        return accountService.getUserName();
    }

    /**
     * The result comes from hasSavedPassword on the service, not from setLoginState. uploadEvents
     * branches on this value.
     */
    @Override
    public boolean isLoggedIn(){
        return accountService.hasSavedPassword();
    }

    @Override
    public void saveCredentials(String userName, String password){
        accountService.saveUserNameAndPassword(userName,password);
    }

    /**
     * The arguments go to setLoginCredentials in the order nickname, then realName.
     */
    @Override
    public void saveNickname(String nickname, String realName){
        accountService.setLoginCredentials(nickname,realName);
    }

    @Override
    public String getUsername(){
        // Returns the service's getRealName value, the account the user logged in with.
        return accountService.getRealName();
    }

    /**
     * Returns the service's getPassword, which is the same call getPassword makes further down.
     * getUid is the method that reads the service's getToken.
     */
    @Override
    public String getToken(){
        return accountService.getPassword();
    }

    @Override
    public void setLoginState(boolean loggedIn){
        accountService.setLoginState(loggedIn);
    }

    /**
     * Reads getPreCountry, while getCountry reads the service's getCountry; the two are separate
     * values.
     */
    @Override
    public String getRegion(){
        return accountService.getPreCountry();
    }

    /**
     * Reads getRealPassword, not getPassword, so the result can differ from getToken.
     */
    @Override
    public String getAesKey(){
        return accountService.getRealPassword();
    }

    @Override
    public String getDecryptKey(String keySource, String deviceId){
        // as SecureImageDownloader: the cloud password first, the given source when none is stored
        String cloudPassword = ProviderFactory.getPasswordProvider().getCloudPassword(deviceId);
        // TextUtils.isEmpty treats null and "" alike. A stored cloud password "abc" returns "abc";
        // a null or "" one returns keySource unchanged.
        return TextUtils.isEmpty(cloudPassword) ? keySource : cloudPassword;
    }

    /**
     * Only clearPassword runs; the user name and the other saved fields are left as they are.
     */
    @Override
    public void clearToken(){
        accountService.clearPassword();
    }

    @Override
    public String getCountry(){
        return accountService.getCountry();
    }

    /**
     * getUserEmail and getEmail make the same service call, and the bound-state checks below use
     * getUserEmail.
     */
    @Override
    public String getUserEmail(){
        return accountService.getEmail();
    }

    @Override
    public String getEmail(){
        return accountService.getEmail();
    }

    @Override
    public String getPhoneNumber(){
        return accountService.getPhone();
    }

    /**
     * The value is passed through as the service returns it.
     */
    @Override
    public long getUserId(){
        // Callers get a long, not a string id.
        return accountService.getUserId();
    }

    /**
     * Only clearRealName runs; clearToken handles the password separately.
     */
    @Override
    public void clearSavedAccount(){
        accountService.clearRealName();
    }

    /**
     * The SaaS provider's updateFamilyMember gets the member item and 10000; its boolean is
     * posted.
     */
    @Override
    public void updateFamilyMember(FamilyMember.MembersBean item, Handler callback){
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {
                boolean events = ProviderFactory.getSaasProvider()
                        .updateFamilyMember(item, 10000);
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, events);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    /**
     * username is the single argument to setCountry. The UniUserInfo it returns is posted even
     * when null.
     */
    @Override
    public void modifyCountry(String username,Handler callback){
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {
                UniUserInfo events = accountService.setCountry(username);
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, events);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    /**
     * username goes to updateAvatar, and the returned UniUserInfo is posted as is.
     */
    @Override
    public void updateUserIcon(String username, Handler callback){
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {
                UniUserInfo events = accountService.updateAvatar(username);
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, events);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    /**
     * Posts the List of WebUrlInfo from the SaaS provider's getWebUrls, with 10000 as the only
     * argument.
     */
    @Override
    public void requestHomeData(Handler callback){
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {
                List<WebUrlInfo> list = ProviderFactory.getSaasProvider()
                        .getWebUrls(10000);
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, list);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    /**
     * Posts the FamilyUploadInfo that the SaaS provider's getFamilyUploadInfo returns.
     */
    @Override
    public void requestAvatar(Handler callback){
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {
                FamilyUploadInfo events = ProviderFactory.getSaasProvider()
                        .getFamilyUploadInfo(10000);
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, events);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    /**
     * accessToken and 10000 go to the SaaS provider's sendVerifyCode, and its boolean is posted.
     */
    @Override
    public void sendVerifyCode(String accessToken, Handler callback){
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {
                boolean success = ProviderFactory.getSaasProvider().sendVerifyCode(accessToken, 10000);
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, success);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    /**
     * Runs accountService.changePassword with userName and accessToken in that order, and posts
     * its boolean.
     */
    @Override
    public void validatePassword(String userName, String accessToken, Handler callback){
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {
                boolean success = accountService.changePassword(userName, accessToken);
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, success);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    /**
     * Goes through the SaaS provider's changePassword with the old and new passwords and 10000,
     * not through accountService.
     */
    @Override
    public void changePassword(String username, String oldPassWord,String newPassWord,Handler callback){
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {
                boolean success = ProviderFactory.getSaasProvider().changePassword(oldPassWord,newPassWord, 10000);
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, success);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    /**
     * Overload of reportLocation that logs in with credentials and location. The last argument to
     * loginWithLocation is always false, and the UniUserInfo it returns is posted.
     */
    @Override
    public void reportLocation(String name, String password,double longitude,
                               double latitude,boolean isPushNotification, Handler callback){
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {
                UniUserInfo success = accountService.loginWithLocation(name,password,
                        longitude,latitude,isPushNotification,false);
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, success);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    /**
     * The four arguments go, in the same order, to the service's resetPassword, and its boolean is
     * posted.
     */
    @Override
    public void registerAccount(String userName, String password,
                               String phoneCountryCode, String phouNumber, Handler callback){
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {
                boolean success = accountService.resetPassword(userName,password,
                        phoneCountryCode,phouNumber);
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, success);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    /**
     * Passes name and nickname straight to the service method of the same name.
     */
    @Override
    public void saveRealNameAndPassword(String name, String nickname){
        accountService.saveRealNameAndPassword(name,nickname);
    }

    /**
     * The same events list and 10000 go to one of two SaaS reports, depending on the login state.
     */
    @Override
    public void uploadEvents(List<EventBean> events,Handler callback){
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {

                boolean success = false;
                // isLoggedIn is read inside execute, so the branch follows the login state when
                // the subscriber runs, not when uploadEvents was called.
                if(isLoggedIn()){
                    success  = ProviderFactory.getSaasProvider().reportJjEvents(events, 10000);
                }else{
                    // TouristEventLogReport
                    success  = ProviderFactory.getSaasProvider().reportTouristEvents(events, 10000);
                }
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, success);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    /**
     * names goes to the SaaS provider's getTabList, and the TabListInfo is posted.
     */
    @Override
    public void fetchAccounts(String[] names,Handler callback){
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {

                TabListInfo  success  = ProviderFactory.getSaasProvider().getTabList(names, 10000);
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, success);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    /**
     * Runs refreshUserInfo and posts the UniUserInfo it returns. reloadUserInfo, further down, is
     * synchronous and posts nothing.
     */
    @Override
    public void fetchUserInfo(Handler callback){
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {
                UniUserInfo  userInfo  = accountService.refreshUserInfo();
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, userInfo);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    /**
     * The nickname goes to updateNickName on the service, and the resulting UniUserInfo is posted.
     */
    @Override
    public void queryAccount(String nickName, Handler callback) {
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {
                UniUserInfo  updateNickName  = accountService.updateNickName(nickName);
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, updateNickName);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    /**
     * Posts the String that getAccountToken returns for info.
     */
    @Override
    public void verifyValidCode(UniAccountUniversalInfo info, Handler callback) {
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {
                String  updateNickName  = accountService.getAccountToken(info);
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, updateNickName);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    @Override
    public void cancelAccount(UniAccountUniversalInfo info, Handler callback) {
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {
                AccountCancellationInfo  updateNickName;
                // info must not be null, because getValideCode is called on it without a check. An
                // empty or null code takes the first branch; any other code asks
                // getAccountCancellation.
                if (TextUtils.isEmpty(info.getValideCode())) {
                    // The first step (AccountCancellationFragment's confirm) carries no code yet:
                    // the code goes out to the account, and the current flags come back.
                    accountService.sendValidCode(info);
                    updateNickName = accountService.getCurrentCancellationInfo();
                } else {
                    updateNickName = accountService.getAccountCancellation(info);
                }
                // When the chosen call returns null, no message is posted at all, so a caller
                // waiting for what 1 receives nothing.
                if (callback != null && updateNickName != null) {
                    Message msg = callback.obtainMessage(1, updateNickName);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    /**
     * Posts the boolean from isAccountLinked for info.
     */
    @Override
    public void unbindAccount(UniAccountUniversalInfo info, Handler callback) {
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {
                boolean  updateNickName  = accountService.isAccountLinked(info);
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, updateNickName);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    /**
     * type and info go to loginWithThirdAccount, and the UniLoginInfo it returns is posted.
     */
    @Override
    public void bindThirdAccount(UniAccountUniversalInfo.ThirdAccountType type, String info,
                                 Handler callback) {
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {
                UniLoginInfo  updateNickName  = accountService.loginWithThirdAccount(type,info);
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, updateNickName);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    /**
     * Posts the UniUserInfo from loginOrCreateAccount.
     */
    @Override
    public void bindPhoneAccount(UniAccountUniversalInfo info, Handler callback) {
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {
                UniUserInfo  updateNickName  = accountService.loginOrCreateAccount(info);
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, updateNickName);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    /**
     * Posts the UniUserInfo from loadAccountInfo.
     */
    @Override
    public void bindEmailAccount(UniAccountUniversalInfo info, Handler callback) {
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {
                UniUserInfo  updateNickName  = accountService.loadAccountInfo(info);
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, updateNickName);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    /**
     * Posts the boolean from isThirdAccountBound, called with the same type and info pair as
     * bindThirdAccount.
     */
    @Override
    public void unbindThirdAccount(UniAccountUniversalInfo.ThirdAccountType type, String info,
                                   Handler callback) {
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {
                boolean  updateNickName  = accountService.isThirdAccountBound(type,info);
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, updateNickName);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    /**
     * info and type go to verifyAccountPassword in that order, and its boolean is posted.
     */
    @Override
    public void verifyAccount(UniAccountUniversalInfo info, String type, Handler callback) {
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {
                boolean  updateNickName  = accountService.verifyAccountPassword(info,type);
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, updateNickName);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    /**
     * info and date go to bindAccount in that order; swapping them changes what the service
     * receives. The UniUserInfo it returns is posted.
     */
    @Override
    public void changeAccount(UniAccountUniversalInfo info,
                                 UniAccountUniversalInfo date, Handler callback) {
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {
                UniUserInfo  updateNickName  = accountService.bindAccount(info,date);
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, updateNickName);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    /**
     * info and country are passed to the service's register, and its boolean is posted.
     */
    @Override
    public void register(UniAccountUniversalInfo info, String country, Handler callback) {
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {
                boolean  updateNickName  = accountService.register(info, country);
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, updateNickName);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    /**
     * Asynchronous wrapper around the service's checkAccountStatus for info.
     */
    @Override
    public void applyAccountInfoExport(UniAccountUniversalInfo info, Handler callback) {
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {
                // The boolean result is posted as given.
                boolean  updateNickName  = accountService.checkAccountStatus(info);
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, updateNickName);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    /**
     * Unlike the first step of cancelAccount, this posts the send result instead of discarding it.
     */
    @Override
    public void getValidCode(UniAccountUniversalInfo info, Handler callback) {
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {
                // Posts the boolean from sendValidCode: the code went out to the phone or e-mail.
                boolean  updateNickName  = accountService.sendValidCode(info);
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, updateNickName);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    /**
     * Posts the List of UniClientLoginInfo from getClientLoginList.
     */
    @Override
    public void syncUserInfo(Handler callback) {
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {
                List<UniClientLoginInfo>  updateNickName  = accountService.getClientLoginList();
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, updateNickName);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    /**
     * Reads the family member list from the SaaS provider's getFamilyMember with 10000, and posts
     * the FamilyMember.
     */
    @Override
    public void refreshDevices(Handler callback) {
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {
                FamilyMember  updateNickName  = ProviderFactory.getSaasProvider().getFamilyMember(10000);
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, updateNickName);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    /**
     * request and 10000 go to the SaaS provider's addFamilyMember, and the MembersBean it returns
     * is posted.
     */
    @Override
    public void submitFamilyRequest(FamilyMemberRequest request, Handler callback) {
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {
                FamilyMember.MembersBean  updateNickName  = ProviderFactory.getSaasProvider().addFamilyMember(request,10000);
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, updateNickName);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    @Override
    public void checkAccountCancellation(Handler callback) {
        HandlerSubscriber subscriber;
        subscriber = new HandlerSubscriber(callback) {

            @Override
            public void execute() throws BusinessException {
                AccountCancellationInfo  updateNickName  = accountService.getCurrentCancellationInfo();
                // A null cancellation info posts nothing, the same rule cancelAccount applies.
                if (updateNickName != null && callback != null) {
                    Message msg = callback.obtainMessage(1, updateNickName);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    @Override
    public void clearUserInfo(){
        // clearUserInfo runs logoutAndClear, while logout(Handler) below runs only logout.
        // Swapping them changes what local data survives.
        accountService.logoutAndClear();
    }

    /**
     * 当前是否处于登录页面
     */
    @Override
    public boolean isLoginPageShown(){
        // When the stack has no top activity, getTopActivity's null fails instanceof, so the
        // result is false.
        return ActivityStack.getInstance().getTopActivity() instanceof UserLoginActivity;
    }

    @Override
    public void logout(Handler callback){
        HandlerSubscriber subscriber = new HandlerSubscriber(callback) {
            @Override
            public void execute() throws BusinessException {
                accountService.logout();
                if (callback != null) {
                    // The posted true is a constant sent after logout returns. If logout throws,
                    // execute leaves before this line and no message is posted.
                    Message msg = callback.obtainMessage(1, true);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    /**
     * Returns the service's getToken, which differs from getToken in this class; that one reads
     * getPassword.
     */
    @Override
    public String getUid(){
        return accountService.getToken();
    }

    @Override
    public boolean isPhoneBound(){
        // TextUtils.isEmpty treats null and "" alike, so a null phone counts as not bound.
        return !TextUtils.isEmpty(getPhoneNumber());
    }

    @Override
    public boolean isEmailBound(){
        // True when getUserEmail, which reads getEmail on the service, is neither null nor empty.
        return !TextUtils.isEmpty(getUserEmail());
    }

    @Override
    public boolean isThirdPartyLogin(){
        // True only when the phone and the e-mail are both null or empty. This makes it
        // exactly the negation of isPhoneBound or isEmailBound, so changing either of those
        // checks changes this one too.
        return (TextUtils.isEmpty(getPhoneNumber()) && TextUtils.isEmpty(getUserEmail()));
    }

    /**
     * Synchronous, posts nothing; for a result through a Handler use fetchUserInfo.
     */
    @Override
    public void reloadUserInfo(){
        accountService.reloadUserInfo();
    }

    @Override
    public String getPassword(){
        return accountService.getPassword();
    }

    @Override
    public boolean isLocalMode(){
        // True only when getAppMode returns exactly 1; any other mode value gives false.
        return ProviderFactory.getAppProvider().getAppMode() == 1;
    }

    @Override
    public String getDeviceId(){
        // Reads Settings.Secure.ANDROID_ID through the context stored by init, so init must have
        // run first.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getIftttUrlSuffix(){
        // The service address is loaded again on every call, and only its getIFTTT_Addr value is
        // returned.
        return AppPrefs2.loadServiceAddress().getIFTTT_Addr();
    }

    /**
     * Posts the boolean from isAccountAvailable for info.
     */
    @Override
    public void resetPassword(UniAccountUniversalInfo info, Handler callback) {
        HandlerSubscriber subscriber = new HandlerSubscriber(callback) {
            @Override
            public void execute() throws BusinessException {
                boolean success = accountService.isAccountAvailable(info);
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, success);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    /**
     * The four strings reach the service's cancelDevices in the same order, and its boolean is
     * posted.
     */
    @Override
    public void cancelDevices(String validCode, String deviceSn, String option, String extraOption, Handler callback) {
        HandlerSubscriber subscriber = new HandlerSubscriber(callback) {
            @Override
            public void execute() throws BusinessException {
                boolean success = accountService.cancelDevices(validCode, deviceSn, option, extraOption);
                if (callback != null) {
                    Message msg = callback.obtainMessage(1, success);
                    msg.sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }
}
