/*
 * RecyclerView adapter that shows each picture URL as a square CustomImageView built in code, with
 * R.drawable.default_image passed as the fallback resource.
 */
package com.peldenia.pt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.peldenia.pt.R;
import com.peldenia.pt.widgets.CustomImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 病历中的图片网格：每张图片一个方块
 */
public class FileDetailsImgAdapter extends RecyclerView.Adapter<FileDetailsImgAdapter.ImageHolder> {

    private final Context mContext;
    private final List<String> mPictures;

    public FileDetailsImgAdapter(Context context, List<String> pictures) {
        this.mContext = context;
        // A null list becomes an empty one, so getItemCount and binding never see null.
        this.mPictures = pictures == null ? new ArrayList<String>() : pictures;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Converts 70dp to pixels for this screen; for example, at density 2.0 it gives 140 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, mContext.getResources().getDisplayMetrics());
        // The margin is one fourteenth of the side, using integer division. For example, 140 px
        // gives 10 px on every side, so each cell takes 160 px.
        int margin = size / 14;
        CustomImageView image = new CustomImageView(mContext);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        image.setLayoutParams(params);
        return new ImageHolder(image);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        ((CustomImageView) holder.itemView).loadImageFromURL(mPictures.get(position), R.drawable.default_image);
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed in, so later changes to that list need a notify call
        // from the owner.
        return mPictures.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageHolder(CustomImageView itemView) {
            super(itemView);
        }
    }
}
