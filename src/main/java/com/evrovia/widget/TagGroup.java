/*
 * Lays out child tag views in one of two modes, chosen from XML attributes: a wrapping grid that
 * starts a new row when the next tag would pass the right edge, or a single unwrapped row.
 * Measuring and layout both branch on the same mode, and the grid height calculation repeats the
 * wrap rule used by layout, so the measured height matches the rows actually placed. Children can
 * be added directly or built by an Adapter. The adapter's notifyDataSetChanged reaches a private
 * observer that reuses existing children by position, adds missing ones, drops extra ones, rebinds
 * click listeners and requests a new layout.
 */
package com.evrovia.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import dt.peldenia.com.basemodule.R;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Simple display layout that lays out tags in a flow layout.
 */
public class TagGroup extends ViewGroup {

    /**
     * Tag adapter. This can manage data source, and generate the item view.
     *
     * @param <T> Tag model type.
     */
    public static abstract class Adapter<T> {
        /**
         * Each adapter keeps its own observable, and TagGroup registers its observer on it through
         * setAdapter.
         */
        private final AdapterObservable observable = new AdapterObservable();

        void registerObserver(Observer observer) {
            observable.addObserver(observer);
        }

        void removeObserver(Observer observer) {
            observable.deleteObserver(observer);
        }

        /**
         * Notifies the attached observers that the underlying data has been changed
         * and any View reflecting the data set should refresh itself.
         */
        public void notifyDataSetChanged() {
            // Observable.notifyObservers does nothing unless the changed flag is set first, so
            // this call must come before it.
            observable.setChanged();
            observable.notifyObservers();
        }

        public abstract List<T> getList();

        public abstract int getCount();

        public abstract T getItem(int position);

        public abstract View getView(int position, View convertView, TagGroup parent);

        /**
         * Observable.setChanged is protected; overriding it as public lets the enclosing Adapter
         * set the changed flag.
         */
        private static class AdapterObservable extends Observable {
            @Override
            public void setChanged() {
                super.setChanged();
            }
        }

    }

    /**
     * 布局方式
     */
    public static enum Mode {

        /**
         * 网格布局
         */
        GRID,

        /**
         * 线性布局
         */
        LINE
    }

    /**
     * 点击监听器
     */
    public static interface OnItemClickListener {
        void onItemClick(TagGroup parent, View view, int position);
    }

    /**
     * Gap in pixels between rows (vertical) and between tags on the same row (horizontal); both
     * are 30 unless XML attributes give other values.
     */
    private int verticalSpacing = 30;
    private int horizontalSpacing = 30;
    private OnItemClickListener itemClickListener;
    private Adapter mAdapter;
    /**
     * GRID is the default. The Context-only constructor skips init, so it always keeps GRID and
     * the 30 px spacings.
     */
    private Mode mode = Mode.GRID;

    public TagGroup(Context context) {
        super(context);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TagGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TagGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyTagGroup);
            verticalSpacing = (int) array.getDimension(R.styleable.MyTagGroup_verticalSpacing, 30);
            horizontalSpacing = (int) array.getDimension(R.styleable.MyTagGroup_horizontalSpacing, 30);
            // Any mode index above 0 selects LINE. A missing attribute (-1) or 0 keeps GRID.
            int modeIndex = array.getInt(R.styleable.MyTagGroup_mode, -1);
            if (modeIndex > 0) {
                mode = Mode.LINE;
            }
            // TypedArray must be recycled once its values have been read.
            array.recycle();
        }
    }

    /* (non-Javadoc)
     * @see android.view.ViewGroup#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        switch (mode) {
            case LINE:
                onMeasureWithLine(widthMeasureSpec, heightMeasureSpec);
                break;

            default:
                onMeasureWithGrid(widthMeasureSpec, heightMeasureSpec);
                break;
        }
    }

    private void onMeasureWithLine(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with no size limit, because in this mode the row never wraps.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        this.measureChildren(childWidthSpec, childHeightSpec);

        // The result is padding plus every child's width, with one horizontalSpacing between
        // neighbours, and padding plus the first child's height. For example, widths 100 and 50
        // with spacing 30 and no padding give 100+30+50+30 = 210, then 210-30 = 180.
        int specHeight = getPaddingTop() + getPaddingBottom();
        int specWidth = getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            specWidth += child.getMeasuredWidth() + horizontalSpacing;
        }
        if (getChildCount() > 0) {
            specHeight += getChildAt(0).getMeasuredHeight();
            specWidth -= horizontalSpacing;
        }
        setMeasuredDimension(specWidth, specHeight);
    }

    private void onMeasureWithGrid(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The width is taken from the parent's spec. Each child may use at most the content width,
        // which is that width minus the horizontal padding.
        int desiredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int specHeight = 0;
        switch (heightMode) {
            // AT_MOST falls through to UNSPECIFIED on purpose, so both compute the wrapped height.
            // Only AT_MOST then caps it.
            case MeasureSpec.AT_MOST:
                // 不明确的尺寸
            case MeasureSpec.UNSPECIFIED:
                int childWidthSpec = MeasureSpec.makeMeasureSpec(desiredWidth - getPaddingLeft() - getPaddingRight(), MeasureSpec.AT_MOST);
                int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                this.measureChildren(childWidthSpec, childHeightSpec);
                int height = getUnSpecifiedHeight(desiredWidth - getPaddingLeft() - getPaddingRight());
                // Only AT_MOST limits the height; a size of 0 means no limit, so the full wrapped
                // height is used.
                if (heightMode == MeasureSpec.AT_MOST && heightSize != 0) {
                    specHeight = Math.min(heightSize, height);
                } else {
                    specHeight = height;
                }
                break;

            case MeasureSpec.EXACTLY:
                // With an EXACTLY height, children are still measured so layout has their sizes,
                // but the view takes the given height whatever the rows need.
                this.measureChildren(MeasureSpec.makeMeasureSpec(desiredWidth - getPaddingLeft() - getPaddingRight(), MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                specHeight = heightSize;
                break;
        }

        setMeasuredDimension(desiredWidth, specHeight);
    }

    /**
     * Uses the same wrap rule as layoutWithGrid to add up the row heights. For example, with
     * widthSize 200, spacing 30 and no padding, tags 120x40 then 100x50 give: first tag fits (left
     * becomes 150); 150+100 > 200, so it adds 30+40 and starts a new row (max 50); the last index
     * then adds 50, for a total of 120. With no children only the padding is returned.
     */
    private int getUnSpecifiedHeight(int widthSize) {
        int count = getChildCount();
        int left = 0;
        int totalHeight = getPaddingTop() + getPaddingBottom();
        int maxHeight = 0;

        for (int i = 0; i < count; i++) {
            View child = this.getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (child.getVisibility() != View.GONE) {
                // left already includes the spacing after the previous tag, so a tag fits only if
                // it ends within widthSize.
                if (left + childWidth > widthSize) {
                    totalHeight += verticalSpacing;
                    totalHeight += maxHeight;
                    left = 0;
                    maxHeight = childHeight;
                } else {
                    maxHeight = Math.max(maxHeight, childHeight);
                }
                // GONE children take no room and do not move the row position.
                left += childWidth + horizontalSpacing;
            }
            // 最后一行的高度
            if (i == (count - 1)) {
                totalHeight += maxHeight;
            }
        }
        return totalHeight;
    }

    /* (non-Javadoc)
     * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        switch (mode) {
            case LINE:
                layoutWithLine();
                break;

            default:
                layoutWithGrid();
                break;
        }
    }

    /**
     * Places visible children left to right along the top padding, each at its measured size. No
     * wrapping is done and no bound is checked against the view's width.
     */
    private void layoutWithLine() {
        int maxWidth = getPaddingLeft();
        int height = getPaddingTop();

        int left = maxWidth;
        int top = height;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (child.getVisibility() != View.GONE) {
                Log.d(getClass().getSimpleName(), "l=" + left + ",t=" + top + ",r=" + (left + childWidth) + ",b=" + (top + childHeight));
                child.layout(left, top, left + childWidth, top + childHeight);

                left += childWidth + horizontalSpacing;
            }
        }
    }

    private void layoutWithGrid() {
        // This simplifies to getWidth() - paddingRight, the right edge of the content area in this
        // view's own coordinates, which is where a tag must end to stay on the row.
        int maxWidth = getPaddingLeft() + getWidth() - getPaddingRight() - getPaddingLeft();
        int left = getPaddingLeft();
        int height = getPaddingTop();
        int maxHeight = 0;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (child.getVisibility() != View.GONE) {
                // Same wrap rule as getUnSpecifiedHeight. A new row starts one verticalSpacing
                // below the tallest tag of the previous row.
                if (left + childWidth > maxWidth) {
                    left = getPaddingLeft();
                    height += verticalSpacing;
                    height += maxHeight;
                    maxHeight = childHeight;
                } else {
                    maxHeight = Math.max(maxHeight, childHeight);
                }
                child.layout(left, height, left + childWidth, height + childHeight);
                left += childWidth + horizontalSpacing;
            }
        }
    }

    /* (non-Javadoc)
     * @see android.view.ViewGroup#addView(android.view.View)
     */
    @Override
    public void addView(View child) {
        super.addView(child);
    }

    /**
     * 动态数据设置的适配器。
     * 适配器通过观察者模式可实现数据的动态展示。
     *
     * @param adapter
     */
    public void setAdapter(Adapter adapter) {
        // Passing the adapter that is already set only refreshes the children. A new adapter is
        // only registered, so its children appear after its first notifyDataSetChanged. adapter
        // must not be null, since both branches call it.
        if (mAdapter == adapter) {
            adapter.notifyDataSetChanged();
        } else {
            // The observer is removed from the old adapter so that its later notifications no
            // longer rebuild this group.
            if (mAdapter != null) {
                mAdapter.removeObserver(dataSetObserver);
            }
            mAdapter = adapter;
            adapter.registerObserver(dataSetObserver);
        }
    }

    /**
     * 获取适配器
     *
     * @return
     */
    public <T> Adapter<T> getAdapter() {
        return mAdapter;
    }

    /**
     * 设置条目的点击监听器
     *
     * @param l
     */
    public void setItemClickListener(OnItemClickListener l) {
        // Refreshing through the adapter rebinds click handling on every existing child. With no
        // adapter set, the listener is only stored and takes effect at the next refresh.
        this.itemClickListener = l;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 数据观察器
     */
    private Observer dataSetObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            // Each position passes the child already at that index as convertView, so the adapter
            // can reuse it. A view is added only when there was no child at that index.
            for (int i = 0; i < mAdapter.getCount(); i++) {
                //  获取当前布局下的i位置的视图
                View child = TagGroup.this.getChildAt(i);
                boolean isExistChild = true;
                if (child == null) {
                    isExistChild = false;
                }
                child = mAdapter.getView(i, child, TagGroup.this);
                // The position is copied into a final local so each click handler reports the
                // index it was bound with.
                final int finalI = i;
                if (itemClickListener != null) {
                    child.setOnClickListener(new View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // The parent is read from the clicked view at click time, not captured
                            // when the handler is set.
                            itemClickListener.onItemClick((TagGroup) v.getParent(), v, finalI);
                        }
                    });
                } else {
                    // With no listener, stale handlers from an earlier binding are cleared and the
                    // child stops taking clicks.
                    child.setOnClickListener(null);
                    child.setClickable(false);
                }
                if (!isExistChild) {
                    TagGroup.this.addView(child);
                }
            }
            // Children past the adapter's count are removed from the end. For example, 5 children
            // and a count of 3 removes 2 views starting at index 3.
            if (mAdapter.getCount() < TagGroup.this.getChildCount()) {
                removeViews(mAdapter.getCount(), TagGroup.this.getChildCount() - mAdapter.getCount());
            }
            requestLayout();
        }
    };

}
