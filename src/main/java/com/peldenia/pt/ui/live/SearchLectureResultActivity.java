/*
 * Shows server search results for lectures and videos, and keeps a short search history. initParam
 * reads the query and creates the lists, the input manager and Gson; initView relies on these when
 * it wires up the adapters, headers and listeners, loads the history and sends the search. A
 * successful response refills both lists in place, decides which list, footer or empty layout is
 * visible, and sizes each list to its rows. Taps on rows need a logged-in user; a lecture tap
 * first fetches its detail and then opens one of two screens. Submitting a new query from the
 * keyboard searches again and saves the history as JSON.
 */
package com.peldenia.pt.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrivia.live.api.LiveDao;
import com.norrivia.live.app.LiveDelegate;
import com.norrivia.live.app.LiveIntent;
import com.norrivia.live.entity.Live;
import com.norrivia.live.entity.LiveDetailEntity;
import com.norrivia.live.ui.LiveDetailActivity;
import com.norrivia.view.widget.AsyncImageView;
import com.torbevio.im.utils.IMDateUtil;
import com.torbevio.im.utils.LogUtil;
import com.peldenia.api.ResonseObserver;
import com.peldenia.base.AdapterBase;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseActionBarActivity;
import com.peldenia.pt.commons.Config;
import com.peldenia.pt.entities.live.LecturesSearchHistoryEntity;
import com.peldenia.pt.entities.live.LiveSearchResultEntity;
import com.peldenia.pt.ui.login.LoginHelper;
import com.peldenia.pt.ui.login2.LoginActivity;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.FileCacheUtils;
import dt.peldenia.com.basemodule.util.LogDebug;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 讲座搜索结果显示界面
 */
public class SearchLectureResultActivity extends BaseActionBarActivity {

    /**
     * Builds the launch intent; the query travels under SEARCH_VALUE and initParam reads it back
     * into value.
     */
    public static Intent getSearchResultIntent(Context context, String value) {
        Intent intent = new Intent();
        intent.setClass(context, SearchLectureResultActivity.class);
        intent.putExtra(SEARCH_VALUE, value);
        return intent;
    }

    /**
     * Cache key for the JSON array of history entries, read in getHistoryTotalData and written
     * after each keyboard search.
     */
    private static final String SEARCH_HISTORY_FILE = "search_history_list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDataFromServer(value);
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_lecture_search_result, null);
    }

    @Override
    protected void initView() {
        super.initView();
        hideActionBar();
        // The adapters hold the same list instances that onSuccess clears and refills, so
        // notifyDataSetChanged is enough to show new results.
        lectureAdapter = new LectureAdapter(liveList, this);
        videoAdapter = new VideoAdapter(videoList, this);
        View lectureHeader = getLayoutInflater().inflate(R.layout.lecture_header, null);
        View videoHeader = getLayoutInflater().inflate(R.layout.video_header, null);
        TextView cancel = (TextView) findViewById(R.id.lectures_search_finish);
        lectureListView = (ListView) findViewById(R.id.lecture_list_view);
        inputText = (EditText) findViewById(R.id.lectures_search_edit_text);
        videoListView = (ListView) findViewById(R.id.live_list_view);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        footer = (ImageView) findViewById(R.id.footer);
        ImageView clear = (ImageView) findViewById(R.id.delete);
        lectureListView.setAdapter(lectureAdapter);
        videoListView.setAdapter(videoAdapter);
        cancel.setOnClickListener(cancelListener);
        inputText.setOnEditorActionListener(inputFinish);
        // Each header takes position 0 of its list, which is why both click listeners skip
        // position 0 and index their data with position - 1.
        lectureListView.addHeaderView(lectureHeader);
        videoListView.addHeaderView(videoHeader);
        lectureListView.setOnItemClickListener(lectureClick);
        videoListView.setOnItemClickListener(liveClick);
        clear.setOnClickListener(deleteListener);
        inputText.setText(value);
        // Loads the saved history before any new search, so later keyboard searches append to it
        // instead of overwriting it.
        getHistoryTotalData();
        getDataFromServer(value);
    }

    @Override
    protected void initParam() {
        super.initParam();
        value = getIntent().getStringExtra(SEARCH_VALUE);
        liveList = new ArrayList<LiveSearchResultEntity.LivelistBean>();
        videoList = new ArrayList<LiveSearchResultEntity.VideolistBean>();
        historyList = new ArrayList<>();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        gson = new Gson();
    }

    /**
     * 获取历史搜索记录
     */
    private void getHistoryTotalData() {
        // A missing or empty cache value leaves historyList as it is; otherwise the stored JSON
        // array replaces its contents.
        String result = FileCacheUtils.get(this, SEARCH_HISTORY_FILE);
        if (!TextUtils.isEmpty(result)) {
            List<LecturesSearchHistoryEntity> retList = gson.fromJson(result, new TypeToken<List<LecturesSearchHistoryEntity>>() {
            }.getType());
            historyList.clear();
            historyList.addAll(retList);
        }
    }

    /**
     * 获取直播详情
     */
    private void obtainLiveDetail(String liveId, final LiveDetailCallBack callBack) {
        // An empty id is only logged, so the callback never runs and no loading view is shown.
        if (TextUtils.isEmpty(liveId)) {
            LogDebug.e("=======>liveId不能为空");
        } else {
            // The loading view is hidden in onError or onNext; onCompleted does nothing, so a
            // stream that completes without emitting leaves it to other code.
            showLoadingView();
            Subscription subscription = LiveDao.getlivedetail(liveId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResonseObserver<LiveDetailEntity>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            hideLoadingView();
                        }

                        @Override
                        public void onNext(LiveDetailEntity liveDetailEntity) {
                            hideLoadingView();
                            // The callback runs only for a non-null detail, so a null result just
                            // hides the loading view.
                            if (liveDetailEntity != null) {
                                callBack.callback(liveDetailEntity);
                            }
                        }
                    });
            // Registers the request with the base activity's subscription handling.
            addSubscription(subscription);
        }
    }

    /**
     * Posts the query as "searchtxt"; all UI updates happen in the handler callbacks on the
     * response.
     */
    private void getDataFromServer(String value) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("searchtxt", value);
        httpPost(Config.getServerBaseUrl() + "/app/v1/dlive",
                "searchlist",
                map,
                new TypeToken<LiveSearchResultEntity>() {
                }.getType(),
                new HttpResponseHandler<ResponseParams<LiveSearchResultEntity>>(){
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading view brackets the request: shown in onStart and hidden in
                        // onFinish, whatever the outcome.
                        showLoadingView();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoadingView();
                    }

                    @Override
                    public void onSuccess(String throwable, ResponseParams<LiveSearchResultEntity> responseParams) {
                        super.onSuccess(throwable, responseParams);
                        // Only the "000" code updates the screen; any other code leaves the lists
                        // and views as they were, though onFinish still hides the loading view.
                        // The first argument holds this code despite its name.
                        if ("000".equals(throwable)){
                            imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
                            liveList.clear();
                            videoList.clear();
                            // Assumes getObj() and both of its lists are non-null on a "000"
                            // response.
                            liveList.addAll(responseParams.getObj().getLivelist());
                            videoList.addAll(responseParams.getObj().getVideolist());
                            // Four cases: only videos shows the video list; only lectures shows
                            // the lecture list; neither shows the empty layout; both shows both
                            // lists and the footer. The footer is visible only in that last case.
                            if (liveList.size() == 0 && videoList.size() != 0) {
                                footer.setVisibility(View.GONE);
                                videoListView.setVisibility(View.VISIBLE);
                                lectureListView.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.GONE);
                            } else if (liveList.size() != 0 && videoList.size() == 0) {
                                footer.setVisibility(View.GONE);
                                videoListView.setVisibility(View.GONE);
                                lectureListView.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                            } else if (liveList.size() == 0 && videoList.size() == 0) {
                                footer.setVisibility(View.GONE);
                                videoListView.setVisibility(View.GONE);
                                lectureListView.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                footer.setVisibility(View.VISIBLE);
                                videoListView.setVisibility(View.VISIBLE);
                                lectureListView.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                            }
                            LogUtil.i("listSize", liveList.size() + "");
                            LogUtil.i("videoSize", videoList.size() + "");
                            // Sizing runs before notifyDataSetChanged, but it measures rows
                            // straight from the adapters, which already read the refilled lists.
                            setListViewHeightBasedOnChildren(lectureListView);
                            setListViewHeightBasedOnChildren(videoListView);
                            lectureAdapter.notifyDataSetChanged();
                            videoAdapter.notifyDataSetChanged();
                        }

                    }
                });

    }

    /**
     * Renders lecture rows by turning each bean into a Live and reading every field from that.
     */
    class LectureAdapter extends AdapterBase<LiveSearchResultEntity.LivelistBean> {

        protected LectureAdapter(List<LiveSearchResultEntity.LivelistBean> dataList, Context context) {
            super(dataList, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row's views are looked up again on every call, whether the row is new or reused.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.search_result_item_layout, parent, false);
            }
            AsyncImageView imageView = (AsyncImageView) convertView.findViewById(R.id.image_view);
            TextView title = (TextView) convertView.findViewById(R.id.lecture_title);
            TextView doctorName = (TextView) convertView.findViewById(R.id.doctor_name);
            TextView dept = (TextView) convertView.findViewById(R.id.department);
            TextView hospital = (TextView) convertView.findViewById(R.id.hospital);
            TextView date = (TextView) convertView.findViewById(R.id.date);
            ImageView line = (ImageView) convertView.findViewById(R.id.line);
            TextView fee = (TextView) convertView.findViewById(R.id.text_fee);
            Live live = getDataList().get(position).toLive();
            imageView.loadImageFromURL(live.getCoverUrl(), R.drawable.bg_lecture_item);
            String time = "";
            // Both times set gives "时间" + start + "-" + end; only a start time gives "时间" + start;
            // a zero start time leaves the text empty, even if an end time is set.
            if (live.getStartTime() != 0 && live.getEndTime() != 0) {
                time = "时间" + IMDateUtil.getStartDate(IMDateUtil.getDate(live.getStartTime())) + "-" + IMDateUtil.getEndDate(IMDateUtil.getDate(live.getEndTime()));
            } else if (live.getStartTime() != 0) {
                time = "时间" + IMDateUtil.getStartDate(IMDateUtil.getDate(live.getStartTime()));
            }
            // Hides the separator under the last row only; reused rows must show it again, hence
            // the else branch.
            if (position == getDataList().size() - 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            date.setText(time);
            title.setText(live.getTitle());
            doctorName.setText(live.getUserName());
            dept.setText(live.getDegree());
            hospital.setText(live.getOrganization());
            // Only pay == 1 counts as paid and shows the price after "￥"; any other value shows
            // "免费". Each branch sets its own ARGB text color.
            if (live.getPay() == 1) {
                fee.setTextColor(0xFFF5A623);
                fee.setText(String.format("￥%s", live.getPrice()));
            } else {
                fee.setTextColor(0xFF00A560);
                fee.setText("免费");
            }
            return convertView;
        }

    }

    /**
     * Renders video rows straight from the beans, without converting them.
     */
    class VideoAdapter extends AdapterBase<LiveSearchResultEntity.VideolistBean> {

        protected VideoAdapter(List<LiveSearchResultEntity.VideolistBean> dataList, Context context) {
            super(dataList, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.search_result_item_video_layout, parent, false);
            }
            AsyncImageView imageView = (AsyncImageView) convertView.findViewById(R.id.image_view);
            TextView title = (TextView) convertView.findViewById(R.id.lecture_title);
            TextView doctorName = (TextView) convertView.findViewById(R.id.doctor_name);
            TextView dept = (TextView) convertView.findViewById(R.id.department);
            TextView hospital = (TextView) convertView.findViewById(R.id.hospital);
            TextView countAndTime = (TextView) convertView.findViewById(R.id.time_and_member_count);
            LiveSearchResultEntity.VideolistBean video = getDataList().get(position);
            imageView.loadImageFromURL(video.getCoverimgurl(), R.drawable.bg_lecture_item);
            title.setText(video.getName());
            doctorName.setText(video.getDoctorname());
            dept.setText(video.getDoctortitle());
            hospital.setText(video.getHospital());
            // Joins the formatted video duration and the watch count, e.g. duration text, two
            // spaces, "|", two spaces, then "观看次数:" + count + "人观看".
            countAndTime.setText(String.format("%s  |  观看次数:%s人观看", IMDateUtil.getTime(video.getVideotime()), video.getWatchnum()));
            return convertView;
        }
    }

    /**
     * 讲座点击事件
     */
    private AdapterView.OnItemClickListener lectureClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
            // A user who is not logged in is sent to LoginActivity, and the tapped row is ignored.
            if (!LoginHelper.isLogin()) {
                Intent intent = new Intent(parent.getContext(), LoginActivity.class);
                startActivity(intent);
            } else {
                // Position 0 is the header, so it is ignored and data rows are read at position -
                // 1.
                if (position != 0) {
                    final Live clickLive = liveList.get(position - 1).toLive();
                    LiveDetailCallBack callBack = null;
                    // Opens the live directly when the lecture is paid with sign-up status 10, or
                    // is not paid with a status other than 11; in every other case it opens the
                    // detail screen in sign-up mode.
                    if ((clickLive.getPay() == 1 && clickLive.getSignUpStatus() == 10)
                            || (clickLive.getPay() == 0 && clickLive.getStatus() != 11)) {
                        callBack = new LiveDetailCallBack() {
                            @Override
                            public void callback(LiveDetailEntity liveDetail) {
                                LiveIntent.startLive(SearchLectureResultActivity.this, liveDetail);
                            }
                        };
                    } else {
                        callBack = new LiveDetailCallBack() {
                            @Override
                            public void callback(LiveDetailEntity liveDetail) {
                                LiveDetailActivity.startActivityAsSignUp(parent.getContext(), String.valueOf(clickLive.getId()));
                            }
                        };
                    }
                    // Both routes wait for the fetched detail, so an empty id, a failed request or
                    // a null detail means nothing opens.
                    obtainLiveDetail(String.valueOf(clickLive.getId()), callBack);
                }
            }
        }
    };

    /**
     * 视频点击事件
     */
    private AdapterView.OnItemClickListener liveClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!LoginHelper.isLogin()) {
                Intent intent = new Intent(parent.getContext(), LoginActivity.class);
                startActivity(intent);
            } else {
                if (position != 0) {
                    // Only the video id is passed on; the play screen is started through the live
                    // delegate.
                    LiveSearchResultEntity.VideolistBean videolistBean = videoList.get(position - 1);
                    LiveDelegate.getDelegate().startVideoPlayActivityWithId(SearchLectureResultActivity.this, String.valueOf(videolistBean.getVideoid()));
                }
            }
        }
    };

    /**
     * 回退按钮事件
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * 删除按钮事件
     */
    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            inputText.setText("");
        }
    };

    /**
     * 结束搜索按钮事件
     */
    private TextView.OnEditorActionListener inputFinish = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search action is handled; returning false for other actions leaves them to
            // the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // An empty query shows a prompt and consumes the action without searching or
                // touching the history.
                if (TextUtils.isEmpty(v.getText().toString())) {
                    ToastUtils.makeText(SearchLectureResultActivity.this, "请输入搜索内容");
                    return true;
                } else {
                    // Updates value so it matches the text now being searched.
                    value = v.getText().toString();
                                getDataFromServer(v.getText().toString());
                    //存入历史记录
                    LecturesSearchHistoryEntity entity = new LecturesSearchHistoryEntity();
                    entity.setHistory(v.getText().toString());
                    // The new entry is appended and the list is trimmed to five by dropping index
                    // 0, the oldest, before duplicates are removed. For example, [a,b,c,d,e] plus
                    // "c" becomes [a,b,c,d,e,c], then [b,c,d,e,c], then [b,c,d,e]: the repeat
                    // keeps its older place and "a" is still dropped.
                    historyList.add(entity);
                    //只允许存入5个记录
                    if (historyList.size() == 6) {
                        historyList.remove(0);
                    }
                    //去除重复
                    removeDuplicate(historyList);
                    String param = gson.toJson(historyList);
                    // The whole list is saved as JSON, replacing what was stored under
                    // SEARCH_HISTORY_FILE.
                    FileCacheUtils.save(SearchLectureResultActivity.this, SEARCH_HISTORY_FILE, param);
                    return true;
                }
            }
            return false;
        }
    };

    public static final String SEARCH_VALUE = "search_value";
    private ListView videoListView;
    private ListView lectureListView;
    private EditText inputText;
    private LinearLayout emptyLayout;

    private InputMethodManager imm;

    private LectureAdapter lectureAdapter;
    private VideoAdapter videoAdapter;
    private List<LiveSearchResultEntity.LivelistBean> liveList;
    private List<LiveSearchResultEntity.VideolistBean> videoList;

    private List<LecturesSearchHistoryEntity> historyList;
    private Gson gson;
    private String value = "";
    private ImageView footer;

    /**
     * 回调接口
     */
    interface LiveDetailCallBack {
        /**
         * Receives a fetched live detail on the main thread from obtainLiveDetail; the lecture
         * click listener picks which implementation to pass.
         */
        void callback(LiveDetailEntity liveDetail);
    }

    /**
     * 去重方法
     */
    public static void removeDuplicate(List<LecturesSearchHistoryEntity> array) {
        // Keeps the first entry of each history text and removes later copies in place. Going
        // backwards over j means a removal never shifts an entry that has not been checked yet,
        // e.g. [x,y,x,x] becomes [x,y]. Every entry after i must have a non-null history, because
        // equals is called on it.
        for (int i = 0;i<array.size()-1;i++){
            for (int j = array.size()-1;j>i;j--){
                if (array.get(j).getHistory().equals(array.get(i).getHistory())){
                    array.remove(j);
                }
            }
        }
    }
    
    /**
     * Makes a ListView as tall as all its rows plus the dividers between them, so every row is
     * laid out at once; it does nothing if no adapter is set.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
                 // 获取ListView对应的Adapter
                 ListAdapter listAdapter = listView.getAdapter();
                 if (listAdapter == null) {
                 return;
                 }
     
                 int totalHeight = 0;
                 for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
                 // Passing a null convertView makes the adapter inflate a new row for each
                 // measurement, so nothing is taken from the list's own recycled views.
                 View listItem = listAdapter.getView(i, null, listView);
                 // Zero specs are UNSPECIFIED, so each row reports its natural height, not a
                 // height limited by the list's width or size.
                 listItem.measure(0, 0); // 计算子项View 的宽高
                 totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
             }
     
                 ViewGroup.LayoutParams params = listView.getLayoutParams();
                 // Adds one divider between each pair of rows: for example, three rows of 100 px
                 // with 1 px dividers give 300 + 1 × 2 = 302 px.
                 params.height = totalHeight
                 + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
                 // listView.getDividerHeight()获取子项间分隔符占用的高度
                 // params.height最后得到整个ListView完整显示需要的高度
                 listView.setLayoutParams(params);
             }

}
