/*
 * Completes a free order in two requests: payFree fetches the pending order's details through
 * getOrderInfo and, when the server code is "000", passes the order number to payCallBack, which
 * sends the payment callback request. Both requests are registered with the owning activity
 * through addSubscription, and results flow back through the two listener interfaces declared
 * below. payCallBack also writes an "isorder" preference when the order reports isfree as "0".
 */
package com.peldenia.pt.utils;

import com.norrivia.http.ResultResponse;
import com.peldenia.api.ResonseObserver;
import com.peldenia.pt.api.PayDao;
import com.peldenia.pt.entities.base.EmptyEntity;
import com.peldenia.pt.entities.doctor.OrderInfoEntity;

import dt.peldenia.com.basemodule.base.BaseActivity;
import dt.peldenia.com.basemodule.util.ToastUtils;

/**
 * 处理订单支付的Util
 *
 */
public class OrderPaymentUtil {

    /**
     * The activity supplies the subscription registry, the toast context and the preference
     * context for every request.
     */
    private BaseActivity mActivity;

    /**
     * 构造函数
     *
     * @param activity Activity
     */
    public OrderPaymentUtil(BaseActivity activity) {
        mActivity = activity;
    }

    /**
     * 获取待支付订单的详情
     *
     * @param rid      业务Id
     * @param listener OrderInfoEntity
     */
    public void getOrderInfo(String rid, final OnOrderInfoListener listener) {
        // Each observer event is forwarded unchanged to the listener; on failure the base
        // observer's onError runs before the listener's.
        mActivity.addSubscription(PayDao.getorderinfo(rid).subscribe(new ResonseObserver<ResultResponse<OrderInfoEntity>>() {
            @Override
            public void onCompleted() {
                listener.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                listener.onError(e);
            }

            @Override
            public void onNext(ResultResponse<OrderInfoEntity> listResultResponse) {
                listener.onNext(listResultResponse);
            }
        }));
    }

    /**
     * 免费支付
     *
     * @param rid      业务Id
     * @param listener OnPayCallBackListener
     */
    public void payFree(String rid, final OnPayCallBackListener listener) {
        getOrderInfo(rid, new OnOrderInfoListener() {
            // Left empty because completion is reported either by payCallBack's observer or by the
            // error branches below, so the listener does not get onCompleted twice.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed detail request is reported as onError followed by an explicit
                // onCompleted, so the listener still gets a final onCompleted on this path.
                listener.onError(e);
                listener.onCompleted();
            }

            @Override
            public void onNext(ResultResponse<OrderInfoEntity> result) {
                OrderInfoEntity orderInfoEntity = result.t;
                // Only code "000" continues to payment; any other code shows the server's msg as a
                // toast and ends with onError(null) and onCompleted, so listeners must accept a
                // null Throwable.
                if ("000".equals(result.code)) {
                    payCallBack(orderInfoEntity.getOrderno(), orderInfoEntity, listener);
                } else {
                    ToastUtils.makeText(mActivity, result.msg);
                    listener.onError(null);
                    listener.onCompleted();
                }
            }
        });
    }

    /**
     * 发起回调
     *
     * @param orderno         订单编号
     * @param orderInfoEntity 订单的详情
     * @param listener        OnPayCallBackListener
     */
    private void payCallBack(String orderno, final OrderInfoEntity orderInfoEntity, final OnPayCallBackListener listener) {
        if (orderInfoEntity != null) {
            String isfree = orderInfoEntity.getIsfree();
            // Only an isfree value of exactly "0" stores the flag; with null, any other value or a
            // null entity the flag is skipped, and the callback request is still sent.
            if ("0".equals(isfree)) {
                PrefUtils.putString(mActivity, "isorder", "true");
            }
        }
        // 发起回调
        mActivity.addSubscription(PayDao.paycallback(orderno).subscribe(new ResonseObserver<ResultResponse<EmptyEntity>>() {
            @Override
            public void onCompleted() {
                listener.onCompleted();
            }

            // A failed callback request reaches the listener through onError only; onCompleted is
            // not called after it here.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                listener.onError(e);
            }

            @Override
            public void onNext(ResultResponse<EmptyEntity> result) {
                // The detail fetched earlier is passed along with the callback result, so the
                // listener has both.
                listener.onNext(result, orderInfoEntity);
            }
        }));
    }

    /**
     * 判断回调是否是成功的
     *
     * @param callBack ResultResponse
     * @return boolean
     */
    public static boolean isPaySuccess(ResultResponse<EmptyEntity> callBack) {
        // Success means the code equals "000"; a null code yields false.
        if ("000".equals(callBack.code)) {
            return true;
        }
        return false;
    }

    /**
     * 订单的详情监听器
     */
    public interface OnOrderInfoListener {
        public void onCompleted();

        public void onError(Throwable e);

        public void onNext(ResultResponse<OrderInfoEntity> listResultResponse);
    }

    /**
     * 回调的监听器
     */
    public interface OnPayCallBackListener {
        public void onCompleted();

        public void onError(Throwable e);

        public void onNext(ResultResponse<EmptyEntity> listResultResponse, OrderInfoEntity orderInfoEntity);
    }

}
