/*
 * Shared screen for course selection. It inflates the course-select layout with no action bar,
 * wires the left image as a back button, and hands the RecyclerView to the subclass to configure.
 * Subclasses decide what back does and which adapter fills the list.
 */
package com.norrivia.live.ui.courseselect;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.live.R;
import com.norrivia.live.ui.BaseLiveActivity;

/**
 * 选择课程抽象Activity
 */
public abstract class BaseCourseSelectActivity extends BaseLiveActivity {

    private RecyclerView mRecyclerView;

    protected abstract void setRecyclerViewAdapter(RecyclerView mRecyclerView);
    protected abstract void back();

    @Override
    protected View setMyActionBarView() {
        return null;
    }

    @Override
    protected View setMyContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_course_select, null);
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.image_left).setOnClickListener(backOnClickListener);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The adapter hook runs once per initView, and only after the RecyclerView has been looked
        // up.
        setRecyclerViewAdapter(mRecyclerView);
    }

    private View.OnClickListener backOnClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            // Reports the click to the GrowingIO analytics agent before delegating to back.
            VdsAgent.onClick(this, v);
            back();
        }
    };
}
