/*
 * Second step of the course picker: it shows one chapter's title and its pages in a four-column
 * grid, highlighting the section passed in. Tapping a page returns that page's index within the
 * chapter as the result and closes the screen, and CourseSelectActivity then adds the chapter
 * offset.
 */
package com.norrivia.live.ui.courseselect;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrivia.base.activityresult.ActivityResultDispatcher;
import com.norrivia.base.activityresult.IActivityIntentProvider2;
import com.norrivia.base.activityresult.IActivityResultDispatcherProvider;
import com.norrivia.base.activityresult.IActivityResultParser;
import com.norrivia.live.R;
import com.norrivia.live.entity.CourseItem;

/**
 * 选择课程详情
 */
public class CourseSelectDetailActivity extends BaseCourseSelectActivity {
    private static final String COURSE_DETAIL = "COURSE_DETAIL";
    /**
     * This is the same key string that CourseSelectActivity uses, but here it carries a section
     * index rather than a flat position.
     */
    private static final String COURSE_SELECT_POSTION = "COURSE_SELECT_POSTION";
    private static final String COURSE_SELECT_SECTION = "COURSE_SELECT_SECTION";
    /**
     * The launch intent carries the chapter as a parcelable extra and the section to highlight as
     * an int.
     */
    public static final IActivityIntentProvider2<CourseItem, Integer> INTENT_PROVIDER_COURSE_DETAIL =
            new IActivityIntentProvider2<CourseItem, Integer>() {
                @Override
                public Intent provideIntent(Context context, CourseItem courseItem, Integer selectPostion) {
                    Intent intent = new Intent(context, CourseSelectDetailActivity.class);
                    intent.putExtra(COURSE_DETAIL, courseItem);
                    intent.putExtra(COURSE_SELECT_POSTION, selectPostion);
                    return intent;
                }
            };

    /**
     * Reads the tapped section index from the result, or -1 when the extra is absent.
     */
    public static final IActivityResultDispatcherProvider<Integer, Void, Void> RESULT_DISPATCHER_PROVIDER =
            new IActivityResultDispatcherProvider<Integer, Void, Void>() {
                @Override
                public ActivityResultDispatcher<Integer, Void, Void> provideResultDispatcher(int requestCode) {
                    return new ActivityResultDispatcher<>(requestCode,
                            new IActivityResultParser.SampleActivityResultParser<Integer, Void, Void>() {
                                @Override
                                public Integer onParseResultOk(Intent data) {
                                    return data.getIntExtra(COURSE_SELECT_SECTION, -1);
                                }
                            });
                }
            };

    private CourseItem courseItem = null;
    private int selectPosition = 0;

    @Override
    protected void initParam() {
        super.initParam();
        courseItem = getIntent().getParcelableExtra(COURSE_DETAIL);
        // A value of -1 from the caller means the current page is in another chapter, so no cell
        // is highlighted.
        selectPosition = getIntent().getIntExtra(COURSE_SELECT_POSTION, 0);
    }

    @Override
    protected void initView() {
        super.initView();
        // The title is left unset when no chapter was passed.
        if (courseItem != null) {
            ((TextView)findViewById(R.id.textView_title)).setText(courseItem.getTitle());
        }
    }

    @Override
    protected void setRecyclerViewAdapter(RecyclerView mRecyclerView) {
        // Four columns; CourseDetailAdapter divides the screen width by this number to size each
        // square cell.
        final int spanCount = 4;
        GridLayoutManager gm = new GridLayoutManager(this, spanCount);
        mRecyclerView.setLayoutManager(gm);
        CourseDetailAdapter adapter = new CourseDetailAdapter(this, spanCount, selectPosition, courseDetailViewOnClickListener);
        // Each URL of the chapter becomes one grid cell, in list order.
        adapter.getList().addAll(courseItem.getUrl());
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void back() {
        // Closes without setting a result, leaving the list screen open.
        finish();
    }

    private CourseDetailAdapter.CourseViewOnClickListener courseDetailViewOnClickListener = new CourseDetailAdapter.CourseViewOnClickListener() {
        @Override
        public void selectItem(View v, int position) {
            // position is the cell's adapter index, which equals the section index within this
            // chapter.
            Intent intent = new Intent();
            intent.putExtra(COURSE_SELECT_SECTION, position);
            setResult(RESULT_OK, intent);
            finish();
        }
    };
}
