/*
 * A full-screen image viewer. Callers open it through the static startActivity helpers with a list
 * of image strings, an optional public flag and a start index, all passed as intent extras.
 * initView reads those extras, builds a pager whose adapter turns each string into a Fresco
 * ImageRequest, and keeps the title counter in step with the selected page. A vertical drag on the
 * parent pager hides the title bar and, past a threshold, plays a quit animation and closes the
 * screen; tapping a photo or the back icon closes it too. Once a final image is shown, a long
 * press offers to save it to the gallery, and a toast reports the result.
 */
package com.peldenia.pt.ui.guidance;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.library.fresco.BucketType;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.consulation.widget.ParentPhotoDraweeViewPager;
import com.norrivia.view.widget.photoDraweeView.OnPhotoTapListener;
import com.norrivia.view.widget.photoDraweeView.PhotoDraweePagerAdapter;
import com.norrivia.view.widget.photoDraweeView.PhotoDraweeView;
import com.norrivia.view.widget.photoDraweeView.PhotoDraweeViewPager;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import dt.peldenia.com.basemodule.util.BitmapHelper;

import java.util.ArrayList;

public class ImagePagerActivity extends BaseTextActionBarActivity {

    /**
     * Key read in initView so that a recreated activity reopens on the saved page instead of the
     * one in the intent.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    private View titlebar;
    private ImageView backImageView;
    private TextView titleTextView;
    private PhotoDraweeViewPager mViewPager;
    private ParentPhotoDraweeViewPager mParentPhotoDraweeViewPager;

    private String[] imageUrls;
    /**
     * Default title, shown unchanged when the intent carries no images or an empty array.
     */
    private String title = "图片详情";
    /**
     * Read from the intent; the adapter uses it to pick the public or the private BucketType for
     * non-local images.
     */
    private boolean isPublic = false;
    public static final String IS_PUBLIC = "IS_PUBLIC";
    /**
     * Starts as 50 dp; initParentPhotoDraweeViewPager overwrites it in place with the pixel value,
     * so that method must run only once or the value would be scaled twice.
     */
    private int finishMoveY = 50;

    /**
     * Uses the defaults: private bucket and first page.
     */
    public static void startActivity(@NonNull Context context,
                                     @NonNull ArrayList<String> imageUrls) {
        startActivity(context, imageUrls, false, 0);
    }

    public static void startActivity(@NonNull Context context,
                                     @NonNull ArrayList<String> imageUrls, boolean isPublic, int position) {
        // The keys "position", "images" and IS_PUBLIC must match the ones initView reads; the list
        // is sent as a String[] because initView reads it with getStringArray.
        Intent mIntent = new Intent(context, ImagePagerActivity.class);
        mIntent.putExtra("position", position);
        mIntent.putExtra("images", imageUrls.toArray(new String[imageUrls.size()]));
        mIntent.putExtra(IS_PUBLIC, isPublic);
        context.startActivity(mIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen uses its own title bar from the layout, so the inherited action bar is
        // hidden.
        hideActionBar();
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the Universal Image Loader memory cache is cleared here; the pages themselves load
        // through Fresco.
        ImageLoader.getInstance().clearMemoryCache();
    }

    private void initView(Bundle savedInstanceState) {
        titlebar = findViewById(R.id.titlebar);
        backImageView = (ImageView) findViewById(R.id.image_pager_back);
        titleTextView = (TextView) findViewById(R.id.image_pager_title);

        int pagerPosition = 0;
        // Assumes the activity was started with extras, as the startActivity helpers always
        // supply; without them bundle is null and the next line throws.
        Bundle bundle = getIntent().getExtras();
        imageUrls = bundle.getStringArray("images");
        isPublic = bundle.getBoolean(IS_PUBLIC);
        pagerPosition = bundle.getInt("position", 0);

        // The title uses the intent position, shown 1-based: position 2 of 5 images gives "(3/5)".
        if (imageUrls != null && imageUrls.length > 0) {
            title = "图片详情" + "(" + (pagerPosition + 1) + "/" + imageUrls.length + ")";
        }
        titleTextView.setText(title);

        // Saved state takes priority over the intent only for the pager position; the title set
        // above still comes from the intent.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        mViewPager = (PhotoDraweeViewPager) findViewById(R.id.view_pager);
        mViewPager.setPageMargin(50);
        // The adapter reads imageUrls.length, so the intent must carry the images array.
        mViewPager.setAdapter(new DraweePagerAdapter(imageUrls));
        mViewPager.setCurrentItem(pagerPosition);
        mViewPager.addOnPageChangeListener(new PhotoDraweeViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Recomputes the counter from the 0-based page index, e.g. page 0 of 4 gives
                // "(1/4)".
                title = "图片详情" + "(" + (position + 1) + "/" + imageUrls.length + ")";
                titleTextView.setText(title);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finishImg();
            }
        });
        initParentPhotoDraweeViewPager();
    }

    private void initParentPhotoDraweeViewPager(){
        // Turns the dp threshold into pixels for the current screen, e.g. 50 dp at density 3
        // becomes 150 px.
        finishMoveY = dp2px(this, finishMoveY);
        mParentPhotoDraweeViewPager = (ParentPhotoDraweeViewPager)findViewById(R.id.parent_view_pager);
        // onMove only hides the title bar during a drag; onUp decides whether the drag closes the
        // screen.
        mParentPhotoDraweeViewPager.setOnMoveListener(new ParentPhotoDraweeViewPager.OnMoveListener() {
            @Override
            public void onMove(View v, float dy) {
                if (titlebar!=null) {
                    titlebar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onUp(View v, float dy) {
                // Both directions count: with a 150 px threshold, dy of -200 starts the quit
                // animation, while dy of 100 restores the title bar. onUp returns false after
                // starting the quit and true when the drag is dropped.
                float ddy = Math.abs(dy);
                if (ddy > finishMoveY) {
                    mParentPhotoDraweeViewPager.quit(dy, new ParentPhotoDraweeViewPager.OnQuitListener() {
                        @Override
                        public void onEnd() {
                            // Closes only after the quit animation reports its end, so the
                            // animation is not cut short.
                            finishImg();
                        }
                    });
                    return false;
                } else {
                    if (titlebar!=null) {
                        titlebar.setVisibility(View.VISIBLE);
                    }
                    return true;
                }
            }
        });
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(
                R.layout.image_pager_activity, null);
    }

    /**
     * Creates a new PhotoDraweeView for each page and reuses none. isViewFromObject works because
     * instantiateItem returns the view itself.
     */
    public class DraweePagerAdapter extends PhotoDraweePagerAdapter {

        String[] images;

        public DraweePagerAdapter(String[] images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {

            // The scheme is checked on a lowercased copy, but the original string is what gets
            // parsed or passed on, so the case of the path is kept.
            String url = images[position];
            String lowerUrl = images[position].toLowerCase();
            ImageRequest imageRequest = null;
            // Local sources (file, content, res, asset) go to Fresco directly; everything else
            // goes through FrescoImageLoader with a bucket.
            if (lowerUrl.startsWith("file://") || lowerUrl.startsWith("content://") || lowerUrl.startsWith("res://") || lowerUrl.startsWith("asset://")) {
                imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
            } else {
                if (lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://")) {
                    Uri uri = Uri.parse(url);
                    url = uri.getPath().substring(1);
                }

                BucketType type = BucketType.PRIVATE;
                if (isPublic) {
                    type = BucketType.PUBLIC;
                }
                // Both are null, so no resize is requested from the server or on the client.
                ResizeOptions resizeOptionsForServer = null;
                ResizeOptions resizeOptionsForClient = null;
                imageRequest = FrescoImageLoader.createImageRequest(url, type, resizeOptionsForServer, resizeOptionsForClient);
            }


            final PhotoDraweeView photoDraweeView = new PhotoDraweeView(viewGroup.getContext());
            photoDraweeView.setPhotoImageRequest(imageRequest, R.drawable.ic_stub, ScalingUtils.ScaleType.FIT_CENTER,
                    R.drawable.ic_stub, ScalingUtils.ScaleType.FIT_CENTER,
                    true, new PhotoDraweeView.DownLoadListener() {
                        @Override
                        public void onFailure(PhotoDraweeView draweeView,String id, Throwable throwable) {
                            return;
                        }

                        @Override
                        public void onFinalImageSet(PhotoDraweeView draweeView, Uri uri, String id, ImageInfo imageInfo, Animatable animatable) {
                            if (imageInfo == null) {
                                return;
                            }
                            // Passes the decoded width and height to the view once the final image
                            // arrives.
                            photoDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());

                            // Long press is enabled only after a final image is set, so pages that
                            // are still loading or have failed offer no save dialog.
                            photoDraweeView.setLongClickable(true);
                            // Captures the view's context and the uri this callback received, so
                            // saving fetches the same image that is displayed.
                            OnPositiveClickListener saveImagePositiveOnClickListener = new OnPositiveClickListener(photoDraweeView.getContext(), uri);
                            photoDraweeView.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    showPromptDialog("保存到手机", "", "保存", "否",
                                            saveImagePositiveOnClickListener, saveImageNegativeOnClickListener, false);
                                    return true;
                                }
                            });

                        }

                        @Override
                        public void onIntermediateImageSet(PhotoDraweeView draweeView, Uri uri, String id, ImageInfo imageInfo) {

                        }

                        @Override
                        public void onIntermediateImageFailed(PhotoDraweeView view,String id, Throwable throwable) {
                            return;
                        }

                    });
            // A single tap anywhere on the photo closes the viewer.
            photoDraweeView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finishImg();
                }
            });
            // If adding the view fails, the error is printed and the view is still returned to the
            // pager.
            try {
                viewGroup.addView(photoDraweeView, LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return photoDraweeView;
        }

    }

    /**
     * Passing 0 and 0 removes the window transition, so the screen closes without an animation.
     */
    private void finishImg() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Adds 0.5 before truncating so the result rounds to nearest: 50 dp at density 2.625 gives
     * 131.25 + 0.5, which truncates to 131.
     */
    public static int dp2px(Context context, float dpValue) {

        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void loadImage(PhotoDraweeView photoDraweeView, String url) {
    }

    /**
     * Builds the dialog with DialogImgStyle; the save prompt passes an empty message and
     * cancelable false, so only the buttons close it.
     */
    @Override
    public void showPromptDialog(String  title,String  message,String positiveText,String negativeText,DialogInterface.OnClickListener  positiveOnClickListener, DialogInterface.OnClickListener negativeOnClickListener,boolean cancelable){
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.DialogImgStyle);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(negativeText, negativeOnClickListener);
        builder.setPositiveButton(positiveText, positiveOnClickListener);
        builder.setCancelable(cancelable);
        Dialog dialog= builder.create();
        if(dialog instanceof Dialog) VdsAgent.showDialog(dialog);
        else                         dialog.show();
    }
    /**
     * The "否" button only dismisses the dialog and saves nothing.
     */
    private DialogInterface.OnClickListener saveImageNegativeOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(DialogInterface dialog, int which) {
            VdsAgent.onClick(this, dialog, which);
            dialog.dismiss();
        }
    };

    /**
     * Static, so it keeps only the context and uri given to its constructor; one instance is made
     * per final image.
     */
    static class OnPositiveClickListener implements DialogInterface.OnClickListener{
        private final Context mContext;
        private final Uri uri;
        OnPositiveClickListener(Context mContext, Uri uri) {
            this.mContext = mContext;
            this.uri = uri;
        }
        @Override
        @Instrumented
        public void onClick(DialogInterface dialogInterface, int i ) {
            VdsAgent.onClick(this, dialogInterface, i);
            // With a null uri the positive button does nothing.
            if (uri != null) {
                // 先将获取下来的 uri 封装成一个 ImageRequest 传给 ImagePipeline 的 fetchDecodedImage 接口
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setProgressiveRenderingEnabled(true).build();
                DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, mContext);
                // BaseBitmapDataSubscriber hands over a bitmap that is only valid during
                // onNewResultImpl. Saving therefore has to finish inside the callback and must not
                // keep the bitmap. UiThreadImmediateExecutorService runs the callback on the UI
                // thread, where the toasts can be made.
                dataSource.subscribe(new BaseBitmapDataSubscriber() {

                    @Override
                    public void onNewResultImpl(Bitmap bitmap) {
                        // The gallery save runs synchronously inside the callback, and its boolean
                        // result picks the toast text.
                        Boolean savesucess = BitmapHelper.saveImageToGallery(mContext, bitmap);
                        if(savesucess){
                            Toast toast = Toast.makeText(mContext, "图片成功保存到相册了~", Toast.LENGTH_SHORT);
                            if(toast instanceof Toast)  VdsAgent.showToast(toast);
                            else                        toast.show();
                        }else{
                            Toast toast = Toast.makeText(mContext, "图片保存失败!", Toast.LENGTH_SHORT);
                            if(toast instanceof Toast)  VdsAgent.showToast(toast);
                            else                        toast.show();
                        }
                    }

                    @Override
                    public void onFailureImpl(DataSource dataSource) {
                        Toast toast = Toast.makeText(mContext, "图片保存失败!", Toast.LENGTH_SHORT);
                        if(toast instanceof Toast)  VdsAgent.showToast(toast);
                        else                        toast.show();
                    }

                }, UiThreadImmediateExecutorService.getInstance());
            }
        }
    }
}
