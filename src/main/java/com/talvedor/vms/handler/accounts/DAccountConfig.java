/*
 * Stores accounts per user id, with each user's accounts keyed by "name/type". Both levels are
 * ConcurrentHashMaps, and addAccount creates a user's map with putIfAbsent, so concurrent adds for
 * a new user land in the same map. The whole table is parceled as one map.
 */
package com.talvedor.vms.handler.accounts;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DAccountConfig implements Parcelable {

    private final ConcurrentHashMap<Integer, Map<String, DAccount>> accountsByUser = new ConcurrentHashMap<>();

    public DAccountConfig() {
    }

    public DAccount getAccount(int userId, String accountName, String accountType) {
        Map<String, DAccount> accounts = accountsByUser.get(userId);
        if (accounts != null) {
            String key = makeKey(accountName, accountType);
            return accounts.get(key);
        }
        return null;
    }

    /**
     * A null accountType returns all of the user's accounts; an unknown user gives an empty list,
     * never null.
     */
    public List<DAccount> getAccounts(int userId, String accountType) {
        List<DAccount> list = new ArrayList<>();
        Map<String, DAccount> accounts = accountsByUser.get(userId);
        if (accounts != null) {
            for (DAccount account : accounts.values()) {
                if (accountType != null) {
                    if (!account.type.equals(accountType)) {
                        continue;
                    }
                }
                list.add(account);
            }
        }
        return list;
    }

    public String makeKey(String name, String type) {
        return name + "/" + type;
    }

    /**
     * Returns true only when an entry existed under the account's name/type key.
     */
    public boolean removeAccount(int userId, Account account) {
        Map<String, DAccount> accounts = accountsByUser.get(userId);
        if (accounts != null) {
            String key = makeKey(account.name, account.type);
            DAccount removed = accounts.remove(key);
            return removed != null;
        }
        return false;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public void addAccount(int userId, DAccount account) {
        Map<String, DAccount> accounts = accountsByUser.get(userId);
        if (accounts == null) {
            accounts = new ConcurrentHashMap<>();
            // putIfAbsent settles races: if another thread installed a map first, that map is used
            // and the one created here is discarded.
            Map<String, DAccount> old = accountsByUser.putIfAbsent(userId, accounts);
            if (old != null) {
                accounts = old;
            }
        }
        // Keyed by the account's own getKey, so an account with the same name and type replaces
        // the previous one.
        accounts.put(account.getKey(), account);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(accountsByUser);
    }

    public DAccountConfig(Parcel in) {
        // readMap fills the final field in place, using this class loader to rebuild the nested
        // values.
        in.readMap(accountsByUser, DAccountConfig.class.getClassLoader());
    }

    public static final Creator<DAccountConfig> CREATOR = new Creator<DAccountConfig>() {
        @Override
        public DAccountConfig createFromParcel(Parcel in) {
            return new DAccountConfig(in);
        }

        @Override
        public DAccountConfig[] newArray(int size) {
            return new DAccountConfig[size];
        }
    };
}
