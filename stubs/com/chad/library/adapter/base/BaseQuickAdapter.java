// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, served only on JitPack): a
// RecyclerView adapter over a list that binds each item through convert(), with header, footer and
// empty views, item, long and child click listeners and paged loading ("load more") at the end.
package com.chad.library.adapter.base;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** View types of the rows that hold no item of the data. */
    public static final int HEADER_VIEW = 0x10000111;
    public static final int LOADING_VIEW = 0x10000222;
    public static final int FOOTER_VIEW = 0x10000333;
    public static final int EMPTY_VIEW = 0x10000555;

    private static final int LOAD_DEFAULT = 1;
    private static final int LOAD_LOADING = 2;
    private static final int LOAD_FAIL = 3;
    private static final int LOAD_END = 4;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadMoreEnable;
    private int mLoadMoreStatus = LOAD_DEFAULT;
    private int mAutoLoadMoreSize = 1;
    private RecyclerView mRecyclerView;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    protected abstract void convert(K helper, T item);

    // ---- data ----

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Replaces the data; paging starts again when a load-more listener is set. */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (mRequestLoadMoreListener != null) {
            mLoadMoreEnable = true;
        }
        mLoadMoreStatus = LOAD_DEFAULT;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        boolean emptyShown = getEmptyViewCount() == 1;
        int start = mData.size();
        mData.addAll(newData);
        if (emptyShown || start == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(getHeaderLayoutCount() + start, newData.size());
        }
    }

    // ---- header, footer, empty view ----

    /** Header views stack in one row above the items; returns the index of the new one. */
    public int addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newStackLayout(header.getContext());
        }
        mHeaderLayout.addView(header);
        if (mHeaderLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
        return mHeaderLayout.getChildCount() - 1;
    }

    /** Footer views stack in one row below the items; returns the index of the new one. */
    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newStackLayout(footer.getContext());
        }
        mFooterLayout.addView(footer);
        if (mFooterLayout.getChildCount() == 1) {
            notifyItemInserted(getHeaderLayoutCount() + (getEmptyViewCount() == 1 ? 1 : mData.size()));
        }
        return mFooterLayout.getChildCount() - 1;
    }

    /** Shown in place of the items while the data is empty. */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getEmptyViewCount() {
        return mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty() ? 1 : 0;
    }

    private static LinearLayout newStackLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    // ---- load more ----

    /** Turns paging on: when the end of the list is reached, the listener is asked for more. */
    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        this.mRequestLoadMoreListener = requestLoadMoreListener;
        this.mLoadMoreEnable = true;
        this.mLoadMoreStatus = LOAD_DEFAULT;
    }

    public void setEnableLoadMore(boolean enable) {
        int oldCount = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int newCount = getLoadMoreViewCount();
        if (oldCount == 1 && newCount == 0) {
            notifyItemRemoved(getLoadMorePosition());
        } else if (oldCount == 0 && newCount == 1) {
            mLoadMoreStatus = LOAD_DEFAULT;
            notifyItemInserted(getLoadMorePosition());
        }
    }

    /** More is asked for once this many rows or fewer are left to show. */
    public void setAutoLoadMoreSize(int preLoadNumber) {
        if (preLoadNumber > 1) {
            mAutoLoadMoreSize = preLoadNumber;
        }
    }

    public boolean isLoading() {
        return mLoadMoreStatus == LOAD_LOADING;
    }

    /** The page came in; the next one is asked for when the end is reached again. */
    public void loadMoreComplete() {
        setLoadMoreStatus(LOAD_DEFAULT);
    }

    /** The page failed; a tap on the load-more row asks for it again. */
    public void loadMoreFail() {
        setLoadMoreStatus(LOAD_FAIL);
    }

    /** There is no more; nothing more is asked for until new data is set. */
    public void loadMoreEnd() {
        setLoadMoreStatus(LOAD_END);
    }

    private void setLoadMoreStatus(int status) {
        mLoadMoreStatus = status;
        if (getLoadMoreViewCount() == 1) {
            notifyItemChanged(getLoadMorePosition());
        }
    }

    private int getLoadMoreViewCount() {
        return mRequestLoadMoreListener != null && mLoadMoreEnable && !mData.isEmpty() ? 1 : 0;
    }

    private int getLoadMorePosition() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    private void autoLoadMore(int position) {
        if (getLoadMoreViewCount() == 0 || mLoadMoreStatus != LOAD_DEFAULT
                || position < getItemCount() - mAutoLoadMoreSize) {
            return;
        }
        mLoadMoreStatus = LOAD_LOADING;
        Runnable request = new Runnable() {
            @Override
            public void run() {
                if (mRequestLoadMoreListener != null) {
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
            }
        };
        // Binding happens during layout: the listener may change the data, so it runs afterwards.
        if (mRecyclerView != null) {
            mRecyclerView.post(request);
        } else {
            request.run();
        }
    }

    /**
     * A plain text row stands in for BRVAH's LoadMoreView: there is no progress bar and no way to
     * supply a custom load-more view, and its texts are fixed in bindLoadMoreView.
     */
    private View createLoadMoreView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private void bindLoadMoreView(BaseViewHolder holder) {
        TextView view = (TextView) holder.itemView;
        switch (mLoadMoreStatus) {
            case LOAD_FAIL:
                view.setText("加载失败，点击重试");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLoadMoreStatus == LOAD_FAIL && mRequestLoadMoreListener != null) {
                            setLoadMoreStatus(LOAD_LOADING);
                            mRequestLoadMoreListener.onLoadMoreRequested();
                        }
                    }
                });
                break;
            case LOAD_END:
                view.setText("没有更多了");
                view.setOnClickListener(null);
                break;
            default:
                view.setText("正在加载...");
                view.setOnClickListener(null);
                break;
        }
    }

    // ---- click listeners ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    private void bindItemClick(final K holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
                    }
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getAdapterPosition();
                    return position != RecyclerView.NO_POSITION && mOnItemLongClickListener != null
                            && mOnItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
                }
            });
        }
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        // With the empty view shown, headers and the footer still count as rows here, unlike
        // BRVAH, which by default shows the empty view alone until setHeaderAndEmpty or
        // setHeaderFooterEmpty turns them on.
        if (getEmptyViewCount() == 1) {
            return getHeaderLayoutCount() + 1 + getFooterLayoutCount();
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int index = position - getHeaderLayoutCount();
        if (index < 0) {
            return HEADER_VIEW;
        }
        if (getEmptyViewCount() == 1) {
            return index == 0 ? EMPTY_VIEW : FOOTER_VIEW;
        }
        if (index < mData.size()) {
            return getDefItemViewType(index);
        }
        return index - mData.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    /** The view type of the item at this index of the data. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        switch (viewType) {
            case HEADER_VIEW:
                holder = createBaseViewHolder(detach(mHeaderLayout));
                break;
            case FOOTER_VIEW:
                holder = createBaseViewHolder(detach(mFooterLayout));
                break;
            case EMPTY_VIEW:
                holder = createBaseViewHolder(detach(mEmptyLayout));
                break;
            case LOADING_VIEW:
                holder = createBaseViewHolder(createLoadMoreView(parent));
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
                break;
        }
        holder.setAdapter(this);
        return holder;
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                bindLoadMoreView(holder);
                break;
            default:
                bindItemClick(holder);
                convert(holder, mData.get(position - getHeaderLayoutCount()));
                break;
        }
        autoLoadMore(position);
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(getItemView(layoutResId, parent));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // Always builds a plain BaseViewHolder and casts it, unlike BRVAH, which creates the
        // adapter's own K subclass by reflection; an adapter whose K is its own holder class must
        // override this.
        return (K) new BaseViewHolder(view);
    }

    protected View getItemView(int layoutResId, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    /** In a grid, the header, footer, empty and load-more rows take the whole width. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        if (mContext == null) {
            mContext = recyclerView.getContext();
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup itemLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW || type == LOADING_VIEW) {
                        return gridManager.getSpanCount();
                    }
                    // Item rows take the manager's earlier lookup, given the raw adapter position
                    // with headers counted; BRVAH instead gives them one span unless a lookup is
                    // set on the adapter, which then gets the position minus the headers.
                    return itemLookup.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }

    // ---- listener types ----

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
