/*
 * Callback for a click on a page, given its zero-based position.
 */
package com.norrivia.live.ui;

public interface ImageClickListener {
    void onPageClicked(int position);
}
