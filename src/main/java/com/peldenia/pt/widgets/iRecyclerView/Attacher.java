/*
 * Runs paged loading for a list shown through an IRecylerAndEmpty: pull-to-refresh reloads page 0,
 * load-more moves to the next page, and each load subscribes to getDataObservable.
 * setRecyclerAndEmptyView must run before startLoad, since loading calls into
 * mRecyclerAndEmptyView without checking for null. In onNext the response is parsed and then
 * either replaces the adapter data or is appended to it. Two posted runnables then switch between
 * the empty view and the list and set the load-more footer state by comparing the page length with
 * getPageSize. onError keeps the data already shown and rolls back pageno. destory nulls the view
 * holder, and pending callbacks stop when they see that.
 */
package com.peldenia.pt.widgets.iRecyclerView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.WRecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.ui.inface.ISubscriptionHelper;

import java.util.List;

import rx.Observable;
import rx.Subscription;

public abstract class Attacher<T, K> implements IAttacher<T, K> {

	private IRecylerAndEmpty mRecyclerAndEmptyView;

	/**
	 * Zero-based page index: 0 means a refresh or first page, onLoadMore raises it before loading,
	 * and a failed load-more lowers it again.
	 */
	private int pageno = 0;

	/**
	 * The last parsed page is kept in a field because the posted runnables read it after onNext
	 * has returned.
	 */
	private List<T> list;

	private void setRefreshEnabled(boolean bool) {
		mRecyclerAndEmptyView.setHeaderRefreshEnabled(bool);
	}

	private void setLoadMoreEnabled(boolean bool) {
		mRecyclerAndEmptyView.setFooterLoadMoreEnabled(bool);
	}

	private void setLoadMoreComplete() {
		mRecyclerAndEmptyView.setLoadMoreComplete(true);
	}

	private void setLoadMoreError() {
		mRecyclerAndEmptyView.setLoadMoreError();
	}

	private void setRefreshComplete() {
		mRecyclerAndEmptyView.setRefreshComplete();
	}

	private void setLoadMoreEnd() {
		mRecyclerAndEmptyView.setLoadMoreEnd();
	}
	private void setLoadMoreNull() {
		mRecyclerAndEmptyView.setLoadMoreNull();
	}
	@Override
	public void onRefresh() {
		// Without an adapter, a refresh does nothing at all, and pageno is left unchanged.
		if (getAdapter() == null) {
			return;
		}
		if (isNodataShowEmptyLoading()) {
			List list = getAdapter().getData();
			// The loading layout is shown only when the adapter holds no items, so a refresh over
			// existing data keeps the list visible.
			if ((list != null && list.size() == 0) || list == null) {
				setEmptyViewLoading();
			}
		}
		pageno = 0;
		// Load-more is turned off during a refresh so the two requests can't overlap; onNext and
		// onError turn it back on.
		setLoadMoreEnabled(false);
		loadData();
	}

	@Override
	public void onLoadMore() {
		pageno++;
		// Likewise, refresh is disabled while a load-more is running.
		setRefreshEnabled(false);
		loadData();
	}

	@Override
	public void startLoad() {
		loadFristData();
	}

	private void loadFristData() {
		onRefresh();
	}

	private void loadData() {
		ResonseObserver<K> resonseObserver = new ResonseObserver<K>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onNext(K baseBean) {
				try {
					if (mRecyclerAndEmptyView != null) {
						setRefreshEnabled(isPullRefresh());
						setLoadMoreEnabled(isPullLoadMore());
						// Only a first-page load ends the refresh indicator; later pages end the
						// load-more footer instead.
						if (pageno == 0) {
							setRefreshComplete();
						}
						list = paraseData(baseBean);
						if (list == null) {
							// With the default paraseData returning null, the response itself is
							// used as the list, so K has to be a List unless paraseData is
							// overridden.
							list = (List<T>) baseBean;
						}
						if (!isPullLoadMore()) {
							getAdapter().setNewData(list);
						} else {
							if (list != null && list.size() >= 0) {
								// The first page replaces the data and scrolls back to the top;
								// later pages are appended.
								if (pageno == 0) {
									setLoadMoreEnabled(false);
									getAdapter().setNewData(list);
									if (list.size() > 0) {
										RecyclerView.LayoutManager layoutManager = mRecyclerAndEmptyView.getRecyclerView().getLayoutManager();
										if (layoutManager != null) {
											if (layoutManager instanceof LinearLayoutManager) {
												((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, 0);
											}
										}
									}
								} else {
									getAdapter().addData(list);
								}
							}
						}
						final RecyclerView recyclerView = mRecyclerAndEmptyView.getRecyclerView();
						// Deferred through the view's message queue, so it runs after onNext has
						// finished updating the adapter.
						recyclerView.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mRecyclerAndEmptyView == null) {
									return;
								}
								if (getAdapter().getData().size() == 0) {
									setEmptyViewNoData();
								} else {
									removeEmptyView();
								}
								// Posted a second time so the footer checks run on a later queue
								// pass than the empty-view change; they read child positions.
								recyclerView.postDelayed(new Runnable() {
									@Override
									public void run() {
										if (mRecyclerAndEmptyView == null || list == null) {
											return;
										}
										setLoadMoreEnabled(isPullLoadMore());
										// 是否已经最后一页
										if (list.size() < getPageSize()) {
											if (getAdapter().getData().size() == 0) {
												setLoadMoreNull();
											} else {
												View lastView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
												if (lastView.getBottom() < recyclerView.getHeight() - recyclerView.getPaddingBottom()) {
													setLoadMoreNull();
												} else {
													setLoadMoreEnd();
												}
											}
										} else {
											// A full first page re-enables load-more and resets
											// the footer, so scrolling down can request page 1.
											if (pageno == 0 && isPullLoadMore()) {
												setLoadMoreEnabled(true);
												setLoadMoreNull();
											}
										}

										if (pageno > 0) {
											setLoadMoreComplete();
										}
										// A short page finally turns load-more off, overriding the
										// call above.
										if (list.size() < getPageSize()) {
											setLoadMoreEnabled(false);
										}
									}
								}, 0);
							}
						}, 0);
					}
				} catch (Exception ep) {
					ep.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				if (mRecyclerAndEmptyView == null) {
					return;
				}
				setRefreshEnabled(isPullRefresh());
				setLoadMoreEnabled(isPullLoadMore());
				if (pageno == 0) {
					setRefreshComplete();
				}
				// On failure the error layout appears only when nothing is shown yet; existing
				// items are kept.
				if (getAdapter().getData().size() == 0) {
					setEmptyViewLoadError();
				} else {
					removeEmptyView();
				}
				if (pageno > 0) {
					setLoadMoreError();
				}
				// Rolls back the failed page so the next load-more asks for it again. Example: a
				// load of page 2 fails, pageno goes to 1, and the next onLoadMore brings it back
				// to 2.
				if (pageno > 0) {
					pageno--;
				}
			}
		};
		subscribe(resonseObserver);
	}

	/**
	 * Nothing is subscribed if the observable is null. The subscription is handed to the helper
	 * only when getSubscriptionHelper returns one, which the default here does not.
	 */
	protected void subscribe(ResonseObserver<K> resonseObserver) {
		Observable<K> observable = getDataObservable();
		if (observable != null) {
			Subscription subscription = observable.subscribe(resonseObserver);
			if (subscription != null && getSubscriptionHelper() != null) {
				getSubscriptionHelper().addSubscription(subscription);
			}
		}
	}

	private void addEmptyViewToRecyler() {

		/**
		 * 1.首先将 EmptyView 加入到footer中，<br/>
		 * 2.如果EmptyView 已经存在于其他parent中，则先将其移出<br/>
		 * 3.设置footer容器的LayoutParams的高度 为MATCH_PARENT
		 */
		setRefreshEnabled(false);
		// Refresh stays off while the empty view fills the footer; removeEmptyView restores it.
		setRefreshEnabled(false);
		if (!isSupportEmptyView()) {
			return;
		}
		EmptyLayout emptyView = mRecyclerAndEmptyView.getEmptyView();
		ViewParent viewParent = emptyView.getParent();
		WRecyclerView wRecyclerView = mRecyclerAndEmptyView.getRecyclerView();
		LinearLayout llFooter = wRecyclerView.getFooterContainer();
		ViewGroup.LayoutParams layoutParams = llFooter.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		} else {
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		llFooter.setLayoutParams(layoutParams);
		// When the empty view is already in this footer it is left where it is, so it isn't added
		// twice.
		if (viewParent != null && viewParent == llFooter) {
			// emptyview 已经添加过了
		} else {
			// Android's ViewGroup rejects adding a child that still has a parent, so it is
			// detached first.
			if (viewParent != null) {
				((ViewGroup) viewParent).removeView(emptyView);
			}
			wRecyclerView.addFooterView(emptyView);
		}
	}

	private void removeEmptyView() {

		/**
		 * 1.将emptyview 从所在的parent中移除，<br/>
		 * 2.恢复下拉刷新和加载更多的开关<br/>
		 * 3.设置footer容器的LayoutParams的高度 为WRAP_CONTENT
		 */

		setRefreshEnabled(isPullRefresh());
		setLoadMoreEnabled(isPullLoadMore());
		// Detaching from any parent puts the empty view back in the state addEmptyViewToRecyler
		// expects.
		if (mRecyclerAndEmptyView.getEmptyView().getParent() != null) {
			((ViewGroup) mRecyclerAndEmptyView.getEmptyView().getParent())
					.removeView(mRecyclerAndEmptyView.getEmptyView());
		}

		WRecyclerView wRecyclerView = mRecyclerAndEmptyView.getRecyclerView();
		LinearLayout llFooter = wRecyclerView.getFooterContainer();
		ViewGroup.LayoutParams layoutParams = llFooter.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		llFooter.setLayoutParams(layoutParams);
	}

	/**
	 * 没有数据 Layout
	 */
	private void setEmptyViewNoData() {
		addEmptyViewToRecyler();
		// isEmptyViewNoDataClick chooses which type the no-data layout uses.
		if (isEmptyViewNoDataClick()) {
			mRecyclerAndEmptyView.getEmptyView().setType(5);// 没数据，点击重试按钮
		} else {
			mRecyclerAndEmptyView.getEmptyView().setType(3);
		}
	}

	/**
	 * 错误 Layout
	 */
	private void setEmptyViewLoadError() {
		addEmptyViewToRecyler();
		mRecyclerAndEmptyView.getEmptyView().setType(1);
		// The error and loading layouts also end any running refresh or load-more indicator.
		setRefreshComplete();
		setLoadMoreComplete();
	}

	/**
	 * 正在加载 Layout
	 */
	private void setEmptyViewLoading() {
		addEmptyViewToRecyler();
		mRecyclerAndEmptyView.getEmptyView().setType(2);
		setRefreshComplete();
		setLoadMoreComplete();
	}

	@Override
	public void setRecyclerAndEmptyView(IRecylerAndEmpty recylerAndEmptyView) {

		this.mRecyclerAndEmptyView = recylerAndEmptyView;

		// This attacher becomes both listeners, so pulling down calls onRefresh and reaching the
		// footer calls onLoadMore.
		mRecyclerAndEmptyView.setOnRefreshListener(this);
		mRecyclerAndEmptyView.setOnLoadMoreListener(this);

		mRecyclerAndEmptyView.getEmptyView().setOnErrorLayoutClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onErrorLayoutClick(v);
					}
				});

		setLoadMoreEnabled(isPullLoadMore());
		setRefreshEnabled(isPullRefresh());

		// New loading header and footer views are built from the RecyclerView's context each time
		// this is called.
		mRecyclerAndEmptyView.setLoadMoreFooterView(new FooterLoadingLayout(
				mRecyclerAndEmptyView.getRecyclerView().getContext()));
		mRecyclerAndEmptyView.setHeaderRefreshView(new HeaderLoadingLayout(
				mRecyclerAndEmptyView.getRecyclerView().getContext()));
		// The adapter is attached only when one is available at this point.
		if (getAdapter() != null) {
			mRecyclerAndEmptyView.getRecyclerView().setAdapter(getAdapter());
		}
	}

	@Override
	public int getPageNum() {
		return pageno;
	}

	@Override
	public int getPageSize() {

		// The default page size: pages shorter than this are taken as the last page.
		return 15;
	}

	@Override
	public List<T> paraseData(K baseBean) {
		// A null return makes onNext cast the response itself to the list.
		return null;
	}

	@Override
	public boolean isPullLoadMore() {
		return true;
	}

	@Override
	public boolean isPullRefresh() {
		return true;
	}

	@Override
	public ISubscriptionHelper getSubscriptionHelper() {
		// Returning null means subscriptions aren't tracked anywhere.
		return null;
	}

	@Override
	public boolean isNodataShowEmptyLoading() {
		return true;
	}

	@Override
	public boolean isSupportEmptyView() {
		return true;
	}

	// 默认不支持
	@Override
	public boolean isEmptyViewNoDataClick() {
		return false;
	}

	@Override
	public void onErrorLayoutClick(View v) {
		// A click on the error layout starts over from page 0 through onRefresh.
		loadFristData();
	}

	@Override
	public void destory() {
		// Once this is null, the posted runnables and onError return early.
		mRecyclerAndEmptyView = null;
		if (list != null) {
			list.clear();
			list = null;
		}
	}
}
