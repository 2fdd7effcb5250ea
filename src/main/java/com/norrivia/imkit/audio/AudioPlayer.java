/*
 * Plays a chat message's voice clip through the AudioPlayManager singleton and drives the frame
 * animation on that message's view. When no local file exists, it downloads the clip first. play
 * picks one of three paths: play the local file, show a loading toast while the message is in the
 * sending state, or download to a cache file and play it on success. palyVoice toggles playback
 * when the same file is tapped again. It remembers the last animated view in preAudioPlayView, so
 * that view's animation can be rewound when another clip starts. Each view passed in must contain
 * an audio_antt_view child whose background is an AnimationDrawable.
 */
package com.norrivia.imkit.audio;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.norrivia.app.http.FileDownTask;
import com.norrivia.app.http.HttpRequest;
import com.norrivia.app.utils.NetworkUtil;
import com.norrivia.app.utils.StorageUtil;
import com.norrivia.app.utils.ToastUtils;
import com.norrivia.imkit.R;
import com.torbevio.im.common.MsgConstants;
import com.torbevio.im.db.IMDBManager;
import com.torbevio.im.entity.MessageEntity;

import java.io.File;

public class AudioPlayer {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile AudioPlayer instance;

    /**
     * View whose animation was last started; kept across calls so starting a new clip can rewind
     * the previous message's animation.
     */
    private View preAudioPlayView;

    public static AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) instance = new AudioPlayer();
            }
        }
        return instance;
    }

    /**
     * Protected, so subclasses can create instances outside getInstance.
     */
    protected AudioPlayer() {
    }

    public void stop() {
        AudioPlayManager.getInstance().stopPlay();
    }

    /**
     * v is the message's clip view holding the animation. progressBar is made visible only while a
     * download runs.
     */
    public void play(final Context context, final MessageEntity msg, final View v, final View progressBar) {
        /**
         * 本地已有音频文件则直接播放，否则下载后播放
         */
        if (!TextUtils.isEmpty(msg.getPath()) && new File(msg.getPath()).exists()) {
            palyVoice(context, v, msg.getPath());
        } else if (msg.getMsgSendStatus() == MsgConstants.MESSAGE_STATE_SENDING) {
            // onPreExecute below sets the sending state, so a second tap during a download lands
            // here instead of starting another download.
            Toast toast= Toast.makeText(v.getContext(), "音频在加载ing", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        } else {
            //没有网络
            if (!NetworkUtil.isConnected(v.getContext())) {
                // Without a connection the animation is rewound and no download starts.
                ToastUtils.makeText(v.getContext(),"当前无网络~");
                stopAnimationDrawable(v);
                return;
            }
            // Download target; onError deletes it if it exists, so a partial file is not kept.
            final File cacheFile = StorageUtil.getSoundFile(v.getContext());
            HttpRequest.downPrivate(v.getContext(), msg.getUrl(), cacheFile, new FileDownTask.ProgressListener() {

                @Override
                public void onPreExecute() {
                    // Marks the message as sending, so repeated taps hit the toast branch until
                    // success or error sets another state.
                    msg.setMsgSendStatus(MsgConstants.MESSAGE_STATE_SENDING);
                    progressBar.setVisibility(View.VISIBLE);
                    stopAnimationDrawable(v);
                }

                @Override
                public void onProgressUpdate(Integer progress) {

                }

                @Override
                public void onSuccess(File out) {
                    msg.setMsgSendStatus(MsgConstants.MESSAGE_STATE_SEND_SUCCESS);
                    progressBar.setVisibility(View.INVISIBLE);
                    String path = out.getAbsolutePath();
                    // Saving the path on the message lets the next play take the local-file branch
                    // instead of downloading again.
                    msg.setPath(path);
                    String msgContent = msg.getMessageContent();
                    IMDBManager.getInstance().updateMessageContent(msg.getMsgId(), msgContent);
                    palyVoice(context, v, msg.getPath());
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onError(String msgError) {
                    // The failed state lets the next tap retry the download, because only the
                    // sending state blocks it.
                    msg.setMsgSendStatus(MsgConstants.MESSAGE_STATE_SEND_FAILD);
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast toast= Toast.makeText(context, "音频下载失败"+msgError, Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    if (cacheFile.exists()) {
                        cacheFile.delete();
                    }
                }
            });
        }
    }

    private void palyVoice(final Context context, final View v, String path) {
        final View audioPlayerView = v;
        final AnimationDrawable audioAnimationDrawable = (AnimationDrawable) audioPlayerView.findViewById(R.id.audio_antt_view).getBackground();
        if (AudioPlayManager.getInstance().isPlaying()) {
            // A tap on the clip that is already playing stops it and returns. A tap on a different
            // clip stops the current one and goes on to start the new one.
            if (AudioPlayManager.getInstance().getPlayingUri().equals(Uri.fromFile(new File(path)))) {
                stopAnimationDrawable(v);
                AudioPlayManager.getInstance().stopPlay();
                return;
            } else {
                AudioPlayManager.getInstance().stopPlay();
            }
        }
        // Rewinds the previously played view's animation before this view becomes the current one.
        if (preAudioPlayView != null) stopAnimationDrawable(preAudioPlayView);
        preAudioPlayView = v;
        audioAnimationDrawable.start();
        // Both stop and completion rewind this view's animation. onStart does nothing because the
        // animation was already started above.
        AudioPlayManager.getInstance().startPlay(context, Uri.fromFile(new File(path)), new IAudioPlayListener() {
            @Override
            public void onStart(Uri uri) {
            }

            @Override
            public void onStop(Uri uri) {
                stopAnimationDrawable(v);
            }

            @Override
            public void onComplete(Uri uri) {
                stopAnimationDrawable(v);
            }
        });
    }

    /**
     * Stops the animation and selects frame 0, so the icon shows its first frame again.
     */
    private void stopAnimationDrawable(View v) {
        AnimationDrawable audioAnimationDrawable = (AnimationDrawable) v
                .findViewById(R.id.audio_antt_view).getBackground();
        audioAnimationDrawable.stop();
        audioAnimationDrawable.selectDrawable(0);
    }
}
