/*
 * Shows one real-time phone consultation order: it loads the order by id on every resume, renders
 * the doctor card, the call-back history and either a call button or an evaluation entry depending
 * on the order status, and asks the server to place a call back. A Handler drives a 60-second
 * lockout on the call button, and its start time is saved in preferences under a per-order key, so
 * leaving and re-entering within 60000 ms resumes the same countdown instead of restarting it.
 * When launched with the autocall extra, the countdown starts in initView and the call request
 * fires once, after the first successful load whose status is 1, 2 or 3. Call-back responses
 * reporting status 4 or 6 update the cached detail and re-render the screen.
 */
package com.peldenia.pt.ui.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.app.utils.ToastUtils;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.ui.Bar;
import com.norrivia.base.ui.BaseActivity;
import com.norrivia.base.view.EmptyLayout;
import com.norrivia.http.ResultResponse;
import com.peldenia.pt.R;
import com.peldenia.pt.api.PhoneDao;
import com.peldenia.pt.entities.VoiceCallBack;
import com.peldenia.pt.entity.phone.PhonerecordsBean;
import com.peldenia.pt.entity.phone.RlPhoneOrderDetail;
import com.peldenia.pt.ui.user.OrderEvaluationActivity;
import com.peldenia.pt.utils.PrefUtils;

import java.util.List;

/**
 * 实时电话
 * -----1 点击跳转 时间直接倒数
 * -----2 点击回播按钮 再进来 -3  直接再次倒数
 */
public class RlphoneOrderDetailActivity extends BaseActivity{
    /**
     * Handler message codes; START records the start time and then falls through into COUNT, which
     * reschedules itself every second until it sends STOP.
     */
    public static final int MSG_WHAT_START = 0x01;
    public static final int MSG_WHAT_COUNT = 0x02;
    public static final int MSG_WHAT_STOP = 0x03;
    public static final int STATE_NONE = 0;
    public static final int STATE_UNDER_WAY = 1;
    public static final int STATE_COMPLETED = 2;

    private String orderid;
    /**
     * Last order passed to setContentUI; stays null until the first successful load, so calling
     * and the evaluation screens do nothing or only toast before then.
     */
    private RlPhoneOrderDetail detail;
    /**
     * Read from the launch intent and cleared by call() after its first use, so the automatic call
     * back happens at most once per launch.
     */
    private boolean autocall;
    private int state = STATE_NONE;
    private Handler handler;
    /**
     * Wall-clock milliseconds at which the current countdown began, either now or the time
     * restored from preferences.
     */
    private long startTime;
    private long currTime;
    /**
     * Compared with whole elapsed seconds, so the button stays locked while elapsed is 0 to 60 and
     * the label counts from 60s down to 0s.
     */
    private static final int MAX_TIME = 60;//回播间隔秒数

    //view
    private EmptyLayout mEmptyLayout;
    private View doctorInfoLayout;
    private SimpleDraweeView avatar;
    private TextView doctorName,doctorTitle,doctorHospital;

    private View evaluateLayout;//评价布局
    private TextView evaluateDesc;//评价描述
    private Button evaluateButton;//评价按钮

    private View historyLayout;//通话历史布局
    private HistoryAdapter adapter;//通话历史adapter
    private Button callButton;//联系医生.
    private ListView listView;
    private View listEmpty;//空提示

    /**
     * True between START and STOP; setContentUI checks it so a reload during the countdown does
     * not re-enable the call button early.
     */
    private boolean isTiming;

    /**
     * 实时电话.直接启动并回拨
     * @param context
     * @param orderid
     */
    public static void startActivityByIdAndCall(Context context,String orderid){
        Intent intent = new Intent(context, RlphoneOrderDetailActivity.class);
        // With the default launch mode, an existing instance in the task is finished and
        // recreated, so initParams always reads the fresh extras.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("orderid",orderid);
        intent.putExtra("autocall",true);
        context.startActivity(intent);
    }

    /**
     * 实时电话
     * @param context
     * @param orderid
     */
    public static void startActivityById(Context context,String orderid){
        // Without the autocall extra, initView starts the countdown only if a stored start time
        // for this order is less than 60000 ms old.
        Intent intent = new Intent(context, RlphoneOrderDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("orderid",orderid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rlphone_order_detail);
        initParams();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the status and the evaluated flag after returning
        // from the evaluation screen.
        loadData();
    }

    @Override
    protected void onDestroy() {
        // The stored start time is removed only once it is older than 60000 ms, so a countdown
        // still running when the screen closes is resumed on the next visit.
        if((System.currentTimeMillis() - getOldTimeSP()) > 60000){
            removeOldTimeSP();
        }
        if (handler != null){
            // Dropping pending COUNT ticks keeps the handler from touching views after the
            // activity is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }
    //==============================================init==============================================
    private void initParams(){
        Intent intent = getIntent();
        if(intent != null) {
            // May stay null; loadData then skips the request and puts the empty layout into type
            // 1.
            orderid = intent.getStringExtra("orderid");
            autocall = intent.getBooleanExtra("autocall",false);
        }
    }

    private void initView(){
        //bar
        Bar bar = new Bar(this);
        bar.setTitle("实时电话");
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
        //往外拨打电话提示 可拨打的符号处更改颜色
        String txt = "如遇到医生未接听或不方便接听请及时\n拨打";
        String num = "400-000-0000";
        Spannable sp = new SpannableString(txt+num);
        int endlength = num.length();
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_9)), 0, sp.length()-endlength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The first span colours everything before the last num.length() characters; this one
        // colours exactly those characters, e.g. the 12 characters of the number.
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color)),sp.length()-endlength, sp.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ((TextView)findViewById(R.id.bottom_tip)).setText(sp);

        doctorInfoLayout = findViewById(R.id.doctor_info_layout);
        avatar = (SimpleDraweeView) findViewById(R.id.doctor_avatar);
        doctorName = (TextView) findViewById(R.id.doctor_name);
        doctorTitle = (TextView) findViewById(R.id.doctor_title);
        doctorHospital = (TextView) findViewById(R.id.doctor_hospital);

        //主布局展示异常
        mEmptyLayout = (EmptyLayout) findViewById(R.id.lay_empty);
        mEmptyLayout.setOnLayoutClickListener(mEmptyLayoutListener);
        //联系医生
        callButton = (Button) findViewById(R.id.call_btn);
        callButton.setOnClickListener(mCallClickListener);
        //consulta状态->评价布局
        evaluateLayout = findViewById(R.id.evaluate_layout);
        evaluateDesc = (TextView) findViewById(R.id.evaluate_desc);
        evaluateButton = (Button) findViewById(R.id.evaluate_btn);
        //通话历史布局
        listEmpty = findViewById(R.id.list_empty);
        adapter = new HistoryAdapter(this);
        listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);

        // The handler must exist before startTimer below posts to it.
        initHandler();

        //倒数
        if(autocall){//直接回拨
            startTimer();
        }else{//上次计时未超过60s则继续倒数
            long oldstime = getOldTimeSP();
            long currtime = System.currentTimeMillis();
            // Example: a start time stored 20000 ms ago passes this check, and START then restores
            // it, so the button shows 40s rather than 60s.
            if((currtime - oldstime) <= 60000){
                startTimer();
            }
        }
    }

    //==============================================ui==============================================
    //根据订单状态更改UI
    private void setContentUI(RlPhoneOrderDetail entity){
        if(entity != null) {
            detail = entity;
            String status = entity.getOrderstatus();
            // Finished orders hide the call button and show the evaluation area, with text and
            // target chosen by the evaluated flag.
            if("4".equals(status) || "6".equals(status)){//用户主动取消或者订单完成
                callButton.setVisibility(View.GONE);
                // Also removes the click listener and clears the label, so the hidden button
                // cannot trigger call().
                setCallButtonEnable(false);
                evaluateLayout.setVisibility(View.VISIBLE);
                if("1".equals(entity.getIscomment())){
                    evaluateButton.setText("查看评价");
                    evaluateButton.setOnClickListener(mSeeEvaluationClickListener);
                    evaluateDesc.setText("咨询已结束，您已做出评价");
                }else{
                    evaluateButton.setText("评价医生");
                    evaluateButton.setOnClickListener(mEvaluationClickListener);
                    evaluateDesc.setText("咨询已结束，去给医生评价");
                }
            }else{
                // Callable statuses show the call button; any other status hides both the call
                // button and the evaluation area.
                if("1".equals(status)||"2".equals(status)||"3".equals(status)){
                    callButton.setVisibility(View.VISIBLE);
                    // During a countdown the button stays disabled and keeps its countdown label.
                    if(!isTiming) setCallButtonEnable(true);
                    evaluateLayout.setVisibility(View.GONE);
                    evaluateButton.setOnClickListener(null);
                    evaluateDesc.setText("");
                }else {
                    callButton.setVisibility(View.GONE);
                    evaluateLayout.setVisibility(View.GONE);
                    evaluateButton.setOnClickListener(null);
                    evaluateDesc.setText("");
                }
            }
            // 加载头像
            FrescoImageLoader.displayImagePublic(avatar, entity.getPhoto());
            //医生 简介信息
            doctorName.setText(entity.getDoctorname());
            doctorTitle.setText(entity.getTitle());
            doctorHospital.setText(entity.getHospital() + " " + entity.getDept());
            //电话回拨历史
            List<PhonerecordsBean> recordList = entity.getPhonerecords();
            // An empty or missing history shows the empty hint and gives the adapter null.
            if(recordList == null || recordList.size() == 0){
                listEmpty.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                adapter.setData(null);
            }else {
                listEmpty.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                adapter.setData(entity.getPhonerecords());
            }
        }
    }
    //==============================================handler计时器==============================================
    private void initHandler(){
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    // START and COUNT share the tick code below; STOP ends the countdown and
                    // re-enables the button.
                    case MSG_WHAT_START:
                        isTiming = true;

                        //60s内再次进入倒数状态则以上次记录时间为准
                        //记住这次点击回拨按钮时间
                        long oldstime = getOldTimeSP();
                        long currtime = System.currentTimeMillis();
                        // Reuses a start time saved less than 60000 ms ago; otherwise the
                        // countdown begins now, and either value is saved for later visits.
                        if((currtime - oldstime) <= 60000){
                            startTime = oldstime;
                        }else{
                            startTime = currtime;
                        }
                        putTimeSP(startTime);

                    // Falling through from START makes the first tick run at once instead of one
                    // second later.
                    case MSG_WHAT_COUNT:
                        // Removing any queued COUNT first keeps only one chain of ticks alive when
                        // START or COUNT arrives while a tick is pending.
                        removeMessages(MSG_WHAT_COUNT);
                        // Example: 15500 ms after startTime, integer division gives 15, so the
                        // label shows 45s and another tick follows in 1000 ms.
                        long time = (System.currentTimeMillis()-startTime)/1000;
                        if(time <= MAX_TIME){
                            setCallButtonEnable(false);
                            setCallButtonTime(time);

                            this.sendEmptyMessageDelayed(MSG_WHAT_COUNT, 1000);
                        }else{
                            // After more than 60 whole seconds the countdown ends through STOP,
                            // which also clears the saved start time.
                            this.sendEmptyMessage(MSG_WHAT_STOP);
                        }
                        break;
                    case MSG_WHAT_STOP:
                        isTiming = false;
                        removeOldTimeSP();
                        // Clears every queued message, including any pending COUNT, before the
                        // button is re-enabled.
                        this.removeCallbacksAndMessages(null);
                        setCallButtonEnable(true);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    //==============================================网络请求==============================================
    private void loadData() {
        // Without an order id no request is made and the empty layout is put into type 1.
        if (TextUtils.isEmpty(orderid)) {
            mEmptyLayout.setType(1);
            return;
        }
        mEmptyLayout.setType(2);
        addSubscription(PhoneDao.getrlphonedetail(orderid).subscribe(
                new ResonseObserver<ResultResponse<RlPhoneOrderDetail>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mEmptyLayout.setType(1);
                    }

                    @Override
                    public void onNext(ResultResponse<RlPhoneOrderDetail> response) {
                        // Only a "000" code with a non-null body renders the content; any other
                        // code puts the empty layout into type 1, where a tap retries loadData.
                        if ("000".equals(response.code)) {
                            if (response.t != null) {
                                setContentUI(response.t);
                                mEmptyLayout.setType(4);

                                String status = response.t.getOrderstatus();
                                // The automatic call back only runs for callable statuses, and
                                // call() resets autocall, so later resumes do not call again.
                                if("1".equals(status)||"2".equals(status)||"3".equals(status)){
                                    if(autocall){
                                        call();
                                    }
                                }
                            }
                        } else {//需要展示刷新的情况
                            mEmptyLayout.setType(1);
                        }
                    }
                }
        ));
    }

    /**
     * 开始倒数
     */
    private void startTimer(){
        //开始倒数
        handler.sendEmptyMessage(MSG_WHAT_START);
    }

    /**
     * 停止倒数
     */
    private void stopTimer(){
        handler.sendEmptyMessage(MSG_WHAT_STOP);
    }

    private void setCallButtonTime(long time){
        // Shows the seconds left as MAX_TIME minus elapsed, e.g. elapsed 15 gives "45s".
        callButton.setText(String.format("正在接通医生电话 （%s）" ,(MAX_TIME-time)+"s"));
    }

    private void setCallButtonEnable(boolean enable){
        if(enable){
            callButton.setEnabled(true);
            callButton.setOnClickListener(mCallClickListener);
            callButton.setText("联系医生");
        }else{
            callButton.setEnabled(false);
            callButton.setOnClickListener(null);
            callButton.setText("");
        }
    }

    /**
     * 切换按钮状态并计时
     */
    private void call(){
        // Needs a loaded detail with a non-empty rid, which is the id sent to the call-back
        // request.
        if(detail != null && !TextUtils.isEmpty(detail.getRid())) {
            //开始倒数
            if(!autocall){
                startTimer();
            }
            autocall = false;//自动回拨只执行一次
            // Removing the extra stops a recreated activity from reading autocall again in
            // initParams and placing a second call.
            getIntent().removeExtra("autocall");
            addSubscription(PhoneDao.oncall(detail.getRid()).subscribe(observer));
        }else{
            ToastUtils.makeTextOnceShow(this,"orderdetailid null");
        }
    }

    /**
     * 回拨电话
     */
    private ResonseObserver observer = new ResonseObserver<ResultResponse<VoiceCallBack>>() {

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onNext(ResultResponse<VoiceCallBack> response) {
            // Any code other than "000" shows the server message, but the status check below still
            // runs.
            if(!"000".equals(response.code)){//非“ok”,弹toasts提示
                ToastUtils.makeTextOnceShow(RlphoneOrderDetailActivity.this,response.msg);
            }
            // 4订单取消 6服务结束
            String status = response.t != null ? response.t.getCallback() : null;
            if("4".equals(status) || "6".equals(status)){
                // Only statuses 4 and 6 change the screen: they are written into the cached detail
                // and re-rendered, which hides the call button and shows the evaluation area.
                if(detail != null){
                    detail.setOrderstatus(status);
                    setContentUI(detail);
                }
            }
        }
    };

    /**
     * 跳转评价
     */
    private void goToSeeEvaluation(){
        // Opens the evaluation screen with isadd true and without orderdetailid, for an order that
        // has already been evaluated.
        if(detail != null) {
            Intent intent = new Intent(this, OrderEvaluationActivity.class);
            intent.putExtra("servicedetailid", detail.getServicedetailid());
            intent.putExtra("doctorid", detail.getDoctorid());
            intent.putExtra("isadd", true);
            startActivity(intent);
        }
    }
    /**
     * 跳转评价
     */
    private void goToEvaluation(){
        // Opens the evaluation screen with isadd false and the order detail id, so a new
        // evaluation can be written for this order.
        if(detail != null) {
            Intent intent = new Intent(this, OrderEvaluationActivity.class);
            intent.putExtra("doctorid", detail.getDoctorid());
            intent.putExtra("orderdetailid", detail.getRid());
            intent.putExtra("servicedetailid", detail.getServicedetailid());
            intent.putExtra("isadd", false);
            startActivity(intent);
        }
    }

    //==============================================click listener==============================================
    private View.OnClickListener mEmptyLayoutListener = new View.OnClickListener(){
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Retries the load after an error or empty state.
            loadData();
        }
    };

    /**
     * 联系医生
     */
    private View.OnClickListener mCallClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // Starts the countdown and requests the call back; the listener is removed while the
            // button is disabled.
            call();
        }
    };

    /**
     * 跳转评价
     */
    private View.OnClickListener mSeeEvaluationClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            goToSeeEvaluation();
        }
    };
    /**
     * 跳转评价
     */
    private View.OnClickListener mEvaluationClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            goToEvaluation();
        }
    };

    //==============================================sp==============================================
    //记录回拨开始计时的时间
    private String getSPKey(){
        // One key per order id, so countdowns of different orders do not share a start time.
        return "rlphone_call_time&"+orderid;
    }
    private long getOldTimeSP(){
        return PrefUtils.getLong(this, getSPKey());
    }
    private void putTimeSP(long time){
        PrefUtils.putLong(this, getSPKey(), time);
    }
    private void removeOldTimeSP(){
        PrefUtils.remove(this, getSPKey());
    }

}
