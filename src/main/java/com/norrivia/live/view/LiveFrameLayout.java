/*
 * Stacks up to three children (head at index 0, body at 1, bar at 2) and lets a vertical drag
 * collapse the head by an offset between 0 and maxOffset, which is the head height minus the bar
 * height. onMeasure reads those heights and re-measures the body taller as offset grows.
 * onInterceptTouchEvent decides when a drag over the body belongs to this layout, and onTouchEvent
 * moves offset with the finger. On release, startAnimator flings offset to 0 or maxOffset, and the
 * animator listeners keep isFling and mValueAnimator in step so a new touch can cancel a running
 * fling. toTop and toBottom move offset from code and notify OnChangeListener, and touch handling
 * runs only while touchEnable is true.
 */
package com.norrivia.live.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.norrivia.live.R;

public class LiveFrameLayout extends FrameLayout {

    private static final String TAG = "LiveFrameLayout";

    private View scrollView;

    private int headHeight = 0;            // 头部高度
    private int barHeight = 0;             // 底部高度
    private int mTouchSlop = 0;            // 触发滑动距离
    /**
     * Duration in ms for a fling across the full range 0..maxOffset; shorter flings get a
     * proportional share in startAnimator.
     */
    private int maxDuration = 300;         // 最大动画持续时间
    /**
     * Finger travel since ACTION_DOWN, positive when the finger moved down; written and read only
     * inside onTouchEvent.
     */
    private int delta = 0;                 // 滚动距离
    /**
     * Touch handling clamps this to 0..maxOffset; 0 means the head is fully shown and maxOffset
     * means it is collapsed down to the bar height.
     */
    private int offset = 0;                // 当前滚动位移
    /**
     * Snapshot of offset at ACTION_DOWN, so every move computes the new offset from the gesture
     * start rather than accumulating per-event steps.
     */
    private int offsetBak = 0;             // 备份当前滚动位移
    /**
     * Recomputed on every measure pass; with a 300px head and a 100px bar it is 200.
     */
    private int maxOffset = 0;             // 最大滚动位移
    private int mDownMotionEventY;
    private int mLastMotionEventY;

    private boolean touchEnable;           // 是否允许触发event事件

    private ValueAnimator mValueAnimator;

    private int mMaxHeight = -1;

    /**
     * True while a fling animation runs; a new ACTION_DOWN uses it to decide whether to cancel
     * mValueAnimator.
     */
    private boolean isFling = false;

    /**
     * Posted rather than called directly, so toTop and toBottom request layout on a later
     * message-loop pass.
     */
    private Runnable postReqeustLayout = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    private OnChangeListener changeListener;

    /**
     * Each animation frame copies the animated int into offset and requests layout, so onMeasure
     * resizes the body frame by frame.
     */
    private ValueAnimator.AnimatorUpdateListener onFlingListener = new ValueAnimator
            .AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            offset = (int) animation.getAnimatedValue();
            requestLayout();
        }
    };

    /**
     * End and cancel both clear mValueAnimator, so later touches and startAnimator never cancel an
     * animator that has already finished.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            isFling = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            isFling = false;
            mValueAnimator = null;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            isFling = false;
            mValueAnimator = null;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            isFling = true;
        }
    };

    public LiveFrameLayout(Context context) {
        super(context);
        init(context, null);
    }

    public LiveFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LiveFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LiveFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * touchEnable stays false when there are no attributes or the attribute is absent, which
     * leaves every touch path on the plain FrameLayout behaviour.
     */
    private void init(Context context, AttributeSet attrs) {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
                    .LiveFrameLayout);
            touchEnable = typedArray.getBoolean(R.styleable.LiveFrameLayout_touchEnable, false);
            typedArray.recycle();
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only indices 0 to 2 have roles in measuring, so adding a fourth child throws.
        if (getChildCount() >= 3) {
            throw new UnsupportedOperationException("more than 3 children be added");
        }
        super.addView(child, index, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        View head = getChildAt(0);
        View body = getChildAt(1);
        View bar = getChildAt(2);

        if (head != null) {
            int measuredHeight = head.getMeasuredHeight();
            headHeight = MeasureSpec.getSize(measuredHeight);
        }

        if (bar != null) {
            barHeight = MeasureSpec.getSize(bar.getMeasuredHeight());
        }
        // This can only be reached by touch because offset is clamped to this value; a bar taller
        // than the head gives a negative result.
        maxOffset = headHeight - barHeight;

        if (body != null && body.getVisibility() != View.GONE) {
            int widthSize = MeasureSpec.getSize(body.getMeasuredWidth());
            int heightSize = MeasureSpec.getSize(body.getMeasuredHeight());
            // The body grows by offset: with a measured body height of 1000, a head of 300 and an
            // offset of 0, it gets 700; at offset 200 it gets 900. Math.max keeps the height from
            // going below zero.
            int bodyHeightSize = Math.max(0, heightSize - headHeight + offset);
            body.measure(MeasureSpec.makeMeasureSpec
                            (widthSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec
                            (bodyHeightSize, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchEnable) {
            return super.onInterceptTouchEvent(ev);
        }

        View body = getChildAt(1);
        if (body == null) {
            return super.onInterceptTouchEvent(ev);
        }

        // tempMotionEventY holds the X coordinate and tempMotionEventX holds the Y coordinate, and
        // the rest of this method uses them in that sense.
        int tempMotionEventY = (int) ev.getX();
        int tempMotionEventX = (int) ev.getY();

        Rect rect = new Rect();
        body.getHitRect(rect);

        // Touches outside the body's hit rectangle are left entirely to the children.
        if (!rect.contains(tempMotionEventY, tempMotionEventX)) {
            return super.onInterceptTouchEvent(ev);
        }

        // On ACTION_DOWN a running fling is cancelled and the gesture is intercepted, so the
        // finger catches the moving content. Otherwise ACTION_DOWN goes to the children so taps
        // still reach them.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            //备份
            offsetBak = offset;
            mDownMotionEventY = tempMotionEventX;

            if (isFling && mValueAnimator != null) {
                Log.d(TAG, "onInterceptTouchEvent");
                mValueAnimator.cancel();
            } else {
                return super.onInterceptTouchEvent(ev);
            }
            return true;
        }

        mLastMotionEventY = tempMotionEventX;
        int dy = mLastMotionEventY - mDownMotionEventY;
        dy = Math.abs(dy);

        // Moves within the system touch slop, in either direction, are never intercepted.
        if (dy < mTouchSlop) {
            return super.onInterceptTouchEvent(ev);
        }

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                int tokenY = mLastMotionEventY - mDownMotionEventY;
                // A positive tokenY means the finger moved down. Inside scrollView, the child
                // keeps the drag while it can still scroll toward its top or while the head is
                // already fully shown.
                if (tokenY > 0) {
                    if (scrollView != null && inChildView(scrollView, this, tempMotionEventY,
                            tempMotionEventX)) {
                        if (canChildScrollUp(scrollView) || offset == 0) {
                            return super.onInterceptTouchEvent(ev);
                        }
                    }
                } else if (tokenY < 0) {
                    // The finger is moving up; once the head is fully collapsed there is nothing
                    // left to move, so the child scrolls instead.
                    if (offset == maxOffset) {
                        return super.onInterceptTouchEvent(ev);
                    }

                    // try to intercept
                }
                Log.d(TAG, "onInterceptTouchEvent");
                break;
            // Up, cancel and pointer actions past the slop are not intercepted here.
            default:
                return super.onInterceptTouchEvent(ev);
        }

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable) {
            return super.onTouchEvent(event);
        }

        // This runs for events that reach this view directly, either after interception or when no
        // child consumed ACTION_DOWN.
        mLastMotionEventY = (int) event.getY();

        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                offsetBak = offset;
                mDownMotionEventY = (int) event.getY();

                if (isFling && mValueAnimator != null) {
                    mValueAnimator.cancel();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                delta = mLastMotionEventY - mDownMotionEventY;
                if (Math.abs(delta) > mTouchSlop) {
                    // Dragging up (negative delta) raises offset. For example, offsetBak 50 with
                    // delta -80 gives 130; delta +80 gives -30, which the clamp below turns into
                    // 0.
                    offset = offsetBak - delta;
                    if (offset < 0) {
                        offset = 0;
                    } else if (offset > maxOffset) {
                        offset = maxOffset;
                    }
                    requestLayout();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                delta = mLastMotionEventY - mDownMotionEventY;
                // After a real drag, the final direction picks the target: ending below the start
                // point opens the head (0), and anything else collapses it (maxOffset). A release
                // within the slop leaves offset where it is.
                if (Math.abs(delta) > mTouchSlop) {
                    //移动的过程中
                    if (mLastMotionEventY > mDownMotionEventY) {
                        startAnimator(offset, 0);
                    } else {
                        startAnimator(offset, maxOffset);
                    }
                }
                return true;
            default:
                break;

        }

        // Every action is consumed so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void startAnimator(int down, int up) {
        if (down != up) {
            // Duration scales with distance: animating from 50 to 200 with maxOffset 200 gives 150
            // / 200 = 0.75, which is 225 ms. Equal endpoints start nothing.
            float v = Math.abs(down - up) * 1.0f / (maxOffset);
            int modifyDuration = (int) (v * maxDuration);

            if (mValueAnimator != null) {
                // Cancelling fires onAnimationCancel, which nulls the field before the new
                // animator is assigned below.
                mValueAnimator.cancel();
            }

            mValueAnimator = ValueAnimator.ofInt(down, up);
            mValueAnimator.addUpdateListener(onFlingListener);
            mValueAnimator.setInterpolator(new DecelerateInterpolator());
            mValueAnimator.setDuration(modifyDuration);
            mValueAnimator.addListener(animatorListener);
            mValueAnimator.start();
        }
    }

    public void setScrollView(View scrollView) {
        this.scrollView = scrollView;
    }

    public void toBottom(boolean animator) {
        // Does nothing when the head is already fully shown. The listener is told at once, before
        // any animation finishes.
        if (offset != 0) {
            if (animator) {
                startAnimator(offset, 0);
            } else {
                offset = 0;
                post(postReqeustLayout);
            }

            if (changeListener != null) {
                changeListener.onBottom();
            }
        }
    }

    public void toTop(boolean animator) {
        // Does nothing when offset already equals maxOffset. The listener is told at once, and the
        // non-animated path applies the layout change on a posted pass.
        if (offset != maxOffset) {
            if (animator) {
                startAnimator(offset, maxOffset);
            } else {
                offset = maxOffset;
                post(postReqeustLayout);
            }

            if (changeListener != null) {
                changeListener.onTop();
            }
        }
    }

    /**
     * check if view can scroll up
     */
    private static boolean canChildScrollUp(View view) {
        // A null view counts as scrollable, which keeps the drag with the child. Below API 14, an
        // AbsListView counts as scrolled when its first visible row is not row 0 or that row's top
        // lies above the top padding. Other views count as scrolled when scrollY is positive. From
        // API 14 on, canScrollVertically(-1) asks whether the view can still scroll toward its
        // top.
        if (view != null) {
            if (Build.VERSION.SDK_INT < 14) {
                if (view instanceof AbsListView) {
                    final AbsListView absListView = (AbsListView) view;
                    return absListView.getChildCount() > 0
                            && (absListView.getFirstVisiblePosition() > 0 || absListView
                            .getChildAt(0)
                            .getTop() < absListView.getPaddingTop());
                } else {
                    return view.getScrollY() > 0;
                }
            } else {
                return view.canScrollVertically(-1);
            }
        }
        return true;
    }

    private static boolean inChildView(View view, View parent, float x, float y) {
        boolean ret = false;

        // Negative coordinates at any level give false. When view's direct parent is parent the
        // result is true; otherwise view's left and top are subtracted and the check repeats with
        // parent and its own parent.
        if (y >= 0 && x >= 0) {
            if (view.getParent() == parent) {
                ret = true;
            } else {
                float x2 = x - view.getLeft();
                float y2 = y - view.getTop();
                ret = inChildView(parent, (View) parent.getParent(), x2, y2);
            }
        }
        return ret;
    }

    public interface KeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public boolean isTop() {
        // The whole expression is true only when offset equals maxOffset.
        return (offset == 0 || offset == maxOffset) && offset == maxOffset;
    }

    public void setChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }


    public interface OnChangeListener {
        void onBottom();

        void onTop();
    }

    private KeyboardVisibilityListener keyboardVisibilityListener;

    public void setKeyboardVisibilityListener(KeyboardVisibilityListener keyboardListener) {
        this.keyboardVisibilityListener = keyboardListener;
    }

}
