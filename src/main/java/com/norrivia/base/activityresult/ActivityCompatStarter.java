/*
 * Starts activities from a Context, Activity, support Fragment or platform Fragment, with or
 * without a request code and options Bundle. Each short overload fills in -1 as request code and
 * null options, then delegates to the fullest overload for its host type. Platform calls taking an
 * options Bundle exist only from API 16, so the Context and platform Fragment paths check the SDK
 * level and drop the options below it.
 */
package com.norrivia.base.activityresult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

public class ActivityCompatStarter {

    public static void startActivity(Context context, Intent intent) {
        startActivity(context, intent, null);
    }

    public static void startActivity(Context context, Intent intent, @Nullable Bundle options) {
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            context.startActivity(intent, options);
        } else {
            context.startActivity(intent);
        }
    }




    /**
     * A request code of -1 means no result is delivered back; an argument typed as Activity picks
     * this overload over the Context one.
     */
    public static void startActivity(Activity activity, Intent intent) {
        startActivityForResult(activity, intent, -1);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        startActivityForResult(activity, intent, requestCode, null);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, @Nullable Bundle options) {
        // ActivityCompat handles the API-level difference for the options itself.
        ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }




    public static void startActivity(Fragment fragment, Intent intent) {
        startActivityForResult(fragment, intent, -1, null);
    }

    public static void startActivity(Fragment fragment, Intent intent, @Nullable Bundle options) {
        startActivityForResult(fragment, intent, -1, options);
    }

    public static void startActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        startActivityForResult(fragment, intent, requestCode, null);
    }

    public static void startActivityForResult(Fragment fragment, Intent intent, int requestCode, @Nullable Bundle options) {
        // The support Fragment accepts options directly, so no version check is made here.
        fragment.startActivityForResult(intent, requestCode,options);
    }



    public static void startActivity(android.app.Fragment fragment, Intent intent) {
        startActivityForResult(fragment, intent, -1, null);
    }

    public static void startActivity(android.app.Fragment fragment, Intent intent, @Nullable Bundle options) {
        startActivityForResult(fragment, intent, -1, options);
    }

    public static void startActivityForResult(android.app.Fragment fragment, Intent intent, int requestCode) {
        startActivityForResult(fragment, intent, requestCode, null);
    }

    public static void startActivityForResult(android.app.Fragment fragment, Intent intent, int requestCode, @Nullable Bundle options) {
        // Same API 16 cutoff as the Context path.
        if (Build.VERSION.SDK_INT >= 16) {
            fragment.startActivityForResult(intent, requestCode, options);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }


}
