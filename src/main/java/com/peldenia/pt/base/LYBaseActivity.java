/*
 * Abstract base for the app's FragmentActivity screens that plugs each instance into shared
 * application services when it is created and releases them when it is destroyed. onCreate takes
 * the Volley RequestQueue and ActivityStackManager from PTApplication, opens the "app_share"
 * preferences and pushes the activity onto the stack. It also stores the subclass's setTag() value
 * and registers a ConnectionChangeReceiver for connectivity broadcasts; onDestroy undoes these
 * steps and cancels requests carrying that tag. In between, subclasses use helpers for toasts,
 * typed preference access, tagged dialog fragments, starting activities and replacing fragments. A
 * subclass can opt into network callbacks with registerNetStateChanged, after which the receiver
 * forwards each broadcast to onNetStateChanged.
 */
package com.peldenia.pt.base;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.growingio.android.sdk.agent.VdsAgent;
import com.peldenia.pt.PTApplication;
import com.peldenia.pt.utils.NetworkUtil;

import dt.peldenia.com.basemodule.base.ActivityStackManager;

import java.util.Map;
import java.util.Set;

public abstract class LYBaseActivity extends FragmentActivity {
    
	/**
     * TAG
     */
    private static final String TAG = "LYBaseActivity";
    
    /**
     * 标记请求的tag
     */
    private Object tag;
    
  
    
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
    
    /**
     * PTApplication
     */
    private PTApplication mApplication = null;
    
    /**
     * FragmentManager
     */
    private FragmentManager mFragmentManager = null;
    
    /**
     * 管理Activity
     */
    private ActivityStackManager mActivityStackManager = null;
    
    /**
     * Toast
     */
    private Toast mToast = null;
    
    /**
     * 配置
     */
    protected SharedPreferences mConfig = null;
    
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
     * 网络变化监测
     */
    private ConnectionChangeReceiver connectChangeReciver;

    /**
     * 网络状态
     */
    private boolean currentConnState;

    /**
     * Gate for onNetStateChanged: false until a subclass calls registerNetStateChanged, so
     * broadcasts are still recorded in currentConnState but not forwarded; onDestroy sets it back
     * to false.
     */
    private boolean careNetState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super runs first, then the no-title feature is requested; that request must come before
        // content is set, so subclasses should call setContentView only after super.onCreate
        // returns.
        super.onCreate(savedInstanceState);
        /*去除标题栏 */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The cast requires the application class to be PTApplication, otherwise it throws
        // ClassCastException; the queue and stack manager fetched here are shared across the app,
        // not owned by this activity.
        mApplication = (PTApplication) getApplication();
        mRequestQueue = mApplication.getRequestQueue();
        mActivityStackManager = mApplication.getActivityStackManager();
        mFragmentManager = getSupportFragmentManager ();
        mConfig = getSharedPreferences("app_share", Context.MODE_PRIVATE);
        // Pushed here and popped at the end of onDestroy, so the stack entry lasts from creation
        // to destruction.
        mActivityStackManager.pushActivity(this);
        // setTag is a subclass hook called during onCreate, so it must not rely on state the
        // subclass sets up later; its result is the key used to cancel requests in onDestroy.
        tag = setTag();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectChangeReciver = new ConnectionChangeReceiver();
        // Registered for every instance whether or not careNetState is set, and balanced by
        // unregisterReceiver in onDestroy.
        registerReceiver(connectChangeReciver, intentFilter);

        //开启沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Only on KitKat and later, since FLAG_TRANSLUCENT_STATUS exists from that API level.
            setTranslucentStatus(true);
        }
    }

    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared first so any broadcast handled before unregisterReceiver below is no longer
        // forwarded to the subclass.
        careNetState = false;
        //取消Toast显示
        cancelToast();
        //移除进度条
        removeProgressDialog();
        //取消相同请求
        if (null != mRequestQueue) {
            Log.i(TAG, "Cancel all request for tag :[" + tag + "]");
            // Cancels every request in the shared queue that carries this activity's tag, so
            // responses for a destroyed screen are not delivered.
            mRequestQueue.cancelAll(tag);
        }
        unregisterReceiver(connectChangeReciver);
        mActivityStackManager.popActivity(this);
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    @Override
    public void finish() {
        super.finish();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // OR sets only the translucent-status bit and AND with its complement clears only that
        // bit, leaving any other flags untouched; the change applies once the attributes are
        // written back with setAttributes.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    
    /**
     * Call from a subclass to receive onNetStateChanged on every later connectivity broadcast;
     * only onDestroy turns it off again.
     */
    protected void registerNetStateChanged() {
        careNetState = true;
    }

    /**
     * 网络状态变化回调，需先调用registerNetStateChanged
     */
    protected abstract void onNetStateChanged(boolean isAvailable);

    /**
     * 广播接受者
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean available;
            // Any exception from the availability check counts as offline, so the callback always
            // gets a definite boolean.
            try {
                available = isNetWorkAvailable();
            } catch (Exception e) {
                available = false;
            }
            // currentConnState is updated even when callbacks are off, and only after the
            // callback, so onNetStateChanged still sees the previous state in that field.
            if (careNetState) {
                onNetStateChanged(available);
            }
            currentConnState = available;
        }
    }
    
    /**
     * 设置tag
     */
    public abstract String setTag ();
    
    /**
     * 获得tag
     */
    public String getTag () {
        // String.valueOf turns a null tag into the text "null" instead of throwing.
        return String.valueOf(tag);
    }
    
    /**
     * 获得RequestQueue
     */
    public RequestQueue getRequestQueue () {
        return mRequestQueue;
    }
    
    /**
     * 显示Toast
     */
    protected void showToast (CharSequence charSequence, int duration) {
        // One Toast is reused: the first call creates it and later calls replace its text and
        // duration, so rapid calls update a single toast instead of stacking new ones.
        if (null == mToast) {
            mToast = Toast.makeText(this, charSequence, duration);
        } else {
            mToast.setText(charSequence);
            mToast.setDuration(duration);
        }
        // mToast is non-null at this point, so the instanceof test holds and the toast is handed
        // to VdsAgent.showToast instead of calling show directly.
        if(!(mToast instanceof Toast)){
        	mToast.show();
        }else{
        	VdsAgent.showToast(mToast);
        }
    }
    
    /**
     * 显示Toast
     */
    protected void showToast (int resId, int duration) {
        // Same reuse as the CharSequence overload, with the text taken from a string resource id.
        if (null == mToast) {
            mToast = Toast.makeText(this, resId, duration);
        } else {
            mToast.setText(resId);
            mToast.setDuration(duration);
        }
        if(!(mToast instanceof Toast)){
        	mToast.show();
        }else{
        	VdsAgent.showToast(mToast);
        }
    }
    
    /**
     * 取消Toast
     */
    public void cancelToast () {
        // Does nothing if no toast has been shown yet.
        if (null != mToast) {
            mToast.cancel();
        }
    }
    
    /**
     * 保存String
     */
    public void putString (String key, String value) {
        // Every writer commits synchronously to the "app_share" file opened in onCreate, so it
        // must run after onCreate or mConfig is still null; commit's boolean result is ignored.
        mConfig.edit().putString(key, value).commit();
    }
    
    /**
     * 保存Boolean
     */
    public void putBoolean (String key, boolean value) {
        mConfig.edit().putBoolean(key, value).commit();
    }
    
    /**
     * 保存Float
     */
    public void putFloat (String key, float value) {
        mConfig.edit().putFloat(key, value).commit();
    }
    
    /**
     * 保存Int
     */
    public void putInt (String key, int value) {
        mConfig.edit().putInt(key, value).commit();
    }
    
    /**
     * 保存Long
     */
    public void putLong (String key, long value) {
        mConfig.edit().putLong(key, value).commit();
    }
    
    /**
     * 保存StringSet
     */
    public void putStringSet (String key, Set<String> value) {
        mConfig.edit().putStringSet(key, value).commit();
    }
    
    /**
     * 获取String
     */
    public String getString (String key, String defValue) {
        // Readers return defValue when the key is absent; a key stored with a different type makes
        // the SharedPreferences getter throw ClassCastException.
        return mConfig.getString(key, defValue);
    }
    
    /**
     * 获取Boolean
     */
    public boolean getBoolean (String key, boolean defValue) {
        return mConfig.getBoolean(key, defValue);
    }
    
    /**
     * 获取Float
     */
    public float getFloat (String key, float defValue) {
        return mConfig.getFloat(key, defValue);
    }
    
    /**
     * 获取Int
     */
    public int getInt (String key, int defValue) {
        return mConfig.getInt(key, defValue);
    }
    
    /**
     * 获取Long
     */
    public long getLong (String key, long defValue) {
        return mConfig.getLong(key, defValue);
    }
    
    /**
     * 获取StringSet
     */
    public Set<String> getStringSet (String key, Set<String> defValue) {
        return mConfig.getStringSet(key, defValue);
    }
    
    /**
     * 移除key
     */
    public void removeString (String key) {
        // Removes the key whatever type its value has, not just strings.
        mConfig.edit().remove(key).commit();
    }
    
    /**
     * 获取所有键值对
     */
    public Map<String, ?> getAll () {
        return mConfig.getAll();
    }
    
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
            // No ProgressDialogFragment is created here; the call only reaches showLoadingView,
            // which does nothing unless a subclass overrides it.
            showLoadingView(message);
    }

    /**
     * show loading view
     */
    protected void showLoadingView(String message) {
        //overwrite in sub Activity
    }

    /**
     * 显示进度条Dialog
     */
    public void showProgressDialog (int resId) {
        // The id is resolved to text first; an unknown id makes getString throw
        // Resources.NotFoundException.
        String message = getResources().getString(resId);
        showProgressDialog(message);
    }
    
    /**
     * 取消进度条Dialog
     */
    public void removeProgressDialog () {
        // Removes any dialog fragment under the progress tag and then calls hideLoadingView, so
        // both display paths are cleared; onDestroy also relies on this.
        Fragment prev = getSupportFragmentManager().findFragmentByTag(TAG_PROGRESS_DIALOG);
        if (prev != null) {
            getSupportFragmentManager ().beginTransaction().remove(prev).commit();
        }
        hideLoadingView();
    }

    /**
     * Dismiss loading view
     */
    protected void hideLoadingView() {
        //overwrite in sub Activity
    }
    
    /**
     * 显示提示信息Dialog
     */
    public void showAlertDialog (String title, String content) {
        // A new fragment is built on every call, and any earlier alert under the same tag is
        // removed first so only the newest one is registered under that tag.
        mAlertDialogFragment = AlertDialogFragment.newInstance(title, content);
        Fragment prev = getSupportFragmentManager ().findFragmentByTag(TAG_ALERT_DIALOG);
        if (prev != null) {
            getSupportFragmentManager ().beginTransaction().remove(prev).commit();
        }
        // The instanceof test holds for the fragment just created, so it is handed to
        // VdsAgent.showDialogFragment with the activity's manager and the alert tag.
        if(!(mAlertDialogFragment instanceof DialogFragment)){
        	mAlertDialogFragment.show(mFragmentManager, TAG_ALERT_DIALOG);
        }else{
        	VdsAgent.showDialogFragment((DialogFragment) mAlertDialogFragment, mFragmentManager, TAG_ALERT_DIALOG);
        }
    }
    
    /**
     * 显示提示信息Dialog
     */
    public void showPromptDialog (String title, String message) {
    	
    	// Null button texts and listeners; the dialog stays cancelable.
    	showPromptDialog(title, message, null, null, null, null, true);
    }
    
    /**
     * 显示提示信息Dialog
     */
    public void showPromptDialog (String title, String message,
                                  View.OnClickListener positiveOnClickListener,
                                  View.OnClickListener negativeOnClickListener) {
    	// Supplies 确定 and 取消 as button labels and keeps the dialog cancelable.
    	showPromptDialog(title, message, "确定", "取消", positiveOnClickListener, negativeOnClickListener, true);
    }
    
    
    public void showPromptDialog (String title, String message,
            String positiveText, String negativeText,
            View.OnClickListener positiveOnClickListener,
            View.OnClickListener negativeOnClickListener) {
    	showPromptDialog(title, message, positiveText, negativeText, positiveOnClickListener, negativeOnClickListener, true);
    }
    
    /**
     * 显示提示信息Dialog
     */
    public void showPromptDialog (String title, String message,
                                  String positiveText, String negativeText,
                                  View.OnClickListener positiveOnClickListener,
                                  View.OnClickListener negativeOnClickListener, boolean cancelable) {

        // Listeners and the cancelable flag are set after the old tagged dialog is removed and
        // before showing, so the new dialog has them from its first display.
        mPromptDialogFragment = PromptDialogFragment.newInstance(title, message, positiveText, negativeText);
        Fragment prev = getSupportFragmentManager ().findFragmentByTag(TAG_PROMPT_DIALOG);
        if (prev != null) {
            getSupportFragmentManager ().beginTransaction().remove(prev).commit();
        }
        mPromptDialogFragment.setOnPositiveClickListener(positiveOnClickListener);
        mPromptDialogFragment.setOnNegativeClickListener(negativeOnClickListener);
        mPromptDialogFragment.setCancelable(cancelable);
        if(!(mPromptDialogFragment instanceof DialogFragment)){
        	mPromptDialogFragment.show(mFragmentManager, TAG_PROMPT_DIALOG);
        }else{
        	VdsAgent.showDialogFragment((DialogFragment) mPromptDialogFragment, mFragmentManager, TAG_PROMPT_DIALOG);
        }
    }
    
    /**
     * 取消提示信息Dialog
     */
    public void hidePromptDialog () {
        // Dismisses only the instance from the latest showPromptDialog call; earlier instances are
        // not tracked.
        if (mPromptDialogFragment != null) {
            mPromptDialogFragment.dismiss();
        }
    }
    
 
    
    /**
     * 打开Activity
     */
    public void startActivity (Class<?> cls, Bundle bundle) {
        // Extras are added only when a bundle is given; with null the target starts with an empty
        // intent.
        Intent intent = new Intent();
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        intent.setClass(this, cls);
        startActivity(intent);
    }
    
    /**
     * 打开Activity ，自定返回码
     */
    public void startActivityForResult (Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
    
    
    /**
     * 弹出栈中的fragment
     */
    protected void popStackFragment () {
        if (mFragmentManager != null) {
            // The count is read once before popping; each popBackStack call enqueues one pop, so
            // with three entries three pops are queued and run later, not during the loop.
            int fragmentSize = mFragmentManager.getBackStackEntryCount();
            for (int i = 0 ; i < fragmentSize; i++) {
                mFragmentManager.popBackStack();
            }
        }
    }
    
    /**
     * 替换Fragment
     */
    protected void replaceFragment (Fragment fragment, int id) {
        // Fetches the manager if it is still unset; replace swaps whatever fragment sits in
        // container id for the given one.
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        mFragmentManager.beginTransaction().replace(id, fragment).commit();
    }
    
    /**
     * 网络是否可用
     */
    protected boolean isNetWorkAvailable() {
    	return NetworkUtil.isNetWorkAvailable(this);
    }

    
    /**
     * FragmentManager
     */
    public FragmentManager obtainFragmentManager () {
        // Null until onCreate has run.
        return mFragmentManager;
    }
    
    /**
     * SharedPreferences getConfig
     */
    public SharedPreferences getConfig () {
        return mConfig;
    }
}
