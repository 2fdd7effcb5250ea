/*
 * Pages health-broadcast groups in a ViewPager, with one child fragment per group and the group
 * name as the tab title. setData rebuilds the fragment and title lists in step and moves the id
 * base, so the pager treats the new fragments as new items. getItemPosition reports dropped
 * fragments as POSITION_NONE so the pager removes them. setPrimaryItem tracks the page being
 * shown, and destroy clears all state.
 */
package com.peldenia.pt.ui.healthy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.peldenia.pt.entities.healthy.HealthyGroupEntity;
import com.peldenia.pt.ui.healthy.HealthyChildFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康播报的分组页：每个分组一个 HealthyChildFragment，分组名称作为tab标题
 */
public class HealthyFragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private Fragment mCurrentFragment;
    private long mBaseId = 0;

    public HealthyFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<HealthyGroupEntity> entities) {
        // The old count is added to the base so every new page gets an id no earlier page had;
        // after 3 groups, for example, the next set starts at id 3. FragmentPagerAdapter finds
        // fragments by item id, so it creates new ones instead of reusing old ones.
        mBaseId += fragments.size();
        fragments.clear();
        titles.clear();
        for (HealthyGroupEntity entity : entities) {
            fragments.add(HealthyChildFragment.newInstance(entity));
            titles.add(entity.getName());
        }
        notifyDataSetChanged();
    }

    public ArrayList<Fragment> getFragments() {
        return fragments;
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        return mBaseId + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // Only fragments in the current list keep a position; those from an earlier setData are
        // not found and get removed.
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Set each time the pager picks the visible page, so it is null until the first such call
        // after construction or destroy.
        mCurrentFragment = (Fragment) object;
    }

    public void destroy() {
        fragments.clear();
        titles.clear();
        mCurrentFragment = null;
    }
}
