/*
 * Shows a doctor's base text and visiting date from a DoctorInfoEntity, and opens ScheduleActivity
 * when the schedule row is tapped. newInstance stores the entity in the arguments Bundle under
 * DOCTOR_INFO, and onCreate reads it back into doctorInfo. onCreateView then inflates the layout
 * and calls initViewLocal, which binds the views and fills them. The entity must be Serializable
 * to travel in the Bundle, and doctorInfo stays null if the fragment is built without newInstance
 * or with a null entity.
 */
package com.peldenia.pt.ui.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.entities.doctor.DoctorInfoEntity;

import dt.peldenia.com.basemodule.base.BaseFragment;

public class ClinicBaseFragment extends BaseFragment {
    private static final String DOCTOR_INFO = "doctorInfo";
    private static final String TAG = "ClinicBaseFragment";
    private TextView base, date;
    private LinearLayout linearLayout;
    private DoctorInfoEntity doctorInfo;
    private View view;

    /**
     * The entity goes into the arguments rather than a field, because the system rebuilds
     * fragments from their arguments and onCreate reads it back from there.
     */
    public static ClinicBaseFragment newInstance(DoctorInfoEntity doctorInfo) {
        ClinicBaseFragment fragment = new ClinicBaseFragment();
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
        view = inflater.inflate(R.layout.discover_clinic_base_fragment, null);
        initViewLocal();
        return view;
    }

    /**
     * Needs view to be set by onCreateView first. The click listener forwards the same doctorInfo
     * as an Intent extra named doctorInfo.
     */
    protected void initViewLocal(){
        linearLayout = (LinearLayout)view.findViewById(R.id.doctor_schedule_info);
        base = (TextView)view.findViewById(R.id.clinic_info_base);
        date = (TextView)view.findViewById(R.id.clinic_info_date);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The fragment may be detached when the click arrives, so a null activity means
                // nothing is started.
                if (getActivity() != null){
                    Intent mIntent = new Intent(getActivity(),ScheduleActivity.class);
                    mIntent.putExtra("doctorInfo",doctorInfo);
                    startActivity(mIntent);
                }
            }
        });
        // With no entity the text views keep whatever the layout gives them.
        if (doctorInfo != null){
            setDoctorInfoView(doctorInfo);
        }
    }

    private void setDoctorInfoView(DoctorInfoEntity doctorInfo){
        if (doctorInfo != null){
            String doctorTime = new String();
            base.setText(doctorInfo.getBase());
            // A non-empty date gets a trailing tab. A null or empty one is replaced by a fixed
            // notice text, so the date field is not left blank.
            if (!TextUtils.isEmpty(doctorInfo.getDate())){
                doctorTime = doctorInfo.getDate()+"\t";
            }else if (TextUtils.isEmpty(doctorInfo.getDate())){
                doctorTime="医生最近没有出诊时间";
            }
            date.setText(doctorTime);
        }

    }
}
