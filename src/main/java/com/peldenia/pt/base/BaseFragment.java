/*
 * Framework Fragment base that implements BaseView with empty callbacks, so subclasses override
 * only what they need. Lifecycle and visibility events go to super first and then to VdsAgent. The
 * presenter field is for subclasses and is never assigned here.
 */
package com.peldenia.pt.base;

import android.app.Fragment;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

@Instrumented
public class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {
    /**
     * Never set in this class; subclasses must assign it before use.
     */
    protected P presenter;

    @Override
    public void showLoading() {
    }
    @Override
    public void showLoading(String message) {

    }
    @Override
    public void hideLoading() {
    }
    @Override
    public void showError(String msg){
    }
    @Override
	public void onErrorCode(BaseModel model) {
	}

    @Override
    public void onLogin() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Super runs first so the fragment's state is updated before the change is reported.
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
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
