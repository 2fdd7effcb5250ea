/*
 * Shows a paged, pull-to-refresh list of doctors, each page requested from
 * DoctorInfoDao.freedoctorlist with the current hospital id, department id, page number, search
 * keyword and page type. initView reads those values and the page mode from the launching intent.
 * It then either loads page 0 or, for a VIP page with freeType "1", opens the VIP web page and
 * finishes. The region, hospital and department header buttons start selector screens for a
 * result; onActivityResult writes the chosen values into the shared filter fields and labels and
 * reloads from page 0. PAGE_NUM is shared by the pull listener, the load callbacks and setContent,
 * which uses it to decide whether to clear the list before appending.
 */
package com.peldenia.pt.ui.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.base.api.ResonseObserver;
import com.peldenia.pt.R;
import com.peldenia.pt.api.DoctorInfoDao;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.base.BaseSearchActionBarActivity;
import com.peldenia.pt.entities.DepartmentItemEntity;
import com.peldenia.pt.entities.DoctorItemEntity;
import com.peldenia.pt.entities.HospitalItemEntity;
import com.peldenia.pt.ui.doctor.ClinicActivity;
import com.peldenia.pt.ui.team.DoctorTeamDetailsActivity;
import com.peldenia.pt.widgets.CustomImageView;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;
import dt.peldenia.com.basemodule.view.pulltorefresh.PullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一分钟问诊,以及弹窗的VIP页面跳转列表
 */
public class HospitalDoctorFreeListActivity extends BaseSearchActionBarActivity {


    /**
     * Request code whose result carries the keyword, hospital and department together, unlike
     * codes 8, 16 and 32, which each carry one selection.
     */
    private static final int RESULT_SEARCH_DOCTOR = 2001;

    /**
     * Extra keys read from the launching intent and from search results; CID, CID_NAME and PID are
     * also sent to the region and hospital selectors.
     */
    public static final String HOSPID = "hospid";
    public static final String HOSPID_NAME = "HOSPID_NAME";
    public static final String DEPTID = "deptid";
    public static final String DEPTID_NAME = "DEPTID_NAME";
    public static final String CID = "cid";
    public static final String PID = "PID";
    public static final String CID_NAME = "CID_NAME";
    /**
     * Private keys written only by startActivityNew and startVIPActivity and read back in
     * initView.
     */
    private static final String START_INTENT_FREE_PAGE_TYPE = "freePageType";
    private static final String START_INTENT_FREE_TYPE = "freeType";
    private static final String START_INTENT_FREE_VIP_URL = "start_intent_free_vip_url";

    /**
     * 普通分页：寻常跳转都使用
     */
    public static final String NOMARL_PAGE_TYPE = "1";
    /**
     * vip分页
     */
    public static final String VIP_PAGE_TYPE = "2";

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.hospital_doctor_free_list_activity, null);
    }

    private MyAdaper adaper;

    private PullListView list_view;
    private View lay_empty;
    private TextView text_region;
    private TextView text_hospital;
    private TextView text_departments;

    /**
     * Only loads made while this is true show the full loading view; onCompleted clears it, so
     * later loads rely on the list's own pull indicators, while a failed first load leaves it set.
     */
    private boolean isFirst = true;
    private String hospid;//医院ID
    private String hospidName;//医院名称
    private String deptid;//科室ID
    private String deptidName;//科室名称
    private String cid;//地域ID
    private String pid;//地域ID
    private String cidName;//地域名称
    private String searchNameGoodAt = "";
    /**
     * Zero-based page index; a value of 0 makes setContent replace the list instead of appending
     * to it.
     */
    private int PAGE_NUM = 0;//当前第几页
    /**
     * These defaults are overwritten in initView by getStringExtra, which yields null for a
     * missing extra; comparisons put the constant first so a null compares false.
     */
    private String freeType = NOMARL_PAGE_TYPE;
    private String freePageType = NOMARL_PAGE_TYPE;
    private String vipUrl = "";

    @Override
    protected void initView() {
        super.initView();
        freeType = getIntent().getStringExtra(START_INTENT_FREE_TYPE);
        freePageType = getIntent().getStringExtra(START_INTENT_FREE_PAGE_TYPE);
        vipUrl = getIntent().getStringExtra(START_INTENT_FREE_VIP_URL);
        list_view = (PullListView) findViewById(R.id.list_view);
        list_view.setPullLoadEnabled(true);
        list_view.setPullRefreshEnabled(true);
        list_view.setPullListener(listViewListener);
        lay_empty = findViewById(R.id.lay_empty);
        text_region = ((TextView) findViewById(R.id.text_region));
        text_hospital = ((TextView) findViewById(R.id.text_hospital));
        text_departments = ((TextView) findViewById(R.id.text_departments));
        findViewById(R.id.lay_region).setOnClickListener(mOnClickListener);
        findViewById(R.id.lay_hospital).setOnClickListener(mOnClickListener);
        findViewById(R.id.lay_departments).setOnClickListener(mOnClickListener);
        // The adapter is given the doctorList instance itself, and setContent mutates that same
        // list before notifyDataSetChanged, so doctorList must not be reassigned; its field
        // initializer runs at construction, before initView.
        adaper = new MyAdaper(doctorList, HospitalDoctorFreeListActivity.this);
        list_view.setAdapter(adaper);

        hospid = getIntent().getStringExtra(HOSPID);
        hospidName = getIntent().getStringExtra(HOSPID_NAME);
        deptid = getIntent().getStringExtra(DEPTID);
        deptidName = getIntent().getStringExtra(DEPTID_NAME);
        cid = getIntent().getStringExtra(CID);
        pid = getIntent().getStringExtra(PID);
        cidName = getIntent().getStringExtra(CID_NAME);
        // The keyword is passed to the request unchanged, null included.
        searchNameGoodAt = getIntent().getStringExtra("SEARCH_KEY_WORD");

        // Empty names leave the labels with the text from the layout.
        if (!TextUtils.isEmpty(cidName)) {
            text_region.setText(cidName);
        }
        if (!TextUtils.isEmpty(hospidName)) {
            text_hospital.setText(hospidName);
        }
        if (!TextUtils.isEmpty(deptidName)) {
            text_departments.setText(deptidName);
        }

        PAGE_NUM = 0;
        // Example: startActivityNew(ctx, "1", "2", url) opens url in a web view and closes this
        // screen without loading; startVIPActivity passes freeType "2", so it reaches the list
        // load instead.
        if (VIP_PAGE_TYPE.equals(freePageType) && "1".equals(freeType)) {
            // VIP页面且freeType为1时，直接打开VIP网页
            WebViewConfig config = new WebViewConfig().setUrl(vipUrl).setNeedShare(false);
            startActivity(ShareWebViewActivity.getStartIntent(HospitalDoctorFreeListActivity.this, config));
            finish();
        } else {
            loadDoctorList(PAGE_NUM);
        }
    }

    /**
     * Clears hospital, department, region and keyword and restores the placeholder labels; pid is
     * not cleared here, and the region result reassigns it right after this call, so choosing a
     * region drops any hospital and department.
     */
    private void resetHead() {
        hospid = "";
        hospidName = "医院";
        deptid = "";
        deptidName = "科室";
        cid = "";
        cidName = "地区";
        searchNameGoodAt = "";
        text_hospital.setText(hospidName);
        text_region.setText(cidName);
        text_departments.setText(deptidName);
    }

    @Override
    protected void clickSearchLayout() {
        startActivity(new Intent(this, SearchActivity.class));
    }

    /**
     * Request codes 8, 16 and 32 tell onActivityResult which selector answered; the hospital
     * selector gets the current region and the department selector gets the current hospital id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            Intent intent = null;
            switch (v.getId()) {
                case R.id.lay_region:
                    intent = new Intent(getApplicationContext(), LocationSelectActivity.class);
                    intent.putExtra(CID, cid);
                    intent.putExtra(CID_NAME, cidName);
                    //PID为一级地区ID
                    intent.putExtra(PID, pid);
                    startActivityForResult(intent, 8);
                    break;

                case R.id.lay_hospital:
                    intent = new Intent(getApplicationContext(), HospitalListActivity.class);
                    intent.putExtra("ISSELECTFORRESULT", true);
                    intent.putExtra(CID, cid);
                    intent.putExtra(CID_NAME, cidName);
                    startActivityForResult(intent, 16);
                    break;

                case R.id.lay_departments:
                    intent = new Intent(getApplicationContext(), DepartmentSelectActivity.class);
                    intent.putExtra("ISSELECTFORRESULT", true);
                    intent.putExtra("DEPARTMENT_HOSPITALID", hospid);
                    intent.putExtra("DEPARTMENTID", deptid);
                    startActivityForResult(intent, 32);
                    break;
            }
        }
    };

    private PullListView.IListViewListener listViewListener = new PullListView.IListViewListener() {
        @Override
        public void onRefresh() {
            // Going back to page 0 re-enables load-more, because setContent may have switched it
            // off after a short or empty page.
            HospitalDoctorFreeListActivity.this.PAGE_NUM = 0;
            list_view.setPullLoadEnabled(true);
            loadDoctorList(PAGE_NUM);
        }

        @Override
        public void onLoadMore() {
            // The page number goes up before the request is sent. A failed load rolls it back, so
            // the next load-more asks for the same page again.
            PAGE_NUM += 1;
            // Example: with PAGE_NUM at 2 this requests page 3; if it fails, onError sets PAGE_NUM
            // back to 2.
            loadDoctorList(PAGE_NUM);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results skip both the filter update and the reload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_SEARCH_DOCTOR:
                    // hospid, deptid，SEARCH_KEY_WORD
                    searchNameGoodAt = data.getStringExtra("SEARCH_KEY_WORD");
                    hospid = data.getStringExtra(HOSPID);
                    hospidName = data.getStringExtra(HOSPID_NAME);
                    deptidName = data.getStringExtra(DEPTID_NAME);
                    deptid = data.getStringExtra(DEPTID);
                    if (!TextUtils.isEmpty(hospidName)) {
                        text_hospital.setText(hospidName);
                    }
                    if (!TextUtils.isEmpty(deptidName)) {
                        text_departments.setText(deptidName);
                    }
                    setSearchText(searchNameGoodAt);
                    break;
                case 8: {
                    String name = data.getStringExtra("name");
                    String rid = data.getStringExtra("rid");
                    //PID为一级地区ID
                    String pid_ = data.getStringExtra("PID");
                    // The whole filter is reset before the new region is applied.
                    resetHead();
                    cid = rid;
                    cidName = name;
                    pid = pid_;
                    text_region.setText(name);
                    searchNameGoodAt = "";
                    break;
                }
                case 16: {
                    // 选择医院
                    HospitalItemEntity item = data.getParcelableExtra("DATA");
                    String cid_ = data.getStringExtra("cid");
                    String pid_ = data.getStringExtra("PID");
                    String cidName_ = data.getStringExtra("CID_NAME");
                    searchNameGoodAt = "";
                    cid = cid_;
                    pid = pid_;
                    cidName = cidName_;
                    hospid = item.getRid();
                    text_hospital.setText(item.getName());
                    if (TextUtils.isEmpty(cidName)) {
                        text_region.setText("地区");
                    } else {
                        text_region.setText(cidName);
                    }
                    break;
                }
                case 32:
                    // 选择科室
                    DepartmentItemEntity entity = data.getParcelableExtra("DATA");

                    // Only the department id and label change; hospital and region stay.
                    deptid = entity.getRid();
                    text_departments.setText(entity.getName());
                    searchNameGoodAt = "";
                    break;
            }
            // Every handled request code, and any other code returned with RESULT_OK, reloads from
            // page 0, which clears the list in setContent.
            PAGE_NUM = 0;
            loadDoctorList(PAGE_NUM);
        }
    }

    /**
     * The request uses the filter fields as they stand when it is called and is registered through
     * addSubscription; onNext hands the batch to setContent, and onError rolls back the page and
     * stops both pull indicators.
     */
    private void loadDoctorList(int page_num) {
        if (isFirst) {
            showLoadingView();
        }
        addSubscription(DoctorInfoDao.freedoctorlist(hospid, deptid, page_num, searchNameGoodAt, freePageType).subscribe(new ResonseObserver<List<DoctorItemEntity>>() {
            @Override
            public void onCompleted() {
                hideLoadingView();
                isFirst = false;
            }

            @Override
            public void onNext(List<DoctorItemEntity> doctorItemEntities) {
                setContent(doctorItemEntities);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoadingView();
                // A failed first page stays at 0, since there is nothing to roll back.
                if (PAGE_NUM > 0) {
                    PAGE_NUM--;
                }
                list_view.stopLoadMore();
                list_view.stopRefresh();
            }
        }));
    }

    /**
     * Both pull indicators are stopped before the list is touched, whichever load produced the
     * batch.
     */
    private void setContent(List<DoctorItemEntity> list) {
        list_view.stopLoadMore();
        list_view.stopRefresh();
        // On page 0 the old rows are dropped first, and an empty first page switches to the empty
        // view.
        if (PAGE_NUM == 0) {
            if (doctorList != null) {
                doctorList.clear();
            }
            if (list == null || list.size() == 0) {
                showEmpty();

            }
        }
        if (list != null && list.size() > 0) {
            showContent();
            doctorList.addAll(list);
            // A batch of fewer than 15 is treated as the last page: 15 rows keep load-more on, 7
            // rows turn it off.
            if (list.size() < 15) {
                list_view.setPullLoadEnabled(false);
            } else {
                list_view.setPullLoadEnabled(true);
            }
        } else {
            // An empty batch on any page turns further loading off.
            list_view.setPullLoadEnable(false);
        }
        adaper.notifyDataSetChanged();
    }

    private void showEmpty() {
        // Switches only when the list is showing, so repeated calls change nothing.
        if (list_view.getVisibility() == View.VISIBLE) {
            list_view.setVisibility(View.GONE);
            lay_empty.setVisibility(View.VISIBLE);
        }
    }

    private List<DoctorItemEntity> doctorList = new ArrayList<>();

    private void showContent() {
        // The reverse of showEmpty: it switches back only when the list is hidden.
        if (list_view.getVisibility() == View.GONE) {
            list_view.setVisibility(View.VISIBLE);
            lay_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Binds each DoctorItemEntity to a doctor_list_item_free row, reusing convertView when the
     * list supplies one.
     */
    private class MyAdaper extends AdapterBase<DoctorItemEntity> {
        protected MyAdaper(List<DoctorItemEntity> mDataList, Context context) {
            super(mDataList, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.doctor_list_item_free, parent, false);
            }
            final CustomImageView imageView = obtainViewFromViewHolder(convertView, R.id.head_image);
            TextView text_hospital_name = obtainViewFromViewHolder(convertView, R.id.text_hospital_name);
            TextView text_name = obtainViewFromViewHolder(convertView, R.id.text_name);
            TextView text_title = obtainViewFromViewHolder(convertView, R.id.text_title);
            TextView text_good_at = obtainViewFromViewHolder(convertView, R.id.text_good_at);
            TextView tvLessCount = obtainViewFromViewHolder(convertView, R.id.tv_less_count);
            TextView view = obtainViewFromViewHolder(convertView, R.id.text_freeprice);
            TextView text_doctorprice = obtainViewFromViewHolder(convertView, R.id.text_doctorprice);
            ImageView ivTeamTag = obtainViewFromViewHolder(convertView, R.id.iv_team_tag);
            TextView doctorTag = obtainViewFromViewHolder(convertView, R.id.doctor_tag);
            TextView averageTag = obtainViewFromViewHolder(convertView, R.id.average_tag);

            final DoctorItemEntity item = getItemData(position);

            text_hospital_name.setText(item.getHospital() + " " + item.getDept());
            text_name.setText(item.getName());
            text_title.setText(item.getTitle());
            text_good_at.setText("擅长：" + item.getGoodat());

            // A doctor on sale gets the free tag for freevip "0" or the VIP tag for "1"; any other
            // freevip value leaves the background unchanged, and a doctor not on sale gets the
            // none tag.
            if (item.getIssale().equals("1")) {
                if ("0".equals(item.getFreevip())) {
                    tvLessCount.setBackgroundResource(R.drawable.ic_free_med_tag);
                } else if ("1".equals(item.getFreevip())) {
                    tvLessCount.setBackgroundResource(R.drawable.ic_vip_free_tag);
                }
            } else {
                tvLessCount.setBackgroundResource(R.drawable.ic_free_none);
            }
            // On VIP pages the original price is shown struck through; setFlags replaces the
            // paint's flags with strike-through plus anti-aliasing.
            if (VIP_PAGE_TYPE.equals(freePageType)) {
                text_doctorprice.setVisibility(View.VISIBLE);
                text_doctorprice.setText(item.getDoctorprice());//原价
                text_doctorprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }

            item.getFreevip();
            String imageUrl = item.getPhoto();
            imageView.loadImageFromURL(imageUrl, R.drawable.ic_default_avatar);

            // Doctors without a team id open the clinic page by doctor rid; those with one open
            // the team details page by team id.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View arg0) {
                    VdsAgent.onClick(this, arg0);
                    if (TextUtils.isEmpty(item.getTeamid())) {
                        Intent mIntent = new Intent(getApplicationContext(), ClinicActivity.class);
                        mIntent.putExtra("doctorId", item.getRid());
                        startActivity(mIntent);
                    } else {
                        Intent mIntent = new Intent(getApplicationContext(), DoctorTeamDetailsActivity.class);
                        mIntent.putExtra("rid", item.getTeamid());
                        startActivity(mIntent);
                    }

                }
            });

            // The team badge follows the same team-id test as the click handler.
            if (TextUtils.isEmpty(item.getTeamid())) {
                ivTeamTag.setVisibility(View.GONE);
            } else {
                ivTeamTag.setVisibility(View.VISIBLE);
            }
            // Both branches set visibility because a reused row may still show tags from the
            // doctor it held before.
            if (!TextUtils.isEmpty(item.getAveragetag())) {
                averageTag.setVisibility(View.VISIBLE);
                averageTag.setText(item.getAveragetag());
            } else {
                averageTag.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getDoctortag())) {
                doctorTag.setVisibility(View.VISIBLE);
                doctorTag.setText(item.getDoctortag());
            } else {
                doctorTag.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * 模块详细跳转界面
     *
     * @param freeType        模块类型
     * @param freePageType    界面:1:普通跳转进来;2:vip界面
     * @param vipdoctorlisturl 如果freeType=1,且跳转到新的VIP界面(freePageType=2,)，将连接地址进行url
     */
    public static void startActivityNew(Context context, String freeType, String freePageType, String vipdoctorlisturl) {
        // Only the three mode extras are set, so the hospital, department, region and keyword
        // fields start out null in initView.
        Intent intent = new Intent(context, HospitalDoctorFreeListActivity.class);
        intent.putExtra(START_INTENT_FREE_TYPE, freeType);
        intent.putExtra(START_INTENT_FREE_PAGE_TYPE, freePageType);
        intent.putExtra(START_INTENT_FREE_VIP_URL, vipdoctorlisturl);
        context.startActivity(intent);
    }

    public static void startVIPActivity(Context context) {
        // freeType is "2", not "1", so initView always lists doctors on this path and the empty
        // URL is never opened.
        Intent intent = new Intent(context, HospitalDoctorFreeListActivity.class);
        intent.putExtra(START_INTENT_FREE_TYPE, VIP_PAGE_TYPE);
        intent.putExtra(START_INTENT_FREE_PAGE_TYPE, VIP_PAGE_TYPE);
        intent.putExtra(START_INTENT_FREE_VIP_URL, "");
        context.startActivity(intent);
    }
}
