/*
 * Contract for the account store: current account, login state and clearing, with IAccount adding
 * id, name, avatar and sex to ITokenMannger.
 */
package com.norrivia.base.account;

import android.support.annotation.NonNull;

import com.norrivia.http.ITokenMannger;

public interface IAccountManager<T extends IAccountManager.IAccount>{
    @NonNull
    T getAccount();  //获取账号

    boolean isLogin();

    void clear();

    interface IAccount extends ITokenMannger {
        String getId();

        String getName();

        String getAvatar();

        String getSex();
    }
}
