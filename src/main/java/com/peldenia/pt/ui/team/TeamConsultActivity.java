/*
 * Lists doctor teams from the server, fifteen per page, with filters for region, hospital and
 * department. Each filter row opens a picker activity for a result, and onActivityResult stores
 * the choice, resets the page to 0 and reloads with the deptid and hospid filters. Pull-to-refresh
 * and load-more also go through the four-argument obtainDataFromServer, which sends PAGE_NUM and
 * steps it back when a load fails. The two-argument form runs only for the first load from
 * initView. Results fill teamListList, which the list adapter reads, and tapping a row opens
 * DoctorTeamDetailsActivity with that team's rid.
 */
package com.peldenia.pt.ui.team;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.base.BaseSearchActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entities.DepartmentItemEntity;
import com.peldenia.pt.entities.HospitalItemEntity;
import com.peldenia.pt.entity.team.TeamList;
import com.peldenia.pt.ui.search.DepartmentSelectActivity;
import com.peldenia.pt.ui.search.HospitalListActivity;
import com.peldenia.pt.ui.search.LocationSelectActivity;
import com.peldenia.pt.ui.search.SearchActivity;
import com.peldenia.pt.widgets.CustomImageView;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.view.pulltorefresh.PullListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TeamConsultActivity extends BaseSearchActionBarActivity implements PullListView.IListViewListener {
    /**
     * Index of the page last asked for; each request sends this field, not its startpageno
     * argument, which only decides whether the list is cleared first.
     */
    private int PAGE_NUM = 0;
    public static final String PID = "PID";
    public static final String CID = "cid";
    public static final String HOSPID = "hospid";
    public static final String DEPTID = "deptid";
    public static final String CID_NAME = "CID_NAME";
    /**
     * Current filter values: cid and cidName hold the region, and pid travels to and from the
     * pickers. hospidName and deptidName are only the header labels that resetHead sets.
     */
    private String pid, cid, cidName, hospid, hospidName, deptid, deptidName;
    private TextView text_region, text_hospital, text_departments;
    private List<TeamList> teamListList;
    private TeamConsultAdapter teamConsultAdapter;
    private PullListView listView;
    /**
     * Makes the first load show the loading view; initView sets it to false right after starting
     * that load.
     */
    private boolean isFirstLoading = true;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_team_consult, getMyRootView(), false);
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.lay_region).setOnClickListener(mOnClickListener);
        findViewById(R.id.lay_hospital).setOnClickListener(mOnClickListener);
        findViewById(R.id.lay_departments).setOnClickListener(mOnClickListener);

        text_region = (TextView) findViewById(R.id.text_region);
        text_hospital = (TextView) findViewById(R.id.text_hospital);
        text_departments = (TextView) findViewById(R.id.text_departments);

        listView = (PullListView) findViewById(R.id.team_listView);
        // Both refresh and load-more start enabled; a short page later turns load-more off, and
        // onRefresh turns it back on.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setPullListener(this);

        teamListList = new ArrayList<TeamList>();
        // The adapter is built on teamListList, the same list the response handlers clear and
        // append to before notifying the adapter.
        teamConsultAdapter = new TeamConsultAdapter(teamListList, this);
        listView.setAdapter(teamConsultAdapter);
        // First load: page 0 with an empty deptid and no hospid, showing the loading view.
        obtainDataFromServer(0, isFirstLoading);
        isFirstLoading = false;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Intent intent = new Intent();
                // the list has a header row, so positions are shifted by one
                intent.putExtra("rid", teamListList.get(position - 1).getRid());
                intent.setClass(TeamConsultActivity.this, DoctorTeamDetailsActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void clickSearchLayout() {
        startActivity(new Intent(this, SearchActivity.class));
    }

    /**
     * Binds one team row from teamListList; a row view is inflated only when there is no
     * convertView to reuse.
     */
    class TeamConsultAdapter extends AdapterBase<TeamList> {

        protected TeamConsultAdapter(List<TeamList> mDataList, Context context) {
            super(mDataList, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.team_consult_item, null);
            }
            CustomImageView avatar = obtainViewFromViewHolder(convertView, R.id.team_avatar);
            TextView teamName = obtainViewFromViewHolder(convertView, R.id.team_name);
            TextView hospital = obtainViewFromViewHolder(convertView, R.id.team_hospital);
            TextView department = obtainViewFromViewHolder(convertView, R.id.team_department);
            TextView introduction = obtainViewFromViewHolder(convertView, R.id.team_interduce);
            TextView consultNumber = obtainViewFromViewHolder(convertView, R.id.consult_count_text);
            TextView headText = obtainViewFromViewHolder(convertView, R.id.text_head);

            TeamList teamList = teamListList.get(position);

            teamName.setText(teamList.getName());
            hospital.setText(teamList.getHospital());
            department.setText(teamList.getDept());
            introduction.setText("简介：" + teamList.getDesc());
            consultNumber.setText("咨询数(" + teamList.getServicenum() + ")");
            // The head text is the department's first character, or the team name's first
            // character if there is no department; with neither, it is left blank.
            if (!TextUtils.isEmpty(teamList.getDept()) && teamList.getDept().length() > 0) {
                headText.setText(teamList.getDept().substring(0, 1));
            } else if (!TextUtils.isEmpty(teamList.getName())) {
                headText.setText(teamList.getName().substring(0, 1));
            } else {
                headText.setText("");
            }
            avatar.loadImageFromURL(teamList.getPhoto(), R.drawable.team_avatar_default);
            return convertView;
        }
    }

    /**
     * Each filter row opens its picker for a result with its own request code: 8 for region, 16
     * for hospital and 32 for department, the same codes onActivityResult switches on. The
     * hospital picker gets the current region and the department picker the current hospital, so
     * the choices narrow in that order.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            Intent intent;
            switch (v.getId()) {
                case R.id.lay_region:
                    intent = new Intent(getApplicationContext(), LocationSelectActivity.class);
                    intent.putExtra(CID, cid);
                    intent.putExtra(CID_NAME, cidName);
                    intent.putExtra(PID, pid);
                    startActivityForResult(intent, 8);
                    break;
                case R.id.lay_hospital:
                    intent = new Intent(getApplicationContext(), HospitalListActivity.class);
                    intent.putExtra("ISSELECTFORRESULT", true);
                    intent.putExtra(CID, cid);
                    intent.putExtra(CID_NAME, cidName);
                    startActivityForResult(intent, 16);
                    break;
                case R.id.lay_departments:
                    intent = new Intent(getApplicationContext(), DepartmentSelectActivity.class);
                    intent.putExtra("ISSELECTFORRESULT", true);
                    intent.putExtra("DEPARTMENT_HOSPITALID", hospid);
                    intent.putExtra("DEPARTMENTID", deptid);
                    startActivityForResult(intent, 32);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * First-load request: it sends an empty deptid, no hospid, page PAGE_NUM and size 15. Only a
     * success code with a non-empty list changes anything, and with no failure handler PAGE_NUM
     * stays as it is.
     */
    private void obtainDataFromServer(final int startpageno, final boolean isfirstenter) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deptid", "");
        params.put("startpageno", "" + PAGE_NUM);
        params.put("num", "15");
        Type type = new TypeToken<List<TeamList>>() {
        }.getType();
        httpPost(InterfaceUrl.PUSER, "doctorteamlist", params, type, new HttpResponseHandler<ResponseParams<List<TeamList>>>() {
            @Override
            public void onSuccess(String msg, ResponseParams<List<TeamList>> obj) {
                super.onSuccess(msg, obj);
                if ("000".equals(obj.getCode()) && obj.getObj() != null && obj.getObj().size() != 0) {
                    Log.d(TAG, "listsize=" + obj.getObj().size());
                    if (teamListList == null) {
                        teamListList = new ArrayList<TeamList>();
                    }
                    if (startpageno == 0) {
                        teamListList.clear();
                    }
                    teamListList.addAll(obj.getObj());
                    // A page of fewer than 15 teams means there are no more, so load-more is
                    // switched off; a full page of 15 leaves it on.
                    if (obj.getObj().size() < 15) {
                        listView.setPullLoadEnable(false);
                    }
                    teamConsultAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (isfirstenter) {
                    showLoadingView();
                }
            }

            // Once the request is done, the loading view is hidden and both pull indicators are
            // stopped.
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingView();
                listView.stopLoadMore();
                listView.stopRefresh();
            }
        });
    }

    /**
     * Filtered request used for refresh, load-more and filter changes; it sends deptid, hospid,
     * PAGE_NUM and size 15. Unlike the first-load form, it handles a null result and steps
     * PAGE_NUM back when the server code is not 000.
     */
    private void obtainDataFromServer(int startpageno, boolean isfirstenter, String deptid, String hospid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deptid", deptid);
        params.put("hospid", hospid);
        params.put("startpageno", "" + PAGE_NUM);
        params.put("num", "15");
        Type type = new TypeToken<List<TeamList>>() {
        }.getType();
        httpPost(InterfaceUrl.PUSER, "doctorteamlist", params, type, new HttpResponseHandler<ResponseParams<List<TeamList>>>() {

            @Override
            public void onSuccess(String msg, ResponseParams<List<TeamList>> obj) {
                super.onSuccess(msg, obj);
                if ("000".equals(obj.getCode())) {
                    // A null first page under a success code clears the list, so a filter with no
                    // matches shows an empty list.
                    if (obj.getObj() == null) {
                        if (startpageno == 0) {
                            teamListList.clear();
                        }
                        listView.setPullLoadEnable(false);
                        teamConsultAdapter.notifyDataSetChanged();
                    } else {
                        Log.d(TAG, "listsize=" + obj.getObj().size());
                        if (teamListList == null) {
                            teamListList = new ArrayList<TeamList>();
                        }
                        if (startpageno == 0) {
                            teamListList.clear();
                        }
                        teamListList.addAll(obj.getObj());
                        if (obj.getObj().size() < 15) {
                            listView.setPullLoadEnable(false);
                        }
                        teamConsultAdapter.notifyDataSetChanged();
                    }
                } else if (PAGE_NUM > 0) {
                    PAGE_NUM--;
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // A failed load-more steps the page back, so a retry fetches the same page.
                if (PAGE_NUM > 0) {
                    PAGE_NUM--;
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (isfirstenter) {
                    showLoadingView();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingView();
                listView.stopLoadMore();
                listView.stopRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh starts over at page 0 and re-enables load-more, which a short page may have
        // turned off; page 0 clears the list before the new rows are added.
        PAGE_NUM = 0;
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        obtainDataFromServer(PAGE_NUM, true, deptid, hospid);
    }

    @Override
    public void onLoadMore() {
        PAGE_NUM += 1;
        // The page index goes up before the request and goes back down on failure, so a retry
        // fetches the same page.
        obtainDataFromServer(PAGE_NUM, true, deptid, hospid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            String name = "", rid = "", pid_ = "";
            switch (requestCode) {
                // A new region makes the hospital and department picks stale, so resetHead clears
                // all three filters and labels first; the region id, name and pid are then set
                // from the result.
                case 8:
                    name = data.getStringExtra("name");
                    rid = data.getStringExtra("rid");
                    pid_ = data.getStringExtra("PID");
                    resetHead();
                    cid = rid;
                    cidName = name;
                    pid = pid_;
                    text_region.setText(name);
                    break;
                // The hospital picker also returns region values, which replace cid, pid and
                // cidName; an empty region name shows the default region label. The department
                // filter is kept as it was.
                case 16:
                    HospitalItemEntity hospitalItemEntity = data.getParcelableExtra("DATA");
                    String cid_ = data.getStringExtra(CID);
                    pid_ = data.getStringExtra(PID);
                    String cidName_ = data.getStringExtra(CID_NAME);
                    cid = cid_;
                    pid = pid_;
                    cidName = cidName_;
                    hospid = hospitalItemEntity.getRid();
                    text_hospital.setText(hospitalItemEntity.getName());
                    if (TextUtils.isEmpty(cidName)) {
                        text_region.setText("地区");
                    } else {
                        text_region.setText(cidName);
                    }
                    break;
                // Only the department changes; region and hospital stay as they were.
                case 32:
                    DepartmentItemEntity departmentItemEntity = data.getParcelableExtra("DATA");
                    deptid = departmentItemEntity.getRid();
                    text_departments.setText(departmentItemEntity.getName());
                    break;

                default:
                    break;
            }
            // Any accepted pick restarts at page 0, so the reload clears the list before filling
            // it.
            PAGE_NUM = 0;
            obtainDataFromServer(0, true, deptid, hospid);
        }
    }

    /**
     * Clears the hospital, department and region filters to empty ids and puts the default labels
     * back in the three header views.
     */
    private void resetHead() {
        hospid = "";
        hospidName = "医院";
        deptid = "";
        deptidName = "科室";
        cid = "";
        cidName = "地区";
        text_hospital.setText(hospidName);
        text_region.setText(cidName);
        text_departments.setText(deptidName);
    }
}
