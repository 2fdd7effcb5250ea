/*
 * Looks up a recharge card by the code passed in the launching Intent, shows one of three panels
 * for it, and can redeem the card after the user confirms. The lookup keeps the returned card in
 * cardContent. The buy button reads that field, and the redeem request uses the card's rid. Every
 * redeem outcome opens ChargeResultActivity under REQ_CODE. When that screen replies RESULT_OK,
 * this activity also sets RESULT_OK and finishes. initView depends on code already being read, so
 * initParam must run before it.
 */
package com.peldenia.pt.ui.balance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entity.order.CardContent;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.request.VolleyErrorHelper;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 查询充值码
 */
public class ChargeCodeSearchActivity extends BaseTextActionBarActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller passes the recharge code to look up; it is read once
     * in initParam.
     */
    public static final String CODE = "ChargeCodeSearch";

    /**
     * Recharge code from the launching Intent; getStringExtra gives null when the extra is absent,
     * and a null or empty code means no lookup is made.
     */
    private String code;

    /**
     * Views of the panel for a card that has not been redeemed yet; buyBtn starts the
     * confirm-and-redeem flow.
     */
    private Button buyBtn;
    private TextView nameText;
    private TextView codeText;
    private TextView amtText;
    /**
     * Message view of the panel shown when no card is found, the server rejects the lookup, or the
     * request fails.
     */
    private TextView nocardText;
    private LinearLayout noCardLayout;
    private LinearLayout cardLayout;

    /**
     * Views of the panel for a card whose isrechger is "1", that is, one that has already been
     * redeemed.
     */
    private TextView nameedText;
    private TextView codeedText;
    private TextView amtedText;
    private LinearLayout edcardLayout;

    /**
     * Card from the last lookup whose response code was "000"; it stays null until then, and
     * onClick refuses to redeem while it is null.
     */
    private CardContent cardContent;
    /**
     * Request code that lets onActivityResult recognise the reply from ChargeResultActivity.
     */
    private static final int REQ_CODE = 4132;
    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_chargecode_search, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initParam() {
        super.initParam();
        code = getIntent().getStringExtra(CODE);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("充值码");
        buyBtn = (Button) findViewById(R.id.card_buy);
        nameText = (TextView) findViewById(R.id.card_name);
        codeText = (TextView) findViewById(R.id.card_code);
        amtText = (TextView) findViewById(R.id.card_amt);
        nocardText = (TextView) findViewById(R.id.nocard_text);

        noCardLayout = (LinearLayout) findViewById(R.id.nocard_layout);
        cardLayout = (LinearLayout) findViewById(R.id.card_layout);

        nameedText = (TextView) findViewById(R.id.card_name_ed);
        codeedText = (TextView) findViewById(R.id.card_code_ed);
        amtedText = (TextView) findViewById(R.id.card_amt_ed);
        edcardLayout = (LinearLayout) findViewById(R.id.card_layout_ed);

        // All three panels start hidden, so the screen stays blank until the lookup answers; with
        // an empty code it stays blank.
        cardLayout.setVisibility(View.GONE);
        noCardLayout.setVisibility(View.GONE);
        edcardLayout.setVisibility(View.GONE);
        buyBtn.setOnClickListener(this);
        if (!TextUtils.isEmpty(code)) {
            obtainChargeCardlist(code);
        }

    }

    /**
     * Posts the "cardlist" request with the code as "no". A "000" reply with isrechger "0" shows
     * the redeemable panel, and "1" shows the redeemed panel. Any other isrechger value, a null
     * card or a non-"000" code shows the no-card panel. The loading view is shown in onStart and
     * hidden in onFinish, whatever the outcome.
     */
    private void obtainChargeCardlist(String no) {
        // The anonymous TypeToken subclass keeps CardContent as a runtime Type, so the HTTP layer
        // can parse the reply's obj into that class.
        Type type = new TypeToken<CardContent>() {
        }.getType();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("no", no);
        httpPost(InterfaceUrl.PACCOUNT, "cardlist", params, type, new HttpResponseHandler<ResponseParams<CardContent>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResponseParams<CardContent> response) {
                super.onSuccess(response);
                if ("000".equals(response.getCode())) {
                    // The card is stored before isrechger is checked, so it is kept whichever
                    // panel ends up visible.
                    cardContent = response.getObj();
                    if (cardContent != null) {
                        if("0".equals(cardContent.getIsrechger())){//未充值的充值卡
                            cardLayout.setVisibility(View.VISIBLE);
                            noCardLayout.setVisibility(View.GONE);
                            edcardLayout.setVisibility(View.GONE);
                            nameText.setText(cardContent.getName());
                            codeText.setText(cardContent.getNo());
                            amtText.setText(cardContent.getAmt());
                        }else if("1".equals(cardContent.getIsrechger())){//已经充值过的充值卡,给予提示
                            cardLayout.setVisibility(View.GONE);
                            noCardLayout.setVisibility(View.GONE);
                            edcardLayout.setVisibility(View.VISIBLE);
                            nameedText.setText(cardContent.getName());
                            codeedText.setText(cardContent.getNo());
                            amtedText.setText(cardContent.getAmt());
                        }else{
                            edcardLayout.setVisibility(View.GONE);
                            cardLayout.setVisibility(View.GONE);
                            noCardLayout.setVisibility(View.VISIBLE);
                            nocardText.setText(response.getMsg());
                        }
                    } else {
                        edcardLayout.setVisibility(View.GONE);
                        cardLayout.setVisibility(View.GONE);
                        noCardLayout.setVisibility(View.VISIBLE);
                    }
                }else{
                    edcardLayout.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.GONE);
                    noCardLayout.setVisibility(View.VISIBLE);
                    nocardText.setText(response.getMsg());
                }

            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                cardLayout.setVisibility(View.GONE);
                noCardLayout.setVisibility(View.VISIBLE);
                nocardText.setText(VolleyErrorHelper.getMessage(error, ChargeCodeSearchActivity.this));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingView();
            }
        });

    }

    /**
     * Posts "cardrecharge" with the card's rid. A success, a server error and a network failure
     * each show a toast and then open ChargeResultActivity. RESULT is true only when the response
     * code is "000". REQ_CODE routes the reply back to onActivityResult.
     */
    private void obtainCardrecharge(String rid) {
        Type type = new TypeToken<CardContent>() {
        }.getType();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("rid", rid);
        httpPost(InterfaceUrl.PACCOUNT, "cardrecharge", params, type, new HttpResponseHandler<ResponseParams<CardContent>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResponseParams<CardContent> response) {
                super.onSuccess(response);
                if ("000".equals(response.getCode())) {
                    showToast("充值成功", Toast.LENGTH_SHORT);
                    Intent intent = new Intent(ChargeCodeSearchActivity.this,ChargeResultActivity.class);
                    intent.putExtra(ChargeResultActivity.RESULT,true);
                    startActivityForResult(intent,REQ_CODE);
                } else {
                    showToast(response.getMsg(), Toast.LENGTH_SHORT);
                    Intent intent = new Intent(ChargeCodeSearchActivity.this,ChargeResultActivity.class);
                    intent.putExtra(ChargeResultActivity.RESULT,false);
                    startActivityForResult(intent,REQ_CODE);
                }

            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                showToast(VolleyErrorHelper.getMessage(error, ChargeCodeSearchActivity.this), Toast.LENGTH_SHORT);
                Intent intent = new Intent(ChargeCodeSearchActivity.this,ChargeResultActivity.class);
                intent.putExtra(ChargeResultActivity.RESULT,false);
                startActivityForResult(intent,REQ_CODE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingView();
            }
        });

    }

    /**
     * Only card_buy is handled. A loaded card leads to a confirm dialog, because a card can be
     * redeemed just once; with no card loaded, a toast tells the user the card cannot be used.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.card_buy:
                if (cardContent != null) {
                    showPromptDialog("充值提醒", "该充值卡只能充值一次,是否确定将该充值卡,充入您的余额?",
                            "确定充值", "取消", new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    hidePromptDialog();
                                    // cardContent is read when the confirm button is pressed, so
                                    // the rid comes from the most recent successful lookup.
                                    obtainCardrecharge(cardContent.getRid());
                                }
                            }, new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    hidePromptDialog();
                                }
                            });
                }else{
                    showToast("该卡不能充值余额!",Toast.LENGTH_SHORT);
                }
                break;
        }
    }


    /**
     * ChargeResultActivity replies RESULT_OK from both its button and its back press, so after
     * either outcome this screen passes RESULT_OK on and closes. Other request or result codes
     * leave it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQ_CODE){
            if(resultCode == Activity.RESULT_OK){
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }
}
