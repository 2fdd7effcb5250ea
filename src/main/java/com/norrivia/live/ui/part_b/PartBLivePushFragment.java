/*
 * Pushes a camera stream through a SurfaceView sized from the live config, laid over a ViewPager
 * of images that stays in step with the host through java.util Observer. Local swipes are
 * published to pageObservable, which holds the host's observer from onAttach to onDetach. Host
 * page indexes reach pagerSelectObserver only while the fragment is resumed. A start frame covers
 * the screen until the start button opens the RTMP session. The frame is skipped when isAutoStart
 * finds a saved start for this stream, a forced start, or live status 4. Each start stores true
 * under the MD5 of the stream URL in the "live_config" preferences, so later opens of that stream
 * start at once.
 */
package com.norrivia.live.ui.part_b;

import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.ImageView;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.live.R;
import com.norrivia.live.entity.LiveConfig;
import com.norrivia.live.ui.ImageAdapter;
import com.norrivia.live.ui.ImageClickListener;
import com.norrivia.live.ui.MyOnPageChangeListener;
import com.norrivia.live.ui.PageObservable;
import com.norrivia.live.ui.base.BaseLivePushFragment;
import com.norrivia.live.ui.base.PageChangedObservable;
import com.norrivia.live.ui.base.PageChangedObserver;
import com.norrivia.live.ui.part_a.ViewUtils;
import com.norrivia.utils.MD5Util;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * B型推流需要实现的Fragment，支持滑动调整图片
 */
public class PartBLivePushFragment extends BaseLivePushFragment implements PageChangedObservable {


	private static final String TAG = "PartBLivePushFragment";

	// 保存已开始推流记录的sharedPreferences
	private SharedPreferences sharedPreferences;
	/**
	 * Cast in onAttach; if the cast fails it stays null and onViewCreated skips the page-change
	 * listener.
	 */
	private PartBLivePushInterface livePushPartBInterface;
	// viewPager用于显示图片
	private ViewPager mViewPager;
	// 用于视频推流的component
	private SurfaceView mSurfaceView;
	// view pager的适配器
	private ImageAdapter adapter;
	// 页数切换的被观察者，PartBLivePushInterface提供的观察者注册在这里
	private final PageObservable pageObservable = new PageObservable(false);


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		sharedPreferences = context.getSharedPreferences("live_config", Context.MODE_PRIVATE);
		try {
			// On a failed cast only the error is logged, with no exception attached.
			livePushPartBInterface = (PartBLivePushInterface) context;
			registerPagerSelectObserver(livePushPartBInterface.getPageChangedObserver());
		} catch (ClassCastException e) {
			Log.e(TAG, String.format("%s must implements %s!", context.getClass().getName(), PartBLivePushInterface.class.getName()));
		}
	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Uses a 16:9 ratio and truncates: width 1080 gives 1080 * 9 / 16 = 607.5, stored as 607.
		int screenHeight = (int) (screenWidth * 1.f * 9 / 16);
		ResizeOptions imageSize = new ResizeOptions(screenWidth, screenHeight);
		// The adapter starts with an empty URL list.
		adapter = new ImageAdapter(imageSize, new ArrayList<String>(), pageClickListener);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		return inflater.inflate(R.layout.layout_live_push_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ImageView imageSwitchCamera = (ImageView) view.findViewById(R.id.btn_camera);
		imageSwitchCamera.setOnClickListener(cameraClickListener);

		mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
		mViewPager.setAdapter(adapter);
		// Swipes are published only when a host interface was obtained in onAttach.
		if (livePushPartBInterface != null) {
			mViewPager.addOnPageChangeListener(pageChangeListener);
		}

		View startFrame = view.findViewById(R.id.start_frame);
		// The start frame consumes every touch, so nothing under it can be touched until it is
		// hidden.
		startFrame.setOnTouchListener(onTouchListener);

		startFrame.findViewById(R.id.btn_start).setOnClickListener(startBtnClickListener);

		String streamUrl = getStreamUrl();
		// On auto start the frame is hidden and the stream's flag is written again, so a forced or
		// status-4 start also counts as started next time.
		if (isAutoStart()) {
			startFrame.setVisibility(View.GONE);
			// The preference key is the MD5 hash of the stream URL, one flag per stream.
			sharedPreferences.edit().putBoolean(MD5Util.MD5(streamUrl), true).apply();
		} else {
			startFrame.setVisibility(View.VISIBLE);
		}

		View tipsView = view.findViewById(R.id.tips);
		// Dismissing the tips here is not saved, so whether they show depends only on the layout.
		tipsView.setOnTouchListener(tipsTouchListener);


		mSurfaceView = (SurfaceView) view.findViewById(R.id.surface_view);
		//调整SurfaceView的大小
		LiveConfig liveConfig = getConfig();
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		// Converts config dp to pixels, truncating: 160 dp at density 2.0 gives 320 px.
		mSurfaceView.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, liveConfig.getViewWidth(), dm);
		mSurfaceView.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, liveConfig.getViewHeight(), dm);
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
		super.onResume();
		// Host page indexes move the pager only while resumed; onPause removes the same observer.
		livePushPartBInterface.registerPagerSelectObserver(pagerSelectObserver);
	}

	@Override
	public void onPause() {
		super.onPause();
		livePushPartBInterface.unRegisterPageSelectObserver(pagerSelectObserver);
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
	public void onDetach() {
		super.onDetach();
		// Removes the host observer added in onAttach.
		unRegisterPageSelectObserver(livePushPartBInterface.getPageChangedObserver());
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
		// The config's dp size, converted to pixels, bounds the surface as ViewUtils fits it to
		// the video.
		ViewUtils.resetViewSize(mSurfaceView, videoWidth, videoHeight, maxWidth, maxHeight, false);
	}


	private View.OnClickListener startBtnClickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View view) {
			// Reports the click to the GrowingIO analytics agent before handling it.
			VdsAgent.onClick(this, view);
			((View)view.getParent()).setVisibility(View.GONE);
			// The flag is saved before the session starts, so the next isAutoStart call for this
			// URL returns true.
			sharedPreferences.edit().putBoolean(MD5Util.MD5(getStreamUrl()), true).apply();
			startRTMPSession();
			// The host is told only after startRTMPSession has been called.
			livePushPartBInterface.onStartSession();
		}
	};
	private View.OnClickListener cameraClickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View view) {
			VdsAgent.onClick(this, view);
			switchCamera();
		}
	};

	private View.OnTouchListener tipsTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The mask drops pointer-index bits so only the action code is compared.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					v.setVisibility(View.GONE);
					break;
			}
			return true;
		}
	};
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Swallows all touches on the start frame so the pager and camera button beneath it
			// get none.
			return true;
		}
	};

	@Override
	protected boolean isAutoStart() {
		// Short-circuits in order: saved per-stream flag, then the host's force flag, then a live
		// status equal to 4.
		return sharedPreferences.getBoolean(MD5Util.MD5(getStreamUrl()), false) || livePushPartBInterface.forceStart() || livePushPartBInterface.getLiveStatus() == 4;
	}

	private ImageAdapter.OnPageClickListener pageClickListener = new ImageAdapter.OnPageClickListener() {
		@Override
		public void onPageClick(View view, int position) {
			livePushPartBInterface.onPageClicked(position);
		}
	};

	private MyOnPageChangeListener pageChangeListener = new MyOnPageChangeListener() {
		@Override
		public void onSelected(int position) {
			// Unlike playback there is no operator check: any attached host publishes every swipe.
			if (livePushPartBInterface != null) {
				pageObservable.setPageIndex(position);
			}
		}
	};

	private Observer pagerSelectObserver = new Observer() {
		@Override
		public void update(Observable observable, Object data) {
			// Updates before onViewCreated or with non-Integer data are logged and dropped;
			// otherwise the pager jumps without animation.
			if (mViewPager != null && data instanceof Integer) {
				mViewPager.setCurrentItem((Integer) data, false);
			} else {
				Log.w(TAG, "update: " + data + " must be the page index");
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


	/**
	 * The host activity must implement this; forceStart, getLiveStatus and onStartSession used
	 * above come through its parent interfaces.
	 */
	public interface PartBLivePushInterface extends PartBLiveInterface, PageChangedObserver, ImageClickListener, LivePushInterface {

	}
}
