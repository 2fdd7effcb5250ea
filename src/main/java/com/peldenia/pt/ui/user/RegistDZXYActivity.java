/*
 * Shows an agreement page whose HTML is fetched from the server and rendered in a WebView. The
 * action-bar title comes from the DATA extra, falling back to "用户协议". initView sets the title and
 * finds the views before starting the POST, because the response handler writes into webView. A
 * "000" response loads the content, any other code toasts the server message, and a network
 * failure toasts a fixed message.
 */
package com.peldenia.pt.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entities.user.UserRulesEntity;
import com.peldenia.pt.utils.CountUtil;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;

import java.lang.reflect.Type;
import java.util.HashMap;

public class RegistDZXYActivity extends BaseActionBarActivity {

    /**
     * When this extra is non-empty, it replaces the default title.
     */
    public static final String DATA = "DATA";

    private static final String TAG = "RegistDZXYActivity";
    private String mParam1;
    private WebView webView;
    private TextView mTextView;

    public static final String ARG_KEY1 = "arg_key1";

    @Override
    protected View setMyContentView() {
        return  getLayoutInflater()
                .inflate(R.layout.login_regist_mzxy_activity, null);
    }

    @Override
    protected void initView() {
        super.initView();
        // initViewLocal sets the title from the DATA extra, and it can run this early because it
        // reads only the intent.
        CountUtil.getInstance().OnStartCount(this); initViewLocal();
        Bundle args = getIntent().getExtras();
        if (args != null) {
            mParam1 = args.getString(ARG_KEY1);
        }

        mTextView= (TextView) findViewById(R.id.agreement_title);
        webView = (WebView) findViewById(R.id.tlwebView);
        // Called last because the response handler loads the returned HTML into webView, which
        // must be found first.
        obtainDataFromServer();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key is written only when mParam1 is non-empty, so an empty or missing value leaves
        // the saved state without it.
        if (!TextUtils.isEmpty(mParam1)) {
            outState.putString(ARG_KEY1, mParam1);
        }
    }


    private void initViewLocal() {
        String datastr = getIntent().getStringExtra(DATA);
        if (TextUtils.isEmpty(datastr)) {
            setMyActionBarTitle("用户协议");
        } else {
            setMyActionBarTitle(datastr);
        }
    }

    /**
     * get data from server
     */
    private void obtainDataFromServer() {
       HashMap<String, String> item = new HashMap<>();
       Type listType = new TypeToken<UserRulesEntity>() {}.getType();
       // Sends the "pserviceagreement" action with an empty parameter map, and listType gives
       // httpPost the UserRulesEntity type for the payload.
       httpPost(InterfaceUrl.PUSER, "pserviceagreement", item, listType, response);
    }

    private HttpResponseHandler response=new HttpResponseHandler<ResponseParams<UserRulesEntity>>(){
        @Override
        public void onSuccess(String result, ResponseParams<UserRulesEntity> successparam) {
            super.onSuccess(result, successparam);
            // "000" marks success, and its content is loaded as HTML with the charset given in the
            // MIME type and a null encoding argument.
            if ("000".equals(successparam.getCode())) {
                webView.loadData(successparam.getObj().getContent(),"text/html; charset=UTF-8", null);
            } else {
                showToast(successparam.getMsg(), Toast.LENGTH_SHORT);
                }
        }

        @Override
        public void onFailure(VolleyError error) {
            super.onFailure(error);
            // Every request failure shows the same fixed message, whatever the VolleyError holds.
            showToast("网络异常，请稍后再试!", Toast.LENGTH_SHORT);
        }
    };

}
