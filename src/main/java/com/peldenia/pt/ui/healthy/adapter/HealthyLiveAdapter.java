/*
 * Binds a list of live sessions into one row layout, filling in the title, a date and sign-up
 * summary, a status icon and a cover image. On each bind, getLiveStatus and getInfos derive the
 * status and the summary from the Live entity.
 */
package com.peldenia.pt.ui.healthy.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.android.library.fresco.ResizeOptionsUtils;
import com.norrivia.live.entity.Live;
import com.peldenia.pt.R;
import com.peldenia.pt.utils.DateUtil;
import com.peldenia.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class HealthyLiveAdapter extends BaseQuickAdapter<Live, BaseViewHolder> {
    public HealthyLiveAdapter(List<Live> data) {
        super(R.layout.item_healthy_live_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Live livesBean) {
        baseViewHolder.setText(R.id.tv_healthy_live_title, livesBean.getTitle())
                .setText(R.id.tv_healthy_live_infos, getInfos(livesBean))
                .setImageResource(R.id.iv_healthy_live_status, getLiveStatus(livesBean));
        // Decodes the cover at 375 x 151 dp.
        FrescoImageLoader.displayImagePublic((SimpleDraweeView) baseViewHolder.getView(R.id.iv_healthy_live_image), livesBean.getCoverUrl(), ResizeOptionsUtils.createWithDP(mContext,375,151));
    }

    /**
     * Maps status codes to icons. Any code not listed gets the transparent color resource as its
     * image, so no icon shows.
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
        long starttime = livesBean.getStartTime();
        // Sessions on the current day get a prefix plus a DATE_FORMAT_10 string; other days are
        // formatted with DATE_FORMAT_4 alone.
        if (DateUtil.isToday(new Date(starttime))) {//是否为当天
            dateStr = "今天 " + DateUtils.DATE_FORMAT_10.get().format(new Date(starttime));
        } else {
            dateStr = DateUtils.DATE_FORMAT_4.get().format(new Date(starttime));
        }
        // Example: 8 sign-ups give "<date>  |  8参与", while a count of zero or below shows only the
        // date.
        if (!TextUtils.isEmpty(dateStr) && livesBean.getSignedNum() > 0) {
            infos = String.format("%s  |  %s参与", dateStr, String.valueOf(livesBean.getSignedNum()));
        } else if (livesBean.getSignedNum() <= 0) {
            infos = dateStr;
        }
        return infos;
    }

    /**
     * Returns the entity's index in the data list, or -1 for null, an empty list or no match;
     * header rows are not counted.
     */
    public int getItemPosition(Live item) {
        return item != null && mData != null && !mData.isEmpty() ? mData.indexOf(item) : -1;
    }
}
