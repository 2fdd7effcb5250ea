/*
 * First step of a two-level course picker. It lists the chapters from the CourseItem list passed
 * in the intent, highlights the chapter that holds the current flat page position, and on a
 * chapter click opens CourseSelectDetailActivity for that chapter's pages. When the detail screen
 * returns a section index, the pages of earlier chapters are added to turn it back into a flat
 * position. That position is returned to the caller under the same extra key, and this activity
 * then finishes.
 */
package com.norrivia.live.ui.courseselect;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norrivia.base.activityresult.ActivityCompatStarter;
import com.norrivia.base.activityresult.ActivityResultDispatcher;
import com.norrivia.base.activityresult.IActivityIntentProvider2;
import com.norrivia.base.activityresult.IActivityResultDispatcherProvider;
import com.norrivia.base.activityresult.IActivityResultParser;
import com.norrivia.base.activityresult.IActivityResultReceiver;
import com.norrivia.live.R;
import com.norrivia.live.entity.CourseItem;
import com.norrivia.base.view.divider.DividerItemDecoration;

import java.util.ArrayList;

/**
 * 选择课程
 */
public class CourseSelectActivity extends BaseCourseSelectActivity {
    private static final String COURSE_LIST = "COURSE_LIST";
    private static final String COURSE_SELECT_POSTION = "COURSE_SELECT_POSTION";
    /**
     * Callers build the launch intent here: the chapter list goes in as a parcelable list and the
     * current flat page position as an int.
     */
    public static final IActivityIntentProvider2<ArrayList<CourseItem>, Integer> INTENT_PROVIDER_COURSE_LIST =
            new IActivityIntentProvider2<ArrayList<CourseItem>, Integer>() {
                @Override
                public Intent provideIntent(Context context, ArrayList<CourseItem> courseItems, Integer selectPostion) {
                    Intent intent = new Intent(context, CourseSelectActivity.class);
                    intent.putParcelableArrayListExtra(COURSE_LIST, courseItems);
                    intent.putExtra(COURSE_SELECT_POSTION, selectPostion);
                    return intent;
                }
            };

    /**
     * Callers parse this activity's result with it: the flat page position, or -1 when the extra
     * is absent.
     */
    public static final IActivityResultDispatcherProvider<Integer, Void, Void> RESULT_DISPATCHER_PROVIDER =
            new IActivityResultDispatcherProvider<Integer, Void, Void>() {

                @Override
                public ActivityResultDispatcher<Integer, Void, Void> provideResultDispatcher(int requestCode) {
                    return new ActivityResultDispatcher<>(requestCode,
                            new IActivityResultParser.SampleActivityResultParser<Integer, Void, Void>() {
                                @Override
                                public Integer onParseResultOk(Intent data) {
                                    return data.getIntExtra(COURSE_SELECT_POSTION, -1);
                                }
                            });
                }
            };

    public static final int REQ_COURSE_DETAIL = 1;

    private ArrayList<CourseItem> courseList = null;
    private int selectPosition = 0;
    /**
     * The chapter clicked last; the result receiver needs it to rebuild the flat position once the
     * detail screen answers.
     */
    private int selectChapter = 0;
    private final ActivityResultDispatcher<Integer, Void, Void> courseActivityResultDispatcher;
    private final IActivityResultReceiver.SampleActivityResultReceiver<Integer, Void, Void> courseActivityResultReceiver =
            new IActivityResultReceiver.SampleActivityResultReceiver<Integer, Void, Void>() {
                @Override
                public void onResultOk(Integer selectPosition) {
                    // Example: with chapters of 3 and 2 pages, clicking chapter 1 and getting back
                    // section 1 gives 3 + 1 = 4.
                    int coursePosition = CourseSelect.getCoursePageCountByCapter(selectChapter,
                            courseList) + selectPosition;
                    Intent intent = new Intent();
                    intent.putExtra(COURSE_SELECT_POSTION, coursePosition);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            };

    public CourseSelectActivity() {
        // The dispatcher uses the detail activity's parser, so the Integer received is the section
        // index that screen returned.
        courseActivityResultDispatcher = (CourseSelectDetailActivity.RESULT_DISPATCHER_PROVIDER.provideResultDispatcher(REQ_COURSE_DETAIL));
        courseActivityResultDispatcher.setReceiver(courseActivityResultReceiver);
    }

    @Override
    protected void initParam() {
        super.initParam();
        courseList = getIntent().getParcelableArrayListExtra(COURSE_LIST);
        // Defaults to position 0 when no position was passed.
        selectPosition = getIntent().getIntExtra(COURSE_SELECT_POSTION, 0);
    }

    @Override
    protected void setRecyclerViewAdapter(RecyclerView mRecyclerView) {
        //添加Recycleview分割线
        Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.div_course_list);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(dividerDrawable);
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        // This is -1 when selectPosition lies past every chapter, and the adapter then highlights
        // no row.
        int coureChapter = CourseSelect.getCourseChapter(selectPosition, courseList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        CourseListAdapter adapter = new CourseListAdapter(coureChapter, courseViewOnClickListener);
        adapter.getList().addAll(courseList);
        mRecyclerView.setAdapter(adapter);
        // Puts the highlighted chapter row at the top of the list.
        if (courseList != null && coureChapter < courseList.size()) {
            linearLayoutManager.scrollToPositionWithOffset(coureChapter, 0);
        }
    }

    @Override
    protected void back() {
        // Leaves without setting a result.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_COURSE_DETAIL:
                // Only the detail request is forwarded, and the receiver's onResultOk handles the
                // OK case.
                courseActivityResultDispatcher.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private CourseListAdapter.CourseViewOnClickListener courseViewOnClickListener = new CourseListAdapter.CourseViewOnClickListener() {
        @Override
        public void selectItem(View v, int position, CourseItem courseItem) {
            // Stored before launching, so that onResultOk can add this chapter's page offset to
            // the returned section.
            selectChapter = position;
            // The section is the current position's offset within the clicked chapter, or -1 if
            // the current page lies in another chapter, so the detail grid highlights only the
            // page already selected.
            int courseSection = CourseSelect.getCourseSection(selectPosition, position, courseList);
            ActivityCompatStarter.startActivityForResult(CourseSelectActivity.this,
                    CourseSelectDetailActivity.INTENT_PROVIDER_COURSE_DETAIL.provideIntent(CourseSelectActivity.this, courseItem, courseSection),
                    REQ_COURSE_DETAIL);
        }
    };
}
