/*
 * Deprecated placeholder for shared-account storage that keeps no data: lookups return null or
 * false, and single saves and removals report false. saveAccounts calls saveAccount for each
 * entry, ignores the false results and returns true.
 */
package com.mm.android.logic.db;

import java.util.List;

@Deprecated
public class SharedAccountDbManager {

    private static volatile SharedAccountDbManager instance;

    public static SharedAccountDbManager getInstance() {
        if (instance == null) {
            synchronized (SharedAccountDbManager.class) {
                if (instance == null) {
                    instance = new SharedAccountDbManager();
                }
            }
        }
        return instance;
    }

    public List<SharedAccount> getAccounts(String deviceId) {
        return null;
    }

    public boolean hasAccount(String sharedId) {
        return false;
    }

    public boolean saveAccount(SharedAccount sharedAccount) {
        return false;
    }

    public boolean removeAccount(String sharedId) {
        return false;
    }

    /**
     * A null list throws NullPointerException from the loop; an empty list returns true at once.
     */
    public boolean saveAccounts(List<SharedAccount> accounts) {
        for (SharedAccount account : accounts) {
            saveAccount(account);
        }
        return true;
    }

    /**
     * Clears the singleton, so the next getInstance builds a new one that is just as empty.
     */
    public void release() {
        instance = null;
    }
}
