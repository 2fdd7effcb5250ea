/*
 * Builds a custom action bar from a layout and wires its three clickable parts to overridable
 * hooks. The left image finishes the activity. The right image calls onAddButtonClick. The right
 * text calls onTitleRightClick, which calls submitOrder by default. The view fields are filled
 * only in setMyActionBarView; until then the title and right-side setters do nothing. Retry on the
 * error page runs the base handling first and then onRetryRequest.
 */
package com.peldenia.pt.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;

/**
 * Activity基类（带返回键、标题、右侧图标与右侧文字的ActionBar）
 * 右侧图标点击回调onAddButtonClick，右侧文字点击回调onTitleRightClick(默认提交submitOrder)，
 * 错误页重试回调onRetryRequest
 */
public abstract class BaseActivity extends BasePtActivity {

    private ImageView imageViewLeft;
    private ImageView imageViewRight;
    private TextView textViewTitle;
    /**
     * ActionBar右侧文字
     */
    protected TextView titleRightText;

    @Override
    protected View setMyActionBarView() {
        // Inflated with a null parent, so the returned view takes its layout params from whatever
        // attaches it.
        View view = getLayoutInflater().inflate(R.layout.actionbar_title_right_layout, null);
        imageViewLeft = (ImageView) view.findViewById(R.id.image_left);
        imageViewRight = (ImageView) view.findViewById(R.id.image_right);
        textViewTitle = (TextView) view.findViewById(R.id.textView_title);
        titleRightText = (TextView) view.findViewById(R.id.text_right);

        imageViewLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Each click is reported to the analytics agent before the action runs.
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        imageViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Does nothing unless a subclass overrides onAddButtonClick.
                onAddButtonClick();
            }
        });
        titleRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onTitleRightClick();
            }
        });
        return view;
    }

    public void setTitleText(String title) {
        // A null or empty title is ignored, and the current text stays.
        if (textViewTitle != null && !TextUtils.isEmpty(title)) {
            textViewTitle.setText(title);
        }
    }

    public void setMyActionBarTitle(String title) {
        // Same rule as setTitleText: an empty title changes nothing.
        setTitleText(title);
    }

    /**
     * 显示ActionBar右侧图标
     */
    public void setActionBarRightIcon(int resId) {
        // Code here only ever shows the icon; nothing in this class hides it again.
        if (imageViewRight != null) {
            imageViewRight.setImageResource(resId);
            imageViewRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示ActionBar右侧文字
     */
    public void setRightText(String text) {
        // Unlike setTitleText, any text is accepted, including empty or null, and the view is
        // still made visible.
        if (titleRightText != null) {
            titleRightText.setText(text);
            titleRightText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 确认对话框(不可取消)
     */
    public void showConfirmDialog(String title, String message, String positive, String negative,
                                  View.OnClickListener positiveListener,
                                  View.OnClickListener negativeListener) {
        // Passes false as the last argument, which gives the non-cancellable form of
        // showPromptDialog.
        showPromptDialog(title, message, positive, negative, positiveListener, negativeListener, false);
    }

    @Override
    protected void clickButtonRetry() {
        super.clickButtonRetry();
        // Base retry handling runs first, then the subclass hook.
        onRetryRequest();
    }

    /**
     * 错误页点击重试
     */
    protected void onRetryRequest() {
    }

    /**
     * 点击ActionBar右侧图标
     */
    public void onAddButtonClick() {
    }

    /**
     * 点击ActionBar右侧文字，默认提交
     */
    public void onTitleRightClick() {
        // A subclass that overrides only submitOrder still gets the right-side text wired to it.
        submitOrder();
    }

    /**
     * 提交
     */
    public void submitOrder() {
    }
}
