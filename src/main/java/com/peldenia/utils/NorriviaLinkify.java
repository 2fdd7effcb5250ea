package com.peldenia.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 给 TextView 的文字加上可点击的链接（保留文字中已有的表情等 span），点击交给 OnClickListener。
 * mask 同 Linkify：WEB_URLS、EMAIL_ADDRESSES、PHONE_NUMBERS
 */
public class NorriviaLinkify {

    public interface OnClickListener {
        void onClick(View widget, String url);
    }

    public static boolean addLinks(TextView text, int mask, OnClickListener onClickListener) {
        if (mask == 0) {
            return false;
        }
        CharSequence t = text.getText();
        Spannable s = t instanceof Spannable ? (Spannable) t : SpannableString.valueOf(t);

        List<LinkSpec> links = new ArrayList<LinkSpec>();
        if ((mask & Linkify.WEB_URLS) != 0) {
            gatherLinks(links, s, Patterns.WEB_URL, new String[]{"http://", "https://", "rtsp://"});
        }
        if ((mask & Linkify.EMAIL_ADDRESSES) != 0) {
            gatherLinks(links, s, Patterns.EMAIL_ADDRESS, new String[]{"mailto:"});
        }
        if ((mask & Linkify.PHONE_NUMBERS) != 0) {
            gatherLinks(links, s, Patterns.PHONE, new String[]{"tel:"});
        }
        if (links.isEmpty()) {
            return false;
        }

        OnClickListenerWrapper listener = onClickListener == null ? null : new OnClickListenerWrapper(onClickListener);
        for (LinkSpec link : links) {
            MyURLSpan span = new MyURLSpan(link.url);
            span.setOnClickListener(listener);
            s.setSpan(span, link.start, link.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.setText(s);

        MovementMethod m = text.getMovementMethod();
        if (!(m instanceof LinkMovementMethod) && text.getLinksClickable()) {
            text.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return true;
    }

    private static void gatherLinks(List<LinkSpec> links, Spannable s, Pattern pattern, String[] schemes) {
        Matcher m = pattern.matcher(s);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            if (overlaps(links, start, end)) {
                continue;
            }
            LinkSpec spec = new LinkSpec();
            spec.url = makeUrl(m.group(0), schemes);
            spec.start = start;
            spec.end = end;
            links.add(spec);
        }
    }

    private static boolean overlaps(List<LinkSpec> links, int start, int end) {
        for (LinkSpec link : links) {
            if (start < link.end && end > link.start) {
                return true;
            }
        }
        return false;
    }

    private static String makeUrl(String url, String[] schemes) {
        for (String scheme : schemes) {
            if (url.regionMatches(true, 0, scheme, 0, scheme.length())) {
                return scheme + url.substring(scheme.length());
            }
        }
        return schemes[0] + url;
    }
}
