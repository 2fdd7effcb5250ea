/*
 * Inherits all WeChat callback handling from the Umeng WXCallbackActivity unchanged.
 */
package com.peldenia.pt.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
