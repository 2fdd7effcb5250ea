/*
 * Single-method callback with no arguments and no result, used for load-more requests.
 */
package com.welnevik.widget.irecyclerview;

public interface OnLoadMoreListener {

    void onLoadMore();
}
