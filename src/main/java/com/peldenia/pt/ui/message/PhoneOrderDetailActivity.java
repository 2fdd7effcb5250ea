/*
 * Shows the details of a phone consultation order and lets the user place calls, end the service
 * and open the doctor evaluation. Each time the screen resumes it fetches the order by the id
 * passed in the start Intent, and voiceObserver fills the header, price, remaining-minutes tip,
 * call history list and evaluation panel from the result. That result is kept in
 * mVoiceOrderDetail, which the click handlers, the end-service prompt and the evaluation launcher
 * all read, so they rely on a load having finished first. Calling is gated by the iscallPhone
 * flag, which each load sets from the account's remaining minutes.
 */
package com.peldenia.pt.ui.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.http.ResultResponse;
import com.peldenia.api.ResonseObserver;
import com.peldenia.image.AsyncCircleImageView;
import com.peldenia.pt.R;
import com.peldenia.pt.api.OrderDao;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.commons.Config;
import com.peldenia.pt.entities.VoiceCallBack;
import com.peldenia.pt.entities.VoiceOrderDetail;
import com.peldenia.pt.entities.base.EmptyEntity;
import com.peldenia.pt.ui.doctor.ClinicActivity;
import com.peldenia.pt.ui.user.OrderEvaluationActivity;
import com.peldenia.utils.DateUtils;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhoneOrderDetailActivity extends BaseTextActionBarActivity implements View.OnClickListener {

    private View root;

    private View lay_phone_history;

    private ImageView img_arrow;

    private View lay_phone_history_detail;

    private TextView price;
    private TextView text_call_time;

    private RecyclerView recyclerView;

    /**
     * Created once and reused; each successful load replaces its whole list rather than appending.
     */
    private PhoneHistoryAdapter adapter = new PhoneHistoryAdapter();

    private TextView text_next;

    private TextView text_name;
    private TextView text_desc;
    private TextView text_title;
    private TextView text_account_tips;
    private AsyncCircleImageView doctorHead;

    private View lay_evaluate;
    private TextView text_evaluate_tips;
    private TextView text_evaluate_show;
    private AlertDialog mCallingDialog;

    @Override protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_phone_order_detail, null);
    }

    /**
     * Intent extra key shared by startIntent and initParam, so both must use this constant.
     */
    private static final String ORDER_ID = "ORDERID";

    /**
     * Callers should build the launch Intent here so the order id is stored under the key
     * initParam reads.
     */
    public static Intent startIntent(Context context, String orderid) {
        Intent intent = new Intent(context, PhoneOrderDetailActivity.class);
        intent.putExtra(ORDER_ID, orderid);
        return intent;
    }

    private String orderId;

    private VoiceOrderDetail mVoiceOrderDetail;

    /**
     * An empty or missing order id ends the screen, because every request and click below needs
     * that id or data loaded with it.
     */
    @Override protected void initParam() {
        super.initParam();
        Intent intent = getIntent();
        orderId = intent.getStringExtra(ORDER_ID);
        if (TextUtils.isEmpty(orderId)) {
            finish();
        }
    }

    @Override protected void initView() {
        super.initView();
        setMyActionBarTitle("咨询详情");
        root = findViewById(R.id.root);

        lay_phone_history = findViewById(R.id.lay_phone_history);
        lay_phone_history_detail = findViewById(R.id.lay_phone_history_detail);
        price = (TextView)findViewById(R.id.price);
        text_call_time = (TextView)findViewById(R.id.text_call_time);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        img_arrow = (ImageView)findViewById(R.id.img_arrow);

        // Both the history row toggle and the RecyclerView setup happen once here; the adapter's
        // data is filled later by voiceObserver.
        lay_phone_history.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        text_next = (TextView)findViewById(R.id.text_next);

        findViewById(R.id.lay_doctor).setOnClickListener(this);

        findViewById(R.id.price_rule).setOnClickListener(this);

        text_name = (TextView)findViewById(R.id.text_name);
        text_desc = (TextView)findViewById(R.id.text_desc);
        text_title = (TextView)findViewById(R.id.text_title);
        text_account_tips = (TextView)findViewById(R.id.text_account_tips);
        doctorHead = (AsyncCircleImageView)findViewById(R.id.doctor_image);

        text_next.setOnClickListener(this);

        lay_evaluate = findViewById(R.id.lay_evaluate);
        text_evaluate_tips = (TextView)findViewById(R.id.text_evaluate_tips);
        text_evaluate_show = (TextView)findViewById(R.id.text_evaluate_show);
        text_evaluate_show.setOnClickListener(this);
    }

    /**
     * The right action-bar text is set to an ending label only while the order's service status is
     * 0, and cleared to an empty string once status is 1.
     */
    @Override public void clickMyRightView() {
        super.clickMyRightView();
        showPromptDialog("结束咨询", "请确认您的问题已得到解决", "结束并评价", "暂不结束",
                new View.OnClickListener() {
                    @Override @Instrumented public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        showLoadingView();
                        // Ending the service sends the order's rid and servicedetailid; on success
                        // cancleOrderObserver opens the evaluation screen in new-evaluation mode.
                        addSubscription(OrderDao.pservicefinish(mVoiceOrderDetail.getRid(),
                                mVoiceOrderDetail.getServicedetailid())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(cancleOrderObserver));
                        // The prompt is closed right after the request is subscribed, so the
                        // loading view is the only feedback until the observer responds.
                        hidePromptDialog();
                    }
                },
                new View.OnClickListener() {
                    @Override @Instrumented public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        hidePromptDialog();
                    }
                });
    }

    /**
     * Loading here rather than only once at creation refreshes status, minutes and evaluation
     * state when the user returns from the call, clinic or evaluation screens.
     */
    @Override protected void onResume() {
        super.onResume();
        showLoadingView();
        addSubscription(OrderDao.getrlphonedetail(orderId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(voiceObserver));
    }

    @Override @Instrumented public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.price_rule:
                ShareWebViewActivity.startWeb(this, new WebViewConfig().setUrl(Config.getPhoneRule())
                        .setNeedShare(false));
                break;
            case R.id.lay_phone_history:
                // Expanding the history hides the doctor-info divider and collapsing shows it
                // again, so exactly one of the two is visible after each tap.
                int visibility = lay_phone_history_detail.getVisibility();
                // The arrow flips between 0 and 180 degrees on each tap; any other starting
                // rotation is set to 0.
                img_arrow.setRotation(img_arrow.getRotation() == 0 ? 180 : 0);
                if (visibility == View.VISIBLE) {
                    lay_phone_history_detail.setVisibility(View.GONE);
                    findViewById(R.id.lay_doctor_info_div).setVisibility(View.VISIBLE);
                } else {
                    lay_phone_history_detail.setVisibility(View.VISIBLE);
                    findViewById(R.id.lay_doctor_info_div).setVisibility(View.GONE);
                }
                break;
            case R.id.lay_doctor:
                Intent mIntent = new Intent(this, ClinicActivity.class);
                mIntent.putExtra("doctorId", mVoiceOrderDetail.getDoctorid());
                startActivity(mIntent);
                break;
            case R.id.text_next:
                // iscallPhone is false while fewer than 3 minutes remain, so the greyed button
                // then does nothing.
                if (iscallPhone) {
                    // The dialog cannot be cancelled by the user; only callObserver dismisses it,
                    // on either a response or an error.
                    showCallingDialog(mVoiceOrderDetail.getOrdermsg());
                    addSubscription(OrderDao.hollycrmcall(mVoiceOrderDetail.getRid()).subscribe(
                            callObserver));
                }
                break;
            case R.id.text_evaluate_show:
                // Routes the tap by the order's iscomment value: 1 opens the existing evaluation
                // (isadd true), 0 opens a new one (isadd false), other values do nothing.
                addCallEvaluateActivity(mVoiceOrderDetail, new IEnterEvaluateCall() {
                    @Override public void showEvaluate() {
                        enterOrderEvaluationActivity(true);
                    }

                    @Override public void goEvaluate() {
                        enterOrderEvaluationActivity(false);
                    }
                });
                break;
        }
    }

    /**
     * Handles the order detail response by storing it and redrawing the whole screen from it; the
     * root view stays hidden until the first result arrives.
     */
    private ResonseObserver voiceObserver = new ResonseObserver<VoiceOrderDetail>() {
        @Override public void onCompleted() {
        }

        @Override public void onNext(VoiceOrderDetail voiceOrderDetail) {
            hideLoadingView();
            root.setVisibility(View.VISIBLE);
            mVoiceOrderDetail = voiceOrderDetail;
            text_call_time.setText(DateUtils.coverCallTime(voiceOrderDetail.getTotaltime()));
            doctorHead.loadImageFromURL(voiceOrderDetail.getPhoto());
            text_name.setText(voiceOrderDetail.getDoctorname());
            text_title.setText(voiceOrderDetail.getTitle());
            text_desc.setText(
                    String.format("%s %s", voiceOrderDetail.getHospital(), voiceOrderDetail.getDept()));
            // Only the first character, the yen sign, gets the 16dip size span; the amount after
            // it keeps the TextView's own size.
            String priceStr = "\u00A5" + voiceOrderDetail.getTotalprice();
            SpannableStringBuilder spannableStringBuilder =
                    new SpannableStringBuilder(priceStr);
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(16, true), 0, 1, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
            price.setText(spannableStringBuilder);
            int balance = voiceOrderDetail.getMinutes();
            String leftTime;
            // Below 3 minutes the call button turns grey and calling is blocked; 3 or more gives
            // the theme colour and allows calls.
            if (balance < 3) {
                leftTime = String.format("账户余额仅能拨打%s分钟，请尽快充值", balance);
                SpannableString spannableString = new SpannableString(leftTime);
                // The colour span skips the 8-character prefix and the 8-character suffix so only
                // the number is highlighted; for a balance of 2 the text is 17 characters long and
                // the span covers index 8 to 9, the digit 2.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.price_phone)), 8,leftTime.length() - 8, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                text_account_tips.setText(spannableString);
                text_next.setBackgroundDrawable(getTypeDrawable(R.color.ccc));
                iscallPhone = false;
            } else {
                leftTime = String.format("账户余额还可拨打%s分钟", balance);
                SpannableString spannableString = new SpannableString(leftTime);
                // This message has the same 8-character prefix but only a 2-character suffix; for
                // a balance of 15 the text is 12 characters and the span runs from 8 to 10,
                // covering 15.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.price_phone)), 8,leftTime.length() - 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                text_account_tips.setText(spannableString);
                text_next.setBackgroundDrawable(getTypeDrawable(R.color.theme_color));
                iscallPhone = true;
            }
            // The list is cleared before adding so repeated loads on each resume do not duplicate
            // call records.
            adapter.getList().clear();
            adapter.getList().addAll(voiceOrderDetail.getPhonerecords());
            adapter.notifyDataSetChanged();
            // Status 1 swaps the call controls for the evaluation panel and clears the right
            // action; status 0 does the reverse, and any other status leaves visibility as the
            // previous load set it.
            if (voiceOrderDetail.getServicestatus() == 1) {
                text_account_tips.setVisibility(View.GONE);
                text_next.setVisibility(View.GONE);
                setMyTextViewRight("");
                lay_evaluate.setVisibility(View.VISIBLE);
                setLayEvaluate(voiceOrderDetail);
            } else if (voiceOrderDetail.getServicestatus() == 0) {
                text_account_tips.setVisibility(View.VISIBLE);
                text_next.setVisibility(View.VISIBLE);
                setMyTextViewRight("主动结束");
                lay_evaluate.setVisibility(View.GONE);
            }
        }

        @Override public void onError(Throwable e) {
            super.onError(e);
            hideLoadingView();
        }
    };

    /**
     * Styles the evaluation panel by the order's iscomment value: 1 shows the already-evaluated
     * text with the outlined background and theme-coloured text, 0 shows the prompt to evaluate
     * with the filled background and white text.
     */
    private void setLayEvaluate(VoiceOrderDetail voiceOrderDetail) {
        addCallEvaluateActivity(voiceOrderDetail, new IEnterEvaluateCall() {
            @Override public void showEvaluate() {
                text_evaluate_tips.setText("咨询已结束，你已做出评价");
                text_evaluate_show.setText("查看评价");
                text_evaluate_show.setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.bg_phone_order_call_2));
                text_evaluate_show.setTextColor(getResources().getColor(R.color.theme_color));
            }

            @Override public void goEvaluate() {
                text_evaluate_tips.setText("咨询已结束，去给医生评价");
                text_evaluate_show.setText("评价医生");
                text_evaluate_show.setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.bg_phone_order_call));
                text_evaluate_show.setTextColor(getResources().getColor(R.color.white));
            }
        });
    }

    /**
     * Converts iscomment with String.valueOf so the comparison is by its text form; a null
     * callback, or any value other than "1" or "0", triggers neither method.
     */
    private void addCallEvaluateActivity(VoiceOrderDetail voiceOrderDetail, IEnterEvaluateCall call) {
        if (call != null) {
            String iscomments = String.valueOf(voiceOrderDetail.getIscomment());
            if (iscomments.equals("1")) {
                call.showEvaluate();
            } else if (iscomments.equals("0")) {
                call.goEvaluate();
            }
        }
    }

    /**
     * Lets the same iscomment check drive both the panel styling in setLayEvaluate and the click
     * routing in onClick.
     */
    private interface IEnterEvaluateCall {
        void showEvaluate();

        void goEvaluate();
    }

    /**
     * Takes a colour resource id and returns a solid shape with a 4-pixel corner radius, used as
     * the call button background.
     */
    private Drawable getTypeDrawable(int type_image) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(4f);
        shape.setColor(getResources().getColor(type_image));
        return shape;
    }

    /**
     * Starts true and is reset by every detail load from the remaining minutes; onClick reads it
     * before placing a call.
     */
    private boolean iscallPhone = true;

    /**
     * Whatever the outcome of the call request, its only effect here is closing the connecting
     * dialog.
     */
    private Observer callObserver = new Observer<ResultResponse<VoiceCallBack>>() {
        @Override public void onCompleted() {

        }

        @Override public void onError(Throwable e) {
            hideCallingDialog();
        }

        @Override public void onNext(ResultResponse<VoiceCallBack> voiceCallBackResultResponse) {
            hideCallingDialog();
        }
    };

    /**
     * Each call builds a new dialog and overwrites mCallingDialog, so hideCallingDialog only
     * reaches the most recent one.
     */
    private void showCallingDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("电话接通中");
        builder.setMessage(msg);
        builder.setCancelable(false);
        mCallingDialog = builder.create();
        mCallingDialog.show();
    }

    /**
     * The null and isShowing checks let this run safely before any dialog was created or after it
     * was already dismissed.
     */
    private void hideCallingDialog() {
        if (mCallingDialog != null && mCallingDialog.isShowing()) {
            mCallingDialog.dismiss();
        }
    }

    /**
     * Holds the call records of the loaded order; the activity fills the list through getList and
     * then calls notifyDataSetChanged itself.
     */
    private class PhoneHistoryAdapter extends RecyclerView.Adapter<PhoneHistoryItemViewHolder> {
        private final List<VoiceOrderDetail.PhonerecordsEntity> list = new ArrayList<>();

        @Override public PhoneHistoryItemViewHolder onCreateViewHolder(ViewGroup parent,
                int viewType) {
            return new PhoneHistoryItemViewHolder(LayoutInflater.from(PhoneOrderDetailActivity.this)
                    .inflate(R.layout.item_phone_order_detail, parent, false));
        }

        @Override public void onBindViewHolder(PhoneHistoryItemViewHolder holder, int position) {
            VoiceOrderDetail.PhonerecordsEntity item = getList().get(position);
            // Numbering is 1-based, so position 0 shows "1.".
            holder.text_index.setText(String.valueOf(position + 1) + ".");
            // The record's start time is turned into a Date from its numeric value and printed
            // with the DATE_FORMAT_10 formatter from DateUtils.
            holder.text_call_start_time.setText(DateUtils.DATE_FORMAT_10.get().format(new Date(item.getStarttime())));
            holder.text_call_time.setText(DateUtils.coverCallTime(item.getTalktime()));
            holder.text_price.setText(item.getPrice() + "元");
        }

        @Override public int getItemCount() {
            return list.size();
        }

        public List<VoiceOrderDetail.PhonerecordsEntity> getList() {
            return list;
        }
    }

    /**
     * Caches the four text views of one history row so binding does not search the layout again.
     */
    private class PhoneHistoryItemViewHolder extends RecyclerView.ViewHolder {
        TextView text_index;
        TextView text_call_start_time;
        TextView text_call_time;
        TextView text_price;

        public PhoneHistoryItemViewHolder(View itemView) {
            super(itemView);
            text_index = (TextView)itemView.findViewById(R.id.text_index);
            text_call_start_time = (TextView)itemView.findViewById(R.id.text_call_start_time);
            text_call_time = (TextView)itemView.findViewById(R.id.text_call_time);
            text_price = (TextView)itemView.findViewById(R.id.text_price);
        }
    }

    /**
     * Handles the end-service request; on success it goes straight to a new evaluation, on error
     * it only hides the loading view after the base handling.
     */
    private ResonseObserver cancleOrderObserver = new ResonseObserver<EmptyEntity>() {
        @Override public void onCompleted() {

        }

        @Override public void onError(Throwable e) {
            super.onError(e);
            hideLoadingView();
        }

        @Override public void onNext(EmptyEntity response) {
            hideLoadingView();
            enterOrderEvaluationActivity(false);
        }
    };

    /**
     * Passes the doctor id, order id and service detail id from the last loaded order, with isadd
     * set to true only when viewing an existing evaluation.
     */
    private void enterOrderEvaluationActivity(boolean isadd) {
        Intent intent = new Intent(getApplicationContext(), OrderEvaluationActivity.class);
        intent.putExtra("doctorid", mVoiceOrderDetail.getDoctorid());
        intent.putExtra("orderdetailid", mVoiceOrderDetail.getOrderid());
        intent.putExtra("servicedetailid", mVoiceOrderDetail.getServicedetailid());
        intent.putExtra("isadd", isadd);
        startActivity(intent);
    }
}
