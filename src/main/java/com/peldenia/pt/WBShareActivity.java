/*
 * Empty subclass of the share library's WBShareCallBackActivity that adds no behavior.
 */
package com.peldenia.pt;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
