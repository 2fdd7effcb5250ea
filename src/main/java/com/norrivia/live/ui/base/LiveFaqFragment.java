/*
 * Shows the question-and-answer list for a live room or for a video, and reloads it when the host
 * signals new messages. onAttach picks the id and the query. A live room id comes from the host
 * when there are no arguments; a video id comes from arguments when newInstance was used.
 * onViewCreated triggers the first load, and onRefresh runs each later one. A java.util.Observer
 * registered with the host calls onRefresh when it receives TRUE. onDetach unregisters that
 * observer and cancels any pending request.
 */
package com.norrivia.live.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norrivia.live.R;
import com.norrivia.live.api.LiveDao;
import com.norrivia.live.api.VideoDao;
import com.norrivia.live.entity.FaqItem;
import com.peldenia.api.ResonseObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import rx.Subscription;

/**
 * 问答列表：直播间的问答（宿主提供直播ID），或视频的问答（参数传入视频ID）
 */
public class LiveFaqFragment extends Fragment {

    private static final String ARG_SRC_ID = "src_id";
    private static final String ARG_FROM = "from";
    /**
     * Any other "from" value, for example 2, selects the video query in onRefresh.
     */
    private static final int FROM_LIVE = 1;

    /**
     * Empty or null id makes onRefresh do nothing, so no request is sent.
     */
    private String mSrcId;
    private int mFrom = FROM_LIVE;
    private LiveFaqFragmentInterface mLiveFaqInterface;
    private ListView mListView;
    private TextView mEmptyView;
    private View mHeadView;
    /**
     * Only chooses the empty-list text; it is read when a result arrives, so setting it affects
     * the next load.
     */
    private boolean mCanLeaveMessage;
    /**
     * Holds the latest request so that a newer refresh or onDetach can cancel it.
     */
    private Subscription mSubscription;
    /**
     * Backing list for the adapter; it is replaced as a whole on each result, never appended to.
     */
    private final List<FaqItem> mItems = new ArrayList<>();
    private final FaqAdapter mAdapter = new FaqAdapter();

    public static LiveFaqFragment newInstanceLive() {
        // With no arguments, onAttach takes the id from the host's getLiveId.
        return new LiveFaqFragment();
    }

    /**
     * @param srcId 视频ID
     * @param from  2：视频
     */
    public static LiveFaqFragment newInstance(String srcId, int from) {
        LiveFaqFragment fragment = new LiveFaqFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_SRC_ID, srcId);
        bundle.putInt(ARG_FROM, from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface gets no refresh notifications, and the id
        // must then come from arguments.
        if (context instanceof LiveFaqFragmentInterface) {
            mLiveFaqInterface = (LiveFaqFragmentInterface) context;
            mLiveFaqInterface.registerLiveFaqObserver(faqObserver);
        }
        // Arguments take priority: when they are present, the host's live id is never read.
        if (getArguments() != null) {
            mSrcId = getArguments().getString(ARG_SRC_ID);
            // Missing "from" falls back to FROM_LIVE, so a bundle holding only an id loads live
            // messages.
            mFrom = getArguments().getInt(ARG_FROM, FROM_LIVE);
        } else if (mLiveFaqInterface != null) {
            mSrcId = mLiveFaqInterface.getLiveId();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_faq, container, false);
        mListView = (ListView) view.findViewById(R.id.live_faq_list);
        mEmptyView = (TextView) view.findViewById(R.id.live_faq_empty);
        // A header set before the view exists is added here, before setAdapter, since older
        // platform versions reject headers added after an adapter.
        if (mHeadView != null) {
            // Passing false makes the header not selectable, so taps on it are not treated as item
            // clicks.
            mListView.addHeaderView(mHeadView, null, false);
        }
        mListView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onRefresh();
    }

    /**
     * 列表头（视频信息），在列表创建前设置
     */
    public void onAddHead(View headView) {
        mHeadView = headView;
        // After the view exists, the header is added only if the list has none, so repeated calls
        // don't stack headers.
        if (mListView != null && mListView.getHeaderViewsCount() == 0) {
            mListView.addHeaderView(headView, null, false);
        }
    }

    public void setCanLeaveMessage(boolean canLeaveMessage) {
        mCanLeaveMessage = canLeaveMessage;
    }

    public void onRefresh() {
        // Guards both early calls: the host observer can fire before onCreateView, and the id can
        // be empty.
        if (TextUtils.isEmpty(mSrcId) || mListView == null) {
            return;
        }
        if (mSubscription != null) {
            // Cancels the previous request so that only the latest result fills the list.
            mSubscription.unsubscribe();
        }
        rx.Observable<List<FaqItem>> observable = mFrom == FROM_LIVE
                ? LiveDao.getlivemessage(mSrcId, 1, null)
                : VideoDao.getvideomessage(mSrcId, 1);
        mSubscription = observable.subscribe(new ResonseObserver<List<FaqItem>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(List<FaqItem> faqItems) {
                // Clearing before adding means a null result shows the empty state instead of
                // stale items.
                mItems.clear();
                if (faqItems != null) {
                    mItems.addAll(faqItems);
                }
                mAdapter.notifyDataSetChanged();
                mEmptyView.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
                // Text is chosen even when the view is hidden, so it is ready for the next empty
                // result.
                mEmptyView.setText(mCanLeaveMessage ? R.string.live_faq_empty : R.string.live_faq_empty_no_message);
            }
        });
    }

    private final Observer faqObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            // Only Boolean.TRUE triggers a reload; false, null or any other value is ignored.
            if (Boolean.TRUE.equals(arg)) {
                onRefresh();
            }
        }
    };

    @Override
    public void onDetach() {
        if (mLiveFaqInterface != null) {
            // Unregisters from the same host it registered with in onAttach.
            mLiveFaqInterface.unRegisterLiveFaqObserver(faqObserver);
        }
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDetach();
    }

    private class FaqAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public FaqItem getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates only when there is no recycled row; reused rows get every field reset
                // below.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_faq, parent, false);
            }
            FaqItem item = getItem(position);
            ((TextView) convertView.findViewById(R.id.faq_item_name)).setText(item.getUsername());
            ((TextView) convertView.findViewById(R.id.faq_item_time)).setText(item.getCreatetime());
            ((TextView) convertView.findViewById(R.id.faq_item_content)).setText(item.getContent());
            TextView answer = (TextView) convertView.findViewById(R.id.faq_item_answer);
            // Visibility is set in both directions because a recycled row may have shown an answer
            // before.
            answer.setVisibility(TextUtils.isEmpty(item.getAnswer()) ? View.GONE : View.VISIBLE);
            answer.setText(item.getAnswer());
            return convertView;
        }
    }
}
