/*
 * Shows one doctor's registration schedule. It takes the doctor and hospital ids either from the
 * query of an ACTION_VIEW intent or from extras set by startActivityByType. It builds the header,
 * a horizontal date table and expandable expertise and summary text, then loads the schedule from
 * the server. A successful response fills the header and adapter, scrolls to the requested date
 * when one was given, and shows or hides the online-clinic box. The empty layout tracks loading
 * and failure and retries the request when tapped. initData must run before initView, because the
 * adapter and the request both read the ids.
 */
package com.peldenia.pt.ui.hospitalregister;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.android.library.fresco.ResizeOptionsUtils;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.ui.Bar;
import com.norrivia.base.ui.BaseActivity;
import com.norrivia.base.view.EmptyLayout;
import com.norrivia.base.view.divider.DividerItemDecoration;
import com.peldenia.pt.R;
import com.peldenia.pt.api.NetHospitalDao;
import com.peldenia.pt.entities.hospitalregister.RegDoctorDateEntity;
import com.peldenia.pt.ui.hospitalregister.adapter.DateTableAdapter;
import com.peldenia.pt.ui.payment.OrderEnableActivity;
import com.peldenia.pt.widget.TextExpandController;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;

public class DoctorRegisterDateTableActivity extends BaseActivity{

    /**
     * Extra keys shared by startActivityByType and initData; the deep-link path never sets
     * registerDate, so there it stays null.
     */
    private static final String DOCTOR_ID = "doctor_id";
    private static final String HOSPITAL_ID = "hospital_id";
    private static final String REGISTER_DATE = "register_date";

    private Bar bar;

    private SimpleDraweeView ivDoctorPhoto;
    private TextView tvDoctorName;
    private TextView tvDoctorTitile;
    private TextView tvHospitalName;
    private RecyclerView timeTable;
    private TextView tvGoodAt;
    private TextView tvSummary;
    private EmptyLayout mEmptyLayout;
    private View boxOnlineClinic;
    private View boxHeader;

    private String doctorId;
    private String hospitalId;
    private String registerDate;

    private DateTableAdapter dateTableAdapter;

    /**
     * Any argument may be null; an empty registerDate only skips the scroll-to-date step in
     * setContentUI.
     */
    public static void startActivityByType(Context context,String doctorid,String hospitalid,String registerDate){
        Intent intent = new Intent(context, DoctorRegisterDateTableActivity.class);
        intent.putExtra(DOCTOR_ID,doctorid);
        intent.putExtra(HOSPITAL_ID,hospitalid);
        intent.putExtra(REGISTER_DATE,registerDate);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_register_date_table);
        // Order matters: initView passes hospitalId to the adapter and starts requestServer, which
        // needs both ids.
        initData();
        initBar();
        initView();
    }

    private void initData(){
        // A VIEW intent reads ids from the URI query parameters doctorId and hospitalId; any other
        // launch reads the three extras.
        if(!TextUtils.isEmpty(getIntent().getAction())&&getIntent().getAction().equals(Intent.ACTION_VIEW)){
            Uri uri = getIntent().getData();
            doctorId = uri.getQueryParameter("doctorId");
            hospitalId = uri.getQueryParameter("hospitalId");
        }else{
            doctorId = getIntent().getStringExtra(DOCTOR_ID);
            hospitalId = getIntent().getStringExtra(HOSPITAL_ID);
            registerDate = getIntent().getStringExtra(REGISTER_DATE);
        }
    }

    private void initBar(){
        bar = new Bar(this);
        bar.setTitle("医生挂号");
        // The toolbar's navigation icon acts as the back button.
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
    }

    private void initView(){
        ivDoctorPhoto = (SimpleDraweeView) findViewById(R.id.iv_doctor_photo);
        tvDoctorName = (TextView) findViewById(R.id.tv_doctor_name);
        tvDoctorTitile = (TextView) findViewById(R.id.tv_doctor_title);
        tvHospitalName = (TextView) findViewById(R.id.hospital_name);
        timeTable = (RecyclerView) findViewById(R.id.time_table);
        tvGoodAt = (TextView) findViewById(R.id.tv_good_at);
        tvSummary = (TextView) findViewById(R.id.tv_summary);
        boxOnlineClinic = findViewById(R.id.box_onlineclinic);
        boxHeader = findViewById(R.id.box_header);

        boxOnlineClinic.setOnClickListener(mOnlineClinicClickListener);
        boxHeader.setOnClickListener(mHeaderClickListener);

        // Collapses tvGoodAt to one line and registers the summary text and its divider as extra
        // views of the same controller, using the arrow image and click root it is given.
        TextExpandController.newBuilder(tvGoodAt,
                (ImageView)findViewById(R.id.iv_expand_arraw),
                findViewById(R.id.click_root))
                .setMaxLines(1)
                .addExtraView(tvSummary)
                .addExtraView(findViewById(R.id.divider_summary))
                .build();

        // The schedule scrolls horizontally, with a divider drawable between its columns.
        timeTable.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.divider_horizontal);
        timeTable.addItemDecoration(new DividerItemDecoration(dividerDrawable));
        // The adapter receives hospitalId at construction, which is why initData has to run first.
        dateTableAdapter = new DateTableAdapter(hospitalId);
        timeTable.setAdapter(dateTableAdapter);

        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        mEmptyLayout.setOnLayoutClickListener(mEmptyLayoutListener);
        requestServer();
    }

    private void requestServer(){
        // Sets the empty layout to type 2 before each attempt. onNext dismisses it and onError
        // sets type 1; when either id is empty, no request is sent and the layout stays as set
        // here.
        mEmptyLayout.setType(2);
        if(!TextUtils.isEmpty(doctorId)&&!TextUtils.isEmpty(hospitalId)){
            // The subscription is registered through addSubscription from BaseActivity rather than
            // held locally.
            addSubscription(NetHospitalDao.getregdoct(doctorId,hospitalId).subscribe(new ResonseObserver<RegDoctorDateEntity>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onNext(RegDoctorDateEntity regDoctorDateEntity) {
                    // The content is filled before the overlay is dismissed, so the screen is
                    // never shown half-populated.
                    setContentUI(regDoctorDateEntity);
                    mEmptyLayout.dismiss();
                }

                @Override
                public void onError(Throwable e) {
                    // Calling super keeps ResonseObserver's own error handling before the retry
                    // state is shown.
                    super.onError(e);
                    mEmptyLayout.setType(1);
                }
            }));
        }
    }

    /**
     * Cached for the online-clinic click; it is null until the first successful response, so
     * earlier taps do nothing.
     */
    private RegDoctorDateEntity mRegDoctorDateEntity;

    private void setContentUI(RegDoctorDateEntity entity){
        if(entity != null) {
            mRegDoctorDateEntity = entity;
            // The photo is decoded at 48x48 dp, converted to pixels using the view's context.
            FrescoImageLoader.displayImagePublic(ivDoctorPhoto, entity.getPhoto(), ResizeOptionsUtils.createWithDP(ivDoctorPhoto.getContext(), 48, 48));
            tvDoctorName.setText(entity.getDoctname());
            tvDoctorTitile.setText(entity.getRankname());
            tvHospitalName.setText(entity.getHospitalname());
            dateTableAdapter.setData(entity);
            if(!TextUtils.isEmpty(registerDate)){
                // Scans every item without breaking, so if several days match, the last match
                // decides the scroll position; for example, a match at index 3 gives
                // scrollToPosition(3).
                for (int i = 0 ;i < entity.getItem().size();i++){
                    if(entity.getItem().get(i).getDay().equals(registerDate)){
                        timeTable.scrollToPosition(i);
                    }
                }
            }
            setSpecialText(tvGoodAt,"擅长：",entity.getGoodat());
            setSpecialText(tvSummary,"简介：",entity.getProfessionaldesc());

            // Comparing against the literal first means a null state hides the box instead of
            // throwing.
            if("1".equals(entity.getOnlineclinicstate())){
                boxOnlineClinic.setVisibility(View.VISIBLE);
            }else{
                boxOnlineClinic.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Colours the label in gray_9 and the content in gray_6; a null title or content counts as
     * empty, and text is cleared only when both are empty.
     */
    private void setSpecialText(TextView textView, String title, String content){
        if(textView != null){
            if(title == null){
                title = "";
            }
            if(content == null){
                content = "";
            }
            String text = title + content;
            if(TextUtils.isEmpty(text)){
                textView.setText("");
            }else{
                // The split point is counted from the end. Example: title "擅长：" (3 chars) plus
                // content "abc" gives length 6, so the spans are 0..3 and 3..6.
                int endlength = content.length();

                Spannable sp = new SpannableString(text);
                sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_9)), 0, sp.length() - endlength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_6)),
                        sp.length() - endlength,sp.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE );
                textView.setText(sp);
            }
        }

    }

    /**
     * Tapping the empty or error layout simply repeats requestServer.
     */
    private View.OnClickListener mEmptyLayoutListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            requestServer();
        }
    };


    private View.OnClickListener mOnlineClinicClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if(mRegDoctorDateEntity != null){
                // Opens the order page with the online clinic id from the last loaded response.
                OrderEnableActivity.startActivityById(DoctorRegisterDateTableActivity.this,mRegDoctorDateEntity.getOnlineclinicid());
            }
        }
    };

    private View.OnClickListener mHeaderClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // 网络门诊分享
            if (!TextUtils.isEmpty(doctorId)) {
                // The doctorId is substituted into the net_hospital_clinic format string to build
                // the page address opened in the share web view.
                String url = String.format(getResources().getString(R.string.net_hospital_clinic), doctorId);
                ShareWebViewActivity.startWeb(DoctorRegisterDateTableActivity.this, url);
            }
        }
    };
}
