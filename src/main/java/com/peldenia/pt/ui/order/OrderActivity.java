/*
 * Shows a paged list of orders with pull-to-refresh and load-more, and gives each row a status
 * label and an action button that depends on the order status and evaluation flag. initView sets
 * up the action bar, binds the list to an adapter over the shared list field, then loads page 0.
 * Each request posts startpageno and num, and the shared response handler passes the parsed page
 * to setView, which replaces or extends that list. Row actions open child screens with request
 * codes and record currentPosition, which onActivityResult uses to patch one row or to reload from
 * page 0. PAGE_NO is static, so every instance of this activity shares one page counter.
 */
package com.peldenia.pt.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entity.order.OrderDetail;
import com.peldenia.pt.entity.order.OrderItem;
import com.peldenia.pt.pages.im.ChatActivity;
import com.peldenia.pt.ui.MainActivity;
import com.peldenia.pt.ui.doctor.ClinicActivity;
import com.peldenia.pt.ui.payment.OrderPaymentActivity;
import com.peldenia.pt.ui.team.DoctorTeamDetailsActivity;
import com.peldenia.pt.ui.user.OrderEvaluationActivity;
import com.peldenia.pt.utils.OrderColorUtil;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.request.VolleyErrorHelper;
import dt.peldenia.com.basemodule.util.LogDebug;
import dt.peldenia.com.basemodule.util.ToastUtils;
import dt.peldenia.com.basemodule.view.pulltorefresh.PullListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderActivity extends BaseTextActionBarActivity{
    private PullListView mListView;
    private MyAdapter adapter;
    /**
     * Extra key under which the tapped OrderItem itself is passed to the detail screen.
     */
    public static final String RID = "RID";
    /**
     * Request codes that tell onActivityResult which child screen returned; each must be distinct
     * for the switch to route results.
     */
    private final int REQUEST_EVALUAT = 4132;
    private final int REQUEST_DETAIL=4133;
    private final int CLINIC=4134;
    private final int REQUEST_CHAT=4135;
    private final int REQUEST_PAY=4136;
    /**
     * Set only when the clinic result asks for a reload, so that setView can keep the list when
     * the first item is unchanged; initView and pull-to-refresh clear it.
     */
    private boolean isClinicRefresh =false;
    private boolean isFromBuySuccess = false;
    public static final String FROM_BUY_SUCCESS = "FROM_BUY_SUCCESS";
    /**
     * Page size sent as num and compared in setView against the returned count to detect the last
     * page.
     */
    public int NUM = 10;
    /**
     * Zero-based index of the last requested page; loadFirstPage resets it to 0 and onLoadMore
     * advances it.
     */
    private static int PAGE_NO = 0;
    /**首次加载*/
    private boolean isFirst = true;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.order_list_activity,null);
    }

    @Override
    protected void initView() {
        super.initView();
        // Decides in clickMyLeftView whether leaving this screen returns to MainActivity instead
        // of the previous screen.
        isFromBuySuccess = getIntent().getBooleanExtra(FROM_BUY_SUCCESS,false);
        textViewRight.setText("已取消订单");
        textViewRight.setTextColor(getResources().getColor(android.R.color.white));
        textViewRight.setTextSize(15);
        textViewRight.setGravity(Gravity.CENTER);
        setMyTextViewRight("已取消订单");
        setMyActionBarTitle("我的订单");
        initViewLocal();
        isClinicRefresh =false;
        // Must follow initViewLocal, because loadFirstPage uses mListView and the adapter created
        // there.
        loadFirstPage();
    }

    @Override
    public void clickMyLeftView() {
        // After a purchase, leaving goes to MainActivity at page index 0 with CLEAR_TOP, so the
        // activities stacked above it are removed.
        if(isFromBuySuccess){
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("PAGE_INDEX", 0);
            startActivity(intent);
            finish();
        }else{
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then clickMyLeftView adds the redirect to
        // MainActivity in the buy-success case.
        super.onBackPressed();
        clickMyLeftView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens change nothing here.
        if(resultCode==RESULT_OK){
            switch (requestCode) {
                case REQUEST_EVALUAT:
                    if(data!= null){
                        String result=data.getStringExtra("result");
                        Log.d("TAG","result="+result);
                        // currentPosition stays -1 until a row action or row tap records which row
                        // was opened.
                        if(currentPosition != -1){
                            // Only a row still marked "0" is changed, and only when the evaluation
                            // screen reports "1"; on redraw its button then switches from evaluate
                            // to rebuy.
                            if(list.get(currentPosition).getIsrevaluation().equals("0")){//未评论
                                if("1".equals(result)){
                                    list.get(currentPosition).setIsrevaluation("1");
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    break;

                case REQUEST_DETAIL://当子界面修改状态的时候，返回列表显示修改之后的状态
                    if(data!=null&&currentPosition!=-1){
                        OrderDetail orderDetail = data.getParcelableExtra("ODDER_DETAIL");
                        boolean isRefresh = data.getBooleanExtra("REFRESH", false);
                        // A refresh request from the detail screen reloads everything, and the
                        // single-row patch below is skipped.
                        if(isRefresh){
                            loadFirstPage();
                            return;
                        }
                        // Without a refresh, only the evaluation flag and status are copied from
                        // the returned OrderDetail onto the tapped row.
                        list.get(currentPosition).setIsrevaluation(orderDetail.getIsrevaluation());
                        list.get(currentPosition).setOrderstatus(orderDetail.getOrderstatus());
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case CLINIC:
                    if(data!=null){
                        // A missing CLINIC extra defaults to true, so it still triggers a reload.
                        boolean is = data.getBooleanExtra("CLINIC", true);
                        if(is){
                            isClinicRefresh = true;
                            loadFirstPage();
                        }
                    }
                    break;
                // Returning from chat or payment always reloads from page 0, because either can
                // change the order's status.
                case REQUEST_CHAT:
                    loadFirstPage();
                    break;
                case REQUEST_PAY:
                    loadFirstPage();
                    break;
            }
        }
    }

    /**
     * Both pull directions are re-enabled because setView may have turned load-more off after a
     * short page.
     */
    private void loadFirstPage() {
        if(isFirst){
            showLoadingView();
            isFirst = false;
        }
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        PAGE_NO = 0;
        getOrderHistoryList(PAGE_NO);
    }

     /**
      * Page number and size go as strings; mType lets the response's obj be parsed into a
      * List<OrderItem>, which arrives later in the response handler.
      */
     public  void getOrderHistoryList(int startpageno){
        HashMap<String,String> hashMap = new HashMap<String, String>();
        Type mType = new TypeToken<List<OrderItem>>() {}.getType();
        hashMap.put("startpageno", startpageno+"");
        hashMap.put("num", NUM + "");
        httpPost(InterfaceUrl.ORDER,"porderlistv1",hashMap,mType,response);
    }

    /**
     * One handler serves every page request, so it reads PAGE_NO to know whether the reply was a
     * refresh or a load-more.
     */
    private HttpResponseHandler<ResponseParams<List<OrderItem>>> response = new HttpResponseHandler<ResponseParams<List<OrderItem>>>(){
        @Override
        public void onSuccess(String id, ResponseParams<List<OrderItem>> response) {
            super.onSuccess(id, response);
            hideLoadingView();
            // Only code "000" counts as success; any other code shows the server's message, stops
            // the pull indicators and steps a load-more page back.
            if("000".equals(response.getCode())){
                setView(response.getObj());
            }else{
                ToastUtils.makeText(getBaseContext(),response.getMsg());
                // Example: load-more moves PAGE_NO from 2 to 3; if that request fails it returns
                // to 2, so the next load-more asks for page 3 again. Page 0 is never decremented.
                if(PAGE_NO > 0){
                    PAGE_NO --;
                }
                mListView.stopLoadMore();
                mListView.stopRefresh();
            }
        }

        @Override
        public void onFailure(VolleyError error) {
            super.onFailure(error);
            hideLoadingView();
            ToastUtils.makeText(getBaseContext(), VolleyErrorHelper.getMessage(error,OrderActivity.this));
            if(PAGE_NO > 0){
                PAGE_NO --;
            }
            mListView.stopLoadMore();
            mListView.stopRefresh();
        }
    };

    private List<OrderItem> list = new ArrayList<OrderItem>();
    int currentPosition = -1;

    private void setView(List<OrderItem> obj) {
        // Stops only the indicator that matches the request just answered.
        if(PAGE_NO == 0){
            mListView.stopRefresh();
        }else{
            mListView.stopLoadMore();
        }
        // A page shorter than NUM means the server has no more orders, so load-more is turned off.
        // A null page also lands here and is treated as an empty page.
        if(obj==null||obj.size()<NUM){
            mListView.setPullLoadEnable(false);
        }
        if(obj==null){
            obj = new ArrayList<OrderItem>();
        }

        // Example with NUM 10: page 0 returns 10 items and replaces the list, with load-more left
        // on; page 1 returns 4, which are appended for 14 rows, and load-more is turned off.
        if(PAGE_NO == 0){
            // Skip the update when the first item has not changed
            if(isClinicRefresh && !obj.isEmpty() && !list.isEmpty()){
                // Uses OrderItem.equals on the first items only; when they match, every row,
                // including those after the first, is left as it was.
                if(obj.get(0).equals(list.get(0))){
                    return ;
                }
            }
            // Clearing and refilling keeps the same list instance the adapter holds, so
            // notifyDataSetChanged shows the new rows.
            list.clear();
            list.addAll(obj);
            adapter.notifyDataSetChanged();
        }else{
            list.addAll(obj);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void clickMyRightView() {
        // Started without a request code, so returning from the cancelled-orders screen does not
        // reload this list.
        Intent intent = new Intent(this,CancleOrderActivity.class);
        startActivity(intent);
    }

    private void initViewLocal() {
        mListView = (PullListView) findViewById(R.id.list_view);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setPullListener(listViewListener);
        // The adapter wraps the same list field that setView clears and extends.
        adapter = new MyAdapter(list, this);
        mListView.setAdapter(adapter);
    }

    private PullListView.IListViewListener listViewListener = new PullListView.IListViewListener() {
        @Override
        public void onRefresh() {
            PAGE_NO = 0;
            LogDebug.d("PAGE_NO:"+PAGE_NO);
            // Clearing the clinic flag makes a pull-to-refresh always replace the list, even when
            // the first item is unchanged.
            isClinicRefresh= false;
            loadFirstPage();
        }

        @Override
        public void onLoadMore() {
            // The page counter is advanced before the request and goes back down on failure, so a
            // retry fetches the same page.
            PAGE_NO ++;
            LogDebug.d("PAGE_NO:"+PAGE_NO);
            getOrderHistoryList(PAGE_NO);
        }
    };

    private class MyAdapter extends AbstractOrderListAdapter{

        protected MyAdapter(List<OrderItem> mDataList, Context context) {
            super(mDataList, context);
        }

        @Override
        void setOderStatus(TextView tv_order_status,final TextView tv_order_action,final OrderItem orderItem,final int position) {
            String orderstatus = orderItem.getOrderstatus();
            String isrevaluation = orderItem.getIsrevaluation();
//                    0-未付款
//                    1-进行中
//                    2-已完成
//                    3-退款中
//                    4-已退款
//                    5-已取消
//                    6-未接单
            String statusString="未知";
            tv_order_action.setVisibility(View.GONE);
            int action = 0;
            // A switch on a String throws NullPointerException when orderstatus is null, so the
            // server must always send a status.
            switch (orderstatus) {
                case "0":
                    statusString="等待付款";
                    tv_order_action.setVisibility(View.VISIBLE);
                    OrderColorUtil.setActionTextFeStyle(OrderActivity.this, tv_order_action);
                    action=1;
                    tv_order_action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            OnGoToPayClick(orderItem, position);
                        }
                    });
                    break;
                case "1":
                    statusString="进行中";
                    tv_order_action.setVisibility(View.VISIBLE);
                    OrderColorUtil.setActionTextFeStyle(OrderActivity.this,tv_order_action);
                    action=3;
                    tv_order_action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            OnGoToChatClick(orderItem,position);
                        }
                    });
                    break;
                case "2":
                    statusString="已完成";
                    tv_order_action.setVisibility(View.VISIBLE);
                    // Evaluation flag "1" or "2" offers rebuy in the green style, and "0" offers
                    // evaluation. Any other value leaves the button visible with action 0.
                    if(isrevaluation.equals("1")||isrevaluation.equals("2")){
                        action = 2;
                        OrderColorUtil.setActionTextGreenStyle(OrderActivity.this,tv_order_action);
                        tv_order_action.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                OnGoToRebuyClick(orderItem,position);
                            }
                        });
                    }else if(isrevaluation.equals("0"))
                    {
                        action = 4;
                        OrderColorUtil.setActionTextFeStyle(OrderActivity.this,tv_order_action);
                        tv_order_action.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                OnGoToEvaluationClick(orderItem,position);
                            }
                        });
                    }
                    break;
                case "3":
                    statusString="退款中";
                    break;
                case "4":
                    statusString="已退款";
                    break;
                case "5":
                    statusString="已取消";
                    break;
                case "6":
                    statusString="未接单";
                    break;
            }
            tv_order_status.setText(statusString);
            // Statuses without a button still reach this call, with action 0.
            OrderAction.setAction(tv_order_action,orderItem.getCatalogcode(),action,0);
        }

        @Override
        void OnContentClick(OrderItem item,int position) {
            if(item!=null){
                // Recorded so that the REQUEST_DETAIL result patches this row.
                currentPosition =position;
                Intent intent = new Intent(OrderActivity.this,OrderDetailActivity.class);
                intent.putExtra(RID, item);
                startActivityForResult(intent, REQUEST_DETAIL);
            }
        }

        @Override
        void OnGoToPayClick(OrderItem item, int position) {
            // No position is recorded, because the payment result always reloads the whole list.
            Intent intent = new Intent(OrderActivity.this,OrderPaymentActivity.class);
            intent.putExtra("rid",item.getRid());
            intent.putExtra("orderType",item.getCatalogcode());
            startActivityForResult(intent, REQUEST_PAY);
        }

        @Override
        void OnGoToRebuyClick(OrderItem item,int position) {
            currentPosition = position;
            // Orders without a team id open the doctor's clinic, and the rest open the team detail
            // screen. Both are started without a result, so the list is not changed on return.
            if(TextUtils.isEmpty(item.getDoctorteamid())){
                Intent mIntent=new Intent(getApplicationContext(), ClinicActivity.class);
                mIntent.putExtra("doctorId", item.getDoctorid());
                startActivity(mIntent);
            }else {
                Intent mIntent=new Intent(getApplicationContext(), DoctorTeamDetailsActivity.class);
                mIntent.putExtra("rid", item.getDoctorteamid());
                startActivity(mIntent);
            }

        }

        @Override
        void OnGoToEvaluationClick(OrderItem item,int position) {
            currentPosition = position;
            // The REQUEST_EVALUAT result uses the position recorded above to mark this row as
            // evaluated.
            Intent intent = new Intent(getContext(),OrderEvaluationActivity.class);
            intent.putExtra("orderdetailid",item.getRid());//rid: 订单编号
            intent.putExtra("doctorid",item.getDoctorid());//doctorid：医生id
            intent.putExtra("servicedetailid",item.getServicedetailid());//服务详情编号
            intent.putExtra("isadd",false);
            Log.d(TAG,"orderdetailid="+item.getRid()+",servicedetailid="+item.getServicedetailid()+",doctorid="+item.getDoctoruserid());
            startActivityForResult(intent, REQUEST_EVALUAT);
        }

        @Override
        void OnGoToChatClick(OrderItem item,int position) {
            currentPosition = position;
            Intent mIntent =new Intent(getContext(), ChatActivity.class);
            // Chat extras are built by buildArgs from the row's item, and the chat result triggers
            // a full reload.
            Bundle mBundle=buildArgs(item);
            mIntent.putExtras(mBundle);
            startActivityForResult(mIntent,REQUEST_CHAT);
        }
    }
}
