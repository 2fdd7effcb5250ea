/*
 * Shows the free clinic screen: a normal entry row and a VIP row whose look depends on a free-type
 * string. initView reads a UserSpaceBussiness extra, stores its free type in freeType and asks
 * uiHandler to refresh. onResume, when the user is logged in, fetches account data with
 * "myaccountmain" and on code "000" repeats the same resolve-then-refresh step. refreshUI styles
 * the VIP row for "1" or "2" and hides it otherwise, and onClick acts only on a VIP-row tap when
 * freeType is "1".
 */
package com.peldenia.pt.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseActionBarActivity;
import com.peldenia.pt.commons.Config;
import com.peldenia.pt.entity.user.UserSpaceBussiness;
import com.peldenia.pt.ui.login.LoginHelper;
import com.peldenia.pt.ui.user.VipTipsActivity;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/************************免费义诊******************************/
@Deprecated
public class FreeClinicActivity extends BaseActionBarActivity implements View.OnClickListener {
    private static final String TAG = FreeClinicActivity.class.getSimpleName();

    /**
     * Message code the handler maps to refreshUI.
     */
    private static final int MSG_WHAT_REFRESH_UI = 1;

    private RelativeLayout rlVipLayout;
    private TextView tvVipTitle;
    private TextView tvVipDesc;
    private ImageView ivVipIcon;

    /**
     * Starts as ""; only "1" and "2" make the VIP row visible, and refreshUI and onClick both read
     * it.
     */
    private String freeType = "";

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that constructs
     * the activity, and refreshUI runs there.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WHAT_REFRESH_UI:
                    FreeClinicActivity.this.refreshUI();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so freeType is fetched again from the server each
        // time the screen resumes.
        obtainVipInfo();
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(com.peldenia.pt.R.layout.activity_free_clinic, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("免费义诊");

        tvVipTitle = (TextView) findViewById(com.peldenia.pt.R.id.free_clinic_tv_vip_title);
        tvVipDesc = (TextView) findViewById(com.peldenia.pt.R.id.free_clinic_tv_vip_desc);
        ivVipIcon = (ImageView) findViewById(com.peldenia.pt.R.id.free_clinic_iv_vip);

        findViewById(com.peldenia.pt.R.id.free_clinic_rl_normal).setOnClickListener(this);

        rlVipLayout = (RelativeLayout) findViewById(com.peldenia.pt.R.id.free_clinic_rl_vip);
        rlVipLayout.setOnClickListener(this);

        // If the extra is absent, this is null and resolveFreeType sets freeType to "".
        UserSpaceBussiness userSpaceBussiness = getIntent().getParcelableExtra("userSpaceBussiness");
        resolveFreeType(userSpaceBussiness);
        // The refresh is queued rather than called directly, so it runs after initView has
        // returned.
        uiHandler.sendEmptyMessage(MSG_WHAT_REFRESH_UI);
    }

    private void obtainVipInfo() {
        // When not logged in, no request is sent and freeType keeps the value taken from the
        // intent.
        if (!LoginHelper.isLogin()) {
            return;
        }
        Map<String, String> pramas = new HashMap<>();
        Type type = new TypeToken<UserSpaceBussiness>() {
        }.getType();
        httpPost(Config.GetServerUrlPrefix() + "app/v1/paccount", "myaccountmain", pramas, type,
                new HttpResponseHandler<ResponseParams<UserSpaceBussiness>>() {

                    @Override
                    public void onFailure(VolleyError error) {
                        super.onFailure(error);
                    }

                    @Override
                    public void onSuccess(ResponseParams<UserSpaceBussiness> response) {
                        super.onSuccess(response);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String code,
                                          ResponseParams<UserSpaceBussiness> response) {
                        super.onSuccess(code, response);
                        // A code other than "000", or a null obj, keeps the previous freeType and
                        // leaves the UI unchanged.
                        if ("000".equals(response.getCode())) {
                            UserSpaceBussiness userSpaceBussiness = response.getObj();
                            if (userSpaceBussiness != null) {
                                resolveFreeType(userSpaceBussiness);
                                uiHandler.sendEmptyMessage(MSG_WHAT_REFRESH_UI);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * 取免费义诊类型
     *
     * @param userSpaceBussiness 个人中心数据实体类
     */
    private void resolveFreeType(UserSpaceBussiness userSpaceBussiness) {
        if (userSpaceBussiness == null) {
            freeType = "";
        } else {
            // getFreetype may return null; refreshUI then takes its last branch, since
            // "1".equals(null) and "2".equals(null) are both false.
            freeType = userSpaceBussiness.getFreetype();
        }
    }

    private void refreshUI() {
        // Type "1" shows the icon ending in _no, greyer text colours and a prompt to open
        // membership.
        if ("1".equals(freeType)) {
            ivVipIcon.setImageResource(com.peldenia.pt.R.drawable.free_clinic_ic_vip_no);
            tvVipTitle.setTextColor(getResources().getColor(com.peldenia.pt.R.color.gray_9));
            tvVipDesc.setTextColor(getResources().getColor(com.peldenia.pt.R.color.gray_c));
            tvVipDesc.setText("开通会员专享更多权力");
            if (rlVipLayout.getVisibility() != View.VISIBLE) {
                rlVipLayout.setVisibility(View.VISIBLE);
            }
        } else if ("2".equals(freeType)) {
            ivVipIcon.setImageResource(com.peldenia.pt.R.drawable.free_clinic_ic_vip);
            tvVipTitle.setTextColor(getResources().getColor(com.peldenia.pt.R.color.gray));
            tvVipDesc.setTextColor(getResources().getColor(com.peldenia.pt.R.color.gray_9));
            tvVipDesc.setText("免费义诊更多特约医生");
            if (rlVipLayout.getVisibility() != View.VISIBLE) {
                rlVipLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // INVISIBLE hides the row but keeps its space in the layout, unlike GONE.
            rlVipLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the VIP row has a case here; a tap on the normal row falls to default and does
        // nothing.
        switch (v.getId()) {
            case com.peldenia.pt.R.id.free_clinic_rl_vip:
                // Only type "1" opens VipTipsActivity, passing "1"; a tap with type "2" does
                // nothing.
                if ("1".equals(freeType)) {
                    Intent intent = VipTipsActivity.getStartIntent(FreeClinicActivity.this, "1");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Puts the entity under "userSpaceBussiness", the key initView reads back.
     */
    public static void startFreeClinicActivity(Context context, UserSpaceBussiness entity) {
        Intent intent = new Intent(context, FreeClinicActivity.class);
        intent.putExtra("userSpaceBussiness", entity);
        context.startActivity(intent);
    }
}
