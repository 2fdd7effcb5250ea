/*
 * Shows guidance photos full screen in a ViewPager, one CustomImageView per page, with the action
 * bar title giving the current index and the total. The list lives in the static photos field and
 * must be filled through SaveList before the activity starts. The Intent only says which page to
 * open first. Each page change updates the title through showTitle.
 */
package com.peldenia.pt.ui.guidance;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.config.ImageUrlConfig;
import com.peldenia.pt.widgets.CustomImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 导诊照片的大图: 图片由 SaveList 先交过来, Intent 里只带当前位置和图片类型。
 */
public class GalleryActivity extends BaseTextActionBarActivity {

    public static final String CURRENT_POSITION_KEY = "current_position";
    public static final String Image_TYPE_KEY = "image_type";

    /**
     * Static and shared by every instance, so it keeps the last saved list until the next SaveList
     * call.
     */
    private static List<String> photos = new ArrayList<>();

    public static void SaveList(List<String> list) {
        // Copies the list, so later changes by the caller do not alter what the pager shows.
        photos = new ArrayList<>(list);
    }

    private ViewPager viewPager;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.guide_gallery_activity, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                CustomImageView image = new CustomImageView(GalleryActivity.this);
                // Removes the ImageUrlConfig prefix from the stored address before loading, with
                // ic_stub shown as the placeholder.
                image.loadImage(photos.get(position).replace(ImageUrlConfig.getImageUrlPrefix(), ""), R.drawable.ic_stub);
                // Each page is created on demand and removed again in destroyItem. The view itself
                // is returned as the pager's key, which isViewFromObject relies on.
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        // Defaults to the first photo when no position extra is given.
        int position = getIntent().getIntExtra(CURRENT_POSITION_KEY, 0);
        viewPager.setCurrentItem(position);
        showTitle(position);
    }

    private void showTitle(int position) {
        // Example: position 2 of 5 photos gives 图片详情(3/5), since the index shown is one-based.
        setMyActionBarTitle("图片详情" + "(" + (position + 1) + "/" + photos.size() + ")");
    }
}
