/*
 * Shows a paged list of hospitals for one city, fetched from the server fifteen rows at a time,
 * sorted by hospital level or doctor count, and optionally filtered by a hospital name returned
 * from a search screen. The city comes from one of three places: the launching intent in select
 * mode, a JSON CurrentCity cached under the "SELECT_CITY" preference, or the location callback.
 * The location callback also looks the city up in a bundled area file and caches it. Each change
 * made through the sort menu, the search screen or the city picker resets PAGE_NUM to 0 and calls
 * loadHospitalList. setContent then replaces the rows for page 0, appends them for later pages,
 * and turns pull-to-load off when a page comes back short. Tapping a row either returns the
 * hospital to the caller or opens that hospital's doctor list.
 */
package com.peldenia.pt.ui.search;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrivia.view.widget.AsyncImageView;
import com.peldenia.pt.R;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entities.HospitalItemEntity;
import com.peldenia.pt.entities.doctor.CityListEntity;
import com.peldenia.pt.entities.doctor.CurrentCity;
import com.peldenia.pt.utils.ParseJsonFileUtil;
import com.peldenia.pt.utils.PrefUtils;
import com.peldenia.pt.widgets.HospitalListMenu;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.ToastUtils;
import dt.peldenia.com.basemodule.view.pulltorefresh.PullListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Overrides the hooks of BaseLocationActivity; initLocation receives the located city, or null
 * when location failed.
 */
public class HospitalListActivity extends BaseLocationActivity {

    private PullListView list_view;
    private MyAdaper adaper;
    /**
     * Page size, sent as "num"; a page with fewer than 15 rows is taken as the last one.
     */
    private final int NUM = 15;
    /**
     * Read from the ISSELECTFORRESULT extra in initView. When true, a row tap ends the activity
     * with the hospital as its result instead of opening the doctor list.
     */
    private boolean isSelectForResult = false;
    public static final String ISSELECTFORRESULT = "ISSELECTFORRESULT";
    public static final String DATA = "DATA";
    private TextView text_hospital_level, text_change_city;
    HospitalListMenu hospitalListMenu;
    private TextView text_region;
    private View lay_empty, lay_empty_location;
    /**
     * Zero-based page index, sent as "startpageno". setContent reads this field rather than the
     * page argument, so it must be set before each request is made.
     */
    private int PAGE_NUM = 0;
    /**
     * Name filter sent on every request as "name", empty when no search is active. A new city from
     * the picker clears it, but a sort change keeps it.
     */
    private String searchName = "";
    /**
     * Current city id, passed to the search, picker and doctor-list screens together with pid and
     * nameCity.
     */
    private String cid;
    private View lay_hospital_level;
    private String nameCity;
    private List<HospitalItemEntity> hospitalList = new ArrayList<>();
    private static final int RESULT_SEARCH_HOSPITAL = 0x000003e9;
    private static final int LOCATIONSELECT = 4;
    //定位到的城市
    private String locCid;
    private String locPid;
    private static final int SORT_HOSPITAL_LEVEL = 0;
    private static final int SORT_HOSPITAL_DOCTOR_NUM = 1;
    /**
     * Sent as "sort": 0 orders by hospital level and 1 by doctor count.
     */
    private int currentSort = SORT_HOSPITAL_LEVEL;
    /**
     * Cleared after the first request finishes, so only that request shows the loading view.
     */
    private boolean isFirst = true;
    public static final int HOSPITALSELECT = 16;
    private String pid;
    private String selectCity;
    private List<CityListEntity> mCitylist;


    /**
     * A refresh restarts at page 0 and re-enables load-more. Load-more asks for the next page, so
     * after pages 0 and 1 the next pull requests startpageno 2.
     */
    private PullListView.IListViewListener listViewListener = new PullListView.IListViewListener() {
        @Override
        public void onRefresh() {
            PAGE_NUM = 0;
            list_view.setPullLoadEnabled(true);
            loadHospitalList(PAGE_NUM);
        }

        @Override
        public void onLoadMore() {
            PAGE_NUM++;
            loadHospitalList(PAGE_NUM);
        }
    };

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.hospital_list_activity, null);
    }

    @Override
    protected void initParam() {
        super.initParam();
        // JSON of a CurrentCity, or empty when nothing has been cached yet. Both initView and
        // initLocation branch on it.
        selectCity = PrefUtils.getString(getBaseContext(), "SELECT_CITY");//获得缓存文件中的当前城市信息

    }

    @Override
    protected void initView() {
        super.initView();
        lay_hospital_level = (View) findViewById(R.id.lay_hospital_level);
        lay_empty_location = (View) findViewById(R.id.lay_empty_location);
        lay_empty = findViewById(R.id.lay_empty);
        text_hospital_level = (TextView) findViewById(R.id.text_hospital_level);
        text_region = (TextView) findViewById(R.id.text_region);
        list_view = (PullListView) findViewById(R.id.list_view);
        list_view.setPullLoadEnabled(true);
        list_view.setPullRefreshEnabled(true);
        list_view.setPullListener(listViewListener);
        // Placeholder text, replaced once a city is known from the intent, the cache or the
        // location.
        text_region.setText("正在定位");
        text_change_city = (TextView) findViewById(R.id.text_change_city);
        // The region area and the change-city link both open the same city picker.
        findViewById(R.id.lay_region).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                enterLocationSelect();
            }
        });
        text_change_city.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                enterLocationSelect();
            }
        });
        setMyActionBarTitle("医院列表");
        getImageViewRight().setImageResource(R.drawable.ic_search_2);
        getImageViewRight().setVisibility(View.VISIBLE);
        adaper = new MyAdaper(hospitalList, this);
        list_view.setAdapter(adaper);
        lay_hospital_level.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 菜单
                showPopupMenu(v);
            }
        });
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 医院信息界面，跳转
                HospitalItemEntity item = hospitalList.get(position - 1);
                // 返回数据
                if (isSelectForResult) {
                    // The result carries the chosen hospital and the current city, so the caller
                    // can keep both.
                    Intent intent = new Intent();
                    intent.putExtra(DATA, item);
                    intent.putExtra("cid", cid);
                    intent.putExtra("cidname",nameCity);
                    intent.putExtra("PID",pid);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // 跳转
                    Intent intent = new Intent(getApplicationContext(),
                            HospitalDoctorListActivity.class);
                    intent.putExtra("hospid", item.getRid());
                    intent.putExtra("hospname", item.getName());
                    intent.putExtra("cid", cid);
                    intent.putExtra("PID", pid);
                    intent.putExtra("cidname",nameCity);
                    startActivity(intent);
                }
            }
        });
        // Read after the listeners are set but before the first load, which depends on it.
        isSelectForResult = getIntent().getBooleanExtra(ISSELECTFORRESULT, false);
        if (isSelectForResult) {
            // In select mode the city comes from the intent. If the intent has no city name, a
            // cached city (when present) overwrites cid, pid and nameCity instead.
            cid = getIntent().getStringExtra("cid");
            nameCity = getIntent().getStringExtra("cidname");
            if (TextUtils.isEmpty(nameCity)) {
                if (TextUtils.isEmpty(selectCity)) {
                    text_region.setText("城市");
                } else {
                    loadFromHistory();
                }
            } else {
                text_region.setText(nameCity);
            }
            PAGE_NUM = 0;
            loadHospitalList(PAGE_NUM);
        } else {
            // Outside select mode, having no cached city means no load starts here; initLocation
            // makes the first request.
            if (!TextUtils.isEmpty(selectCity)) {
                loadFromHistory();
            }
        }
    }

    /*
    * 从缓存中加载初始数据
    * */
    private void loadFromHistory() {

        Gson gson = new Gson();
        // Rebuilds the city saved by initCityList, then loads page 0 for it.
        CurrentCity currentCity = gson.fromJson(selectCity, CurrentCity.class);

        cid = currentCity.getCid();
        pid = currentCity.getPid();
        nameCity = currentCity.getCity();
        if (TextUtils.isEmpty(nameCity)) {
            text_region.setText("城市");
        } else {
            text_region.setText(nameCity);
        }
        PAGE_NUM = 0;
        loadHospitalList(PAGE_NUM);
    }

    @Override
    public void clickMyRightView() {
        super.clickMyRightView();
        // 搜索
        Intent intent = new Intent(this, SearchBlurHospitolActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("cidname", nameCity);
        startActivityForResult(intent, RESULT_SEARCH_HOSPITAL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results change anything; a cancelled search or picker leaves the list as
        // it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_SEARCH_HOSPITAL: {
                    String name = data.getStringExtra("search_hospital_name");//搜索页返回的医院名称
                    String cid = data.getStringExtra("cid");
                    String cidname = data.getStringExtra("cidname");
                    // The search result replaces both the name filter and the city. The sort is
                    // reset to level, and the menu label is set to match it.
                    searchName = name;
                    this.cid = cid;
                    this.nameCity = cidname;
                    if (TextUtils.isEmpty(nameCity)) {
                        text_region.setText("城市");
                    } else {
                        text_region.setText(nameCity);
                    }
                    text_hospital_level.setText("医院级别");

                    // 加载数据
                    currentSort = SORT_HOSPITAL_LEVEL;
                    PAGE_NUM = 0;
                    loadHospitalList(PAGE_NUM);

                    break;
                }
                // Request code 8 is the one enterLocationSelect uses. A new city clears the name
                // filter but keeps the current sort.
                case 8: {
                    String cityName = data.getStringExtra("name");
                    String cityCode = data.getStringExtra("rid");
                    pid = data.getStringExtra("PID");
                    text_region.setText(cityName);
                    cid = cityCode;
                    nameCity = cityName;
                    searchName = "";
                    PAGE_NUM = 0;
                    loadHospitalList(PAGE_NUM);
                    break;
                }
            }
        }
    }

    private void enterLocationSelect() {
        Intent intent = new Intent(HospitalListActivity.this,
                LocationSelectActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("PID",pid);
        intent.putExtra("cidname", nameCity);
        startActivityForResult(intent, 8);
    }

    private void showPopupMenu(View v) {
        // A new menu is built on each tap. Each item sets its label and sort and reloads from page
        // 0, and any click dismisses the menu.
        hospitalListMenu = new HospitalListMenu(this);
        hospitalListMenu.showAsDropDown(v);
        hospitalListMenu
                .setOnMeunItemClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.action_select_default: {
                                // 按医院级别排序
                                text_hospital_level.setText("医院级别");
                                currentSort = SORT_HOSPITAL_LEVEL;
                                // The sort is re-requested from page 0, so setContent replaces
                                // the rows already shown.
                                PAGE_NUM = 0;
                                loadHospitalList(PAGE_NUM);
                                break;
                            }
                            case R.id.action_select_no: {
                                // 按医生数排序
                                text_hospital_level.setText("医生数");
                                currentSort = SORT_HOSPITAL_DOCTOR_NUM;
                                PAGE_NUM = 0;
                                loadHospitalList(PAGE_NUM);
                                break;
                            }
                            default:
                                break;
                        }
                        hospitalListMenu.dismiss();
                    }
                });
    }

    /**
     * 定位回调：没有缓存城市时使用定位到的城市加载数据
     */
    @Override
    protected void initLocation(CurrentCity currentCity) {
        // Both outer branches do nothing when a cached city exists, so the located city is used
        // only when selectCity is empty. In that case a null city shows the location-failure view.
        if (isSelectForResult && !TextUtils.isEmpty(selectCity)) {

        } else {
            if (TextUtils.isEmpty(selectCity)) {
                if (currentCity == null) {
                    showLocationFail();
                } else {
                    showLocationSuccess();
                    cid = currentCity.getCid();
                    pid = currentCity.getPid();
                    nameCity = currentCity.getCity();
                    text_region.setText(nameCity);
                    if(TextUtils.isEmpty(nameCity)){
                        text_region.setText("城市");
                    }
                    // Uses the current PAGE_NUM, which is 0 unless a pull has already changed it.
                    loadHospitalList(PAGE_NUM);//数据的加载
                    // Caches the located city so that selectCity becomes non-empty. Later location
                    // callbacks then do nothing, and later launches take the loadFromHistory path.
                    initCityList(nameCity);
                }
            }
        }
    }

    /**
     * Each of these three methods leaves exactly one of the location-failure view, the list and
     * the empty view visible. A network failure also reuses the location-failure view.
     */
    private void showLocationFail() {
        lay_empty_location.setVisibility(View.VISIBLE);
        list_view.setVisibility(View.GONE);
        lay_empty.setVisibility(View.GONE);
    }

    private void showLocationSuccess() {
        lay_empty_location.setVisibility(View.GONE);
        list_view.setVisibility(View.VISIBLE);
        lay_empty.setVisibility(View.GONE);
    }

    private void showLocationEmpty() {
        lay_empty_location.setVisibility(View.GONE);
        list_view.setVisibility(View.GONE);
        lay_empty.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the POST parameters for one page. For example, page 2 sorted by doctor count sends
     * sort=1, num=15, startpageno=2, plus the name and, when set, the cid.
     */
    private void loadHospitalList(final int page_num) {
        // A first page re-enables pull-to-load, which setContent may have turned off after a short
        // last page.
        if (page_num == 0) {
            list_view.setPullLoadEnabled(true);
            list_view.setPullRefreshEnable(true);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // When no city is known, cid is left out of the request entirely.
        if (!TextUtils.isEmpty(cid)) {
            params.put("cid", cid);
        }
        params.put("sort", currentSort + "");
        params.put("num", NUM + "");
        params.put("name", searchName);
        params.put("startpageno", page_num + "");
        // Anonymous TypeToken subclass, so that Gson keeps the generic element type when parsing
        // the list.
        Type type = new TypeToken<List<HospitalItemEntity>>() {
        }.getType();
        httpPost(InterfaceUrl.HOSPITAL2, "hospitallist", params, type, new HttpResponseHandler<ResponseParams<List<HospitalItemEntity>>>() {

            @Override
            public void onStart() {
                super.onStart();
                /*
                *除了首次加载医院列表，是没有loading状态的
                */
                if (isFirst) {
                    showLoadingView();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clears isFirst, so later refreshes and page loads run without the loading view.
                hideLoadingView();
                isFirst = false;
            }

            @Override
            public void onSuccess(String respath, ResponseParams<List<HospitalItemEntity>> content) {
                super.onSuccess(respath, content);
                // Only the code "000" counts as success. Any other code shows a toast and leaves
                // the current rows in place.
                if ("000".equals(content.getCode())) {
                    setContent(content.getObj());
                } else {
                    ToastUtils.makeText(getBaseContext(), "未知错误！");
                }
            }

            @Override
            public void onFailure(VolleyError errorMsg) {
                super.onFailure(errorMsg);
                hideLoadingView();
                // Stops both pull indicators so the list is not left in a loading state, then
                // hides the list behind the failure view.
                list_view.stopLoadMore();
                list_view.stopRefresh();
                showLocationFail();
            }
        });
    }

    /**
     * Called only for successful responses. On page 0 it clears the rows, and an empty first page
     * switches to the empty view. A page of 9 rows is appended and disables load-more, since 9 is
     * less than NUM. A full page of 15 leaves load-more on, and an empty later page also turns it
     * off.
     */
    private void setContent(List<HospitalItemEntity> list) {
        // Makes the list visible again after an earlier failure or empty result.
        showLocationSuccess();
        list_view.stopLoadMore();
        list_view.stopRefresh();
        if (PAGE_NUM == 0) {
            if (hospitalList != null) {
                // The list is cleared in place rather than replaced, because this same instance
                // was handed to the adapter in initView.
                hospitalList.clear();
            }
            if (list == null || list.size() == 0) {
                showLocationEmpty();
            }
        }
        if (list != null && list.size() > 0) {
            hospitalList.addAll(list);
            if (list.size() < NUM) {
                // 数据已全部加载
                list_view.setPullLoadEnabled(false);
            }
        } else {
            list_view.setPullLoadEnable(false);
        }
        // Redraws the rows after the clear and append above.
        adaper.notifyDataSetChanged();

    }

    /**
     * Binds each HospitalItemEntity to a hospital_list_item row, inflating a row only when no
     * recycled convertView is given. Child views are fetched by id through AdapterBase's
     * obtainViewFromViewHolder.
     */
    private class MyAdaper extends AdapterBase<HospitalItemEntity> {

        protected MyAdaper(List<HospitalItemEntity> mDataList, Context context) {
            super(mDataList, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.hospital_list_item, parent, false);
            }
            AsyncImageView image_hospital = (AsyncImageView) obtainViewFromViewHolder(convertView, R.id.image_hospital);
            TextView text_name = (TextView) obtainViewFromViewHolder(convertView, R.id.text_name);
            TextView text_level = (TextView) obtainViewFromViewHolder(convertView, R.id.text_level);
            TextView text_no = (TextView) obtainViewFromViewHolder(convertView, R.id.text_no);
            TextView text_title_no = (TextView) obtainViewFromViewHolder(convertView, R.id.text_title_no);

            HospitalItemEntity item = getItemData(position);
            text_name.setText(item.getName());
            // level
            String level = item.getLevelname();
            text_level.setText(level);
            text_no.setText(item.getDoctornum());
            // A doctor count of "0" or "" hides both the count and its title. INVISIBLE keeps
            // their space, so rows stay the same height.
            if (item.getDoctornum().equals("0")
                    || item.getDoctornum().equals("")) {
                text_no.setVisibility(View.INVISIBLE);
                text_title_no.setVisibility(View.INVISIBLE);
            } else {
                text_no.setVisibility(View.VISIBLE);
                text_title_no.setVisibility(View.VISIBLE);
            }
            String imageUrl = item.getPhoto();
            // ic_hospital_default is passed along with the photo URL as the default image.
            image_hospital.loadImageFromURL(imageUrl, R.drawable.ic_hospital_default);
            return convertView;
        }
    }

    /**
     * One flattened city from the area file, with pid holding the rowid of the middle-level entry
     * it sits under.
     */
    private class CityInfo {
        private String pid;

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        private boolean IsAlpha;
        private String alpha;
        private String PinYinName;
        private String rowid, code, name, level, parentid;

        public boolean isAlpha() {
            return IsAlpha;
        }

        public void setAlpha(boolean isAlpha) {
            IsAlpha = isAlpha;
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
    /**
     * Name of the file passed to ParseJsonFileUtil to read the city tree.
     */
    private static final String AREA_PATH = "area.txt";
    /**
     * Filled by initCityList with one entry for each leaf city in the tree.
     */
    private List<CityInfo> mCityData = new ArrayList<>();
    /**
     * Walks a three-level tree: top entries, their children (province), and those children's
     * children (city). Each leaf city becomes a CityInfo. It then matches the located name exactly
     * against these entries and saves the city to SELECT_CITY.
     */
    private void initCityList(String locat) {

        String cityresult = ParseJsonFileUtil.getInstance().getJson(AREA_PATH, HospitalListActivity.this);
        Gson gson = new Gson();
        mCitylist = gson.fromJson(cityresult, new TypeToken<List<CityListEntity>>(){}.getType());
        for (int i = 0; i < mCitylist.size(); i++) {
            List<CityListEntity> province = mCitylist.get(i).getChildrens();

            for (int j = 0; j < province.size(); j++) {
                List<CityListEntity> city = province.get(j).getChildrens();

                    for (int k = 0; k < city.size(); k++) {
                        CityInfo cityInfo = new CityInfo();

                        // The city's pid is the rowid of its middle-level parent, not the city's
                        // own parentid, which is stored separately.
                        cityInfo.setPid(province.get(j).getRowid());
                        cityInfo.setName(city.get(k).getName());
                        cityInfo.setCode(city.get(k).getCode());
                        cityInfo.setLevel(city.get(k).getLevel());
                        cityInfo.setParentid(city.get(k).getParentid());
                        cityInfo.setRowid(city.get(k).getRowid());
                        mCityData.add(cityInfo);
                }
            }
        }

        if(!TextUtils.isEmpty(locat)) {
            for (CityInfo info : mCityData) {
                // The first exact name match wins. With no match, locPid and locCid keep their
                // earlier values, which are null on first use, and those are cached with the name.
                if (locat.equals(info.getName())) {
                    locPid = info.getPid();
                    locCid = info.getRowid();
                    break;
                }
            }
            CurrentCity currentCity = new CurrentCity();
            currentCity.setCid(locCid);
            currentCity.setPid(locPid);
            currentCity.setCity(locat);
            if (gson == null) {
                gson = new Gson();
            }
            // Written and then read back into selectCity, so this activity sees the cached city at
            // once.
            PrefUtils.putString(getBaseContext(), "SELECT_CITY", gson.toJson(currentCity));
            selectCity = PrefUtils.getString(getBaseContext(), "SELECT_CITY");//获得缓存文件中的当前城市信息
        }
    }
}
