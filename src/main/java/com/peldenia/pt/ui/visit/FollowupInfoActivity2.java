/*
 * Runs the screen for filling in or editing one followup step's record: the step arrives through
 * the intent, its stored data is fetched, and one input widget is built per item, with an image
 * grid and a video grid below. Both grids share the activity's files and videos lists, whose last
 * element is an "add" placeholder, so new entries are inserted just before it and uploads find
 * their entry at size - 2. The two isCanUpload flags are cleared while an upload runs, and they
 * block previewing, adding and saving until it ends. Saving strips the storage base URLs back to
 * relative names and posts everything. Leaving the screen compares the UI against the fetched
 * snapshot to decide whether to warn.
 */
package com.peldenia.pt.ui.visit;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.norrivia.android.library.fresco.BucketType;
import com.norrivia.view.widget.AsyncImageView;
import com.peldenia.http.FileDownTask;
import com.peldenia.http.FileUploadTask;
import com.peldenia.http.HttpRequest;
import com.norrivia.app.http.entity.UploadResponse;
import com.norrivia.app.http.entity.UploadVideoResponse;
import com.peldenia.pt.PTApplication;
import com.peldenia.pt.R;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.commons.Config;
import com.peldenia.pt.commons.Constants;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entities.base.EmptyEntity;
import com.peldenia.pt.entity.user.FollowupData;
import com.peldenia.pt.entity.user.FollowupDataSave;
import com.peldenia.pt.entity.user.Steps;
import com.peldenia.pt.entity.user.Stuffs;
import com.peldenia.pt.entity.user.Videos;
import com.peldenia.pt.ui.guidance.ImagePagerActivity;
import com.peldenia.pt.utils.PickPathUtil;
import com.peldenia.pt.widgets.AutoHeightGridView;
import com.peldenia.pt.widgets.FollowupDigitTableView;
import com.peldenia.pt.widgets.FollowupSelectGroup;
import com.peldenia.pt.widgets.IStuffOperate;
import com.peldenia.utils.ActivityUtils;
import com.peldenia.utils.StorageUtil;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.crosswall.photo.pick.PickConfig;

/**
 * 明细表记录
 */
public class FollowupInfoActivity2 extends BaseTextActionBarActivity{
    /**
     * The placeholder resource id as a string. It is stored as the url or thumbnail of the
     * trailing "add" entry in both grids, but the adapters pick out that entry by its position,
     * not by this value.
     */
    public static final String PHOTO_ADD = String.valueOf(R.drawable.ic_followup_add);
    private EditText patientTag;
    private TextView pageNameText, pageDescText;//带入步骤的信息
    private AutoHeightGridView imageGridView;
    private AutoHeightGridView viedoGridView;
    private ImageShowAdapter imageShowAdapter;
    private VideoShowAdapter videoShowAdapter;
    /**
     * Image entries shown in the grid. After setFollowupData, the last element is the "add"
     * placeholder, and much of the code indexes relative to it (size - 1 is the placeholder, size
     * - 2 is the newest real entry).
     */
    private List<FileProgress> files = new ArrayList<>();
    /**
     * Video entries, using the same placeholder-at-the-end layout and the same size - 1 and size -
     * 2 indexing as files.
     */
    private List<FollowupData.Videos> videos = new ArrayList<>();

    /**
     * The step taken from the "STEP" intent extra. When it is null, nothing is fetched and saving
     * only shows a toast.
     */
    private Steps steps;

    /**
     * The server snapshot stored by setFollowupData. It stays null until a fetch returns code
     * "000", and while it is null checkDataHasChanged reports no change.
     */
    private FollowupData followupData;
    private ScrollView scrollView;
    private LinearLayout stuffsContainer;

    /**
     * The output path returned by startTakePicActivity. It is kept here because the REQUEST_CAMERA
     * result does not carry the path and reads it from this field.
     */
    private String sdCardPath = null;
    private static final int REQUEST_ALBUM = 1024, REQUEST_CAMERA = 1025, REQ_CODE_TAKE_VIDEO = 48;

    /**
     * False from an image upload's onPreExecute until it succeeds, fails or finishes. While false,
     * image preview, adding and saving are refused with a toast.
     */
    private boolean isCanUploadImage = true;
    /**
     * False from the thumbnail stage's onPreExecute through to the end of the video stage, because
     * the thumbnail success callback leaves it false and chains into the video upload.
     */
    private boolean isCanUploadVideo = true;
    private PopupMenu popupMenu;
    private static final String DOT = ".";
    /**
     * One entry per widget built in initStuffView, in server order. Saving reads each widget's
     * current value from here, and the change check compares these values with the snapshot.
     */
    private List<IStuffOperate> stuffViews = new ArrayList<>();
    private View videoLayout;
    /**
     * The patient tag as loaded. checkDataHasChanged compares the current EditText text against
     * it.
     */
    private String oldTag;
    @Override
    protected View setMyContentView() {
        // The view is inflated with a null parent, and the base class receives the returned root.
        return getLayoutInflater().inflate(R.layout.followup_info_activity2, null);

    }

    @Override
    protected void initParam() {
        super.initParam();
        // steps must be set here, before initView runs, because initView picks its titles and
        // starts the fetch from it.
        steps = getIntent().getParcelableExtra("STEP");
    }

    private TextView imageTitle, videoTitle;
    @Override
    protected void initView() {
        super.initView();
        imageGridView = (AutoHeightGridView) findViewById(R.id.detail_image_grid);
        viedoGridView = (AutoHeightGridView) findViewById(R.id.detail_video_grid);
        patientTag = (EditText) findViewById(R.id.patienttag_text);
        pageNameText = (TextView) findViewById(R.id.page_title_text);
        // Moves the initial focus to the title text view.
        pageNameText.requestFocus();
        pageDescText = (TextView) findViewById(R.id.page_title_desc);

        imageTitle = (TextView) findViewById(R.id.image_title);
        videoTitle = (TextView) findViewById(R.id.video_title);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        stuffsContainer = (LinearLayout) findViewById(R.id.list_linear_layout);
        videoLayout = findViewById(R.id.video_layout);
        if (steps != null) {
            // An isfilled value of "1" selects the edit wording, and any other value selects the
            // fill-in wording. Both cases label the right button the same way.
            if ("1".equals(steps.getIsfilled())) {
                setMyActionBarTitle("修改量表");
                setMyTextViewRight("提交资料");
                imageTitle.setText("图片资料");
                videoTitle.setText("视频资料");

            } else {
                setMyActionBarTitle("填写量表");
                setMyTextViewRight("提交资料");
                imageTitle.setText("添加图片资料");
                videoTitle.setText("添加视频资料");
            }
            pageNameText.setText(steps.getDate() + "  " + steps.getTitle());
            pageDescText.setText(steps.getDesc());
            // The stuff widgets and both grids are built only inside the success path of this
            // fetch. Until it returns, the screen shows only the titles.
            getFollowupData(steps.getStepid());

        } else {
            setMyActionBarTitle("填写量表");
            imageTitle.setText("上传图片资料");
            videoTitle.setText("上传视频资料");
        }
    }

    @Override
    public void clickMyRightView() {
        super.clickMyRightView();
        // Saving needs the step id, so without a step only a toast is shown.
        if (steps != null) {
            saveFollowupData();
        } else {
            showToast("无法上传资料", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void clickMyLeftView() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The confirm dialog appears only when something differs from the loaded data. Its first
        // listener finishes the activity and its second only closes the dialog.
        if (checkDataHasChanged()) {
            showPromptDialog("填写提醒", "你当前还有填写未提交的指标项，确认要返回吗？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePromptDialog();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Returns true at the first difference it finds, checking four stages in order: item values,
     * videos, images, then the patient tag. It returns false when no snapshot was loaded, and also
     * when the snapshot has no item list, in which case media and tag are never compared.
     */
    private boolean checkDataHasChanged() {
        if (followupData == null) {
            return false;
        }
        List<FollowupData.Stuffs> stuffs = followupData.getStuffs();
        if(stuffs != null) {
            for (FollowupData.Stuffs cStuff : stuffs) {
                // A null server value counts as an empty string, so an input left blank matches an
                // item the server never filled.
                String value = cStuff.getValue();
                if (value == null) {
                    value = "";
                }
                // Each server item is paired with its widget by stuffid through a nested scan.
                // Items without a matching widget, such as those of an unsupported valtype, are
                // never compared.
                for (IStuffOperate operate : stuffViews) {
                    Stuffs stuffData = operate.getStuffData();
                    if (stuffData != null && stuffData.getStuffid().equals(cStuff.getStuffid())) {
                        if (!stuffData.getValue().equals(value)) {
                            return true;
                        }
                    }
                }
            }
        }else{
            return false;
        }

        List<FollowupData.Videos> videos1 = followupData.getVideos();
        if (videos1 == null) {
            videos1 = new ArrayList<>();
        }
        // This stays null when the local list is empty, and a null value is treated as a change
        // below.
        List<Videos> videos2 = null;
        if (videos != null && videos.size() > 0) {
            videos2 = new ArrayList<>();
            // The bound size - 1 skips the trailing placeholder. Only entries that have both an
            // address and a thumbnail are counted, so entries still uploading are ignored. Base
            // URLs are stripped to match the server's relative names, for example base + "v1.mp4"
            // becomes "v1.mp4".
            for (int i = 0; i < videos.size() - 1; i++) {
                FollowupData.Videos item = videos.get(i);
                if (!TextUtils.isEmpty(item.getAddress()) && !TextUtils.isEmpty(item.getThumbnail())) {
                    Videos one = new Videos();
                    if (item.getAddress().contains(Config.getOSSFileBaseUrl())) {
                        one.setAddress(item.getAddress().replace(Config.getOSSFileBaseUrl(), ""));
                    } else {
                        one.setAddress(item.getAddress());
                    }

                    if (item.getThumbnail().contains(Config.getOSSImageBaseUrl())) {
                        one.setThumbnail(item.getThumbnail().replace(Config.getOSSImageBaseUrl(), ""));
                    } else {
                        one.setThumbnail(item.getThumbnail());
                    }
                    videos2.add(one);
                }
            }
        }
        // The lists are equal only when their sizes match and every server address appears among
        // the local ones. Thumbnails play no part in this match.
        if (videos2 != null && videos1.size() == videos2.size()) {
            for (FollowupData.Videos str : videos1) {
                if (!isVideoInList(videos2, str)) {
                    return true;
                }
            }
        } else {
            return true;
        }

        // A null server image list is treated as empty, so a snapshot without images matches a
        // grid holding only the placeholder.
        List<String> files1 = followupData.getFiles();
        if (files1 == null) {
            files1 = new ArrayList<>();
        }
        List<String> files2 = null;
        if (files != null && files.size() > 0) {
            files2 = new ArrayList<>();
            // The same placeholder skip and prefix stripping as for videos. Entries whose upload
            // has not yet set a url are left out.
            for (int i = 0; i < files.size() - 1; i++) {
                FileProgress item = files.get(i);
                if (!TextUtils.isEmpty(item.getUrl())) {
                    if (item.getUrl().contains(Config.getOSSImageBaseUrl())) {
                        files2.add(item.getUrl().replace(Config.getOSSImageBaseUrl(), ""));
                    } else {
                        files2.add(item.getUrl());
                    }
                }
            }
        }
        // The same size-then-membership comparison as for videos, matching on exact relative
        // names.
        if (files2 != null && files1.size() == files2.size()) {
            for (String str : files1) {
                if (!isImageInList(files2, str)) {
                    return true;
                }
            }
        } else {
            return true;
        }

        // The tag is compared as exact text. Any edit, including adding whitespace, counts as a
        // change.
        if (!patientTag.getText().toString().equals(oldTag)) {
            return true;
        }

        return false;
    }

    /**
     * An exact string-equality linear search. The caller checks sizes first, so this only tests
     * membership.
     */
    private boolean isImageInList(List<String> files, String item) {
        for (String str : files) {
            if (str.equals(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches on address alone and reads item.getAddress() without a null check, so server videos
     * are expected to carry an address.
     */
    private boolean isVideoInList(List<Videos> videos, FollowupData.Videos item) {
        for (Videos video : videos) {
            if (item.getAddress().equals(video.getAddress())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取随访记录下的小项
     *
     * @param stepid 步骤id
     */
    private void getFollowupData(String stepid) {
        // Posts the step id under the "pstepdata" action. The TypeToken tells the response parser
        // to build a FollowupData from the response object.
        HashMap<String, String> params = new HashMap<>();
        params.put("stepid", stepid);
        Type type = new TypeToken<FollowupData>() {
        }.getType();
        httpPost(InterfaceUrl.FOLLOWUP, "pstepdata", params, type, new HttpResponseHandler<ResponseParams<FollowupData>>() {

            @Override
            public void onStart() {
                super.onStart();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResponseParams<FollowupData> response) {
                super.onSuccess(response);
                // Only code "000" populates the screen. Any other code, or a failed request,
                // leaves followupData null, which also makes back navigation skip the prompt.
                if (response != null && "000".equals(response.getCode())) {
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
     * Refused while either upload flag is false. Otherwise it collects every widget's value,
     * checks numeric items, converts the media lists to relative names, rejects a record that is
     * empty everywhere, and posts the result under the "pstepdatasave" action.
     */
    private void saveFollowupData() {
        if (isCanUploadImage && isCanUploadVideo) {
            FollowupDataSave save = new FollowupDataSave();
            String stepid = steps.getStepid();
            List<Stuffs> stuffs = new ArrayList<>();
            for (IStuffOperate operate : stuffViews) {
                Stuffs stuffData = operate.getStuffData();
                // Items with valtype "1" must parse as a double. For example, "12.5" passes, while
                // "12,5" shows the toast and aborts the whole save, with nothing sent.
                if (!TextUtils.isEmpty(stuffData.getValue()) && "1".equals(stuffData.getValtype())) {
                    try {
                        Double.parseDouble(stuffData.getValue());
                    } catch (Exception e) {
                        showToast("请检查您的输入，并输入合法的数字类型!", Toast.LENGTH_SHORT);
                        return;
                    }
                }
                if (stuffData != null) {
                    stuffs.add(stuffData);
                }
            }
            // Built exactly like the image list in checkDataHasChanged: the placeholder is
            // skipped, entries without a url are skipped, and the image base URL is stripped. The
            // list stays null when files is empty.
            List<String> files1 = null;
            if (files != null && files.size() > 0) {
                files1 = new ArrayList<>();
                for (int i = 0; i < files.size() - 1; i++) {
                    FileProgress item = files.get(i);
                    if (!TextUtils.isEmpty(item.getUrl())) {
                        if (item.getUrl().contains(Config.getOSSImageBaseUrl())) {
                            files1.add(item.getUrl().replace(Config.getOSSImageBaseUrl(), ""));
                        } else {
                            files1.add(item.getUrl());
                        }
                    }
                }
            }
            // Only videos whose address and thumbnail are both set are sent. The file base URL is
            // removed from the address and the image base URL from the thumbnail.
            List<Videos> videos1 = null;
            if (videos != null && videos.size() > 0) {
                videos1 = new ArrayList<>();
                for (int i = 0; i < videos.size() - 1; i++) {
                    FollowupData.Videos item = videos.get(i);
                    if (!TextUtils.isEmpty(item.getAddress()) && !TextUtils.isEmpty(item.getThumbnail())) {
                        Videos video = new Videos();
                        if (item.getAddress().contains(Config.getOSSFileBaseUrl())) {
                            video.setAddress(item.getAddress().replace(Config.getOSSFileBaseUrl(), ""));
                        } else {
                            video.setAddress(item.getAddress());
                        }
                        if (item.getThumbnail().contains(Config.getOSSImageBaseUrl())) {
                            video.setThumbnail(item.getThumbnail().replace(Config.getOSSImageBaseUrl(), ""));
                        } else {
                            video.setThumbnail(item.getThumbnail());
                        }
                        videos1.add(video);
                    }
                }
            }

            String tag = patientTag.getText().toString();

            save.setStepid(stepid);
            save.setStuffs(stuffs);
            save.setFiles(files1);
            save.setVideos(videos1);
            // An empty tag is sent as "" rather than left unset.
            save.setPatienttag(TextUtils.isEmpty(tag) ? "" : tag);
            // Blocks a save in which every item value, the image list, the video list and the tag
            // are all empty. A list that is null because files or videos was empty counts as empty
            // here.
            if (steps != null&&(stuffs == null || isStuffsEmpty(stuffs)) && (files1 == null || (files1 != null && files1.size() == 0)) &&
                    (videos1 == null || (videos1 != null && videos1.size() == 0)) && TextUtils.isEmpty(tag)) {
                showToast("请填写随访资料", Toast.LENGTH_SHORT);return;
            }else{
                Type type = new TypeToken<FollowupData>() {
                }.getType();
                httpPost(InterfaceUrl.FOLLOWUP_V2, "pstepdatasave", save, type, new HttpResponseHandler<ResponseParams<EmptyEntity>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(ResponseParams<EmptyEntity> response) {
                        super.onSuccess(response);
                        // On code "000", the screen returns RESULT_OK to the activity that started
                        // it and closes. Any other code shows the server's message and keeps the
                        // screen open.
                        if ("000".equals(response.getCode())) {
                            setResult(RESULT_OK);
                            finish();
                            showToast("资料上传成功", Toast.LENGTH_SHORT);
                        } else {
                            showToast(response.getMsg(), Toast.LENGTH_SHORT);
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
        } else {
            // Reached while an image or video upload is still running.
            showToast("正在上传文件,请稍后...", Toast.LENGTH_SHORT);
        }
    }

    /**
     * True when every item value is null or empty. An empty list also gives true.
     */
    private boolean isStuffsEmpty(List<Stuffs> stuffs) {
        for(Stuffs str:stuffs){
            if(!TextUtils.isEmpty(str.getValue())){
                return false;
            }
        }
        return true;
    }

    /**
     * Stores the snapshot and builds the UI from it: the item widgets, the image grid and the
     * video grid, each ending with a placeholder, followed by the tag and the video description.
     * The entries are appended to the existing lists, so this is expected to run once per screen.
     */
    private void setFollowupData(FollowupData data) {
        followupData = data;
        if (data != null) {
            // This baseline for the tag comparison is taken before setText below fills the field.
            oldTag = data.getPatienttag();
            if (files == null) {
                files = new ArrayList<>();
            }

            List<FollowupData.Stuffs> stuffs = data.getStuffs();
            if (stuffs != null) {
                initStuffView(stuffs);
            }
            // The video section becomes visible only when hasvideo is "1". Otherwise it keeps
            // whatever visibility the layout gives it.
            if ("1".equals(data.isHasvideo())) {
                videoLayout.setVisibility(View.VISIBLE);
            }
            // The server sends relative names, and each is prefixed with the image base URL so the
            // adapter treats it as already uploaded. Both branches end by appending the
            // placeholder.
            if (data.getFiles() != null && data.getFiles().size() >= 1) {
                for (String itemURL : data.getFiles()) {
                    FileProgress fileProgress = new FileProgress();
                    fileProgress.setUrl(Config.getOSSImageBaseUrl() + itemURL);
                    files.add(fileProgress);
                }
                FileProgress fileProgress = new FileProgress();
                fileProgress.setUrl(PHOTO_ADD);
                files.add(fileProgress);
            } else {
                FileProgress fileProgress = new FileProgress();
                fileProgress.setUrl(PHOTO_ADD);
                files.add(fileProgress);
            }
            imageShowAdapter = new ImageShowAdapter(files, this);
            imageGridView.setAdapter(imageShowAdapter);
            imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    imageGridView.requestFocus();
                    // Every position before the last is a real image. The placeholder is dropped
                    // from the copied list so that the tapped position indexes the pager's image
                    // array directly.
                    if (position < files.size() - 1) {
                        List<FileProgress> filesUrl = new ArrayList<>();
                        filesUrl.addAll(files);
                        // Previewing is refused while an image upload runs, so the pager never
                        // receives an entry whose url is still unset.
                        if (filesUrl != null && filesUrl.size() > 0 && isCanUploadImage) {
                            filesUrl.remove(filesUrl.size() - 1);
                            List<String> list = new ArrayList<>();
                            for (FileProgress url : filesUrl) {
                                list.add(url.getUrl());
                            }
                            Intent mIntent = new Intent(FollowupInfoActivity2.this, ImagePagerActivity.class);
                            mIntent.putExtra("position", position);
                            mIntent.putExtra("images", list.toArray(new String[list.size()]));
                            startActivity(mIntent);
                        } else {
                            showToast("正在上传图片,请稍后...", Toast.LENGTH_SHORT);
                        }
                    } else {
                        // Ten entries means nine images plus the placeholder, which is the cap. At
                        // that size the adapter also hides the placeholder's image.
                        if (files != null && files.size() == 10) {
                            return;
                        }
                        if (isCanUploadImage) {
                            setPhotoPopupMenu(view);
                        } else {
                            showToast("正在上传图片,请稍后...", Toast.LENGTH_SHORT);
                        }
                    }
                }
            });

            if (videos == null) {
                videos = new ArrayList<>();
            }
            if (data.getVideos() != null && data.getVideos().size() >= 1) {
                for (FollowupData.Videos itemURL : data.getVideos()) {
                    // Videos is an inner class of FollowupData, so each entry needs a FollowupData
                    // instance to be created.
                    FollowupData.Videos file = new FollowupData().new Videos();
                    // Both parts get their base URL back: images use the image base URL and video
                    // files use the file base URL. The adapter relies on these prefixes to tell
                    // uploaded entries from local ones.
                    file.setThumbnail(Config.getOSSImageBaseUrl() + itemURL.getThumbnail());
                    file.setAddress(Config.getOSSFileBaseUrl() + itemURL.getAddress());
                    videos.add(file);
                }
                FollowupData.Videos fileProgress2 = new FollowupData().new Videos();
                fileProgress2.setThumbnail(PHOTO_ADD);
                videos.add(fileProgress2);
            } else {
                FollowupData.Videos fileProgress2 = new FollowupData().new Videos();
                fileProgress2.setThumbnail(PHOTO_ADD);
                videos.add(fileProgress2);
            }
            videoShowAdapter = new VideoShowAdapter(videos, this);
            viedoGridView.setAdapter(videoShowAdapter);
            viedoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    viedoGridView.requestFocus();
                    // Tapping a real video opens it through downLoadVideo, which plays a cached
                    // copy or downloads one first. This is refused while a video upload runs.
                    if (position < videos.size() - 1) {
                        if (isCanUploadVideo) {
                            downLoadVideo(videoShowAdapter.getItem(position));
                        } else {
                            showToast("正在上传视频,请稍后...", Toast.LENGTH_SHORT);
                        }
                    } else {
                        // The same cap as for images: nine videos plus the placeholder.
                        if (videos != null && videos.size() == 10) {
                            return;
                        }
                        if (isCanUploadVideo) {
                            // The recording screen reports back under REQ_CODE_TAKE_VIDEO with the
                            // local path and a thumbnail bitmap in its extras.
                            Intent intent = new Intent(FollowupInfoActivity2.this, FollowupVideoActivity.class);
                            startActivityForResult(intent, REQ_CODE_TAKE_VIDEO);
                        } else {
                            showToast("正在上传视频,请稍后...", Toast.LENGTH_SHORT);
                        }
                    }
                }
            });


            patientTag.setText(data.getPatienttag());
            String videoDesc = data.getVideodesc();
            // The description view is shown and filled only when the server sends a non-empty
            // description.
            if (!TextUtils.isEmpty(videoDesc)) {
                TextView videoDescText = (TextView) findViewById(R.id.video_desc);
                videoDescText.setVisibility(View.VISIBLE);
                videoDescText.setText(videoDesc);
            }
        }
    }

    /**
     * Chooses a widget per item from its constraint's valtype: "1" is a digit input, "2" a date
     * input, "3" and "4" a select group, and "5" a multi-line text input. Every widget is added to
     * the container and to stuffViews in server order. Items with any other valtype get no widget
     * and are therefore neither saved nor compared.
     */
    private void initStuffView(List<FollowupData.Stuffs> stuffs) {
        for (FollowupData.Stuffs stuff : stuffs) {
            // Assumes every item has a constraint with a non-null valtype, since both are
            // dereferenced without checks.
            String valtype = stuff.getConstraint().getValtype();
            if (valtype.equals("1")) {
                FollowupDigitTableView digitTableView = new FollowupDigitTableView(this);
                digitTableView.displayInputDigit(stuff);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                stuffsContainer.addView(digitTableView, params);
                stuffViews.add(digitTableView);
            } else if (valtype.equals("2")) {
                FollowupDigitTableView dateTableView = new FollowupDigitTableView(this);
                // The date variant is the only one given the fragment manager.
                dateTableView.displayInputDate(stuff,getSupportFragmentManager());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                stuffsContainer.addView(dateTableView, params);
                stuffViews.add(dateTableView);
            } else if (valtype.equals("3")) {
                FollowupSelectGroup oneChooseView = new FollowupSelectGroup(this);
                oneChooseView.setStuff(stuff);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                stuffsContainer.addView(oneChooseView, params);
                stuffViews.add(oneChooseView);
            } else if (valtype.equals("4")) {
                FollowupSelectGroup multChooseView = new FollowupSelectGroup(this);
                multChooseView.setStuff(stuff);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                stuffsContainer.addView(multChooseView, params);
                stuffViews.add(multChooseView);
            }else if(valtype.equals("5")){
                FollowupDigitTableView fillFaceView = new FollowupDigitTableView(this);
                fillFaceView.displayInputMulTxt(stuff);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                stuffsContainer.addView(fillFaceView, params);
                stuffViews.add(fillFaceView);
            }
        }

    }

    /**
     * Returns at once for a null item or one with an empty address. Otherwise it plays a cached
     * copy when one exists under the app cache directory, or downloads the file to the video
     * storage file and plays it from there.
     */
    private void downLoadVideo(final FollowupData.Videos item) {
        if (item == null || TextUtils.isEmpty(item.getAddress())) {
            return;
        }
        // The cache name is the Base64 of the full address, with '/' replaced so the name stays a
        // single path segment, plus ".video". For example, "abc" gives "YWJj.video".
        String fileName = Base64.encodeToString(item.getAddress().getBytes(), Base64.NO_WRAP).replace('/', '_').concat(".").concat("video");

        final File outFile = StorageUtil.getVideoFile(this, fileName);

        // The download call receives the address without the file base URL.
        String url = item.getAddress();
        if(item.getAddress().contains(Config.getOSSFileBaseUrl())){
            url = item.getAddress().replace(Config.getOSSFileBaseUrl(), "");
        }
        String path = null;
        try {
            // Building the path can throw. In that case path stays null, and the finally block
            // below falls through to the download branch.
            path = Environment.getExternalStorageDirectory().getAbsolutePath().concat(File.separator).concat(Constants.APP_CACHE_CATALOG);
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (!TextUtils.isEmpty(path) && new File(path, fileName).exists()) {
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(new File(path, fileName)); //localUrl本地视频的地址
                intent.setDataAndType(uri, "video/*");
                startActivity(intent);
            } else {
                new File(Environment.getExternalStorageDirectory().getAbsolutePath().concat(File.separator)
                        .concat(Constants.APP_CACHE_CATALOG), fileName);
                // A progress dialog covers the download. On success the downloaded file is opened
                // the same way as a cached copy, and on error a toast is shown. onFinish removes
                // the dialog in either case.
                HttpRequest.downPrivate(getApplicationContext(), url, outFile, new FileDownTask.ProgressListener() {
                    @Override
                    public void onPreExecute() {
                        showProgressDialog("正在下载视频");
                    }

                    @Override
                    public void onProgressUpdate(Integer progress) {

                    }

                    @Override
                    public void onSuccess(File out) {
                        String path = out.getAbsolutePath();
                        Log.d(TAG, path);
                        Intent intent = new Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        Uri uri = Uri.fromFile(new File(path)); //localUrl本地视频的地址
                        intent.setDataAndType(uri, "video/*");
                        startActivity(intent);
                    }

                    @Override
                    public void onError(String msg) {
                        Toast.makeText(FollowupInfoActivity2.this, "视频下载失败", Toast.LENGTH_SHORT).show();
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
     * Renders the video grid. The last position is the "add" tile. Other entries show one of three
     * states: fully uploaded (the thumbnail has the image base URL and the address has the file
     * base URL) with delete and play shown, thumbnail uploaded but video still uploading, or
     * thumbnail still local. The last two show a progress mask.
     */
    public class VideoShowAdapter extends AdapterBase<FollowupData.Videos> {
        List<FollowupData.Videos> mDataList = new ArrayList<>();

        public VideoShowAdapter(List<FollowupData.Videos> mDataList, Context context) {
            super(mDataList, context);
            this.mDataList = mDataList;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The row view is inflated only when there is no recycled view to reuse. Sub-views are
            // then looked up through the base adapter's holder.
            convertView = convertView == null ? getLayoutInflater().inflate(R.layout.followup_image_item, parent, false) : convertView;

            final AsyncImageView image = (AsyncImageView) obtainViewFromViewHolder(convertView, R.id.img);
            final ImageView deleteIcon = (ImageView) obtainViewFromViewHolder(convertView, R.id.imageView2);
            final ImageView progressMask = (ImageView) obtainViewFromViewHolder(convertView, R.id.imageView3);
            final TextView progress = (TextView) obtainViewFromViewHolder(convertView, R.id.progress);
            LinearLayout layout = (LinearLayout) obtainViewFromViewHolder(convertView, R.id.linearLayout);
            LinearLayout layout_play = (LinearLayout) obtainViewFromViewHolder(convertView, R.id.linearLayout_play);
            Object object = null;
            if (getItem(position) != null) {
                object = getItem(position);
            }

            final FollowupData.Videos item = object == null ? null : (FollowupData.Videos) object;
            if (item != null) {
                // The listener is reattached on every bind, so it removes the entry at the
                // position this row is currently showing.
                deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showToast("已删除视频", Toast.LENGTH_SHORT);
                        if (videos != null && videos.size() > 0) {
                            videos.remove(position);
                            notifyDataSetChanged();
                        }
                    }
                });
                // The placeholder row hides every overlay. At ten entries its image is hidden too,
                // matching the click handler's cap.
                if (position == videos.size() - 1) {
                    if (FollowupInfoActivity2.this.videos.size() == 10) {
                        image.setVisibility(View.GONE);
                    } else {
                        image.setVisibility(View.VISIBLE);
                        image.setImageResource(R.drawable.ic_followup_add);
                    }
                    deleteIcon.setVisibility(View.GONE);
                    progressMask.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                    layout_play.setVisibility(View.GONE);
                } else {
                    // A thumbnail carrying the image base URL has been uploaded. The in-memory
                    // bitmap is shown first, then the local file, and only then the remote key
                    // from the private bucket.
                    if (!TextUtils.isEmpty(item.getThumbnail()) && item.getThumbnail().contains(Config.getOSSImageBaseUrl())) {
                        if (item.getBitmap() != null) {
                            image.setImageBitmap(item.getBitmap());
                        } else if (!TextUtils.isEmpty(item.getThumbnailPath())) {
                            Uri localUrl = new Uri.Builder()
                                    .scheme(ContentResolver.SCHEME_FILE)
                                    .path(item.getThumbnailPath())
                                    .build();
                            image.loadImageFromURL(BucketType.NONE, localUrl.toString(), R.drawable.ic_video_default);
                        } else {
                            image.loadImageFromURL(BucketType.PRIVATE, item.getThumbnail().replace(Config.getOSSImageBaseUrl(), ""), R.drawable.ic_video_default);
                        }
                        // An address with the file base URL means the video upload has finished,
                        // so play and delete are shown. Otherwise the upload progress is
                        // displayed.
                        if (!TextUtils.isEmpty(item.getAddress()) && item.getAddress().contains(Config.getOSSFileBaseUrl())) {
                            deleteIcon.setVisibility(View.VISIBLE);
                            layout_play.setVisibility(View.VISIBLE);
                            progressMask.setVisibility(View.GONE);
                            progress.setVisibility(View.GONE);
                        } else {
                            layout_play.setVisibility(View.GONE);
                            deleteIcon.setVisibility(View.GONE);
                            progressMask.setVisibility(View.VISIBLE);
                            progress.setVisibility(View.VISIBLE);
                            String pro = item.getProgress();
                            progress.setText(pro);
                            if (!TextUtils.isEmpty(pro)) {
                                if (pro.contains("%")) {
                                    try {
                                        // The top padding is 56 - p * 56 / 100 dp in integer math.
                                        // For example, "37%" gives 37 * 56 / 100 = 20, so the
                                        // padding is 36 dp, and "100%" gives 0. A malformed
                                        // percent is caught and the padding is left unchanged.
                                        layout.setPadding(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56 - Integer.valueOf(pro.replace("%", "")) * 56 / 100, getResources().getDisplayMetrics()), 0, 0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                progressMask.setVisibility(View.VISIBLE);
                            } else {
                                progressMask.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // The thumbnail has not been uploaded, so it comes from the bitmap
                        // captured at recording time or from its temp file. The row always shows
                        // progress and no delete button.
                        if (item.getBitmap() != null) {
                            image.setImageBitmap(item.getBitmap());
                        } else {
                            Uri localUrl = new Uri.Builder()
                                    .scheme(ContentResolver.SCHEME_FILE)
                                    .path(item.getThumbnailPath())
                                    .build();
                            image.loadImageFromURL(BucketType.NONE, localUrl.toString(), R.drawable.ic_video_default);
                        }
                        layout_play.setVisibility(View.GONE);
                        deleteIcon.setVisibility(View.GONE);
                        progressMask.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.VISIBLE);
                        String pro = item.getProgress();
                        progress.setText(pro);
                        if (!TextUtils.isEmpty(pro)) {
                            if (pro.contains("%")) {
                                try {
                                    layout.setPadding(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56 - Integer.valueOf(pro.replace("%", "")) * 56 / 100, getResources().getDisplayMetrics()), 0, 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            progressMask.setVisibility(View.VISIBLE);
                        } else {
                            progressMask.setVisibility(View.GONE);
                        }
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * Renders the image grid with the same placeholder rule as the video grid. An entry whose url
     * has the image base URL counts as uploaded and gets a delete button. An entry without one
     * shows its local file, its progress text and a mask sized from that progress.
     */
    public class ImageShowAdapter extends AdapterBase<FileProgress> {
        List<FileProgress> mDataList = new ArrayList<>();

        public ImageShowAdapter(List<FileProgress> mDataList, Context context) {
            super(mDataList, context);
            this.mDataList = mDataList;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = convertView == null ? getLayoutInflater().inflate(R.layout.followup_image_item, parent, false) : convertView;

            final AsyncImageView image = (AsyncImageView) obtainViewFromViewHolder(convertView, R.id.img);
            final ImageView deleteIcon = (ImageView) obtainViewFromViewHolder(convertView, R.id.imageView2);
            final ImageView progressMask = (ImageView) obtainViewFromViewHolder(convertView, R.id.imageView3);
            final TextView progress = (TextView) obtainViewFromViewHolder(convertView, R.id.progress);
            final LinearLayout layout = (LinearLayout) obtainViewFromViewHolder(convertView, R.id.linearLayout);

            Object object = null;
            if (getItem(position) != null) {
                object = getItem(position);
            }

            FileProgress item = object == null ? null : (FileProgress) object;
            if (item != null) {
                deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showToast("已删除图片", Toast.LENGTH_SHORT);
                        if (files != null && files.size() > 0) {
                            // Deleting also sets isCanUploadImage back to true.
                            files.remove(position);
                            notifyDataSetChanged();
                            isCanUploadImage = true;
                        }
                    }
                });
                // The placeholder row hides delete and progress. At ten entries it also hides its
                // image.
                if (position == files.size() - 1) {
                    if (FollowupInfoActivity2.this.files.size() == 10) {
                        image.setVisibility(View.GONE);
                    } else {
                        image.setVisibility(View.VISIBLE);
                        image.setImageResource(R.drawable.ic_followup_add);
                    }
                    deleteIcon.setVisibility(View.GONE);
                    progressMask.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(item.getUrl()) && item.getUrl().contains(Config.getOSSImageBaseUrl())) {
                        // An uploaded image that still has a local path is drawn from that file.
                        // Only entries loaded from the server, which have no path, are fetched by
                        // their key from the private bucket.
                        if (!TextUtils.isEmpty(item.getPath())) {
                            Uri localUrl = new Uri.Builder()
                                    .scheme(ContentResolver.SCHEME_FILE)
                                    .path(item.getPath())
                                    .build();
                            image.loadImageFromURL(BucketType.NONE, localUrl.toString(), R.drawable.default_image);
                        } else {
                            image.loadImageFromURL(BucketType.PRIVATE, item.getUrl().replace(Config.getOSSImageBaseUrl(), ""), R.drawable.ic_image_default);
                        }
                        deleteIcon.setVisibility(View.VISIBLE);
                        progressMask.setVisibility(View.GONE);
                        progress.setVisibility(View.GONE);
                    } else {
                        // The entry is still uploading, so it is drawn from its local path. Delete
                        // stays hidden until the url is set.
                        Uri localUrl = Uri.fromFile(new File(item.getPath()));
                        image.loadImageFromURL(BucketType.NONE, localUrl.toString(), R.drawable.ic_image_default);

                        deleteIcon.setVisibility(View.GONE);

                        progress.setText(item.getProgress());
                        String pro = item.getProgress();
                        if (!TextUtils.isEmpty(pro)) {
                            if (pro.contains("%")) {
                                try {
                                    // Uses the same padding formula as the video rows: for
                                    // example, "50%" gives 56 - 28 = 28 dp.
                                    layout.setPadding(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56 - Integer.valueOf(pro.replace("%", "")) * 56 / 100, getResources().getDisplayMetrics()), 0, 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            progressMask.setVisibility(View.VISIBLE);
                        } else {
                            progressMask.setVisibility(View.GONE);
                        }
                        progress.setVisibility(View.VISIBLE);
                    }
                }
                notifyDataSetChanged();
            }

            return convertView;
        }
    }


    /**
     * Offers the two actions from the guide photo menu. The album action configures the picker for
     * a single pick with three columns. The camera action starts capture and keeps the output path
     * for the REQUEST_CAMERA result. The listener returns false.
     */
    private void setPhotoPopupMenu(View view) {
        popupMenu = new PopupMenu(this, view);
        getMenuInflater().inflate(R.menu.menu_guide_photo, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_photo:
                        new PickConfig.Builder(FollowupInfoActivity2.this)
                                .pickMode(PickConfig.MODE_SINGLE_PICK)//设置单选模式  值：int
                                .spanCount(3)//设置列数  值：int
                                .toolbarColor(R.color.colorPrimary)//设置toolbar 颜色  值：int color
                                .build();
                        break;
                    case R.id.action_camera:
                        sdCardPath = ActivityUtils.startTakePicActivity(FollowupInfoActivity2.this, REQUEST_CAMERA);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Only RESULT_OK results are handled. Each image case inserts a new entry at size - 1, just
     * before the placeholder, with "0%" progress, and then starts its upload, which picks up that
     * entry at size - 2. For example, [a, add] becomes [a, new, add], and size - 2 = 1 is the new
     * entry.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The result for request code 10607 carries a string list. It is used only when
                // the list holds exactly one non-empty path.
                case 10607:
                    //返回的结果
                    ArrayList<String> mSelectPath = data.getStringArrayListExtra("extra_string_array_list");
                    if (mSelectPath != null && mSelectPath.size() == 1) {
                        String albumPath = mSelectPath.get(0);
                        Log.d(TAG,"albumPath="+albumPath);
                        if (!TextUtils.isEmpty(albumPath)) {
                            FileProgress fileProgress = new FileProgress();
                            fileProgress.setPath(albumPath);
                            fileProgress.setProgress("0%");
                            files.add(files.size() - 1, fileProgress);
                            imageShowAdapter.notifyDataSetChanged();
                            startUploadImage(albumPath);
                        }
                    }
                    break;
                // The returned content Uri is resolved to a file path. An empty result adds
                // nothing.
                case REQUEST_ALBUM:
                    Uri uri = data.getData();
                    uri.toString();
                    String albumPath = PickPathUtil.getPath(PTApplication.getInstance(), uri);
                    if (!TextUtils.isEmpty(albumPath)) {
                        FileProgress fileProgress = new FileProgress();
                        fileProgress.setPath(albumPath);
                        fileProgress.setProgress("0%");
                        files.add(files.size() - 1, fileProgress);
                        imageShowAdapter.notifyDataSetChanged();
                        startUploadImage(albumPath);
                    }
                    break;
                // Uses the path saved when the camera was launched, without checking that it is
                // empty.
                case REQUEST_CAMERA:
                    FileProgress fileProgress = new FileProgress();
                    fileProgress.setPath(sdCardPath);
                    fileProgress.setProgress("0%");
                    files.add(files.size() - 1, fileProgress);
                    imageShowAdapter.notifyDataSetChanged();
                    startUploadImage(sdCardPath);
                    break;
                // The recording result carries the local video path and a thumbnail bitmap. The
                // bitmap is written as PNG to a temp file named after the current milliseconds. If
                // the write fails, a toast is shown and nothing is added. Otherwise the entry is
                // inserted before the placeholder and the thumbnail upload starts, which then
                // chains into the video upload.
                case REQ_CODE_TAKE_VIDEO:
                    Bundle bundle = data.getExtras();
                    String localPath = bundle.getString("uri");
                    bundle.getInt("time");
                    Bitmap bmp = bundle.getParcelable("thumbnail");
                    File cachFile = StorageUtil.getTempCameraPicFile(FollowupInfoActivity2.this, String.format("%s.%s", System.currentTimeMillis(), Constants.FileType.FILE_TYPE_THUMBNAIL));

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    InputStream isBm = new ByteArrayInputStream(baos.toByteArray());
                    boolean written = write2SDCard(cachFile, isBm);
                    if (!written) {
                        showToast("发送失败...", Toast.LENGTH_SHORT);
                    } else {
                        FollowupData.Videos item = new FollowupData().new Videos();
                        item.setBitmap(bmp);
                        item.setThumbnailPath(cachFile.getAbsolutePath());
                        item.setLocpath(localPath);
                        videos.add(videos.size() - 1, item);
                        videoShowAdapter.notifyDataSetChanged();
                        startUploadThumbnail(cachFile.getAbsolutePath(), localPath);
                    }
                    break;
            }
        }
    }

    /**
     * Copies the stream into the file in 4 KB chunks. It returns true only when every write and
     * the flush succeed, and it returns false on any IO error. The output stream is closed in
     * every case.
     */
    private boolean write2SDCard(File serverFile, InputStream is) {
        boolean written = false;
        OutputStream output = null;
        try {
            output = new FileOutputStream(serverFile);
            byte buffer[] = new byte[1024 * 4];
            int len;
            while ((len = is.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.flush();
            written = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null)
                    output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return written;
    }

    /**
     * 判断一个字符串是否符合正则表达式的规则
     *
     * @param regex   正则表达式的字符串
     * @param orginal 要匹配的字符串
     * @return 是否匹配
     */
    private static boolean isMatch(String regex, String orginal) {
        if (orginal == null || orginal.trim().equals("")) {
            return false;
        }
        Pattern pattern = Pattern.compile(regex);
        Matcher isNum = pattern.matcher(orginal);
        return isNum.matches();
    }


    /**
     * 判断一个字符串是否为小数格式
     *
     * @return 匹配返回true，反之返回false
     */
    public static boolean isPositiveDecimal(String orginal) {
        // Delegates to isMatch, so null or blank input returns false.
        return isMatch("[\\d*].\\d+", orginal);
    }

    /**
     * 判断字符串是否全由数字组成
     *
     * @param str 传入的字符串
     * @return 全为数字返回true, 否则返回false
     */
    public static boolean isNumeric(String str) {
        // Scans from the last character down and fails on the first non-digit. An empty string
        // returns true, and null throws, because length() is called on it.
        for (int i = str.length(); --i >= 0; ) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uploads one image file. Its precondition is that the caller has just inserted the matching
     * entry before the placeholder, so files.size() - 2 is captured once as the target object. The
     * flag is false from onPreExecute and set back to true on success, error and finish.
     */
    private void startUploadImage(String path) {
        File file = new File(path);
        List<File> lists = new ArrayList<>();
        lists.add(file);
        final FileProgress target = files.get(files.size() - 2);
        HttpRequest.uploadFollowupImg(lists, new FileUploadTask.ProgressImageListener() {
            @Override
            public void onSuccess(UploadResponse response) {
                isCanUploadImage = true;
                if (files != null && files.size() > 1) {
                    // The upload targets the entry that sat just before the trailing "add"
                    // placeholder when it started, so each upload keeps its own entry.
                    FileProgress fileProgress = target;
                    // The stored url is the image base URL plus the first returned name. Clearing
                    // the progress makes the adapter show the entry as uploaded, with its delete
                    // button.
                    fileProgress.setUrl(Config.getOSSImageBaseUrl() + response.getPname().get(0));
                    fileProgress.setProgress("");
                    imageShowAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPreExecute() {
                isCanUploadImage = false;
            }

            @Override
            public void onProgressUpdate(Integer progress) {
                // Progress goes into the same entry, as a string like "37%". The
                // adapter parses it back to set the mask height.
                FileProgress fileProgress = target;
                fileProgress.setProgress(progress + "%");
                imageShowAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                isCanUploadImage = true;
                showToast("图片上传失败,请重新上传", Toast.LENGTH_SHORT);
                if (files != null && files.size() > 0) {
                    // The failed entry is removed, which leaves the "add" tile last.
                    files.remove(target);
                    imageShowAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                isCanUploadImage = true;
            }
        });
    }


    /**
     * The first of the two video upload stages, which uploads the thumbnail image. Unlike images,
     * the entry is looked up again at videos.size() - 2 in every callback, so this relies on the
     * new entry still being second to last when each callback runs.
     */
    private void startUploadThumbnail(String path, final String videoPath) {
        File file = new File(path);
        List<File> lists = new ArrayList<>();
        lists.add(file);
        HttpRequest.uploadFollowupImg(lists, new FileUploadTask.ProgressImageListener() {
            @Override
            public void onSuccess(UploadResponse response) {
                if (videos != null && videos.size() > 1) {
                    FollowupData.Videos videosProgress = videos.get(videos.size() - 2);
                    // Storing the thumbnail with the image base URL switches the adapter to the
                    // "thumbnail uploaded" state. The video file upload then starts while the flag
                    // stays false.
                    videosProgress.setThumbnail(Config.getOSSImageBaseUrl() + response.getPname().get(0));
                    startUploadVideo(videoPath);
                } else {
                    // When only the placeholder remains, no video stage is started, so the flag is
                    // released here.
                    isCanUploadVideo = true;
                }
            }

            @Override
            public void onPreExecute() {
                isCanUploadVideo = false;
            }

            @Override
            public void onProgressUpdate(Integer progress) {
                FollowupData.Videos videosProgress = videos.get(videos.size() - 2);
                videosProgress.setProgress(progress + "%");
                videoShowAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                showToast("视频上传失败,请重新上传", Toast.LENGTH_SHORT);
                isCanUploadVideo = true;
                if (videos != null && videos.size() > 0) {
                    // A failed thumbnail removes the second-to-last entry, which leaves the
                    // placeholder last.
                    videos.remove(videos.size() - 2);
                    videoShowAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * The second stage, which uploads the video file itself. On success the second-to-last entry
     * gets the file base URL plus the returned name, and its progress is cleared, so the adapter
     * shows play and delete. On error that entry is removed. Exceptions thrown while starting the
     * upload are only printed.
     */
    private void startUploadVideo(String path) {
        File uploadFile = new File(path);
        try {
            HttpRequest.uploadFollowupVideo(uploadFile, new FileUploadTask.ProgressVideoListener() {
                @Override
                public void onSuccess(UploadVideoResponse response) {
                    isCanUploadVideo = true;
                    if (response != null) {
                        FollowupData.Videos videosProgress = videos.get(videos.size() - 2);
                        videosProgress.setAddress(Config.getOSSFileBaseUrl() + response.getVname());
                        videosProgress.setProgress("");
                        videoShowAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onPreExecute() {

                }

                @Override
                public void onProgressUpdate(Integer progress) {
                    FollowupData.Videos videosProgress = videos.get(videos.size() - 2);
                    videosProgress.setProgress(progress + "%");
                    videoShowAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(String msg) {
                    isCanUploadVideo = true;
                    showToast("视频上传失败,请重新上传", Toast.LENGTH_SHORT);
                    if (videos != null && videos.size() > 0) {
                        videos.remove(videos.size() - 2);
                        videoShowAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinish() {
                    isCanUploadVideo = true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * One image grid entry. path is the local file, used while uploading and for display. url is
     * the image base URL plus the uploaded name, or PHOTO_ADD for the placeholder. progress is
     * text such as "37%" during upload and "" once finished.
     */
    private class FileProgress {
        private String path;
        private String progress;
        private String url;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }
    }

}
