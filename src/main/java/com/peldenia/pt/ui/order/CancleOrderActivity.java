/*
 * Shows the user's cancelled orders in a pull-to-refresh list, loaded page by page from the order
 * service. initView builds the list and adapter and requests page 0. Pull-down starts again at
 * page 0 and pull-up asks for the next page, both through getOrderHistoryList and one shared
 * response handler. setView appends each successful page to the list the adapter reads, clearing
 * it first on page 0, and turns off load-more when a page comes back short. Rows show a fixed
 * cancelled status and a rebuy action that opens the doctor's clinic screen.
 */
package com.peldenia.pt.ui.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entity.order.OrderItem;
import com.peldenia.pt.ui.doctor.ClinicActivity;
import com.peldenia.pt.utils.OrderColorUtil;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.LogDebug;
import dt.peldenia.com.basemodule.util.ToastUtils;
import dt.peldenia.com.basemodule.view.pulltorefresh.PullListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 已取消订单
 */

public class CancleOrderActivity extends BaseTextActionBarActivity {
	/**
	 * Page size sent as num; a page with fewer records than this ends load-more.
	 */
	public int NUM = 10;
	/**
	 * Current page index. It is static, so its value is shared by every instance of this activity;
	 * it is reset to 0 on each first-page load and on each refresh.
	 */
	private static int PAGE_NO = 0;
	private PullListView mListView;
	private MyAdapter adapter;
	/**
	 * Limits the full-screen loading view to the first load; later refreshes rely on the list's
	 * own pull indicator.
	 */
	private boolean isFirst = true;
	/**
	 * On any server code other than "000", this shows the message, stops the refresh and
	 * load-more indicators and steps a load-more page back.
	 */
	private HttpResponseHandler response = new HttpResponseHandler<ResponseParams<List<OrderItem>>>(){
		@Override
        public void onSuccess(String code, ResponseParams<List<OrderItem>> response) {
            super.onSuccess(code, response);
			hideLoadingView();
            // Success is judged by the code inside the response body, not by the code argument.
            if ("000".equals(response.getCode())) {
				setView(response.getObj());
            }else{
                ToastUtils.makeText(getBaseContext(), response.getMsg());
                if (PAGE_NO > 0) {
                    PAGE_NO--;
                }
                mListView.stopLoadMore();
                mListView.stopRefresh();
            }
        }

        @Override
        public void onFailure(VolleyError error) {
            super.onFailure(error);
			hideLoadingView();
			Log.e("网络错误","kk");
			if (PAGE_NO > 0) {
				PAGE_NO--;
			}
			mListView.stopLoadMore();
			mListView.stopRefresh();
        }
	};
	/**
	 * Backing list handed to the adapter; setView changes it in place and then notifies the
	 * adapter.
	 */
	private List<OrderItem> list = new ArrayList<OrderItem>();
	@Override
	protected View setMyContentView() {
		return getLayoutInflater().inflate(R.layout.order_list_activity, null);
	}

	private final int REQUEST_DETAIL = 0x1029;

	@Override
	protected void initView() {
		super.initView();
		// The list view and adapter must exist before the first request, because the response
		// handler and setView use both.
		initViewLocal();
		loadFirstPage();
		setMyActionBarTitle("已取消订单");
	}

	private void loadFirstPage()
	{
		if(isFirst)
		{
			showLoadingView();
			isFirst = false;
		}
		// Load-more is turned back on for every first-page load, because setView may have turned
		// it off after a short page.
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		PAGE_NO = 0;
		getOrderHistoryList(PAGE_NO);
	}
	public void getOrderHistoryList(int startpageno) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Gson type token, so the response body is parsed as a list of OrderItem.
		Type type = new TypeToken< List<OrderItem>>() {}.getType();
		params.put("startpageno", startpageno + "");
		params.put("num", NUM + "");
		
		// The answer goes to the shared response handler, which is not told which page was asked
		// for and reads PAGE_NO instead.
		httpPost(InterfaceUrl.ORDER, "pordercancellist", params, type, response);
	}

	/**
	 * 设置view
     */
	private void setView(List<OrderItem> obj) {
		// PAGE_NO tells whether this answer ends a refresh or a load-more, so only the matching
		// indicator stops.
		if (PAGE_NO == 0) {
			mListView.stopRefresh();
		} else {
			mListView.stopLoadMore();
		}
		// A null page is treated as empty: load-more is turned off and, on page 0, the list ends
		// up cleared.
		if (obj == null) {
			mListView.setPullLoadEnable(false);
			obj = new ArrayList<OrderItem>();
		}
		// With NUM at 10, a page of 7 records means there are no more pages, so pull-up loading is
		// disabled until the next refresh.
		if (obj.size() < NUM) {
			mListView.setPullLoadEnable(false);
		}
		if (PAGE_NO == 0) {
			list.clear();
		}
		list.addAll(obj);
		adapter.notifyDataSetChanged();
	}

	private void initViewLocal() {
		mListView = (PullListView) findViewById(R.id.list_view);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setPullListener(listViewListener);
		adapter = new MyAdapter(list, this);
		mListView.setAdapter(adapter);
	}

	private PullListView.IListViewListener listViewListener = new PullListView.IListViewListener() {
		@Override
		public void onRefresh() {
			// loadFirstPage sets PAGE_NO to 0 again and also turns load-more back on.
			PAGE_NO = 0;
			LogDebug.d("PAGE_NO:" + PAGE_NO);
			loadFirstPage();
		}

		@Override
		public void onLoadMore() {
			// The page number goes up before the request and goes back down on failure, so a
			// retry fetches the same page.
			PAGE_NO++;
			LogDebug.d("PAGE_NO:" + PAGE_NO);
			getOrderHistoryList(PAGE_NO);
		}
	};

	private class MyAdapter extends AbstractOrderListAdapter {
		protected MyAdapter(List<OrderItem> mDataList, Context context) {
			super(mDataList, context);
		}

		@Override
		void OnGoToPayClick(final OrderItem entity,int position) {
		}

		@Override
		void OnContentClick(final OrderItem entity,int position) {
		}

		@Override
		void OnGoToRebuyClick(final OrderItem entity,int position) {
			// Rebuy opens the clinic screen for the order's doctor. The other callbacks here do
			// nothing, so tapping a cancelled row has no effect.
			Intent mIntent = ClinicActivity.getStartIntent(getContext(), entity.getDoctorid());
			startActivity(mIntent);
		}

		@Override
		void OnGoToEvaluationClick(final OrderItem entity,int position){

		}

		@Override
		void OnGoToChatClick(final OrderItem entity,int position) {

		}

		@Override
		void setOderStatus(TextView tv_order_status, TextView tv_order_action, final OrderItem entity,
				final int position) {
			entity.getOrderstatus();
			// Every row here shows the cancelled label, whatever the record's status field holds.
			tv_order_status.setText("已取消");
			tv_order_status.setVisibility(View.VISIBLE);
			// The action is shown only when the order has a doctor id other than "-1";
			// OrderAction.setAction below can only hide it further, never show it.
			if (TextUtils.isEmpty(entity.getDoctorid()) || entity.getDoctorid().equals("-1")) {
				tv_order_action.setVisibility(View.GONE);
			} else {
				tv_order_action.setVisibility(View.VISIBLE);
			}
			OrderColorUtil.setActionTextGreenStyle(CancleOrderActivity.this, tv_order_action);
			// The listener is set before setAction because setAction clears it when it hides the
			// view; for a "live" order the action is hidden and its listener removed.
			tv_order_action.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					OnGoToRebuyClick(entity, position);
				}
			});
			// With ACTION_REPAY and the cancelled-list filter, the text becomes 再次购买 and the view
			// is hidden for "live", "llyvideo", "consultationgroup", "consultation",
			// "prepaidpayment" and "recipe".
			OrderAction.setAction(tv_order_action,entity.getCatalogcode(),OrderAction.ACTION_REPAY,OrderAction.FILTER_LIST_CANCLE);
		}

	}

}
