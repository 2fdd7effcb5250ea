/*
 * Single-method callback with no arguments and no result, used for refresh requests.
 */
package com.welnevik.widget.irecyclerview;

public interface OnRefreshListener {

    void onRefresh();
}
