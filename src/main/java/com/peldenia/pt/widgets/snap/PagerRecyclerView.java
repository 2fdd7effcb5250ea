/*
 * Horizontal RecyclerView that snaps to one item per page and tracks the current page. When
 * scrolling stops, a scroll listener reads the first fully visible item; setCurrentItem sets the
 * page directly. Both paths go through setCurrentPage, which notifies the registered listeners
 * only on a real change.
 */
package com.peldenia.pt.widgets.snap;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向按页翻动的RecyclerView：每一项占满一页，松手后停在整页
 */
public class PagerRecyclerView extends RecyclerView {

    /**
     * 当前页变化的回调
     */
    public interface OnPageChangeListener {
        void onPageSelected(int page);
    }

    private final List<OnPageChangeListener> mPageChangeListeners = new ArrayList<OnPageChangeListener>();
    private int mCurrentItem;

    public PagerRecyclerView(Context context) {
        this(context, null);
    }

    public PagerRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Snapping makes a settled list show one full item, which the idle check below reads.
        new PagerSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    int page = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    // NO_POSITION, returned when no item is fully visible, leaves the current page
                    // unchanged.
                    if (page != NO_POSITION) {
                        setCurrentPage(page);
                    }
                }
            }
        });
    }

    void addOnPageChangeListener(OnPageChangeListener listener) {
        // There is no duplicate check, so adding the same listener twice calls it twice.
        mPageChangeListeners.add(listener);
    }

    private void setCurrentPage(int page) {
        // mCurrentItem starts at 0, so settling on page 0 the first time sends no callback.
        if (page != mCurrentItem) {
            mCurrentItem = page;
            for (OnPageChangeListener listener : mPageChangeListeners) {
                listener.onPageSelected(page);
            }
        }
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * 翻到指定页
     */
    public void setCurrentItem(int page) {
        // A missing adapter or an out-of-range page is ignored.
        if (getAdapter() == null || page < 0 || page >= getAdapter().getItemCount()) {
            return;
        }
        smoothScrollToPosition(page);
        // The page is recorded at once, before the smooth scroll ends; the idle check then finds
        // the same page and does not notify again.
        setCurrentPage(page);
    }

    /**
     * 页中一个子项的视图，缓存按id查到的控件
     */
    public static class BaseViewHolder {

        private final View mConvertView;
        private final int mViewType;
        private final SparseArray<View> mViews = new SparseArray<View>();

        public BaseViewHolder(View convertView, int viewType) {
            this.mConvertView = convertView;
            this.mViewType = viewType;
        }

        public View getConvertView() {
            return mConvertView;
        }

        public int getViewType() {
            return mViewType;
        }

        public View getView(int id) {
            // SparseArray returns null both for an absent entry and for a stored null, so an id
            // that is not found is looked up again on each call.
            View view = mViews.get(id);
            if (view == null) {
                view = mConvertView.findViewById(id);
                mViews.put(id, view);
            }
            return view;
        }

        /**
         * The id must resolve to a TextView, since the result is cast without a check.
         */
        public void setText(int id, CharSequence text) {
            ((TextView) getView(id)).setText(text);
        }
    }
}
