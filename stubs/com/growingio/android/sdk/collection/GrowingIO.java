// Stand-in for GrowingIO's auto-track SDK (com.growingio.android:vds-android-agent, not served by
// any registry): the tracking settings the app hands to the SDK. Nothing is collected or sent.
package com.growingio.android.sdk.collection;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import java.util.List;

public class GrowingIO {

    private static final GrowingIO INSTANCE = new GrowingIO();

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public void ignoreFragment(Activity activity, Fragment fragment) {
    }

    public void setCS2(String key, String value) {
    }

    public void trackBanner(View banner, List<String> descriptions) {
    }

    public void trackEditText(EditText editText) {
    }
}
