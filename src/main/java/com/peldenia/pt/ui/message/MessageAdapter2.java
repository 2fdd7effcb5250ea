package com.peldenia.pt.ui.message;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peldenia.pt.R;
import com.peldenia.pt.entity.message.Message;
import com.peldenia.pt.entity.message.MessageHead;

import java.util.ArrayList;

/**
 * Description : 消息Adapter
 */
public class MessageAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Position 0 is always the header. List item i is shown at position i + 1.
     */
    private final static int HEADER_VIEW_TYPE = 0X01;
    private final static int CONTENT_VIEW_TYPE = 0X03;
    private final static int CONTENT_VIEW_TYPE_WAIT = 0X02;

    private final ArrayList<Message> mArrayList = new ArrayList<>();
    private OnMessageClickListener onMessageClickListener;
    private OnHeadMessageClickListener onHeadMessageClickListener;

    private MessageHead messageHead = null;

    public MessageAdapter2(OnMessageClickListener onMessageClickListener, OnHeadMessageClickListener onHeadMessageClickListener) {
        this.onMessageClickListener = onMessageClickListener;
        this.onHeadMessageClickListener = onHeadMessageClickListener;
    }

    /**
     * Returns the live backing list. Callers that change it must notify the adapter themselves.
     */
    public ArrayList<Message> getList(){
        return mArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder viewHolder;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case HEADER_VIEW_TYPE:
                viewHolder = onCreateHeaderViewHolder(layoutInflater, parent);
                break;
            case CONTENT_VIEW_TYPE_WAIT:
                viewHolder = onCreateWaitContentViewHolder(layoutInflater, parent);
                break;
            case CONTENT_VIEW_TYPE:
                viewHolder = onCreateContentViewHolder(layoutInflater, parent);
                break;
            default:
                // getItemViewType only produces the three declared types, so this branch is
                // reached only for a foreign type.
                throw new IllegalArgumentException("Error view type");
        }

        return viewHolder;
    }

    private RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        Log.e("历史咨询和乐乐医提醒","历史咨询和乐乐医提醒");
        return new MessageHeadViewHolder(layoutInflater.inflate(R.layout.message_head_list_item, parent, false), onHeadMessageClickListener);
    }

    private RecyclerView.ViewHolder onCreateContentViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return new MessageViewHolder(layoutInflater.inflate(R.layout.message_list_item, parent, false), onMessageClickListener);
    }

    private RecyclerView.ViewHolder onCreateWaitContentViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return new MessageWaitViewHolder(layoutInflater.inflate(R.layout.message_list_item_wait, parent, false), onMessageClickListener);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Content positions subtract one to skip the header when indexing the list.
        switch (getItemViewType((position))) {
            case HEADER_VIEW_TYPE:
                MessageHeadViewHolder messageHeadViewHolder = (MessageHeadViewHolder) holder;
                messageHeadViewHolder.onBindHeaderViewHolder(position, getMessageHead());
                break;
            case CONTENT_VIEW_TYPE_WAIT:
                MessageWaitViewHolder messageWaitViewHolder = (MessageWaitViewHolder) holder;
                messageWaitViewHolder.onBindContentViewHolder(getList().get(position - 1), position);
                break;
            case CONTENT_VIEW_TYPE:
                MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
                messageViewHolder.onBindContentViewHolder(getList().get(position - 1), position);
                break;
            default:
                throw new IllegalArgumentException("Error view type");
        }

    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows the header.
        return mArrayList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        Message message = null;
        // Keeps the header position and an empty list from indexing into the list.
        if(position > 0 && getList().size() > 0){
          message =  getList().get(position - 1);
        }
        // A doctorid of exactly "-1" selects the waiting layout. A null or any other doctorid uses
        // the normal content layout.
        return position == 0 ? HEADER_VIEW_TYPE : message !=null && message.getDoctorid()!= null&&message.getDoctorid().equals("-1")?CONTENT_VIEW_TYPE_WAIT: CONTENT_VIEW_TYPE;
    }

    MessageHead getMessageHead() {
        return messageHead;
    }

    /**
     * Does not notify the adapter. The caller must refresh position 0 for a new head to show.
     */
    void setMessageHead(MessageHead messageHead) {
        this.messageHead = messageHead;
    }

    interface OnMessageClickListener {
        void onClick(Message message);
    }

    interface OnHeadMessageClickListener {
        void onHistoryClick();

        void onSystemClick();
    }
}
