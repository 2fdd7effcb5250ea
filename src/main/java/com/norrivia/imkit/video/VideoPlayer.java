/*
 * Opens a video message in an external player, downloading the file first when no local copy
 * exists. A process-wide singleton holds one isRunning flag: play sets it, stop clears it, and
 * playVideo launches only while it is set. A stop during a download therefore suppresses the
 * launch when the download finishes. The message's send status doubles as a download-in-progress
 * marker: onPreExecute sets it, and onSuccess and onError reset it, which blocks a second download
 * of the same message. A successful download records the file path on the message and in the
 * database.
 */
package com.norrivia.imkit.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.norrivia.app.http.FileDownTask;
import com.norrivia.app.http.HttpRequest;
import com.norrivia.app.utils.NetworkUtil;
import com.norrivia.app.utils.StorageUtil;
import com.norrivia.app.utils.ToastUtils;
import com.torbevio.im.common.MsgConstants;
import com.torbevio.im.db.IMDBManager;
import com.torbevio.im.entity.MessageEntity;

import java.io.File;

/**
 * 播放视频
 */
public class VideoPlayer {

    /**单例模式*/
    private static volatile VideoPlayer instance;

    /**是否在正在运行*/
    private boolean isRunning=false;


    /**
     * Protected rather than private, so code in the same package or a subclass can also create
     * instances besides getInstance.
     */
    protected VideoPlayer() {
        isRunning=true;
    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly
     * constructed instance.
     */
    public static VideoPlayer getInstance() {
        if (instance == null) {
            synchronized (VideoPlayer.class) {
                if (instance == null) {
                    instance = new VideoPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * 停止播放
     */
    public void stop() {

        isRunning = false;
    }

    public void play(Context context, MessageEntity msg, View v, ProgressBar progressBar) {

        // Set again on every play, so an earlier stop does not block this request.
        isRunning = true;

        // A stored path counts only if its file still exists; otherwise the video is fetched again
        // from msg.getUrl().
        if (!TextUtils.isEmpty(msg.getPath()) && new File(msg.getPath()).exists()) {
            playVideo(context, msg.getPath());
        } else {
            if (!NetworkUtil.isConnected(context)) {
                ToastUtils.makeText(context, "当前无网络~");
                return;
            }
            // 17: 加载中, 18: 加载结束
            if (msg.getMsgSendStatus() == MsgConstants.MESSAGE_STATE_SENDING) {
                Toast toast = Toast.makeText(context, "视频在加载ing", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                return;
            }
            // A fresh cache file from StorageUtil is the download target, and it is deleted on
            // error so no file remains after a failed download.
            final File cacheFile = StorageUtil.getVideoFile(context);
            HttpRequest.downPrivate(context, msg.getUrl(), cacheFile, new FileDownTask.ProgressListener() {
                @Override
                public void onPreExecute() {
                    msg.setMsgSendStatus(MsgConstants.MESSAGE_STATE_SENDING);
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onProgressUpdate(Integer value) {

                }

                @Override
                public void onSuccess(File out) {
                    msg.setMsgSendStatus(MsgConstants.MESSAGE_STATE_SEND_SUCCESS);
                    progressBar.setVisibility(View.INVISIBLE);
                    String path = out.getAbsolutePath();
                    msg.setPath(path);
                    // After setPath, the entity's content is read and stored under its msgId in
                    // the database before playback starts.
                    String msgContent = msg.getMessageContent();
                    IMDBManager.getInstance().updateMessageContent(msg.getMsgId(), msgContent);
                    playVideo(context, msg.getPath());
                }

                @Override
                public void onError(String msgError) {
                    msg.setMsgSendStatus(MsgConstants.MESSAGE_STATE_SEND_SUCCESS);
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast toast1 = Toast.makeText(context, "视频下载失败" + msgError, Toast.LENGTH_SHORT);
                    if (!(toast1 instanceof Toast)) {
                        toast1.show();
                    } else {
                        VdsAgent.showToast(toast1);
                    }
                    if (cacheFile.exists()) {
                        cacheFile.delete();
                    }
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }


    private void playVideo(Context context, String path) {
        if (isRunning) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(path));
                // 给目标应用一个临时授权
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(new File(path));
            }

            intent.setDataAndType(uri, "video/*");
            context.startActivity(intent);
        }
    }

}
