/*
 * Shows a swipeable, full-screen pager of image URLs passed in as a Parcelable Data extra, with an
 * "n/total" toolbar title. A tap closes the screen, and so does a vertical drag past a threshold.
 * A long press offers to save the image, and an optional menu item deletes it. onCreate reads Data
 * first and then builds the views. getViewProvider supplies the IViewProvider that sets up the Bar
 * and title, and subclasses may replace it. The activity implements OnPagerListener and is handed
 * to PreviewAdapter. Saving fetches the encoded bytes through Fresco and writes them with
 * FileUtils. Deleting edits the adapter's list and sets a result holding the remaining pictures
 * and networkCount.
 */
package com.norrivia.consulation.ui.preview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.norrivia.android.library.fresco.BucketType;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.base.activityresult.IActivityIntentProvider;
import com.norrivia.base.ui.Bar;
import com.norrivia.consulation.R;
import com.norrivia.consulation.widget.ParentPhotoDraweeViewPager;
import com.norrivia.view.widget.photoDraweeView.MultiTouchViewPager;
import com.norrivia.view.widget.photoDraweeView.PhotoDraweeViewPager;

import java.util.ArrayList;

public class ImagePagerActivity extends AppCompatActivity implements OnPagerListener {

    protected static final String KEY_EXTRAS = "data";

    /**
     * Holds 50 dp and is converted to pixels once in initParentPhotoDraweeViewPager. Running that
     * conversion a second time would scale the value twice.
     */
    private int finishMoveY = 50;

    private Data data;
    private IViewProvider mViewProvider;

    private Bar bar;

    private ParentPhotoDraweeViewPager mParentPhotoDraweeViewPager;

    private MultiTouchViewPager mViewPager;
    private PreviewAdapter mAdapter;
    private int currentPosition;

    /**
     * Packs Data under KEY_EXTRAS, which is the key initParams reads back.
     */
    public static final IActivityIntentProvider<Data> INTENT_PROVIDER = new IActivityIntentProvider<Data>() {
        @NonNull
        @Override
        public Intent provideIntent(@NonNull Context context, Data data) {
            return new Intent(context, ImagePagerActivity.class)
                    .putExtra(KEY_EXTRAS, data);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_pager);

        // Must run before initView, because initView reads data and mViewProvider.
        initParams();
        initView();
    }

    private void initParams() {

        Intent intent = getIntent();
        if (intent != null) {
            data = intent.getParcelableExtra(KEY_EXTRAS);

            // Missing data is only logged. initView then skips all setup, leaving the layout
            // empty.
            if (data == null) {
                Log.e(getClass().getSimpleName(), "onCreate: ", new NullPointerException("data is null"));
            }

            // Called after data is read, because DefaultViewProvider.onBar reads
            // data.isDeletable().
            mViewProvider = getViewProvider();
        }
    }

    protected void initView() {

        if (data != null) {

            bar = new Bar(this);
            mViewProvider.onBar(bar);

            //构建展示Image
            mViewPager = (MultiTouchViewPager) findViewById(R.id.view_pager);
            mViewPager.setPageMargin(50);
            mViewPager.addOnPageChangeListener(mPageListener);
            // networkCount and the bucket type go to the adapter. Later, the delete listener keeps
            // networkCount in step as entries are removed.
            mAdapter = new PreviewAdapter(data.getNetworkCount(), data.getTypeForNetWork(), this);
            mAdapter.getPictures().addAll(data.getUrls());
            mViewPager.setAdapter(mAdapter);
            mViewPager.setCurrentItem(data.getPosition());
            // Titles are 1-based; for example, position 2 with an adapter count of 5 shows "3/5".
            mViewProvider.setTitle(String.format("%s/%s", data.getPosition() + 1, mAdapter.getCount()));
            // currentPosition is kept so the delete listener can clamp the page index and retitle
            // after a removal.
            currentPosition = data.getPosition();

            initParentPhotoDraweeViewPager();
        }
    }

    private void initParentPhotoDraweeViewPager() {
        finishMoveY = dp2px(this, finishMoveY);

        mParentPhotoDraweeViewPager = (ParentPhotoDraweeViewPager) findViewById(R.id.parent_view_pager);
        mParentPhotoDraweeViewPager.setOnMoveListener(new ParentPhotoDraweeViewPager.OnMoveListener() {
            @Override
            public void onMove(View v, float y) {
                // The toolbar is hidden while the pager is being dragged.
                Toolbar toolbar = bar.getToolbar();
                if (toolbar != null)
                    toolbar.setVisibility(View.GONE);
            }

            @Override
            public boolean onUp(View v, float y) {

                boolean handle = false;

                float realY = Math.abs(y);
                // abs lets a drag in either direction close the screen. For example, at density 3
                // the threshold is 150 px, so y = -200 triggers quit and the activity finishes
                // when the quit ends.
                if (realY > finishMoveY) {
                    mParentPhotoDraweeViewPager.quit(y, new ParentPhotoDraweeViewPager.OnQuitListener() {
                        @Override
                        public void onEnd() {
                            finishImg();
                        }
                    });
                } else {
                    Toolbar toolbar = bar.getToolbar();
                    if (toolbar != null)
                        toolbar.setVisibility(View.VISIBLE);

                    // Returns true only for a short drag, which restores the toolbar. Returns
                    // false when the quit path runs.
                    handle = true;
                }

                return handle;
            }
        });
    }

    /**
     * Subclasses override this to change the toolbar setup. It runs in initParams, after data is
     * set.
     */
    protected IViewProvider getViewProvider() {
        return new DefaultViewProvider();
    }

    protected Data getData() {
        return data;
    }

    protected Bar getBar() {
        return bar;
    }

    protected PreviewAdapter getAdapter() {
        return mAdapter;
    }

    protected MultiTouchViewPager getViewPager() {
        return mViewPager;
    }

    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishImg();
        }
    };

    @Override
    public void onTap(View v, @NonNull String uri, BucketType type) {

        finishImg();
    }

    private void finishImg() {

        // finish followed by overridePendingTransition(0, 0) closes the screen with no exit
        // animation.
        finish();
        //退出不要动画
        overridePendingTransition(0, 0);
    }

    @Override
    public void onLongPress(View v, @NonNull final String uri, final BucketType type) {

        // Images with type NONE get no save dialog. Otherwise the positive button saves the image
        // and the negative button only dismisses the dialog.
        if (BucketType.NONE != type) {
            showPromptDialog("保存到手机", "", "保存", "否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveImage(uri, type);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, true);
        }
    }

    /**
     * * 用来显示提示对话框
     *
     * @param title                     对话框标题
     * @param message                   对话框的提示信息
     * @param btnContentSure            “确定”按钮显示内容
     * @param btnContentCancel          “取消”按钮显示内容
     * @param positiveOnClickListener   确定按钮的监听
     * @param negativeOnClickListener   取消按钮的监听
     * @param isCancelable              是否可以取消，影响点击之外
     */
    public void showPromptDialog(String title, String message, String btnContentSure, String btnContentCancel,
                                 DialogInterface.OnClickListener positiveOnClickListener, DialogInterface
                                         .OnClickListener negativeOnClickListener, boolean isCancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.DialogImgStyle);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(btnContentCancel, negativeOnClickListener);
        builder.setPositiveButton(btnContentSure, positiveOnClickListener);
        builder.setCancelable(isCancelable);
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void saveImage(@NonNull String uri, BucketType type) {
        // fetchEncodedImage returns the stored encoded bytes rather than a decoded bitmap, so the
        // file receives the original image bytes. The subscriber runs on the UI thread, which
        // means the Toasts and the file write both happen there.
        Fresco.getImagePipeline().fetchEncodedImage(FrescoImageLoader.createImageRequest(uri, type, null, null), null)
                .subscribe(dataSubscriber, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Each call to saveImage subscribes this same instance.
     */
    private BaseDataSubscriber<CloseableReference<PooledByteBuffer>> dataSubscriber =
            new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {

        @Override
        protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {

            // Only a finished data source is written; an unfinished one reports saveFail.
            if (!dataSource.isFinished()) {
                saveFail();
            } else {
                //这里非空判断
                CloseableReference<PooledByteBuffer> result = dataSource.getResult();
                if (result != null && result.get() != null) {
                    try {
                        if (FileUtils.saveImageToGallery(ImagePagerActivity.this, new PooledByteBufferInputStream
                                (result.get()))) {
                            Toast.makeText(ImagePagerActivity.this, "图片成功保存到相册了~", Toast.LENGTH_SHORT).show();
                        } else {
                            saveFail();
                        }
                    } finally {
                        // Releases the pooled buffer reference on every path after a non-null
                        // result. By this point writeToFile has already closed the stream that
                        // wraps it.
                        CloseableReference.closeSafely(result);
                    }
                } else {
                    saveFail();
                }
            }
        }

        @Override
        protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {

            saveFail();
        }
    };

    private void saveFail() {

        Toast.makeText(this, "保存失败!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses the enclosing activity's bar field and back listener. setTitle does nothing until bar
     * has been created.
     */
    abstract class ViewProvider implements IViewProvider {

        @Override
        public void onBar(@NonNull Bar bar) {

            bar.setNavigationOnClickListener(mBackListener);
        }

        @Override
        public void setTitle(String title) {
            if (bar != null) {
                bar.setTitle(title);
            }
        }
    }

    class DefaultViewProvider extends ViewProvider {

        @Override
        public void onBar(@NonNull Bar bar) {
            super.onBar(bar);

            // The delete menu item is added only when the caller asked for it in Data.
            if (data.isDeletable()) {
                bar.setMenu("删除", mDeleteListener);
            }
        }
    }

    private View.OnClickListener mDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Items at indexes below networkCount count as network entries, so deleting one lowers
            // the count. For example, with networkCount 3 and 5 pictures, deleting index 1 leaves
            // networkCount 2 and 4 pictures, while deleting index 4 leaves networkCount at 3.
            int position = mViewPager.getCurrentItem();
            int networkCount = mAdapter.getNetworkCount();
            if (position < networkCount) {
                mAdapter.setNetworkCount(networkCount - 1);
            }
            mAdapter.getPictures().remove(mViewPager.getCurrentItem());
            mAdapter.notifyDataSetChanged();
            // The result is reset after every delete, so the caller receives the final list and
            // count.
            setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("pictures", mAdapter.getPictures
                    ()).putExtra("networkCount", mAdapter.getNetworkCount()));
            //设置删除后，当前页的页面
            if (currentPosition >= mAdapter.getCount()) {
                currentPosition = mAdapter.getCount() - 1;
            }
            bar.setTitle(String.format("%s/%s", currentPosition + 1, mAdapter.getCount()));
            if (mAdapter.getCount() == 0) {
                finish();
            }
        }
    };

    /**
     * Carries the preview arguments across the Intent. writeToParcel and Data(Parcel) must write
     * and read the fields in the same order.
     */
    public static class Data implements Parcelable {

        private ArrayList<String> urls;

        private ArrayList<String> transitionNames;

        private int position;

        private int networkCount;

        private boolean deletable;

        private BucketType typeForNetWork;


        /**
         * Leaves transitionNames null; Parcel writes a null list as -1 and createStringArrayList
         * reads it back as null.
         */
        public Data(@NonNull ArrayList<String> urls, int position, int networkCount,
                    boolean deletable, BucketType typeForNetWork) {
            this.urls = urls;
            this.position = position;
            this.networkCount = networkCount;
            this.deletable = deletable;
            this.typeForNetWork = typeForNetWork;
        }

        /**
         * @param urls            每一个地址
         * @param transitionNames 每一个的共享元素名字
         * @param position        展示的位置
         * @param networkCount    表示是网络地址还是本地地址
         * @param deletable       是否显示删除
         * @param typeForNetWork  网络加载的时候，根据不同类型适配
         */
        public Data(ArrayList<String> urls, ArrayList<String> transitionNames, int position,
                    int networkCount, boolean deletable, BucketType typeForNetWork) {
            this.urls = urls;
            this.transitionNames = transitionNames;
            this.position = position;
            this.networkCount = networkCount;
            this.deletable = deletable;
            this.typeForNetWork = typeForNetWork;
        }

        protected Data(Parcel in) {
            urls = in.createStringArrayList();
            transitionNames = in.createStringArrayList();
            position = in.readInt();
            networkCount = in.readInt();
            deletable = in.readByte() != 0;

            int tmpTypeForNetWork = in.readInt();
            // -1 encodes null, and any other value is the enum ordinal. Reordering BucketType
            // therefore changes which type a given number decodes to.
            typeForNetWork = tmpTypeForNetWork == -1 ? null : BucketType.values()[tmpTypeForNetWork];
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        public ArrayList<String> getUrls() {
            return urls;
        }

        public int getPosition() {
            return position;
        }

        public int getNetworkCount() {
            return networkCount;
        }

        public boolean isDeletable() {
            return deletable;
        }

        public BucketType getTypeForNetWork() {
            return typeForNetWork;
        }

        public ArrayList<String> getTransitionNames() {
            return transitionNames;
        }

        public void setTransitionNames(ArrayList<String> transitionNames) {
            this.transitionNames = transitionNames;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(urls);
            dest.writeStringList(transitionNames);
            dest.writeInt(position);
            dest.writeInt(networkCount);
            dest.writeByte(deletable ? (byte) 1 : (byte) 0);
            dest.writeInt(typeForNetWork == null ? -1 : typeForNetWork.ordinal());
        }
    }

    interface IViewProvider {

        void onBar(@NonNull Bar bar);

        void setTitle(String title);
    }

    private PhotoDraweeViewPager.OnPageChangeListener mPageListener = new PhotoDraweeViewPager
            .OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // This keeps the title and currentPosition in step with swipes. Deletes update them in
        // mDeleteListener instead.
        @Override
        public void onPageSelected(int position) {
            mViewProvider.setTitle(String.format("%s/%s", position + 1, mAdapter.getCount()));
            currentPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 50 dp at density
        // 2.75 is 137.5, plus 0.5 is 138.0, which becomes 138.
        return (int) (dpValue * scale + 0.5f);
    }
}
