/*
 * Shows a list of patients loaded through PatientDao.pmypatients, with an optional auth status
 * filter, in a swipe-to-refresh RecyclerView. The layout, bar, add button and item taps come from
 * the IPatientList that PatientListFactory picks for the Type read in initParams. This lets one
 * activity serve the editing, history and selection flows. The list reloads on every onResume, on
 * pull-to-refresh, on a tap on the empty layout and after a successful REQUEST_CODE_MODIFY result.
 * Callers start it through INTENT_PROVIDER and read a chosen patient back with RESULT_PARSER under
 * KEY_PATIENT.
 */
package com.norrivia.android.consultation.pt.ui.patient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.LayoutRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.norrivia.android.consultation.pt.R;
import com.norrivia.android.consultation.pt.api.PatientDao;
import com.norrivia.base.activityresult.IActivityIntentProvider;
import com.norrivia.base.activityresult.IActivityResultParser;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.ui.Bar;
import com.norrivia.base.ui.BaseActivity;
import com.norrivia.base.view.EmptyLayout;
import com.norrivia.consulation.entities.Patient;

import java.util.List;

import rx.Observer;

public class PatientListActivity extends BaseActivity {

    /**
     * The cast picks the Parcelable overload of putExtra. Type is Parcelable and, as an enum, also
     * Serializable, so the call would be ambiguous without it.
     */
    public static final IActivityIntentProvider<Type> INTENT_PROVIDER = new IActivityIntentProvider<Type>() {
        @Override
        public Intent provideIntent(Context context, Type type) {
            return new Intent(context, PatientListActivity.class).putExtra(TYPE, (Parcelable) type);
        }
    };

    /**
     * Only the OK result carries data, the patient stored under KEY_PATIENT; the canceled and user
     * results both yield null.
     */
    public static final IActivityResultParser<Patient, Void, Void> RESULT_PARSER = new IActivityResultParser<Patient, Void, Void>() {
        @Override
        public Patient onParseResultOk(Intent data) {
            return data.getParcelableExtra(KEY_PATIENT);
        }

        @Override
        public Void onParseResultCanceled(Intent data) {
            return null;
        }

        @Override
        public Void onParseResultUser(Intent data) {
            return null;
        }
    };

    public static final int REQUEST_CODE_MODIFY = 1;

    public static final int REQUEST_CODE_SHOW = 2;

    public static final String TYPE = "type";

    public static final String KEY_PATIENT = "patient";

    public static final String PARAM_AUTHSTATUS = "authstatus";

    public static final String PARAM_SHOWTIP = "showTip";

    private PatientListAdapter mAdapter;

    private RecyclerView mRecyclerView;

    /**
     * Strategy for the current Type, set once in initView and then queried for the layout, bar,
     * add button and item touches.
     */
    private IPatientList mIPatientList;

    private EmptyLayout mEmptyLayout;

    /**
     * True until the first load completes; it decides whether a failed load shows the empty layout
     * or only stops the refresh spinner.
     */
    private boolean first = true;

    private Type type;

    /**
     * Query parameter from a web launch URI, handed to the factory together with the type.
     */
    private String callback;

    /**
     * Passed unchanged to pmypatients on every refresh, and null when the extra is absent.
     */
    private String authstatus;

    private boolean showTip;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private LinearLayoutManager mLayoutManager;

    /**
     * Implemented per Type. initView calls getLayoutRes before setContentView, so that call runs
     * before any of the screen's views exist.
     */
    interface IPatientList {

        /**
         * 返回布局XML
         */
        @LayoutRes
        int getLayoutRes();

        /**
         * 初始化顶部导航栏
         */
        void initBar(Bar bar);

        /**
         * 是否启用添加按钮
         */
        boolean isAddEnable();

        /**
         * 返回添加按钮监听器
         */
        View.OnClickListener getOnAddClickListener();

        /**
         * 返回添加按钮view
         */
        View getAddButtonView(Activity activity);

        /**
         * 初始化控件
         */
        void initView(Activity activity);

        /**
         * 返回列表项触摸监听器
         */
        RecyclerView.OnItemTouchListener getItemTouchListener();

    }

    /**
     * Each constant carries the int written to a Parcel, and CREATOR maps that int back to a
     * constant.
     */
    public enum Type implements Parcelable {
        /**
         * 修改档案
         */
        VIEW_MODIFY(0),
        /**
         * 就诊史
         */
        VIEW_HISTORY(1),
        /**
         * 选择患者
         */
        SELECTION(2),
        /**
         * 从web端选择患者
         */
        SELECTION_FROM_WEB(3);

        private final int type;

        Type(int type) {
            this.type = type;
        }

        public static final Creator<Type> CREATOR = new Creator<Type>() {
            @Override
            public Type createFromParcel(Parcel in) {
                // Any value other than 1, 2 or 3, including 0, reads back as VIEW_MODIFY.
                Type type = VIEW_MODIFY;
                switch (in.readInt()) {
                    case 1:
                        type = VIEW_HISTORY;
                        break;
                    case 2:
                        type = SELECTION;
                        break;
                    case 3:
                        type = SELECTION_FROM_WEB;
                        break;
                }
                return type;
            }

            @Override
            public Type[] newArray(int size) {
                return new Type[size];
            }
        };

        public int getType() {
            return type;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(type);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Shows the spinner and starts a load; the result arrives in mObserver, which replaces the
     * adapter data.
     */
    void refresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        addSubscription(PatientDao.pmypatients(authstatus).subscribe(mObserver));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a modify request that ended with RESULT_OK reloads here; other results leave the
        // list unchanged.
        if (requestCode == REQUEST_CODE_MODIFY && resultCode == RESULT_OK) {
            refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        initView();
    }

    private void initParams() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getParcelableExtra(TYPE);
            // A VIEW intent always forces SELECTION_FROM_WEB, overriding any type extra, and keeps
            // the URI's callback parameter.
            if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    callback = uri.getQueryParameter("callback");
                }
                type = Type.SELECTION_FROM_WEB;
            }
            authstatus = intent.getStringExtra(PARAM_AUTHSTATUS);
            showTip = intent.getBooleanExtra(PARAM_SHOWTIP, false);
        }
    }

    private void initView() {

        // The strategy has to exist before setContentView because it supplies the layout resource.
        mIPatientList = PatientListFactory.getIPatientList(this, type, callback);
        setContentView(mIPatientList.getLayoutRes());

        // The tip view is always hidden here, whatever showTip holds.
        findViewById(R.id.patient_list_tip).setVisibility(View.GONE);
        mAdapter = new PatientListAdapter();
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        Bar bar = new Bar(this);
        bar.setNavigationOnClickListener(mBackListener);
        mIPatientList.initBar(bar);
        mIPatientList.getAddButtonView(this);
        mIPatientList.initView(this);
        mSwipeRefreshLayout.setOnRefreshListener(mRefreshListener);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(mIPatientList.getItemTouchListener());
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        mEmptyLayout.setOnLayoutClickListener(mEmptyLayoutListener);

        // Only strategies with adding enabled get the footer button and the scroll listener that
        // toggles the separate add button view.
        if (mIPatientList.isAddEnable()) {
            View footer = getLayoutInflater().inflate(R.layout.item_add_patient, null);
            Button btnAdd = (Button) footer.findViewById(R.id.btn_add_patient_in_list);
            btnAdd.setOnClickListener(mIPatientList.getOnAddClickListener());
            mAdapter.addFooterView(footer);

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The add button view is toggled only when the strategy returns one.
                    if (mIPatientList.getAddButtonView(PatientListActivity.this) != null) {
                        refreshBottomButtonUI();
                    }
                }
            });

        }
    }

    /**
     * Hides the add button view while the list rests at its last item and shows it otherwise. It
     * returns early if called before initView has set up the list.
     */
    private void refreshBottomButtonUI() {
        if (mRecyclerView == null || mIPatientList == null) {
            return;
        }
        if (isVisBottom(mRecyclerView)) {
            mIPatientList.getAddButtonView(this).setVisibility(View.GONE);
        } else {
            mIPatientList.getAddButtonView(this).setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only when at least one child is laid out, the last visible position is the last item
     * and scrolling has stopped. Example: with 8 items and last visible position 7, an idle list
     * gives true, and the same position while flinging gives false.
     */
    public boolean isVisBottom(RecyclerView recyclerView) {
        if (mLayoutManager != null) {
            //屏幕中最后一个可见子项的position
            int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
            //当前屏幕所看到的子项个数
            int visibleItemCount = mLayoutManager.getChildCount();
            //当前RecyclerView的所有子项个数
            int totalItemCount = mLayoutManager.getItemCount();
            //RecyclerView的滑动状态
            int state = recyclerView.getScrollState();
            // The child count check covers an empty list, where the last visible position is -1
            // and totalItemCount - 1 is also -1, which would otherwise match.
            if (visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1 && state == RecyclerView.SCROLL_STATE_IDLE) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refresh();
        }
    };

    private View.OnClickListener mEmptyLayoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            refresh();
        }
    };

    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    /**
     * Handles every load, whichever trigger started it.
     */
    private Observer<? super List<Patient>> mObserver = new ResonseObserver<List<Patient>>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Before any successful load there is no list to keep, so the empty layout shows type
            // 1. Later failures keep the old list and only stop the spinner.
            if (first) {
                mEmptyLayout.setType(1);
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onCompleted() {
            // Clears first so later errors no longer swap the list for the empty layout.
            first = false;
            mEmptyLayout.dismiss();
            mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onNext(List<Patient> patients) {
            mAdapter.setNewData(patients);
            // The item count may have changed, so the add button's visibility is recomputed
            // without waiting for a scroll.
            refreshBottomButtonUI();
        }
    };

}
