/*
 * Shows a doctor's basic-information text: it reads a DoctorInfoEntity from the "doctorInfo"
 * serializable extra and puts its getBase() value into the single TextView.
 */
package com.peldenia.pt.ui.doctor;

import android.view.View;
import android.widget.TextView;

import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.entities.doctor.DoctorInfoEntity;

public class IntroduceActivity extends BaseTextActionBarActivity{

    private TextView textView;
    private DoctorInfoEntity doctorInfo;
    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.introduction_activity, null);
    }

    @Override
    protected void initView() {
        super.initView();
        textView = (TextView)findViewById(R.id.textView);
        doctorInfo = (DoctorInfoEntity) getIntent().getSerializableExtra("doctorInfo");

        setMyActionBarTitle("基本信息");
        // Without the extra, the TextView keeps whatever text the layout gives it.
        if(doctorInfo != null){
            textView.setText(doctorInfo.getBase());
        }
    }

}
