/*
 * Callbacks a view implements for loading, error messages, login and error-code responses.
 */
package com.peldenia.pt.base;

public interface BaseView {

    void showLoading();

    void showLoading(String msg);

    void hideLoading();

    void showError(String msg);

    void onLogin();

    void onErrorCode(BaseModel baseModel);

}
