/*
 * Lets the user choose a hospital name, either by typing it and pressing the keyboard's search
 * action or by tapping a past search, and returns it to the caller through setResult with
 * RESULT_OK, along with the "cid" and "cidname" extras from the launching intent. Past searches
 * are kept in SearchHospitalHistoryDao. Each load runs on its own background thread and posts its
 * result list to historyHandler, which on the main thread makes that list current and rebuilds the
 * tappable entries. Typing filters the history by the current text, and an empty field shows all
 * of it.
 */
package com.peldenia.pt.ui.search;

import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseActionBarActivity;
import com.peldenia.pt.db.SearchHospitalHistoryDao;
import com.peldenia.pt.entities.doctor.DoctorSearchHistoryEntity;
import com.peldenia.pt.utils.CountUtil;
import com.peldenia.pt.widgets.AutoNewLineLayout;

import dt.peldenia.com.basemodule.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own TextWatcher, so every edit to searchEdit, including programmatic setText
 * calls, starts a new history load.
 */
public class SearchBlurHospitolActivity extends BaseActionBarActivity implements TextWatcher {

    /**
     * Extra key under which the chosen hospital name is placed in the result intent.
     */
    public static final String SEARCH_HOSPITAL_NAME = "search_hospital_name";
    private EditText searchEdit;
    private ImageView searchDelete;
    private AutoNewLineLayout mSearchHistory;
    private LinearLayout mSearchHistoryModule;
    /**
     * List currently shown in mSearchHistory. It is null until historyHandler delivers the first
     * load, and each later load replaces the reference.
     */
    private List<DoctorSearchHistoryEntity> histories;
    /**
     * Created on the main thread as a field initializer, so handleMessage runs there. Only msg.obj
     * is read; msg.what (0 or 1) leads to the same rendering.
     */
    private Handler historyHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            histories = (List<DoctorSearchHistoryEntity>) msg.obj;
            notifyHistoryData();
            // Hides the whole history section when the list is empty, for example when the typed
            // text matches no stored entry.
            mSearchHistoryModule.setVisibility(histories.size() > 0 ? View.VISIBLE : View.GONE);
        }
    };
    private SearchHospitalHistoryDao historyDao;
    private TextView mClearHistoryListTV;

    @Override
    protected View setMyContentView() {
        // Uses the same search_activity layout as SearchDoctorActivity.
        return getLayoutInflater().inflate(R.layout.search_activity, null);
    }

    @Override
    protected void initView() {
        super.initView();
        CountUtil.getInstance().OnStartCount(this);
        this.getMyActionBarView().setVisibility(View.GONE);
        initViewLocal();

        // Runs after initViewLocal, so mSearchHistory and mSearchHistoryModule are already looked
        // up when the handler renders the result.
        getHistoryData();
    }

    private void initViewLocal() {
        TextView cancel = (TextView) findViewById(R.id.discover_back);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //隐藏键盘
                InputMethodManager imm = ((InputMethodManager) SearchBlurHospitolActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE));
                // Hides the keyboard only while an input method is active, then finishes without
                // calling setResult, so the caller gets the default cancelled result.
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
        searchEdit.setHint("搜索医院名称");
        searchDelete = (ImageView) findViewById(R.id.discover_search_delete);
        mClearHistoryListTV = (TextView) findViewById(R.id.tv_clear_search_history);

        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(new SearchEditListener());
        mClearHistoryListTV.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The DAO is created lazily by whichever click handler or worker thread first
                // needs it, and that instance is then reused.
                if (historyDao == null) {
                    historyDao = new SearchHospitalHistoryDao(SearchBlurHospitolActivity.this);
                }
                // Deletes on the main thread, then empties the in-memory list and hides the
                // section without waiting for a reload.
                historyDao.openDatabase();
                historyDao.deleteAll();
                histories.clear();
                notifyHistoryData();
                mSearchHistoryModule.setVisibility(View.GONE);
            }
        });
        searchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clearing the text fires onTextChanged, which hides this icon and reloads the
                // full history.
                searchEdit.setText("");
            }
        });
    }

    private void notifyHistoryData() {
        mSearchHistory.removeAllViews();
        for (int i = 0; i < histories.size(); i++) {
            final DoctorSearchHistoryEntity history = histories.get(i);
            // Inflated with mSearchHistory as parent only for layout params, not attached, because
            // addView adds it below.
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_search_history, mSearchHistory, false);
            textView.setText(history.getHistory());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The caller's cid and cidname are echoed back unchanged. They stay "" only
                    // when there is no launching intent, and become null when an extra is absent.
                    Intent dataIntent = getIntent();
                    String cid = "";
                    String cidName = "";
                    if (dataIntent != null) {
                        cid = dataIntent.getStringExtra("cid");
                        cidName = dataIntent.getStringExtra("cidname");
                    }
                    Intent data = new Intent();
                    // The tapped entry is returned as is and is not inserted into history again.
                    data.putExtra(SEARCH_HOSPITAL_NAME, history.getHistory());
                    data.putExtra("cid", cid);
                    data.putExtra("cidname", cidName);
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
            mSearchHistory.addView(textView);
        }
    }

    /**
     * Consumes the search action whether or not a search happens. Any other action returns false
     * so default handling continues.
     */
    private class SearchEditListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Only a field that is entirely empty is rejected here. Whitespace-only text
                // passes on to searchAction.
                if (TextUtils.isEmpty(v.getText().toString())) {
                    ToastUtils.makeTextOnceShow(SearchBlurHospitolActivity.this, "请输入搜索内容");
                } else {
                    searchAction();
                }
                return true;
            } else {
                return false;
            }
        }
    }

    private void searchAction() {
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            // Writing the trimmed text back fires onTextChanged, which starts a filtered history
            // load just before the activity finishes.
            searchEdit.setText(searchEdit.getText().toString().trim());

            // Example: "   " passes the first check but trims to "", so the retry toast is shown
            // instead of a result.
            if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {

                DoctorSearchHistoryEntity historyEntity = new DoctorSearchHistoryEntity();
                historyEntity.setHistory(searchEdit.getText().toString());

                // The insert runs on a background thread, and finish does not wait for it.
                setHistoryData(historyEntity);
                Intent dataIntent = getIntent();
                String cid = "";
                String cidName = "";
                if (dataIntent != null) {
                    cid = dataIntent.getStringExtra("cid");
                    cidName = dataIntent.getStringExtra("cidname");
                }
                Intent data = new Intent();
                data.putExtra(SEARCH_HOSPITAL_NAME, searchEdit.getText().toString().trim());
                data.putExtra("cid", cid);
                data.putExtra("cidname", cidName);
                setResult(RESULT_OK, data);
                finish();
            } else {
                Toast toast = Toast.makeText(this, "请重新输入搜索", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
            }
        }
    }

    /**
     * Saves one search on a background thread through insert1; whether duplicates are merged
     * depends on the DAO.
     */
    private void setHistoryData(final DoctorSearchHistoryEntity historyData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (historyDao == null) {
                    historyDao = new SearchHospitalHistoryDao(SearchBlurHospitolActivity.this);
                }
                historyDao.openDatabase();
                historyDao.insert1(historyData);
            }
        }).start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke starts its own load thread. Results are applied in the order their
        // messages reach historyHandler.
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

    private void getHistoryData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each load fills its own list, which historyHandler then makes current, so
                // notifyHistoryData depends on one of the loaders having run first.
                final List<DoctorSearchHistoryEntity> loaded = new ArrayList<>();
                if (historyDao == null) {
                    historyDao = new SearchHospitalHistoryDao(SearchBlurHospitolActivity.this);
                }
                historyDao.openDatabase();
                loaded.addAll(historyDao.queryAll());
                // The message's what records whether anything was found; the list itself travels
                // in obj.
                if (loaded.size() > 0) {
                    historyHandler.obtainMessage(1, loaded).sendToTarget();
                } else {
                    historyHandler.obtainMessage(0, loaded).sendToTarget();
                }
            }
        }).start();
    }

    private void getHistoryData(final String value) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (historyDao == null) {
                    historyDao = new SearchHospitalHistoryDao(SearchBlurHospitolActivity.this);
                }
                historyDao.openDatabase();
                // historyHandler replaces the list reference with the query result instead of
                // copying into it.
                List<DoctorSearchHistoryEntity> loaded = historyDao.queryByValue(value);
                if (loaded != null && loaded.size() > 0) {
                    historyHandler.obtainMessage(1, loaded).sendToTarget();
                } else {
                    historyHandler.obtainMessage(0, loaded).sendToTarget();
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued history messages so that a load finishing after destruction does not update
        // views.
        historyHandler.removeCallbacksAndMessages(null);
    }
}
