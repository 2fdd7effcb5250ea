/*
 * URL span that sends clicks to an optional NorriviaLinkify.OnClickListener along with the span's
 * URL, and falls back to URLSpan's own click handling when none is set.
 */
package com.norrivia.imkit.utils;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class MyURLSpan extends URLSpan {

    public MyURLSpan(String url) {
        super(url);
    }

    private NorriviaLinkify.OnClickListener onClickListener;

    public void setOnClickListener(NorriviaLinkify.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the link colour is applied; skipping super leaves the text without the underline
        // that ClickableSpan normally adds.
        ds.setColor(ds.linkColor);
    }

    @Override
    @Instrumented
    public void onClick(View widget) {
        VdsAgent.onClick(this, widget);
        if (onClickListener != null) {
            onClickListener.onClick(widget, this.getURL());
        } else {
            super.onClick(widget);
        }
    }
}
