/*
 * Shows the user's post-diagnosis follow-ups in a pull-to-refresh list and opens
 * FollowupStepsActivity for a tapped entry. The list comes ready-made from the launching Intent
 * under FOLLOWUP_TAG. When that extra is absent, a "pfollowuplist" POST fetches it instead, and a
 * pull refresh repeats the POST. Both paths fill the one followups list, which the adapter reads
 * by position. EmptyLayout switches the screen between loading, empty and error, and onCreate also
 * starts a background thread that marks the user's follow-up messages as read in the local
 * database.
 */
package com.peldenia.pt.ui.visit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.norrivia.android.library.fresco.BucketType;
import com.peldenia.pt.PTApplication;
import com.peldenia.pt.R;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.db.FollowUpDao;
import com.peldenia.pt.entity.user.Followup;
import com.peldenia.pt.ui.login.UserManager;
import com.peldenia.pt.view.EmptyLayout;
import com.peldenia.pt.widgets.CustomImageView;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.request.VolleyErrorHelper;
import dt.peldenia.com.basemodule.view.pulltorefresh.PullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊后随访列表
 */

public class FollowupListActivity extends BaseTextActionBarActivity implements PullListView.IListViewListener {

    /**
     * Intent extra key for a prebuilt ArrayList of Followup; when it is present, onCreate shows
     * that list without a network request.
     */
    public static final String FOLLOWUP_TAG = "Followup";
    private PullListView listView;
    private EmptyLayout emptyLayout;

    /**
     * Backing list for every FollowupAdapter built here and for getView, which indexes it
     * directly; it is cleared and refilled in place and never reassigned.
     */
    private List<Followup> followups=new ArrayList<Followup>();
    private FollowupAdapter followupAdapter;
    /**
     * Kept as received from the Intent; its size, not that of followups, decides whether the empty
     * message is shown.
     */
    private ArrayList<Followup> followupArrayList;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.followup_list_activity, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyActionBarTitle("诊后随访");
        //标识消息已经阅读
        updateFollowUnread();
        // A missing extra gives null here, which selects the network branch below.
        followupArrayList = (ArrayList<Followup>) getIntent().getSerializableExtra(FOLLOWUP_TAG);
        if (followupArrayList!=null){
            followups.addAll(followupArrayList);
            followupAdapter=new FollowupAdapter(followups,FollowupListActivity.this);
            // listView and emptyLayout are used without null checks, so they must already be
            // assigned by initView at this point.
            listView.setAdapter(followupAdapter);
            // A present but empty list shows the empty message and starts no fetch; a pull refresh
            // can still load from the server.
            if (followupArrayList.size()==0){
                emptyLayout.setEmptyMessage(getResources().getString(R.string.followup_empty));
                emptyLayout.showEmpty();
            }
        }else {
            emptyLayout.showLoading();
            getFollowupList();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        listView = (PullListView) findViewById(R.id.order_history_list);
        // Pull refresh is on and load more is off, matching the empty onLoadMore.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setPullListener(this);
        listView.setDividerHeight(18);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is shifted down by one before indexing the adapter, so a tap
                // at position 3 opens item 2 of followups.
                Followup followup= followupAdapter.getItem(position-1);
                Intent intent=new Intent(FollowupListActivity.this,FollowupStepsActivity.class);
                intent.putExtra("followup",followup);
                startActivity(intent);
            }
        });
        // The error button retries the same fetch, switching back to the loading view first.
        emptyLayout = new EmptyLayout(this, listView, true);
        emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLayout.showLoading();
                getFollowupList();
            }
        });

    }

    /**
     * Posts with no parameters and parses obj as List<Followup>. onStart empties followups and
     * binds a fresh adapter, so rows from the last load vanish at once. onSuccess refills only for
     * code "000" with at least one item; any other reply shows the empty message. onFailure shows
     * the Volley error text, and onFinish stops the refresh indicator.
     */
    private void getFollowupList() {

        httpPost(InterfaceUrl.FOLLOWUP, "pfollowuplist", null, new TypeToken<List<Followup>>() {
        }.getType(), new HttpResponseHandler<ResponseParams<List<Followup>>>() {
            @Override
            public void onStart() {
                super.onStart();
                if (followups!=null){
                    followups.clear();
                }
                followupAdapter=new FollowupAdapter(followups,FollowupListActivity.this);
                listView.setAdapter(followupAdapter);
            }

            @Override
            public void onSuccess(ResponseParams<List<Followup>> listResponseParams) {
                super.onSuccess(listResponseParams);
                if (listResponseParams != null && "000".equals(listResponseParams.getCode())) {
                    if (listResponseParams.getObj()!=null&&listResponseParams.getObj().size()>0) {
                        if (followups != null) {
                            followups.clear();
                        }
                        followups.addAll(listResponseParams.getObj());
                        // The adapter was bound to this same list in onStart, so a notify is
                        // enough to redraw.
                        followupAdapter.notifyDataSetChanged();

                    }else {
                        emptyLayout.setEmptyMessage(getResources().getString(R.string.followup_empty));
                        emptyLayout.showEmpty();
                    }
                } else {
                    emptyLayout.setEmptyMessage(getResources().getString(R.string.followup_empty));
                    emptyLayout.showEmpty();

                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                emptyLayout.setErrorMessage(VolleyErrorHelper.getMessage(volleyError,FollowupListActivity.this));
                emptyLayout.showError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                listView.stopRefresh();
            }
        });

    }


    @Override
    public void onRefresh() {
        getFollowupList();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Row adapter over followups; getView reads the outer followups field rather than the
     * constructor argument, and the two are the same list everywhere this adapter is built.
     */
    public class FollowupAdapter extends AdapterBase<Followup> {


        public FollowupAdapter(List<Followup> mDataList, Context context) {
            super(mDataList, context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row is inflated only when the list offers none to reuse.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.followup_list_item, parent, false);
            }
            CustomImageView headImage = obtainViewFromViewHolder(convertView, R.id.doctor_image);
            TextView name = obtainViewFromViewHolder(convertView, R.id.followup_name);
            TextView department = obtainViewFromViewHolder(convertView, R.id.followup_department);
            TextView view = obtainViewFromViewHolder(convertView, R.id.followup_title);
            TextView desc = obtainViewFromViewHolder(convertView, R.id.followup_desc);


            Followup followup = followups.get(position);
            if (followup != null) {
                headImage.loadImageFromURL(followup.getHeadphoto(),R.drawable.ic_default_avatar);
                name.setText(followup.getDoctorname());
                // The char ' ' joins the two parts, so department "A" and title "B" show as "A B".
                department.setText(followup.getDept() + ' ' + followup.getTitle());
                desc.setText(followup.getFollowupname() + "：" + followup.getPatientname());
            } else {
                // For a null entry, a res-scheme URI whose path is the default avatar's resource
                // id is loaded with BucketType.NONE, with ic_video_default passed as the drawable
                // argument.
                Uri displayImageUri = new Uri.Builder().scheme("res")
                        .path(String.valueOf(R.drawable.ic_default_avatar)).build();
                headImage.loadImageFromURL(BucketType.NONE, displayImageUri.toString(),
                        R.drawable.ic_video_default);
            }

            return convertView;
        }

    }

    /**
     * 消息未读标识为已读
     */
    public void updateFollowUnread() {
        // The database update runs on a new thread so onCreate does not wait on it; the user id is
        // also read on that thread, so a logged-in user must still exist when it runs.
        new Thread(new Runnable() {
            public void run() {
                FollowUpDao fud = new FollowUpDao(PTApplication.getInstance());
                fud.openDatabase();
                fud.updateReadStatus(UserManager.getInstance().getUser().getUserid());
            }
        }).start();
    }

}
