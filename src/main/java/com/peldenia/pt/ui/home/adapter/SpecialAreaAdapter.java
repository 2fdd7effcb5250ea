/*
 * Shows a horizontal strip of special-area cover images, one NewSpecialAreaEntity per item,
 * inflated from horizontal_image. Each bind sets the edge margins, then loads the cover through a
 * FrescoImageRequest whose listener sets a fixed aspect ratio once any image arrives. It also
 * attaches a click that opens DoctorPhoneListActivity for that area. setData replaces the whole
 * list and refreshes every item.
 */
package com.peldenia.pt.ui.home.adapter;

import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.library.fresco.BucketType;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.android.library.fresco.FrescoImageRequest;
import com.peldenia.pt.R;
import com.peldenia.pt.entities.home.NewSpecialAreaEntity;
import com.peldenia.pt.ui.phone.DoctorPhoneListActivity;
import com.peldenia.pt.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SpecialAreaAdapter extends RecyclerView.Adapter<SpecialAreaAdapter.HorizontalHolder> {
    /**
     * Starts empty so that getItemCount is 0 before setData is first called.
     */
    private List<NewSpecialAreaEntity> newSpecialAreaEntities = new ArrayList<>();;

    @Override
    public HorizontalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HorizontalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final HorizontalHolder holder, int position) {

        // The cast works because RecyclerView.LayoutParams extends MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();

        // Only the first item gets a 12dp left margin and only the last a 12dp right margin.
        // Middle items are reset to zero because holders are reused. With a single item, position
        // 0 matches first, so it gets only the left margin.
        if (position == 0) {
            layoutParams.setMargins(DensityUtil.dip2px(holder.mTvImage.getContext(),12), 0, 0, 0);
            holder.itemView.setLayoutParams(layoutParams);
        } else if (position == newSpecialAreaEntities.size() - 1) {
            layoutParams.setMargins(0, 0, DensityUtil.dip2px(holder.mTvImage.getContext(),12), 0);
            holder.itemView.setLayoutParams(layoutParams);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
            holder.itemView.setLayoutParams(layoutParams);
        }

        final NewSpecialAreaEntity entity = newSpecialAreaEntities.get(position);
        // A null entry skips the image and click binding, so a reused holder keeps its old image
        // and listener.
        if (entity != null) {
            String imageUrl = entity.getCoverimgurl();

            // An empty or null URL shows the local default drawable with no network request.
            if (TextUtils.isEmpty(imageUrl)) {
                holder.mTvImage.setImageResource(R.drawable.ic_area_default);
            } else {
                FrescoImageRequest request = new FrescoImageRequest.Builder(
                        holder.mTvImage,
                        imageUrl,
                        BucketType.PUBLIC
                ).setControllerListener(new BaseControllerListener<ImageInfo>() {
                    // The intermediate and the final image both go through updateViewSize, so the
                    // size is set as soon as the first image appears.
                    @Override
                    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                        updateViewSize(holder.mTvImage, imageInfo);
                    }

                    @Override
                    public void onFinalImageSet(
                            String id,
                            @Nullable ImageInfo imageInfo,
                            @Nullable Animatable animatable) {
                        updateViewSize(holder.mTvImage, imageInfo);
                    }
                }).build();
                FrescoImageLoader.displayImage(request);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Opens the area's doctor list with the entity's rowid, name and infotext.
                    DoctorPhoneListActivity.startSpecialAreaActivity(view.getContext(), entity.getRowid(), entity.getName(), entity.getInfotext());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return newSpecialAreaEntities.size();
    }

    class HorizontalHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView mTvImage;

        public HorizontalHolder(View itemView) {
            super(itemView);
            mTvImage = (SimpleDraweeView) itemView.findViewById(R.id.tv_image);
        }
    }

    /**
     * When both the view and imageInfo are present, it applies the fixed ratio 0.990566. The ratio
     * does not depend on the image's own width or height.
     */
    private void updateViewSize(
            @Nullable DraweeView draweeView,
            @Nullable ImageInfo imageInfo) {
        if (draweeView != null && imageInfo != null) {
            draweeView.setAspectRatio(0.990566f);
        }
    }

    /**
     * Stores the caller's list itself, not a copy, and redraws every item. The list must not be
     * null, since getItemCount and binding read it directly.
     */
    public void setData(List<NewSpecialAreaEntity> newSpecialAreaEntities) {
        this.newSpecialAreaEntities = newSpecialAreaEntities;
        notifyDataSetChanged();
    }
}
