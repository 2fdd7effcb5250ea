package com.peldenia.pt.ui.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrivia.android.consultation.pt.ui.expert.ExpertTeamActivity;
import com.norrivia.base.ui.BaseActivity;
import com.norrivia.base.utils.DialogUtils;
import com.norrivia.base.view.EmptyLayout;
import com.peldenia.pt.R;
import com.peldenia.pt.entities.doctor.DoctorSearchHistoryEntity;
import com.peldenia.pt.entities.search.BaseSearchResultEntity;
import com.peldenia.pt.entities.search.categroy.SearchDoctorEntity;
import com.peldenia.pt.entities.search.categroy.SearchHospitalEntity;
import com.peldenia.pt.entities.search.categroy.SearchNetHospitalEntity;
import com.peldenia.pt.entities.search.categroy.SearchTeamEntity;
import com.peldenia.pt.ui.doctor.ClinicActivity;
import com.peldenia.pt.ui.search.adapter.SearchHintAdapter;
import com.peldenia.pt.ui.search.adapter.SearchResultAdapter;
import com.peldenia.pt.ui.search.presenter.ISearchPresenter;
import com.peldenia.pt.ui.search.presenter.SearchPresenterImpl;
import com.peldenia.pt.ui.search.view.ISearchView;
import com.peldenia.pt.ui.team.DoctorTeamDetailsActivity;
import com.peldenia.pt.utils.DensityUtil;
import com.peldenia.pt.widgets.AutoNewLineLayout;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 用户检索
 */
public class SearchActivity extends BaseActivity implements ISearchView {

    /**
     * Upper bound on how many history entries showHistory renders. Longer lists are cut to their
     * first 10 entries.
     */
    private static final int MAX_HISTORY_NUM = 10;

    private EmptyLayout mEmptyLayout;
    private Toolbar mSearchToolbar;
    private SearchView.SearchAutoComplete mSearchAutoComplete;
    private SearchView mSearchView;
    private TextView mSearchCancel;
    private RecyclerView mSearchResultListView;
    private RecyclerView mSearchHintListView;
    private LinearLayout mLlHistoryModule;
    private AutoNewLineLayout mSearchHistory;
    private TextView mTvClearSearchHistory;

    private AlertDialog progressDialog;
    private ISearchPresenter searchPresenter;
    private SearchHintAdapter searchHintAdapter;
    private SearchResultAdapter searchResultAdapter;
    private String teamType = "";
    private String searchType = "1";

    public static final String SEARCH_KEY_WORD = "SEARCH_KEY_WORD";
    public static final String TEAM_TYPE = "TEAM_TYPE";
    public static final String SEARCH_TYPE = "SEARCH_TYPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initParams();
        // The presenter must exist before initView runs, because initView ends by asking it for
        // the search history.
        searchPresenter = new SearchPresenterImpl(this, this);
        // initView must run after initParams, so getTeamType and getSearchType already hold the
        // deep-link values by the time the presenter can query them.
        initView();
    }

    private void initParams() {
        // Only a VIEW intent that carries a data URI overrides the defaults "1" and "".
        // Uri.getQueryParameter returns null for an absent parameter, so a link without
        // SEARCH_TYPE or TEAM_TYPE leaves that field null rather than at its default.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction()) && getIntent().getData() != null) {
            searchType = getIntent().getData().getQueryParameter(SEARCH_TYPE);
            teamType = getIntent().getData().getQueryParameter(TEAM_TYPE);
        }
    }

    private void initView() {
        mSearchToolbar = (Toolbar) findViewById(R.id.search_toolbar);
        mSearchView = (SearchView) findViewById(R.id.search_view);
        mSearchCancel = (TextView) findViewById(R.id.search_cancel);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        mSearchResultListView = (RecyclerView) findViewById(R.id.search_result_list_view);
        mSearchHintListView = (RecyclerView) findViewById(R.id.search_hint_list_view);
        mLlHistoryModule = (LinearLayout) findViewById(R.id.ll_history_module);
        mSearchHistory = (AutoNewLineLayout) findViewById(R.id.search_history);
        mTvClearSearchHistory = (TextView) findViewById(R.id.tv_clear_search_history);

        // Starts in the same state that hideLoadingView sets.
        mEmptyLayout.setType(4);

        // initBar must come before initListener, because it is what assigns mSearchAutoComplete,
        // the field initListener attaches the editor listener to.
        initBar();

        searchHintAdapter = new SearchHintAdapter(new ArrayList<String>(), this);
        searchResultAdapter = new SearchResultAdapter(new ArrayList<BaseSearchResultEntity>(), this);

        mSearchHintListView.setLayoutManager(new LinearLayoutManager(this));
        mSearchHintListView.setHasFixedSize(false);
        mSearchHintListView.buildDrawingCache(false);
        mSearchHintListView.setAdapter(searchHintAdapter);
        mSearchResultListView.setLayoutManager(new LinearLayoutManager(this));
        mSearchResultListView.setHasFixedSize(false);
        mSearchResultListView.buildDrawingCache(false);
        mSearchResultListView.setAdapter(searchResultAdapter);

        // Listeners are attached only after both adapters are set, so a query callback never finds
        // a list without an adapter.
        initListener();

        // The initial query is empty, so the first view shows history rather than hints.
        searchPresenter.searchHistory();

        showSoftKeyBoard();
    }

    private void initListener() {
        // The IME search key is handled here rather than through onQueryTextSubmit, which returns
        // false and does nothing.
        mSearchAutoComplete.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                // The search action is consumed even for empty input, so the keyboard does not act
                // on it again. Empty input only shows a toast and never reaches the presenter.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //触发事件
                    if (TextUtils.isEmpty(v.getText().toString())) {
                        ToastUtils.makeTextOnceShow(SearchActivity.this, "请输入搜索内容");
                    } else {
                        searchPresenter.searchResult(v.getText().toString());
                    }
                    ret = true;
                }
                return ret;
            }
        });

        mSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCancelBtn();
            }
        });

        mSearchView.setOnQueryTextListener(textListener);

        mTvClearSearchHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPresenter.clearHistories();
            }
        });

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty or error layout retries with the current text. The layout is
                // reset first so a stale state does not stay up if the input turns out to be
                // empty.
                hideLoadingView();
                if (TextUtils.isEmpty(mSearchAutoComplete.getText().toString())) {
                    ToastUtils.makeTextOnceShow(SearchActivity.this, "请输入搜索内容");
                } else {
                    searchPresenter.searchResult(mSearchAutoComplete.getText().toString());
                }
            }
        });
    }

    private void initBar() {
        setSupportActionBar(mSearchToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Keeps the search field always expanded instead of collapsing to an icon.
        mSearchView.setIconifiedByDefault(false);

        // These ids belong to the appcompat SearchView's internal layout. If a support library
        // layout lacked one of them, the cast or the later calls would fail at startup.
        AppCompatImageView buttonSearch = (AppCompatImageView) mSearchView.findViewById(R.id.search_button);
        AppCompatImageView buttonClose = (AppCompatImageView) mSearchView.findViewById(R.id.search_close_btn);
        AppCompatImageView buttonMag = (AppCompatImageView) mSearchView.findViewById(R.id.search_mag_icon);
        LinearLayout searchPlate = (LinearLayout) mSearchView.findViewById(R.id.search_plate);
        LinearLayout searchEditFrame = (LinearLayout) mSearchView.findViewById(R.id.search_edit_frame);
        mSearchAutoComplete = (SearchView.SearchAutoComplete) mSearchView.findViewById(R.id.search_src_text);

        buttonSearch.setImageResource(R.drawable.icon_search_white);
        buttonClose.setImageResource(R.drawable.icon_search_delete);
        buttonMag.setImageResource(R.drawable.icon_search_white);
        // Removes the default underline background of the search plate.
        searchPlate.setBackgroundDrawable(null);

        ViewGroup.MarginLayoutParams layoutParamsMag = (ViewGroup.MarginLayoutParams) buttonMag.getLayoutParams();
        layoutParamsMag.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParamsMag.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // The changed layout params object is the view's own, so the later setLayoutParams and
        // layout pass pick up the new margin.
        layoutParamsMag.leftMargin = DensityUtil.dip2px(this, 12f);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) searchEditFrame.getLayoutParams();
        params.leftMargin = 0;
        params.rightMargin = 0;
        searchEditFrame.setLayoutParams(params);
        searchEditFrame.setPadding(DensityUtil.dip2px(this, 6), 0, 0, 0);

        mSearchView.setQueryHint("搜索医院、医生、科室、疾病");
        mSearchAutoComplete.setHintTextColor(Color.parseColor("#99ffffff"));
        mSearchAutoComplete.setTextColor(Color.parseColor("#ffffff"));
        mSearchAutoComplete.setTextSize(14);
    }

    /**
     * Empty text switches back to history, and any other text requests live hints. Both callbacks
     * return false so SearchView keeps its default handling.
     */
    private SearchView.OnQueryTextListener textListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Submission is handled by the editor action listener on mSearchAutoComplete.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            if (!TextUtils.isEmpty(newText)) {
                searchPresenter.searchHint(newText);
            } else {
                searchPresenter.searchHistory();
            }
            return false;
        }
    };

    @Override
    public void showLoadingView() {
        mEmptyLayout.setType(2);
    }

    @Override
    public void hideLoadingView() {
        mEmptyLayout.setType(4);
    }

    @Override
    public void showProgress() {
        progressDialog = DialogUtils.progressIndeterminateDialog(
                SearchActivity.this, true);
    }

    @Override
    public void hideProgress() {
        DialogUtils.dismiss(progressDialog);
    }

    @Override
    public void showNoDataView() {
        mEmptyLayout.setType(3);
    }

    @Override
    public void clickCancelBtn() {
        hideSoftKeyBoard();
        finish();
    }

    @Override
    public void clearHistories() {

    }

    @Override
    public void showHistory(List<DoctorSearchHistoryEntity> histories) {
        // An over-long list is trimmed before any views are built. The old chips are removed so
        // repeated calls do not stack duplicates.
        List<DoctorSearchHistoryEntity> list = deleteExceedHistory(histories);
        mSearchHistory.removeAllViews();
        for (final DoctorSearchHistoryEntity history : list) {

            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_search_history, mSearchHistory, false);
            textView.setText(history.getHistory());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The query listener is detached while filling the text, so onQueryTextChange
                    // does not fire a hint request for a chosen entry. It is then restored and a
                    // full search runs instead.
                    mSearchView.setOnQueryTextListener(null);
                    mSearchAutoComplete.setText(history.getHistory());
                    mSearchView.setOnQueryTextListener(textListener);
                    searchPresenter.searchResult(history.getHistory());
                }
            });
            mSearchHistory.addView(textView);
        }
        mLlHistoryModule.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the first MAX_HISTORY_NUM entries as a new list when the input is longer, for
     * example 15 entries become entries 0 to 9. Otherwise it returns the same list, or null when
     * given null.
     */
    private List<DoctorSearchHistoryEntity> deleteExceedHistory(List<DoctorSearchHistoryEntity> histories) {

        List<DoctorSearchHistoryEntity> list = null;
        if (histories != null) {
            int size = histories.size();
            if (size > SearchActivity.MAX_HISTORY_NUM) {

                list = new ArrayList<>();
                for (int i = 0; i < SearchActivity.MAX_HISTORY_NUM; i++) {
                    list.add(histories.get(i));
                }
                return list;
            }
        }
        return histories;
    }

    @Override
    public void hideHistory() {
        mLlHistoryModule.setVisibility(View.GONE);
    }

    @Override
    public void clickHistoryData() {

    }

    @Override
    public void showHint(List<String> hintData) {
        // The adapter's current list is cleared before being replaced. Visibility then follows the
        // new size, so an empty hint list hides the view.
        searchHintAdapter.getData().clear();
        searchHintAdapter.setNewData(hintData);
        searchHintAdapter.notifyDataSetChanged();
        mSearchHintListView.setVisibility(searchHintAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideHint() {
        searchHintAdapter.getData().clear();
        searchHintAdapter.notifyDataSetChanged();
        mSearchHintListView.setVisibility(View.GONE);
    }

    @Override
    public View.OnClickListener clickHintData(final String hintText) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same detach, fill and reattach sequence as a history click, so setting the
                // text does not request hints again.
                mSearchView.setOnQueryTextListener(null);
                mSearchAutoComplete.setText(hintText);
                mSearchView.setOnQueryTextListener(textListener);
                searchPresenter.searchResult(hintText);
            }
        };
    }

    @Override
    public void showResult(List<BaseSearchResultEntity> resultData) {
        // An empty result list hides the result view. The no-data state is left to the presenter
        // via showNoDataView.
        searchResultAdapter.getData().clear();
        searchResultAdapter.setNewData(resultData);
        searchResultAdapter.notifyDataSetChanged();
        mSearchResultListView.setVisibility(searchResultAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideResult() {
        mSearchResultListView.setVisibility(View.GONE);
    }

    @Override
    public void addRxSubscription(@NonNull Subscription s) {
        // The subscription is registered with the base activity so it can be released with the
        // activity.
        this.addSubscription(s);
    }

    @Override
    public void hideSoftKeyBoard() {
        // Focus moves to the placeholder view with id focuse, so the SearchView does not take
        // focus back. The IME is asked to hide only while it is active.
        mSearchView.clearFocus();
        findViewById(R.id.focuse).requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mSearchCancel.getWindowToken(), 0);//隐藏键盘
        }
    }

    @Override
    public void showSoftKeyBoard() {

        // requestFocusFromTouch also covers touch mode, where requestFocus alone may not focus the
        // view. toggleSoftInput then opens the keyboard, since it starts hidden.
        mSearchView.setFocusable(true);
        mSearchView.requestFocusFromTouch();
        mSearchView.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void clickSingleDoctor(SearchDoctorEntity searchDoctorEntity) {
        // A doctor who belongs to a team opens the team details screen keyed by "rid". Otherwise
        // the doctor's clinic opens keyed by "doctorId".
        if (TextUtils.isEmpty(searchDoctorEntity.getTeamid())) {
            Intent mIntent = new Intent(getApplicationContext(), ClinicActivity.class);
            mIntent.putExtra("doctorId", searchDoctorEntity.getDoctorId());
            startActivity(mIntent);
        } else {
            Intent mIntent = new Intent(getApplicationContext(), DoctorTeamDetailsActivity.class);
            mIntent.putExtra("rid", searchDoctorEntity.getTeamid());
            startActivity(mIntent);
        }
        hideSoftKeyBoard();

    }

    @Override
    public void clickMoreDoctor(String keyWord) {
        Intent startIntent = new Intent(SearchActivity.this, HospitalDoctorListActivity.class);
        startIntent.putExtra(SEARCH_KEY_WORD, keyWord);
        // CLEAR_TOP with SINGLE_TOP reuses an existing list screen in the back stack instead of
        // stacking a new one. This activity then finishes so back does not return to search.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(startIntent);
        hideSoftKeyBoard();
        finish();
    }

    @Override
    public void clickSingleNetDoctor(SearchNetHospitalEntity searchNetHospitalEntity) {
        // The net_hospital_clinic string resource is a format pattern whose single argument is the
        // doctor id.
        String url = String.format(getResources().getString(R.string.net_hospital_clinic), searchNetHospitalEntity.getDoctorId());
        WebViewConfig config = new WebViewConfig().setUrl(url).setNeedShare(true);
        ShareWebViewActivity.startWeb(this, config);
        hideSoftKeyBoard();
    }

    @Override
    public void clickMoreNetDoctor(String url) {
        WebViewConfig config = new WebViewConfig().setUrl(url).setNeedShare(true);
        ShareWebViewActivity.startWeb(this, config);
        hideSoftKeyBoard();
        // Unlike a single result, the "more" entries close the search screen after navigating.
        finish();
    }

    @Override
    public void clickTeam(SearchTeamEntity searchTeamEntity) {
        Intent intent = new Intent(SearchActivity.this, DoctorTeamDetailsActivity.class);
        intent.putExtra("rid", searchTeamEntity.getTeamId());
        startActivity(intent);
        hideSoftKeyBoard();
    }

    @Override
    public void clickHospital(SearchHospitalEntity searchHospitalEntity) {
        Intent startIntent = new Intent(SearchActivity.this, HospitalDoctorListActivity.class);
        startIntent.putExtra("hospid", searchHospitalEntity.getHospitalId());
        startIntent.putExtra("hospname", searchHospitalEntity.getName());
        // Same back-stack handling as clickMoreDoctor, but the list is keyed by hospital id and
        // name instead of a keyword.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(startIntent);
        hideSoftKeyBoard();
        finish();
    }

    @Override
    public void clickConsulation(SearchTeamEntity searchTeamEntity) {
        startActivity(ExpertTeamActivity.INTENT_PROVIDER.provideIntent(this, searchTeamEntity.getTeamId()));
        hideSoftKeyBoard();
    }

    @Override
    public String getTeamType() {
        return this.teamType;
    }

    @Override
    public String getSearchType() {
        return searchType;
    }

    @Override
    public void showErrorView() {
        mEmptyLayout.setType(1);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is told after the activity's own teardown, so it can release what it holds
        // on this view.
        searchPresenter.onDestroy();
    }
}
