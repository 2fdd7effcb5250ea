/*
 * A full-screen guide pager of three images that, once finished, sends the user on to login or to
 * the main screen. initParam reads the previously saved version into locAppVersion and the version
 * from the intent into newAppVersion. initView then saves newAppVersion, so the previous value is
 * captured only if initParam runs first. The pager leaves when the last image is tapped, through
 * the fragment callback, or when the user drags on the last page and releases. An empty saved
 * version leads to LoginActivity, and any saved version leads to MainActivity.
 */
package com.peldenia.pt.ui.login2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.torbevio.im.utils.PrefUtils;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.ui.MainActivity;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * 引导页
 */
public class WelcomeActivity extends BaseTextActionBarActivity implements WelcomeFragment.OnClickListener,
        ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private WelcomePagerAdapter pagerAdapter;
    /**
     * Set to false by a drag and to true by a settle or an idle. It lets the idle handler tell a
     * drag released in place apart from the arrival of a page change.
     */
    private boolean endScrolled;
    private float density;

    /**
     * One guide page per drawable, so the length fixes both the page count and which page is last.
     */
    private static final int[] imageRes =
            new int[]{
                    R.drawable.img_welcome01,
                    R.drawable.img_welcome02,
                    R.drawable.img_welcome03};

    private String locAppVersion,newAppVersion;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_welcome,null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature and full-screen flags are applied before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置窗口的大小等属性如必须在setContentView之前
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initParam() {
        super.initParam();
        locAppVersion = PrefUtils.getString(this,SplashActivity.VERSION_NAME);
        newAppVersion = getIntent().getStringExtra(SplashActivity.VERSION_NAME);
    }

    @Override
    protected void initView() {
        super.initView();
        hideActionBar();
        PrefUtils.putString(this,SplashActivity.VERSION_NAME,newAppVersion);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.na_indicator);
        pagerAdapter = new WelcomePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // Sizes are given in dp and scaled by density. For example, on a density of 2.0 the radius
        // becomes 10 px and the stroke 6 px. The stroke is fully transparent because its alpha is
        // 0.
        indicator.setPageColor(Color.argb(55, 117, 117, 117));
        density = getResources().getDisplayMetrics().density;
        indicator.setRadius(5 * density);
        indicator.setStrokeWidth(3 * density);
        indicator.setFillColor(Color.argb(255, 0, 165,95));
        indicator.setStrokeColor(Color.argb(0, 117, 117, 117));
        indicator.setViewPager(viewPager);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // An empty locAppVersion means no version was saved before this screen, so the user goes
        // to login with start_type ch_login_activity.
        if(TextUtils.isEmpty(locAppVersion)){
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("start_type","ch_login_activity");
            startActivity(intent);
        }else{
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state){
            case ViewPager.SCROLL_STATE_IDLE:
                // This fires only when IDLE follows DRAGGING with no SETTLING in between, while
                // the last page is current. If the user reaches the last page through a settle,
                // endScrolled is true and the pager stays open.
                if(viewPager.getCurrentItem() == viewPager.getAdapter().getCount()-1 && !endScrolled){
                    if(TextUtils.isEmpty(locAppVersion)){
                        Intent intent = new Intent(this, com.peldenia.pt.ui.login2.LoginActivity.class);
                        intent.putExtra("start_type","ch_login_activity");
                        startActivity(intent);
                    }else{
                        startActivity(new Intent(this, MainActivity.class));
                    }
                    finish();
                }
                // Marks the current idle as handled, so a later idle without a new drag does not
                // route again.
                endScrolled = true;
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                endScrolled = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                endScrolled = true;
                break;
        }
    }

    private class WelcomePagerAdapter extends FragmentPagerAdapter {

        public WelcomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives the whole drawable array plus its own index, and the fragment
            // picks its image from these.
            return WelcomeFragment.newInstance(position,imageRes);
        }

        @Override
        public int getCount() {
            return imageRes.length;
        }
    }
}
