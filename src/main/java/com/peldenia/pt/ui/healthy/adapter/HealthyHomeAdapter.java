/*
 * Binds a mixed health home list in which each entity's view type picks the row: type 0 is a live
 * card, types 1 and 2 are a shared thumbnail row filled from video or message fields, and type 17
 * is the same layout hidden. The row type decides which concrete entity class convert casts to, so
 * the data must pair each type with the matching class. Price text is built as a spannable with a
 * small currency sign and small decimals. Live rows combine a start-time string with a signed-up
 * count.
 */
package com.peldenia.pt.ui.healthy.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.android.library.fresco.ResizeOptionsUtils;
import com.norrivia.live.entity.BaseHealthyListEntity;
import com.norrivia.live.entity.HealthyVideoItemEntity;
import com.norrivia.live.entity.Live;
import com.peldenia.pt.R;
import com.peldenia.pt.entities.healthy.HealthyMsgItemEntity;
import com.peldenia.pt.utils.DateUtil;
import com.peldenia.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class HealthyHomeAdapter extends BaseMultiItemQuickAdapter<BaseHealthyListEntity, BaseViewHolder> {
    public HealthyHomeAdapter(List<BaseHealthyListEntity> data) {
        super(data);
        // Types 1, 2 and 17 inflate the same layout, so views shown for one kind may be reused by
        // another.
        addItemType(0, R.layout.item_healthy_live);
        addItemType(1, R.layout.item_healthy_video_msg);
        addItemType(2, R.layout.item_healthy_video_msg);
        addItemType(17, R.layout.item_healthy_video_msg);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BaseHealthyListEntity healthyHomeEntity) {
        switch (baseViewHolder.getItemViewType()) {
            case 0:
                // The cast relies on type 0 rows holding Live objects; a mismatched entity throws
                // ClassCastException.
                Live liveItemEntity = (Live) healthyHomeEntity;
                baseViewHolder.setText(R.id.tv_healthy_live_title, liveItemEntity.getTitle())
                        .setText(R.id.tv_healthy_live_infos, getInfos(liveItemEntity))
                        .setImageResource(R.id.iv_healthy_live_status, getLiveStatus(liveItemEntity));
                // Decodes the cover at 375 x 151 dp.
                FrescoImageLoader.displayImagePublic((SimpleDraweeView) baseViewHolder.getView(R.id.iv_healthy_live_image), liveItemEntity.getCoverUrl(), ResizeOptionsUtils.createWithDP(mContext, 375, 151));
                break;
            case 1:
                HealthyVideoItemEntity videoItemEntity = (HealthyVideoItemEntity) healthyHomeEntity;
                // Each optional view is shown only when its text is non-empty. The price view
                // hides when getPriceText returns empty text, which happens for an empty or zero
                // price.
                baseViewHolder.setGone(R.id.tv_healthy_list_price, !TextUtils.isEmpty(getPriceText(videoItemEntity.getPrice())))
                        .setGone(R.id.iv_healthy_video_play, true)
                        .setGone(R.id.tv_healthy_list_tag, !TextUtils.isEmpty(videoItemEntity.getCategoryname()))
                        .setGone(R.id.tv_healthy_list_watch_num, !TextUtils.isEmpty(videoItemEntity.getWatchnum()))
                        .setGone(R.id.tv_healthy_list_comment, !TextUtils.isEmpty(videoItemEntity.getMsgcount()))
                        .setText(R.id.tv_healthy_list_price, getPriceText(videoItemEntity.getPrice()))
                        .setText(R.id.tv_healthy_list_tag, videoItemEntity.getCategoryname())
                        .setText(R.id.tv_healthy_list_watch_num, videoItemEntity.getWatchnum())
                        .setText(R.id.tv_healthy_list_comment, videoItemEntity.getMsgcount())
                        .setText(R.id.tv_healthy_list_title, videoItemEntity.getVideoname());
                FrescoImageLoader.displayImagePublic((SimpleDraweeView) baseViewHolder.getView(R.id.iv_healthy_list_img), videoItemEntity.getCoverimgurl(), ResizeOptionsUtils.createWithDP(mContext, 110, 80));
                break;
            case 2:
                HealthyMsgItemEntity msgItemEntity = (HealthyMsgItemEntity) healthyHomeEntity;
                baseViewHolder.setGone(R.id.iv_healthy_video_play, false)
                        .setGone(R.id.tv_healthy_list_tag, !TextUtils.isEmpty(msgItemEntity.getCategoryname()))
                        .setGone(R.id.tv_healthy_list_watch_num, !TextUtils.isEmpty(msgItemEntity.getClicknum()))
                        .setText(R.id.tv_healthy_list_tag, msgItemEntity.getCategoryname())
                        .setText(R.id.tv_healthy_list_watch_num, msgItemEntity.getClicknum())
                        .setText(R.id.tv_healthy_list_title, msgItemEntity.getTitle());
                // Uses the same 110 x 80 dp thumbnail size as video rows.
                FrescoImageLoader.displayImagePublic((SimpleDraweeView) baseViewHolder.getView(R.id.iv_healthy_list_img), msgItemEntity.getCoverimgurl(), ResizeOptionsUtils.createWithDP(mContext, 110, 80));
                break;
            case 17:
                // Hides the whole row but still binds it, so the item keeps its slot in the list.
                baseViewHolder.convertView.setVisibility(View.GONE);
                break;
        }
        // Compares the data index from getItemPosition with the last data index, so header rows do
        // not affect which row loses its divider.
        if (getItemPosition(healthyHomeEntity) == (getData().size() - 1)) {
            baseViewHolder.getView(R.id.divider_healthy).setVisibility(View.GONE);
        }
    }

    /**
     * Returns empty text for an empty price or a price equal to zero; otherwise it prefixes the
     * currency sign and sets sizes in dp. The price must parse as a number, because parseDouble
     * runs before any other check.
     */
    private CharSequence getPriceText(String price) {
        CharSequence spannableStringBuilder;
        if (TextUtils.isEmpty(price) || Double.parseDouble(price) == 0)
            spannableStringBuilder = new SpannableStringBuilder("");
        else if (price.contains(".")) {
            price = "¥" + price;
            spannableStringBuilder = new SpannableStringBuilder(price);
            int aStart = price.indexOf("¥"), aEnd = aStart + 1;
            int bStart = price.indexOf("."), bEnd = price.length();
            int cStart = aEnd, cEnd = price.indexOf(".");
            ((SpannableStringBuilder) spannableStringBuilder).setSpan(new AbsoluteSizeSpan(12, true), aStart, aEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((SpannableStringBuilder) spannableStringBuilder).setSpan(new AbsoluteSizeSpan(12, true), bStart, bEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((SpannableStringBuilder) spannableStringBuilder).setSpan(new AbsoluteSizeSpan(18, true), cStart, cEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Without a decimal point, everything after the sign gets 18 dp. Example: "99" becomes
            // "¥99", with "99" at [1,3).
            price = "¥" + price;
            spannableStringBuilder = new SpannableStringBuilder(price);
            int aStart = price.indexOf("¥"), aEnd = aStart + 1;
            int cStart = aEnd, cEnd = price.length();
            ((SpannableStringBuilder) spannableStringBuilder).setSpan(new AbsoluteSizeSpan(12, true), aStart, aEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((SpannableStringBuilder) spannableStringBuilder).setSpan(new AbsoluteSizeSpan(18, true), cStart, cEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * Maps the live status code to an icon, and every branch assigns its own id, so the initial
     * value is only a placeholder. An unlisted status sets the transparent color resource in place
     * of an icon.
     */
    private int getLiveStatus(Live livesBean) {
        int statusId = R.drawable.icon_status_finish;
        if (livesBean.getStatus() == 3) {//正在直播
            statusId = R.drawable.icon_status_living;
        } else if (livesBean.getStatus() == 4 || livesBean.getStatus() == 5) {//已结束
            statusId = R.drawable.icon_status_finish;
        } else if (livesBean.getStatus() == 11) {//预约
            statusId = R.drawable.icon_status_sign;
        } else if (livesBean.getStatus() == 10) {//已预约
            statusId = R.drawable.icon_status_signed;
        } else if (livesBean.getStatus() == 12) {//回顾
            statusId = R.drawable.icon_status_review;
        } else {
            statusId = R.color.transparent;
        }
        return statusId;
    }

    /**
     * 拼装页面显示的描述数据
     */
    private String getInfos(Live livesBean) {
        String infos = "";
        String dateStr = "";
        // The start time is passed straight to the Date constructor, which reads it as epoch
        // milliseconds.
        long starttime = livesBean.getStartTime();
        // Sessions on the current day get a prefix followed by a DATE_FORMAT_10 string; other days
        // use DATE_FORMAT_4 alone.
        if (DateUtil.isToday(new Date(starttime))) {//是否为当天
            dateStr = "今天 " + DateUtils.DATE_FORMAT_10.get().format(new Date(starttime));
        } else {
            dateStr = DateUtils.DATE_FORMAT_4.get().format(new Date(starttime));
        }
        // A positive signed-up count is appended after a separator, so 25 gives "<date>  |  25参与".
        // A zero or negative count leaves only the date.
        if (!TextUtils.isEmpty(dateStr) && livesBean.getSignedNum() > 0) {
            infos = String.format("%s  |  %s参与", dateStr, String.valueOf(livesBean.getSignedNum()));
        } else if (livesBean.getSignedNum() <= 0) {
            infos = dateStr;
        }
        return infos;
    }

    /**
     * Public so that callers can find an entity's data index. Returns -1 for null, an empty list
     * or no match, and the first equal element wins when there are duplicates.
     */
    public int getItemPosition(BaseHealthyListEntity item) {
        return item != null && mData != null && !mData.isEmpty() ? mData.indexOf(item) : -1;
    }
}
