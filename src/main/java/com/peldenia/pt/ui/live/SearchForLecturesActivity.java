/*
 * Search entry screen for lectures: shows saved search history and hot labels fetched from the
 * server, and opens the result screen for a query. initParam creates the lists, adapters and Gson;
 * initView then wires views and listeners, loads history from the file cache and requests labels.
 * A keyboard search, a label tap or a history tap each start SearchLectureResultActivity and close
 * this screen, but only keyboard searches are added to history. History is kept as a JSON list
 * under one cache file name and rewritten after each add or clear.
 */
package com.peldenia.pt.ui.live;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evrovia.widget.TagGroup;
import com.peldenia.pt.R;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.base.BaseActionBarActivity;
import com.peldenia.pt.commons.Config;
import com.peldenia.pt.entities.live.ChooseableLecturesEntity;
import com.peldenia.pt.entities.live.LecturesSearchHistoryEntity;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.FileCacheUtils;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索讲座的activty
 *
 */

public class SearchForLecturesActivity extends BaseActionBarActivity {
    //搜索框部分
    private LinearLayout searchLayout, searchLayoutTitle;
    private EditText searchEditText;
    private TextView cleanSearch, cancleSearch;
    private GroupAdapter groupAdapter;
    private ListView searchResultListView;
    private TagGroup labelGroup;
    /**
     * Hot labels from the server; the same list instance backs groupAdapter, so it is cleared and
     * refilled in place, never replaced.
     */
    private List<ChooseableLecturesEntity> itemList;
    private HistoryAdapter histortyAdapter;
    /**
     * Cache file name under which the history JSON is saved and read.
     */
    private static final String SEARCH_HISTORY_FILE = "search_history_list";
    private String searchValue;
    private Gson gson;
    /**
     * Same list instance as histortyAdapter's data, so edits show after notifyDataSetChanged.
     */
    private List<LecturesSearchHistoryEntity> historyList;
    private View searchFooter;
    private ImageView clear;

    /**
     * Empties the input box only; saved history is untouched.
     */
    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            searchEditText.setText("");
        }
    };
    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.search_for_lectures_activity, null);
    }
    @Override
    protected void initView() {
        super.initView();
        hideActionBar();
        searchLayoutTitle = (LinearLayout) findViewById(R.id.search_layout_title);
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        searchEditText = (EditText) findViewById(R.id.lectures_search_edit_text);
        cleanSearch = (TextView) findViewById(R.id.clean_search_lectures);
        cancleSearch = (TextView) findViewById(R.id.lectures_search_finish);
        searchResultListView = (ListView) findViewById(R.id.search_lectures_list_view);
        labelGroup = (TagGroup) findViewById(R.id.hot_search_tag_view);
        searchFooter=findViewById(R.id.view);
        clear= (ImageView) findViewById(R.id.delete);
        cancleSearch.setOnClickListener(cancelListener);
        cleanSearch.setOnClickListener(cleanListener);
        searchEditText.setOnEditorActionListener(inputFinish);
        // These adapters are created in initParam, which must already have run when initView gets
        // here.
        searchResultListView.setAdapter(histortyAdapter);
        labelGroup.setAdapter(groupAdapter);
        labelGroup.setItemClickListener(onItemClickListener);
        searchResultListView.setOnItemClickListener(itemClickListener);
        clear.setOnClickListener(deleteListener);
        // History loading has to follow the findViewById calls because it toggles
        // searchLayoutTitle and searchFooter.
        getHistoryTotalData();
        getTotalLabels();
    }
    @Override
    protected void initParam() {
        super.initParam();
        historyList = new ArrayList<>();
        itemList = new ArrayList<>();
        groupAdapter = new GroupAdapter(itemList, this);
        histortyAdapter = new HistoryAdapter(historyList, this);
        gson=new Gson();
    }
    /**
     * 获取讲座搜索分类
     */
    private void getTotalLabels(){
        // Posts the gethotlabels action to the video endpoint with no parameters; the loading view
        // is shown in onStart and hidden in onFinish.
        httpPost(Config.getServerBaseUrl()+"/app/v1/video", "gethotlabels", null, new TypeToken<List<ChooseableLecturesEntity>>(){}.getType(), new HttpResponseHandler<ResponseParams<List<ChooseableLecturesEntity>>>(){
            @Override
            public void onSuccess(String code, ResponseParams<List<ChooseableLecturesEntity>> responseParams) {
                super.onSuccess(code, responseParams);
                // Only result code "000" replaces the labels; any other code keeps the current
                // list.
                if("000".equals(code)){
                    itemList.clear();
                    itemList.addAll(responseParams.getObj());
                    groupAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingView();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoadingView();
            }
        });
    }

    /**
     * 返回键
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            finish();
        }
    };
    /**
     * 删除全部
     */
    private View.OnClickListener cleanListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Writes an empty JSON array back to the cache so history stays cleared on the next
            // launch, then hides the history header and footer.
            historyList.clear();
            String json=gson.toJson(historyList);
            FileCacheUtils.save(SearchForLecturesActivity.this,SEARCH_HISTORY_FILE,json);
            histortyAdapter.notifyDataSetChanged();
            searchLayoutTitle.setVisibility(View.GONE);
            searchFooter.setVisibility(View.GONE);
        }
    };
    /**
     * 历史记录监听
     */
    private TextView.OnEditorActionListener inputFinish = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean ret = false;
            // Only the keyboard search action is consumed; other actions return false so default
            // handling continues.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (TextUtils.isEmpty(v.getText().toString())) {
                    ToastUtils.makeText(SearchForLecturesActivity.this, "请输入搜索内容");
                } else {
                    //手动添加搜索历史
                    LecturesSearchHistoryEntity entity=new LecturesSearchHistoryEntity();
                    entity.setHistory(v.getText().toString());
                    historyList.add(entity);
                    //集合达到6个时删去第一个
                    if(historyList.size()==6){
                        historyList.remove(0);
                    }
                    // The size cap runs before de-duplication. With [a,b,c,d,e] and a new "a", the
                    // list reaches 6, the old "a" is dropped and the result is [b,c,d,e,a]. With
                    // [a,b,c] and a new "a", no cap applies and de-duplication drops the new
                    // entry, leaving [a,b,c].
                    removeDuplicate(historyList);
                    String json=gson.toJson(historyList);
                    FileCacheUtils.save(SearchForLecturesActivity.this,SEARCH_HISTORY_FILE,json);
                    //跳转结果详情页面
                    Intent intent=SearchLectureResultActivity.getSearchResultIntent(SearchForLecturesActivity.this, v.getText().toString());
                    startActivity(intent);
                    // The search screen closes once the results screen is started.
                    finish();
                }
                ret = true;
            }
            return ret;
        }
    };
    /**
     * 获取历史记录
     */
    private void getHistoryTotalData(){
        // A missing or empty cache changes nothing, so the list stays empty.
        String searchStr = FileCacheUtils.get(this,SEARCH_HISTORY_FILE);
        if(!TextUtils.isEmpty(searchStr)){
            List<LecturesSearchHistoryEntity> retList=gson.fromJson(searchStr,new TypeToken<List<LecturesSearchHistoryEntity>>(){}.getType());
            //先清空再添加
            historyList.clear();
            historyList.addAll(retList);
            if(historyList.size()!=0){
                searchLayoutTitle.setVisibility(View.VISIBLE);
                searchFooter.setVisibility(View.VISIBLE);
                histortyAdapter.notifyDataSetChanged();
            }else {
                searchFooter.setVisibility(View.GONE);
                searchLayoutTitle.setVisibility(View.GONE);
            }

        }
    }
    /**
     * Removes later entries whose history text equals an earlier one, keeping the first
     * occurrence. j walks down from the end, so each removal only shifts entries already checked.
     * Example: [x,y,x,x] becomes [x,y].
     */
    public static void removeDuplicate(List<LecturesSearchHistoryEntity> list) {
        for  ( int  i  =   0 ; i  <  list.size()  -   1 ; i ++ ) {
            for  ( int  j  =  list.size()  -   1 ; j  >  i; j -- ) {
                if  (list.get(j).getHistory().equals( list.get(i).getHistory())) {
                    list.remove(j);
                }
            }
        }
    }
    private  TagGroup.OnItemClickListener onItemClickListener=new TagGroup.OnItemClickListener() {
        @Override
        public void onItemClick(TagGroup parent, View view, int position) {
            // Labels open results with the label name as the query and are not saved to history.
            Intent intent=SearchLectureResultActivity.getSearchResultIntent(SearchForLecturesActivity.this,itemList.get(position).getLabelname());
            startActivity(intent);
            finish();
        }
    };
    private ListView.OnItemClickListener itemClickListener=new ListView.OnItemClickListener() {
        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VdsAgent.onItemClick(this, parent, view, position, id);
            // The position indexes historyList directly because the list view's adapter wraps that
            // same list.
            Intent intent=SearchLectureResultActivity.getSearchResultIntent(SearchForLecturesActivity.this, historyList.get(position).getHistory());
            startActivity(intent);
            finish();
        }
    };
    /**
     * Tag adapter over the shared hot-label list; getItem and getCount read it directly.
     */
    private static class GroupAdapter extends TagGroup.Adapter<ChooseableLecturesEntity>{
        private List<ChooseableLecturesEntity>dataList;
        private Context context;
        public  GroupAdapter(List<ChooseableLecturesEntity>dataList,Context context){
            this.dataList=dataList;
            this.context=context;
        }
        @Override
        public List<ChooseableLecturesEntity>getList(){
            return dataList;
        }
        @Override
        public int getCount() {
            return dataList.size();
        }
        @Override
        public View getView(int position, View convertView, TagGroup parent) {
            // Label text is set only when a view is newly inflated; a passed-in view is returned
            // unchanged.
            if(convertView==null){
                convertView = LayoutInflater.from(context).inflate(R.layout.lecture_item, parent,false);
                final ChooseableLecturesEntity entity=dataList.get(position);
                ((TextView)convertView).setText(entity.getLabelname());
            }
            return convertView;
        }
        @Override
        public ChooseableLecturesEntity getItem(int position) {
            return dataList.get(position);
        }
    }
    /**
     * Non-static so it can use the activity's layout inflater.
     */
    class HistoryAdapter extends AdapterBase<LecturesSearchHistoryEntity> {
        protected HistoryAdapter(List<LecturesSearchHistoryEntity> dataList, Context context) {
            super(dataList, context);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.search_history_item, parent, false);
            }
            TextView textView = (TextView)convertView.findViewById(R.id.text);
            ImageView line= (ImageView) convertView.findViewById(R.id.line);
            textView.setText(getDataList().get(position).getHistory());
            // Hides the divider under the last row; visibility is set both ways because a recycled
            // row may come from any position.
            if(position==getDataList().size()-1) {
                line.setVisibility(View.GONE);
            }else {
                line.setVisibility(View.VISIBLE);
            }
            return  convertView;
        }
    }
}
