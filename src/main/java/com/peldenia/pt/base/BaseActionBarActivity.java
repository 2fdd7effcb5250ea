/*
 * Activity base that inflates a custom action bar with a left icon, a right icon and a title, and
 * routes their clicks to overridable hooks. setMyActionBarView builds the bar and fills the view
 * fields. Until it runs those fields are null, and every setter, show and hide method checks for
 * null, so earlier calls do nothing. Subclasses change the bar through the setters and react to
 * taps by overriding clickMyLeftView, clickMyRightView and clickMyTitleView.
 */
package com.peldenia.pt.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;

/**
 * Activity基类（带有自定义的ActionBar）
 * 由BasePtActivity继承，增加了ActionBar的操作
 */
public abstract class BaseActionBarActivity extends BasePtActivity {

    private RelativeLayout abRl;
    private ImageView imageViewLeft;
    private ImageView imageViewRight;
    private TextView textViewTitle;

    @Override
    protected View setMyActionBarView() {
        // The bar is inflated without a parent, but abRl is looked up in the activity's own
        // content, not in this view, so it is null unless that layout has ab_rl.
        View view = getLayoutInflater().inflate(R.layout.actionbar_normal_layout, null);
        abRl = (RelativeLayout) findViewById(R.id.ab_rl);
        imageViewLeft = (ImageView) view.findViewById(R.id.image_left);
        imageViewRight = (ImageView) view.findViewById(R.id.image_right);
        textViewTitle = (TextView) view.findViewById(R.id.textView_title);
        // Marking the title selected is what lets a TextView marquee scroll, if the layout enables
        // marquee.
        textViewTitle.setSelected(true);

        imageViewLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Every tap is reported to VdsAgent first and then forwarded to the hook, so
                // overriding the hook keeps the reporting.
                VdsAgent.onClick(this, v);
                clickMyLeftView();
            }
        });

        imageViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                clickMyRightView();
            }
        });

        textViewTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                clickMyTitleView();
            }
        });

        return view;
    }

    /**
     * 设置ActionBar标题
     */
    public void setMyActionBarTitle(String title) {
        // A null or empty title is ignored, and the previous text stays.
        if (textViewTitle != null && !TextUtils.isEmpty(title)) {
            textViewTitle.setText(title);
        }
    }

    /**
     * 设置ActionBar左图标
     */
    public void setMyImageViewLeft(int res) {
        // Any non-negative id, including 0, passes the check and makes the icon visible.
        if (imageViewLeft != null && res >= 0) {
            imageViewLeft.setImageResource(res);
            imageViewLeft.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置ActionBar右图标
     */
    public void setMyImageViewRight(int res) {
        if (imageViewRight != null && res >= 0) {
            imageViewRight.setImageResource(res);
            imageViewRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏ActionBar左图标
     */
    public void hideMyLeftView() {
        if (imageViewLeft != null) {
            // INVISIBLE keeps the icon's space so the title does not shift; goneHeader uses GONE
            // instead.
            imageViewLeft.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 隐藏ActionBar右图标
     */
    public void hideMyRightView() {
        if (imageViewRight != null) {
            imageViewRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 展示ActionBar左图标
     */
    public void showMyLeftView() {
        if (imageViewLeft != null) {
            imageViewLeft.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示ActionBar右图标
     */
    public void showMyRightView() {
        if (imageViewRight != null) {
            imageViewRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏ActionBar
     */
    public void goneHeader() {
        // Collapses every part and also the ab_rl container, so no space is left for the header.
        if (imageViewLeft != null) {
            imageViewLeft.setVisibility(View.GONE);
        }
        if (imageViewRight != null) {
            imageViewRight.setVisibility(View.GONE);
        }
        if (textViewTitle != null) {
            textViewTitle.setVisibility(View.GONE);
        }
        if (abRl != null) {
            abRl.setVisibility(View.GONE);
        }
    }

    /**
     * 返回键点击监听
     */
    public void clickMyLeftView() {
        // By default the left icon acts as back and closes the activity; override this for other
        // behaviour.
        finish();
    }

    /**
     * 右按钮点击监听
     */
    public void clickMyRightView() {

    }

    /**
     * 标题点击监听
     */
    public void clickMyTitleView() {

    }

    /**
     * Returns null until setMyActionBarView has run; the same holds for the other two getters.
     */
    protected ImageView getImageLeft() {
        return imageViewLeft;
    }

    protected ImageView getImageViewRight() {
        return imageViewRight;
    }

    protected TextView getTextViewTitle() {
        return textViewTitle;
    }
}
