/*
 * Feeds a two-level expandable list in which each group row is one AttentionDoctorResponseEntity,
 * showing a patient name, a doctor count and an expand arrow. The children of a group are the
 * DoctorAttentionEntity items in that group's getDoctors() list. The list given to the constructor
 * is read on every call, so the caller owns it and must call notifyDataSetChanged after changing
 * it. Group and child rows reuse recycled views through a holder stored in the view's tag, so
 * inflating and findViewById happen once per row view.
 */
package com.peldenia.pt.ui.user;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenia.pt.R;
import com.peldenia.pt.entities.AttentionDoctorResponseEntity;
import com.peldenia.pt.entities.DoctorAttentionEntity;
import com.peldenia.pt.widgets.CustomImageView;

import java.util.List;

public class AttentionAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "MyAttentionAdapter";
    /**
     * Group data, indexed by group position. The constructor stores the reference, not a copy, so
     * outside changes show up after notifyDataSetChanged.
     */
    private List<AttentionDoctorResponseEntity> mDataList;
    private Context mContext;

    public AttentionAdapter(List<AttentionDoctorResponseEntity> mDataList,
                            Context mContext) {
        super();
        this.mDataList = mDataList;
        this.mContext = mContext;
    }

    @Override
    public int getGroupCount() {
        return mDataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null getDoctors() counts as no children, as getGroupView allows a null doctor list.
        List<DoctorAttentionEntity> doctors = mDataList.get(groupPosition).getDoctors();
        return doctors == null ? 0 : doctors.size();
    }

    /**
     * Total number of children over all groups.
     * @return
     */
    public int getChildrenAllCount(){
        // Adds up getChildrenCount over every group, so a group with a null doctor list adds 0.
        // For example, groups with 2 doctors, a null list and 3 doctors give 5.
        int allChildCount = 0;
        for(int i= 0;i<getGroupCount();i++){
            allChildCount = allChildCount + getChildrenCount(i);
        }
        return allChildCount;
    }

    @Override
    public AttentionDoctorResponseEntity getGroup(int groupPosition) {
        return mDataList.get(groupPosition);
    }

    @Override
    public DoctorAttentionEntity getChild(int groupPosition, int childPosition) {
        return mDataList.get(groupPosition).getDoctors().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as IDs. A child ID is only unique within its group, because getChildId
        // returns childPosition alone.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // IDs are reported as stable even though they are positions, so after the data list
        // changes an ID follows the position, not the entity.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        // A null convertView means there is no recycled row: inflate the group layout and cache
        // its three views in a holder on the tag. Otherwise reuse the cached holder.
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.userspace_attention_group_list_item, parent, false);
            holder.tv_groupName = (TextView) convertView.findViewById(R.id.userspace_attention_group_list_item_groupname);
            holder.tv_num = (TextView) convertView.findViewById(R.id.userspace_attention_group_list_item_num);
            holder.iv_indicator = (ImageView) convertView.findViewById(R.id.userspace_attention_group_list_item_indicator);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        AttentionDoctorResponseEntity groupEntity = null;
        // Binding is skipped when the entry at this position is null.
        if (mDataList.get(groupPosition)!= null) {
            groupEntity = mDataList.get(groupPosition);
        }
        if (groupEntity != null) {
            //user name
            if(groupEntity.getPatientname().length() > 7){
                String groupname = groupEntity.getPatientname().substring(0,7)+"...";
                holder.tv_groupName.setText(groupname);
            }else{
                holder.tv_groupName.setText(groupEntity.getPatientname()); // username
            }
            //number of doctors
            if(groupEntity.getDoctors() != null){
                Log.i(TAG,"--------->doctor's number is" + groupEntity.getDoctors().size() );
                // The count is turned into a string, so 3 becomes "3", because setText(int) would
                // treat the number as a string resource ID.
                holder.tv_num.setText(groupEntity.getDoctors().size() + "");
            }else{
                holder.tv_num.setText("0");
            }
            // A null getDoctors(), which the branch above allows, counts as no doctors. The down arrow
            // shows only for an expanded group that has doctors.
            if (!isExpanded || groupEntity.getDoctors() == null || groupEntity.getDoctors().size()==0) {
                holder.iv_indicator.setImageResource(R.drawable.group_item_right_image);
            } else {
                holder.iv_indicator.setImageResource(R.drawable.group_item_down_image);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder holder = null;
        // Same recycling as getGroupView: seven views are cached in a ChildViewHolder when the row
        // is first inflated.
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.userspace_attention_list_item, parent, false);
            holder.tv_doctorName = (TextView) convertView.findViewById(R.id.userspace_attention_list_item_doctorname);
            holder.tv_doctorTitle = (TextView) convertView.findViewById(R.id.userspace_attention_list_item_title);
            holder.tv_doctorDepartment = (TextView) convertView.findViewById(R.id.userspace_attention_list_item_department);
            holder.tv_doctorSignature = (TextView) convertView.findViewById(R.id.userspace_attention_list_item_signature);
            holder.im_doctorAvatar = (CustomImageView) convertView.findViewById(R.id.userspace_attention_list_item_avatar);
            holder.tv_attentionedNum = (TextView) convertView.findViewById(R.id.userspace_attention_list_item_doctornum);
            holder.tv_doctorHospital = (TextView) convertView.findViewById(R.id.userspace_attention_list_item_hospital);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        DoctorAttentionEntity doctorSignEntity = null;
        // Binding is skipped for a null doctor entry.
        if (mDataList.get(groupPosition).getDoctors().get(childPosition) != null) {
            doctorSignEntity = mDataList.get(groupPosition).getDoctors().get(childPosition);
        }

        if (doctorSignEntity != null) {
            holder.tv_doctorName.setText(doctorSignEntity.getName()); // doctor_name
            holder.tv_doctorTitle.setText(doctorSignEntity.getTitle()); // title
            holder.tv_doctorHospital.setText(doctorSignEntity.getHospital()); // hospital
            // The department text is written into the signature view; tv_doctorDepartment is
            // looked up but not written here.
            holder.tv_doctorSignature.setText(doctorSignEntity.getDept());
            // The avatar loads from the photo URL through CustomImageView, with ic_default_avatar
            // passed as the default drawable.
            holder.im_doctorAvatar.loadImageFromURL(doctorSignEntity.getPhoto(), R.drawable.ic_default_avatar); // avator
            // A null patient count shows "0" instead of an empty field.
            if(doctorSignEntity.getPatientnum() != null){
                holder.tv_attentionedNum.setText(doctorSignEntity.getPatientnum()); //patientnum
            }else{
                holder.tv_attentionedNum.setText("0"); //patientnum
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holders cache a row's views so that rebinding skips findViewById. One holder is stored per
     * inflated row through setTag.
     */
    private class GroupViewHolder {
        TextView tv_groupName;
        TextView tv_num;
        ImageView iv_indicator;
    }

    private class ChildViewHolder {
        TextView tv_doctorName;
        TextView tv_doctorTitle;
        TextView tv_doctorDepartment;
        TextView tv_doctorSignature;
        TextView tv_attentionedNum;
        TextView tv_doctorHospital;
        CustomImageView im_doctorAvatar;

    }


}
