/*
 * Adds a typed lookup of a row's child view: findHolderView passes the row view and id to
 * obtainViewFromViewHolder and returns its result as the caller's type.
 */
package com.peldenia.pt.base;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 列表适配器基类，同AdapterBase，另可用findHolderView取行内控件
 */
public abstract class BaseListAdapter<T> extends AdapterBase<T> {

    public BaseListAdapter(List<T> dataList, Context context) {
        super(dataList, context);
    }

    public <V extends View> V findHolderView(View convertView, int id) {
        return obtainViewFromViewHolder(convertView, id);
    }
}
