/*
 * Shows one stored notification as a dialog-style screen and offers a button that opens the
 * related doctor's clinic page. The message id comes from the launching intent and is looked up
 * for the logged-in user in the IM database. Its JSON payload is parsed into a doctor profile that
 * fills the name, title, hospital, description and avatar views. The doctor id from that payload
 * is kept in a field that the button's listener reads later. Pressing the button marks the message
 * read, opens the clinic screen when an id exists, and closes with a fade.
 */
package com.peldenia.pt.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.torbevio.im.db.IMDBManager;
import com.torbevio.im.entity.MessageEntity;
import com.torbevio.im.utils.GsonUtil;
import com.peldenia.pt.R;
import com.peldenia.pt.entities.NotifyUserInfoEntity;
import com.peldenia.pt.ui.doctor.ClinicActivity;
import com.peldenia.pt.ui.login.UserManager;
import com.peldenia.pt.widgets.CustomImageView;

import dt.peldenia.com.basemodule.util.LogDebug;
import dt.peldenia.com.basemodule.util.ToastUtils;

/**
 * 描    述: 消息dialog，跳转会诊主页
 */
public class NotifyDialogActivity extends Activity implements View.OnClickListener {
    /**
     * Intent extra key under which callers pass the id of the message to show.
     */
    public static final String MSG_ID = "MSG_ID";
    private TextView text_name, text_title, text_hospital, text_des, text_btn;
    private CustomImageView img_head;

    /**
     * Set only when the payload parses into a profile; otherwise it stays null and the button
     * shows a toast instead of navigating.
     */
    private String doctor_id;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_dialog);

        // Views must be bound first because initData writes into them and attaches the button
        // listener.
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.img_close).setOnClickListener(this);
        img_head = (CustomImageView) findViewById(R.id.img_head);
        text_name = (TextView) findViewById(R.id.text_name);
        text_title = (TextView) findViewById(R.id.text_title);
        text_hospital = (TextView) findViewById(R.id.text_hospital);
        text_des = (TextView) findViewById(R.id.text_des);
        text_btn = (TextView) findViewById(R.id.text_btn);
    }

    private void initData() {
        String msg_id = getIntent().getStringExtra(MSG_ID);

        String userid = UserManager.getInstance().getUser().getUserid();
        // Declared final so the anonymous button listener can capture it; when no message matches,
        // the views keep their layout defaults but the button is still wired.
        final MessageEntity message = IMDBManager.getInstance().queryNotifyMessageByMsgId(userid, msg_id);
        LogDebug.d("message:" + message);
        if (message != null && !TextUtils.isEmpty(message.getPayLoad())) {
            String extString = message.getPayLoad();
            if (TextUtils.isEmpty(extString)) {
                String info = "信息加载失败~~";
                ToastUtils.makeText(getApplicationContext(), info);
            } else {
                // A null parse result skips all view filling, leaving doctor_id unset.
                NotifyUserInfoEntity userInfoEntity = GsonUtil.fromJson(extString, NotifyUserInfoEntity.class);
                if (userInfoEntity != null) {
                    doctor_id = userInfoEntity.getDoctorid();
                    text_name.setText(userInfoEntity.getName());


                    text_title.setText(userInfoEntity.getTitle());
                    text_hospital.setText(userInfoEntity.getHospital() + " " + userInfoEntity.getDept());


                    String content = null;
                    // Both the payload field C and the message content must split into at least
                    // two parts on the literal "^^" ("^" is escaped because it is a regex anchor);
                    // for content "Hi^^Please join" the description becomes "Please join",
                    // otherwise it is set to null and shows empty.
                    if (!TextUtils.isEmpty(userInfoEntity.getC()) && userInfoEntity.getC().split("\\^\\^").length>1
                            && !TextUtils.isEmpty(message.getMsgContent()) && message.getMsgContent().split("\\^\\^").length>1){
                        content=message.getMsgContent().split("\\^\\^")[1];
                    }

                    text_des.setText(content);


                    String imageUrl = userInfoEntity.getPhoto();
                    img_head.loadImageFromURL(imageUrl, R.drawable.ic_default_avatar);

                }
            }
        }

        text_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (message != null) {
                    IMDBManager.getInstance().updateMessageReadStatus(message.getMsgId(), 1);
                }


                // 查看详情
                if (TextUtils.isEmpty(doctor_id)) {
                    ToastUtils.makeText(getApplicationContext(), "当前医生无法查看~");
                } else {
                    Intent mIntent = new Intent(getApplicationContext(), ClinicActivity.class);
                    mIntent.putExtra("doctorId", doctor_id);
                    startActivity(mIntent);
                }

                // Runs in both branches, so the dialog always closes after a press; 0 gives the
                // next screen no enter animation and the platform fade_out is used for this one.
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
            }
        });
    }

    /**
     * Handles only the close icon; any other id falls through with no effect, and VdsAgent.onClick
     * records the click for the GrowingIO analytics SDK.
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
