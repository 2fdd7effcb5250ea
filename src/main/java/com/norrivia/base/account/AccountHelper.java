/*
 * Holds one process-wide IAccountManager set through initialize; getInstance returns null until
 * initialize runs, and each later initialize replaces the instance.
 */
package com.norrivia.base.account;

import android.support.annotation.NonNull;

public class AccountHelper {

    private final IAccountManager<?> accountManager;

    private static AccountHelper ourInstance;

    public static void initialize(@NonNull IAccountManager<?> accountManager) {
        ourInstance = new AccountHelper(accountManager);
    }

    public static AccountHelper getInstance() {
        return ourInstance;
    }


    private AccountHelper(@NonNull IAccountManager<?> accountManager) {
        this.accountManager = accountManager;
    }

    @NonNull
    public IAccountManager<?> getAccountManager() {
        return accountManager;
    }

}
