/*
 * Shows the screen reached after a successful submission, with a title bar whose back button calls
 * onBackPressed and a finish view that closes the activity; nothing is loaded or sent here.
 */
package com.peldenia.pt.new_virus.hospital_scene;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrivia.base.ui.Bar;
import com.peldenia.pt.R;

/**
 * 调查结果
 */

public class InvestigationResultActivity extends AppCompatActivity {

    @BindView(R.id.tv_over)
    TextView tvOver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investigation_result);
        ButterKnife.bind(this);
        initBar();
        // Tapping the finish view just ends this activity; the questionnaire activity has already
        // finished before this one starts.
        tvOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initBar() {
        Bar bar = new Bar(this);
        //设置标题
        bar.setTitle("流行病学调查");
        //设置返回按钮
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
