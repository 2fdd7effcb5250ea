/*
 * Shows one guidance order: patient, price and status from the Message passed in the intent, plus
 * description text, photos and an optional voice clip fetched from the server. initParam reads the
 * Message, setMyContentView binds the views, and initView configures the photo list and starts the
 * request. showInfo, showPhotos and showVoice fill the screen from the fetched PguidanceInfo. The
 * voice player created in showVoice is stopped in onStop, and a retry repeats the whole request.
 */
package com.peldenia.pt.ui.guidance;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldenia.image.AsyncCircleImageView;
import com.peldenia.pt.R;
import com.peldenia.pt.api.GuidanceDao;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.config.UrlConstants;
import com.peldenia.pt.entities.guide.PguidanceInfo;
import com.peldenia.pt.entity.message.Message;
import com.peldenia.pt.utils.DensityUtil;
import com.peldenia.pt.ui.guidance.adapter.GuidePhotoAdapter;
import com.peldenia.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GuidanceDetailActivity extends BaseTextActionBarActivity {
    LinearLayout rootLayout;

    private TextView patientName;//病人名字
    private TextView patientTime;//病人时间
    private TextView patientStatus;//病人状态

    private AsyncCircleImageView doctorImage;//医生图片
    private TextView doctorTitle;//医生职称
    private TextView doctorPrice;//医生价格

    private TextView diseaseDes;
    private LinearLayout guideVoiceLayout;//导诊语音部分
    private ImageView recordPlayImage;//语音播放按钮
    private TextView recordTimeText;//语音播放时长

    private RecyclerView guideDetailImages;

    private VoicePlayListener voicePlayer;

    private Message message;

    @Override
    protected void initParam() {
        super.initParam();
        // message is read under the "DATA" key. initView and the later fill methods dereference
        // it, so the intent must carry it.
        message = getIntent().getParcelableExtra("DATA");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // voicePlayer exists only after showVoice found a clip path, hence the null check.
        if (voicePlayer != null)
            voicePlayer.stopPlay();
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
        recordPlayImage = (ImageView) view.findViewById(R.id.record_play_img);
        recordTimeText = (TextView) view.findViewById(R.id.record_time_text);
        guideDetailImages = (RecyclerView) view.findViewById(R.id.guide_detail_images);
        return view;
    }

    @Override
    protected void initView() {
        super.initView();
        // The "teamservice" catalog code selects the order-details title; any other code,
        // including null, gets the quick-question title.
        setMyActionBarTitle("teamservice".equals(message.getCatalogcode()) ? "订单详情" : "快问详情");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        guideDetailImages.setLayoutManager(layoutManager);
        initInterface();
    }

    private void initInterface() {
        showLoadingView();
        File cacheDir = StorageUtil.getPrivateCache(this, null);
        // Shows the loading view, then subscribes to the guidance request. The request uses the
        // Message and a private cache directory, and the subscription is registered through
        // addSubscription.
        addSubscription(GuidanceDao.pguidanceInfo(message, getBaseContext(), cacheDir).subscribe(new GuidanceSubscriber(this)));
    }


    /**
     * Description text is only replaced when non-empty, so the layout's own text stays otherwise.
     * The status and doctor lines are fixed "not yet accepted" texts.
     */
    final void showInfo(PguidanceInfo pguidanceInfo) {
        if (!TextUtils.isEmpty(pguidanceInfo.getText()))
            diseaseDes.setText(pguidanceInfo.getText());

        patientName.setText(message.getPatientname());
        patientTime.setText(message.getDate());
        patientStatus.setText("未接单");
        doctorImage.loadImage(message.getDoctorphoto(), R.drawable.ic_default_avatar);
        doctorPrice.setText(message.getPrice());
        doctorTitle.setText("等待医生接单...");

    }

    /**
     * A null or empty photo list leaves any existing adapter untouched. Otherwise each photo name
     * gets PHOTO_URL_PREFIX and a new adapter is shown with a count equal to the list size.
     */
    final void showPhotos(PguidanceInfo pguidanceInfo) {
        if (pguidanceInfo.getPhoto() != null && pguidanceInfo.getPhoto().size() > 0) {
            List<String> dataList = new ArrayList<>();
            for (String photo : pguidanceInfo.getPhoto()) {
                dataList.add(UrlConstants.PHOTO_URL_PREFIX + photo);
            }
            imageAdapter = new GuidePhotoAdapter(this, dataList, true);
            imageAdapter.setShowCount(dataList.size());
            guideDetailImages.setAdapter(imageAdapter);
        }
    }

    final void showVoice(PguidanceInfo pguidanceInfo) {
        // The clip's radiolen must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException. It drives both the seconds label and the bubble width. Without a
        // path, the voice section is hidden.
        if (!TextUtils.isEmpty(pguidanceInfo.getRadio().getRadioPath()) && pguidanceInfo.getRadio().getRadioPath().length() > 0) {
            voicePlayer = new VoicePlayListener(pguidanceInfo.getRadio().getRadioPath(), recordPlayImage);
            recordTimeText.setText(pguidanceInfo.getRadio().getRadiolen() + "\"");
            guideVoiceLayout.setOnClickListener(voicePlayer);
            ViewGroup.LayoutParams params = guideVoiceLayout.getLayoutParams();
            params.width = voiceWidth(Integer.valueOf(pguidanceInfo.getRadio().getRadiolen()));
            guideVoiceLayout.setLayoutParams(params);
            guideVoiceLayout.setVisibility(View.VISIBLE);
        } else {
            guideVoiceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void clickButtonRetry() {
        super.clickButtonRetry();
        hideErrorView();
        initInterface();
    }

    // 60秒最大宽度
    private static final int MAX_WIDTH = 150;
    // 0秒最小宽度
    private static final int MIN_WIDTH = 70;

    /**
     * Maps clip length in seconds to a width in pixels. Under 1s gives 70dp. From 1 to 60s the
     * width is 70 + 1.3 per second, truncated: 30s gives 109dp and 60s gives 148dp. Over 60s gives
     * the fixed 150dp.
     */
    private int voiceWidth(int i) {
        int width = MIN_WIDTH;
        if (i < 1) {//最小值
            width = DensityUtil.dip2px(this, width);
        } else if (i >= 1 && i <= 60) {
            width = (int) (width + i * 1.3);
            width = DensityUtil.dip2px(this, width);
        } else {//最大范围
            width = DensityUtil.dip2px(this, MAX_WIDTH);
        }
        return width;
    }

    private GuidePhotoAdapter imageAdapter;

}
