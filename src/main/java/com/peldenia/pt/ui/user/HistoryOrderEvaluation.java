/*
 * Shows the evaluations attached to one record, named by the "Rid" intent extra. onResume() calls
 * obtainDataFromServer() every time the screen comes to the front. If the device is online, it
 * shows the loading view and posts the rid. The handler hides the loading view; on code "000" it
 * stores the returned list in mDataList and setContent() puts a new adapter on the list view.
 * Other codes give a toast or a log entry, and a request failure shows the error view.
 */
package com.peldenia.pt.ui.user;

import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entities.HistoryOrderDoctorEvaluationEntity;
import com.peldenia.pt.utils.CountUtil;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.NetworkUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class HistoryOrderEvaluation extends BaseActionBarActivity {
	
	private static final String TAG = "ExampleActivity";
	private HistoryOrderEvaluationAdapter mAdapter;
	private ListView mListView;
	/**
	 * Replaced by each successful load; read only by setContent().
	 */
	private List<HistoryOrderDoctorEvaluationEntity> mDataList;
	@Override
	protected View setMyContentView() {
		return getLayoutInflater().inflate(R.layout.userspace_history_order_evaluation, null);
	}

	@Override
	protected void initView() {
		super.initView();
		 CountUtil.getInstance().OnStartCount(this); 
		initViewLocal();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the activity resumes, including on return from another screen, not
		// only on first start.
		obtainDataFromServer();
	}

	private void initViewLocal() {
		setMyActionBarTitle("查看评价");
		mListView =  (ListView) findViewById(R.id.userspace_history_order_evaluation_list);
	}
	private void setContent() {
		// A new adapter is built for each load rather than refreshing the old one, so the list
		// always shows just the latest reply.
		mAdapter = new HistoryOrderEvaluationAdapter(mDataList, this);
		mListView.setAdapter(mAdapter);
	}
	private HttpResponseHandler response = new HttpResponseHandler<ResponseParams<List<HistoryOrderDoctorEvaluationEntity>>>() {
		@Override
		public void onSuccess(String returnCode,
							  ResponseParams<List<HistoryOrderDoctorEvaluationEntity>> responseParams) {
			super.onSuccess(returnCode, responseParams);
			hideLoadingView();
			// Only "000" fills the list; on any other code the previous contents, if any, stay on
			// screen.
			if (responseParams.getCode().equals("000")) {
				mDataList = responseParams.getObj();
				setContent();
			} else if ("10001".equals(responseParams.getCode())) {
				Log.e("服务器异常!", "kk");
			} else if ("10002".equals(responseParams.getCode())) {
				showToast("请求接口未找到!", Toast.LENGTH_SHORT);
			} else if ("10003".equals(responseParams.getCode())) {
				showToast("解密失败!", Toast.LENGTH_SHORT);
			} else if ("10004".equals(responseParams.getCode())) {
				showToast("加密失败!", Toast.LENGTH_SHORT);
			} else if ("10005".equals(responseParams.getCode())) {
				showToast("协议内容不存在!", Toast.LENGTH_SHORT);
			} else if ("10006".equals(responseParams.getCode())) {
				showToast("用户id或者就诊人id为空!", Toast.LENGTH_SHORT);
			} else if ("99999".equals(responseParams.getCode())) {
				Log.e("服务器异常!", "kk");
			} else {
				showToast(responseParams.getMsg(), Toast.LENGTH_SHORT);
			}

		}

		@Override
		public void onFailure(VolleyError error) {
			super.onFailure(error);
			hideLoadingView();
			showErrorView();
		}
	};
	private void obtainDataFromServer() {
		// Offline, only a toast is shown; no loading view appears and the list keeps whatever it
		// held.
		if (!NetworkUtil.isConnected(this)) {
			showToast("亲,你好像没有网络哦!", Toast.LENGTH_SHORT);
			
		}else {
			showLoadingView();
			HashMap<String, String> hashMap = new HashMap<>();
			Type listType = new TypeToken<List<HistoryOrderDoctorEvaluationEntity>>() {
			}.getType();
			// The server key is "rid" but the intent extra is "Rid"; if the extra is absent,
			// getStringExtra gives null and null is sent.
			hashMap.put("rid", getRidFromIntent());
			httpPost(InterfaceUrl.PUSER,"doctorevaluation", hashMap, listType, response);
		} 
	}

	private String getRidFromIntent() {
		return getIntent().getStringExtra("Rid");
	}
}
