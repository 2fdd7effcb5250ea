/*
 * Shows sampling instructions in three tabs: oral or swab, blood, and urine. onCreate reads the
 * test type cached under "test_status" once. For "xg", it hides the urine tab and rewrites the
 * first tab's texts for throat or nasal swabs. onViewClicked then swaps the instruction texts, the
 * animated image and the indicator of the selected tab. The back arrow and the bottom button both
 * close the screen.
 */
package com.peldenia.pt.new_virus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.peldenia.pt.R;
import com.peldenia.pt.util.ACache;

import pl.droidsonroids.gif.GifImageView;

public class HivSuccessActivity extends AppCompatActivity {

    @BindView(R.id.gif)
    GifImageView gif;
    @BindView(R.id.tv_2_content)
    TextView tv2Content;
    @BindView(R.id.test_first_text)
    TextView testFirstText;
    @BindView(R.id.test_first_view)
    View testFirstView;
    @BindView(R.id.test_first)
    RelativeLayout testFirst;
    @BindView(R.id.test_second_view)
    View testSecondView;
    @BindView(R.id.test_second)
    RelativeLayout testSecond;
    @BindView(R.id.test_third_view)
    View testThirdView;
    @BindView(R.id.test_third)
    RelativeLayout testThird;
    @BindView(R.id.hiv_suc_btn)
    TextView hivSucBtn;
    @BindView(R.id.test_choose)
    LinearLayout testChoose;
    @BindView(R.id.tv_name1)
    TextView tvName1;
    @BindView(R.id.tv_name2)
    TextView tvName2;
    @BindView(R.id.tv_name3)
    TextView tvName3;
    @BindView(R.id.tv_name4)
    TextView tvName4;
    @BindView(R.id.hiv_suc_back)
    ImageView hivSucBack;
    /**
     * Snapshot of the cached type taken in onCreate. Later clicks use this value, so a change in
     * the cache does not affect an open screen.
     */
    private String testType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hiv_success);
        ButterKnife.bind(this);
        // The value can be null if nothing was cached, so the checks below compare against the
        // literal. Expected values are "hiv" and "xg".
        testType = ACache.get(this).getAsString("test_status");

        // Only "xg" changes the initial screen; "hiv" or a null value leaves the layout's own
        // texts and all three tabs in place.
        if ("xg".equals(testType)) {
            testThird.setVisibility(View.GONE);
            testFirstText.setText("鼻咽拭子检测");
            tvName2.setText("采集咽拭子或鼻拭子");
            tv2Content.setText("拭子放入无菌生理盐水中湿润后，越过舌根，在两侧扁桃体稍微用力来回擦拭至少3次，再在咽后壁上下擦拭至少3次，将拭子头浸入处理液中刮擦6~8次。\n 或：拭子贴鼻孔进入，沿下鼻道的底部向后深入至鼻咽腔后壁，旋转一周，然后取出拭子，将拭子头浸入处理液中刮擦6~8次。");
            tvName3.setText("向试剂盒中滴入处理过的样本溶液");
        }
    }

    @OnClick({R.id.test_first, R.id.test_second, R.id.hiv_suc_btn, R.id.test_third, R.id.hiv_suc_back})
    public void onViewClicked(View view) {
        // Each tab case shows its own indicator and sets the other two to INVISIBLE rather than
        // GONE, so the tab row keeps its spacing.
        switch (view.getId()) {
            case R.id.test_first:
                testFirstView.setVisibility(View.VISIBLE);
                testSecondView.setVisibility(View.INVISIBLE);
                testThirdView.setVisibility(View.INVISIBLE);
                gif.setVisibility(View.VISIBLE);
                gif.setImageResource(R.mipmap.blood_test);
                // Only "hiv" gets saliva instructions. "xg" and a null type both fall through to
                // the swab texts, so with no cached type the first tab's text changes after its
                // first click.
                if ("hiv".equals(testType)) {
                    testFirstText.setText("唾液检测");
                    tvName2.setText("使用口腔取样器、采集样本浸处理液中");
                    tv2Content.setText("使用口腔取样器，采集上下牙龈线的口腔黏膜渗出液样本，将样本浸处理液中上下刮擦6~8次");
                    tvName3.setText("向试剂盒中滴入处理过的样本溶液");
                } else {
                    testFirstText.setText("鼻咽拭子检测");
                    tvName2.setText("采集咽拭子或鼻拭子");
                    tv2Content.setText("拭子放入无菌生理盐水中湿润后，越过舌根，在两侧扁桃体稍微用力来回擦拭至少3次，再在咽后壁上下擦拭至少3次，将拭子头浸入处理液中刮擦6~8次。\n 或：拭子贴鼻孔进入，沿下鼻道的底部向后深入至鼻咽腔后壁，旋转一周，然后取出拭子，将拭子头浸入处理液中刮擦6~8次。");
                    tvName3.setText("向试剂盒中滴入处理过的样本溶液");
                }
                break;
            case R.id.test_second:
                testFirstView.setVisibility(View.INVISIBLE);
                testSecondView.setVisibility(View.VISIBLE);
                testThirdView.setVisibility(View.INVISIBLE);
                gif.setVisibility(View.VISIBLE);
                // The blood tab reuses the GIF view with a second animation and sets its texts
                // whatever the test type.
                gif.setImageResource(R.mipmap.blood_test_2);
                tvName2.setText("使用无痛针、吸管取样");
                tv2Content.setText("使用酒精棉消毒后，将无痛针向已消毒处按下，用吸管进行采样");
                tvName3.setText("向试剂盒中滴入血样，再滴入3滴稀释液");

                break;
            case R.id.test_third:
                testFirstView.setVisibility(View.INVISIBLE);
                testSecondView.setVisibility(View.INVISIBLE);
                testThirdView.setVisibility(View.VISIBLE);
                // Urine sampling has no animation, so the GIF view is removed from the layout
                // until tab one or two makes it visible again.
                gif.setVisibility(View.GONE);
                tvName2.setText("进行尿液取样");
                tv2Content.setText("使用容器收集尿液后，用吸管进行采样");
                tvName3.setText("向试剂盒中滴入尿液样本溶液");

                break;
            case R.id.hiv_suc_back:

                finish();
                break;
            // The bottom button behaves exactly like the back arrow and closes the screen.
            case R.id.hiv_suc_btn:

                finish();
                break;
        }
    }


}
