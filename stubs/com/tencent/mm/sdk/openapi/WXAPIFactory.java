// Stand-in for the WeChat SDK (libammsdk, com.tencent.mm.sdk.openapi.WXAPIFactory). The API it makes
// asks the package manager whether WeChat is installed; it reaches no WeChat, so it sends no request
// (sendReq answers false: not completed), reports a supported API level of 0 and hands no answer to
// the handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Always false; the WeChat SDK registers the app id and answers whether that
                // succeeded.
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    appContext.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public int getWXAppSupportAPI() {
                return 0;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }
        };
    }
}
