/*
 * Shows one health record passed in the intent as a serializable CaseCardRes: its question,
 * department, hospital, time and a grid of its photos. The photo paths are copied into list, which
 * backs the grid adapter. Tapping a photo opens ImagePagerActivity with every path turned into a
 * full URL, plus the tapped index. The right action-bar text opens MedicalRecordActivity in modify
 * mode with the same record. When there are no photos, the grid gets no click listener and a
 * no-image text is shown.
 */
package com.peldenia.pt.ui.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.view.widget.AsyncImageView;
import com.peldenia.pt.R;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.commons.Config;
import com.peldenia.pt.commons.Constants;
import com.peldenia.pt.entities.user.CaseCardEntity;
import com.peldenia.pt.ui.guidance.ImagePagerActivity;
import com.peldenia.pt.utils.CountUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康 档案详细 页面
 */
public class CaseDetailActivity extends BaseTextActionBarActivity {

    private final String TAG = CaseDetailActivity.class.getSimpleName();

    private CaseCardEntity.CaseCardRes caseCardRes;
    private GridView gridView;
    private ImageShowAdapter imageShowAdapter;
    private TextView question, department, hospital, time, noImgTxt;

    /**
     * Photo paths for this record, filled once in initViewLocal. The grid adapter holds this same
     * list.
     */
    private List<String> list = new ArrayList<String>();

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.user_case_detail_activity, null);
    }

    @Override
    protected void initView() {
        super.initView();
        CountUtil.getInstance().OnStartCount(this);
        setMyActionBarTitle("健康档案");
        initViewLocal();
    }

    private void initViewLocal() {

        // A missing extra leaves caseCardRes null, so the text fields stay empty and the no-image
        // text shows.
        caseCardRes = (CaseCardEntity.CaseCardRes) getIntent().getSerializableExtra(Constants.CASE_CARD);
        question = (TextView) findViewById(R.id.case_detail_question);
        department = (TextView) findViewById(R.id.case_detail_department);
        hospital = (TextView) findViewById(R.id.case_detail_hospital);
        time = (TextView) findViewById(R.id.case_detail_time);
        noImgTxt = (TextView) findViewById(R.id.case_details_no_img_txt);

        gridView = (GridView) findViewById(R.id.case_detail_image_grid);

        if (caseCardRes != null) {
            question.setText(caseCardRes.getQuestion());
            department.setText(caseCardRes.getDept());
            hospital.setText(caseCardRes.getHospital());
            time.setText(caseCardRes.getTime());

            // show photos
            if (caseCardRes.getPhotos() != null) {
                if (caseCardRes.getPhotos().length > 0) {
                    for (int i = 0; i < caseCardRes.getPhotos().length; i++) {
                        list.add(caseCardRes.getPhotos()[i]);
                    }
                }
                imageShowAdapter = new ImageShowAdapter(list, CaseDetailActivity.this);
                gridView.setAdapter(imageShowAdapter);
            }
        }

        // 修改健康档案的内容
        setMyTextViewRight("修改");

        // The click listener is attached only when there is at least one photo; otherwise the
        // no-image text is shown instead.
        if(caseCardRes != null && caseCardRes.getPhotos() != null && caseCardRes.getPhotos().length > 0){
            // 点击  查看档案影像信息
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                    VdsAgent.onItemClick(this, adapterView, view, position, l);
                    List<String> listImages = new ArrayList<String>();
                    for (String itemURL : list) {
                        // The grid loads each stored path as it is, while the pager gets each path
                        // with the OSS image base URL in front. The tapped position matches this
                        // array because list is copied in order.
                        listImages.add(Config.getOSSImageBaseUrl() + itemURL);
                    }
                    Intent mIntent = new Intent(CaseDetailActivity.this, ImagePagerActivity.class);
                    mIntent.putExtra("position", position);
                    mIntent.putExtra("images", listImages.toArray(new String[listImages.size()]));
                    startActivity(mIntent);
                }
            });
        }else{
            noImgTxt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void clickMyRightView() {
        // Without a record there is nothing to edit, so the button does nothing.
        if (caseCardRes != null) {
            // 修改健康档案
            Intent intent = new Intent(this, MedicalRecordActivity.class);
            intent.putExtra(Constants.CASE_CARD, caseCardRes);
            intent.putExtra(Constants.CASE_TYPE, MedicalRecordActivity.TYPE_MODIFY);
            startActivity(intent);

        }

    }

    public String setTag() {
        return TAG;
    }

    public class ImageShowAdapter extends AdapterBase<String> {
        List<String> mDataList = new ArrayList<String>();
        public ImageShowAdapter(List<String> mDataList, Context context) {
            super(mDataList, context);
            // Keeps its own reference to the list it is given, so addItem and deletePhoto change
            // the activity's list object too.
            this.mDataList = mDataList;
        }

        /**
         * Returns the live list, not a copy; it returns null only if the adapter was built with
         * null.
         */
        public List<String> getAllData() {
            if (mDataList != null) {
                return mDataList;
            }

            return null;
        }

        public void addItem(int position, String imagePaths) {
            // Inserts at position and refreshes the grid. position must be between 0 and the
            // current size.
            mDataList.add(position, imagePaths);
            notifyDataSetChanged();
        }

        public void deletePhoto(String photo) {
            // Removes the first path equal to photo. Nothing is removed if the path is absent, but
            // the grid still refreshes.
            mDataList.remove(photo);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.guide_gallery_image_item, parent, false);
            }
            AsyncImageView image = obtainViewFromViewHolder(convertView, R.id.img);
            String imageUrl = null;
            if (getItem(position) != null) {
                imageUrl = getItem(position);
            }

            // Null items are skipped. Otherwise the image loads with ic_stub passed as the default
            // drawable.
            if (imageUrl != null) {
                image.loadImageFromURL(imageUrl, R.drawable.ic_stub);
            }
            return convertView;
        }
    }

}
