/*
 * Hosts the quick-inquiry pages in a ViewPager fed by QuickInquiryAdapter, with its tab strip
 * hidden. The static factories build intents that open the default page, preselect the phone page,
 * or carry a TransitionOrderToGuide from the order page. onCreate reads the extras, builds the bar
 * and then the pager; initView depends on the values that initParams stores. Activity results are
 * passed on to the adapter's fragments, and the adapter is destroyed with the activity.
 */
package com.peldenia.pt.ui.quick_diagnosis.quick_inquiry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.StrongTabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.base.ui.Bar;
import com.norrivia.base.ui.BaseActivity;
import com.peldenia.pt.R;
import com.peldenia.pt.entity.TransitionOrderToGuide;
import com.peldenia.pt.ui.quick_diagnosis.quick_inquiry.adapter.QuickInquiryAdapter;
import com.peldenia.pt.utils.CountUtil;

import java.util.List;

/**
 * 快速问答
 */
public class QuickInquiryActivity extends BaseActivity {


    /**
     * Intent extra key holding the starting page index.
     */
    private static final String GOTO_POSITION = "POSITION";

    /**
     * Page indices must match the adapter's page order; 0 is also the default when the extra is
     * missing.
     */
    private static final int POSITION_QUICKINQUIRY = 0;
    private static final int POSITION_PHONE =1;

    /**
     * Intent extra key for the parcelable order data; when it is absent, null is passed to the
     * adapter.
     */
    private static final String ORDER_TO_GUIDE = "order2guide";// 订单页跳入咨询页
    
    private ViewPager mViewPager;
    private QuickInquiryAdapter mAdapter;
    
    public static Intent startQuickInquiry(Context context) {
        return new Intent(context, QuickInquiryActivity.class);
    }
    public static Intent startPhone(Context context){
        Intent goIntent = new Intent(context, QuickInquiryActivity.class);
        goIntent.putExtra(GOTO_POSITION,POSITION_PHONE);
        return goIntent;
    }

    public static Intent startGuideActivityFromOrder(Context context, TransitionOrderToGuide transitionOrderToGuide) {
        Intent amongDoctorListIntent = new Intent(context, QuickInquiryActivity.class);
        amongDoctorListIntent.putExtra(ORDER_TO_GUIDE, transitionOrderToGuide);
        return amongDoctorListIntent;
    }
    
    private TransitionOrderToGuide mTransitionOrderToGuide;
    /**
     * Stays 0 unless the intent came from startPhone.
     */
    private int mGoToPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_inquiry);
        // Must run before initView, which hands mTransitionOrderToGuide and mGoToPosition to the
        // pager.
        initParams();
        initBar();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The null check covers teardown before initView has created the adapter.
        if (mAdapter != null) {
            mAdapter.destroy();
        }
        super.onDestroy();
    }

    private void initBar() {
        Bar mBar = new Bar(this);
        mBar.setTitle("图文快问");
        mBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The navigation icon behaves exactly like the system back button.
                onBackPressed();
            }
        });
    }

    private void initParams() {
        CountUtil.getInstance().OnStartCount(this);
        Intent intent = getIntent();
        mTransitionOrderToGuide = intent.getParcelableExtra(ORDER_TO_GUIDE);
        // Only POSITION_PHONE is acted on; any other value leaves the pager on page 0.
        mGoToPosition = intent.getIntExtra(GOTO_POSITION,POSITION_QUICKINQUIRY);
    }


    private void initView() {
        StrongTabLayout mTabLayout = (StrongTabLayout) findViewById(R.id.tab_quick);
        // The tab strip is hidden but still wired to the pager below, so pages change only by
        // swiping or by setCurrentItem.
        mTabLayout.setVisibility(View.GONE);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_quick);
        mAdapter = new QuickInquiryAdapter(getSupportFragmentManager(),mTransitionOrderToGuide);
        mViewPager.setAdapter(mAdapter);
        if (mGoToPosition == POSITION_PHONE){
            mViewPager.setCurrentItem(POSITION_PHONE);
        }
        mTabLayout.setAnimIndicatorWhenClickTab(true);
        mTabLayout.setupWithViewPager(mViewPager);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment in the adapter receives every result, so each fragment has to filter by
        // requestCode itself.
        List<Fragment> fragments = mAdapter.getFragments();
        for (Fragment fragment : fragments){
            fragment.onActivityResult(requestCode,resultCode,data);
        }
    }
}
