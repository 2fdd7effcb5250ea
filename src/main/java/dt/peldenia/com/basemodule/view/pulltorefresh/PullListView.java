/*
 * Tracks vertical finger movement to drive a pull-down header and a pull-up footer. On
 * ACTION_MOVE, while the first row shows, the header's visible height grows by the move divided by
 * OFFSET_RADIO. While the last adapter row is visible, an upward pull distance accumulates
 * instead. On release, either gesture past mPullDistance starts the refresh or load and calls the
 * IListViewListener. mPullRefreshing and mPullLoading block a second start until the caller ends
 * the work with stopRefresh or stopLoadMore.
 */
package dt.peldenia.com.basemodule.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import dt.peldenia.com.basemodule.R;

/**
 * 下拉刷新、上拉加载更多的 ListView。列表头部（位置 0）是下拉刷新的 ListViewHeader，
 * 尾部是“加载更多”，拉到底部后上拉或点击它时加载。
 */
public class PullListView extends ListView {

	// 拖动距离与头部高度的比例
	private static final float OFFSET_RADIO = 1.8f;
	// 松开刷新/加载所需的距离
	private static final int PULL_DISTANCE_DP = 60;

	/**
	 * -1 means no previous Y. onTouchEvent seeds it from the first event it sees, and every action
	 * other than down or move resets it.
	 */
	private float mLastY = -1;
	/**
	 * Upward finger travel in raw pixels since ACTION_DOWN; it grows while the finger moves up.
	 */
	private float mPullUpDistance;
	/**
	 * Threshold in pixels, 60dp times the display density, for example 120px at density 2.0. It is
	 * also the height of the header while refreshing and the footer's minimum height.
	 */
	private int mPullDistance;

	private ListViewHeader mHeaderView;
	private LinearLayout mFooterView;
	private TextView mFooterHintView;
	/**
	 * Prevents adding the footer a second time when setAdapter is called again.
	 */
	private boolean mIsFooterReady = false;

	private IListViewListener mListViewListener;

	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;

	public PullListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public PullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// The cast truncates: at density 1.5 the result is exactly 90, while 60 × 1.33 = 79.8
		// becomes 79.
		mPullDistance = (int) (PULL_DISTANCE_DP * getResources().getDisplayMetrics().density);

		mHeaderView = new ListViewHeader(context);
		// 头部、尾部不作为列表项响应点击
		addHeaderView(mHeaderView, null, false);

		mFooterView = new LinearLayout(context);
		mFooterHintView = new TextView(context);
		mFooterHintView.setGravity(Gravity.CENTER);
		mFooterHintView.setMinHeight(mPullDistance);
		mFooterHintView.setText(R.string.pull_listview_footer_hint_normal);
		mFooterView.addView(mFooterHintView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mFooterHintView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer starts hidden until setPullLoadEnable(true) shows it.
		mFooterHintView.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 尾部最后加入，保证在列表的最下面
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			// Added once, on the first setAdapter call; later adapters reuse the same footer.
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 下拉刷新是否可用
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			mPullRefreshing = false;
			// Collapses the header to 0 and shows the normal state even if a refresh was running;
			// the listener is not told.
			resetHeaderHeight();
		}
	}

	public void setPullRefreshEnabled(boolean enable) {
		setPullRefreshEnable(enable);
	}

	/**
	 * 上拉加载更多是否可用
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Forgets any running load and resets the footer text, whether enabling or disabling.
		mPullLoading = false;
		mFooterHintView.setText(R.string.pull_listview_footer_hint_normal);
		mFooterHintView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setPullLoadEnabled(boolean enable) {
		setPullLoadEnable(enable);
	}

	/**
	 * 刷新结束，收起头部
	 */
	public void stopRefresh() {
		mPullRefreshing = false;
		// With mPullRefreshing now false, resetHeaderHeight closes the header to 0.
		resetHeaderHeight();
	}

	/**
	 * 加载结束
	 */
	public void stopLoadMore() {
		mPullLoading = false;
		mFooterHintView.setText(R.string.pull_listview_footer_hint_normal);
	}

	public void setPullListener(IListViewListener listener) {
		mListViewListener = listener;
	}

	private void resetHeaderHeight() {
		// While refreshing, the header stays open at exactly mPullDistance; otherwise it closes to
		// 0.
		mHeaderView.setVisiableHeight(mPullRefreshing ? mPullDistance : 0);
		mHeaderView.setState(mPullRefreshing ? ListViewHeader.STATE_REFRESHING : ListViewHeader.STATE_NORMAL);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		resetHeaderHeight();
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Refuses a second load while one runs, including a footer click during an upward pull.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterHintView.setText(R.string.pull_listview_footer_hint_loading);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private boolean isAtBottom() {
		// getAdapter returns the wrapped adapter whose count includes the header and footer rows,
		// so this is true when the last row, the footer once setAdapter has added it, is visible.
		return getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If a move arrives without a recorded down, this makes its first delta 0 instead of
		// measuring it from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				mPullUpDistance = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				// Positive when the finger has moved down since the previous event.
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// Also entered when the header is already partly out and the finger moves up; the
				// negative delta then shrinks the header back.
				if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
						&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
					// 下拉：头部随手指拉出
					mHeaderView.setVisiableHeight((int) (mHeaderView.getVisiableHeight() + deltaY / OFFSET_RADIO));
					// With mPullDistance 120, a 240px downward drag adds 240 / 1.8 = 133 px, which
					// is over 120, so the state becomes READY.
					mHeaderView.setState(mHeaderView.getVisiableHeight() > mPullDistance
							? ListViewHeader.STATE_READY : ListViewHeader.STATE_NORMAL);
					// Keeps the list pinned at the top while the header grows. Returning true
					// consumes the move so ListView does not also scroll.
					setSelection(0);
					return true;
				} else if (mEnablePullLoad && !mPullLoading && isAtBottom()) {
					// 到底部后上拉
					mPullUpDistance -= deltaY;
					// Uses the same ratio as the header: with mPullDistance 120, the finger must
					// travel more than 216px up (216 / 1.8 = 120) before the hint switches to
					// ready.
					mFooterHintView.setText(mPullUpDistance / OFFSET_RADIO > mPullDistance
							? R.string.pull_listview_footer_hint_ready : R.string.pull_listview_footer_hint_normal);
				}
				break;
			default:
				// Any action other than down or move, including up and cancel, ends the gesture.
				mLastY = -1;
				// A header pulled past the threshold starts the refresh; a shorter pull springs
				// back to 0.
				if (mEnablePullRefresh && !mPullRefreshing && mHeaderView.getVisiableHeight() > 0) {
					if (mHeaderView.getVisiableHeight() > mPullDistance) {
						startRefresh();
					} else {
						resetHeaderHeight();
					}
				} else if (mEnablePullLoad && !mPullLoading && mPullUpDistance / OFFSET_RADIO > mPullDistance
						&& isAtBottom()) {
					startLoadMore();
				}
				// Reset so the next gesture measures from zero.
				mPullUpDistance = 0;
				break;
		}
		// Moves other than a header pull still reach ListView, so the list scrolls normally.
		return super.onTouchEvent(ev);
	}

	/**
	 * 下拉刷新、上拉加载的回调
	 */
	public interface IListViewListener {
		/**
		 * Called once per started refresh; the header stays open until stopRefresh.
		 */
		void onRefresh();

		/**
		 * Called from a footer tap or an upward pull past the threshold; further loads are refused
		 * until stopLoadMore or setPullLoadEnable.
		 */
		void onLoadMore();
	}
}
