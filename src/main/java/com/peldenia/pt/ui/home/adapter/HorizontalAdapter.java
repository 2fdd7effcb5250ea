/*
 * Shows a horizontal strip of area images from a list of RlphoneBean entries. Each image keeps its
 * own aspect ratio and opens the area's doctor list when tapped. onBindViewHolder sets
 * per-position margins and loads the image through Fresco. A controller listener resizes the view
 * once intermediate or final image info arrives. setData swaps in the list reference given and
 * refreshes the whole strip.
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
import com.peldenia.pt.entities.home.AreaAndConsEntity;
import com.peldenia.pt.ui.child.ChildDoctorListActivity;
import com.peldenia.pt.utils.CountUtil;
import com.peldenia.pt.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.HorizontalHolder> {
    private List<AreaAndConsEntity.RlphoneBean> rlphones = new ArrayList<>();

    @Override
    public HorizontalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HorizontalHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_image, parent, false));
    }

    @Override
    public void onBindViewHolder(HorizontalHolder holder, int position) {
        // 首项留左边距，末项留右边距
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // With a single item, position 0 wins, so that item gets only the left margin.
        if (position == 0) {
            layoutParams.setMargins(DensityUtil.dip2px(holder.mTvImage.getContext(), 12.0F), 0, 0, 0);
            holder.itemView.setLayoutParams(layoutParams);
        } else if (position == rlphones.size() - 1) {
            layoutParams.setMargins(0, 0, DensityUtil.dip2px(holder.mTvImage.getContext(), 12.0F), 0);
            holder.itemView.setLayoutParams(layoutParams);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
            holder.itemView.setLayoutParams(layoutParams);
        }

        final AreaAndConsEntity.RlphoneBean entity = rlphones.get(position);
        if (entity != null) {
            String imageUrl = entity.getAreaurl();
            // An empty or null URL shows the local default drawable instead of starting a request.
            if (TextUtils.isEmpty(imageUrl)) {
                holder.mTvImage.setImageResource(R.drawable.ic_area_default);
            } else {
                FrescoImageRequest request = new FrescoImageRequest.Builder(holder.mTvImage, imageUrl, BucketType.PUBLIC)
                        .setControllerListener(new BaseControllerListener<ImageInfo>() {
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
                    String areaId = entity.getAreaid();
                    String title = entity.getTitle();

                    // Builds the count event as "<counthead>_rlphone_<areaId>", then opens the
                    // area doctor list with the entry's id and title.
                    String eventValue = String.format("%s_%s_%s", view.getResources().getString(R.string.counthead), "rlphone", areaId);
                    CountUtil.getInstance().OnEventCount(view.getContext(), eventValue);
                    ChildDoctorListActivity.startAreaActivity(view.getContext(), areaId, title);
                }
            });
        }
    }

    /**
     * Sets the view's aspect ratio to width divided by height. For example, a 600×300 image gives
     * 2.0. Null view or info is ignored.
     */
    private void updateViewSize(@Nullable DraweeView draweeView, @Nullable ImageInfo imageInfo) {
        if (draweeView == null || imageInfo == null) {
            return;
        }
        draweeView.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
    }

    @Override
    public int getItemCount() {
        return rlphones.size();
    }

    public void setData(List<AreaAndConsEntity.RlphoneBean> rlphones) {
        // Keeps the caller's list itself, not a copy, so later changes to that list show up on the
        // next bind.
        this.rlphones = rlphones;
        notifyDataSetChanged();
    }

    class HorizontalHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView mTvImage;

        public HorizontalHolder(View itemView) {
            super(itemView);

            mTvImage = (SimpleDraweeView) itemView.findViewById(R.id.tv_image);
        }
    }
}
