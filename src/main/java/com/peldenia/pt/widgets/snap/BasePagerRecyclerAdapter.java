/*
 * RecyclerView adapter that groups a flat data list into pages of mChildNum items. Each page is a
 * horizontal LinearLayout of equal-width children. Subclasses create and bind the children, and
 * the adapter maps a page and slot to a data position. Slots past the end of the data are bound
 * with the no-data callback.
 */
package com.peldenia.pt.widgets.snap;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerRecyclerView的适配器：每页横向放childNum个子项，数据按顺序分到各页，最后一页不足的位置显示为无数据
 */
public abstract class BasePagerRecyclerAdapter<T> extends RecyclerView.Adapter<BasePagerRecyclerAdapter.ViewHolder> {

    private final int mChildNum;
    private final List<T> mData = new ArrayList<T>();

    public BasePagerRecyclerAdapter(int childNum) {
        // Clamped to at least 1, so the page divisions below never divide by zero.
        this.mChildNum = Math.max(1, childNum);
    }

    public void setNewData(List<T> data) {
        // Copies the given items into the adapter's own list; null just empties it.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        // Returns the live internal list; changing it directly needs a notify call before the
        // pages refresh.
        return mData;
    }

    /**
     * 第position个数据所在的页
     */
    public int getPagePosition(int position) {
        // For example, with 3 per page, position 7 is on page 2.
        return position / mChildNum;
    }

    protected View createView(Context context, int layoutRes) {
        // Inflated with a null root, so the layout's root params are not applied; the page sets
        // its own params when adding the view.
        return LayoutInflater.from(context).inflate(layoutRes, null);
    }

    @Override
    public int getItemCount() {
        // Ceiling division: 7 items at 3 per page gives (7 + 2) / 3 = 3 pages, and no data gives
        // 0.
        return (mData.size() + mChildNum - 1) / mChildNum;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.HORIZONTAL);
        page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewHolder holder = new ViewHolder(page);
        for (int i = 0; i < mChildNum; i++) {
            PagerRecyclerView.BaseViewHolder child = onCreateChildViewHolder(context, page, page, i);
            // Width 0 with weight 1 splits the page width evenly among the slots.
            page.addView(child.getConvertView(), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            // children keeps slot order, which onBindViewHolder relies on when indexing by slot.
            holder.children.add(child);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pagePosition) {
        for (int i = 0; i < mChildNum; i++) {
            // For example, page 2, slot 1, at 3 per page maps to data position 7.
            int position = pagePosition * mChildNum + i;
            PagerRecyclerView.BaseViewHolder child = holder.children.get(i);
            if (position < mData.size()) {
                onBindChildView(holder, child, mData.get(position), position, pagePosition, i);
            } else {
                // Slots past the end of the data get the no-data binding; this can only happen on
                // the last page.
                onBindNoDataChildView(holder, child, pagePosition, i);
            }
        }
    }

    public abstract PagerRecyclerView.BaseViewHolder onCreateChildViewHolder(Context context, ViewGroup parent, View parentConvertView, int childIndex);

    public abstract void onBindChildView(ViewHolder parentViewHolder, PagerRecyclerView.BaseViewHolder childViewHolder, T data, int position, int pagePosition, int childIndex);

    public abstract void onBindNoDataChildView(ViewHolder parentViewHolder, PagerRecyclerView.BaseViewHolder childViewHolder, int pagePosition, int childIndex);

    /**
     * 一页的视图，持有该页的各个子项
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        final List<PagerRecyclerView.BaseViewHolder> children = new ArrayList<PagerRecyclerView.BaseViewHolder>();

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
