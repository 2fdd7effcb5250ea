/*
 * Vertical list adapter for course chapters. Each row shows a CourseItem's title and its first
 * image. The row at selectPosition shows the selection marker and the theme text color, while the
 * other rows hide the marker and use dark gray. Row clicks pass the view, the position and the
 * item to the listener.
 */
package com.norrivia.live.ui.courseselect;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.live.R;
import com.norrivia.live.entity.CourseItem;
import com.norrivia.view.widget.AsyncImageView;

import dt.peldenia.com.basemodule.view.recycler.BaseAdapter;
import dt.peldenia.com.basemodule.view.recycler.BaseViewHolder;

/**
 * 选择课程列表Adapter
 */
public class CourseListAdapter extends BaseAdapter<CourseItem> {
    /**
     * Index of the highlighted chapter row; the default of 0 is replaced in the constructor.
     */
    private int selectPosition = 0;
    private CourseViewOnClickListener courseViewOnClickListener;

    public interface CourseViewOnClickListener {
        void selectItem(View v, int position, CourseItem courseItem);
    }

    /**
     * courseChapter is a chapter index as produced by CourseSelect.getCourseChapter; a value of -1
     * leaves every row unselected, since no position equals it.
     */
    public CourseListAdapter(int courseChapter, CourseViewOnClickListener courseViewOnClickListener) {
        this.courseViewOnClickListener = courseViewOnClickListener;
        this.selectPosition = courseChapter;
    }

    @Override
    public BaseViewHolder<CourseItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CourseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_course_list, parent, false),
                courseViewOnClickListener);
    }

    /**
     * Looks up the row's image, title and selection marker once, so onBind only sets values.
     */
    class CourseViewHolder extends BaseViewHolder<CourseItem> {
        private Context context;
        private AsyncImageView course_img;
        private TextView course_name_text, course_select_status;
        private CourseViewOnClickListener courseViewOnClickListener;

        public CourseViewHolder(View itemView, CourseViewOnClickListener courseViewOnClickListener) {
            super(itemView);
            context = itemView.getContext();
            this.courseViewOnClickListener = courseViewOnClickListener;
            course_img = (AsyncImageView) itemView.findViewById(R.id.course_img);
            course_name_text = (TextView) itemView.findViewById(R.id.course_name_text);
            course_select_status = (TextView) itemView.findViewById(R.id.course_select_status);
        }

        @Override
        public void onBind(final CourseItem courseItem, final int position) {
            super.onBind(courseItem, position);
            course_name_text.setText(courseItem.getTitle());
            // Uses the chapter's first URL as its thumbnail, so the item's URL list must hold at
            // least one entry.
            course_img.loadImageFromURL(courseItem.getUrl().get(0));
            // Both branches set visibility and color, which matters because recycled holders keep
            // the state of their previous row.
            if (selectPosition == position) {
                course_select_status.setVisibility(View.VISIBLE);
                course_name_text.setTextColor(context.getResources().getColor(R.color.live_theme));
            } else {
                course_select_status.setVisibility(View.GONE);
                course_name_text.setTextColor(Color.parseColor("#333333"));
            }
            // The listener is rebuilt on each bind, so position and courseItem refer to the row
            // that is bound now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (courseViewOnClickListener != null) {
                        courseViewOnClickListener.selectItem(v, position, courseItem);
                    }
                }
            });
        }
    }
}
