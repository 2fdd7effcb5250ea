/*
 * Shows the view's photo paths as thumbnails, plus an add-photo cell while there are fewer than
 * MAX_PHOTO_NUM paths. The view supplies the paths, the count of leading network images and the
 * listeners for viewing, deleting and adding, so the adapter keeps no photo state of its own. A
 * RecyclerView adapter only redraws when notified, so a change to the path list must be followed
 * by a notify call.
 */
package com.peldenia.pt.ui.quick_diagnosis.quick_inquiry.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.peldenia.pt.R;
import com.peldenia.pt.ui.quick_diagnosis.quick_inquiry.i.IQuickInquiryView;
import com.peldenia.pt.util.ACache;

import java.io.File;
import java.util.ArrayList;

public class QuickInquiryFragmentAdapter extends RecyclerView.Adapter<QuickInquiryFragmentAdapter.PicHolder> {
    public static int MAX_PHOTO_NUM = 4;
    private IQuickInquiryView quickInquiryView;
    private Context context;

    public QuickInquiryFragmentAdapter(IQuickInquiryView quickInquiryView, Context context) {
        this.quickInquiryView = quickInquiryView;
        this.context = context;
    }

    @Override
    public PicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PicHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_quick_inquiry_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(PicHolder holder, int position) {
        boolean isAdd = false;
        int urlCount = quickInquiryView.getUrls().size();
        // The add cell is always the last position and exists only below the limit. For example,
        // with 2 paths getItemCount is 3 and position 2 is the add cell, while with 4 paths no
        // position qualifies.
        if (urlCount < MAX_PHOTO_NUM && position == getItemCount()-1) {
            isAdd = true;
        }
        if (!isAdd) {// 列表项
            // Holders are recycled between photo cells and the add cell, so each branch sets all
            // three visibilities.
            holder.ivQuickPic.setVisibility(View.VISIBLE);
            holder.layoutDeletePic.setVisibility(View.VISIBLE);
            holder.ivAddPhooto.setVisibility(View.GONE);
            ArrayList<String> qi_img = (ArrayList<String>) ACache.get(context).getAsObject("qi_img");
            if (qi_img != null) {
                Glide.with(context)
                        .load("http://images.example/"+quickInquiryView.getUrls().get(position))
                        .into(holder.ivQuickPic);
            }
            // Paths before getNetPicNum are loaded through Fresco's private display; later ones
            // are treated as local file paths and shown through a file Uri.
            if (position < quickInquiryView.getNetPicNum()) {
                FrescoImageLoader.displayImagePrivate(holder.ivQuickPic, quickInquiryView.getUrls().get(position));
            } else {
                Uri uri = Uri.fromFile(new File(quickInquiryView.getUrls().get(position)));
                holder.ivQuickPic.setImageURI(uri);
            }
            holder.ivQuickPic.setOnClickListener(quickInquiryView.watchPhoto(position));
            holder.layoutDeletePic.setOnClickListener(quickInquiryView.deletePhoto(position));
        } else {
            holder.ivQuickPic.setVisibility(View.GONE);
            holder.layoutDeletePic.setVisibility(View.GONE);
            holder.ivAddPhooto.setVisibility(View.VISIBLE);
            holder.ivAddPhooto.setOnClickListener(quickInquiryView.clickAddPhotos());
        }
    }

    @Override
    public int getItemCount() {
        int urlCount = quickInquiryView.getUrls().size();
        // Adds one slot beyond the paths for the add cell until the limit is reached.
        return urlCount < MAX_PHOTO_NUM ? urlCount + 1 : urlCount;
    }

    static class PicHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView ivQuickPic;
        public View layoutDeletePic;
        public ImageView ivDeletePic;
        public ImageView ivAddPhooto;
        public PicHolder(View itemView) {
            super(itemView);
            ivQuickPic = (SimpleDraweeView) itemView.findViewById(R.id.iv_quick_pic);
            layoutDeletePic = itemView.findViewById(R.id.layout_delete_pic);
            ivDeletePic = (ImageView) itemView.findViewById(R.id.iv_delete_pic);
            ivAddPhooto = (ImageView) itemView.findViewById(R.id.iv_add_photo);
        }
    }
}
