/*
 * A single courseware page. It places a green backing view under an image that is inset by a
 * two-dp border, so the backing shows only as a frame. loadData toggles that frame and loads the
 * image.
 */
package com.norrivia.live.ui.courseselect;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.norrivia.android.library.fresco.FrescoImageLoader;

/**
 * 课件中的一页：图片，选中时加绿色边框
 */
class CoursePhotoView extends FrameLayout {

    private final SimpleDraweeView imageView;
    private final View selectView;

    CoursePhotoView(Context context) {
        super(context);
        // Converts 2dp to pixels, rounding to nearest; at density 1.5 this gives (int)(3 + 0.5) =
        // 3.
        int border = (int) (2 * context.getResources().getDisplayMetrics().density + 0.5f);
        selectView = new View(context);
        selectView.setBackgroundColor(Color.parseColor("#00A560"));
        // Added first, so it draws beneath the image and is visible only in the margin strip.
        addView(selectView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView = new SimpleDraweeView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.setMargins(border, border, border, border);
        addView(imageView, lp);
    }

    void loadData(String url, boolean isSelect, ResizeOptions imageSize) {
        // INVISIBLE rather than GONE keeps the layout unchanged when selection toggles.
        selectView.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
        // The same size is passed for both size arguments of displayImagePublic.
        FrescoImageLoader.displayImagePublic(imageView, url, imageSize, imageSize);
    }
}
