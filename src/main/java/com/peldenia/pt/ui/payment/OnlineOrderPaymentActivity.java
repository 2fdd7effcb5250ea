/*
 * Shows an online order's payment screen: it loads the order by rid, shows its price and name, and
 * renders a QR code from the payment text the server returns for the "alipay" pay type. The rid
 * and an order-type tag come from a deep-link URI or from intent extras when the view is set up.
 * While the screen is visible, a Timer asks the server every 10 seconds whether the order is paid.
 * On a "000" reply it stops polling and opens OrderResultActivity with the order and a pay status.
 * The right action-bar button cancels the order after a confirmation dialog.
 */
package com.peldenia.pt.ui.payment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.http.ResultResponse;
import com.peldenia.api.ResonseObserver;
import com.peldenia.pt.R;
import com.peldenia.pt.api.OrderDao;
import com.peldenia.pt.api.PayDao;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.entities.base.EmptyEntity;
import com.peldenia.pt.entities.doctor.OrderInfoEntity;
import com.peldenia.pt.entity.order.CodeUrl;
import com.peldenia.pt.utils.DensityUtil;
import com.peldenia.pt.utils.LogUtil;
import com.peldenia.pt.utils.PrefUtils;
import com.peldenia.pt.utils.QRCodeUtil;

import dt.peldenia.com.basemodule.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能:在线订单支付
 */
public class OnlineOrderPaymentActivity extends BaseTextActionBarActivity {
    private String rid;
    /**
     * Set from every getorderinfo response, even a non-"000" one; polling only calls the server
     * once this is non-null.
     */
    private OrderInfoEntity order;
    private ImageView codeImage;
    /**
     * Pixel size of the QR bitmap, 200dp converted for the screen density in onCreate.
     */
    private int imageWidth;
    private int imageHeight;
    private TextView priceAll;
    private TextView orderInfo;
    /**
     * Starts as PAY_NO; payCallBack changes it and goOrderResult passes it to the result screen.
     */
    private String payStatus = OrderResultActivity.PAY_NO;
    //区分订单类型是从哪里跳转支付的
    private String service_catalog;
    /**
     * Unlike order, this is set only by setOrderInfo after a "000" reply with a non-null body;
     * payCallBack's free check and goOrderResult read it.
     */
    private OrderInfoEntity orderInfoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //200dp
        imageWidth = DensityUtil.dip2px(this, 200);
        imageHeight = DensityUtil.dip2px(this, 200);
        // Loads only if initActionBar has already filled rid. If rid is empty, no request is made,
        // order stays null and the timer ticks never reach the server.
        if (!TextUtils.isEmpty(rid)) {
            getOrderInfo(rid);
        }
    }

    //轮询支付结果
    Timer timer;
    TimerTask task;
    //支付已确认后不再轮询
    private boolean payConfirmed;

    @Override
    public void onStart() {
        super.onStart();
        if (payConfirmed) {
            return;
        }
        //开启轮询任务(已取消的Timer不能再次使用,每次重新创建)
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread. It fires a new paycallback request on each tick,
                // whether or not the previous one has answered.
                if (order != null) {
                    payCallBack(order.getOrderno(), true);
                }
            }
        };
        // The first check comes after 10000 ms, then one every 10000 ms until the timer is
        // cancelled.
        timer.schedule(task, 10000, 10000);
    }

    @Override
    public void onStop() {
        super.onStop();
        // If onStart returned early because payment was confirmed, this cancels the
        // already-cancelled earlier timer, which Timer.cancel allows with no further effect.
        timer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化标题
     */
    private void initActionBar() {
        // A VIEW intent carries rid and service_catalog as URI query parameters. Any other launch
        // uses the "rid" and "orderType" extras.
        if (getIntent().getAction() != null && getIntent().getAction().equals(
                Intent.ACTION_VIEW)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                this.rid = uri.getQueryParameter("rid");
                this.service_catalog = uri.getQueryParameter("service_catalog");
            }
        } else {
            this.rid = getIntent().getStringExtra("rid");
            this.service_catalog = getIntent().getStringExtra("orderType");
        }
        setMyActionBarTitle("订单确认");
        setMyTextViewRight("取消订单");
    }

    /**
     * 取消订单
     */
    @Override
    public void clickMyRightView() {
        super.clickMyRightView();
        // Without a rid there is no order to cancel, so the button does nothing.
        if (!TextUtils.isEmpty(this.rid)) {
            showCancelDialog("取消订单", "是否取消当前订单?", "确定", "取消", new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    hideCancelDialog();
                    cancelOrder();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    hideCancelDialog();
                }
            });
        }
    }

    private AlertDialog mDialog;

    /**
     * 显示取消订单的dialog
     */
    public void showCancelDialog(String title, String message, String positiveText,
                                 String negativeText, DialogInterface.OnClickListener lPositive, DialogInterface.OnClickListener lNegative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(negativeText, lNegative);
        builder.setPositiveButton(positiveText, lPositive);
        // Kept in mDialog so hideCancelDialog can dismiss it; each call replaces the previous
        // reference.
        mDialog = builder.create();
        mDialog.show();
    }

    /**
     * 隐藏取消订单的dialog
     */
    private void hideCancelDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /***
     * 左侧返回
     */
    @Override
    public void clickMyLeftView() {
        //判断是不是从其他订单跳转进来的 是其他订单的设置返回结果 不是其他订单的 finish就好
        this.service_catalog = getIntent().getStringExtra("orderType");
        // The value is read again from the "orderType" extra, replacing any deep-link value. If
        // the extra is absent, only finish() runs and no result is set.
        if ("other".equals(service_catalog)) {
            PrefUtils.putString(OnlineOrderPaymentActivity.this, "main_flag", "");
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same path as the left action-bar button, so the "other" result
        // handling applies to both.
        clickMyLeftView();
    }

    @Override
    protected void initParam() {
        super.initParam();
        LogUtil.i("devtag" , PrefUtils.getString(this, "coupon_number" ));
    }

    @Override
    protected void initView() {
        super.initView();
        // Must run before the views are used; it fills rid and service_catalog from the intent.
        this.initActionBar();
        this.priceAll = (TextView) findViewById(R.id.payment_order_priceall);
        this.orderInfo = (TextView) findViewById(R.id.order_info);
        this.codeImage = (ImageView) findViewById(R.id.confirm_scan_code_image);
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.online_order_payment_activity, null);
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        showProgressDialog("正在取消订单...");
        addSubscription(OrderDao.cancelorder(rid).subscribe(new ResonseObserver<ResultResponse<EmptyEntity>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showToast("取消订单失败", Toast.LENGTH_LONG);
                removeProgressDialog();
            }

            @Override
            public void onNext(ResultResponse<EmptyEntity> orderEntityResultResponse) {
                // "000" is the server's success code. Either branch clears "main_flag", returns
                // RESULT_OK and finishes; any other code shows the server's msg and leaves the
                // screen open.
                if ("000".equals(orderEntityResultResponse.code)) {
                    //设置返回结果并关闭界面
                    if ("other".equals(service_catalog)) {
                        PrefUtils.putString(OnlineOrderPaymentActivity.this, "main_flag", "");
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        PrefUtils.putString(OnlineOrderPaymentActivity.this, "main_flag", "");
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } else {
                    ToastUtils.makeTextOnceShow(OnlineOrderPaymentActivity.this, orderEntityResultResponse.msg);
                }
                // The progress dialog is removed on both the success and the error path, so it
                // cannot stay on screen.
                removeProgressDialog();
            }
        }));
    }

    /**
     * 订单信息
     */

    private void getOrderInfo(final String rid) {
        showProgressDialog("正在加载订单信息,请稍后...");
        addSubscription(PayDao.getorderinfo(rid).subscribe(new ResonseObserver<ResultResponse<OrderInfoEntity>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                super.onError(e);
                order = null;
                removeProgressDialog();
            }

            @Override
            public void onNext(ResultResponse<OrderInfoEntity> orderInfoEntity) {
                // Assigned before the code check, so a non-"000" reply with a body still enables
                // polling, even though no price or QR code is shown.
                order = orderInfoEntity.t;
                if ("000".equals(orderInfoEntity.code)) {
                    //订单信息
                    setOrderInfo(orderInfoEntity.t);
                    //二维码
                    loadCodeImage(rid, order.getOrderno(), "alipay");
                } else {
                    ToastUtils.makeText(getApplicationContext(), orderInfoEntity.msg);
                }
                removeProgressDialog();
            }
        }));

    }


    private void setOrderInfo(OrderInfoEntity orderEntity) {
        if (orderEntity != null) {
            orderInfoEntity = orderEntity;
            // The currency suffix is appended as text; for example, a payamount of 99.00 displays
            // as "99.00元".
            priceAll.setText(orderEntity.getPayamount() + "元");
            orderInfo.setText(orderEntity.getOrdername());
        }
    }

    /**
     * 加载二维码
     */
    private void loadCodeImage(String orderid, String orderno, String paytype) {
        Log.v("-----------", orderid + "************" + paytype);
        addSubscription(PayDao.pay(orderid, orderno, paytype).subscribe(new com.norrivia.base.api.ResonseObserver<CodeUrl>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                setCodeImage(null);
                ToastUtils.makeText(getApplicationContext(), e.getMessage());
            }

            @Override
            public void onNext(CodeUrl codeUrl) {
                // A null CodeUrl becomes a null text, which setCodeImage treats as a cleared
                // image.
                String payText = (codeUrl == null ? null : codeUrl.getPayText());
                Log.v("----**********----", String.valueOf(payText));
                setCodeImage(payText);
            }
        }));
    }

    /**
     * 显示二维码
     */
    private void setCodeImage(String codeUrl) {
        // Null or empty text clears the ImageView instead of encoding a QR code.
        if (!TextUtils.isEmpty(codeUrl)) {

            Bitmap bitmap = QRCodeUtil.getBitmap(codeUrl, imageWidth, imageHeight);
            codeImage.setImageBitmap(bitmap);

        } else {

            codeImage.setImageBitmap(null);

        }
    }

    /**
     * 回调支付结果
     */
    private void payCallBack(String orderno, final boolean modifyState) {
        // When isfree is "0", the status becomes PAY_SUCCESS and "isorder" is saved as "true"
        // before the server is asked.
        if (orderInfoEntity != null && "0".equals(orderInfoEntity.getIsfree())) {
            payStatus = OrderResultActivity.PAY_SUCCESS;
            PrefUtils.putString(OnlineOrderPaymentActivity.this, "isorder", "true");
        }
        addSubscription(PayDao.paycallback(orderno).subscribe(new ResonseObserver<ResultResponse<EmptyEntity>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showToast("验证订单失败", Toast.LENGTH_LONG);
                // A failed request sets PAY_FAULT when modifyState is true. The timer keeps
                // running, so the next tick tries again.
                if (modifyState) {
                    payStatus = OrderResultActivity.PAY_FAULT;
                }
            }

            @Override
            public void onNext(ResultResponse<EmptyEntity> payCallBack) {
                if ("000".equals(payCallBack.code)) {
                    Toast toast = Toast.makeText(OnlineOrderPaymentActivity.this, "支付成功", Toast.LENGTH_LONG);
                    VdsAgent.showToast(toast);
                    // Stops polling. payConfirmed keeps onStart from creating a new timer when the
                    // screen becomes visible again. A non-"000" reply changes nothing, and polling
                    // continues.
                    timer.cancel();
                    payConfirmed = true;
                    if (modifyState) {
                        payStatus = OrderResultActivity.PAY_SUCCESS;
                    }

                    goOrderResult();
                }
            }
        }));
    }

    private void goOrderResult() {
        Intent intent = new Intent(this, OrderResultActivity.class);
        if (orderInfoEntity != null) {
            orderInfoEntity.setRid(rid);
        }
        // Passes the whole entity under "orderNo", with rid filled in. It is null if order info
        // never loaded successfully. This activity is not finished here.
        intent.putExtra("orderNo", orderInfoEntity);
        intent.putExtra("orderType", service_catalog);
        intent.putExtra("pay_status", payStatus);
        startActivity(intent);
    }
}
