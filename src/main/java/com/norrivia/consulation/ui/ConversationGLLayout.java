/*
 * Arranges four GL video views: slot 0 fills the whole layout, and each visible slot from 1 to 3
 * is placed as a small tile along the bottom. Touches go through TouchListener to a
 * GestureDetector first. Its onDown records in mTargetIndex which slot was hit, and the later tap,
 * move and scale callbacks act on that slot. A confirmed single tap on a visible small tile swaps
 * its render state with slot 0, while a tap on slot 0 goes to the click listener. The fling,
 * double-tap, move and scale hooks are protected dispatch/on pairs whose on methods only log, so
 * subclasses can override them.
 */
package com.norrivia.consulation.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.TextView;

import com.norrivia.consulation.R;
import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.opengl.gesturedetectors.MoveGestureDetector;
import com.tencent.av.opengl.ui.GLView;
import com.tencent.av.opengl.ui.GLViewGroup;

public class ConversationGLLayout extends GLViewGroup {
    private final static String TAG = "ConversationGLLayout";
    private ScaleGestureDetector mScaleGestureDetector;
    private GestureDetector mGestureDetector;
    private MoveGestureDetector mMoveDetector;
    public interface OnClickListener {
        void onClick(GLView v);
    }
    private OnClickListener mClickListener;
    private int mPadding;
    private int mPaddingLeft;
    private int mPaddingTop;
    private int mPaddingRight;
    private int mPaddingBottom;
    private int bottomOffset = 0;
    private int mSmallVideoWidth;
    private int mSmallVideoHeight;
    private int mSmallVideoHorizontalSpace;
    private int mSmallVideoVerticalSpace;
    /**
     * The constructor fills all four slots, so the loops here index them without null checks. Slot
     * 0 is always the full-size view.
     */
    public final GLVideoView[] mGLVideoViews = new GLVideoView[4];
    /**
     * Index of the slot hit by the last down that landed on a view, or -1 before any has. A later
     * down that hits no view leaves it unchanged.
     */
    private int mTargetIndex = -1;

    public void setPadding(int padding) {
        mPadding = padding;
        requestLayout();
    }

    public void setPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        mPaddingLeft = paddingLeft;
        mPaddingTop = paddingTop;
        mPaddingRight = paddingRight;
        mPaddingBottom = paddingBottom;
        requestLayout();
    }

    /**
     * Only bounds are tested, not visibility. Every match overwrites the one before, so the
     * highest matching index wins. A touch on a small tile therefore selects that tile, not slot
     * 0, even though slot 0's bounds cover the same point.
     */
    private void setTargetIndex(MotionEvent e) {
        final int x = (int) e.getX();
        final int y = (int) e.getY();
        for (int i = 0; i < mGLVideoViews.length; i++) {
            if (mGLVideoViews[i].getBounds().contains(x, y)) {
                mTargetIndex = i;
            }
        }
    }

    @Override
    public GLVideoView getChild(int i) {
        return (GLVideoView) super.getChild(i);
    }

    /**
     * String.valueOf turns a null identifier into the text "null" instead of throwing. Returns
     * null for a null or empty argument, or when no slot matches.
     */
    public GLVideoView findViewById(String identifier) {
        if (!TextUtils.isEmpty(identifier)) {
            for (GLVideoView videoView : mGLVideoViews) {
                if (String.valueOf(videoView.getIdentifier()).equals(identifier)) {
                    return videoView;
                }
            }
        }
        return null;
    }

    /**
     * Compares by reference and returns the first matching slot, or -1.
     */
    public int indexOfChild(GLVideoView videoView) {
        int index = -1;
        for (int i = 0; i < mGLVideoViews.length; i++) {
            if (mGLVideoViews[i] == videoView) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Same match rule as findViewById, but returns the slot index, or -1.
     */
    public int indexOfChild(String identifier) {
        if (!TextUtils.isEmpty(identifier)) {
            for (int i = 0; i < mGLVideoViews.length; i++) {
                if (String.valueOf(mGLVideoViews[i].getIdentifier()).equals(identifier)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the first slot whose identifier is null or empty, searching from 0, so slot 0 is
     * taken first. Returns null when all four slots are in use.
     */
    public GLVideoView getEmptyView() {
        GLVideoView videoView = null;
        for (GLVideoView view : mGLVideoViews) {
            if (TextUtils.isEmpty(view.getIdentifier())) {
                videoView = view;
                break;
            }
        }
        return videoView;
    }

    /**
     * Exchanges what two slots show: the render identifier, name text, source type, PC flag,
     * mirror flag and loading flag. Bounds and visibility stay with each slot. Equal indexes,
     * out-of-range indexes or a slot with visibility 1 make it return without changes.
     */
    public void swapVideo(final int index1, final int index2) {
        Log.d(TAG, "swapVideo(index1=" + index1 + ", index2=" + index2 + ")");
        if (index1 == index2) {
            Log.e(TAG, "", new IllegalArgumentException("index1(" + index1 + ")==index2(" + index2 + ")"));
            return;
        }
        if (checkIndex(index1) || checkIndex(index2)) {
            return;
        }

        // All six values of both slots are read before any setter runs. Writing slot index1 first
        // would overwrite the values that slot index2 still needs.
        final String identifier1 = mGLVideoViews[index1].getIdentifier();
        final String identify1 = String.valueOf(mGLVideoViews[index1].getNameTextView().getText());
        final int videoSrcType1 = mGLVideoViews[index1].getVideoSrcType();
        final boolean isPC1 = mGLVideoViews[index1].isPC();
        final boolean isMirror1 = mGLVideoViews[index1].isMirror();
        final boolean isLoading1 = mGLVideoViews[index1].isLoading();

        final String identifier2 = mGLVideoViews[index2].getIdentifier();
        final String identify2 = String.valueOf(mGLVideoViews[index2].getNameTextView().getText());
        final int videoSrcType2 = mGLVideoViews[index2].getVideoSrcType();
        final boolean isPC2 = mGLVideoViews[index2].isPC();
        final boolean isMirror2 = mGLVideoViews[index2].isMirror();
        final boolean isLoading2 = mGLVideoViews[index2].isLoading();

        mGLVideoViews[index1].setRender(identifier2, identify2, videoSrcType2);
        mGLVideoViews[index1].setIsPC(isPC2);
        mGLVideoViews[index1].setMirror(isMirror2);
        mGLVideoViews[index1].enableLoading(isLoading2);

        mGLVideoViews[index2].setRender(identifier1, identify1, videoSrcType1);
        mGLVideoViews[index2].setIsPC(isPC1);
        mGLVideoViews[index2].setMirror(isMirror1);
        mGLVideoViews[index2].enableLoading(isLoading1);
    }

    /**
     * nameTextViews must have at least four entries, one per slot. The small-tile size and spacing
     * are read once here and are not reloaded later.
     */
    public ConversationGLLayout(Context context, TextView[] nameTextViews) {
        super();
        Resources resources = context.getResources();
        mSmallVideoWidth = resources.getDimensionPixelOffset(R.dimen.consultation_dimen_small_video_width);
        mSmallVideoHeight = resources.getDimensionPixelOffset(R.dimen.consultation_dimen_small_video_height);
        mSmallVideoHorizontalSpace = resources.getDimensionPixelOffset(R.dimen.consultation_dimen_small_horizontal_space);
        mSmallVideoVerticalSpace = resources.getDimensionPixelOffset(R.dimen.consultation_dimen_small_vertical_space);
        for (int i = 0; i < mGLVideoViews.length; i++) {
            mGLVideoViews[i] = new GLVideoView(context, nameTextViews[i], GraphicRendererMgr.getInstance());
            // 1: invisible
            mGLVideoViews[i].setVisibility(1);
            addView(mGLVideoViews[i]);
        }
        // The detectors and the touch listener are created after the views exist, because their
        // callbacks index mGLVideoViews.
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureListener());
        mGestureDetector = new GestureDetector(context, new GestureListener());
        mMoveDetector = new MoveGestureDetector(context, new MoveListener());
        setOnTouchListener(new TouchListener());

    }


    /**
     * Example with width 1080, height 1920, tile 200x300, both spaces 10 and bottomOffset 0. The
     * first visible tile (j=1) gets left 1080-10-200=870, right 1070, top 1920-300-10=1610 and
     * bottom 1910. The second (j=2) gets left 660 and right 860, which leaves a 10px gap. j only
     * advances for slots with visibility 0, so hidden slots leave no hole and are not laid out
     * again.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.d(TAG, "onLayout(flag=" + changed + ", left=" + l + ", top=" + t + ", right=" + r + ", bottomOffset=" + b + ")");
        int measureWidth = getWidth();
        int measureHeight = getHeight();
        Log.d(TAG, "onLayout: width=" + measureWidth + ", height=" + measureHeight);
        Log.d(TAG, "onLayout: bottomOffset=" + bottomOffset + ", mSmallVideoWidth=" + mSmallVideoWidth + ", mSmallVideoHeight=" + mSmallVideoHeight + ", mSmallVideoHorizontalSpace=" + mSmallVideoHorizontalSpace + ", mSmallVideoVerticalSpace=" + mSmallVideoVerticalSpace);
        mGLVideoViews[0].layout(0, 0, measureWidth, measureHeight);
        // small views are laid out right to left along the bottom edge
        for (int i = 1, j = 1; i < mGLVideoViews.length; i++) {
            if (mGLVideoViews[i].getVisibility() == 0) {
                int child_i_Left = measureWidth - mSmallVideoHorizontalSpace * j - mSmallVideoWidth * j;
                int child_i_Top = measureHeight - bottomOffset - mSmallVideoHeight - mSmallVideoVerticalSpace;
                int child_i_Right = measureWidth - mSmallVideoHorizontalSpace * j - mSmallVideoWidth * (j - 1);
                int child_i_Bottom = measureHeight - bottomOffset - mSmallVideoVerticalSpace;
                Log.d(TAG, "onLayout: child_I_Left=" + child_i_Left + ", child_I_Top=" + child_i_Top + ", child_I_Right=" + child_i_Right + ", child_I_Bottom=" + child_i_Bottom);
                mGLVideoViews[i].layout(child_i_Left, child_i_Top, child_i_Right, child_i_Bottom);
                ++j;
            }
        }
        invalidate();
    }

    /**
     * Raises the row of small tiles by this many pixels, because onLayout subtracts it from both
     * the top and the bottom of each tile.
     */
    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
        requestLayout();
    }

    /**
     * Flushes and clears every slot's render, then detaches all children from the group. The array
     * still holds the four views, so the lookup methods keep returning them afterwards.
     */
    public void stopRender() {
        for (GLVideoView videoView : mGLVideoViews) {
            videoView.flush();
            videoView.clearRender();
        }
        removeAllView();
    }

    /**
     * The result is inverted: true means the index is not usable, either out of range (logged as
     * an error) or visibility 1. It is false only for an in-range slot with any other visibility,
     * so callers negate it.
     */
    private boolean checkIndex(int index) {
        boolean flag = true;
        if (index >= 0 && index < mGLVideoViews.length) {
            GLVideoView child = mGLVideoViews[index];
            if (1 == child.getVisibility()) {
                Log.d(TAG, "checkIndex(index=" + index + ", visibility = INVISIBLE");
            } else {
                flag = false;
            }
        } else {
            Log.e(TAG, "checkIndex: ", new IndexOutOfBoundsException("total=" + mGLVideoViews.length + ", index=" + index));
        }
        return flag;
    }

    protected boolean dispatchSingleTapConfirmed(int index) {
        Log.d(TAG, "dispatchSingleTapConfirmed(index=" + index + ")");
        // The short-circuit means onSingleTab runs only for a usable index. With mTargetIndex
        // still -1 this logs an out-of-range error and returns false.
        return !checkIndex(index) && onSingleTab(index);

    }

    /**
     * Example: a tap on tile 2 calls swapVideo(0, 2), so the main view shows what tile 2 showed
     * and tile 2 shows the former main video. A tap on slot 0 notifies the click listener with
     * this layout as the view, but still returns false.
     */
    protected boolean onSingleTab(int index) {
        Log.d(TAG, "onSingleTab(index=" + index + ")");
        boolean flag = false;
        if (index > 0) {
            swapVideo(0, index);
            flag = true;
        } else if (mClickListener != null) {
            mClickListener.onClick(this);
        }
        return flag;
    }

    protected boolean dispatchDoubleTab(MotionEvent e) {
        Log.d(TAG, "dispatchDoubleTab(e=" + e + ")");
        return onDoubleTab(e);
    }

    /**
     * The default reports the double tap as unhandled.
     */
    protected boolean onDoubleTab(MotionEvent e) {
        Log.d(TAG, "onDoubleTab(e=" + e + ")");
        return false;
    }

    protected boolean dispatchFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.d(TAG, "dispatchFling(e1=" + e1 + ", e2=" + e2 + ", velocityX=" + velocityX + ", velocityY=" + velocityY + ")");
        return onFling(e1, e2, velocityX, velocityY);
    }

    protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.d(TAG, "onFling(e1=" + e1 + ", e2=" + e2 + ", velocityX=" + velocityX + ", velocityY=" + velocityY + ")");
        return false;
    }

    protected boolean dispatchMoveBegin(MoveGestureDetector detector) {
        Log.d(TAG, "dispatchMoveBegin(detector=" + detector + ")");
        return onMoveBegin(detector);
    }

    /**
     * Returning false from a begin hook does not start the move, so onMove and onMoveEnd stay
     * unused unless a subclass returns true here.
     */
    protected boolean onMoveBegin(MoveGestureDetector detector) {
        Log.d(TAG, "onMoveBegin(detector=" + detector + ")");
        return false;
    }

    protected boolean dispatchMove(MoveGestureDetector detector) {
        Log.d(TAG, "dispatchMove(detector=" + detector + ")");
        return onMove(detector);
    }

    protected boolean onMove(MoveGestureDetector detector) {
        Log.d(TAG, "onMove(detector=" + detector + ")");
        return false;
    }

    protected void dispatchMoveEnd(MoveGestureDetector detector) {
        Log.d(TAG, "dispatchMoveEnd(detector=" + detector + ")");
        onMoveEnd(detector);
    }

    protected void onMoveEnd(MoveGestureDetector detector) {
        Log.d(TAG, "onMoveEnd(detector=" + detector + ")");
    }

    protected void dispatchScaleEnd(ScaleGestureDetector detector) {
        Log.d(TAG, "dispatchScaleEnd(detector=" + detector + ")");
        onScaleEnd(detector);
    }

    protected void onScaleEnd(ScaleGestureDetector detector) {
        Log.d(TAG, "onScaleEnd(detector=" + detector + ")");

    }

    protected boolean dispatchScaleBegin(ScaleGestureDetector detector) {
        Log.d(TAG, "dispatchScaleBegin(detector=" + detector + ")");
        return onScaleBegin(detector);
    }

    /**
     * As with moves, a subclass must return true here for scaling to go on.
     */
    protected boolean onScaleBegin(ScaleGestureDetector detector) {
        Log.d(TAG, "onScaleBegin(detector=" + detector + ")");
        return false;
    }

    protected boolean dispatchScale(ScaleGestureDetector detector) {
        Log.d(TAG, "dispatchScale(detector=" + detector + ")");
        return onScale(detector);
    }

    protected boolean onScale(ScaleGestureDetector detector) {
        Log.d(TAG, "onScale(detector=" + detector + ")");
        return false;
    }

    /**
     * Tries the detectors in order and stops at the first that reports handling the event. Move
     * detection runs only for slots 2 and 3, because the test is greater than 1. For slot 0 it
     * runs only when slot 0's video source type is 2, and then scale is tried before move. Returns
     * false when no detector handles the event.
     */
    private final class TouchListener implements GLView.OnTouchListener {

        @Override
        public boolean onTouch(GLView v, MotionEvent event) {
            Log.d(TAG, "onTouch(view=" + v + ", event=" + event + ")");
            boolean consume = true;
            if (mGestureDetector != null && mGestureDetector.onTouchEvent(event)) {
                Log.d(TAG, "onTouch: mGestureDetector handle");
            } else if (mTargetIndex > 1 && mMoveDetector != null && mMoveDetector.onTouchEvent(event)) {
                Log.d(TAG, "onTouch: mMoveDetector handle");
            } else if (mTargetIndex == 0 && mGLVideoViews[0].getVideoSrcType() == 2) {
                if (mScaleGestureDetector != null && mScaleGestureDetector.onTouchEvent(event)) {
                    Log.d(TAG, "onTouch: mScaleGestureDetector handle");
                } else if (mMoveDetector != null && mMoveDetector.onTouchEvent(event)) {
                    Log.d(TAG, "onTouch: mMoveDetector handle");
                } else {
                    consume = false;
                }
            } else {
                consume = false;
            }
            return consume;
        }
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            Log.d(TAG, "onDown(e=" + e + ")");
            setTargetIndex(e);
            return mTargetIndex != -1;

        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            Log.d(TAG, "onSingleTapConfirmed(event=" + event + ")");
            return dispatchSingleTapConfirmed(mTargetIndex);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.d(TAG, "onFling(e1=" + e1 + ", e2=" + e2 + ", velocityX=" + velocityX + ", velocityY=" + velocityY + ")");
            return dispatchFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.d(TAG, "onDoubleTap(e=" + e + ")");
            return dispatchDoubleTab(e);
        }
    }

    /**
     * Forwards each move callback to the layout's dispatch methods, so subclasses override those
     * instead of this listener.
     */
    private final class MoveListener implements MoveGestureDetector.OnMoveGestureListener {


        @Override
        public boolean onMoveBegin(MoveGestureDetector detector) {
            return dispatchMoveBegin(detector);
        }

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            return dispatchMove(detector);
        }

        @Override
        public void onMoveEnd(MoveGestureDetector detector) {
            dispatchMoveEnd(detector);
        }
    }

    /**
     * Forwards each scale callback to the layout's dispatch methods in the same way.
     */
    private final class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return dispatchScale(detector);
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return dispatchScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            dispatchScaleEnd(detector);
        }
    }

    /**
     * The listener only gets taps on slot 0, since taps on other slots swap videos instead.
     * Passing null turns it off.
     */
    public void setOnClickListener(OnClickListener l) {
        mClickListener = l;
    }
}
