/*
 * Shows department entries as a vertical four-column grid of fixed-height cells, each with a name
 * and an icon loaded through Fresco, and reports a tapped entry to a registered callback. Every
 * constructor funnels into initRV, which computes the cell height from the screen width before it
 * builds the adapter, so each cell the adapter inflates already has a height to use. setData
 * copies the caller's items into the list the adapter was built on and then refreshes it. The
 * per-cell click listeners read the outer listener field only when tapped, so setCallBack may come
 * before or after the data.
 */
package com.peldenia.pt.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.android.library.fresco.ResizeOptionsUtils;
import com.norrivia.base.view.divider.DividerItemDecoration;
import com.peldenia.pt.R;
import com.peldenia.pt.entities.DepartmentItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室选择的RecyclerView
 */

public class DepartmentSelectRecyclerView extends RecyclerView {
    /**
     * The adapter is built on this exact list instance, so setData clears and refills it in place;
     * assigning a new list here would leave the adapter showing the old items.
     */
    private List<DepartmentItemEntity> data = new ArrayList<>();
    private DepartmentSelectAdapter mAdapter;
    private final int SPAN_COUNT = 4;
    private CallBackListener listener;
    /**
     * Cell height in pixels: the display width divided by SPAN_COUNT. On a 1080 px wide screen
     * this is 1080 / 4 = 270 px, which makes the cells close to square.
     */
    private int mItemHeight;

    public void setCallBack(CallBackListener callBackListener) {
        this.listener = callBackListener;
    }

    public interface CallBackListener {
        public void callBack(DepartmentItemEntity departmentItemEntity);
    }

    public DepartmentSelectRecyclerView(Context context) {
        this(context, null);
    }

    public DepartmentSelectRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DepartmentSelectRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRV();
    }

    /**
     * A null list is ignored and the current items stay on screen, while an empty list clears the
     * grid.
     */
    public void setData(List<DepartmentItemEntity> dataList) {
        if (dataList != null) {
            data.clear();
            data.addAll(dataList);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initRV() {
        // This must run before the adapter exists, because getItemView reads mItemHeight for every
        // cell it inflates.
        initItemHeight();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        setLayoutManager(gridLayoutManager);
        mAdapter = new DepartmentSelectAdapter(R.layout.item_department_select_rv, data);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.divider_1dp_f6), ContextCompat.getDrawable(getContext(), R.drawable.divider_hor_1dp_f6));
        addItemDecoration(dividerItemDecoration);
        setAdapter(mAdapter);
    }

    private void initItemHeight() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The height is based on the whole display width rather than this view's own width, so
        // padding or a narrower parent makes cells taller than they are wide.
        int width = wm.getDefaultDisplay().getWidth();
        mItemHeight = width / SPAN_COUNT;
    }

    class DepartmentSelectAdapter extends BaseQuickAdapter<DepartmentItemEntity, BaseViewHolder> {

        public DepartmentSelectAdapter(int layoutResId, List<DepartmentItemEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            View view = super.getItemView(layoutResId, parent);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The inflated root may come back without layout params. In that case fresh params are
            // created that span the cell width and use the computed height; otherwise only the
            // existing height is overwritten.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight);
            } else {
                layoutParams.height = mItemHeight;
            }
            view.setLayoutParams(layoutParams);
            return view;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, DepartmentItemEntity departmentItemEntity) {
            baseViewHolder.setText(R.id.tv_text, departmentItemEntity.getName());
            DraweeView draweeView = baseViewHolder.getView(R.id.iv_icon);
            // The decode size follows the icon view's layout-param width and height in pixels, so
            // the image is not decoded larger than the slot it fills.
            ResizeOptions resizeOptions = ResizeOptionsUtils.createWithPX(draweeView.getLayoutParams().width, draweeView.getLayoutParams().height);
            FrescoImageLoader.displayImagePngPublic(draweeView, departmentItemEntity.getIcon(), resizeOptions, resizeOptions);
            // A new listener is attached on every bind, so a recycled cell always reports the
            // entry it currently shows.
            baseViewHolder.getConvertView().setOnClickListener(new DepartmentItemOnClickListener(departmentItemEntity));
        }
    }

    class DepartmentItemOnClickListener implements OnClickListener {
        DepartmentItemEntity departmentItemEntity;

        public DepartmentItemOnClickListener(DepartmentItemEntity departmentItemEntity) {
            this.departmentItemEntity = departmentItemEntity;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // The null check lets taps happen before setCallBack has been called without failing.
            if (listener != null) {
                listener.callBack(departmentItemEntity);
            }
        }
    }
}
