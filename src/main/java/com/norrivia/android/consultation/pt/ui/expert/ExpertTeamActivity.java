/*
 * Shows one expert team's detail page. onCreate binds five sections to small holder classes, then
 * fetches the team by the id passed in the intent extra. The observer fills every section when
 * data arrives, dismisses the empty layout on completion and switches it to another state on
 * error. Tapping the empty layout runs the fetch again. The booking button sends a logged-out user
 * to the login deep link, or opens the booking screen with a team built from the last loaded
 * detail. Doctors in the member grid and the leader section open the clinic deep link with their
 * id.
 */
package com.norrivia.android.consultation.pt.ui.expert;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrivia.android.consultation.pt.R;
import com.norrivia.android.consultation.pt.api.ExpertDao;
import com.norrivia.android.consultation.pt.entities.Expert;
import com.norrivia.android.consultation.pt.entities.ExpertTeam;
import com.norrivia.android.consultation.pt.entities.ExpertTeamDetail;
import com.norrivia.android.consultation.pt.ui.consultation.PredestineConsultationActivity;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.base.account.AccountHelper;
import com.norrivia.base.activityresult.IActivityIntentProvider;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.ui.Bar;
import com.norrivia.base.ui.BaseActivity;
import com.norrivia.base.view.EmptyLayout;

public class ExpertTeamActivity extends BaseActivity{

    private static final String TAG = ExpertTeamActivity.class.getSimpleName();

    /**
     * The extra key for the team id is read in onCreate and again in the retry listener, so both
     * fetches query the same team.
     */
    public static final String KEY_TEAM_ID = "team_id";

    /**
     * Builds the launch intent with the team id under KEY_TEAM_ID, keeping the caller's extra key
     * in step with what onCreate reads.
     */
    public static final IActivityIntentProvider<String> INTENT_PROVIDER
            = new IActivityIntentProvider<String>() {

        @Override
        public Intent provideIntent(Context context, String data) {
            return new Intent(context,ExpertTeamActivity.class).putExtra(KEY_TEAM_ID,data);
        }
    };

    /**
     * Opens the clinic deep link for one fixed doctor id. Being a static nested class, it holds no
     * reference to the activity.
     */
    static class ClinicListener implements View.OnClickListener {

        private final String doctorId;

        ClinicListener(@NonNull String doctorId) {
            this.doctorId = doctorId;
        }

        @Override
        public void onClick(final View v) {
            final Context context = v.getContext();
            final Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse("norrivia://clinic?id=" + doctorId));
            context.startActivity(intent);
        }
    }

    private ViewItem1 viewItem1;

    private ViewItem2 viewItem2;

    private ViewItem3 viewItem3;
    
    private ViewItem4 viewItem4;

    /**
     * The description section has the same title-plus-content layout as the diseases section, so
     * it reuses ViewItem2.
     */
    private ViewItem2 viewItem5;
    
    private Button mPredestineButton;

    private EmptyLayout mEmptyLayout;

    /**
     * Null until the first onNext; mPredestineListener reads it to fill the team it sends for
     * booking.
     */
    private ExpertTeamDetail expertTeamDetail;
    
    /**
     * One observer instance serves both the first fetch and every retry, so each successful
     * response refills every section the same way.
     */
    private final ResonseObserver<ExpertTeamDetail> mObserver = new ResonseObserver<ExpertTeamDetail>(){
        
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mEmptyLayout.setType(1);
        }

        @Override
        public void onCompleted() {
            // The empty layout stays over the content until the stream completes, not merely until
            // the first item arrives.
            mEmptyLayout.dismiss();
        }

        @Override
        public void onNext(final ExpertTeamDetail expertTeamDetail) {

            // Stored on the activity so the booking button can use the latest loaded team.
            ExpertTeamActivity.this.expertTeamDetail = expertTeamDetail;
            
            viewItem4.mTitleTextView.setText("团队医生");
            
            // Clearing before addAll replaces the members instead of appending them, so a retry
            // does not duplicate the grid.
            viewItem4.adapter.getMembers().clear();
            viewItem4.adapter.getMembers().addAll(expertTeamDetail.getMembers());
            viewItem4.adapter.notifyDataSetChanged();
            
            // The more/less control is hidden below six members and shown at six or more: 5
            // members hides it, 6 shows it.
            if(viewItem4.adapter.getMembers().size()< 6){
                viewItem4.mMoreTextView.setVisibility(View.GONE);
            }
            else{
                viewItem4.mMoreTextView.setVisibility(View.VISIBLE);
                // The listener is set again on each response. The label is chosen from isShowAll
                // after toggling, so it always names the next action.
                viewItem4.mMoreTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewItem4.adapter.toggle();
                        // Remeasures the grid after the adapter's toggle, so its height follows
                        // the new content.
                        viewItem4.mMemberGridView.requestLayout();
                        if(viewItem4.adapter.isShowAll()){
                            viewItem4.mMoreTextView.setText(R.string.less_doctor);
                        }
                        else{
                            viewItem4.mMoreTextView.setText(R.string.more_doctor);
                        }
                    }
                });
            }

            // Casts the adapter item to Expert and opens that doctor's clinic page by id.
            viewItem4.mMemberGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    startActivity(new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse("norrivia://clinic?id=" + ((Expert)parent.getAdapter().getItem(position)).getId())));
                }
            });
            /*
             * item1 专家组信息
             */
            FrescoImageLoader.displayImagePublic(viewItem1.mTeamAvatarDraweeView, expertTeamDetail.getAvatar());
            viewItem1.mNameTextView.setText(expertTeamDetail.getName());
            viewItem1.mConsultationCountTextView.setText(expertTeamDetail.getCount());
            viewItem1.mUserCommentScoreTextView.setText(expertTeamDetail.getCommentScore());
            viewItem1.mConsultationFeeTextView.setText(expertTeamDetail.getPrice());

            /*
             * item 2 会诊病种
             */
            viewItem2.mTitleTextView.setText("会诊病种");
            viewItem2.mContentTextView.setText(expertTeamDetail.getDiseases());
            /*
             * item3 团队领头人
             */
            viewItem3.mView.setOnClickListener(new ClinicListener(expertTeamDetail.getLeader().getId()));
            viewItem3.mTitleTextView.setText("团队领头人");

            FrescoImageLoader.displayImagePublic(viewItem3.mAvatar, expertTeamDetail.getLeader().getAvatar());

            viewItem3.mNameTextView.setText(expertTeamDetail.getLeader().getName());
            viewItem3.mDegreeTextView.setText(expertTeamDetail.getLeader().getDegree());
            viewItem3.mDepartmentTextView.setText(expertTeamDetail.getLeader().getDepartment());
            viewItem3.mHospitalTextView.setText(expertTeamDetail.getLeader().getHospital());

            /*
             * item5 团队简介
             */
            viewItem5.mTitleTextView.setText("团队简介");
            viewItem5.mContentTextView.setText(expertTeamDetail.getDescription());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_expert_group_detail);

        Bar bar = new Bar(this);
        bar.setTitle("专家组详情");
        bar.setNavigationOnClickListener(mBackListener);

        // Each section is a separate included layout, so ids such as text_title repeat across
        // sections. Each holder looks its ids up within its own section root, not the activity.
        viewItem1 = new ViewItem1(findViewById(R.id.layout_expert_group_detail_1));
        viewItem2 = new ViewItem2(findViewById(R.id.layout_expert_group_detail_2));
        viewItem3 = new ViewItem3(findViewById(R.id.layout_expert_group_detail_3));
        viewItem4 = new ViewItem4(findViewById(R.id.layout_expert_group_detail_4));
        
        viewItem5 = new ViewItem2(findViewById(R.id.layout_expert_group_detail_5));
        
        mPredestineButton = (Button) findViewById(R.id.text_predestine);
        mPredestineButton.setOnClickListener(mPredestineListener);

        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        mEmptyLayout.setOnLayoutClickListener(mEmptyLayoutListener);

        // The id comes from the extra set by INTENT_PROVIDER; if the extra is absent, null is
        // passed to the query.
        addSubscription(ExpertDao
                .pgetteamdetail(getIntent().getStringExtra(KEY_TEAM_ID))
                .subscribe(mObserver));

    }

    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener mPredestineListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // A logged-out user is sent to the login deep link, and the method returns without
            // opening booking.
            if(!AccountHelper.getInstance().getAccountManager().isLogin()){
                final Context context = v.getContext();
                context.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("norrivia://login")));
                return;
            }

            Intent intent = new Intent(v.getContext(),PredestineConsultationActivity.class);

            // If the detail has not loaded yet, the team is sent with only its default field
            // values.
            ExpertTeam team = new ExpertTeam();
            if(null != expertTeamDetail) {
                team.setId(expertTeamDetail.getId());
                team.setPrice(expertTeamDetail.getPrice());
                team.setName(expertTeamDetail.getName());
            }


            // putExtra with an object requires ExpertTeam to be Serializable or Parcelable.
            intent.putExtra("expert_team",team);
            intent.putExtra("consultation_type", 0);
            intent.putExtra("service_catalog", "consultationgroup");
            startActivity(intent);
        }
    };

    private View.OnClickListener mEmptyLayoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reissues the same query for the same extra and reuses mObserver, so a successful
            // retry fills the page exactly as the first load does.
            ExpertDao
                    .pgetteamdetail(getIntent().getStringExtra(KEY_TEAM_ID))
                    .subscribe(mObserver);
        }
    };

    /**
     * item1 专家组信息
     */
    static class ViewItem1 extends ViewHolder {

        final SimpleDraweeView mTeamAvatarDraweeView;

        final TextView mNameTextView;

        final TextView mConsultationCountTextView;

        final TextView mUserCommentScoreTextView;

        final TextView mConsultationFeeTextView;

        ViewItem1(View view) {
            super(view);
            mTeamAvatarDraweeView = (SimpleDraweeView) view.findViewById(R.id.image_team_avatar);
            mNameTextView = (TextView) view.findViewById(R.id.text_name);
            mConsultationCountTextView = (TextView) view.findViewById(R.id.text_consultation_count);
            mUserCommentScoreTextView = (TextView) view.findViewById(R.id.text_user_comment_score);
            mConsultationFeeTextView = (TextView) view.findViewById(R.id.text_consultation_price);
        }
    }

    /**
     * item2 会诊病种
     */
    static class ViewItem2 extends ViewHolder {

        final TextView mTitleTextView;

        final TextView mContentTextView;

        ViewItem2(View view) {
            super(view);
            mTitleTextView = (TextView) view.findViewById(R.id.text_title);
            mContentTextView = (TextView) view.findViewById(R.id.text_content);
        }
    }

    /**
     * item3 团队领头人
     */
    static class ViewItem3 extends ViewHolder {

        final TextView mTitleTextView;

        final SimpleDraweeView mAvatar;

        final TextView mNameTextView;

        final TextView mDegreeTextView;

        final TextView mDepartmentTextView;

        final TextView mHospitalTextView;

        ViewItem3(View view) {
            super(view);
            mTitleTextView = (TextView) view.findViewById(R.id.text_title);
            mAvatar = (SimpleDraweeView) view.findViewById(R.id.image_avatar);
            mNameTextView = (TextView) view.findViewById(R.id.text_name);
            mDegreeTextView = (TextView) view.findViewById(R.id.text_degree);
            mDepartmentTextView = (TextView) view.findViewById(R.id.text_department);
            mHospitalTextView = (TextView) view.findViewById(R.id.text_hospital);
        }
    }
    
    /**
     * Holds the team-member grid. Its MemberAdapter is created with the holder and attached in the
     * constructor, so onNext can update the members through viewItem4.adapter.
     */
    static class ViewItem4 extends ViewHolder{
        
        final TextView mTitleTextView;
        
        final GridView mMemberGridView;
        
        final MemberAdapter adapter = new MemberAdapter();
        
        final TextView mMoreTextView;
        
        ViewItem4(View view) {
            super(view);
            mTitleTextView = (TextView) view.findViewById(R.id.text_title);
            mMemberGridView= (GridView) view.findViewById(R.id.grid_members);
            mMemberGridView.setAdapter(adapter);
            mMoreTextView = (TextView) view.findViewById(R.id.text_more);
            
        }
    }

    /**
     * Base holder that keeps the section's root view; the leader section uses it as its click
     * target.
     */
    static class ViewHolder {

        final View mView;

        ViewHolder(View view) {
            mView = view;
        }
    }
    
}
