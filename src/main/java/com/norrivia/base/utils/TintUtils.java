/*
 * Tints a drawable through the support library's DrawableCompat, so the tint goes through one API
 * on every platform level.
 */
package com.norrivia.base.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * 图标着色
 */
public class TintUtils {

    /**
     * 返回按 colors 着色的 drawable(包装后的副本, 不影响同一资源的其他使用者)
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
        // The returned drawable may be a different object from the argument, so callers must use
        // the return value.
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }
}
