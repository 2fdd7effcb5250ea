/*
 * Abstract base Fragment that builds its whole view tree in onCreate and returns that same root
 * from onCreateView. The tree is a white RelativeLayout root holding an LYActionBar and, beneath
 * it, a content RelativeLayout that subclasses fill through setLYContentView. onCreate also takes
 * the shared Volley queue from PTApplication and the host activity's support FragmentManager, and
 * stores the setTag() value that onDestroy uses to cancel this fragment's requests. Dialog helpers
 * show progress, alert and prompt dialogs through the activity's manager under fixed tags,
 * replacing any earlier one with the same tag. Lifecycle and visibility callbacks are forwarded to
 * VdsAgent.
 */
package com.peldenia.pt.base;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.PTApplication;
import com.peldenia.pt.R;

/**
 * BaseFragment
 * 添加标题栏和内容布局
 */
@Instrumented
public abstract class LYBaseFragment extends Fragment {
    private static final String TAG = LYBaseFragment.class.getSimpleName();
    
    /**
     * 标记Fragment的tag
     */
    private Object tag;
    
    /**
     * 从Xml资源文件中加载View
     */
    private LayoutInflater mInflater;
    
    /**
     * LinearLayout.LayoutParams : WW - WRAP_CONTENT, WRAP_CONTENT
     */
    private LinearLayout.LayoutParams mDefaultLayoutParamsWW = null;
 
    /**
     * LinearLayout.LayoutParams : WM - WRAP_CONTENT, MATCH_PARENT
     */
    private LinearLayout.LayoutParams mDefaultLayoutParamsWM = null;
    
    /**
     * LinearLayout.LayoutParams : MW - MATCH_PARENT, WRAP_CONTENT
     */
    private LinearLayout.LayoutParams mDefaultLayoutParamsMW = null;
    
    /**
     * LinearLayout.LayoutParams : MM - MATCH_PARENT, MATCH_PARENT
     */
    private LinearLayout.LayoutParams mDefaultLayoutParamsMM = null;
    
    /**
     * FragmentManager
     */
    private FragmentManager mFragmentManager = null;
    
    /**
     * 进度条Dialog Fragment
     */
    private ProgressDialogFragment mProgressDialogFragment = null;
    
    /**
     * 提示 Dialog Fragment
     */
    private AlertDialogFragment mAlertDialogFragment = null;
    
    /**
     * 提示 Dialog Fragment
     */
    private PromptDialogFragment mPromptDialogFragment = null;
    
    /**
     * 请求 RequestQueue
     */
    private RequestQueue mRequestQueue = null;
    
    /**
     * 根布局, 设置成相对布局
     */
    private RelativeLayout mRootLayout;
    
    /**
     * 设置标题栏布局
     */
    private LYActionBar mLYActionBar;
    /**
     * 设置内容布局， 设置成相对布局
     */
    private RelativeLayout mContentLayout;
    
    /**
     * 进度条dialog tag
     */
    private static final String TAG_PROGRESS_DIALOG = "tag_progress_dialog";
    
    /**
     * 提示信息dialog tag
     */
    private static final String TAG_ALERT_DIALOG = "tag_alert_dialog";
    
    /**
     * 提示dialog tag
     */
    private static final String TAG_PROMPT_DIALOG = "tag_prompt_dialog";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The queue comes from the application singleton, while getActivity is used directly,
        // relying on the fragment being attached during onCreate.
        mRequestQueue = PTApplication.getInstance().getRequestQueue();
        // The activity's manager, not a child manager, so dialogs shown from this fragment belong
        // to the host activity.
        mFragmentManager = getActivity().getSupportFragmentManager();
        //设置tag
        tag = setTag();
        //初始化
        mInflater = LayoutInflater.from(getActivity());
        // Four LayoutParams presets; within this class only the MATCH_PARENT pair is used, and
        // that one instance is shared by the root and every content child.
        mDefaultLayoutParamsWW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mDefaultLayoutParamsWM = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mDefaultLayoutParamsMW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mDefaultLayoutParamsMM = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        //添加根布局, 设置成相对布局
        mRootLayout = new RelativeLayout(getActivity());
        // White background; fitsSystemWindows lets the root take system-window insets as padding,
        // and clipToPadding keeps children drawn inside that padding.
        mRootLayout.setBackgroundColor(Color.rgb(255, 255, 255));
        mRootLayout.setFitsSystemWindows(true);
        mRootLayout.setClipToPadding(true);
      
        //设置内容布局， 设置成相对布局
        mContentLayout = new RelativeLayout(getActivity());
        mContentLayout.setPadding(0, 0, 0, 0);
        
        //创建标题栏View
        mLYActionBar = new LYActionBar(getActivity());
        //添加标题栏
        LinearLayout.LayoutParams actionbarLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Bar height comes from the actionbar_height dimension, replacing WRAP_CONTENT.
		actionbarLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.actionbar_height);
		mRootLayout.addView(mLYActionBar, actionbarLayoutParams);
		//添加内容页面
		RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The content fills the root below the action bar, anchored through the bar's view id.
		contentLayoutParams.addRule(RelativeLayout.BELOW, mLYActionBar.getId());
		mRootLayout.addView(mContentLayout, contentLayoutParams);
		mRootLayout.setLayoutParams(mDefaultLayoutParamsMM);
		//初始化标题栏
		initLYActionBar();
    }

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Returns the view built once in onCreate, ignoring inflater and container, so every call
		// returns the same instance.
		return mRootLayout;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

    /**
     * 当前Fragment销毁时候的操作 在父类中实现, 子类可重复实现
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消相同请求
        if (null != mRequestQueue) {
            Log.i(TAG, "Cancel all request for tag :[" + tag + "]");
            // Cancels queued requests carrying this fragment's tag so their responses are not
            // delivered after destruction.
            mRequestQueue.cancelAll(tag);
        }
    }
    
    /**
     * 初始化标题栏
     */
    private void initLYActionBar () {
    	// Default bar: back image, theme-colour background and a non-bold title.
    	mLYActionBar.setLeftImage(R.drawable.ic_back);
    	mLYActionBar.setActionBarBackground(R.color.theme_color);
    	mLYActionBar.setTitleTextBold(false);
    	mLYActionBar.setLeftOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				// The back arrow's click handler only reports the click to VdsAgent.onClick.
				VdsAgent.onClick(this, v);
			}
		});
    }
    
    /**
     * 设置父布局内容Id
     */
    protected void setLYContentView (int rid) {
        // Inflated with no parent, so the layout's own root layout_ attributes are dropped and
        // MATCH_PARENT applies; removeAllViews keeps a single content child.
        View view = mInflater.inflate(rid, null);
        mContentLayout.removeAllViews();
        mContentLayout.addView(view, mDefaultLayoutParamsMM);
    }
    
    /**
     * 设置父布局内容View
     */
    protected void setLYContentView (View view) {
    	mContentLayout.removeAllViews();
        mContentLayout.addView(view, mDefaultLayoutParamsMM);
    }
    
    /**
     * 获取内容布局中的View
     */
    protected View findViewById(int id) {
        // Searches only the content layout, so views inside the action bar are not found; returns
        // null before onCreate.
        return mContentLayout == null ? null : mContentLayout.findViewById(id);
    }
    
    /**
     * 设置tag
     */
    public abstract String setTag ();
    
    /**
     * 显示进度条Dialog
     */
    public void showProgressDialog() {
        showProgressDialog(null);
    }
    
    /**
     * 显示进度条Dialog
     */
    public void showProgressDialog (String message) {
    	// Skipped when the fragment has no activity, so calls made while detached do nothing.
    	if(getActivity() != null){
    		mProgressDialogFragment = ProgressDialogFragment.newInstance(message);
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(TAG_PROGRESS_DIALOG);
            if (prev != null) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(prev).commit();
            }
            // The instanceof test holds for the fresh fragment, so it is shown through
            // VdsAgent.showDialogFragment on the activity's manager.
            if(!(mProgressDialogFragment instanceof DialogFragment)){
            	mProgressDialogFragment.show(mFragmentManager, TAG_PROGRESS_DIALOG);
            }else{
            	VdsAgent.showDialogFragment((DialogFragment) mProgressDialogFragment, mFragmentManager, TAG_PROGRESS_DIALOG);
            }
    	}
    }
    
    /**
     * 显示进度条Dialog
     */
    public void showProgressDialog (int resId) {
        // getResources throws when the fragment is detached, before the null check in the String
        // overload is reached.
        String message = getResources().getString(resId);
        showProgressDialog(message);
    }
    
    /**
     * 取消进度条Dialog
     */
    public void removeProgressDialog () {
    	// Removes the tagged progress dialog from the activity's manager; does nothing when
    	// detached.
    	if(getActivity() != null){
	        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(TAG_PROGRESS_DIALOG);
	        if (prev != null) {
	            getActivity().getSupportFragmentManager().beginTransaction().remove(prev).commit();
	        }
    	}
    }
    
    /**
     * 显示提示信息Dialog
     */
    public void showAlertDialog (String title, String content) {
    	// Same guard and replace-by-tag sequence as the progress dialog.
    	if(getActivity() != null){
    		mAlertDialogFragment = AlertDialogFragment.newInstance(title, content);
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(TAG_ALERT_DIALOG);
            if (prev != null) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(prev).commit();
            }
            if(!(mAlertDialogFragment instanceof DialogFragment)){
            	mAlertDialogFragment.show(mFragmentManager, TAG_ALERT_DIALOG);
            }else{
            	VdsAgent.showDialogFragment((DialogFragment) mAlertDialogFragment, mFragmentManager, TAG_ALERT_DIALOG);
            }
    	}
    }
    
    /**
     * 显示提示信息Dialog
     */
    public void showPromptDialog (String title, String message) {
    	// Null texts and listeners; unlike the activity's version, setCancelable is never called,
    	// so the DialogFragment default applies.
    	showPromptDialog(title, message, null, null, null, null);
    }
    
    /**
     * 显示提示信息Dialog
     */
    public void showPromptDialog (String title, String message,
                                  View.OnClickListener positiveOnClickListener, 
                                  View.OnClickListener negativeOnClickListener) {
    	// Passes null button texts, whereas the activity's equivalent overload supplies labels.
    	showPromptDialog(title, message, null, null, positiveOnClickListener, negativeOnClickListener);
    }
    
    /**
     * 显示提示信息Dialog
     */
    public void showPromptDialog (String title, String message,
    		                              String positiveText, String negativeText,
                                          View.OnClickListener positiveOnClickListener, 
                                          View.OnClickListener negativeOnClickListener) {
    	if(getActivity() != null){
    		mPromptDialogFragment = PromptDialogFragment.newInstance(title, message, positiveText, negativeText);
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(TAG_PROMPT_DIALOG);
            if (prev != null) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(prev).commit();
            }
            // Listeners are attached after the old tagged dialog is removed and before the new one
            // is shown.
            mPromptDialogFragment.setOnPositiveClickListener(positiveOnClickListener);
            mPromptDialogFragment.setOnNegativeClickListener(negativeOnClickListener);
            if(!(mPromptDialogFragment instanceof DialogFragment)){
            	mPromptDialogFragment.show(mFragmentManager, TAG_PROMPT_DIALOG);
            }else{
            	VdsAgent.showDialogFragment((DialogFragment) mPromptDialogFragment, mFragmentManager, TAG_PROMPT_DIALOG);
            }
    	}
    }
    
    /**
     * 取消提示信息Dialog
     */
    public void hidePromptDialog () {
        // Dismisses only the latest prompt instance.
        if (mPromptDialogFragment != null) {
            mPromptDialogFragment.dismiss();
        }
    }
    
    /**
     * 获得tag
     */
    public String getFTag () {
        // A null tag yields the text "null".
        return String.valueOf(tag);
    }
    
    /**
     * 获得RequestQueue
     */
    public RequestQueue getRequestQueue () {
        return mRequestQueue;
    }
    
    /**
     * 获取标题栏
     */
    public LYActionBar getLYActionBar () {
    	return mLYActionBar;
    }
    
    
    /**
     * 隐藏标题栏
     */
    public void hideLYActionBar() {
    	// GONE, so the bar takes no space in the layout.
    	mLYActionBar.setVisibility(View.GONE);
    }
    
    /**
     * 设置用户页面的  padding
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
	public void setPadding (int left, int top, int right, int bottom) {
    	// Padding applies only on KitKat and later; on older versions the call does nothing.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
    		mRootLayout.setPadding(left, top, right, bottom);
    	}
    }

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// This and the following overrides call super first and then report the change to
		// VdsAgent.
		VdsAgent.onFragmentHiddenChanged(this,hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
		VdsAgent.onFragmentPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		VdsAgent.onFragmentResume(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		VdsAgent.setFragmentUserVisibleHint(this,isVisibleToUser);
	}
}
