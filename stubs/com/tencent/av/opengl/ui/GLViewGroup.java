// Stand-in for the Tencent AV SDK (iLive era), com.tencent.av.opengl.ui.GLViewGroup: a GLView that
// holds child GLViews in the order they were added.
package com.tencent.av.opengl.ui;

import java.util.ArrayList;

public class GLViewGroup extends GLView {

    private final ArrayList<GLView> mChildren = new ArrayList<GLView>();

    public void addView(GLView child) {
        child.mParent = this;
        mChildren.add(child);
        requestLayout();
    }

    public GLView getChild(int index) {
        return mChildren.get(index);
    }

    public void removeAllView() {
        for (GLView child : mChildren) {
            child.mParent = null;
        }
        mChildren.clear();
        requestLayout();
    }
}
