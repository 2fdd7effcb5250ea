/*
 * Runs a live lecture room. The detail arrives as a Parcelable extra or, for a VIEW intent, is
 * fetched by its liveid. setContent then uses status and role to put a countdown, push, play or
 * replay fragment in the main container, and builds tabs for chat, Q&A and, for part-A lectures
 * with teaching images, the course. Hosted fragments call back through the implemented interfaces
 * and share slide index, Q&A alerts and chat messages through observer registries held here. IM
 * slide-change and start-push commands drive those pages, and landscape full screen hides the tabs
 * until back restores portrait.
 */
package com.norrivia.live.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrivia.base.activityresult.ActivityCompatStarter;
import com.norrivia.base.activityresult.ActivityResultDispatcher;
import com.norrivia.base.activityresult.IActivityResultReceiver;
import com.norrivia.live.R;
import com.norrivia.live.api.LiveDao;
import com.norrivia.live.app.LiveDelegate;
import com.norrivia.live.entity.Clarity;
import com.norrivia.live.entity.LiveAccount;
import com.norrivia.live.entity.Live;
import com.norrivia.live.entity.LiveConfig;
import com.norrivia.live.entity.LiveDetailEntity;
import com.norrivia.live.entity.LiveReViewItem;
import com.norrivia.live.entity.StartLive;
import com.norrivia.live.ui.base.ChatFragment;
import com.norrivia.live.ui.base.ChatFragmentInterface;
import com.norrivia.live.ui.base.ChatFragmentMsgObservale;
import com.norrivia.live.ui.base.LiveFaqFragment;
import com.norrivia.live.ui.base.LiveFaqFragmentInterface;
import com.norrivia.live.ui.base.LiveFaqNotifyObservale;
import com.norrivia.live.ui.courseselect.CourseSelectActivity;
import com.norrivia.live.ui.part_a.PartALivePlayFragment;
import com.norrivia.live.ui.part_a.PartALivePushFragment;
import com.norrivia.live.ui.part_b.PartBLivePlayFragment;
import com.norrivia.live.ui.part_b.PartBLivePushFragment;
import com.norrivia.live.ui.review.ReViewLivePlayFragment;
import com.norrivia.live.util.EmptySubscriber;
import com.norrivia.live.view.LiveFrameLayout;
import com.torbevio.im.IMConversationManager;
import com.torbevio.im.IMMessageGroupManager;
import com.torbevio.im.IMMessageManager;
import com.torbevio.im.IMResponseObserver;
import com.torbevio.im.IMUnreadMessageManager;
import com.torbevio.im.common.IMMessageType;
import com.torbevio.im.db.IMDBManager;
import com.torbevio.im.entity.IMMessageEntity;
import com.torbevio.im.entity.MessageEntity;
import com.torbevio.im.utils.IMMessageUtil;
import com.peldenia.api.ResonseObserver;
import com.peldenia.utils.ActivityUtils;
import com.peldenia.utils.InputMethodUtils;
import com.peldenia.utils.Preconditions;
import com.peldenia.utils.Snackbars;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.util.LogDebug;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the callback interface of each fragment it hosts, so those fragments read lecture
 * data and report events through the activity instead of keeping their own copy of the detail.
 */
public class LiveActivity extends BaseLiveActivity implements PartALivePushFragment.PartALivePushInterface, PartALivePlayFragment.PartALivePlayInterface,
    com.norrivia.live.ui.part_b.PartBLivePushFragment.PartBLivePushInterface, PartBLivePlayFragment.PartBLivePlayInterface, LiveCountdownFragment.CountDownInterface,
    LiveCourseFragment.LiveCourseInterface, LiveFaqFragmentInterface, ChatFragmentInterface, ReViewLivePlayFragment.ReViewInterface
{

    /**
     * isOpenContent is the panel's current toggled state; isHistoryOpenContent records that the
     * user opened it with the arrow, so automatic closes (tab change, keyboard hide,
     * onHideContentView) leave a user-opened panel alone.
     */
    private boolean isOpenContent = false;
    private boolean isHistoryOpenContent = false;
    /**
     * True between onStart and onStop; while false, received slide-change messages are put back
     * into the unread store so they are not lost.
     */
    private boolean isCurrentRunning = true;
    private LiveFrameLayout root;
    private ViewPager view_pager_main;
    private TabLayout tab_layout;
    private ImageView live_arrow;
    private MeetingAdapter adapter;

    /**
     * Set only by setContent; most interface getters dereference it without a null check, so
     * fragments must not call them before the detail has loaded.
     */
    private LiveDetailEntity liveDetail;

    /**
     * 页面切换广播
     */
    private PageObservable pageObservable= new PageObservable(true);
    /**
     * 问答提醒
     */
    private LiveFaqNotifyObservale liveFaqNotifyObservale= new LiveFaqNotifyObservale();
    /**
     * 聊天消息
     */
    private ChatFragmentMsgObservale chatFragmentMsgObservale= new ChatFragmentMsgObservale();



    /**
     * Extra key for the Parcelable LiveDetailEntity read in initView.
     */
    public static final String LIVE_ENTITY ="live_entity";
    private static final int REQ_SHOW_IMAGE =1;      // 查看图片的请求
    private static final int REQUESTPERMISSIONS =12; // 推流提前检查权限
    private static final int REQ_COURSE_SELECT= 2 ;// 教材选择请求的RQ码
    /**
     * Request code for returning from the settings screen; on RESULT_OK the camera and microphone
     * check runs again with the saved immediately flag.
     */
    private static final int REQUEST_PERMISSION_SETTING =22;
    /**
     * 是否提前开始推流
     */
    private boolean immediately=false;

    /**
     * Launches with the detail as a Parcelable extra, which takes the non-deep-link branch of
     * initView.
     */
    public static void startLive(Context context, LiveDetailEntity liveDetail){
        Intent intent=new Intent(context,LiveActivity.class);
        intent.putExtra(LIVE_ENTITY,liveDetail);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The keep-screen-on flag is added before the base class runs its onCreate, so it already
        // applies when the content is built.
        super.onCreate(savedInstanceState);

        // 注册消息接收监听器
        IMMessageManager.getInstance().registerNotify(onIMMessageListener);

    }


    @Override
    protected View setMyActionBarView() {
        // No custom action bar; the inflated layout carries its own back and detail buttons.
        return null;
    }

    @Override
    protected View setMyContentView() {
        // Inflates with attachToRoot false and returns the view so the base class attaches it; the
        // root LiveFrameLayout reports panel position and keyboard visibility to the listeners
        // wired here.
        LayoutInflater inflater = LayoutInflater.from(getBaseContext());
        View meeting = inflater.inflate(R.layout.activity_live_meeting, getMyRootView(), false);
        meeting.findViewById(R.id.back_btn).setOnClickListener(backOnClickListener);
        meeting.findViewById(R.id.btn_live_detail).setOnClickListener(detailOnClickListener);
        root = (LiveFrameLayout) meeting.findViewById(R.id.root);
        tab_layout = (TabLayout) meeting.findViewById(R.id.tab_layout);
        view_pager_main = (ViewPager) meeting.findViewById(R.id.view_pager_main);
        live_arrow = (ImageView) meeting.findViewById(R.id.live_arrow);
        root = (LiveFrameLayout) meeting.findViewById(R.id.root);
        root.setChangeListener(changeListener);
        root.setKeyboardVisibilityListener(keyboardVisibilityListener);
        live_arrow.setOnClickListener(arrowOnClickListener);
        return meeting;
    }

    @Override
    protected void initView() {
        super.initView();

        // A VIEW intent is a deep link: only the liveid query parameter is used and the detail is
        // fetched; any other launch carries the full detail as an extra.
        if(!TextUtils.isEmpty(getIntent().getAction()) && getIntent().getAction().equals(Intent.ACTION_VIEW)){
            Uri uri = getIntent().getData();
            String liveid = uri.getQueryParameter("liveid");
            // 获取直播详情，如果状态为『已结束』则关闭页面
            loadLiveDetail(liveid);

        }else{
            // 获取直播间详情
            LiveDetailEntity liveDetailEntity = getIntent().getParcelableExtra(LIVE_ENTITY);
            // A missing extra leaves the content invisible instead of failing.
            initLiveContent(liveDetailEntity);
        }

    }

    /**
     * Shows and fills the content only when a detail exists, because setContent dereferences it
     * unconditionally.
     */
    private void initLiveContent(LiveDetailEntity liveDetailEntity){
        if (liveDetailEntity != null) {
            getMyContentView().setVisibility(View.VISIBLE);
            setContent(liveDetailEntity);
        }else{
            getMyContentView().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Lecture id used by the start-live request and the detail page; setContent overwrites it from
     * each detail.
     */
    private String liveid="1";

    @Override
    protected void onStart() {
        super.onStart();
        isCurrentRunning =true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // content_fragment_1 is GONE only after the switch to landscape, so the full-screen flags
        // are re-applied when the activity pauses or resumes while the video fills the screen.
        if (findViewById(R.id.content_fragment_1).getVisibility() == View.GONE) {
            onFullScreen(true);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (findViewById(R.id.content_fragment_1).getVisibility() == View.GONE) {
            onFullScreen(true);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        isCurrentRunning=false;
    }

    @Override
    protected void onDestroy() {
        // Unregisters the IM listener added in onCreate, so the manager stops calling into a
        // destroyed activity.
        super.onDestroy();
        // 取消消息接收监听器
        IMMessageManager.getInstance().unRegisterNotify(onIMMessageListener);
    }

    @Override
    public void onBackPressed() {
        // Three cases are checked in order. In landscape the player returns to portrait and shows
        // the bar without leaving. Status "3" asks for confirmation, with stop-broadcast wording
        // for the speaker. Any other status quits the IM group and leaves at once.
        if (findViewById(R.id.content_fragment_1).getVisibility() == View.GONE) {
            onFullScreen(false);
            onBarShow();
        } else if (liveDetail != null && "3".equals(liveDetail.getStatus())) {
            // 直播中退出时
            if (isSpeaker()) {
                hostExitDialog();
            } else {
                audienceExitDialog();
            }
        } else {
            // 播放结束或者非播放状态退出直播间(退出讨论组)
            exitGroup();
            // exitGroup already calls finish; the base back handling runs as well.
            superOnBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; cancelled returns leave everything unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_SHOW_IMAGE: {
                    // The viewer returns a 1-based position, defaulting to 1;
                    // setFragmentSelectPage turns position 3 into page index 2.
                    int index = data.getIntExtra("position",1);
                    setFragmentSelectPage(index);
                }break;
                // showLivePush checks the permissions again and re-requests any still missing,
                // reusing the immediately value stored before leaving.
                case REQUEST_PERMISSION_SETTING:{
                    // 重新证实是否有权限
                    showLivePush(immediately);
                }break;
                case REQ_COURSE_SELECT:{
                    // The dispatcher decodes the selection and hands it to
                    // courseActivityResultReceiver, which the instance initializer attached.
                    courseActivityResultDispatcher.onActivityResult(requestCode,resultCode,data);
                }break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case REQUESTPERMISSIONS:{
                // Every entry must be granted, and the loop stops at the first denial; an empty
                // grantResults array leaves isGrant true.
                boolean isGrant=true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        isGrant=false;
                        break;
                    }
                }
                if (isGrant){
                    // 授权成功
                    realShowLivePush();
                }else{
                    // 权限未授权需要跳到设置界面打开
                    Snackbars.makeOnPermissionsDenied(getMyContentView(),LiveActivity.this);
                    // Returns without showing the push page, so the main container keeps its
                    // current fragment.
                    return;
                }

            }break;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the activity's current configuration rather than newConfig. The default label
        // shares the portrait case, so any orientation other than landscape shows the tab area
        // again.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                onScreenChangeToLandscape();
            }
            break;
            default:
            case Configuration.ORIENTATION_PORTRAIT: {
                onScreenChangeToPortrait();
            }
            break;
        }
    }

    /**
     * Hiding this container is the marker the rest of the class uses for full-screen mode in
     * onPause, onResume and onBackPressed.
     */
    private void onScreenChangeToLandscape() {
        findViewById(R.id.content_fragment_1).setVisibility(View.GONE);
    }

    private void onScreenChangeToPortrait() {
        findViewById(R.id.content_fragment_1).setVisibility(View.VISIBLE);
    }

    @Override
    public void registerPagerSelectObserver(Observer observer) {
        // Fragments register here to follow slide changes; setFragmentSelectPage and the course
        // receiver write to the same registry.
        pageObservable.addObserver(observer);
    }

    @Override
    public void unRegisterPageSelectObserver(Observer observer) {
        pageObservable.deleteObserver(observer);
    }

    /**
     * Starttime is a millisecond timestamp string. With a start 60000 ms from now the result is
     * 60000, and a start already passed gives a negative value. A non-numeric string throws
     * NumberFormatException.
     */
    @Override
    public long getMillisInFuture() {
        // 直播开始时间：毫秒
        return Long.valueOf(liveDetail.getStarttime()) - System.currentTimeMillis();
    }

    @Override
    public String getUserName() {
        return Preconditions.checkNotNull(liveDetail.getDoctorname());
    }

    @Override
    public boolean forceStart() {
        // Last value passed to showLivePush: true when pushing starts early, false for a normal
        // start.
        return immediately;
    }

    /**
     * 获取直播状态
     */
    @Override
    public int getLiveStatus() {
        // An empty status maps to 0 and "3" to 3; a non-numeric status throws
        // NumberFormatException.
        return TextUtils.isEmpty(liveDetail.getStatus()) ? 0 : Integer.valueOf(liveDetail.getStatus());
    }


    /**
     * 允许提前开始推流
     */
    @Override
    public void onStartSession() {
        // Early start reported by the countdown; startlive requests the server start and sends the
        // group command.
        startlive();
    }

    /**
     * 直播的封面
     */
    @Override
    public String getLiveCoverUrl() {
        return Preconditions.checkNotNull(liveDetail.getCoverimg());
    }
    /**
     * 直播的主题
     */
    @Override
    public String getLiveTitle() {
        return Preconditions.checkNotNull(liveDetail.getLivetitle());
    }
    @Override
    public void onImageClick() {
        // With no detail or an empty teaching-image list, a notice dialog is shown instead of the
        // viewer.
        if(liveDetail == null || liveDetail.getTeachurl() == null || liveDetail.getTeachurl().size() <=0 ){
            showPromptDialog(null,"暂无教材，可登录courses.example上传或联系000-000-0000","确认",null,negativeCancel,null,true);
            return;
        }
        // Opens the viewer at image 0 with the last flag false, whereas onPageClicked passes true
        // for a speaker or operator; the result comes back under REQ_SHOW_IMAGE.
        LiveImageActivity.start(LiveActivity.this,liveDetail.getTeachurl(),0,getSessionId(),liveDetail.getGid(),getSendName(),false,REQ_SHOW_IMAGE);
    }
    @Override
    public void onTick(long millisUntilFinished) {

    }

    /**
     * 预开始直播
     */
    @Override
    public void preStartLive() {
        // The play page is shown locally first; startlive then notifies the server and the group.
        showLivePlay();
        startlive();
    }

    /**
     * 到达开始时间
     */
    @Override
    public void onTickFinish() {
        // When the countdown ends, the speaker goes through the permission check to the push page,
        // and everyone else goes straight to the play page.
        if (isSpeaker()) {
            // 展示推流界面
            showLivePush(false);
        } else {
            // 展示直播界面
            showLivePlay();
        }
    }


    // PartALivePlayFragment.PartALivePlayInterface
    /**
     * 听众端是否允许显示图片切换
     * @return
     */
    @Override
    public boolean showImages(){
        // True only for part-B lectures with at least one teaching image, viewed by the speaker or
        // an operator. The detail is null-checked first, but teachurl itself must be non-null.
        return (liveDetail != null && liveDetail.getType() == Live.TYPE_PART_B && liveDetail.getTeachurl().size() > 0 && (isSpeaker() || isOperator()));
    }

    // PartALivePushFragment.PartALivePushInterface PartBLivePushFragment.PartBLivePushInterface
    @Override
    @NonNull
    public LiveConfig getConfig() {
        return Preconditions.checkNotNull(liveDetail.getConfig());
    }

    // #PartALivePlayFragment.PartALivePlayInterface PartBLivePlayFragment.PartBLivePlayInterface
    @NonNull
    @Override
    public String getStreamUrl() {
        // Listeners take the first playback route whose default code is above 0, and url stays
        // empty if none qualifies; the speaker uses the push URL instead.
        String url = "";
        if (! isSpeaker()){ // 听众端(非主播)要拉流,取默认线路标识大于0的线路
            for (Clarity route : liveDetail.getRtmpplayurls()) {
                if (route.getDefaultCode() > 0) {
                    url = route.getStreamUrl();
                    break;
                }
            }
            return Preconditions.checkNotNull(url);
        }else {
            return Preconditions.checkNotNull(liveDetail.getRtmppushurl());
        }
    }

    @Override
    public void onPageClicked(int position) {
        // Ignored before the detail loads.
        if(liveDetail != null)
            LiveImageActivity.start(LiveActivity.this, liveDetail.getTeachurl(), position, getSessionId(), liveDetail.getGid(), getSendName(), (isSpeaker() || isOperator()), REQ_SHOW_IMAGE);
    }

    @NonNull
    @Override
    public ArrayList<String> getImageUrls() {
        // Returns a new list, so callers can change it without touching the detail's list.
        return new ArrayList<>(liveDetail.getTeachurl());
    }

    @NonNull
    @Override
    public Observer getPageChangedObserver() {
        return pageChangedObserver;
    }

    @Override
    public boolean isSpeaker(){
        // Speaker means the logged-in account's user_id, as a string, equals the lecture's userid.
        return String.valueOf(getAccount().user_id).equals(liveDetail.getUserid());
    }

    @Override
    public boolean isOperator(){
        return liveDetail.getRole() == LiveDetailEntity.ROLE_DOC_OPERATOR;
    }

    /**
     * 显示倒计时页面
     */
    private void showLiveCountDown() {
        // Countdown, push and play pages all go into the content_fragment container.
        Fragment fragment = Fragment.instantiate(this, LiveCountdownFragment.class.getName());
        ActivityUtils.replaceFragmentToActivity(getSupportFragmentManager(), fragment, R.id.content_fragment);
    }

    /**
     * 显示推流界面
     *
     * @param immediately 直播状态(提前开始/正式开始)
     */
    private void showLivePush(boolean immediately) {

        // Stored before the permission request so both the permission callback and the return from
        // settings can reuse it.
        this.immediately=immediately;
        // 检查开启调用权限
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            || (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)!= PackageManager.PERMISSION_GRANTED)
            ){
            // Only the missing permissions are requested; the push page follows from
            // onRequestPermissionsResult once all are granted.
            ActivityCompat.requestPermissions(this,getRequestPermissions(),REQUESTPERMISSIONS);
        }else {
            realShowLivePush();
        }
    }

    /**
     * 显示直播界面
     */
    private void showLivePlay() {
        // The fragment class depends on lecture type and status; see createLivePLayFragment.
        Fragment actuallyPlayFragment = createLivePLayFragment();
        ActivityUtils.replaceFragmentToActivity(getSupportFragmentManager(), actuallyPlayFragment, R.id.content_fragment);
    }

    private LiveAccount getAccount(){
        // Current logged-in account from the shared delegate, read for name, description and
        // user_id.
        return LiveDelegate.getDelegate().get();
    }

    /**
     * 听众退出对话框
     */
    private void audienceExitDialog() {
        // Both exit dialogs share positiveOK, which quits the group and finishes, and
        // negativeCancel, which only dismisses.
        showPromptDialog(null,"是否退出当前讲座","确认退出","取消",positiveOK,negativeCancel, true);
    }

    /**
     * 主播退出对话框
     */
    private void hostExitDialog() {
        showPromptDialog(null,"退出将停止直播","确认退出","取消",positiveOK,negativeCancel, true);

    }
    /**
     * Runs the base class back handling, skipping this class's dialogs and full-screen checks.
     */
    private void superOnBackPressed(){
        // 父类退出Activity
        super.onBackPressed();
    }

    private void realShowLivePush(){
        // Called only once both permissions are held, either directly from showLivePush or from
        // the permission callback.
        Fragment actuallyPushFragment = createLivePushFragment();
        ActivityUtils.replaceFragmentToActivity(getSupportFragmentManager(), actuallyPushFragment, R.id.content_fragment);
    }

    /**
     * 创建推流页面
     */
    private Fragment createLivePushFragment() {
        Fragment actuallyPushFragment;
        // Unknown types are logged and fall back to the part-B push page, so a fragment is always
        // returned.
        switch (liveDetail.getType()) {
            case Live.TYPE_PART_B:
                actuallyPushFragment = Fragment.instantiate(this, com.norrivia.live.ui.part_b.PartBLivePushFragment.class.getName());
                break;
            case Live.TYPE_PART_A:
                actuallyPushFragment = Fragment.instantiate(this, PartALivePushFragment.class.getName());
                break;
            default:
                Log.e(TAG, String.format("createLivePushFragment: error live type(%d)", liveDetail.getType()));
                actuallyPushFragment = Fragment.instantiate(this, com.norrivia.live.ui.part_b.PartBLivePushFragment.class.getName());
        }
        return actuallyPushFragment;
    }

    /**
     * 创建直播页面
     */
    private Fragment createLivePLayFragment() {
        Fragment actuallyPlayFragment;
        switch (liveDetail.getType()) {
            case Live.TYPE_PART_B:
                actuallyPlayFragment = Fragment.instantiate(this, PartBLivePlayFragment.class.getName());
                break;
            case Live.TYPE_PART_A:
                // For part-A lectures, status "12" selects the replay page; other statuses go to
                // the part-A player, which receives the status string under "live_status".
                if ("12".equals(liveDetail.getStatus())) {
                    //直播回看
                    actuallyPlayFragment = Fragment.instantiate(this, ReViewLivePlayFragment.class.getName());
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putString("live_status", liveDetail.getStatus());
                    actuallyPlayFragment = Fragment.instantiate(this, PartALivePlayFragment.class.getName(), bundle);
                }
                break;
            default:
                // Unknown types are logged and fall back to the part-B player.
                Log.e(TAG, String.format("createLivePLayFragment: error live type(%d)", liveDetail.getType()));
                actuallyPlayFragment = Fragment.instantiate(this, PartBLivePlayFragment.class.getName());
        }
        return actuallyPlayFragment;
    }
    /**
     * 获取请求权限
     */
    private String[] getRequestPermissions() {
        // Collects only the permissions not yet granted; with camera granted and microphone
        // missing, the array holds just RECORD_AUDIO.
        List<String> permissions = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }
        return permissions.toArray(new String[permissions.size()]);
    }
    /**
     * 开启问题框
     */
    private void openContent(boolean animator) {
       // Moves the LiveFrameLayout panel up, and onTop then points the arrow down. The flags are
       // not changed, so an automatic open can be closed again by closeContentByHistory.
       root.toTop(animator);
    }

    /**
     * 关闭问题框
     */
    private void closeContent(boolean animator) {
       root.toBottom(animator);
    }

    /**
     * 根据历史记录是否打开问题框，并关闭问题框
     */
    private void closeContentByHistory(boolean animator) {
        // A panel the user opened with the arrow stays open; one opened by the keyboard or a
        // fragment is closed.
        if (!isHistoryOpenContent) {
            closeContent(animator);
        }
    }

    /**
     * 开关向上向下切换问题框
     */
    private void toggleArrow() {
        // Arrow presses set both flags together, so isHistoryOpenContent reflects the user's last
        // explicit choice.
        if (isOpenContent) {
            // 关闭动作
            isOpenContent = false;
            isHistoryOpenContent = false;
            closeContent(true);
        } else {
            // 开启问题框的动作
            isOpenContent = true;
            isHistoryOpenContent = true;
            openContent(true);
        }
    }

    /**
     * 设置图片当前位置
     */
    private void setFragmentSelectPage(int index) {
        // A 1-based page from a message or the viewer becomes 0-based here: page 1 selects index
        // 0, and page 5 selects index 4.
        pageObservable.setPageIndex(index -1); // 由于底层获取的结构从0开始的
    }

    /**
     * 获取会话id
     **/
    private String getSessionId() {
        // The group id plus "&" is the session key. It names the unread message queue and is
        // compared with the sender in onReceiveMessage; for gid g7 the key is g7&.
        return liveDetail.getGid() + "&";
    }
    @Override
    public String getSendName() {
        // Returns an empty name before the detail loads. Host, assistant and operator roles send
        // the account name alone; any other role sends name and description joined by a space, so
        // name A with description B gives "A B".
        String name="";
        if(liveDetail == null) return name;
        switch (liveDetail.getRole()){
            case LiveDetailEntity.ROLE_HOST:
            case LiveDetailEntity.ROLE_ASSISTANT_OFFICIAL:
            case LiveDetailEntity.ROLE_ASSISTANT_HOST:
            case LiveDetailEntity.ROLE_DOC_OPERATOR:
                name=getAccount().name;
                break;
            default:
                name = String.format("%s %s",getAccount().name,getAccount().user_des);
                break;
        }
        return name;
    }
    @Override
    public String getGroupId() {
        return liveDetail.getGid();
    }

    @Override
    public String getLiveId() {
        return liveDetail.getLiveid();
    }

    /**
     * 直播中退出
     */
    private final DialogInterface.OnClickListener positiveOK = new DialogInterface.OnClickListener() {
        // Used by both exit dialogs and by the cannot-join notice, so confirming always leaves
        // through exitGroup.
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // 退出直播间
            exitGroup();
        }

    };

    private final DialogInterface.OnClickListener negativeCancel = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /**
     * 主播和听众展示页卡
     */
    private static class MeetingAdapter extends FragmentPagerAdapter {
        private String[] pageTitles;
        /**
         * Sized for three pages. Without the course tab only the first two slots are filled, and
         * getCount uses the title array length, so live_tab_2 must list exactly two titles.
         */
        final Fragment[] fragments = new Fragment[3];
        /**
         * Chat and Q&A fragments are built once per adapter and reused in either layout.
         */
        ChatFragment chatFragment=ChatFragment.newInstance();
        LiveFaqFragment liveFaqFragment=LiveFaqFragment.newInstanceLive();
        private MeetingAdapter(AppCompatActivity context, boolean showCourse) {
            super(context.getSupportFragmentManager());
            // With the course tab the order is course, chat, Q&A; without it the order is chat,
            // Q&A.
            if (showCourse) {
                pageTitles = context.getResources().getStringArray(R.array.live_tab_1);
                fragments[0] = Fragment.instantiate(context, LiveCourseFragment.class.getName());
                fragments[1] = chatFragment;
                fragments[2] = liveFaqFragment;
            } else {
                pageTitles = context.getResources().getStringArray(R.array.live_tab_2);
                fragments[0] = chatFragment;
                fragments[1] = liveFaqFragment;
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Serves the prebuilt instances rather than creating a new one per call.
            return fragments[position];
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }
    }


    /**
     * 设置界面
     */
    private void setContent(LiveDetailEntity liveDetailEntity){

        // Both liveid and liveDetail are replaced before any fragment is chosen, because the
        // chooser methods read liveDetail.
        this.liveid=liveDetailEntity.getLiveid();
        liveDetail = liveDetailEntity;
        // Status "10" shows the countdown. Statuses "3", "4" and "12" show push for the speaker
        // (except replay "12") and play for everyone else. Any other status shows the countdown to
        // the speaker only and puts nothing in the main container for listeners.
        if ("10".equals(liveDetail.getStatus())) {
            // 倒计时
            showLiveCountDown();
        } else if ("3".equals(liveDetail.getStatus()) || "4".equals(liveDetail.getStatus()) || "12".equals(liveDetail.getStatus())){
            // 开始直播或者直播结束。允许听众直接播放
            if (isSpeaker() && ! "12".equals(liveDetailEntity.getStatus())) {
                // 展示推流界面。正常播放有流(回放没有流)
                showLivePush(false);
            } else {
                // 展示直播界面
                showLivePlay();

            }
        }else{
            // 其他状态下主播显示倒计时
            if (isSpeaker()) {
                showLiveCountDown();
            }
        }
        // The ad strip appears only with a non-empty title. Tapping it opens the ad URL in the
        // share web view when one exists, and the delete button hides the strip and drops its
        // click listener.
        if (liveDetail != null && !TextUtils.isEmpty(liveDetail.getAdtitle())){
            // 广告
            TextView textView = (TextView) findViewById(R.id.ad_txt);
            textView.setText(liveDetail.getAdtitle());

            final View ad = findViewById(R.id.ad_layout);
            ad.setVisibility(View.VISIBLE);
            ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(liveDetail.getAdurl())){
                        ShareWebViewActivity.startWeb(LiveActivity.this, liveDetail.getAdurl());
                    }
                }
            });
            findViewById(R.id.ad_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.setOnClickListener(null);
                    ad.setVisibility(View.GONE);
                }
            });
        }

        // The pager is built only on the first call, so a later detail does not rebuild the tabs.
        // The course tab appears only for part-A lectures with teaching images, and then an
        // offscreen limit of 2 keeps all three pages alive.
        if (adapter == null) {
            boolean type = liveDetail.getType() == Live.TYPE_PART_A && (liveDetail.getTeachurl().size() > 0);
            adapter = new MeetingAdapter(LiveActivity.this, type);
            if (type) {
                view_pager_main.setOffscreenPageLimit(2);
            }
            view_pager_main.setAdapter(adapter);
            tab_layout.setupWithViewPager(view_pager_main);
            tab_layout.setOnTabSelectedListener(new OnTabSelectedListener(view_pager_main));
        }
    }

    /**
     * Replaces the TabLayout's default listener, so a tab change first closes an automatically
     * opened panel and hides the keyboard before the pager scrolls.
     */
    private class OnTabSelectedListener extends TabLayout.ViewPagerOnTabSelectedListener{
        private OnTabSelectedListener(ViewPager viewPager){
            super(viewPager);
        }
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            closeContentByHistory(false);
            // 切换页卡时隐藏键盘
            InputMethodUtils.hideSoftInput(LiveActivity.this);
            super.onTabSelected(tab); // 让后再通知界面滑动
        }
    }


    /**
     * 主播向听众发送图片切换信息
     * @param position
     */
    private void sendPageSelected(int position){
        // 正在直播
        MessageEntity msg = IMMessageUtil.obtainGroupCourseMessage(getApplicationContext(), getSendName(), liveDetail.getGid(), "",String.valueOf(position));
        // Sends the slide number as a group command on an IO thread, with callbacks on the main
        // thread; both success and error are ignored.
        IMConversationManager.getInstance().sendCmdText(getApplicationContext(),msg).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new IMResponseObserver(msg.getMsgId()) {
            @Override
            public void sendMsgSuccess(MessageEntity messageEntity) {

            }
            @Override
            public void sendMsgError(String oldMsgId) {

            }
        });
    }

    /**
     * 页面切换观察者变化更新监听
     */
    private final Observer pageChangedObserver= new Observer() {
        // Fires when a page change is observed. Only a speaker or operator broadcasts, and only
        // Integer arguments are accepted. The 0-based index goes out 1-based: index 2 is sent as
        // 3, and receivers subtract one again in setFragmentSelectPage.
        @Override
        public void update(Observable o, Object arg) {
            // 注意：判断是主播，还是运营人员
            if ( !(isSpeaker() || isOperator()) || (! (arg instanceof Integer))) {
                Log.w(TAG, "update: " + arg + " must be the page index");
                return;
            }
            // 正在直播
            sendPageSelected((Integer) arg + 1);
        }
    };

    /**
     * 开始推流/开始回看
     */
    private void hanldeStartPush() {
        // Triggered by the start-push command from the group. The speaker switches to push with
        // immediately true and listeners switch to play; each check skips the switch when that
        // page is already shown.
        if(isSpeaker()){ // 主播端显示推流页面
            // 直播开始
            checkAndShowPushFragment(true);
        }else { // 听众端显示直播页面
            // 直播开始
            checkAndShowPlayFragment();
        }
        // Page 1 resets everyone to the first slide, index 0.
        setFragmentSelectPage(1);
    }

    @Override
    public void onShowContentView() {
        // Opens without animation and without touching the flags, so a later automatic close can
        // undo it.
        openContent(false);
    }
    @Override
    public void onHideContentView() {
        closeContentByHistory(false);
    }

    @Override
    public void setPlayPageSelect(int index) {
        setFragmentSelectPage(index);
    }

    @Override
    public void registerChatFragmentObserver(Observer chatFragmentObser) {
        chatFragmentMsgObservale.addObserver(chatFragmentObser);
    }
    @Override
    public void unRegisterChatFragmentObserver(Observer chatFragmentObser) {
        chatFragmentMsgObservale.deleteObserver(chatFragmentObser);

    }

    @Override
    public void registerChatViewVisible(ChatFragment.ChatViewVisible visible) {
        // The chat fragment supplies this; keyboardVisibilityListener reads it when the keyboard
        // hides, so it must be registered before then.
        chatViewVisible = visible;
    }
    @Override
    public int getRole() {
        return liveDetail.getRole();
    }

    @Override
    public void registerLiveFaqObserver(Observer liveFaqObser) {
        liveFaqNotifyObservale.addObserver(liveFaqObser);
    }

    @Override
    public void unRegisterLiveFaqObserver(Observer liveFaqObser) {
        liveFaqNotifyObservale.deleteObserver(liveFaqObser);

    }

    @Override
    public void onFullScreen(boolean on) {
        // With on true, this locks landscape and hides the status and navigation bars, adding
        // sticky immersive and translucent flags on API 19 and up. With on false, it locks
        // portrait and clears those window flags.
        Window window = getWindow();
        View decorView = window.getDecorView();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int uiOptions =0;
        if(on){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            // 全屏
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;

            // 隐藏导航栏
            uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            }
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // uiOptions stays 0 in this branch, so the final setSystemUiVisibility call replaces
            // this value and clears the system UI flags.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            }
        }

        // Window flags are applied before the system UI visibility.
        window.setAttributes(layoutParams);
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onBarShow() {
        // The bar hidden by onBarHide is restored when back leaves full screen.
        findViewById(R.id.bar).setVisibility(View.VISIBLE);
    }

    @Override
    public void onBarHide() {
        findViewById(R.id.bar).setVisibility(View.GONE);
    }

    @Override
    public ArrayList<Clarity> getClarities() {
        // Copies the playback routes into a new list for the clarity picker.
        return new ArrayList<>(liveDetail.getRtmpplayurls());
    }

    @Override
    public void showAllCourse(int currentIndex) {
        // Opens course selection at the current slide; the chosen index returns through
        // REQ_COURSE_SELECT to courseActivityResultReceiver.
        ActivityCompatStarter.startActivityForResult(this, CourseSelectActivity.INTENT_PROVIDER_COURSE_LIST.provideIntent(this,liveDetail.getTeachurls(),currentIndex),REQ_COURSE_SELECT);
    }

    @Override
    public ArrayList<LiveReViewItem> getReViewItems() {
        // Replay items for the replay page, as a new list.
        return new ArrayList<>(liveDetail.getReviewurls());
    }

    /**
     * 退出直播间
     */
    private void exitGroup() {

        // 退出
        finish();
        // finish runs first. The group quit is sent afterwards with an empty subscriber, so its
        // result is ignored, and it is skipped when no detail ever loaded.
        if(liveDetail != null) {
            IMMessageGroupManager.getInstance().groupQuit(liveDetail.getGid()).subscribe(new EmptySubscriber());
        }
    }

    /**
     * 开始直播
     */
    private void startlive() {
        // The loading view is hidden on reply or on error. The start-push command and the page
        // reset run right after subscribing, without waiting for the reply.
        showLoadingView();

        addSubscription(LiveDao.startlive(liveid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResonseObserver<StartLive>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(StartLive startLive) {
                        hideLoadingView();
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoadingView();
                    }
                }));

        startLivePush();
        setFragmentSelectPage(1);
    }

    /**
     * 每次接收到的消息都有可能是新消息
     */
    private void handleNewNotifyMessage(String messageId) {
        // Notifications are looked up in the local database by current user and message id, and an
        // unknown id is ignored. Q&A types raise the alert, and cannot-join types may close the
        // room.
        MessageEntity messageEntity = IMDBManager.getInstance().queryNotifyMessageByMsgId(getAccount().user_id, messageId);
        if(messageEntity != null ){
           if(messageEntity.getMsgType().equals(IMMessageType.MSG_TYPE_20_81) || messageEntity.getMsgType().equals(IMMessageType.MSG_TYPE_10_81)){
               // !!!问答消息
               hanldeFaqMsg(messageEntity);
            }else if(messageEntity.getMsgType().equals(IMMessageType.MSG_TYPE_20_82) || messageEntity.getMsgType().equals(IMMessageType.MSG_TYPE_10_82) ){
               // !!!无法再加入讲座的消息
               String groupId = IMMessageUtil.getPayLoadValueByKey(messageEntity,"gi");
               killOffTheCourse(groupId);
            }
        }
    }

    /**
     * Set by the chat fragment through registerChatViewVisible.
     */
    private ChatFragment.ChatViewVisible chatViewVisible;

    /**
     * 每次接收到的消息都有可能是新消息
     */
    private void handleNewMessage() {
        // Pops every queued message for this room's session key, which empties the queue; several
        // may arrive at once after being offline.
        List<MessageEntity> messageEntities = IMUnreadMessageManager.getInstance().pop(getSessionId()); // 离线消息：可能多条
        if(messageEntities != null && !messageEntities.isEmpty()) {
            for (MessageEntity msg : messageEntities) {
                // Only slide-change and start-push commands are acted on here. Every popped
                // message, commands included, is then handed to the chat registry.
                if (msg.getMsgType().equals(IMMessageType.MSG_TYPE_70_11)) {
                    // !!!页面切换
                    IMMessageEntity.PayLoad payLoad = msg.getPayLoadObj();
                    // While stopped, slide-change messages are queued again so the next pop sees
                    // them; the page is still applied now.
                    if (! isCurrentRunning){
                        // 保留离线消息
                        IMUnreadMessageManager.getInstance().add(getSessionId(),msg);
                    }
                    // The payload carries the 1-based slide number as a string; a non-numeric
                    // value throws NumberFormatException.
                    setFragmentSelectPage(Integer.valueOf(payLoad.getI()));
                } else if (msg.getMsgType().equals(IMMessageType.MSG_TYPE_70_12)) {
                    // !!!开始推流。主播显示推流页，听众显示直播页
                    hanldeStartPush();
                }
            }
            //!!! 设置新消息
            chatFragmentMsgObservale.setNewMessage(messageEntities);
        }

    }

    /**
     * 听众已无法加入讲座时，提示并退出直播页
     */
    private void killOffTheCourse(String groupId) {
        // 听众直播页退出该页
        if(liveDetail != null && liveDetail.getGid().equals(groupId) && !isSpeaker()){
            // Only listeners in the matching group see this notice; confirming exits through
            // positiveOK.
            showPromptDialog(null,"你已无法加入该讲座","确定",null,positiveOK,null,false);
        }
    }

    /**
     * 检查显示直播页(听众端)
     * @return true,显示成功；false：已经在直播页
     */
    private boolean checkAndShowPlayFragment(){
        // Checks the fragment in the main container. A replay page is not a play fragment here, so
        // it is replaced too.
        Fragment playFragment = getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        if (! (playFragment instanceof PartALivePlayFragment || playFragment instanceof PartBLivePlayFragment)){
            // After switching, status is set to "3" locally, so onBackPressed treats the room as
            // live and asks before leaving.
            showLivePlay();
            // 更改liveDetail状态
            liveDetail.setStatus("3");
            return true;
        }
        return false;
    }

    /**
     * 检查显示推流页(主播端)
     * @param immediately 是否提前开始推流
     * @return true,显示成功；false：已经在推流页
     */
    private boolean checkAndShowPushFragment(boolean immediately){
        Fragment pushFragment = getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        // Either push fragment counts as already shown; otherwise the permission check runs and
        // the push page follows.
        if (!(pushFragment instanceof PartALivePushFragment || pushFragment instanceof com.norrivia.live.ui.part_b.PartBLivePushFragment)){
            showLivePush(immediately);
            return true;
        }
        return false;
    }

    /**
     *  处理发到群组的问答消息
     */
    private void hanldeFaqMsg(MessageEntity message) {
        // gi: 群id
        String groupId = IMMessageUtil.getPayLoadValueByKey(message,"gi");
        // Only Q&A messages for this room's group count: the alert is raised for the Q&A fragment
        // and the message is marked read through updateMessageReadStatus.
        if(liveDetail != null && liveDetail.getGid().equals(groupId)){
            // 发布弹出提醒的消息
            liveFaqNotifyObservale.setShowNotify(true);
            // 设置为已读
            IMDBManager.getInstance().updateMessageReadStatus(message.getMsgId(),2);
        }
    }

    /**
     * 发送开始推流的群组消息
     */
    private void startLivePush() {
        // Built from the current sender name and group id, so the detail must already be loaded.
        MessageEntity msg= IMMessageUtil.obtainGroupStartPushMessage(getApplicationContext(), getSendName(),liveDetail.getGid(), "");
        // 发送开始推流的cmd
        IMMessageManager.getInstance().sendCMDText(msg);
    }

    /**
     * 返回监听
     */
    private final View.OnClickListener backOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // In portrait the back button acts like the system back key; in landscape it only
            // leaves full screen.
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                onBackPressed();
            }else{
                onFullScreen(false);
            }
        }
    };

    /**
     * 相应点击事件：展示直播详情页面
     */
    private final View.OnClickListener detailOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the detail page for the liveid field taken from the current detail.
            LiveDetailActivity.startActivityAsLiveDetail(v.getContext(),liveid);
        }
    };

    //箭头点击监听
    private final View.OnClickListener arrowOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleArrow();
        }
    };
    /**
     * 滑动监听
     */
    private final LiveFrameLayout.OnChangeListener changeListener = new LiveFrameLayout.OnChangeListener() {
        @Override
        public void onTop() {
            // The arrow points down while the panel is up, and up while it is down.
            live_arrow.setImageResource(R.drawable.live_arrow_down);
        }

        @Override
        public void onBottom() {
            live_arrow.setImageResource(R.drawable.live_arrow_up);
        }
    };


    /**
     * Registered in onCreate and removed in onDestroy; callbacks that arrive before the detail
     * loads are ignored.
     */
    private IMMessageManager.OnIMMessageListener onIMMessageListener= new IMMessageManager.OnIMMessageListener() {

        @Override
        public void onNotify(String msgId, String sessionId, String type) {
            // 推送消息接收到消息
            if(liveDetail != null)
                handleNewNotifyMessage(msgId);
        }

        @Override
        public void onReceiveMessage(String fromUser, IMMessageManager.MessageType type) {
            // Only messages whose sender equals this room's session key are handled.
            if(liveDetail != null && fromUser.equals(getSessionId())) {// 群消息 和 cmd消息 都在这里接收
                // 这里每次都是收到新的聊天消息
                handleNewMessage();
            }
        }

        @Override
        public void onPollMessage(boolean b) {

        }
    };

    private LiveFrameLayout.KeyboardVisibilityListener keyboardVisibilityListener = new LiveFrameLayout.KeyboardVisibilityListener() {
        @Override
        public void onVisibilityChanged(boolean visible) {
            LogDebug.d("keyboardVisible:"+visible);
            // Showing the keyboard opens the panel. Hiding it closes an automatically opened panel
            // unless the chat fragment reports its add view as visible.
            if (visible) {
                openContent(false);
            }else if(!chatViewVisible.isVisibleAdd()){
                closeContentByHistory(false);
            }
        }
    };

    /**
     * Deep-link path: the detail is fetched on an IO thread and handled on the main thread. Status
     * "11" finishes the activity, and a null result leaves the content as it is.
     */
    private void loadLiveDetail(String liveid) {
        addSubscription(LiveDao.getlivedetail(liveid).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResonseObserver<LiveDetailEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoadingView();
                    }

                    @Override
                    public void onNext(LiveDetailEntity liveDetail) {
                        hideLoadingView();
                        if (liveDetail != null) {
                            if("11".equals(liveDetail.getStatus())){
                                // 直播/回看已经结束
                                finish();
                            }else{
                                // 初始化直播页
                                initLiveContent(liveDetail);
                            }
                        }
                    }
                }));
    }

    /**
     * 教材选择结果分发
     */
    private final ActivityResultDispatcher<Integer, Void, Void> courseActivityResultDispatcher= CourseSelectActivity.RESULT_DISPATCHER_PROVIDER.provideResultDispatcher(REQ_COURSE_SELECT);

    /**
     * 选择教材回调
     */
    private final IActivityResultReceiver.SampleActivityResultReceiver<Integer,Void, Void> courseActivityResultReceiver= new IActivityResultReceiver.SampleActivityResultReceiver<Integer, Void, Void>() {
        // The selection arrives 0-based. It sets the local page directly and is broadcast 1-based:
        // selection 2 shows index 2 and sends 3.
        @Override
        public void onResultOk(Integer selection) {
            //这里响应用户的点击事件，选择返回的结果
            pageObservable.setPageIndex(selection);
            sendPageChange(selection+1);
        }
    };

    {
        // Instance initializers run in textual order after the earlier field initializers, so both
        // the dispatcher and the receiver exist when the receiver is attached.
        courseActivityResultDispatcher.setReceiver(courseActivityResultReceiver );
    }
    /**
     * 主播向听众发送图片切换信息
     */
    private void sendPageChange(int targeSelecttPosition) {
        // Only a speaker or operator broadcasts; anyone else changes just their own page.
        if (isSpeaker()||isOperator()) // 操作人员也应该能直接切换课件
        sendPageSelected(targeSelecttPosition);
    }
}
