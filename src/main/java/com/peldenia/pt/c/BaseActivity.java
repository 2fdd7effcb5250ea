/*
 * Reports page start and end to the Umeng analytics agent under getPageName on each resume and
 * pause, and passes the parent's retry click on to the overridable reload hook after the parent's
 * own handling; setMyTitle and showLoadingDialog only rename parent methods.
 */
package com.peldenia.pt.c;

import com.peldenia.pt.base.BaseActionBarActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity基类(带ActionBar)：按页面名统计页面的开始与结束，错误页重试时回调reload
 */
public abstract class BaseActivity extends BaseActionBarActivity {

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
    }

    /**
     * 统计用的页面名，默认为类名
     */
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    public void setMyTitle(String title) {
        setMyActionBarTitle(title);
    }

    public void showLoadingDialog(String message) {
        showProgressDialog(message);
    }

    @Override
    protected void clickButtonRetry() {
        super.clickButtonRetry();
        reload();
    }

    /**
     * 重新加载
     */
    protected void reload() {
    }
}
