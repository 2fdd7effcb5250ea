// Stand-in for android-gif-drawable (pl.droidsonroids.gif; the served build decodes through JNI
// libraries that a JVM host cannot load): an ImageView that shows the image it is given.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
