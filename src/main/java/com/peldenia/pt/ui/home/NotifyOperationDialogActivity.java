/*
 * Shows an operations-platform notification as a dialog and lets the user open its linked web
 * page. The message is looked up by the intent's id for the logged-in user; without a match the
 * activity finishes at once. Its content is split into a title and body, and only the body is
 * shown. Pressing the button marks the message read, opens the payload URL in a shared web view
 * titled with that title, or shows a toast when there is no URL, then closes with a fade.
 */
package com.peldenia.pt.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.torbevio.im.db.IMDBManager;
import com.torbevio.im.entity.IMMessageEntity;
import com.torbevio.im.entity.MessageEntity;
import com.peldenia.pt.R;
import com.peldenia.pt.ui.login.UserManager;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;
import dt.peldenia.com.basemodule.util.LogDebug;
import dt.peldenia.com.basemodule.util.ToastUtils;

/**
 * 描    述: 运营平台消息dialog 跳转h5
 */
public class NotifyOperationDialogActivity extends Activity implements View.OnClickListener {
    /**
     * Intent extra key for the id of the message to show.
     */
    public static final String MSG_ID = "MSG_ID";

    private TextView text_operation_des,text_btn;
    private View lay_operation;

    public static final String TYPE="TYPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_operation_dialog);

        initView();
        initData();
    }

    private void initData() {
        String msg_id = getIntent().getStringExtra(MSG_ID);
        String userid = UserManager.getInstance().getUser().getUserid();
        // The lookup is scoped to the logged-in user; the dialog closes when no message is found.
        final MessageEntity message = IMDBManager.getInstance().queryNotifyMessageByMsgId(userid, msg_id);
        if (message == null) {
            finish();
            return;
        }


        // May be null; the button checks it before reading the URL.
        final IMMessageEntity.PayLoad payLoad=message.getPayLoadObj();

        // 消息内容格式为 "标题^^内容"
        String title="";
        String content="";
        // "Spring event^^Tap to join" gives title "Spring event" and body "Tap to join"; "a^^b^^c"
        // keeps only "a" and "b"; "Welcome" has one part, so title stays "" and the whole text
        // becomes the body.
        if (!TextUtils.isEmpty(message.getMsgContent()) && message.getMsgContent().split("\\^\\^").length>1){
            title=message.getMsgContent().split("\\^\\^")[0];

            content=message.getMsgContent().split("\\^\\^")[1];
        }else{
            content=message.getMsgContent();
        }


        text_operation_des.setText(content);

        LogDebug.d(">" + message);

        // Copied into a final local so the anonymous listener can capture the computed title.
        final String finalTitle = title;
        text_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (message != null) {
                    IMDBManager.getInstance().updateMessageReadStatus(message.getMsgId(), 1);
                }


                // Navigation needs both a payload object and a non-empty URL; otherwise a toast is
                // shown.
                if (payLoad!=null && !TextUtils.isEmpty(payLoad.getUrl())){

                    // Falls back to a fixed page title when the content had no "^^" title.
                    String s = !TextUtils.isEmpty(finalTitle) ? finalTitle : "查看消息";
                    WebViewConfig config = new WebViewConfig().setTitle(s)
                            .setUrl(payLoad.getUrl());
                    ShareWebViewActivity.startWeb(NotifyOperationDialogActivity.this, config);
                } else {
                    ToastUtils.makeText(getApplicationContext(), "当前信息暂时无法查看~");
                }

                // Runs after either branch, so the dialog always closes once the button is
                // pressed.
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
            }
        });
    }

    private void initView() {
        findViewById(R.id.img_close).setOnClickListener(this);
        lay_operation = findViewById(R.id.lay_operation);
        text_operation_des = (TextView) findViewById(R.id.text_operation_des);

        text_btn = (TextView) findViewById(R.id.text_btn);
    }


    /**
     * Only the close icon is handled; it closes without marking the message read.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }
}
