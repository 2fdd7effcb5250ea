/*
 * Callbacks reporting start, stop and completion of playback for an audio URI.
 */
package com.norrivia.imkit.audio;

import android.net.Uri;

public interface IAudioPlayListener {

    void onStart(Uri uri);

    void onStop(Uri uri);

    void onComplete(Uri uri);
}
