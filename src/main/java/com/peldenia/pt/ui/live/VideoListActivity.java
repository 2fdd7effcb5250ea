/*
 * Opens the video list for one label. getStartIntent packs the label id and name; onCreate passes
 * the id (0 if missing) to a VideoListFragment placed in R.id.content, and initView uses the name
 * as the action bar title.
 */
package com.peldenia.pt.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseActionBarActivity;
import com.peldenia.pt.pages.VideoListFragment;

public class VideoListActivity extends BaseActionBarActivity {

    private static final String LABEL_ID_KEY = "label_id";
    private static final String LABEL_NAME_KEY = "label_name";

    public static Intent getStartIntent(Context context, int lableId, String labelName){
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra(LABEL_ID_KEY, lableId);
        intent.putExtra(LABEL_NAME_KEY, labelName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replacing the fragment, rather than adding one, keeps only a single list fragment in the
        // container.
        Fragment fragment = VideoListFragment.instantiate(this, VideoListFragment.class.getName(), VideoListFragment.getArgument(getIntent().getIntExtra(LABEL_ID_KEY, 0)));
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle(getIntent().getStringExtra(LABEL_NAME_KEY));
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.layout_activity_video_list, null);
    }
}
