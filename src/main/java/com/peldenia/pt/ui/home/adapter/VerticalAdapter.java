/*
 * Shows a vertical list of consultation items, each an image that opens the consultation service
 * screen when tapped. setData swaps in the backing list and redraws every row. For each row,
 * onBindViewHolder either sets the default drawable or loads the item's image URL through Fresco,
 * resizing the view to the image's aspect ratio as frames arrive.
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
import com.norrivia.android.consultation.pt.ui.main.service.ConsultationServiceActivity;
import com.norrivia.android.library.fresco.BucketType;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.android.library.fresco.FrescoImageRequest;
import com.peldenia.pt.R;
import com.peldenia.pt.entities.home.AreaAndConsEntity;
import com.peldenia.pt.utils.CountUtil;

import java.util.ArrayList;
import java.util.List;

public class VerticalAdapter extends RecyclerView.Adapter<VerticalAdapter.VerticalHolder>{
	/**
	 * Drawable shown in place of a remote image when an item's URL is null or empty.
	 */
	private int defaultImageId = R.drawable.ic_area_default;
	/**
	 * Starts empty so getItemCount returns 0 before setData is called; setData replaces this
	 * reference rather than copying into it.
	 */
	private List<AreaAndConsEntity.ConsultationBean> consultation = new ArrayList<>();

	@Override
	public VerticalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new VerticalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area,parent,false));
	}

	@Override
	public void onBindViewHolder(final VerticalHolder holder, int position) {
		String imageUrl = consultation.get(position).getAreaurl();
		if(TextUtils.isEmpty(imageUrl)){
			holder.areaImage.setImageResource(defaultImageId);
		} else {
			// Both the intermediate and final image callbacks resize the view, so a progressive
			// image gets its shape as soon as its first frame is decoded.
			FrescoImageRequest request = new FrescoImageRequest.Builder(holder.areaImage,imageUrl, BucketType.PUBLIC)
					.setControllerListener(new BaseControllerListener<ImageInfo>(){
						@Override
						public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
							updateViewSize(holder.areaImage, imageInfo);
						}
						@Override
						public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
							updateViewSize(holder.areaImage,imageInfo);
						}
					})
					.build();
			FrescoImageLoader.displayImage(request);
		}
		// A new listener is set on every bind, replacing the one left from the row's previous
		// position.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				holder.areaImage.getContext();
				// Logs a tap event named from the counthead string, then "consultation", then an
				// empty string, so a prefix "X" yields "X_consultation_".
				CountUtil.getInstance().OnEventCount(v.getContext(),String.format("%s_%s_%s", v.getResources().getString(R.string.counthead), "consultation", ""));
				ConsultationServiceActivity.startActivityByParams(v.getContext());
			}
		});
	}
	/**
	 * Sets width divided by height as a float ratio, so a 600 by 300 image gives 2.0; does nothing
	 * if either argument is null.
	 */
	private void updateViewSize(@Nullable DraweeView simpleDraweeView, @Nullable ImageInfo imageInfo) {
		if (simpleDraweeView != null && imageInfo != null) {
			simpleDraweeView.setAspectRatio((float)imageInfo.getWidth() / (float)imageInfo.getHeight());
		}
	}
	@Override
	public int getItemCount() {
		return consultation.size();
	}

	/**
	 * The list must not be null, since getItemCount calls size() on it.
	 */
	public void setData(List<AreaAndConsEntity.ConsultationBean> consultation) {
		this.consultation = consultation;
		notifyDataSetChanged();
	}

	class VerticalHolder extends RecyclerView.ViewHolder {
		private SimpleDraweeView areaImage;
		public VerticalHolder(View itemView) {
			super(itemView);
			areaImage = (SimpleDraweeView) itemView.findViewById(R.id.area_image);
		}
	}
}
