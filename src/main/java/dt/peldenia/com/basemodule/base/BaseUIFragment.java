/*
 * Gives fragments the same action-bar, content and divider skeleton as BaseUIActivity, but
 * inflates the root itself in initView and returns it from onCreateView. Because BaseFragment
 * calls initView from onCreate, subclasses' setMyActionBarView and setMyContentView run with an
 * attached activity but before any container exists. findViewById searches this root, so
 * subclasses can look up views as they would in an activity.
 */
package dt.peldenia.com.basemodule.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import dt.peldenia.com.basemodule.R;

/**
 * @类名 BaseUIFragment
 * @描述 Fragment基类中实现UI基本参数的初始化
 */
public abstract class BaseUIFragment extends BaseFragment {

    private RelativeLayout relativeLayoutRoot;

    private View actionBarView;
    private View contentView;

    @Override
    protected void initView() {
        // The root is inflated without a parent, so its own XML layout attributes are not applied.
        // As in the activity, the bar is added first so the content can refer to its id, and the
        // divider last so it is drawn over the content's top edge.
        super.initView();

        // 加载自定义布局
        relativeLayoutRoot = (RelativeLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.activity_base_action_bar, null);

        // 加入ActionBar的子布局
        addMyActionBarView(setMyActionBarView());
        // 加入公共子布局
        addMyContentView(setMyContentView());
        // 加入Divider的子布局
        addMyActionDivView(setMyActionBarDivView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the root built in onCreate; the inflater and container are not used.
        return relativeLayoutRoot;
    }

    /**
     * 得到主布局
     *
     * @return
     */
    public RelativeLayout getMyRootView() {
        return relativeLayoutRoot;
    }

    /**
     * 得到ActionBar
     *
     * @return
     */
    public View getMyActionBarView() {
        return actionBarView;
    }

    /**
     * 得到内容布局
     *
     * @return
     */
    public View getMyContentView() {
        return contentView;
    }

    /**
     * 绘制ActionBar
     */
    @SuppressLint("NewApi")
    private void addMyActionBarView(View view) {
        // 设置ActionBar布局
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        // A null view leaves actionBarView null, so the content aligns to the top and no divider
        // is added.
        if (relativeLayoutRoot == null || view == null) {
            return;
        }
        actionBarView = view;
        actionBarView.setId(R.id.base_fragment_action_bar_root_id);
        relativeLayoutRoot.addView(view, layoutParams);
    }

    /**
     * 加入内容布局
     *
     * @param view
     */
    private void addMyContentView(View view) {
        // 设置内容布局
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        if (actionBarView == null) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.BELOW, actionBarView.getId());
        }

        if (relativeLayoutRoot == null || view == null) {
            return;
        }
        contentView = view;
        relativeLayoutRoot.addView(view, layoutParams);
    }

    /**
     * 绘制ActionBar下的分割线
     */
    private void addMyActionDivView(View view) {
        // 设置分割线布局
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (5f * getResources().getDisplayMetrics().density + 0.5f));

        // The height is 5dp in pixels, truncated after adding 0.5: at density 3.0, 15.5 gives 15
        // px. Nothing is added without an action bar.
        if (view == null || actionBarView == null) {
            return;
        }

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.BELOW, actionBarView.getId());

        if (relativeLayoutRoot == null || view == null) {
            return;
        }
        relativeLayoutRoot.addView(view, layoutParams);
    }



    protected View findViewById(int resId) {
        // Returns null until initView has built the root.
        return relativeLayoutRoot != null ? relativeLayoutRoot.findViewById(resId) : null;
    }

    /**
     * 设置ActionBar布局
     *
     * @return
     */
    protected abstract View setMyActionBarView();

    /**
     * 设置内容布局
     *
     * @return
     */
    protected abstract View setMyContentView();

    protected View setMyActionBarDivView() {
        // Uses the activity's inflater, so the fragment must be attached.
        return getActivity().getLayoutInflater().inflate(R.layout.include_bar_top_shadow_div, null, false);
    }
}
