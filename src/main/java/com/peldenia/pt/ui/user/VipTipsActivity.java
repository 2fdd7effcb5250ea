/*
 * Shows VIP information in one of two layouts, picked by a type extra: "1" for a non-VIP and "2"
 * for a VIP. The text is filled from VipDao.getuservipmsg. onCreate reads the type before
 * super.onCreate, and both setMyContentView and initView branch on it. The content starts hidden
 * with the loading view shown; each Vip fills the text views, and completion reveals the content.
 */
package com.peldenia.pt.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.peldenia.api.ResonseObserver;
import com.peldenia.pt.R;
import com.peldenia.pt.api.VipDao;
import com.peldenia.pt.base.BaseActionBarActivity;
import com.peldenia.pt.entity.user.Vip;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VipTipsActivity extends BaseActionBarActivity {
    private static final String SC_10086_VIP_KEY = "vip";
    private TextView vipTips;
    private TextView vip2Get;
    private String type;
    private View content;

    /**
     * Use this to build the intent, so the type lands under the key that onCreate reads.
     */
    public static Intent getStartIntent(Context context, String type) {
        Intent intent = new Intent(context, VipTipsActivity.class);
        intent.putExtra(SC_10086_VIP_KEY, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        type = getIntent().getStringExtra(SC_10086_VIP_KEY);
        // A missing or empty type falls back to the non-VIP layout, so only an explicit value
        // other than "1" or "2" reaches the exception in setMyContentView.
        if (TextUtils.isEmpty(type)) {
            type = "1";//is not vip
        }
        super.onCreate(savedInstanceState);
        showLoadingView();
        // The request runs on the IO scheduler, and results are delivered on the main thread
        // because the callbacks touch views.
        addSubscription(VipDao.getuservipmsg(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResonseObserver<Vip>() {
                    @Override
                    public void onCompleted() {
                        content.setVisibility(View.VISIBLE);
                        hideLoadingView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoadingView();
                        hideErrorView();
                    }

                    @Override
                    public void onNext(Vip vip) {
                        vipTips.setText(vip.getFreemsg1());
                        // Only the non-VIP layout has the second text view, and initView binds it
                        // only for type "1".
                        if ("1".equals(type)) {
                            SpannableString spannableString = new SpannableString(String.format("%s %s", vip.getFreemsg2(), vip.getFreemsg3()));
                            // Colors everything from the end of freemsg2 onward, covering the
                            // space and freemsg3: with "Join" and "now" the text is "Join now" and
                            // chars 4 to 8 are colored.
                            spannableString.setSpan(new ForegroundColorSpan(0xffff9494), vip.getFreemsg2().length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            vip2Get.setText(spannableString);
                        }
                    }
                }));
    }

    @Override
    protected View setMyContentView() {
        if ("1".equals(type)) {
            content = getLayoutInflater().inflate(R.layout.layout_is_not_vip, null);
        } else if ("2".equals(type)) {
            content = getLayoutInflater().inflate(R.layout.layout_is_vip, null);
        } else {
            throw new NullPointerException("type must be one of \"1\" or \"2\"");
        }
        return content;
    }

    @Override
    protected void initView() {
        super.initView();
        // Stays hidden until the subscription's onCompleted makes it visible.
        content.setVisibility(View.GONE);
        vipTips = (TextView) findViewById(R.id.vip_service);
        if ("1".equals(type)) {
            vip2Get = (TextView) findViewById(R.id.get_vip_hint);
            setMyActionBarTitle(getString(R.string.vip_false_title));
        } else if ("2".equals(type)) {
            setMyActionBarTitle(getString(R.string.vip_true_title));
        }
    }
}
