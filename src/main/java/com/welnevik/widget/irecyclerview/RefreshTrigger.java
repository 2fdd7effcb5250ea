/*
 * Callbacks for a pull-to-refresh indicator as it starts, moves, releases, refreshes, completes
 * and resets, with header and final heights given at start.
 */
package com.welnevik.widget.irecyclerview;

public interface RefreshTrigger {

    void onStart(boolean automatic, int headerHeight, int finalHeight);

    void onMove(boolean finished, boolean automatic, int moved);

    void onRefresh();

    void onRelease();

    void onComplete();

    void onReset();
}
