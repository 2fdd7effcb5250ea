/*
 * Shows a static follow-up empty-state screen: it inflates a fixed layout and sets the action bar
 * title in onCreate, with no data loading or user input.
 */
package com.peldenia.pt.ui.visit;

import android.os.Bundle;
import android.view.View;

import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;

public class FollowupEmptyActivity extends BaseTextActionBarActivity{

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(
                R.layout.followup_empty_activity, null);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyActionBarTitle("诊后随访");
    }

}
