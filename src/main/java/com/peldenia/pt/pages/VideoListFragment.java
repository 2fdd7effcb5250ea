/*
 * Shows a paged, pull-to-refresh list of videos for one label id, and opens a player when an item
 * is tapped. A pull down resets to page zero and a pull up asks for the next page. Both subscribe
 * the same observer, which reads the freshOrLoadMore flag to decide whether to replace or append
 * the adapter's list and which completion callback to fire. The size of each response decides
 * whether further pulls up are allowed. Paging state, the label id and the loaded videos go into
 * the saved-instance bundle and are read back on recreation instead of fetching again.
 */
package com.peldenia.pt.pages;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentV4;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.live.app.LiveDelegate;
import com.norrivia.live.entity.Video;
import com.peldenia.api.ResonseObserver;
import com.peldenia.pt.R;
import com.peldenia.pt.api.LiveDao;
import com.peldenia.pt.base.BaseRecyclerViewFragment;
import com.peldenia.pt.widgets.pullrefresh.PullToRefreshBase;
import com.peldenia.pt.widgets.pullrefresh.PullToRefreshRecyclerView;

import dt.peldenia.com.basemodule.view.recycler.BaseAdapter;
import dt.peldenia.com.basemodule.view.recycler.BaseViewHolder;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class VideoListFragment extends BaseRecyclerViewFragment<Video> implements FragmentV4 {

    private VideoListAdapter adapter;
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Set false when a page comes back shorter than pageSize; while false, a pull up only ends the
     * pull and sends no request.
     */
    private boolean canLoadMore = true;
    /**
     * True for a first load or pull-down refresh and false for a pull-up page; the observer reads
     * it to choose between replacing and appending and to pick which completion to signal.
     */
    private boolean freshOrLoadMore;
    private int myid;

    /**
     * Hands out 0, 1, 2 and so on in creation order within the process; each instance keeps its
     * number across recreation through the saved state.
     */
    private static final AtomicInteger id = new AtomicInteger();

    private static final String LABEL_ID_KEY = "label_id";
    private int labelId;

    /**
     * Builds the arguments bundle for a new instance; onCreate reads the label id back from it,
     * and without that bundle labelId stays 0.
     */
    public static Bundle getArgument(int labelid) {
        Bundle bundle = new Bundle();
        bundle.putInt(LABEL_ID_KEY, labelid);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            myid = savedInstanceState.getInt("myid");
        } else {
            myid = id.getAndIncrement();
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            labelId = bundle.getInt(LABEL_ID_KEY);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On recreation the list is rebuilt from the saved videos and no request is sent; the
        // saved labelId overrides the one onCreate read from the arguments.
        if (savedInstanceState != null) {
            pageSize = savedInstanceState.getInt("pageSize");
            pageIndex = savedInstanceState.getInt("pageIndex");
            // Missing flags default to true, which matches the state of a fresh fragment.
            freshOrLoadMore = savedInstanceState.getBoolean("freshOrLoadMore", true);
            canLoadMore = savedInstanceState.getBoolean("canLoadMore", true);
            setPullLoadEnabled(canLoadMore);

            labelId = savedInstanceState.getInt("labelId");

            // The adapter is dereferenced here, so createAdapter must already have run when this
            // callback arrives.
            adapter.getList().addAll(savedInstanceState.<Video>getParcelableArrayList("videos"));
            adapter.notifyDataSetChanged();

        } else {
            freshOrLoadMore = true;
            // The first load asks for page 0 with the default size of 10.
            addSubscription(LiveDao.getvideolist(pageSize, pageIndex, labelId).subscribe(videoResonseObserver));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("myid", myid);
        outState.putInt("pageSize", pageSize);
        outState.putInt("pageIndex", pageIndex);
        outState.putBoolean("freshOrLoadMore", freshOrLoadMore);
        outState.putBoolean("canLoadMore", canLoadMore);
        outState.putInt("labelId", labelId);
        outState.putParcelableArrayList("videos", adapter.getList());
    }

    @Override
    protected BaseAdapter<Video> createAdapter() {
        // The same adapter is returned on every call, so the instance bound to the view is the one
        // that the observer and the saved state use.
        if (adapter == null) {
            adapter = new VideoListAdapter(videoClickListener);
            return adapter;
        }

        return adapter;
    }

    @Override
    protected void initRecyclerView(PullToRefreshRecyclerView pullToRefreshRecyclerView) {
        RecyclerView recyclerView = pullToRefreshRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(null));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        freshOrLoadMore = true;
        // Paging restarts from page 0, and the observer clears the old items before adding the new
        // page.
        pageIndex = 0;
        addSubscription(LiveDao.getvideolist(pageSize, pageIndex, labelId).subscribe(videoResonseObserver));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (canLoadMore) {
            freshOrLoadMore = false;
            // The index is raised before the request, so after the first load the pages are
            // requested as 1, 2, 3.
            pageIndex++;
            addSubscription(LiveDao.getvideolist(pageSize, pageIndex, labelId).subscribe(videoResonseObserver));
        } else {
            // There is nothing more to load, so the pull indicator is ended at once.
            refreshView.onPullUpRefreshComplete();
        }
    }

    @Override
    protected String getLogTag() {
        // The third instance created, for example, logs with the suffix -2.
        return super.getLogTag() + "-" + myid;
    }

    private static class VideoViewHolder extends BaseViewHolder<Video> {
        private final SimpleDraweeView imageCover;
        private final TextView txtTitle;
        private final TextView txtTime;
        private final TextView txtUserName;

        private final TextView txtDegree;
        private final TextView txtOrganization;

        private ResizeOptions options;


        private final static String SIZE_FORMAT = "@%sw_%sh_1e_1c_80q.jpg";

        protected final TextView txtViewCount;

        private Video video;

        protected final TextView txtPayInfo;

        public VideoViewHolder(View itemView, final OnVideoClickListener videoClickListener) {
            super(itemView);
            imageCover = (SimpleDraweeView) itemView.findViewById(R.id.image_cover);
            // The decode size comes from the cover's layout params once per holder and is reused
            // for every item bound to it.
            options = new ResizeOptions(imageCover.getLayoutParams().width, imageCover.getLayoutParams().height);

            txtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            txtTime = (TextView) itemView.findViewById(R.id.txt_time);
            txtUserName = (TextView) itemView.findViewById(R.id.txt_user_name);
            txtDegree = (TextView) itemView.findViewById(R.id.txt_degree);
            txtOrganization = (TextView) itemView.findViewById(R.id.txt_organization);
            txtViewCount = (TextView) itemView.findViewById(R.id.txt_view_count);
            txtPayInfo = (TextView) itemView.findViewById(R.id.txt_view_payinfo);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this,view);
                    // The video field is only set in onBind, so a click before the first bind does
                    // nothing.
                    if (videoClickListener != null && video != null) {
                        videoClickListener.onVideoClick(video);
                    }
                }
            });
        }

        @Override
        public void onBind(Video data, int position) {
            video = data;
            FrescoImageLoader.displayImagePublic(imageCover, video.getCoverUrl(), options, options);
            txtTitle.setText(data.getTitle());
            txtUserName.setText(data.getUserName());
            txtDegree.setText(data.getDegree());
            txtOrganization.setText(data.getOrganization());
            // Dividing by 1000 and then by 60 splits the value into minutes and seconds: 125000
            // gives 125 seconds, shown as 2′5″, and seconds are not zero padded.
            txtTime.setText(String.format("%s′%s″", data.getTime() / 1000 / 60, data.getTime() / 1000 % 60));
            txtViewCount.setText(Html.fromHtml(itemView.getContext().getString(R.string.view_count_format, data.getViewCount())));

            String priceInfo = data.getPrice();
            String pricename = data.getPricename();
            String ispay = data.getIspay();
            // A price that is neither empty nor "0" shows the price name, colored by whether ispay
            // is "0"; otherwise a fixed label is shown in the same color as the ispay "0" case.
            if (!"0".equals(priceInfo)&&!TextUtils.isEmpty(priceInfo)){
                if("0".equals(ispay)){
                    txtPayInfo.setText(pricename);
                    txtPayInfo.setTextColor(Color.parseColor("#00A560"));
                }else{
                    txtPayInfo.setText(pricename);
                    txtPayInfo.setTextColor(Color.parseColor("#FFAF77"));
                }
            }else{
                txtPayInfo.setText("免费");
                txtPayInfo.setTextColor(Color.parseColor("#00A560"));
            }


        }


    }

    /**
     * Reads the fragment's fields when each callback runs, so it acts on whichever request last
     * set freshOrLoadMore.
     */
    private ResonseObserver<List<Video>> videoResonseObserver = new ResonseObserver<List<Video>>() {
        @Override
        public void onCompleted() {
            if (freshOrLoadMore) {
                refreshComplete();
            } else {
                loadMoreComplete();
            }
        }

        @Override
        public void onNext(List<Video> videos) {
            // A null or empty page turns off loading more and returns before the list is touched,
            // so on a refresh the previous items stay shown.
            if(null==videos||videos.size()==0){
                canLoadMore = false;
                setPullLoadEnabled(false);
                return;
            }
            // A short page is taken as the end: with pageSize 10, a response of 7 turns pull up
            // off, while exactly 10 leaves it on and the next pull up may return an empty page.
            if(videos.size()<pageSize){
                canLoadMore=false;
                setPullLoadEnabled(false);
            }else{
                canLoadMore=true;
                setPullLoadEnabled(true);
            }

            if (0!=videos.size()) {
                if (freshOrLoadMore ) {
                    adapter.getList().clear();
                }
               // This is read after any clearing, so on a refresh it is 0, and on a load more it
               // is the insert position: 10 items plus a page of 10 inserts 10 items at position
               // 10.
               int srcCount = adapter.getItemCount();
                adapter.getList().addAll(videos);
                if (freshOrLoadMore) {
                    adapter.notifyDataSetChanged();
                }else{
                    adapter.notifyItemRangeInserted(srcCount, videos.size());
                }

            }
        }
    };


    private static class VideoListAdapter extends BaseAdapter<Video> {
        private final OnVideoClickListener videoClickListener;

        private VideoListAdapter(OnVideoClickListener videoClickListener) {
            this.videoClickListener = videoClickListener;
        }

        @Override
        public BaseViewHolder<Video> onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video_item, parent, false), videoClickListener);
        }
    }

    interface OnVideoClickListener {
        void onVideoClick(Video video);
    }

    /**
     * Uses the label id from the arguments as the key and falls back to the class name when there
     * are no arguments or no label id; a stored label id of -1 also falls back.
     */
    @NonNull
    @Override
    public String getFragmentInstanceKey() {
        Bundle bundle = getArguments();
        if(bundle != null){
            int id = bundle.getInt(LABEL_ID_KEY,-1);
            if(id != -1){
                return String.valueOf(id);
            }
        }
        return getClass().getSimpleName();
    }

    private OnVideoClickListener videoClickListener = new OnVideoClickListener() {
        @Override
        public void onVideoClick(Video video) {
            // Opens the player with the video's id as a string, using the fragment's current
            // context.
            LiveDelegate.getDelegate().startVideoPlayActivityWithId(getContext(), String.valueOf(video.getId()));
        }
    };
}
