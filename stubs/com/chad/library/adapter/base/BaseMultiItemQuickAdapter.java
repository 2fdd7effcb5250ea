// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, served only on JitPack): a
// BaseQuickAdapter whose items tell their view type, each type with its own row layout.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    /** A type with no layout gets an empty row. */
    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutResId = layouts.get(viewType, 0);
        if (layoutResId == 0) {
            // The library has no fallback here and fails to inflate a missing type's layout, while
            // this stub shows an empty row.
            return createBaseViewHolder(new View(parent.getContext()));
        }
        return createBaseViewHolder(parent, layoutResId);
    }
}
