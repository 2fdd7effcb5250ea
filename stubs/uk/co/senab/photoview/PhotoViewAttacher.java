// Stand-in for PhotoView (uk.co.senab.photoview; the served 1.2.x lacks onOutsidePhotoTap): the
// tap callback type that the app's zoomable image views report taps through.
package uk.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {

    public interface OnPhotoTapListener {

        /** A tap on the photo, x and y as fractions of the photo's width and height. */
        void onPhotoTap(View view, float x, float y);

        /** A tap beside the photo. */
        void onOutsidePhotoTap();
    }
}
