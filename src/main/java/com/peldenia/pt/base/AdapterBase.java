/*
 * Every position read goes through getItemData, which returns null for a missing list or an index
 * outside 0 to size-1. setDataList swaps the list and notifies observers. Row children are cached
 * under a resource-id tag key, so the row's plain tag stays free.
 */
package com.peldenia.pt.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.peldenia.pt.R;

import java.util.List;

/**
 * 列表适配器基类
 * 持有数据列表与上下文，子类只需实现getView；行内控件通过obtainViewFromViewHolder取得并缓存在行的tag中。
 */
public abstract class AdapterBase<T> extends BaseAdapter {

    protected Context mContext;
    private List<T> mDataList;
    private LayoutInflater mInflater;

    public AdapterBase(List<T> dataList, Context context) {
        this.mDataList = dataList;
        this.mContext = context;
        // The inflater is created once from the constructor's context and reused by
        // getLayoutInflater.
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        // Delegates to the bounds-checked getItemData, so this returns null instead of throwing;
        // for example, position 5 on a 5-item list yields null.
        return getItemData(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 取得某一行的数据，越界时返回null
     */
    public T getItemData(int position) {
        if (mDataList == null || position < 0 || position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position);
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * 替换数据列表并刷新
     */
    public void setDataList(List<T> dataList) {
        this.mDataList = dataList;
        // The notify call makes the list recount and redraw; without it the view keeps using the
        // old count.
        notifyDataSetChanged();
    }

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getLayoutInflater() {
        return mInflater;
    }

    /**
     * 从行的ViewHolder(tag中的SparseArray)中取控件，没有则查找后放入
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V obtainViewFromViewHolder(View convertView, int id) {
        // Using the keyed tag R.id.tag_view_holder leaves the row's plain tag free for other data.
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag(R.id.tag_view_holder);
        if (holder == null) {
            holder = new SparseArray<View>();
            convertView.setTag(R.id.tag_view_holder, holder);
        }
        View child = holder.get(id);
        if (child == null) {
            // A missing id stores null, so it is searched again on the next call.
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        return (V) child;
    }
}
