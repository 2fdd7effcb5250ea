/*
 * Base for list adapters that keeps the caller's list and context. A subclass supplies getView and
 * builds its rows through getLayoutInflater and getDataList.
 */
package com.peldenia.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类，子类只需实现 getView
 */
public abstract class AdapterBase<T> extends BaseAdapter {

    private List<T> mDataList;
    private Context mContext;

    protected AdapterBase(List<T> dataList, Context context) {
        mDataList = dataList;
        mContext = context;
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        // Unlike getCount, there is no null or range check here, so the list must be non-null and
        // the position below getCount.
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
