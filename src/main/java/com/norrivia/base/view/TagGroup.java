/*
 * Lays out child views as tags in one of two modes. GRID wraps children into rows within the
 * content width, starting a new row when the next visible child would pass the right edge. LINE
 * puts every child on one row and measures itself as wide as that row. Measurement and layout
 * repeat the same walk, with horizontalSpacing between children and verticalSpacing between rows.
 * Children come from an Adapter built on java.util.Observable: setAdapter registers an observer,
 * and each notifyDataSetChanged rebinds views by index, adds missing ones, drops extras, attaches
 * click handlers and requests layout.
 */
package com.norrivia.base.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.base.ui.R;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class TagGroup extends ViewGroup {

    public static enum Mode{
        GRID,LINE
    };

    /**
     * Spacing in pixels, used when no attributes are given; XML values replace these in init.
     */
    private int verticalSpacing = 30;
    private int horizontalSpacing = 30;

    private Mode mode = Mode.GRID;

    private Adapter mAdapter;

    /**
     * This constructor skips init, so spacing stays 30 px and mode stays GRID.
     */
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

    @TargetApi(21)
    public TagGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs == null) return;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTagGroup);
        // getDimension returns pixels as a float, and the cast truncates; for example, 12.7
        // becomes 12.
        verticalSpacing = (int) typedArray.getDimension(R.styleable.MyTagGroup_verticalSpacing, 30);
        horizontalSpacing = (int) typedArray.getDimension(R.styleable.MyTagGroup_horizontalSpacing, 30);

        int mode = typedArray.getInt(R.styleable.MyTagGroup_mode, -1);
        // Any attribute value above 0 selects LINE; 0, or an absent attribute (-1), keeps GRID.
        if(mode > 0) this.mode = Mode.LINE;

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure records a default size, which the mode methods then replace through
        // setMeasuredDimension.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        switch (mode){
            case LINE:
                onMeasureWithLine(widthMeasureSpec,heightMeasureSpec);
                break;
            default:
                onMeasureWithGrid(widthMeasureSpec,heightMeasureSpec);
                break;
        }
    }

    private void onMeasureWithLine(int widthMeasureSpec,int heightMeasureSpec){
        // Children are measured unconstrained and the parent's specs are ignored, so the row grows
        // to the children's natural sizes.
        int childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        measureChildren(childWidthMeasureSpec, childHeightMeasureSpec);

        int h = getPaddingTop() + getPaddingBottom();
        int w = getPaddingLeft() + getPaddingRight();
        // A spacing is added after every child, and the last one is taken off below. Example: no
        // padding, widths 100 and 60 and spacing 30 give 100+30+60+30-30 = 190.
        for (int i = 0;i < getChildCount();i ++){
            final View child = getChildAt(i);
            w += child.getMeasuredWidth()+horizontalSpacing;
        }
        if(getChildCount() > 0) {
            // Height is the vertical padding plus the first child's measured height.
            h += getChildAt(0).getMeasuredHeight();
            w -= horizontalSpacing;
        }

        setMeasuredDimension(w,h);
    }

    /**
     * EXACTLY keeps the given height. Children are always measured against the content width;
     * otherwise the wrapped height is used, capped by an AT_MOST spec size unless that size is 0.
     */
    private void onMeasureWithGrid(int widthMeasureSpec,int heightMeasureSpec){
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Width follows the spec: the spec size for EXACTLY and AT_MOST, and the suggested minimum
        // for UNSPECIFIED.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = 0;
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                // AT_MOST with the content width keeps each child no wider than one row.
                measureChildren(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(),
                        MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = heightSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                int childWidthMeasureSpec =
                        MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(),
                                MeasureSpec.AT_MOST);
                int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED);
                measureChildren(childWidthMeasureSpec, childHeightMeasureSpec);
                int expected = getUnSpecifiedHeight(width - getPaddingLeft() - getPaddingRight());
                // Example: AT_MOST 500 with 320 expected gives 320, while AT_MOST 0 or UNSPECIFIED
                // gives 320 uncapped.
                height = heightMode == MeasureSpec.AT_MOST && heightSize != 0
                        ? Math.min(heightSize, expected) : expected;
                break;
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Replays layoutWithGrid's row breaking on measured sizes and sums the row heights plus the
     * vertical padding.
     */
    private int getUnSpecifiedHeight(int maxWidth) {
        int count = getChildCount();
        int currentRowWidth = 0;
        int maxHeight = 0;
        int height = 0;
        int h = getPaddingTop() +getPaddingBottom();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (child.getVisibility() != View.GONE) {
                // currentRowWidth already includes the trailing spacing of each placed child.
                // Example: maxWidth 300, spacing 30 and three children 120 wide and 40 tall give
                // row widths 150, then 300; the third child then reaches 420 > 300 and wraps, so
                // the height is 30+40 plus the last row's 40, or 110 before padding.
                if (currentRowWidth + childWidth > maxWidth) {
                    // When the first visible child is wider than maxWidth, this adds
                    // verticalSpacing over an empty row; layoutWithGrid shifts that child down by
                    // the same amount.
                    height += verticalSpacing + maxHeight;
                    currentRowWidth = 0;
                    maxHeight = childHeight;
                } else {
                    maxHeight = Math.max(maxHeight, childHeight);
                }
                currentRowWidth += childWidth + horizontalSpacing;
            }
        }
        height += maxHeight;
        return h + height;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        switch (mode){
            case LINE:
                layoutWithLine();
                break;
            default:
                layoutWithGrid();
                break;
        }
    }

    /**
     * 调用onMeasureWithLine之后调用，此时已经获得了控件的宽度
     * @see #onMeasureWithLine(int, int)
     */
    private void layoutWithLine(){
        int l = getPaddingLeft();
        int t = getPaddingTop();
        int left = l;
        int top = t;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (child.getVisibility() != View.GONE) {
                // Logs every child's bounds at debug level on each layout pass.
                Log.d(getClass().getSimpleName(),"l="+left+",t="+t+",r="+(left+width)+",b="+(top+height));
                // top never changes, so t and top both equal the top padding and every child is
                // top-aligned on one row.
                child.layout(left, t, left + width, top + height);
                left += width+horizontalSpacing;
            }
        }
    }

    /**
     * 调用onMeasureWithGrid之后调用
     * @see #onMeasureWithGrid(int, int)
     */
    private void layoutWithGrid(){
        int l = getPaddingLeft();
        // This is the right limit of the content area. Because left starts at the left padding,
        // this wrap test matches getUnSpecifiedHeight's whenever getWidth equals the measured
        // width.
        int r = getWidth() -getPaddingRight();
        int t = getPaddingTop();
        int left = l;
        int top = t;
        int maxHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (child.getVisibility() != View.GONE) {
                if (left + width > r) {
                    left = l;
                    top += verticalSpacing + maxHeight;
                    maxHeight = height;
                } else {
                    maxHeight = Math.max(maxHeight, height);
                }
                // Children in a row share the row's top, so shorter ones are top-aligned.
                child.layout(left, top, left + width, top + height);
                left += width + horizontalSpacing;
            }
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
    }

    /**
     * Rebinds children to the adapter by index: the existing child at i is offered to getView for
     * reuse, and a view is added only where no child existed.
     */
    private Observer dataSetObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            for (int i = 0;i < mAdapter.getCount();i ++){
                View convertView = getChildAt(i);
                int hadView = convertView != null ? 1 : 0;
                convertView = mAdapter.getView(i,convertView,TagGroup.this);
                final int finalI = i;
                // Click handlers are attached only while a listener is set; setItemClickListener
                // reruns this rebind so existing views get one. After the listener is cleared, old
                // handlers stay attached, but the check inside makes them do nothing.
                if(itemClickListener != null){
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick((TagGroup) v.getParent(), v, finalI);
                            }
                        }
                    });
                }
                // For an existing slot, the returned view is not added, so rebinding relies on
                // getView updating convertView in place.
                if (hadView == 0){
                    addView(convertView);
                }
            }
            // Removes leftover children when the list shrank. Example: 5 children and 3 items
            // remove the children at indices 3 and 4.
            if (mAdapter.getCount() < getChildCount()){
                removeViews(mAdapter.getCount(),getChildCount() - mAdapter.getCount());
            }
            requestLayout();
        }
    };

    public void setAdapter(Adapter adapter) {
        // Passing the current adapter again only triggers a rebind. A new adapter is registered,
        // but nothing is rebuilt until it calls notifyDataSetChanged. A null argument throws
        // NullPointerException on either path.
        if (mAdapter == adapter){
            adapter.notifyDataSetChanged();
        }else {
            if (mAdapter != null){
                mAdapter.removeObserver(dataSetObserver);
            }
            mAdapter = adapter;
            adapter.registerObserver(dataSetObserver);
        }
    }

    /**
     * Returns the raw field as an unchecked generic type; it is null until setAdapter is called.
     */
    public <T> Adapter<T> getAdapter(){
        return mAdapter;
    }

    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener{
        public void onItemClick(TagGroup tagGroup,View itemView,int index);
    }


    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        if(mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    public static abstract class Adapter<T>{
        /**
         * Each adapter owns its own Observable, which can hold the observers of several groups.
         */
        private final AdapterObservable observable = new AdapterObservable();

        private static class AdapterObservable extends Observable{
            /**
             * Observable.setChanged is protected; widening it to public lets the adapter call it
             * on this instance.
             */
            @Override
            public void setChanged() {
                super.setChanged();
            }
        }

        /**
         * Package-private, so registration happens from this package, for example in
         * TagGroup.setAdapter.
         */
        void registerObserver(Observer observer){
            observable.addObserver(observer);
        }

        void removeObserver(Observer observer){
            observable.deleteObserver(observer);
        }

        public void notifyDataSetChanged(){
            // notifyObservers does nothing unless the changed flag is set, and it clears the flag
            // after notifying, so setChanged has to come first.
            observable.setChanged();
            observable.notifyObservers();
        }

        public abstract int getCount();
        public abstract T getItem(int index);
        public abstract List<T> getList();
        public abstract View getView(int position, View view, TagGroup parent);
    }
}
