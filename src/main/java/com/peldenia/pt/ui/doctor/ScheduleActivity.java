/*
 * Shows a doctor's weekly schedule as a 32-cell grid. initGridView fills scheduleMap with slot and
 * weekday labels at fixed indexes, and setGridView attaches an adapter that renders straight from
 * that map. getDoctorSchedule overwrites slot cells with schedule type codes from the server and
 * refreshes the adapter. scheduleMap is the only data the adapter reads, and the adapter must
 * exist before the response handler calls notifyDataSetChanged.
 */
package com.peldenia.pt.ui.doctor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.peldenia.pt.PTApplication;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entities.doctor.DoctorInfoEntity;
import com.peldenia.pt.entities.doctor.ScheduleEntity;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleActivity extends BaseTextActionBarActivity {
    private static final String TAG = ScheduleActivity.class.getSimpleName();
    private GridView mGridView;
    private ScheduleAdapter scheduleAdapter;
    private DoctorInfoEntity doctorInfo;
    /**
     * Cell index to text: a label, a blank, or a schedule type code "1" to "3" written by the
     * response handler.
     */
    private Map<Integer,String> scheduleMap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doctorInfo = (DoctorInfoEntity) getIntent().getSerializableExtra("doctorInfo");
        initGridView();
        // Without doctorInfo no request is made and the grid shows only its labels.
        if (doctorInfo != null) {
            getDoctorSchedule(doctorInfo.getDoctorid());
            setMyActionBarTitle(doctorInfo.getDoctorname()+ "的日程");
        }else{
            setMyActionBarTitle("医生日程");
        }
        // Runs after the request is issued; the response handler calls notifyDataSetChanged on the
        // adapter created here.
        setGridView();
    }
    private void setGridView(){
        // initGridView puts keys 0 to 31, so this check passes when called from onCreate.
        if(scheduleMap !=null && scheduleMap.size() == 32){
            scheduleAdapter = new ScheduleAdapter();
            mGridView.setAdapter(scheduleAdapter);
        }
    }
    /**
     * 获取医生日程
     */
    private void getDoctorSchedule(String doctorID) {
        showProgressDialog("正在加载日程信息...");
        Map<String, String> inforMap = new HashMap<>();
        inforMap.put("doctorid", doctorID);
        httpPost(InterfaceUrl.PUSER, "pworkschedulelist", inforMap, new TypeToken<List<ScheduleEntity>>() {
                }.getType(),
                new HttpResponseHandler<ResponseParams<List<ScheduleEntity>>>() {
                    @Override
                    public void onSuccess(ResponseParams<List<ScheduleEntity>> responseParams) {
                        super.onSuccess(responseParams);
                        if ("000".equals(responseParams.getCode()) && responseParams.getObj() != null && responseParams.getObj().size() > 0) {
                            List<ScheduleEntity> list = responseParams.getObj();
                            for (ScheduleEntity entity : list) {
                                // Key is dayweek*4 + interval: weekday rows begin at the multiples
                                // of 4 that hold the day labels, and intervals 1 to 3 line up with
                                // the morning, afternoon and evening labels at 1 to 3. Example:
                                // dayweek 2 with interval 3 gives 11, the evening cell of the
                                // Tuesday row whose label sits at 8.
                                scheduleMap.put(entity.getDayweek() *4 + entity.getInterval(), entity.getScheduletype());
                                scheduleAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(VolleyError volleyError) {
                        super.onFailure(volleyError);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        removeProgressDialog();
                    }
                });
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.schedule_activity, null);
    }

    /**
     * Keys 0 to 31: 0 is blank, 1 to 3 are the slot labels, 4, 8, ... 28 are the weekday labels,
     * and every other key starts as a single space until a schedule code replaces it.
     */
    private void initGridView(){
        mGridView = (GridView)findViewById(R.id.doctor_schedule);
        scheduleMap = new HashMap<>();
        for (int i = 0 ; i < 32;i++){
            String schedule;
            switch (i){
                case 1:
                    schedule = "上午";
                    break;
                case 2:
                    schedule = "下午";
                    break;
                case 3:
                    schedule = "晚上";
                    break;
                case 4:
                    schedule = "周一";
                    break;
                case 8:
                    schedule = "周二";
                    break;
                case 12:
                    schedule = "周三";
                    break;
                case 16:
                    schedule = "周四";
                    break;
                case 20:
                    schedule = "周五";
                    break;
                case 24:
                    schedule = "周六";
                    break;
                case 28:
                    schedule = "周日";
                    break;
                default:
                    schedule = " ";
                    break;
            }
            scheduleMap.put(i,schedule);
        }
    }
    private class ViewHolder {  
        TextView schedule;
    }  
    /**
     * Always reports 32 cells and takes each cell's text from scheduleMap by position; getItem
     * plays no part in rendering.
     */
    public class ScheduleAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 32;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;  
            if (convertView == null) { 
                viewHolder = new ViewHolder();  
                // Each cell view is inflated once and then reused through its ViewHolder tag.
                convertView = LayoutInflater.from(PTApplication.getInstance()).inflate( R.layout.schedule_grid_item, parent, false);  
                viewHolder.schedule = (TextView)convertView.findViewById(R.id.doctor_schedule_type);
                convertView.setTag(viewHolder);  
            } else {  
                viewHolder = (ViewHolder) convertView.getTag();  
            }  
            // Header and label positions get the layout background colour; other positions are
            // given no background here.
            if(position == 0 || position == 1 || position == 2 ||position == 3 ||position == 4 ||position == 8 ||position == 12 ||position == 16||position == 20 ||position == 24|| position == 28){
                viewHolder.schedule.setBackgroundColor(getResources().getColor(R.color.default_layout_bg_color));
            }
            if(scheduleMap !=null && scheduleMap.size()>0){
                int color = getResources().getColor(R.color.actionbar_bg_color);
                viewHolder.schedule.setTextColor(color);
                // Codes 1, 2 and 3 become the clinic, surgery and ward labels in the action bar
                // colour; labels, blanks and any other value are shown as stored, in the title
                // colour.
                if("1".equals(scheduleMap.get(position))){
                    viewHolder.schedule.setText("门诊");
                }else if("2".equals(scheduleMap.get(position))){
                    viewHolder.schedule.setText("手术");
                }else if("3".equals(scheduleMap.get(position))){
                    viewHolder.schedule.setText("病房");
                }else {
                    viewHolder.schedule.setTextColor(getResources().getColor(R.color.title_color));
                    viewHolder.schedule.setText(scheduleMap.get(position));
                }
            }
            return convertView;
        }
    }
}
