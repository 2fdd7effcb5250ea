/*
 * Shows the result of a phone-service payment, using the status, order type and order id from the
 * launching Intent. Status "2" means success, "1" means failure and anything else means unpaid. A
 * successful "oncall" or "reservationCall" order gets a details button and a handler countdown
 * that opens the matching order detail screen after three ticks. onDestroy clears the handler so
 * pending ticks are dropped. Back is ignored while the status is success.
 */
package com.peldenia.pt.ui.phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.base.ui.Bar;
import com.norrivia.base.ui.BaseActivity;
import com.peldenia.pt.R;
import com.peldenia.pt.ui.MainActivity;
import com.peldenia.pt.ui.order.OrderActivity;

public class PhoneOrderResultActivity extends BaseActivity {

    public final static String ORDER_STATUS = "ORDER_STATUS";//订单状态
    public final static String ORDER_TYPE = "ORDER_TYPE";//订单类型
    public final static String ORDER_ID = "ORDER_ID";//订单ID

    /**
     * Compared against the ORDER_STATUS extra; a status that is null or any other value falls to
     * the unpaid branch.
     */
    public static String PAY_SUCCESS = "2"; //支付成功
    public static String PAY_FAULT = "1"; //支付失败

    /**
     * The only message code the countdown handler acts on.
     */
    private final static int MSG_WHAT_TIME_COUNT = 0x1;
    private String status;
    private String service_catalog;
    private String rid;//订单ID

    private TextView desc;
    private ImageView imageView;
    private TextView title;
    private TextView tvTime;
    private Button button;
    /**
     * Seconds left on the countdown, decremented once per tick.
     */
    private int time;
    private Handler handler; //计时器用到的

    private String orderType="";

    public static void startActivityById(Context context, String status, String type,String orderid) {
        Intent intent = new Intent(context, PhoneOrderResultActivity.class);
        intent.putExtra(ORDER_STATUS, status);
        intent.putExtra(ORDER_TYPE, type);
        intent.putExtra(ORDER_ID, orderid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_order_result);
        // initParams must come first, because initView branches on status and service_catalog.
        initParams();
        initView();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Drops any queued tick so the countdown cannot call gotoDetail after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    private void initParams() {
        Intent intent = getIntent();
        if (intent != null) {
            status = intent.getStringExtra(ORDER_STATUS);
            service_catalog = intent.getStringExtra(ORDER_TYPE);
            rid = intent.getStringExtra(ORDER_ID);
        }
    }

    private void initView() {
        Bar bar = new Bar(this);
        bar.setTitle("订单确认");
        // The toolbar back icon is hidden in every case, even though the unpaid branch still sets
        // a navigation listener.
        bar.getmToolbarBack().setVisibility(View.GONE);

        imageView = (ImageView) findViewById(R.id.order_result);
        title = (TextView) findViewById(R.id.order_title);
        desc = (TextView) findViewById(R.id.order_desc);
        button = (Button) findViewById(R.id.button);
        tvTime = (TextView) findViewById(R.id.time);
        if (PAY_SUCCESS.equals(status)) {
            imageView.setImageResource(R.drawable.ic_recharge_success);
            title.setText("支付成功！");
            if ("oncall".equals(service_catalog)) {
                desc.setText("你已经成功订购实时服务，稍后注意接听安和平台电话（010-55550100）");
                tvTime.setText("");
                tvTime.setVisibility(View.VISIBLE);
                button.setText("查看详情");
                button.setOnClickListener(mDetailsClickListener);
                button.setVisibility(View.VISIBLE);
                // Both successful phone types start the same three-second countdown toward the
                // detail screen.
                startTimer();
            } else if ("reservationCall".equals(service_catalog)) {
                desc.setText("你已经成功订购预约电话服务\n医助将在30分钟内与您联系\n请保持预留电话畅通！");
                button.setText("查看详情");
                tvTime.setText("");
                tvTime.setVisibility(View.VISIBLE);
                button.setOnClickListener(mDetailsClickListener);
                button.setVisibility(View.VISIBLE);
                startTimer();
            } else {
                // A successful order of any other type shows only the image and title, with no
                // button and no timer.
                desc.setText("");
                tvTime.setText("");
                tvTime.setVisibility(View.GONE);
                button.setText("");
                button.setOnClickListener(null);
                button.setVisibility(View.GONE);
            }
        } else if (PAY_FAULT.equals(status)) {
            imageView.setImageResource(R.drawable.ic_recharge_failure);
            title.setText("支付失败！");
            desc.setText("由于系统繁忙，本次预约失败！");
            tvTime.setText("");
            tvTime.setVisibility(View.GONE);
            button.setText("重试");
            // Retry leads to the order list only for the two phone types; for any other type the
            // tap does nothing.
            button.setOnClickListener(mRetryClickListener);
            button.setVisibility(View.VISIBLE);
        } else {

            imageView.setImageResource(R.drawable.ic_no_pay);
            title.setText("未支付！");
            desc.setText("");
            tvTime.setText("");
            tvTime.setVisibility(View.GONE);
            button.setText("");
            button.setOnClickListener(null);
            button.setVisibility(View.GONE);
            bar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // On success, back presses are consumed and nothing happens; failure and unpaid use the
        // default behaviour.
        if (!PAY_SUCCESS.equals(status)) {
            super.onBackPressed();
        }
    }

    private View.OnClickListener mRetryClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if ("oncall".equals(service_catalog) || "reservationCall".equals(service_catalog)) {
                gotoOrderList();
            }
        }
    };

    private void gotoMainActivity() {
        Intent intent = new Intent(PhoneOrderResultActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void gotoOrderList() {
        Intent intent = new Intent(PhoneOrderResultActivity.this, OrderActivity.class);
        // With CLEAR_TOP, an OrderActivity already in the task is brought forward and the
        // activities above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private View.OnClickListener mDetailsClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            gotoDetail();
        }

    };

    /**
     * 跳转到订单详情
     */
    private void gotoDetail() {
        // Other order types open no detail screen; they only close this one.
        if ("oncall".equals(service_catalog)) {
            RlphoneOrderDetailActivity.startActivityByIdAndCall(PhoneOrderResultActivity.this, rid);
        } else if ("reservationCall".equals(service_catalog)) {
            ReservePhoneOrderDetailActivity.startActivityById(PhoneOrderResultActivity.this, rid);
        }
        // Finishing keeps the result screen out of the back stack once the details are open.
        PhoneOrderResultActivity.this.finish();
    }

    @SuppressLint("HandlerLeak")
    private void startTimer() {
        // Created on the UI thread, so ticks run there. Trace with time = 3: the view shows "3秒",
        // then after 1s "2秒", then after 1s "1秒". About 3 seconds in, time is 0 and gotoDetail
        // runs.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == MSG_WHAT_TIME_COUNT) {
                    if (time > 0) {
                        tvTime.setText(String.format("%s秒", time));
                        time--;
                        sendMessageDelayed(obtainMessage(MSG_WHAT_TIME_COUNT), 1000);
                    } else {
                        gotoDetail();
                    }
                }
            }
        };
        time = 3;
        // The first tick is sent with no delay, so the countdown text appears at once.
        handler.sendEmptyMessage(MSG_WHAT_TIME_COUNT);
    }

}
