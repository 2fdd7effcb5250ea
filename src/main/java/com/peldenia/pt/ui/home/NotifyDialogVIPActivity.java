/*
 * Shows a VIP notification dialog whose single button marks the stored message read, opens the VIP
 * doctor list and closes with a fade. The message is looked up for the logged-in user by the id
 * passed as an intent extra. Nothing from its payload or content is displayed.
 */
package com.peldenia.pt.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.torbevio.im.db.IMDBManager;
import com.torbevio.im.entity.MessageEntity;
import com.peldenia.pt.R;
import com.peldenia.pt.ui.login.UserManager;
import com.peldenia.pt.ui.search.HospitalDoctorFreeListActivity;

/**
 * 描    述: VIP消息dialog，跳转VIP页面
 */
public class NotifyDialogVIPActivity extends Activity implements View.OnClickListener {
    /**
     * Intent extra key carrying the id of the message to mark read.
     */
    public static final String MSG_ID = "MSG_ID";
    private TextView text_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_vip_dialog);

        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.img_close).setOnClickListener(this);
        text_btn = (TextView) findViewById(R.id.text_btn);
    }

    private void initData() {
        String msg_id = getIntent().getStringExtra(MSG_ID);

        String userid = UserManager.getInstance().getUser().getUserid();
        // Used only to mark the message read; a null result still lets the button navigate and
        // close.
        final MessageEntity message = IMDBManager.getInstance().queryNotifyMessageByMsgId(userid, msg_id);

        text_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (message != null) {
                    IMDBManager.getInstance().updateMessageReadStatus(message.getMsgId(), 1);
                }

                // Uses the clicked view's context to start the VIP list before this activity
                // finishes.
                HospitalDoctorFreeListActivity.startVIPActivity(view.getContext());

                // The dialog closes whether or not the message was found.
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
            }
        });
    }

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
