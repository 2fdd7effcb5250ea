/*
 * Binds a mixed list of health entries into one shared row layout, choosing by item type: type 2
 * fills an article row from HealthyMsgItemEntity, type 1 fills a video row from
 * HealthyVideoItemEntity, and any other type hides the row. Both known types fill the shared
 * title, tag, count and cover views and show or hide the rest. getPriceText builds the video price
 * with a small currency sign and decimals around larger whole digits. getItemPosition finds the
 * bound item in the adapter data so the last row can drop its divider.
 */
package com.peldenia.pt.ui.healthy.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.android.library.fresco.ResizeOptionsUtils;
import com.norrivia.live.entity.BaseHealthyListEntity;
import com.norrivia.live.entity.HealthyVideoItemEntity;
import com.peldenia.pt.R;
import com.peldenia.pt.entities.healthy.HealthyMsgItemEntity;

import java.util.List;

/**
 * 描述：健康消息适配器
 */
public class HealthyMsgAdapter extends BaseQuickAdapter<BaseHealthyListEntity, BaseViewHolder> {

    public HealthyMsgAdapter(List<BaseHealthyListEntity> data) {
        // Every row, whatever its type, inflates item_healthy_video_msg, and convert decides which
        // of its views show.
        super(R.layout.item_healthy_video_msg, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BaseHealthyListEntity item) {
        // Holders are reused, so visibility is reset first; otherwise a holder last bound to an
        // unknown type would stay hidden.
        baseViewHolder.convertView.setVisibility(View.VISIBLE);
        baseViewHolder.getView(R.id.divider_healthy).setVisibility(View.VISIBLE);
        if (2 == item.getItemType()) {//图文
            // The cast holds only while every type 2 item is a HealthyMsgItemEntity; any other
            // class reporting type 2 throws ClassCastException here.
            HealthyMsgItemEntity msgItemEntity = (HealthyMsgItemEntity) item;
            // setGone(id, true) shows a view and false hides it, so articles never show the play
            // icon, price or comment count, and their tag and click count show only when
            // non-empty.
            baseViewHolder.setGone(R.id.iv_healthy_video_play, false)
                    .setGone(R.id.tv_healthy_list_price, false)
                    .setGone(R.id.tv_healthy_list_comment, false)
                    .setGone(R.id.tv_healthy_list_tag, !TextUtils.isEmpty(msgItemEntity.getCategoryname()))
                    .setGone(R.id.tv_healthy_list_watch_num, !TextUtils.isEmpty(msgItemEntity.getClicknum()))
                    .setText(R.id.tv_healthy_list_tag, msgItemEntity.getCategoryname())
                    .setText(R.id.tv_healthy_list_watch_num, msgItemEntity.getClicknum())
                    .setText(R.id.tv_healthy_list_title, msgItemEntity.getTitle());

            SimpleDraweeView imageView = baseViewHolder.getView(R.id.iv_healthy_list_img);
            // The cover is decoded at 110x80 dp for both item types.
            FrescoImageLoader.displayImagePublic(imageView, msgItemEntity.getCoverimgurl(), ResizeOptionsUtils.createWithDP(mContext, 110, 80));
        } else if (1 == item.getItemType()) {//视频
            HealthyVideoItemEntity videoItemEntity = (HealthyVideoItemEntity) item;
            // getPriceText is called twice, once for visibility and once for the text; an empty or
            // zero price yields empty text, so the price view is hidden.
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

            SimpleDraweeView imageView = baseViewHolder.getView(R.id.iv_healthy_list_img);
            FrescoImageLoader.displayImagePublic(imageView, videoItemEntity.getCoverimgurl(), ResizeOptionsUtils.createWithDP(mContext, 110, 80));
        }else {
            baseViewHolder.convertView.setVisibility(View.GONE);//未知的item
            baseViewHolder.getView(R.id.divider_healthy).setVisibility(View.GONE);
        }

        // Runs after the type branch so it can override the divider reset above; indexOf matches
        // by equality, so if an equal entry appears earlier, the last row keeps its divider.
        if (getItemPosition(item) == getData().size() - 1) {
            baseViewHolder.getView(R.id.divider_healthy).setVisibility(View.GONE);
        }
    }

    /**
     * Returns an empty SpannableStringBuilder for an empty or zero price; otherwise it prefixes ¥
     * and sizes the parts with AbsoluteSizeSpan, whose true flag makes 12 and 18 dp values.
     */
    private CharSequence getPriceText(String price) {
        CharSequence text = "";
        // A non-numeric price makes Double.parseDouble throw NumberFormatException; values such as
        // 0 or 0.00 parse to zero and take this branch.
        if (TextUtils.isEmpty(price) || Double.parseDouble(price) == 0) {
           text = new SpannableStringBuilder("");
        } else {
            if (price.contains(".")) {//有小数
                String priceText = "\u00a5" + price;
                SpannableStringBuilder spannableString = new SpannableStringBuilder(priceText);
                int start = priceText.indexOf("\u00a5");
                int end = start + 1;
                // Example: price 12.50 gives ¥12.50, so ¥ spans 0 to 1 at 12, the digits 12 span 1
                // to 3 at 18, and .50 spans 3 to 6 at 12.
                int startSmall = priceText.indexOf(".");
                int endSmall = priceText.length();
                int endBig = priceText.indexOf(".");
                spannableString.setSpan(new AbsoluteSizeSpan(12, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//表示不包括开头位置和结尾位置
                spannableString.setSpan(new AbsoluteSizeSpan(12, true), startSmall, endSmall, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//表示不包括开头位置和结尾位置
                spannableString.setSpan(new AbsoluteSizeSpan(18, true), end, endBig, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//表示不包括开头位置和结尾位置
                text = spannableString;
            } else {//整数
                String priceText = "\u00a5" + price;
                SpannableStringBuilder spannableString = new SpannableStringBuilder(priceText);
                int start = priceText.indexOf("\u00a5");
                int end = start + 1;
                // Example: price 30 gives ¥30, with ¥ at 12 and the digits 30 spanning 1 to 3 at
                // 18.
                int endBig = priceText.length();
                spannableString.setSpan(new AbsoluteSizeSpan(12, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//表示不包括开头位置和结尾位置
                spannableString.setSpan(new AbsoluteSizeSpan(18, true), end, endBig, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//表示不包括开头位置和结尾位置
                text = spannableString;
            }
        }
        return text;
    }

    private int getItemPosition(BaseHealthyListEntity item) {
        // Gives -1 for a null item or for null or empty data; an item that is not found also gives
        // -1 from indexOf.
        return item != null && mData != null && !mData.isEmpty() ? mData.indexOf(item) : -1;
    }
}
