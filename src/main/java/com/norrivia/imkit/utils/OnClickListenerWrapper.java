/*
 * Forwards link clicks to a NorriviaLinkify.OnClickListener that is held only through a
 * WeakReference, so the wrapper does not keep that listener alive; once it has been collected,
 * clicks are silently dropped.
 */
package com.norrivia.imkit.utils;

import android.view.View;

import java.lang.ref.WeakReference;

class OnClickListenerWrapper implements NorriviaLinkify.OnClickListener {
    private final WeakReference<NorriviaLinkify.OnClickListener> onClickListenerWeakReference;

    public OnClickListenerWrapper(NorriviaLinkify.OnClickListener onClickListenerWeakReference) {
        this.onClickListenerWeakReference = new WeakReference<>(onClickListenerWeakReference);
    }

    @Override
    public void onClick(View widget, String url) {
        if (onClickListenerWeakReference.get() != null) {
            onClickListenerWeakReference.get().onClick(widget, url);
        }
    }

}
