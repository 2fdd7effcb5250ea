/*
 * Doctor search screen that keeps a history of keywords in SearchDoctorHistoryDao. Once a keyword
 * is chosen, it either opens HospitalDoctorListActivity or returns the keyword to its caller.
 * initParam reads the launch context, a numeric mode plus hospital, cid and department ids, from
 * intent extras, or from URI query parameters when the screen is launched with ACTION_VIEW.
 * searchAction(String) branches on that mode. Unlike the hospital search, history queries run
 * synchronously on the calling thread into a single final list, and historyHandler only signals a
 * redraw of that list. Typing filters the history, and an empty field shows all of it.
 */
package com.peldenia.pt.ui.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseActionBarActivity;
import com.peldenia.pt.db.SearchDoctorHistoryDao;
import com.peldenia.pt.entities.doctor.DoctorSearchHistoryEntity;
import com.peldenia.pt.utils.CountUtil;
import com.peldenia.pt.widgets.AutoNewLineLayout;

import dt.peldenia.com.basemodule.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchDoctorActivity extends BaseActionBarActivity {

    private EditText searchEdit;
    private ImageView searchDelete;
    private AutoNewLineLayout mSearchHistory;
    private SearchDoctorHistoryDao historyDao;
    /**
     * Single list that is filled in place by both loaders and read by notifyHistoryData. Because
     * it is never reassigned, the handler needs no payload.
     */
    private final List<DoctorSearchHistoryEntity> histories = new ArrayList<>();
    private LinearLayout mSearchHistoryModule;
    /**
     * Comes from the "search_doctor_key" extra, or -1 if it is absent. A launch by URL overrides
     * it with "url_type", or FROM_URL when that parameter is empty or not a decimal integer.
     */
    private int fromActivity;
    /**
     * Mode used for URL launches without a usable "url_type"; searchAction forwards every id to
     * HospitalDoctorListActivity.
     */
    private static final int FROM_URL = 3;
    /**
     * Mode in which only the keyword is returned to the caller as a result.
     */
    private static final int FROM_URL_TYPE_GET_CONTENT = 4;
    /**
     * These start as "" but become null when the matching extra or query parameter is absent.
     */
    private String hospid = "";
    private String hospidName = "";
    private String cid = "";
    private String cidName = "";
    private String deptName = "";
    private String deptId = "";
    private String code = "";


    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.search_activity, null);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The history query runs here synchronously, but the redraw is queued as a message, so it
        // runs after onCreate returns rather than inside it.
        getHistoryData();
    }

    @Override
    protected void initParam() {
        super.initParam();
        CountUtil.getInstance().OnStartCount(this);
        Intent dataIntent = getIntent();
        if (dataIntent != null) {
            // -1 when the extra is missing, which searchAction handles in its final fallback
            // branch.
            fromActivity = dataIntent.getIntExtra("search_doctor_key", -1);
        }
        if (dataIntent != null) {
            hospid = dataIntent.getStringExtra("hospid");
            hospidName = dataIntent.getStringExtra("hospname");
            cid = dataIntent.getStringExtra("cid");
            cidName = dataIntent.getStringExtra("cidname");
            deptId = dataIntent.getStringExtra("deptid");
            deptName = dataIntent.getStringExtra("deptname");
        }


        // A URL launch replaces every id read from extras, including with null for parameters the
        // URI lacks.
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            //从url进入
            Uri uri = getIntent().getData();
            if (uri != null) {


                hospid = uri.getQueryParameter("hospid");
                hospidName = uri.getQueryParameter("hospname");
                cid = uri.getQueryParameter("cid");
                cidName = uri.getQueryParameter("cidname");
                deptId = uri.getQueryParameter("deptid");
                deptName = uri.getQueryParameter("deptname");
                String urlType = uri.getQueryParameter("url_type");
                // A non-empty code prefills the search field in initView.
                code = uri.getQueryParameter("code");

                if(TextUtils.isEmpty(urlType)){
                    fromActivity = FROM_URL;
                }else{
                    // A "url_type" that is not a decimal integer falls back to FROM_URL.
                    try {
                        fromActivity = Integer.valueOf(urlType);
                    } catch (NumberFormatException e) {
                        fromActivity = FROM_URL;
                    }
                }
            }

        }

    }

    @Override
    protected void initView() {
        super.initView();
        this.getMyActionBarView().setVisibility(View.GONE);
        TextView cancel = (TextView) findViewById(R.id.discover_back);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //隐藏键盘
                InputMethodManager imm = ((InputMethodManager) SearchDoctorActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE));
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                finish();
            }
        });
        mSearchHistory = (AutoNewLineLayout) findViewById(R.id.search_history);
        mSearchHistoryModule = (LinearLayout) findViewById(R.id.ll_history_module);
        searchEdit = (EditText) findViewById(R.id.discover_search_content);
        searchEdit.setOnEditorActionListener(new SearchEditListener());

        // Registers the field with GrowingIO's text-input tracking.
        GrowingIO.getInstance().trackEditText(searchEdit);
        // Mode 2100 only changes the hint and the text size here; its routing is in
        // searchAction(String).
        if (fromActivity == 2100) {
            searchEdit.setHint("搜索医院、医生、科室、疾病");
            searchEdit.setTextSize(14);
        }
        if(!TextUtils.isEmpty(code)){
            // Set before the text watcher is attached below, so prefilling neither filters the
            // history nor touches searchDelete, which is still unassigned at this point.
            searchEdit.setText(code);
            searchEdit.setSelection(code.length());
        }
        searchDelete = (ImageView) findViewById(R.id.discover_search_delete);
        mClearHistoryListTV = (TextView) findViewById(R.id.tv_clear_search_history);
        searchEdit.addTextChangedListener(mTextWatcher);
        searchDelete.setOnClickListener(mDeleteClickListener);
        mClearHistoryListTV.setOnClickListener(mClearHistoryClickListener);
        searchEdit.setFocusable(true);

    }

    /**
     * Deletes all stored history on the main thread, then clears and hides the shown list
     * directly.
     */
    private final View.OnClickListener mClearHistoryClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (historyDao == null) {
                historyDao = new SearchDoctorHistoryDao(SearchDoctorActivity.this);
            }
            historyDao.openDatabase();
            historyDao.deleteAll();
            histories.clear();
            notifyHistoryData();
            mSearchHistoryModule.setVisibility(View.GONE);
        }
    };

    private final View.OnClickListener mDeleteClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Clearing the text fires mTextWatcher, which hides the delete icon and reloads the
            // full history.
            searchEdit.setText("");
        }
    };

    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text reloads everything. Non-empty text filters through queryByValue on every
            // keystroke.
            if (TextUtils.isEmpty(s)) {
                searchDelete.setVisibility(View.GONE);
                getHistoryData();
            } else {
                searchDelete.setVisibility(View.VISIBLE);
                getHistoryData(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private TextView mClearHistoryListTV;

    /**
     * Saves the keyword on a background thread. The screen may finish before the insert completes.
     */
    private void setHistoryData(final DoctorSearchHistoryEntity historyData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (historyDao == null) {
                    historyDao = new SearchDoctorHistoryDao(SearchDoctorActivity.this);
                }
                historyDao.openDatabase();
                historyDao.insert1(historyData);
            }
        }).start();
    }

    private class SearchEditListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (TextUtils.isEmpty(v.getText().toString())) {
                    ToastUtils.makeTextOnceShow(SearchDoctorActivity.this, "请输入搜索内容");
                } else {
                    searchAction();
                }
                // Consumes the search action even when the field is empty. Other actions return
                // false so they keep their default handling.
                return true;
            } else {
                return false;
            }
        }
    }

    private void searchAction() {
        // Example: "  heart " becomes "heart". Whitespace-only input becomes "".
        String keyWord = searchEdit.getText().toString().trim();

        if (!TextUtils.isEmpty(keyWord)) {
            DoctorSearchHistoryEntity historyEntity = new DoctorSearchHistoryEntity();
            historyEntity.setHistory(keyWord);

            setHistoryData(historyEntity);
        }

        // Runs even when the keyword is empty, so whitespace-only input is routed with "" but is
        // not saved to history.
        searchAction(keyWord);
    }

    /**
     * Queries the database on the calling thread, which is the main thread from onCreate and from
     * the text watcher. It clears first so that results never accumulate across loads.
     */
    private void getHistoryData() {
        histories.clear();
        if (historyDao == null) {
            historyDao = new SearchDoctorHistoryDao(this);
        }
        historyDao.openDatabase();
        histories.addAll(historyDao.queryAll());
        if (histories.size() > 0) {
            // Both message codes lead to the same redraw; the handler reads histories itself.
            historyHandler.sendEmptyMessage(1);
        } else {
            historyHandler.sendEmptyMessage(0);
        }
    }

    private void getHistoryData(final String value) {
        if (histories != null) {
            histories.clear();
        }
        if (historyDao == null) {
            historyDao = new SearchDoctorHistoryDao(this);
        }
        historyDao.openDatabase();
        histories.addAll(historyDao.queryByValue(value));
        if (histories.size() > 0) {
            historyHandler.sendEmptyMessage(1);
        } else {
            historyHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Ignores msg.what and renders from histories, hiding the section when the list is empty.
     */
    private Handler historyHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            notifyHistoryData();
            mSearchHistoryModule.setVisibility(histories.size() > 0 ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued redraw messages so that none reaches views after destruction.
        historyHandler.removeCallbacksAndMessages(null);
    }

    private void notifyHistoryData() {
        mSearchHistory.removeAllViews();
        for (int i = 0; i < histories.size(); i++) {
            final DoctorSearchHistoryEntity history = histories.get(i);
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_search_history, mSearchHistory, false);
            textView.setText(history.getHistory());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Tapping an entry routes its text directly, without inserting it into history
                    // again.
                    searchAction(history.getHistory());
                }
            });
            mSearchHistory.addView(textView);
        }
    }

    /**
     * Routing by mode. 2100 opens the list with only the keyword. FROM_URL opens it with the
     * keyword and every id. FROM_URL_TYPE_GET_CONTENT returns only the keyword. Any other value,
     * including -1, returns the keyword and ids as a result. Example: a URL with url_type=4 sets
     * mode 4, so only SEARCH_KEY_WORD is returned.
     */
    private void searchAction(String keyWord) {
        if (fromActivity == 2100) {
            Intent intent = new Intent(this, HospitalDoctorListActivity.class);
            intent.putExtra("SEARCH_KEY_WORD", keyWord);
            startActivity(intent);
            // Finishing after startActivity keeps this screen from remaining under the list in the
            // back stack.
            finish();
        } else if (fromActivity == FROM_URL) {
            Intent intent = new Intent(this, HospitalDoctorListActivity.class);
            intent.putExtra("SEARCH_KEY_WORD", keyWord);
            intent.putExtra("hospid", hospid);
            intent.putExtra("hospname", hospidName);
            intent.putExtra("cid", cid);
            intent.putExtra("cidname", cidName);
            intent.putExtra("deptid", deptId);
            intent.putExtra("deptname", deptName);
            startActivity(intent);
            finish();

        } else if (fromActivity == FROM_URL_TYPE_GET_CONTENT) {
            Intent intent = new Intent();
            intent.putExtra("SEARCH_KEY_WORD", keyWord);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("SEARCH_KEY_WORD", keyWord);
            intent.putExtra("hospid", hospid);
            intent.putExtra("hospname", hospidName);
            intent.putExtra("cid", cid);
            intent.putExtra("cidname", cidName);
            intent.putExtra("deptid", deptId);
            intent.putExtra("deptname", deptName);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
