/*
 * Binds health list entries into one of two row layouts, chosen by each entity's item type: a
 * full-width card or a compact row with a fixed-size thumbnail. Cover sizes are computed once in
 * the constructor from the window width, a ratio string and dimension resources, and are reused on
 * every bind. Before binding, convert writes the entity's current index in the data list back into
 * the entity. refreshItem shifts such an index by the header count when it asks for a redraw.
 */
package com.peldenia.pt.ui.healthy.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.DraweeView;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.android.library.fresco.ResizeOptionsUtils;
import com.peldenia.pt.R;
import com.peldenia.pt.entities.healthy.HealthyEntity;
import com.peldenia.pt.utils.DensityUtil;

import java.util.ArrayList;

public class HealthyChildFragmentAdapter extends BaseMultiItemQuickAdapter<HealthyEntity, BaseViewHolder> {


    /**
     * Full-width cover size in pixels. The height is derived from the width and the configured
     * ratio, and both are set once by initImgSize.
     */
    private int bigImgWidth;
    private int bigImgHeight;
    /**
     * Compact-row thumbnail size in pixels, read from dimension resources.
     */
    private int smallImgWidth;
    private int smallImgHeight;

    public HealthyChildFragmentAdapter(Activity activity) {
        // Starts with an empty list, so rows arrive later through the base adapter.
        super(new ArrayList<HealthyEntity>());
        initImgSize(activity);
        // Type 8001 binds through showBig and type 8000 through showNor; convert ignores any other
        // type.
        addItemType(8001, R.layout.item_healthy_big);
        addItemType(8000, R.layout.item_healthy_nor);
    }

    /**
     * The ratio resource must be "width:height" with two integer parts, otherwise split or
     * parseInt throws. Example: a 1080 px window and a ratio of 16:9 give 1080 * 9 / 16 = 607
     * after integer division. Multiplying before dividing keeps the rounding to a single step.
     */
    private void initImgSize(Activity activity) {
        String string = activity.getResources().getString(R.string.health_list_big_img_ratio);
        String[] strings = string.split(":");
        bigImgWidth = DensityUtil.getWindowWidth(activity);
        bigImgHeight = bigImgWidth * Integer.parseInt(strings[1]) / Integer.parseInt(strings[0]);
        Resources resources = activity.getResources();
        smallImgWidth = resources.getDimensionPixelSize(R.dimen.health_list_small_img_width);
        smallImgHeight = resources.getDimensionPixelSize(R.dimen.health_list_small_img_height);
    }

    @Override
    protected void convert(BaseViewHolder helper, HealthyEntity item) {
        // A null holder or entity leaves the row exactly as it was.
        if (helper == null || item == null) {
            return;
        }
        // Runs before binding so the entity carries its index in the data list, and that index
        // does not count header rows.
        setPosition(item);
        switch (item.getItemType()) {
            case 8000:
                showNor(helper, item);
                break;
            case 8001:
                showBig(helper, item);
                break;
            default:
                break;
        }
    }

    private void showBig(BaseViewHolder helper, HealthyEntity item) {
        // setGone with true shows the view and with false removes it from layout, so the badge
        // appears only for new items.
        helper.setGone(R.id.tv_new, item.isNew());

        helper.setText(R.id.tv_des, item.getDescribe());
        //分类
        String categoryname = item.getCategoryname();
        // The dot is reset to visible on every bind because the holder may be recycled from a row
        // that hid it. Either of the two checks below can then hide it, so it shows only when both
        // category and watch count are present.
        helper.setGone(R.id.v_div, true);
        if (TextUtils.isEmpty(categoryname)) {
            helper.setGone(R.id.tv_group_name, false);
            //后面的点隐藏
            helper.setGone(R.id.v_div, false);
        } else {
            helper.setGone(R.id.tv_group_name, true);
            helper.setText(R.id.tv_group_name, categoryname);
        }
        //是否要显示十人关注
        String watchnum = item.getWatchnum();
        if (TextUtils.isEmpty(watchnum)) {
            helper.setGone(R.id.tv_watch_num, false);
            helper.setGone(R.id.v_div, false);
        } else {
            helper.setGone(R.id.tv_watch_num, true);
            helper.setText(R.id.tv_watch_num, watchnum);
        }
        //是否是免费
        if (item.isFree()) {
            // Free items get an empty price so that a recycled row does not keep an older price.
            helper.setText(R.id.tv_price, "");
        } else {
            helper.setText(R.id.tv_price, "¥ " + item.getPrice());
        }


        // Decodes at the full-width size computed in initImgSize, for both resize arguments.
        FrescoImageLoader.displayImagePublic((DraweeView) helper.getView(R.id.iv_cover_image), item.getCoverimgurl(), ResizeOptionsUtils.createWithPX(bigImgWidth, bigImgHeight),
                ResizeOptionsUtils.createWithPX(bigImgWidth, bigImgHeight));

        // Live items show both the icon and the text, set by the first live state that matches.
        // Video items show only the icon, and message items hide both.
        if (item.isLive()) {
            //直播
            helper.setGone(R.id.iv_status, true);
            helper.setGone(R.id.tv_status, true);
            if (item.isLiving()) {
                //直播中
                helper.setImageResource(R.id.iv_status, R.drawable.ic_healthy_live);
                helper.setText(R.id.tv_status, "直播中...");
                helper.setTextColor(R.id.tv_status, Color.parseColor("#00A560"));
            } else if (item.isLiveEnd()) {
                helper.setImageResource(R.id.iv_status, R.drawable.ic_healthy_end);
                helper.setText(R.id.tv_status, "已结束");
                helper.setTextColor(R.id.tv_status, Color.parseColor("#ACACAC"));
            } else if (item.isLiveLookBack()) {
                //回顾
                helper.setImageResource(R.id.iv_status, R.drawable.ic_healthy_look_back);
                helper.setText(R.id.tv_status, "回顾");
                helper.setTextColor(R.id.tv_status, Color.parseColor("#ACACAC"));
            } else if (item.isLiveNotStart()) {
                //预告
                helper.setImageResource(R.id.iv_status, R.drawable.ic_healthy_not_start);
                helper.setText(R.id.tv_status, "预告");
                helper.setTextColor(R.id.tv_status, Color.parseColor("#00A560"));
            }
        } else if (item.isVideo()) {
            //视频
            helper.setGone(R.id.iv_status, true);
            helper.setGone(R.id.tv_status, false);
            helper.setImageResource(R.id.iv_status, R.drawable.ic_healthy_video);
        } else if (item.isMsg()) {
            //消息
            helper.setGone(R.id.iv_status, false);
            helper.setGone(R.id.tv_status, false);
        }

    }

    private void showNor(BaseViewHolder helper, HealthyEntity item) {
        helper.setGone(R.id.tv_new, item.isNew());

        // The spacer follows the badge's visibility, so the two appear or vanish together.
        helper.setGone(R.id.v_new_space, item.isNew());

        helper.setText(R.id.tv_des, item.getDescribe());
        //分类
        String categoryname = item.getCategoryname();

        // Same reset-then-hide rule as in showBig: the dot survives only when both category and
        // watch count are non-empty.
        helper.setGone(R.id.v_div, true);
        if (TextUtils.isEmpty(categoryname)) {
            helper.setGone(R.id.tv_group_name, false);
            //后面的点隐藏
            helper.setGone(R.id.v_div, false);
        } else {
            helper.setGone(R.id.tv_group_name, true);
            helper.setText(R.id.tv_group_name, categoryname);
        }
        //是否要显示十人关注
        String watchnum = item.getWatchnum();
        if (TextUtils.isEmpty(watchnum)) {
            helper.setGone(R.id.tv_watch_num, false);
            helper.setGone(R.id.v_div, false);
        } else {
            helper.setGone(R.id.tv_watch_num, true);
            helper.setText(R.id.tv_watch_num, watchnum);
        }
        //是否是免费
        if (item.isFree()) {
            helper.setText(R.id.tv_price, "");
        } else {
            helper.setText(R.id.tv_price, "¥ " + item.getPrice());
        }

        // Uses the compact thumbnail size from the dimension resources rather than the window
        // width.
        FrescoImageLoader.displayImagePublic((DraweeView) helper.getView(R.id.iv_cover_image), item.getCoverimgurl(), ResizeOptionsUtils.createWithPX(smallImgWidth, smallImgHeight),
                ResizeOptionsUtils.createWithPX(smallImgWidth, smallImgHeight));

        // The play marker is shown only for video items.
        if (item.isVideo()) {
            helper.setGone(R.id.iv_healthy_video, true);
        } else {
            helper.setGone(R.id.iv_healthy_video, false);
        }

    }


    /**
     * Stores the index only when the entity is found, so an item missing from the list keeps
     * whatever position it held. indexOf uses equals, so equal duplicates all receive the first
     * matching index.
     */
    private void setPosition(HealthyEntity item) {
        if (item != null) {
            int position = getItemPosition(item);
            if (position > -1) {
                item.setPosition(position);
            }
        }
    }


    private int getDataCount() {
        return getData().size();
    }

    private int getItemPosition(HealthyEntity item) {
        // Returns -1 for a null item, a null or empty list, or an item that is not found.
        return item != null && mData != null && !mData.isEmpty() ? mData.indexOf(item) : -1;
    }

    /**
     * Takes an index in the data list, as stored by setPosition, and adds the header count to get
     * the adapter position. Example: with 2 headers, data index 3 redraws adapter row 5.
     */
    public void refreshItem(int position) {
        this.notifyItemChanged(position + getHeaderLayoutCount());
    }
}
