/*
 * Grid adapter for one course's page images. Each cell is a square CoursePhotoView sized to an
 * equal share of the screen width, and the page at selectPosition is drawn as selected. Clicking a
 * cell reports its adapter position to the listener given at construction, which decides what
 * selection means.
 */
package com.norrivia.live.ui.courseselect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import dt.peldenia.com.basemodule.view.recycler.BaseAdapter;
import dt.peldenia.com.basemodule.view.recycler.BaseViewHolder;

/**
 * 选择课程详情Adapter
 */
public class CourseDetailAdapter extends BaseAdapter<String> {
    /**
     * Image decode size matches the square cell, so images are not decoded larger than they are
     * displayed.
     */
    private final ResizeOptions imageSize;
    private int width;
    private int selectPosition = 0;
    private CourseViewOnClickListener courseViewOnClickListener;

    public interface CourseViewOnClickListener {
        void selectItem(View view, int position);
    }

    public CourseDetailAdapter(Context context, int spanCount, int selectPosition, CourseViewOnClickListener courseViewOnClickListener) {
        this.courseViewOnClickListener = courseViewOnClickListener;
        // Integer division: a 1080-pixel-wide screen with 4 columns gives 270-pixel cells, and any
        // remainder pixels are dropped.
        width = context.getResources().getDisplayMetrics().widthPixels / spanCount;
        imageSize = new ResizeOptions(width, width);
        // Set only here, so the highlighted cell stays the one passed in.
        this.selectPosition = selectPosition;
    }

    @Override
    public BaseViewHolder<String> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CourseViewHolder(new CoursePhotoView(parent.getContext()), width, courseViewOnClickListener);
    }

    private class CourseViewHolder extends BaseViewHolder<String> {
        private CoursePhotoView coursePhotoView;
        private CourseViewOnClickListener courseViewOnClickListener;
        
        public CourseViewHolder(View itemView, int width, CourseViewOnClickListener courseViewOnClickListener) {
            super(itemView);
            coursePhotoView = (CoursePhotoView) itemView;
            this.courseViewOnClickListener = courseViewOnClickListener;
            // Fixes both dimensions to width so every cell is square.
            coursePhotoView.setLayoutParams(new FrameLayout.LayoutParams(width, width));
        }

        @Override
        public void onBind(String data, final int position) {
            super.onBind(data, position);
            // A fresh listener is set on every bind, so the captured final position always matches
            // the row currently bound.
            boolean isSelect = position == selectPosition;
            coursePhotoView.loadData(data, isSelect, imageSize);

            coursePhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (courseViewOnClickListener != null) {
                        courseViewOnClickListener.selectItem(view, position);
                    }
                }
            });
        }
    }
}
