/*
 * Shows a paged, filterable list of doctors fetched by POST, optionally topped by a team header,
 * and lets a logged-in user follow or unfollow each doctor. Intent extras pick the query, and the
 * filter popup's five toggles become level and catalog arrays on each request. A changed filter
 * restarts at page 0. pageNo, the shared doctors list and the adapter tie the request, the
 * response handler and pull-up loading together: page 0 clears and rebuilds the list, and later
 * pages append until a short or empty page turns loading off. Follow results and detail-screen
 * results are written back into the listed entities and redrawn.
 */
package com.peldenia.pt.ui.doctor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.peldenia.pt.R;
import com.peldenia.pt.api.ApiUrls;
import com.peldenia.pt.base.BaseActivity;
import com.peldenia.pt.base.BaseListAdapter;
import com.peldenia.pt.config.ImageConfig;
import com.peldenia.pt.entities.PageBean;
import com.peldenia.pt.entities.doctor.AttentionDoctorEntity;
import com.peldenia.pt.entities.doctor.DoctorListEntity;
import com.peldenia.pt.entities.doctor.DoctorListFilterReqEntity;
import com.peldenia.pt.entities.doctor.DoctorListServicesEntity;
import com.peldenia.pt.entities.doctor.DoctorTeamEntity;
import com.peldenia.pt.entity.login.User;
import com.peldenia.pt.manager.BusManager;
import com.peldenia.pt.ui.login.LoginActivity;
import com.peldenia.pt.ui.login.UserSessionManager;
import com.peldenia.pt.view.ListStateView;
import com.peldenia.pt.widgets.CustomImageView;
import com.peldenia.pt.widgets.pullrefresh.PullToRefreshBase;
import com.peldenia.pt.widgets.pullrefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.request.Result;
import dt.peldenia.com.basemodule.util.OssUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for every chip and the search button in the filter popup, and as the
 * pull-to-refresh listener, where only pull-up is used.
 */
public class DoctorListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    private PopupWindow filterPopup;
    private LayoutInflater layoutInflater;
    private View filterView;
    private TextView expertText;
    private TextView normalText;
    private TextView photoText;
    private TextView phoneText;
    private TextView videoText;
    private Button searchButton;
    DoctorListActivity.DoctorListAdapter doctorAdapter;
    /**
     * Backing list handed to every adapter instance; it is only cleared and appended in place, so
     * the adapter keeps seeing the same list object.
     */
    private List<DoctorListEntity> doctors = new ArrayList<DoctorListEntity>();
    private static final String TAG = DoctorListActivity.class.getSimpleName();
    ListStateView listStateView;
    String type;
    String code;
    String hospid;
    /**
     * Request codes for startActivityForResult; only REQUEST_ATTENTION results are acted on in
     * onActivityResult.
     */
    private final int REQUEST_LOGIN = 0x1010;
    private final int REQUEST_ATTENTION = 0x1011;
    /**
     * Selection state keyed by chip view id; all five keys are set to false in initFilterView,
     * which must run before any request because the lookups unbox these values.
     */
    private Map<Integer, Boolean> filterStates;
    /**
     * Set only when a search compares the filter code and finds it differs from the snapshot; it
     * decides whether the list is reloaded.
     */
    private boolean filterChanged = false;
    /**
     * Snapshot of the five-character filter code taken before the first chip toggle since the last
     * search.
     */
    private String filterContent;
    /**
     * True between searches; while true, the next click retakes the filter snapshot.
     */
    private boolean filterIdle = true;
    /**
     * Team data passed in only when type is "4"; when non-null, each page-0 load puts the team
     * header on the list.
     */
    private DoctorTeamEntity.DoctorTeamRes teamRes = null;

    private View teamHeaderView;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.discover_doctor_list_activity, null);
    }

    /**
     * The order matters: initListView creates the filter state, list and state view, and
     * readIntentParams sets the query and header, all before loadFirstPage sends the first
     * request.
     */
    @Override
    protected void initView() {
        super.initView();
        BusManager.getInstance().onActivityCreated(this);
        initListView();
        readIntentParams();
        loadFirstPage();
    }

    /**
     * Reads the query extras "type", "code" and "hid"; for type "4" it also reads the serialized
     * team and builds its header view, which is attached later by requestDoctors.
     */
    private void readIntentParams() {
        type = getIntent().getStringExtra("type");
        code = getIntent().getStringExtra("code");
        hospid = getIntent().getStringExtra("hid");
        if ("4".equals(type)) {
            teamRes = (DoctorTeamEntity.DoctorTeamRes) getIntent().getSerializableExtra("teamRes");
            initTeamHeader();
        }
        Log.d(TAG, "type=" + type + ",code=" + code);
    }

    /**
     * Builds the header once; without team data the view is still inflated but its fields stay
     * empty.
     */
    private void initTeamHeader() {
        teamHeaderView = LayoutInflater.from(this).inflate(R.layout.discover_team_list_header, null);
        CustomImageView headerImage = (CustomImageView) teamHeaderView.findViewById(R.id.doctor_image);
        TextView teamName = (TextView) teamHeaderView.findViewById(R.id.doctor_team);
        TextView teamDesc = (TextView) teamHeaderView.findViewById(R.id.doctor_desc);
        if (teamRes != null) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_default_avatar)
                    .showImageForEmptyUri(R.drawable.ic_default_avatar)
                    .showImageOnFail(R.drawable.ic_default_avatar)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            // The team photo is shown by prefixing ImageConfig.IMAGE_BASE_URL to the stored path;
            // the default avatar covers loading, empty and failed loads.
            ImageLoader.getInstance().displayImage(ImageConfig.IMAGE_BASE_URL + teamRes.getPhoto(), headerImage, options);
            teamName.setText(teamRes.getName());
            teamDesc.setText("简介：" + teamRes.getDesc());
        }
    }

    /**
     * Sets up the title bar and filter popup first, then the list with pull-up and scroll-to-end
     * loading, item clicks that open the detail screen, and a state view for loading, empty and
     * retry.
     */
    private void initListView() {
        initTitleBar();
        initFilterView();
        doctorListView = (PullToRefreshListView) findViewById(R.id.doctor_list);
        doctorListView.setPullLoadEnabled(true);
        doctorListView.setScrollLoadEnabled(true);
        // Pull-down refresh stays off, so onPullDownToRefresh is never needed; new data only
        // arrives through pull-up paging or a filter search.
        doctorListView.setPullRefreshEnabled(false);
        ((ListView) doctorListView.getRefreshableView()).setBackgroundColor(getResources().getColor(R.color.default_layout_bg_color));
        ((ListView) doctorListView.getRefreshableView()).setDivider(getResources().getDrawable(R.drawable.discover_diver_color));
        ((ListView) doctorListView.getRefreshableView()).setDividerHeight(18);
        ((ListView) doctorListView.getRefreshableView()).setFooterDividersEnabled(true);
        ((ListView) doctorListView.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(DoctorListActivity.this, DoctorDetailActivity.class);
                // The position is shifted by the number of header rows; header and footer rows
                // open nothing.
                int index = i - ((ListView) adapterView).getHeaderViewsCount();
                // With the team header shown, tapping list position 1 gives index 0, the first
                // doctor; tapping the header gives -1 and is ignored.
                if (index < 0 || index >= doctors.size()) {
                    return;
                }
                intent.putExtra("doctor", doctors.get(index));
                // Remembered so the detail screen's result can update this same entity in
                // onActivityResult.
                DoctorListActivity.this.selectedDoctor = doctors.get(index);
                DoctorListActivity.this.startActivityForResult(intent, REQUEST_ATTENTION);
            }
        });
        doctorListView.setOnRefreshListener(this);
        listStateView = new ListStateView(this, (ListView) doctorListView.getRefreshableView());
        listStateView.setOnRetryClickListener(retryClickListener);
    }

    /**
     * Retry sends the request again with the current type, hospital, code and page number.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            requestDoctors(type, hospid, code, pageSize, pageNo);
        }
    };

    /**
     * The right title text acts as the filter toggle and shows a down arrow while the popup is
     * closed.
     */
    private void initTitleBar() {
        setTitleText("医生列表");
        titleRightText.setText("智能过滤");
        titleRightText.setGravity(Gravity.CENTER);
        titleRightText.setTextSize(18);
        titleRightText.setTextColor(Color.WHITE);
        titleRightText.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.down_white);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // from its intrinsic minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleRightText.setCompoundDrawables(null, null, drawable, null);
        titleRightText.setTextColor(Color.WHITE);
        titleRightText.setVisibility(View.VISIBLE);
    }


    @Override
    public void onTitleRightClick() {
        super.onTitleRightClick();
        Drawable drawable = getResources().getDrawable(R.drawable.up_white);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleRightText.setCompoundDrawables(null, null, drawable, null);
        showFilterPopup(titleRightText);
    }

    private void loadFirstPage() {
        requestDoctors(type, hospid, code, pageSize, pageNo);
    }

    boolean loading = false;

    /**
     * Builds and posts one page request; pageNo, not the page argument, decides whether the list
     * is reset first, so callers set pageNo before calling.
     */
    final void requestDoctors(final String type, final String hospid, final String docid, final int num, final int page) {
        // On page 0 the list is emptied, the header re-added and a new adapter installed before
        // the loading view shows, so a reloaded filter never mixes with old rows.
        if (pageNo == 0) {
            if (doctors != null) {
                doctors.clear();
            }
            if (teamRes != null) {//每次只有为第一页的时候移除头部view
                ((ListView) doctorListView.getRefreshableView()).removeHeaderView(teamHeaderView);
                ((ListView) doctorListView.getRefreshableView()).addHeaderView(teamHeaderView);
            }
            // A fresh adapter over the same doctors list is set after the header, because the
            // ListView wraps its adapter to include header rows.
            doctorAdapter = new DoctorListAdapter(doctors, getApplicationContext());
            ((ListView) doctorListView.getRefreshableView()).setAdapter(doctorAdapter);

            listStateView.showLoading();
        }
        // The request carries the intent's type, doctor code and hospital id plus the filter
        // arrays.
        DoctorListFilterReqEntity doctorListEntity = new DoctorListFilterReqEntity();
        doctorListEntity.setType(type);
        doctorListEntity.setCode(docid);
        doctorListEntity.setHospid(hospid);
        List<String> levels = new ArrayList<String>();
        // Doctor levels: the expert chip adds "1" and the normal chip adds "2"; both chips
        // selected send ["1","2"].
        if (filterStates.get(R.id.filter_server_expert)) {
            levels.add("1");
        }
        if (filterStates.get(R.id.filter_server_normal)) {
            levels.add("2");
        }
        // Service catalogs: the photo chip maps to "specialty", phone to "phone" and video to
        // "video".
        List<String> catalogs = new ArrayList<String>();
        if (filterStates.get(R.id.filter_server_photo)) {
            catalogs.add("specialty");
        }
        if (filterStates.get(R.id.filter_server_phone)) {
            catalogs.add("phone");
        }
        if (filterStates.get(R.id.filter_server_video)) {
            catalogs.add("video");
        }

        // An empty list leaves the field unset, so with no chips selected the request has no level
        // or catalog restriction.
        if (levels != null && levels.size() > 0) {
            doctorListEntity.setLevel(levels.toArray(new String[levels.size()]));
        }
        if (catalogs != null && catalogs.size() > 0) {
            doctorListEntity.setCatalogcode(catalogs.toArray(new String[catalogs.size()]));
        }
        // Page size and page number go as strings; with pageSize 15 and page 2 the request asks
        // for 15 rows starting at page "2".
        doctorListEntity.setNum(pageSize + "");
        Log.d(TAG, "startpageno" + page);
        doctorListEntity.setStartpageno(page + "");
        // The response body is parsed as a PageBean of DoctorListEntity, which listHandler casts
        // back from the result object.
        Type dataType = new TypeToken<PageBean<DoctorListEntity>>() {
        }.getType();
        httpPost(ApiUrls.DOCTOR_URL, "doctorpageconditionlist", doctorListEntity, dataType, listHandler);
    }

    /**
     * Applies one page of results to the shared list; the parameter shadows the field, so
     * this.doctors is the list the adapter shows.
     */
    final void onDoctorsLoaded(List<DoctorListEntity> doctors) {
        Log.d(TAG, "PAGE_NUM=" + pageNo);
        // Page 0 clears again on arrival so that only this response's rows remain on the first
        // page.
        if (pageNo == 0 && this.doctors != null) {
            this.doctors.clear();
            doctorAdapter.notifyDataSetInvalidated();
        }
        doctorListView.onPullUpRefreshComplete();
        if (doctors != null && doctors.size() > 0) {
            this.doctors.addAll(doctors);
            // A short page marks the end: with pageSize 15, a page of 9 doctors is appended and
            // then pull-up and scroll loading are switched off.
            if (doctors.size() < pageSize) {
                doctorListView.setPullLoadEnabled(false);
                doctorListView.setScrollLoadEnabled(false);
            }
        } else {
            // An empty or null page also ends paging; only on the first page does the "no doctors
            // found" empty state show.
            doctorListView.setPullLoadEnabled(false);
            doctorListView.setScrollLoadEnabled(false);
            if (pageNo == 0) {
                listStateView.setEmptyText("没有查询到医生");
                listStateView.showEmpty();
            }
        }
        doctorAdapter.notifyDataSetChanged();

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    /**
     * Pull-up moves to the next page before requesting it, so pageNo always names the last
     * requested page.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNo++;
        requestDoctors(type, hospid, code, pageSize, pageNo);
    }

    /**
     * Encodes the five chips in fixed order expert, normal, photo, phone, video as "1" or "0";
     * expert and video selected gives "10001".
     */
    private String buildFilterCode() {
        StringBuilder sb = new StringBuilder();
        sb.append(filterStates.get(R.id.filter_server_expert) ? "1" : "0")
                .append(filterStates.get(R.id.filter_server_normal) ? "1" : "0")
                .append(filterStates.get(R.id.filter_server_photo) ? "1" : "0")
                .append(filterStates.get(R.id.filter_server_phone) ? "1" : "0")
                .append(filterStates.get(R.id.filter_server_video) ? "1" : "0");
        return sb.toString();
    }

    /**
     * Handles chip toggles and the search button; chip clicks only change local state, and only
     * search may trigger a request.
     */
    @Override
    public void onClick(View view) {
        // While idle, the current code is saved before the toggle applies, so the search can
        // compare against the state before this editing round began.
        if (filterIdle) {
            filterContent = buildFilterCode();
        }
        Log.d(TAG, "filtercontent=" + filterContent);
        switch (view.getId()) {
            case R.id.filter_server_expert:
            case R.id.filter_server_normal:
            case R.id.filter_server_photo:
            case R.id.filter_server_phone:
            case R.id.filter_server_video:
                // Further toggles in the same round keep the first snapshot instead of overwriting
                // it.
                filterIdle = false;
                // A selected chip gets the unselected background and text colour and is set false;
                // an unselected chip turns white-on-selected and is set true.
                if (filterStates.get(view.getId())) {
                    if (view instanceof TextView) {
                        view.setBackgroundResource(R.drawable.doctor_filter_btn_bg_unselected);
                        ((TextView) view).setTextColor(getResources().getColor(R.color.doctor_filter_unselect_text_color));
                        filterStates.put(view.getId(), false);
                    }
                } else {
                    if (view instanceof TextView) {
                        view.setBackgroundResource(R.drawable.doctor_filter_btn_bg_selected);
                        ((TextView) view).setTextColor(Color.WHITE);
                        filterStates.put(view.getId(), true);
                    }
                }
                break;
            // Search ends the editing round, compares the snapshot with the current code, reloads
            // only on a difference, and closes the popup either way.
            case R.id.filter_server_search:
                filterIdle = true;
                String filterContent1 = buildFilterCode();
                Log.d(TAG, "filterContent1=" + filterContent1);
                // Example: the snapshot is "00000", expert is toggled, and the current code
                // becomes "10000", so filterChanged is true; toggling expert twice gives "00000"
                // again and no reload.
                if (!TextUtils.isEmpty(filterContent)) {
                    if (!filterContent.equals(filterContent1)) {
                        filterChanged = true;
                    } else {
                        filterChanged = false;
                    }
                }
                // A changed filter restarts from page 0 and turns loading back on, since an
                // earlier short page may have switched it off.
                if (filterChanged) {
                    pageNo = 0;
                    doctorListView.setPullLoadEnabled(true);
                    doctorListView.setScrollLoadEnabled(true);
                    requestDoctors(type, hospid, code, pageSize, pageNo);
                }
                if (filterPopup != null) {
                    filterPopup.dismiss();
                }
                break;
        }
    }

    /**
     * Inner adapter that fills each row from a DoctorListEntity, including service prices and the
     * follow icon, using the activity's inflater and listeners.
     */
    public class DoctorListAdapter extends BaseListAdapter<DoctorListEntity> {

        public DoctorListAdapter(List<DoctorListEntity> list, Context context) {
            super(list, context);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows are reused as they are, so every field below is reset on each call.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.discover_doctor_list_item, viewGroup, false);
            }
            CustomImageView doctorListImage = (CustomImageView) findHolderView(view, R.id.doctor_list_image);
            TextView doctorListName = (TextView) findHolderView(view, R.id.doctor_list_name);
            TextView doctorListTitle = (TextView) findHolderView(view, R.id.doctor_list_title);
            TextView doctorListHospital = (TextView) findHolderView(view, R.id.doctor_list_hospital);
            TextView doctorListDepartment = (TextView) findHolderView(view, R.id.doctor_list_department);
            TextView doctorListPatientNum = (TextView) findHolderView(view, R.id.doctor_list_patientnum);
            TextView doctorListSpecialty = (TextView) findHolderView(view, R.id.doctor_list_specialty);
            TextView doctorListPhoto = (TextView) findHolderView(view, R.id.doctor_list_photo);
            TextView doctorListPhone = (TextView) findHolderView(view, R.id.doctor_list_phone);
            TextView doctorListVideo = (TextView) findHolderView(view, R.id.doctor_list_video);


            TextView photoTitle = (TextView) findHolderView(view, R.id.photo_title);
            TextView phoneTitle = (TextView) findHolderView(view, R.id.phone_title);
            TextView videoTitle = (TextView) findHolderView(view, R.id.video_title);

            LinearLayout photoLayout = (LinearLayout) findHolderView(view, R.id.photo_layout);
            LinearLayout phoneLayout = (LinearLayout) findHolderView(view, R.id.phone_layout);
            LinearLayout videoLayout = (LinearLayout) findHolderView(view, R.id.video_layout);

            ImageView doctorAttentionImage = (ImageView) findHolderView(view, R.id.doctor_list_isattention);
            final DoctorListEntity doctorListEntity;
            // A null item leaves the recycled row's views untouched.
            if (getItem(i) != null) {
                doctorListEntity = (DoctorListEntity) getItem(i);
            } else {
                doctorListEntity = null;
            }
            if (doctorListEntity != null) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.ic_default_avatar)
                        .showImageForEmptyUri(R.drawable.ic_default_avatar)
                        .showImageOnFail(R.drawable.ic_default_avatar)
                        .cacheInMemory(true).cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).build();
                // A doctor with a photo path loads it through OssUtil; an empty path shows a
                // bundled drawable through ImageLoader.
                if (!TextUtils.isEmpty(doctorListEntity.getPhoto())) {
                    OssUtil.displayImage(DoctorListActivity.this, 2, doctorListEntity.getPhoto(), doctorListImage, options);
                } else {
                    ImageLoader.getInstance().displayImage("drawable://2130837885", doctorListImage);
                }
                doctorListName.setText(doctorListEntity.getName());
                doctorListTitle.setText(doctorListEntity.getTitle());
                doctorListHospital.setText(doctorListEntity.getHospital());
                doctorListDepartment.setText(doctorListEntity.getDept());
                // The patient count is shown with a "fans" suffix.
                doctorListPatientNum.setText(doctorListEntity.getPatientnum() + "粉丝");
                doctorListSpecialty.setText(doctorListEntity.getGoodat());
                //设置文本显示的初始
                doctorListPhoto.setText("未开通");
                photoLayout.setBackgroundColor(Color.parseColor("#F2F2F2"));
                doctorListPhoto.setTextColor(Color.parseColor("#CCCCCC"));

                doctorListPhone.setText("未开通");
                phoneLayout.setBackgroundColor(Color.parseColor("#F2F2F2"));
                doctorListPhone.setTextColor(Color.parseColor("#CCCCCC"));

                doctorListVideo.setText("未开通");
                videoLayout.setBackgroundColor(Color.parseColor("#F2F2F2"));
                doctorListVideo.setTextColor(Color.parseColor("#CCCCCC"));
                // All three services are first reset to "not enabled" in grey, because recycled
                // rows may carry another doctor's prices; the loop then highlights each open
                // service.
                if (doctorListEntity.getServices() != null && doctorListEntity.getServices().size() > 0) {
                    for (DoctorListServicesEntity servicesEntity : doctorListEntity.getServices()) {
                        // A service counts only when its name matches one of the three
                        // consultation names and isopen is 1; it then shows its price per session
                        // in orange with a transparent background.
                        if ("图文咨询".equals(servicesEntity.getName()) && 1 == servicesEntity.getIsopen()) {
                            doctorListPhoto.setText(servicesEntity.getPrice() + "元/次");
                            photoLayout.setBackgroundColor(Color.TRANSPARENT);
                            doctorListPhoto.setTextColor(Color.parseColor("#FFF98229"));
                        } else if ("电话咨询".equals(servicesEntity.getName()) && 1 == servicesEntity.getIsopen()) {
                            doctorListPhone.setText(servicesEntity.getPrice() + "元/次");
                            phoneLayout.setBackgroundColor(Color.TRANSPARENT);
                            doctorListPhone.setTextColor(Color.parseColor("#FFF98229"));
                        } else if ("视频咨询".equals(servicesEntity.getName()) && 1 == servicesEntity.getIsopen()) {
                            doctorListVideo.setText(servicesEntity.getPrice() + "元/次");
                            videoLayout.setBackgroundColor(Color.TRANSPARENT);
                            doctorListVideo.setTextColor(Color.parseColor("#FFF98229"));
                        }
                    }
                } else {
                    doctorListPhone.setText("未开通");
                    phoneLayout.setBackgroundColor(Color.parseColor("#F2F2F2"));
                    doctorListPhone.setTextColor(Color.parseColor("#CCCCCC"));

                    doctorListPhoto.setText("未开通");
                    photoLayout.setBackgroundColor(Color.parseColor("#F2F2F2"));
                    doctorListPhoto.setTextColor(Color.parseColor("#CCCCCC"));

                    doctorListVideo.setText("未开通");
                    videoLayout.setBackgroundColor(Color.parseColor("#F2F2F2"));
                    doctorListVideo.setTextColor(Color.parseColor("#CCCCCC"));
                }

                // Tapping the follow icon needs a login; a logged-out user is sent to the login
                // screen instead.
                doctorAttentionImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!UserSessionManager.isLogin()) {
                            Intent intent = new Intent(DoctorListActivity.this, LoginActivity.class);
                            startActivityForResult(intent, REQUEST_LOGIN);
                        } else {
                            // The tapped entity is stored in the shared pendingDoctor field so the
                            // response handlers know which row to update; a second tap before the
                            // response replaces it.
                            pendingDoctor = doctorListEntity;
                            // isattention "1" means already followed, so the tap unfollows; any
                            // other value follows.
                            if ("1".equals(doctorListEntity.getIsattention())) {
                                deleteAttention(doctorListEntity);
                            } else {
                                addAttention(doctorListEntity);
                            }
                        }
                    }
                });
                // The icon shows whether the doctor is followed, using the same "1" test as the
                // click.
                if ("1".equals(doctorListEntity.getIsattention())) {
                    doctorAttentionImage.setImageResource(R.drawable.ic_attention_had);
                } else {
                    doctorAttentionImage.setImageResource(R.drawable.ic_attention_add);
                }
            }

            return view;
        }
    }
    /**
     * The entity awaiting a follow or unfollow response; only the most recent tap is tracked.
     */
    DoctorListEntity pendingDoctor;

    /**
     * Handles list page responses and feeds successful pages into onDoctorsLoaded.
     */
    private HttpResponseHandler listHandler = new HttpResponseHandler<String>() {
        @Override
        protected void onResponseFailure(int errorNo, String strMsg) {
            doctorListView.onPullUpRefreshComplete();

            if (pageNo == 0) {
                listStateView.setEmptyText(strMsg);
                listStateView.showEmpty();
            } else {
                doctorListView.setPullLoadEnabled(false);
                doctorListView.setScrollLoadEnabled(false);
            }
        }

        @Override
        protected void onResponseSuccess(Result<String> result) {
            if (result != null) {
                PageBean<DoctorListEntity> doctorPage = (PageBean<DoctorListEntity>) result.getObj();
                if (doctorPage != null) {
                    List<DoctorListEntity> doctors = doctorPage.getData();
                    onDoctorsLoaded(doctors);
                    Log.d(TAG, "PAGE_COUNT=" + doctorPage.getRecordCount());
                }
            }
            doctorListView.onPullUpRefreshComplete();

        }
    };

    /**
     * Handles follow responses; a failure changes nothing, so the icon stays as it was.
     */
    private HttpResponseHandler attentionHandler =
            new HttpResponseHandler<String>() {
                @Override
                protected void onResponseFailure(int errorNo, String strMsg) {
                    // no implementation

                }

                @Override
                protected void onResponseSuccess(Result<String> result) {
                    if (result != null) {
                        AttentionDoctorEntity attentionDoctorEntity = (AttentionDoctorEntity) result.getObj();
                        if (attentionDoctorEntity != null && pendingDoctor != null) {
                            pendingDoctor.setIsattention("1");
                            pendingDoctor.setPatientnum(attentionDoctorEntity.getNum());
                            pendingDoctor.setRelaid(attentionDoctorEntity.getRelaid());

                            incrementDoctorNum();
                            doctorAdapter.notifyDataSetChanged();
                        }
                    }

                }
            };

    /**
     * Unfollows using the relation id saved when the follow succeeded.
     */
    private void deleteAttention(DoctorListEntity doctorListEntity) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("relaid", doctorListEntity.getRelaid());
        Type dataType = new TypeToken<String>() {
        }.getType();
        httpPost(ApiUrls.ATTENTION_URL, "attentiondoctordelete", params, dataType, new HttpResponseHandler<String>() {
            @Override
            protected void onResponseFailure(int errorNo, String strMsg) {
                // no implementation

            }

            @Override
            protected void onResponseSuccess(Result<String> result) {
                // On success the pending doctor is marked unfollowed, its relation id is cleared
                // and the user's count drops by one; its patient count is left as it was.
                if (result != null) {
                    if (pendingDoctor != null) {
                        pendingDoctor.setIsattention("0");
                        pendingDoctor.setRelaid("");
                        decrementDoctorNum();
                        doctorAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    /**
     * Follows by doctor id; the response type is AttentionDoctorEntity because attentionHandler
     * reads the new count and relation id from it.
     */
    private void addAttention(DoctorListEntity doctorListEntity) {
        pendingDoctor = doctorListEntity;
        HashMap<String, String> params = new HashMap<String, String>();
        Type dataType = new TypeToken<AttentionDoctorEntity>() {
        }.getType();
        params.put("doctorid", doctorListEntity.getRid());
        httpPost(ApiUrls.ATTENTION_URL, "attentiondoctoradd", params, dataType, attentionHandler);
    }

    /**
     * Parses the user's followed-doctor count, treating empty or unparseable text as 0, then
     * stores one less as text: "3" becomes "2", and "" becomes "-1".
     */
    final void decrementDoctorNum() {
        int doctorCount = 0;
        User user = UserSessionManager.getInstance().getUser();
        String userDoctorNum = user.getDoctornum();
        if (!TextUtils.isEmpty(userDoctorNum)) {
            try {
                doctorCount = Integer.parseInt(userDoctorNum);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        doctorCount--;
        user.setDoctornum(doctorCount + "");
    }

    /**
     * Same parsing as decrementDoctorNum, then stores one more: "3" becomes "4", and an
     * unparseable value becomes "1".
     */
    final void incrementDoctorNum() {
        int doctorCount = 0;
        User user = UserSessionManager.getInstance().getUser();
        String userDoctorNum = user.getDoctornum();
        if (!TextUtils.isEmpty(userDoctorNum)) {
            try {
                doctorCount = Integer.parseInt(userDoctorNum);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        doctorCount++;
        user.setDoctornum(doctorCount + "");

    }

    /**
     * Inflates the popup content once, wires all five chips and the search button to this
     * activity's onClick, and starts every chip unselected.
     */
    private void initFilterView() {
        filterStates = new HashMap<Integer, Boolean>();
        layoutInflater = LayoutInflater.from(this);
        filterView = layoutInflater.inflate(R.layout.discover_doctor_filter_layout, null);
        expertText = (TextView) filterView.findViewById(R.id.filter_server_expert);
        normalText = (TextView) filterView.findViewById(R.id.filter_server_normal);
        photoText = (TextView) filterView.findViewById(R.id.filter_server_photo);
        phoneText = (TextView) filterView.findViewById(R.id.filter_server_phone);
        videoText = (TextView) filterView.findViewById(R.id.filter_server_video);
        searchButton = (Button) filterView.findViewById(R.id.filter_server_search);
        filterStates.put(R.id.filter_server_expert, false);
        filterStates.put(R.id.filter_server_normal, false);
        filterStates.put(R.id.filter_server_photo, false);
        filterStates.put(R.id.filter_server_phone, false);
        filterStates.put(R.id.filter_server_video, false);
        expertText.setOnClickListener(this);
        normalText.setOnClickListener(this);
        photoText.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        videoText.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    /**
     * Shows the filter panel under the anchor at full width; chip states persist across openings
     * because the same view is reused.
     */
    private void showFilterPopup(View anchor) {
        // The popup is built on first use only; later calls reuse it.
        if (filterPopup == null) {
            filterPopup = new PopupWindow(filterView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        }
        filterPopup.setFocusable(true);
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Closing the popup by any route restores the down arrow.
                Drawable drawable = getResources().getDrawable(R.drawable.down_white);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                titleRightText.setCompoundDrawables(null, null, drawable, null);
            }
        });
        // Outside touches close the popup; a background drawable must be set for PopupWindow to
        // handle them.
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        filterPopup.showAsDropDown(anchor);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BusManager.getInstance().onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusManager.getInstance().onActivityPaused(this);
    }

    /**
     * Set on item click; onActivityResult writes the detail screen's follow result into it.
     */
    DoctorListEntity selectedDoctor;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ATTENTION:
                    if (intent != null) {
                        String intentStatus = intent.getStringExtra("result");
                        String num = intent.getStringExtra("num");
                        String relaid = intent.getStringExtra("relaid");
                        // An empty result string leaves the entity unchanged.
                        if (selectedDoctor != null && !TextUtils.isEmpty(intentStatus)) {
                            selectedDoctor.setIsattention(intentStatus);
                            selectedDoctor.setPatientnum(num);
                            selectedDoctor.setRelaid(relaid);
                            doctorAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    PullToRefreshListView doctorListView;

    /**
     * Rows per page; a response shorter than this ends paging.
     */
    int pageSize = 15;
    /**
     * Page number sent to the server, starting at 0; 0 also means the next response replaces the
     * list.
     */
    int pageNo = 0;

}
