/*
 * Shows the About Us screen: a list of rows whose clicks this activity handles itself, plus the
 * app version label. initViewLocal binds the rows and the version view, so initView must call it
 * before setting the version text. The intro and FAQ rows open web pages with sharing off, while
 * the service-agreement and privacy rows start their own activities. CountUtil is notified on
 * start, resume, pause and the agreement click. enterInputDebugIp lets the user type a server base
 * address, which is stored through Config.
 */
package com.peldenia.pt.ui.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseActionBarActivity;
import com.peldenia.pt.commons.BizInterface;
import com.peldenia.pt.commons.Config;
import com.peldenia.pt.ui.UserPrivacyActivity;
import com.peldenia.pt.utils.CommonUtil;
import com.peldenia.pt.utils.CountUtil;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;
import dt.peldenia.com.basemodule.util.ToastUtils;

public class UserspaceSettingAboutUs extends BaseActionBarActivity implements View.OnClickListener {

    private Activity mActivity;
    private static final String URLINTRODUCE= BizInterface.URLINTRODUCE;//功能介绍
    private static final String URLQUESTION= BizInterface.URLQUESTION;//常见问题

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(
                R.layout.userspace_setting_about_us_layout, null);
    }

    @Override
    protected void initView() {
        super.initView();
        CountUtil.getInstance().OnStartCount(UserspaceSettingAboutUs.this);
        initViewLocal();
        CountUtil.getInstance().OnStartCount(mActivity);
        // version is only bound inside initViewLocal, so this line must stay after that call.
        version.setText(CommonUtil.getVersionName(this));
    }

    /**
     * Builds a dialog around a bare EditText. OK passes its text, as typed and unchecked, to
     * changeIp; Cancel only closes the dialog.
     */
    private void enterInputDebugIp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入你的地址!");
        builder.setMessage("例如:http://172.16.0.205:8080");
        // Use an EditText view to get user input.
        final EditText input = new EditText(this);
        builder.setView(input);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String ip = input.getText().toString();
                changeIp(ip);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    private void changeIp(String ip) {
        // Saved through Config.setSaveUrl; as the toast tells the user, the address applies after
        // the app restarts.
        Config.setSaveUrl(getApplicationContext(), ip);
        ToastUtils.makeText(getApplicationContext(), String.format("你输入的地址是 %s,重启APP后生效!", ip));
    }

    @Override
    protected void onResume() {
        super.onResume();
        CountUtil.getInstance().OnResumeCount(UserspaceSettingAboutUs.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CountUtil.getInstance().OnPauseCount(UserspaceSettingAboutUs.this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the five rows bound in initViewLocal are the only views that
        // register this listener.
        switch (v.getId()) {
            case R.id.user_welcome_l:
                // The welcome row only shows a toast.
                showToast("welcome Happy Cloud", Toast.LENGTH_SHORT);
                break;
            case R.id.user_introduce_l:
                intents(URLINTRODUCE);
                break;
            case R.id.user_question_l:
                intents(URLQUESTION);
                break;
            case R.id.user_protocol_l:
                // Only the agreement row records a custom analytics event before opening its
                // activity.
                CountUtil.getInstance().OnEventCount(UserspaceSettingAboutUs.this, "base_service_protocol");
                Intent intent = new Intent();
                intent.setClass(UserspaceSettingAboutUs.this, RegistDZXYActivity.class);
                startActivity(intent);
                break;
            case R.id.user_privacy: {
                Intent intent1 = new Intent(this, UserPrivacyActivity.class);
                startActivity(intent1);
            }
            break;
            default:
                break;
        }
    }

    private TextView version;
    private void initViewLocal() {
        setMyActionBarTitle("关于我们");
        RelativeLayout userWelcome = (RelativeLayout) findViewById(R.id.user_welcome_l);
        RelativeLayout userIntroduce = (RelativeLayout) findViewById(R.id.user_introduce_l);
        RelativeLayout userQuestion = (RelativeLayout) findViewById(R.id.user_question_l);
        RelativeLayout userProtocol = (RelativeLayout) findViewById(R.id.user_protocol_l);
        RelativeLayout userPrivacy = (RelativeLayout) findViewById(R.id.user_privacy);

        userWelcome.setOnClickListener(this);
        userIntroduce.setOnClickListener(this);
        userQuestion.setOnClickListener(this);
        userProtocol.setOnClickListener(this);
        userPrivacy.setOnClickListener(this);

        version = (TextView) findViewById(R.id.about_us_version);
    }

    /**
     * Opens url in the shared web activity with its share option switched off.
     */
    void intents(String url) {
        WebViewConfig config = new WebViewConfig().setUrl(url).setNeedShare(false);
        ShareWebViewActivity.startWeb(UserspaceSettingAboutUs.this, config);
    }

}
