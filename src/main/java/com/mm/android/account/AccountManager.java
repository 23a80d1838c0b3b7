/*
 * Declares the account service reached as a routed provider: login state and session, stored
 * credentials and user data, and server jobs that report back through a Handler. The abstract
 * members form the implementation's contract; every default member either delegates to one of
 * them, sometimes reordering or inverting its arguments or result, or returns a constant, so an
 * implementation only has to fill in the abstract ones.
 */
package com.mm.android.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mm.android.mobilecommon.entity.FamilyMember;
import com.mm.android.mobilecommon.entity.FamilyMemberRequest;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.jjevent.bean.EventBean;

import java.util.List;

/**
 * The account provider (route /UserModule/provider/AccountProvider), as returned by
 * ProviderFactory.getAccountProvider(). Implemented by usermodule's AccountProvider.
 * Async methods post message what 1 with the result in obj, or what 2 with a BusinessException.
 * The default methods are the other names callers use for the same member.
 */
public interface AccountManager extends IProvider {

    // ---- session and login ----
    void reportLocation(double longitude, double latitude, Handler callback);

    /**
     * Takes latitude before longitude, but reportLocation takes longitude first, so the two are
     * swapped on the way: moveUserInfo(31.2, 121.5, h) calls reportLocation(121.5, 31.2, h).
     */
    default void moveUserInfo(double latitude, double longitude, Handler callback) {
        reportLocation(longitude, latitude, callback);
    }

    /**
     * This overload also carries the login name, password and a push-notification flag, with
     * longitude before latitude as in the short form.
     */
    void reportLocation(String name, String password, double longitude, double latitude,
                        boolean isPushNotification, Handler callback);

    boolean isLoggedIn();

    default boolean isLogin() {
        return isLoggedIn();
    }

    boolean isLocalMode();

    String getToken();

    default String getUserToken() {
        return getToken();
    }

    void clearToken();

    void clearSavedAccount();

    void clearUserInfo();

    void reloadUserInfo();

    void logout(Context context);

    void logout(Handler callback);

    void clearSession(Context context);

    void goToLogin(Activity activity);

    void launchWithExtras(Activity activity, Bundle args);

    void launchLoginForResult(Activity activity, int requestCode);

    void launchRegister(Activity activity);

    void launchRegisterForResult(Activity activity, int requestCode);

    void goToAccountSafety(Activity activity, boolean fromFingerGuide);

    void launchPageWithMode(Activity activity, boolean fromFingerGuide, int mode);

    void goBindPhone(Activity activity, int requestCode);

    default void goBindPhoneActivity(Activity activity, int requestCode) {
        goBindPhone(activity, requestCode);
    }

    void openAccountSettings(Activity activity, int requestCode);

    boolean isLoginPageShown();

    /** Whether the account offers the safe (scene) mode lock; no account here carries it. */
    default boolean isSafeModeSupported() {
        // As a default, any implementation that does not override it reports false.
        return false;
    }

    void setLoginState(boolean loggedIn);

    void saveCredentials(String userName, String password);

    void saveNickname(String nickname, String realName);

    void saveRealNameAndPassword(String name, String password);

    // ---- account data ----
    UniUserInfo getUserInfo();

    /**
     * getCurrentUserInfo, getServerConfig, getServerInfo and getLoginInfo all return whatever
     * getUserInfo returns, so they can only differ if an implementation overrides them.
     */
    default UniUserInfo getCurrentUserInfo() {
        return getUserInfo();
    }

    default UniUserInfo getServerConfig() {
        return getUserInfo();
    }

    default UniUserInfo getServerInfo() {
        return getUserInfo();
    }

    default UniUserInfo getLoginInfo() {
        return getUserInfo();
    }

    void setUserInfo(UniUserInfo userInfo);

    long getUserId();

    default long getAccountId() {
        return getUserId();
    }

    String getUid();

    String getUsername();

    /**
     * Abstract, apart from getUsername above; nothing here ties the two together, so each
     * implementation decides whether they agree.
     */
    String getUserName();

    String getPassword();

    String getAesKey();

    /**
     * getEncryptKey, the zero-argument getDecryptKey, getCryptKey and getClientSecret all return
     * getAesKey; the zero-argument getDecryptKey is unrelated to the two-argument overload below,
     * which picks a key per device.
     */
    default String getEncryptKey() {
        return getAesKey();
    }

    default String getDecryptKey() {
        return getAesKey();
    }

    /**
     * The key a device's encrypted ("DHAV") picture is decrypted with: the device's cloud
     * password where one is stored, else keySource (the stored device password or the device id).
     */
    String getDecryptKey(String keySource, String deviceId);

    default String getCryptKey() {
        return getAesKey();
    }

    default String getClientSecret() {
        return getAesKey();
    }

    String getDeviceId();

    String getRegion();

    String getCountry();

    String getEmail();

    /**
     * Declared separately from getEmail, with no default tying the two.
     */
    String getUserEmail();

    String getPhoneNumber();

    boolean isPhoneBound();

    boolean isEmailBound();

    boolean isThirdPartyLogin();

    /**
     * Reports any third-party login, since it only returns isThirdPartyLogin.
     */
    default boolean isWeixinLogin() {
        return isThirdPartyLogin();
    }

    /**
     * Purely the negation of isEmailBound: true whenever no email is bound, whatever else is
     * bound.
     */
    default boolean needBindEmail() {
        return !isEmailBound();
    }

    void setAvatarMd5(String md5);

    default void setHeadIconPath(String path) {
        setAvatarMd5(path);
    }

    String getIftttUrlSuffix();

    // ---- account jobs ----
    void fetchUserInfo(Handler callback);

    /**
     * Calls fetchUserInfo with a null Handler, so the implementation must accept null there; no
     * Handler is given to receive a result message.
     */
    default void refreshAccountInfo() {
        fetchUserInfo(null);
    }

    void modifyCountry(String country, Handler callback);

    void updateUserIcon(String imageBase64, Handler callback);

    void queryAccount(String nickName, Handler callback);

    void getValidCode(UniAccountUniversalInfo info, Handler callback);

    /**
     * Like requestValidCode below, only another name for getValidCode with the same arguments.
     */
    default void sendValidCode(UniAccountUniversalInfo info, Handler callback) {
        getValidCode(info, callback);
    }

    default void requestValidCode(UniAccountUniversalInfo info, Handler callback) {
        getValidCode(info, callback);
    }

    void verifyValidCode(UniAccountUniversalInfo info, Handler callback);

    void register(UniAccountUniversalInfo info, String country, Handler callback);

    void resetPassword(UniAccountUniversalInfo info, Handler callback);

    void bindPhoneAccount(UniAccountUniversalInfo info, Handler callback);

    void bindEmailAccount(UniAccountUniversalInfo info, Handler callback);

    void unbindAccount(UniAccountUniversalInfo info, Handler callback);

    /**
     * Takes the account's current details and the new ones as two separate infos.
     */
    void changeAccount(UniAccountUniversalInfo oldInfo, UniAccountUniversalInfo newInfo, Handler callback);

    void applyAccountInfoExport(UniAccountUniversalInfo info, Handler callback);

    void cancelAccount(UniAccountUniversalInfo info, Handler callback);

    void checkAccountCancellation(Handler callback);

    void cancelDevices(String validCode, String deviceSn, String option, String extraOption, Handler callback);

    /**
     * Binding and unbinding a third account both name the third-party type and pass an
     * authorization code.
     */
    void bindThirdAccount(UniAccountUniversalInfo.ThirdAccountType type, String authCode, Handler callback);

    void unbindThirdAccount(UniAccountUniversalInfo.ThirdAccountType type, String authCode, Handler callback);

    void verifyAccount(UniAccountUniversalInfo info, String password, Handler callback);

    void refreshToken(Handler callback);

    void sendVerifyCode(String accessToken, Handler callback);

    void validatePassword(String userName, String accessToken, Handler callback);

    /**
     * Takes the username together with the old and the new password.
     */
    void changePassword(String username, String oldPassword, String newPassword, Handler callback);

    /**
     * Registers from a user name, password and phone (country code and number), unlike register
     * above, which takes a UniAccountUniversalInfo and a country.
     */
    void registerAccount(String userName, String password, String phoneCountryCode, String phoneNumber,
                         Handler callback);

    void syncUserInfo(Handler callback);

    // ---- other user services ----
    void loadPageData(int page, int count, Handler callback);

    void requestHomeData(Handler callback);

    void requestAvatar(Handler callback);

    /**
     * Takes several names in one array and answers through one Handler.
     */
    void fetchAccounts(String[] names, Handler callback);

    void uploadEvents(List<EventBean> events, Handler callback);

    void updateFamilyMember(FamilyMember.MembersBean item, Handler callback);

    void refreshDevices(Handler callback);

    void submitFamilyRequest(FamilyMemberRequest request, Handler callback);
}
