/*
 * Shows a two-pane department picker: a left list of department groups and a right list of the
 * chosen group's child departments. initView reads the intent extras and calls one of two loaders,
 * which post to the same endpoint with different actions; on code "000" both hand the list to
 * setContent. setContent fills the left pane, finds the group holding the preselected department
 * id, fills the right pane through setRightContent and later highlights that group. Tapping a
 * child either returns it to the caller as a result or opens the doctor list for it.
 */
package com.peldenia.pt.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entities.DepartmentItemEntity;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepartmentSelectActivity extends BaseTextActionBarActivity {
    private ListView list_view1;
    private ListView list_view2;
    private List<DepartmentItemEntity> mList;
    /**
     * Set from the intent in initView; decides whether a tap on a child department returns a
     * result or starts the doctor list screen.
     */
    private boolean isSelectForResult = false;
    /**
     * Shared by both loaders: only the first request shows the loading view, and each onFinish
     * clears the flag.
     */
    private boolean isFirst = true;
    /**
     * Preselected department id from the intent, matched against each child's getRid to choose the
     * group shown first.
     */
    private String deptid;
    public static final int DEPARTMENTSELECT = 32;
    /**
     * Extra key under which the tapped child entity is returned in the result intent.
     */
    public static final String DATA = "DATA";
    public static final String ISSELECTFORRESULT = "ISSELECTFORRESULT";
    public static final String DEPARTMENTID = "DEPARTMENTID";
    public static final String DEPARTMENT_HOSPITALID = "DEPARTMENT_HOSPITALID";
    public static final String AERA_ID = "AERA_ID";

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.department_select_activity, null);
    }

    @Override
    protected void initView() {
        super.initView();
        Log.e("选择科室界面", "ll");
        list_view1 = (ListView) findViewById(R.id.list_view1);
        list_view2 = (ListView) findViewById(R.id.list_view2);
        setMyActionBarTitle("选择科室");
        // Every extra is optional; a missing boolean gives false, and missing strings give null.
        isSelectForResult = getIntent().getBooleanExtra(ISSELECTFORRESULT, false);
        deptid = getIntent().getStringExtra(DEPARTMENTID);
        String hospid = getIntent().getStringExtra(DEPARTMENT_HOSPITALID);
        String areaid = getIntent().getStringExtra(AERA_ID);
        // A null or empty hospital id loads departments by area alone; otherwise the request is
        // scoped to both hospital and area.
        if (TextUtils.isEmpty(hospid)){
        loadDepartment(areaid);
        }else{
            loadDepartmentByHospid(hospid,areaid);
        }

    }

    /**
     * Posts action "departlistbyhidnew" with "hid" and "areaid" and parses the reply as a list of
     * department entities.
     */
    private void loadDepartmentByHospid(String hospid,String areaid) {
        Map<String,String> pids=new HashMap<>();
        pids.put("hid",hospid);
        pids.put("areaid",areaid);
        // The anonymous TypeToken subclass keeps the generic List<DepartmentItemEntity> type at
        // runtime so the parser can build typed elements.
        Type type=new TypeToken<List<DepartmentItemEntity>>(){}.getType();
        httpPost(InterfaceUrl.DEPARTMENT_V2, "departlistbyhidnew", pids, type, new HttpResponseHandler<ResponseParams<List<DepartmentItemEntity>>>() {
            @Override
            public void onStart() {
                super.onStart();
                if (isFirst) {
                    showLoadingView();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingView();
                isFirst = false;
            }

            @Override
            public void onSuccess(String code, ResponseParams<List<DepartmentItemEntity>> response) {
                super.onSuccess(code, response);
                // Only code "000" counts as success; any other code shows a generic error toast
                // and leaves both lists as they were.
                if ("000".equals(response.getCode())) {
                    setContent(response.getObj());
                } else {
                    ToastUtils.makeText(getBaseContext(), "未知错误！");
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                hideLoadingView();
            }
        });
    }

    /**
     * Same flow as loadDepartmentByHospid but with action "depttype" and only "areaid", so no
     * hospital filter is sent.
     */
    private void loadDepartment(String areaid) {
        Map<String,String> params=new HashMap<>();
        params.put("areaid",areaid);
        Type type = new TypeToken<List<DepartmentItemEntity>>() {
        }.getType();
        httpPost(InterfaceUrl.DEPARTMENT_V2, "depttype", params, type, new HttpResponseHandler<ResponseParams<List<DepartmentItemEntity>>>() {
            @Override
            public void onStart() {
                super.onStart();
                if (isFirst) {
                    showLoadingView();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingView();
                isFirst = false;
            }

            @Override
            public void onSuccess(String code, ResponseParams<List<DepartmentItemEntity>> response) {
                super.onSuccess(code, response);
                if ("000".equals(response.getCode())) {
                    setContent(response.getObj());
                } else {
                    ToastUtils.makeText(getBaseContext(), "未知错误！");
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                hideLoadingView();
            }
        });
    }

    /**
     * Keeps the list in mList so that setRightContent and the left-list click listener can look up
     * groups by position.
     */
    private void setContent(List<DepartmentItemEntity> list) {
        mList = list;
        MyLeftAdapter leftAdapter = new MyLeftAdapter(list, this);
        list_view1.setAdapter(leftAdapter);

        // With a null or empty list the left adapter is still set, but the right pane is not
        // filled and nothing is highlighted.
        if (list != null && list.size() > 0) {
            int selectPosition;
            // Example: with deptid "3" and groups A{1,2}, B{3}, getSelectPosition gives 1, so
            // group B opens first; with no deptid, group 0 opens.
            if (TextUtils.isEmpty(deptid)) {
                selectPosition = 0;
            } else {
                selectPosition = getSelectPosition(list);
            }

            setRightContent(selectPosition);
            final int i = selectPosition;
            // Runs 300 ms later on this thread's looper, then checks, selects and scrolls the left
            // list to the chosen group, skipping this if the list view or context is null.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (list_view1 != null && getBaseContext() != null) {
                        list_view1.requestFocus();
                        list_view1.setItemChecked(i, true);
                        list_view1.setSelection(i);
                        list_view1.smoothScrollToPosition(i);
                    }

                }
            }, 300);
        }

        // Each tap on a group builds a fresh right-pane adapter for that group's children.
        list_view1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                setRightContent(i);
            }
        });
    }

    /**
     * Scans groups in order and returns the index of the first group that has a child whose rid
     * equals deptid.
     */
    private int getSelectPosition(List<DepartmentItemEntity> list) {
        int num = 0;
        for (DepartmentItemEntity departmentItemEntity : list) {
            List<DepartmentItemEntity> children = departmentItemEntity.getChildren();
            for (DepartmentItemEntity itemEntity : children) {
                if (itemEntity.getRid().equals(deptid)) {
                    return num;
                }
            }
            num++;
        }
        // no group contains the department: fall back to the first group
        return 0;
    }

    /**
     * Needs mList set and i within its bounds; it replaces the right adapter on every call instead
     * of updating the old one.
     */
    private void setRightContent(int i) {
        MyRightAdapter rightAdapter = new MyRightAdapter(mList.get(i).getChildren(), this);
        list_view2.setAdapter(rightAdapter);
    }

    /**
     * Left-pane rows show each group's name, reusing the recycled row view when the list passes
     * one in.
     */
    private class MyLeftAdapter extends AdapterBase<DepartmentItemEntity> {
        protected MyLeftAdapter(List<DepartmentItemEntity> mDataList, Context context) {
            super(mDataList, context);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.location_select_left_item, viewGroup, false);
            }
            TextView text_name = (TextView) obtainViewFromViewHolder(view, R.id.text_name);
            DepartmentItemEntity itemEntity = getItemData(i);
            text_name.setText(itemEntity.getName());
            return view;
        }

    }

    /**
     * Right-pane rows show each child department's name and carry the click action for that child.
     */
    private class MyRightAdapter extends AdapterBase<DepartmentItemEntity> {
        protected MyRightAdapter(List<DepartmentItemEntity> mDataList, Context context) {
            super(mDataList, context);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.location_select_right_item, viewGroup, false);
            }
            TextView text_name = (TextView) obtainViewFromViewHolder(view, R.id.text_name);
            final DepartmentItemEntity itemEntity = getItemData(i);
            text_name.setText(itemEntity.getName());
            // The listener is set again on every getView call, so a recycled row always acts on
            // the entity it now shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (isSelectForResult) {
                        Intent data = new Intent();
                        // The entity goes into the intent as an extra under DATA, and the screen
                        // closes with RESULT_OK.
                        data.putExtra(DATA, itemEntity);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    } else {
                        // Opens the doctor list with the child's rid and name under the keys
                        // "deptid" and "deptname".
                        Intent intent = new Intent(getApplicationContext(), HospitalDoctorListActivity.class);
                        intent.putExtra("deptid", itemEntity.getRid());
                        intent.putExtra("deptname", itemEntity.getName());
                        startActivity(intent);
                    }
                }
            });
            return view;
        }

    }
}
