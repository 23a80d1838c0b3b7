package com.mm.android.mobilecommon.entity.user;

import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * Request parameters for account operations: an account string and its type, the purpose, a
 * verification code, current and original passwords, and a device serial. The two factories fill
 * account, type and usage in one call; the code, passwords and serial must then be set separately.
 * Each constant of the two type enums pairs with a lower-case request name.
 */
public class UniAccountUniversalInfo extends DataInfo {
    public enum AccountType {
        Email("email"),
        Phone("phone");

        /**
         * The account type as the platform names it in requests.
         */
        public final String type;

        AccountType(String type) {
            this.type = type;
        }
    }

    /**
     * Third-party account kinds, kept apart from AccountType; no field of this class holds one.
     */
    public enum ThirdAccountType {
        Facebook("facebook"),
        Weixin("weixin");

        /**
         * The third-party account type as the platform names it in requests.
         */
        public final String type;

        ThirdAccountType(String type) {
            this.type = type;
        }
    }

    /**
     * An e-mail account for the given purpose (change, cancel ...).
     */
    public static UniAccountUniversalInfo createChangeEmailInfo(String email, Usage usage) {
        // Returns a fresh instance on each call; the email is not checked, so null or an empty
        // string is stored as given, and every field besides the three set here stays null.
        UniAccountUniversalInfo info = new UniAccountUniversalInfo();
        info.setAccount(email);
        info.setAccountType(AccountType.Email);
        info.setUsage(usage);
        return info;
    }

    /**
     * A phone account for the given purpose (change, cancel ...).
     */
    public static UniAccountUniversalInfo createChangePhoneInfo(String phone, Usage usage) {
        // Same steps as createChangeEmailInfo but typed Phone, so a call with Usage.ChangeAccount
        // yields account, Phone and ChangeAccount with every other field null.
        UniAccountUniversalInfo info = new UniAccountUniversalInfo();
        info.setAccount(phone);
        info.setAccountType(AccountType.Phone);
        info.setUsage(usage);
        return info;
    }

    /**
     * Purpose of the request; the factories take it as given, null included, so a missing usage
     * only surfaces where it is read.
     */
    public enum Usage {
        AccountCancellation,
        BindAccount,
        ChangeAccount,
        CloudStorage,
        DeviceCancel,
        ExportAccountInfo,
        Register,
        ResetCustomPassword,
        ResetPassword,
        UnBindAccount;
    }
    private String account;
    private AccountType accountType;
    private String cancelDeviceSn;
    private String password;
    private Usage usage;
    private String valideCode;

    public String getAccount() {
        return account;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public String getCancelDeviceSn() {
        return cancelDeviceSn;
    }

    public String getPassword() {
        return password;
    }

    public Usage getUsage() {
        return usage;
    }

    public String getValideCode() {
        return valideCode;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }

    public void setCancelDeviceSn(String cancelDeviceSn) {
        this.cancelDeviceSn = cancelDeviceSn;
    }

    public void setUsage(Usage usage) {
        this.usage = usage;
    }

    public void setValideCode(String valideCode) {
        this.valideCode = valideCode;
    }
    private String originalPassword;

    public void setOriginalPassword(String originalPassword) {
        this.originalPassword = originalPassword;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
