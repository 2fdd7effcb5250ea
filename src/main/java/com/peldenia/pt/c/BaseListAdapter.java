/*
 * Adds nothing to AdapterBase: the constructor passes the list and context straight through.
 */
package com.peldenia.pt.c;

import android.content.Context;

import com.peldenia.pt.base.AdapterBase;

import java.util.List;

/**
 * 列表适配器基类，同AdapterBase
 */
public abstract class BaseListAdapter<T> extends AdapterBase<T> {

    public BaseListAdapter(List<T> dataList, Context context) {
        super(dataList, context);
    }
}
