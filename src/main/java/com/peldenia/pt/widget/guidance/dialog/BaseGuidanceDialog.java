/*
 * Builds a full-screen guidance overlay inside an activity's window decor view and manages when it
 * is shown, how it is filled, and which callbacks it fires. showGuidance stores the activity and
 * inflates the overlay root once, reusing it until dismiss. It then clears the root and passes
 * each ViewConfig to addView, which places either a snapshot of a live view at that view's screen
 * position or the config's own view. addGuidancen then lays out the optional image, hint, next,
 * complete and skip widgets relative to that placement. dismiss detaches the overlay, notifies the
 * dismiss listener, and then resets the activity, the root and every listener. Whether guidance is
 * still needed is stored as a boolean under getKey() in default shared preferences; a missing key
 * counts as true.
 */
package com.peldenia.pt.widget.guidance.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenia.pt.R;
import com.peldenia.pt.widget.guidance.IGuidance;
import com.peldenia.pt.widget.guidance.MirrorViewConfig;
import com.peldenia.pt.widget.guidance.OnCompleteClickListener;
import com.peldenia.pt.widget.guidance.OnDismissListener;
import com.peldenia.pt.widget.guidance.OnNextClickListener;
import com.peldenia.pt.widget.guidance.OnSkipClickListener;
import com.peldenia.pt.widget.guidance.ViewConfig;

import java.util.List;

public abstract class BaseGuidanceDialog implements IGuidance, View.OnClickListener {
    /**
     * Activity whose decor view hosts the overlay; set by showGuidance and cleared by dismiss.
     */
    private Activity mActivity;
    /**
     * Overlay container, inflated lazily by creatView and nulled by dismiss, so the next show
     * inflates a fresh one.
     */
    private View rootView;
    /**
     * True from the moment showDialog attaches the root until dismiss removes it; this stops the
     * root from being added to the decor view twice.
     */
    private boolean isShow;
    /**
     * Button callbacks are read at click time and each one is null-checked, so a listener set
     * after the overlay is built still takes effect; dismiss clears all four.
     */
    private OnNextClickListener mOnNextClickListener;
    private OnCompleteClickListener mOnCompleteClickListener;
    private OnSkipClickListener mOnSkipClickListener;
    private OnDismissListener mOnDismissListener;

    @Override
    public void setOnNextClickListener(OnNextClickListener onNextClickListener) {
        mOnNextClickListener = onNextClickListener;
    }

    @Override
    public void setOnCompleteClickListener(OnCompleteClickListener onCompleteClickListener) {
        mOnCompleteClickListener = onCompleteClickListener;
    }

    @Override
    public void setOnSkipClickListener(OnSkipClickListener onSkipClickListener) {
        mOnSkipClickListener = onSkipClickListener;
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    /**
     * Inflates with no parent, so the layout root's own layout attributes are not applied. The
     * decor view's addView later supplies default params.
     */
    private View creatView() {
        if (rootView == null) {
            rootView = LayoutInflater.from(mActivity).inflate(R.layout.view_guidance, null);
        }
        return rootView;
    }

    @Override
    public boolean isShowing() {
        return isShow;
    }

    @Override
    public Activity getContext() {
        return mActivity;
    }

    @Override
    public void showGuidance(@NonNull Activity context, @NonNull List<ViewConfig> viewConfigs) {
        mActivity = context;
        creatView();
        // If the layout root is not a FrameLayout, nothing is built or shown.
        if (rootView != null && rootView instanceof FrameLayout) {
            FrameLayout view = (FrameLayout) rootView;
            // Clears the previous step's children, so calling showGuidance again while the overlay
            // is showing replaces its content in place.
            view.removeAllViews();

            for (ViewConfig viewConfig : viewConfigs) {
                addView(view, viewConfig);
            }
            showDialog();
        }
    }

    private void showDialog() {
        // Does nothing when already showing, which is what lets a later showGuidance call swap the
        // content without attaching the root a second time.
        if (!isShowing() && rootView != null) {
            isShow = true;
            // Setting a click listener makes the root clickable, so taps on the overlay background
            // are consumed by onClick rather than reaching the screen below.
            rootView.setOnClickListener(this);
            getDecorView().addView(rootView);
            // Focus is moved onto the overlay, taking it from the views underneath.
            rootView.setFocusable(true);
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            rootView.requestFocusFromTouch();
        }
    }

    private FrameLayout getDecorView() {
        // The cast assumes the window's decor view is a FrameLayout, which the overlay is added to
        // and removed from.
        return (FrameLayout) mActivity.getWindow().getDecorView();
    }

    @Override
    public void dismiss() {
        // The view is removed and the dismiss listener is called only if the overlay is actually
        // showing; the reset below runs in every case.
        if (mActivity != null && rootView != null && isShow) {
            isShow = false;
            getDecorView().removeView(rootView);
            // The dismiss listener runs before the fields are cleared. Any listener it sets on
            // this instance is therefore wiped as soon as it returns.
            if (mOnDismissListener != null)
                mOnDismissListener.onDismiss(this);
        }
        rootView = null;
        mActivity = null;
        mOnNextClickListener = null;
        mOnCompleteClickListener = null;
        mOnSkipClickListener = null;
        mOnDismissListener = null;
    }

    /**
     * Places the highlighted view, then always calls addGuidancen, even when no snapshot could be
     * taken.
     */
    @Override
    public void addView(FrameLayout parentLayout, ViewConfig viewConfig) {
        if (parentLayout == null || viewConfig == null) {
            return;
        }
        MirrorViewConfig mirrorViewConfig = null;
        // Copy mode: the view is drawn into a bitmap and shown as an ImageView at the view's
        // screen coordinates, and the live view is left where it is.
        if (viewConfig.isViewCopy()) {
            mirrorViewConfig = getMirrorView(viewConfig.getView());
            if (mirrorViewConfig != null) {
                int viewWidth = mirrorViewConfig.getWidth();
                int viewHeight = mirrorViewConfig.getHeight();


                // Only values of zero or more override the bitmap size; MATCH_PARENT and
                // WRAP_CONTENT are negative and keep it. Example: a snapshot of 300x120 at
                // (40,500) with viewWidth 200 and viewHeight WRAP_CONTENT gets params of 200x120
                // and margins of (40+marginLeft, 500+marginTop).
                if (viewConfig.getViewWidth() >= 0 ) {
                    viewWidth = viewConfig.getViewWidth();
                }
                if (viewConfig.getViewHeight() >= 0 ) {
                    viewHeight = viewConfig.getViewHeight();
                }
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
                layoutParams.setMargins(mirrorViewConfig.getLeft() + viewConfig.getViewMarginLeft(), mirrorViewConfig.getTop() + viewConfig.getViewMarginTop(), 0, 0);
                ImageView imageView = mirrorViewConfig.getImageView();
                imageView.setScaleType(viewConfig.getViewScaleType());
                parentLayout.addView(imageView, layoutParams);
            }
        } else {
            // Non-copy mode adds the config's own view with its width, height and margins as
            // given. The view must not already have a parent, or addView throws.
            if (viewConfig.getView() != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewConfig.getViewWidth(), viewConfig.getViewHeight());
                layoutParams.setMargins(viewConfig.getViewMarginLeft(), viewConfig.getViewMarginTop(), 0, 0);
                parentLayout.addView(viewConfig.getView(), layoutParams);
            }
        }
        addGuidancen(parentLayout, viewConfig, mirrorViewConfig);
    }

    @Override
    public void addGuidancen(FrameLayout parentLayout, ViewConfig viewConfig, MirrorViewConfig mirrorViewConfig) {
        int left = viewConfig.getViewMarginLeft();
        int top = viewConfig.getViewMarginTop();
        int oldHeight = 0;
        // For a non-copy view, the configured height value is used as given.
        if (!viewConfig.isViewCopy() && viewConfig.getView() != null) {
            oldHeight = viewConfig.getViewHeight();
        }
        // With a snapshot, the anchor uses the bitmap's position and height, not any width or
        // height override. Example: a mirror at top 500 with height 120 and a guide top margin of
        // 10 puts the guide at a top margin of 630.
        if (mirrorViewConfig != null) {
            left = mirrorViewConfig.getLeft();
            top = mirrorViewConfig.getTop();
            oldHeight = mirrorViewConfig.getHeight();
        }
        if (parentLayout == null || viewConfig == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams;
        Context context = parentLayout.getContext();
        // Needs both the flag and an image source. If both a bitmap and a positive drawable id are
        // set, the bitmap wins, and it is stretched to bigWidth by bigHeight.
        if (viewConfig.isBigImg() && (viewConfig.getBigDrawableId() > 0 || viewConfig.getBigBitmap() != null)) {
            ImageView big = new ImageView(context);
            big.setScaleType(ImageView.ScaleType.FIT_XY);
            layoutParams = new FrameLayout.LayoutParams(viewConfig.getBigWidth(), viewConfig.getBigHeight());
            if (viewConfig.getBigBitmap() != null) {
                big.setImageBitmap(viewConfig.getBigBitmap());
            } else if (viewConfig.getBigDrawableId() > 0) {
                big.setImageResource(viewConfig.getBigDrawableId());
            }
            layoutParams.setMargins(viewConfig.getBigMarginLeft() + left
                    , top + oldHeight + viewConfig.getBigMarginTop(), 0, 0);
            parentLayout.addView(big, layoutParams);
        }
        // The guide image is shown only for a positive drawable id and is sized by guideWidth and
        // guideHeight.
        if (viewConfig.isGuideDrawable() && viewConfig.getGuideDrawableId() > 0) {
            ImageView guide = new ImageView(context);
            guide.setImageResource(viewConfig.getGuideDrawableId());
            layoutParams = new FrameLayout.LayoutParams(viewConfig.getGuideWidth(), viewConfig.getGuideHeight());
            layoutParams.setMargins(viewConfig.getGuideMarginLeft() + left
                    , top + oldHeight + viewConfig.getGuideMarginTop(), 0, 0);
            parentLayout.addView(guide, layoutParams);
        }

        // The hint takes its color, text size, width and height from the next-button values; only
        // its text, background and margins are its own.
        if (viewConfig.isHintText()) {
            TextView hint = new TextView(context);
            hint.setGravity(Gravity.CENTER);
            hint.setTextColor(viewConfig.getNextColor());
            hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewConfig.getNextTextSize());
            hint.setText(viewConfig.getHintText());
            if (viewConfig.getHintBackGroundResId() > 0) {
                hint.setBackgroundResource(viewConfig.getHintBackGroundResId());
            }
            layoutParams = new FrameLayout.LayoutParams(viewConfig.getNextWidth(), viewConfig.getNextHeight());
            layoutParams.setMargins(viewConfig.getHintMaginLeft() + left
                    , top + oldHeight + viewConfig.getHintMaginTop(), 0, 0);
            parentLayout.addView(hint, layoutParams);
        }

        // The next button always uses white 18sp text and is sized by skipWidth and skipHeight. A
        // click passes this dialog and the config's tag to the next listener.
        if (viewConfig.isNext()) {
            TextView next = new TextView(context);
            next.setGravity(Gravity.CENTER);
            next.setTextColor(Color.WHITE);
            next.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            next.setText(viewConfig.getNextText());
            if (viewConfig.getNextBackGroundResId() > 0) {
                next.setBackgroundResource(viewConfig.getNextBackGroundResId());
            }
            layoutParams = new FrameLayout.LayoutParams(viewConfig.getSkipWidth(), viewConfig.getSkipHeight());
            layoutParams.setMargins(viewConfig.getNextMarginLeft() + left
                    , top + oldHeight + viewConfig.getNextMarginTop(), 0, 0);
            parentLayout.addView(next, layoutParams);
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnNextClickListener != null) {
                        mOnNextClickListener.onNextClick(BaseGuidanceDialog.this, viewConfig.getTag());
                    }
                }
            });
        }
        // The complete button uses its own color, size, dimensions and margins, and forwards the
        // tag to the complete listener.
        if (viewConfig.isComplete()) {
            TextView complete = new TextView(context);
            complete.setGravity(Gravity.CENTER);
            complete.setTextColor(viewConfig.getCompleteColor());
            complete.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewConfig.getCompleteTextSize());
            complete.setText(viewConfig.getCompleteText());
            if (viewConfig.getCompleteBackGroundResId() > 0) {
                complete.setBackgroundResource(viewConfig.getCompleteBackGroundResId());
            }
            layoutParams = new FrameLayout.LayoutParams(viewConfig.getCompleteWidth(), viewConfig.getCompleteHeight());
            layoutParams.setMargins(viewConfig.getCompleteMarginLeft() + left
                    , top + oldHeight + viewConfig.getCompleteMarginTop(), 0, 0);
            parentLayout.addView(complete, layoutParams);
            complete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCompleteClickListener != null) {
                        mOnCompleteClickListener.onCompleteClick(BaseGuidanceDialog.this, viewConfig.getTag());
                    }
                }
            });
        }
        // The skip button wraps its content instead of taking a configured size.
        if (viewConfig.isSkip()) {
            TextView skip = new TextView(context);
            skip.setGravity(Gravity.CENTER);
            skip.setTextColor(viewConfig.getSkipColor());
            skip.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewConfig.getSkipTextSize());
            skip.setText(viewConfig.getSkipText());
            if (viewConfig.getSkipBackGroundResId() > 0) {
                skip.setBackgroundResource(viewConfig.getSkipBackGroundResId());
            }
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(viewConfig.getSkipMarginLeft() + left
                    , top + oldHeight + viewConfig.getSkipMarginTop(), 0, 0);
            parentLayout.addView(skip, layoutParams);
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnSkipClickListener != null) {
                        mOnSkipClickListener.onSkipClick(BaseGuidanceDialog.this, viewConfig.getTag());
                    }
                }
            });
        }
    }

    /** Snapshots the view into an ImageView placed at the view's on-screen position. */
    @Override
    public MirrorViewConfig getMirrorView(View view) {
        if (view == null) return null;
        // Clears any old cache first, so the snapshot reflects the view's current drawing.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        ImageView mirrorView = new ImageView(view.getContext());
        Bitmap drawingCache = view.getDrawingCache();
        // The drawing cache can be null, for example for a view with zero size; caching is
        // switched off again and no mirror is produced.
        if (drawingCache == null) {
            view.setDrawingCacheEnabled(false);
            return null;
        }
        // A bitmap is made from the cache before caching is switched off below.
        Bitmap cache = Bitmap.createBitmap(drawingCache);
        mirrorView.setImageBitmap(cache);
        view.setDrawingCacheEnabled(false);
        int[] location = new int[2];
        // The on-screen pixel location becomes the mirror's left and top, and the bitmap's size
        // becomes its width and height.
        view.getLocationOnScreen(location);
        return new MirrorViewConfig(mirrorView,
                location[0], location[1], cache.getWidth(), cache.getHeight());
    }

    @Override
    public void putGuidance(Context context, boolean isGuidance) {
        // A null context stores nothing.
        if (context != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean(getKey(), isGuidance).apply();
        }
    }

    @Override
    public boolean isNeedGuidance(Context context) {
        // A null context yields false; otherwise a key that was never written yields true, so
        // first-time users see the guidance.
        return context != null &&
                PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean(getKey(), true);
    }

    @Override
    public void onClick(View v) {
        // Taps on the overlay background are swallowed here. The overlay is closed only through
        // the guidance buttons or a direct dismiss call.
        if (v == rootView) {

        }
    }

}
