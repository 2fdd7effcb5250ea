/*
 * Shows a short Snackbar telling the user to grant a permission in settings, whose action opens
 * this app's system details screen. The fragment and activity overloads differ only in which
 * component starts that screen; both pass RC_SET_PERM so the caller's onActivityResult can
 * recognise the return.
 */
package com.peldenia.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class Snackbars {

    /**
     * Request code sent with the settings intent; callers match it in onActivityResult to react
     * when the user comes back.
     */
    public static final int RC_SET_PERM = 71;

    public static void makeOnPermissionsDenied(final View view, final Fragment fragment) {
        Snackbar.make(view, "前往设置打开权限", Snackbar.LENGTH_SHORT).setAction("前往设置", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the VdsAgent analytics hook before handling it.
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package: URI built from this app's own package name selects its entry on the
                // application details settings screen.
                Uri uri = Uri.fromParts("package",
                        view.getContext().getPackageName(), null);
                intent.setData(uri);
                fragment.startActivityForResult(intent, RC_SET_PERM);
            }
        }).show();
    }

    public static void makeOnPermissionsDenied(final View view, final Activity activity) {
        Snackbar.make(view, "前往设置打开权限", Snackbar.LENGTH_SHORT).setAction("前往设置", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package",
                        view.getContext().getPackageName(), null);
                intent.setData(uri);
                activity.startActivityForResult(intent, RC_SET_PERM);
            }
        }).show();
    }

}
