/*
 * Formats prices and builds styled text for TextViews. Prices print with at most two decimals, and
 * non-numeric text passes through unchanged. The span helpers return SpannableStrings with an icon
 * on the first character, or with separate absolute pixel sizes for the prefix, body and suffix.
 */
package com.peldenia.pt.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;

import java.text.DecimalFormat;

/**
 * 文字格式工具：价格、带图标及多字号的文字
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        // Whitespace-only strings also count as empty here, unlike with TextUtils.isEmpty alone.
        return TextUtils.isEmpty(str) || str.trim().length() == 0;
    }

    /**
     * 价格格式化，最多保留两位小数(25.0 -> "25", 2.5 -> "2.5")
     */
    public static String formatPrice(double price) {
        // The pattern 0.## drops trailing zeros and rounds to two places using DecimalFormat's
        // default HALF_EVEN mode, so 2.345 prints as 2.34; the decimal separator follows the
        // default locale.
        return new DecimalFormat("0.##").format(price);
    }

    /**
     * 服务器给的价格文字按同样规则格式化，不是数字时原样返回
     */
    public static String formatPrice(String price) {
        try {
            return formatPrice(Double.parseDouble(price.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return price;
        }
    }

    /**
     * 价格为空或数值为0时视为免费
     */
    public static boolean isPriceFree(String price) {
        if (isEmpty(price)) {
            return true;
        }
        try {
            // Values such as 0.00 or -0 count as free; non-numeric text counts as not free.
            return Double.parseDouble(price.trim()) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 在文字开头(首个字符处)放一个图标
     */
    public static SpannableString getSpannableString(Context context, String text, int resId) {
        SpannableString spannable = new SpannableString(text);
        Drawable drawable = context.getResources().getDrawable(resId);
        // Empty text has no character for the icon, so no span is set and the plain string is
        // returned.
        if (drawable != null && text.length() > 0) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The ImageSpan covers the first character and draws the icon in its place, aligned to
            // the baseline, so that character is not shown.
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * 拼接前缀、主体、后缀，主体用bigSize(px)，前后缀用smallSize(px)
     */
    public static SpannableString formatString(String prefix, String content, String suffix, int bigSize, int smallSize) {
        prefix = prefix == null ? "" : prefix;
        content = content == null ? "" : content;
        suffix = suffix == null ? "" : suffix;
        SpannableString spannable = new SpannableString(prefix + content + suffix);
        int start = prefix.length();
        // The spans cover the prefix over [0, start), the body over [start, end) and the suffix
        // over [end, length). Example: prefix "¥", body "25", suffix "/月" give start 1, end 3 and
        // length 5.
        int end = start + content.length();
        // Zero-length parts are skipped, so no empty span is added.
        if (start > 0) {
            spannable.setSpan(new AbsoluteSizeSpan(smallSize), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (end > start) {
            // Sizes are plain pixels, because AbsoluteSizeSpan is used without its dip flag, so dp
            // values must be converted before the call.
            spannable.setSpan(new AbsoluteSizeSpan(bigSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (suffix.length() > 0) {
            spannable.setSpan(new AbsoluteSizeSpan(smallSize), end, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
