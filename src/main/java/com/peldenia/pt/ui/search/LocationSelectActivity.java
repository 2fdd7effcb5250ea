/*
 * Shows a two-pane region picker. The left list holds first-level areas and the right list holds
 * the second-level areas of the chosen left row. initView requests the level-1 list, and its
 * success handler fills the left pane, picks a starting row and requests that row's level-2 list.
 * Tapping a left row requests a new level-2 list. Tapping a right row saves the pick as JSON in
 * preferences, returns it in a RESULT_OK intent and finishes the activity.
 */
package com.peldenia.pt.ui.search;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entities.AreaItemEntity;
import com.peldenia.pt.entities.doctor.CurrentCity;
import com.peldenia.pt.utils.PrefUtils;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class LocationSelectActivity extends BaseTextActionBarActivity {
    /**
     * 表示取二级地址为2
     */
    private static final String LEVEL2 = "2";
    /**
     * 表示取一级地址为1
     */
    private static final String LEVEL1 = "1";
    private ListView list_view1;
    private ListView list_view2;

    private String cidName;
    private String cid;
    /**
     * Parent rid from the launching intent's "PID" extra. When present, the left pane starts on
     * the row with this rid instead of row 0.
     */
    private String pid;

    /**
     * Keys of the result intent extras. PID is the same "PID" key that initView reads, so a caller
     * can pass a returned parent rid straight back in.
     */
    public static final String RID = "rid";
    public static final String NAME = "name";
    public static final String PID = "PID";
    public static final String SELECT_CITY = "SELECT_CITY";
    /**
     * Left row whose children fill the right pane. Its rid becomes the PID of the result, so it
     * must be set before any right row can be tapped.
     */
    private AreaItemEntity mLeftSelectItem;
    public static final int LOCATIONSELECT = 0x08;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.location_select_activity, null);
    }

    /**
     * Becomes false after the first request finishes, so only the initial level-1 load shows the
     * loading view.
     */
    boolean isFirst=true;
    @Override
    protected void initView() {
        super.initView();

        Intent intent = getIntent();
        cid = intent.getStringExtra("cid");
        pid = intent.getStringExtra("PID");
        cidName=intent.getStringExtra("cidname");
        list_view1 = (ListView) findViewById(R.id.list_view1);
        list_view2 = (ListView) findViewById(R.id.list_view2);
        // Single choice mode lets setItemChecked in setLeftContent highlight one row.
        list_view1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Only the level-1 list is requested here; setLeftContent chains the level-2 request after
        // it arrives.
        loadLocation(LEVEL1, "");

        setMyActionBarTitle("选择地区");
    }

    /**
     * Posts the "getarealist" action with level and rid, and parses the response as a list of
     * AreaItemEntity. The level argument later decides which pane gets the data. The first-level
     * call passes an empty rid.
     */
    private void loadLocation(final String level,final String rid) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("level", level);
        param.put("rid", rid);
        Type type = new TypeToken<List<AreaItemEntity>>() {
        }.getType();
        httpPost(InterfaceUrl.TOOL, "getarealist", param, type,  new HttpResponseHandler<ResponseParams<List<AreaItemEntity>>>(){

            @Override
            public void onStart() {
                super.onStart();
                if(isFirst) {
                    showLoadingView();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingView();
                // Runs after every request, which turns off the loading view for all later level-2
                // loads.
                isFirst=false;
            }

            @Override
            public void onSuccess(String code, ResponseParams<List<AreaItemEntity>> responseParams) {
                super.onSuccess(code, responseParams);
                // Only code "000" counts as success. Any other code shows a toast and leaves both
                // panes as they were.
                if ("000".equals(responseParams.getCode())) {
                    if (level.equals(LEVEL1)) {
                        setLeftContent(responseParams.getObj());
                    } else {
                        setRightContent(responseParams.getObj());
                    }
                } else {
                    ToastUtils.makeText(getBaseContext(),"未知错误！");
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // Hides the loading view here as well as in onFinish.
                hideLoadingView();
            }
        });
    }

    private void setLeftContent(final List<AreaItemEntity> list){
        MyLeftAdapter adapter=new MyLeftAdapter(list,this);
        list_view1.setAdapter(adapter);
        int selectPos=0;
        // With an empty or null list, nothing is selected and no level-2 request is made, so the
        // right pane stays as it was.
        if (list != null && list.size() > 0) {
            if(TextUtils.isEmpty(pid)){
                selectPos=0;
            }else{
                selectPos=getPostion(list);
            }
            // For example, with left rids [a, b, c] and pid b, selectPos is 1, so b's children are
            // loaded and row 1 is checked and scrolled into view.
            mLeftSelectItem = list.get(selectPos);
            loadLocation(LEVEL2, mLeftSelectItem.rid);
            list_view1.requestFocus();
            list_view1.setItemChecked(selectPos, true);
            list_view1.setSelection(selectPos);
            list_view1.smoothScrollToPosition(selectPos);
        }
        // Each tap replaces mLeftSelectItem before the request, so the PID of the result follows
        // the latest left tap.
        list_view1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                mLeftSelectItem = list.get(position);
                loadLocation(LEVEL2, mLeftSelectItem.getRid());
            }
        });
    }

    /**
     * 初始化的时候设置默认地址位置
     */
    private int getPostion(List<AreaItemEntity> list){
        // Linear scan that returns the index of the first rid equal to pid.
        int postion=0;
        for(AreaItemEntity item:list){
            if(item.getRid().equals(pid)){
                return postion;
            }
            postion++;
        }
        // When no rid matches, the first row is used, the same as when no pid was passed.
        return 0;
    }

    private void setRightContent(final List<AreaItemEntity> list){
        MyRightAdapter adapter=new MyRightAdapter(list,this);
        // Each level-2 response gets a fresh adapter, which replaces the whole right list.
        list_view2.setAdapter(adapter);
    }


    private class MyLeftAdapter extends AdapterBase<AreaItemEntity> {

        protected MyLeftAdapter(List<AreaItemEntity> mDataList, Context context) {
            super(mDataList, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null){
                convertView=getLayoutInflater().inflate(R.layout.location_select_left_item,parent,false);
            }
            TextView text_name=(TextView)obtainViewFromViewHolder(convertView,R.id.text_name);

            AreaItemEntity item=getItemData(position);
            text_name.setText(item.getName());
            return convertView;
        }
    }

    private class MyRightAdapter extends AdapterBase<AreaItemEntity> {

        protected MyRightAdapter(List<AreaItemEntity> mDataList, Context context) {
            super(mDataList, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null){
                convertView=getLayoutInflater().inflate(R.layout.location_select_right_item,parent,false);
            }
            TextView text_name=(TextView)obtainViewFromViewHolder(convertView,R.id.text_name);

            final AreaItemEntity item=getItemData(position);
            text_name.setText(item.getName());
            // The listener is set on every bind because recycled rows would otherwise keep the
            // click target of an earlier item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent();
                    intent.putExtra(LocationSelectActivity.RID, item.getRid());
                    intent.putExtra(LocationSelectActivity.NAME, item.getName());
                    intent.putExtra(LocationSelectActivity.PID, mLeftSelectItem.rid);
                    CurrentCity currentCity = new CurrentCity();
                    currentCity.setCid(item.getRid());
                    currentCity.setPid(mLeftSelectItem.rid);
                    currentCity.setCity(item.getName());
                    Gson gson = new Gson();
                    // Stores the pick as JSON under SELECT_CITY: the right row's rid as cid, the
                    // left row's rid as pid, and the name as city.
                    PrefUtils.putString(getBaseContext(), LocationSelectActivity.SELECT_CITY, gson.toJson(currentCity));
                    // Hands back the same rid, name and parent rid to the caller before closing.
                    setResult(RESULT_OK, intent);
                    LocationSelectActivity.this.finish();
                }
            });
            return convertView;
        }
    }
}
