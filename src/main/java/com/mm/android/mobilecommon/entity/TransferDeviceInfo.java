/*
 * Holds a device transfer: the receiving account, the account that asked for the code, the
 * validation code, the device ids and whether to delete cloud records. Every field has a getter
 * and none has a setter here.
 */
package com.mm.android.mobilecommon.entity;

import java.util.List;

public class TransferDeviceInfo extends DataInfo {
    private String acceptAccount;
    /**
     * A boolean that defaults to false, so records are not marked for deletion unless the field is
     * filled.
     */
    private boolean deleteCloudRecords;
    private List<String> deviceIds;
    private String sendCodeAccount;
    private String validCode;

    public String getAcceptAccount() {
        return acceptAccount;
    }

    public boolean getDeleteCloudRecords() {
        return deleteCloudRecords;
    }

    public List<String> getDeviceIds() {
        return deviceIds;
    }

    public String getSendCodeAccount() {
        return sendCodeAccount;
    }

    public String getValidCode() {
        return validCode;
    }
}
