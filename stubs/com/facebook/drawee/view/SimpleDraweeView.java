// Stand-in for Fresco 1.13.0 (its image pipeline needs native code that the JVM host can't load):
// a DraweeView with a GenericDraweeHierarchy that loads the image at a uri itself.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyInflater;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class SimpleDraweeView extends DraweeView<GenericDraweeHierarchy> {

    public SimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context);
        setHierarchy(hierarchy);
    }

    public SimpleDraweeView(Context context) {
        this(context, (AttributeSet) null);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stub inflater ignores attrs, so layout attributes such as the placeholder or scale
        // type have no effect, unlike Fresco, which reads them.
        setHierarchy(GenericDraweeHierarchyInflater.inflateHierarchy(context, attrs));
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHierarchy(GenericDraweeHierarchyInflater.inflateHierarchy(context, attrs));
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setHierarchy(GenericDraweeHierarchyInflater.inflateHierarchy(context, attrs));
    }

    @Override
    public void setImageURI(Uri uri) {
        setController(uri == null ? null : Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).build())
                .setOldController(getController())
                .build());
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString == null ? null : Uri.parse(uriString));
    }
}
