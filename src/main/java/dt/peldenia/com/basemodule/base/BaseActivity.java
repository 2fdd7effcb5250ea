/*
 * Supplies a common activity base that ties lifecycle chores together. onCreate runs the subclass
 * hooks initParam then initView, and pushes the activity onto the application's
 * ActivityStackManager; onDestroy pops it and drops Rx subscriptions. A connectivity receiver is
 * registered only between onResume and onPause, and it caches connection and Wi-Fi flags for
 * subclasses. The Volley POST helpers tag each request with TAG, the same tag onStop passes to
 * RequestQueueManager.cancelAll. One lazily built Toast is reused for every message.
 */
package dt.peldenia.com.basemodule.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.android.volley.Request;
import com.growingio.android.sdk.agent.VdsAgent;
import com.norrivia.base.ui.inface.ISubscriptionHelper;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.GsonRequest;
import dt.peldenia.com.basemodule.request.HttpRequest;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.request.RequestQueueManager;
import dt.peldenia.com.basemodule.request.ResponseListenter;
import dt.peldenia.com.basemodule.util.LogDebug;
import dt.peldenia.com.basemodule.util.NetworkUtil;

import java.lang.reflect.Type;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * @类名 BaseActivity
 * @描述 Activity基类
 */

public class BaseActivity extends AppCompatActivity implements ISubscriptionHelper {
    /**
     * Replaced by a new instance on each onResume and unregistered in onPause.
     */
    private ConnectionChangeReceive connectionChangeReceive;
    /**
     * Both flags start false. They change only when a connectivity broadcast arrives while the
     * activity is resumed, so they can be stale after a pause.
     */
    private boolean isConnected;
    private boolean isWifi;

    private ActivityStackManager mActivityStackManager;

    private Toast toast;

    private CompositeSubscription mCompositeSubscription;
    /**
     * This is the simple class name, so every instance of the same activity class tags its
     * requests with the same string.
     */
    protected final String TAG = getClass().getSimpleName();

    // Activity基类中实现Activity基本参数的初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // initParam runs before initView, so fields set from intent extras are ready when the
        // views are built.
        initParam();
        initView();

        // The cast requires the app's Application class to extend BaseApplication; otherwise it
        // throws ClassCastException.
        mActivityStackManager = ((BaseApplication) getApplication()).getActivityStackManager();
        mActivityStackManager.pushActivity(BaseActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerConnectionChangeReceive();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unRegisterConnectionChangeReceive();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Requests queued under TAG are cancelled as soon as the activity is no longer visible,
        // not only when it is destroyed.
        RequestQueueManager.cancelAll(TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActivityStackManager.popActivity(this);

        // After this, an RxJava 1 CompositeSubscription stays unsubscribed, so any Subscription
        // added to it later is unsubscribed at once.
        unsubscribe();
    }



    // 在子类中进行参数的初始化
    protected void initParam() {

    }

    // 控件的初始化
    protected void initView() {

    }


    public final boolean isConnected() {
        return isConnected;
    }

    public final boolean isWifi() {
        return isWifi;
    }

    /**
     * CONNECTIVITY_ACTION broadcasts reach ConnectionChangeReceive, which refreshes isConnected
     * and isWifi.
     */
    private void registerConnectionChangeReceive() {
        connectionChangeReceive = new ConnectionChangeReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectionChangeReceive, intentFilter);
    }

    private void unRegisterConnectionChangeReceive() {
        unregisterReceiver(connectionChangeReceive);
    }



    /**
     * Hook called on every connectivity broadcast with the refreshed connected flag; by default it
     * only logs.
     */
    protected void actionWhenConnectChanged(boolean isConnected) {
        LogDebug.d("connect changed");
    }

    /**
     * One Toast per activity is reused, so a new message replaces the visible one instead of
     * queuing behind it.
     */
    public Toast getToast() {
        if (toast == null) {
            toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        }

        return toast;
    }

    protected void showToast(CharSequence text, int duration) {
        getToast().setText(text);
        getToast().setDuration(duration);
        // Display goes through VdsAgent.showToast instead of a direct Toast.show call.
        VdsAgent.showToast(getToast());
    }

    protected void showToast(int resId, int duration) {
        getToast().setText(resId);
        getToast().setDuration(duration);
        VdsAgent.showToast(getToast());
    }



    @Override
    public void unsubscribe() {

        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    @Override
    public CompositeSubscription getCompositeSubscription() {
        if (this.mCompositeSubscription == null) {
            this.mCompositeSubscription = new CompositeSubscription();
        }

        return this.mCompositeSubscription;
    }

    @Override
    public void addSubscription(Subscription s) {
        if (this.mCompositeSubscription == null) {
            this.mCompositeSubscription = new CompositeSubscription();
        }

        this.mCompositeSubscription.add(s);
    }

    /**
     * onStart fires before the request is built. With a null handler, the request has no success
     * or error listener. This overload accepts any params object; the Map overload below differs
     * only in that parameter type.
     */
    protected <T> void httpPost(String url, String method, Object params, Type type, HttpResponseHandler<ResponseParams<T>> responseHandler) {
        if (responseHandler != null) {
            responseHandler.onStart();
        }

        GsonRequest<ResponseParams<T>> request = new GsonRequest<ResponseParams<T>>(Request.Method.POST, url, method, params,
                type, responseHandler != null ? responseHandler.listener : null,
                responseHandler != null ? responseHandler.errorListener : null);
        RequestQueueManager.addRequest(request, TAG);
    }

    protected <T> void httpPost(String url, String method, Map<String, String> params, Type type, HttpResponseHandler<ResponseParams<T>> responseHandler) {
        if (responseHandler != null) {
            responseHandler.onStart();
        }

        GsonRequest<ResponseParams<T>> request = new GsonRequest<ResponseParams<T>>(Request.Method.POST, url, method, params,
                type, responseHandler != null ? responseHandler.listener : null,
                responseHandler != null ? responseHandler.errorListener : null);
        RequestQueueManager.addRequest(request, TAG);
    }

    /**
     * Builds a new HttpRequest for each call and passes TAG, as the other overloads do.
     */
    protected <T> void httpPost(String url, String method,Map<String, String> params, Type type, ResponseListenter<ResponseParams<T>> responseListenter) {
        HttpRequest<ResponseParams<T>> httpRequest=new HttpRequest<>();
        httpRequest.post(url,method,params,type,responseListenter,TAG);
    }



    private class ConnectionChangeReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the current state from NetworkUtil rather than from the intent, then notifies
            // the subclass hook.
            isConnected = NetworkUtil.isConnected(BaseActivity.this);
            isWifi = NetworkUtil.isWifi(BaseActivity.this);
            actionWhenConnectChanged(isConnected);
        }
    }

}
