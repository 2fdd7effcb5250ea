/*
 * A link span that draws in the paint's link colour and hands each click, after reporting it to
 * VdsAgent, to the NorriviaLinkify.OnClickListener set through setOnClickListener, or to URLSpan's
 * default handling when no listener is set.
 */
package com.peldenia.utils;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * URLSpan that forwards clicks to an optional listener, falling back to the default behaviour.
 */
class MyURLSpan extends URLSpan {
		private NorriviaLinkify.OnClickListener onClickListener;

		public MyURLSpan(String url) {
			super(url);
		}

		public void setOnClickListener(NorriviaLinkify.OnClickListener
				                               onClickListener) {
			this.onClickListener = onClickListener;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// super.updateDrawState is not called, so the underline it would set is not applied
			// here.
			ds.setColor(ds.linkColor);
		}
		
		@Override
		@Instrumented
		public void onClick(View widget) {
			VdsAgent.onClick(this, widget);
			if (onClickListener != null) {
				onClickListener.onClick(widget, getURL());
			} else {
				super.onClick(widget);
			}
		}
	}
