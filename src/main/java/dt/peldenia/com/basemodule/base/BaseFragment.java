/*
 * Gives fragments the same scaffolding as BaseActivity, without the connectivity and toast parts.
 * onCreate calls initParam then initView, so setup happens before any view is created. onDestroy
 * cancels requests tagged with TAG and unsubscribes Rx subscriptions. The POST helpers mirror the
 * activity ones, plus one that takes raw Volley listeners. Pause, resume, hidden and visibility
 * changes are passed on to VdsAgent after the platform call.
 */
package dt.peldenia.com.basemodule.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.base.ui.inface.ISubscriptionHelper;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.GsonRequest;
import dt.peldenia.com.basemodule.request.HttpRequest;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.request.RequestQueueManager;
import dt.peldenia.com.basemodule.request.ResponseListenter;

import java.lang.reflect.Type;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * @类名 BaseFragment
 * @描述 Fragment基类
 */

@Instrumented
public class BaseFragment extends Fragment implements ISubscriptionHelper {
    private CompositeSubscription mCompositeSubscription;
    /**
     * Simple class name, so fragments of the same class share this request tag.
     */
    protected final String TAG = getClass().getSimpleName();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before onCreateView, so subclasses can build views here and return
        // them later.
        initParam();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests stay queued until destroy here, unlike BaseActivity, which cancels them in
        // onStop.
        RequestQueueManager.cancelAll(TAG);
        // After unsubscribe, RxJava 1 unsubscribes any Subscription later added to the same
        // composite straight away.
        unsubscribe();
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
            // Created lazily, so fragments that never use Rx allocate nothing.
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

    // 在子类中进行参数的初始化
    protected void initParam() {

    }

    // 控件的初始化
    protected void initView() {

    }

    /**
     * Calls onStart before queuing. A null handler yields a request with no success or error
     * listener.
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
     * Lower-level variant: it takes no method name, and the listeners go straight to GsonRequest
     * with no onStart call.
     */
    protected <T> void httpPost(String url, Map<String, String> params, Type type, Response.Listener<ResponseParams<T>> listener, Response.ErrorListener errLis) {
        GsonRequest<ResponseParams<T>> request = new GsonRequest<ResponseParams<T>>(Request.Method.POST, url, params,
                type, listener, errLis);
        RequestQueueManager.addRequest(request, TAG);
    }

    /**
     * Builds a new HttpRequest for each call and passes TAG along with the listener.
     */
    protected <T> void httpPost(String url, String method, Map<String, String> params, Type type, ResponseListenter<ResponseParams<T>> responseListenter) {
        HttpRequest<ResponseParams<T>> httpRequest = new HttpRequest<>();
        httpRequest.post(url, method, params, type, responseListenter, TAG);
    }

    /**
     * Each of these four overrides calls the platform method first, then reports the same event to
     * VdsAgent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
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
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}
