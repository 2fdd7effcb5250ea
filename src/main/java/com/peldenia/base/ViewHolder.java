/*
 * Caches each row view's children in a SparseArray kept in the row's plain tag, so findViewById
 * runs once per id per row view.
 */
package com.peldenia.base;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的子 View 缓存在列表项的 tag 中，避免重复 findViewById
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <VIEW extends View> VIEW get(View convertView, int id) {
        // The plain tag must hold nothing else, or this cast fails.
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // A missing id stores null, so it is searched again on the next call.
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (VIEW) childView;
    }
}
