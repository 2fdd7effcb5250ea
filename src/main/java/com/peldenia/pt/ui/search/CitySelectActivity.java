/*
 * Lets the user pick a city and returns it to the caller with result code 1 and the extras pid,
 * cid and city. A background thread parses area.txt into a tree, flattens its third-level entries
 * into city rows and sorts them by pinyin with one header row per initial. It hands the rows to
 * the main thread through message 1, which appends them to the list the adapter shows. The letter
 * index maps each initial to its header row for the side letter bar. A Baidu LocationClient fills
 * the current-city line with the first located city, and tapping that line selects it.
 */
package com.peldenia.pt.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.entities.doctor.CityListEntity;
import com.peldenia.pt.entities.doctor.CurrentCity;
import com.peldenia.pt.utils.ParseJsonFileUtil;
import com.peldenia.pt.utils.PinyinUtil;
import com.peldenia.pt.view.LetterListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;

public class CitySelectActivity extends BaseTextActionBarActivity{
    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.doctor_city_select, null);
    }



    //Definition constant filename
    private  final String AREA_PATH = "area.txt";
    //Define Listview and List
    private ListView mHotCityList;

    /**
     * Flat list of every city from the JSON tree, in file order; sortIndex fills in each pinyin
     * name and sortList searches it to fill rows.
     */
    private List<CityInfo> mCityData = new ArrayList<>();
    //Defines sorted list
    private List<CityInfo> mSortCityData = new ArrayList<>();
    /**
     * Rows built on the loader thread. They are kept apart from mSortCityData, which the adapter
     * shows and which changes only on the main thread in handleMessage.
     */
    private List<CityInfo> mLoadedCityData = new ArrayList<>();
    private List<CityListEntity> mCitylist;
    /**
     * Written by the loader thread and read in onStop on the main thread, hence volatile.
     */
    private volatile boolean mCityListLoading = true;
    //Record the primary letter
    private HashMap<String,Integer> mAlphaIndexer = new HashMap<String,Integer>();
    private   LetterListView mLetterListView;
    //Current city, updated according to the location results
    private CurrentCity mCurrentCity = new CurrentCity("定位中");
    private HotCityListAdapter mAdapter;

    //Declare city controls
    private TextView mCity;
    private LinearLayout  mCurentCityLayout;

    //百度地图
    public BDLocationListener myListener = new MyLocationListener();
    public LocationClient mLocationClient = null;

    //Processor
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    hideLoadingView();
                    // mSortCityData starts empty, so after this append each header's position
                    // equals the index stored for it in mAlphaIndexer.
                    mSortCityData.addAll(mLoadedCityData);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoadingView();
        // The rows are built off the main thread into a separate list and handed to the adapter
        // on message 1.
        new Thread(){
            @Override
            public void run() {
                loadLocalCityList();
                // Cleared only after loading completes, so onStop never nulls mCitylist while the
                // loop still uses it.
                mCityListLoading = false;
                mHandler.sendEmptyMessage(1);
            }
        }.start();
        //初始化百度地图
        initBaiduMap();
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("城市选择");
        //获取控件
        mCity = (TextView) findViewById(R.id.cur_city);
        mCity.setText(mCurrentCity.getCity());
        mLetterListView = (LetterListView) findViewById(R.id.letter_view);
        mLetterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        mCurentCityLayout = (LinearLayout) findViewById(R.id.ll_cur_city);
        mHotCityList = (ListView) findViewById(R.id.list_view);
        mAdapter = new HotCityListAdapter(mSortCityData,CitySelectActivity.this);
        mHotCityList.setAdapter(mAdapter);
        mHotCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Header rows are ignored; only a city row ends the activity with a result.
                boolean isAlpha = mSortCityData.get(position).isAlpha();
                if(!isAlpha){
                    Bundle data1 = new Bundle();
                    // Here pid is the city's own parentid field, whereas the current-city click
                    // below sends the province rowid stored in pid.
                    data1.putString("pid",mSortCityData.get(position).getParentid());
                    data1.putString("cid",mSortCityData.get(position).getRowid());
                    data1.putString("city",mSortCityData.get(position).getName());
                    Log.v("pofdsdffsdtion",mSortCityData.get(position).getRowid()+"   "+mSortCityData.get(position).getName());
                    Intent intent = new Intent();
                    intent.putExtras(data1);
                    setResult(1, intent);
                    finish();
                }
            }
        });
        mCurentCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Matching is by exact display name. While the text is still the placeholder, or
                // before loading finishes and mSortCityData is empty, nothing matches and a tap
                // does nothing.
                if(!TextUtils.isEmpty(mCity.getText().toString())){
                    for(CityInfo citylist:mSortCityData){
                        if(mCity.getText().toString().equals(citylist.getName())){
                            Bundle data = new Bundle();
                            data.putString("pid", citylist.getPid());
                            data.putString("cid", citylist.getRowid());
                            data.putString("city",citylist.getName());
                            Intent intent = new Intent();
                            intent.putExtras(data);
                            setResult(1, intent);
                            finish();
                        }
                    }

                }
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the parsed tree once loading has finished; loadLocalCityList must not run again after onStop
        // without calling initCityList first.
        if (!mCityListLoading) {
            mCitylist = null;
        }
    }

    /**
     * 加载本地城市列表 json
     */
    private void loadLocalCityList() {
        //初始化城市列表
        initCityList();
        //组装城市列表
        for (int i = 0; i < mCitylist.size(); i++) {
            List<CityListEntity> province = mCitylist.get(i).getChildrens();
            for (int j = 0; j < province.size(); j++) {
                List<CityListEntity> city = province.get(j).getChildrens();
                for (int k = 0; k < city.size(); k++) {
                    CityInfo ci = new CityInfo();
                    ci.setPid(province.get(j).getRowid());
                    ci.setName(city.get(k).getName());
                    ci.setCode(city.get(k).getCode());
                    ci.setLevel(city.get(k).getLevel());
                    ci.setParentid(city.get(k).getParentid());
                    ci.setRowid(city.get(k).getRowid());
                    mCityData.add(ci);
                }
            }
        }
        // sortIndex also writes each city's pinyin name, which sortList relies on to match rows
        // back to cities.
        String[] all_name = sortIndex(mCityData);
        if (all_name != null && all_name.length > 0) {
            sortList(all_name);
        }
    }

    private void initCityList() {
        String json = ParseJsonFileUtil.getInstance().getJson(AREA_PATH, CitySelectActivity.this);
        Gson gson = new Gson();
        Type type = new TypeToken<List<CityListEntity>>() {
        }.getType();
        // loadLocalCityList calls size() on this result without a null check, so the asset must
        // parse to a list.
        mCitylist = gson.fromJson(json, type);
    }

    private String[] sortIndex(List<CityInfo> list) {

        // The TreeSet keeps each initial once, in sorted order.
        TreeSet<String> ts = new TreeSet<String>();
        for (CityInfo city : list) {
            // substring(0, 1) needs a non-empty head-char string for every city name.
            String initial = PinyinUtil.getInstance().getPinYinHeadChar(city.getName()).substring(0, 1);
            ts.add(initial);
        }
        // Sized for one header per distinct initial plus one entry per city: initials fill the
        // front and names are copied in after them.
        String[] indexs = new String[list.size() + ts.size()];
        int i = 0;
        for (String s : ts) {
            indexs[i] = s;
            i++;
        }
        String[] allNames = new String[list.size()];
        for (int j = 0; j < list.size(); j++) {
            list.get(j).setPinYinName(PinyinUtil.getInstance().getPingYin(list.get(j).getName()));
            allNames[j] = PinyinUtil.getInstance().getPingYin(list.get(j).getName());
        }
        // 将两个数组合成一个数组，indexs在前，allname在后
        System.arraycopy(allNames, 0, indexs, ts.size(), allNames.length);
        //对新数组进行字符串排序
        Arrays.sort(indexs, String.CASE_INSENSITIVE_ORDER);
        // After the case-insensitive sort, each one-letter initial sits just before the names that
        // start with it. For example, initials b and s with names shanghai and beijing come out as
        // b, beijing, s, shanghai.
        return indexs;
    }

    private void sortList(String[] all_name) {
        // Indices of mCityData already given to a row, so cities sharing one pinyin spelling each
        // appear once instead of the first being repeated.
        HashSet<Integer> used = new HashSet<Integer>();

        for (int i = 0; i < all_name.length; i++) {
            // Any one-character entry is taken as a letter header. Every pass adds exactly one
            // row, so index i is also that row's position.
            if (all_name[i].length() == 1) {
                CityInfo ci = new CityInfo();
                //判断是否name是字母
                ci.setAlpha(true);
                ci.setAlpha(all_name[i]);
                mLoadedCityData.add(ci);
                // Maps the letter to its row so the letter bar can jump there.
                mAlphaIndexer.put(all_name[i], i);
            } else {
                CityInfo ci = new CityInfo();
                ci.setAlpha(false);
                for (int j = 0; j < mCityData.size(); j++) {
                    // Takes the first city with the same pinyin that no earlier row has used.
                    if (mCityData.get(j).getPinYinName().equals(all_name[i]) && used.add(j)) {
                        ci.setPid(mCityData.get(j).getPid());
                        ci.setRowid(mCityData.get(j).getRowid());
                        ci.setParentid(mCityData.get(j).getParentid());
                        ci.setLevel(mCityData.get(j).getLevel());
                        ci.setCode(mCityData.get(j).getCode());
                        ci.setName(mCityData.get(j).getName());
                        ci.setPinYinName(all_name[i]);
                        break;
                    }
                }
                // If no unused city matches, the row is still added with only isAlpha set.
                mLoadedCityData.add(ci);
            }
        }

    }

    /**
     * Adapter for the city list, showing letter headers and city names
     */
    class HotCityListAdapter extends AdapterBase<CityInfo>{

        HotCityListAdapter(List<CityInfo> mDataList, Context context) {
            super(mDataList, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are recycled through the ViewHolder tag, so both branches below set the
            // visibility of both text views.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.city_select_hotlist, null);
                holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
                holder.cityName = (TextView) convertView.findViewById(R.id.city);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            CityInfo item = getItem(position);
            if (item.isAlpha()) {
                holder.alpha.setVisibility(View.VISIBLE);
                holder.cityName.setVisibility(View.GONE);
                holder.alpha.setText(item.getAlpha());
            } else {
                holder.alpha.setVisibility(View.GONE);
                holder.cityName.setVisibility(View.VISIBLE);
                holder.cityName.setText(item.getName());
            }
            return convertView;
        }
        class ViewHolder{
            TextView alpha;
            TextView cityName ;
        }
    }

    private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            // Letters with no header row are ignored, which includes every letter before loading
            // finishes.
            if(mAlphaIndexer.get(s) != null){
                int position = mAlphaIndexer.get(s);
                mHotCityList.setSelection(position);
            }

        }

    }

    /**
     * One list row: either a letter header, where isAlpha is true and alpha holds the letter, or a
     * city carrying the fields copied from the JSON tree.
     */
    private static class CityInfo {


        private String pid;
        private boolean IsAlpha;
        private String alpha;
        private String PinYinName;
        private String rowid;
        private String code;
        private String name;
        private String level;
        private String parentid;

        public String getPid(){return pid;}

        public  void setPid(String pid){this.pid=pid;}

        public boolean isAlpha() {
            return IsAlpha;
        }

        /**
         * Two overloads: the boolean one marks the row as a header, and the String one stores the
         * letter text shown for it.
         */
        public  void setAlpha(boolean isAlpha){
            this.IsAlpha = isAlpha;
        }

        public String getAlpha() {
            return alpha;
        }

        public void setAlpha(String alpha) {
            this.alpha = alpha;
        }

        public String getPinYinName() {
            return PinYinName;
        }

        public void setPinYinName(String pinYinName) {
            PinYinName = pinYinName;
        }

        public String getRowid() {
            return rowid;
        }

        public void setRowid(String rowid) {
            this.rowid = rowid;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getParentid() {
            return parentid;
        }

        public void setParentid(String parentid) {
            this.parentid = parentid;
        }
    }

    // 初始化地图定位
    private void initBaiduMap() {
        // 定位初始化
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        // High-accuracy mode with bd09ll coordinates and a request every 5000 ms; address details
        // are requested so a result can carry a city name.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 设置百度地图返回的坐标类型。
        option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
        option.setOpenGps(true); // 打开gps
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(myListener); // 注册监听函数
        // Results arrive at MyLocationListener, and the client keeps requesting every five seconds
        // until that listener stops it.
        mLocationClient.start();
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            VdsAgent.onReceiveLocation(this, location);
                // 设置当前城市
            if (location != null) {
                // A location without a city name shows the unknown-location text instead of null.
                mCurrentCity.setCity(location.getCity());
                if (mCurrentCity.getCity() == null) {
                    mCurrentCity.setCity("未知位置");
                }
                // 停止定位
                mLocationClient.stop();
                // Null results are skipped, so locating continues until the first non-null result,
                // whose city then appears on the current-city line.
                mCity.setText(mCurrentCity.getCity());
            }
        }
    }
}
