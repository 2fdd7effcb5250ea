package com.peldenia.utils;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A helper class meant to wrap a {@link NorriviaLinkify.OnClickListener} in order to avoid
 * having the {@link MyURLSpan} classes holding a strong reference to the Context (normally an Activity instance).
 * <p/>
 */
class OnClickListenerWrapper implements NorriviaLinkify.OnClickListener {
		/**
		 * Holds the listener weakly so the span does not keep an Activity alive. Once the listener
		 * is collected, clicks do nothing.
		 */
		private final WeakReference<NorriviaLinkify.OnClickListener> onClickListenerWeakReference;

		public OnClickListenerWrapper(NorriviaLinkify.OnClickListener onClickListener) {
			this.onClickListenerWeakReference = new WeakReference<NorriviaLinkify.OnClickListener>(onClickListener);
		}

		@Override
		public void onClick(View widget, String url) {
			
			if (onClickListenerWeakReference.get() != null) {
				onClickListenerWeakReference.get().onClick(widget, url);
			}
		}
	}
