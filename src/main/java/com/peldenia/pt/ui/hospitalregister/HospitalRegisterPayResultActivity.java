/*
 * Shows the outcome of a hospital payment (a doctor registration, a prepaid inpatient deposit or a
 * prescription payment) once the payment flow returns. The order and the claimed pay status arrive
 * either as intent extras or as query parameters of a VIEW URI. The order type then selects one of
 * three status queries, each keyed by the order's rid. Each response is stored in a field and
 * rendered by a matching method, which sets the title, the status texts, the button and a
 * callBackStatus code. The button and the back key both end in payCallBack, which hands the code
 * back as an activity result or as an RxBus event, then finishes.
 */
package com.peldenia.pt.ui.hospitalregister;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.app.RxBus;
import com.norrivia.base.ui.Bar;
import com.norrivia.base.ui.BaseActivity;
import com.norrivia.base.view.EmptyLayout;
import com.peldenia.pt.R;
import com.peldenia.pt.api.NetHospitalDao;
import com.peldenia.pt.entities.doctor.OrderInfoEntity;
import com.peldenia.pt.entities.hospitalregister.HospitalizedResultEntity;
import com.peldenia.pt.entities.hospitalregister.RecipeorderResultEntity;
import com.peldenia.pt.entities.hospitalregister.RegisterResultEntity;
import com.peldenia.pt.ui.appointment.AppointmentDetailActivity;
import com.peldenia.pt.ui.payment.OrderResultActivity;

import dt.peldenia.com.basemodule.entity.RxHosResult;

public class HospitalRegisterPayResultActivity extends BaseActivity {

    private View rootView;
    private ImageView ivResultStatusPic;
    private TextView tvResultStatus, tvResultErrorInfo, tvResultStatusContext, tvSuccessDoctor, tvSuccessTime, tvSuccessReferral, tvSuccessNum;
    private LinearLayout llSuccessInfo, mLlRegSuccessHint;
    private Button btnCommit;
    private TextView mTvRegSuccessHint;
    /**
     * Order passed in by the caller; only its rid is read here, to query the server.
     */
    private OrderInfoEntity orderInfoEntity;
    /**
     * Pay status claimed by the caller; success is shown only when it equals
     * OrderResultActivity.PAY_SUCCESS and the server status agrees.
     */
    private String payStatus;
    private HospitalizedResultEntity hospitalizedResult;
    private RegisterResultEntity registerResult;
    private RecipeorderResultEntity recipeorderResult;
    /**
     * Selects the query in loadData and the back-key rule: "register", "prepaidpayment" or
     * "recipe"; any other value, including the empty default, triggers no request.
     */
    private String orderType = "";
    /**
     * Empty until a response is rendered, then "1" for success or "0" for failure; onBackPressed
     * sends it as the result and, for deposit and prescription orders, refuses to close while it
     * is empty.
     */
    private String callBackStatus = "";
    private Bar bar;
    private EmptyLayout emptyLayout;
    /**
     * True only when the screen was opened from a VIEW URI; payCallBack then replies through RxBus
     * instead of setResult.
     */
    private boolean isFromAlipay = false;
    /**
     * Callback name read from the URI; payCallBack falls back to "recipeOrderCallback" when it is
     * empty.
     */
    private String callback = "";

    /**
     * Starts this screen directly. The order goes under the "orderNo" key as a serializable
     * OrderInfoEntity, not as a plain number, and circ_id becomes the order type.
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance in the task instead
     * of stacking another copy.
     */
    public static void startActivityByType(Context mContext, String pay_status, OrderInfoEntity orderInfoEntity, String circ_id) {
        Intent intent = new Intent(mContext, HospitalRegisterPayResultActivity.class);
        intent.putExtra("orderNo",orderInfoEntity);//订单号/住院ID/处方ID
        intent.putExtra("orderType",circ_id);
        intent.putExtra("pay_status", pay_status);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }

    /**
     * Builds the same intent as startActivityByType without launching it, so a caller can start it
     * for a result and receive the RESULT_OK set in payCallBack.
     */
    public static Intent startIntent(Context context, String pay_status,OrderInfoEntity orderInfoEntity, String circ_id) {
        Intent intent = new Intent(context, HospitalRegisterPayResultActivity.class);
        intent.putExtra("orderNo",orderInfoEntity);//订单号/住院ID/处方ID
        intent.putExtra("orderType",circ_id);
        intent.putExtra("pay_status", pay_status);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * initData must run first because initView ends in loadData, which reads orderType and
     * orderInfoEntity; initBar must precede initView because the render methods set the bar title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_register_pay_result);
        initData();
        initBar();
        initView();
    }

    /**
     * Reads the same three values from one of two sources. A VIEW intent carries them as URI query
     * parameters, with orderNo holding the order as JSON. An in-app launch carries them as the
     * extras written by startActivityByType or startIntent.
     */
    private void initData() {
        if(Intent.ACTION_VIEW.equals(getIntent().getAction())){
            isFromAlipay = true;
            Uri uri = getIntent().getData();
            Gson gson = new Gson();
            String orderInfo = uri.getQueryParameter("orderNo");
            // Gson turns the JSON text of the orderNo parameter back into an OrderInfoEntity.
            orderInfoEntity = gson.fromJson(orderInfo,OrderInfoEntity.class);// 订单号/住院ID
            payStatus = uri.getQueryParameter("pay_status");// 状态
            orderType = uri.getQueryParameter("orderType");
            // Only the URI path supplies a callback name; in-app launches keep the empty default.
            callback = uri.getQueryParameter("callback");
        } else {
            Intent intent = getIntent();
            // The static starters stored this extra as a Serializable, so it is cast back here.
            orderInfoEntity = (OrderInfoEntity) intent.getSerializableExtra("orderNo");// 订单号/住院ID
            payStatus = intent.getStringExtra("pay_status");// 状态
            orderType = intent.getStringExtra("orderType");
        }
    }

    /**
     * The navigation button goes through onBackPressed, so closing by the arrow follows the same
     * callback rules as the back key.
     */
    private void initBar() {
        bar = new Bar(this);
        bar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                //关闭当前页
                onBackPressed();
            }
        });
    }

    /**
     * Binds the views, then starts the first status query. The empty layout gets its retry
     * listener before loadData, so a failed query can be retried by tapping it.
     */
    private void initView() {
        emptyLayout = (EmptyLayout) findViewById(R.id.lay_empty);
        emptyLayout.setType(2);
        emptyLayout.setOnClickListener(mEmptyLayoutClickListener);
        rootView = findViewById(R.id.lay_root);
        ivResultStatusPic = (ImageView) findViewById(R.id.iv_result_status_pic);
        tvResultStatus = (TextView) findViewById(R.id.tv_result_status);
        tvResultStatusContext = (TextView) findViewById(R.id.tv_result_status_context);
        tvResultErrorInfo = (TextView) findViewById(R.id.tv_result_error_info);
        llSuccessInfo = (LinearLayout) findViewById(R.id.ll_success_info);
        tvSuccessDoctor = (TextView) findViewById(R.id.tv_success_doctor);
        tvSuccessTime = (TextView) findViewById(R.id.tv_success_time);
        tvSuccessReferral = (TextView) findViewById(R.id.tv_success_referral);
        tvSuccessNum = (TextView) findViewById(R.id.tv_success_num);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        mLlRegSuccessHint = (LinearLayout)findViewById(R.id.ll_reg_success_hint);
        mTvRegSuccessHint = (TextView)findViewById(R.id.tv_reg_success_hint);
        loadData();
    }

    /**
     * Dispatches on orderType to one status query and is also the retry entry point from the empty
     * layout. For an unknown type no request is made and nothing is rendered.
     */
    private void loadData() {
        if("register".equals(orderType)){//挂号
            requestRegisterStatus();
        } else if ("prepaidpayment".equals(orderType)) {//预交金
            requestPrepaidpaymentStatus();
        } else if ("recipe".equals(orderType)) {//药品缴费
            requestRecipeStatus();
        }

    }

    /**
     * Fetches the registration record for the order's rid. A response hides the empty layout,
     * shows the root view, keeps the entity for the click listeners and renders it. An error
     * switches the empty layout to type 1, where a tap retries.
     */
    private void requestRegisterStatus() {
        addSubscription(NetHospitalDao.showregist(orderInfoEntity.getRid())
                .subscribe(new ResonseObserver<RegisterResultEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(RegisterResultEntity registerResultEntity) {
                        emptyLayout.dismiss();
                        rootView.setVisibility(View.VISIBLE);
                        registerResult = registerResultEntity;
                        initRegisterInterFace();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        emptyLayout.setType(1);
                    }
                }));
    }

    /**
     * 请求预交金订单状态
     */
    private void requestPrepaidpaymentStatus() {
        // Same sequence as requestRegisterStatus, for the prepaid deposit order of the given rid.
        addSubscription(NetHospitalDao.showyjjorder(orderInfoEntity.getRid())
                .subscribe(new ResonseObserver<HospitalizedResultEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(HospitalizedResultEntity hospitalizedResultEntity) {
                        emptyLayout.dismiss();
                        rootView.setVisibility(View.VISIBLE);
                        hospitalizedResult = hospitalizedResultEntity;
                        initPrepaidpaymentInterFace();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        emptyLayout.setType(1);
                    }
                }));
    }

    /**
     * 请求药品缴费订单状态
     */
    private void requestRecipeStatus() {
        // Same sequence as requestRegisterStatus, for the prescription payment order of the given
        // rid.
        addSubscription(NetHospitalDao.showrecipeorder(orderInfoEntity.getRid())
                .subscribe(new ResonseObserver<RecipeorderResultEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(RecipeorderResultEntity recipeorderResultEntity) {
                        emptyLayout.dismiss();
                        rootView.setVisibility(View.VISIBLE);
                        recipeorderResult = recipeorderResultEntity;
                        initRecipeInterFace();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        emptyLayout.setType(1);
                    }
                }));
    }

    /**
     * Renders the registration outcome and sets callBackStatus. Success needs both the caller's
     * pay status to be PAY_SUCCESS and the server status to be "1". For example, PAY_SUCCESS with
     * a server status of "0" still falls to the failure branch and stores "0".
     */
    private void initRegisterInterFace(){
        bar.setTitle("医生挂号");
        if(OrderResultActivity.PAY_SUCCESS.equals(payStatus) && registerResult != null && "1".equals(registerResult.getStatus())){//挂号成功
            //支付成功
            callBackStatus = "1";
            ivResultStatusPic.setImageResource(R.drawable.icon_successed);
            tvResultStatus.setText("挂号成功!");
            tvResultErrorInfo.setVisibility(View.GONE);
            tvResultStatus.setTextColor(getResources().getColor(R.color.theme_color));
            tvResultStatusContext.setText("请准时前往！");
            tvResultStatusContext.setTextColor(getResources().getColor(R.color.gray_9));
            llSuccessInfo.setVisibility(View.VISIBLE);
            tvSuccessDoctor.setText(registerResult.getDoctname());
            tvSuccessTime.setText(registerResult.getTimeregion());
            tvSuccessReferral.setText(registerResult.getTreatlocation());
            tvSuccessNum.setText(registerResult.getQueueno());
            // The hint row is made visible only when the server sent a non-empty remark.
            if(!TextUtils.isEmpty(registerResult.getRemark())) {
                mLlRegSuccessHint.setVisibility(View.VISIBLE);
                mTvRegSuccessHint.setText(registerResult.getRemark());
            }
            btnCommit.setText("查看详情");
            btnCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Opens the appointment detail for the returned appointid, then reports "1"
                    // and closes this screen.
                    AppointmentDetailActivity.startActivityByAppointId(v.getContext(), registerResult.getAppointid());
                    //执行回调
                    payCallBack("1");
                }
            });
        } else {//挂号失败
            //支付失败
            callBackStatus = "0";
            ivResultStatusPic.setImageResource(R.drawable.icon_failded);
            tvResultStatus.setText("挂号失败!");
            tvResultStatus.setTextColor(getResources().getColor(R.color.color_F5A623));
            // The error line is hidden when errorinfo is empty, while errorremark fills the
            // secondary text either way.
            tvResultErrorInfo.setVisibility(TextUtils.isEmpty(registerResult.getErrorinfo())?View.GONE:View.VISIBLE);
            tvResultErrorInfo.setText(registerResult.getErrorinfo());
            tvResultStatusContext.setText(registerResult.getErrorremark());
            tvResultStatusContext.setTextColor(getResources().getColor(R.color.color_F5A623));
            llSuccessInfo.setVisibility(View.GONE);
            btnCommit.setText("返回重试");
            btnCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    //执行回调
                    payCallBack("0");
                }
            });
        }
    }


    /**
     * Renders the prepaid deposit outcome. Unlike registration, success here needs server status
     * "4" together with PAY_SUCCESS, and the bar title itself changes with the outcome.
     */
    private void initPrepaidpaymentInterFace(){
        if(OrderResultActivity.PAY_SUCCESS.equals(payStatus) && hospitalizedResult != null && "4".equals(hospitalizedResult.getStatus())){//缴费成功
            bar.setTitle("缴费成功");
            //支付成功
            callBackStatus = "1";
            ivResultStatusPic.setImageResource(R.drawable.icon_successed);
            tvResultStatus.setText("预存金缴纳成功！");
            tvResultStatus.setTextColor(getResources().getColor(R.color.theme_color));
            tvResultErrorInfo.setVisibility(View.GONE);
            // For example, a balance of "120.50" is shown as 当前预交金余额：120.50元; an empty balance
            // leaves the line blank.
            tvResultStatusContext.setText(TextUtils.isEmpty(hospitalizedResult.getBlance())?"" : String.format("当前预交金余额：%s元", hospitalizedResult.getBlance()));
            tvResultStatusContext.setTextColor(getResources().getColor(R.color.gray_9));
            if(!TextUtils.isEmpty(hospitalizedResult.getRemark())) {
                mLlRegSuccessHint.setVisibility(View.VISIBLE);
                mTvRegSuccessHint.setText(hospitalizedResult.getRemark());
            }
            btnCommit.setText("返回查看");
            // This button reports "2", while a back press after the same success reports
            // callBackStatus, which is "1".
            btnCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    //执行回调
                    payCallBack("2");
                }
            });
        } else {//缴费失败
            bar.setTitle("缴费失败");
            //支付失败
            callBackStatus = "0";
            ivResultStatusPic.setImageResource(R.drawable.icon_failded);
            tvResultStatus.setText("预存金缴纳失败!");
            tvResultStatus.setTextColor(getResources().getColor(R.color.color_F5A623));
            tvResultErrorInfo.setVisibility(TextUtils.isEmpty(hospitalizedResult.getErrorinfo())?View.GONE:View.VISIBLE);
            tvResultErrorInfo.setText(hospitalizedResult.getErrorinfo());
            tvResultStatusContext.setText(hospitalizedResult.getErrorremark());
            tvResultStatusContext.setTextColor(getResources().getColor(R.color.color_F5A623));
            llSuccessInfo.setVisibility(View.GONE);
            btnCommit.setText("重新缴纳");
            btnCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    //执行回调
                    payCallBack("0");
                }
            });
        }
    }

    /**
     * Renders the prescription payment outcome with the same rules as the deposit: PAY_SUCCESS
     * plus server status "4". The success button reports "2" and the failure button reports "0".
     */
    private void initRecipeInterFace(){
        if(OrderResultActivity.PAY_SUCCESS.equals(payStatus) && recipeorderResult != null && "4".equals(recipeorderResult.getStatus())){//缴费成功
            bar.setTitle("缴费成功");
            //支付成功
            callBackStatus = "1";
            ivResultStatusPic.setImageResource(R.drawable.icon_successed);
            tvResultStatus.setText("缴费成功！");
            tvResultErrorInfo.setVisibility(View.GONE);
            tvResultStatus.setTextColor(getResources().getColor(R.color.theme_color));
            // On success the execution location from the server is the secondary line; an empty
            // value shows nothing.
            tvResultStatusContext.setText(TextUtils.isEmpty(recipeorderResult.getExeclocation())?"":recipeorderResult.getExeclocation());
            tvResultStatusContext.setTextColor(getResources().getColor(R.color.gray_9));
            if(!TextUtils.isEmpty(recipeorderResult.getRemark())) {
                mLlRegSuccessHint.setVisibility(View.VISIBLE);
                mTvRegSuccessHint.setText(recipeorderResult.getRemark());
            }
            btnCommit.setText("返回查看");
            btnCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    //执行回调
                    payCallBack("2");
                }
            });
        } else {//缴费失败
            bar.setTitle("缴费失败");
            //支付失败
            callBackStatus = "0";
            ivResultStatusPic.setImageResource(R.drawable.icon_failded);
            tvResultStatus.setText("缴费失败!");
            tvResultStatus.setTextColor(getResources().getColor(R.color.color_F5A623));
            tvResultErrorInfo.setVisibility(TextUtils.isEmpty(recipeorderResult.getErrorinfo())? View.GONE:View.VISIBLE);
            tvResultErrorInfo.setText(recipeorderResult.getErrorinfo());
            tvResultStatusContext.setText(recipeorderResult.getErrorremark());
            tvResultStatusContext.setTextColor(getResources().getColor(R.color.color_F5A623));
            llSuccessInfo.setVisibility(View.GONE);
            btnCommit.setText("重新缴费");
            btnCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    //执行回调
                    payCallBack("0");
                }
            });
        }
    }

    /**
     * Tapping the empty layout reruns loadData, which repeats the query for the current orderType.
     */
    private View.OnClickListener mEmptyLayoutClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            loadData();
        }
    };
    /**
     * Replaces the default back handling without calling super, so back closes the screen only
     * through payCallBack. A registration closes at once, reporting callBackStatus even while it
     * is still empty. Deposit and prescription orders close only once a status has been rendered.
     * Any other order type is not closed by back.
     */
    @Override
    public void onBackPressed() {
        if("register".equals(orderType)) {
            payCallBack(callBackStatus);
        }else if(("prepaidpayment".equals(orderType) || "recipe".equals(orderType))) {//预交金或药品缴费订单，查询状态成功后才允许退出
            // An empty callBackStatus means no query response has been rendered yet, so the press
            // is ignored.
            if(!TextUtils.isEmpty(callBackStatus)) {
                payCallBack(callBackStatus);
            }
        }
    }

    /**
     * Hands the status back under "data" and finishes. For a URI launch the intent also carries
     * the callback name and is posted on the RxBus as an RxHosResult. Otherwise it becomes this
     * activity's RESULT_OK result for the caller that started it.
     */
    public void payCallBack(String status){
        Intent intent = new Intent();
        intent.putExtra("data", status);
        if(isFromAlipay) {
            intent.putExtra("callback",TextUtils.isEmpty(callback)? "recipeOrderCallback" : callback);
            RxBus.getDefault().send(new RxHosResult(intent));
        } else {
            setResult(RESULT_OK, intent);
        }
        finish();
    }

}
