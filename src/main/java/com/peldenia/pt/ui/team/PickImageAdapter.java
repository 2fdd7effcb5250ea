/*
 * Backs a grid of picked images capped at MAX_NUM, with one trailing add tile while there is room.
 * Callers fill imagePaths through setNewImages or addImages, which drop any paths beyond the free
 * space. The first networkcount paths load as remote images and the rest as local files. Each
 * bound cell gets listeners that capture its position, and taps go out through ImageClickCallBack.
 * Delete taps go to mImageDeleteCallBack, which edits the list in place and rebinds every cell so
 * the captured positions stay in step.
 */
package com.peldenia.pt.ui.team;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.common.util.UriUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.library.fresco.BucketType;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.app.utils.LogDebug;
import com.norrivia.view.widget.AsyncImageView;
import com.peldenia.pt.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PickImageAdapter extends RecyclerView.Adapter<PickImageAdapter.ImageViewHolder> {
    private static final int PADDING = 12;
    private static final int SPACE = 7;

    private Context context;
    private List<String> imagePaths;
    private ImageClickCallBack callBack;

    /**
     * Upper limit on images; the constructor sets it and rejects values below 1.
     */
    private int MAX_NUM = 8;

    /**
     * Source-only marker on the action parameter of OnImageClickListener; it lists no values, so
     * the ACTION_ADD and ACTION_LOOK constants are what callers pass.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PictureAction {
    }

    public static final int ACTION_ADD = 0;
    public static final int ACTION_LOOK = 1;
    /**
     * Count of leading entries in imagePaths that are remote images; later positions are treated
     * as local file paths. It is set from outside, and within this adapter only deletions change
     * it.
     */
    private int networkcount;

    public interface ImageClickCallBack {
        void onAddClick(int position, View view);

        void onLookClick(int position);
    }

    /**
     * Removing shifts later entries left, so networkcount drops by one when a remote entry goes:
     * with networkcount 3, deleting position 1 leaves two remote entries at 0 and 1. A full
     * refresh is needed because each listener holds the position it was bound with. An
     * out-of-range position changes nothing but still refreshes.
     */
    private ImageDeleteCallBack mImageDeleteCallBack = new ImageDeleteCallBack() {
        @Override
        public void onDeleteClick(int position) {
            if (position < imagePaths.size()) {
                imagePaths.remove(position);
                if (position<networkcount){
                    networkcount--;
                }
            }
            LogDebug.e("===============>delete " + position);
            notifyDataSetChanged();
        }
    };

    public PickImageAdapter(Context context, ImageClickCallBack callBack) {
        this(context, callBack, 8);
    }

    public PickImageAdapter(Context context, ImageClickCallBack callBack, int maxNum) {
        if (maxNum < 1) {
            throw new RuntimeException("maxNum out of bounds");
        }
        this.context = context;
        this.callBack = callBack;
        this.imagePaths = new ArrayList<>();
        MAX_NUM = maxNum;
    }

    /**
     * Replaces all paths, subject to the same cap; networkcount is not touched, so callers set it
     * to match the new list.
     */
    public void setNewImages(List<String> paths) {
        imagePaths.clear();
        addImages(paths);
    }

    public void addImages(String path) {
        addImages(Collections.singletonList(path));
    }

    /**
     * Takes paths from the front up to the free space: with MAX_NUM 8 and 6 present, a list of 5
     * adds its first 2 and drops the rest. Null, empty or full cases add nothing but still
     * refresh.
     */
    public void addImages(List<String> paths) {
        if (paths == null || paths.size() == 0 || imagePaths.size() >= MAX_NUM) {
            notifyDataSetChanged();
            return;
        }
        int availableSpace = MAX_NUM - imagePaths.size();
        int size = Math.min(availableSpace, paths.size());
        for (int i = 0; i < size; i++) {
            imagePaths.add(paths.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made through it reach the
     * adapter without a refresh.
     */
    public List<String> getImagePaths() {
        return imagePaths;
    }

    public int getFreeSpace() {
        return MAX_NUM - imagePaths.size();
    }

    public void setNetworkcount(int networkcount) {
        this.networkcount = networkcount;
    }

    public int getNetworkcount() {
        return networkcount;
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE_IMAGE;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //解析item布局
        View view = LayoutInflater.from(context).inflate(R.layout.item_team_consult_image, null);
        ImageViewHolder holder = new ImageViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        if (needAddImage(position)) {
            Uri uri = Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.team_consult_add);
            holder.img.loadImageFromURL(BucketType.NONE, uri.toString(), R.drawable.ic_stub);
            holder.img.setOnClickListener(new OnImageClickListener(position, ACTION_ADD, callBack));
            holder.delete.setVisibility(View.GONE);
            holder.delete.setOnClickListener(null);
            return;
        }
        // An empty path shows a placeholder drawable instead of loading anything, yet the cell
        // still gets look and delete handlers.
        if (TextUtils.isEmpty(imagePaths.get(position))) {
            Uri uri = Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.icon_new_add);
            holder.img.loadImageFromURL(BucketType.NONE, uri.toString(), R.drawable.ic_stub);
        } else {
            // Entries before networkcount go through FrescoImageLoader.displayImagePrivate; later
            // ones are built into a file-scheme URI from the raw path.
            if (position < networkcount) {
                FrescoImageLoader.displayImagePrivate(holder.img,imagePaths.get(position));
            } else {
                Uri uri = new Uri.Builder()
                        .scheme(UriUtil.LOCAL_FILE_SCHEME)
                        .path(imagePaths.get(position))
                        .build();
                holder.img.loadImageFromURL(BucketType.NONE, uri.toString(), R.drawable.ic_stub);
            }
        }
        holder.img.setOnClickListener(new OnImageClickListener(position, ACTION_LOOK, callBack));
        holder.delete.setVisibility(View.VISIBLE);
        holder.delete.setOnClickListener(new ImageDeleteListener(position, mImageDeleteCallBack));
    }

    @Override
    public int getItemCount() {
        // Adds one cell for the add tile while under the cap: with MAX_NUM 8, 3 paths give 4
        // cells, and 8 paths give 8 cells with no add tile.
        return imagePaths.size() < MAX_NUM ? (imagePaths.size() + 1) : MAX_NUM;
    }

    /**
     * True only for the trailing add tile, since each earlier position maps to a path.
     */
    private boolean needAddImage(int position) {
        return position >= imagePaths.size();
    }

    /**
     * Forwards a tap to ImageClickCallBack as add or look, using the position and action fixed at
     * bind time; with no callback nothing past the VdsAgent call happens.
     */
    class OnImageClickListener implements View.OnClickListener {
        private int position;
        private int action;
        private ImageClickCallBack callBack;

        public OnImageClickListener(int position, @PictureAction int action, ImageClickCallBack callBack) {
            this.position = position;
            this.action = action;
            this.callBack = callBack;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if (callBack != null) {
                switch (action) {
                    case ACTION_ADD:
                        callBack.onAddClick(position, view);
                        break;
                    case ACTION_LOOK:
                        callBack.onLookClick(position);
                        break;
                }
            }
        }
    }

    interface ImageDeleteCallBack {
        void onDeleteClick(int position);
    }

    public static class ImageDeleteListener implements View.OnClickListener {
        int position;
        ImageDeleteCallBack callBack;

        public ImageDeleteListener(int position, ImageDeleteCallBack callBack) {
            this.position = position;
            this.callBack = callBack;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (callBack != null) {
                callBack.onDeleteClick(position);
            }
        }

    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public AsyncImageView img;
        public ImageView delete;

        public ImageViewHolder(View itemView) {
            super(itemView);
            img = (AsyncImageView) itemView.findViewById(R.id.img);
            delete = (ImageView) itemView.findViewById(R.id.delete);
        }
    }

    /**
     * Spaces grid cells by giving each side half of SPACE dp, so neighbours end up SPACE dp apart
     * and the outer edges get half that. At density 2.0, 7 dp is 14 px and each side gets 7 px; at
     * 1.5, 10.5 / 2 = 5.25 is cut to 5 px by the int cast.
     */
    public static class ImageDivider extends RecyclerView.ItemDecoration {
        private int space;

        public ImageDivider(Context context) {
            space = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SPACE, context.getResources().getDisplayMetrics()) / 2);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Offsets apply only under a GridLayoutManager; other layout managers get no spacing.
            if (parent.getLayoutManager() != null && parent.getLayoutManager() instanceof GridLayoutManager) {
                outRect.set(space, space, space, space);
            }
        }
    }

    private static final int COLUMNS = 4;

    private static final int ITEM_TYPE_IMAGE = 0x01;

}
