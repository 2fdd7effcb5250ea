/*
 * Builds a text action bar for activities that have none: a left image, a centred title and a
 * right text, each wired to an overridable click hook. setMyActionBarView must run first, because
 * it fills the view fields. Until then the setters and the show and hide methods skip their work
 * through null checks. The left image defaults to finishing the activity, while taps on the right
 * text and the title do nothing unless overridden.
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
 * 功能描述: 用户无ActionBar时需要自定义ActionBar的父类
 * 默认返回上一个Activity，以及文字居中及右侧添加文字的功能
 */

public abstract class BaseTextActionBarActivity extends BasePtActivity {
    private ImageView imageViewLeft;

    protected TextView textViewRight;
    private TextView textViewTitle;

    private RelativeLayout relativeLayout;

    @Override
    protected View setMyActionBarView() {
        View actionBarView = getLayoutInflater().inflate(R.layout.actionbar_text_layout, null);
        imageViewLeft = (ImageView) actionBarView.findViewById(R.id.action_bar_image_left);
        textViewRight = (TextView) actionBarView.findViewById(R.id.action_bar_text_right);
        textViewTitle = (TextView) actionBarView.findViewById(R.id.action_bar_textView_title);
        relativeLayout = (RelativeLayout) actionBarView.findViewById(R.id.toolbar_rl);
        // Marks the title selected, which a TextView needs for marquee scrolling if the layout
        // enables it.
        textViewTitle.setSelected(true);

        imageViewLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                clickMyLeftView();
            }
        });

        textViewRight.setOnClickListener(new View.OnClickListener() {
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

        return actionBarView;
    }

    public void setMyActionBarTitle(String title) {

        // An empty or null title is ignored, so the previous title stays.
        if (textViewTitle != null && !TextUtils.isEmpty(title)) {
            textViewTitle.setText(title);
        }
    }

    public void setMyImageViewLeft(int res) {

        // Negative values are ignored; setting a valid image also makes the left view visible.
        if (imageViewLeft != null && res >= 0) {
            imageViewLeft.setImageResource(res);
            imageViewLeft.setVisibility(View.VISIBLE);
        }
    }

    public void setMyTextViewRight(int res) {

        // Sets the text from a string resource and reveals the right view; negative ids are
        // skipped.
        if (textViewRight != null && res >= 0) {
            textViewRight.setText(res);
            textViewRight.setVisibility(View.VISIBLE);
        }
    }

    public void setMyTextViewRight(String text) {

        if (textViewRight != null && text.length() >= 0) {
            textViewRight.setText(text);
            textViewRight.setVisibility(View.VISIBLE);
        }
    }

    public void hideMyLeftView() {
        if (imageViewLeft != null) {
            // INVISIBLE keeps the view's space in the layout, unlike goneHeader, which collapses
            // the whole bar with GONE.
            imageViewLeft.setVisibility(View.INVISIBLE);
        }
    }
    public void hideTitle(){
        if ( textViewTitle != null){
            textViewTitle.setVisibility(View.INVISIBLE);
        }

    }

    public void hideMyRightView() {
        if (textViewRight != null) {
            textViewRight.setVisibility(View.INVISIBLE);
        }
    }

    public void goneHeader() {
        if (relativeLayout != null) {
            // Collapses the toolbar_rl container, removing the header and the space it took.
            relativeLayout.setVisibility(View.GONE);
        }
    }

    public void showMyLeftView() {
        if (imageViewLeft != null) {
            imageViewLeft.setVisibility(View.VISIBLE);
        }
    }

    public void showMyRightView() {
        if (textViewRight != null) {
            textViewRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The default back action finishes the activity directly rather than going through
     * onBackPressed.
     */
    public void clickMyLeftView() {
        finish();
    }

    /**
     * Empty hook run when the right text is tapped; subclasses override it.
     */
    public void clickMyRightView() {
    }

    public void clickMyTitleView(){

    }

    /**
     * These accessors return null before setMyActionBarView has inflated the bar.
     */
    protected ImageView getImageLeft() {
        return imageViewLeft;
    }

    protected TextView getTextViewRight() {
        return textViewRight;
    }

    protected TextView getTextViewTitle() {
        return textViewTitle;
    }
}
