/*
 * Shows a doctor's collapsible description, visiting date and team list in one ListView. The
 * description section is a header row, followed by one row per team. The entity travels in the
 * arguments Bundle and onCreate restores it. onCreateView then inflates the layout and runs
 * initViewLocal, which builds the header, binds it and attaches TeamDoctorAdapter over the
 * entity's team list. Tapping the schedule section opens ScheduleActivity with the same entity.
 */
package com.peldenia.pt.ui.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.entities.doctor.DoctorInfoEntity;
import com.peldenia.pt.entity.team.TeamList;
import com.peldenia.pt.widget.CollapsibleTextView;
import com.peldenia.pt.widgets.CustomImageView;

import dt.peldenia.com.basemodule.base.BaseFragment;

import java.util.List;

public class ClinicInfoFragment extends BaseFragment{
    private static final String DOCTOR_INFO = "doctorInfo";
    private static final String TAG = "ClinicBaseFragment";
    private CollapsibleTextView base;
    private TextView date,teamTitle;
    private LinearLayout scheduleLayout,baseLayout;
    private DoctorInfoEntity doctorInfo;
    private View view;
    private View headView;
    private Boolean Flag;
    private ListView listView;
    private TeamDoctorAdapter adapter;
    public ClinicInfoFragment(){
        Flag = true;
    }
    /**
     * Stores the entity as a Serializable argument, so onCreate can restore it after the system
     * re-creates the fragment.
     */
    public static ClinicInfoFragment newInstance(DoctorInfoEntity doctorInfo) {
        ClinicInfoFragment fragment = new ClinicInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable(DOCTOR_INFO, doctorInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            doctorInfo = (DoctorInfoEntity) getArguments().getSerializable(DOCTOR_INFO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.discover_clinic_info_fragment, null);
        initViewLocal();
        return view;
    }

    /**
     * Needs view from onCreateView. The header is inflated separately, so its children are looked
     * up through headView, not view.
     */
    protected void initViewLocal(){
        listView = (ListView)view.findViewById(R.id.info_listview);
        listView.setDivider(null);

        headView = LayoutInflater.from(getActivity()).inflate(R.layout.discover_clinic_base_layout,null);
        base = (CollapsibleTextView)headView.findViewById(R.id.clinic_info_base);
        date = (TextView)headView.findViewById(R.id.clinic_info_date);
        teamTitle = (TextView)headView.findViewById(R.id.team_title);
        scheduleLayout = (LinearLayout)headView.findViewById(R.id.doctor_schedule_info);
        baseLayout = (LinearLayout)headView.findViewById(R.id.doctor_desc_info);

        scheduleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Skips the launch when the fragment is no longer attached to an activity.
                if (getActivity() != null){
                    Intent mIntent = new Intent(getActivity(),ScheduleActivity.class);
                    mIntent.putExtra("doctorInfo",doctorInfo);
                    startActivity(mIntent);
                }
            }
        });
        if (doctorInfo != null){
            setDoctorInfoView(doctorInfo);
        }
        // The header is added before setAdapter, which older platform versions require.
        listView.addHeaderView(headView);
        // Without doctorInfo no adapter is created, so the list is given no team rows.
        if(doctorInfo != null){
            adapter = new TeamDoctorAdapter(doctorInfo.getDoctorteam(), getActivity());
        }
        listView.setAdapter(adapter);

    }

    private void setDoctorInfoView(DoctorInfoEntity doctorInfo){
        if (doctorInfo != null){
            String doctorTime = new String();
            base.setDesc(doctorInfo.getBase(), TextView.BufferType.NORMAL);
            // A non-empty date gets a trailing tab. A null or empty one leaves the date field
            // blank.
            if (!TextUtils.isEmpty(doctorInfo.getDate())){
                doctorTime = doctorInfo.getDate()+"\t";
            }else if (TextUtils.isEmpty(doctorInfo.getDate())){
            }
            date.setText(doctorTime);
            // The team heading shows only when hasteam is exactly "1". Any other value, including
            // null, hides it and frees its space with GONE.
            if ("1".equals(doctorInfo.getHasteam())){
                teamTitle.setVisibility(View.VISIBLE);
            }else{
                teamTitle.setVisibility(View.GONE);
            }
        }
    }


    /**
     * One row per team: photo, name, department, member count and hospital.
     */
    public class TeamDoctorAdapter extends AdapterBase<TeamList>{

        public TeamDoctorAdapter(List<TeamList> mDataList, Context context) {
            super(mDataList, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null){
                // Inflating with parent and false keeps the item layout's size attributes without
                // attaching the row, since the ListView attaches it itself.
                convertView = getLayoutInflater().inflate(R.layout.clinic_team_list_item,parent,false);
            }
            CustomImageView headImage = (CustomImageView) obtainViewFromViewHolder(convertView, R.id.team_image);
            TextView team = (TextView) obtainViewFromViewHolder(convertView,R.id.team_name);
            TextView department = (TextView) obtainViewFromViewHolder(convertView,R.id.team_department);
            TextView count = (TextView) obtainViewFromViewHolder(convertView,R.id.team_count);
            TextView hospital = (TextView) obtainViewFromViewHolder(convertView,R.id.team_hospital);
            TeamList item = null;
            if (getItem(position) != null){
                item = getItem(position);
            }
            if (item != null){
                headImage.loadImageFromURL(item.getPhoto(),R.drawable.ic_team_head);
                team.setText(item.getName());
                // doctornum is shown with a fixed unit character appended.
                count.setText(item.getDoctornum()+"人");
                department.setText(item.getDept());
                hospital.setText(item.getHospital());
            }
            return convertView;
        }
    }
}
