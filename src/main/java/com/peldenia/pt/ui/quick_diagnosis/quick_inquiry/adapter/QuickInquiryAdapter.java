/*
 * Supplies the fragments for a ViewPager of quick-inquiry pages and keeps a list of the fragments
 * it has created. getItem builds a fragment for a position and records it, destroyItem removes it
 * from that list after the pager destroys it, and destroy empties the list.
 */
package com.peldenia.pt.ui.quick_diagnosis.quick_inquiry.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.peldenia.pt.entity.TransitionOrderToGuide;
import com.peldenia.pt.ui.quick_diagnosis.PhoneListFragment;
import com.peldenia.pt.ui.quick_diagnosis.quick_inquiry.QuickInquiryFragment;

import java.util.ArrayList;

/**
 * 极速快问快答fragment适配器
 */
public class QuickInquiryAdapter extends FragmentPagerAdapter {
    /**
     * Created lazily by getFragments; destroy sets it back to null, so a later call starts a fresh
     * list.
     */
    private ArrayList<Fragment> mFragments;
    private TransitionOrderToGuide mTransitionOrderToGuide;

    public QuickInquiryAdapter(FragmentManager fm, TransitionOrderToGuide transitionOrderToGuide) {
        super(fm);
        this.mTransitionOrderToGuide = transitionOrderToGuide;
    }

    public ArrayList<Fragment> getFragments() {
        if (mFragments == null) {
            mFragments = new ArrayList<Fragment>();
        }
        return mFragments;
    }

    public void destroy() {
        if (mFragments != null) {
            mFragments.clear();
            mFragments = null;
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (position == 0) {
            // getCount returns 1, so the pager only asks for position 0, which gets this fragment
            // built with the transition order passed to the constructor.
            fragment = QuickInquiryFragment.newInstance(mTransitionOrderToGuide);
        } else if (position == 1) {
            fragment = new PhoneListFragment();
        }
        // Positions other than 0 and 1 yield null, which is returned without being recorded.
        if (fragment != null) {
            getFragments().add(fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        if (object != null) {
            if (object instanceof Fragment) {
                if (getFragments().contains(object)) {
                    getFragments().remove(object);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "图文快问" : position == 1 ? "极速电话" : "";
    }
}
