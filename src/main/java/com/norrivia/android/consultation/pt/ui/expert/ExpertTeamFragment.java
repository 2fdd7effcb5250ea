/*
 * Shows a pageable, pull-to-refresh list of expert teams with a sort filter in a drop-down popup.
 * The first load fetches the sort options and page 0 of teams together. Later loads fetch teams
 * alone through loadData: pull-to-refresh, picking a sort, and scroll-driven load-more. Team pages
 * from both paths are handed to the single mObserver, which uses mPageIndex to choose between
 * replacing and appending, then advances it. mPageIndex, mCurrentSort and mLoadGeneration are
 * shared by all paths, so a restart must reset mPageIndex to 0 and set the sort before calling
 * loadData.
 */
package com.norrivia.android.consultation.pt.ui.expert;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norrivia.android.consultation.pt.R;
import com.norrivia.android.consultation.pt.api.ExpertDao;
import com.norrivia.android.consultation.pt.entities.ExpertInit;
import com.norrivia.android.consultation.pt.entities.ExpertTeam;
import com.norrivia.android.consultation.pt.entities.ExpertTeamRequestParams;
import com.norrivia.android.consultation.pt.entities.Sort;
import com.norrivia.base.view.divider.DividerItemDecoration;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.ui.BaseFragment;
import com.norrivia.base.view.EmptyLayout;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func2;

/**
 * 功    能:专家组列表
 */
public class ExpertTeamFragment extends BaseFragment {
    private static final String TAG = ExpertTeamFragment.class.getSimpleName();

    /**
     * Created once in onCreate and attached to the RecyclerView in onViewCreated.
     */
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Holds the sort options shown in the popup. Each successful initData refills it, and the
     * position clicked in the popup indexes into it.
     */
    private ArrayAdapter<Sort> mSortAdapter;
    private ExpertFilterPopupWindow mFilterCompositePopupWindow;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ExpertGroupsAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private EmptyLayout mEmptyLayout;

    private TextView mFilterCompositeTextView;
    private ImageView mFilterCompositeImageView;

    /**
     * Index of the next page to request. It is reset to 0 to restart the list and advanced by
     * mObserver.onNext after each delivered page, so the third page requested is index 2.
     */
    private int mPageIndex = 0;
    private int mPageSize = 5;
    // Counts list restarts from page 0; responses to requests made before the latest restart are dropped.
    private int mLoadGeneration = 0;

    /**
     * Stays null until the user picks a sort, and while null the requests carry no sort id.
     */
    private Sort mCurrentSort;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter and popup are built before any view exists, and onViewCreated only wires
        // them to views. Load-more calls loadData with whatever mPageIndex holds at that moment.
        mAdapter = new ExpertGroupsAdapter();
        mAdapter.setOnLoadMoreListener(mLoadMoreListener);
        mAdapter.setAutoLoadMoreSize(mPageSize);
        mLayoutManager = new LinearLayoutManager(getContext());
        mSortAdapter = new ArrayAdapter<>(getContext(), R.layout.layout_filter_expert_item, R.id.filter_composite_item);
        mFilterCompositePopupWindow = new ExpertFilterPopupWindow(getContext(), mSortAdapter, mFilterItemListener);
        mFilterCompositePopupWindow.setOnDismissListener(mDismissListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_expert_group_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.filter_composite).setOnClickListener(mFilterCompositeListener);
        mFilterCompositeTextView = (TextView) view.findViewById(R.id.text_filter_composite);
        mFilterCompositeImageView = (ImageView) view.findViewById(R.id.image_filter_composite);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(
                ResourcesCompat.getColor(getResources(), R.color.theme_color, getActivity().getTheme()));
        mSwipeRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.addOnItemTouchListener(mItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
        DividerItemDecoration decoration = new
                DividerItemDecoration(getResources().getDrawable(R.drawable.drawable_decoration), 2);
        mRecyclerView.addItemDecoration(decoration);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        // Clicking the empty layout reruns initData, which repeats the combined first load with
        // the current page index and sort.
        mEmptyLayout.setOnLayoutClickListener(mEmptyLayoutListener);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts here, after onViewCreated, because initData uses mEmptyLayout
        // straight away.
        initData();
    }

    /**
     * Fetches the sort list and a page of teams and combines them with zip, so nothing is shown
     * until both have arrived. If either request fails, the combined stream fails. On success the
     * teams pass to mObserver.onNext, the same as a loadData page. The sort adapter is cleared
     * before it is refilled, so a retry does not duplicate entries.
     */
    private void initData() {

        ExpertTeamRequestParams params = new ExpertTeamRequestParams();
        params.setPageIndex(mPageIndex);
        params.setPageSize(mPageSize);

        if (mCurrentSort != null) {
            params.setSort(mCurrentSort.getId());
        }

        // Set before the requests start. onError switches the layout to type 1 and onCompleted
        // dismisses it.
        mEmptyLayout.setType(2);

        Observable<List<Sort>> sortObservable = ExpertDao.pteamsortlist();
        Observable<List<ExpertTeam>> expertTeamObservable = ExpertDao.pexpertteamlist(params);

        addSubscription(Observable.zip(sortObservable, expertTeamObservable, new Func2<List<Sort>, List<ExpertTeam>, ExpertInit>() {
            @Override
            public ExpertInit call(List<Sort> sorts, List<ExpertTeam> expertTeams) {
                return new ExpertInit(expertTeams, sorts);
            }
        }).subscribe(new ResonseObserver<ExpertInit>() {
            @Override
            public void onError(Throwable e) {
                // Errors from the combined load stop here and never reach mObserver, so the
                // refresh indicator and load-more state are left unchanged.
                super.onError(e);
                mEmptyLayout.setType(1);
            }

            @Override
            public void onCompleted() {
                mEmptyLayout.dismiss();
            }

            @Override
            public void onNext(ExpertInit expertInit) {
                mObserver.onNext(expertInit.getExpertGroups());
                mSortAdapter.clear();
                mSortAdapter.addAll(expertInit.getSortList());
            }
        }));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        ExpertTeamRequestParams params = new ExpertTeamRequestParams();
        params.setPageIndex(mPageIndex);
        params.setPageSize(mPageSize);
        if (mCurrentSort != null) {
            params.setSort(mCurrentSort.getId());
        }
        // The one mObserver instance handles every page request, so its callbacks read the shared
        // page state at delivery time, not at request time. Responses from before the latest
        // restart at page 0 are not passed on.
        final int generation = mPageIndex == 0 ? ++mLoadGeneration : mLoadGeneration;
        // Example: a refresh sets page 0 and bumps the generation from 2 to 3, then a sort pick
        // bumps it to 4. If the refresh response lands afterwards, its captured 3 no longer
        // matches, so it is ignored and cannot overwrite the sorted list. A later load-more keeps
        // generation 4.
        addSubscription(ExpertDao.pexpertteamlist(params).subscribe(new Observer<List<ExpertTeam>>() {
            @Override
            public void onCompleted() {
                if (generation == mLoadGeneration) {
                    mObserver.onCompleted();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (generation == mLoadGeneration) {
                    mObserver.onError(e);
                }
            }

            @Override
            public void onNext(List<ExpertTeam> expertTeams) {
                if (generation == mLoadGeneration) {
                    mObserver.onNext(expertTeams);
                }
            }
        }));
    }

    /**
     * Opens the popup below the clicked filter bar and switches the arrow to the up icon.
     * mDismissListener restores the gray down arrow and text colour however the popup closes.
     */
    private void showFilterPopupWindow(View v) {
        mFilterCompositePopupWindow.showAsDropDown(v);
        mFilterCompositeTextView.setTextColor(getResources().getColor(R.color.color_444444));
        mFilterCompositeImageView.setImageResource(R.drawable.icon_green_arrow_up);
        mFilterCompositeTextView.setTextColor(getResources().getColor(R.color.color_00A65D));
    }

    private void hideFilterPopupWindow() {
        mFilterCompositePopupWindow.dismiss();
    }

    private PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            mFilterCompositeTextView.setTextColor(getResources().getColor(R.color.color_666666));
            mFilterCompositeImageView.setImageResource(R.drawable.icon_gray_arrow_down);
        }
    };

    /**
     * Receives every team page that gets through and updates the list and the load-more footer.
     * Replace-versus-append and the error handling both depend on mPageIndex as it stands when the
     * response arrives.
     */
    private ResonseObserver<List<ExpertTeam>> mObserver = new ResonseObserver<List<ExpertTeam>>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // At page 0 the request was a first load or a restart, so only the refresh spinner or
            // the empty layout needs clearing. Deeper pages report the failure to the adapter, and
            // a later load-more retries the same page index because mPageIndex was not advanced.
            if (mPageIndex == 0) {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    mEmptyLayout.dismiss();
                }
            } else {
                mAdapter.loadMoreFail();
            }
        }

        @Override
        public void onCompleted() {
            mSwipeRefreshLayout.setRefreshing(false);
            mEmptyLayout.dismiss();
        }

        @Override
        public void onNext(List<ExpertTeam> expertTeams) {
            // mPageIndex still holds the index of the page just delivered, because it is only
            // incremented at the end of this method.
            if (mPageIndex == 0) {
                mAdapter.setNewData(expertTeams);
            } else {
                mAdapter.addData(expertTeams);
            }
            // A short page is treated as the last page. With page size 5, a page of 3 teams ends
            // load-more, while a page of exactly 5 keeps it enabled, so after a final full page
            // one more request is made.
            if (expertTeams.size() < mPageSize) {
                mAdapter.loadMoreEnd();
            } else {
                mAdapter.loadMoreComplete();
            }
            mPageIndex++;
        }
    };

    private View.OnClickListener mFilterCompositeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClick(v=" + v + ")" + mFilterCompositePopupWindow.isShowing());
            // Clicking the filter bar toggles the popup between open and closed.
            if (!mFilterCompositePopupWindow.isShowing()) {
                showFilterPopupWindow(v);
            } else {
                hideFilterPopupWindow();
            }

        }
    };

    private AdapterView.OnItemClickListener mFilterItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The sort must be stored and mPageIndex reset before loadData runs. loadData reads
            // both into the request and bumps the generation only at page 0.
            mFilterCompositeTextView.setText(mSortAdapter.getItem(position).getName());
            mPageIndex = 0;
            mCurrentSort = mSortAdapter.getItem(position);
            loadData();
            mFilterCompositePopupWindow.dismiss();
        }
    };

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Resetting to 0 makes loadData start a new generation, and makes mObserver replace
            // the list instead of appending.
            mPageIndex = 0;
            loadData();
        }
    };

    private BaseQuickAdapter.RequestLoadMoreListener mLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Requests the page at the current mPageIndex, which the last delivered page already
            // advanced.
            loadData();
        }
    };

    private RecyclerView.OnItemTouchListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Opens the detail screen for the tapped team, passing the id taken from the adapter's
            // data at the tapped position.
            startActivity(ExpertTeamActivity.INTENT_PROVIDER.provideIntent(getContext(),
                    ((ExpertGroupsAdapter) adapter).getData().get(position).getId()));
        }
    };

    private View.OnClickListener mEmptyLayoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            initData();
        }
    };
}
