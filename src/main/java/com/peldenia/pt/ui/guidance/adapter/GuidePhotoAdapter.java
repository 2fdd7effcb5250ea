/*
 * Binds a list of photo addresses to thumbnail cells in a RecyclerView; tapping a cell opens
 * ImagePagerActivity at its position. showCount limits how many cells appear without changing the
 * list, and isURL only decides whether the delete icon shows.
 */
package com.peldenia.pt.ui.guidance.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrivia.view.widget.AsyncImageView;
import com.peldenia.pt.R;
import com.peldenia.pt.ui.guidance.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 导诊照片的横排列表: 显示前 showCount 张, 点一张看大图。isURL 为 true 时都是网络图片, 不显示删除。
 */
public class GuidePhotoAdapter extends RecyclerView.Adapter<GuidePhotoAdapter.PhotoViewHolder> {

    private Activity activity;
    /**
     * Held by reference, not copied, so changes made by the caller show after a notify call.
     */
    private List<String> photos;
    private boolean isURL;
    private int showCount;

    public GuidePhotoAdapter(Activity activity, List<String> photos, boolean isURL) {
        this.activity = activity;
        this.photos = photos;
        this.isURL = isURL;
        // Starts at the full size, so every photo is shown until setShowCount is called.
        this.showCount = photos.size();
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
        notifyDataSetChanged();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(activity).inflate(R.layout.guide_holder_img_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        holder.img.loadImage(photos.get(position), R.drawable.ic_stub);
        holder.delete.setVisibility(isURL ? View.GONE : View.VISIBLE);
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a copy of the full list, including photos hidden by showCount, together
                // with the tapped index.
                ImagePagerActivity.startActivity(activity, new ArrayList<>(photos), false, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: 5 photos with showCount 3 give 3 cells; if the list later drops to 2, the cap
        // gives 2.
        return Math.min(showCount, photos.size());
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        AsyncImageView img;
        ImageView delete;

        PhotoViewHolder(View itemView) {
            super(itemView);
            img = (AsyncImageView) itemView.findViewById(R.id.img);
            delete = (ImageView) itemView.findViewById(R.id.delete);
        }
    }
}
