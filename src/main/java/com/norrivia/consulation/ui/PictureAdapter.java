/*
 * Grid adapter for up to maxSize picture paths plus a trailing "add" tile. The first networkCount
 * entries load as remote images and the rest as local files. Callers change the list from
 * getPictures, set networkCount, and then refresh the adapter.
 */
package com.norrivia.consulation.ui;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.consulation.R;

import java.io.File;
import java.util.ArrayList;

public class PictureAdapter extends BaseAdapter {
    private final String addImage;
    private final ResizeOptions mResizeOptions;
    private final int maxSize;
    private final ArrayList<String> pictures = new ArrayList<>();
    private int networkCount = 0;

    public PictureAdapter(String addImage, ResizeOptions resizeOptions, int maxSize) {
        this.addImage = addImage;
        mResizeOptions = resizeOptions;
        this.maxSize = maxSize;
    }

    @Override
    public int getCount() {
        // Example with maxSize 9: 3 pictures give 4 cells, the last being the add tile. 9 or more
        // give exactly 9 cells with no add tile, and entries beyond maxSize are never shown.
        return pictures.size() >= maxSize ? maxSize : pictures.size() + 1;
    }

    @Override
    public String getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_image_item,
                    parent,
                    false);
        }
        SimpleDraweeView draweeView = (SimpleDraweeView) convertView.findViewById(R.id.drawee_view);
        // Network pictures must sit at the front of the list, and networkCount must not exceed
        // pictures.size(). Otherwise the add-tile position would reach getItem and throw.
        if (position < networkCount) {
            FrescoImageLoader.displayImagePrivate(draweeView, getItem(position), mResizeOptions);
            draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        } else if (position < pictures.size()) {
            // A local path is turned into a file URI before loading.
            FrescoImageLoader.displayImageNone(draweeView, Uri.fromFile(new File(getItem(position))).toString(), mResizeOptions);
            draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            // The add tile uses CENTER_INSIDE so its icon is not cropped like the photos.
            draweeView.setImageURI(addImage);
            draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
        }
        return convertView;
    }

    /**
     * Returns the live list, not a copy, so changes show the next time the adapter reads its count
     * and views.
     */
    public ArrayList<String> getPictures() {
        return pictures;
    }

    public int getNetworkCount() {
        return networkCount;
    }

    public void setNetworkCount(int networkCount) {
        this.networkCount = networkCount;
    }
}
