/*
 * Reads a JSON request from the launching Intent, picks a payment channel from its integer
 * payType, and hands the payment off. UnionPay goes through UPPayAssistEx with a transaction
 * number taken from dataInfo, and the two web channels go through HePayActivity with dataInfo as
 * the URL. Each failure path and each returned result ends in finish(), which packs the shared
 * mPayResult as JSON under "pay_result". The caller then receives it with RESULT_OK. Results from
 * the launched screens arrive in onActivityResult, which maps them onto mPayResult.
 */
package com.evrovia.superpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.evrovia.superpay.comm.PayConfig;
import com.evrovia.superpay.comm.PayConfig.PayMethod;
import com.evrovia.superpay.comm.PayConfig.PayResult;
import com.evrovia.superpay.utils.VPLog;
import com.evrovia.superpay.utils.VPPayResult;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.json.JSONObject;

public class VPPayActivity extends Activity {
  public static final String TAG = VPPayActivity.class.getName();  
	public static final String REQUEST_PARAMS = "request_params";  
	RelativeLayout rootView;
	/**
	 * Keys read in initParams: index 0 holds the integer channel code, and index 1 holds the
	 * channel payload, which is a JSON string for UnionPay and a URL for the other channels.
	 */
	String[] necessaryParamsKey = { "payType", "dataInfo" };
	private int payType = -1;
	private String dataInfo;
	private String frontUrl;
	private JSONObject mRequestParams;
	/**vpay的返回实体*/
	VPPayResult mPayResult;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = new RelativeLayout(this);
		setContentView(rootView);
		VPLog.d(TAG, "onCreate");
		// mPayResult is created before any step that may fail, so finish() always has an object to
		// serialise.
		if (mPayResult == null) {
			mPayResult = new VPPayResult();
		}
		// Any exception here turns into a fail result carrying the exception message, and the
		// activity closes. Causes include a missing or malformed request string, an absent key or
		// an unsupported channel.
		try {
			initParams();
			goToThreePay(payType, dataInfo);
		} catch (Exception e) {
			e.printStackTrace();
			if (mPayResult == null) {
				mPayResult = new VPPayResult();
			}
			mPayResult.code = PayResult.fail.getValue();
			mPayResult.msg = e.getMessage();
			finish();
		}
	}
	
	/**
	 * getInt and getString throw when a key is absent, and onCreate reports that as a failure.
	 */
	private void initParams() throws Exception{
		String requestString = getIntent().getStringExtra(
				REQUEST_PARAMS);
		mRequestParams = new JSONObject(requestString);

		payType = mRequestParams.getInt(necessaryParamsKey[0]);
		dataInfo = mRequestParams.getString(necessaryParamsKey[1]);
		// Only 97 (uppay), 105 (hebaopay) and 257 (heshibi) pass; alipay (14) and wxpay (16) are
		// rejected here even though PayMethod defines them.
		if (!(PayMethod.uppay.getValue() == payType
				|| PayMethod.hebaopay.getValue() == payType 
				|| PayMethod.heshibi.getValue() == payType)) {
			throw new Exception("不支持的支付方式");
		}

		// The web channels also need a non-empty frontUrl, which parseHePay forwards to
		// HePayActivity as "front_url".
		if(payType == PayMethod.heshibi.getValue() 
				||payType == PayMethod.hebaopay.getValue() ){
			frontUrl = mRequestParams.getString("frontUrl");
			if(TextUtils.isEmpty(frontUrl)){
				throw new Exception("配置不完整");
			}
		}

	}

	/***
	 * 按支付方式调用第三方支付
	 * */
	public void goToThreePay(int payType, String data) {
		// For UnionPay the data string is itself JSON and is parsed here, while the web channels
		// pass it through unchanged as a URL.
		try {

			if (PayMethod.uppay.getValue() == payType) {
				JSONObject dataObj = new JSONObject(data);
				parseUpResult(dataObj);
			} else if (PayMethod.hebaopay.getValue() == payType) {
				// 合宝的支付方式 需要跳转连接
				parseHePay(data);
			} else if (PayMethod.heshibi.getValue() == payType) {
				// 合宝的支付方式 需要跳转连接
				parseHePay(data);
			} else {
				mPayResult.code = PayResult.fail.getValue();
				mPayResult.msg = "不支持的支付方式";
				finish();
			}
		} catch (Exception e) {
			mPayResult.msg = e.getMessage();
			mPayResult.code = PayResult.fail.getValue();
			finish();
		}
	}

	/** 用于调用银联支付
	 * */
	private void parseUpResult(JSONObject dataObj) {
		try {
			String tn = dataObj.optString("tn"); // 订单号
			dataObj.optString("certType");
			String mode = "00";
			Integer.parseInt(mode);
			// Starts the UnionPay payment screen for the order's tn. Its outcome returns through
			// onActivityResult, where any request code other than RETURNCODE_HE_PAY is handled as
			// a UnionPay result.
			UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null,
			                           tn, mode);
		} catch (Exception e) {
			e.printStackTrace();
			mPayResult.code = PayResult.fail.getValue();
			mPayResult.msg = e.getMessage();
			finish();
		}
	}
	/*** h5 跳转接口 */
	private void parseHePay(String url) {

		// An empty URL fails the flow without opening the web screen.
		if (TextUtils.isEmpty(url)) {
			mPayResult.code = PayResult.fail.getValue();
			mPayResult.msg = "服务器返回参数错误";
			finish();
		} else {
			Intent intent = new Intent(this,HePayActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("front_url", frontUrl);
			// RETURNCODE_HE_PAY (29027) tags this request so onActivityResult can tell the web
			// result from the UnionPay one.
			startActivityForResult(intent,PayConfig.RETURNCODE_HE_PAY);
		}
	}

	/**
	 * The caller always gets RESULT_OK, so the real outcome must be read from the code inside
	 * "pay_result", for example -2 for cancel.
	 */
	@Override
	public void finish() {
		Intent intent = new Intent();
		if (mPayResult == null) {
			mPayResult = new VPPayResult();
		}
		intent.putExtra("pay_result", mPayResult.toJson());
		setResult(RESULT_OK, intent);
		try {
			if(mPayResult.code == PayResult.success.getValue()){
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mPayResult == null) {
			mPayResult = new VPPayResult();
		}

		// A null Intent, as when a launched screen closes without setting a result, is reported as
		// cancel (-2).
		if (data == null) {
			VPLog.d(TAG, "data == null");
			mPayResult.code = PayResult.cancel.getValue();
			finish();
		} else {
			if(requestCode == PayConfig.RETURNCODE_HE_PAY){
				//合宝 返回
				try {
					String hePayResult = data.getStringExtra("pay_result");
					JSONObject dataJson = new JSONObject(hePayResult);
					VPLog.d(TAG, dataJson.toString());
					// The integer "code" from HePayActivity's JSON is copied as-is, and the
					// optional "error" becomes the message. A missing code or unparsable JSON
					// gives fail (-1).
					mPayResult.code = dataJson.getInt("code");
					mPayResult.msg = dataJson.optString("error");
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					mPayResult.code = PayResult.fail.getValue();
					mPayResult.msg = e.getMessage();
					finish();
				}
			}else{
				// 银联 返回
				String payResult = data.getExtras().getString("pay_result"); 
	        // The string is matched case-insensitively to success, fail or cancel; any other value
	        // leaves mPayResult.code unchanged.
	        if( payResult.equalsIgnoreCase("success") ){
	        	mPayResult.code = PayResult.success.getValue();
	        }else if( payResult.equalsIgnoreCase("fail") ){
	        	mPayResult.code = PayResult.fail.getValue();
	        }else if( payResult.equalsIgnoreCase("cancel") ){
	        	mPayResult.code = PayResult.cancel.getValue();
	        }
			finish();
			}
		}
	}
}
