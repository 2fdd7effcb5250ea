/*
 * Only a container: the whole screen is one AttentionFragment placed in my_doctor_content.
 */
package com.peldenia.pt.ui.doctor;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.peldenia.pt.R;

/**
 * 我的医生：关注的团队和医生列表（AttentionFragment，标题栏和返回键在它的布局里）
 */
public class MyDoctorActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_doctor);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.my_doctor_content, AttentionFragment.newInstance()).commit();
        }
    }
}
