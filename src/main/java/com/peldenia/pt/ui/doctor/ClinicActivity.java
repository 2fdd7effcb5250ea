/*
 * Shows a doctor's clinic page: a header with the doctor's profile, a pager of services with a
 * commit button, and a pull-to-refresh list of patient evaluations. The doctor id and an optional
 * register date come from Intent extras or from an ACTION_VIEW link and are handed to an
 * ImplPresenterClinic. The activity forwards clicks and loads to that presenter, and the presenter
 * calls back into the IViewClinic methods here to fill the UI or open other screens. The evaluates
 * list is shared with the list adapter and refilled in place. mCurrService always holds the
 * service whose label is on the commit button. loadData in onCreate uses iPresenter, so initParam
 * must already have created it.
 */
package com.peldenia.pt.ui.doctor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrivia.android.consultation.pt.entities.OrderDoctorEntity;
import com.norrivia.android.consultation.pt.ui.consultation.PredestineConsultationActivity;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.entities.doctor.DoctorServiceDescriptionEntity;
import com.peldenia.pt.entities.doctor.DoctorServiceStatusResEntity;
import com.peldenia.pt.entities.home.ConsultEntity;
import com.peldenia.pt.entity.order.OrderShareEntity;
import com.peldenia.pt.entity.user.ClinicEvaluate;
import com.peldenia.pt.entity.user.ClinicInfoEntity;
import com.peldenia.pt.entity.user.Comment;
import com.peldenia.pt.entity.user.Service;
import com.peldenia.pt.pages.im.ChatActivity;
import com.peldenia.pt.ui.doctor.adapter.NewClinicInfoAdapter;
import com.peldenia.pt.ui.doctor.adapter.ServicePagerAdapter;
import com.peldenia.pt.ui.doctor.presenter.IPresenterClinic;
import com.peldenia.pt.ui.doctor.presenter.ImplPresenterClinic;
import com.peldenia.pt.ui.doctor.view.IViewClinic;
import com.peldenia.pt.ui.hospitalregister.DoctorRegisterDateTableNewActivity;
import com.peldenia.pt.ui.login2.LoginActivity;
import com.peldenia.pt.ui.payment.OrderPaymentActivity;
import com.peldenia.pt.ui.phone.ReservePhoneOrderEnableActivity;
import com.peldenia.pt.ui.phone.RlphoneOrderEnableActivity;
import com.peldenia.pt.utils.OrderResultUtil;
import com.peldenia.pt.widgets.CustomImageView;
import com.peldenia.pt.widgets.snap.CirclePageIndicator;
import com.peldenia.pt.widgets.snap.PagerRecyclerView;
import com.umeng.socialize.media.UMImage;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;
import dt.peldenia.com.basemodule.util.ImageUrlTools;
import dt.peldenia.com.basemodule.util.ToastUtils;
import dt.peldenia.com.basemodule.view.pulltorefresh.PullListView;
import dt.peldenia.com.basemodule.view.share.CustomShareBoard;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own pull-list listener, click listener and presenter view, so all three kinds of
 * callback land on this one instance.
 */
public class ClinicActivity extends BaseTextActionBarActivity implements PullListView.IListViewListener, View.OnClickListener,IViewClinic {

    /**
     * Request code passed to startActivityForResult in gotoLoginPage and matched again in
     * onActivityResult.
     */
    private final int REQUEST_LOGIN = 4112;

    private PullListView mListView;
    private ImageView imageViewLeft;
    private TextView textViewTitle;
    private ImageView imageViewRight;
    private ImageView imageViewShare;
    private Button btnCommit;
    private NewClinicInfoAdapter mAdapter;

    private TextView evaluateCountText;
    private TextView servicecountText;
    private TextView favorableRateText;
    private TextView percentText;

    private CirclePageIndicator        indicator;
    private PagerRecyclerView      mViewPager;
    private ServicePagerAdapter        mServiceAdapter;
    private CustomImageView photoImage;
    private ImageView ivServiceDesc;
    private TextView  textServiceDesc;
    private ViewGroup evalLayout;

    private View      mView;
    private TextView  textViewDesc;
    /**
     * The service last passed to setCommitButton. It is null when no service is selected, and the
     * commit button reads it at click time.
     */
    private Service   mCurrService;
    private ImageView statusText;
    private TextView  nameText;
    private TextView  titleText;
    private TextView  levelText;
    private TextView  responseTimeText;
    private TextView  hospitalText;
    private TextView  goodatText;
    private TextView  infoText;
    /**
     * Passed to mAdapter in initView. setClinicInfoUI clears and refills this same instance and
     * then notifies the adapter.
     */
    private List<ClinicEvaluate> evaluates = new ArrayList<ClinicEvaluate>();

    private IPresenterClinic iPresenter;
    public static final String CLINIC = "CLINIC";

    /**
     * Intent extra key read in initParam. When its value equals TYPE_FROM_TEAM the service pager,
     * the description box and the commit button are all hidden.
     */
    public static final String FROM_TYPE = "FROM_TYPE";

    public static final int TYPE_FROM_TEAM = 1;
    /**
     * Stays -1 when the FROM_TYPE extra is absent, so only an explicit TYPE_FROM_TEAM triggers
     * team mode.
     */
    private int from_type;
    /**
     * Index passed to mServiceAdapter.setChecked once services arrive. It defaults to 0.
     */
    private int mFromWhere = 0;

    /**
     * Same as the three-argument form with fromWhere 0.
     */
    public static Intent getStartIntent(Context context, String doctor_id) {
        return getStartIntent(context, doctor_id, 0);
    }

    /**
     * Extras written here are read back in initParam under the same keys "doctorId" and
     * "fromWhere".
     */
    public static Intent getStartIntent(Context context, String doctor_id, int fromWhere) {
        Intent i = new Intent(context, ClinicActivity.class);
        i.putExtra("doctorId", doctor_id);
        i.putExtra("fromWhere", fromWhere);
        return i;
    }

    @Override
    protected View setMyActionBarView() {
        return getLayoutInflater().inflate(R.layout.clinic_actionbar_layout, null);
    }

    /**
     * Supplies the body layout. The header and the evaluation list are found inside it in
     * initView.
     */
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.clinic_info_activity, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the presenter and views exist before the first load is
        // requested.
        loadData();
    }

    // 模块内部变量初始化
    @Override
    protected void initParam() {
        super.initParam();
        Intent intent = getIntent();
        String doctorid = intent.getStringExtra("doctorId");
        // Which service the pager preselects when the data arrives.
        mFromWhere = intent.getIntExtra("fromWhere", 0);

        //处理跳转逻辑
        String registerDate = null;

        from_type = intent.getIntExtra(FROM_TYPE, -1);
        // A VIEW intent overrides any doctorId extra with the link's "id" query parameter.
        if (null != getIntent().getAction() && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            Uri uri = getIntent().getData();
            if (null != uri) {
                doctorid = uri.getQueryParameter("id");
                // A missing or empty "date" parameter is normalised to "", so after a link the
                // date is never null.
                if (TextUtils.isEmpty(uri.getQueryParameter("date"))) {
                    registerDate = "";
                } else {
                    registerDate = uri.getQueryParameter("date");
                }
            }
        }

        // The toast is only a warning. Creation continues and the presenter still receives the
        // empty or null id.
        if (TextUtils.isEmpty(doctorid)) {
            ToastUtils.makeText(getApplicationContext(), "没找到医生~");
        }
        iPresenter = new ImplPresenterClinic(this);
        iPresenter.setDoctorId(doctorid);
        iPresenter.setRegisterDate(registerDate);
    }

    // 初始化控件
    @Override
    protected void initView() {
        super.initView();
        mListView = (PullListView) findViewById(R.id.clinic_list);
        imageViewLeft = (ImageView) findViewById(R.id.image_left);
        imageViewRight = (ImageView) findViewById(R.id.image_right);
        textViewTitle = (TextView) findViewById(R.id.textView_title);
        imageViewShare = (ImageView) findViewById(R.id.image_share);
        btnCommit = (Button) findViewById(R.id.btn_service_commit);
        // The follow icon stays hidden until setClinicInfoUI or setAttentionUI makes it visible
        // with the right image.
        imageViewRight.setVisibility(View.GONE);
        textViewTitle.setText("微诊所");
        imageViewLeft.setOnClickListener(this);
        imageViewRight.setOnClickListener(this);
        mListView.setPullRefreshEnable(true);
        // Load-more is off, which is why onLoadMore is empty. Only pull-to-refresh triggers
        // reloads.
        mListView.setPullLoadEnable(false);
        mListView.setPullListener(this);
        imageViewShare.setOnClickListener(this);

        // Header inflated separately and attached below through addHeaderView. Every profile and
        // service widget is looked up on mView, not on the activity.
        mView = getLayoutInflater().inflate(R.layout.clinic_info_header_new_layout, null);
        photoImage = (CustomImageView) mView.findViewById(R.id.photo_image);// 微诊所图片
        textViewDesc = (TextView) mView.findViewById(R.id.clinic_desc);
        textServiceDesc = (TextView) mView.findViewById(R.id.service_desc);
        ivServiceDesc = (ImageView) mView.findViewById(R.id.service_desc_image);
        infoText = (TextView) mView.findViewById(R.id.clinic_info);
        statusText = (ImageView) mView.findViewById(R.id.doctor_online_status);
        nameText = (TextView) mView.findViewById(R.id.clinic_name);
        titleText = (TextView) mView.findViewById(R.id.clinic_title);
        levelText = (TextView) mView.findViewById(R.id.clinic_doctor_level);
        responseTimeText = (TextView) mView.findViewById(R.id.clinic_doctor_response_time);
        hospitalText = (TextView) mView.findViewById(R.id.clinic_hospital_department);
        goodatText = (TextView) mView.findViewById(R.id.clinic_goodat);

        favorableRateText = (TextView) mView.findViewById(R.id.clinic_patient_num);
        servicecountText = (TextView) mView.findViewById(R.id.clinic_service_count);
        evaluateCountText = (TextView) mView.findViewById(R.id.clinic_evaluate_count);
        percentText = (TextView) mView.findViewById(R.id.clinic_percent_comment_num);

        // Stored as a ViewGroup; tapping it asks the presenter to open the evaluation page.
        evalLayout = (LinearLayout) mView.findViewById(R.id.clinic_eval_layout);
        evalLayout.setOnClickListener(this);

        mServiceAdapter = new ServicePagerAdapter();
        // The checked listener is set before the adapter is attached, so the first selection
        // already updates the description and the commit button.
        mServiceAdapter.setServiceCheckedListener(mServiceCheckedListener);
        mViewPager = (PagerRecyclerView) mView.findViewById(R.id.viewpager);
        mViewPager.setAdapter(mServiceAdapter);

        indicator = (CirclePageIndicator) mView.findViewById(R.id.page_indicator);

        // Unselected dots are a mostly transparent grey (alpha 55 of 255).
        indicator.setPageColor(Color.argb(55,117,117,117));
        final float density = this.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and scaled by density. At density 2.0 the radius is 8 px.
        indicator.setRadius(4 * density);
        indicator.setStrokeWidth(3 * density);

        indicator.setFillColor(Color.argb(255, 0, 165, 95));
        indicator.setStrokeColor(Color.argb(0, 117, 117, 117));
        // Overrides the 3 dp stroke set above. Together with the fully transparent stroke colour,
        // no ring is drawn around the dots.
        indicator.setStrokeWidth(0);
        indicator.setPagerRecyclerView(mViewPager);

        mAdapter = new NewClinicInfoAdapter(evaluates, this);
        // The header is added before setAdapter, as ListView requires on older platform versions.
        // The false argument makes the header row not selectable.
        mListView.addHeaderView(mView, null, false);
        mListView.setAdapter(mAdapter);

        // In team mode the service pager and its description box are hidden. setCommitButton also
        // keeps the commit button hidden in this mode.
        if (from_type == TYPE_FROM_TEAM) {
            findViewById(R.id.viewpager).setVisibility(View.GONE);
            findViewById(R.id.box_service_desc).setVisibility(View.GONE);
        }
        findViewById(R.id.box_evaluate).setOnClickListener(this);

    }


    @Override
    public void onRefresh() {
        // The refresh spinner is stopped at once rather than when the new data arrives.
        mListView.stopRefresh();
        loadData();
    }

    @Override
    public void onLoadMore() {
    }
    
    /**
     * Fires when the pager's selection changes. A null service clears the description, the icon
     * and the commit button, and a null description is shown as empty text.
     */
    private ServicePagerAdapter.OnServiceCheckedListener mServiceCheckedListener = new ServicePagerAdapter.OnServiceCheckedListener() {

        @Override
        public void onChecked(Service service) {
            if (service == null) {
                textServiceDesc.setText("");
                ivServiceDesc.setImageBitmap(null);
                setCommitButton(null);

            } else {
                String desc = service.getDescription() == null ? "" : service.getDescription();
                textServiceDesc.setText(desc);
                // The code picks the small icon. Unknown codes give a null drawable, which leaves
                // no icon.
                ivServiceDesc.setImageDrawable(getDescDrawableLeft(service.getCode()));
                setCommitButton(service);
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Back, follow and evaluation-layout clicks go to the presenter. Share goes through
        // loadShareInfo, and the evaluate box only scrolls locally.
        switch (view.getId()) {
        case R.id.image_left:
            iPresenter.onBackClick();
            break;
        case R.id.image_right:    //关注
            toggleAttention(view);
            break;
        case R.id.image_share:                  // 分享
            loadShareInfo();
            break;

        case R.id.box_evaluate:
            scrollToEvaluate();
            break;
        case R.id.clinic_eval_layout:
            iPresenter.onEvaluationClick();
            break;
        default:
            break;
        }
    }

    @SuppressLint("NewApi")
    private void scrollToEvaluate() {

        // With no evaluations there is no row to scroll to, so the list is left where it is.
        if (evaluates == null || evaluates.size() == 0) {
            return;
        }

        // Headers take the first adapter positions, so the first evaluation sits at the header
        // count. With one header it is position 1.
        int pos = mListView.getHeaderViewsCount();
        int height = getResources().getDimensionPixelSize(R.dimen.clinic_evaluate_bar_hight);

        // The row is placed the evaluate bar's height below the top, so it appears just under that
        // bar instead of behind it.
        mListView.setSelectionFromTop(pos, height);
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the presenter, which ends up in goBack with a result code instead of
        // the default finish.
        iPresenter.onBackClick();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed login leaves the page unchanged. Only RESULT_OK for REQUEST_LOGIN
        // reloads the follow state.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_LOGIN:    //设置关注状态
                loadDataForAttention();
                break;
        }
    }

    // 关注-取消关注-点击事件
    private void toggleAttention(View view) {
        iPresenter.toggleAttention(this,view);
    }

    // 增加关注
    private void addAttentionDoctor() {
        iPresenter.addAttentionDoctor(this);
    }

    // 取消关注
    private void cancelAttentionDoctor() {
        iPresenter.cancelAttentionDoctor(this);
    }

    // 加载医生信息
    private void loadData() {
        iPresenter.loadData();
    }

    // 加载关注的医生信息
    private void loadDataForAttention(){
        iPresenter.loadDataForAttention();
    }

    // 加载分享数据
    private void loadShareInfo(){
        iPresenter.loadShareInfo();
    }

    /**
     * Shows the follow icon even when clinicInfo is null. All other fields are only filled when it
     * is non-null.
     */
    public void setClinicInfoUI(final ClinicInfoEntity clinicInfo) {
        imageViewRight.setVisibility(View.VISIBLE);
        if (clinicInfo != null) {
            photoImage.loadImageFromURL(clinicInfo.getPhoto(), R.drawable.ic_default_avatar);
            textViewDesc.setText(clinicInfo.getServicedesc());
            if (TextUtils.isEmpty(clinicInfo.getInfo())) {
                infoText.setText("暂无");
            } else {
                infoText.setText(clinicInfo.getInfo());
            }

            if (TextUtils.isEmpty(clinicInfo.getGoodat())) {
                goodatText.setText("暂无");
            } else {
                goodatText.setText(clinicInfo.getGoodat());
            }

            // "1" shows the online icon and "0" shows the busy icon. Any other value hides the
            // status view, and nothing here makes it visible again.
            if (!TextUtils.isEmpty(clinicInfo.getClinicstatus()) && "1".equals(clinicInfo.getClinicstatus())) {
                statusText.setImageResource(R.drawable.ic_status_online);

            } else if (!TextUtils.isEmpty(clinicInfo.getClinicstatus()) && "0".equals(clinicInfo.getClinicstatus())) {
                statusText.setImageResource(R.drawable.ic_status_busy);
            } else {
                statusText.setVisibility(View.GONE);
            }

            nameText.setText(clinicInfo.getName());
            titleText.setText(clinicInfo.getTitle());
            levelText.setText(clinicInfo.getDoctortag());

            // The doctor tag and the response time each hide their view when empty, so no blank
            // chip is left in the header.
            if (TextUtils.isEmpty(clinicInfo.getDoctortag())) {
                levelText.setVisibility(View.GONE);
            } else {
                levelText.setVisibility(View.VISIBLE);
            }
            responseTimeText.setText(clinicInfo.getDrespond());
            if (TextUtils.isEmpty(clinicInfo.getDrespond())) {
                responseTimeText.setVisibility(View.GONE);
            } else {
                responseTimeText.setVisibility(View.VISIBLE);
            }
            // Hospital and department are joined with a tab character.
            hospitalText.setText(clinicInfo.getHospital() + "	" + clinicInfo.getDept());

            servicecountText.setText(clinicInfo.getServicecount());
            setAttentionUI("1".equals(clinicInfo.getIsattention()));

            mServiceAdapter.setNewData(clinicInfo.getServices());
            // The selection is applied after the new data, so the index fromWhere refers to the
            // freshly set service list.
            mServiceAdapter.setChecked(mFromWhere);

            Comment comment = clinicInfo.getComment();
            if (comment != null) {
                // An empty percent shows "100%". Otherwise "%s%%" appends a literal percent sign,
                // so "95" becomes "95%".
                String percent = TextUtils.isEmpty(comment.getPercent()) ? "100%" : String.format("%s%%", comment.getPercent());
                favorableRateText.setText(percent);
                percentText.setText(comment.getCommentnum() + "人评价");
                evaluateCountText.setText(comment.getCommentnum());

                if (evaluates == null) {
                    evaluates = new ArrayList<ClinicEvaluate>();
                }
                // Cleared before refilling, so a refresh replaces the old evaluations instead of
                // appending duplicates. A null comment list leaves the list empty.
                evaluates.clear();
                if (comment.getComments() != null)
                    evaluates.addAll(comment.getComments());
            }
            // Runs even when comment is null, so the list redraws after every successful info
            // load.
            mAdapter.notifyDataSetChanged();
        }
    }

    public void showToast(String message){
        ToastUtils.makeTextOnceShow(this, message);
    }

    // 显示分享框
    public void showShareBoard(OrderShareEntity orderShareEntity){

        // A null entity only shows a toast. No share board is built.
        if (orderShareEntity==null){
            ToastUtils.makeTextOnceShow(this, "分享信息不存在！");
            return;
        }

        String title = orderShareEntity.getTitle();
        String content = orderShareEntity.getContent();
        String shareURL = orderShareEntity.getUrl();
        String photo = orderShareEntity.getPhoto();
        UMImage image = new UMImage(this, ImageUrlTools.getMiniImageUrlRect(photo));
        CustomShareBoard maskView = new CustomShareBoard(this, "" + title, "" + content, image, shareURL, true);
        View parent = this.getWindow().getDecorView();
        // The board is anchored to the bottom of the window's decor view.
        maskView.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Also forces the icon visible, because initView starts it hidden.
     */
    public void setAttentionUI(boolean attention){
        if (attention) {
            imageViewRight.setImageResource(R.drawable.ic_clinic_follow);
        } else {
            imageViewRight.setImageResource(R.drawable.ic_clinic_follow_no);
        }

        if (imageViewRight.getVisibility() != View.VISIBLE) {
            imageViewRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both buttons close the dialog first. Only the confirm button then asks the presenter to
     * unfollow.
     */
    public void showCancelAttentionDialog(){
        showPromptDialog("提示", "是否取消关注?", "确定", "关闭", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePromptDialog();
                cancelAttentionDoctor();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePromptDialog();
            }
        });
    }

    @Override
    public void gotoVipPage(String url) {
        // The VIP page opens with sharing turned off.
        WebViewConfig config = new WebViewConfig().setUrl(url).setNeedShare(false);
        ShareWebViewActivity.startWeb(this, config);
    }

    @Override
    public void gotoRegisterPage(String doctorid,String hospitalid, String date) {
        DoctorRegisterDateTableNewActivity.startActivityByType(this, doctorid,hospitalid,date);
    }

    @Override
    public void gotoChatActivity(String servicedetailid) {
        OrderResultUtil util = new OrderResultUtil(this);
        util.goToChatActivity(servicedetailid);
    }

    @Override
    public void gotoEntrustPage(String actualprice,String name,String doctorid) {
        Intent intent = new Intent(this, PredestineConsultationActivity.class);
        OrderDoctorEntity order = new OrderDoctorEntity();
        order.setPrice(actualprice);
        order.setDoctorName(name);
        order.setDoctorId(doctorid);
        intent.putExtra("doctor", order);
        // The consultation screen gets an OrderDoctorEntity built from the three arguments, fixed
        // to the "consultationentrust" catalog and consultation type 1.
        intent.putExtra("service_catalog", "consultationentrust");
        intent.putExtra("consultation_type", 1);
        startActivity(intent);
    }

    @Override
    public void gotoRlphonePage(String serviceid) {
        RlphoneOrderEnableActivity.startActivityById(this,serviceid);
    }

    @Override
    public void gotoReservePhonePage(String serviceid) {
        ReservePhoneOrderEnableActivity.startActivityById(ClinicActivity.this, serviceid);
    }

    @Override
    public void gotoEvaluationPage(String doctorid,String score,String percent) {
        Intent intent = new Intent(this, DoctorEvaluationActivity.class);
        intent.putExtra("doctor_id",doctorid);
        intent.putExtra("doctor_stars",score);
        intent.putExtra("doctor_evaluates",percent);
        startActivity(intent);
    }

    @Override
    public void gotoPayPage(String serviceid,String code,Service service) {
        // The service id goes out as "rid" and the code as "orderType". The Service argument is
        // not put into the intent.
        Intent intent = new Intent(this, OrderPaymentActivity.class);
        intent.putExtra("rid", serviceid);
        intent.putExtra("orderType", code);
        startActivity(intent);
    }

    @Override
    public void gotoChatPage(List<ConsultEntity> messages) {
        // Only an open session list with a non-null first entry leads to chat. Otherwise nothing
        // happens and the clinic stays open.
        if(messages!=null&&messages.size()>0&&messages.get(0)!=null){
            Intent intent = new Intent(ClinicActivity.this, ChatActivity.class);
            ConsultEntity consultEntity = messages.get(0);
            if(consultEntity!=null){
                ToastUtils.makeTextOnceShow(this,consultEntity.getDoctorname()+"医生"+"正在为您提供咨询，马上进入...");
            }
            Log.d(TAG,consultEntity.getSessionid()+",getPatientname="+consultEntity.getPatientname()+",getUserid="+consultEntity.getUserid()+
                    ",getServicestatus="+consultEntity.getServicestatus());
            Bundle bundle = ChatActivity.buildArgs(consultEntity, "chat");
            intent.putExtras(bundle);
            // CLEAR_TOP plus finish() means the clinic page is closed once the chat with the first
            // session opens.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void gotoOrderPage(String serviceid,DoctorServiceDescriptionEntity descriptionEntity,DoctorServiceStatusResEntity statusEntity,Service service){
        OrderEnableDialogActivity.startActivityById(this,serviceid,descriptionEntity,statusEntity,service);
    }

    @Override
    public void gotoLoginPage(){
        Intent mIntent = new Intent(this, LoginActivity.class);
        // The result comes back through onActivityResult under REQUEST_LOGIN.
        startActivityForResult(mIntent, REQUEST_LOGIN);
    }

    @Override
    public void goBack(int resultCode, Intent intent){
        // Hands the result code and data chosen by the presenter to the calling screen before
        // closing.
        setResult(resultCode,intent);
        finish();
    }

    // 设置确定按钮
    private void setCommitButton(Service service) {
        mCurrService = service;
        // A missing service or team mode hides the button and removes its text and listener, so a
        // stale handler cannot fire.
        if (service == null || from_type == TYPE_FROM_TEAM) {
            btnCommit.setVisibility(View.GONE);
            btnCommit.setText("");
            btnCommit.setOnClickListener(null);

            return;
        }
        String name = "";
        // Free clinics use the fixed label "开始咨询", and other services use their own name. In both
        // cases a non-empty price description is appended in full-width brackets, so a name X with
        // price description Y gives "X（Y）".
        if(service.isFreeClinics()){
            if(TextUtils.isEmpty(service.getPricedesc())){
                name = "开始咨询";
            }else{
                name = "开始咨询（" + replaceNull(service.getPricedesc()) + "）";
            }
        }else{
            if(TextUtils.isEmpty(service.getPricedesc())){
                name = replaceNull(service.getName());
            }else{
                name = replaceNull(service.getName()) + "（" + replaceNull(service.getPricedesc()) + "）";
            }
        }
        btnCommit.setText(name);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iPresenter.onServiceItemClick(ClinicActivity.this, mCurrService);
            }
        });

        btnCommit.setVisibility(View.VISIBLE);

    }

    /**
     * Turns null into "" so concatenated labels never contain the word "null".
     */
    private String  replaceNull(String str) {
        return str == null ? "" : str;
    }

    // 获得描述图标
    private Drawable getDescDrawableLeft(String code) {

        Drawable drawable = null;
        int drawableid = 0;
        if (!TextUtils.isEmpty(code)) {
            if ("specialty".equals(code)) {
                drawableid = R.drawable.ic_service_graphic_small;
            } else if ("freeservice".equals(code)) {
                drawableid = R.drawable.ic_service_graphic_small;
            } else if ("rlphone".equals(code)) {
                drawableid = R.drawable.ic_service_phone_small;
            } else if ("consultationentrust".equals(code)) {
                drawableid = R.drawable.ic_service_entrust_small;
            } else if ("oncall".equals(code)) { // 实时电话
                drawableid = R.drawable.ic_service_phone_small;
            } else if ("reservationCall".equals(code)) { // 预约电话
                drawableid = R.drawable.ic_service_phone_small;
            }
        }

        // A drawable id of 0 means an empty or unmatched code. In that case null is returned, and
        // the caller then clears the image.
        if (drawableid != 0) {
            drawable = getResources().getDrawable(drawableid);
        }

        return drawable;
    }
}
