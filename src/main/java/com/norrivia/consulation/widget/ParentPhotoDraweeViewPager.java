/*
 * Wraps a PhotoDraweeViewPager so the user can drag the shown photo vertically to dismiss it.
 * dispatchTouchEvent watches single-finger moves on an unzoomed photo while the pager is idle, and
 * sets isIntercept after 40 px of vertical travel. onInterceptTouchEvent then takes over the
 * gesture: it hides the pager and adds a bitmap copy in a MirrorView. onTouchEvent moves and
 * scales that copy, dims the black background and reports to an OnMoveListener. The listener's
 * onUp result decides whether reset restores the pager. quit slides the copy away and ignores
 * touches until its animation ends.
 */
package com.norrivia.consulation.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norrivia.view.widget.photoDraweeView.PhotoDraweePagerAdapter;
import com.norrivia.view.widget.photoDraweeView.PhotoDraweeView;
import com.norrivia.view.widget.photoDraweeView.PhotoDraweeViewPager;

public class ParentPhotoDraweeViewPager extends RelativeLayout {

    /**
     * Y where the current drag test started. INVALID_POINTER (-1) means it is not set yet, so the
     * next qualifying move records it.
     */
    private float mFirstY;

    /**
     * dispatchTouchEvent sets this for the current event, and onInterceptTouchEvent reads it
     * during that same dispatch.
     */
    private boolean isIntercept;

    /**
     * true from the moment the mirror copy is created until up or cancel. While it is true, every
     * event is intercepted and handled in onTouchEvent.
     */
    private boolean isMove;

    /** First touch point */
    private float mInitialMotionX;
    private float mInitialMotionY;
    /** First pointer ID */
    private int mActivePointerId = INVALID_POINTER;

    /**
     * Bitmap copy that is dragged in place of the real pager. It is null when no drag is in
     * progress.
     */
    private MirrorView mirrorView;

    private static final int INVALID_POINTER = -1;

    /**
     * Last scroll state reported by the pager. A drag can start only while this equals
     * ViewPager.SCROLL_STATE_IDLE.
     */
    private int mScrollState;

    /**
     * Vertical distance, in raw pixels, that a single-finger move must cover before a drag can
     * start.
     */
    private int MIN_MOVE_Y = 40;

    private OnMoveListener mOnMoveListener;

    /**
     * true while quit's animation runs. All three touch methods return early while it is set.
     */
    private boolean isQuit;
    public ParentPhotoDraweeViewPager(Context context) {
        super(context);
        init();
    }

    public ParentPhotoDraweeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ParentPhotoDraweeViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundColor(Color.BLACK);
        mScrollState = 0;
        // Posted rather than run here, because children inflated from XML are not yet attached
        // while the constructor runs.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                addOnPageChangeListener();
            }
        },0);
    }

    private void addOnPageChangeListener(){
        int childCount = getChildCount();
        for(int i = 0 ;i < childCount;i++){
            View child = getChildAt(i);
            // Only the first PhotoDraweeViewPager child gets the listener.
            if(child instanceof PhotoDraweeViewPager){
                PhotoDraweeViewPager photoDraweeViewPager = (PhotoDraweeViewPager)child;
                photoDraweeViewPager.addOnPageChangeListener(new PhotoDraweeViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // Saved so that neither the drag test nor onInterceptTouchEvent starts a
                        // vertical drag while the pager is swiping between pages.
                        mScrollState = state;
                    }
                });
                break;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mirrorView = null;
        mOnMoveListener = null;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false during quit drops the event, so children receive nothing until the
        // animation ends.
        if(isQuit){
            return false;
        }
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Clears the start Y at the start of each new gesture.
            mFirstY = INVALID_POINTER;
        }
        // Cleared on every event, so the flag only ever reflects the event currently being
        // dispatched.
        isIntercept = false;
        PhotoDraweeViewPager photoDraweeViewPager = getPhotoDraweeViewPager();
        if(photoDraweeViewPager != null){
            int pointerCount = ev.getPointerCount();
            if(isMove){
                isIntercept = true;
            }else {
                if(pointerCount == 1){
                    if(action == MotionEvent.ACTION_MOVE){
                        PhotoDraweePagerAdapter photoDraweePagerAdapter = (PhotoDraweePagerAdapter)photoDraweeViewPager.getAdapter();
                        if(photoDraweePagerAdapter != null){
                            View primaryItem = photoDraweePagerAdapter.getPrimaryItem();
                            if(primaryItem != null && primaryItem instanceof PhotoDraweeView){
                                PhotoDraweeView photoDraweeView = (PhotoDraweeView) primaryItem;
                                // Only an unzoomed photo, at scale exactly 1, can be dragged.
                                // Otherwise moves reach the photo as usual.
                                if(photoDraweeView.getScale() == 1f){
                                    if (mFirstY < 0) {
                                        mFirstY = ev.getY();
                                    }
                                    float currentY = ev.getY();
                                    // For example, a first move at y 300 and a later one at y 345
                                    // give diffY 45, which passes the 40 px limit if the pager is
                                    // idle. Upward drags count too, because the difference is
                                    // absolute.
                                    float diffY = Math.abs(currentY - mFirstY);
                                    if(diffY >= MIN_MOVE_Y && mScrollState == ViewPager.SCROLL_STATE_IDLE){
                                        isIntercept = true;
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
        if (isIntercept) {
            mFirstY = INVALID_POINTER;
            // Clears any disallow flag a child has set, so this view's onInterceptTouchEvent is
            // still called for the event. The start Y is reset for the next test.
            requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(isQuit){
            return true;
        }
        // Without the flag from dispatchTouchEvent for this event, normal interception applies.
        if(!isIntercept){
            return super.onInterceptTouchEvent(ev);
        }
        PhotoDraweeViewPager photoDraweeViewPager = getPhotoDraweeViewPager();
        if(photoDraweeViewPager == null){
            return super.onInterceptTouchEvent(ev);
        }
        if(mScrollState != ViewPager.SCROLL_STATE_IDLE){
            return super.onInterceptTouchEvent(ev);
        }
        int action = ev.getAction();
        int pointerCount = ev.getPointerCount();
        if(isMove){
            return true;
        }else {
            if(pointerCount == 1){
                if(action == MotionEvent.ACTION_MOVE){
                    PhotoDraweePagerAdapter photoDraweePagerAdapter = (PhotoDraweePagerAdapter)photoDraweeViewPager.getAdapter();
                    if(photoDraweePagerAdapter != null){
                        View primaryItem = photoDraweePagerAdapter.getPrimaryItem();
                        if(primaryItem != null && primaryItem instanceof PhotoDraweeView){
                            PhotoDraweeView photoDraweeView = (PhotoDraweeView) primaryItem;
                            if(photoDraweeView.getScale() == 1f){
                                // Records the pointer and start point and makes the pager
                                // transparent. It then swaps the pager for its bitmap copy and
                                // hides the pager. Returning true sends the rest of the gesture to
                                // onTouchEvent.
                                isMove = true;
                                mActivePointerId = ev.getPointerId(0);
                                mInitialMotionX = ev.getX();
                                mInitialMotionY = ev.getY();
                                setTransparent();
                                mirrorView = addMirrorView(this, photoDraweeViewPager);
                                photoDraweeViewPager.setVisibility(GONE);
                                return true;
                            }
                        }

                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(isQuit){
            return true;
        }
        int action = ev.getAction();
        if(isMove){
            PhotoDraweeViewPager photoDraweeViewPager = getPhotoDraweeViewPager();
            if(photoDraweeViewPager != null){
                if(action ==MotionEvent.ACTION_MOVE){
                    int pointerIndex = getActivePointerIndex(ev);
                    float currentX = ev.getX(pointerIndex);
                    float moveX = (currentX - mInitialMotionX);
                    float currentY = ev.getY(pointerIndex);
                    float moveY = (currentY - mInitialMotionY);
                    // Scale shrinks with vertical distance relative to the view height, with a
                    // floor of 0.3. For example, height 1000 and moveY -400 give 0.6.
                    float scale = 1 - Math.abs(moveY) / getHeight();
                    if (scale < 0.3f) {
                        scale = 0.3f;
                    }
                    if(mirrorView != null){
                        mirrorView.setTranslation(moveX,moveY,scale,currentX,currentY);
                        setWindowAlpha(moveY);
                        if(mOnMoveListener != null){
                            mOnMoveListener.onMove(this,moveY);
                        }
                    }
                }else{
                    // With a listener and a copy present, onUp decides whether to reset. Returning
                    // false leaves the copy in place and the pager hidden. With no listener or no
                    // copy, the view resets.
                    if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
                        boolean isRemove = true;
                        if (mirrorView != null) {
                            if(mOnMoveListener != null){
                                float currentY = ev.getY(getActivePointerIndex(ev));
                                float moveY = (currentY - mInitialMotionY);
                                isRemove = mOnMoveListener.onUp(this,moveY);
                            }
                        }
                        if(isRemove){
                            reset();
                        }
                        // isMove is cleared either way, so the next gesture starts fresh.
                        this.isMove = false;
                    }
                }
            }else{
                // With no pager child, the drag state is dropped.
                this.isMove = false;
            }
            return true;
        }else{
            return super.onTouchEvent(ev);
        }
    }

    /**
     * Falls back to index 0 when the recorded pointer is not in the event, for example while
     * mActivePointerId is still INVALID_POINTER.
     */
    private int getActivePointerIndex(MotionEvent ev){
        int index = ev.findPointerIndex(mActivePointerId);
        return index < 0 ? 0 : index;
    }

    private void setTransparent(){
        PhotoDraweeViewPager photoDraweeViewPager = getPhotoDraweeViewPager();
        if(photoDraweeViewPager != null){
            setTransparent(photoDraweeViewPager);
        }
    }

    /**
     * setWindowAlpha(0) gives alpha 255, so this view returns to solid black together with the
     * pager.
     */
    private void setBlack(){
        PhotoDraweeViewPager photoDraweeViewPager = getPhotoDraweeViewPager();
        if(photoDraweeViewPager != null){
            photoDraweeViewPager.setBackgroundColor(Color.BLACK);
            setWindowAlpha(0);
        }
    }

    private void setWindowAlpha(float moveY){
        float mAbsMoveY = Math.abs(moveY);
        int halfHeight = getHeight() / 2;
        // Alpha falls from 255 with no movement down to a floor of 100. For example, height 1000
        // gives halfHeight 500, so moveY 200 gives 255 - 0.51 * 200 = 153.
        int window_alpha = (int) (255 - 255 / (float) halfHeight * mAbsMoveY);
        if (window_alpha < 100) {
            window_alpha = 100;
        }
        setBackgroundColor(Color.argb(window_alpha , 0 , 0 , 0));
    }

    private void setTransparent(View view){
        if (view != null) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Clears the old drawing cache, builds a bitmap from a fresh cache and turns caching off
     * again. It then adds a MirrorView showing that bitmap to parent at the bitmap's size.
     */
    private MirrorView addMirrorView(ViewGroup parent, View view) {
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        MirrorView mirrorView = new MirrorView(getContext());

        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        mirrorView.setImageBitmap(bitmap);
        view.setDrawingCacheEnabled(false);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(bitmap.getWidth(), bitmap.getHeight());

        parent.addView(mirrorView, lp);
        return mirrorView;
    }

    /**
     * Returns the first PhotoDraweeViewPager child, or null. It is searched again on each call
     * because no reference is kept.
     */
    private PhotoDraweeViewPager getPhotoDraweeViewPager(){
        int childCount = getChildCount();
        PhotoDraweeViewPager photoDraweeViewPager = null;
        for(int i = 0 ;i < childCount;i++){
            View child = getChildAt(i);
            if(child instanceof PhotoDraweeViewPager){
                photoDraweeViewPager = (PhotoDraweeViewPager)child;
                break;
            }
        }
        return photoDraweeViewPager;
    }

    /**
     * Makes the backgrounds black again, shows the pager and removes the copy. It is public so a
     * listener that returned false from onUp can restore the view later.
     */
    public void reset(){
        PhotoDraweeViewPager photoDraweeViewPager = getPhotoDraweeViewPager();
        setBlack();
        if (photoDraweeViewPager != null) {
            photoDraweeViewPager.setVisibility(VISIBLE);
        }
        if (mirrorView != null) {
            removeView(mirrorView);
            mirrorView = null;
        }
    }

    /**
     * Slides the copy by the full view height over 250 ms: down when moveY is zero or positive, up
     * when it is negative. It then clears isQuit and calls listener.onEnd. With no copy, it
     * finishes at once.
     */
    public void quit(float moveY,final OnQuitListener listener){
        this.isQuit = true;
        float start = 0f;
        float end = 1f;
        if(moveY < 0){
            end = -1;
        }
        if (mirrorView != null) {
            final int moveDurition = 250;
            final ValueAnimator animator = ObjectAnimator.ofFloat(start,end).setDuration(moveDurition);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isQuit = false;
                    if(listener != null){
                        listener.onEnd();
                    }
                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    if(mirrorView != null){
                        // Sets the copy's translation directly rather than adding to its drag
                        // offset. For example, height 1000 at fraction -0.5 places it 500 px up.
                        ViewCompat.setTranslationY(mirrorView,getHeight() * fraction);
                    }
                }
            });
            animator.start();
        }else {
            isQuit = false;
            if(listener != null){
                listener.onEnd();
            }
        }
    }

    /**
     * Called once quit has finished, either after the slide ends or immediately when there is no
     * copy to animate.
     */
    public interface OnQuitListener{
        void onEnd();
    }

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        mOnMoveListener = onMoveListener;
    }

    /**
     * onMove receives each drag step's vertical offset. onUp returns whether the view should reset
     * itself.
     */
    public interface OnMoveListener{
        void onMove(View v,float moveY);
        boolean onUp(View v,float moveY);
    }

}
