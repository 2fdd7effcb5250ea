/*
 * Builds image URLs by appending a size and quality suffix. The fixed helpers use quality 50 and
 * the free-size ones 80.
 */
package dt.peldenia.com.basemodule.util;

/**
 * desc：拼接图片地址的尺寸参数
 */
public class ImageUrlTools {

    /**
     * 获得300宽度高度的图片地址
     *
     * @param imgUrl
     * @return
     */
    private static final int minWidth = 300;
    private static final int minHeight = 300;
    public static String getMiniImageUrlRect(String imgUrl) {
        return imgUrl + "@" + minWidth + "w_" + minHeight + "h_50q.jpg";
    }

    public static String getMiniImageUrlRect() {
        // The suffix alone, for callers that add it to a url themselves.
        return "@" + minWidth + "w_" + minHeight + "h_50q.jpg";
    }


    /**
     * 获得800宽度高度的url
     *
     * @return
     */
    private static final int BigWidth = 800;
    private static final int BigHeight = 800;
    public static String getBigImageUrlRect(String imgUrl) {
        return imgUrl + "@" + BigWidth + "w_" + BigHeight + "h_50q.jpg";
    }

    /**
     * 获得指定大小的url
     *
     * @param imgUrl
     * @param width
     * @param height
     * @return
     */
    public static String getImgUrl(String imgUrl, String width, String height) {

        return String.format("%s@%sw_%sh_80q.jpg", imgUrl, width, height);
    }

    public static String getImgUrl(String imgUrl, int width, int height) {
        return getImgUrl(imgUrl, String.valueOf(width), String.valueOf(height));
    }

}
