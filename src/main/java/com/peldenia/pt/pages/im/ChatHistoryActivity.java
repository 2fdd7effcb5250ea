/*
 * Shows the read-only message history of one consultation, loaded page by page from the local IM
 * store, with a footer that reflects the order's evaluation state. Background threads fetch each
 * page into the shared historyMsg list. uiHandler then reverses the page and hands it to the
 * ChatAdapter, first at load time and afterwards on every pull-down. The page counter mPage
 * advances only when a page comes back non-empty. Voice playback goes through the RecordManager
 * singleton, which the proximity sensor and the volume keys also drive. On leaving, the activity
 * returns the latest evaluation status to its caller.
 */
package com.peldenia.pt.pages.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.app.utils.ToastUtils;
import com.torbevio.im.IMMessageManager;
import com.torbevio.im.db.IMDBManager;
import com.torbevio.im.entity.MessageEntity;
import com.torbevio.im.withdraw.IWithDrawListener;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseActionBarActivity;
import com.peldenia.pt.entity.message.AdviceHistory;
import com.peldenia.pt.ui.guidance.record.RecordManager;
import com.peldenia.pt.ui.login.UserManager;
import com.peldenia.pt.ui.user.OrderEvaluationActivity;
import com.peldenia.pt.utils.LogUtil;
import com.peldenia.pt.widgets.pullrefresh.PullToRefreshBase;
import com.peldenia.pt.widgets.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * desc:咨询历史
 */
public class ChatHistoryActivity extends BaseActionBarActivity implements PullToRefreshBase.OnRefreshListener<ListView>, SensorEventListener {
    public static final String EVALUATESTATUS = "EVALUATESTATUS";
    public static final String ARG_SERVICE_ID = "arg_service_id";
    public static final String ARG_DOCTOR_PHOTO = "arg_doctor_photo";
    public static final String ARG_PATIENT_PHOTO = "arg_patient_photo";
    public static final String ARG_DOCTOR_NAME = "arg_doctor_name";
    public static final String ARG_PATIENT_NAME = "arg_patient_name";
    public static final String ARG_PATIENT_ID = "arg_patient_id";
    AdviceHistory model;
    /**
     * Page size passed to the IM history query, both for the first load and for each pull-down.
     */
    private static final int MSG_LIMIT_COUNT = 20;
    private String serviceId = "", patientId = "", patientPhoto = "", patientName = "", doctorPhoto = "", doctortName = "", isIn = "";
    private PullToRefreshListView refreshListView;
    private ChatAdapter adapter = null;
    private TextView descText;
    private Button doneBtn;//我的评价
    private String orderId = "";
    private String teamid, doctoruserid;

    private LinearLayout layout;
    private RecordManager mRecordManager = null;
    private static final int MSG_LOAD_FIRST = 9;
    private static final int MSG_ON_PULL_DOWN_FINISHED = 16;
    /**
     * 1-based page index for the next query: the first load asks for page 1, and if that page is
     * non-empty pull-down asks for page 2, then 3, and so on.
     */
    private int mPage = 1;

    /**
     * Written by the loader threads and read by uiHandler after the matching message is posted;
     * each load replaces it with the page just fetched.
     */
    private List<MessageEntity> historyMsg = new ArrayList<>();

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the activity, and all adapter and list changes below run there.
     */
    public Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 第一次加载数据
                case MSG_LOAD_FIRST:
                    hideLoadingView();
                    // A null or empty page leaves mPage unchanged, so a later pull-down requests
                    // the same page again.
                    if (historyMsg != null && !historyMsg.isEmpty()) {
                        mPage++;
                        // Each page is reversed before it reaches the adapter, so rows appear in
                        // the opposite order to the one the query returned.
                        Collections.reverse(historyMsg);
                        adapter.addItem(historyMsg);
                        adapter.notifyDataSetChanged();
                        // Only after the first page does the list jump to its end.
                        scrollToBottomListItem();
                    }
                    break;
                case MSG_ON_PULL_DOWN_FINISHED:
                    // The refresh header is closed even when no older messages came back.
                    refreshListView.onPullDownRefreshComplete();
                    if (historyMsg != null && !historyMsg.isEmpty()) {
                        mPage++;
                        Collections.reverse(historyMsg);
                        // The reversed page goes to adapter.addItem(true, ...), and the count it
                        // returns, minus one, becomes the selected row; for example, a returned
                        // count of 20 selects row 19.
                        int count = adapter.addItem(true, historyMsg);
                        adapter.notifyDataSetChanged();
                        refreshListView.getRefreshableView().setSelection(count - 1);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Singleton shared with the audio-complete listener, onStop, the sensor callback and the
        // volume keys.
        mRecordManager = RecordManager.getInstance();

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Proximity readings are forwarded to RecordManager; the listener is registered only
        // between onResume and onPause.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        //语音消息播放完毕接口
        RecordManager.getInstance().setOnAudioCompleteListener(new RecordManager.OnAudioCompleteListener() {
            @Override
            public void onAudioComplete(String lastPlayName) {
                adapter.stopVoicePlayAnim(lastPlayName);
            }
        });

        // model is assigned only in initParam, from the "model" extra; when it is null, no session
        // is marked read.
        if (model != null) {
            clearUnreadMessage(model);
        }
        loadFirst();
    }

    //加载第一页数据.
    private void loadFirst() {
        showLoadingView();

        // The query runs off the main thread, and its result comes back through uiHandler with
        // MSG_LOAD_FIRST, which also hides the loading view.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 获取messageEntity
                historyMsg = ChatHistoryActivity.this.loadDataByLimit(mPage, MSG_LIMIT_COUNT);
                uiHandler.sendEmptyMessage(MSG_LOAD_FIRST);
            }
        }).start();
    }

    /**
     * Calls the IM database update for the record's session id on a new thread; the caller does
     * not wait for it to finish.
     */
    private synchronized void clearUnreadMessage(final AdviceHistory history) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                IMDBManager.getInstance().updateMessageAleradyReadBySessionId(history.getSessionid());

            }
        }).start();
    }

    /**
     * Queries history for serviceId and the logged-in user's id, passing page and limit as
     * strings; for example, page 2 with limit 20 becomes "2" and "20". The result of getUser() is
     * dereferenced directly.
     */
    private List<MessageEntity> loadDataByLimit(int page, int limit) {
        String ui = UserManager.getInstance().getUser().getUserid();
        List<MessageEntity> messageEntities = IMMessageManager.getInstance().queryChatHistory(serviceId, ui, String.valueOf(page), String.valueOf(limit));
        return messageEntities;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so proximity readings arrive only while the
        // activity is in the foreground.
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }


    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 停止播放音频.
        if (mRecordManager.isPlaying()) {
            mRecordManager.stopPlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecordManager.getInstance().removeOnAudioCompleteListener();

    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                historyMsg = loadDataByLimit(mPage, MSG_LIMIT_COUNT);
                uiHandler.sendEmptyMessage(MSG_ON_PULL_DOWN_FINISHED);
            }
        }).start();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle(doctortName);
        descText = (TextView) findViewById(R.id.notice_content);
        doneBtn = (Button) findViewById(R.id.button_appraise);
        layout = (LinearLayout) findViewById(R.id.layout);
        refreshListView = (PullToRefreshListView) findViewById(R.id.message_list);
        refreshListView.getHeaderLoadingLayout().setLoadingResource(R.mipmap.ic_launcher);
        refreshListView.getRefreshableView().setCacheColorHint(Color.WHITE);
        refreshListView.getRefreshableView().setSelector(new ColorDrawable(0));//设定List中项目点击时的背景图层
        refreshListView.getRefreshableView().setDivider(null);//list的分隔符
        // The adapter starts empty. The doctor's photo, team id and doctor id come from initParam,
        // so without a record doctorPhoto stays empty and teamid and doctoruserid stay null.
        adapter = new ChatAdapter(new LinkedList<Object>(), this);
        adapter.setOtherPortrait(doctorPhoto);
        adapter.setOtherDefaultResPortrait(R.drawable.ic_default_avatar);
        adapter.setMineDefaultResPortrait(R.drawable.ic_male);

        adapter.setWithDrawListener(iWithDrawListener);
        adapter.setTeamid(teamid);
        adapter.setDoctorRowId(doctoruserid);

        refreshListView.getRefreshableView().setAdapter(adapter);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setPullRefreshEnabled(true);

        // The footer with the notice and button appears only when a consultation record was passed
        // in.
        if (model == null) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            //退款状态
            if ("4".equals(model.getServicestatus())) {
                descText.setText("订单已取消，请在我的订单查询退款状态");
                doneBtn.setVisibility(View.GONE);
            } else if ("1".equals(model.getEvaluatestatus())) {//1已评价
                descText.setText("咨询已结束,您已做出评价");
                doneBtn.setText("查看评价");
                // Already evaluated: opens the evaluation screen with isadd true and no order id,
                // without waiting for a result.
                doneBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Intent intent = new Intent(ChatHistoryActivity.this, OrderEvaluationActivity.class);
                        intent.putExtra("servicedetailid", serviceId);
                        intent.putExtra("doctorid", doctoruserid);
                        intent.putExtra("isadd", true);
                        startActivity(intent);

                    }
                });
            } else {
                descText.setText("咨询已结束,去给医生评价");
                doneBtn.setText("去评价");

                // Not yet evaluated: opens the evaluation screen with isadd false under request
                // code 1024, and onActivityResult handles the result.
                doneBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        Intent i = new Intent(ChatHistoryActivity.this, OrderEvaluationActivity.class);
                        i.putExtra("orderdetailid", orderId);
                        i.putExtra("servicedetailid", serviceId);
                        i.putExtra("doctorid", doctoruserid);
                        i.putExtra("isadd", false);
                        startActivityForResult(i, 1024);
                    }
                });
            }
        }
    }

    /**
     * Attached to the adapter; every withdraw request only shows a toast saying messages cannot be
     * recalled.
     */
    private IWithDrawListener iWithDrawListener = new IWithDrawListener() {

        @Override
        public void withDraw(MessageEntity model) {
            ToastUtils.makeText(getApplicationContext(), "消息不能撤回!");
        }
    };

    @Override
    protected void initParam() {
        super.initParam();

        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            model = (AdviceHistory) arguments.getSerializable("model");

            if (model != null) {
                serviceId = model.getServicedetailid();
                patientId = model.getPatientid();
                patientName = model.getPatientname();
                // The patient photo is taken from the logged-in user rather than from the record.
                patientPhoto = UserManager.getInstance().getUser().getHeadphoto();
                doctortName = model.getDoctorname();
                doctorPhoto = model.getDoctorphoto();
                orderId = model.getOrderid();
                teamid = model.getTeamid();
                doctoruserid = model.getDoctorid();
            }
        }
    }

    @Override
    protected View setMyContentView() {

        LayoutInflater inflater = getLayoutInflater();
        View parentView = inflater
                .inflate(R.layout.chat_history_activity, null);
        return parentView;
    }

    private void initContent() {
    }

    private SensorManager mSensorManager;
    private Sensor mSensor;
    private float mSensorDistance;

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is the proximity distance; it is passed to RecordManager.changeToMode together
        // with the sensor's maximum range.
        mSensorDistance = event.values[0];
        LogUtil.i("tag", "-->" + " " + mSensorDistance + " " + "|" + " " + mSensor.getMaximumRange());
        mRecordManager.changeToMode(mSensorDistance, mSensor.getMaximumRange());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                mRecordManager.raiseVolume();
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mRecordManager.lowerVolume();
                break;
            default:
                break;
        }
        // The event still goes to the superclass, so normal handling of the key continues after
        // the volume change.
        return super.onKeyDown(keyCode, event);
    }

    private void scrollToBottomListItem() {
        ListView lv = this.refreshListView.getRefreshableView();
        if (lv != null) {
            // Selects a position past the last row, adapter.getCount() + 1, so that the list lands
            // at its end.
            lv.setSelection(adapter.getCount() + 1);
        }
    }

    private void addItems(List<MessageEntity> messages) {
        if (messages != null && !messages.isEmpty()) {
            for (MessageEntity msg : messages) {
                adapter.addItem(msg);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void addItem(MessageEntity message) {
        adapter.addItem(message);
        adapter.notifyDataSetChanged();
    }

    private void addItem(boolean historyMessage, ArrayList<MessageEntity> historyMsgInfo) {
        adapter.addItem(true, historyMsgInfo);
        adapter.notifyDataSetChanged();
    }

    private void clearItem() {
        adapter.clearItem();
        adapter.notifyDataSetChanged();
    }

    /**
     * Packs the four values under the matching ARG_ keys.
     */
    public static Bundle buildArgs(String serviceId, String patientId, String patientPhoto, String patientName) {
        Bundle args = new Bundle();
        args.putString(ARG_PATIENT_ID, patientId);
        args.putString(ARG_SERVICE_ID, serviceId);
        args.putString(ARG_PATIENT_PHOTO, patientPhoto);
        args.putString(ARG_PATIENT_NAME, patientName);
        return args;
    }


    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi divided by 160 gives the scale factor; for example, 10 dp at 480 dpi gives 10
        // × 3 = 30 px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1024 is the request code used by the not-yet-evaluated button.
        if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("result");
            // A result of "1" marks the record as evaluated, and the footer then switches to a
            // view button that opens the screen with isadd true.
            if ("1".equals(result)) {
                model.setEvaluatestatus("1");
            }
            if ("1".equals(model.getEvaluatestatus())) {
                descText.setText("咨询已结束,您已做出评价");
                doneBtn.setText("查看评价");
                doneBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        Intent i = new Intent(ChatHistoryActivity.this, OrderEvaluationActivity.class);
                        i.putExtra("orderdetailid", orderId);
                        i.putExtra("servicedetailid", serviceId);
                        i.putExtra("doctorid", doctoruserid);
                        i.putExtra("isadd", true);
                        startActivity(i);
                    }
                });
            }

        }
    }

    private void back() {
        Intent i = new Intent();

        // Returns the current evaluation status, which onActivityResult may have updated, or null
        // when there is no record.
        i.putExtra(EVALUATESTATUS, model != null ? model.getEvaluatestatus() : null);

        setResult(Activity.RESULT_OK, i);

        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void clickMyLeftView() {
        back();
    }

}
