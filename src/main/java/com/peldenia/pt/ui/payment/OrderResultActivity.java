/*
 * Shows the result of an order payment and sends the user on to the next screen. The order, the
 * payment status and the order type come either from a VIEW deep-link URI, where the order arrives
 * as JSON in the orderNo query parameter, or from intent extras. initViewLoc uses them to pick the
 * icon, status text and button label, and the button's listener repeats the same checks to choose
 * a destination: MainActivity with a router action, the order list, or a chat. For a chat,
 * getLocMessageData queries the local database on a worker thread and falls back to a server
 * status request; both end by posting MSG_SUC to locHandler, which opens ChatActivity from the
 * first entry in messages.
 */
package com.peldenia.pt.ui.payment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.db.ConsultDao;
import com.peldenia.pt.entities.doctor.OrderInfoEntity;
import com.peldenia.pt.entities.home.ConsultEntity;
import com.peldenia.pt.entity.message.MessageStatus;
import com.peldenia.pt.pages.im.ChatActivity;
import com.peldenia.pt.ui.MainActivity;
import com.peldenia.pt.ui.login.UserManager;
import com.peldenia.pt.ui.order.OrderActivity;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderResultActivity extends BaseTextActionBarActivity {

    private static final String TAG = OrderResultActivity.class.getSimpleName();
    /**
     * What locHandler receives once messages is ready, whether it was filled from the local
     * database or after the status request.
     */
    public static final int MSG_SUC = 80;
    public static final int MSG_FAILED = 81;
    /**
     * pay_status values are compared with PAY_*.equals(payStatus), so a null or unmatched status
     * matches no branch; the layout's default icon and text stay, and the button leads to the
     * order list.
     */
    public static String PAY_NO = "0";// 未支付
    public static String PAY_FAULT = "1";// 支付失败
    public static String PAY_SUCCESS = "2";// 支付成功
    public static String PAY_UNKNOWN = "3";// 支付状态未知

    private String payStatus;// 支付结果状态
    private OrderInfoEntity orderInfoEntity;
    private ConsultDao messageDao;
    /**
     * Shared by the worker thread, the HTTP callback and locHandler. It is assigned before MSG_SUC
     * is sent and read in handleMessage.
     */
    private List<ConsultEntity> messages;
    /**
     * onCreate overwrites this with a query parameter or extra, which may be null; every
     * comparison is literal.equals(orderType), so null simply matches nothing.
     */
    private String orderType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Deep-link route: the orderNo parameter carries the whole order serialized as JSON, not
        // just its number.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            Gson gson = new Gson();
            String orderInfo = uri.getQueryParameter("orderNo");
            orderInfoEntity = gson.fromJson(orderInfo, OrderInfoEntity.class);
            payStatus = uri.getQueryParameter("pay_status");
            orderType = uri.getQueryParameter("orderType");

        } else {
            Intent intent = getIntent();
            // In-app route: the same "orderNo" key holds the order as a Serializable extra.
            orderInfoEntity = (OrderInfoEntity) intent.getSerializableExtra("orderNo");
            payStatus = intent.getStringExtra("pay_status");
            orderType = intent.getStringExtra("orderType");
        }
        // Must run after all three fields are set, because both the labels and the click listener
        // read them.
        initViewLoc();
    }


    private void initViewLoc() {
        super.initView();
        setMyActionBarTitle("订单确认");
        ImageView result = (ImageView) findViewById(R.id.order_result);
        TextView order = (TextView) findViewById(R.id.order_description);
        TextView status = (TextView) findViewById(R.id.order_status);
        Button button = (Button) findViewById(R.id.order_sure);
        // The order-number sentence is shown only when an order with a non-empty number is
        // present.
        if (orderInfoEntity != null && !TextUtils.isEmpty(orderInfoEntity.getOrderno())) {
            order.setText("订单：" + orderInfoEntity.getOrderno() + "，您可以在我的订单中查看您的订单");
        }
        if (PAY_NO.equals(payStatus)) {
            result.setImageResource(R.drawable.ic_no_pay);
            status.setText("未支付！");
            button.setText("查看订单");
        } else if (PAY_FAULT.equals(payStatus)) {
            result.setImageResource(R.drawable.ic_recharge_failure);
            status.setText("支付失败！");
            button.setText("查看订单");
        } else if (PAY_SUCCESS.equals(payStatus)) {
            result.setImageResource(R.drawable.ic_recharge_success);
            status.setText("支付成功！");
            // For a paid order the label follows the order type. For example, "teamservice" gives
            // "查看我的问诊", "consultationgroup" gives "查看我的会诊", and an unlisted type with an order
            // present gives "去描述病情".
            if ("guidance".equals(orderType) || "teamservice".equals(orderType)) {
                button.setText("查看我的问诊");
            } else if ("consultationentrust".equals(orderType) || "consultationgroup".equals(orderType) || "consultation".equals(orderType)) {
                button.setText("查看我的会诊");
            } else if ("consultationentrust".equals(orderType)) {
                button.setText("查看我的委托");
            } else if ("other".equals(orderType)) {
                button.setText("查看订单");
            } else if (orderInfoEntity != null) {
                button.setText("去描述病情");
            } else {
                button.setText("查看订单");
            }

        } else if (PAY_UNKNOWN.equals(payStatus)) {
            result.setImageResource(R.drawable.ic_no_pay);
            status.setText("支付确认中！");
            button.setText("查看订单");
        }
        // Mirrors the label logic. A paid "consultation" order goes to MainActivity, and a paid
        // order of an unlisted type opens the chat for its first servicedetailid. If that id array
        // is null or empty, the click does nothing.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (PAY_SUCCESS.equals(payStatus)) {
                    // 支付成功，按订单类型跳转
                    if ("guidance".equals(orderType) || "teamservice".equals(orderType)) {
                        gotoMainActivity();
                    } else if ("consultationentrust".equals(orderType) || "consultationgroup".equals(orderType) || "consultation".equals(orderType)) {
                        gotoMainActivity();
                    } else if ("other".equals(orderType)) {
                        gotoOrderActivity();
                    } else {
                            if (orderInfoEntity != null) {
                                // 有服务单号时进入对应的会话
                                if (orderInfoEntity.getServicedetailid() != null && orderInfoEntity.getServicedetailid().length > 0) {
                                    getLocMessageData(orderInfoEntity.getServicedetailid()[0]);
                                }
                            } else {
                                gotoOrderActivity();
                            }
                    }
                } else {
                    // 未支付成功，则跳转到订单列表给用户提供手动查看的入口
                    gotoOrderActivity();
                }
            }
        });
    }

    /**
     * CLEAR_TOP removes activities above an existing MainActivity, and finish() drops this result
     * screen. PAGE_INDEX 2 and the router string go with the intent.
     */
    private void gotoMainActivity(){
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("PAGE_INDEX", 2);
        intent.putExtra("router_action", getRouterUrl());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 获取资讯的路由地址
     */
    private String getRouterUrl(){
        // Only "consultation" and "consultationentrust" with a non-empty id get a route; for
        // example, "consultation" with id "S1" yields the inconsultation route ending in
        // servicedetailid=S1. Every other type, such as "guidance", returns "".
        String routAction = "";
        if (!TextUtils.isEmpty(getServicedetailid())) {
            if("consultation".equals(orderType)){
                routAction = String.format("norrivia://inconsultation?servicedetailid=%s",getServicedetailid());
            }else if("consultationentrust".equals(orderType)){
                routAction = String.format("norrivia://consultationentruststatus?servicedetailid=%s",getServicedetailid());
            }
        }
        return routAction;
    }

    private String getServicedetailid() {
        // Returns the first element of the order's servicedetailid array, or null when the order
        // or array is missing or the array is empty.
        return orderInfoEntity != null && orderInfoEntity.getServicedetailid() != null && orderInfoEntity.getServicedetailid().length > 0 ? orderInfoEntity.getServicedetailid()[0] : null;
    }


    /**
     * 跳转到我的订单页面
     */
    private void gotoOrderActivity() {
        Intent intent = new Intent(this, OrderActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Passed on every call here, whatever the payment status.
        intent.putExtra("FROM_BUY_SUCCESS", true);
        startActivity(intent);
        finish();
    }

    /**
     * 优化页面返回
     */
    @Override
    public void clickMyLeftView() {
        // The left action-bar button and the back key both return to MainActivity without
        // PAGE_INDEX, clearing the activities above it.
        super.clickMyLeftView();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected View setMyContentView() {
        // Inflated without a parent; the base activity attaches the returned view.
        return getLayoutInflater().inflate(R.layout.order_result_activity, null);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The database read runs off the main thread, and the DAO is created on first use only. A
     * non-empty local list posts MSG_SUC at once; otherwise the server is asked for the session's
     * status.
     */
    private void getLocMessageData(final String servicedetailid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (messageDao == null)
                    messageDao = new ConsultDao(OrderResultActivity.this);
                UserManager.getInstance().getUser().getUserid();
                messages = messageDao.queryAllById(servicedetailid);
                if (messages != null && messages.size() >= 1)
                    locHandler.sendEmptyMessage(MSG_SUC);
                else
                    getMessageStatus(servicedetailid);
            }
        }).start();
    }

    /**
     * Created on the main thread, so handleMessage runs on the UI thread, where starting
     * ChatActivity and calling finish() happen.
     */
    private Handler locHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SUC:
                    Log.d(TAG,"messages=" + String.valueOf(messages));
                    //chat->into chat
                    if (messages != null && messages.size() > 0) {
                        Intent intent = new Intent(OrderResultActivity.this, ChatActivity.class);
                        ConsultEntity message = messages.get(0);
                        Log.d(TAG,message.getSessionid() + ",getPatientname=" + message.getPatientname() + ",getUserid=" + message.getUserid() + ",getServicestatus=" + message.getServicestatus());
                        // The chat arguments come from the first entry, opened in "chat" mode.
                        Bundle bundle = ChatActivity.buildArgs(message, "chat");
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * synchronized on this activity, so calls from different threads enter one at a time.
     */
    private synchronized void getMessageStatus(final String servicedetailid) {
        List<String> ids = new ArrayList<String>();
        ids.add(servicedetailid);
        // ids always holds the one id, which is sent as a one-element array under
        // "servicedetailids".
        if (ids != null && ids.size() > 0) {
            HashMap<String, String[]> map = new HashMap<>();
            map.put("servicedetailids", ids.toArray(new String[ids.size()]));
            Type type = new TypeToken<List<MessageStatus>>() {
            }.getType();
            httpPost(InterfaceUrl.PUSER, "batchgetservicestatus", map, type, new HttpResponseHandler<ResponseParams<List<MessageStatus>>>() {
                @Override
                public void onStart() {
                    super.onStart();
                }
                @Override
                public void onSuccess(ResponseParams<List<MessageStatus>> response) {
                    super.onSuccess(response);
                    // messages is replaced only when the code is "000" and the returned list has a
                    // non-null first element; otherwise it keeps its previous value.
                    if ("000".equals(response.getCode())) {
                    	List<MessageStatus> messageStatuses = response.getObj();
                        if (messageStatuses != null && messageStatuses.size() > 0) {
                            MessageStatus messageStatus = messageStatuses.get(0);
                            if (messageStatus != null) {
                                messages = new ArrayList<ConsultEntity>();
                                ConsultEntity message = new ConsultEntity();
                                message.setRid(messageStatus.getRid());
                                // The session id joins the doctor's user id and the service id
                                // with "&"; for example, doctor "D7" and service "S1" give
                                // "D7&S1".
                                String sessionId = messageStatus.getDoctoruserid() + "&" + servicedetailid;
                                message.setSessionid(sessionId);
                                message.setDoctoruserid(messageStatus.getDoctoruserid());
                                message.setServicedetailid(servicedetailid);
                                message.setDoctorphoto(messageStatus.getDoctorphoto());
                                message.setCatalogcode(messageStatus.getCatalogcode());
                                message.setDoctorname(messageStatus.getName());
                                message.setServicestatus(messageStatus.getServicestatus());
                                message.setStarttime(messageStatus.getStarttime());
                                message.setEndtime(messageStatus.getEndtime());
                                // The server status carries no patient, so the current user's name
                                // fills it.
                                message.setPatientname(UserManager.getInstance().getUser().getName());
                                messages.add(message);
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // MSG_SUC is posted from onFinish rather than onSuccess. The handler's own
                    // non-empty check on messages therefore decides whether the chat opens.
                    locHandler.sendEmptyMessage(MSG_SUC);
                }
            });
        }
    }

}
