/*
 * Binds one healthy lecture in the large-cover layout. From the entity's live/video state it picks
 * an icon, a status label with its colour, and a "| category" line. It then loads the cover image
 * and sets the title from getDescribe. A static listener stores the bound entity and sends taps to
 * the live, video or article screen through IHomeCallBack.
 */
package com.peldenia.pt.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.peldenia.pt.R;
import com.peldenia.pt.entities.healthy.HealthyEntity;
import com.welnevik.android.uikit.widget.PlaceholderDraweeView;

/**
 * 首页大图讲座条目
 */
public class LectureBigHolder extends RecyclerView.ViewHolder {
    IHomeCallBack mHomeCallBack;

    PlaceholderDraweeView lectureBg;
    ImageView icon;
    TextView title;
    TextView status;
    TextView desc;

    public LectureBigHolder(View itemView, IHomeCallBack homeCallBack) {
        super(itemView);
        mHomeCallBack = homeCallBack;

        lectureBg = (PlaceholderDraweeView) itemView.findViewById(R.id.iv_lecture_bg);
        icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        status = (TextView) itemView.findViewById(R.id.tv_status);
        desc = (TextView) itemView.findViewById(R.id.tv_desc);
    }

    public void bindData(final HealthyEntity entity) {
        // Clears any listener from the view's previous binding first, so a null entity leaves the
        // row unclickable.
        itemView.setOnClickListener(null);

        // A null entity blanks the cover, texts and icon so that no data from a recycled row
        // remains.
        if (entity == null) {
            FrescoImageLoader.displayImagePublic(lectureBg, "");
            title.setText("");
            status.setText("");
            desc.setText("");
            icon.setImageDrawable(null);
            icon.setVisibility(View.GONE);
        } else {
            int iconRes = -1;
            int statusColor = -1;
            String statusStr = "";
            // Only live entries get a status label: preview and living use the theme colour, while
            // ended and look-back use white. A video gets only an icon. Any other type, or a live
            // entry matching none of the four states, keeps iconRes -1 and an empty status.
            if (entity.isLive()) {
                if (entity.isLiveNotStart()) {
                    iconRes = R.drawable.ic_healthy_not_start;
                    statusColor = R.color.theme_color;
                    statusStr = "预告";
                } else if (entity.isLiving()) {
                    iconRes = R.drawable.ic_healthy_live;
                    statusColor = R.color.theme_color;
                    statusStr = "直播中";
                } else if (entity.isLiveEnd()) {
                    iconRes = R.drawable.ic_healthy_end;
                    statusColor = R.color.white;
                    statusStr = "已结束";
                } else if (entity.isLiveLookBack()) {
                    iconRes = R.drawable.ic_healthy_look_back;
                    statusColor = R.color.white;
                    statusStr = "回顾";
                }
            } else if (entity.isVideo()) {
                iconRes = R.drawable.ic_healthy_video;
            }

            // dot && secondTitle
            String descStr = "";
            // The category appears only when there is also an icon or a status to follow. For
            // example, a video in category "X" shows "| X", while an article shows nothing in
            // desc.
            boolean showDot = !TextUtils.isEmpty(entity.getCategoryname()) && (iconRes != -1 || !TextUtils.isEmpty(statusStr));
            if (showDot) descStr = "| ".concat(entity.getCategoryname());

            // 设置数据
            statusColor = statusColor == -1 ? R.color.white : statusColor;

            // icon
            if (iconRes == -1) {
                icon.setImageDrawable(null);
                icon.setVisibility(View.GONE);
            } else {
                icon.setImageResource(iconRes);
                icon.setVisibility(View.VISIBLE);
            }

            // status
            if (TextUtils.isEmpty(statusStr)) {
                status.setVisibility(View.GONE);
            } else {
                status.setVisibility(View.VISIBLE);
                status.setTextColor(status.getResources().getColor(statusColor));
            }
            status.setText(statusStr);
            desc.setText(descStr);

            FrescoImageLoader.displayImagePublic(lectureBg, entity.getCoverimgurl());
            title.setText(entity.getDescribe());

            itemView.setOnClickListener(new OnItemClickListener(entity, mHomeCallBack));
        }
    }

    private static class OnItemClickListener implements View.OnClickListener {
        HealthyEntity entity;
        IHomeCallBack homeCallBack;

        public OnItemClickListener(HealthyEntity entity, IHomeCallBack homeCallBack) {
            this.entity = entity;
            this.homeCallBack = homeCallBack;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // Live entries open by id, videos by id and messages by getContenturl. Other types and
            // a null entity or callback do nothing.
            if (entity == null || homeCallBack == null) return ;

            if (entity.isLive()) {
                homeCallBack.setToLive(entity.getId());
            } else if (entity.isVideo()) {
                homeCallBack.setToVideo(entity.getId());
            } else if (entity.isMsg()) {
                homeCallBack.setToArticle(entity.getContenturl());
            }
        }
    }
}
