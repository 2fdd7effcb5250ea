/*
 * Shows one doctor team's details. The team id comes from an intent extra, or from the "id" query
 * parameter of a VIEW link. The team is fetched first, then the leader and introduction headers
 * are filled above a two-column member grid. Members load five per page through memberObserver,
 * and load-more stays on only after a full page. The right action-bar icon follows or unfollows,
 * after login; unfollowing asks for confirmation first. The ask button opens a service-choice
 * dialog when the team offers choices, and otherwise opens team consultation directly.
 */
package com.peldenia.pt.ui.team;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrivia.app.utils.LogDebug;
import com.norrivia.base.view.RadioTagGroup;
import com.norrivia.base.view.TagGroup;
import com.norrivia.consulation.api.ObserverSubscriber;
import com.peldenia.api.ResonseObserver;
import com.peldenia.pt.R;
import com.peldenia.pt.api.DoctorTeamDao;
import com.peldenia.pt.api.UserDao;
import com.peldenia.pt.base.BaseActionBarActivity;
import com.peldenia.pt.entities.team.Attention;
import com.peldenia.pt.entities.team.Member;
import com.peldenia.pt.entities.team.Team;
import com.peldenia.pt.ui.doctor.ClinicActivity;
import com.peldenia.pt.ui.login.LoginHelper;
import com.peldenia.pt.ui.login2.LoginActivity;
import com.peldenia.pt.utils.LogUtil;
import com.peldenia.pt.widgets.CustomImageView;

import dt.peldenia.com.basemodule.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DoctorTeamDetailsActivity extends BaseActionBarActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    public static final String RID = "rid";
    private String rid = "";                          //团队id
    /**
     * Mirrors the follow icon. It is written only by updateMyImageViewRight and read by
     * clickMyRightView to choose between follow and unfollow.
     */
    private boolean followed;
    private TextView commentCount;
    private CustomImageView headImage;
    private TextView leaderName;
    private TextView hospital;
    private TextView department;
    private TextView introduce;
    private TextView askButton;
    private View leaderView;
    private View teamIntroductionView;
    private View teamMemberHeaderView;
    private Team teamDetail;
    /**
     * Zero-based page for the next member request, where 0 means the response replaces the list.
     * It advances only in memberObserver.onCompleted, so after a failed request (onError) the
     * retry asks for the same page again.
     */
    private int pageIndex = 0;
    private MemberAdapter adapter;


    /**
     * Confirms unfollowing by deleting the follow record by its attentionid, then closes the
     * dialog either way.
     */
    private View.OnClickListener positiveOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Without a loaded team or a stored attentionid there is no record to delete, so only
            // the dialog closes.
            if (teamDetail != null && !TextUtils.isEmpty(teamDetail.attentionid)) {
                Subscription mSubscription = UserDao.attentiondoctorteamdelete(teamDetail.attentionid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ObserverSubscriber<Object>(unFollowObserver));
                addSubscription(mSubscription);
            }
            hidePromptDialog();
        }
    };
    private View.OnClickListener negativeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hidePromptDialog();
        }
    };
    private Observer<Team> teamObserver = new ResonseObserver<Team>() {

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            hideLoadingView();
        }

        @Override
        public void onCompleted() {
            hideLoadingView();
        }

        @Override
        public void onNext(Team team) {
            // A null team leaves nothing to show, so the screen closes.
            if (team == null) {
                finish();
                LogUtil.e(TAG, "error responseObj is null.");
            } else {
                teamDetail = team;
                notifyListUpdate(team);

                Member leader = team.getLeader();
                // The header is filled only when the leader is flagged "1" as manager; otherwise
                // the whole screen closes through errorWithNoLeaderMember.
                if (leader != null && "1".equals(leader.ismanager)) {
                    headImage.loadImageFromURL(leader.pname, R.drawable.team_avatar_default);
                    leaderName.setText(leader.name);
                    hospital.setText(leader.hospname);
                    department.setText(leader.deptname + " " + leader.title);

                    if ("0".equals(team.getIsshowdoctor())) { //是否显示团队成员
                        // The first member page is requested only here, after the leader is
                        // confirmed, and only when the team's flag is "0".
                        loadMember();
                    }

                } else {
                    errorWithNoLeaderMember("leader is null");
                }
            }
        }
    };
    private Observer<List<Member>> memberObserver = new ResonseObserver<List<Member>>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Only a load-more failure (page above 0) is reported to the adapter; a failed first
            // page leaves the list as it is.
            if (pageIndex > 0) {
                adapter.loadMoreFail();
            }
        }

        @Override
        public void onCompleted() {
            // Counting on completion means a success always moves to the next page: after page 0
            // arrives, pageIndex becomes 1 and the next load-more asks for page 1.
            pageIndex++;
            if (adapter.isLoading()) {
                adapter.loadMoreComplete();
            }
        }

        @Override
        public void onNext(List<Member> members) {
            if (pageIndex == 0) {
                adapter.setNewData(members);
                // The member header is added only when the first page has members, and the
                // getParent check keeps the same view from being added a second time.
                if (members != null && members.size() > 0 && teamMemberHeaderView.getParent() == null) {
                    adapter.addHeaderView(teamMemberHeaderView);
                }

            } else {
                adapter.addData(members);
            }

            // Five matches the page size in loadMember. A full page may have more after it, while
            // fewer means the end; for example, 3 members returned turns load-more off.
            if (members != null && members.size() >= 5) {
                adapter.setEnableLoadMore(true);
            } else {
                adapter.setEnableLoadMore(false);
            }
        }
    };

    private Observer<Attention> followObserver = new ResonseObserver<Attention>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            hideLoadingView();
        }

        @Override
        public void onCompleted() {
            hideLoadingView();
        }

        @Override
        public void onNext(Attention attention) {
            if (teamDetail != null) {
                // Storing the new record id lets a later unfollow delete it.
                teamDetail.attentionid = attention.getId();
            }
            ToastUtils.makeText(DoctorTeamDetailsActivity.this, "关注成功");
            updateMyImageViewRight(true);
        }
    };
    private Observer<Object> unFollowObserver = new ResonseObserver<Object>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            hideLoadingView();
        }

        @Override
        public void onCompleted() {
            hideLoadingView();
        }

        @Override
        public void onNext(Object o) {
            // Clearing the id stops positiveOnClickListener from sending another delete for the
            // same record.
            teamDetail.attentionid = null;
            updateMyImageViewRight(false);
            ToastUtils.makeText(DoctorTeamDetailsActivity.this, "取消关注成功");
        }
    };

    private com.chad.library.adapter.base.listener.OnItemClickListener itemClickListener = new com.chad.library.adapter.base.listener.OnItemClickListener(){

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

             Intent intent = new Intent();
             // The tapped member's rid is sent as "doctorId", with FROM_TYPE 1, to ClinicActivity.
             intent.putExtra("doctorId", DoctorTeamDetailsActivity.this.adapter.getData().get(position).rid);
             intent.putExtra("FROM_TYPE",1);
             intent.setClass(DoctorTeamDetailsActivity.this, ClinicActivity.class);
             startActivity(intent);
            }
        };


    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_doctor_team_details, getMyRootView(), false);
    }

    @Override
    protected void initParam() {
        super.initParam();
        // The extra is read first and is overridden by the link's "id" when the screen is opened
        // by a VIEW link.
        rid = getIntent().getStringExtra(RID);
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            Uri url = getIntent().getData();
            if (url != null) {
                rid = url.getQueryParameter("id");
            }
        }
        // Either source may give a null or empty id; in that case the user is told and the screen
        // closes.
        if (TextUtils.isEmpty(rid)) {
            ToastUtils.makeText(getApplicationContext(), "没找到此团队~");
            finish();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("团队详情");
        askButton = (TextView) findViewById(R.id.i_wanna_ask);
        RecyclerView recyclerView = initRecyclerView();
        createLeaderView(recyclerView);

        createIntroductionView(recyclerView);
        createTeamMemberHeader(recyclerView);


        // The adapter starts empty; the headers and members are added once responses arrive.
        adapter = new MemberAdapter(null);
        adapter.setAutoLoadMoreSize(5);
        adapter.setOnLoadMoreListener(this);
        recyclerView.setAdapter(adapter);

        // The request starts only after all header views exist, because the observers write into
        // them.
        obtainDataFromServer();
    }

    @NonNull
    private RecyclerView initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.member_list);
        // Two columns; MemberDecoration sets each cell's insets from its span index.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        recyclerView.addItemDecoration(new MemberDecoration(this));
        recyclerView.addOnItemTouchListener(itemClickListener);
        return recyclerView;
    }

    private void createTeamMemberHeader(RecyclerView recyclerView) {
        teamMemberHeaderView = getLayoutInflater().inflate(R.layout.layout_team_details_header_3, recyclerView, false);
    }

    private void createIntroductionView(RecyclerView recyclerView) {
        teamIntroductionView = getLayoutInflater().inflate(R.layout.layout_team_details_header_2, recyclerView, false);
        introduce = (TextView) teamIntroductionView.findViewById(R.id.text_team_detail);
    }

    private void createLeaderView(RecyclerView recyclerView) {
        leaderView = getLayoutInflater().inflate(R.layout.layout_team_details_header_1, recyclerView, false);
        commentCount = (TextView) leaderView.findViewById(R.id.text_comment);
        headImage = (CustomImageView) leaderView.findViewById(R.id.drawee_view);
        leaderName = (TextView) leaderView.findViewById(R.id.text_leader_name);
        hospital = (TextView) leaderView.findViewById(R.id.text_leader_hospital);
        department = (TextView) leaderView.findViewById(R.id.text_leader_department_and_title);
    }

    @Override
    public void clickMyRightView() {
        super.clickMyRightView();

        // A logged-out user is sent to login with request code 1011, and the follow state does not
        // change on this tap.
        if (!LoginHelper.isLogin()) {
            Intent mIntent = new Intent(this, LoginActivity.class);
            startActivityForResult(mIntent, 1011);
            return;
        }

        if (!followed) {
            follow();
        } else {
            unFollow();
        }
    }

    /**
     * Posts a follow for this team, with the loading view shown from subscription start;
     * followObserver hides it again.
     */
    private void follow() {
        Subscription mSubscription = UserDao.attentiondoctorteamadd(rid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverSubscriber<Attention>(followObserver) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingView();
                    }
                });
        addSubscription(mSubscription);
    }

    /**
     * Only asks for confirmation; the actual delete runs in positiveOnClickListener.
     */
    private void unFollow() {
        showPromptDialog("提示", "是否取消关注该团队", positiveOnClickListener, negativeOnClickListener);
    }


    /**
     * Returns the team's isattention field under "result" when a team is loaded; RESULT_OK is set
     * in both cases.
     */
    private void back() {
        Intent i = new Intent();
        if(teamDetail != null){
            i.putExtra("result", teamDetail.isattention);
        }
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void clickMyLeftView() {
        back();
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through back() as well, so the result is always set before
        // finishing.
        back();
    }


    /**
     * Fetches the team details with the loading view shown on start; teamObserver hides it on
     * completion or error.
     */
    private void obtainDataFromServer() {
        Subscription mSubscription = DoctorTeamDao.pdoctorteaminfo_v2(rid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverSubscriber<Team>(teamObserver) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingView();
                    }
                });
        addSubscription(mSubscription);
    }

    /**
     * Binds the team-level fields and adds the leader and introduction headers, which therefore
     * come before the member header added later.
     */
    private void notifyListUpdate(Team team) {
        askButton.setOnClickListener(new AskClickListener());

        // The pattern matches a leading number that starts with a nonzero digit, with an optional
        // part made of any one character followed by digits. For example, "12.5 yuan" matches
        // "12.5" and "25 per visit" matches "25".
        Pattern pattern = Pattern.compile("^[1-9]\\d*(.[0-9]+)?");

        if (!TextUtils.isEmpty(team.pricedesc)) {
            Matcher matcher = pattern.matcher(team.pricedesc);
            int start = 0,end = 0;
            // With no match, start and end stay 0, so the span is empty and the text keeps its
            // normal size.
            if(matcher.find()){
                start = matcher.start();
                end = matcher.end();
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(team.pricedesc);
            // The true flag makes the size 16 dip; only the matched price is enlarged, as in
            // characters 0 to 4 for "12.5 yuan".
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(16,true),start,end,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            askButton.setText(spannableStringBuilder);
        }



        commentCount.setText(team.servicecount);
        setMyActionBarTitle(team.name);
        introduce.setText(team.desc);
        // "1", compared ignoring case, means the user follows the team.
        updateMyImageViewRight("1".equalsIgnoreCase(team.isattention));//是否关注

        // The getParent checks keep a repeat fetch such as onRefresh from adding the same header
        // twice.
        if (leaderView.getParent() == null) {
            adapter.addHeaderView(leaderView);
        }
        if (teamIntroductionView.getParent() == null) {
            adapter.addHeaderView(teamIntroductionView);
        }
    }

    /**
     * The only place where the follow flag and the icon are changed together, so the two stay in
     * step.
     */
    private void updateMyImageViewRight(boolean followed) {
        this.followed = followed;
        if (followed) {
            setMyImageViewRight(R.drawable.ic_clinic_follow);
        } else {
            setMyImageViewRight(R.drawable.ic_clinic_follow_no);
        }
    }

    /**
     * Feeds service-name strings to a RadioTagGroup. The names are copied into its own list, and
     * null or empty input gives zero tags.
     */
    static class TeamServiceAdapter extends RadioTagGroup.Adapter<String> {
        private final List<String> list = new ArrayList<>();

        TeamServiceAdapter(Collection<String> data) {
            super(0);
            if (data != null && data.size() > 0) {
                list.addAll(data);
            }
        }

        @Override
        public List<String> getList() {
            return list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View getView(int position, View convertView, TagGroup parent) {
            // A new tag view is inflated only when there is no recycled view to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team_service_tag, parent, false);
            }
            // The checked state is set on every bind, so a recycled view never keeps the check of
            // another position.
            if (getCheckedPosition() == position) {
                if (Checkable.class.isInstance(convertView)) {
                    ((Checkable) convertView).setChecked(true);
                }
            } else {
                if (Checkable.class.isInstance(convertView)) {
                    ((Checkable) convertView).setChecked(false);
                }
            }
            ((TextView) convertView).setText(getItem(position));
            return convertView;
        }

        @Override
        public String getItem(int position) {
            return list.get(position);
        }
    }

    /**
     * Builds the choice dialog and its view lazily on the first click that needs them, then reuses
     * them on later clicks.
     */
    class AskClickListener implements View.OnClickListener {
        private Dialog dialog;
        private View dialogView;
        private RadioTagGroup tagGroup;

        @Override
        public void onClick(View v) {
            if (LoginHelper.isLogin()) {
                // With no service choices the dialog is skipped and consultation opens without a
                // service.
                if (teamDetail.getConsultingchoice() == null || teamDetail.getConsultingchoice().size() == 0) {
                    navigateToTeamConsultation();
                } else {
                    createDialogViewIfNeeded();
                    createDialogIfNeeded(v.getContext());
                    dialog.show();
                }
            } else {
                // Unlike the follow button, login here is started without waiting for a result.
                startActivity(new Intent(DoctorTeamDetailsActivity.this, LoginActivity.class));
            }
        }

        private void navigateToTeamConsultation() {
            // A non-null tagGroup means the dialog was built, so the service comes from the
            // checked tag and the dialog is closed first.
            if (tagGroup != null) {
                dialog.dismiss();
                RadioTagGroup.Adapter adapter = tagGroup.getAdapter();
                String service = String.valueOf(adapter.getItem(adapter.getCheckedPosition()));
                TeamConsultationActivity.startActivityWithTable(DoctorTeamDetailsActivity.this, rid, service, 7);
            } else {
                TeamConsultationActivity.startActivityNoTable(DoctorTeamDetailsActivity.this, rid, 7);
            }
        }

        private void createDialogIfNeeded(Context context) {
            if (dialog == null) {
                // Relies on createDialogViewIfNeeded having run first, so that dialogView is set
                // when the dialog is created.
                dialog = new AlertDialog.Builder(context).setView(dialogView).create();
            } else {
                dialog.show();
            }
        }

        private void createDialogViewIfNeeded() {
            if (dialogView == null) {
                dialogView = getLayoutInflater().inflate(R.layout.layout_team_order_request_dialog, null);
                dialogView.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialogView.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigateToTeamConsultation();
                    }
                });
                tagGroup = (RadioTagGroup) dialogView.findViewById(R.id.tag_group);
                TagGroup.Adapter adapter;
                // Null choices still produce an adapter, one with no tags.
                if (teamDetail.getConsultingchoice() != null) {
                    adapter = new TeamServiceAdapter(teamDetail.getConsultingchoice());
                } else {
                    adapter = new TeamServiceAdapter(null);
                }

                tagGroup.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fetches the team again; the headers are not duplicated because of the getParent checks in
     * notifyListUpdate.
     */
    public void onRefresh() {
        obtainDataFromServer();
    }

    @Override
    public void onLoadMoreRequested() {
        loadMember();
    }

    private void loadMember() {
        // Asks for page pageIndex with five members per page; results go to memberObserver, which
        // advances the page on completion.
        DoctorTeamDao.pdoctorteammembers(rid, pageIndex, 5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(memberObserver);
    }


    private void errorWithNoLeaderMember(String msg) {
        // Logs the message and closes the screen.
        LogDebug.e(msg);
        finish();
    }

    /**
     * Binds each Member into a grid cell with avatar, name, hospital, title and department; a
     * default avatar is used while the image loads or if it fails.
     */
    static class MemberAdapter extends BaseQuickAdapter<Member,BaseViewHolder> {

        MemberAdapter(List<Member> mDataList) {
            super(R.layout.team_details_item, mDataList);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Member item) {
            CustomImageView head = baseViewHolder.getView(R.id.member_avatar);
            head.loadImageFromURL(item.pname, R.drawable.ic_default_avatar);
            baseViewHolder.setText(R.id.doctor_name, item.name);
            baseViewHolder.setText(R.id.doctor_hospital, item.hospname);
            baseViewHolder.setText(R.id.doctor_title, item.title);
            baseViewHolder.setText(R.id.text_department,item.deptname);
        }
    }
}
