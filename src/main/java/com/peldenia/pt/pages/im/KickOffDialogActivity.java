/*
 * Ends the local login session and then asks the user how to continue. On creation it logs out of
 * IM, clears stored user info and resets the token straight away, before any button is pressed,
 * and shows the "msg" extra when one is given. Back is swallowed, so the dialog closes only
 * through its two buttons. Each click hands its view id to a background thread, which posts it to
 * clearHandler. The handler then logs out and either just finishes or opens LoginActivity for a
 * fresh login. A static helper compares the top activity of the first running task with a given
 * name.
 */
package com.peldenia.pt.pages.im;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.torbevio.im.IMChatManager;
import com.peldenia.pt.R;
import com.peldenia.pt.ui.login.LoginHelper;
import com.peldenia.pt.ui.login2.LoginActivity;

import dt.peldenia.com.basemodule.manager.TokenMannger;

import java.util.List;

public class KickOffDialogActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = KickOffDialogActivity.class.getSimpleName();

    private LinearLayout mLayout;
    private Button mPromptDialogNegativeButton;
    private Button mPromptDialogPositiveButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before the content is set, so this call comes
        // before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kickoff_dialog_activity);
        //退出 IM
        IMChatManager.getInstance().logout();
        LoginHelper.clearUserInfo(true);
        TokenMannger.getInstance(getApplicationContext()).reset();
        mLayout = (LinearLayout) findViewById(R.id.ll_kick_off);
        mPromptDialogNegativeButton = (Button) findViewById(R.id.prompt_dialog_negative_button);
        mPromptDialogPositiveButton = (Button) findViewById(R.id.prompt_dialog_positive_button);

        //取消退出
        mPromptDialogNegativeButton.setOnClickListener(this);
        //重新登陆
        mPromptDialogPositiveButton.setOnClickListener(this);

        String msg = getIntent().getStringExtra("msg");
        TextView tvMsg = (TextView) findViewById(R.id.tvMsg);
        // Without a "msg" extra, the layout's own text stays in place.
        if (!TextUtils.isEmpty(msg)) {
            tvMsg.setText(msg);
        }
    }

    @Override
    public void onBackPressed() {
        // 拦截返回键
    }

    @Instrumented
    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.prompt_dialog_negative_button:
                //取消退出
                clearUserDataBase(R.id.prompt_dialog_negative_button);
                break;
            case R.id.prompt_dialog_positive_button:
                //重新登陆
                clearUserDataBase(R.id.prompt_dialog_positive_button);
                break;
            default:
                break;
        }
    }

    /**
     * Created in a field initializer, so it uses the looper of the thread that constructs the
     * activity; finish and startActivity run there.
     */
    private Handler clearHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.prompt_dialog_negative_button:
                    //取消退出
                    LoginHelper.logout(true);
                    finish();
                    break;
                case R.id.prompt_dialog_positive_button:
                    LoginHelper.logout(true);
                    Intent intent = new Intent(KickOffDialogActivity.this, LoginActivity.class);
                    // LoginActivity receives start_type "re_login_activity", and finish then
                    // removes this dialog.
                    intent.putExtra("start_type", "re_login_activity");
                    startActivity(intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 清除用户信息
     * @param rId
     */
    private void clearUserDataBase(final int rId){

        // The thread clears nothing itself; it only posts the button id, so the logout runs in
        // clearHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                clearHandler.sendEmptyMessage(rId);

            }
        }).start();

    }

    //判断当前栈顶 Activity 是否为 cmdName
    public static boolean isTopActivy(String cmdName,Context context) {
        // Takes the first RunningTaskInfo's topActivity and compares its ComponentName.toString()
        // form, which looks like ComponentInfo{package/class}, with cmdName. It returns false when
        // no task list comes back.
        String cmpNameTemp = null;

        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(Integer.MAX_VALUE);
        if (null != runningTaskInfos) {
            cmpNameTemp = (runningTaskInfos.get(0).topActivity.toString());
        }

        if (null == cmpNameTemp) {
            return false;
        }

        return cmpNameTemp.equals(cmdName);
    }
}
