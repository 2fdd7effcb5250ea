/*
 * Plays a live stream into a SurfaceView sized from the host's LiveConfig, laid over a ViewPager
 * of images whose URLs the host activity supplies. Page changes move both ways through java.util
 * Observer. The operator's swipes are published to pageObservable, which holds the host's observer
 * from onAttach until onDetach. Page indexes from the host reach pagerSelectObserver only between
 * onResume and onPause, and they jump the pager there. onAttach must set partBLivePlayInterface
 * before onCreate reads the image list. A tips overlay shows until its first release and then
 * stays hidden through a saved preference.
 */
package com.norrivia.live.ui.part_b;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.norrivia.live.R;
import com.norrivia.live.entity.LiveConfig;
import com.norrivia.live.ui.ImageAdapter;
import com.norrivia.live.ui.ImageClickListener;
import com.norrivia.live.ui.MyOnPageChangeListener;
import com.norrivia.live.ui.PageObservable;
import com.norrivia.live.ui.base.BaseLivePlayFragment;
import com.norrivia.live.ui.base.Operator;
import com.norrivia.live.ui.base.PageChangedObservable;
import com.norrivia.live.ui.base.PageChangedObserver;
import com.norrivia.live.ui.part_a.ViewUtils;
import com.peldenia.utils.Preconditions;

import java.util.Observable;
import java.util.Observer;

/**
 * B型播放器使用的Fragment，支持图片滑动.
 * <pre>
 * 使用本类，必须使用v4包下的Fragment，并且Activity需要继承android.support.v4.app.FragmentActivity
 * 需要Activity实现{@link com.norrivia.live.ui.part_b.PartBLivePlayFragment.PartBLivePlayInterface}定义的方法来获取必要的数据
 * </pre>
 */
public class PartBLivePlayFragment extends BaseLivePlayFragment implements PageChangedObservable {


	private static final String TAG = "PartBLivePlayFragment";

	/**
	 * Read with a default of true, so tips show until a touch release stores false.
	 */
	private final String SHOW_TIPS_KEY = "show_tips";
	/**
	 * Cast from the host context in onAttach; it supplies image URLs, config, operator flag, click
	 * handling and page observers.
	 */
	private PartBLivePlayInterface partBLivePlayInterface;

	private ViewPager mViewPager;
	private SurfaceView mSurfaceView;


	private ImageAdapter adapter;
	/**
	 * Publishes page indexes from local swipes to every observer added through
	 * registerPagerSelectObserver.
	 */
	private final PageObservable pageObservable = new PageObservable(false);


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Only ClassCastException is caught: a host without the interface is logged and
		// partBLivePlayInterface stays null.
		try {
			partBLivePlayInterface = (PartBLivePlayInterface) context;
			// 注册页数切换监听
			registerPagerSelectObserver(Preconditions.checkNotNull(partBLivePlayInterface.getPageChangedObserver()));
		} catch (ClassCastException e) {
			Log.e(TAG, String.format("%s must be implement %s!", context.getClass().getName(), PartBLivePlayInterface.class.getName()), e);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Image height keeps a 1.6:1 ratio, rounded to nearest: width 1080 gives 1080 / 1.6 + 0.5
		// = 675.5, cast to 675.
		int screenHeight = (int) (screenWidth * 1f / 1.6f + 0.5f);
		ResizeOptions imageSize = new ResizeOptions(screenWidth, screenHeight);
		// The image URLs are read once here, so this relies on onAttach having set the host
		// interface.
		adapter = new ImageAdapter(imageSize, partBLivePlayInterface.getImageUrls(), pageClickListener);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// The view from super is discarded; this layout is what the fragment shows.
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.layout_live_play_fragment, container, false);
	}

	@Override
	public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
		mViewPager.setAdapter(adapter);
		mViewPager.addOnPageChangeListener(pageChangeListener);

		// The tips overlay becomes visible only while the saved flag is still true.
		if (getSharedPreferences().getBoolean(SHOW_TIPS_KEY, true)) {
			View tipsView = view.findViewById(R.id.tips);
			tipsView.setVisibility(View.VISIBLE);
			tipsView.setOnTouchListener(tipsTouchListener);
		}

		mSurfaceView = (SurfaceView) view.findViewById(R.id.surface_view);
		//调整SurfaceView的大小
		LiveConfig liveConfig = partBLivePlayInterface.getConfig();
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		// Converts config dp to pixels, truncating: a width of 160 dp at density 2.0 gives 320 px.
		mSurfaceView.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, liveConfig.getViewWidth(), dm);
		mSurfaceView.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, liveConfig.getViewHeight(), dm);
		// Setting the params again asks the view to lay out at the new size.
		mSurfaceView.setLayoutParams(mSurfaceView.getLayoutParams());
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		// Host page changes are applied only while resumed; onPause removes this same observer.
		partBLivePlayInterface.registerPagerSelectObserver(pagerSelectObserver);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		partBLivePlayInterface.unRegisterPageSelectObserver(pagerSelectObserver);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Removes the host observer registered in onAttach, so pageObservable no longer calls into
		// a detached host.
		unRegisterPageSelectObserver(partBLivePlayInterface.getPageChangedObserver());
	}

	@Override
	protected SurfaceHolder getVideoViewSurfaceHolder() {
		return mSurfaceView.getHolder();
	}

	@Override
	protected void resetVideoView(int videoWidth, int videoHeight) {
		LiveConfig liveConfig = getConfig();
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		int maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, liveConfig.getViewWidth(), dm);
		int maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, liveConfig.getViewHeight(), dm);
		// The config's dp size, converted to pixels, bounds the surface when ViewUtils fits it to
		// the new video size.
		ViewUtils.resetViewSize(mSurfaceView, videoWidth, videoHeight, maxWidth, maxHeight, false);
	}

	private View.OnTouchListener tipsTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Masking drops the pointer-index bits, so only the action code is compared.
			if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP ||
					(event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL) {
				v.setVisibility(View.GONE);
				// Persisting false keeps the overlay hidden in later onViewCreated calls.
				getSharedPreferences().edit().putBoolean(SHOW_TIPS_KEY, false).apply();
			}
			// Returns true for every event, so touches on the overlay don't reach the views
			// beneath it.
			return true;
		}
	};

	private ImageAdapter.OnPageClickListener pageClickListener = new ImageAdapter.OnPageClickListener() {
		@Override
		public void onPageClick(View view, int position) {
			// Forwards only the position to the host; the clicked view is ignored.
			partBLivePlayInterface.onPageClicked(position);
		}
	};

	// 只有操作者滑动时才通知页数变化
	private MyOnPageChangeListener pageChangeListener = new MyOnPageChangeListener() {
		@Override
		public void onSelected(int position) {
			if (partBLivePlayInterface.isOperator()) {
				// Only here does the fragment publish a page to the host observer.
				pageObservable.setPageIndex(position);
			}
		}
	};


	@Override
	public void registerPagerSelectObserver(Observer observer) {
		pageObservable.addObserver(observer);
	}

	@Override
	public void unRegisterPageSelectObserver(Observer observer) {
		pageObservable.deleteObserver(observer);
	}

	private Observer pagerSelectObserver = new Observer() {
		@Override
		public void update(Observable observable, Object data) {
			// Calls made before onViewCreated, or with data that is not an Integer, are logged and
			// ignored.
			if (mViewPager != null && data instanceof Integer) {
				// false jumps straight to the page without a smooth scroll.
				mViewPager.setCurrentItem((Integer) data, false);
			} else {
				Log.w(TAG, "update: " + data + " must be the page index");
			}
		}
	};


	/**
	 * PartBLivePlayFragment需要Activity实现的接口
	 */
	public interface PartBLivePlayInterface extends PartBLiveInterface, ImageClickListener, Operator, PageChangedObserver {
	}

}
