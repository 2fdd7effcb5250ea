/*
 * Splits a list of recommended doctors into pages of at most four and serves each page to a pager
 * as a DocHorFragment, with its slice stored under "KEY" in the fragment arguments.
 * setDataAndNotify rebuilds the page list. It moves baseId forward so that getItemId gives the new
 * pages ids that differ from the previous ones. getItemPosition returns POSITION_NONE for
 * fragments that are no longer listed, so the pager drops the old pages.
 */
package com.peldenia.pt.ui.home.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.growingio.android.sdk.collection.GrowingIO;
import com.peldenia.pt.entities.doctor.DoctorRecommendEntity;
import com.peldenia.pt.ui.home.DocHorFragment;

import java.util.ArrayList;

/**
 * 首页推荐医生分页，每页最多4个
 */
class DocHorListAdapter extends FragmentPagerAdapter {
    private IHomeCallBack IHomeCallBack;

    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Offset added to every page id; it only grows, by the old page count on each rebuild.
     */
    private long baseId = 0;

    public DocHorListAdapter(FragmentManager fm, IHomeCallBack IHomeCallBack) {
        super(fm);
        this.IHomeCallBack = IHomeCallBack;
    }

    public void setDataAndNotify(ArrayList<DoctorRecommendEntity> entities) {
        // Null or empty input returns early, so the current pages stay as they are.
        if (entities == null || entities.size() <= 0) return;

        // Example: with 3 old pages and baseId 0, baseId becomes 3 and the new pages get ids 3, 4,
        // and so on.
        baseId += fragments.size();
        fragments.clear();
        int size = entities.size();
        // Example: 10 doctors give slices [0,4), [4,8) and [8,10), which is three pages with two
        // doctors on the last.
        for (int index = 0; index < size; index += 4) {
            Bundle bundle = new Bundle();
            DocHorFragment docHorFragment = new DocHorFragment();

            ArrayList<DoctorRecommendEntity> listItem = new ArrayList<>();
            int end = index + 4;
            if (end > size) end = size;
            listItem.addAll(entities.subList(index, end));
            bundle.putParcelableArrayList("KEY", listItem);
            docHorFragment.setArguments(bundle);

            fragments.add(docHorFragment);

            GrowingIO.getInstance().ignoreFragment(IHomeCallBack.getCurrentActivity(), docHorFragment);
        }

        notifyDataSetChanged();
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
        return baseId + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // Fragments from an earlier setDataAndNotify are not in the list, so they report
        // POSITION_NONE and are removed.
        return fragments.contains(object) ? fragments.indexOf(object) : POSITION_NONE;
    }
}
