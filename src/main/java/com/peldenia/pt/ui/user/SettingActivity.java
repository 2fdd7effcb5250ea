/*
 * Shows the user settings screen and handles its actions: changing the password, checking for
 * updates, feedback, about, clearing the cache and quitting. Clicks from all six rows go through
 * one onClick switch. The cache size is worked out on a worker thread and written back on the UI
 * thread, so mClearCacheSize must be bound before settingCache runs. Quitting goes through a
 * two-item context menu. The account path clears the session, the question prefs and the local
 * table, and then clearHandler opens the login screen. quitReceiver is registered in initView and
 * unregistered in onDestroy.
 */
package com.peldenia.pt.ui.user;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.base.utils.DialogUtils;
import com.torbevio.im.IMChatManager;
import com.torbevio.im.IMMessageManager;
import com.torbevio.im.service.IMService;
import com.peldenia.pt.PTApplication;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseActionBarActivity;
import com.peldenia.pt.db.FinishedServiceDao;
import com.peldenia.pt.entities.VersionUpdateResponseEntity;
import com.peldenia.pt.ui.login.LoginHelper;
import com.peldenia.pt.ui.login.UserManager;
import com.peldenia.pt.ui.login2.LoginActivity;
import com.peldenia.pt.utils.CheckFolderUtil;
import com.peldenia.pt.utils.CountUtil;
import com.peldenia.utils.CacheUtils;
import com.tencent.bugly.beta.Beta;

import dt.peldenia.com.basemodule.manager.TokenMannger;
import dt.peldenia.com.basemodule.util.PrefUtils;
import dt.peldenia.com.basemodule.util.ToastUtils;

/**
 * @desc : 设置
 */
public class SettingActivity extends BaseActionBarActivity implements View.OnClickListener {

    // 修改密码
    private TextView mModifyPassword;
    // 检查更新
    private TextView mCheckForUpdate;
    // 关于我们
    private TextView mAboutUs;
    // 注销退出
    private Button mLogoutBtn;
    // 你的建议
    private TextView mYourSuggestion;
    // 清除缓存大小
    private TextView mClearCacheSize;
    // 清除缓存
    private LinearLayout mClearCache;
    private TextView mMessageSetting;

    /**
     * Stored in clickQuitItem by onContextItemSelected and read by quitReceiver's switch.
     */
    private static final int QUIT_ACCOUNT = 0x00;
    private static final int QUIT_APPLICATION = 0x01;
    /**
     * FINISH is the only what value that mHandler reacts to.
     */
    private static final int FINISH = 0x123;
    private static final int START = 0x124;
    private static final String TAG = SettingActivity.class.getSimpleName();
    /**
     * Both downloadPrefs and dm are filled in initViewLocal.
     */
    private SharedPreferences downloadPrefs;
    private DownloadManager dm;
    private VersionUpdateResponseEntity entity;
    private StringBuilder downloadId = new StringBuilder("newversion");


    /**
     * Preference keys that clearQuestionData removes on both quit paths.
     */
    public static final String DEFAULTRID = "com.peldenia.pt.team.guideActivity_rid";
    public static final String DEFAULTNAME = "com.peldenia.pt.team.guideActivity_name";
    public static final String DEFAULTAGE = "com.peldenia.pt.team.guideActivity_age";
    public static final String DEFAULTSEX = "com.peldenia.pt.team.guideActivity_sex";
    private ProgressDialog progressDialog;

    @Override
    protected View setMyActionBarView() {
        return super.setMyActionBarView();
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.user_setting_layout, null);
    }

    /**
     * Views must be bound before settingCache writes the size label. The receiver registered here
     * is paired with the unregisterReceiver call in onDestroy.
     */
    @Override
    protected void initView() {
        super.initView();
        CountUtil.getInstance().OnStartCount(this);
        initViewLocal();
        // An empty string makes settingCache compute the real size in the background.
        settingCache("");
        IntentFilter filter = new IntentFilter();
        filter.addAction(IMService.ACTION_STOP_SENDING_HEARTBEAT);
        registerReceiver(quitReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This must mirror the registration in initView, or the receiver would leak past the
        // activity.
        unregisterReceiver(quitReceiver);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.userspace_setting_modify_password:
                Intent intent = new Intent(this, ModifyPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.userspace_setting_check_for_update:
                checkForUpdate();
                break;
            case R.id.userspace_setting_clear_cache_layout: {
                // The confirm listener hides the prompt and starts the clear; the cancel listener
                // only hides it.
                showPromptDialog("确定要清除缓存?\n可能包含一些照片和资料。", "", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        hidePromptDialog();
                        clearApplicationCache();
                    }
                }, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        hidePromptDialog();
                    }
                });
            }
            break;
            case R.id.userspace_setting_for_your_suggestion:
                Intent intent2 = new Intent(this, ForYourAdviseActivity.class);
                startActivity(intent2);
                break;
            case R.id.userspace_setting_about_us_layout:
                Intent aboutUsIntent = new Intent(this, UserspaceSettingAboutUs.class);
                startActivity(aboutUsIntent);
                break;
            // The button is registered only long enough to open the menu and is then unregistered,
            // so a later long press does not show the menu again.
            case R.id.userspace_setting_log_out:
                registerForContextMenu(v);
                openContextMenu(v);
                unregisterForContextMenu(v);
                break;
            default:
                break;
        }

    }

    private void settingCache(String cacheSize) {
        if (TextUtils.isEmpty(cacheSize)) {
            new Thread() {
                @Override
                public void run() {
                    // The size is computed off the UI thread, but the label can only be touched on
                    // the UI thread, hence runOnUiThread.
                    final String mCacheSize = CacheUtils.getAllCacheSize(getApplicationContext(), CheckFolderUtil.getSDPath());
                    SettingActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mClearCacheSize.setText(mCacheSize);
                        }
                    });


                }
            }.start();

        }
        mClearCacheSize.setText(cacheSize);
    }

    /**
     * Shows an indeterminate dialog, deletes the data on a worker thread, then back on the UI
     * thread sets the label to "0.00MB" without measuring again. It then closes the dialog and
     * shows a toast.
     */
    private void clearApplicationCache() {
        final AlertDialog alertDialog = DialogUtils.progressIndeterminateDialog(SettingActivity.this, "正在清除缓存", true);
        new Thread() {
            @Override
            public void run() {
                CacheUtils.cleanApplicationData(getApplicationContext(), CheckFolderUtil.getSDPath());
                SettingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        settingCache("0.00MB");
                        DialogUtils.dismiss(alertDialog);
                        ToastUtils.makeTextOnceShow(getBaseContext(), "缓存已经清空");
                    }
                });


            }
        }.start();


    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Item ids 1 and 2 are the ones matched in onContextItemSelected.
        menu.add(0, 1, 0, "退出当前账号");
        menu.add(0, 2, 0, "关闭应用");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The token reset runs before the switch, so it happens for any selected item, including
        // ids that match no case.
        TokenMannger.getInstance(getApplicationContext()).reset();
        switch (item.getItemId()) {
            // Logging out of the account: the IM index is updated, the loading view is shown and
            // QUIT_ACCOUNT is recorded. last_uid is saved only when the user's userid is
            // non-empty, but the value stored is getUid. Then the IM session and login data are
            // cleared, and clearUserDataBase leads to the login screen through clearHandler.
            case 1:
                IMMessageManager.getInstance().updateIndex();
                showLoadingView();
                clickQuitItem = QUIT_ACCOUNT;
                if (!TextUtils.isEmpty(UserManager.getInstance().getUser().getUserid()))
                    PrefUtils.putString(getBaseContext(), "last_uid", UserManager.getInstance().getUser().getUid());
                IMChatManager.getInstance().logout();
                LoginHelper.clearUserInfo(true);
                LoginHelper.logout(true);
                clearUserDataBase();
                clearQuestionData();
                break;
            // Closing the app shows the loading view, clears the question prefs and records
            // QUIT_APPLICATION before the application release call.
            case 2:
                showLoadingView();
                clearQuestionData();
                clickQuitItem = QUIT_APPLICATION;
                PTApplication.getInstance().release();
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Each of the four keys is removed only if it is present, so running this twice, or with none
     * stored, changes nothing.
     */
    private void clearQuestionData() {
        if (com.peldenia.pt.utils.PrefUtils.contains(getApplicationContext(), DEFAULTRID))
            com.peldenia.pt.utils.PrefUtils.remove(getApplicationContext(), DEFAULTRID);
        if (com.peldenia.pt.utils.PrefUtils.contains(getApplicationContext(), DEFAULTNAME))
            com.peldenia.pt.utils.PrefUtils.remove(getApplicationContext(), DEFAULTNAME);
        if (com.peldenia.pt.utils.PrefUtils.contains(getApplicationContext(), DEFAULTAGE))
            com.peldenia.pt.utils.PrefUtils.remove(getApplicationContext(), DEFAULTAGE);
        if (com.peldenia.pt.utils.PrefUtils.contains(getApplicationContext(), DEFAULTSEX))
            com.peldenia.pt.utils.PrefUtils.remove(getApplicationContext(), DEFAULTSEX);
    }

    /**
     * Binds the views and routes every clickable row to this activity's onClick.
     */
    private void initViewLocal() {
        setMyActionBarTitle("设置");
        mModifyPassword = (TextView) findViewById(R.id.userspace_setting_modify_password);
        mCheckForUpdate = (TextView) findViewById(R.id.userspace_setting_check_for_update);
        mAboutUs = (TextView) findViewById(R.id.userspace_setting_about_us_layout);
        mLogoutBtn = (Button) findViewById(R.id.userspace_setting_log_out);
        mYourSuggestion = (TextView) findViewById(R.id.userspace_setting_for_your_suggestion);

        mClearCache = (LinearLayout) findViewById(R.id.userspace_setting_clear_cache_layout);
        mClearCacheSize = (TextView) findViewById(R.id.userspace_setting_clear_cache_size);



        mClearCache.setOnClickListener(this);
        mModifyPassword.setOnClickListener(this);
        mCheckForUpdate.setOnClickListener(this);
        mAboutUs.setOnClickListener(this);
        mLogoutBtn.setOnClickListener(this);
        mYourSuggestion.setOnClickListener(this);

        downloadPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

    }

    private void checkForUpdate() {

        Beta.checkUpgrade();

    }

    /**
     * deleteTable runs on the calling thread. The worker thread only posts message 0x01, and
     * clearHandler handles it on the thread that created it, the UI thread, so the login screen
     * starts after the table delete has returned.
     */
    private void clearUserDataBase() {
        new FinishedServiceDao(getBaseContext()).deleteTable();
        new Thread(new Runnable() {
            @Override
            public void run() {
                clearHandler.sendEmptyMessage(0x01);
            }
        }).start();
    }

    /**
     * Does nothing for a null intent or action. For the heartbeat-stop action it switches on
     * clickQuitItem.
     */
    private BroadcastReceiver quitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null)
                return;
            String action = intent.getAction();
            if (IMService.ACTION_STOP_SENDING_HEARTBEAT.equals(action)) {
                switch (clickQuitItem) {
                    case QUIT_ACCOUNT:
                        break;
                    case QUIT_APPLICATION:
                        break;
                    default:
                        break;
                }
            }
        }
    };
    /**
     * Defaults to 0, which equals QUIT_ACCOUNT, until a menu item is chosen.
     */
    private int clickQuitItem;

    /**
     * Hides the loading view only when a message with what == FINISH arrives.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==FINISH){
                hideLoadingView();
            }
        }
    };

    /**
     * Ignores msg.what: any message hides the loading view and opens LoginActivity with start_type
     * set to "ch_login_activity". This activity is not finished here.
     */
    private Handler clearHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoadingView();
            Intent intent = new Intent();
            intent.setClass(SettingActivity.this, LoginActivity.class);
            intent.putExtra("start_type", "ch_login_activity");
            SettingActivity.this.startActivity(intent);
        }
    };
}
