/*
 * Shows a doctor's clinic page: a profile header, a carousel of bookable services with a commit
 * button, and a list of patient evaluations. The activity acts as the view for IPresenterClinic:
 * it forwards clicks, refreshes and results to the presenter, and the presenter calls back through
 * the IViewClinic methods to fill the header and open booking, payment, chat, login or share
 * screens. The evaluates list is shared with NewClinicInfoAdapter, and mCurrService is shared
 * between the service-checked listener and the commit button. The from_type extra hides the
 * service entry points when the page is opened from a team.
 */
package com.peldenia.pt.ui.doctor;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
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
 * 名称：微诊所首页<br>
 * 描述：新的微诊所首页，包含新增的服务。<br>
 */

public class ClinicNewActivity extends BaseTextActionBarActivity
        implements PullListView.IListViewListener, View.OnClickListener, IViewClinic {

    public static final String CLINIC = "CLINIC";

    /**
     * Request code used by gotoLoginPage; onActivityResult matches it to reload data after a
     * successful login.
     */
    private final int REQUEST_LOGIN = 4112;

    private PullListView mListView;
    private CustomImageView photoImage;
    private TextView textViewDesc;
    private TextView textServiceDesc;
    private ImageView ivServiceDesc;
    private TextView infoText;
    private TextView nameText;
    private TextView goodatText;
    // 咨询次数或医生评价
    private TextView servicecountText;
    /**
     * Despite the name this is an ImageView that shows the online or busy icon chosen in
     * setClinicInfoUI.
     */
    private ImageView statusText;

    /**
     * The same list instance is handed to mAdapter in initView; setClinicInfoUI clears and refills
     * it in place, then calls notifyDataSetChanged.
     */
    private List<ClinicEvaluate> evaluates = new ArrayList<>();

    /**
     * Header view inflated in initView with the profile, service pager and evaluation summary,
     * then added to mListView as a non-selectable header.
     */
    private View mView;
    private ViewGroup evalLayout;

    private NewClinicInfoAdapter mAdapter;

    private IPresenterClinic iPresenter;

    private PagerRecyclerView mViewPager;

    private ServicePagerAdapter mServiceAdapter;

    private CirclePageIndicator indicator;

    /**
     * Last service reported by the pager's checked listener; the commit button's click handler
     * reads this field at click time, so it always acts on the current selection.
     */
    private Service mCurrService;

    private ImageView imageViewLeft;
    private ImageView imageViewRight;
    private TextView textViewTitle;
    private ImageView imageViewShare;

    private TextView titleText;
    private TextView levelText;
    private TextView responseTimeText;
    private TextView hospitalText;
    private TextView favorableRateText;

    private TextView evaluateCountText;
    private TextView percentText;
    private Button btnCommit;

    /**
     * Intent extra key read in initParam; when it equals TYPE_FROM_TEAM the service pager, the
     * service description box and the commit button are all hidden. Without the extra, from_type
     * is -1.
     */
    public static final String FROM_TYPE = "FROM_TYPE";
    public static final int TYPE_FROM_TEAM = 0x01;
    private int from_type;


    /**
     * Passes fromWhere 0, so the first service entry is selected by default.
     */
    public static Intent getStartIntent(Context context, String doctorId) {
        return getStartIntent(context, doctorId, 0);
    }

    /**
     * @param fromWhere 从不同界面进入该页面，>0时表示从服务入口进入，界面会自动选中用户选择的服务入口；
     *                  =0时，界面默认选中第一个服务入口。
     */
    public static Intent getStartIntent(Context context, String doctorId, int fromWhere) {
        Intent intent = new Intent(context, ClinicNewActivity.class);
        // These extra keys are read back by initParam; a deep-link URI can override the doctor id
        // there.
        intent.putExtra("doctorId", doctorId);
        intent.putExtra("fromWhere", fromWhere);
        return intent;
    }


    // 从那里进入微诊所
    private int mFromWhere = 0;

    @Override
    protected View setMyActionBarView() {
        // Supplies the action bar layout that holds the image_left, image_right, image_share and
        // textView_title views looked up in initView.
        return getLayoutInflater().inflate(R.layout.clinic_actionbar_layout, null);
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.clinic_info_activity, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because loadData goes through iPresenter, which initParam
        // creates; the presenter must already exist at this point.
        loadData();
    }

    @Override
    protected void initParam() {
        super.initParam();
        String doctorId = getIntent().getStringExtra("doctorId");
        mFromWhere = getIntent().getIntExtra("fromWhere", 0);
        // Stays null for a normal start; only a deep link sets it, either to the date query value
        // or to "" when that value is missing or empty.
        String registerDate = null;


        from_type = getIntent().getIntExtra(FROM_TYPE, -1);


        // Deep-link start: for a URI whose query is id=12 with no date, doctorId becomes "12" and
        // registerDate becomes "", replacing the extras read above.
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                doctorId = uri.getQueryParameter("id");
                if (TextUtils.isEmpty(uri.getQueryParameter("date"))) {
                    registerDate = "";
                } else {
                    registerDate = uri.getQueryParameter("date");
                }
            }
        }

        // An empty id only produces a toast; the presenter below is still created and receives the
        // empty id.
        if (TextUtils.isEmpty(doctorId)) {
            ToastUtils.makeText(getApplicationContext(), "没找到医生~");
        }

        // Every later data load and action goes through this presenter, which calls back into this
        // activity through IViewClinic.
        iPresenter = new ImplPresenterClinic(this);
        iPresenter.setDoctorId(doctorId);
        iPresenter.setRegisterDate(registerDate);
    }

    @Override
    protected void initView() {
        super.initView();
        mListView = (PullListView) findViewById(R.id.clinic_list);
        imageViewLeft = (ImageView) findViewById(R.id.image_left);
        imageViewRight = (ImageView) findViewById(R.id.image_right);
        textViewTitle = (TextView) findViewById(R.id.textView_title);
        imageViewShare = (ImageView) findViewById(R.id.image_share);
        btnCommit = (Button) findViewById(R.id.btn_service_commit);

        // The follow icon stays hidden until setClinicInfoUI or setAttentionUI reveals it, so it
        // cannot be tapped before the doctor data is shown.
        imageViewRight.setVisibility(View.GONE);
        textViewTitle.setText("微诊所");

        imageViewLeft.setOnClickListener(this);
        imageViewRight.setOnClickListener(this);

        // Only pull-to-refresh is enabled; onLoadMore is empty because evaluations arrive with the
        // clinic info in a single load.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setPullListener(this);

        imageViewShare.setOnClickListener(this);

        mView = getLayoutInflater().inflate(R.layout.clinic_info_header_new_layout, null);

        photoImage = (CustomImageView) mView.findViewById(R.id.photo_image);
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
        evalLayout = (LinearLayout) mView.findViewById(R.id.clinic_eval_layout);

        evalLayout.setOnClickListener(this);

        // The checked listener is attached before the adapter is bound, so any selection drives
        // the description text, the description icon and the commit button.
        mServiceAdapter = new ServicePagerAdapter();
        mServiceAdapter.setServiceCheckedListener(mServiceCheckedListener);

        mViewPager = (PagerRecyclerView) mView.findViewById(R.id.viewpager);
        mViewPager.setAdapter(mServiceAdapter);
        indicator = (CirclePageIndicator) mView.findViewById(R.id.page_indicator);
        indicator.setPageColor(Color.argb(55, 117, 117, 117));
        // Converts dp to pixels; at density 2.0 the indicator radius of 4dp becomes 8px.
        float density = getResources().getDisplayMetrics().density;
        indicator.setRadius(4 * density);
        indicator.setStrokeWidth(3 * density);
        indicator.setFillColor(Color.argb(255, 0, 165, 95));
        indicator.setStrokeColor(Color.argb(0, 117, 117, 117));
        indicator.setStrokeWidth(0);
        indicator.setPagerRecyclerView(mViewPager);

        mAdapter = new NewClinicInfoAdapter(evaluates, this);

        // isSelectable is false so the header cannot be clicked as a list item; it still counts in
        // getHeaderViewsCount, which scrollToEvaluate relies on.
        mListView.addHeaderView(mView, null, false);
        mListView.setAdapter(mAdapter);

        // 从团队进入时隐藏服务入口
        if (from_type == TYPE_FROM_TEAM) {
            findViewById(R.id.viewpager).setVisibility(View.GONE);
            findViewById(R.id.box_service_desc).setVisibility(View.GONE);
        }


        // Tapping the evaluation box jumps the list to the first evaluation row.
        findViewById(R.id.box_evaluate).setOnClickListener(this);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // The refresh spinner is stopped at once rather than when the reloaded data arrives.
        mListView.stopRefresh();
        loadData();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Back, follow toggle, share and the evaluation layout are routed to the presenter;
        // box_evaluate is handled locally by scrolling.
        switch (view.getId()) {
            case R.id.image_left:
                iPresenter.onBackClick();
                break;
            case R.id.image_right:
                toggleAttention(view);
                break;
            case R.id.image_share:
                loadShareInfo();
                break;
            case R.id.box_evaluate:
                scrollToEvaluate();
                break;
            case R.id.clinic_eval_layout:
                iPresenter.onEvaluationClick();
                break;
        }

    }

    /**
     * 滚动到评价位置
     */
    @SuppressLint("NewApi")
    private void scrollToEvaluate() {
        // With no evaluations there is no row to scroll to, so the call does nothing.
        if (evaluates == null || evaluates.size() == 0) {
            return;
        }
        // The first evaluation row sits right after the headers, so with one header the target
        // position is 1; it is placed a bar height below the top so it is not covered by the
        // evaluation bar.
        int pos = mListView.getHeaderViewsCount();
        int height = getResources().getDimensionPixelSize(R.dimen.clinic_evaluate_bar_hight);
        mListView.setSelectionFromTop(pos, height);
    }

    /**
     * 返回键按下
     */
    @Override
    public void onBackPressed() {
        // The presenter decides how to leave the page; goBack is the callback that sets the result
        // and finishes.
        iPresenter.onBackClick();
    }

    /**
     * 返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled logins are ignored, so data is reloaded only after a successful return.
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        switch (requestCode){
            case REQUEST_LOGIN:
                // After logging in, doctor and service info is reloaded so the follow state
                // reflects the signed-in user.
                loadDataForAttention();
                break;
        }

    }

    private void toggleAttention(View v){
        iPresenter.toggleAttention(this,v);
    }

    private void addAttentionDoctor() {
        iPresenter.addAttentionDoctor(this);
    }

    // 取消关注
    private void cancelAttentionDoctor() {
        // Invoked only from the confirm button of showCancelAttentionDialog.
        iPresenter.cancelAttentionDoctor(this);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        iPresenter.loadData();
    }

    /**
     * 加载医生及服务信息
     */
    private void loadDataForAttention() {
        iPresenter.loadDataForAttention();
    }

    private void loadShareInfo() {
        iPresenter.loadShareInfo();
    }

    @Override
    public void setClinicInfoUI(ClinicInfoEntity entity){
        imageViewRight.setVisibility(View.VISIBLE);
        if(entity != null){
            photoImage.loadImageFromURL(entity.getPhoto(), R.drawable.ic_default_avatar);
            textViewDesc.setText(entity.getServicedesc());
            if (TextUtils.isEmpty(entity.getInfo())) {
                infoText.setText("暂无");
            } else {
                infoText.setText(entity.getInfo());
            }
            if (TextUtils.isEmpty(entity.getGoodat())) {
                goodatText.setText("暂无");
            } else {
                goodatText.setText(entity.getGoodat());
            }

            // Clinic status "1" shows the online icon, "0" the busy icon, and any other value
            // hides the status view.
            if(!TextUtils.isEmpty(entity.getClinicstatus()) && "1".equals(entity.getClinicstatus())){
                statusText.setImageResource(R.drawable.ic_status_online);
            }else if(!TextUtils.isEmpty(entity.getClinicstatus()) && "0".equals(entity.getClinicstatus())){
                statusText.setImageResource(R.drawable.ic_status_busy);
            }else {
                statusText.setVisibility(View.GONE);
            }

            nameText.setText(entity.getName());
            titleText.setText(entity.getTitle());
            levelText.setText(entity.getDoctortag());
            // Visibility is set in both directions so a later refresh can show the tag again after
            // it was hidden.
            if (TextUtils.isEmpty(entity.getDoctortag())) {
                levelText.setVisibility(View.GONE);
            } else {
                levelText.setVisibility(View.VISIBLE);
            }
            responseTimeText.setText(entity.getDrespond());
            if (TextUtils.isEmpty(entity.getDrespond())) {
                responseTimeText.setVisibility(View.GONE);
            } else {
                responseTimeText.setVisibility(View.VISIBLE);
            }

            hospitalText.setText(entity.getHospital() + "\t" + entity.getDept());
            servicecountText.setText(entity.getServicecount());
            // An isattention value of "1" means the user already follows this doctor.
            setAttentionUI("1".equals(entity.getIsattention()));
            // The new service list is loaded first, then mFromWhere chooses the checked entry: 0
            // selects the first one, and a value above 0 selects the entry the user came from.
            mServiceAdapter.setNewData(entity.getServices());
            mServiceAdapter.setChecked(mFromWhere);

            Comment comment = entity.getComment();
            if (comment != null) {
                String s;
                // A missing percentage is shown as "100%"; otherwise "95" becomes "95%", where %%
                // in the format string produces the literal percent sign.
                if (TextUtils.isEmpty(comment.getPercent())) {
                    s = "100%";
                } else {
                    s = String.format("%s%%", comment.getPercent());
                }

                favorableRateText.setText(s);
                // A comment count of "12" is shown as "12人评价" here and as "12" in the evaluation
                // count view.
                percentText.setText(comment.getCommentnum() + "人评价");
                evaluateCountText.setText(comment.getCommentnum());

                // The list is refilled in place rather than replaced, keeping the instance the
                // adapter was built with.
                if (evaluates == null) {
                    evaluates = new ArrayList<>();
                }
                evaluates.clear();
                if (comment.getComments() != null) {
                    evaluates.addAll(comment.getComments());
                }
            }
            // Called even when comment is null, so the list redraws with whatever evaluations it
            // already holds.
            mAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void showToast(String msg){
        ToastUtils.makeTextOnceShow(this, msg);
    }
    @Override
    public void showShareBoard(OrderShareEntity entity){
        // Without share data the user gets a toast and no board is shown.
        if (entity == null) {
            ToastUtils.makeTextOnceShow(this, "分享信息不存在！");
            return;
        }

        String title = entity.getTitle();
        String content = entity.getContent();
        String url = entity.getUrl();
        String photo = entity.getPhoto();

        // The share image uses the thumbnail URL derived from the photo, not the full-size photo.
        UMImage mUMImgBitmap = new UMImage(this, ImageUrlTools.getMiniImageUrlRect(photo));

        CustomShareBoard shareBoard = new CustomShareBoard(this, title + "", content+ "",
                mUMImgBitmap, url, true);
        // The board is anchored to the bottom of the window's decor view.
        View parent = getWindow().getDecorView();
        if (!(shareBoard instanceof PopupWindow)) {
            shareBoard.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            // The PopupWindow branch goes through VdsAgent so the instrumentation records the
            // popup being shown.
            VdsAgent.showAtLocation(shareBoard, parent, Gravity.BOTTOM, 0, 0);
        }
    }
    @Override
    public void setAttentionUI(boolean isAttention){
        // The follow icon reflects the state, and it is made visible because initView hides it.
        if(isAttention){
            imageViewRight.setImageResource(R.drawable.ic_clinic_follow);// 已关注
        }else {
            imageViewRight.setImageResource(R.drawable.ic_clinic_follow_no);
        }
        if(imageViewRight.getVisibility() != View.VISIBLE){
            imageViewRight.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void showCancelAttentionDialog(){
        // Confirm hides the dialog and then cancels the follow through the presenter; close only
        // hides the dialog.
        showPromptDialog("提示", "是否取消关注?", "确定", "关闭",
                new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        hidePromptDialog();
                        cancelAttentionDoctor();
                    }
                }, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        hidePromptDialog();
                    }
                });
    }
    // vip付费页面
    @Override
    public void gotoVipPage(String url){
        // The paid page opens in the web view with sharing turned off.
        WebViewConfig webViewConfig = new WebViewConfig().setUrl(url).setNeedShare(false);
        ShareWebViewActivity.startWeb(this, webViewConfig);
    }
    // 预约门诊
    @Override
    public void gotoRegisterPage(String doctorId,String hospitalid,String registerDate){
        DoctorRegisterDateTableNewActivity.startActivityByType(ClinicNewActivity.this, doctorId, hospitalid, registerDate);
    }
    @Override
    public void gotoChatActivity(String servicedetailid){
        // Opens the chat for the given service detail id through OrderResultUtil.
        new OrderResultUtil(ClinicNewActivity.this).goToChatActivity(servicedetailid);
    }
    @Override
    public void gotoEntrustPage(String actualprice,String name,String doctorid){
        Intent entrust = new Intent(ClinicNewActivity.this, PredestineConsultationActivity.class);
        // The booking screen receives the price, doctor name and id in an OrderDoctorEntity, along
        // with the "consultationentrust" catalog (the same code that getDescDrawableLeft maps to
        // the entrust icon) and consultation type 1.
        OrderDoctorEntity orderDoctorEntity = new OrderDoctorEntity();
        orderDoctorEntity.setPrice(actualprice);
        orderDoctorEntity.setDoctorName(name);
        orderDoctorEntity.setDoctorId(doctorid);
        entrust.putExtra("doctor", orderDoctorEntity);
        entrust.putExtra("service_catalog", "consultationentrust");
        entrust.putExtra("consultation_type", 1);
        startActivity(entrust);

    }
    @Override
    public void gotoRlphonePage(String serviceid){
        RlphoneOrderEnableActivity.startActivityById(ClinicNewActivity.this, serviceid);
    }
    @Override
    public void gotoReservePhonePage(String serviceid){
        ReservePhoneOrderEnableActivity.startActivityById(ClinicNewActivity.this, serviceid);
    }
    @Override
    public void gotoEvaluationPage(String doctorid,String score,String percent){
        // The score and the percentage are passed as the star and evaluation extras of the
        // evaluation page.
        Intent intent = new Intent(this, DoctorEvaluationActivity.class);
        intent.putExtra("doctor_id", doctorid);
        intent.putExtra("doctor_stars", score);
        intent.putExtra("doctor_evaluates", percent);
        startActivity(intent);
    }
    @Override
    public void gotoPayPage(String serviceid,String code,Service service){
        // Only the service id and the order-type code go into the intent; the Service object is
        // not passed on.
        Intent intent = new Intent(this, OrderPaymentActivity.class);
        intent.putExtra("rid", serviceid);
        intent.putExtra("orderType", code);
        startActivity(intent);
    }
    @Override
    public void gotoChatPage(List<ConsultEntity> messages){

        // Only the first consultation is used; an empty or null list leaves the user on this page.
        if (messages == null || messages.size() <= 0) {
            return;
        }
        Intent intent = new Intent(ClinicNewActivity.this, ChatActivity.class);

        ConsultEntity consultEntity = messages.get(0);
        if (null == consultEntity) {
            return;
        }
        /**提示*/
        if (null != consultEntity) {
            ToastUtils.makeTextOnceShow(ClinicNewActivity.this, String.format("%s%s", consultEntity.getDoctorname(), "医生正在为您提供咨询，马上进入..."));
        }
        Log.d(TAG, consultEntity.getSessionid() + ",getPatientname=" + consultEntity.getPatientname() + ",getUserid=" + consultEntity.getUserid() + ",getServicestatus=" + consultEntity.getServicestatus());
        Bundle bundle = ChatActivity.buildArgs(consultEntity, "chat");
        intent.putExtras(bundle);
        // CLEAR_TOP plus finish means the clinic page does not remain behind the chat screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void gotoOrderPage(String serviceid,DoctorServiceDescriptionEntity descriptionEntity,DoctorServiceStatusResEntity statusEntity, Service service){
        // Opens the order dialog activity with the service's description and status data.
        OrderEnableDialogActivity.startActivityById(this, serviceid, descriptionEntity, statusEntity, service);
    }
    @Override
    public void gotoLoginPage(){
        Intent mIntent = new Intent(ClinicNewActivity.this, LoginActivity.class);
        // The result comes back in onActivityResult under REQUEST_LOGIN.
        startActivityForResult(mIntent, REQUEST_LOGIN);
    }

    @Override
    public void goBack(int resultCode, Intent intent){
        // Passes the presenter's result code and data to the caller before closing.
        setResult(resultCode, intent);
        finish();
    }

    /**
     * Reacts to a service selection in the pager: a null service clears the description text and
     * icon and hides the commit button, while any other service shows its description, its type
     * icon and a matching button.
     */
    private ServicePagerAdapter.OnServiceCheckedListener mServiceCheckedListener = new ServicePagerAdapter.OnServiceCheckedListener() {
        @Override
        public void onChecked(Service service) {
            if (service == null) {
                textServiceDesc.setText("");
                ivServiceDesc.setImageBitmap(null);
                setCommitButton(null);
            } else {
                // A null description is shown as an empty string.
                String s = service.getDescription() == null ? "" : service.getDescription();
                textServiceDesc.setText(s);
                ivServiceDesc.setImageDrawable(getDescDrawableLeft(service.getCode()));
                setCommitButton(service);
            }
        }
    };

    /**
     * Stores the selection, then builds the commit button label; for a null service or a team
     * entry the button is hidden and its text and listener are cleared.
     */
    private void setCommitButton(Service service) {
        mCurrService = service;

        if (service == null || from_type == TYPE_FROM_TEAM) {
            btnCommit.setVisibility(View.GONE);
            btnCommit.setText("");
            btnCommit.setOnClickListener(null);
            return;
        }

        String text;
        // Free clinics read "开始咨询", with "（X）" appended when the price description is X; paid
        // services use their name, so a service named N with price description X reads "N（X）".
        if (service.isFreeClinics()) {
            if (TextUtils.isEmpty(service.getPricedesc())) {
                text = "开始咨询";
            } else {
                text = "开始咨询（" + replaceNull(service.getPricedesc()) + "）";
            }
        } else {
            if (TextUtils.isEmpty(service.getPricedesc())) {
                text = replaceNull(service.getName());
            } else {
                text = replaceNull(service.getName()) + "（" + replaceNull(service.getPricedesc()) + "）";
            }
        }

        btnCommit.setText(text);

        // The handler reads mCurrService when clicked instead of capturing the service parameter,
        // so it always uses the latest selection.
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                iPresenter.onServiceItemClick(ClinicNewActivity.this, mCurrService);
            }
        });

        btnCommit.setVisibility(View.VISIBLE);
    }

    /**
     * Turns null into "" so label concatenation never shows "null".
     */
    private String replaceNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * Maps a service code to its small icon: freeservice and specialty share the graphic icon;
     * rlphone, oncall and reservationCall share the phone icon; consultationentrust uses the
     * entrust icon. An empty or unknown code returns null, which clears the ImageView.
     */
    private Drawable getDescDrawableLeft(String code) {
        if (!TextUtils.isEmpty(code)) {
            int id = 0;
            if ("freeservice".equals(code)) {
                id = R.drawable.ic_service_graphic_small;
            } else if ("rlphone".equals(code)) {
                id = R.drawable.ic_service_phone_small;
            } else if ("consultationentrust".equals(code)) {
                id = R.drawable.ic_service_entrust_small;
            } else if ("specialty".equals(code)) {
                id = R.drawable.ic_service_graphic_small;
            } else if ("oncall".equals(code)) {
                id = R.drawable.ic_service_phone_small;
            } else if ("reservationCall".equals(code)) {
                id = R.drawable.ic_service_phone_small;
            }
            if (id != 0) {
                return getResources().getDrawable(id);
            }
        }
        return null;
    }

}
