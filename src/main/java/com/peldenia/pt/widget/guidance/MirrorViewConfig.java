/*
 * Holds an ImageView together with a left/top position and a width/height, all set once by the
 * constructor and read back through getters; IGuidance.getMirrorView returns one of these.
 */
package com.peldenia.pt.widget.guidance;

import android.widget.ImageView;

public class MirrorViewConfig {

    protected int top;
    protected int left;
    protected int width;
    protected int height;

    protected ImageView imageView;

    /**
     * The arguments take left before top.
     */
    public MirrorViewConfig(ImageView iv, int left, int top, int width, int height) {
        this.imageView = iv;
        this.top = top;
        this.left = left;
        this.width = width;
        this.height = height;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getTop() {
        return top;
    }

    public int getLeft() {
        return left;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
