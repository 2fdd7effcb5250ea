/*
 * Lets a patient rate and review a doctor for one service order, and then view, append to, or
 * share that review. initParam reads the order id, the doctor id and the append flag from intent
 * extras or from a view-action URI. initView loads the doctor header by order id, then either
 * inflates the first-review form or fetches the saved review. Four ViewStubs hold the screen's
 * states (new review, append form, review done, append done), and each is inflated when a request
 * succeeds. The fetched review is kept in orderEntity and read by both success layouts and the
 * append form, and back() tells the caller whether a first review was posted.
 */
package com.peldenia.pt.ui.user;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.norrivia.base.api.ResonseObserver;
import com.peldenia.pt.R;
import com.peldenia.pt.api.DoctorInfoDao;
import com.peldenia.pt.api.OrderDao;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entities.HistoryOrderDoctorEvaluationEntity;
import com.peldenia.pt.entities.PatientValuationDoctorEntity;
import com.peldenia.pt.entities.base.EmptyEntity;
import com.peldenia.pt.entities.doctor.OrderEvaluationHeadEntity;
import com.peldenia.pt.entity.order.OrderShareEntity;
import com.peldenia.pt.utils.KeyboardUtil;
import com.peldenia.pt.widgets.CircleImageView;
import com.umeng.socialize.media.UMImage;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.ImageUrlTools;
import dt.peldenia.com.basemodule.util.ToastUtils;
import dt.peldenia.com.basemodule.view.share.CustomShareBoard;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class OrderEvaluationActivity extends BaseTextActionBarActivity {
    private static final String TAG = "OrderEvaluationActivity";
    /**
     * Intent extra keys that initParam reads; callers put the doctor id, the service detail id and
     * the append flag under them.
     */
    public static final String DOCTORID = "doctorid";
    public static final String SERVICEID = "servicedetailid";
    public static final String DETAILID = "orderdetailid";
    public static final String ISADD = "isadd";
    private ImageView addCommitButton;
    private LinearLayout addCommitLayout;
    private ViewStub normalViewStub;
    private ViewStub addViewStub;
    private ViewStub successViewStub;
    private ViewStub addsuccessViewStub;
    private Button normalCommitButton;
    private LinearLayout normalCommitLayout, commitSuccessLayout,addCommitSuccessLayout;
    private RatingBar normalRatingBar;
    private EditText normalEditTextTextView,addCommitContext;
    private TextView normalCommitTime,goodAt,doctorName,doctorTitle,hospital,newEval,oldMyCommitText,oldCommitTime,oldTime,oldEval,addTime;
    private RatingBar commitSuccessRatingBar,oldShowRatingBar,newRatingBar,oldRattingbar,newRattingBar;
    private TextView normalCommitSuccessContext;
    private TextView textNumber,textNumberAdd;
    private Button addCommitResultButton;
    private ImageView shareOrderButton,shareOrder;
    private CircleImageView headImage;
    /**
     * Star rating as text from String.valueOf(float), e.g. "4.0"; "0.0" means no star was chosen,
     * and only its first character is sent.
     */
    private String mScore = "0";
    private ScrollView svContent;
    /**
     * Stays empty until the first review posts successfully, then becomes "1"; back() adds it to
     * the returned intent only when it is non-empty.
     */
    private String result = "";
    /**
     * When true, initView skips the new-review form and fetches the existing review instead.
     */
    private boolean isAdd;
    private String doctorID="",servicedetailid="";
    //新增评论评分
    private String newScore = "";
    /**
     * First element of the last successful doctorevaluation response; both success layouts and the
     * append form read it, so they must run only after that response has set it.
     */
    private HistoryOrderDoctorEvaluationEntity orderEntity;
    /**
     * Number dialed by clickMyRightView, placed after a tel: scheme.
     */
    private String tel="4001234567";
    /**
     * Request body built by the first-review submit click and posted by submit().
     */
    private PatientValuationDoctorEntity entity;


    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.userspace_order_evaluation, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("评价");
        svContent = (ScrollView) findViewById(R.id.sv_content);
        doctorName = (TextView) findViewById(R.id.doctor_name);//医生名字
        doctorTitle = (TextView) findViewById(R.id.title);//医生职位
        hospital = (TextView) findViewById(R.id.hospital);//所属医院
        goodAt = (TextView) findViewById(R.id.good_at);//擅长
        headImage = (CircleImageView) findViewById(R.id.head_image);//头像
        normalViewStub = (ViewStub) findViewById(R.id.normal_view_stub);//普通评论
        addViewStub = (ViewStub) findViewById(R.id.add_view_stub);//追加评论
        successViewStub = (ViewStub) findViewById(R.id.success_view_stub);//评论成功后的View
        addsuccessViewStub = (ViewStub) findViewById(R.id.add_success_view_stub);//追加评论成功后的View
        // Shows the loading view and requests the doctor header by servicedetailid, which
        // initParam has already filled.
        getClinicDatas(doctorID);
        setMyTextViewRight("客服电话");
        // Append mode fetches the saved review and picks a layout from it; otherwise the empty
        // first-review form is inflated at once, without a request.
        if (isAdd){
            loadOrderInformation(servicedetailid, false);
        }else{
            loadNormalCommitLayout();
        }
        KeyboardUtil.showSoftKeyboardDown(svContent);
    }

    @Override
    public void clickMyRightView() {
        super.clickMyRightView();
        // The negative button only closes the dialog; the positive one opens the dialer.
        showPromptDialog("提示", "是否拨打客服电话400-123-4567？", "取消", "拨打", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePromptDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but places no call, so no
                // call permission is needed.
                Uri uri = Uri.parse("tel:" + tel);
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(it);
                hidePromptDialog();
            }
        });
    }

    @Override
    protected void initParam() {
        super.initParam();
        doctorID = getIntent().getStringExtra(DOCTORID);
        servicedetailid = getIntent().getStringExtra(SERVICEID);
        isAdd= getIntent().getBooleanExtra(ISADD, false);
        // A view-action URI overrides the extras: servicedetailid and isadd come from its query
        // and doctorID becomes the fixed "1". If the URI has no servicedetailid, getQueryParameter
        // leaves it null.
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                servicedetailid = uri.getQueryParameter("servicedetailid");
                isAdd = uri.getBooleanQueryParameter("isadd", false);
                doctorID="1";
            }
        }
        // If either id is null or empty the screen closes. In the URI path doctorID is never
        // empty, so only servicedetailid decides.
        if (TextUtils.isEmpty(doctorID) | TextUtils.isEmpty(servicedetailid)) {
            finish();
        }
    }
    @Override
    public void clickMyLeftView() {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Hides the keyboard before finishing and always reports RESULT_OK. It adds "result" only
     * after a successful first review, so the caller learns of a submission from the extra, not
     * from the result code.
     */
    private void back() {
        KeyboardUtil.hideKeyboard(svContent);
        Intent i = new Intent();
        if (!TextUtils.isEmpty(result)) {
            i.putExtra("result", result);
        }
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private String getServiceDetailId(){
        return getIntent().getStringExtra(SERVICEID);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Posts entity while the loading view is shown. The anonymous TypeToken subclass keeps
     * EmptyEntity as the response type for parsing, and the shared response handler takes the
     * reply.
     */
    private void submit() {
        showLoadingView();
        Type listType = new TypeToken<EmptyEntity>() {}.getType();
        httpPost(InterfaceUrl.PUSER, "patientvaluationdoctor", entity, listType, response);
    }
    /**
     * Reached from loadOrderInformation when iscontent is "0". On an inflated stub, setVisibility
     * passes through to the inflated form and hides it; in append mode it keeps the stub
     * uninflated. successViewStub can be inflated only once, because a second inflate throws once
     * the stub has left its parent.
     */
    private void setNormalCommitSuccessLayout(HistoryOrderDoctorEvaluationEntity entity) {
        normalViewStub.setVisibility(View.GONE);
        successViewStub.setLayoutResource(R.layout.normal_commit_success_layout);
        commitSuccessLayout = (LinearLayout) successViewStub.inflate();
        normalCommitTime = (TextView) commitSuccessLayout.findViewById(R.id.my_eval_time);//我的评论时间
        normalCommitTime.setMovementMethod(ScrollingMovementMethod.getInstance());
        shareOrderButton = (ImageView) commitSuccessLayout.findViewById(R.id.share_order_button);//分享按钮
        addCommitButton = (ImageView) commitSuccessLayout.findViewById(R.id.add_commit_button);//追加评论按钮
        commitSuccessRatingBar = (RatingBar) commitSuccessLayout.findViewById(R.id.eval_ratingBar);//评论后的评分星条
        normalCommitSuccessContext = (TextView) commitSuccessLayout.findViewById(R.id.my_eval_context);//我的评论
        normalCommitSuccessContext.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The rating is parsed with Integer.valueOf, so it must be a whole-number string such as
        // "4"; "4.5" or null would throw.
        commitSuccessRatingBar.setRating(Integer.valueOf(entity.getRating()));
        normalCommitSuccessContext.setText(entity.getContent());
        normalCommitTime.setText(entity.getDate());
        shareOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOrder();
            }
        });
        // Hides this layout and fetches the review again with shouldAdd true, which leads to
        // setAddCommitLayout with fresh data.
        addCommitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitSuccessLayout.setVisibility(View.GONE);
                loadOrderInformation(servicedetailid, true);
            }
        });
    }

    private void getClinicDatas(String doctorid) {
        showLoadingView();
        // onNext fills the header views; the loading view is hidden on completion or on error.
        addSubscription(DoctorInfoDao.getdoctorbyservicedetailid(servicedetailid).subscribe(new ResonseObserver<OrderEvaluationHeadEntity>() {
            @Override
            public void onCompleted() {
                hideLoadingView();
            }

            @Override
            public void onNext(OrderEvaluationHeadEntity orderEvaluationHeadEntity) {
                loadDoctorInformation(orderEvaluationHeadEntity);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoadingView();
            }
        }));
    }
    /**
     * 加载普通填写评论Layout
     */
    private void loadNormalCommitLayout(){
        // The limit comes from a resource and feeds both the input filter and the remaining-count
        // label.
        final int evaluationMaxLength = getResources().getInteger(R.integer.order_evaluation_max_length);
        normalViewStub.setLayoutResource(R.layout.normal_evaluation_commit_layout);
        normalCommitLayout = (LinearLayout) normalViewStub.inflate();
        normalEditTextTextView = (EditText) normalCommitLayout.findViewById(R.id.normal_commit_context);//评论内容
        normalCommitButton = (Button) normalCommitLayout.findViewById(R.id.userspace_order_evaluation_submit);//提交按钮
        normalRatingBar = (RatingBar) normalCommitLayout.findViewById(R.id.normal_eval_ratingBar);//普通评论的评分星条
        // setFilters replaces any filters set in the layout XML with this single one.
        normalEditTextTextView.setFilters(new InputFilter[]{new EvaluationLengthFilter(evaluationMaxLength)});
        textNumber = (TextView)normalCommitLayout.findViewById(R.id.text_number);
        KeyboardUtil.showSoftKeyboard(normalEditTextTextView);
        normalEditTextTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the characters left: with a limit of 500 and 120 characters typed, it
                // reads 380. s is the whole field content, so pasted text is counted the same way.
                textNumber.setText(String.valueOf(evaluationMaxLength - s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        normalCommitButton.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                // The rating is read again from the bar at click time, which overwrites the change
                // listener's value. An unrated bar gives "0.0", which only raises a toast, and no
                // request is sent.
                mScore = String.valueOf(normalRatingBar.getRating());
                if (mScore.equals("0.0")){
                    showToast("请为医生服务评分", Toast.LENGTH_SHORT);
                }else{
                    KeyboardUtil.hideKeyboard(normalEditTextTextView);
                    entity = new PatientValuationDoctorEntity();
                    entity.setContent(normalEditTextTextView.getText().toString());
                    entity.setServicedetailid(servicedetailid);
                    if (!mScore.equals("0")){
                        // Only the first character is sent, which drops the fraction: "4.0"
                        // becomes "4" and a half star "3.5" becomes "3". The content may be empty
                        // here, while the append form rejects blank text.
                        entity.setScore(mScore.charAt(0)+"");
                        submit();
                    }
                }
            }
        });
        // Keeps mScore in step as the user drags; ratings set in code are ignored.
        normalRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser){
                    mScore = rating + "";
                }

            }
        });
    }

    /**
     * 加载医生信息
     */
    private void loadDoctorInformation(OrderEvaluationHeadEntity entity) {
        // String concatenation turns a null hospital or department into the text "null".
        doctorName.setText(entity.getName());
        doctorTitle.setText(entity.getTitle());
        hospital.setText(entity.getHospital() + " " + entity.getDept());
        headImage.loadImageFromURL(entity.getPhoto(), R.drawable.ic_default_avatar);
        // With no speciality the label is cleared. Otherwise the three-character prefix is
        // coloured gray_3 and the rest gray_6: for a 10-character speciality the text is 13 long,
        // with spans from 0 to 3 and from 3 to 13.
        if (TextUtils.isEmpty(entity.getGoodat())) {
            goodAt.setText("");
        } else {
            String prefix = "擅长 ";
            Spannable sp = new SpannableString(prefix + entity.getGoodat());
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_3)), 0, prefix.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_6)), prefix.length(), sp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            goodAt.setText(sp);
        }
    }
    /**
     * 请求订单评论信息
     */
    private void loadOrderInformation(String servicedetailId, final boolean shouldAdd) {
        // Posts rid to doctorevaluation and expects a list. Only a "000" code with a non-empty
        // list does anything: it takes the first element into orderEntity. Any other reply leaves
        // the screen as it was, with no message. shouldAdd true opens the append form, and false
        // picks a success layout from iscontent.
        HashMap<String, String> hashMap = new HashMap<>();
        Type listType = new TypeToken<List<HistoryOrderDoctorEvaluationEntity>>() {}.getType();
        hashMap.put("rid", servicedetailId);
        httpPost(InterfaceUrl.PUSER, "doctorevaluation", hashMap, listType, new HttpResponseHandler<ResponseParams<List<HistoryOrderDoctorEvaluationEntity>>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(String code, ResponseParams<List<HistoryOrderDoctorEvaluationEntity>> response) {
                super.onSuccess(code, response);
                if ("000".equals(code) && response.getObj() != null && response.getObj().size() > 0) {
                    orderEntity = response.getObj().get(0);
                    if (shouldAdd){
                        setAddCommitLayout();
                    }else{
                        // "0" in iscontent leads to the first-review result layout with its add
                        // button. Any other value shows the combined first and appended review.
                        if ("0".equals(orderEntity.getIscontent())){//是否评论
                            setNormalCommitSuccessLayout(response.getObj().get(0));
                        }else{
                            setAddCommitSuccessLayout();
                        }
                    }
                }
            }

        });
    }
    /**
     * 填写追加评论layout
     */
    private void setAddCommitLayout(){
        // The form is filled from orderEntity, so it runs only after a successful doctorevaluation
        // fetch. The limit on appended text is a separate resource from the first review's limit.
        final int evaluationMaxLength = getResources().getInteger(R.integer.order_evaluation_add_max_length);
        // Hides the first-review form if it was inflated. addViewStub can still be inflated only
        // once, so reaching this method a second time would throw.
        normalViewStub.setVisibility(View.GONE);
        addViewStub.setVisibility(View.GONE);
        addViewStub.setLayoutResource(R.layout.add_evaluation_commit_layout);
        addCommitLayout = (LinearLayout) addViewStub.inflate();
        oldShowRatingBar = (RatingBar) addCommitLayout.findViewById(R.id.old_eval_ratingBar);
        oldMyCommitText = (TextView) addCommitLayout.findViewById(R.id.old_eval_context_text);
        oldCommitTime = (TextView) addCommitLayout.findViewById(R.id.old_commit_time);
        newRatingBar = (RatingBar) addCommitLayout.findViewById(R.id.add_eval_ratingBar);//新评论星条组件
        addCommitResultButton = (Button) addCommitLayout.findViewById(R.id.userspace_order_evaluation_submit);
        addCommitContext = (EditText) addCommitLayout.findViewById(R.id.new_commit);
        KeyboardUtil.scrollViewDown(svContent);
        KeyboardUtil.showSoftKeyboard(addCommitContext);
        // The earlier rating is parsed with Integer.valueOf, as on the success layout, so it must
        // be a whole-number string.
        oldShowRatingBar.setRating(Integer.valueOf(orderEntity.getRating()));
        oldMyCommitText.setText(orderEntity.getContent());
        oldCommitTime.setText(orderEntity.getDate());
        textNumberAdd = (TextView)addCommitLayout.findViewById(R.id.text_number);
        addCommitContext.setFilters(new InputFilter[]{new EvaluationLengthFilter(evaluationMaxLength)});
        addCommitContext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textNumberAdd.setText(String.valueOf(evaluationMaxLength - s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        addCommitResultButton.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only text is checked before an unset rating. The text is
                // trimmed both for this check and for the content that is sent.
                newScore = String.valueOf(newRatingBar.getRating());//评分
                if (TextUtils.isEmpty(addCommitContext.getText().toString().trim())) {
                    showToast("评价内容不能为空", Toast.LENGTH_SHORT);
                    addCommitContext.requestFocus();
                    return;
                }else if(newScore.equals("0.0")){
                    showToast("请为医生服务评分", Toast.LENGTH_SHORT);
                }else{
                    KeyboardUtil.hideKeyboard(addCommitContext);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("servicedetailid",servicedetailid);
                    params.put("content",addCommitContext.getText().toString().trim());
                    // substring(0,1) keeps the digit before the point, so a rating of "2.5" is
                    // sent as "2".
                    params.put("score",newScore.substring(0,1));
                    Type type = new TypeToken<EmptyEntity>() { }.getType();
                    // The loading view is shown for the length of this request through onStart and
                    // onFinish. On "000" the review is fetched again with shouldAdd false, which
                    // lands on a success layout chosen by iscontent; otherwise the server's
                    // message is shown.
                    httpPost(InterfaceUrl.PUSER, "patientsuperaddition", params, type, new HttpResponseHandler<ResponseParams<EmptyEntity>>() {
                        @Override
                        public void onSuccess(String code, ResponseParams<EmptyEntity> response) {
                            super.onSuccess(code, response);
                            if ("000".equals(code)){
                                loadOrderInformation(servicedetailid,false);
                            }else{
                                showToast(response.getMsg(), Toast.LENGTH_SHORT);
                            }
                        }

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
                    });
                }
            }
        });

    }

    /**
     * 追加评论完成状态，并且可以分享
     */
    private void setAddCommitSuccessLayout(){
        // On a ViewStub that was inflated, setVisibility passes through to the inflated view, so
        // this hides the append form; before inflation it only keeps the stub gone.
        if (addViewStub !=null){
            addViewStub.setVisibility(View.GONE);
        }else if (addCommitLayout!=null){
            addCommitLayout.setVisibility(View.GONE);
        }
        // Inflated once. It shows both reviews with their ratings parsed by Integer.valueOf, so
        // both rating strings must be whole numbers.
        addsuccessViewStub.setLayoutResource(R.layout.add_commit_success_layout);
        addCommitSuccessLayout = (LinearLayout) addsuccessViewStub.inflate();
        oldRattingbar = (RatingBar) addCommitSuccessLayout.findViewById(R.id.eval_ratingBar);
        oldTime = (TextView) addCommitSuccessLayout.findViewById(R.id.old_time);
        oldEval = (TextView) addCommitSuccessLayout.findViewById(R.id.old_eval);
        addTime = (TextView) addCommitSuccessLayout.findViewById(R.id.add_commit_time_text);
        newRattingBar = (RatingBar) addCommitSuccessLayout.findViewById(R.id.add_eval_ratingBar);
        newEval = (TextView) addCommitSuccessLayout.findViewById(R.id.new_eval_context);
        newEval.setMovementMethod(ScrollingMovementMethod.getInstance());
        shareOrder = (ImageView) addCommitSuccessLayout.findViewById(R.id.share_order_button);
        oldTime.setText(orderEntity.getDate());
        oldEval.setText(orderEntity.getContent());
        addTime.setText(orderEntity.getAdddesc());
        newEval.setText(orderEntity.getAddcontent());
        oldRattingbar.setRating(Integer.valueOf(orderEntity.getRating()));
        newRattingBar.setRating(Integer.valueOf(orderEntity.getAddrating()));
        shareOrder.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                shareOrder();
            }
        });
    }

    /**
     * Fetches share data for servicedetailid and opens the share board. onCompleted does nothing,
     * so the loading view is hidden only through onNext or onError, and an error also shows the
     * error view.
     */
    private void shareOrder() {
        showLoadingView();
        addSubscription(OrderDao.getsharedoctorinfo_v2(servicedetailid).subscribe(new ResonseObserver<OrderShareEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(OrderShareEntity orderShareEntity) {
                postShare(orderShareEntity.getTitle(), orderShareEntity.getContent(), orderShareEntity.getUrl(), orderShareEntity.getPhoto());
                hideLoadingView();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoadingView();
                showErrorView();
            }
        }));
    }

    private void postShare(String title, String content, String url, String photo) {
        // The photo URL passes through ImageUrlTools.getMiniImageUrlRect before it is wrapped.
        // Prefixing "" turns a null title or content into the text "null" instead of passing null.
        UMImage urlImage = new UMImage(OrderEvaluationActivity.this, ImageUrlTools.getMiniImageUrlRect(photo));
        CustomShareBoard shareBoard = new CustomShareBoard(OrderEvaluationActivity.this, "" + title, "" + content, urlImage, url, true);
        View parentView = getWindow().getDecorView();
        // The board is anchored to the window's decor view at the bottom edge, with no offset.
        shareBoard.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }
    /**
     * 动态评论长度
     */
    class EvaluationLengthFilter extends InputFilter.LengthFilter {
        /**
         * The same cap is given to LengthFilter, which does the truncation; this copy only drives
         * the warning.
         */
        private int max = 0;
        public EvaluationLengthFilter(int max) {
            super(max);
            this.max = max;
        }
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The toast fires when the field already holds max characters before the edit, and
            // that includes deletions and replacements at the cap. With a max of 500 and 500
            // characters, any keystroke warns, but the edit that first reaches 500 does not.
            if (dest != null) {
                int length = dest.length();
                if (length >= max) {
                    ToastUtils.show(getApplicationContext(),"评论最多输入1000字",1500);
                }
            }
            // LengthFilter keeps only as much of the source as fits, and returns null to accept it
            // unchanged.
            return super.filter(source, start, end, dest, dstart, dend);
        }
    }
    /**
     * Handler for the first-review post, kept in a field so submit() can reuse it. It checks the
     * code inside the body rather than the code argument. On success it marks result and reloads
     * the review with shouldAdd false, which replaces the form with a success layout.
     */
    private HttpResponseHandler<ResponseParams<EmptyEntity>> response = new HttpResponseHandler<ResponseParams<EmptyEntity>>(){

        @Override
        public void onSuccess(String code, ResponseParams<EmptyEntity> data) {
            super.onSuccess(code, data);
            hideLoadingView();
            if ("000".equals(data.getCode())) {
                result = "1";
                showToast("评价成功", Toast.LENGTH_SHORT);
                loadOrderInformation(servicedetailid, false);
            } else {
                showToast(data.getMsg(), Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onFailure(VolleyError error) {
            super.onFailure(error);
            showErrorView();
        }

    };


}
