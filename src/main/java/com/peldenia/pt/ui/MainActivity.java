/*
 * Hosts the four main tabs and routes incoming intents to them. A tab's fragment is created on
 * first selection and tagged "tab" plus its index, and after that it is only shown or hidden.
 * After a restart, the restored fragments are found by tag and hidden until selectTab shows the
 * wanted one. initView and onNewIntent both pick a tab and then call handleIntent, which applies
 * flags, pending profile completion and a deep link. The activity also registers itself and a
 * BlueToothLink on EventBus, and fetches account data once per login token in onResume.
 */
package com.peldenia.pt.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.consultation.pt.ui.message.MessageFragment;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.app.RxBus;
import com.torbevio.im.IMMessageManager;
import com.torbevio.im.entity.MessageEntity;
import com.torbevio.im.utils.IMMessageUtil;
import com.peldenia.pt.R;
import com.peldenia.pt.api.UserDao;
import com.peldenia.pt.app.NotifyIntent;
import com.peldenia.pt.entity.user.UserSpaceBussiness;
import com.peldenia.pt.new_virus.InternetOfThingsActivity;
import com.peldenia.pt.new_virus.eventbus.MsgMainActivity;
import com.peldenia.pt.new_virus.utils.BlueToothLink;
import com.peldenia.pt.ui.healthy.HealthyFragment;
import com.peldenia.pt.ui.home.HomeFragment;
import com.peldenia.pt.ui.home.i.IMainAction;
import com.peldenia.pt.ui.login.LoginHelper;
import com.peldenia.pt.ui.login.SupplementInfoActivity;
import com.peldenia.pt.ui.login2.LoginActivity;
import com.peldenia.pt.ui.main.ActivitiesDialogFragment;
import com.peldenia.pt.ui.main.i.IMainView;
import com.peldenia.pt.ui.main.impl.MainPresenter;
import com.peldenia.pt.ui.user.UserSpaceFragment2;
import com.peldenia.pt.utils.PrefUtils;

import dt.peldenia.com.basemodule.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主界面: 首页、健康、消息、我的 四个 tab
 */
public class MainActivity extends BaseActivity implements IMainView, IMainAction, View.OnClickListener {

    /**
     * 打开时选中的 tab: 0 首页, 1 健康, 2 消息, 3 我的
     */
    public static final String PAGE_INDEX = "PAGE_INDEX";
    /**
     * 选中消息 tab 后再打开的链接, 例如 norrivia://inconsultation?servicedetailid=
     */
    public static final String ROUTER_ACTION = "router_action";
    /**
     * "message": 回到消息 tab (extra); "history": 从订单历史回来, 回到消息 tab (preference)
     */
    public static final String MAIN_FLAG = "main_flag";

    public static final int TAB_HOME = 0;
    public static final int TAB_HEALTHY = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_USER = 3;

    /**
     * 系统通知的会话 id
     */
    private static final String SESSION_SYSTEM = "S1&";

    /**
     * Index i in tabIds, in fragments and in the "tab"+i tag always means the same tab, matching
     * the TAB_ constants.
     */
    private final int[] tabIds = {R.id.main_tab_home, R.id.main_tab_healthy, R.id.main_tab_message, R.id.main_tab_user};
    private final Fragment[] fragments = new Fragment[4];
    /**
     * -1 means no tab is selected yet, so the first selectTab call always proceeds and hides
     * nothing.
     */
    private int currentIndex = -1;

    private MainPresenter presenter;
    private UserSpaceBussiness userSpaceBussiness;
    /**
     * 取账户信息时登录的 token
     */
    private String accountToken;
    /**
     * 居家检测设备的蓝牙连接, 收到设备二维码后连接
     */
    private BlueToothLink blueToothLink;

    /**
     * 推送点击: 能解析的消息按类型打开对应界面, 否则打开主界面
     */
    public static Intent getNotifyIntent(Context context, String data) {
        // Null or empty data skips decoding, and a null decode result also falls back to the plain
        // main screen.
        MessageEntity entity = TextUtils.isEmpty(data) ? null : IMMessageUtil.decodeMessageInfo(data);
        if (entity != null) {
            return NotifyIntent.getInstance().getIntent(context, entity);
        }
        return new Intent(context, MainActivity.class);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_main);
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        // After a restart the FragmentManager has already re-added the tab fragments. They are
        // picked up by tag and hidden, so selectTab shows only one; currentIndex is still -1, so
        // that call is never skipped.
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabIds.length; i++) {
            fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (fragments[i] != null) {
                restored.hide(fragments[i]);
            }
        }
        // commitAllowingStateLoss lets the transaction run even after the state has been saved, at
        // the cost that it may be lost on a later restore.
        restored.commitAllowingStateLoss();
        presenter = new MainPresenter(this);
        presenter.registerRxBus();
        blueToothLink = new BlueToothLink(this);
        EventBus.getDefault().register(this);
        // Both subscribers are unregistered in onDestroy; EventBus throws if the same subscriber
        // is registered twice.
        EventBus.getDefault().register(blueToothLink);
        // A missing PAGE_INDEX means the home tab; handleIntent may then switch to the message
        // tab.
        selectTab(getIntent().getIntExtra(PAGE_INDEX, TAB_HOME));
        handleIntent(getIntent());
    }

    /**
     * 登录完成(启动时已登录, 或从登录页回来)后取账户信息; 同一次登录不再重取
     */
    @Override
    protected void onResume() {
        super.onResume();
        // accountToken starts null, so the first resume while logged in always fetches. A login
        // with a different token fetches again, while later resumes with the same token do not.
        if (LoginHelper.isLogin() && !LoginHelper.getToken().equals(accountToken)) {
            accountToken = LoginHelper.getToken();
            obtainUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(blueToothLink);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 首页的居家检测入口("权限"): 登录后打开检测页面, 未登录先登录, 登录后再打开
     */
    @Subscribe
    public void onEventMainThread(MsgMainActivity msg) {
        // Only the "权限" name is handled; other MsgMainActivity messages are ignored by this
        // subscriber.
        if ("权限".equals(msg.getName())) {
            if (LoginHelper.isLogin()) {
                startActivity(new Intent(this, InternetOfThingsActivity.class));
            } else {
                startActivity(new Intent(this, LoginActivity.class).putExtra("InternetOfThingsActivity", "InternetOfThingsActivity"));
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent instead of the launch intent.
        setIntent(intent);
        // Without PAGE_INDEX the current tab is kept rather than reset to home.
        if (intent.hasExtra(PAGE_INDEX)) {
            selectTab(intent.getIntExtra(PAGE_INDEX, TAB_HOME));
        }
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if ("message".equals(intent.getStringExtra(MAIN_FLAG))) {
            selectTab(TAB_MESSAGE);
        }
        // The "history" preference is one-shot: it is blanked before switching, so the message tab
        // is forced only once.
        if ("history".equals(PrefUtils.getString(this, MAIN_FLAG))) {
            PrefUtils.putString(this, MAIN_FLAG, "");
            selectTab(TAB_MESSAGE);
        }
        // 注册成功后补充资料 (RegistActivity 置位, SupplementInfoActivity 清除)
        if (PrefUtils.getBoolean(this, "goUserInfo")) {
            startActivity(new Intent(this, SupplementInfoActivity.class));
        }
        String routerAction = intent.getStringExtra(ROUTER_ACTION);
        if (!TextUtils.isEmpty(routerAction)) {
            // The extra is removed first, so handling the same intent again does not reopen the
            // link.
            intent.removeExtra(ROUTER_ACTION);
            // setPackage limits the VIEW intent to this app's own activities, so the link is
            // resolved only inside the app.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(routerAction)).setPackage(getPackageName()));
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before the tab handling.
        VdsAgent.onClick(this, v);
        // A click on any view that is not a tab button matches no id and does nothing.
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    /**
     * 第一次选中时才创建 fragment, 之后切换只显示/隐藏
     */
    private void selectTab(int index) {
        // Indexes outside 0..3 and a reselection of the current tab are ignored, so repeated taps
        // cost no transaction.
        if (index < 0 || index >= tabIds.length || index == currentIndex) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // setUserVisibleHint is updated by hand because hide and show alone do not change it.
        if (currentIndex >= 0 && fragments[currentIndex] != null) {
            fragments[currentIndex].setUserVisibleHint(false);
            transaction.hide(fragments[currentIndex]);
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            // The "tab"+index tag is what initView looks for after a restart.
            transaction.add(R.id.main_container, fragments[index], "tab" + index);
        } else {
            transaction.show(fragments[index]);
            fragments[index].setUserVisibleHint(true);
        }
        transaction.commitAllowingStateLoss();
        // Only the chosen tab button is marked selected, so its selector shows the active state.
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setSelected(i == index);
        }
        currentIndex = index;
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case TAB_HEALTHY:
                return HealthyFragment.newInstance();
            case TAB_MESSAGE:
                return new MessageFragment();
            case TAB_USER:
                return UserSpaceFragment2.newInstance();
            default:
                // TAB_HOME and any other index fall through to the home fragment; selectTab has
                // already filtered out invalid indexes.
                return new HomeFragment();
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Null until the first obtainUserInfo response arrives.
     */
    public UserSpaceBussiness getUserSpaceBussiness() {
        return userSpaceBussiness;
    }

    @Override
    public void loadActivities() {
        presenter.loadActivities();
    }

    @Override
    public void showActivitiesDialog() {
        new ActivitiesDialogFragment().show(getSupportFragmentManager(), "activities");
    }

    @Override
    public void acceptNewUserReward() {
        presenter.acceptNewUserReward(this);
    }

    /**
     * 领取新手特权后到"我的" tab 查看服务
     */
    @Override
    public void gotoVipServiceListPage() {
        selectTab(TAB_USER);
    }

    @Override
    public void gotoLoginPage() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * 取用户的账户信息(VIP 等), 通过 RxBus 通知各 tab
     */
    @Override
    public void obtainUserInfo() {
        // The result is kept for getUserSpaceBussiness and also sent on RxBus, so it can be read
        // later as well as received when it arrives.
        addSubscription(UserDao.myaccountmain().subscribe(new ResonseObserver<UserSpaceBussiness>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(UserSpaceBussiness bussiness) {
                userSpaceBussiness = bussiness;
                RxBus.getDefault().send(bussiness);
            }
        }));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    @Override
    public int obtainUnreadSystemMessageCount() {
        // 通知列表(NoticeActivity)里未读的条数, 同时放入未读缓存, 打开通知列表时标记已读
        int count = IMMessageManager.getInstance().obtainNotifycationMessage(SESSION_SYSTEM).getUnreadMessageCount();
        // The launcher badge follows the same count: it shows the number when positive and is
        // hidden at zero.
        if (count > 0) {
            presenter.showShoutCutBadge(count);
        } else {
            presenter.hideShoutCutBadge();
        }
        return count;
    }

    @Override
    public void gotoHealtyFragment() {
        selectTab(TAB_HEALTHY);
    }
}
