/*
 * Splits a flat list of Service items into pages of three, each shown by a
 * ClinicServicePageFragment holding its slice, and keeps one checked service across pages.
 * Fragments are created lazily in getItem and cached by page index in a sparse array. setData
 * replaces the list and pushes new slices into the cached fragments before notifying the pager.
 * Taps flow from a page fragment into the shared item listener, which maps page and slot back to a
 * list index, while selections made by code enter through setChecked. Both paths report the chosen
 * service to the one registered OnServiceCheckedListener.
 */
package com.peldenia.pt.ui.doctor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;

import com.peldenia.pt.entity.user.Service;
import com.peldenia.pt.ui.doctor.ClinicServicePageFragment;

import java.util.ArrayList;
import java.util.List;

public class ClinicServicePagerAdapter extends FragmentStatePagerAdapter {

    private static final int PAGE_SIZE = 3;
    public static final int TYPE_FROM_NOR = 0;
    public static final int TYPE_FROM_RESERVATION_PHONE = 1;
    public static final int TYPE_FROM_RL_PHONE = 2;
    /**
     * Shared by every page fragment; for page 2, slot 1 the list index is 2 * 3 + 1 = 7. Only
     * services whose status is "1" become checked and are reported, so taps on other services are
     * ignored.
     */
    private ClinicServicePageFragment.OnItemChekedListener mItemChekedListener = new ClinicServicePageFragment.OnItemChekedListener() {
        @Override
        public void onChecked(int pageIndex, int serviceIndex) {
            int index = pageIndex * PAGE_SIZE + serviceIndex;
            if (index < list.size()) {
                Service service = list.get(index);
                if (service != null && "1".equals(service.getStatus())) {
                    updateChecked(pageIndex, serviceIndex, true);
                    callbackServiceChecked(service);
                }
            }
        }
    };

    private List<Service> list;
    private SparseArray<ClinicServicePageFragment> fragments;
    private OnServiceCheckedListener mServiceCheckedListener;

    public ClinicServicePagerAdapter(FragmentManager fm) {
        super(fm);
        list = new ArrayList<>();
        fragments = new SparseArray<>();
    }

    /**
     * Cached fragments are refreshed first so pages already built show the new slices, then the
     * pager recounts its pages.
     */
    public void setData(List<Service> services) {
        list.clear();
        if (services != null) {
            list.addAll(services);
        }
        updateFragmentServices();
        notifyDataSetChanged();
    }

    /**
     * fromWhere picks the target: the first service, the first reservation-phone service, or the
     * first RL-phone service; any other value does nothing.
     */
    public void setChecked(ViewPager viewPager, boolean isUpdataAllChecked
            , int fromWhere) {
        switch (fromWhere) {
            case TYPE_FROM_NOR:
                setChecked(viewPager, 0, isUpdataAllChecked);
                break;
            case TYPE_FROM_RESERVATION_PHONE:
                setPhoneChecked(viewPager, isUpdataAllChecked);
                break;
            case TYPE_FROM_RL_PHONE:
                setRLPhoneChecked(viewPager, isUpdataAllChecked);
                break;
        }
    }

    /**
     * position is a flat list index; position 4 selects page 1, slot 1 and moves the pager there
     * before marking it. With an empty list the listener receives null.
     */
    private void setChecked(ViewPager viewPager, int position, boolean isUpdataAllChecked) {
        int page = position / PAGE_SIZE;
        viewPager.setCurrentItem(page);
        updateChecked(page, position % PAGE_SIZE, isUpdataAllChecked);
        callbackServiceChecked(list.size() > 0 ? list.get(position) : null);
    }

    /**
     * Checks only the first matching service; if none matches, nothing is checked and no callback
     * fires.
     */
    private void setPhoneChecked(ViewPager viewPager, boolean isUpdataAllChecked) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Service service = list.get(i);
            if (service.isReservationPhoneService()) {
                setChecked(viewPager, i, isUpdataAllChecked);
                break;
            }
        }
    }

    private void setRLPhoneChecked(ViewPager viewPager, boolean isUpdataAllChecked) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Service service = list.get(i);
            if (service.isRLPhoneService()) {
                setChecked(viewPager, i, isUpdataAllChecked);
                break;
            }
        }
    }

    private void updateFragmentServices() {
        for (int i = 0; i < fragments.size(); i++) {
            ClinicServicePageFragment f = fragments.valueAt(i);
            if (f != null) {
                f.setData(getFragmentServicesByPageIndex(fragments.keyAt(i)));
            }
        }
    }

    /**
     * With isUpdataAllChecked false, only the target page is touched, and only if it has already
     * been created. With true, every cached page except the target is cleared, keeping one
     * selection across all pages.
     */
    private void updateChecked(int pageIndex, int serviceIndex, boolean isUpdataAllChecked) {
        if (!isUpdataAllChecked) {
            ClinicServicePageFragment f = fragments.get(pageIndex);
            if (f != null) {
                f.setChecked(serviceIndex);
            }
        } else {
            for (int i = 0; i < fragments.size(); i++) {
                ClinicServicePageFragment f = fragments.valueAt(i);
                if (pageIndex == fragments.keyAt(i)) {
                    f.setChecked(serviceIndex);
                } else {
                    f.clearCheck();
                }
            }
        }

    }

    private void callbackServiceChecked(Service service) {
        if (mServiceCheckedListener != null) {
            mServiceCheckedListener.onChecked(service);
        }
    }

    private ArrayList<Service> getFragmentServicesByPageIndex(int pageIndex) {
        ArrayList<Service> services = new ArrayList<>();
        // The last page may be short: with 7 services, page 2 covers index 6 up to min(9, 7) = 7,
        // so it holds one item.
        int max = Math.min((pageIndex + 1) * PAGE_SIZE, list.size());
        for (int i = (pageIndex * PAGE_SIZE); i < max; i++) {
            services.add(list.get(i));
        }
        return services;
    }

    @Override
    public Fragment getItem(int position) {
        if (position >= list.size()) {
            return null;
        } else if (fragments.get(position) != null) {
            return fragments.get(position);
        } else {
            ArrayList<Service> services = getFragmentServicesByPageIndex(position);
            ClinicServicePageFragment f = ClinicServicePageFragment.newInstance(position, services);
            f.setItemClickLinsener(mItemChekedListener);
            fragments.put(position, f);
            return f;
        }
    }


    @Override
    public int getCount() {
        // Rounds up so a partial page counts: 7 services give ceil(7 / 3.0) = 3 pages, and an
        // empty list gives 0.
        return (int) Math.ceil(list.size() * 1.0 / PAGE_SIZE);
    }

    public void setmServiceCheckedListener(OnServiceCheckedListener mServiceCheckedListener) {
        this.mServiceCheckedListener = mServiceCheckedListener;
    }

    public interface OnServiceCheckedListener {
        void onChecked(Service service);
    }
}
