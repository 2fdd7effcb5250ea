/*
 * RecyclerView adapter for a grid of recharge amounts where the user picks one at a time. Each
 * cell is a square whose side is the screen width divided by the span count. The selected position
 * is stored in the adapter. A click records it, tells the listener about the picked item, and
 * redraws every cell so that only that cell stays highlighted. Callers fill the list through
 * getList and must notify the adapter themselves.
 */
package com.peldenia.pt.ui.balance;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.entity.order.RechargeamtList;

import java.util.ArrayList;

public class RechargePriceAdapter extends RecyclerView.Adapter<RechargePriceAdapter.RechargePriceItem> {

    /**
     * Cell side in pixels, from the screen width divided by spanCount; for example, 1080 / 3 =
     * 360. A spanCount of zero would divide by zero.
     */
    private int width;

    /**
     * Callback given the clicked view, its position and its RechargeamtList item whenever a cell
     * is tapped.
     */
    public interface RechargePriceOnClickListener {
        void selectItem(View view, int position, RechargeamtList data);
    }

    private RechargePriceOnClickListener onClickListener;
    /**
     * Sentinel meaning that no cell is selected.
     */
    private static final int NONE_SELECT = -1;
    /**
     * The selection is stored as an index, not an item, so if the list changes the highlight stays
     * on the same position.
     */
    private int selectPostion = NONE_SELECT;

    public RechargePriceAdapter(Context context, int spanCount, RechargePriceOnClickListener onClickListener) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels / spanCount;
        this.onClickListener = onClickListener;
    }

    private ArrayList<RechargeamtList> list = new ArrayList<>();

    @Override
    public RechargePriceItem onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate is given no parent here, so the holder sets explicit layout params to fix
        // the cell size.
        return new RechargePriceItem(View.inflate(parent.getContext(), R.layout.item_recharge_price, null), width, onClickListener);
    }

    @Override
    public void onBindViewHolder(RechargePriceItem holder, int position) {
        RechargeamtList data = getList().get(position);
        holder.onBind(data, position);
    }

    // 获取数据表对象
    public ArrayList<RechargeamtList> getList() {
        return list;
    }

    /**
     * Notifies only when something was actually selected, which avoids a redraw when nothing
     * changes.
     */
    public void clearSelectPosition() {
        if (selectPostion != NONE_SELECT) {
            selectPostion = NONE_SELECT;
            notifyDataSetChanged();
        }
    }

    public boolean isSelected() {
        return selectPostion != NONE_SELECT;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Non-static inner class, so each holder reads and writes the adapter's selectPostion.
     */
    class RechargePriceItem extends RecyclerView.ViewHolder {

        Context context;
        RechargePriceOnClickListener onClickListener;
        View itemView;
        View price_root;
        TextView price;
        TextView price_present;

        public RechargePriceItem(View itemView, int width, RechargePriceOnClickListener onClickListener) {
            super(itemView);
            context = itemView.getContext();
            this.itemView = itemView;
            price_root = itemView.findViewById(R.id.price_root);
            price = (TextView) itemView.findViewById(R.id.price);
            price_present = (TextView) itemView.findViewById(R.id.price_present);
            // Square cell, width by width, using the size worked out in the adapter's constructor.
            itemView.setLayoutParams(new FrameLayout.LayoutParams(width, width));
            this.onClickListener = onClickListener;
        }

        /**
         * The position is captured at bind time and stored as the selection index when the cell is
         * clicked. An item with rechargeamt 100 and complimentaryamt 20 shows "100元" and "赠20元". A
         * bonus of 0 hides the bonus line.
         */
        public void onBind(final RechargeamtList item, final int position) {
            showSelected(selectPostion == position);
            price.setText(String.format("%s元", item.getRechargeamt()));
            if (item.getComplimentaryamt() == 0) {
                price_present.setVisibility(View.GONE);
            } else {
                price_present.setVisibility(View.VISIBLE);
                price_present.setText(String.format("赠%s元", item.getComplimentaryamt()));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Set before notifyDataSetChanged, so the rebind highlights this position and
                    // clears the one selected before.
                    selectPostion = position;
                    // Highlights at once, without waiting for the full redraw.
                    showSelected(true);
                    if (onClickListener != null) {
                        onClickListener.selectItem(v, position, item);
                    }
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Switches the cell background and the price text color between the pressed and normal
         * styles; the bonus text keeps its color.
         */
        public void showSelected(boolean isSelected) {
            if (isSelected) {
                price_root.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_item_recharge_price_press));
                price.setTextColor(Color.parseColor("#F5A623"));
            } else {
                price_root.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_item_recharge_price_normal));
                price.setTextColor(Color.parseColor("#6C6C6C"));
            }
        }
    }
}
