/*
 * Shows the signed-in user's consultation appointments in a pull-to-refresh list and lets the user
 * delete any appointment that is not in progress. initView wires the list, adapter and long-press
 * handler, then calls obtainDataFromServer. That method posts the "reservationlist" action and
 * refills the single appointmentEntities list that the adapter also reads. The delete flow posts
 * "removereservation" with the row id and, on success, calls obtainDataFromServer again, so the
 * screen always redraws from fresh server data. getWeek turns a yyyy-MM-dd date into a weekday
 * label for each row.
 */
package com.peldenia.pt.ui.user;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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
import com.peldenia.pt.base.BaseActionBarActivity;
import com.peldenia.pt.commons.Config;
import com.peldenia.pt.entities.base.EmptyEntity;
import com.peldenia.pt.entity.user.AppointmentEntity;
import com.peldenia.pt.view.EmptyLayout;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.ToastUtils;
import dt.peldenia.com.basemodule.view.pulltorefresh.PullListView;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AppointmentActivity extends BaseActionBarActivity implements PullListView.IListViewListener {

    private PullListView listView;

    /**
     * Backing list shared with the adapter. Each successful load clears and refills this same
     * object, so the adapter never needs a new reference.
     */
    private List<AppointmentEntity> appointmentEntities;

    private AppointmentAdapter appointmentAdapter;

    private EmptyLayout emptyLayout;
    /**
     * Set by onRefresh and never cleared in this class. After the first pull, every later load
     * skips the full-screen loading view, including retries and reloads after a delete.
     */
    private boolean isPullToRefresh = false;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.appointment_activity, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("预约面诊");
        listView = (PullListView) findViewById(R.id.appointlist);
        listView.setPullLoadEnable(true);      //设置上拉加载是否可用
        listView.setPullLoadEnable(false);
        listView.setPullListener(this);
        // The empty layout wraps the list so that a load returning no rows can swap in a message
        // instead of a blank list.
        emptyLayout = new EmptyLayout(this, listView);

        appointmentEntities = new ArrayList<>();
        appointmentAdapter = new AppointmentAdapter(appointmentEntities, this);
        listView.setAdapter(appointmentAdapter);

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The adapter position is one higher than the data index: position 1 reads entity
                // 0.
                final AppointmentEntity item = appointmentEntities.get((position - 1));
                // Status "1" is the in-progress state, so a long press on such a row does nothing
                // and it cannot be deleted.
                if (!"1".equals(item.getStatus())) {
                    showPromptDialog("提示", "是否删除该条记录", "确定", "取消", new View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            HashMap<String, String> params = new HashMap<String, String>();
                            // The server identifies the appointment to delete only by its rowid.
                            params.put("rowid", item.getRowid());
                            Type useType = new TypeToken<EmptyEntity>() {
                            }.getType();
                            httpPost(Config.GetServerUrlPrefix() + "app/v1/preserve", "removereservation", params, useType, new HttpResponseHandler<ResponseParams<EmptyEntity>>() {
                                @Override
                                public void onSuccess(String code, ResponseParams<EmptyEntity> emptyEntity) {
                                    super.onSuccess(code, emptyEntity);
                                    // On "000" the list is reloaded so the deleted row disappears.
                                    // On "1036" the server's message is shown. Any other code only
                                    // gets the cleanup done in onFinish.
                                    if ("000".equals(code)) {
                                        hidePromptDialog();
                                        ToastUtils.makeText(AppointmentActivity.this, "删除成功");
                                        obtainDataFromServer();
                                    } else if ("1036".equals(code)) {
                                        hidePromptDialog();
                                        ToastUtils.makeText(AppointmentActivity.this, emptyEntity.getMsg());
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    hideLoadingView();
                                    hidePromptDialog();
                                }

                                @Override
                                public void onStart() {
                                    super.onStart();
                                }
                            });
                        }
                    }, new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            hidePromptDialog();
                        }
                    });
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        // Initial load. Later loads come from a pull, the retry button or a successful delete.
        obtainDataFromServer();
    }

    @Override
    protected void clickButtonRetry() {
        super.clickButtonRetry();
        obtainDataFromServer();
    }


    /**
     * Posts the list request with no parameters and a type token for a list of appointments, so
     * the response body is parsed straight into entities.
     */
    private void obtainDataFromServer() {
        Type useType = new TypeToken<List<AppointmentEntity>>() {
        }.getType();
        httpPost(Config.GetServerUrlPrefix() + "app/v1/preserve", "reservationlist", null, useType, new HttpResponseHandler<ResponseParams<List<AppointmentEntity>>>() {
            @Override
            public void onSuccess(String code, ResponseParams<List<AppointmentEntity>> appointmentEntity) {
                super.onSuccess(code, appointmentEntity);
                // Codes other than "000" leave the current rows and the adapter untouched.
                if ("000".equals(code)) {
                    appointmentEntities.clear();
                    if (appointmentEntity.getObj() != null) {
                        appointmentEntities.addAll(appointmentEntity.getObj());
                    }
                    appointmentAdapter.notifyDataSetChanged();
                    // Both a null body and an empty list show the "no appointments" message. The
                    // list has already been cleared, so no old rows remain.
                    if (appointmentEntity.getObj() == null || appointmentEntity.getObj().size() == 0) {
                        emptyLayout.setEmptyMessage("当前没有预约医生面诊");
                        emptyLayout.showEmpty();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingView();
                // Ends the pull animation whatever the outcome, so a failed pull does not leave
                // the header spinning.
                listView.stopRefresh();
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // Shows the error view. Its retry button runs clickButtonRetry, which calls this
                // method again.
                showErrorView();
            }

            @Override
            public void onStart() {
                super.onStart();
                // A pull already shows its own header progress, so the full loading view appears
                // only for other loads.
                if (!isPullToRefresh) {
                    showLoadingView();
                }
            }
        });
    }


    /**
     * Row adapter that reads the activity's appointmentEntities directly; it is the same list
     * passed to the constructor.
     */
    class AppointmentAdapter extends AdapterBase<AppointmentEntity> {

        protected AppointmentAdapter(List<AppointmentEntity> mDataList, Context context) {
            super(mDataList, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // Inflates a row only when there is no recycled view. A recycled row keeps
                // whatever text and colours it was last given unless they are set again below.
                convertView = getLayoutInflater().inflate(R.layout.appointment_item, parent,false);
            }
            TextView doctorname = (TextView) convertView.findViewById(R.id.appoint_doctor);
            TextView date = (TextView) convertView.findViewById(R.id.appoint_date);
            TextView place = (TextView) convertView.findViewById(R.id.appoint_place);
            TextView state = (TextView) convertView.findViewById(R.id.is_expired);
            View line = (View) convertView.findViewById(R.id.appoint_line);

            AppointmentEntity appointmentEntity = appointmentEntities.get(position);
            if (appointmentEntity != null) {
                String week = "";
                // A failure in getWeek leaves week empty, so the date line still shows without a
                // weekday.
                try {
                    week = getWeek(appointmentEntity.getReservedate());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                doctorname.setText(appointmentEntity.getDoctorname());
                // Interval "1", "2" and "3" append morning, afternoon and evening. Any other value
                // leaves the date text unset for this row.
                if("1".equals(appointmentEntity.getReserveinterval())){
                    date.setText(appointmentEntity.getReservedate().concat("   " + week).concat("   上午"));
                }else if("2".equals(appointmentEntity.getReserveinterval())){
                    date.setText(appointmentEntity.getReservedate().concat("   " + week).concat("   下午"));
                }else if("3".equals(appointmentEntity.getReserveinterval())){
                    date.setText(appointmentEntity.getReservedate().concat("   " + week).concat("   晚上"));
                }
                place.setText(appointmentEntity.getReserveaddr());
                // Status "1" (in progress) gets a green line. Statuses "2" (completed) and "3"
                // (cancelled) get a grey line and grey #999999 text.
                if ("1".equals(appointmentEntity.getStatus())) {
                    state.setText("进行中");
                    line.setBackgroundResource(R.drawable.appointment_green_line);
                } else if ("2".equals(appointmentEntity.getStatus())) {
                    state.setText("已完成");
                    line.setBackgroundResource(R.drawable.appointment_gray_line);
                    doctorname.setTextColor(Color.parseColor("#999999"));
                    place.setTextColor(Color.parseColor("#999999"));
                    state.setTextColor(Color.parseColor("#999999"));
                    date.setTextColor(Color.parseColor("#999999"));
                } else if ("3".equals(appointmentEntity.getStatus())) {
                    state.setText("已取消");
                    line.setBackgroundResource(R.drawable.appointment_gray_line);
                    doctorname.setTextColor(Color.parseColor("#999999"));
                    place.setTextColor(Color.parseColor("#999999"));
                    state.setTextColor(Color.parseColor("#999999"));
                    date.setTextColor(Color.parseColor("#999999"));
                }
            }
            return convertView;
        }
    }


    /**
     * Marks the load as a pull so obtainDataFromServer skips the loading view, then reloads the
     * full list.
     */
    @Override
    public void onRefresh() {
        isPullToRefresh = true;
        obtainDataFromServer();
    }

    @Override
    public void onLoadMore() { }

    /**
     * Parses a yyyy-MM-dd string with the default time zone and returns its weekday label. It
     * returns an empty string on a ParseException, for example when the date lacks the dashes.
     */
    public static String getWeek(String pdate) {
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        Date tmpDate;
        try {
            tmpDate = format.parse(pdate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        cal.setTime(tmpDate);

        // Calendar numbers days from Sunday as 1 to Saturday as 7. Subtracting one gives an index
        // from 0 to 6 into weeks: a Sunday gives 1 − 1 = 0, the first label.
        int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;

        // Guards the array index in case the calendar field ever yields below 1.
        if (week_index < 0) {
            week_index = 0;
        }
        return weeks[week_index];
    }

}
