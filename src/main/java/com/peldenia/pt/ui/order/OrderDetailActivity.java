/*
 * Shows the details of one order. On each resume it posts the order id to the order endpoint,
 * keeps the returned OrderDetail and fills the screen from it. setView picks one of three layouts
 * by catalog code (live or video course, a payment catalog, or a doctor service), then fills in
 * the type label, price, patient, times and status buttons. setOrderActionStatus turns the order
 * status into status text and wires the action, buy and cancel buttons to payment, chat,
 * evaluation, buying again, or a cancel request. orderDetail is the state the handlers share, and
 * leaving the screen hands it back to the caller with a REFRESH flag.
 */
package com.peldenia.pt.ui.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.library.fresco.BucketType;
import com.norrivia.live.api.LiveDao;
import com.norrivia.live.app.LiveDelegate;
import com.norrivia.live.app.LiveIntent;
import com.norrivia.live.entity.LiveDetailEntity;
import com.norrivia.live.ui.LiveDetailActivity;
import com.norrivia.view.widget.AsyncImageView;
import com.peldenia.api.ResonseObserver;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entities.base.EmptyEntity;
import com.peldenia.pt.entities.doctor.CancelorderReqEntity;
import com.peldenia.pt.entity.order.OrderDetail;
import com.peldenia.pt.entity.order.OrderItem;
import com.peldenia.pt.pages.im.ChatActivity;
import com.peldenia.pt.ui.doctor.ClinicActivity;
import com.peldenia.pt.ui.payment.OrderPaymentActivity;
import com.peldenia.pt.ui.team.DoctorTeamDetailsActivity;
import com.peldenia.pt.ui.user.OrderEvaluationActivity;
import com.peldenia.pt.utils.OrderColorUtil;
import com.peldenia.pt.widgets.CustomImageView;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.LogDebug;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderDetailActivity extends BaseTextActionBarActivity {

    /**
     * Result extra key. back() and a successful cancel put the last loaded OrderDetail under this
     * key.
     */
    public static final String ODDER_DETAIL = "ODDER_DETAIL";
    /**
     * Intent extra naming the launch source. FROM_DEFAULT means the order arrives as an OrderItem
     * parcel; any other value means a plain id string under ID.
     */
    public static final String IS_FROM = "IS_FROM";
    /**
     * Key for the order id string when the launch source is not FROM_DEFAULT, such as FROM_NOTICE.
     */
    public static final String ID = "ID";
    /**
     * Result flag: false when the user just leaves, true after the order was cancelled here.
     */
    public static final String REFRESH = "REFRESH";
    public static final int FROM_NOTICE = 0X100A;
    public static final int FROM_DEFAULT = 0X100B;
    private TextView tvType;
    private TextView tvStatus;
    private TextView tvAction;
    private TextView tvCancel;
    private TextView tvPrice;
    private TextView tvPatientName;
    private TextView tvOrderNo;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvBuy;
    private CustomImageView ivNormalImage;
    private TextView tvNormalDoctorName;
    private TextView tvNormalTitle;
    private TextView tvNormalHospital;
    private TextView tvNormalDept;
    private AsyncImageView ivLiveImage;
    private TextView tvLiveTitle;
    private TextView tvLiveDoctorInfo;
    private TextView tvLiveTime;
    /**
     * Order id sent as "rid" in every detail request. It is set once in initParam and reused on
     * every onResume.
     */
    private String rid;
    /**
     * Defaults to FROM_DEFAULT when the launching intent carries no IS_FROM extra.
     */
    private int isFromWhere = FROM_DEFAULT;
    /**
     * Null until the first successful detail response, then replaced on each later successful
     * refresh. Click handlers and back() read whatever was loaded last.
     */
    private OrderDetail orderDetail;
    private View rowPatient;
    private View dividerPatient;
    private View rowEndTime;
    /**
     * Holds the most recent confirmation dialog so hideCancelDialog can dismiss it. Each
     * showCancelDialog call replaces it.
     */
    private AlertDialog mDialog;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.order_detail_activity, null);
    }

    @Override
    protected void initParam() {
        super.initParam();
        // The source decides where the id comes from. With FROM_DEFAULT the intent must carry an
        // OrderItem parcel under "RID"; if it is missing, getRid is called on null and throws.
        isFromWhere = getIntent().getIntExtra(IS_FROM, FROM_DEFAULT);
        if (isFromWhere == FROM_DEFAULT) {
            OrderItem orderItem = getIntent().getParcelableExtra("RID");
            rid = orderItem.getRid();
        }else {
            rid = getIntent().getStringExtra(ID);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The title is fixed Chinese text meaning "order details".
        setMyActionBarTitle("订单详情");
        tvType = (TextView) findViewById(R.id.order_detail_type);
        tvStatus = (TextView) findViewById(R.id.order_detail_status);
        tvAction = (TextView) findViewById(R.id.order_detail_action);
        tvCancel = (TextView) findViewById(R.id.order_detail_cancel);
        tvPrice = (TextView) findViewById(R.id.order_detail_price);
        tvPatientName = (TextView) findViewById(R.id.order_detail_patient_name);
        tvOrderNo = (TextView) findViewById(R.id.order_detail_order_no);
        tvStartTime = (TextView) findViewById(R.id.order_detail_start_time);
        tvEndTime = (TextView) findViewById(R.id.order_detail_end_time);
        tvBuy = (TextView) findViewById(R.id.order_detail_buy);
        rowPatient = findViewById(R.id.order_row_patient);
        dividerPatient = findViewById(R.id.order_divider_patient);
        rowEndTime = findViewById(R.id.order_row_end_time);


        ivNormalImage = (CustomImageView) findViewById(R.id.order_normal_image);
        tvNormalDoctorName = (TextView) findViewById(R.id.order_normal_doctor_name);
        tvNormalTitle = (TextView) findViewById(R.id.order_normal_doctor_title);
        tvNormalHospital = (TextView) findViewById(R.id.order_normal_hospital);
        tvNormalDept = (TextView) findViewById(R.id.order_normal_dept);

        ivLiveImage = (AsyncImageView) findViewById(R.id.order_live_image);
        tvLiveTitle = (TextView) findViewById(R.id.order_live_title);
        tvLiveDoctorInfo = (TextView) findViewById(R.id.order_live_doctor_info);
        tvLiveTime = (TextView) findViewById(R.id.order_live_time);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The order is fetched on every resume, not just once. Coming back from payment, chat or
        // evaluation therefore reloads the status and rewires the buttons.
        getOrderDetail(rid);

    }

    @Override
    public void onBackPressed() {
        // back() sets the result and finishes before the default back handling runs. The caller
        // gets the ODDER_DETAIL and REFRESH extras instead of a cancelled result.
        back();
        super.onBackPressed();
    }

    @Override
    public void clickMyLeftView() {
        back();
    }

    /**
     * A result is set only once some detail has loaded. Before that, the activity finishes with no
     * result data.
     */
    private void back() {
        if (orderDetail == null) {
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra(ODDER_DETAIL, orderDetail);
            intent.putExtra(REFRESH, false);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    private void setView() {

        // Without a catalog code the layout and type cannot be chosen. lay_root then stays hidden,
        // as getOrderDetail left it.
        if (orderDetail == null || TextUtils.isEmpty(orderDetail.getCatalogcode())) {
            LogDebug.e("NULL");
            return;
        }

        // The root was made INVISIBLE when the request started, so only a usable response makes
        // the content appear.
        findViewById(R.id.lay_root).setVisibility(View.VISIBLE);

        String code = orderDetail.getCatalogcode();
        // Live and course-video orders use the live card, which is clickable. The other branches
        // clear that card's click listener so an earlier live binding cannot fire.
        if ("live".equals(code) || "llyvideo".equals(code)) {
            findViewById(R.id.order_detail_lay_normal).setVisibility(View.GONE);
            findViewById(R.id.order_detail_lay_live).setVisibility(View.VISIBLE);
            findViewById(R.id.order_detail_lay_live).setOnClickListener(mLiveVideoClickListener);
            setLiveView();
        } else if ("prepaidpayment".equals(code) || "recipe".equals(code)) {
            findViewById(R.id.order_detail_lay_normal).setVisibility(View.VISIBLE);
            findViewById(R.id.order_detail_lay_live).setVisibility(View.GONE);
            findViewById(R.id.order_detail_lay_live).setOnClickListener(null);
            setPaymentView();
        } else {
            findViewById(R.id.order_detail_lay_normal).setVisibility(View.VISIBLE);
            findViewById(R.id.order_detail_lay_live).setVisibility(View.GONE);
            findViewById(R.id.order_detail_lay_live).setOnClickListener(null);
            setNormalView();
        }

        setOrderType(orderDetail.getCatalogcode());

        // The text is always set, but a null or empty price hides the row. For example, a null
        // price would format as "¥null" but is never shown.
        tvPrice.setText(String.format("¥%s", orderDetail.getPrice()));
        tvPrice.setVisibility(TextUtils.isEmpty(orderDetail.getPrice()) ? View.GONE : View.VISIBLE);

        // Must run after orderDetail is assigned, because setOrderActionStatus checks orderDetail
        // to decide whether the buttons are visible.
        setOrderActionStatus(orderDetail.getOrderstatus(), orderDetail.getIsrevaluation(), orderDetail.getCatalogcode());

        tvPatientName.setText(orderDetail.getPatientname());
        if (TextUtils.isEmpty(orderDetail.getPatientname())) {
            rowPatient.setVisibility(View.GONE);
            dividerPatient.setVisibility(View.GONE);
        } else {
            rowPatient.setVisibility(View.VISIBLE);
            dividerPatient.setVisibility(View.VISIBLE);
        }
        tvOrderNo.setText(orderDetail.getOrderno());
        // Both times arrive as epoch-second strings. An empty end time hides its whole row instead
        // of showing a blank value.
        tvStartTime.setText(formatTime(orderDetail.getOrdertime()));
        String endTime = formatTime(orderDetail.getEndtime());
        tvEndTime.setText(endTime);
        if (TextUtils.isEmpty(endTime)) {
            rowEndTime.setVisibility(View.GONE);
        }else {
            rowEndTime.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Treats the input as milliseconds and shows hours only when there is at least one. For
     * example, 3725000 gives 3725 s, which is 1 h, 2 min and 5 s, so "1:02:05"; 125000 gives
     * "02:05"; zero or negative gives "00:00".
     */
    private String stringForTime(int timeMs) {
        String str = "";
        if (timeMs <= 0L) {
            str = "00:00";
        } else {
            int totalSeconds = timeMs / 1000;
            int seconds = totalSeconds % 60;
            int minutes = totalSeconds / 60 % 60;
            int hours = totalSeconds / 3600;
            StringBuilder mFormatBuilder = new StringBuilder();
            Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
            // Clearing the builder is a no-op here, since both the builder and the Formatter are
            // new on each call.
            mFormatBuilder.setLength(0);
            if (hours > 0) {
                str = mFormatter.format("%d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer
                        .valueOf(minutes), Integer.valueOf(seconds)}).toString();
            } else {
                str = mFormatter.format("%02d:%02d", new Object[]{Integer.valueOf(minutes),
                        Integer.valueOf(seconds)}).toString();
            }
        }
        return str;
    }

    /**
     * Turns an epoch-second string into "yyyy-MM-dd HH:mm:ss" in the device's default time zone.
     * Empty or null gives "". Text that is not a number makes Long.valueOf throw
     * NumberFormatException.
     */
    private String formatTime(String time) {
        String times = "";
        if (TextUtils.isEmpty(time)) {
            return times;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Seconds are multiplied by 1000 because SimpleDateFormat.format takes milliseconds. For
        // example, "1" becomes 1000 ms.
        times = formatter.format(Long.valueOf(Long.valueOf(time) * 1000));

        return times;
    }

    private void setNormalView() {
        if (orderDetail == null || TextUtils.isEmpty(orderDetail.getCatalogcode())) {
            return;
        }

        ivNormalImage.loadImageFromURL(orderDetail.getPhoto(), R.drawable.ic_default_avatar);
        tvNormalDoctorName.setText(orderDetail.getDoctorname());
        tvNormalTitle.setText(orderDetail.getTitle());
        tvNormalHospital.setText(orderDetail.getHospital());
        tvNormalDept.setText(orderDetail.getDept());

        // These views are shown again here because setPaymentView hides them. Without this, a
        // refresh that changes the catalog would leave them hidden.
        tvNormalTitle.setVisibility(View.VISIBLE);
        tvNormalHospital.setVisibility(View.VISIBLE);
        tvNormalDept.setVisibility(View.VISIBLE);

    }

    private void setPaymentView() {
        if (orderDetail == null || TextUtils.isEmpty(orderDetail.getCatalogcode())) {
            return;
        }

        // Payment orders have no doctor, so the name slot holds the catalog name and the title,
        // hospital and department views are hidden.
        ivNormalImage.setImageResource(R.drawable.ic_order_zhuyuan);
        tvNormalDoctorName.setText(orderDetail.getCatalogname());

        tvNormalTitle.setVisibility(View.GONE);
        tvNormalHospital.setVisibility(View.GONE);
        tvNormalDept.setVisibility(View.GONE);
    }

    private void setLiveView() {

        if (orderDetail == null || TextUtils.isEmpty(orderDetail.getCatalogcode())) {
            return;
        }
        // With no cover URL, the placeholder drawable is loaded through a "res" scheme URI built
        // from its resource id, so it goes through the same image loader as a remote cover.
        if (!TextUtils.isEmpty(orderDetail.getCover())) {
            ivLiveImage.loadImageFromURL(orderDetail.getCover(), R.drawable.bg_lecture_item);
        } else {
            Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.bg_lecture_item)).build();
            ivLiveImage.loadImageFromURL(BucketType.NONE, String.format(uri.toString()), R.drawable.bg_lecture_item);
        }
        tvLiveTitle.setText(orderDetail.getOrdername());
        // A null field is formatted as the text "null". The line is hidden only when all three
        // values are empty or blank, so trimming leaves nothing.
        String info = String.format("%s %s %s", orderDetail.getDoctorname(), orderDetail.getTitle(), orderDetail
                .getHospital());
        tvLiveDoctorInfo.setText(info);
        tvLiveDoctorInfo.setVisibility(info == null || TextUtils.isEmpty(info.trim()) ? View.GONE : View.VISIBLE);
        // Live orders show the start time string as given. Course videos show a duration from
        // videotime, which stringForTime reads as milliseconds.
        if ("live".equals(orderDetail.getCatalogcode())) {
            tvLiveTime.setText(orderDetail.getLivestarttime());
        } else if ("llyvideo".equals(orderDetail.getCatalogcode())) {
            if (TextUtils.isEmpty(orderDetail.getVideotime())) {
                tvLiveTime.setText("");
            } else {
                // The long is narrowed to int before formatting, so only values within int range
                // keep their meaning.
                long time = Long.valueOf(orderDetail.getVideotime());
                tvLiveTime.setText(stringForTime((int) time));
            }
        }

    }


    /**
     * Handles the detail request started in getOrderDetail. A loading view covers the request from
     * onStart to onFinish.
     */
    private HttpResponseHandler<ResponseParams<OrderDetail>> response = new
            HttpResponseHandler<ResponseParams<OrderDetail>>() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingView();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoadingView();
                }

                @Override
                public void onSuccess(String s, ResponseParams<OrderDetail> t) {
                    super.onSuccess(s, t);
                    // "000" is the success code the code checks for. A success with a null body
                    // changes nothing, so lay_root stays invisible.
                    if (t != null && "000".equals(t.getCode())) {
                        if (t.getObj() != null) {
                            orderDetail = t.getObj();
                            setView();
                        }
                    } else if (t != null) {
                        // For any other code, the server's message is shown and the previous
                        // orderDetail, if any, is kept.
                        ToastUtils.makeText(getBaseContext(), t.getMsg());
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    super.onFailure(error);
                    // Network failures are only logged. The screen stays as it was and lay_root
                    // stays invisible on a first load.
                    Log.e("网络错误", "kk");
                }
            };

    /**
     * Packs the order into the extras ChatActivity is started with. The session id joins doctor
     * user id and service detail id with "&"; for example "u12" and "s34" give "u12&s34".
     */
    private Bundle buildArgs(OrderDetail entity) {
        String sessionId = entity.getDoctoruserid() + "&" + entity.getServicedetailid();
        Bundle args = new Bundle();
        args.putString("arg_order_id", entity.getRid());
        args.putString("arg_session_id", sessionId);
        args.putString("arg_to_id", entity.getDoctoruserid());
        args.putString("arg_service_id", entity.getServicedetailid());
        args.putString("arg_head_photo", entity.getPhoto());
        args.putString("arg_service_status", entity.getServicestatus());
        args.putString("arg_service_type", entity.getCatalogcode());
        args.putString("arg_doctor_name", entity.getDoctorname());
        // The start and end extras both get the same value, entity.getDate().
        args.putString("arg_start_time", entity.getDate());
        args.putString("arg_end_time", entity.getDate());
        // The appraised flag is true only for isrevaluation "1"; any other value, including null,
        // gives false.
        args.putBoolean("arg_is_appraised", "1".equals(entity.getIsrevaluation()));
        args.putString("arg_patient_name", entity.getPatientname());
        return args;
    }


    private void goToChat() {
        Intent mIntent = new Intent(this, ChatActivity.class);
        Bundle mBundle = buildArgs(orderDetail);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }

    /**
     * Passes the orderid field, not rid, as the "rid" extra, together with the catalog code as the
     * order type.
     */
    private void goToPay() {
        Intent intent = new Intent(this, OrderPaymentActivity.class);
        intent.putExtra("rid", orderDetail.getOrderid());
        intent.putExtra("orderType", orderDetail.getCatalogcode());
        startActivity(intent);
    }

    /**
     * 设置再次购买的点击事件
     */
    private void defaultRestartBuy() {
        // Replaces any earlier buy listener, so the buy button starts buying again from the order
        // loaded last.
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                restartBuy(orderDetail);
            }
        });
    }

    private void cancleOrder() {
        // The dialog text asks whether to cancel the current order. Only the positive button goes
        // on to send the cancel request; both buttons dismiss the dialog first.
        showCancelDialog("取消订单", "是否取消当前订单？", "确定", "取消", new DialogInterface.OnClickListener() {
            // 确认后关闭对话框并取消订单
            @Override
            @Instrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                VdsAgent.onClick(this, dialogInterface, i);
                hideCancelDialog();
                cancleOrderAction();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                VdsAgent.onClick(this, dialogInterface, i);
                hideCancelDialog();
            }
        });
    }

    /**
     * 显示取消订单的确认对话框
     */
    public void showCancelDialog(String title, String msg, String positiveButtonText, String negativeButtonText,
                                 DialogInterface.OnClickListener positiveOnClickListener, DialogInterface
                                         .OnClickListener negativeOnClickListener) {
        // The negative button is added before the positive one, but AlertDialog places buttons by
        // role, not by call order.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setNegativeButton(negativeButtonText, negativeOnClickListener);
        builder.setPositiveButton(positiveButtonText, positiveOnClickListener);

        // The created dialog is kept in mDialog so the button listeners can dismiss it through
        // hideCancelDialog.
        mDialog = builder.create();
        mDialog.show();
    }

    private void hideCancelDialog() {
        // Guards against being called before any dialog was shown.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }


    /**
     * 跳到查看评价界面
     */
    private void goToSeeEvaluation() {
        // Opens the evaluation screen with isadd true and without orderdetailid, unlike
        // goToEvaluation.
        Intent intent = new Intent(this, OrderEvaluationActivity.class);
        intent.putExtra("servicedetailid", orderDetail.getServicedetailid());
        intent.putExtra("doctorid", orderDetail.getDoctorid());
        intent.putExtra("isadd", true);
        startActivity(intent);
    }


    /**
     * 跳到评价界面
     */
    private void goToEvaluation() {
        // Opens the evaluation screen with isadd false and adds the order's rid as orderdetailid
        // next to the doctor and service ids.
        Intent intent = new Intent(this, OrderEvaluationActivity.class);
        intent.putExtra("doctorid", orderDetail.getDoctorid());
        intent.putExtra("orderdetailid", orderDetail.getRid());
        intent.putExtra("servicedetailid", orderDetail.getServicedetailid());
        intent.putExtra("isadd", false);
        startActivity(intent);
    }


    /**
     * 再次购买函数
     */
    private void restartBuy(OrderDetail item) {
        //没有关联团队，跳到开诊页面
        if (TextUtils.isEmpty(item.getTeamid())) {
            // Uses the application context. Starting an activity from it relies on the platform
            // accepting that; on versions that do not, FLAG_ACTIVITY_NEW_TASK is needed.
            Intent mIntent = new Intent(getApplicationContext(), ClinicActivity.class);
            mIntent.putExtra("doctorId", item.getDoctorid());
            startActivity(mIntent);
        } else {
            //有关联团队，跳到团队界面
            Intent mIntent = new Intent(getApplicationContext(), DoctorTeamDetailsActivity.class);
            mIntent.putExtra("rid", item.getTeamid());
            startActivity(mIntent);
        }
    }


    private void getOrderDetail(String rid) {

        // Hides the content while loading. setView shows it again only for a response with a
        // catalog code.
        findViewById(R.id.lay_root).setVisibility(View.INVISIBLE);

        HashMap<String, String> hashMap = new HashMap<String, String>();
        // The TypeToken captures the generic type OrderDetail, so httpPost can parse the response
        // body into it.
        Type listType = new TypeToken<OrderDetail>() {
        }.getType();
        hashMap.put("rid", rid);
        // Sends the "porderdetailv1" action with the single "rid" parameter. The result arrives in
        // the shared response handler.
        httpPost(InterfaceUrl.ORDER, "porderdetailv1", hashMap, listType, response);
    }

    /**
     * Maps the catalog code to a fixed Chinese label. The match is case-sensitive, as in
     * "reservationCall", and an unknown code leaves the previous label unchanged.
     */
    private void setOrderType(String code) {
        if (tvType == null) {
            return;
        }

        // code is never null here, because setView returns early on an empty catalog code, and a
        // switch on a null String would throw.
        switch (code) {
            case "specialty":
                tvType.setText("图文咨询");
                break;
            case "video":
                tvType.setText("视频咨询");
                break;
            case "phone":
                tvType.setText("电话咨询");
                break;
            case "freeservice":
                tvType.setText("免费义诊");
                break;
            case "consultation":
                tvType.setText("专家会诊");
                break;
            case "consultationgroup":
                tvType.setText("会诊专家组");
                break;
            case "rlphone":
                tvType.setText("实时电话咨询");
                break;
            case "teamservice":
                tvType.setText("团队咨询");
                break;
            case "live":
                tvType.setText("课堂直播");
                break;
            case "llyvideo":
                tvType.setText("课堂视频");
                break;
            case "register":
                tvType.setText("预约挂号");
                break;
            case "guidance":
                tvType.setText("快问咨询");
                break;
            case "prepaidpayment":
                tvType.setText("住院缴费");
                break;
            case "recipe":
                tvType.setText("医嘱缴费");
                break;
            case "onlineclinic":
                tvType.setText("在线门诊");
                break;
            case "consultationentrust":
                tvType.setText("会诊委托");
                break;
            case "oncall":
                tvType.setText("实时电话");
                break;
            case "reservationCall":
                tvType.setText("预约电话");
                break;
            default:
                break;
        }
    }

    /**
     * Turns the status code into status text, action and buy codes, button styles and click
     * targets. The codes go to OrderAction.setAction together with the order type. statusCode must
     * not be null, since switching on a null String throws NullPointerException.
     */
    private void setOrderActionStatus(String statusCode, String isEvaluation, String orderType) {
        String status = "";
        int action = 0;
        int buy = 0;
        boolean isCancle = false;
        switch (statusCode) {
            // Status "0" (awaiting payment): the buy button leads to payment and is the only
            // status that shows cancel.
            case "0":
                status = "等待付款";
                buy = 1;
                OrderColorUtil.setActionTextFeStyle(this, tvBuy);
                isCancle = true;
                tvBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        goToPay();
                    }
                });
                break;
            // Status "1" (in progress): the action button opens the chat, with extras built from
            // this order.
            case "1":
                status = "进行中";
                action = 3;
                OrderColorUtil.setActionTextFeStyle(this, tvAction);
                tvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        goToChat();
                    }
                });
                break;
            // Status "2" (completed): the buy button starts buying again. The action button leads
            // to writing an evaluation for isrevaluation "0", or to viewing it for "1".
            case "2":
                status = "已完成";
                buy = 2;
                OrderColorUtil.setActionTextGreenStyle(this, tvBuy);
                defaultRestartBuy();
                // Any other isrevaluation value leaves action at 0 and does not set a new action
                // listener.
                if ("0".equals(isEvaluation)) {
                    action = 4;
                    OrderColorUtil.setActionTextFeStyle(this, tvAction);
                    tvAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            goToEvaluation();
                        }
                    });
                } else if ("1".equals(isEvaluation)) {
                    action = 5;
                    OrderColorUtil.setActionTextFeStyle(this, tvAction);
                    tvAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            goToSeeEvaluation();
                        }
                    });
                }
                break;
            // Statuses "3" to "5" (refunding, refunded, cancelled) only offer buying again and
            // leave action at 0.
            case "3":
                status = "退款中";
                buy = 2;
                OrderColorUtil.setActionTextGreenStyle(this, tvBuy);
                defaultRestartBuy();
                break;
            case "4":
                status = "已退款";
                buy = 2;
                OrderColorUtil.setActionTextGreenStyle(this, tvBuy);
                defaultRestartBuy();
                break;
            case "5":
                status = "已取消";
                buy = 2;
                OrderColorUtil.setActionTextGreenStyle(this, tvBuy);
                defaultRestartBuy();
                break;
            // Status "6" (not accepted) and unknown codes set no listeners and keep both codes at
            // 0. Unknown codes also leave the status text empty, which hides it.
            case "6":
                status = "未接单";
                break;

        }

        tvStatus.setText(status);
        if (TextUtils.isEmpty(status)) {
            tvStatus.setVisibility(View.GONE);
        }else {
            tvStatus.setVisibility(View.VISIBLE);
        }

        // When called from setView, orderDetail is already set, so this branch makes both buttons
        // visible. OrderAction.setAction then gets the final say on them.
        if (orderDetail == null) {
            tvAction.setVisibility(View.GONE);
            tvBuy.setVisibility(View.GONE);
            tvAction.setOnClickListener(null);
            tvBuy.setOnClickListener(null);
        }
        else {
            tvAction.setVisibility(View.VISIBLE);
            tvBuy.setVisibility(View.VISIBLE);
        }
        OrderAction.setAction(tvAction, orderType, action, 2);
        OrderAction.setAction(tvBuy, orderType, buy, 2);

        // The cancel button is shown only for status "0". Every other status hides it and removes
        // its listener, so a refresh after payment cannot leave cancel active.
        if (isCancle) {
            // 此处添加取消订单 Action
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setOnClickListener(mCancelClickListener);
        } else {
            tvCancel.setVisibility(View.GONE);
            tvCancel.setOnClickListener(null);
        }
    }

    /**
     * Sends "cancelorder" with the order's orderid field as rid. A progress dialog stays up until
     * onFinish.
     */
    private void cancleOrderAction() {
        showProgressDialog("正在取消订单...");
        CancelorderReqEntity reqEntity = new CancelorderReqEntity();
        reqEntity.setRid(orderDetail.getOrderid());
        httpPost(InterfaceUrl.PAY, "cancelorder", reqEntity, new TypeToken<EmptyEntity
                >() {
        }.getType(), new HttpResponseHandler<ResponseParams<EmptyEntity>>() {
            @Override
            public void onSuccess(ResponseParams<EmptyEntity> row) {
                super.onSuccess(row);
                // On "000" the activity returns RESULT_OK with REFRESH true and the last loaded
                // detail, then closes. Any other code shows the server message and stays open.
                if ("000".equals(row.getCode())) {
                    showToast("订单取消成功", Toast.LENGTH_LONG);
                    Intent intent = new Intent();
                    intent.putExtra(ODDER_DETAIL, orderDetail);
                    intent.putExtra(REFRESH, true);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showToast(row.getMsg(), Toast.LENGTH_LONG);
                }

            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // A network failure only shows a toast meaning the cancel failed; the order view
                // is left as it was.
                showToast("订单取消失败", Toast.LENGTH_LONG);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                removeProgressDialog();
            }
        });
    }

    /**
     * Attached to the cancel button only in status "0". It opens the confirmation dialog and sends
     * nothing by itself.
     */
    private View.OnClickListener mCancelClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            cancleOrder();
        }
    };

    /**
     * Bound to the live card only for live and course-video catalogs. It branches on
     * orderDetail.getCode(), not on the catalog code, and needs a non-empty live-or-video id,
     * otherwise it shows a short toast.
     */
    private View.OnClickListener mLiveVideoClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (orderDetail == null || TextUtils.isEmpty(orderDetail.getLiveorvideoid())) {
                ToastUtils.makeTextOnceShow(OrderDetailActivity.this, "live id is null");
                return;
            }

            final String liveorvideoId = orderDetail.getLiveorvideoid();
            final String code = orderDetail.getCode();
            String status = orderDetail.getOrderstatus();
            // For live orders, status "0" becomes action 2, "1" becomes 0 and "2" becomes 1; "3"
            // to "6" keep their own number. An unknown status leaves -1, and then nothing happens.
            if ("live".equals(code)) {
                int action = -1;
                switch (status) {
                    case "0":
                        action = 2;
                        break;
                    case "1":
                        action = 0;
                        break;
                    case "2":
                        action = 1;
                        break;
                    case "3":
                        action = 3;
                        break;
                    case "4":
                        action = 4;
                        break;
                    case "5":
                        action = 5;
                        break;
                    case "6":
                        action = 6;
                        break;
                }
                // Actions 0 and 1 (statuses "1" and "2") start the live session. Actions 2 to 6
                // open the live detail screen in sign-up mode. Both paths first load the live
                // detail and continue only when it arrives non-null.
                switch (action) {
                    case 0:
                    case 1:
                        obtainLiveDetail(liveorvideoId, new LiveDetailCallBack() {
                            @Override
                            public void callback(LiveDetailEntity entity) {
                                LiveIntent.startLive(OrderDetailActivity.this, entity);
                            }
                        });
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        obtainLiveDetail(liveorvideoId, new LiveDetailCallBack() {
                            @Override
                            public void callback(LiveDetailEntity entity) {
                                LiveDetailActivity.startActivityAsSignUp(OrderDetailActivity.this, liveorvideoId, entity);
                            }
                        });
                        break;
                }
            } else if ("video".equals(code)) {
                int action = -1;
                switch (status) {
                    case "0":
                        action = 0;
                        break;
                    case "1":
                        action = 1;
                        break;
                    case "2":
                        action = 2;
                        break;
                    case "3":
                        action = 3;
                        break;
                    case "4":
                        action = 4;
                        break;
                    case "5":
                        action = 5;
                        break;
                    case "6":
                        action = 6;
                        break;
                }
                switch (action) {
                    case 0:
                    case 1:
                    case 2:
                        LiveDelegate.getDelegate().startVideoPlayActivityWithId(OrderDetailActivity.this, liveorvideoId);
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        LiveDelegate.getDelegate().startVideoPlayActivityWithId(OrderDetailActivity.this, liveorvideoId);
                        break;
                }
            }

        }
    };

    /**
     * Loads live details off the main thread and hands them to the callback on the main thread. An
     * empty id returns at once with only a log line, so the callback never runs.
     */
    private void obtainLiveDetail(final String liveid, final LiveDetailCallBack callBack) {
        if (TextUtils.isEmpty(liveid)) {
            LogDebug.e("=======>liveId不能为空");
            return;
        }
        showLoadingView();
        // The action bar's right text view cannot be clicked while the request runs. onError and
        // onNext make it clickable again and hide the loading view.
        getTextViewRight().setClickable(false);
        Subscription subscription = LiveDao.getlivedetail(liveid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new ResonseObserver<LiveDetailEntity>() {
            // onNext already restores the UI, so completion has nothing left to do.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoadingView();
                getTextViewRight().setClickable(true);
            }

            @Override
            public void onNext(LiveDetailEntity liveDetailEntity) {
                hideLoadingView();
                getTextViewRight().setClickable(true);
                // A null entity still restores the UI but does not call the callback, so the click
                // then has no visible effect.
                if (liveDetailEntity != null) {
                    callBack.callback(liveDetailEntity);
                }
            }
        });
        // The subscription is handed to the base class through addSubscription rather than kept
        // here.
        addSubscription(subscription);
    }

    /**
     * Gets the loaded live detail and decides where to go with it: start the live session or open
     * the sign-up detail screen.
     */
    interface LiveDetailCallBack {
        public void callback(LiveDetailEntity liveDetailEntity);
    }

}
