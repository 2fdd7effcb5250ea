/*
 * Shows a full-screen, swipeable gallery of the image URLs passed in the launch Intent, with a
 * back button and a page counter such as "3/5". When page turning is allowed, each page reported
 * through onSelected is sent as an IM command carrying the 1-based page number. Incoming page-turn
 * messages for the same session move the pager to that page, so the viewers stay on the same
 * image. Tapping an image closes the screen and returns the current 1-based page as the result,
 * and long-pressing a loaded image offers to save it to the gallery. The IM listener is registered
 * in onCreate and unregistered in onDestroy.
 */
package com.norrivia.live.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.widgets.PhotoView;
import com.norrivia.live.R;
import com.torbevio.im.IMMessageManager;
import com.torbevio.im.IMUnreadMessageManager;
import com.torbevio.im.common.IMMessageType;
import com.torbevio.im.entity.IMMessageEntity;
import com.torbevio.im.entity.MessageEntity;
import com.torbevio.im.utils.IMMessageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import dt.peldenia.com.basemodule.util.BitmapHelper;
import dt.peldenia.com.basemodule.util.OssUtil;
import dt.peldenia.com.basemodule.view.FixedViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 描述：直播课--大图浏览
 */
public class LiveImageActivity extends BaseLiveActivity {

    /**
     * Intent extra keys: start() writes them and onCreate reads them. POSITION_KEY is also used
     * for the result, where the page is 1-based, while the launch position is 0-based.
     */
    public static final String POSITION_KEY = "position";
    public static final String URLS_KEY = "urls";
    public static final String GID = "GID";
    public static final String SESSION_ID = "SESSION_ID";
    public static final String SEND_NAME = "SEND_NAME";
    public static final String IS_CAN_PAGE_TURNING = "IS_CAN_PAGE_TURNING";
    private ViewPager viewPager;
    private TextView pageIteratorTextView;
    /**
     * Only incoming messages whose session matches this value are applied, and an empty value
     * makes onCreate finish the activity.
     */
    private String mSessionId;              //用户的sessionId
    private String gid;                     //课堂id
    private String sendName;                //发送者名称
    /**
     * When false, local swipes are not sent to others, but incoming page-turn messages are still
     * applied.
     */
    private boolean isCanPageTurning = false;//是否可以翻页


    /**
     * 页面滑动回调
     */
    private MyOnPageChangeListener pageChangeListener = new MyOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // The counter re-reads the URL list from the Intent on each change, and the position
            // is 0-based, so the first page shows "1/N".
            pageIteratorTextView.setText(String.format("%s/%s", (position + 1), getIntent().getStringArrayListExtra(URLS_KEY).size()));
        }

        @Override
        public void onSelected(int position) {
            // The message carries position + 1, so page 0 goes out as "1", which matches
            // handleNewMessage subtracting one on receipt.
            if (isCanPageTurning) {
                MessageEntity msg = IMMessageUtil.obtainGroupCourseMessage(getApplicationContext(), sendName, gid, "", String.valueOf(position + 1));
                IMMessageManager.getInstance().sendCMDText(msg);
            }
        }
    };


    /**
     * IM消息回调
     */
    private IMMessageManager.OnIMMessageListener onIMMessageListener = new IMMessageManager.OnIMMessageListener() {
        @Override
        public void onNotify(String msgId, String sessionId, String type) {
        }

        @Override
        public void onReceiveMessage(String sessionId, IMMessageManager.MessageType messageType) {
            // Messages for other sessions are ignored here and are not popped from the unread
            // store.
            if (sessionId.equals(mSessionId)) {
                handleNewMessage();
            }
        }

        @Override
        public void onPollMessage(boolean b) {

        }
    };

    /**
     * Pops this session's queued messages and applies only the page-turn type, skipping the
     * others. If a batch holds several page-turn messages, each is applied in order, so the last
     * one decides the shown page.
     */
    private void handleNewMessage() {
        List<MessageEntity> msgList = IMUnreadMessageManager.getInstance().pop(mSessionId);
        if (msgList == null || msgList.isEmpty()) {
            return;
        }
        for (MessageEntity msg : msgList) {
            if (msg.getMsgType().equals(IMMessageType.MSG_TYPE_70_11)) {//翻页
                IMMessageEntity.PayLoad payLoad = msg.getPayLoadObj();
                // The payload holds the 1-based page as text, so "4" moves the pager to item 3.
                // Passing false jumps there without a scroll animation.
                int index = Integer.valueOf(payLoad.getI());
                viewPager.setCurrentItem(index - 1, false);
            }
        }
    }

    /**
     * Launches the activity for a result. Position is the 0-based start page, and req is the
     * request code the caller gets back along with the 1-based page under POSITION_KEY.
     */
    public static void start(Activity context, ArrayList<String> urls, int position, String sessionId, String gid, String sendName, boolean isCanPageTurning, int req) {
        Intent intent = new Intent(context, LiveImageActivity.class);
        intent.putStringArrayListExtra(URLS_KEY, urls);
        intent.putExtra(POSITION_KEY, position);
        intent.putExtra(SESSION_ID, sessionId);
        intent.putExtra(GID, gid);
        intent.putExtra(SEND_NAME, sendName);
        intent.putExtra(IS_CAN_PAGE_TURNING, isCanPageTurning);
        context.startActivityForResult(intent, req);
    }

    /**
     * The layout is built in code by createView inside onCreate, so these base-class hooks supply
     * no views.
     */
    @Override
    protected View setMyActionBarView() {
        return null;
    }

    @Override
    protected View setMyContentView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is added or Android throws, which is
        // why this and the window flags come before super.onCreate and setContentView.
        // Keep-screen-on stops the display sleeping while the class is viewed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 表示该窗口希望隐藏状态栏。如果设置该标志，会隐藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        mSessionId = getIntent().getStringExtra(SESSION_ID);
        gid = getIntent().getStringExtra(GID);
        sendName = getIntent().getStringExtra(SEND_NAME);
        isCanPageTurning = getIntent().getBooleanExtra(IS_CAN_PAGE_TURNING, false);
        // Without a session or class id the screen cannot take part in page syncing, so it closes.
        // finish() here runs before the views exist, which is the case maySetResult guards
        // against.
        if (TextUtils.isEmpty(mSessionId) || TextUtils.isEmpty(gid)) {
            finish();
        }
        setContentView(createView());
        // The adapter copies the list, so a null or empty list gives zero pages.
        ImageAdapter imageAdapter = new ImageAdapter(getIntent().getStringArrayListExtra(URLS_KEY));
        viewPager.setAdapter(imageAdapter);
        // The start position is 0-based. The page listener is added only afterwards, so this first
        // jump is not reported to it and sends no page-turn message.
        viewPager.setCurrentItem(getIntent().getIntExtra(POSITION_KEY, 0));
        viewPager.addOnPageChangeListener(pageChangeListener);
        //IM消息回调
        IMMessageManager.getInstance().registerNotify(onIMMessageListener);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops IM callbacks from reaching this closed activity. Clearing the image
        // loader's process-wide memory cache frees the bitmaps loaded for the gallery.
        IMMessageManager.getInstance().unRegisterNotify(onIMMessageListener);
        ImageLoader.getInstance().clearMemoryCache();
    }


    @Override
    public void finish() {
        // Every finish() call, including photo taps and the early exit in onCreate, sets the
        // result first.
        maySetResult();
        super.finish();
    }

    /**
     * Reports the current page as 1-based: item 2 is returned as 3.
     */
    private void maySetResult() {
        // finish() may be called before the views exist
        if (viewPager == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(POSITION_KEY, viewPager.getCurrentItem() + 1);
        setResult(RESULT_OK, data);
    }

    /**
     * Builds the screen in code: a dark grey background, a full-size pager, a 48dp square back
     * button at top-left, and the counter centred at the bottom 20dp above the edge. It assigns
     * viewPager and pageIteratorTextView, so it must run before onCreate uses them.
     */
    private View createView() {
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(Color.rgb(51, 51, 51));
        //创建viewpager
        viewPager = new FixedViewPager(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.addView(viewPager, params);

        //返回键
        int marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        ImageView backImageView = new ImageView(this);
        backImageView.setOnClickListener(backClickListener);
        backImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        backImageView.setImageResource(R.drawable.live_back);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(marginPx, marginPx);
        relativeLayout.addView(backImageView, backParams);
        //分页器
        pageIteratorTextView = new TextView(this);
        pageIteratorTextView.setTextColor(getResources().getColor(R.color.white));
        pageIteratorTextView.setBackgroundResource(R.drawable.live_course_full_screen_bg);
        // The first counter text comes from the launch position, because onPageSelected has not
        // fired yet: position 0 with 5 URLs shows "1/5".
        pageIteratorTextView.setText(String.format("%s/%s", getIntent().getIntExtra(POSITION_KEY, 0) + 1,
                getIntent().getStringArrayListExtra(URLS_KEY).size()));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        int bottomMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        pageIteratorTextView.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0, 0, 0, bottomMarginPx);
        relativeLayout.addView(pageIteratorTextView, layoutParams);
        return relativeLayout;
    }


    /**
     * Pages are PhotoViews that are recycled: destroyItem clears a view and adds it to
     * recyclerPool, and instantiateItem takes pooled views before creating new ones.
     */
    class ImageAdapter extends PagerAdapter {

        private final ArrayList<String> imageArrayList = new ArrayList<String>();

        /**
         * Images are cached in memory and on disk; the save action reads the disk copy.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(
                true).build();

        private final ArrayList<View> recyclerPool = new ArrayList<View>();

        public ImageAdapter(ArrayList<String> imageArrayList) {
            if (imageArrayList != null && imageArrayList.size() > 0)
                this.imageArrayList.addAll(imageArrayList);
        }

        @Override
        public int getCount() {
            return imageArrayList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the view itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView imageView;
            if (recyclerPool.size() > 0) {
                imageView = (PhotoView) recyclerPool.remove(0);
            } else {
                imageView = new PhotoView(container.getContext());
            }
            container.addView(imageView, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            // Tapping on or outside the photo closes the screen.
            imageView.setOnPhotoTapListener(LiveImageActivity.this.photoTapListener);
            OssUtil.displayImage(container.getContext(), 2, imageArrayList.get(position), imageView, options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            // The save long-press is attached only after a load completes, so an
                            // image that has not finished loading cannot be saved. The listener
                            // captures the loaded URI.
                            if (!TextUtils.isEmpty(imageUri) && view != null) {
                                final OnPositiveClickListener saveImagePositiveOnClickListener = new OnPositiveClickListener(imageUri, view.getContext());
                                view.setOnLongClickListener(new OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        // "Save" stores the image and "No" hides the dialog.
                                        // Returning true consumes the long-press.
                                        showPromptDialog("保存到手机", "", "保存", "否", saveImagePositiveOnClickListener, saveImageNegativeOnClickListener, false);
                                        return true;
                                    }
                                });

                            }

                        }
                    });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is detached, its drawable cleared so the bitmap is no longer referenced,
            // and it is then pooled for reuse.
            container.removeView((View) object);
            ((ImageView) object).setImageDrawable(null);
            recyclerPool.add((View) object);
        }

    }

    /**
     * Saves the disk-cached file for one image URI into the gallery and shows a toast on success
     * or failure.
     */
    static class OnPositiveClickListener implements DialogInterface.OnClickListener {

        private final String imageUri;
        private final Context mContext;

        OnPositiveClickListener(String imageUri, Context mContext) {
            this.imageUri = imageUri;
            this.mContext = mContext;
        }

        @Override
        @Instrumented
        public void onClick(DialogInterface dialog, int which) {
            VdsAgent.onClick(this, dialog, which);
            if (!TextUtils.isEmpty(imageUri)) {
                // The file comes from the image loader's disk cache rather than a new download,
                // which relies on the adapter's cacheOnDisc option.
                File file = ImageLoader.getInstance()
                        .getDiskCache().get(imageUri);
                boolean success = BitmapHelper.saveImageToGallery(mContext, file);
                if (success) {
                    Toast toast = Toast.makeText(mContext, "图片成功保存到相册了~", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                } else {
                    Toast toast = Toast.makeText(mContext, "图片保存失败!", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                }

            }
        }

    }

    private DialogInterface.OnClickListener saveImageNegativeOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(DialogInterface dialog, int which) {
            VdsAgent.onClick(this, dialog, which);
            // Declining only closes the prompt.
            hidePromptDialog();
        }
    };

    private final OnClickListener backClickListener = new OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The back button goes through onBackPressed, just as the hardware back key does.
            LiveImageActivity.this.onBackPressed();
        }
    };

    /**
     * Any tap, on the image or outside it, calls finish(), which also sets the page result.
     */
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener = new PhotoViewAttacher.OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float x, float y) {
            finish();
        }

        @Override
        public void onOutsidePhotoTap() {
            finish();
        }
    };
}
