/*
 * Shows one stored notification as a dialog-style screen and offers a button that opens a medical
 * team's detail page. The message id arrives as an intent extra and is looked up for the logged-in
 * user in the IM database. The JSON payload is parsed into a team profile that fills the name,
 * title, hospital, description and avatar views. The team id from that payload is stored in a
 * field the button listener reads later. Pressing the button marks the message read, opens the
 * team screen when an id exists, and closes with a fade.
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
import com.peldenia.pt.entities.NotifyUserTeamInfoEntity;
import com.peldenia.pt.ui.login.UserManager;
import com.peldenia.pt.ui.team.DoctorTeamDetailsActivity;
import com.peldenia.pt.widgets.CustomImageView;

import dt.peldenia.com.basemodule.util.LogDebug;
import dt.peldenia.com.basemodule.util.ToastUtils;

/**
 * 描    述: 消息dialog，跳转医疗主页
 */
public class NotifyDialogTeamActivity extends Activity implements View.OnClickListener {
    public static final String MSG_ID = "MSG_ID";
    private TextView text_name, text_title, text_hospital, text_des, text_btn;
    private CustomImageView img_head;

    /**
     * Remains null unless the payload parses; an empty value makes the button show a toast instead
     * of opening the team page.
     */
    private String team_id;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_team_dialog);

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
        // Final so the anonymous listener below can use it; the lookup needs a logged-in user
        // because getUser() is dereferenced directly.
        final MessageEntity message = IMDBManager.getInstance().queryNotifyMessageByMsgId(userid, msg_id);
        LogDebug.d("message:" + message);
        if (message != null && !TextUtils.isEmpty(message.getPayLoad())) {
            String extString = message.getPayLoad();
            if (TextUtils.isEmpty(extString)) {
                String info = "信息加载失败~~";
                ToastUtils.makeText(getApplicationContext(), info);
            } else {
                NotifyUserTeamInfoEntity teamInfoEntity = GsonUtil.fromJson(extString, NotifyUserTeamInfoEntity.class);
                if (teamInfoEntity != null) {
                    // The short payload fields map as shown: Ti to the id, Tn to name, Td to
                    // title, Ts to hospital line, Tp to avatar URL.
                    team_id = teamInfoEntity.getTi();
                    text_name.setText(teamInfoEntity.getTn());

                    text_title.setText(teamInfoEntity.getTd());
                    text_hospital.setText(teamInfoEntity.getTs());


                    String content = null;
                    // Only the message content is checked here, not a payload field: "Team
                    // A^^Consult now" displays "Consult now", while content without "^^" or null
                    // content leaves the description set to null and empty.
                    if (!TextUtils.isEmpty(message.getMsgContent()) && message.getMsgContent().split("\\^\\^").length>1){
                        content=message.getMsgContent().split("\\^\\^")[1];
                    }
                    text_des.setText(content);


                    String imageUrl = teamInfoEntity.getTp();
                    img_head.loadImageFromURL(imageUrl, R.drawable.ic_default_avatar);
                }
            }
        }

        text_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);

                //消息置为已读状态
                if (message != null) {
                    IMDBManager.getInstance().updateMessageReadStatus(message.getMsgId(), 1);
                }

                // 查看详情
                if (TextUtils.isEmpty(team_id)) {
                    ToastUtils.makeText(getApplicationContext(), "当前医生无法查看~");
                } else {
                    Intent mIntent = new Intent(getApplicationContext(), DoctorTeamDetailsActivity.class);
                    // The team id is passed under the "rid" extra, which DoctorTeamDetailsActivity
                    // must read under that same key.
                    mIntent.putExtra("rid", team_id);
                    startActivity(mIntent);
                }

                // Closes in both branches, with no enter animation for the next screen and the
                // platform fade_out for this one.
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
            }
        });
    }

    /**
     * Only the close icon is routed here; other view ids are ignored after the analytics call.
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
