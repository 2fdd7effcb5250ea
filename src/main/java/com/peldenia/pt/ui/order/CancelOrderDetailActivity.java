/*
 * Shows the details of a cancelled order. initView reads the OrderItem passed as the "order_item"
 * parcelable, finds every view, hides the root layout and posts the item's rid to the order-detail
 * API with a response handler built around this activity. bindOrderDetail then fills the screen
 * from two sources: doctor, price, type and photo from the OrderItem, and order number, times and
 * patient from the fetched OrderDetail. It stores that detail for cancelOrder and makes the root
 * visible again. The action button becomes a rebuy button whose listener also holds this activity,
 * and openClinic opens the doctor's clinic page.
 */
package com.peldenia.pt.ui.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldenia.pt.R;
import com.peldenia.pt.c.BaseActivity;
import com.peldenia.pt.e.ApiUrls;
import com.peldenia.pt.entities.doctor.CancelorderReqEntity;
import com.peldenia.pt.entity.order.OrderDetail;
import com.peldenia.pt.entity.order.OrderItem;
import com.peldenia.pt.h.CacheDirUtil;
import com.peldenia.pt.ui.doctor.ClinicActivity;
import com.peldenia.pt.widgets.CustomImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.OssUtil;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class CancelOrderDetailActivity extends BaseActivity {

    public static final String ORDER_DETAIL_KEY = "ODDER_DETAIL";
    public static final String REFRESH = "REFRESH";

    private CustomImageView orderImage;
    private TextView evaluationText, actionText;
    private TextView priceText, startTimeText, endTimeText;
    private TextView typeText;
    private TextView statusText;
    private TextView doctorNameText, doctorLevelText, hospitalText;

    private LinearLayout orderOperationLayout;

    OrderDetail orderDetail;

    private TextView orderIdText, patientText;

    private OrderItem orderItem;

    private View detailLayout, waitingLayout;

    /**
     * Built once at field initialisation with this activity and reused for every detail request.
     */
    private HttpResponseHandler responseHandler = new OrderDetailResponseHandler(this);

    /**
     * Avatar placeholder for loading, empty URI and failure. Images are cached in memory and on
     * disk and decoded as RGB_565, which takes 2 bytes per pixel instead of 4.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_default_avatar)
            .showImageForEmptyUri(R.drawable.ic_default_avatar)
            .showImageOnFail(R.drawable.ic_default_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.order_detail_activity, null);
    }


    @Override
    protected void initView() {
        super.initView();
        // Every binding method dereferences orderItem, so the intent must carry this extra.
        orderItem = getIntent().getParcelableExtra("order_item");
        initViews();
    }

    private void initViews() {
        setMyTitle("\u5df2\u53d6\u6d88");
        orderImage = (CustomImageView) findViewById(R.id.order_image);
        evaluationText = (TextView) findViewById(R.id.tv_evaluation);
        actionText = (TextView) findViewById(R.id.tv_order_action);
        priceText = (TextView) findViewById(R.id.tv_order_price);
        startTimeText = (TextView) findViewById(R.id.tv_order_start_time);
        endTimeText = (TextView) findViewById(R.id.tv_order_end_time);
        typeText = (TextView) findViewById(R.id.tv_order_type);
        statusText = (TextView) findViewById(R.id.tv_order_status);
        doctorNameText = (TextView) findViewById(R.id.tv_order_doctor);
        doctorLevelText = (TextView) findViewById(R.id.tv_order_doctor_level);
        hospitalText = (TextView) findViewById(R.id.tv_order_doctor_hospital);
        orderOperationLayout = (LinearLayout) findViewById(R.id.order_operation);
        orderIdText = (TextView) findViewById(R.id.tv_order_id);
        patientText = (TextView) findViewById(R.id.tv_order_patient);
        detailLayout = findViewById(R.id.lay_detail);
        waitingLayout = findViewById(R.id.lay_wating);
        // Runs after all findViewById calls, so the request is sent only once every view field is
        // set.
        loadOrderDetail();
    }

    final void bindOrderDetail(final OrderDetail detail) {
        // A non-empty photo key goes through OssUtil using the image cache directory. Otherwise a
        // fixed drawable URI is shown through the shared ImageLoader with the same options.
        if (!TextUtils.isEmpty(orderItem.getPhoto())) {
            String directory = CacheDirUtil.getImageCacheDir();
            OssUtil.displayImage(getBaseContext(), 2, orderItem.getPhoto(), directory, orderImage, options);
        } else {
            ImageLoader.getInstance().displayImage("drawable://2130837885", orderImage, options);
        }
        // Undoes the INVISIBLE set in loadOrderDetail.
        findViewById(R.id.lay_root).setVisibility(View.VISIBLE);
        setTypeLabel(typeText, orderItem.getCatalogcode());
        doctorNameText.setText(orderItem.getDoctorname());
        doctorLevelText.setText(orderItem.getTitle());
        hospitalText.setText(orderItem.getHospital() + " " + orderItem.getDept());
        priceText.setText("\u5b9e\u4ed8\u6b3e\uff1a\uffe5" + orderItem.getPrice());
        //订单若没有医生接单则隐藏医生相关信息
        if (!TextUtils.isEmpty(orderItem.getDoctorid()) && !"-1".equals(orderItem.getDoctorid())) {
            // A doctor counts as assigned only when the id is non-empty and not "-1". Only then
            // are the operation row and the action button shown.
            orderOperationLayout.setVisibility(View.VISIBLE);
            actionText.setVisibility(View.VISIBLE);
        } else {
            // Only guidance and teamservice orders replace the doctor name and hide the hospital
            // line. Other codes keep the item's own text, but all unassigned orders lose the
            // action button.
            if ("guidance".equals(orderItem.getCatalogcode()) || "teamservice".equals(orderItem.getCatalogcode())) {
                doctorNameText.setText("\u533b\u751f\u672a\u63a5\u5355");
                hospitalText.setVisibility(View.GONE);
            }
            actionText.setVisibility(View.GONE);
            orderOperationLayout.setVisibility(View.GONE);
        }

        // Stored even when null. cancelOrder reads orderid from this field, so it needs a non-null
        // detail.
        orderDetail = detail;

        // With a null detail the number, times, patient and status views keep their layout
        // defaults, and the detail and waiting layouts are left as they were.
        if (detail != null) {
            orderIdText.setText("\u8ba2\u5355\u53f7\uff1a" + (TextUtils.isEmpty(detail.getOrderno()) ? "" : detail.getOrderno()));
            startTimeText.setText("\u4e0b\u5355\u65f6\u95f4\uff1a" + formatTime(detail.getOrdertime()));
            // An empty cancel time hides the whole cancel-time row instead of showing a bare
            // label.
            if (TextUtils.isEmpty(detail.getCanceltime())) {
                endTimeText.setVisibility(View.GONE);
            } else {
                endTimeText.setText("\u53d6\u6d88\u65f6\u95f4\uff1a" + formatTime(detail.getCanceltime()));
                endTimeText.setVisibility(View.VISIBLE);
            }
            patientText.setText("\u5c31\u8bca\u4eba\uff1a" + (TextUtils.isEmpty(detail.getPatientname()) ? "" : detail.getPatientname()));
            waitingLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.GONE);
            showRebuyButton();
            detailLayout.setVisibility(View.VISIBLE);
            statusText.setText("\u5df2\u53d6\u6d88");
        }

    }

    /**
     * time is a decimal count of seconds since the epoch. Long.valueOf parses it, and multiplying
     * by 1000 gives milliseconds, so "60" becomes 60000. DateFormat.format accepts that Number and
     * formats it in the device time zone. Empty or null input returns "", and non-numeric text
     * throws NumberFormatException.
     */
    private String formatTime(String time) {
        if (TextUtils.isEmpty(time)) return "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(Long.valueOf(time) * 1000);
    }

    /**
     * Only relabels and rewires actionText. Whether that button is visible was already decided by
     * the doctor check in bindOrderDetail.
     */
    private void showRebuyButton() {
        evaluationText.setVisibility(View.GONE);
        waitingLayout.setVisibility(View.GONE);
        actionText.setText("\u518d\u6b21\u8d2d\u4e70");
        actionText.setOnClickListener(new RebuyClickListener(this));
    }

     /**
      * Passes the item's doctor id as the "doctorId" extra.
      */
     final void openClinic() {
        Intent intent = new Intent(this, ClinicActivity.class);
        intent.putExtra("doctorId", orderItem.getDoctorid());
        startActivity(intent);
    }

    private void loadOrderDetail() {
        // INVISIBLE keeps the layout's space while hiding half-filled views until bindOrderDetail
        // shows the root.
        findViewById(R.id.lay_root).setVisibility(View.INVISIBLE);
        requestOrderDetail(orderItem.getRid());
    }

    private void requestOrderDetail(String rid) {
        HashMap<String, String> body = new HashMap<>();
        // The type token tells httpPost what type to parse the response into. The body carries
        // only the rid.
        Type type = new OrderDetailTypeToken(this).getType();
        body.put("rid", rid);
        httpPost(ApiUrls.ORDER_DETAIL_URL, "porderdetailv1", body, type, responseHandler);
    }

    /**
     * A switch on a null String throws NullPointerException. An unknown code leaves the label's
     * text and colour unchanged.
     */
    private void setTypeLabel(TextView label, String code) {
        switch (code) {
            case "guidance":
                label.setText("\u5feb\u95ee\u54a8\u8be2");
                label.setBackgroundColor(Color.parseColor("#6EC5A1"));
                break;
            case "freeservice":
                label.setText("\u514d\u8d39\u4e49\u8bca");
                label.setBackgroundColor(Color.parseColor("#6EC5A1"));
                break;
            case "phone":
                label.setText("\u7535\u8bdd\u54a8\u8be2");
                label.setBackgroundColor(Color.parseColor("#FEBF69"));
                break;
            case "specialty":
                label.setText("\u56fe\u6587\u54a8\u8be2");
                label.setBackgroundColor(Color.parseColor("#6EC5A1"));
                break;
            case "teamservice":
                label.setText("\u56e2\u961f\u54a8\u8be2");
                label.setBackgroundColor(Color.parseColor("#6EC5A1"));
                break;
            case "video":
                label.setText("\u89c6\u9891\u54a8\u8be2");
                label.setBackgroundColor(Color.parseColor("#75CDFF"));
                break;
        }
    }

    /**
     * Red text on a hollow red background.
     */
    private void setCancelledStyle(TextView cancelledText) {
        cancelledText.setTextColor(Color.parseColor("#FF7070"));
        cancelledText.setBackgroundResource(R.drawable.shape_bg_hollow_red);
    }

    /**
     * Orange text on a matching hollow background.
     */
    private void setPendingStyle(TextView pendingText) {
        pendingText.setTextColor(Color.parseColor("#FEAE40"));
        pendingText.setBackgroundResource(R.drawable.shape_bg_hollow_fe);
    }

    /**
     * The cancel request uses orderid from the fetched OrderDetail, not the rid from the intent's
     * item. The loading dialog is shown before the post, and the reply goes to
     * CancelOrderCallback.
     */
    private void cancelOrder() {
        showLoadingDialog("\u6b63\u5728\u53d6\u6d88\u8ba2\u5355...");
        CancelorderReqEntity reqEntity = new CancelorderReqEntity();
        reqEntity.setRid(orderDetail.getOrderid());
        httpPost(ApiUrls.CANCEL_ORDER_URL, "cancelorder", reqEntity, new CancelOrderTypeToken(this).getType(), new CancelOrderCallback(this));
    }


}
