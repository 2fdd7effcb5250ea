package com.norrivia.ui.image;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.widgets.PhotoView;
import com.norrivia.live.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import dt.peldenia.com.basemodule.base.BaseUIActivity;
import dt.peldenia.com.basemodule.util.BitmapHelper;
import dt.peldenia.com.basemodule.util.OssUtil;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePagerActivity extends BaseUIActivity {

    /**
     * Intent extra keys, package-private so ImageShowImpl builds the launch intent and reads the
     * result with the same names.
     */
    static final String POSITION_KEY = "position";
    static final String URLS_KEY = "urls";
    static final String SHOW_DELETE_ICON = "show_delete_icon";
    static final String NETWORK_COUNT_KEY = "networkCount";
    static final String OSS_LOAD_PRIVETE = "oss_load_privete";

    private ViewPager mViewPager;
    private TextView textView_title;
    private ImagePagerAdapter adapter;
    /**
     * Number of leading list entries that are remote images; indices at or above it are local file
     * paths.
     */
    private int netWorkCount;
    /**
     * Set once any image is deleted; setResult reports a changed list only when it is true.
     */
    private boolean hasDelete = false;
    /**
     * Chooses the private (true) or public (false) bucket for remote images; initView overwrites
     * it from the launch extra.
     */
    private boolean oss_load_privete = true;

    /**
     * The delete icon asks for confirmation first; only the positive listener actually removes the
     * current image.
     */
    private View.OnClickListener onRightClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            showPromptDialog("提示",
                    "要删除这张图片吗？",
                    deleteImagePositiveOnClickListener,
                    deleteImageNegativeOnClickListener);
        }
    };
    private View.OnClickListener onLeftClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            finish();
        }
    };

    /**
     * Index of the page being shown, updated by page selection and after a deletion;
     * getItemPosition uses it to decide which pages to rebuild.
     */
    private int currentPosition;
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            //设置ActionBar title
            setMyActionBarTitle(String.format("%s/%s", position + 1, adapter.getCount()));
            currentPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private DialogInterface.OnClickListener deleteImagePositiveOnClickListener = new DialogInterface.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(DialogInterface dialogInterface, int i) {
            VdsAgent.onClick(this, dialogInterface, i);
            hasDelete = true;
            // Removing the shown entry and calling notifyDataSetChanged makes the pager ask
            // getItemPosition, which rebuilds every page whose tag is at or after the removed
            // index so they pick up the shifted list.
            adapter.getImages().remove(currentPosition);
            adapter.notifyDataSetChanged();
            // Keeps the remote/local boundary in step: with 3 remote and 2 local images, deleting
            // index 1 leaves netWorkCount at 2, while deleting index 4 leaves it at 3.
            if (currentPosition < netWorkCount) {
                netWorkCount--;
            }
            // Clamps the index when the last page was deleted: with 3 images viewing index 2, the
            // count drops to 2 and the index becomes 1. If the list is now empty it becomes -1,
            // the title reads 0/0 and the activity finishes.
            currentPosition = mViewPager.getCurrentItem();
            currentPosition = currentPosition >= adapter.getCount() ? adapter.getCount() - 1 : currentPosition;
            setMyActionBarTitle(String.format("%s/%s", currentPosition + 1, adapter.getCount()));
            if (adapter.getCount() == 0) {
                finish();
            }
        }
    };

    private DialogInterface.OnClickListener deleteImageNegativeOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(DialogInterface dialogInterface, int i) {
            VdsAgent.onClick(this, dialogInterface, i);
            dialogInterface.dismiss();
        }
    };

    private DialogInterface.OnClickListener saveImageNegativeOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(DialogInterface dialogInterface, int i) {
            VdsAgent.onClick(this, dialogInterface, i);
            dialogInterface.dismiss();
        }
    };

    /**
     * Used only for remote loads. Once a bitmap has loaded, long-pressing the page offers to save
     * it, so the save prompt never appears while a page is still loading.
     */
    private ImageLoadingListener imageLoadingListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // The listener captures this URI, so the save action targets the image the view showed
            // when it finished loading.
            ImagePagerActivity.OnPositiveClickListener saveImagePositiveOnClickListener = new ImagePagerActivity.OnPositiveClickListener(view.getContext(), imageUri);
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showPromptDialog("保存到手机",
                            "", "保存", "否",
                            saveImagePositiveOnClickListener,
                            saveImageNegativeOnClickListener, false);
                    // Returning true consumes the long press so it is not handled further.
                    return true;
                }
            });
        }
    };


    /**
     * Saves the image behind imageUri to the gallery using the file from the image loader's disk
     * cache, which the adapter fills because cacheOnDisk is on. An empty URI does nothing, and a
     * toast reports success or failure.
     */
    static class OnPositiveClickListener implements DialogInterface.OnClickListener {
        private final String imageUri;
        private final Context mContext;

        OnPositiveClickListener(Context context, String imageUri) {
            this.mContext = context;
            this.imageUri = imageUri;
        }

        @Override
        @Instrumented
        public void onClick(DialogInterface dialogInterface, int i) {
            VdsAgent.onClick(this, dialogInterface, i);
            if (!TextUtils.isEmpty(imageUri)) {
                File filePath = ImageLoader.getInstance().getDiskCache().get(imageUri);
                if (BitmapHelper.saveImageToGallery(mContext, filePath)) {
                    Toast toast = Toast.makeText(mContext, "图片成功保存到相册了~", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                } else {
                    Toast toast = Toast.makeText(mContext, "图片保存失败!", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                }
            }
        }
    }

    /**
     * Entry point for callers: returns a helper that launches this activity and turns its result
     * into Listener callbacks.
     */
    public static ImageShow newInstance() {
        return new ImageShowImpl();
    }

    /**
     * Pager adapter over a plain list of strings that reuses destroyed PhotoViews instead of
     * creating new ones.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private final ArrayList<String> images = new ArrayList<>();
        /**
         * Views handed back by destroyItem, taken first-in-first-out by instantiateItem.
         */
        private final ArrayList<View> recyclerPool = new ArrayList<>();
        private DisplayImageOptions options;

        ImagePagerAdapter() {
            // Options for remote loads: cached in memory and on disk (the save action reads the
            // disk copy), EXIF orientation applied, a 500 ms fade-in, and a placeholder while
            // loading.
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(500))
                    .showImageOnLoading(R.drawable.default_img)
                    .build();
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public View instantiateItem(ViewGroup view, int position) {
            PhotoView photoView;
            if (recyclerPool.size() > 0) {
                photoView = (PhotoView) recyclerPool.get(0);
                recyclerPool.remove(0);
            } else {
                photoView = new PhotoView(view.getContext());
            }
            view.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            photoView.setOnPhotoTapListener(photoTapListener);
            // Clears any save-on-long-press handler left on a recycled view; imageLoadingListener
            // sets a new one only after this image loads.
            photoView.setOnLongClickListener(null);
            // Records which list index the view shows; getItemPosition reads it back.
            photoView.setTag(position);
            // Indices below netWorkCount are remote keys; the rest are local paths.
            if (position < netWorkCount) {
                // 1: private bucket, 2: public bucket
                if (oss_load_privete) {
                    OssUtil.displayImage(view.getContext(), 1, images.get(position), photoView, options, imageLoadingListener);
                } else {
                    OssUtil.displayImage(view.getContext(), 2, images.get(position), photoView, options, imageLoadingListener);
                }
            } else {
                String imagePath = String.format("file://%s", images.get(position));
                ImageLoader.getInstance().displayImage(imagePath, photoView);
            }
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            // Detached views go into the pool rather than being discarded.
            view.removeView((View) object);
            recyclerPool.add((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public ArrayList<String> getImages() {
            return images;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages at or after currentPosition report POSITION_NONE, so the pager destroys and
            // re-instantiates them after a deletion; earlier pages keep their place.
            int position = (Integer) ((View) object).getTag();
            return position >= currentPosition ? PagerAdapter.POSITION_NONE : super.getItemPosition(object);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops bitmaps held in memory when the viewer closes; the disk cache is left in place.
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    public void finish() {
        // The result has to be set before super.finish for the caller to receive it.
        setResult();
        super.finish();
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_base_layout_image_pager, null);
    }

    @Override
    protected void initView() {
        super.initView();
        textView_title = (TextView) findViewById(R.id.textView_title);
        ImageView mImageView_right = (ImageView) findViewById(R.id.image_right);
        // The delete icon is on by default; passing false leaves it in its layout state with no
        // click handler.
        if (getIntent().getBooleanExtra(SHOW_DELETE_ICON, true)) {
            mImageView_right.setVisibility(View.VISIBLE);
            mImageView_right.setOnClickListener(onRightClickListener);
        }
        findViewById(R.id.image_left).setOnClickListener(onLeftClickListener);

        mImageView_right.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        adapter = new ImagePagerAdapter();
        // The URL list extra must be present. Its entries are copied into the adapter's own list,
        // and deletions change only that list.
        adapter.getImages().addAll(getIntent().getStringArrayListExtra(URLS_KEY));
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mViewPager.setAdapter(adapter);
        currentPosition = getIntent().getIntExtra(POSITION_KEY, 0);
        mViewPager.setCurrentItem(currentPosition);
        setMyActionBarTitle(String.format("%s/%s", currentPosition + 1, adapter.getCount()));
        netWorkCount = getIntent().getIntExtra(NETWORK_COUNT_KEY, 0);
        oss_load_privete = getIntent().getBooleanExtra(OSS_LOAD_PRIVETE, true);
    }

    @Override
    protected View setMyActionBarView() {
        return null;
    }

    /**
     * Reports RESULT_OK with the edited list and updated remote count only when something was
     * deleted. Otherwise the result stays at Android's default of cancelled, which ImageShowImpl
     * turns into onCancel.
     */
    private void setResult() {
        if (hasDelete) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra(URLS_KEY, adapter.getImages());
            intent.putExtra(NETWORK_COUNT_KEY, netWorkCount);
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * Tapping on or outside the photo closes the viewer.
     */
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener = new PhotoViewAttacher.OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float x, float y) {
            finish();
        }

        @Override
        public void onOutsidePhotoTap() {
            finish();
        }
    };

    private void setMyActionBarTitle(String title) {
        textView_title.setText(title);
    }

}
