/*
 * Shows the details of one consultation, passed in as a parcelable Message under the "DATA" extra:
 * the text description, photos, an optional voice recording, and a patient and doctor summary.
 * initParam reads the message and setMyContentView binds the views. initView then sets the title
 * and the image grid and requests the details through GuidanceDao. Each result fills in the
 * recording, photos and text. The root layout is shown on completion, or hidden behind an error
 * view on failure. The recording listener is shared between loadRecord and onStop, so playback
 * stops when the screen leaves the foreground.
 */
package com.peldenia.pt.ui.quick_diagnosis.quick_detail;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldenia.api.ResonseObserver;
import com.peldenia.image.AsyncCircleImageView;
import com.peldenia.pt.R;
import com.peldenia.pt.api.GuidanceDao;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.commons.BizInterface;
import com.peldenia.pt.entities.guide.PguidanceInfo;
import com.peldenia.pt.entity.message.Message;
import com.peldenia.pt.ui.guidance.holder.PicAdapter;
import com.peldenia.pt.utils.DensityUtil;
import com.peldenia.pt.utils.LogDebug;
import com.peldenia.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 快问详情
 */
public class GuidanceDetailActivity extends BaseTextActionBarActivity {

    /**
     * Gap between grid images in dp; ImageDivider gives each cell half of it per side, so two
     * neighbouring cells end up the full 10dp apart.
     */
    public static final int SPACE = 10;
    private TextView diseaseDes;
    private LinearLayout guideVoiceLayout;
    private ImageView recordPlayImg;
    private TextView recordTimeText;
    private RecyclerView guideDetailImages;
    private LinearLayout rootLayout;
    private Message history;
    /**
     * Stays null until a non-empty recording path is loaded, which is why onStop checks it before
     * stopping playback.
     */
    private RecordPlayImgListener recordPlayListener;
    private TextView patientName;
    private TextView patientTime;
    private TextView patientStatus;
    private AsyncCircleImageView doctorImage;
    private TextView doctorTitle;
    private TextView doctorPrice;
    private PicAdapter picAdapter;


    @Override
    protected void initParam() {
        super.initParam();
        // initView and loadContent read this message without a null check, so every caller must
        // put it in the intent.
        history = getIntent().getParcelableExtra("DATA");
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (recordPlayListener != null) {
            recordPlayListener.stopPlayRecord();
        }
    }

    @Override
    protected View setMyContentView() {
        View view = getLayoutInflater().inflate(R.layout.activity_guidance_details, null);
        rootLayout = (LinearLayout) view.findViewById(R.id.root_layout);
        patientName = (TextView) view.findViewById(R.id.patient_name);
        patientTime = (TextView) view.findViewById(R.id.patient_time);
        patientStatus = (TextView) view.findViewById(R.id.patient_status);
        doctorImage = (AsyncCircleImageView) view.findViewById(R.id.doctor_image);
        doctorTitle = (TextView) view.findViewById(R.id.doctor_title);
        doctorPrice = (TextView) view.findViewById(R.id.doctor_price);

        diseaseDes = (TextView) view.findViewById(R.id.disease_des);
        guideVoiceLayout = (LinearLayout) view.findViewById(R.id.guide_voice_layout);
        recordPlayImg = (ImageView) view.findViewById(R.id.record_play_img);
        recordTimeText = (TextView) view.findViewById(R.id.record_time_text);
        guideDetailImages = (RecyclerView) view.findViewById(R.id.guide_detail_images);
        return view;
    }

    @Override
    protected void initView() {
        super.initView();
        // Uses "订单详情" only when the catalog code is "teamservice", otherwise "快问详情"; equals is
        // called on the literal, so a null code falls to the second title.
        setMyActionBarTitle("teamservice"
                .equals(history.getCatalogcode()) ? "订单详情" : "快问详情");
        guideDetailImages.setLayoutManager(new GridLayoutManager(this, 4));
        guideDetailImages.addItemDecoration(new ImageDivider(this));
        // Runs after the grid's layout manager and divider are set, so loadPhotos only has to
        // attach an adapter.
        initInterface();
    }

    private void initInterface() {
        showLoadingView();
        File cacheFile =  StorageUtil.getSoundFile(this);
        addSubscription(GuidanceDao
                .pguidanceInfo(history, getBaseContext(), cacheFile)
                .subscribe(new ResonseObserver<PguidanceInfo>() {
                    @Override
                    public void onNext(PguidanceInfo info) {
                        LogDebug.i(info.toString());
                        loadRecord(info);
                        loadPhotos(info);
                        loadContent(info);
                    }

                    @Override
                    public void onCompleted() {
                        // The content stays hidden until the stream completes, so partially filled
                        // views from onNext are never shown alone.
                        rootLayout.setVisibility(View.VISIBLE);
                        hideLoadingView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoadingView();
                        showErrorView();
                        // Hides everything behind the error view; clickButtonRetry hides it again
                        // and repeats the same request.
                        rootLayout.setVisibility(View.GONE);
                    }
                }));

    }

    private void loadContent(PguidanceInfo info) {
        //设置病情描述
        if (!TextUtils.isEmpty(info.getText())) {
            diseaseDes.setText(info.getText());
        }
        patientName.setText(history.getPatientname());
        patientTime.setText(history.getDate());
        // Status and doctor title are fixed strings; they do not depend on the returned info.
        patientStatus.setText("未接单");

        doctorImage.loadImageFromURL(history.getDoctorphoto(), R.drawable.ic_default_avatar);
        doctorPrice.setText(history.getPrice());
        doctorTitle.setText("等待医生接单...");
    }

    /**
     * 加载图片
     */
    private void loadPhotos(PguidanceInfo info) {
        // A null or empty photo list leaves the grid without an adapter, so it shows no items.
        if (info.getPhoto() != null && info.getPhoto().size() > 0) {
            ArrayList<String> photos = new ArrayList<>();
            for (String pic : info.getPhoto()) {
                // Each stored name is appended to the image base URL, e.g. "a.jpg" becomes that
                // base followed by "a.jpg".
                photos.add(BizInterface.OSS_NORRIVIA_IMG_FILE_URL + pic);
            }
            picAdapter = new PicAdapter(this, photos, true, R.layout.guide_holder_img_item_2);
            picAdapter.setNetCount(photos.size());
            guideDetailImages.setAdapter(picAdapter);
        }
    }

    /**
     * 加载语音
     */
    private void loadRecord(PguidanceInfo info) {
        // The voice row is only shown and made clickable when the recording path is non-empty.
        if (!TextUtils.isEmpty(info.getRadio().getRadioPath()) && info.getRadio().getRadioPath().length() > 0) {
            recordPlayListener = new RecordPlayImgListener(
                    info.getRadio().getRadioPath(), recordPlayImg);
            // The length is shown with a trailing double quote, e.g. a length of 12 shows as 12".
            recordTimeText.setText(info.getRadio().getRadiolen() + "\"");
            guideVoiceLayout.setOnClickListener(recordPlayListener);
            ViewGroup.LayoutParams params = guideVoiceLayout
                    .getLayoutParams();
            // Integer.valueOf throws NumberFormatException if the length is not a plain integer
            // string.
            params.width = getTempWithByRecoderSize(Integer.valueOf(info.getRadio().getRadiolen()));
            guideVoiceLayout.setLayoutParams(params);
            guideVoiceLayout.setVisibility(View.VISIBLE);
            // The clickable bubble and its outer lay_voice container are switched together, so
            // neither is left showing alone.
            setVoiceLayoutVisibility(View.VISIBLE);
        } else {
            guideVoiceLayout.setVisibility(View.GONE);
            setVoiceLayoutVisibility(View.GONE);
        }
    }

    private void setVoiceLayoutVisibility(int visibility) {
        findViewById(R.id.lay_voice).setVisibility(visibility);
    }

    @Override
    protected void clickButtonRetry() {
        super.clickButtonRetry();
        hideErrorView();
        initInterface();
    }

    /**
     * 根据语音时间动态设置语音播放按钮大小
     */
    private int getTempWithByRecoderSize(int time) {
        // Width in dp is 70 for lengths below 1 and 150 above 60. Otherwise it is 70 + 1.3 ×
        // length, truncated: 10 gives 83 and 60 gives 148. The result is then converted to pixels.
        int temWith;
        if (time < 1) {
            temWith = 70;
        } else if (time < 1 || time > 60) {
            temWith = 150;
        } else {
            temWith = (int) (70 + time * 1.3);
        }
        return DensityUtil.dip2px(this, temWith);
    }


    /**
     * Pads all four sides of every item by half of SPACE in pixels. For example, at density 2,
     * 10dp is 20px, so each side gets 10px.
     */
    public static class ImageDivider extends RecyclerView.ItemDecoration {
        private int space;

        public ImageDivider(Context context) {
            this.space = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    SPACE, context.getResources()
                            .getDisplayMetrics()) / 2);

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Any other layout manager gets no offsets at all.
            if (parent.getLayoutManager() != null && parent.getLayoutManager() instanceof GridLayoutManager) {
                outRect.set(space, space, space, space);
            }
        }
    }

}
