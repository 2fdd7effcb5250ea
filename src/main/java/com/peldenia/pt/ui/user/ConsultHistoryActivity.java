/*
 * Shows the signed-in user's consultation history as a pull-to-refresh list, loaded one page at a
 * time through httpPost to the "advisorylist" action. The first page is requested with TIME_FIRST
 * and TARGET_FIRST. Each later page sends the time of the last loaded entry as a cursor, with
 * TARGET_LOAD and a page size of Constants.NUM. PAGE_NUM and TARGET are set before every request
 * and read again by the response handler and setView, which use them to choose between stopRefresh
 * and stopLoadMore, to decide whether to clear or append, and to decide whether the empty or error
 * state may appear. Tapping an entry opens ChatActivity with a MessageEntity built from that
 * entry.
 */
package com.peldenia.pt.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.base.BaseActionBarActivity;
import com.peldenia.pt.commons.Constants;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entities.home.MessageEntity;
import com.peldenia.pt.entities.user.ConsultHistoryEntity.ConsultHistoryRes;
import com.peldenia.pt.pages.im.ChatActivity;
import com.peldenia.pt.utils.DateUtil;
import com.peldenia.pt.view.EmptyLayout;
import com.peldenia.pt.widgets.CustomImageView;
import com.peldenia.pt.widgets.pullrefresh.PullToRefreshBase;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.request.VolleyErrorHelper;
import dt.peldenia.com.basemodule.view.pulltorefresh.PullListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The PullToRefreshBase callbacks at the end of the class repeat the same page and target logic as
 * listViewListener.
 */
public class ConsultHistoryActivity extends BaseActionBarActivity implements PullToRefreshBase.OnRefreshListener<ListView>{
	private ConsultHistoryAdapter historyAdapter;
	private PullListView listView;
	/**
	 * Every adapter receives this same list object, and it is only ever cleared or filled in
	 * place, so a notify call on the current adapter shows its contents.
	 */
	private List<ConsultHistoryRes> historyResList = new ArrayList<ConsultHistoryRes>();
	/**
	 * Zero means the request or response belongs to the first page. Only then may the empty or
	 * error views replace the list.
	 */
	private int PAGE_NUM = 0;
	/**
	 * Read in the response handler to decide whether to end a pull-down refresh or a load-more,
	 * and in setView to choose between prepending and appending.
	 */
	private String TARGET = Constants.TARGET_FIRST;
	private EmptyLayout emptyLayout;
	//是不是第一次加载
	private boolean isFirstLoad=true;
	@Override
	protected View setMyContentView() {
		return getLayoutInflater().inflate(
				R.layout.user_order_history_activity, null);
	}
	
	@Override
	protected void initView() {
		super.initView();
		initViewLocal();
	}
	
	private void initViewLocal(){
		setMyActionBarTitle("咨询历史");
		listView = (PullListView) findViewById(R.id.order_history_list);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setPullListener(listViewListener);
		listView.setDividerHeight(18);
		historyAdapter = new ConsultHistoryAdapter(historyResList,this);
		emptyLayout = new EmptyLayout(this, listView);
		emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Retry asks for the first page again. TARGET is left as it was, so the handler
				// ends whichever gesture it still names.
				PAGE_NUM = 0;
				getOrderHistoryList(com.peldenia.pt.commons.Constants.TIME_FIRST, com.peldenia.pt.commons.Constants.TARGET_FIRST,
						Constants.NUM+"");
				
			}
		});
			// Runs after the adapter and emptyLayout exist, because getOrderHistoryList uses both
			// when PAGE_NUM is 0.
			loadFirstPage();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// The row position is reduced by one before lookup, so row 1 maps to data index 0.
				ConsultHistoryRes item = historyAdapter.getItem(position-1);
				// Status "3" means cancelled, so a toast is shown and no chat is opened.
				if(item.getServicestatus().equals("3")){//已取消
					Toast toast = Toast.makeText(getApplicationContext(), "服务已取消", Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
				}else{
					Intent intent = new Intent(ConsultHistoryActivity.this, ChatActivity.class);
					// Both ids are needed because together they form the chat session id.
					if(TextUtils.isEmpty(item.getDoctoruserid())||TextUtils.isEmpty(item.getServicedetailid())){
						Toast toast = Toast.makeText(ConsultHistoryActivity.this,"医生未接单", Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast(toast);
						}
					}else{
						MessageEntity messageEntity = new MessageEntity();
						messageEntity.setOrderid(item.getOrderid());
						// A doctor id of "12" and a detail id of "34" give a session id of
						// "12&34".
						messageEntity.setSessionid(item.getDoctoruserid()+"&"+item.getServicedetailid());
						messageEntity.setDoctoruserid(item.getDoctoruserid());
						messageEntity.setServicedetailid(item.getServicedetailid());
						messageEntity.setHeadname(item.getHeadname());
						messageEntity.setServicestatus(item.getServicestatus());
						messageEntity.setCatalogcode(item.getCatalogcode());
						messageEntity.setName(item.getName());
						messageEntity.setDate(item.getDate());
						messageEntity.setTime(item.getTime());
						messageEntity.setEvaluatestatus(item.getEvaluatestatus());
						messageEntity.setPatientname(item.getPatientname());
						Bundle mBundle = ChatActivity.buildArgs(messageEntity);
						intent.putExtras(mBundle);
						ConsultHistoryActivity.this.startActivity(intent);
					}
				}
			}
		});
	}
	
	/**
	 * 第一次进入页面的网络数据获取
	 */
	private void loadFirstPage(){
		PAGE_NUM = 0;
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		getOrderHistoryList(com.peldenia.pt.commons.Constants.TIME_FIRST, com.peldenia.pt.commons.Constants.TARGET_FIRST,
				Constants.NUM+"");
	}
	
	//控制下拉滚动和上移滚动
	private PullListView.IListViewListener listViewListener = new PullListView.IListViewListener() {
		@Override
		public void onRefresh() {
			PAGE_NUM = 0;
			TARGET = Constants.TARGET_FIRST;
			loadFirstPage();
		}
		@Override
		public void onLoadMore() {
			// Load-more sends a request only when entries already exist, because the cursor comes
			// from the last one.
			PAGE_NUM += 1;
			TARGET = Constants.TARGET_LOAD;
			if (historyResList != null && historyResList.size() > 0) {
				getOrderHistoryList(historyResList.get(historyResList.size() - 1)
						.getTime(), com.peldenia.pt.commons.Constants.TARGET_LOAD, Constants.NUM+"");
			}
		}
	};
	
	public void getOrderHistoryList(String time, String target, String num) {
		// A first-page request empties the list and attaches a fresh adapter before the response
		// arrives.
		if (PAGE_NUM == 0) {
			if (historyResList != null)
				historyResList.clear();
			historyAdapter = new ConsultHistoryAdapter(historyResList,getApplicationContext());
			listView.setAdapter(historyAdapter);
			if(isFirstLoad){
				emptyLayout.showLoading();
				isFirstLoad=false;
			}
		}
		HashMap<String, String> params = new HashMap<String, String>();
		// The anonymous TypeToken subclass keeps the generic element type, so the response can be
		// parsed as a list of ConsultHistoryRes.
		Type listType = new TypeToken<List<ConsultHistoryRes>>() {
		}.getType();
		params.put("time", time);
		params.put("target", target);
		params.put("num", num);
		// The reply is delivered to the response handler below.
		httpPost(InterfaceUrl.PUSER, "advisorylist", params, listType, response);
	}
	
	// 咨询历史列表接口回调
	private HttpResponseHandler response = new HttpResponseHandler<ResponseParams<List<ConsultHistoryRes>>>() {

		@Override
		public void onSuccess(String tag, ResponseParams<List<ConsultHistoryRes>> entity) {
			super.onSuccess(tag, entity);
			// Ends the gesture that started the request, so its progress indicator is cleared
			// whether or not data came back.
			if (Constants.TARGET_REFRESH.equals(TARGET) || Constants.TARGET_FIRST.equals(TARGET)) {
				listView.stopRefresh();
			} else {
				listView.stopLoadMore();
			}
			// "000" is success. A null payload counts as empty only on the first page, so a later
			// page with no payload keeps the entries already loaded.
			if ("000".equals(entity.getCode())) {
				if(entity.getObj()!=null){
					setView(entity.getObj());
				}else{
					if (PAGE_NUM == 0) {
						emptyLayout.setEmptyMessage("暂无咨询历史");
						 emptyLayout.showEmpty();
					}
				}
			} else if ("10007".equals(entity.getCode())) {
				// Code "10007" puts a not-logged-in message in the empty view. Other codes change
				// nothing beyond stopping the indicator.
				emptyLayout.setEmptyMessage("您还没有登录");
				emptyLayout.showEmpty();
			}
		}

		@Override
		public void onFailure(VolleyError error) {
			super.onFailure(error);
			if (Constants.TARGET_REFRESH.equals(TARGET) || Constants.TARGET_FIRST.equals(TARGET)) {
				listView.stopRefresh();
			} else {
				listView.stopLoadMore();
			}
			// A failed first page switches to the error view, whose button retries. A failed later
			// page keeps the existing entries.
			if (PAGE_NUM == 0) {
				emptyLayout.setErrorMessage(VolleyErrorHelper.getMessage(error, ConsultHistoryActivity.this));
				emptyLayout.showError();
				if(historyAdapter!=null){
					historyAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	private void setView(List<ConsultHistoryRes> list) {
		// For TARGET_REFRESH, new entries go in front of the existing ones and nothing is cleared.
		if (Constants.TARGET_REFRESH.equals(TARGET)) {
			if (list != null && list.size() > 0) {
				historyResList.addAll(0, list);
			}
		} else {
			// Clears again for a first page, so entries added since the request was sent are not
			// doubled.
			if (PAGE_NUM == 0) {
				if (historyResList != null) {
					historyResList.clear();
					historyAdapter.notifyDataSetInvalidated();
				}
			}
			if (list != null && list.size() > 0) {
				listView.setPullRefreshEnable(true);
				historyResList.addAll(list);
				// A short page marks the end. With NUM at 10, a reply of 7 entries turns off
				// load-more, while a reply of 10 keeps it on.
				if (list.size() < Constants.NUM) {
					listView.setPullLoadEnable(false);
				}
			} else {
				// An empty reply also turns off load-more. Only on the first page does it show the
				// no-history message.
				listView.setPullLoadEnable(false);
				if (PAGE_NUM == 0) {
					emptyLayout.setEmptyMessage("没有查询到咨询历史");
					 emptyLayout.showEmpty();
				}
			}
		}
		// Runs on every path, including the prepend branch.
		historyAdapter.notifyDataSetChanged();
	}

	public String setTag() {
		return "ConsultHistoryActivity";
	}

	
	/**
	 * Binds entries by position from the activity's historyResList rather than from the list
	 * passed to the constructor. Both are the same object, as noted above.
	 */
	public class ConsultHistoryAdapter extends AdapterBase<ConsultHistoryRes>{		
		
		public ConsultHistoryAdapter(List<ConsultHistoryRes> mDataList,Context context){
			super(mDataList, context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView = getLayoutInflater().inflate(R.layout.user_consult_history_list_item, parent, false);
			}
			CustomImageView headImage =(CustomImageView) obtainViewFromViewHolder(convertView, R.id.consult_history_image);
			ImageView type =(ImageView) obtainViewFromViewHolder(convertView, R.id.consult_history_type);
			TextView patient =(TextView) obtainViewFromViewHolder(convertView, R.id.consult_history_patient);
			TextView name =(TextView) obtainViewFromViewHolder(convertView, R.id.consult_history_name);
			TextView title =(TextView) obtainViewFromViewHolder(convertView, R.id.consult_history_title);
			TextView time =(TextView) obtainViewFromViewHolder(convertView, R.id.consult_history_time);
			TextView state =(TextView) obtainViewFromViewHolder(convertView, R.id.consult_history_state);
			// Rows are matched to data by their adapter position, with no header offset here.
			ConsultHistoryRes item = historyResList.get(position);
			headImage.loadImageFromURL(item.getHeadname(),R.drawable.ic_default_avatar);
			// Unknown or missing catalog codes keep the generic order icon.
			int res = R.drawable.ic_userspace_order;
			if("guidance".equals(item.getCatalogcode())){
				res = R.drawable.ic_doctor_clinic_guide;
			}else if("specialty".equals(item.getCatalogcode())){
				res = R.drawable.ic_doctor_clinic_photo;
			}else if("phone".equals(item.getCatalogcode())){
				res = R.drawable.ic_doctor_clinic_phone;
			}else if("video".equals(item.getCatalogcode())){
				res = R.drawable.ic_doctor_clinic_vedio;
			}
			type.setImageResource(res);
			patient.setText("就诊人:\t"+item.getPatientname());
			// Without a name, the title is blanked too, so a recycled row shows no stale title.
			if(TextUtils.isEmpty(item.getName())){
				name.setText("");
				title.setText("");
			}else{
				name.setText(item.getName());
				title.setText(item.getTitle());
			}
			// The raw time is formatted by DateUtil.coverFullTime for display.
			String covertime = DateUtil.coverFullTime(item.getTime());
			time.setText(covertime);
			//服务状态(0未开始,1进行中,2已完成,3已取消)
			if("0".equals(item.getServicestatus())){
				state.setText("未开始");
			}else if("1".equals(item.getServicestatus())){
				state.setText("进行中");
			}else if("2".equals(item.getServicestatus())){
				state.setText("已完成");
			}else if("3".equals(item.getServicestatus())){
				state.setText("已取消");
			}
			return convertView;
		}
		
		
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Same as listViewListener.onRefresh: it resets to the first page and requests it.
		PAGE_NUM = 0;
		TARGET = Constants.TARGET_FIRST;
		loadFirstPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Same as listViewListener.onLoadMore, paging by the last entry's time.
		PAGE_NUM += 1;
		TARGET = Constants.TARGET_LOAD;
		if (historyResList != null && historyResList.size() > 0) {
			getOrderHistoryList(historyResList.get(historyResList.size() - 1)
					.getTime(), com.peldenia.pt.commons.Constants.TARGET_LOAD, Constants.NUM+"");
		}
	}
}
