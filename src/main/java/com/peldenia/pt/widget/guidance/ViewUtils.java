package com.peldenia.pt.widget.guidance;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldenia.pt.R;

import java.util.List;

/**
 * 工具类
 * <p>
 */

public class ViewUtils {

    //周围的间距
    private static final int MARGIN_LEFT = 2;
    /**
     * Values in dp, turned into px by dp2px at use.
     */
    private static final int MARGIN_RIGHT = 2;

    private static final int MARGIN_LEFT_CONTENT = 6;
    private static final int MARGIN_RIGHT_CONTENT = 6;
    private static final int MARGIN_TOP_CONTENT = 6;
    private static final int MARGIN_BOTTOM_CONTENT = 6;

    /**
     * 单个元素九等份的引导页
     * @param activity
     * @param views
     * @return
     */
    public static ViewConfig gettScaleGuidanceConfig(Activity activity, List<View> views) {
        // Uses the default spacing: 2dp at the sides, 6dp of content margin on each edge.
        return gettScaleGuidanceConfig(activity, views,
                MARGIN_LEFT,MARGIN_RIGHT,
                MARGIN_LEFT_CONTENT,MARGIN_RIGHT_CONTENT,MARGIN_TOP_CONTENT,MARGIN_BOTTOM_CONTENT);
    }

    /**
     * 获取引导页面数据
     * @param activity
     * @param views
     * @return
     */
    public static ViewConfig getGuidanceConfig(Activity activity, List<View> views){
        // Returns null when activity or views is null. An empty list gives zero bounds, so the
        // copy is a transparent 1x1 bitmap.
        ViewConfig viewConfig = null;
        if (activity != null && views != null){
            int bounds[] = getBounds(views);
            Bitmap bitmap = getBitmapFromActivity(activity,bounds[0],bounds[1], bounds[2], bounds[3]);
            ImageView iv = new ImageView(activity);
            iv.setImageBitmap(bitmap);
            // If the window snapshot fails, bitmap is null and this line throws.
            iv.setLayoutParams(new ViewGroup.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
            // The copy sits at the union rectangle's screen position. For example, bounds
            // (10,20,110,70) give a 100x50 image placed at 10,20.
            viewConfig = new ViewConfig().setViewCopy(false).setView(iv)
                    .setViewMarginLeft(bounds[0]).setViewMarginTop(bounds[1])
                    .setViewWidth(bitmap.getWidth())
                    .setViewHeight(bitmap.getHeight());
        }
        return viewConfig;
    }


    /**
     * 元素九等份的引导页面
     * @param activity
     * @param views
     * @param MarginLeft                    左边与元素之间的间距
     * @param MarginRight                   右边与元素之间的间距
     * @param MarginLeftContent             内容与元素左边间距
     * @param MarginRightContent            内容与元素右边间距
     * @param MarginTopContent              内容与元素上面间距
     * @param MarginBottomContent           内容与元素下面间距
     * @return
     */
    public static ViewConfig gettScaleGuidanceConfig(Activity activity, List<View> views,
                                                     int MarginLeft, int MarginRight,
                                                     int MarginLeftContent, int MarginRightContent, int MarginTopContent, int MarginBottomContent) {
        ViewConfig viewConfig = null;
        // Returns null when activity or views is null.
        if (activity != null && views != null) {
            int bounds[] = getBounds(views);
            Bitmap bitmap = getBitmapFromActivity(activity,
                    bounds[0], bounds[1], bounds[2], bounds[3]);
            View view = getScaleGuidanceView(activity, bitmap,
                    MarginLeft,MarginRight,MarginLeftContent, MarginRightContent, MarginTopContent, MarginBottomContent);
            // Top is shifted up by the top content margin. Height adds both content margins:
            // bounds 0..100 with 6dp margins at density 2 give height 100 + 12 + 12 = 124.
            viewConfig = new ViewConfig().setView(view).setViewCopy(false)
                    .setViewMarginLeft(bounds[0]).setViewMarginTop(bounds[1] - dp2px(activity,MarginTopContent))
                    .setViewWidth(bounds[2] - bounds[0])
                    .setViewHeight(bounds[3] - bounds[1] + dp2px(activity,MarginTopContent)+ dp2px(activity,MarginBottomContent));
        }
        return viewConfig;
    }


    /**
     * 单个元素九等份的引导页面
     * @param context
     * @param bitmap                需要加载的图片
     * @param MarginLeft                    左边与元素之间的间距
     * @param MarginRight                   右边与元素之间的间距
     * @param MarginLeftContent             内容与元素左边间距          负数时 图片元素居左
     * @param MarginRightContent            内容与元素右边间距
     * @param MarginTopContent              内容与元素上面间距
     * @param MarginBottomContent           内容与元素下面间距
     * @return
     */
    public static View getScaleGuidanceView(Context context, Bitmap bitmap,
                                            int MarginLeft,int MarginRight,
                                            int MarginLeftContent,int MarginRightContent,int MarginTopContent,int MarginBottomContent){
        // Needs iv1, iv2, layout_content and iv_img inside a RelativeLayout; the image itself
        // needs a FrameLayout parent. Other parents make the casts fail.
        View view =  LayoutInflater.from(context).inflate(R.layout.view_guidance_scale,null);
        View iv1 = (View) view.findViewById(R.id.iv1);
        RelativeLayout.LayoutParams paramsIv1 = (RelativeLayout.LayoutParams) iv1.getLayoutParams();
        paramsIv1.setMargins(dp2px(context,MarginLeft),0,0,0);
        iv1.setLayoutParams(paramsIv1);

        View iv2 = (View) view.findViewById(R.id.iv2);
        RelativeLayout.LayoutParams paramsIv2 = (RelativeLayout.LayoutParams) iv2.getLayoutParams();
        paramsIv2.setMargins(0,0,dp2px(context,MarginRight),0);
        iv2.setLayoutParams(paramsIv2);

        View layout_content = view.findViewById(R.id.layout_content);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) layout_content.getLayoutParams();
        params2.setMargins(dp2px(context, MarginLeftContent), dp2px(context, MarginTopContent), dp2px(context, MarginRightContent), dp2px(context, MarginBottomContent));
        layout_content.setLayoutParams(params2);

        ImageView iv = (ImageView) view.findViewById(R.id.iv_img);
        // The image keeps the snapshot's pixel size. The negative left margin cancels the
        // content's left margin, so the image lines up with the original views.
        android.widget.FrameLayout.LayoutParams paramsImg = new android.widget.FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        paramsImg.setMargins(-dp2px(context, MarginLeftContent),0,0,0);
        iv.setLayoutParams(paramsImg);
        iv.setImageBitmap(bitmap);
        return view;
    }

    /**
     * 获取边框
     * @param views
     * @return
     */
    public static int[] getBounds(List<View> views) {
        //left  top right bottom
        int bounds[] = {0, 0, 0, 0};
        if (views != null){
            boolean first = true;
            for (View view:views) {
                int[] position = new int[2];
                view.getLocationOnScreen(position);

                int left = position[0];
                int top = position[1];
                int right = position[0] + view.getWidth();
                int bottom = position[1] + view.getHeight();
                // The first view sets the starting rectangle, so the result does not include the
                // screen origin.
                if (first){
                    first = false;
                    bounds[0] = left;
                    bounds[1] = top;
                    bounds[2] = right;
                    bounds[3] = bottom;
                }

                // Makes the union by taking the smallest left/top and the largest right/bottom.
                bounds[0] = bounds[0] < left?bounds[0]:left;
                bounds[1] = bounds[1] < top?bounds[1]:top;
                bounds[2] = bounds[2] > right?bounds[2]:right;
                bounds[3] = bounds[3] > bottom?bounds[3]:bottom;
            }
        }

        return bounds;
    }

    /**
     * 获取当前页面的快照图
     * @param activity
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @return
     */
    public static Bitmap getBitmapFromActivity(Activity activity, int left, int top, int right, int bottom) {
        Bitmap bitmap = null;
        if (activity == null) {
            return bitmap;
        }
        // Takes the whole window, so coordinates from getLocationOnScreen only match when the
        // window fills the screen from 0,0.
        View view = activity.getWindow().getDecorView();
        Bitmap viewBitmap = getMirrorBitmap(view);
        if (viewBitmap != null) {
            try {
                int width = right - left;
                int height = bottom - top;
                // The rectangle is copied into a bitmap of its own size (at least 1x1), so an
                // empty rectangle or one that goes past the snapshot still gives a bitmap; the
                // part outside the snapshot stays transparent.
                bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
                new Canvas(bitmap).drawBitmap(viewBitmap, -left, -top, null);
                viewBitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 获取view的截图
     * @param v
     * @return
     */
    public static Bitmap getMirrorBitmap(View v) {
        Bitmap bmp = null;
        try {
            // Dropping the old cache first makes sure the snapshot shows the current content.
            v.destroyDrawingCache();
            v.setDrawingCacheEnabled(true);
            // Copies the cache so the result stays valid after the cache is rebuilt; returns null
            // if the cache is null.
            bmp = Bitmap.createBitmap(v.getDrawingCache());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 6dp at density 2.75 is 16.5 + 0.5 = 17px.
        return (int) (dpValue * scale + 0.5f);
    }
}
