/*
 * Supplies pager pages that each show one entry of an internal picture list, loading entries below
 * networkCount through the network bucket loader and the rest as local files. Callers fill the
 * list through getPictures, keep network entries at the front and move the split with
 * setNetworkCount. Each page is a new PhotoDraweeView added to the container. Taps are forwarded
 * to the OnPagerListener from the start, while long presses are wired only after the final image
 * arrives; both report the rewritten path and bucket type. Returning POSITION_NONE from
 * getItemPosition makes the pager rebuild its pages on notifyDataSetChanged, so list edits become
 * visible.
 */
package com.norrivia.consulation.ui.preview;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.samples.zoomable.ZoomableDraweeView;
import com.norrivia.android.library.fresco.BucketType;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.android.library.fresco.FrescoImageRequest;
import com.norrivia.consulation.R;
import com.norrivia.view.widget.photoDraweeView.OnPhotoTapListener;
import com.norrivia.view.widget.photoDraweeView.PhotoDraweePagerAdapter;
import com.norrivia.view.widget.photoDraweeView.PhotoDraweeView;

import java.io.File;
import java.util.ArrayList;

/**
 * 大图预览控件
 * <br>
 * 使用方法<br>
 * {@link  PreviewAdapter setNetworkCount} 设置前面需要从网络上加载图片的数量<br>
 * 注意：请将前面需要从网络上加载的图片放在列表的前面
 */
public class PreviewAdapter extends PhotoDraweePagerAdapter {
    /**
     * The same list object is handed out by getPictures, so callers edit it in place; 9 is only
     * the starting capacity.
     */
    private final ArrayList<String> pictures = new ArrayList<>(9);
    /**
     * Entries with an index below this value come from the network bucket; every later entry is
     * treated as a local file path.
     */
    private int networkCount = 0;
    private OnPagerListener listener;
    private final BucketType typeForNetwork;

    /**
     * The listener is called on every tap and long press without a null check, so it must be
     * non-null.
     */
    public PreviewAdapter(int networkCount, BucketType typeForNetwork, OnPagerListener listener) {
        this.networkCount = networkCount;
        this.typeForNetwork = typeForNetwork;
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String pictureUrl = pictures.get(position);
        BucketType type;
        final ImageRequest imageRequest;
        if (position < networkCount) {
            type = typeForNetwork;
            if (pictureUrl.toLowerCase().startsWith("http://") || pictureUrl.toLowerCase().startsWith("https://")) {
                Uri url = Uri.parse(pictures.get(position));
                pictureUrl = url.getPath().substring(1);
            } else {
                pictureUrl = pictures.get(position);
            }
            imageRequest = FrescoImageLoader.createImageRequest(pictureUrl, typeForNetwork, null, null);
        } else {
            type = BucketType.NONE;
            if (pictureUrl.toLowerCase().startsWith("file://")) {
                pictureUrl = pictures.get(position);
            } else {
                pictureUrl = "file://" + pictures.get(position);
            }
            imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(pictureUrl)).build();
        }

        final PhotoDraweeView photoDraweeView = new PhotoDraweeView(container.getContext());
        // The listeners capture these copies, so they report the rewritten path rather than the
        // raw list entry.
        final String finalPictureUrl = pictureUrl;
        final BucketType finalType = type;
        photoDraweeView.setPhotoImageRequest(imageRequest, R.drawable.ic_stub, ScalingUtils.ScaleType.FIT_CENTER, R.drawable.ic_stub, ScalingUtils.ScaleType.FIT_CENTER, true, new PhotoDraweeView.DownLoadListener() {
            @Override
            public void onFinalImageSet(PhotoDraweeView view, Uri uri, String id, ImageInfo imageInfo, Animatable animatable) {
                //只做图片位置矫正，其他事件都不处理
                if (imageInfo != null) {
                    // Fits the zoom bounds to the decoded size; long press is set up only here, so
                    // a page whose image never loads has no long-press action.
                    photoDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());

                    //设置长按监听
                    photoDraweeView.setLongClickable(true);
                    photoDraweeView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            listener.onLongPress(v, finalPictureUrl, finalType);
                            return true;
                        }
                    });

                }
            }

            // Intermediate results and failures are ignored; the stub drawable stays visible.
            @Override
            public void onIntermediateImageSet(PhotoDraweeView view, Uri uri, String id, ImageInfo imageInfo) {
                return;
            }

            @Override
            public void onFailure(PhotoDraweeView view, String id, Throwable throwable) {
                return;
            }

            @Override
            public void onIntermediateImageFailed(PhotoDraweeView view, String id, Throwable throwable) {
                return;
            }
        });

        // Registered before loading finishes, so taps reach the listener even when the image
        // fails.
        photoDraweeView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                listener.onTap(view, finalPictureUrl, finalType);
            }
        });

        // An exception from addView is printed and swallowed, and the view is still returned as
        // the page key.
        try {
            container.addView(photoDraweeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photoDraweeView;
    }

    /**
     * The controller listener's flag is true exactly when the type is not NONE.
     */
    protected FrescoImageRequest createImageRequest(int position, ZoomableDraweeView zoomableDraweeView, BucketType type, GestureListener listener) {
        String sourceUri = getSourceUri(position, type);
        return new FrescoImageRequest.Builder(zoomableDraweeView, sourceUri, type)
                .setControllerListener(new FrescoControllerListener(listener, type != BucketType.NONE))
                .build();
    }

    protected String getSourceUri(int position, BucketType type) {
        return type == BucketType.NONE ? Uri.fromFile(new File(pictures.get(position))).toString() : pictures.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page key is the view itself.
        return view == object;
    }

    public ArrayList<String> getPictures() {
        return pictures;
    }

    public int getNetworkCount() {
        return networkCount;
    }

    /**
     * Does not refresh the pager; call notifyDataSetChanged afterwards.
     */
    public void setNetworkCount(int networkCount) {
        this.networkCount = networkCount;
    }

    /**
     * Pages do not track which entry they show, so every page is discarded and re-created after a
     * change.
     */
    @Override
    public int getItemPosition(Object object) {
        //注意此处一定要返回POSITION_NONE
        return POSITION_NONE;
    }
}
