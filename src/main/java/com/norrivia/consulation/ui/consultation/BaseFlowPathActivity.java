/*
 * Shows the progress of one consultation and offers entry to its room. The service detail id comes
 * from an extra, or from the query of a VIEW intent. loadData fetches the consultation and fills
 * the title, tips, steps, comment, footer and action button, with an EmptyLayout covering the page
 * until the request completes. Changing the time in the step list opens a date picker, saves the
 * date and reloads. The action button fetches the room number and starts ConversationActivity with
 * the role, the IM parameters, the group session and the member names.
 */
package com.norrivia.consulation.ui.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.norrivia.base.account.AccountHelper;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.ui.Bar;
import com.norrivia.base.ui.BaseActivity;
import com.norrivia.base.view.EmptyLayout;
import com.norrivia.consulation.R;
import com.norrivia.consulation.api.ConsultationDao;
import com.norrivia.consulation.api.ConversationDao;
import com.norrivia.consulation.entities.Conversation;
import com.norrivia.consulation.entities.InConsultation;
import com.norrivia.consulation.entities.SetTime;
import com.norrivia.consulation.ui.Config;
import com.norrivia.consulation.ui.ConversationActivity;
import com.norrivia.consulation.ui.ConversationFragment;
import com.norrivia.consulation.ui.Role;
import com.norrivia.consulation.widget.CommentView;
import com.norrivia.consulation.widget.FlowPathContentView;
import com.norrivia.imkit.IMKitUtils;

import module.android.com.library.conversation.Params;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 会诊进程（norrivia://inconsultation?servicedetailid=）：会诊的各步、评价，按钮进入会诊室
 */
public class BaseFlowPathActivity extends BaseActivity {

    public static final String SERVICE_DETAIL_ID = "servicedetailid";

    /**
     * 流程里“修改时间”的回调
     */
    public interface CallBack {
        void onChangeTime();
    }

    private String servicedetailid;
    /**
     * Set by each successful load. enterRoom reads the group id and members from it, so it must be
     * loaded first.
     */
    private InConsultation mInConsultation;
    private TextView mTitleTextView;
    private TextView mTipTextView;
    private FlowPathContentView mFlowPathContentView;
    private CommentView mCommentView;
    private TextView mFootTextView;
    private Button mActionButton;
    private EmptyLayout mEmptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        servicedetailid = getIntent().getStringExtra(SERVICE_DETAIL_ID);
        if (Intent.ACTION_VIEW.equals(getIntent().getAction()) && getIntent().getData() != null) {
            servicedetailid = getIntent().getData().getQueryParameter(SERVICE_DETAIL_ID);
        }
        setContentView(R.layout.activity_flow_path);
        Bar bar = new Bar(this);
        bar.setTitle("会诊");
        mTitleTextView = (TextView) findViewById(R.id.text_title);
        mTipTextView = (TextView) findViewById(R.id.text_tips);
        mFlowPathContentView = (FlowPathContentView) findViewById(R.id.flow_path);
        mCommentView = (CommentView) findViewById(R.id.comment_view);
        mFootTextView = (TextView) findViewById(R.id.text_foot);
        mActionButton = (Button) findViewById(R.id.button_action);
        mActionButton.setOnClickListener(mEnterRoomListener);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        // Tapping the empty layout retries the load, for example after an error.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        loadData();
    }

    private void loadData() {
        // Type 2 is set before each request, and type 1 on error. onCompleted dismisses the
        // layout.
        mEmptyLayout.setType(2);
        addSubscription(ConsultationDao.inconsultation(servicedetailid).subscribe(new ResonseObserver<InConsultation>() {
            @Override
            public void onError(Throwable e) {
                // super.onError runs the base observer's handling before the retry layout is
                // shown.
                super.onError(e);
                mEmptyLayout.setType(1);
            }

            @Override
            public void onCompleted() {
                mEmptyLayout.dismiss();
            }

            @Override
            public void onNext(InConsultation inConsultation) {
                mInConsultation = inConsultation;
                mTitleTextView.setText(inConsultation.getBigtitle());
                mTipTextView.setText(inConsultation.getTip());
                // The callback is handed down so the last step's change-time link can open the
                // date picker here.
                mFlowPathContentView.setData(inConsultation, mCallBack);
                // The comment block is hidden when there is no comment, and its data is only set
                // when a comment exists.
                mCommentView.setVisibility(inConsultation.getComment() == null ? View.GONE : View.VISIBLE);
                if (inConsultation.getComment() != null) {
                    mCommentView.setData(inConsultation.getComment());
                }
                mFootTextView.setText(inConsultation.getFoottip());
                // An empty button title hides the button, which is the only way into the room from
                // this page.
                mActionButton.setVisibility(TextUtils.isEmpty(inConsultation.getButtontitle()) ? View.GONE : View.VISIBLE);
                mActionButton.setText(inConsultation.getButtontitle());
            }
        }));
    }

    /**
     * A field initialiser, so the callback exists before onCreate calls loadData.
     */
    private final CallBack mCallBack = new CallBack() {
        @Override
        public void onChangeTime() {
            long current = System.currentTimeMillis();
            new TimePickerDialog.Builder()
                    .setCallBack(mDateSetListener)
                    .setCancelStringId("取消")
                    .setSureStringId("确定")
                    .setTitleStringId("会诊时间")
                    .setMinMillseconds(current)
                    .setCurrentMillseconds(current)
                    .setType(Type.YEAR_MONTH_DAY)
                    .build()
                    .show(getSupportFragmentManager(), "time_picker");
        }
    };

    private final OnDateSetListener mDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            // The picked time in milliseconds is sent with the current service detail id. On
            // success the whole page reloads to show the new steps.
            addSubscription(ConsultationDao.settime(servicedetailid, millseconds).subscribe(new ResonseObserver<SetTime>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onNext(SetTime setTime) {
                    loadData();
                }
            }));
        }
    };

    /**
     * 进入会诊室：先取房间号，再带上角色、参数、群组会话和各成员的名字
     */
    private final View.OnClickListener mEnterRoomListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The room number is fetched fresh on every tap rather than kept from the last load.
            addSubscription(ConversationDao.cgetroomnumandstatus(servicedetailid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResonseObserver<Conversation>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onNext(Conversation conversation) {
                            enterRoom(conversation.getRoomnum());
                        }
                    }));
        }
    };

    private void enterRoom(int roomId) {
        // The same account id names both the IM identifier ("norrivia_" + id) and the extra that
        // carries this user's own display name.
        String userId = AccountHelper.getInstance().getAccountManager().getAccount().getId();
        // Besides the fixed keys, the extras map each user id to a display name: this user's own
        // name, then each member's doctor name. This lets the room look up a name by id.
        Intent intent = new Intent(this, ConversationActivity.class)
                .putExtra(ConversationFragment.KEY_ARGS_ROLE, Role.PATIENT.name())
                .putExtra(ConversationFragment.KEY_ARGS_ROOM_ID, roomId)
                .putExtra(ConversationFragment.KEY_ARGS_PARAMS,
                        new Params(Config.APP_ID, "norrivia_" + userId, Config.ACCOUNT_TYPE, null))
                .putExtra(ConversationFragment.KEY_SESSION_ID, IMKitUtils.getSessionId(mInConsultation.getGroupid()))
                .putExtra(ConversationFragment.KEY_SERVER_ID, servicedetailid)
                .putExtra(userId, AccountHelper.getInstance().getAccountManager().getAccount().getName());
        // A null member list just adds no names. A member id equal to this user's id would
        // overwrite the user's own name.
        if (mInConsultation.getMembers() != null) {
            for (InConsultation.MembersEntity member : mInConsultation.getMembers()) {
                intent.putExtra(member.getUserid(), member.getDoctorname());
            }
        }
        startActivity(intent);
    }
}
