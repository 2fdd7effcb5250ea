/*
 * Shows a grid of image paths with a trailing add cell, letting the user pick or shoot a photo,
 * preview images in ImagePagerActivity, or delete them. The widget's path list is given to an
 * InfoComplmentGridAdapter. Each add, replace or remove builds a new adapter on the current list
 * and sets it on the GridView. A BaseActivity must be supplied through setActivity before any cell
 * is tapped, because every popup menu needs it. setNoUpload switches to a view-only mode: image
 * taps offer only a preview, and the trailing cell is hidden once the grid is scrolled to its end.
 */
package com.peldenia.pt.widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.library.fresco.BucketType;
import com.norrivia.view.widget.AsyncImageView;
import com.peldenia.pt.PTApplication;
import com.peldenia.pt.R;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.commons.Config;
import com.peldenia.pt.ui.guidance.ImagePagerActivity;
import com.peldenia.pt.utils.BitmapHelper;
import com.peldenia.utils.ActivityUtils;

import dt.peldenia.com.basemodule.base.BaseActivity;
import dt.peldenia.com.basemodule.util.LogDebug;

import java.util.ArrayList;
import java.util.List;

import me.crosswall.photo.pick.PickConfig;

public class ImageGridViewMedicalRecord extends LinearLayout {

    private final static String TAG = "Image";
    private static final int REQUEST_ALBUM = 0x400;
    /**
     * Request code passed to ActivityUtils.startTakePicActivity when the camera option is chosen.
     */
    private static final int REQUEST_CAMERA = 0x401;
    private Context mContext;
    private BaseActivity mActivity;
    private GridView detail_image_grid;
    private InfoComplmentGridAdapter adapter;
    /**
     * Holds the path returned by startTakePicActivity and is exposed through getSdCardPath; it
     * stays null until the camera option has been used.
     */
    private String sdCardPath = null;
    private PopupMenu popupMenu;
    /**
     * Image paths shown by the grid. Entries under the external storage root are displayed as
     * local files, and any other string is handed to the image loader as it is.
     */
    private List<String> list = new ArrayList<String>();
    /**
     * When false (after setNoUpload), tapping the add cell does nothing and tapping an image opens
     * the preview-only menu.
     */
    private boolean isCanUpload = true;
    /**
     * When true, the last grid child is made invisible whenever the grid is scrolled to its end.
     */
    private boolean hindLast = false;

    public ImageGridViewMedicalRecord(Context context) {
        super(context);
        init(context);
    }

    public ImageGridViewMedicalRecord(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageGridViewMedicalRecord(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.image_grid_view_medical_record, this);
        detail_image_grid = (GridView) findViewById(R.id.detail_image_grid);
        adapter = new InfoComplmentGridAdapter(list, context);
        detail_image_grid.setAdapter(adapter);
        detail_image_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last adapter position is the add cell while fewer than MAX_IMAGE_SIZE paths
                // are held. With 0 to 3 images the add cell sits at positions 0 to 3 and opens the
                // photo menu. With 4 images the count is 5, so tapping position 4 fails the check
                // below and shows the limit toast. With 5 images there is no add cell, so tapping
                // the fifth image also lands here and shows the toast.
                if (adapter.getCount() == position + 1) {
                    if (isCanUpload) {
                        if (position < 4) {
                            setPhotoPopupMenu(view);
                        } else {
                            Toast.makeText(PTApplication.getInstance(), "最多上传4张图片", Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    // Any other position is an existing image: the edit menu offers preview and
                    // delete, while the view-only menu offers only preview.
                    if (isCanUpload) {
                        setHandlePopupMenu(view, position);
                    } else {
                        setHandlePopupMenuShowBig(view, position);
                    }

                }
            }
        });

        detail_image_grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last adapter item falls inside the visible range; only then, and
                // only in view-only mode, is the trailing cell hidden.
                if (firstVisibleItem + visibleItemCount == totalItemCount && hindLast) {//滚动到最后一个
                    LogDebug.d("hide last item");
                    hideLastView();
                }
            }
        });
    }

    /**
     * Must be called before any cell is tapped, because each popup method throws
     * IllegalArgumentException while no activity is set.
     */
    public void setActivity(BaseActivity activity) {
        mActivity = activity;
    }


    /**
     * 想GridView添加数据
     *
     * @param path
     */

    public void addDataList(String path) {
        // Appends to the widget's list and then binds a fresh adapter over that same list, so the
        // GridView redraws with the new image and a recounted add cell. Unlike removeDataList,
        // this does not notify the ImageGridViewListener.
        list.add(path);
        adapter.setDataList(list);
        adapter = new InfoComplmentGridAdapter(list, getContext());
        detail_image_grid.setAdapter(adapter);

        if (hindLast) hideLast();
    }

    public void setDataList(List<String> list) {
        // Keeps the caller's list object itself, so later addDataList or removeDataList calls
        // modify that same list.
        this.list = list;
        adapter = new InfoComplmentGridAdapter(list, getContext());
        detail_image_grid.setAdapter(adapter);
        if (hindLast) hideLast();
    }

    public void removeDataList(int postion) {
        // As with List.remove, a position outside the list throws IndexOutOfBoundsException.
        list.remove(postion);
        adapter.setDataList(list);
        adapter = new InfoComplmentGridAdapter(list, getContext());
        detail_image_grid.setAdapter(adapter);
        // Removal is the only change that notifies the listener.
        if (imageGridViewListener != null) imageGridViewListener.changeImage();
    }

    public List<String> getImages() {
        return adapter.getDataList();
    }

    /**
     * Keeps only entries that do not start with the external storage root, dropping local files
     * picked or shot on the device. Example: with root /storage/emulated/0, the entry
     * /storage/emulated/0/DCIM/a.jpg is dropped and img/b.jpg is kept.
     */
    public List<String> getImagesUrl() {
        List<String> listImagesUrl = new ArrayList<>();
        List<String> listImages = getImages();
        for (String path : listImages) {
            String sdCardPath = Environment.getExternalStorageDirectory().toString();
            if (!path.startsWith(sdCardPath)) {
                listImagesUrl.add(path);
            }
        }
        return listImagesUrl;
    }

    public void setImages(List<String> imgList) {
        list = imgList;
        setDataList(list);
    }

    private void setPhotoPopupMenu(View view) {
        if (mActivity == null) {
            throw new IllegalArgumentException("setActivity must invoke");
        }
        popupMenu = new PopupMenu(mContext, view);
        mActivity.getMenuInflater().inflate(R.menu.menu_guide_photo, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_photo:
                        // Configures a single-pick album picker with three columns and the primary
                        // toolbar colour.
                        new PickConfig.Builder(mActivity)
                                .pickMode(PickConfig.MODE_SINGLE_PICK)
                                .spanCount(3)
                                .toolbarColor(R.color.colorPrimary)
                                .build();
                        break;
                    case R.id.action_camera:
                        if (mActivity != null) {
                            // Stores the path returned for the new picture so callers can read it
                            // through getSdCardPath.
                            sdCardPath = ActivityUtils.startTakePicActivity(mActivity, REQUEST_CAMERA);
                        }
                        break;
                }
                // Returning false reports the menu click as not consumed.
                return false;
            }
        });
    }

    public String getSdCardPath() {
        return sdCardPath;
    }

    private void setHandlePopupMenu(View view, final int position) {
        if (mActivity == null) {
            throw new IllegalArgumentException("setActivity must invoke");
        }
        popupMenu = new PopupMenu(mActivity, view);
        mActivity.getMenuInflater().inflate(R.menu.menu_guide_delete, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_see:
                        // Builds the viewer's image list. Entries containing the external storage
                        // root stay local paths, and every other entry, including empty ones, gets
                        // the OSS base URL prefixed. Example: img/b.jpg becomes the base URL
                        // followed by img/b.jpg.
                        List<String> listImages = new ArrayList<String>();
                        for (String itemURL : list) {
                            if (!TextUtils.isEmpty(itemURL) && itemURL.contains(Environment.getExternalStorageDirectory().toString())) {
                                listImages.add(itemURL);
                            } else {
                                listImages.add(Config.getOSSImageBaseUrl() + itemURL);
                            }
                        }
                        Intent mIntent = new Intent(mActivity, ImagePagerActivity.class);
                        // The pager receives both the tapped index and the whole list, so it opens
                        // on the tapped image.
                        mIntent.putExtra("position", position);
                        mIntent.putExtra("images", listImages.toArray(new String[listImages.size()]));
                        mActivity.startActivity(mIntent);
                        break;
                    case R.id.action_delete:
                        // Deleting goes through removeDataList, so the adapter is rebuilt and the
                        // listener is notified.
                        removeDataList(position);
                        break;
                }
                return false;
            }
        });
    }

    private void setHandlePopupMenuShowBig(View view, final int position) {
        if (mActivity == null) {
            throw new IllegalArgumentException("setActivity must invoke");
        }
        popupMenu = new PopupMenu(mActivity, view);
        mActivity.getMenuInflater().inflate(R.menu.menu_guide_show_big, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_see:
                        Intent mIntent = new Intent(mActivity, ImagePagerActivity.class);
                        mIntent.putExtra("position", position);
                        // Unlike the edit menu, paths are passed exactly as stored, without the
                        // OSS prefix.
                        mIntent.putExtra("images", list.toArray(new String[list.size()]));
                        mActivity.startActivity(mIntent);
                        break;
                }
                return false;
            }
        });
    }

    public void setNoUpload() {
        // Enables view-only mode. It does not rebind the adapter; the flags take effect on the
        // next tap or scroll callback.
        isCanUpload = false;
        hindLast = true;
    }


    public void hideLastView() {
        // Uses the adapter count minus one as a child index. GridView children cover only the
        // laid-out rows, so a view is found only when a child exists at that index; otherwise NULL
        // is logged and nothing is hidden.
        if (detail_image_grid.getChildAt(detail_image_grid.getCount() - 1) != null) {
            LogDebug.d("NOT NULL");
            detail_image_grid.getChildAt(detail_image_grid.getCount() - 1).setVisibility(INVISIBLE);
        } else {
            LogDebug.d("NULL");
        }
    }

    public void hideLast() {
    }


    /**
     * Adapter that shows each image path, followed by one add cell unless exactly MAX_IMAGE_SIZE
     * paths are held.
     */
    public class InfoComplmentGridAdapter extends AdapterBase<String> {

        /**
         * getCount leaves out the add cell only when the list holds exactly 5 paths; any other
         * size gets one extra cell.
         */
        private static final int MAX_IMAGE_SIZE = 5;

        public InfoComplmentGridAdapter(List<String> mDataList, Context context) {
            super(mDataList, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.image_grid_item, parent, false);
            }

            AsyncImageView view = (AsyncImageView) obtainViewFromViewHolder(convertView, R.id.image);
            // With no add cell, every position is an image; otherwise positions past the end of
            // the list show the add icon. Example: 2 paths give a count of 3, and position 2 shows
            // the add icon.
            if (getCount() == getListSize()) {
                setImageShow(view, getItem(position));

            } else if (getListSize() > position) {
                setImageShow(view, getItem(position));
            } else {
                setImageShowAdd(view);
            }
            return convertView;
        }


        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            int count;
            // A null or empty list still yields 1, so the add cell is present. Examples: 0 paths
            // give 1, 3 give 4, 5 give 5, and 6 give 7.
            if (getDataList() != null && getDataList().size() > 0) {
                if (MAX_IMAGE_SIZE == getDataList().size()) {
                    count = getListSize();
                } else {
                    count = getListSize() + 1;
                }
            } else {
                count = 1;
            }
            return count;
        }

        private int getListSize() {
            return getDataList().size();
        }

        private void setImageShowAdd(ImageView view) {
            // Decodes the add drawable again on every call.
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.add);
            view.setImageBitmap(bitmap);
        }

        private void setImageShow(AsyncImageView view, Object item) {
            // A null item is drawn as the add icon.
            if (item == null) {
                setImageShowAdd(view);
            } else if (item != null) {
                String path = Environment.getExternalStorageDirectory().toString();
                Log.d(TAG, "path=" + (String) item);
                // A local file under external storage is first shown as a bitmap compressed by
                // BitmapHelper with 100, 100, then loaded again through AsyncImageView as a
                // file-scheme URI. Any other string goes to loadImageFromURL unchanged.
                if (((String) item).startsWith(path)) {
                    Bitmap bitmap = BitmapHelper.compressBitmap((String) item, 100, 100);
                    view.setImageBitmap(bitmap);
                    Uri uri = new Uri.Builder()
                            .scheme("file")
                            .path((String) item)
                            .build();
                    view.loadImageFromURL(BucketType.NONE, uri.toString(), R.drawable.default_image);
                } else {
                    view.loadImageFromURL((String) item, R.drawable.default_image);
                }
            }

        }
    }

    /**
     * Notified only by removeDataList.
     */
    private ImageGridViewListener imageGridViewListener;

    public void setImageGridViewListener(ImageGridViewListener imageGridViewListener) {
        this.imageGridViewListener = imageGridViewListener;
    }

    /**
     * Callback invoked after an image is removed from the grid.
     */
    public interface ImageGridViewListener {
        void changeImage();
    }
}
