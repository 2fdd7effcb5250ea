/*
 * Binds one HealthyEntity into a small lecture row with a cover image, a play icon, a title, a
 * category and a price, and sends a tap on the row to the IHomeCallBack. bindData first drops any
 * earlier click listener. It then either blanks every view for a null entity, or fills the views
 * and attaches a new OnItemClickListener that holds the entity and the callback saved in the
 * constructor. The listener picks one destination by testing isLive, then isVideo, then isMsg, so
 * an entity with several flags set goes to the first match.
 */
package com.peldenia.pt.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.peldenia.pt.R;
import com.peldenia.pt.entities.healthy.HealthyEntity;
import com.welnevik.android.uikit.widget.PlaceholderDraweeView;

public class LectureSmallHolder extends RecyclerView.ViewHolder {

    IHomeCallBack mHomeCallBack;

    PlaceholderDraweeView lectureBg;
    ImageView play;
    TextView title;
    TextView desc;
    TextView price;

    public LectureSmallHolder(View itemView, IHomeCallBack homeCallBack) {
        super(itemView);
        mHomeCallBack = homeCallBack;
        lectureBg = (PlaceholderDraweeView) itemView.findViewById(R.id.iv_lecture_bg);
        play = (ImageView) itemView.findViewById(R.id.iv_play);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        desc = (TextView) itemView.findViewById(R.id.tv_desc);
        price = (TextView) itemView.findViewById(R.id.tv_price);
    }

    public void bindData(HealthyEntity entity) {
        // Cleared first so that a recycled row bound to a null entity keeps no click target from
        // its previous item.
        itemView.setOnClickListener(null);
        if (entity == null) {
            FrescoImageLoader.displayImagePublic(lectureBg, "");
            play.setVisibility(View.GONE);
            title.setText("");
            desc.setText("");
            price.setText("");
        } else {
            String amount = "";
            // Free items show an empty price. Paid items show a currency sign, a space and the raw
            // price, e.g. a price of 30 gives "¥ 30".
            if (!entity.isFree()) {
                amount = "\u00a5 " + entity.getPrice();
            }
            FrescoImageLoader.displayImagePublic(lectureBg, entity.getCoverimgurl());
            // The play icon shows only for video entities.
            play.setVisibility(entity.isVideo() ? View.VISIBLE : View.GONE);
            title.setText(entity.getDescribe());
            desc.setText(entity.getCategoryname());
            price.setText(amount);

            itemView.setOnClickListener(new OnItemClickListener(entity, mHomeCallBack));
        }
    }

    /**
     * Static, so it holds no reference to the holder, only the entity and callback it was built
     * with.
     */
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
            // Does nothing if either value is null, and an entity that is not live, video or msg
            // is ignored as well.
            if ((null != entity && null != homeCallBack)) {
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
}
