/*
 * Lists the doctors the user follows, loaded by the attentiondoctorlistv2 request when the view is
 * set up and again on retry. Tapping a row opens ClinicActivity for that doctor and remembers it
 * in selectedDoctor. When the clinic returns a result of 0, that doctor is removed from
 * attentionList locally. A long press asks for confirmation through a dialog whose listener gets
 * the position and doctor, and deleteAttention sends attentiondoctordeletev2 with that position.
 * AttentionAdapter reads attentionList directly, so every change to the list needs
 * notifyDataSetChanged.
 */
package com.peldenia.pt.ui.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peldenia.pt.R;
import com.peldenia.pt.api.ApiUrls;
import com.peldenia.pt.base.BaseActivity;
import com.peldenia.pt.entities.DoctorAttentionEntity;
import com.peldenia.pt.ui.doctor.ClinicActivity;
import com.peldenia.pt.widget.SYNCCircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dt.peldenia.com.basemodule.util.OssUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述：  我的关注Activity
 */
public class MyAttentionActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener{
    private ListView attentionListView;
    /**
     * Starts as null; the adapter's getCount treats null as an empty list.
     */
    List<DoctorAttentionEntity> attentionList;    //关注医生的列表
    AttentionAdapter attentionAdapter;
    /**
     * Doctor whose clinic was opened most recently; onActivityResult removes this object when the
     * clinic reports 0.
     */
    private DoctorAttentionEntity selectedDoctor;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.userspace_my_attention, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("我的关注");
        attentionListView = (ListView) findViewById(R.id.attention_list);
        // The adapter is attached before loading, so the list stays empty until data arrives and
        // notifyDataSetChanged runs.
        attentionAdapter = new AttentionAdapter();
        attentionListView.setAdapter(attentionAdapter);
        attentionListView.setOnItemClickListener(this);
        attentionListView.setOnItemLongClickListener(this);
        loadAttentionList();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        DoctorAttentionEntity doctor = attentionList.get(position);
        showPromptDialog("",
                "确定要取消关注吗?",
                "是",
                "否",
                new CancelAttentionConfirmListener(this, position, doctor),
                new CancelAttentionDismissListener(this));
        // Returning true consumes the long press, so the ordinary item click does not fire as
        // well.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openDoctorClinic(position);
    }

    @Override
    protected void clickButtonRetry() {
        super.clickButtonRetry();
        loadAttentionList();
    }

    private void openDoctorClinic(int position) {
        Intent intent = new Intent(MyAttentionActivity.this, ClinicActivity.class);
        selectedDoctor = attentionList.get(position);
        intent.putExtra("doctorId", selectedDoctor.getRid());
        // Request code 1024 is the one onActivityResult checks for this clinic screen.
        startActivityForResult(intent, 1024);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != RESULT_OK){
            return;
        }
        switch (requestCode){
            case 1024:
                // Only a result extra equal to 0 removes the doctor; a missing intent or any other
                // value keeps the row.
                if(data != null && "0".equals(data.getStringExtra("result"))){
                    if(selectedDoctor != null){
                        // Removes by equality the same instance taken from the list in
                        // openDoctorClinic, then redraws the rows.
                        attentionList.remove(selectedDoctor);
                        attentionAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void loadAttentionList() {
        // Sent with an empty parameter map; the response type comes from AttentionListTypeToken.
        HashMap<String, String> queryParams = new HashMap<String, String>();
        Type type = new AttentionListTypeToken(this).getType();
        httpPost(ApiUrls.SERVICE_URL, "attentiondoctorlistv2", queryParams, type, new AttentionListResponseHandler(this));
    }

    final void deleteAttention(int position, String attentionId){
        HashMap<String, String> queryParams = new HashMap<String, String>();
        Type type = new DeleteAttentionTypeToken(this).getType();
        // The attention id names the follow record to delete, and the position goes to the
        // response handler with the request.
        queryParams.put("attentionid", attentionId);
        httpPost(ApiUrls.SERVICE_URL, "attentiondoctordeletev2", queryParams, type, new DeleteAttentionResponseHandler(this, position));
    }


    class AttentionAdapter extends BaseAdapter {

        private AttentionAdapter() {}

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return attentionList != null?attentionList.size():0;
        }

        @Override
        public Object getItem(int position) {
            return attentionList != null ? attentionList.get(position): null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id; no stable ids are kept.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AttentionViewHolder holder;
            // Recycled rows reuse the holder stored in the view tag, so findViewById runs only
            // once for each inflated row.
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.userspace_my_attention_item, null);
                holder = new AttentionViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.my_attention_name);
                holder.hospitalView = (TextView) convertView.findViewById(R.id.my_attention_hospital);
                holder.departmentView = (TextView) convertView.findViewById(R.id.my_attention_department);
                holder.titleView = (TextView) convertView.findViewById(R.id.my_attention_title);
                holder.infoView = (TextView) convertView.findViewById(R.id.my_attention_info);
                holder.fansView = (TextView) convertView.findViewById(R.id.my_attention_fans);
                holder.headerView = (SYNCCircleImageView) convertView.findViewById(R.id.my_attention_header);
                convertView.setTag(holder);
            }else{
                holder = (AttentionViewHolder) convertView.getTag();
            }

            // The default avatar shows while loading, for an empty photo address and on failure;
            // RGB_565 stores each pixel in two bytes instead of four.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_default_avatar)
                    .showImageForEmptyUri(R.drawable.ic_default_avatar)
                    .showImageOnFail(R.drawable.ic_default_avatar)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            DoctorAttentionEntity doctor = attentionList.get(position);
            holder.nameView.setText(doctor.getName());
            OssUtil.displayImage(MyAttentionActivity.this, 2, doctor.getPhoto(), holder.headerView, options);
            holder.departmentView.setText(doctor.getDept());
            holder.hospitalView.setText(doctor.getHospital());
            holder.titleView.setText(doctor.getTitle());
            // Builds the greeting from department and name, so department X and name Y give
            // 您好，我是X医生Y,欢迎来到我的微诊所。
            holder.infoView.setText("您好，我是" + doctor.getDept() + "医生" + doctor.getName() + ",欢迎来到我的微诊所。");
            // A null patient count shows 0粉丝 instead of the text null.
            if(doctor.getPatientnum() != null){
                holder.fansView.setText(doctor.getPatientnum() + "粉丝");
            }else{
                holder.fansView.setText("0粉丝");
            }
            return convertView;
        }

        /**
         * Caches one row's child views; it is created once for each inflated row and kept in that
         * row's tag.
         */
        private class AttentionViewHolder{
            public TextView nameView;
            public TextView hospitalView;
            public TextView departmentView;
            public TextView titleView;
            public TextView infoView;
            public TextView fansView;
            public SYNCCircleImageView headerView;
        }
    }

}
