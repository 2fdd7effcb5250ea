/*
 * Dot indicator drawn for a PagerRecyclerView, with one circle per adapter item. The pager's
 * current item is filled with the fill paint and the others with the page paint, with an optional
 * outline on each. It listens for page changes to redraw, and watches the adapter so a change in
 * item count re-measures it.
 */
package com.peldenia.pt.widgets.snap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * PagerRecyclerView的圆点页码：每页一个圆点，当前页实心
 */
public class CirclePageIndicator extends View implements PagerRecyclerView.OnPageChangeListener {

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius in pixels; the spacing and size below are derived from it.
     */
    private float mRadius = 8;
    private PagerRecyclerView mPager;

    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // A data change can change the page count, hence the new measure before the redraw.
            requestLayout();
            invalidate();
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaintPage.setStyle(Paint.Style.FILL);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintFill.setStyle(Paint.Style.FILL);
    }

    public void setPageColor(int color) {
        mPaintPage.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        mPaintFill.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        mPaintStroke.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        mPaintStroke.setStrokeWidth(width);
        invalidate();
    }

    public void setRadius(float radius) {
        mRadius = radius;
        requestLayout();
        invalidate();
    }

    public void setPagerRecyclerView(PagerRecyclerView pager) {
        mPager = pager;
        pager.addOnPageChangeListener(this);
        if (pager.getAdapter() != null) {
            // Only the adapter present at the time of this call is observed.
            pager.getAdapter().registerAdapterDataObserver(mObserver);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int page) {
        invalidate();
    }

    private int getPageCount() {
        return mPager == null || mPager.getAdapter() == null ? 0 : mPager.getAdapter().getItemCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Width fits count diameters plus a gap of one radius between neighbours; for example, 3
        // pages at radius 8 give 48 + 16 + 1 = 65, plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * mRadius + 1);
        // Height is one diameter plus the stroke width, so the outline is not clipped.
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + mPaintStroke.getStrokeWidth() + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        // Zero or one page draws nothing.
        if (count <= 1) {
            return;
        }
        // Centre-to-centre distance: one diameter plus a gap of one radius.
        float spacing = 3 * mRadius;
        // Centres the row horizontally; for example, width 65, 3 pages and spacing 24 give a first
        // centre at (65 - 48) / 2 = 8.5.
        float start = (getWidth() - (count - 1) * spacing) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = start + i * spacing;
            canvas.drawCircle(cx, cy, mRadius, i == mPager.getCurrentItem() ? mPaintFill : mPaintPage);
            // The outline is drawn over the dot only for a positive stroke width, which a new
            // Paint does not have until setStrokeWidth is called.
            if (mPaintStroke.getStrokeWidth() > 0) {
                canvas.drawCircle(cx, cy, mRadius, mPaintStroke);
            }
        }
    }
}
