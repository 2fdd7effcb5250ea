/*
 * Hosts ExpertTeamFragment under a title bar. The back button closes the screen, and the search
 * icon opens the search screen through a deep link.
 */
package com.norrivia.android.consultation.pt.ui.expert;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.norrivia.android.consultation.pt.R;
import com.norrivia.base.ui.Bar;

/**
 * 功    能：专家组-列表
 */
public class ExpertTeamListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_team_list);
        Bar bar = new Bar(this);

        bar.setTitle("专家组");
        bar.setNavigationOnClickListener(mBackListener);
        bar.setMenu(R.drawable.ic_search_white, getResources().getColor(R.color.white), mSearchListener);

        // The fragment receives this activity's intent extras as its arguments and replaces
        // whatever is in the fragment container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment,
                Fragment.instantiate(this, ExpertTeamFragment.class.getName(), getIntent().getExtras())).commit();
    }

    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener mSearchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Search type 3 and team type 4 are passed through the norrivia scheme to the search
            // screen.
            String url = String.format("norrivia://searchdoctor?SEARCH_TYPE=3&TEAM_TYPE=4");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Limiting the intent to this app's package keeps the link from resolving to another
            // installed app that handles the same scheme.
            intent.setPackage(getPackageName());
            startActivity(intent);
        }
    };
}
