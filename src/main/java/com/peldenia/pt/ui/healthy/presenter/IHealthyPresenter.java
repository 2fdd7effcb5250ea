/*
 * Contract for the health home presenter: load the page data, and release the view when done.
 */
package com.peldenia.pt.ui.healthy.presenter;

/**
 * 描述：健康主页业务逻辑处理接口
 */
public interface IHealthyPresenter {
    void loadHealthyData();

    void destroy();
}
