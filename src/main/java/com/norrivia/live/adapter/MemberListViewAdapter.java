/*
 * Feeds a ListView of live-room members using two row layouts. A member with a non-empty doctor id
 * gets a doctor row (member_item_member: name, hospital plus department, and a doctor placeholder
 * avatar), and any other member gets a patient row (member_item_member2: name and a patient
 * placeholder avatar). getItemViewType picks the type, getView inflates or reuses the matching
 * layout, and then setDoctorData or setPatientData fills it. setData and addData replace or extend
 * the list, and each change asks the list to redraw.
 */
package com.norrivia.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrivia.live.R;
import com.norrivia.live.entity.LiveMemberEntity;
import com.peldenia.image.AsyncCircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MemberListViewAdapter extends BaseAdapter {
    private Context context;
    private List<LiveMemberEntity.PersonBean> mList;
    private boolean hasHeader;
    /**
     * The type values 0 and 1 must stay below getViewTypeCount, because ListView uses them as
     * indexes into its recycle pools.
     */
    private static final int TYPE_ITEM_DOCTOR = 0;
    private static final int TYPE_ITEM_PATIENT = 1;

    public MemberListViewAdapter(Context context) {
        this.context = context;
        mList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list by reference. A null argument swaps in a new empty list, so a list
     * passed in earlier is left untouched.
     */
    public void setData(List<LiveMemberEntity.PersonBean> mlist) {
        if (mlist != null) {
            this.mList = mlist;
        } else {
            this.mList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }


    /**
     * Appends into the held list, which may be the caller's own list from setData. A null argument
     * is ignored and causes no redraw.
     */
    public void addData(List<LiveMemberEntity.PersonBean> mlist) {
        if (mlist != null) {
            if (mList == null)
                this.mList = mlist;
            else
                mList.addAll(mlist);
            notifyDataSetChanged();
        }
    }

    /**
     * Two types make ListView keep separate recycle pools, so a row inflated as a doctor row is
     * only reused for another doctor position.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * A position outside the list or a null entry counts as a patient. For example, doctorid "d1"
     * gives TYPE_ITEM_DOCTOR (0), while null or "" gives TYPE_ITEM_PATIENT (1).
     */
    @Override
    public int getItemViewType(int position) {
        String doctorId = null;
        if (
                mList != null
                        && position < mList.size()
                        && mList.get(position) != null) {
            doctorId = mList.get(position).getDoctorid();
        }
        if (TextUtils.isEmpty(doctorId)) {
            return TYPE_ITEM_PATIENT;
        }
        return TYPE_ITEM_DOCTOR;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LiveMemberEntity.PersonBean baseEntity;

        // The type is computed once and used for both inflating and binding, so the layout and the
        // binder always agree.
        int ctype = getItemViewType(position);

        // Only a doctor row's holder gets a hospital view; a patient holder leaves it null, which
        // setPatientData never touches.
        if (convertView == null) {
            switch (ctype) {
                case TYPE_ITEM_DOCTOR:
                    convertView = LayoutInflater.from(context).inflate(R.layout.member_item_member, null);
                    holder = new ViewHolder();
                    holder.avatar = (AsyncCircleImageView) convertView.findViewById(R.id.member_item_avatar);
                    holder.name = (TextView) convertView.findViewById(R.id.member_item_name);
                    holder.hospital = (TextView) convertView.findViewById(R.id.member_item_hospital);
                    break;
                case TYPE_ITEM_PATIENT:
                    convertView = LayoutInflater.from(context).inflate(R.layout.member_item_member2, null);
                    holder = new ViewHolder();
                    holder.avatar = (AsyncCircleImageView) convertView.findViewById(R.id.member_item_avatar);
                    holder.name = (TextView) convertView.findViewById(R.id.member_item_name);
                    break;
                default:
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        baseEntity = mList.get(position);

        switch (ctype) {
            case TYPE_ITEM_DOCTOR:
                setDoctorData(baseEntity, holder);
                break;
            case TYPE_ITEM_PATIENT:
                setPatientData(baseEntity, holder);
                break;
        }

        return convertView;
    }


    /**
     * Joins hospital and department with two spaces, using empty text for a missing part. For
     * example, "H" with no department shows "H  ", and both missing shows just the two spaces. The
     * doctor placeholder drawable is passed along with the photo URL.
     */
    private void setDoctorData(LiveMemberEntity.PersonBean baseEntity, ViewHolder holder) {
        if (!TextUtils.isEmpty(baseEntity.getDoctorname())) {
            holder.name.setText(baseEntity.getDoctorname());
        } else {
            holder.name.setText("");
        }
        holder.hospital.setText(String.format("%s  %s"
                , TextUtils.isEmpty(baseEntity.getHospital()) ? "" : baseEntity.getHospital()
                , TextUtils.isEmpty(baseEntity.getDept()) ? "" : baseEntity.getDept()));
        holder.avatar.loadImageFromURL(baseEntity.getPhoto(), R.drawable.default_doctor_portrait);
    }

    /**
     * Patient rows show only the name and avatar, with a patient-specific placeholder drawable.
     */
    private void setPatientData(LiveMemberEntity.PersonBean baseEntity, ViewHolder holder) {
        if (!TextUtils.isEmpty(baseEntity.getDoctorname())) {
            holder.name.setText(baseEntity.getDoctorname());
        } else {
            holder.name.setText("");
        }

        holder.avatar.loadImageFromURL(baseEntity.getPhoto(), R.drawable.live_patient_avatar_default);
    }


    /**
     * hospital is set only for doctor rows.
     */
    class ViewHolder {
        AsyncCircleImageView avatar;
        TextView name;
        TextView hospital;
    }
}
