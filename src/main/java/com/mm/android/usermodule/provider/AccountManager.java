/*
 * Holds the signed-in user's account state as a process-wide singleton. It forwards account
 * operations to the SaaS provider with a fixed timeout and mirrors the results into a cached
 * UniUserInfo and into PreferenceStore entries under the IAccountManager keys. Login goes through
 * loginWithLocation, which sets the app provider's credentials before each server call. It then
 * stores the returned user and the CryptoUtil-encrypted credentials, and queues P2P server setup
 * on a background pool. getUserInfo lazily loads and caches the stored record. saveUserInfo
 * replaces both the cache and the stored copy, while updateUserIcon and updateAvatarMD5 write the
 * same key directly.
 */
package com.mm.android.usermodule.provider;

import android.text.TextUtils;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.FixedThreadPool;
import com.mm.android.mobilecommon.entity.P2pServerInfo;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.entity.user.AccountCancellationInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniClientLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.CryptoUtil;
import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.android.mobilecommon.utils.PreferenceStore;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountManager implements IAccountManager {

    /**
     * Value 10 * 1000 = 10000, passed as the timeout to every SaaS provider call in this class.
     */
    public final static int DEFAULT_TIMEOUT = 10 * 1000;
    /**
     * Created lazily in getInstance. It is volatile so that the double-checked locking there hands
     * other threads a fully constructed object.
     */
    private static volatile AccountManager instance = null;
    /**
     * Cache of the current user record. Null means the next getUserInfo reloads it from
     * preferences; logout, logoutAndClear and reloadUserInfo rely on this.
     */
    private UniUserInfo userInfo;
    private UniLoginInfo loginInfo;
    /**
     * Written only through setLoginState. A successful login sets it true; logout and failed
     * non-temporary logins set it false.
     */
    private boolean loggedIn = false;

    private AccountManager() {
    }

    /**
     * The first null test skips the lock once the instance exists. The second test, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static AccountManager getInstance() {
        if (null == instance) {
            synchronized (AccountManager.class) {
                if (null == instance) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean checkAccountStatus(UniAccountUniversalInfo universalInfo) throws BusinessException {
        return ProviderFactory.getSaasProvider().exportAccountInfo(universalInfo, DEFAULT_TIMEOUT);
    }

    @Override
    public String getAccountToken(UniAccountUniversalInfo universalInfo) throws BusinessException {
        return ProviderFactory.getSaasProvider().getAccountToken(universalInfo, DEFAULT_TIMEOUT);
    }

    @Override
    public AccountCancellationInfo getAccountCancellation(UniAccountUniversalInfo universalInfo) throws BusinessException {
        return ProviderFactory.getSaasProvider().getAccountCancellation(universalInfo, DEFAULT_TIMEOUT);
    }

    @Override
    public List<UniClientLoginInfo> getClientLoginList() throws BusinessException {
        return ProviderFactory.getSaasProvider().getClientLoginList(10, DEFAULT_TIMEOUT);
    }

    public boolean isAccountLinked(UniAccountUniversalInfo universalInfo) throws BusinessException {
        return ProviderFactory.getSaasProvider().unbindEmailOrPhone(universalInfo, DEFAULT_TIMEOUT);
    }

    @Override
    public boolean deleteAccount(UniAccountUniversalInfo universalInfo) throws BusinessException {
        // Cancellation deletes the account unless the user still has bound devices or is an open
        // platform user; the reply carries those two flags.
        AccountCancellationInfo info = ProviderFactory.getSaasProvider().getAccountCancellation(universalInfo, DEFAULT_TIMEOUT);
        // True only when both flags are false, for example no bound devices and not an open
        // platform user.
        return !info.isHasBindDev() && !info.isOpenPlatformUser();
    }

    @Override
    public UniLoginInfo loginWithThirdAccount(UniAccountUniversalInfo.ThirdAccountType type, String accessCode)
            throws BusinessException {
        UniLoginInfo loginInfo = ProviderFactory.getSaasProvider().thirdAccountLogin(type, accessCode, DEFAULT_TIMEOUT);
        // The session id of a non-null reply becomes the app token. A null reply leaves the token
        // unchanged and is returned as is.
        if (null != loginInfo) {
            setAppToken(loginInfo.getSessionId());
        }
        return loginInfo;
    }

    @Override
    public boolean isThirdAccountBound(UniAccountUniversalInfo.ThirdAccountType type, String accessCode)
            throws BusinessException {
        return ProviderFactory.getSaasProvider().unbindThirdAccount(type, accessCode, DEFAULT_TIMEOUT);
    }

    /**
     * 绑定账户
     */
    @Override
    public UniUserInfo bindAccount(UniAccountUniversalInfo thirdParty, UniAccountUniversalInfo account) throws BusinessException {

        boolean success = ProviderFactory.getSaasProvider().bindAccount(thirdParty, account, DEFAULT_TIMEOUT);
        // On success, first clears the phone or email field that matches the third-party account's
        // type, then writes the bound account into the field that matches its own type. For
        // example, thirdParty Phone with account Email leaves phone empty and email set. Each step
        // persists through saveUserInfo.
        if (success) {
            if (thirdParty.getAccountType() == UniAccountUniversalInfo.AccountType.Phone) {
                userInfo = createPhoneUser("");
            } else {
                userInfo = createEmailUser("");
            }

            if (account.getAccountType() == UniAccountUniversalInfo.AccountType.Phone) {
                userInfo = createPhoneUser(account.getAccount());
            } else {
                userInfo = createEmailUser(account.getAccount());
            }

            // The bound account becomes the stored real name that getRealName returns. On failure
            // the current record is returned unchanged.
            saveRealName(account.getAccount());
        }

        return getUserInfo();
    }

    @Override
    public boolean verifyAccountPassword(UniAccountUniversalInfo universalInfo, String password) throws BusinessException {
        return ProviderFactory.getSaasProvider().verifyPassword(universalInfo, password, DEFAULT_TIMEOUT);
    }

    @Override
    public boolean verifyPhone(String phone) throws BusinessException {
        return ProviderFactory.getSaasProvider().verifyPhone(phone, DEFAULT_TIMEOUT);
    }

    /**
     * 重置密码
     */
    @Override
    public boolean resetPassword(String accountToken, String password, String confirmPassword, String accessToken) throws BusinessException {
        return ProviderFactory.getSaasProvider().resetPassword(accountToken, password, confirmPassword, accessToken, DEFAULT_TIMEOUT);
    }

    @Override
    public UniUserInfo loadAccountInfo(UniAccountUniversalInfo universalInfo) throws BusinessException {
        UniUserInfo serverUserInfo = ProviderFactory.getSaasProvider().thirdAccountBindEmailOrPhone(universalInfo, DEFAULT_TIMEOUT);
        UniUserInfo localUserInfo = getUserInfo();
        // A user id of 0 in the reply counts as no server user, so only the phone or email field
        // below is updated locally.
        if (serverUserInfo.getUserId() != 0) {
            localUserInfo.setUserId(serverUserInfo.getUserId());
            localUserInfo.setNickName(serverUserInfo.getNickName());
            localUserInfo.setCountry(serverUserInfo.getCountry());
            localUserInfo.setUserIcon(serverUserInfo.getUserIcon());
        }

        // The verified account always overwrites the matching phone or email field, whether or not
        // the server returned a user.
        if (universalInfo.getAccountType() == UniAccountUniversalInfo.AccountType.Phone) {
            localUserInfo.setPhone(universalInfo.getAccount());
        } else {
            localUserInfo.setEmail(universalInfo.getAccount());
        }
        // Local changes are saved before the refresh so they persist even if it fails. A
        // BusinessException from refreshUserInfo is printed and not rethrown, and the cached
        // record is returned.
        saveUserInfo(localUserInfo);
        try {
            refreshUserInfo();
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        return getUserInfo();
    }

    @Override
    public UniUserInfo updateNickName(String nickName) throws BusinessException {
        boolean result = ProviderFactory.getSaasProvider().modifyNickName(nickName, DEFAULT_TIMEOUT);
        // The cache and storage change only when the server accepts the name and a user record is
        // already cached. Otherwise the cached record, which may be null, is returned.
        if (result) {
            if (null != userInfo) {
                userInfo.setNickName(nickName);
                saveUserInfo(userInfo);
            }
        }
        return userInfo;
    }

    @Override
    public void logout() {
        // Clears the login flag, the saved password and both cached objects, then re-applies the
        // app provider's credentials. The saved user name, real name and stored user record
        // remain; logoutAndClear also clears the real name.
        setLoginState(false);
        clearPassword();
        userInfo = null;
        loginInfo = null;
        refreshCredentials();
    }

    @Override
    public boolean changePassword(String originalPassword, String newPassword) throws BusinessException {
        return ProviderFactory.getSaasProvider().changePassword(originalPassword, newPassword, DEFAULT_TIMEOUT);
    }

    @Override
    public UniUserInfo loginOrCreateAccount(UniAccountUniversalInfo universalInfo) throws BusinessException {
        boolean created = ProviderFactory.getSaasProvider().bindEmailOrPhone(universalInfo, DEFAULT_TIMEOUT);
        // When the provider reports success, the account is written into the phone or email field
        // according to its type and then saved. Otherwise an empty UniUserInfo is returned and
        // nothing is stored.
        if (created) {
            UniUserInfo info;
            if (universalInfo.getAccountType() == UniAccountUniversalInfo.AccountType.Phone) {
                info = createPhoneUser(universalInfo.getAccount());
            } else {
                info = createEmailUser(universalInfo.getAccount());
            }
            return info;
        } else {
            return new UniUserInfo();
        }
    }

    @Override
    public UniUserInfo updateAvatar(String uniIcon) throws BusinessException {
        UniUserInfo.UserIcon astdFileId = ProviderFactory.getSaasProvider().modifyUserIcon(uniIcon, DEFAULT_TIMEOUT);
        // The returned icon replaces the cached one only if a user is cached. updateUserIcon
        // writes it as given, without the lastMD5 carry-over that saveUserInfo performs.
        if (astdFileId != null && userInfo != null) {
            userInfo = updateUserIcon(astdFileId);
        }
        return userInfo;
    }

    @Override
    public AccountType getAccountType() {

        UniUserInfo userInfo = getUserInfo();
        String phone = userInfo.getPhone();
        String email = userInfo.getEmail();
        String weixinName = userInfo.getWeixinName();
        String facebook = userInfo.getFacebookName();

        // Checks run in priority order: phone and email both set gives Both, then Phone, then
        // Email, then Third if weixinName or the Facebook name is set, else None. For example,
        // phone "123" with an empty email gives Phone even when a Facebook name exists.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(email)) {
            return AccountType.Both;
        } else if (!TextUtils.isEmpty(phone)) {
            return AccountType.Phone;
        } else if (!TextUtils.isEmpty(email)) {
            return AccountType.Email;
        } else if (!TextUtils.isEmpty(weixinName) || !TextUtils.isEmpty(facebook)) {
            return AccountType.Third;
        }
        return AccountType.None;
    }

    @Override
    public void saveUserNameAndPassword(String userName, String psw) {

        PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext()).putString(KEY_USER_NAME_HELP, userName);
        // The password is encrypted with the user name as key, and getPassword decrypts with
        // whatever name is stored. A password saved under one name cannot be read back under
        // another.
        String newPsw = CryptoUtil.encrypt(psw, userName);
        PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext()).putString(KEY_USER_PSW_HELP, newPsw);
    }

    @Override
    public UniUserInfo setCountry(String currentCountry) throws BusinessException {
        boolean result = ProviderFactory.getSaasProvider().modifyCountry(currentCountry, DEFAULT_TIMEOUT);
        if (result) {
            if (null != userInfo) {
                // The old country is saved as the previous country before saveUserInfo runs,
                // because saveUserInfo copies the previous country from preferences onto the
                // record. Reversing the order would store a stale value. For example, going from
                // "CN" to "US" leaves preCountry "CN" and country "US".
                savePreCountry(userInfo.getCountry());
                userInfo.setPreCountry(userInfo.getCountry());
                userInfo.setCountry(currentCountry);
                saveCountry(currentCountry);
                saveUserInfo(userInfo);
            }
        }
        return userInfo;
    }

    @Override
    public void saveRealNameAndPassword(String account, String password) {
        // The real account name and its password, encrypted with the account as key, are stored
        // under keys separate from the login user name, which can be in "token/" form.
        PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext()).putString(KEY_USER_REAL_NAME_HELP, account);
        String newPsw = CryptoUtil.encrypt(password, account);
        PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext()).putString(KEY_USER_REAL_PSW_HELP, newPsw);
        // the accounts logged in with on this phone, listed on the login screen
        List<String> history = (List<String>) PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext())
                .getList(KEY_USER_HISTORY, new ArrayList<String>());
        // The account is appended only if it is absent, so repeated logins add no duplicates, and
        // entries stay in insertion order.
        if (!history.contains(account)) {
            history.add(account);
            PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext()).putList(KEY_USER_HISTORY, history);
        }
    }

    @Override
    public void refreshCredentials() {
        // Re-applies the app provider's current username and password to itself. Both logout paths
        // call this after clearing local state.
        ProviderFactory.getAppProvider().setUsernameAndPassword(ProviderFactory.getAppProvider().getUsername(), ProviderFactory.getAppProvider().getPassword());
    }

    @Override
    public void saveSessionId(String sessionId) {
        PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext()).putString(KEY_USER_SESSIONID, sessionId);
    }

    @Override
    public String getSessionId() {
        return PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext()).getString(KEY_USER_SESSIONID);
    }

    @Override
    public void setAppToken(String sessionId) {
        // Called by loginWithThirdAccount and by the third-party branch of loginWithLocation with
        // the session id they receive.
        ProviderFactory.getAppProvider().setAppToken(sessionId);
    }

    @Override
    public UniUserInfo createPhoneUser(String phoneNumber) {
        // Edits the shared cached record in place and persists it, so the returned object is the
        // same one getUserInfo returns.
        UniUserInfo userInfo = getUserInfo();
        userInfo.setPhone(phoneNumber);
        saveUserInfo(userInfo);
        return userInfo;
    }

    @Override
    public String getUserName() {
        return PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext())
                .getString(KEY_USER_NAME_HELP);
    }

    @Override
    public boolean isAccountAvailable(UniAccountUniversalInfo uniAccountUniversalInfo) throws BusinessException {
        return ProviderFactory.getSaasProvider().forgetPassword(uniAccountUniversalInfo, DEFAULT_TIMEOUT);
    }

    @Override
    public UniUserInfo createEmailUser(String emailAddress) {
        UniUserInfo userInfo = getUserInfo();
        userInfo.setEmail(emailAddress);
        saveUserInfo(userInfo);
        return userInfo;
    }

    @Override
    public String getPassword() {
        // Returns an empty string when no user name or no stored password exists. Otherwise it
        // decrypts with the user name as key, mirroring saveUserNameAndPassword.
        String psw = "";
        String user = getUserName();
        if (TextUtils.isEmpty(user)) {
            return psw;
        }
        psw = PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext()).getString(KEY_USER_PSW_HELP);
        if (TextUtils.isEmpty(psw)) {
            return "";
        }
        psw = CryptoUtil.decrypt(psw, user);
        return psw;
    }

    /**
     * 获取登录时候保存的真实账户
     */
    @Override
    public String getRealName() {

        return PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext()).getString(KEY_USER_REAL_NAME_HELP);
    }

    @Override
    public void updateAvatarMD5(String fileMd5) {
        // Records the MD5 on the cached icon, then writes the cached record straight to storage.
        // Bypassing saveUserInfo keeps its carry-over from overwriting lastMD5.
        if (userInfo != null && userInfo.getUserIcon() != null) {
            userInfo.getUserIcon().lastMD5 = fileMd5;
        }

        PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext()).putObject(IAccountManager.KEY_USER_DATA, userInfo);
    }

    @Override
    public String getRealPassword() {
        // Mirrors saveRealNameAndPassword. After a third-party login the stored value is the
        // lowercase MD5 hex of the entered password, not the password itself.
        String psw = "";
        String user = getRealName();
        if (TextUtils.isEmpty(user)) {
            return psw;
        }
        psw = PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext()).getString(KEY_USER_REAL_PSW_HELP);
        if (TextUtils.isEmpty(psw)) {
            return "";
        }
        psw = CryptoUtil.decrypt(psw, user);
        return psw;
    }

    /**
     * 保存真实账户名
     */
    @Override
    public void saveRealName(String userName) {
        PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext()).putString(KEY_USER_REAL_NAME_HELP, userName);
    }

    /**
     * 清除账户密码
     */
    @Override
    public void clearPassword() {
        // Writes an empty string instead of removing the key; hasSavedPassword and getPassword
        // both treat an empty value as absent.
        PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext()).putString(KEY_USER_PSW_HELP, "");
    }

    @Override
    public void saveCountry(String country) {
        // Country and previous country use literal keys rather than IAccountManager constants.
        // getCountry and getPreCountry read the same literals and default to an empty string.
        PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext()).putString("user_country", country);
    }

    /**
     * 清除真实账户名
     */
    @Override
    public void clearRealName() {
        PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext()).putString(KEY_USER_REAL_NAME_HELP, "");
    }

    @Override
    public void savePreCountry(String country) {
        PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext()).putString("user_pre_country", country);
    }

    @Override
    public String getPhone() {
        return getUserInfo().getPhone();
    }

    @Override
    public String getEmail() {
        return getUserInfo().getEmail();
    }

    @Override
    public void logoutAndClear() {
        // Unlike logout, this also clears the saved real name, and it leaves loginInfo untouched.
        setLoginState(false);
        userInfo = null;
        clearPassword();
        clearRealName();
        refreshCredentials();
    }

    @Override
    public String getCountry() {
        return PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext())
                .getStringOrDefault("user_country", "");
    }

    @Override
    public String getPreCountry() {
        return PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext())
                .getStringOrDefault("user_pre_country", "");
    }

    @Override
    public boolean hasSavedPassword() {
        // Tests the stored encrypted value without decrypting it.
        String password = PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext()).getString(KEY_USER_PSW_HELP);

        return !TextUtils.isEmpty(password);
    }

    @Override
    public UniUserInfo getUserInfo() {
        // Never returns null. The cached record comes first; otherwise the stored object is loaded
        // and cached. A missing or non-UniUserInfo value yields a fresh empty record, which is
        // cached but not persisted.
        if (null != userInfo) {
            return userInfo;
        }
        Object data = PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext()).getObject(KEY_USER_DATA, new UniUserInfo());
        if (data instanceof UniUserInfo) {
            userInfo = (UniUserInfo) data;
        } else {
            userInfo = new UniUserInfo();
        }
        return userInfo;
    }

    @Override
    public UniUserInfo loginWithLocation(String userName, String password, double longitude, double latitude, boolean isThirdLogin, boolean tempLogin) throws BusinessException {
        // Starts with an empty record so the finally block always has a record to read, even when
        // login fails. The previous session id is saved before any credentials change.
        UniUserInfo userInfoTemp = new UniUserInfo();
        String oldSessionId = ProviderFactory.getAppProvider().getSessionId();
        ProviderFactory.getAppProvider().saveLastSessionId(oldSessionId);
        try {
            // Third-party branch. For example, name "alice" becomes "account\alice" and the
            // password becomes its lowercase MD5 hex for the token exchange. The plain name and
            // the hashed password are saved as the real-name pair. The name and password are then
            // replaced by "token/" plus the returned username and by the returned token, which the
            // main login below uses.
            if (isThirdLogin) {
                // 先用账号密码换取token，之后以token登录
                userName = "account\\" + userName;
                password = HashUtils.md5HexLower(password);
                setLoginCredentials(userName, password);
                UniLoginInfo loginInfo = ProviderFactory.getSaasProvider().accountLogin(longitude, latitude, DEFAULT_TIMEOUT);
                saveRealNameAndPassword(userName.replace("account\\", ""), password);
                userName = "token/" + loginInfo.getUsername();
                password = loginInfo.getToken();
                // The session id from the token exchange is stored and set as the app token before
                // the main login.
                saveSessionId(loginInfo.getSessionId());
                setAppToken(loginInfo.getSessionId());
            }
            // Credentials are set on the app provider before login, because that call carries only
            // the time zone and the timeout.
            setLoginCredentials(userName, password);
            int timeZone = TimeUtils.getTimeZoneOffset();
            userInfoTemp = ProviderFactory.getSaasProvider().login(timeZone, DEFAULT_TIMEOUT);
            // Only a successful login reaches these steps, which store the user record, the
            // possibly token-form name and password, and the logged-in flag.
            saveUserInfo(userInfoTemp);
            saveUserNameAndPassword(userName, password);
            setLoginState(true);
            ProviderFactory.getAppProvider().setUserPhone(userInfoTemp.getPhone());
        } catch (BusinessException e) {
            // A temporary login, such as the one autoLogin makes, keeps the current credentials
            // and login flag on failure; otherwise both are reset. The exception is rethrown in
            // either case.
            if (!tempLogin) {
                refreshCredentials();
                setLoginState(false);
            }
            throw e;
        } finally {
            // Runs after both success and failure: the app provider receives the final name and
            // password, and P2P setup is queued even after a failed login.
            ProviderFactory.getAppProvider().setLoginAccount(userName, password);

            final String finalUserName = userName;
            final String finalPassword = password;
            FixedThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    // The last non-null "p2p" entry supplies the P2P address and the last "pss"
                    // entry supplies the PSS address. Without a "pss" entry, pssIp stays empty and
                    // pssPort stays 0. With a null list, initP2PServer is not called.
                    P2pServerInfo serverInfo = new P2pServerInfo();
                    String pssIp = "";
                    int pssPort = 0;
                    List<ServerInfo> serverInfos = ProviderFactory.getP2PProvider().getServerList();
                    if (null != serverInfos) {
                        for (ServerInfo info : serverInfos) {
                            if (null != info) {

                                if (info.getType().equals("p2p")) {
                                    serverInfo.setIp(info.getIp());
                                    serverInfo.setPort(info.getPort());
                                    String p2pKey = info.getP2pKey();
                                } else if (info.getType().equals("pss")) {
                                    pssIp = info.getIp();
                                    pssPort = info.getPort();
                                }
                            }
                        }

                        String loginName = new String(finalUserName);
                        int fid = ProviderFactory.getAppProvider().getAppType();
                        // When the app type is 0, a token-form name has its "token/" prefix
                        // replaced by a fixed path prefix. Other app types pass the name
                        // unchanged.
                        if (fid == 0) {
                            if (loginName.startsWith("token/")) {
                                loginName = "LeChange\\Base\\phone\\lcbaseapp\\" + loginName.replace("token/", "");

                            }
                            ProviderFactory.getAppProvider().initP2PServer(serverInfo.getIp(), serverInfo.getPort(), pssIp, pssPort, loginName, finalPassword);
                        } else {
                            ProviderFactory.getAppProvider().initP2PServer(serverInfo.getIp(), serverInfo.getPort(), pssIp, pssPort, loginName, finalPassword);
                        }
                    }
                }
            });

            try {
                // The user id is sent to the app provider only when a password is saved; after a
                // failed login userInfoTemp is still the empty starting record. Exceptions here
                // are printed and swallowed, so they cannot replace an exception the login itself
                // threw.
                if (hasSavedPassword()) {
                    ProviderFactory.getAppProvider().setUserId(String.valueOf(userInfoTemp.getUserId()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userInfoTemp;
    }

    @Override
    public void saveUserInfo(UniUserInfo uniUserInfo) {
        // Null input is ignored. The previous icon's avatarMD5 is copied into the new icon's
        // lastMD5; for example, replacing a record whose icon MD5 was "a1" gives the new icon
        // lastMD5 "a1". The previous country always comes from preferences and overrides whatever
        // the argument held.
        if (null == uniUserInfo) {
            return;
        }
        String oldMD5 = "";
        if (userInfo != null &&
                userInfo.getUserIcon() != null) {
            oldMD5 = userInfo.getUserIcon().avatarMD5;
        }
        if (uniUserInfo.getUserIcon() != null) {
            UniUserInfo.UserIcon userIcon = uniUserInfo.getUserIcon();
            userIcon.lastMD5 = oldMD5;
            uniUserInfo.setUserIcon(userIcon);
        }
        uniUserInfo.setPreCountry(getPreCountry());
        userInfo = uniUserInfo;
        PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext()).putObject(KEY_USER_DATA, userInfo);
    }

    @Override
    public void setLoginCredentials(String account, String password) {
        ProviderFactory.getAppProvider().setUsernameAndPassword(account, password);
    }

    @Override
    public void setLoginState(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    @Override
    public UniUserInfo updateUserIcon(UniUserInfo.UserIcon userIcon) {
        // Mutates the cached record, loading it first if needed, and persists it directly with no
        // lastMD5 carry-over.
        UniUserInfo info = getUserInfo();
        info.setUserIcon(userIcon);
        userInfo = info;
        PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext()).putObject(IAccountManager.KEY_USER_DATA, userInfo);
        return info;
    }

    @Override
    public boolean autoLogin(double longitude, double latitude) throws BusinessException {
        String userName = getUserName();
        String psw = getPassword();
        // Tries only when both a stored name and a decrypted password exist. Because this is a
        // temporary login, a failure keeps the current credentials and its exception reaches the
        // caller.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(psw)) {
            UniUserInfo result = loginWithLocation(userName, psw, longitude, latitude, false, true);
            if (null != result) {
                return true;
            }
        }
        return false;
    }

    @Override
    public UniUserInfo refreshUserInfo() throws BusinessException {
        // Copies the cached entry URL onto the fresh server record before saving, so the entry URL
        // survives the refresh.
        UniUserInfo info = ProviderFactory.getSaasProvider().getUserInfo(DEFAULT_TIMEOUT);
        if (null != userInfo) {
            info.setEntryUrl(userInfo.getEntryUrl());
        }
        saveUserInfo(info);
        return getUserInfo();
    }

    @Override
    public long getUserId() {
        return getUserInfo().getUserId();
    }

    @Override
    public String getToken() {
        // Strips every "token/" occurrence from the saved user name; for example, "token/abc"
        // gives "abc". A name without the prefix comes back unchanged.
        String userName = getUserName();
        userName = userName.replace("token/", "");
        return userName;
    }

    @Override
    public AccountCancellationInfo getCurrentCancellationInfo() throws BusinessException {
        return ProviderFactory.getSaasProvider().getCancellationInfo(DEFAULT_TIMEOUT);
    }

    @Override
    public boolean sendValidCode(UniAccountUniversalInfo universalInfo) throws BusinessException {
        return ProviderFactory.getSaasProvider().sendValidCode(universalInfo, DEFAULT_TIMEOUT);
    }

    @Override
    public boolean register(UniAccountUniversalInfo universalInfo, String country) throws BusinessException {
        return ProviderFactory.getSaasProvider().register(universalInfo, country, DEFAULT_TIMEOUT);
    }

    @Override
    public boolean cancelDevices(String validCode, String deviceSn, String option, String extraOption) throws BusinessException {
        return ProviderFactory.getSaasProvider().cancelDevices(validCode, deviceSn, option, extraOption, DEFAULT_TIMEOUT);
    }

    /**
     * 重新读取本地保存的用户信息
     */
    @Override
    public UniUserInfo reloadUserInfo() {
        // Dropping the cache makes getUserInfo read the stored record again.
        userInfo = null;
        return getUserInfo();
    }
}
