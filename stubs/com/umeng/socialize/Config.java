// Stand-in for Umeng share 6.x (com.umeng.socialize, not served by any registry): settings of the
// share SDK.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {

    /** The dialog the SDK would show while it prepares a share or a sign-in. */
    public static Dialog dialog;
}
