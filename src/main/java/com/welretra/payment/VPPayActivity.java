/*
 * Runs one payment order from start to finish as an activity with an empty layout. It reads
 * merchant settings from manifest meta-data, builds and signs an order from the caller's JSON,
 * posts it to the payment server, and hands the returned dataInfo to the payment channel that
 * payType selects. Channel results come back by different routes: an AsyncTask for alipay,
 * onNewIntent or onResume for wxpay, and onActivityResult for uppay, hebaopay and heshibi. Some
 * results are confirmed with a server order query. Every route writes into the shared mPayResult
 * and ends in finish(), which returns it to the caller as a pay_result JSON extra.
 */
package com.welretra.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.i;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.welretra.payment.comm.PayConfig;
import com.welretra.payment.utils.CustomTrust;
import com.welretra.payment.utils.ParamSignUtil;
import com.welretra.payment.utils.PayNetRequestTask;
import com.welretra.payment.utils.UTCDateUtils;
import com.welretra.payment.utils.VPLog;
import com.welretra.payment.utils.VPMetaUtil;
import com.welretra.payment.utils.VPPayResult;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class VPPayActivity extends Activity{

    public static final String TAG= VPPayActivity.class.getName();
    public static final String REQUEST_PARAMS="request_params";
    /**
     * Media type of the order body that requestPay posts.
     */
    public MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    RelativeLayout rootView;

    //网络请求参数字段
     String necessaryParamsKey[]= {"appId", "timestamp", "version",
            "origin", "payType", "orderNo",
            "totalAmount", "productDesc", "productName",
            "clientIpAddr", "deviceInfo"
    };

    /**
     * Optional order keys. Of these, initData requires merAccountDate only for hebaopay, fills
     * frontUrl for hebaopay and heshibi, and checks that orgId and limitCreditCard are integers
     * when present.
     */
    String optionalParamsKey[]={"payPlatform","orgId","feeType","telphone",
    		  "frontUrl", "merAccountDate", "limitCreditCard",
            "attach1", "attach2"};


    /**
     * Message code that routes a server dataInfo string to goToThreePay.
     */
    private final int GO_PAY=10086;

    /**
     * 微信Open Api
     */
    private IWXAPI api;

    //Handler
    Handler mHandler= new Handler(){
        // The handler is created with the activity on the main thread, so this runs there. It
        // moves the channel launch out of the OkHttp callback thread, since goToThreePay starts
        // activities and SDK calls.
        public void handleMessage(Message msg){
            switch(msg.what){
                case GO_PAY:
                    goToThreePay(msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RelativeLayout rl = new RelativeLayout(this);
        this.setContentView(rl);
        rootView = rl;
        VPLog.d(TAG, "onCreate");

        // Marks the next onResume as the one right after creation, so that onResume clears the
        // flag instead of querying the order.
        isCreate=true;
        if(mPayResult==null){
            mPayResult= new VPPayResult();
        }

        // A launch that already carries a wx_pay result is handled here. mRequestParams is still
        // null at that point, so onNewIntent calls finish, isFinished becomes true, and onCreate
        // returns before a new order is made.
        onNewIntent(getIntent());

        if( isFinished)
             return;

        // A missing setting only records a message here. The flow goes on with whatever values
        // were read.
        if(!verificationManifest()){
            mPayResult.msg="配置不全";
        }

        //微信Open Api
        api = WXAPIFactory.createWXAPI(this, "" + mWxAppId);

        // Any exception from building, signing or queuing the order ends the activity as fail,
        // with the exception message.
        try {
            initData();
            requestPay();
        } catch (Exception e) {
            e.printStackTrace();
            if(mPayResult==null){
                mPayResult= new VPPayResult();
            }
            mPayResult.code= PayConfig.PayResult.fail.getValue();
            mPayResult.msg= e.getMessage();
            finish();
        }
     }

    @Override
    protected void onNewIntent(Intent intent) {
        VPLog.d(TAG,"onNewIntent");

        if(mPayResult==null){
            mPayResult= new VPPayResult();
        }

        String action= intent.getStringExtra("command");
        // Only intents whose command extra is wx_pay are handled. Any other intent, including a
        // normal launch, passes through with no change.
        if(!TextUtils.isEmpty(action) && "wx_pay".equals(action) && "wx_pay".equals(action)){
             String result= intent.getStringExtra("pay_result");

              try {
                  // pay_result must be JSON with an int code, while error is optional. A parse
                  // failure is recorded as fail.
                  JSONObject jsonObject= new JSONObject(result);
                  mPayResult.code= jsonObject.getInt("code");
                  mPayResult.msg= jsonObject.optString("error");

              }catch (JSONException e){
                  e.printStackTrace();
                  mPayResult.msg= e.getMessage();
                  mPayResult.code= PayConfig.PayResult.fail.getValue();
              }

            // Set so that the onResume following this intent does not start a second order query.
            isCreate=true;
            // A reported success is confirmed with the server before finishing. Any other code, or
            // a missing order, finishes at once with the reported code.
            if(mRequestParams!=null && mPayResult.code==PayConfig.PayResult.success.getValue()){
                try {
                    queryOrderStatus();
                } catch (Exception e) {
                    e.printStackTrace();
                    mPayResult.code= PayConfig.PayResult.fail.getValue();
                    mPayResult.msg= e.getMessage();
                    finish();
                }
            }else{
                finish();
            }
         }
    }

    /**
     * Builds mRequestParams from the caller's request_params JSON, overwrites the fields this
     * activity owns, checks required keys and types, then signs. Any JSONException from get,
     * getInt or getString aborts onCreate into fail.
     */
    private void initData() throws Exception {
        String request_params= getIntent().getStringExtra(REQUEST_PARAMS);
        mRequestParams= new JSONObject(request_params);

        VPLog.d(TAG,"ma:" +mAppId);
        // These values replace any the caller sent under the same keys. A null mAppId removes
        // appId, because put with a null value removes the mapping, and the required-key check
        // below then throws.
        mRequestParams.put("appId",mAppId);
        mRequestParams.put("origin" , 2);
        mRequestParams.put("payPlatform",2);

        // 生成订单时间
        mRequestParams.put("timestamp", UTCDateUtils.getDateyyyyMMddHHmmss(new Date(System.currentTimeMillis())));
        // verCode
        mRequestParams.put("version", VPMetaUtil.getVersionCode(this));
        // deviceInfo
        mRequestParams.put("deviceInfo", "web");
        // local ip address
        String ip=ParamSignUtil.getHostIP();
        // Falls back to a fixed private address when no host IP is found, so clientIpAddr is
        // always present for the required-key check.
        if ( TextUtils.isEmpty(ip)) {
            mRequestParams.put("clientIpAddr", "192.168.0.1");
        } else {
            mRequestParams.put("clientIpAddr", "" + ip);
        }

        // 必填字段不存在时 get 会抛出异常
        for (int i = 0; i < necessaryParamsKey.length; i++) {
            // JSONObject.get throws when a key is missing, so this loop rejects an order that
            // lacks any required key. The caller must supply payType, orderNo, totalAmount,
            // productDesc and productName.
            mRequestParams.get(necessaryParamsKey[i]);
        }

        for(int i = 0; i < optionalParamsKey.length; i++){
        	if (mRequestParams.opt(optionalParamsKey[i])==null) {
        	}
        }
        
        

        // getInt also accepts a numeric string such as "3", but throws on a non-number.
        int payType= mRequestParams.getInt("payType");

        //和包的限制
        if(payType==PayConfig.PayMethod.hebaopay.getValue()){
            // hebaopay orders must carry merAccountDate. The value is only checked here.
            mRequestParams.getString("merAccountDate");

            String success= VPMetaUtil.getMetaForKey(this, "VP_PAY_HE_SUCCESS_FLAG");
            String failed= VPMetaUtil.getMetaForKey(this, "VP_PAY_HE_FAIL_FLAG");
            // Both flags must be configured, even though only the success flag is sent, as
            // frontUrl.
            if(TextUtils.isEmpty(success) || TextUtils.isEmpty(failed)){
                throw new Exception("配置不完整");
            }
            mRequestParams.put("frontUrl",success);


        }

        if(payType==PayConfig.PayMethod.heshibi.getValue()){

            String success= VPMetaUtil.getMetaForKey(this, "VP_PAY_HE_SUCCESS_FLAG");
            String failed= VPMetaUtil.getMetaForKey(this, "VP_PAY_HE_FAIL_FLAG");

            if(TextUtils.isEmpty(success) || TextUtils.isEmpty(failed)){
                throw new Exception("配置不完整");
            }

            mRequestParams.put("frontUrl",success);
        }


        // An unknown payType records fail and calls finish, but initData keeps going. isFinished
        // then makes requestPay skip the server call.
        if(payType!= PayConfig.PayMethod.alipay.getValue() && PayConfig.PayMethod.wxpay.getValue()!=payType
                && PayConfig.PayMethod.uppay.getValue()!=payType
                && PayConfig.PayMethod.hebaopay.getValue()!=payType
                && PayConfig.PayMethod.heshibi.getValue()!=payType
                ){
            mPayResult.code= PayConfig.PayResult.fail.getValue();
            mPayResult.msg="不支持的支付方式";
            finish();
        }


        // totalAmount must be an integer. orgId and limitCreditCard are checked only when present.
        mRequestParams.getInt("totalAmount");
        if(mRequestParams.has("orgId")){
            mRequestParams.getInt("orgId");
        }

        if(mRequestParams.has("limitCreditCard")){
            mRequestParams.getInt("limitCreditCard");
        }

         //签名添加到参数中
        String sign=ParamSignUtil.sign(mRequestParams ,mNetKey);
        // The sign is added only after ParamSignUtil.sign has read mRequestParams with every field
        // above in place.
        mRequestParams.put("sign", sign);

        VPLog.d(TAG, mRequestParams.toString());
    }


    /**
     * Posts the signed order to mUrl plus PAY_PAYMENT_URI, which verificationManifest may have
     * switched to the test path. Does nothing once finish has run.
     */
    public void requestPay(){
        //请求 后台下单
        if(!isFinished) {
            String url = mUrl + PayConfig.PAY_PAYMENT_URI;
            VPLog.d(TAG, "url : " + url);
            OkHttpClient client = new CustomTrust().client;
            RequestBody body = RequestBody.create(JSON_TYPE, mRequestParams.toString());
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .post(body)
                    .build();
            Call call=client.newCall(request);

            // These callbacks run on an OkHttp worker thread. They only write mPayResult and call
            // finish, or pass work to mHandler.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    VPLog.d("pay","result: onFailure");
                    e.printStackTrace();
                    mPayResult.code= PayConfig.PayResult.fail.getValue();
                    mPayResult.msg= ""+e.getMessage();
                    finish();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // The body is read before the status check, and the HTTP status is only
                    // logged. The JSON returnCode alone decides the outcome.
                    String responseData = new String(response.body().bytes());
                    if(response.isSuccessful()) {
                        VPLog.d("okhttp", "isSuccessful");
                    } else
                    {
                        VPLog.d("okhttp", "okhttp fail");
                    }

                    VPLog.d(TAG, "" + responseData);

                    try {
                        JSONObject jsonObject= new JSONObject(responseData);

                        int returnCode= jsonObject.getInt("returnCode");
                        // Any returnCode other than 1000 ends as fail, with the server's message.
                        if(returnCode!=1000){
                            mPayResult.code= PayConfig.PayResult.fail.getValue();
                            mPayResult.msg= jsonObject.getString("message");
                            finish();
                            return;
                        }
                        VPLog.d(TAG, URLDecoder.decode("dataInfo : "+jsonObject.getString("dataInfo")));
                        // dataInfo is passed on as a raw string. goToThreePay parses it as JSON
                        // for wxpay and uppay, passes it as is to the alipay task, and uses it as
                        // the page URL for hebaopay and heshibi.
                        Message message= new Message();
                        // Must equal GO_PAY, or handleMessage ignores the message.
                        message.what=10086;
                        message.obj=jsonObject.getString("dataInfo");

                        mHandler.sendMessage(message);

                    } catch (Exception e) {
                        e.printStackTrace();
                        mPayResult.code= PayConfig.PayResult.fail.getValue();
                        mPayResult.msg=""+e.getMessage();
                        finish();
                    }


                }
            });
        }
    }


    /**
     * Asks the server for the order's tradeStatus through PayNetRequestTask.queryorder with the
     * same signed order. Maps the status onto mPayResult.code, then finishes.
     */
    public void queryOrderStatus() throws Exception {

        PayNetRequestTask.queryorder(mRequestParams, VPPayActivity.this, new Callback()
        {

            public void onResponse(Call call, Response response) throws IOException {
                String result= new String(response.body().bytes());

                VPLog.d(TAG, "onSuccess : " + result);
                try {
                    JSONObject resultJson = new JSONObject(result);
                    int returnCode = resultJson.getInt("returnCode");
                    // A failed query ends as fail with the server message and returns early.
                    if (returnCode != 1000) {
                        mPayResult.code = PayConfig.PayResult.fail.getValue();
                        mPayResult.msg = resultJson.getString("message");
                        finish();
                        return;
                    } else {
                        // paid maps to success, in_process to in_process and fail to fail. Any
                        // other status value maps to cancel. msg is left as it was.
                        int tradeStatus = resultJson.getInt("tradeStatus");
                        if (tradeStatus == PayConfig.OrderPayStatus.paid.getValue()) {
                            mPayResult.code = PayConfig.PayResult.success.getValue();
                        } else if (tradeStatus == PayConfig.OrderPayStatus.in_process.getValue()) {
                            mPayResult.code = PayConfig.PayResult.in_process.getValue();
                        } else if (tradeStatus == PayConfig.OrderPayStatus.fail.getValue()) {
                            mPayResult.code = PayConfig.PayResult.fail.getValue();
                        }else {
                            mPayResult.code = PayConfig.PayResult.cancel.getValue();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mPayResult.code = PayConfig.PayResult.fail.getValue();
                    mPayResult.msg = "" + e.getMessage();
                    finish();
                }
                // Runs after the mapping, so the mapped code is what finish reports.
                finish();
            }

            public void onFailure(Call call, IOException e) {
                mPayResult.code=PayConfig.PayResult.fail.getValue();
                mPayResult.msg=e.getMessage();
                finish();
            }
        });

    }

    /**
     * Dispatches dataInfo by payType. A JSON parse failure for wxpay or uppay lands in the catch
     * as fail.
     */
    public void goToThreePay( String result){
        // 第三方支付
        try {
            int payType= mRequestParams.getInt("payType");
            if(payType== PayConfig.PayMethod.alipay.getValue()){
                parseAliPayResult(result);
            }else if(PayConfig.PayMethod.wxpay.getValue()==payType ){
                parseWxResult(new JSONObject(result));
            }else if(PayConfig.PayMethod.uppay.getValue()==payType ){
                parseUpResult(new JSONObject(result));
            }else if(PayConfig.PayMethod.hebaopay.getValue()==payType){
                parseHePay(result);
            }else if(PayConfig.PayMethod.heshibi.getValue()==payType){
                parseHePay(result);
            } else{
                mPayResult.code= PayConfig.PayResult.fail.getValue();
                mPayResult.msg="不支持的支付方式";
                finish();
            }
        } catch (Exception e) {
            mPayResult.msg= e.getMessage();
            mPayResult.code= PayConfig.PayResult.fail.getValue();
            finish();
        }
    }

    /**
     * These four settings are filled from meta-data by verificationManifest.
     */
    private String mAppId;
    private String mUrl;
    private String mWxAppId;
    private String mNetKey;
    /**
     * The outcome shared by all paths. It is written from the main thread, OkHttp threads and
     * AsyncTask threads, and read by finish.
     */
    VPPayResult mPayResult;

    private JSONObject mRequestParams;
    /**
     * Set by finish. It stops requestPay and ends onCreate early.
     */
    boolean isFinished;

    /**
     * True from creation, or from a wx_pay intent, until the next onResume. This way onResume
     * queries the order only on a later resume.
     */
    boolean isCreate;

    /**
     * Loads the app id, server URL, wx app id and request key from meta-data, and returns false if
     * any is empty. When WELRETRA_PAY_SERVER is "1", it also rewrites the static PayConfig paths
     * to their test versions, which affects every later request in the process.
     */
    public boolean verificationManifest(){
        //parse
        mAppId= VPMetaUtil.getMetaForKey(this,"VP_PAY_APPID");
        mUrl= VPMetaUtil.getMetaForKey(this,"WELRETRA_PAY_URL");
        mWxAppId= VPMetaUtil.getMetaForKey(this,"VP_PAY_WX_APPID");
        mNetKey=VPMetaUtil.getMetaForKey(this,"VP_PAY_NET_REQUEST_KEY");
        String isDev=VPMetaUtil.getMetaForKey(this,"WELRETRA_PAY_SERVER");

        if(!TextUtils.isEmpty(isDev) && "1".equals(isDev)){
            PayConfig.PAY_PAYMENT_URI=  "/payment/test/api/pay";
            PayConfig.PAY_PAYMENT_QUERYORDER_URI=  "/payment/test/api/queryorder";
            PayConfig.PAY_PAYMENT_NOTIFY_URI= "/payment/test/api/notify";
        }

        VPMetaUtil.getMetaForKey(this,"WELRETRA_PAY_SERVER");

        boolean isRight= true;

        if(TextUtils.isEmpty(mAppId)){
            isRight=false;
        }

        if(TextUtils.isEmpty(mUrl)){
            isRight = false;
        }

        if( TextUtils.isEmpty(mWxAppId) ){
            isRight=false;
        }

        if( TextUtils.isEmpty(mNetKey) ){
            isRight=false;
        }

        return isRight;
    }

    private void parseAliPayResult(String json) {

       // Runs the pay call on a background thread. The task sets the result and calls finish
       // itself.
       new VPPayActivity.AliPayTask().execute(json);
    }

    private void parseWxResult(JSONObject jsonObject ) {
        // Checks first that the app is installed, then that its supported API level reaches the
        // threshold below. Either failure ends as fail, with a prompt as the message.
        if(!  api.isWXAppInstalled()){

            mPayResult.code= PayConfig.PayResult.fail.getValue();
            mPayResult.msg="请先下载并安装微信";
            finish();
        }else if(api.getWXAppSupportAPI() >= 0x22000001){


            try {
                // Each field comes from dataInfo keys: appid, partnerid, prepayid, noncestr,
                // timestamp, package and sign.
                PayReq req= new PayReq();

                req.appId		 ="" + jsonObject.getString("appid");
                req.partnerId	 ="" + jsonObject.getString("partnerid");
                req.prepayId	 ="" + jsonObject.getString("prepayid");
                req.nonceStr	 ="" + jsonObject.getString("noncestr");
                req.timeStamp	 ="" + jsonObject.getString("timestamp");
                req.packageValue ="" + jsonObject.getString("package");
                req.sign		 ="" + jsonObject.getString("sign");

                // sendReq runs on an AsyncTask thread. The outcome is picked up by onNewIntent
                // through a wx_pay command, or by onResume's order query on a later resume.
                new VPPayActivity.WeixinTask().execute(req);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else{
            mPayResult.code= PayConfig.PayResult.fail.getValue();
            mPayResult.msg="请先下载最新版的微信";
            finish();
        }

    }

    private void parseUpResult( JSONObject jsonObject ) {
        try {
            // tn is the only dataInfo field passed on, together with the fixed mode string "00".
            String tn= jsonObject.optString("tn");
            jsonObject.optString("certType");

            Integer.parseInt("00");

            // The outcome comes back through onActivityResult, in the branch for any request code
            // other than 0x7163.
            UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, tn,"00" );

        } catch (Exception e) {
            e.printStackTrace();
            mPayResult.code= PayConfig.PayResult.fail.getValue();
            mPayResult.msg=e.getMessage();
            finish();
        }

    }

    /**
     * 跳转到和包付款页面，结果在onActivityResult中处理
     */
    private void parseHePay( String result ) {
        // An empty dataInfo counts as a server error. Otherwise it is the URL that HePayActivity
        // receives.
        if(TextUtils.isEmpty(result) ){
            mPayResult.code= PayConfig.PayResult.fail.getValue();
            mPayResult.msg="服务器返回参数错误";
            finish();
        }else{
            Intent intent= new Intent(this,HePayActivity.class);
            intent.putExtra("url",result);
            // This request code must match the one checked in onActivityResult.
            startActivityForResult(intent, 0x7163);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        VPLog.d(TAG,"onResume");

        if(mPayResult==null){
            mPayResult= new VPPayResult();
        }

        // Queries the order only for wxpay, and only on a resume that is not the first one after
        // creation or after a wx_pay intent. This covers a return to the activity without a wx_pay
        // intent.
        if( !isCreate && mRequestParams.optInt("payType")== PayConfig.PayMethod.wxpay.getValue() ){
            try {
                queryOrderStatus();
            } catch (Exception e) {
                // A query that fails to start counts as cancel, not fail.
                mPayResult.code=PayConfig.PayResult.cancel.getValue();
                finish();
                e.printStackTrace();
            }
        }else{
            isCreate=false;
        }
    }

    @Override
    public void finish()
    {
        // Set first, so requestPay will not start an order once finishing has begun.
        isFinished=true;
        Intent intent= new Intent();

        if(mPayResult==null){
            mPayResult= new VPPayResult();
        }

        if(mRequestParams!=null){
            // orderNo is attached so the caller can match the result to its order.
            mPayResult.order_id=mRequestParams.optString("orderNo");
        }
        intent.putExtra("pay_result", mPayResult.toJson());

        setResult(Activity.RESULT_OK, intent);

        try {
            // Only a success with a built order triggers the server notify. Its errors are printed
            // and never stop the activity from finishing.
            if(mPayResult.code==PayConfig.PayResult.success.getValue() && mRequestParams!=null){
                PayNetRequestTask.notify(mRequestParams,this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(mPayResult==null){
            mPayResult= new VPPayResult();
        }

        // A channel that returns no data is treated as a cancel.
        if(data == null ) {
            VPLog.d(TAG,"data == null");
            mPayResult.code= PayConfig.PayResult.cancel.getValue();
            finish();
            return;
        }

        // hebaopay and heshibi results come back under this code as pay_result JSON, with code and
        // an optional error.
        if( requestCode == 0x7163){
            try {
                String json=data.getStringExtra("pay_result");
                JSONObject jsonObject= new JSONObject(json);
                VPLog.d(TAG,jsonObject.toString());

                mPayResult.code= jsonObject.getInt("code");
                mPayResult.msg= jsonObject.optString("error");

                // A cancel from the page is checked against the server, which may still report the
                // order as paid. Other codes finish directly.
                if(mPayResult.code== PayConfig.PayResult.cancel.getValue()){
                    queryOrderStatus();
                }else{
                    finish();
                }

            } catch (Exception e) {
                e.printStackTrace();
                mPayResult.msg= e.getMessage();
                mPayResult.code= PayConfig.PayResult.fail.getValue();
                finish();
            }
            return;
        }

        // 处理银联手机支付控件返回的支付结果
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        Bundle extras = data.getExtras();
        // Any other request code is read as the uppay result string. A value other than success,
        // fail or cancel leaves the code unchanged.
        String str = extras.getString("pay_result");
        if (str.equalsIgnoreCase("success")) {
                mPayResult.code=PayConfig.PayResult.success.getValue();
        }
        else if (str.equalsIgnoreCase("fail")) {
                mPayResult.code=PayConfig.PayResult.fail.getValue();
        }
        else if (str.equalsIgnoreCase("cancel")) {
                mPayResult.code=PayConfig.PayResult.cancel.getValue();
        }

        finish();
    }

    /**
     * Runs the alipay call off the main thread, turns its result string into mPayResult, then
     * finishes.
     */
    private class   AliPayTask extends AsyncTask<String,Void, Integer > {


        @Override
        protected Integer doInBackground(String... params) {

            try {
                i aliPay = new i(VPPayActivity.this);

                String str = aliPay.pay(params[0], true);

                VPLog.d(TAG, "str:" + str);

                // Example: for "resultStatus={9000};memo={ok};result={...}", resultStatus is the
                // text between "resultStatus={" and "};memo=", which is "9000". memo is the text
                // between "};memo=" and "};result=", which is "{ok", and becomes "ok" once "{" is
                // removed. If a marker is absent, indexOf returns -1 and substring throws, so the
                // result lands in the catch as fail.
                int start = str.indexOf("resultStatus=");
                String resultStatus = str.substring(start + "resultStatus={".length(), str.indexOf("};memo="));
                String memo = str.substring(str.indexOf("};memo=") + "};memo=".length(), str.indexOf("};result=")).replace("{", "");

                new Message();
                // 9000 maps to success, 6001 to cancel and 8000 to in_process. Any other status is
                // fail, with memo as the message.
                if ("9000".equals(resultStatus)) {
                    mPayResult.code=PayConfig.PayResult.success.getValue();
                }else if ("6001".equals(resultStatus)) {
                    mPayResult.code=PayConfig.PayResult.cancel.getValue();
                } else if("8000".equals(resultStatus)){
                    mPayResult.code=PayConfig.PayResult.in_process.getValue();
                } else {
                    mPayResult.code=PayConfig.PayResult.fail.getValue();
                    mPayResult.msg=memo;
                }

            } catch (Exception e) {
                mPayResult.code=PayConfig.PayResult.fail.getValue();
                mPayResult.msg= e.getMessage();
            }
            // Called for every outcome, including a parse failure.
            finish();

            return null;
        }
    }

    /**
     * Sends the prepared PayReq from a background thread.
     */
    private class WeixinTask extends AsyncTask<Object, Void, Void >{

        @Override
        protected Void doInBackground(Object... params) {
            PayReq req=(PayReq)params[0];
            api.sendReq(req);
            return null;
        }
    }

}
