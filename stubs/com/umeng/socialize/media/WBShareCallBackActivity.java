// Stand-in for Umeng share 6.x (com.umeng.socialize, not served by any registry): the screen the
// Weibo client returns to after a share. No share goes out through the stand-in, so there is
// nothing to hand on: it closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
