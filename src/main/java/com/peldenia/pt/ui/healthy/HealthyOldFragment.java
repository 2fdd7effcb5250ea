/*
 * Builds a tabbed screen whose pages are per-category fragments created from the server's category
 * list, and marks the tabs with a badge when new items exist. Loading starts from initData or from
 * a tap on the empty layout. Categories are fetched, each one becomes a child fragment through
 * HealthyFragmentFactory and is added to the pager adapter, and then a second request decides
 * whether the tabs show a dot. Selecting a tab whose category type is 0 clears the badges.
 * Activity results are forwarded to every child fragment held by the adapter.
 */
package com.peldenia.pt.ui.healthy;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.ui.BaseLazyFragment;
import com.norrivia.base.view.EmptyLayout;
import com.peldenia.pt.R;
import com.peldenia.pt.api.HealthyDao;
import com.peldenia.pt.entities.healthy.HealthyCategoryEntity;
import com.peldenia.pt.entities.healthy.HealthyNewsEntity;
import com.peldenia.pt.ui.healthy.adapter.HealthyFragmentFactory;
import com.peldenia.pt.ui.healthy.adapter.HealthyOldFragmentAdapter;
import com.peldenia.pt.utils.DensityUtil;
import com.peldenia.pt.widgets.tabBadgeView.BadgeView;

import java.util.ArrayList;
import java.util.List;

public class HealthyOldFragment extends BaseLazyFragment {

    private View rootView;

    private TabLayout mTabHealthy;

    private ViewPager mViewpagerHealthy;

    private EmptyLayout mEmptyLayout;

    private HealthyOldFragmentAdapter adapter;

    /**
     * Null until categories arrive; it is filled in the same order the pages are added, so a pager
     * position indexes the matching category.
     */
    private List<HealthyCategoryEntity> categorytypes;

    /**
     * Created once by initBadgeViews, sized to the page count at the time of the first badge
     * response.
     */
    private ArrayList<BadgeView> mBadgeViews;

    public static HealthyOldFragment newInstance() {
        HealthyOldFragment mineFragment = new HealthyOldFragment();
        return mineFragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_old_healthy, container, false);
        initBar();
        initInterFace();
        return rootView;
    }

    private void initBar() {
        // On API 21 and above the toolbar gets a 20dp top margin, converted to pixels; older
        // versions keep the layout's own margins.
        if (Build.VERSION.SDK_INT >= 21) {
            RelativeLayout toolbar = (RelativeLayout) rootView.findViewById(R.id.toolbar);
            ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            linearParams.setMargins(0, DensityUtil.dip2px(getActivity(), 20), 0, 0);// 4个参数按顺序分别是左上右下
            toolbar.setLayoutParams(linearParams);
        }
    }

    private void initInterFace() {
        mTabHealthy = (TabLayout) rootView.findViewById(R.id.tab_healthy);
        mViewpagerHealthy = (ViewPager) rootView.findViewById(R.id.viewpager_healthy);
        mEmptyLayout = (EmptyLayout) rootView.findViewById(R.id.empty_layout);
        // Uses the child fragment manager, so the category pages are nested under this fragment.
        adapter = new HealthyOldFragmentAdapter(getActivity(), getChildFragmentManager());
        mViewpagerHealthy.setAdapter(adapter);
        mTabHealthy.setTabTextColors(getResources().getColor(R.color.gray_9), getResources().getColor(R.color.theme_color));
        mTabHealthy.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_color));
        mTabHealthy.setSelectedTabIndicatorHeight(DensityUtil.dip2px(getActivity(), 2));
        // Links the tabs to the pager so tabs follow the adapter's pages; the mode set next lets
        // many categories scroll horizontally.
        mTabHealthy.setupWithViewPager(mViewpagerHealthy);
        mTabHealthy.setTabMode(TabLayout.MODE_SCROLLABLE);

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        mViewpagerHealthy.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Picking a type-0 category rebuilds every tab view with null text, which removes
                // the badges.
                if (categorytypes.get(position).getType() == 0) {
                    setUpTabBadge(null);
                }
            }
        });
    }

    private void loadData() {
        // The empty layout goes to state 2 while the request runs, to 1 on error and to 4 when it
        // completes.
        mEmptyLayout.setType(2);
        addSubscription(HealthyDao.getcategories().subscribe(new ResonseObserver<List<HealthyCategoryEntity>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mEmptyLayout.setType(1);
            }

            @Override
            public void onCompleted() {
                mEmptyLayout.setType(4);
            }

            @Override
            public void onNext(List<HealthyCategoryEntity> categoryTypeEntities) {
                categorytypes = categoryTypeEntities;
                for (HealthyCategoryEntity categoryTypeEntity : categoryTypeEntities) {

                    // Pages are appended to whatever the adapter already holds; the tabs refresh
                    // once after the loop through notifyDataSetChanged.
                    adapter.addData(HealthyFragmentFactory.createFragment(categoryTypeEntity), categoryTypeEntity);
                }
                adapter.notifyDataSetChanged();
                // The badge request is made only after the tabs exist, because setUpTabBadge walks
                // every tab.
                requestBadge();
            }
        }));
    }

    private void requestBadge() {
        addSubscription(HealthyDao.getnewlives().subscribe(new ResonseObserver<HealthyNewsEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(HealthyNewsEntity healthyNewsEntity) {
                initBadgeViews();
                //badgeText 为空字符串时显示dot，为null时不显示
                String badgeText = healthyNewsEntity.getOriginal() > 0 ? "" : null;
                setUpTabBadge(badgeText);
            }
        }));
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    private void initBadgeViews() {
        if (mBadgeViews == null) {
            mBadgeViews = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                BadgeView badgeView = new BadgeView(getActivity());
                badgeView.setBadgeMargin(0, 6, 10, 0);
                badgeView.setTextSize(10);
                mBadgeViews.add(badgeView);
            }
        }
    }

    //设置气泡
    private void setUpTabBadge(String count) {
        // Each tab's old custom view is detached from its parent before the adapter's new view for
        // this text and index is set.
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = mTabHealthy.getTabAt(i);
            View customView = tab.getCustomView();
            if(customView!=null){
                ViewParent parent = customView.getParent();
                if(parent!=null){
                    ((ViewGroup)parent).removeView(customView);
                }
            }
            tab.setCustomView(adapter.getTabItemView(count, i));
        }
        // The rebuilt views start unselected, so the currently selected tab's new view is marked
        // selected to match the pager.
        TabLayout.Tab selectedTab = mTabHealthy.getTabAt(mTabHealthy.getSelectedTabPosition());
        if (selectedTab != null) {
            selectedTab.getCustomView().setSelected(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to every child fragment whatever its request code, and each child
        // checks its own codes.
        List<Fragment> fragments = adapter.getFragments();
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
