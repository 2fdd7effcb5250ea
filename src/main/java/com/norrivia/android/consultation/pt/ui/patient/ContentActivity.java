/*
 * Lets the user write a condition description and attach up to nine pictures, then either returns
 * both to the caller or saves them for a patient. The picture adapter keeps one list in which the
 * first networkCount entries are already uploaded and the rest are local files. onCreate restores
 * this list from the launching intent, and the preview and picker results in onActivityResult
 * change it. On save, the patientId extra decides between returning the data directly and
 * uploading local pictures before sending everything through ConsultationDao, with the response
 * handled by mUpdateObserver. The IContent hooks supply the layout, toolbar and picture-change
 * handling, and getContent always provides DefaultContent.
 */
package com.norrivia.android.consultation.pt.ui.patient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.norrivia.android.consultation.pt.R;
import com.norrivia.android.library.fresco.BucketType;
import com.norrivia.android.library.fresco.ResizeOptionsUtils;
import com.norrivia.app.entity.EmptyEntity;
import com.norrivia.app.http.RxUploadTask;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.ui.Bar;
import com.norrivia.base.ui.BaseActivity;
import com.norrivia.base.utils.DialogUtils;
import com.norrivia.consulation.api.ConsultationDao;
import com.norrivia.consulation.api.ObserverSubscriber;
import com.norrivia.consulation.ui.PictureAdapter;
import com.norrivia.consulation.ui.preview.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

import me.crosswall.photo.pick.PickConfig;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ContentActivity extends BaseActivity {
    private static final String TAG = ContentActivity.class.getSimpleName();

    private GridView mPictureGridView;
    private EditText mContentEditText;
    /**
     * Holds the picture list that every step here reads; uploaded entries must stay ahead of local
     * ones, and setNetworkCount records how many there are.
     */
    private PictureAdapter mAdapter;
    private IContent iContent;

    /**
     * Request code for the image preview, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_PREVIEW = 1;

    /**
     * Progress dialog created when a save request starts and dismissed when the request completes
     * or fails.
     */
    private Dialog dialog;

    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };


    /**
     * Receives the save response: on a value it returns the text, the full picture list and the
     * uploaded count with RESULT_OK, the same extras onCreate reads, so the caller can reopen this
     * screen with them.
     */
    private Observer<EmptyEntity> mUpdateObserver = new ResonseObserver<EmptyEntity>() {

        @Override
        public void onCompleted() {
            finish();
        }

        @Override
        public void onNext(EmptyEntity emptyEntity) {
            setResult(RESULT_OK, (new Intent()).
                    putExtra("content", String.valueOf(mContentEditText.getText())).
                    putStringArrayListExtra("pictures", mAdapter.getPictures()).
                    putExtra("networkCount", mAdapter.getNetworkCount()));
            finish();
        }
    };

    private ObserverSubscriber<EmptyEntity> mSubscriber = createSubscriber();

    /**
     * Wraps mUpdateObserver so a progress dialog covers the request from its start until
     * completion or error.
     */
    private ObserverSubscriber<EmptyEntity> createSubscriber() {
        return new ObserverSubscriber<EmptyEntity>(mUpdateObserver) {

            @Override
            public void onStart() {
                super.onStart();
                dialog = DialogUtils.progressIndeterminateDialog(ContentActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                DialogUtils.dismiss(dialog);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                DialogUtils.dismiss(dialog);
            }
        };
    }


    private View.OnClickListener mSaveListener = new View.OnClickListener() {
        @Override

        public void onClick(View v) {
            final String patientId = getIntent().getStringExtra("patientId");
            // Blank or whitespace-only text stops the save before anything is sent or returned;
            // pictures are not required.
            if (TextUtils.isEmpty(String.valueOf(mContentEditText.getText()).trim())) {
                Toast.makeText(ContentActivity.this, "请填写病情描述", Toast.LENGTH_SHORT).show();
                return;
            }

            if (!TextUtils.isEmpty(patientId)) {
                // A fresh subscriber is built for each save, so a repeated tap does not reuse one
                // that has already run.
                mSubscriber = createSubscriber();
                final String serviceDetailId = getIntent().getStringExtra("serviceDetailId");
                if (mAdapter.getNetworkCount() < mAdapter.getPictures().size()) {
                    // Upload only the local pictures, then merge with the already uploaded ones
                    Subscription subscription = RxUploadTask.uploadGuideImgPaths(mAdapter.getPictures().subList(mAdapter.getNetworkCount(), mAdapter.getPictures().size())).flatMap(new Func1<List<String>, Observable<EmptyEntity>>() {
                        @Override
                        public Observable<EmptyEntity> call(List<String> strings) {
                            // Example: pictures [a, b, c] with networkCount 2 uploads only [c]; if
                            // that yields [c'], the list sent is [a, b, c'], keeping the original
                            // order.
                            ArrayList<String> l = new ArrayList<>();
                            if (mAdapter.getNetworkCount() > 0) {
                                l.addAll(mAdapter.getPictures().subList(0, mAdapter.getNetworkCount()));
                            }
                            l.addAll(strings);
                            return ConsultationDao.psetpatientdata(patientId, String.valueOf(mContentEditText.getText()), l, serviceDetailId);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(mSubscriber);
                    addSubscription(subscription);
                } else {
                    // Every picture is already uploaded, so the list is sent as it is, with no
                    // upload step; the request runs on the io scheduler and its callbacks on the
                    // main thread.
                    Subscription subscription = ConsultationDao.psetpatientdata(patientId, String.valueOf(mContentEditText.getText()), mAdapter.getPictures(), serviceDetailId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(mSubscriber);
                    addSubscription(subscription);
                }
            } else {
                // Without a patient ID nothing is sent; the caller receives the edited data, local
                // paths included, and networkCount tells it which entries are still local.
                setResult(RESULT_OK, (new Intent()).
                        putExtra("content", String.valueOf(mContentEditText.getText())).
                        putStringArrayListExtra("pictures", mAdapter.getPictures()).
                        putExtra("networkCount", mAdapter.getNetworkCount()));
                finish();
            }

        }
    };


    private AdapterView.OnItemClickListener mItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions inside the picture list open the preview; any position past its end is the
            // add cell, which opens the picker.
            if (position < mAdapter.getPictures().size()) {
                startActivityForResult(ImagePagerActivity.INTENT_PROVIDER.provideIntent(parent.getContext(), new ImagePagerActivity.Data(mAdapter.getPictures(), position, mAdapter.getNetworkCount(), true, BucketType.PRIVATE)), REQUEST_CODE_PREVIEW);
            } else {
                // The picker is limited to the free slots out of nine, e.g. 4 pictures allow 5
                // more; its selection comes back through onActivityResult.
                new PickConfig.Builder(ContentActivity.this)
                        .pickMode(PickConfig.MODE_MULTIP_PICK)
                        .maxPickSize(9 - mAdapter.getPictures().size())
                        .spanCount(3)
                        .toolbarColor(R.color.colorPrimary)
                        .build();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Thumbnail size is the screen width less 39dp, split four ways; for example a 1080px
        // screen at density 3 gives (1080 - 117) / 4 = 240px.
        int px = (int) (metrics.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 39, metrics)) / 4;
        // The adapter is built before the layout so it is ready when the content hooks run; its
        // add cell uses the icon_add drawable, thumbnails are resized to px square, and nine is
        // the picture limit.
        mAdapter = new PictureAdapter(String.format("res:///%s", R.drawable.icon_add), ResizeOptionsUtils.createWithPX(px, px), 9);

        // getContent must run before setContentView because it supplies the layout, and the views
        // can be found only after the layout is set.
        iContent = getContent();
        setContentView(iContent.getLayoutRes());
        mPictureGridView = (GridView) findViewById(R.id.grid_view);
        mContentEditText = (EditText) findViewById(R.id.text_content);
        iContent.onContentView(this);

        Bar bar = new Bar(this);
        bar.setTitle("病情描述");
        bar.setNavigationOnClickListener(mBackListener);
        iContent.onBar(bar);

        String content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            mContentEditText.setText(content);
        }
        List<String> pictures = getIntent().getStringArrayListExtra("pictures");
        if (pictures != null && pictures.size() > 0) {
            mAdapter.getPictures().addAll(pictures);
        }

        // networkCount must equal the number of leading entries in the restored list that are
        // already uploaded; the default of 0 treats every entry as local.
        int networkCount = getIntent().getIntExtra("networkCount", 0);
        mAdapter.setNetworkCount(networkCount);

        mPictureGridView.setAdapter(mAdapter);
        mPictureGridView.setOnItemClickListener(mItemListener);
    }

    @NonNull
    private IContent getContent() {
        return new DefaultContent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, leaving the list unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PREVIEW) {
                // The preview returns the whole edited list and its uploaded count, so both
                // replace the current state rather than being merged into it.
                mAdapter.setNetworkCount(data.getIntExtra("networkCount", 0));
                mAdapter.getPictures().clear();
                mAdapter.getPictures().addAll(data.getStringArrayListExtra("pictures"));
                mAdapter.notifyDataSetChanged();
                iContent.onPictureChange();
                return;
            }
            // Result of the picture picker
            if (requestCode == 10607) {
                // Picked files are appended after the existing entries, so uploaded pictures stay
                // at the front and networkCount remains valid.
                ArrayList<String> mResults = data.getStringArrayListExtra("extra_string_array_list");
                if (mResults != null && mResults.size() > 0) {
                    mAdapter.getPictures().addAll(mResults);
                    mAdapter.notifyDataSetChanged();
                    iContent.onPictureChange();
                }
            }
        }
    }

    private boolean checkContent() {
        return mAdapter.getPictures().size() > 0 && !TextUtils.isEmpty(mContentEditText.getText());
    }

    /**
     * Uses activity_content, adds the save menu item to the bar, and does nothing after view setup
     * or on picture changes.
     */
    private class DefaultContent implements IContent {

        @LayoutRes
        @Override
        public int getLayoutRes() {
            return R.layout.activity_content;
        }

        @Override
        public void onContentView(Activity activity) {

        }

        @Override
        public void onBar(Bar bar) {
            bar.setMenu("保存", mSaveListener);
        }

        @Override
        public void onPictureChange() {

        }
    }

    /**
     * Hooks called from onCreate for the layout, after the views are bound and for the toolbar,
     * and from onActivityResult after each picture change.
     */
    private interface IContent {
        @LayoutRes
        int getLayoutRes();

        void onContentView(final Activity activity);

        void onBar(Bar bar);

        void onPictureChange();
    }
}
