/*
 * Shows the read-only detail of one finished follow-up step passed in through the launching
 * Intent. initView fills the header from that step and posts its step id to the server. A
 * successful reply goes to setFollowupData, which adds one display widget per item, fills an image
 * grid and a video-thumbnail grid, and shows the patient remark. Tapping an image opens a pager
 * over all image URLs; tapping a video thumbnail plays a local copy or downloads it first. Grid
 * URLs carry the OSS image base prefix, which the adapters strip again before loading from the
 * private bucket.
 */
package com.peldenia.pt.ui.visit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.norrivia.android.library.fresco.BucketType;
import com.norrivia.view.widget.AsyncImageView;
import com.peldenia.http.FileDownTask;
import com.peldenia.http.HttpRequest;
import com.peldenia.pt.R;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.commons.Config;
import com.peldenia.pt.commons.Constants;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entity.user.FollowupData;
import com.peldenia.pt.entity.user.Steps;
import com.peldenia.pt.ui.guidance.ImagePagerActivity;
import com.peldenia.pt.widgets.AutoHeightGridView;
import com.peldenia.pt.widgets.FollowupSelectGroup;
import com.peldenia.pt.widgets.FollowupShowTableView;
import com.peldenia.utils.StorageUtil;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FollowupDetailActivity extends BaseTextActionBarActivity {

    /**
     * Separator between the encoded stream name and the extension when downLoadVideo builds a
     * cache file name.
     */
    private static final String DOT = ".";

    private TextView patientTag;

    private ScrollView scrollView;

    private LinearLayout stuffsContainer;

    private TextView pageNameText;

    private TextView pageDescText;

    private TextView imageTitle;

    private TextView videoTitle;

    private AutoHeightGridView gridView1;

    private AutoHeightGridView gridView2;

    private View videoLayout;

    private View imageLayout;

    /**
     * Step being viewed, read from the "STEP" extra in initParam; when it is null, initView leaves
     * the header empty and sends no request.
     */
    private Steps steps;
    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.followup_detail_activity, null);
    }

    @Override
    protected void initParam() {
        super.initParam();
        steps = getIntent().getParcelableExtra("STEP");
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("查看量表(已结束)");
        gridView1 = (AutoHeightGridView) findViewById(R.id.detail_image_grid);
        gridView2 = (AutoHeightGridView) findViewById(R.id.detail_video_grid);
        patientTag = (TextView) findViewById(R.id.patienttag_text);
        pageNameText = (TextView) findViewById(R.id.page_title_text);
        pageNameText.requestFocus();
        pageDescText = (TextView) findViewById(R.id.page_title_desc);
        imageTitle = (TextView) findViewById(R.id.image_title);
        videoTitle = (TextView) findViewById(R.id.video_title);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        stuffsContainer = (LinearLayout) findViewById(R.id.list_linear_layout);
        videoLayout = findViewById(R.id.video_layout);
        imageLayout = findViewById(R.id.image_layout);
        // Only a non-null step fills the header and starts the network load, so without one the
        // page keeps its empty views.
        if(null != steps) {
            StringBuffer sbTitle = new StringBuffer();
            // Date and title are joined with no separator, and a missing part adds nothing; for
            // example date "D" with an empty title gives "D".
            sbTitle.append(TextUtils.isEmpty(steps.getDate())?"":steps.getDate());
            sbTitle.append(TextUtils.isEmpty(steps.getTitle())?"":steps.getTitle());
            pageNameText.setText(sbTitle.toString());
            pageDescText.setText(steps.getDesc());
            // The reply is applied later, in getFollowupData's callback, after every view above
            // has been looked up, so setFollowupData can use these fields.
            getFollowupData(steps.getStepid());
        }
    }

    private void setFollowupData(FollowupData followupData) {

        if (null == followupData) {
            return;
        }
        // A null item list adds no rows, and an empty one loops zero times.
        List<FollowupData.Stuffs> stuffs = followupData.getStuffs();
        if(stuffs != null) {
            initStuffView(stuffs);
        }

        // The image section is shown when the file list is non-null and has at least one entry,
        // and hidden otherwise. Each stored name gets the OSS image base URL in front; for example
        // base "B/" and name "x.jpg" give "B/x.jpg".
        if(followupData.getFiles() != null && (followupData.getFiles() == null || followupData.getFiles().size() >= 1)) {
            final List<String> listImages = new ArrayList<String>();
            for (String itemURL : followupData.getFiles()){
                listImages.add(Config.getOSSImageBaseUrl() + itemURL);
            }
            imageLayout.setVisibility(View.VISIBLE);
            ImageShowAdapter imageShowAdapter = new ImageShowAdapter(listImages, FollowupDetailActivity.this);
            gridView1.setAdapter(imageShowAdapter);
            // The click passes the tapped position and the full array of prefixed URLs to
            // ImagePagerActivity, so it can page across all images from the tapped one.
            gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent mIntent = new Intent(FollowupDetailActivity.this, ImagePagerActivity.class);
                    mIntent.putExtra("position", position);
                    mIntent.putExtra("images", listImages.toArray(new String[listImages.size()]));
                    startActivity(mIntent);
                }
            });
        } else {
            imageLayout.setVisibility(View.GONE);
        }

        // Built in the same order as getVideos(), so a grid position indexes both this thumbnail
        // list and the video list used by the click handler. It stays null when there are no
        // videos, and that hides the video section below.
        List<String> videoUrl = null;
        if (followupData.getVideos() != null && followupData.getVideos().size() >0) {
            videoUrl = new ArrayList<String>();
            for (FollowupData.Videos videos : followupData.getVideos()){
                videoUrl.add(Config.getOSSImageBaseUrl() + videos.getThumbnail());
            }
        }

        if (videoUrl != null && (videoUrl == null || videoUrl.size() >= 1)) {
            videoLayout.setVisibility(View.VISIBLE);
            VideoShowAdapter videoShowAdapter = new VideoShowAdapter(videoUrl, FollowupDetailActivity.this);
            gridView2.setAdapter(videoShowAdapter);
            gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Uses the followupData from the enclosing call; the position picks the same
                    // video entry whose thumbnail was tapped.
                    downLoadVideo(followupData.getVideos().get(position));
                }
            });
        } else {
            videoLayout.setVisibility(View.GONE);
        }
        // The hint shows only while the remark text is empty, so a missing remark displays a
        // placeholder instead of a blank line.
        patientTag.setHint("未填写备注信息");
        patientTag.setText(followupData.getPatienttag());
    }

    /**
     * Adds one row per item in list order and picks the widget from the constraint's valtype code:
     * "1" uses displayInputDigit, "2" uses displayInputDate with the support fragment manager, "3"
     * and "4" use a FollowupSelectGroup with setUnAbleClick, and "5" uses displayInputMulTxt. Any
     * other code adds nothing. For codes 1, 2 and 5, an empty value is replaced with a placeholder
     * on the item object itself before display.
     */
    private void initStuffView(List<FollowupData.Stuffs> stuffs){
        for (FollowupData.Stuffs stuff : stuffs){
            String valtype = stuff.getConstraint().getValtype();
            if (valtype.equals("1")) {
                if(TextUtils.isEmpty(stuff.getValue())){
                    stuff.setValue("未填写");
                }
                FollowupShowTableView followupDigitTableView = new FollowupShowTableView(FollowupDetailActivity.this);
                followupDigitTableView.displayInputDigit(stuff);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                stuffsContainer.addView(followupDigitTableView, params);
            } else if (valtype.equals("2")) {
                if(TextUtils.isEmpty(stuff.getValue())){
                    stuff.setValue("未填写");
                }
                FollowupShowTableView followupDigitTableView = new FollowupShowTableView(FollowupDetailActivity.this);
                followupDigitTableView.displayInputDate(stuff, getSupportFragmentManager());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                stuffsContainer.addView(followupDigitTableView, params);
            } else if (valtype.equals("3")) {
                FollowupSelectGroup followupSelectGroup = new FollowupSelectGroup(FollowupDetailActivity.this);
                followupSelectGroup.setStuff(stuff);
                followupSelectGroup.setUnAbleClick();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                stuffsContainer.addView(followupSelectGroup, params);
            } else if (valtype.equals("4")) {
                FollowupSelectGroup followupSelectGroup = new FollowupSelectGroup(FollowupDetailActivity.this);
                followupSelectGroup.setStuff(stuff);
                followupSelectGroup.setUnAbleClick();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                stuffsContainer.addView(followupSelectGroup, params);
            } else if (valtype.equals("5")) {
                if(TextUtils.isEmpty(stuff.getValue())){
                    stuff.setValue("未填写");
                }
                FollowupShowTableView followupDigitTableView = new FollowupShowTableView(FollowupDetailActivity.this);
                followupDigitTableView.displayInputMulTxt(stuff);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                stuffsContainer.addView(followupDigitTableView, params);
            }
        }

    }


    /**
     * Runs from the video grid click. A null video or an empty address returns without action;
     * otherwise a copy found in the external cache catalog is played, and if there is none the
     * video is downloaded and then played.
     */
    private void downLoadVideo(final FollowupData.Videos videos) {
        if (null == videos || TextUtils.isEmpty(videos.getAddress())) {
            return;
        }
        // The file name is the Base64 of the address bytes with NO_WRAP, with '/' replaced by '_'
        // so the name holds no path separator, plus ".video"; for example address "ab" encodes to
        // "YWI=" and gives "YWI=.video".
        String streamFileName = Base64.encodeToString(videos.getAddress().getBytes(), Base64.NO_WRAP).replace('/', '_');
        final String fileName = streamFileName.concat(DOT).concat("video");
        final File cacheFile = StorageUtil.getVideoFile(this, fileName);
        String url2 = videos.getAddress();

        // When the address contains the OSS file base URL, that text is removed so downPrivate
        // gets the remaining path; for example base "F/" and address "F/v.mp4" yield "v.mp4".
        if(videos.getAddress().contains(Config.getOSSFileBaseUrl())){
            url2 = videos.getAddress().replace(Config.getOSSFileBaseUrl(),"");
        }
        // If building the external-storage path throws, catalog stays null and the finally block
        // goes to the download branch.
        String catalog = null;
        try {
            catalog = Environment.getExternalStorageDirectory()
                    .getAbsolutePath().concat(File.separator)
                    .concat(Constants.APP_CACHE_CATALOG);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Play the cached copy if present, otherwise download it first
            if (!TextUtils.isEmpty(catalog) && new File(catalog,fileName).exists()) {
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                File file = new File(catalog,fileName);
                Uri uri = Uri.fromFile(file);
                intent.setDataAndType(uri, "video/*");
                startActivity(intent);
            } else {
                String oatasrc = Environment.getExternalStorageDirectory()
                        .getAbsolutePath().concat(File.separator)
                        .concat(Constants.APP_CACHE_CATALOG);

                final File oatasrcFile = new File(oatasrc, fileName);
                // The download writes to cacheFile from StorageUtil, while the existence check
                // above looks in the external cache catalog. The progress dialog opens in
                // onPreExecute and is removed in onFinish.
                HttpRequest.downPrivate(getApplicationContext(), url2, cacheFile, new FileDownTask.ProgressListener() {

                    @Override
                    public void onPreExecute() {
                        showProgressDialog("正在下载视频");
                    }

                    @Override
                    public void onProgressUpdate(Integer values) {

                    }

                    @Override
                    public void onSuccess(File out) {
                        // The downloaded file is opened the same way as a cached one, through
                        // ACTION_VIEW with a file Uri.
                        String path = out.getAbsolutePath();
                        Log.d(TAG, path);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        File file = new File(path);
                        Uri uri = Uri.fromFile(file);
                        intent.setDataAndType(uri, "video/*");
                        startActivity(intent);
                    }

                    @Override
                    public void onError(String error) {
                        Toast.makeText(FollowupDetailActivity.this, "视频下载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        removeProgressDialog();
                    }
                });
            }
        }
    }



    /**
     * Posts the step id as "stepid" to the follow-up interface under method "pstepdata", and the
     * TypeToken tells the parser to read the reply's obj as FollowupData. The loading view is
     * shown in onStart and hidden in onFinish. Only response code "000" calls setFollowupData; any
     * other code or a failure leaves it uncalled.
     */
    private void getFollowupData(String  stepid) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("stepid", stepid);
        Type type = new TypeToken<FollowupData>() {
        }.getType();
        httpPost(InterfaceUrl.FOLLOWUP, "pstepdata", hashMap, type, new HttpResponseHandler<ResponseParams<FollowupData>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResponseParams<FollowupData> response) {
                super.onSuccess(response);
                if (null != response && "000".equals(response.getCode())) {
                    setFollowupData(response.getObj());
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingView();
            }
        });
    }

    /**
     * Grid adapter for image URLs. Each cell reuses convertView when it is given and loads the
     * image from the private bucket after stripping the OSS image base prefix, with
     * ic_image_default passed as the default image.
     */
    public class ImageShowAdapter extends AdapterBase<String> {

        /**
         * Holds the same list that was passed to the base adapter; getView reads items through
         * getItem.
         */
        List<String> mDataList = new ArrayList<String>();

        public ImageShowAdapter(List<String> list, Context context) {
            super(list, context);
            this.mDataList = list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.guide_gallery_image_item, parent, false);
            }
            final AsyncImageView image = (AsyncImageView) obtainViewFromViewHolder(convertView, R.id.img);
            String imgStr = null;
            if (null != getItem(position)) {
                imgStr = getItem(position);
            }
            if (null != imgStr) {
                image.loadImageFromURL(BucketType.PRIVATE, imgStr.replace(Config.getOSSImageBaseUrl(),""), R.drawable.ic_image_default);
            }
            return convertView;
        }
    }

    /**
     * Works like ImageShowAdapter but for video thumbnails: it also makes the play overlay layout
     * visible in every cell and passes the video default drawable.
     */
    public class VideoShowAdapter extends AdapterBase<String> {

        List<String> mDataList = new ArrayList<String>();

        public VideoShowAdapter(List<String> list, Context context) {
            super(list, context);
            this.mDataList = list;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.guide_gallery_image_item, parent, false);
            }
            final AsyncImageView image = (AsyncImageView) obtainViewFromViewHolder(convertView, R.id.img);
            LinearLayout linearLayout = (LinearLayout) obtainViewFromViewHolder(convertView, R.id.linearLayout_play);
            linearLayout.setVisibility(View.VISIBLE);
            String imgStr = null;
            if (null != getItem(position)) {
                imgStr = getItem(position);
            }
            if (null != imgStr) {
                image.loadImageFromURL(BucketType.PRIVATE, imgStr.replace(Config.getOSSImageBaseUrl(),""), R.drawable.ic_video_default);
            }
            return convertView;
        }
    }

}
