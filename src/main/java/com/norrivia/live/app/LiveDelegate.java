/*
 * Keeps one process-wide Delegate, installed by the host application through setDelegate. Through
 * it, this live code opens payment, video-play, doctor and reply-template screens, fetches order
 * ids as Observables and reads the current account. getDelegate rejects an unset delegate, so
 * setDelegate has to run before any caller asks for it. The nested interface also defines FROM_PT
 * and FROM_DT, the values getFrom returns to tell which app is running.
 */
package com.norrivia.live.app;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.norrivia.live.entity.DoctorIdEntity;
import com.norrivia.live.entity.HealthyVideoItemEntity;
import com.norrivia.live.entity.LiveAccount;
import com.norrivia.live.entity.LiveMemberEntity;
import com.norrivia.live.entity.VideoWithPosition;
import com.peldenia.utils.Preconditions;

import rx.Observable;

public class LiveDelegate {
    /**
     * Static, so once setDelegate runs it stays set for the rest of the process; a second
     * setDelegate call replaces it for every later caller.
     */
    private static Delegate delegate;

    public static final String KEY_PAY_LIVE_SUCCESS = "LIVE_PAY_SUCCESS_RESULT_KEY";
    /**
     * One request code per pay kind, live and video; the two values differ, so code that handles a
     * result can branch on the code alone.
     */
    public static final int REQ_PAY_LIVE_ORDER = 0x949;
    public static final int REQ_PAY_VIDEO_ORDER = 0x9AD;


    public static Delegate getDelegate() {
        // An unset delegate is caught here by checkNotNull with the message below, so a missing
        // setDelegate call surfaces at first use rather than as a null deep inside a caller.
        Preconditions.checkNotNull(delegate, "plase set LiveDelegate in Application");
        return delegate;
    }

    public static void setDelegate(Delegate delegate) {
        LiveDelegate.delegate = delegate;
    }

    public interface Delegate {
        /**
         * Values that getFrom returns: FROM_PT for the patient app and FROM_DT for the doctor app,
         * as its doc states.
         */
        public static final int FROM_PT = 0x001;
        public static final int FROM_DT = 0x002;

        /**
         * 启动支付界面：直播
         *
         * @param activity
         * @param liveId
         * @param liveName
         */
        public void startPayActivityAsLive(Activity activity, String liveId, String liveName);

        /**
         * 启动支付界面：直播
         *
         * @param fragment
         * @param liveId
         * @param liveName
         */
        public void startPayActivityAsLive(Fragment fragment, String liveId, String liveName);

        /**
         * 启动支付界面：回放
         *
         * @param activity
         * @param videoId
         * @param videoName
         */
        public void startPayActivityAsVideo(Activity activity, String videoId, String videoName);

        /**
         * 获取点播支付的orderId
         *
         * @param context
         * @param videoId
         * @return
         */
        public Observable<String> getOrderIdByVideoId(Context context, String videoId);

        /**
         * 获取直播支付的orderId
         *
         * @param context
         * @param liveId
         * @return
         */
        public Observable<String> getOrderIdByLiveId(Context context, String liveId);

        /**
         * 通过视频id启动视频播放界面
         *
         * @param context
         * @param videoId
         */
        public void startVideoPlayActivityWithId(Context context, String videoId);

        /**
         * 通过视频id启动视频播放界面
         *
         * @param videoId 视频id
         * @param appId   基础服务appid
         */
        public void startVideoPlayActivityWithAppIdAndId(Context context, String appId, String videoId);

        /**
         * Takes an Activity rather than a Context because a for-result launch needs an Activity to
         * receive the result.
         */
        public void startVideoPlayActivityWithIdForResult(Activity context, HealthyVideoItemEntity entity, int position);

        /**
         * 打开系统模板
         *
         * @param fragment
         * @param appId
         */
        public void startReplyTemplateActivity(Fragment fragment, int appId);

        /**
         * 添加模板
         *
         * @param context
         * @param reply
         */
        public void showAddReplyTemplateDialog(Context context, String reply);

        /**
         * 获取用户信息
         *
         * @return
         */
        public LiveAccount get();

        /**
         * 启动医生详情照片
         *
         * @param context
         * @param doctorId
         */
        public void startDoctorActivity(Context context, String doctorId);

        /**
         * startDoctorActivity overloads accept a raw id string, a DoctorIdEntity carrying both
         * doctorId and doctorUserId, or a member's PersonBean; each implementation decides which
         * id it uses.
         */
        public void startDoctorActivity(Context context, DoctorIdEntity doctorId);

        public void startDoctorActivity(Context context, LiveMemberEntity.PersonBean doctorId);

        /**
         * Same for-result launch as the HealthyVideoItemEntity overload, but taking a
         * VideoWithPosition item instead.
         */
        public void startVideoPlayActivityWithIdForResult(Activity activity, VideoWithPosition item, int position);

        /**
         * 当前在哪个APP
         *
         * @return DoctorTool APP：FROM_DT；PatientTool APP：FROM_PT
         */
        public int getFrom();
    }
}
