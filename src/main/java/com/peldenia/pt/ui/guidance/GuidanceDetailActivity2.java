/*
 * Deprecated detail screen for a guidance order. It reads the Message from the intent, posts a
 * "pguidanceinfo" request with the order and service-detail ids, and fills text, voice length and
 * a photo grid in showGuidance. Tapping a photo opens GalleryActivity for a result; a RESULT_OK
 * reply finishes this screen with RESULT_OK as well. Tapping the voice section toggles playback
 * through the AudioRecorder instance and drives the play icon's frame animation, which onStop also
 * stops.
 */
package com.peldenia.pt.ui.guidance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrivia.view.widget.AsyncImageView;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseListAdapter;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.config.ImageUrlConfig;
import com.peldenia.pt.config.UrlConstants;
import com.peldenia.pt.net.ServerConfig;
import com.peldenia.pt.entity.message.Message;
import com.peldenia.pt.entity.team.Pguidanceinfo;
import com.peldenia.pt.utils.Logger;
import com.peldenia.pt.ui.guidance.voice.AudioRecorder;
import com.peldenia.pt.widgets.CustomImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class GuidanceDetailActivity2 extends BaseTextActionBarActivity {

    private TextView patientName;//病人名字
    private TextView patientDepartment;//病人科室
    private TextView patientTime;//病人时间
    private TextView patientStatus;//病人状态
    private TextView doctorName;//医生名字
    private TextView title;//医生职称
    private TextView doctorPriceView;//医生价格
    private TextView guideText;

    GridView imageGrid;

    private LinearLayout voiceLayout;//导诊语音部分
    private ImageView voicePlayImage;//语音播放按钮
    private TextView voiceTimeText;//语音播放时长
    AnimationDrawable voiceAnimation;

    public static final String DATA = "DATA";
    /**
     * Request code used when opening the gallery; onActivityResult only reacts to results carrying
     * it.
     */
    private static int detailRequestCode = 0x00001018;

    View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // loadGuidance reads message, which initView assigns. The request therefore needs initView
        // to have run before this point.
        loadGuidance();
    }

    @Override
    protected void initView() {
        super.initView();
        message = this.getIntent().getParcelableExtra(DATA);
        if ("teamservice".equals(message.getCatalogcode())) {
            setMyActionBarTitle("订单详情");
        } else {
            setMyActionBarTitle("快问详情");
        }
        voicePlayImage = (ImageView) this.findViewById(R.id.record_play_img);
        voiceLayout = (LinearLayout) this.findViewById(R.id.guide_voice_layout);
        voiceTimeText = (TextView) this.findViewById(R.id.record_time_text);
        // The play icon's background must be an AnimationDrawable, or the cast throws
        // ClassCastException. It is stopped so the icon starts idle.
        voiceAnimation = (AnimationDrawable) voicePlayImage.getBackground();
        voiceAnimation.stop();
        CustomImageView doctorImage = (CustomImageView) this.findViewById(R.id.doctor_image);
        patientName = (TextView) this.findViewById(R.id.patient_name);
        patientDepartment = (TextView) this.findViewById(R.id.patient_department);
        patientTime = (TextView) this.findViewById(R.id.patient_time);
        patientStatus = (TextView) this.findViewById(R.id.patient_status);
        doctorName = (TextView) this.findViewById(R.id.doctor_name);
        title = (TextView) this.findViewById(R.id.doctor_title);
        doctorPriceView = (TextView) this.findViewById(R.id.doctor_price);
        guideText = (TextView) this.findViewById(R.id.guide_text);
        rootView = this.findViewById(R.id.lay_root);
        imageGrid = (GridView) this.findViewById(R.id.guide_detail_image_grid);

        if (message != null) {
            // 创建配置过得DisplayImageOption对象
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_default_avatar) // 设置图片下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.ic_default_avatar) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.ic_default_avatar) // 设置图片加载或解码过程中发生错误显示的图片
                    .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build(); // 构建完成
            patientName.setText(message.getPatientname());
            patientTime.setText(message.getDate());
            // An empty price falls back to a displayed "￥10".
            if (!TextUtils.isEmpty(message.getPrice())) {
                doctorPriceView.setText("￥" + message.getPrice());
            } else {
                doctorPriceView.setText("￥10");
            }

            patientStatus.setText("未接单");
            doctorName.setText("等待医生接单...");
        }


        imageGrid.setOnItemClickListener(new PhotoItemClickListener(this));
        voiceLayout.setOnClickListener(new VoiceLayoutClickListener(this));

    }

    /**
     * 导诊照片
     */
    List<String> list = new ArrayList<String>();


    Pguidanceinfo guidanceInfo;

    @Override
    protected View setMyContentView() {
        return this.getLayoutInflater().inflate(R.layout.user_guidance_detail_activity, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only stops when actually playing. It then resets the animation to frame 0 so the icon
        // shows its idle frame.
        if (voicePlayManager != null) {
            if (voicePlayManager.isPlaying()) {
                voicePlayManager.stopPlay();
                voiceAnimation.stop();
                voiceAnimation.selectDrawable(0);
            }
        }
    }

    AudioRecorder voicePlayManager = AudioRecorder.getInstance();
    String path = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the gallery request and a RESULT_OK reply. It passes RESULT_OK on to
        // whoever started this screen and closes.
        if (requestCode == detailRequestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            GuidanceDetailActivity2.this.finish();
        }
    }

    private void loadGuidance() {
        Map<String, String> params = new HashMap<String, String>();
        // Both ids come from the intent's Message. The response is parsed by GuidanceInfoType and
        // delivered to GuidanceInfoCallback.
        params.put("orderid", message.getRid());
        params.put("servicedetailid", message.getServicedetailid());
        this.httpPost(ServerConfig.SERVICE_URL, "pguidanceinfo", params, new GuidanceInfoType(this).getType(), new GuidanceInfoCallback(this));
    }

    final void showGuidance() {
        // guidanceInfo must already be set here and before any voice tap, since both dereference
        // it.
        guideText.setText(guidanceInfo.getText());
        // The voice section is shown only when radiolen is non-empty and not "0". A "0" length
        // first sets it visible and then hides it again.
        if (!TextUtils.isEmpty(guidanceInfo.getRadio().get("radiolen"))) {
            voiceTimeText.setText(guidanceInfo.getRadio().get("radiolen") + "\"");
            voiceLayout.setVisibility(View.VISIBLE);
            if ("0".equals(guidanceInfo.getRadio().get("radiolen"))) {
                voiceLayout.setVisibility(View.GONE);
            }

        } else {
            voiceLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message.getDate())) {
            patientTime.setText(message.getDate());
        }

        // With a non-empty photo array, list is cleared and refilled with PHOTO_URL_PREFIX plus
        // each name. An empty array skips the refill. In both cases a new adapter is built over
        // list whenever the array is non-null.
        if (guidanceInfo.getPhoto() != null) {
            if (guidanceInfo.getPhoto().length > 0) {
                if (list != null)
                    list.clear();
                for (int i = 0; i < guidanceInfo.getPhoto().length; i++) {
                    Logger.e("ImageLoader" + guidanceInfo.getPhoto()[i]);
                    list.add(UrlConstants.PHOTO_URL_PREFIX + guidanceInfo.getPhoto()[i]);
                    Logger.e("ImageLoader" + list.get(i));
                }
            }
            adapter = new GuidanceImageAdapter(list, GuidanceDetailActivity2.this);
            imageGrid.setAdapter(adapter);
        }

    }

    Message message;

    private GuidanceImageAdapter adapter;

    public class GuidanceImageAdapter extends BaseListAdapter<String> {

        List<String> mDataList = new ArrayList<String>();

        public GuidanceImageAdapter(List<String> data, Context c) {
            super(data, c);
            // The adapter keeps the same list object it was given. addItem and removeItem
            // therefore change the activity's list too, and then refresh the grid.
            this.mDataList = data;
        }

        public List<String> getDataList() {
            if (mDataList != null) {
                return mDataList;
            }
            return null;
        }

        public void addItem(int pos, String bean) {
            mDataList.add(pos, bean);
            notifyDataSetChanged();
        }

        public void removeItem(String bean) {
            mDataList.remove(bean);
            notifyDataSetChanged();
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.guide_gallery_image_item, parent, false);
            }

            AsyncImageView dataView = (AsyncImageView) obtainViewFromViewHolder(convertView, R.id.img);
            String item = null;
            if (getItem(position) != null) {
                item = getItem(position);
            }
            if (item != null) {
                Logger.e("ImageLoader !" + item);
                // String.replace removes every occurrence of the configured image prefix from the
                // stored URL before it is loaded, with ic_stub as the placeholder.
                dataView.loadImage(
                        item.replace(ImageUrlConfig.getImageUrlPrefix(), ""),
                        R.drawable.ic_stub
                );
                Logger.e("ImageLoader !" + item.replace(ImageUrlConfig.getImageUrlPrefix(), ""));
            }

            return convertView;
        }
    }

    private class PhotoItemClickListener implements AdapterView.OnItemClickListener {

        Context context;

        PhotoItemClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Intent intent = new Intent(context, GalleryActivity.class);
            // The current photo list is handed to GalleryActivity through a static call before
            // launch. Only the tapped position and image type 0 travel in the intent.
            GalleryActivity.SaveList(adapter.getDataList());
            intent.putExtra(GalleryActivity.CURRENT_POSITION_KEY, position);
            intent.putExtra(GalleryActivity.Image_TYPE_KEY, 0);
            ((Activity) context).startActivityForResult(intent, detailRequestCode);
        }

    }

    private class VoiceLayoutClickListener implements View.OnClickListener {

        Context context;

        VoiceLayoutClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View view) {

            // Without a clip path the tap does nothing.
            if (TextUtils.isEmpty(guidanceInfo.getRadio().get("radiopath")))
                return;

            // Toggles playback. A tap while playing stops it and resets the icon to frame 0.
            // Otherwise the clip is played from the server and the frame animation is started.
            if (voicePlayManager.isPlaying()) {
                voicePlayManager.stopPlay();
                if (voiceAnimation.isRunning()) {
                    voiceAnimation.stop();
                    voiceAnimation.selectDrawable(0);
                }
            } else {
                voicePlayManager.playFromServer(GuidanceDetailActivity2.this, guidanceInfo.getRadio().get("radiopath"));
                voiceAnimation.start();
            }

        }

    }

}
