/*
 * Shows the signed-in user's notice messages as a list. When the view is set up, a background
 * thread marks the unread messages stored under the "S1&" key as read, and the list, its adapter
 * and the empty-state layout are built. Another thread then reads the user's messages from the
 * local IM database. That thread stores them in the shared field list and posts a what-code to a
 * Handler, which copies the rows into the adapter's backing list and refreshes it, or shows an
 * empty or error state. While rows are bound, each row's updateTime is worked out from the row
 * before it, and this decides whether that row's time label is shown.
 */
package com.peldenia.pt.ui.message;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.torbevio.im.IMUnreadMessageManager;
import com.torbevio.im.db.IMDBManager;
import com.torbevio.im.entity.IMMessageEntity;
import com.torbevio.im.entity.MessageEntity;
import com.peldenia.pt.R;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.base.BaseActionBarActivity;
import com.peldenia.pt.ui.login.UserManager;
import com.peldenia.pt.utils.DateUtil;
import com.peldenia.pt.view.EmptyLayout;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;
import dt.peldenia.com.basemodule.view.pulltorefresh.PullListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 描述:消息通知
 */

public class NoticeActivity extends BaseActionBarActivity implements PullListView.IListViewListener {
    private static final String TAG = NoticeActivity.class.getSimpleName();
    private PullListView mListView;
    private MessageNoticeAdapter adapter;
    /**
     * The adapter is built on this list, and the handler clears and refills this same instance so
     * the adapter picks up new rows on notifyDataSetChanged.
     */
    private List<MessageEntity> messageEntities = new ArrayList<MessageEntity>();
    private EmptyLayout mEmptyLayout;
    /**
     * These what-codes are the only messages mHandler acts on.
     */
    private static final int HANDLER_SUCCESS = 4113;
    private static final int HANDLER_FAIL = 4114;
    /**
     * The loading thread writes the query result here, and the handler reads it after
     * HANDLER_SUCCESS arrives.
     */
    private List<MessageEntity> list;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.message_notice_activity, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("我的消息");
        // This starts the mark-as-read thread first and then builds the list and starts loading.
        // The two background threads do not wait for each other.
        loadFirst();
        initDate();
    }

    /**
     * 初始化列表并加载数据
     */
    private void initDate() {
        mListView = (PullListView) findViewById(R.id.notice_list);
        // Both pull gestures are turned off, so the empty onRefresh and onLoadMore callbacks never
        // do any work.
        mListView.setPullLoadEnabled(false);
        mListView.setPullRefreshEnabled(false);
        mListView.setPullListener(this);

        if (messageEntities != null) {
            messageEntities.clear();
        }

        adapter = new MessageNoticeAdapter(messageEntities, this);

        // This wraps the list view so that loading, empty and error states can replace it.
        mEmptyLayout = new EmptyLayout(this, mListView);

        mListView.setAdapter(adapter);
        mEmptyLayout.setErrorButtonClickListener(mErrorClickListener);

        // This must come after the adapter and mEmptyLayout are assigned, because the load calls
        // showLoading and the handler refreshes the adapter.
        getMessageNotices();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 显示之前先清消息通知 消息
     */
    private synchronized void loadFirst() {
        // Checking the count first avoids starting a thread when nothing is unread.
        int unreadMsgCount = IMUnreadMessageManager.getInstance().getUnreadMessageCount("S1&");
        if (unreadMsgCount > 0) {
            //把未读的消息标记为已读
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // If pop yields a null or empty list, the thread ends without writing
                    // anything.
                    List<MessageEntity> list = IMUnreadMessageManager.getInstance().pop("S1&");
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    Log.i(TAG, "ChatActivity loadFirst: 收到 " + list.size() + "条未读消息");
                    for (MessageEntity msg : list) {
                        // Each popped message's read status is set to 1 in the database, one
                        // update per message id.
                        IMDBManager.getInstance().updateMessageReadStatus(msg.getMsgId(), 1);
                    }
                }
            }).start();
        }
    }

    /**
     * 消息通知适配器
     */
    public class MessageNoticeAdapter extends AdapterBase<MessageEntity> {

        protected MessageNoticeAdapter(List<MessageEntity> dataList, Context context) {
            super(dataList, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, and a new one is inflated only when none is supplied.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.notice_list_item, parent, false);
            }

            RelativeLayout layout = obtainViewFromViewHolder(convertView, R.id.detail_layout);

            TextView titleText = obtainViewFromViewHolder(convertView, R.id.title_text);

            TextView contentText = obtainViewFromViewHolder(convertView, R.id.content_text);

            TextView timeText = obtainViewFromViewHolder(convertView, R.id.time_text);
            TextView dateText = obtainViewFromViewHolder(convertView, R.id.date_text);


            MessageEntity messageEntity = null;
            if (getItem(position) != null) {
                messageEntity = getItem(position);
            }
            try {
                // Row 1's updateTime becomes the last millisecond of row 0's minute. For example,
                // a row-0 time of 125000 floors to 120000, giving 179999. Row 0 itself is never
                // given an updateTime here.
                if (position == 1) {
                    messageEntity.setUpdateTime((getItem(position - 1).getTime() / (1000 * 60)) * (1000 * 60) + 59999);
                } else if (position > 1) {
                    MessageEntity messageEntity1 = getItem(position - 1);
                    long timeInterval = messageEntity1.getUpdateTime() - messageEntity1.getTime();
                    if (timeInterval > 3 * 60 * 1000) {
                        messageEntity.setUpdateTime((messageEntity1.getTime() / (1000 * 60)) * (1000 * 60) + 59999);
                    } else {
                        messageEntity.setUpdateTime(messageEntity1.getUpdateTime());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Date displayDate = null;
            if (messageEntity != null) {
                try {
                    displayDate = new Date(messageEntity.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                    displayDate = new Date();
                } finally {
                    String dateStr = DateUtil.getMMDD(displayDate);
                    String dateTimeStr = DateUtil.getTimeDiffDesc(displayDate);
                    String title = "";
                    String content = "";
                    if (!TextUtils.isEmpty(messageEntity.getMsgContent())) {
                        // The text is split on the literal "^^". For example, "Sale^^Ends today"
                        // gives title "Sale" and content "Ends today". Parts after the second are
                        // dropped, and text without the separator becomes the content with an
                        // empty title.
                        if (messageEntity.getMsgContent().split("\\^\\^").length > 1) {
                            title = messageEntity.getMsgContent().split("\\^\\^")[0];
                            content = messageEntity.getMsgContent().split("\\^\\^")[1];
                        } else {
                            content = messageEntity.getMsgContent();
                        }
                    } else {
                        content = messageEntity.getMsgContent();
                    }
                    final IMMessageEntity.PayLoad payLoad = messageEntity.getPayLoadObj();
                    // These final copies are captured by the click listener below.
                    final String finalTitle = title;
                    contentText.setText(content);
                    titleText.setText(title);
                    dateText.setText(dateStr);
                    timeText.setText(dateTimeStr);
                    // The first row always shows its time. Other rows ask
                    // DateUtil.needDisplayTime, comparing the row's time with its derived
                    // updateTime.
                    if (position == 0) {
                        timeText.setVisibility(View.VISIBLE);
                    } else {
                        if (DateUtil.needDisplayTime(new Date(messageEntity.getTime()), new Date(messageEntity.getUpdateTime()))) {
                            timeText.setVisibility(View.VISIBLE);
                        } else {
                            timeText.setVisibility(View.GONE);
                        }
                    }
                    // The tappable detail area is shown only when the payload carries a non-empty
                    // URL.
                    if (payLoad != null && !TextUtils.isEmpty(payLoad.getUrl())) {
                        layout.setVisibility(View.VISIBLE);
                    } else {
                        layout.setVisibility(View.GONE);
                    }
                    // A new listener is attached on every bind, so a recycled view never keeps the
                    // previous row's payload.
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            // The click is passed to VdsAgent before this handler does its own
                            // work.
                            VdsAgent.onClick(this, v);
                            if (payLoad != null && !TextUtils.isEmpty(payLoad.getUrl())) {
                                String title1;
                                // If no title was parsed, the web page opens with the default
                                // title "查看消息".
                                if (TextUtils.isEmpty(finalTitle)) {
                                    title1 = "查看消息";
                                } else {
                                    title1 = finalTitle;
                                }
                                WebViewConfig config = new WebViewConfig().setUrl(payLoad.getUrl()).setTitle(title1);
                                ShareWebViewActivity.startWeb(NoticeActivity.this, config);
                            }
                        }
                    });
                }
            }

            return convertView;
        }
    }

    /**
     * 异常状态时的回调，重新加载数据
     */
    private View.OnClickListener mErrorClickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            getMessageNotices();
        }
    };

    /**
     * 获取当前用户下的消息通知
     */
    private void getMessageNotices() {
        // The loading state is shown on the calling thread, before the database query runs in the
        // background.
        mEmptyLayout.showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The query is keyed by the current user's id. Any exception, including a
                    // failure to get the user, posts HANDLER_FAIL instead.
                    list = IMDBManager.getInstance().queryMyMessageByPtVersion(UserManager.getInstance().getUser().getUserid());
                    Log.d(TAG, "SIZE=" + messageEntities.size());
                    mHandler.sendEmptyMessage(HANDLER_SUCCESS);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(HANDLER_FAIL);
                }
            }
        }).start();
    }

    /**
     * A Handler built with no Looper argument binds to the thread that creates the activity, so
     * the UI updates below run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_SUCCESS:
                    if (messageEntities != null) {
                        messageEntities.clear();
                    } else {
                        messageEntities = new ArrayList<>();
                    }
                    // A null or empty result leaves the backing list cleared and shows the empty
                    // state. The adapter is refreshed in both cases.
                    if (list != null && list.size() > 0) {
                        messageEntities.addAll(list);
                    }else {
                        mEmptyLayout.setEmptyMessage("暂无消息");
                        mEmptyLayout.showEmpty();
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case HANDLER_FAIL:
                    // The error state shows the retry button that initDate wired to
                    // mErrorClickListener.
                    mEmptyLayout.setErrorMessage("暂无消息");
                    mEmptyLayout.showError();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 将字符串转为日期
     */
    public Date StringToDate(String time) {
        // The pattern expects input such as "2020-01-31 13:05:00". If parsing fails, the trace is
        // printed and null is returned.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
