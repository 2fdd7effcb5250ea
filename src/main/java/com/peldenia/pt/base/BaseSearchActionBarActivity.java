/*
 * Supplies a search-style action bar: setMyActionBarView inflates a back button, a clickable
 * search area and a text label, then routes their clicks to overridable hooks. The back button
 * defaults to onBackPressed. The search area does nothing until a subclass overrides
 * clickSearchLayout. setSearchText fills the label.
 */
package com.peldenia.pt.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;

/**
 * 功能描述: 带搜索title的baseActionBarActivity
 */

public abstract class BaseSearchActionBarActivity extends BasePtActivity {

    private ImageView mToolbarBack;
    private LinearLayout mToolbarSearchLayout;
    private TextView mTvSearchContent;

    @Override
    protected View setMyActionBarView() {
        View actionBarView = getLayoutInflater().inflate(R.layout.actionbar_search_layout, null);
        mToolbarBack = (ImageView) actionBarView.findViewById(R.id.toolbar_back);
        mToolbarSearchLayout = (LinearLayout) actionBarView.findViewById(R.id.toolbar_search_layout);
        mTvSearchContent = (TextView) actionBarView.findViewById(R.id.tv_search_content);

        mToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Each listener first reports the click to the analytics agent, then hands it to
                // the hook.
                VdsAgent.onClick(this, v);
                clickMyLeftView();
            }
        });
        mToolbarSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                clickSearchLayout();
            }
        });
        return actionBarView;
    }

    /**
     * No-op hook; subclasses override it to react to taps on the search area.
     */
    protected void clickSearchLayout() {
    }


    protected void clickMyLeftView() {
        onBackPressed();
    }

    /**
     * Works only after setMyActionBarView has run, since until then the label field is null.
     */
    protected void setSearchText(String searchContent) {
        mTvSearchContent.setText(searchContent);
    }


}
