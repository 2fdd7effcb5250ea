/*
 * Hosts the consultation service screen. It sets the title bar and places a single ServiceFragment
 * into the R.id.fragment container.
 */
package com.norrivia.android.consultation.pt.ui.main.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norrivia.android.consultation.pt.R;
import com.norrivia.base.ui.Bar;
import com.norrivia.base.ui.BaseActivity;

/**
 * 会诊服务：专家团队会诊和委托医生会诊两项
 */
public class ConsultationServiceActivity extends BaseActivity {

    /**
     * Only a Context is needed because the screen takes no extras.
     */
    public static void startActivityByParams(Context context) {
        context.startActivity(new Intent(context, ConsultationServiceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_service);
        Bar bar = new Bar(this);
        bar.setTitle("会诊服务");
        // On recreation the FragmentManager restores the fragment it already holds, so adding one
        // only when there is no saved state keeps a second ServiceFragment from stacking on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment, new ServiceFragment())
                    .commit();
        }
    }
}
