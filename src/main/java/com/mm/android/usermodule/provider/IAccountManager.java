/*
 * Declares the account operations the user module uses. It also declares the preference keys under
 * which the implementation stores the user record, credentials, session id and login history, and
 * the account-type classification. Methods that reach the server declare BusinessException;
 * methods that only read or write local state do not.
 */
package com.mm.android.usermodule.provider;

import com.mm.android.mobilecommon.entity.user.AccountCancellationInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniClientLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

public interface IAccountManager {

    /**
     * Key under which the serialized UniUserInfo record is stored.
     */
    String KEY_USER_DATA = "USER_DATA";
    /**
     * Login user name, which is in "token/" form after a third-party login.
     */
    String KEY_USER_NAME_HELP = "USER_NAME_HELP";
    /**
     * Password encrypted with the user name as key; an empty string means no password is saved.
     */
    String KEY_USER_PSW_HELP = "USER_PSW_HELP";
    /**
     * Real account name, kept apart from the login name, which can be a token.
     */
    String KEY_USER_REAL_NAME_HELP = "USER_REAL_NAME_HELP";
    /**
     * Real-account password, encrypted with the real name as key.
     */
    String KEY_USER_REAL_PSW_HELP = "USER_REAL_PSW_HELP";
    /**
     * Session id saved after a third-party token exchange.
     */
    String KEY_USER_SESSIONID = "USER_SESSIONID";
    /**
     * List of account names used to log in, appended without duplicates.
     */
    String KEY_USER_HISTORY = "USER_HISTORY";

    /**
     * 检查账户状态
     */
    boolean checkAccountStatus(UniAccountUniversalInfo universalInfo) throws BusinessException;

    /**
     * 获取账户类型
     */
    AccountType getAccountType();
    /**
     * 获取子token
     */
    String getAccountToken(UniAccountUniversalInfo universalInfo) throws BusinessException;

    /**
     * 获取注销账户信息
     */
    AccountCancellationInfo getAccountCancellation(UniAccountUniversalInfo universalInfo) throws BusinessException;

    /**
     * 获取登录账户列表
     */
    List<UniClientLoginInfo> getClientLoginList() throws BusinessException;

    /**
     * 删除账户
     */
    boolean deleteAccount(UniAccountUniversalInfo universalInfo) throws BusinessException;

    /**
     * In AccountManager, the session id of a successful reply becomes the app token.
     */
    UniLoginInfo loginWithThirdAccount(UniAccountUniversalInfo.ThirdAccountType type, String code)
            throws BusinessException;

    /**
     * 判断第三方账户是否已经绑定
     */
    boolean isThirdAccountBound(UniAccountUniversalInfo.ThirdAccountType type, String code)
            throws BusinessException;

    /**
     * 绑定账户
     */
    UniUserInfo bindAccount(UniAccountUniversalInfo thirdParty, UniAccountUniversalInfo account) throws BusinessException;

    /**
     * 校验密码
     */
    boolean verifyAccountPassword(UniAccountUniversalInfo universalInfo, String password) throws BusinessException;

    boolean verifyPhone(String phone) throws BusinessException;

    UniUserInfo loadAccountInfo(UniAccountUniversalInfo universalInfo) throws BusinessException;

    UniUserInfo updateUserIcon(UniUserInfo.UserIcon userIcon);

    /**
     * AccountManager names hasToken isThirdLogin. When it is true, the account and password are
     * first exchanged for a token. When tempLogin is true, a failure keeps the existing
     * credentials and login state.
     */
    UniUserInfo loginWithLocation(String userName, String password, double longitude, double latitude,
                                  boolean hasToken, boolean tempLogin) throws BusinessException;

    /**
     * Logs in with the stored name and password as a temporary login, returning false when either
     * is missing.
     */
    boolean autoLogin(double longitude, double latitude) throws BusinessException;

    boolean isAccountAvailable(UniAccountUniversalInfo uniAccountUniversalInfo) throws BusinessException;

    boolean resetPassword(String accountToken, String value,
                          String confirmValue, String account) throws BusinessException;

    UniUserInfo updateNickName(String nickName) throws BusinessException;

    void logout();

    boolean changePassword(String originalPassword, String newPassword) throws BusinessException;

    UniUserInfo loginOrCreateAccount(UniAccountUniversalInfo uniAccountUniversalInfo) throws BusinessException;

    UniUserInfo updateAvatar(String uniIcon) throws BusinessException;

    void saveUserNameAndPassword(String userName, String userNamePsw);

    UniUserInfo setCountry(String currentCountry) throws BusinessException;

    void saveRealNameAndPassword(String account, String password);

    void refreshCredentials();

    void saveSessionId(String sessionId);

    String getSessionId();

    void setAppToken(String sessionId);

    UniUserInfo createPhoneUser(String phoneNumber);

    UniUserInfo createEmailUser(String emailAddress);

    String getUserName();

    String getPassword();

    String getRealName();

    void updateAvatarMD5(String fileMd5);

    String getRealPassword();

    void saveRealName(String realName);

    void clearPassword();

    void saveCountry(String country);

    void clearRealName();

    void savePreCountry(String country);

    String getPhone();

    String getEmail();

    void logoutAndClear();

    String getCountry();

    String getPreCountry();

    boolean hasSavedPassword();

    void setLoginCredentials(String account, String password);

    void setLoginState(boolean loggedIn);

    /**
     * Null is ignored. The implementation keeps the previous icon MD5 as lastMD5 and takes the
     * previous country from storage.
     */
    void saveUserInfo(UniUserInfo uniUserInfo);

    /**
     * The implementation never returns null and falls back to an empty record.
     */
    UniUserInfo getUserInfo();

    UniUserInfo refreshUserInfo() throws BusinessException;

    long getUserId();

    String getToken();

    AccountCancellationInfo getCurrentCancellationInfo() throws BusinessException;

    boolean sendValidCode(UniAccountUniversalInfo universalInfo) throws BusinessException;

    boolean register(UniAccountUniversalInfo universalInfo, String country) throws BusinessException;

    boolean cancelDevices(String validCode, String deviceSn, String option, String extraOption) throws BusinessException;

    UniUserInfo reloadUserInfo();
    /**
     * 账户类型
     * Both--手机号-邮箱
     * Phone--手机号
     * Email--邮箱
     * Third--其他第三方
     */
    enum AccountType {
        /**
         * getAccountType ranks Both first, then Phone, then Email, then Third, and falls back to
         * None.
         */
        None, Third, Phone, Email, Both
    }
}
