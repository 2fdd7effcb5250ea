/*
 * Shows the detail of one phone reservation order. It fetches the order by its id through
 * PhoneDao, keeps the response in detail, and turns the server's orderstatus into one of four
 * local states that decide which sections and which progress step are shown. onCreate must run
 * initParams before initView, because initView ends by calling loadData, which needs orderid. The
 * condition description is held separately in photoDetail, so the edit screen can return a changed
 * copy without a reload, while a finished evaluation triggers a full reload. Once an order is in a
 * known state and notifications are off for the app, a dialog offers the app's system settings
 * page.
 */
package com.peldenia.pt.ui.phone;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v4.app.NotificationManagerCompat;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.norrivia.base.utils.DialogUtils;
import com.norrivia.base.view.EmptyLayout;
import com.norrivia.http.ResultResponse;
import com.peldenia.pt.R;
import com.peldenia.pt.api.PhoneDao;
import com.peldenia.pt.entity.phone.PhoneConditionDesc;
import com.peldenia.pt.entity.phone.PhonerecordsBean;
import com.peldenia.pt.entity.phone.ReservePhoneOrderDetail;
import com.peldenia.pt.ui.user.OrderEvaluationActivity;
import com.peldenia.pt.widget.ProcessView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ReservePhoneOrderDetailActivity extends BaseActivity {
    /**
     * Separate request codes let onActivityResult tell an edit result, which carries a
     * PhoneConditionDesc, from an evaluation result, which only causes a reload.
     */
    private static final int REQ_EDIT = 1024;
    private static final int REQ_EVALUATE = 1025;

    /**
     * Opens the detail page for an order id. Only orderid is put in the intent, so initParams
     * leaves state at STATE_NONE until the server response sets it. FLAG_ACTIVITY_CLEAR_TOP
     * removes activities above an existing instance of this page in the task rather than stacking
     * another copy on top.
     */
    public static void startActivityById(Context context, String orderid) {
        Intent intent = new Intent(context, ReservePhoneOrderDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("orderid", orderid);
        context.startActivity(intent);
    }

    /**
     * Last order returned by the server. It is null until the first successful response, and the
     * evaluation helpers check it before reading from it.
     */
    private ReservePhoneOrderDetail detail;

    /**
     * Holds only one of the four State constants, because initParams and setContentUI both fall
     * back to STATE_NONE for anything else.
     */
    private @State
    int state = STATE_NONE;
    private String orderid;

    private EmptyLayout mEmptyLayout;
    private ProcessView processView;
    private View reserveTimeLayout;
    private TextView reserveDesc;
    private View detailLayout;
    private TextView detailText;
    private View doctorInfoLayout;
    private SimpleDraweeView avatar;
    private TextView doctorName;
    private TextView doctorTitle;
    private TextView doctorHospital;
    private View evaluateLayout;
    private TextView evaluateDesc;
    private Button evaluateButton;
    private View historyLayout;
    private View listEmpty;
    private ListView listView;
    private HistoryAdapter adapter;

    /**
     * The source-retention IntDef lets lint check that only the constants below are assigned to
     * state; nothing of it remains at runtime.
     */
    @IntDef({STATE_NONE, STATE_WAIT, STATE_SUCCESS, STATE_COMPLETE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {

    }

    public static final int STATE_NONE = 0;
    public static final int STATE_WAIT = 1;//等待客服确定通话时间
    public static final int STATE_SUCCESS = 2;//预约成功
    public static final int STATE_COMPLETE = 3;//完成通话


    /**
     * Editable copy of the condition description and photo names. It starts empty so the edit
     * screen never receives null, even before data loads. It is replaced wholesale when that
     * screen returns a new one.
     */
    private PhoneConditionDesc photoDetail = new PhoneConditionDesc();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_phone_order_detail);
        initParams();
        initView();
    }

    /**
     * Reads the launch extras. A missing intent or missing extras leave state at STATE_NONE and
     * orderid at null, and loadData then takes its no-id branch.
     */
    private void initParams() {
        Intent intent = getIntent();
        if (intent != null) {
            this.state = intent.getIntExtra("state", STATE_NONE);
            this.orderid = intent.getStringExtra("orderid");
        }
        // Clamps an out-of-range state extra, for example 7, back to STATE_NONE.
        if (state != STATE_WAIT && state != STATE_SUCCESS && state != STATE_COMPLETE) {
            state = STATE_NONE;
        }
    }


    private void initView() {
        Bar bar = new Bar(this);
        bar.setTitle("预约电话");
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mEmptyLayout = (EmptyLayout) findViewById(R.id.lay_empty);
        mEmptyLayout.setOnLayoutClickListener(mEmptyLayoutListener);
        processView = (ProcessView) findViewById(R.id.process_view);
        // Adds the four steps in order. setContentUI later checks position 1, 2 or 3 depending on
        // state, and -1 is set below while nothing is loaded.
        processView.add("提交订单");
        processView.add("预约通话");
        processView.add("预约成功");
        processView.add("订单完成");

        // Builds one two-coloured text: the prompt in gray and the number in the theme colour. The
        // prompt is 20 characters including the line break and the number is 12, so the first span
        // covers 0 to 20 and the second covers 20 to 32.
        String txt = "如遇到医生未接听或不方便接听请及时\n拨打";
        String num = "400-000-0000";
        Spannable sp = new SpannableString(txt + num);
        int endlength = num.length();
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_9)), 0, sp.length() - endlength, 18);
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color)), sp.length() - endlength, sp.length(), 18);
        ((TextView) findViewById(R.id.bottom_tip)).setText(sp);

        reserveTimeLayout = findViewById(R.id.reserve_time_layout);
        reserveDesc = (TextView) findViewById(R.id.reserve_time_desc);
        listEmpty = findViewById(R.id.list_empty);
        historyLayout = findViewById(R.id.history_layout);
        listView = (ListView) findViewById(R.id.list_view);
        doctorInfoLayout = findViewById(R.id.doctor_info_layout);
        avatar = (SimpleDraweeView) findViewById(R.id.doctor_avatar);
        doctorName = (TextView) findViewById(R.id.doctor_name);
        doctorTitle = (TextView) findViewById(R.id.doctor_title);
        doctorHospital = (TextView) findViewById(R.id.doctor_hospital);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.lay_empty);
        detailLayout = findViewById(R.id.detail_layout);
        detailText = (TextView) findViewById(R.id.tv_detail);
        evaluateLayout = findViewById(R.id.evaluate_layout);
        evaluateDesc = (TextView) findViewById(R.id.evaluate_desc);
        evaluateButton = (Button) findViewById(R.id.evaluate_btn);

        adapter = new HistoryAdapter(this);
        listView.setAdapter(adapter);
        // Until data arrives no step is checked and the three state-dependent sections stay
        // hidden, so a failed load shows none of them.
        processView.setCheckedPosition(-1);
        reserveTimeLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        evaluateLayout.setVisibility(View.GONE);

        detailLayout.setOnClickListener(mDetailClickListener);

        loadData();
    }

    /**
     * Applies a server response; a null entity leaves the screen unchanged. It rebuilds
     * photoDetail from the attachments, skipping null entries and empty names, so networkcount
     * equals the number of names kept. For example, three attachments with one empty name give a
     * count of 2.
     */
    private void setContentUI(ReservePhoneOrderDetail entity) {
        if (entity != null) {
            detail = entity;
            List<String> photos = new ArrayList<>();
            if (entity.getAttaches() != null) {
                for (ReservePhoneOrderDetail.AttachesBean bean : entity.getAttaches()) {
                    if (bean != null && !TextUtils.isEmpty(bean.getAttachname())) {
                        photos.add(bean.getAttachname());
                    }
                }
            }
            photoDetail.setConditiondesc(entity.getConditiondesc());
            photoDetail.setImages(photos);
            photoDetail.setNetworkcount(photos.size());
            setPhotoDetailUI(photoDetail);

            // Maps the server status string to a local state: "1" becomes STATE_WAIT, "3" becomes
            // STATE_SUCCESS, "4" or "6" becomes STATE_COMPLETE, and anything else, including null,
            // becomes STATE_NONE. Calling equals on the literal keeps a null status from throwing.
            String status = entity.getOrderstatus();
            if ("1".equals(status)) {
                state = STATE_WAIT;
            } else if ("3".equals(status)) {
                state = STATE_SUCCESS;
            } else if ("4".equals(status) || "6".equals(status)) {
                state = STATE_COMPLETE;
            } else {
                state = STATE_NONE;
            }

            FrescoImageLoader.displayImagePublic(avatar, entity.getPhoto());
            doctorName.setText(entity.getDoctorname());
            doctorTitle.setText(entity.getTitle());
            doctorHospital.setText(entity.getHospital() + " " + entity.getDept());

            // Each branch sets all three sections, so a reload that moves the order to another
            // state hides what the previous state showed. STATE_NONE touches none of them.
            if (state == STATE_WAIT) {
                processView.setCheckedPosition(1);
                reserveTimeLayout.setVisibility(View.VISIBLE);
                historyLayout.setVisibility(View.GONE);
                evaluateLayout.setVisibility(View.GONE);
                reserveDesc.setText("等待客服确定通话时间中");
            } else if (state == STATE_SUCCESS) {
                processView.setCheckedPosition(2);
                reserveTimeLayout.setVisibility(View.VISIBLE);
                historyLayout.setVisibility(View.GONE);
                evaluateLayout.setVisibility(View.GONE);
                // In STATE_SUCCESS the same row shows the reservation time from the server instead
                // of the waiting text.
                reserveDesc.setText(entity.getReservationtime());
            } else if (state == STATE_COMPLETE) {
                processView.setCheckedPosition(3);
                reserveTimeLayout.setVisibility(View.GONE);
                historyLayout.setVisibility(View.VISIBLE);
                evaluateLayout.setVisibility(View.VISIBLE);
                List<PhonerecordsBean> recordList = entity.getPhonerecords();
                // Passing null to the adapter for an empty list clears rows left from an earlier
                // load.
                if (recordList == null || recordList.size() == 0) {
                    listEmpty.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    adapter.setData(null);
                } else {
                    listEmpty.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adapter.setData(entity.getPhonerecords());
                }
                // The button's text and click target depend on iscomment. "1" opens the existing
                // evaluation for viewing; any other value opens the form for a new one.
                if ("1".equals(entity.getIscomment())) {
                    evaluateButton.setText("查看评价");
                    evaluateButton.setOnClickListener(mSeeEvaluationClickListener);
                    evaluateDesc.setText("咨询已结束，您已做出评价");
                } else {
                    evaluateButton.setText("评价医生");
                    evaluateButton.setOnClickListener(mEvaluationClickListener);
                    evaluateDesc.setText("咨询已结束，去给医生评价");
                }
            }

            // The notification check runs after every successful load with a known state, so the
            // prompt can appear again on each reload while notifications stay off.
            if (state == STATE_WAIT || state == STATE_SUCCESS || state == STATE_COMPLETE) {
                NotificationManagerCompat manager = NotificationManagerCompat.from(this);
                boolean isOpened = manager.areNotificationsEnabled();
                if (!isOpened) {
                    suggestToOpenNotify();
                }
            }
        }
    }

    private void setPhotoDetailUI(PhoneConditionDesc entity) {
        // Falls back to an empty string so a missing description clears the text instead of
        // keeping an old one.
        String text = entity != null && !TextUtils.isEmpty(entity.getConditiondesc()) ? entity.getConditiondesc() : "";
        detailText.setText(text);
    }

    /**
     * Tapping the empty layout retries the request with the same orderid.
     */
    private View.OnClickListener mEmptyLayoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadData();
        }
    };

    /**
     * 建议用户开启通知，方便接收医生回复或订单提醒
     */
    public void suggestToOpenNotify() {
        // The positive button opens the system application-details screen for this package, where
        // notifications can be enabled; the negative button only closes the dialog.
        DialogUtils.showPromptDialogNoTitle(this, "建议您打开消息通知\n便于接收医生回复或订单提醒", "设置", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, false);
    }

    private View.OnClickListener mDetailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Passes the raw server status, or null before any load, along with the current
            // photoDetail. The result comes back under REQ_EDIT.
            String status = detail == null ? null : detail.getOrderstatus();
            ReservePhoneEditActivity.startActivityAndSave(ReservePhoneOrderDetailActivity.this, orderid, photoDetail, REQ_EDIT, status);
        }
    };

    /**
     * Without an orderid it sets layout type 1 and shows a toast, making no request. Otherwise it
     * sets type 2, subscribes and registers the subscription with addSubscription. A response
     * counts as success only when its code is "000": the content is then applied before type 4 is
     * set. Any other code, or an error, sets type 1.
     */
    private void loadData() {
        if (TextUtils.isEmpty(orderid)) {
            mEmptyLayout.setType(1);
            ToastUtils.makeTextOnceShow(this, "orderid null");
        } else {
            mEmptyLayout.setType(2);
            addSubscription(
                    PhoneDao.getreservationcalldetail(orderid)
                            .subscribe(new ResonseObserver<ResultResponse<ReservePhoneOrderDetail>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    mEmptyLayout.setType(1);
                                }

                                @Override
                                public void onNext(ResultResponse<ReservePhoneOrderDetail> response) {
                                    if ("000".equals(response.code)) {
                                        setContentUI(response.t);
                                        mEmptyLayout.setType(4);
                                    } else {
                                        mEmptyLayout.setType(1);
                                    }
                                }
                            })
            );
        }
    }

    /**
     * Opens the evaluation screen with isadd true and without an order detail id. It is not
     * started for a result, so nothing here reloads afterwards.
     */
    private void goToSeeEvaluation() {
        if (detail != null) {
            Intent intent = new Intent(this, OrderEvaluationActivity.class);
            intent.putExtra("servicedetailid", detail.getServicedetailid());
            intent.putExtra("doctorid", detail.getDoctorid());
            intent.putExtra("isadd", true);
            startActivity(intent);
        }
    }

    /**
     * Opens the evaluation form with isadd false, passing the order's rid as orderdetailid. It is
     * started for a result so that a completed evaluation reloads the order and switches the
     * button to viewing mode.
     */
    private void goToEvaluation() {
        if (detail != null) {
            Intent intent = new Intent(this, OrderEvaluationActivity.class);
            intent.putExtra("doctorid", detail.getDoctorid());
            intent.putExtra("orderdetailid", detail.getRid());
            intent.putExtra("servicedetailid", detail.getServicedetailid());
            intent.putExtra("isadd", false);
            startActivityForResult(intent, REQ_EVALUATE);
        }
    }


    private View.OnClickListener mSeeEvaluationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            goToSeeEvaluation();
        }
    };

    private View.OnClickListener mEvaluationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            goToEvaluation();
        }
    };


    /**
     * Only RESULT_OK is handled. An edit result replaces photoDetail when the returned parcel is
     * present and redraws the description either way. An evaluation result reloads the whole order
     * so that iscomment is current.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_EDIT && data != null) {
                PhoneConditionDesc entity = data.getParcelableExtra("detail");
                if (entity != null) {
                    photoDetail = entity;
                }
                setPhotoDetailUI(photoDetail);
            } else if (requestCode == REQ_EVALUATE) {
                loadData();
            }
        }
    }
}
