/*
 * getInstance and get both return the same instance, which is created eagerly when the class
 * loads.
 */
package com.peldenia.pt.h;

import android.app.Activity;

/**
 * 页面依赖注入入口
 * 当前页面都自行创建所需对象，没有需要注入的成员，inject只作为统一的调用点
 */
public class AppInjector {

    private static final AppInjector INSTANCE = new AppInjector();

    public static AppInjector getInstance() {
        return INSTANCE;
    }

    public static AppInjector get() {
        return INSTANCE;
    }

    public void inject(Activity activity) {
    }
}
