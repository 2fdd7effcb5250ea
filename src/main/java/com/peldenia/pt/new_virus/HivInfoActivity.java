/*
 * Shows the HIV test notice page: it sets the activity_hiv_info layout, titles the bar, and makes
 * the bar's back control call onBackPressed.
 */
package com.peldenia.pt.new_virus;

import android.os.Bundle;
import android.view.View;

import com.norrivia.base.ui.Bar;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;

/**
 * HIV 检测须知: 检测前的说明。
 */
public class HivInfoActivity extends BaseTextActionBarActivity {

    @Override
    protected View setMyContentView() {
        // Returns null because the layout is set in onCreate through setContentView.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hiv_info);
        Bar bar = new Bar(this);
        bar.setTitle("HIV检测须知");
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
