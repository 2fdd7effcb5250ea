/*
 * Looks up a stored notify message and shows its payload as an ad image; a tap on the image opens
 * the ad's URL in the shared web view, and the close button finishes the screen. If the message is
 * missing or its payload is empty, mNorriviaAd stays null and the screen shows no image.
 */
package com.peldenia.pt.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.library.fresco.BucketType;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.android.library.fresco.ResizeOptionsUtils;
import com.torbevio.im.db.IMDBManager;
import com.torbevio.im.entity.MessageEntity;
import com.torbevio.im.utils.GsonUtil;
import com.peldenia.pt.R;
import com.peldenia.pt.entity.message.NorriviaAd;
import com.peldenia.pt.ui.login.UserManager;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.util.ToastUtils;

/**
 * Full-screen ad taken from a stored notify message. The message is found by the MSG_ID extra
 * together with the current user's id. Its payload is JSON for a NorriviaAd.
 */
public class NorriviaAdActivity extends Activity implements View.OnClickListener {

    public static final String MSG_ID = "MSG_ID";
    private SimpleDraweeView ivCover;
    private NorriviaAd mNorriviaAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_norrivia_ad);
        ivCover = (SimpleDraweeView) findViewById(R.id.iv_mobile_paper);
        findViewById(R.id.iv_mobile_close).setOnClickListener(this);
        ivCover.setOnClickListener(this);

        String msg_id = getIntent().getStringExtra(MSG_ID);
        // Messages are stored per user, so the lookup needs the logged-in user's id along with
        // MSG_ID.
        String userid = UserManager.getInstance().getUser().getUserid();
        MessageEntity message = IMDBManager.getInstance().queryNotifyMessageByMsgId(userid, msg_id);
        if (message != null && !TextUtils.isEmpty(message.getPayLoad())) {
            String extString = message.getPayLoad();
            if (TextUtils.isEmpty(extString)) {
                ToastUtils.makeText(getApplicationContext(), "信息加载失败~~");
            } else {
                // Only a parsed payload sets mNorriviaAd; onClick checks it before opening a URL.
                mNorriviaAd = GsonUtil.fromJson(extString, NorriviaAd.class);
                loadImageFromURL(mNorriviaAd.pic);
            }
        }
    }

    public void loadImageFromURL(String url) {
        // The image is decoded at a size of 270 by 340 dp.
        FrescoImageLoader.displayImage(ivCover, url, BucketType.NONE, ResizeOptionsUtils.createWithDP(this, 270, 340), null);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        switch (id) {
            case R.id.iv_mobile_paper:
                // Taps on the image do nothing when no ad was loaded or its URL is empty.
                if (mNorriviaAd != null && !TextUtils.isEmpty(mNorriviaAd.url)) {
                    ShareWebViewActivity.startWeb(this, mNorriviaAd.url);
                }
                break;

            case R.id.iv_mobile_close:
                finish();
                break;
        }
    }
}
