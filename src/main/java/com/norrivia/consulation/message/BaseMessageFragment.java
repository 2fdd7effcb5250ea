/*
 * Shows the consultation and inquiry conversation list in a RecyclerView over one shared messages
 * list. Each resume loads the list from MessageDao for the subclass's source type. While the
 * fragment is resumed it listens to IMMessageManager, and incoming or offline messages trigger a
 * refresh of the existing rows. Both the load and the refresh end in showList, which redraws the
 * adapter and toggles the empty view. Tapping a row fires an ACTION_VIEW intent for the row's
 * service detail id, then hands the row to the subclass hook.
 */
package com.norrivia.consulation.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.base.ui.BaseFragment;
import com.norrivia.consulation.R;
import com.norrivia.consulation.api.MessageDao;
import com.norrivia.consulation.entities.HomeMessage;
import com.torbevio.im.IMMessageManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 消息列表：会诊/咨询的会话行（{@link MessageDao#getHomeMessage}），收到新消息时刷新未读数和最后一条消息。
 * 点一行打开它的会诊（norrivia://inconsultation）。子类给出消息来源类型、会话类型、当前用户 id 和行点击的钩子。
 */
public abstract class BaseMessageFragment extends BaseFragment implements IMMessageManager.OnIMMessageListener {

    /**
     * The single backing list for the adapter. loadMessages replaces its contents in place, so the
     * adapter never needs a new list reference.
     */
    private final List<HomeMessage> messages = new ArrayList<>();
    private HomeMessageAdapter adapter;
    private TextView emptyView;

    /** 行点击 */
    protected abstract void startOnItemClick(HomeMessage homeMessage, int position);

    /** MessageDao.TYPE_DT / TYPE_PT */
    protected abstract int getMsgFromType();

    protected abstract String getOwnId();

    /** 系统消息的会话类型 */
    protected abstract String getMsgSession();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_message, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.message_recycler);
        emptyView = (TextView) view.findViewById(R.id.message_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HomeMessageAdapter();
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means messages only trigger refreshes
        // while the fragment is visible. Reloading on every resume picks up changes made while it
        // was paused.
        IMMessageManager.getInstance().registerNotify(this);
        loadMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        IMMessageManager.getInstance().unRegisterNotify(this);
    }

    /**
     * 从服务端取会话列表
     */
    protected void loadMessages() {
        // The request runs on the io scheduler and is delivered on the main thread, because the
        // callbacks touch the adapter and views. addSubscription ties it to the base fragment's
        // subscription handling.
        addSubscription(MessageDao.getHomeMessage(getContext(), getMsgFromType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<HomeMessage>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // On failure the current list is still shown, so the empty view reflects
                        // whatever is held (nothing, on a first load).
                        showList();
                    }

                    @Override
                    public void onNext(List<HomeMessage> list) {
                        // Clear then addAll keeps the same list instance that the adapter reads
                        // from.
                        messages.clear();
                        messages.addAll(list);
                        showList();
                    }
                }));
    }

    /**
     * 按会话的最新状态刷新已有的行
     */
    protected void refreshMessages() {
        // The current messages list is passed in, and the emitted list is not used. The only
        // visible effect here is a redraw of the rows held in messages.
        addSubscription(MessageDao.refreshSessionMessage(getContext(), messages)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<HomeMessage>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed: the list and empty view are left as they were.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<HomeMessage> list) {
                        showList();
                    }
                }));
    }

    private void showList() {
        // Results can arrive before onCreateView has built the adapter and empty view. Returning
        // early avoids touching views that do not exist yet.
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        // The empty text shows only when there are no rows, for example after an empty server
        // response.
        emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNotify(String msgId, String sessionId, String type) {
    }

    @Override
    public void onReceiveMessage(String sessionId, IMMessageManager.MessageType type) {
        refreshMessages();
    }

    @Override
    public void onPollMessage(boolean hasOfflineMessage) {
        // Only refreshes when the poll found offline messages, so empty polls cost no request.
        if (hasOfflineMessage) {
            refreshMessages();
        }
    }

    private class HomeMessageAdapter extends RecyclerView.Adapter<HomeMessageHolder> {

        @Override
        public HomeMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HomeMessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_message, parent, false));
        }

        @Override
        public void onBindViewHolder(HomeMessageHolder holder, final int position) {
            final HomeMessage homeMessage = messages.get(position);
            // The default head image is set first, so a recycled row whose message has no URL does
            // not keep the previous row's picture.
            holder.head.setImageResource(homeMessage.getHeadDefault());
            if (!TextUtils.isEmpty(homeMessage.getHeadUrl())) {
                holder.head.setImageURI(homeMessage.getHeadUrl());
            }
            holder.title.setText(homeMessage.getTitle());
            holder.desc.setText(homeMessage.getDesc());
            holder.time.setText(homeMessage.getTime());
            holder.status.setText(homeMessage.getMessageStatus());
            int count = homeMessage.getCount();
            holder.count.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            // The badge is hidden at 0 and capped in text: a count of 150 shows "99+", a count of
            // 7 shows "7".
            holder.count.setText(count > 99 ? "99+" : String.valueOf(count));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Analytics hook for the click, kept as the first call of the handler.
                    VdsAgent.onClick(this, v);
                    // 打开这一行的会诊, 同推送、群消息打开会诊
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("norrivia://inconsultation?servicedetailid=%s",
                            homeMessage.getConsultationItem().getServicedetailid()))).setPackage(v.getContext().getPackageName()));
                    // Runs after the consultation screen has been started, with the position
                    // captured at bind time.
                    startOnItemClick(homeMessage, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    private static class HomeMessageHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView head;
        final TextView title;
        final TextView desc;
        final TextView time;
        final TextView status;
        final TextView count;

        HomeMessageHolder(View itemView) {
            super(itemView);
            head = (SimpleDraweeView) itemView.findViewById(R.id.home_message_head);
            title = (TextView) itemView.findViewById(R.id.home_message_title);
            desc = (TextView) itemView.findViewById(R.id.home_message_desc);
            time = (TextView) itemView.findViewById(R.id.home_message_time);
            status = (TextView) itemView.findViewById(R.id.home_message_status);
            count = (TextView) itemView.findViewById(R.id.home_message_count);
        }
    }
}
