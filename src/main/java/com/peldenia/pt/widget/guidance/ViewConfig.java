/*
 * Holds the settings for one guidance step as a mutable object: the target view with its placement
 * and size, plus text, resource, margin, size and on/off values for a hint, a guide image, a big
 * image and the next, skip and complete buttons. Each setter stores its argument without checking
 * it and returns this, so a config is built as one chained call such as new
 * ViewConfig().setView(v).setNext(true).setNextText("Next"). ViewUtils builds configs this way and
 * fills in the view, its left/top margins and its width/height from screen coordinates.
 * IGuidance.showGuidance and addGuidancen take these configs.
 */
package com.peldenia.pt.widget.guidance;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ViewConfig {

    /**
     * Null until setView is called; setView stores whatever reference it is given.
     */
    private View mView;                                     //被引导的View
    private String hintText;                                //提示信息
    /**
     * The resource id fields in this class default to 0, and Android never assigns 0 to a real
     * resource, so an untouched id can be told apart from a set one.
     */
    private int hintBackGroundResId;                        //提示信息背景资源
    /**
     * All margin fields default to 0 and accept any int, negatives included; this class applies no
     * unit conversion and no range check.
     */
    private int guideMarginTop;                             //提示信息容器的上面距离
    private int guideMarginLeft;                            //提示信息容器的左边距离
    private int hintMaginTop;                               //提示信息的上面距离
    private int hintMaginLeft;                              //提示信息的左边距离
    private int guideDrawableId;                            //提示图片的资源ID
    /**
     * The width and height fields default to WRAP_CONTENT (-2) in the LayoutParams style, so they
     * also take MATCH_PARENT (-1) or a pixel size.
     */
    private int guideWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int guideHeight = LinearLayout.LayoutParams.WRAP_CONTENT;

    /**
     * bigDrawableId and bigBitmap are independent: setting one does not clear the other, so a
     * config can hold both.
     */
    private int bigDrawableId;                              //大图片资源
    private Bitmap bigBitmap;                               //大图片
    private int bigMarginTop;                               //大图片的上面距离
    private int bigMarginLeft;                              //大图片的左边距离
    private int bigWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int bigHeight = LinearLayout.LayoutParams.WRAP_CONTENT;

    /**
     * isNext, isSkip and isComplete default to false and change only through setNext, setSkip and
     * setComplete.
     */
    private boolean isNext;                                 //下一步是否显示
    private int nextColor;                                  //下一步的文字颜色
    /**
     * The text sizes are ints, so fractional sp values cannot be expressed; the defaults are 16
     * for next and complete and 14 for skip.
     */
    private int nextTextSize = 16;                            //下一步的文字大小(sp)
    private int nextWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int nextHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
    private String nextText;                                //下一步文字
    private int nextBackGroundResId;                        //下一步按钮背景资源
    private int nextMarginTop;                              //下一步按钮的上面距离
    private int nextMarginLeft;                             //下一步按钮的左边距离

    private boolean isSkip;                                 //下一步跳过是否显示
    private int skipColor;                                  //跳过的文字颜色
    private int skipTextSize = 14;                            //跳过的文字大小(sp)
    private int skipWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int skipHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
    private String skipText;                                //下一步跳过文字
    private int skipBackGroundResId;                        //下一步跳过按钮背景资源
    private int skipMarginTop;                              //下一步跳过按钮的上面距离
    private int skipMarginLeft;                             //下一步跳过按钮的左边距离

    private boolean isComplete;                             //完成按钮是否显示
    private int completeColor;                              //完成的文字颜色
    private int completeTextSize = 16;                      //完成的文字大小(sp)
    private int completeWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int completeHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
    private String completeText;                            //完成文字
    private int completeBackGroundResId;                    //完成按钮背景资源
    private int completeMarginTop;                          //完成按钮的上面距离
    private int completeMarginLeft;                         //完成按钮的左边距离

    private int viewMarginTop;                              //view的上面距离
    private int viewMarginLeft;                             //view的左边距离
    /**
     * Defaults to CENTER_CROP; neither ViewUtils builder calls setViewScaleType, so the configs
     * they build keep it.
     */
    private ImageView.ScaleType viewScaleType = ImageView.ScaleType.CENTER_CROP;
    /**
     * Defaults to true. Both ViewUtils builders set it to false, and in both cases they store a
     * view they built themselves: an ImageView holding a window snapshot in getGuidanceConfig, or
     * an inflated layout wrapping that snapshot in gettScaleGuidanceConfig.
     */
    private boolean isViewCopy = true;
    /**
     * The -100 default matches neither WRAP_CONTENT (-2) nor MATCH_PARENT (-1). Both ViewUtils
     * builders overwrite it: getGuidanceConfig with the snapshot bitmap's size, and
     * gettScaleGuidanceConfig with sizes taken from the views' screen bounds.
     */
    private int viewWidth = -100;
    private int viewHeight = -100;

    /**
     * These flags are separate from the values they go with. Setting hintText, guideDrawableId or
     * bigDrawableId leaves isHintText, isGuideDrawable and isBigImg false until they are set
     * explicitly.
     */
    private boolean isHintText;
    private boolean isGuideDrawable;
    private boolean isBigImg;

    /**
     * Any object, including null; this class never reads it apart from getTag.
     */
    private Object tag;                                     //标签

    /**
     * The text fields start as "" rather than null, so the four text getters return non-null
     * values until a caller passes null to a setter.
     */
    public ViewConfig() {
        hintText = "";
        nextText = "";
        skipText = "";
        completeText = "";
    }

    public View getView() {
        return mView;
    }

    /**
     * The reference is kept, not copied, so later changes to that view object are visible through
     * this config.
     */
    public ViewConfig setView(View view) {
        mView = view;
        return this;
    }

    public int getGuideMarginTop() {
        return guideMarginTop;
    }

    public ViewConfig setGuideMarginTop(int guideMarginTop) {
        this.guideMarginTop = guideMarginTop;
        return this;
    }

    public int getGuideMarginLeft() {
        return guideMarginLeft;
    }

    public ViewConfig setGuideMarginLeft(int guideMarginLeft) {
        this.guideMarginLeft = guideMarginLeft;
        return this;
    }

    public int getHintMaginTop() {
        return hintMaginTop;
    }

    public ViewConfig setHintMaginTop(int hintMaginTop) {
        this.hintMaginTop = hintMaginTop;
        return this;
    }

    public int getHintMaginLeft() {
        return hintMaginLeft;
    }

    public ViewConfig setHintMaginLeft(int hintMaginLeft) {
        this.hintMaginLeft = hintMaginLeft;
        return this;
    }

    public boolean isNext() {
        return isNext;
    }

    public ViewConfig setNext(boolean next) {
        isNext = next;
        return this;
    }

    public String getNextText() {
        return nextText;
    }

    public ViewConfig setNextText(String nextText) {
        this.nextText = nextText;
        return this;
    }

    public int getNextMarginTop() {
        return nextMarginTop;
    }

    public ViewConfig setNextMarginTop(int nextMarginTop) {
        this.nextMarginTop = nextMarginTop;
        return this;
    }

    public int getNextMarginLeft() {
        return nextMarginLeft;
    }

    public ViewConfig setNextMarginLeft(int nextMarginLeft) {
        this.nextMarginLeft = nextMarginLeft;
        return this;
    }

    public boolean isSkip() {
        return isSkip;
    }

    public ViewConfig setSkip(boolean skip) {
        isSkip = skip;
        return this;
    }

    public String getSkipText() {
        return skipText;
    }

    public ViewConfig setSkipText(String skipText) {
        this.skipText = skipText;
        return this;
    }

    public int getSkipMarginTop() {
        return skipMarginTop;
    }

    public ViewConfig setSkipMarginTop(int skipMarginTop) {
        this.skipMarginTop = skipMarginTop;
        return this;
    }

    public int getSkipMarginLeft() {
        return skipMarginLeft;
    }

    public ViewConfig setSkipMarginLeft(int skipMarginLeft) {
        this.skipMarginLeft = skipMarginLeft;
        return this;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public ViewConfig setComplete(boolean complete) {
        isComplete = complete;
        return this;
    }

    public String getCompleteText() {
        return completeText;
    }

    public ViewConfig setCompleteText(String completeText) {
        this.completeText = completeText;
        return this;
    }

    public int getCompleteMarginTop() {
        return completeMarginTop;
    }

    public ViewConfig setCompleteMarginTop(int completeMarginTop) {
        this.completeMarginTop = completeMarginTop;
        return this;
    }

    public int getCompleteMarginLeft() {
        return completeMarginLeft;
    }

    public ViewConfig setCompleteMarginLeft(int completeMarginLeft) {
        this.completeMarginLeft = completeMarginLeft;
        return this;
    }

    public String getHintText() {
        return hintText;
    }

    public ViewConfig setHintText(String hintText) {
        this.hintText = hintText;
        return this;
    }

    public int getGuideDrawableId() {
        return guideDrawableId;
    }

    public ViewConfig setGuideDrawableId(int guideDrawableId) {
        this.guideDrawableId = guideDrawableId;
        return this;
    }

    public boolean isHintText() {
        return isHintText;
    }

    /**
     * This overload shares its name with setHintText(String): a String sets the text and a boolean
     * sets the isHintText flag, so setHintText("Tap here") and setHintText(true) change different
     * fields.
     */
    public ViewConfig setHintText(boolean hintText) {
        isHintText = hintText;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public ViewConfig setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public int getHintBackGroundResId() {
        return hintBackGroundResId;
    }

    public ViewConfig setHintBackGroundResId(int hintBackGroundResId) {
        this.hintBackGroundResId = hintBackGroundResId;
        return this;
    }

    public int getSkipBackGroundResId() {
        return skipBackGroundResId;
    }

    public ViewConfig setSkipBackGroundResId(int skipBackGroundResId) {
        this.skipBackGroundResId = skipBackGroundResId;
        return this;
    }

    public int getCompleteBackGroundResId() {
        return completeBackGroundResId;
    }

    public ViewConfig setCompleteBackGroundResId(int completeBackGroundResId) {
        this.completeBackGroundResId = completeBackGroundResId;
        return this;
    }

    public boolean isBigImg() {
        return isBigImg;
    }

    public ViewConfig setBigImg(boolean bigImg) {
        isBigImg = bigImg;
        return this;
    }

    public int getBigDrawableId() {
        return bigDrawableId;
    }

    public ViewConfig setBigDrawableId(int bigDrawableId) {
        this.bigDrawableId = bigDrawableId;
        return this;
    }

    public int getBigMarginTop() {
        return bigMarginTop;
    }

    public ViewConfig setBigMarginTop(int bigMarginTop) {
        this.bigMarginTop = bigMarginTop;
        return this;
    }

    public int getBigMarginLeft() {
        return bigMarginLeft;
    }

    public ViewConfig setBigMarginLeft(int bigMarginLeft) {
        this.bigMarginLeft = bigMarginLeft;
        return this;
    }

    public boolean isGuideDrawable() {
        return isGuideDrawable;
    }

    public ViewConfig setGuideDrawable(boolean guideDrawbale) {
        isGuideDrawable = guideDrawbale;
        return this;
    }

    public int getNextBackGroundResId() {
        return nextBackGroundResId;
    }

    public ViewConfig setNextBackGroundResId(int nextBackGroundResId) {
        this.nextBackGroundResId = nextBackGroundResId;
        return this;
    }

    public int getBigWidth() {
        return bigWidth;
    }

    /**
     * Accepts WRAP_CONTENT, MATCH_PARENT or any int; 0 and other negatives are stored without a
     * check.
     */
    public ViewConfig setBigWidth(int bigWidth) {
        this.bigWidth = bigWidth;
        return this;
    }

    public int getBigHeight() {
        return bigHeight;
    }

    public ViewConfig setBigHeight(int bigHeight) {
        this.bigHeight = bigHeight;
        return this;
    }

    public int getNextColor() {
        return nextColor;
    }

    public ViewConfig setNextColor(int nextColor) {
        this.nextColor = nextColor;
        return this;
    }

    public int getNextTextSize() {
        return nextTextSize;
    }

    /**
     * No lower bound: 0 or a negative size is stored as given.
     */
    public ViewConfig setNextTextSize(int nextTextSize) {
        this.nextTextSize = nextTextSize;
        return this;
    }

    public int getNextWidth() {
        return nextWidth;
    }

    public ViewConfig setNextWidth(int nextWidth) {
        this.nextWidth = nextWidth;
        return this;
    }

    public int getNextHeight() {
        return nextHeight;
    }

    public ViewConfig setNextHeight(int nextHeight) {
        this.nextHeight = nextHeight;
        return this;
    }

    public int getSkipColor() {
        return skipColor;
    }

    public ViewConfig setSkipColor(int skipColor) {
        this.skipColor = skipColor;
        return this;
    }

    public int getSkipTextSize() {
        return skipTextSize;
    }

    public ViewConfig setSkipTextSize(int skipTextSize) {
        this.skipTextSize = skipTextSize;
        return this;
    }

    public int getSkipWidth() {
        return skipWidth;
    }

    public ViewConfig setSkipWidth(int skipWidth) {
        this.skipWidth = skipWidth;
        return this;
    }

    public int getSkipHeight() {
        return skipHeight;
    }

    public ViewConfig setSkipHeight(int skipHeight) {
        this.skipHeight = skipHeight;
        return this;
    }

    public int getCompleteColor() {
        return completeColor;
    }

    public ViewConfig setCompleteColor(int completeColor) {
        this.completeColor = completeColor;
        return this;
    }

    public int getCompleteTextSize() {
        return completeTextSize;
    }

    public ViewConfig setCompleteTextSize(int completeTextSize) {
        this.completeTextSize = completeTextSize;
        return this;
    }

    public int getCompleteWidth() {
        return completeWidth;
    }

    public ViewConfig setCompleteWidth(int completeWidth) {
        this.completeWidth = completeWidth;
        return this;
    }

    public int getCompleteHeight() {
        return completeHeight;
    }

    public ViewConfig setCompleteHeight(int completeHeight) {
        this.completeHeight = completeHeight;
        return this;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    /**
     * getGuidanceConfig passes the snapshot bitmap width, which is at least 1.
     * gettScaleGuidanceConfig passes right minus left of the bounds, so views spanning x 40 to 340
     * give 300.
     */
    public ViewConfig setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
        return this;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    /**
     * gettScaleGuidanceConfig passes the bounds height plus the top and bottom content margins in
     * px. For example, bounds from 200 to 260 with 6dp on each side at density 3 give 60 + 18 + 18
     * = 96.
     */
    public ViewConfig setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
        return this;
    }

    public int getViewMarginLeft() {
        return viewMarginLeft;
    }

    /**
     * Both ViewUtils builders pass the left edge of the union of the views' rectangles, taken from
     * getLocationOnScreen, so the value is in screen pixels.
     */
    public ViewConfig setViewMarginLeft(int viewMarginLeft) {
        this.viewMarginLeft = viewMarginLeft;
        return this;
    }

    public int getViewMarginTop() {
        return viewMarginTop;
    }

    /**
     * gettScaleGuidanceConfig passes the bounds top minus the top content margin in px: at density
     * 3, a top of 200 with 6dp becomes 200 - 18 = 182. Near the top of the screen this value can
     * be negative.
     */
    public ViewConfig setViewMarginTop(int viewMarginTop) {
        this.viewMarginTop = viewMarginTop;
        return this;
    }

    public ImageView.ScaleType getViewScaleType() {
        return viewScaleType;
    }

    /**
     * Null is stored without a check.
     */
    public ViewConfig setViewScaleType(ImageView.ScaleType viewScaleType) {
        this.viewScaleType = viewScaleType;
        return this;
    }

    public boolean isViewCopy() {
        return isViewCopy;
    }

    public ViewConfig setViewCopy(boolean viewCopy) {
        isViewCopy = viewCopy;
        return this;
    }

    //region 配置大图
    public Bitmap getBigBitmap() {
        return bigBitmap;
    }

    /**
     * The Bitmap reference is kept; this class neither copies nor recycles it.
     */
    public ViewConfig setBigBitmap(Bitmap bigBitmap) {
        this.bigBitmap = bigBitmap;
        return this;
    }
//endregion 配置大图

    public int getGuideWidth() {
        return guideWidth;
    }

    public ViewConfig setGuideWidth(int guideWidth) {
        this.guideWidth = guideWidth;
        return this;
    }

    public int getGuideHeight() {
        return guideHeight;
    }

    /**
     * Any int is accepted; 0 is stored as a zero height, not as WRAP_CONTENT.
     */
    public ViewConfig setGuideHeight(int guideHeight) {
        this.guideHeight = guideHeight;
        return this;
    }
}
