/*
 * Shows a list of image path strings in a RecyclerView, where the first netCount entries are
 * remote images and the rest are local file paths. Remote entries have the OSS base URL stripped
 * and load from the private bucket, and local entries load through a file URI. With isURL set,
 * every entry is treated as remote and the delete button is hidden. Tapping delete removes the
 * entry from the list the caller passed in, keeps netCount aligned, and reports the list to the
 * PhotosChangeListener. Tapping an image opens ImagePagerActivity on the stripped list at that
 * position.
 */
package com.peldenia.pt.ui.guidance.holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.library.fresco.BucketType;
import com.norrivia.ui.image.ImagePagerActivity;
import com.norrivia.view.widget.AsyncImageView;
import com.peldenia.pt.R;
import com.peldenia.pt.commons.Config;

import java.util.ArrayList;

public class PicAdapter extends RecyclerView.Adapter<PicAdapter.PicViewHolder> {
    /**
     * When true, every entry loads as a remote image and the delete button is hidden.
     */
    private boolean isURL = false;
    private ArrayList<String> photos = new ArrayList<String>();
    private Context context;
    private LayoutInflater mInflater;
    private PhotosChangeListener mPhotosChangeListener;
    /**
     * Count of leading remote entries: entries at an index below this are remote, the rest are
     * local paths. It defaults to 0, so without setNetCount every entry outside isURL mode loads
     * as a local file.
     */
    private int netCount;
    @LayoutRes
    private int itemLayoutId;
    public PicAdapter(Context context, ArrayList<String> photos){
        this(context, photos, R.layout.guide_holder_img_item);
    }

    public PicAdapter(Context context, ArrayList<String> photos, @LayoutRes int itemLayoutId ){
        this.context = context;
        // The list is stored by reference, so deletions below also change the caller's list.
        this.photos = photos;
        this.itemLayoutId = itemLayoutId;
        mInflater = LayoutInflater.from(context);
    }

    public PicAdapter(Context context, ArrayList<String> photos, boolean isURL,  @LayoutRes int itemLayoutId){
       this(context, photos, itemLayoutId);
        this.isURL = isURL;
    }


    public void setPhotosChangeListener(PhotosChangeListener photosChangeListener){
        mPhotosChangeListener = photosChangeListener;
    }

    /**
     * Replaces the reference without touching netCount, so the caller must keep the remote prefix
     * count consistent with the new list.
     */
    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }


    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(itemLayoutId, viewGroup, false);

        return new PicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PicViewHolder picViewHolder, final int position) {
        // The handler uses the position captured at bind time, so it depends on the full rebind
        // below to stay correct after a removal.
        picViewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Keeps the remote prefix aligned. With netCount 2 and [r0, r1, f2], deleting
                // index 1 leaves [r0, f2] with netCount 1, so f2 still loads as a local file.
                if (position < netCount) {
                    netCount--;
                }
                photos.remove(position);
                notifyItemRemoved(position);//删除动画
                // Rebinding every remaining row refreshes the captured positions; without it, rows
                // after the removed index would delete the wrong entry.
                notifyItemRangeChanged(0, photos.size());//刷新列表
                // Skipped if no listener was set.
                if (mPhotosChangeListener != null) {
                    mPhotosChangeListener.photosChange(photos);
                }
            }
        });
        if (isURL) {
            // The base URL is removed so only the key relative to the private bucket is passed to
            // the loader.
            picViewHolder.img.loadImageFromURL(BucketType.PRIVATE,photos.get(position).replace(Config.getOSSImageBaseUrl(),""), R.drawable.ic_stub);
            picViewHolder.delete.setVisibility(View.GONE);
        } else {
            if (position < netCount) {
                picViewHolder.img.loadImageFromURL(BucketType.PRIVATE,photos.get(position).replace(Config.getOSSImageBaseUrl(),""), R.drawable.ic_stub);
            } else {
                // Local entries are plain filesystem paths, so they are wrapped in a file-scheme
                // URI and loaded without a bucket.
                Uri uri = new Uri.Builder()
                        .scheme("file")
                        .path(photos.get(position))
                        .build();
                picViewHolder.img.loadImageFromURL(BucketType.NONE,uri.toString(), R.drawable.ic_stub);
            }
        }
        picViewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(v.getContext(), ImagePagerActivity.class);
                intent.putStringArrayListExtra("urls", getPhotos(photos));
                intent.putExtra("position", position);
                // In isURL mode every entry counts as a network image, otherwise only the leading
                // netCount entries do.
                intent.putExtra("networkCount", isURL ? photos.size() : netCount);
                intent.putExtra("show_delete_icon",false);
                intent.putExtra("oss_load_privete",true);
                v.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Builds a new list with every occurrence of the OSS base URL removed from each entry, leaving
     * the adapter's list unchanged.
     */
    private ArrayList<String> getPhotos(ArrayList<String> photos) {
        ArrayList<String> urls=new ArrayList<>();
        for (String url:photos){
            urls.add(url.replace(Config.getOSSImageBaseUrl(),""));
        }
        return urls;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    /**
     * Any item layout passed to the constructors must contain views with ids img and delete,
     * because onBindViewHolder uses both.
     */
    public class PicViewHolder extends RecyclerView.ViewHolder {
        public AsyncImageView img;
        public ImageView delete;

        public PicViewHolder(View itemView) {
            super(itemView);
            img = (AsyncImageView) itemView.findViewById(R.id.img);
            delete = (ImageView) itemView.findViewById(R.id.delete);
        }
    }

    /**
     * Does not refresh the list, so rows already bound keep their remote or local choice until
     * they are rebound.
     */
    public void setNetCount(int count) {
        this.netCount = count;
    }

    public int getNetCount() {
        return netCount;
    }

    public interface PhotosChangeListener{
        /**
         * Receives the adapter's own list instance after each deletion.
         */
        void photosChange(ArrayList<String> photos);
    }
}
