/*
 * Header for a pull-to-refresh list. Its inflated content starts 0 pixels tall and is pinned to
 * the bottom, so the caller reveals it by growing the height with setVisiableHeight as the user
 * drags. setState swaps the hint text between the normal, ready-to-release and refreshing
 * messages. getVisiableHeight reads back the same layout height, so callers can compute the next
 * height from the current one.
 */
package dt.peldenia.com.basemodule.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import dt.peldenia.com.basemodule.R;

public class ListViewHeader extends LinearLayout {
    // 显示正常状态
    public static final int STATE_NORMAL = 0;
    // 正常状态下，放下就刷新
    public static final int STATE_READY = 1;
    // 正在刷新状态
    public static final int STATE_REFRESHING = 2;
    private LinearLayout mContainer;
    private TextView mHintTextView;
    private int mState = STATE_NORMAL;
    private ProgressBar mProgressBar;
    private final int ROTATE_ANIM_DURATION = 180;

    public ListViewHeader(Context context) {
        super(context);

        initView(context);
    }

    public ListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    /**
     * 初始化UI
     *
     * @param context
     */
    private void initView(Context context) {
        // 初始状态，高度为0
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        // The layout is inflated without a parent and added with the 0-height params. The lookups
        // below find the hint and progress views only because the container is already a child at
        // that point.
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pulltorefresh_listview_header, null);
        addView(mContainer, lp);
        // Bottom gravity keeps the hint and progress bar at the lower edge, so they appear first
        // as the container grows.
        setGravity(Gravity.BOTTOM);// 居下

        mHintTextView = (TextView) findViewById(R.id.pull_to_load_header_hint_textview);
        mProgressBar = (ProgressBar) findViewById(R.id.pull_to_load_header_progressbar);
    }

    /**
     * 设置当前的状态
     *
     * @param state
     */
    public void setState(int state) {
        // Setting the current state again is a no-op, so calling this on every drag event does not
        // keep resetting the text.
        if (state == mState)
            return;

        // The progress bar is made visible in every state change, and nothing here hides it again.
        mProgressBar.setVisibility(View.VISIBLE);
        switch (state) {
            case STATE_NORMAL:
                mHintTextView.setText(R.string.pull_listview_header_hint_normal);
                break;

            case STATE_READY:
                if (mState != STATE_READY) {
                    mHintTextView.setText(R.string.pull_listview_header_hint_ready);
                }
                break;

            case STATE_REFRESHING:
                mHintTextView.setText(R.string.pull_listview_header_hint_loading);
                break;
            default:
        }

        mState = state;
    }

    /**
     * 设置当前显示的高度
     *
     * @param height
     */
    public void setVisiableHeight(int height) {
        // A negative drag offset is clamped to 0, so the header collapses fully instead of
        // receiving an invalid height.
        if (height < 0)
            height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    /**
     * 获取当前显示的高度
     */
    public int getVisiableHeight() {
        // Returns the exact pixel height last set, which starts at 0. It is not the measured
        // height.
        return mContainer.getLayoutParams().height;
    }
}
