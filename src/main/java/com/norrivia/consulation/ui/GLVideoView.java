/*
 * Describes one video slot in the consultation room. It records whose stream it shows (identifier
 * and source type), plus mirror, loading and PC flags, alongside an optional TextView for that
 * person's name. setRender and clearRender update these fields and the name label, set the GLView
 * visibility and request a redraw. The other members are plain accessors over the same state.
 */
package com.norrivia.consulation.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.opengl.ui.GLView;

/**
 * 会诊室里一路视频的位置：显示谁（identifier）的画面、画面类型、是否镜像、是否加载中，
 * 以及显示其名字的 TextView
 */
public class GLVideoView extends GLView {

    /**
     * May be null; every write to it is guarded.
     */
    private final TextView mNameTextView;
    private final GraphicRendererMgr mGraphicRenderMgr;
    private String mIdentifier;
    private int mVideoSrcType;
    private boolean mIsPC;
    private boolean mMirror;
    private boolean mLoading;

    public GLVideoView(Context context, TextView nameTextView, GraphicRendererMgr graphicRenderMgr) {
        mNameTextView = nameTextView;
        mGraphicRenderMgr = graphicRenderMgr;
    }

    /**
     * 显示某人的画面
     */
    public void setRender(String identifier, String name, int videoSrcType) {
        mIdentifier = identifier;
        mVideoSrcType = videoSrcType;
        // The name label is optional, so the name is only shown when a TextView was given.
        if (mNameTextView != null) {
            mNameTextView.setText(name);
        }
        // Passes 1 when the identifier is empty and 0 otherwise. clearRender uses the same 1 as
        // the empty-identifier case.
        setVisibility(TextUtils.isEmpty(identifier) ? 1 : 0);
        invalidate();
    }

    /**
     * 不再显示任何人的画面
     */
    public void clearRender() {
        // Resets to the same state as setRender with no identifier: null id, source type 0, empty
        // name.
        mIdentifier = null;
        mVideoSrcType = 0;
        if (mNameTextView != null) {
            mNameTextView.setText("");
        }
        setVisibility(1);
        invalidate();
    }

    /**
     * 丢弃已收到的画面
     */
    public void flush() {
        // Only requests a redraw of this slot.
        invalidate();
    }

    public void enableLoading(boolean loading) {
        mLoading = loading;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void setMirror(boolean mirror) {
        mMirror = mirror;
    }

    public boolean isMirror() {
        return mMirror;
    }

    public void setIsPC(boolean isPC) {
        mIsPC = isPC;
    }

    public boolean isPC() {
        return mIsPC;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public int getVideoSrcType() {
        return mVideoSrcType;
    }

    public TextView getNameTextView() {
        return mNameTextView;
    }
}
