/*
 * Shows a live group chat: a pull-to-refresh message list, a text box with emoji and add panels,
 * and a sliding banner for @-mentions of the current account. The host activity must implement
 * ChatFragmentInterface, which supplies the group id, sender name, role and live id, pushes
 * incoming messages to the registered Observer, and is told when panels open or close. Messages
 * reach the adapter by three paths: groupEnter replaces the list with the first page, groupSyn
 * prepends older pages on a top pull, and handleNewMessage appends live ones. Outgoing text and
 * images are shown at once, and their send state is then updated by message id from
 * IMResponseObserver callbacks.
 */
package com.norrivia.live.ui.base;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrivia.live.R;
import com.norrivia.live.app.LiveDelegate;
import com.norrivia.live.entity.LiveAccount;
import com.norrivia.live.ui.LiveMemberActivity;
import com.torbevio.im.IMConversationManager;
import com.torbevio.im.IMMessageGroupManager;
import com.torbevio.im.IMResponseObserver;
import com.torbevio.im.common.IMMessageType;
import com.torbevio.im.common.MsgConstants;
import com.torbevio.im.db.IMDBManager;
import com.torbevio.im.entity.LiveGroupEnterMessage;
import com.torbevio.im.entity.MessageEntity;
import com.torbevio.im.utils.IMMessageUtil;
import com.torbevio.im.withdraw.IMWithDrawResponseObserver;
import com.peldenia.utils.ActivityUtils;
import com.peldenia.utils.InputMethodUtils;
import com.peldenia.utils.Snackbars;
import com.peldenia.utils.WeakHandler;
import com.peldenia.view.emoji.EmoGridView;
import com.peldenia.view.emoji.Emoparser;

import dt.peldenia.com.basemodule.base.BaseFragment;
import dt.peldenia.com.basemodule.util.LogDebug;
import dt.peldenia.com.basemodule.util.NetworkUtil;
import dt.peldenia.com.basemodule.util.ToastUtils;
import dt.peldenia.com.basemodule.view.pulltorefresh.PullListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import me.crosswall.photo.pick.PickConfig;

import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Request code for the live-member picker that opens when '@' is typed; its ARG_USER_NAME
     * extra is appended to the input.
     */
    private static final int REQ_CODE_SELECT_MEMBER = 30;//选择讲座成员
    /**
     * Request code for the reply-template screen; the returned text is run through Emoparser and
     * replaces the whole input.
     */
    private static final int REQ_CODE_SELECT_REPLY = 31;//选择回复模板
    /**
     * Code passed to EasyPermissions for the camera request and compared against in
     * onPermissionsGranted.
     */
    private static final int RC_CAMERA_PERM = 31;

    private PullListView refreshListView;//显示聊天消息列表的LIstView
    /**
     * Root of the add panel (album, camera, reply template); stays null until the ViewStub is
     * inflated on the first tap of the add button, so it is reached through the null-checking
     * viewGone and visibility helpers.
     */
    private View mInputAddContainer;
    private GroupLiveAdapter adapter = null;//消息列表适配器
    /**
     * Messages loaded by groupEnter and groupSyn; onRefreshTopData reads the index of element 0 to
     * choose where the next older page starts, so live and sent messages, which go only to the
     * adapter, never affect paging.
     */
    private List<MessageEntity> mChatList = new ArrayList<>();
    private ViewStub mInputAddStub;

    /**
     * Registered with the host in onCreate and removed in onDestroy; the cast assumes the
     * notifying Observable is a ChatFragmentMsgObservale and throws ClassCastException for any
     * other type.
     */
    private Observer observer = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            ChatFragmentMsgObservale chatFragmentMsgObservale = (ChatFragmentMsgObservale) observable;
            handleNewMessage(chatFragmentMsgObservale.getMessageList());
        }
    };

    /**
     * Created in onActivityCreated and used only to delay scrolling; scrollToBottomListItem
     * dereferences it, so that method must not run earlier.
     */
    public WeakHandler uiHandler = null;
    private ChatFragmentInterface mChatFragmentInterface;

    /**
     * Banner that slides in when someone mentions the current account; see showNotifyView and
     * dismissNotifyView.
     */
    private TextView mchatNotifyMe;
    private View mChatInputSend, mChatInputAdd;
    private EditText mChatInputEdit;
    private EmoGridView mInputEmoji;
    private Dialog mDialog;

    /**
     * 获取ChatFragment实例
     */
    public static ChatFragment newInstance() {
        return new ChatFragment();
    }

    /**
     * Fails fast with IllegalArgumentException when the host does not implement
     * ChatFragmentInterface, because onCreate and nearly every user action call through it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mChatFragmentInterface = (ChatFragmentInterface) context;
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(
                    String.format("%s must be implements %s!", context.getClass().getName(),
                            ChatFragmentInterface.class.getName()), e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Connectivity changes trigger a reload of the first page; the receiver is unregistered in
        // onDestroy, so registration and removal must stay paired across these two callbacks.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getContext().registerReceiver(connectChangeReceiver, intentFilter);
        // Lets the host ask through isVisibleAddAction whether the emoji or add panel is currently
        // open.
        mChatFragmentInterface.registerChatViewVisible(new ChatViewVisible() {
            @Override
            public boolean isVisibleAdd() {
                return isVisibleAddAction();
            }
        });
        mChatFragmentInterface.registerChatFragmentObserver(observer);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_live_chat, null);
        refreshListView = (PullListView) view.findViewById(R.id.list_view);
        // Only the top pull is used; bottom load-more is disabled and onLoadMore does nothing.
        refreshListView.setPullLoadEnable(false);
        refreshListView.setPullListener(onTopRefreshFinished);
        view.findViewById(R.id.chat_input_emoji).setOnClickListener(inputEmojiOnClickListener);
        mchatNotifyMe = (TextView) view.findViewById(R.id.chat_notify_me);
        mchatNotifyMe.setOnClickListener(notifyMeOnClickListener);
        mChatInputSend = view.findViewById(R.id.chat_input_send);
        mChatInputSend.setOnClickListener(sendOnClickListener);
        mChatInputAdd = view.findViewById(R.id.chat_input_add);
        mChatInputAdd.setOnClickListener(inputAddOnClickListener);
        mChatInputEdit = (EditText) view.findViewById(R.id.chat_input_edit);
        mChatInputEdit.setOnFocusChangeListener(mChatFocusChangeListener);
        mChatInputEdit.setOnTouchListener(mChatTouchListener);
        mChatInputEdit.addTextChangedListener(mChatInputTextWatcher);
        mChatInputEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // The keyboard's send key hides the keyboard and sends; returning true only for
        // IME_ACTION_SEND leaves other actions to the default handling.
        mChatInputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isEdit = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {//点击发送按钮
                    InputMethodUtils.hideSoftInput(getActivity());
                    sendText();
                    isEdit = true;
                }
                return isEdit;
            }
        });
        mInputEmoji = (EmoGridView) view.findViewById(R.id.input_emoji);
        mInputAddStub = (ViewStub) view.findViewById(R.id.input_add_stub);
        mInputEmoji.setOnEmoGridViewItemClick(onEmoGridViewItemClick);
        // The adapter gets the current account so it can tell the user's own messages apart;
        // long-pressing an avatar appends the supplied name text to the input.
        adapter = new GroupLiveAdapter(getContext());
        adapter.setAccount(getAccount());
        adapter.setOnHeadLongClick(new GroupLiveAdapter.OnHeadLongClick() {
            @Override
            public void sendText(final String name) {
                mChatInputEdit.append(name);
            }
        });
        adapter.setOnChatMessageListener(onChatMessageListener);
        refreshListView.setAdapter(adapter);
        // Touching the list collapses the keyboard and both panels; see mListTouchListener.
        refreshListView.setOnTouchListener(mListTouchListener);
        // Content area whose height is frozen while the keyboard is swapped for the emoji panel;
        // see lockContentHeight.
        lay_content = view.findViewById(R.id.lay_content);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler must exist before fetchFirstPage, because a successful load scrolls through
        // it.
        uiHandler = new WeakHandler();
        fetchFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard so it does not stay open over another screen.
        InputMethodUtils.hideSoftInput(mChatInputEdit);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(connectChangeReceiver);
        mChatFragmentInterface.unRegisterChatFragmentObserver(observer);
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * 获取第一页聊天消息
     */
    public void fetchFirstPage() {
        // Requires onCreateView to have built the adapter; reached on first display, on a top pull
        // with nothing loaded, and whenever connectivity returns.
        if (adapter != null && adapter.getDataList() != null) {
            groupEnter(mChatFragmentInterface.getGroupId(), "0");
        }
    }

    private void groupEnter(String groupId, String index) {
        // The request runs on an IO thread and is delivered on the main thread, because every
        // callback touches views.
        addSubscription(IMMessageGroupManager.getInstance().groupEnter(groupId, index).subscribeOn
                (Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiveGroupEnterMessage>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the spinner stops; whatever the list already shows is
                        // kept.
                        refreshListView.stopRefresh();
                    }

                    @Override
                    public void onNext(LiveGroupEnterMessage liveGroupEnterMessage) {
                        // Each successful enter clears both the adapter data and mChatList before
                        // adding anything, so a reload after reconnecting replaces the list rather
                        // than duplicating it; a null or empty page leaves the list empty.
                        adapter.getDataList().clear();
                        mChatList.clear();
                        refreshListView.stopRefresh();
                        if (liveGroupEnterMessage != null) {
                            // The idx string is parsed with Integer.valueOf and handed to the
                            // host; a non-numeric idx throws NumberFormatException at this point.
                            mChatFragmentInterface.setPlayPageSelect(Integer.valueOf(liveGroupEnterMessage.getIdx()));
                        }
                        if (liveGroupEnterMessage != null && liveGroupEnterMessage.getList() !=
                                null && !liveGroupEnterMessage.getList().isEmpty()) {
                            addItems(liveGroupEnterMessage.getList());
                            scrollToBottomListItem();
                            if (adapter.getDataList() != null && adapter.getDataList().size() > 0) {
                                adapter.getDataList().removeAll(mChatList);
                                adapter.notifyDataSetChanged();
                                mChatList.clear();
                                // mChatList ends up holding exactly this page, whose first element
                                // is the starting point for the next top pull.
                                mChatList.addAll(liveGroupEnterMessage.getList());
                            }
                        }
                    }
                })
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ActivityUtils.REQUEST_TAKE_PHOTO://拍照之后
                    LogDebug.d(takePicPath);
                    sendImage(takePicPath);
                    break;
                case 10607:
                    if (data != null) {
                        ArrayList<String> pick = data.getStringArrayListExtra("extra_string_array_list");
                        if (pick != null && pick.size() >= 1) {
                            LogDebug.d(pick.get(0));
                            sendImage(pick.get(0));
                        }
                    }
                    break;
                case REQ_CODE_SELECT_MEMBER:
                    String user_name = data.getStringExtra("ARG_USER_NAME");
                    mChatInputEdit.append(user_name);
                    break;
                case REQ_CODE_SELECT_REPLY:
                    String resultReplyTemp = data.getExtras().getString("result_reply_temp");
                    CharSequence text = Emoparser.getInstance(getActivity()).emoCharsequence(resultReplyTemp);
                    mChatInputEdit.setText(text);
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 更新消息发送状态
     */
    private void updateMsgSendStatus(String oldMsgId, MessageEntity msg, int status) {
        // Messages of type MSG_TYPE_70_11 and MSG_TYPE_70_12 are skipped; every other type has its
        // send state set in the adapter, and oldMsgId is not read.
        if (!msg.getMsgType().equals(IMMessageType.MSG_TYPE_70_11)
                && !msg.getMsgType().equals(IMMessageType.MSG_TYPE_70_12)) {
            adapter.updateMessageSendState(msg, status);
        }
    }

    /**
     * Same type filter without the old id; this is the overload the send-success callback uses.
     */
    private void updateMsgSendStatus(MessageEntity msg, int status) {
        if (!msg.getMsgType().equals(IMMessageType.MSG_TYPE_70_11)
                && !msg.getMsgType().equals(IMMessageType.MSG_TYPE_70_12)) {
            adapter.updateMessageSendState(msg, status);
        }
    }

    /**
     * A null or empty list changes nothing and causes no redraw.
     */
    private void addItems(List<MessageEntity> msgList) {
        if (msgList != null && !msgList.isEmpty()) {
            adapter.addItem(false, msgList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 划动到最后一个Item
     */
    private void scrollToBottomListItem() {
        // Posted 100 ms later so the list has laid out the new rows before selecting position
        // getCount(), which moves the view to the end.
        if (refreshListView != null)
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshListView.setSelection(adapter.getCount());
                }
            }, 100);
    }

    /**
     * A pull starts from the first loaded message's index. An index of 1 is treated as the start
     * of the history, so the spinner stops and further pulls are disabled. With nothing loaded,
     * the pull falls back to a fresh first page.
     */
    private void onRefreshTopData() {
        if (mChatList != null && mChatList.size() > 0) {
            double index = mChatList.get(0).getIndex();
            if (mChatList.get(0).getIndex() == 1) {
                refreshListView.stopRefresh();
                refreshListView.setPullRefreshEnable(false);
            } else {
                // index is a double, so the string sent carries a fraction; an index of 41 is sent
                // as "41.0".
                groupSyn(index + "");
            }
        } else {
            fetchFirstPage();
        }
    }

    /**
     * Requests "20" messages of this group from the given index.
     */
    private void groupSyn(String index) {
        IMMessageGroupManager.getInstance().groupSyn(mChatFragmentInterface.getGroupId(), index,
                "20").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MessageEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshListView.stopRefresh();
                        ToastUtils.makeText(getContext(), "加载消息失败!");
                    }

                    @Override
                    public void onNext(List<MessageEntity> messageEntities) {
                        // Older messages go to the front of both mChatList and the adapter, so
                        // element 0 becomes the start point of the next pull.
                        mChatList.addAll(0, messageEntities);
                        adapter.addItem(true, messageEntities);
                        adapter.notifyDataSetChanged();
                        // Selecting messageEntities.size() + 1 (position 21 after 20 rows) keeps
                        // the view just past the inserted block instead of jumping to the top.
                        refreshListView.setSelection(messageEntities.size() + 1);
                        refreshListView.stopRefresh();
                    }
                });
    }

    /**
     * File path returned when the camera is launched; read back in onActivityResult under
     * REQUEST_TAKE_PHOTO and sent as an image.
     */
    private String takePicPath;

    /**
     * Reached directly when the camera permission is already held, or from onPermissionsGranted
     * once it is granted; the add panel is closed either way.
     */
    public void startCamera() {
        takePicPath = ActivityUtils.startTakePicActivity(this);
        viewGone(mInputAddContainer);
    }

    private void sendText() {
        String content = mChatInputEdit.getText().toString();
        // Content over 1000 characters is dropped without a message; the text watcher warns at
        // 1000 trimmed characters.
        if (content.length() <= 1000) {
            MessageEntity msg = IMMessageUtil.obtainGroupLiveTextMessage(getContext(),
                    mChatFragmentInterface.getSendName(), mChatFragmentInterface.getGroupId(), mChatFragmentInterface.getRole() + "", content);
            if (msg != null) {
                // The message is shown and the input cleared before the network send starts;
                // response(msgId) later marks that row as sent or failed.
                addItem(msg);
                mChatInputEdit.setText("");
                scrollToBottomListItem();
                IMConversationManager.getInstance().sendNotSaveText(getContext(), msg)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response(msg.getMsgId()));
            }
        }
    }


    private void sendImage(String path) {
        viewGone(mInputAddContainer);
        // An empty path means the camera or picker gave nothing back, so a toast is shown instead
        // of sending.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.makeText(getContext(), "图片选择失败!");
        } else {
            MessageEntity messageEntity = IMMessageUtil.obtainLiveGroupImageMessage(getContext(),
                    mChatFragmentInterface.getSendName(), mChatFragmentInterface.getGroupId(), mChatFragmentInterface.getRole() + "", path, "");
            if (messageEntity != null) {
                addItem(messageEntity);
                scrollToBottomListItem();
                messageEntity.setPath(path);
                IMConversationManager.getInstance().sendNotSaveImage(getContext(), messageEntity, false)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response(messageEntity.getMsgId()));
            }
        }
    }

    /**
     * Success updates the entity the server returned; failure marks the row found by its original
     * id as failed, so both must carry the id the row was added with.
     */
    private IMResponseObserver response(String msgId) {
        return new IMResponseObserver(msgId) {
            @Override
            public void sendMsgSuccess(MessageEntity messageEntity) {
                updateMsgSendStatus(messageEntity, MsgConstants.MESSAGE_STATE_SEND_SUCCESS);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void sendMsgError(String oldMsgId) {
                adapter.updateMessageSendState(oldMsgId, MsgConstants.MESSAGE_STATE_SEND_FAILD);
                adapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * A successful withdrawal only redraws the list; a failure gets no handling here.
     */
    private IMWithDrawResponseObserver responseWithDraw(String msgId) {
        return new IMWithDrawResponseObserver(msgId, getActivity()) {
            @Override
            public void sendMsgSuccess(MessageEntity messageEntity) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void sendMsgError(String oldMsgId) {
            }
        };
    }

    private void addItem(MessageEntity msg) {
        adapter.addItem(msg);
        adapter.notifyDataSetChanged();
    }

    /**
     * Redraws only when the adapter reports that it added at least one item.
     */
    private void addItem(boolean fromStart, List<MessageEntity> historyMsgInfo) {
        if (adapter != null) {
            int itemSize = adapter.addItem(fromStart, historyMsgInfo);
            if (itemSize > 0) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void handleNewMessage(final List<MessageEntity> recMsgs) {
        for (MessageEntity messageEntity : recMsgs) {
            String msg = messageEntity.getMsgContent();
            String targetName = String.format("@%s", getAccount().name);
            String[] names = messageEntity.getFromName().split(" ");
            if (!TextUtils.isEmpty(msg) && msg.contains(targetName)) {//有人@了我
                showNotifyView(String.format("%s@我", names[0]));
            }
        }
        // Marks every received message as read (status 1) on a background thread, so database
        // writes stay off the calling thread; the list is updated at the same time without waiting
        // for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (MessageEntity recMsg : recMsgs) {
                    IMDBManager.getInstance().updateMessageReadStatus(recMsg.getMsgId(), 1);
                }
            }
        }).start();
        addItem(false, recMsgs);
    }

    private void selectLiveMember() {
        // The picked name comes back under REQ_CODE_SELECT_MEMBER and is appended to the input.
        LiveMemberActivity.startActivitAsRemind(this, mChatFragmentInterface.getLiveId(), REQ_CODE_SELECT_MEMBER);
    }

    private void selectPicFromAlbum() {
        // Single-pick picker with three columns, tied to this fragment through setFragment.
        new PickConfig.Builder(getActivity())
                .pickMode(PickConfig.MODE_SINGLE_PICK)
                .spanCount(3)
                .toolbarColor(R.color.colorPrimary)
                .setFragment(this)
                .build();
    }

    /**
     * Flips the view between VISIBLE and GONE and tells the host about the matching show or hide,
     * so host state stays in step with the panel.
     */
    private void toggleView(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            mChatFragmentInterface.onHideContentView();
        } else {
            view.setVisibility(View.VISIBLE);
            mChatFragmentInterface.onShowContentView();
        }
    }

    /**
     * 处理Emotion布局的显示和隐藏
     * 1.如果处于键盘显示状态：影藏键盘，同时显示Emotion布局，并锁定内容高度，防止跳闪。
     * 2.如果处于Emotion显示状态：隐藏Emotion布局和键盘。
     * 3.如果两种状态都不是：直接显示Emotion布局
     */
    private void handleEmotionLayout() {
        if (mInputEmoji.getVisibility() == View.VISIBLE) {
            InputMethodUtils.hideSoftInput(mChatInputEdit);
            mInputEmoji.setVisibility(View.GONE);
            mChatFragmentInterface.onHideContentView();
        } else {
            // When the keyboard is open, hiding it would let the content area grow and then shrink
            // again once the panel appears; locking the height first and unlocking it later avoids
            // that jump.
            if (isSoftInputShown()) {
                lockContentHeight();// 显示Emotion布局前，显锁定内容高度
                showEmotionLayout();
                unlockContentHeightDelayed();// 显示Emotion布局后，延迟解锁内容高度
            } else {
                showEmotionLayout();
            }
            mChatFragmentInterface.onShowContentView();
        }
    }

    private void showEmotionLayout() {
        InputMethodUtils.hideSoftInput(mChatInputEdit);
        mInputEmoji.setVisibility(View.VISIBLE);
    }

    private View lay_content;

    /**
     * 锁定内容Layout高度
     */
    private void lockContentHeight() {
        // Freezes the area at its current pixel height with zero weight; the params are changed in
        // place without setLayoutParams and apply at the next layout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lay_content.getLayoutParams();
        params.height = lay_content.getHeight();
        params.weight = 0.0F;
    }

    /**
     * After 200 ms the emoji panel has taken its place, so height 0 and weight 1 let the
     * LinearLayout share the remaining space again; setLayoutParams here requests the new layout.
     */
    private void unlockContentHeightDelayed() {// 延迟200ms
        lay_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lay_content.getLayoutParams();
                params.height = 0;
                params.weight = 1.0F;
                lay_content.setLayoutParams(params);
            }
        }, 200L);
    }

    private boolean isSoftInputShown() {
        // Any nonzero value counts as shown, including the negative values logged by
        // getSupportSoftInputHeight.
        return getSupportSoftInputHeight() != 0;
    }

    /**
     * The keyboard height is the root view height minus the bottom of the visible frame, less the
     * navigation bar on API 20 and up. For a 1920 px root with visible bottom 1080 and no bar,
     * this gives 840; with visible bottom 1794 and a 126 px bar, it gives 0.
     */
    private int getSupportSoftInputHeight() {
        Rect r = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = getActivity().getWindow().getDecorView().getRootView()
                .getHeight();
        int softInputHeight = screenHeight - r.bottom;

        if (Build.VERSION.SDK_INT >= 20) {
            // Subtract the height of the virtual navigation bar
            softInputHeight = softInputHeight - getSoftButtonsBarHeight();
        }

        if (softInputHeight < 0) {
            Log.w("EmotionInputDetector", "Warning: value of softInputHeight is below zero!");
        }
        return softInputHeight;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();

        /* Usable display size,
         * excluding screen decorations such as the navigation bar
         */
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;

        /* Full display size,
         * including screen decorations such as the navigation bar
         */
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;

        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        else
            return 0;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the camera request code starts the camera; other granted codes are ignored.
        if (requestCode == RC_CAMERA_PERM) {
            startCamera();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Any denial shows the permission snackbar anchored to the fragment's root view.
        Snackbars.makeOnPermissionsDenied(getView(), this);
    }

    /**
     * Callback the host keeps to ask whether the emoji or add panel is open.
     */
    public interface ChatViewVisible {
        boolean isVisibleAdd();
    }

    /**
     * Null-safe and only writes visibility when it differs, so it works on the add panel before
     * its stub is inflated.
     */
    private void viewGone(View view) {
        if (view != null && view.getVisibility() != View.GONE)
            view.setVisibility(View.GONE);
    }

    private void viewVisible(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE)
            view.setVisibility(View.VISIBLE);
    }

    /**
     * 显示@提示信息
     */
    private void showNotifyView(String text) {
        // Does nothing while the banner is visible. A right margin of minus the banner's width
        // places it off the right edge, the 300 ms animation slides it left by its width into
        // view, and dismissal is scheduled 2 s later.
        if (mchatNotifyMe.getVisibility() != View.VISIBLE) {
            mchatNotifyMe.setText(text);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mchatNotifyMe.getLayoutParams();
            params.rightMargin = -mchatNotifyMe.getWidth();
            mchatNotifyMe.setLayoutParams(params);
            mchatNotifyMe.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(mchatNotifyMe, "translationX",
                    mchatNotifyMe.getTranslationX(), mchatNotifyMe.getTranslationX() - mchatNotifyMe.getWidth());
            animator.setDuration(300);
            animator.start();
            mchatNotifyMe.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissNotifyView();
                }
            }, 2000);
        }
    }

    private void dismissNotifyView() {
        // Skipped when the banner is already INVISIBLE or the activity is gone or finishing, since
        // the delayed call can fire after leaving. Translation returns to 0, which is off-screen
        // again because the negative margin remains, and INVISIBLE is set at the end so
        // showNotifyView can run again. After a tap has already dismissed it, the 2 s call finds
        // it INVISIBLE and skips.
        if (mchatNotifyMe.getVisibility() != View.INVISIBLE && getActivity() != null && !(getActivity
                () == null || getActivity().isFinishing())) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mchatNotifyMe, "translationX",
                    mchatNotifyMe.getTranslationX(), 0);
            animator.setDuration(300);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mchatNotifyMe.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }

    private LiveAccount getAccount() {
        // The account's name forms the "@name" text that handleNewMessage looks for.
        return LiveDelegate.getDelegate().get();
    }

    /**
     * 判断表情面板或添加面板是否显示
     */
    public boolean isVisibleAddAction() {
        // True when either panel is open; a panel that was never inflated counts as closed.
        return checkInputEmojiIsVisible() ||
                checkInputAddContainerIsVisible();
    }

    private boolean checkInputAddContainerIsVisible() {
        return mInputAddContainer != null && mInputAddContainer.getVisibility() == View.VISIBLE;
    }

    private boolean checkInputEmojiIsVisible() {
        return mInputEmoji != null && mInputEmoji.getVisibility() == View.VISIBLE;
    }

    private PullListView.IListViewListener onTopRefreshFinished = new PullListView.IListViewListener() {
        @Override
        public void onRefresh() {
            LogDebug.d(">");
            onRefreshTopData();
        }

        @Override
        public void onLoadMore() {

        }
    };

    /**
     * Closes the add panel first so the two panels never show together, then toggles the emoji
     * panel; setAdapter is called on every tap.
     */
    private View.OnClickListener inputEmojiOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            viewGone(mInputAddContainer);
            handleEmotionLayout();
            mInputEmoji.setAdapter();
        }
    };

    private View.OnClickListener sendOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendText();
        }
    };

    private View.OnClickListener notifyMeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissNotifyView();
        }
    };

    private View.OnClickListener inputAddOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The stub can be found by id only until inflate() replaces it, so this wiring runs
            // once; later taps only toggle the panel. The reply-template row is shown or made
            // INVISIBLE, keeping its space, according to a boolean resource.
            if (getView().findViewById(R.id.input_add_stub) != null) {
                ((ViewStub) getView().findViewById(R.id.input_add_stub)).inflate();
                getView().findViewById(R.id.select_photo_btn).setOnClickListener(selectPicOnClickListener);
                getView().findViewById(R.id.take_photo_btn).setOnClickListener(takePicOnClickListener);
                mInputAddContainer = getView().findViewById(R.id.input_add_container);
                if (getResources().getBoolean(R.bool.live_lay_reply_template_is_visible)) {
                    getView().findViewById(R.id.select_reply_template).setOnClickListener(selectTemplateOnClickListener);
                    getView().findViewById(R.id.lay_reply_template_is_visible)
                            .setVisibility(View.VISIBLE);
                } else {
                    getView().findViewById(R.id.lay_reply_template_is_visible)
                            .setVisibility(View.INVISIBLE);
                }
            }
            toggleView(mInputAddContainer);
            viewGone(mInputEmoji);
            InputMethodUtils.hideSoftInput(mChatInputEdit);
        }
    };

    private View.OnFocusChangeListener mChatFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focusing the input closes both panels so the keyboard does not stack under them.
            if (hasFocus) {
                viewGone(mInputEmoji);
                viewGone(mInputAddContainer);
            }
        }
    };

    private View.OnTouchListener mChatTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Panels close only when showSoftInput reports the keyboard was shown; returning false
            // lets the EditText still handle the touch, for example to place the cursor.
            boolean isShowSoftInput = InputMethodUtils.showSoftInput(mChatInputEdit);
            if (isShowSoftInput) {
                viewGone(mInputEmoji);
                viewGone(mInputAddContainer);
            }
            return false;
        }
    };

    private View.OnTouchListener mListTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Moves focus from the input to the fragment root, and together with the calls below
            // collapses keyboard and panels; returning false keeps list scrolling working.
            getView().setFocusable(true);
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            mChatFragmentInterface.onHideContentView();
            viewGone(mInputEmoji);
            viewGone(mInputAddContainer);
            InputMethodUtils.hideSoftInput(mChatInputEdit);
            return false;
        }
    };

    private EmoGridView.OnEmoGridViewItemClick onEmoGridViewItemClick = new EmoGridView.OnEmoGridViewItemClick() {
        @Override
        public void onItemClick(int facesPos, int viewIndex) {
            // Each emoji page holds 20 entries, and position (viewIndex + 1) * 20, capped at the
            // total emoji count, acts as delete. Page 0 gives 20; with 50 emoji, page 2 gives 60,
            // which is capped to 50.
            int deleteId = (viewIndex + 1) * 20;
            if (deleteId > Emoparser.getInstance(getActivity()).getResIdList().length) {
                deleteId = Emoparser.getInstance(getActivity()).getResIdList().length;
            }
            if (deleteId == facesPos) {
                String msgContent = mChatInputEdit.getText().toString();
                if (!msgContent.isEmpty()) {
                    // Delete cuts everything from the last '[' to the end, removing the last
                    // bracketed emoji code together with any text after it; without a '[' the text
                    // is only re-set and the cursor moved to the end.
                    if (msgContent.contains("[")) {
                        msgContent = msgContent.substring(0, msgContent.lastIndexOf("["));
                    }
                    CharSequence pharse = Emoparser.getInstance(getContext()).emoCharsequence(msgContent);
                    mChatInputEdit.setText(pharse);
                    Editable edtable = mChatInputEdit.getText();
                    int position = edtable.length();
                    Selection.setSelection(edtable, position);
                }
            } else {
                // facesPos indexes the resource list directly; its phrase is turned into emoji
                // spans before insertion.
                int resId = Emoparser.getInstance(getContext()).getResIdList()[facesPos];
                CharSequence pharse = Emoparser.getInstance(getContext()).getIdPhraseMap().get(resId);
                pharse = Emoparser.getInstance(getContext()).emoCharsequence(pharse);
                int startIndex = mChatInputEdit.getSelectionStart();
                Editable edit = mChatInputEdit.getEditableText();
                // A cursor at the end or an invalid cursor (-1 with no selection) appends; any
                // other position inserts at the cursor.
                if (startIndex < 0 || startIndex >= edit.length()) {

                    if (pharse != null) {
                        edit.append(pharse);
                    }
                } else {
                    if (pharse != null) {
                        edit.insert(startIndex, pharse);
                    }
                }
            }
        }
    };

    /**
     * 聊天输入监听事件
     */
    private TextWatcher mChatInputTextWatcher = new TextWatcher() {
        private boolean isShowSelectMember = false;
        // Length before each change, used to tell typing from deleting.
        private int beforeSize = 0;
        // Keeps the over-length toast from repeating on every keystroke; it is cleared only when
        // the trimmed length is back between 1 and 999.
        private boolean textSizeLock;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeSize = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String content = s.toString();
            // Checked on trimmed text, so whitespace-only input counts as empty and shows the add
            // button instead of send; at 1000 or more characters send stays shown with a disabled
            // background.
            int length = content.trim().length();
            if (content.trim().length() > 0 && length < 1000) {
                viewGone(mChatInputAdd);
                viewVisible(mChatInputSend);
                textSizeLock = false;
                mChatInputSend.setBackgroundResource(R.drawable.bg_chat_input_send);
            } else if (length >= 1000) {
                if (!textSizeLock) {
                    textSizeLock = true;
                    Toast.makeText(getContext(), "对不起，你输入的文字过多，超过了1000", Toast.LENGTH_SHORT).show();
                }
                mChatInputSend.setBackgroundResource(R.drawable.bg_chat_input_send_disable);
                viewGone(mChatInputAdd);
                viewVisible(mChatInputSend);
            } else {
                viewVisible(mChatInputAdd);
                viewGone(mChatInputSend);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Opens the member picker only when the text grew and now ends with '@', so typing or
            // pasting a trailing '@' triggers it while deleting back to an '@' does not.
            if (beforeSize < s.length() && s.toString().endsWith("@")) {
                selectLiveMember();
            }
        }
    };

    private View.OnClickListener selectPicOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectPicFromAlbum();
        }
    };

    private View.OnClickListener takePicOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Starts the camera at once when permission is held; otherwise onPermissionsGranted
            // starts it after the request succeeds.
            if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.CAMERA)) {
                startCamera();
            } else {
                EasyPermissions.requestPermissions(ChatFragment.this, "获取拍照权限",
                        RC_CAMERA_PERM, Manifest.permission.CAMERA);
            }
        }
    };

    private View.OnClickListener selectTemplateOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The chosen template comes back under REQ_CODE_SELECT_REPLY and replaces the input
            // text.
            LiveDelegate.getDelegate().startReplyTemplateActivity(ChatFragment.this, REQ_CODE_SELECT_REPLY);
        }
    };

    private GroupLiveAdapter.OnChatMessageListener onChatMessageListener = new GroupLiveAdapter.OnChatMessageListener() {
        @Override
        public void reSendMessage(MessageEntity msg) {
            // A null observable means nothing could be resent, so a toast is shown; otherwise the
            // row's state is updated by the same id through response.
            rx.Observable<MessageEntity> reSendMsgObservable = IMConversationManager.getInstance()
                    .reSendMessage(getContext(), msg);
            if (reSendMsgObservable != null)
                reSendMsgObservable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response(msg.getMsgId()));
            else {
                ToastUtils.makeText(getContext(), "发送消息错误!");
            }
        }

        @Override
        public void withDraw(MessageEntity msg) {
            // The withdrawal is tracked with addSubscription, like groupEnter.
            addSubscription(IMConversationManager.getInstance()
                    .withdraw(getContext(), msg)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responseWithDraw(msg.getMsgId())));
        }
    };

    private BroadcastReceiver connectChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Regaining connectivity reloads the first page, which replaces the list; the adapter
            // check skips broadcasts that arrive before onCreateView.
            if (NetworkUtil.isConnected(context) && adapter != null)
                fetchFirstPage();
        }
    };

}
