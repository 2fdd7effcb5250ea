/*
 * Checkout for an order. It loads the order, lets the user pick a coupon and a payment method,
 * pays, then routes to a result page chosen by order type. The order id and type come from a
 * deep-link query or from intent extras; loading the order fills in the name, the price, the
 * coupon row and payment buttons sent by the server. pay takes one of three paths: free orders go
 * straight to payCallBack, balance pays through the server, and other types fetch third-party
 * parameters and launch VPPayTask, whose result comes back through onActivityResult. Success,
 * failure and unknown outcomes end in goOrderResult, which needs orderInfoEntity to be loaded.
 */
package com.peldenia.pt.ui.payment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.http.ResultResponse;
import com.peldenia.api.ResonseObserver;
import com.peldenia.pt.R;
import com.peldenia.pt.api.PayDao;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.entities.base.EmptyEntity;
import com.peldenia.pt.entities.doctor.OrderInfoEntity;
import com.peldenia.pt.entities.userspace.PaymentEntity;
import com.peldenia.pt.entity.order.PayTypeEntity;
import com.peldenia.pt.ui.hospitalregister.HospitalRegisterPayResultActivity;
import com.peldenia.pt.ui.phone.PhoneOrderResultActivity;
import com.welretra.payment.comm.PayConfig;
import com.welretra.payment.utils.VPPayTask;

import dt.peldenia.com.basemodule.util.ToastUtils;

import org.json.JSONObject;

/**
 * 功能:订单支付(收银台)
 * 余额支付、抵扣券, 以及通过VPPayTask的微信、银联、支付宝等第三方支付
 */
public class OrderPaymentActivity extends BaseTextActionBarActivity {
    /**
     * onActivityResult tells results apart only by request code and checks REQ_COUPON first, so
     * these codes must differ from PayConfig.PAY_REQUEST_CODE.
     */
    private static final int REQ_COUPON = 0x11;
    private static final int REQ_REGISTER_RESULT = 0x12;
    /**
     * 余额支付的选项
     */
    private static final String PAY_TYPE_BALANCE = "balance";

    private String rid;
    //区分订单类型是从哪里跳转支付的
    private String service_catalog;
    /**
     * Set only by a successful order load. pay returns early while it is null, and payCallBack and
     * goOrderResult read from it.
     */
    private OrderInfoEntity orderInfoEntity;
    //选中的抵扣券id
    private String couponId;
    //第三方支付的类型和流水号(支付成功后通知服务器)
    private String thirdPayType;
    private String transactionNo;

    private TextView orderName;
    private TextView orderPrice;
    private View couponLayout;
    private TextView couponName;
    private RadioGroup payTypeGroup;
    private Button payButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rid has to be set by initParam before this point; if it is empty, no order is loaded and
        // the page stays empty.
        if (!TextUtils.isEmpty(rid)) {
            getOrderInfo();
        }
    }

    @Override
    protected void initParam() {
        super.initParam();
        // norrivia://orderpayment?rid=&service_catalog= 的链接(会诊下单后)带订单和类型
        Uri uri = getIntent().getData();
        // A deep link wins: when the intent has data, both values come from its query and the
        // extras are ignored. Note that the type extra is named orderType, not service_catalog.
        this.rid = uri != null ? uri.getQueryParameter("rid") : getIntent().getStringExtra("rid");
        this.service_catalog = uri != null ? uri.getQueryParameter("service_catalog") : getIntent().getStringExtra("orderType");
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.order_payment_activity, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("订单支付");
        orderName = (TextView) findViewById(R.id.order_payment_name);
        orderPrice = (TextView) findViewById(R.id.order_payment_price);
        couponLayout = findViewById(R.id.order_payment_coupon_layout);
        couponName = (TextView) findViewById(R.id.order_payment_coupon);
        payTypeGroup = (RadioGroup) findViewById(R.id.order_payment_type_group);
        payButton = (Button) findViewById(R.id.order_payment_pay);
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The order type and REQ_COUPON go to the picker; its answer is handled in
                // onActivityResult.
                MyCouponActivity.startAct(OrderPaymentActivity.this, service_catalog, true, REQ_COUPON);
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pay();
            }
        });
    }

    /**
     * 订单信息
     */
    private void getOrderInfo() {
        showProgressDialog("正在加载订单信息,请稍后...");
        addSubscription(PayDao.getorderinfo(rid).subscribe(new ResonseObserver<ResultResponse<OrderInfoEntity>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                removeProgressDialog();
            }

            @Override
            public void onNext(ResultResponse<OrderInfoEntity> result) {
                // The dialog is removed in both branches. On failure no order is set, so pay does
                // nothing.
                if ("000".equals(result.code) && result.t != null) {
                    setOrderInfo(result.t);
                } else {
                    ToastUtils.makeText(getApplicationContext(), result.msg);
                }
                removeProgressDialog();
            }
        }));
    }

    private void setOrderInfo(OrderInfoEntity entity) {
        orderInfoEntity = entity;
        orderName.setText(entity.getOrdername());
        orderPrice.setText(entity.getPayamount());
        // The coupon row is hidden only when the server sends "1"; any other value, including
        // null, shows it.
        couponLayout.setVisibility("1".equals(entity.getIshideactivities()) ? View.GONE : View.VISIBLE);
        // 余额之外的支付方式由服务器给出
        if (entity.getPaytype() != null) {
            for (PayTypeEntity type : entity.getPaytype()) {
                // Buttons are appended after those already in the group. Each server code is kept
                // in the tag so getCheckedPayType can read it back.
                RadioButton button = new RadioButton(this);
                button.setText(type.getName());
                button.setTag(type.getCode());
                payTypeGroup.addView(button);
            }
        }
    }

    /**
     * 选中的支付方式
     */
    private String getCheckedPayType() {
        // With nothing checked the id is -1, findViewById finds no view, and the method returns
        // null.
        View checked = payTypeGroup.findViewById(payTypeGroup.getCheckedRadioButtonId());
        if (checked == null) {
            return null;
        }
        if (checked.getId() == R.id.order_payment_balance) {
            return PAY_TYPE_BALANCE;
        }
        // A server button tagged "2", for example, yields "2", which getPayUrl sends as the pay
        // type.
        return (String) checked.getTag();
    }

    private void pay() {
        if (orderInfoEntity == null) {
            return;
        }
        // 免费订单直接回调
        if ("0".equals(orderInfoEntity.getIsfree())) {
            payCallBack();
            return;
        }
        String payType = getCheckedPayType();
        if (payType == null) {
            showToast("请选择支付方式", Toast.LENGTH_SHORT);
        } else if (PAY_TYPE_BALANCE.equals(payType)) {
            payWithBalance();
        } else {
            getPayUrl(payType);
        }
    }

    /**
     * 余额支付
     */
    private void payWithBalance() {
        showProgressDialog("正在支付...");
        // couponId is null when no coupon was chosen or the "不使用" option was picked.
        addSubscription(PayDao.paywithbanance(rid, couponId).subscribe(new ResonseObserver<ResultResponse<EmptyEntity>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                removeProgressDialog();
            }

            @Override
            public void onNext(ResultResponse<EmptyEntity> result) {
                removeProgressDialog();
                if ("000".equals(result.code)) {
                    // A balance payment that succeeds goes straight to the result page without
                    // calling payCallBack.
                    goOrderResult(OrderResultActivity.PAY_SUCCESS);
                } else {
                    ToastUtils.makeText(getApplicationContext(), result.msg);
                }
            }
        }));
    }

    /**
     * 获取第三方支付的参数, 抵扣券抵完时服务器直接返回已支付
     */
    private void getPayUrl(String payType) {
        showProgressDialog("正在支付...");
        addSubscription(PayDao.getpayurl(rid, payType, couponId).subscribe(new ResonseObserver<ResultResponse<PaymentEntity.PayReturnEntity>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                removeProgressDialog();
            }

            @Override
            public void onNext(ResultResponse<PaymentEntity.PayReturnEntity> result) {
                removeProgressDialog();
                if (!"000".equals(result.code) || result.t == null) {
                    ToastUtils.makeText(getApplicationContext(), result.msg);
                } else if ("1".equals(result.t.getIspayok())) {
                    payCallBack();
                } else {
                    startThirdPay(result.t);
                }
            }
        }));
    }

    /**
     * 第三方支付, 结果在onActivityResult中返回
     */
    private void startThirdPay(PaymentEntity.PayReturnEntity payInfo) {
        thirdPayType = payInfo.getPayType();
        transactionNo = payInfo.getTransactionNo();
        try {
            JSONObject orderInfo = new JSONObject();
            // The pay type must be an integer string. A non-numeric value throws, the catch below
            // shows a parameter error, and VPPayTask never starts; thirdPayType and transactionNo
            // are already set by then.
            orderInfo.put("payType", Integer.parseInt(payInfo.getPayType()));
            orderInfo.put("orderNo", payInfo.getOrderNo());
            orderInfo.put("totalAmount", payInfo.getTotalAmount());
            orderInfo.put("productName", payInfo.getProductName());
            orderInfo.put("productDesc", payInfo.getProductDesc());
            // Optional fields are left out of the JSON when empty rather than sent as empty
            // strings.
            if (!TextUtils.isEmpty(payInfo.getMerAccountDate())) {
                orderInfo.put("merAccountDate", payInfo.getMerAccountDate());
            }
            if (!TextUtils.isEmpty(payInfo.getFrontUrl())) {
                orderInfo.put("frontUrl", payInfo.getFrontUrl());
            }
            VPPayTask.pay(orderInfo, this);
        } catch (Exception e) {
            showToast("支付参数错误", Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_COUPON) {
            // RESULT_OK with data selects a coupon and ON_USE clears it; any other result keeps
            // the previous choice.
            if (resultCode == RESULT_OK && data != null) {
                couponId = data.getStringExtra("order_coupon");
                // The label is the name, a space, the price and 元; a missing extra shows as
                // "null".
                couponName.setText(data.getStringExtra("coupon_name") + " " + data.getStringExtra("coupon_price") + "元");
            } else if (resultCode == MyCouponActivity.ON_USE) {
                couponId = null;
                couponName.setText("不使用");
            }
        } else if (requestCode == PayConfig.PAY_REQUEST_CODE) {
            onThirdPayResult(data);
        } else if (requestCode == REQ_REGISTER_RESULT) {
            // 挂号的支付结果页返回的结果交给确认挂号页
            setResult(resultCode, data);
            finish();
        }
    }

    private void onThirdPayResult(Intent data) {
        // The code starts as cancel, so a missing intent or a missing pay_result counts as a
        // cancelled payment. Unparsable JSON or a missing code counts as a failure.
        int code = PayConfig.PayResult.cancel.getValue();
        String msg = "";
        if (data != null && data.getStringExtra("pay_result") != null) {
            try {
                JSONObject result = new JSONObject(data.getStringExtra("pay_result"));
                code = result.getInt("code");
                msg = result.optString("error");
            } catch (Exception e) {
                code = PayConfig.PayResult.fail.getValue();
            }
        }
        if (code == PayConfig.PayResult.success.getValue()) {
            // The server notification is sent without waiting; its response is ignored and
            // payCallBack runs at once.
            addSubscription(PayDao.superpaynotify(thirdPayType, transactionNo).subscribe(new ResonseObserver<EmptyEntity>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onNext(EmptyEntity emptyEntity) {

                }
            }));
            payCallBack();
        } else if (code == PayConfig.PayResult.cancel.getValue()) {
            showToast("支付已取消", Toast.LENGTH_SHORT);
        } else {
            // Any code other than success or cancel ends here: in_process maps to PAY_UNKNOWN, and
            // everything else, including a parse failure, maps to PAY_FAULT. The error text is
            // shown first, and only when it is present.
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.makeText(getApplicationContext(), msg);
            }
            goOrderResult(code == PayConfig.PayResult.in_process.getValue()
                    ? OrderResultActivity.PAY_UNKNOWN : OrderResultActivity.PAY_FAULT);
        }
    }

    /**
     * 回调支付结果
     */
    private void payCallBack() {
        showProgressDialog("正在确认支付结果...");
        // The order is confirmed by order number, not rid. A network error still opens the result
        // page as unknown instead of leaving the user on this page.
        addSubscription(PayDao.paycallback(orderInfoEntity.getOrderno()).subscribe(new ResonseObserver<ResultResponse<EmptyEntity>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                removeProgressDialog();
                goOrderResult(OrderResultActivity.PAY_UNKNOWN);
            }

            @Override
            public void onNext(ResultResponse<EmptyEntity> result) {
                removeProgressDialog();
                // Any code other than "000" shows PAY_UNKNOWN rather than PAY_FAULT.
                goOrderResult("000".equals(result.code) ? OrderResultActivity.PAY_SUCCESS : OrderResultActivity.PAY_UNKNOWN);
            }
        }));
    }

    /**
     * 支付结果页: 挂号订单进入挂号的结果页, 电话订单进入电话订单的结果页, 其他订单进入订单结果页
     */
    private void goOrderResult(String payStatus) {
        // The entity carries rid to whichever result page receives it.
        orderInfoEntity.setRid(rid);
        if ("register".equals(service_catalog)) {
            // Registration orders wait for their page's result under REQ_REGISTER_RESULT and
            // return before the finish below, whatever the status.
            startActivityForResult(HospitalRegisterPayResultActivity.startIntent(this, payStatus, orderInfoEntity,
                    service_catalog), REQ_REGISTER_RESULT);
            return;
        }
        Intent intent = new Intent(this, OrderResultActivity.class);
        // This intent is built for every order that is not a registration, but it is started only
        // when the type is not one of the two phone-call types; those open
        // PhoneOrderResultActivity instead.
        intent.putExtra("orderNo", orderInfoEntity);
        intent.putExtra("orderType", service_catalog);
        intent.putExtra("pay_status", payStatus);
        if ("oncall".equals(service_catalog) || "reservationCall".equals(service_catalog)) {
            PhoneOrderResultActivity.startActivityById(this, payStatus, service_catalog, rid);
        } else {
            startActivity(intent);
        }
        // This page closes with RESULT_OK only on success. After a fault or an unknown result it
        // stays under the result page, so going back returns to checkout.
        if (OrderResultActivity.PAY_SUCCESS.equals(payStatus)) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }
}
