/*
 * Implements the live module's delegate so that module can reach this app's screens and user data.
 * Doctor links open ClinicActivity, and live and video purchases open OrderPaymentActivity for a
 * result. The current live account is built from UserManager's user. Order ids for a live or video
 * come from LiveDao, as Observables that run on the io scheduler and deliver on the main thread.
 * Video playback is forwarded to VideoPlayActivity, and several hooks are left as no-ops.
 */
package com.peldenia.pt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.norrivia.live.app.LiveDelegate;
import com.norrivia.live.entity.DoctorIdEntity;
import com.norrivia.live.entity.HealthyVideoItemEntity;
import com.norrivia.live.entity.LiveAccount;
import com.norrivia.live.entity.LiveMemberEntity;
import com.norrivia.live.entity.LiveOrderInfo;
import com.norrivia.live.entity.VideoOrderInfo;
import com.norrivia.live.entity.VideoWithPosition;
import com.norrivia.live.ui.VideoPlayActivity;
import com.torbevio.im.utils.StringUtil;
import com.peldenia.pt.api.LiveDao;
import com.peldenia.pt.commons.Constants;
import com.peldenia.pt.entity.login.User;
import com.peldenia.pt.ui.doctor.ClinicActivity;
import com.peldenia.pt.ui.login.UserManager;
import com.peldenia.pt.ui.payment.OrderPaymentActivity;
import com.peldenia.utils.Text;

import dt.peldenia.com.basemodule.util.LogDebug;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PTLiveDelegate implements LiveDelegate.Delegate {

    /**
     * A bare doctor id is ignored; only the two overloads below open a screen.
     */
    @Override
    public void startDoctorActivity(Context context, String doctorId) {
    }

    @Override
    public void startDoctorActivity(Context context, LiveMemberEntity.PersonBean person) {
        if (person != null) {
            String doctorId = person.getDoctorid();
            String role = person.getRole();
            // Only a person whose role is "1" opens the clinic page. Any other role, or a null
            // role, does nothing.
            if ("1".equals(role)){
                Intent mIntent = new Intent(context,ClinicActivity.class);
                mIntent.putExtra("doctorId",doctorId);
                context.startActivity(mIntent);
            }
        }
    }

    @Override
    public void startDoctorActivity(Context context, DoctorIdEntity item) {
        if (item != null) {
            String doctorId = item.getDoctorId();
            // A null item or an empty doctor id opens nothing.
            if (!Text.isEmpty(doctorId)){
                Intent mIntent = new Intent(context, ClinicActivity.class);
                mIntent.putExtra("doctorId", doctorId);
                context.startActivity(mIntent);
            }
        }
    }

    /**
     * The payment screen gets the order id as "rid", type "live" and the live id. Its result
     * returns to this activity with request code 2377.
     */
    @Override
    public void startPayActivityAsLive(Activity context, String orderId, String liveid) {
        Intent mIntent = new Intent(context, OrderPaymentActivity.class);
        mIntent.putExtra("rid", orderId);
        mIntent.putExtra("orderType", "live");
        mIntent.putExtra(Constants.LIVE_ID, liveid);
        context.startActivityForResult(mIntent, 2377);
    }

    /**
     * Same extras and request code as the Activity overload, but the result is delivered to the
     * fragment.
     */
    @Override
    public void startPayActivityAsLive(Fragment context, String orderId, String liveid) {
        Intent mIntent = new Intent(context.getContext(), OrderPaymentActivity.class);
        mIntent.putExtra("rid", orderId);
        mIntent.putExtra("orderType", "live");
        mIntent.putExtra(Constants.LIVE_ID, liveid);
        context.startActivityForResult(mIntent, 2377);
    }

    /**
     * Video purchases use order type "llyvideo", the VIDEO_ID extra and request code 2477, so
     * callers can tell them apart from live payments.
     */
    @Override
    public void startPayActivityAsVideo(Activity context, String orderId, String videoid) {
        Intent mIntent = new Intent(context, OrderPaymentActivity.class);
        mIntent.putExtra("rid", orderId);
        mIntent.putExtra("orderType", "llyvideo");
        mIntent.putExtra(Constants.VIDEO_ID, videoid);
        context.startActivityForResult(mIntent, 2477);
    }

    /**
     * Reads the user from UserManager, which must already hold a user. When the name is empty, the
     * account name falls back to StringUtil.getMixPhone of the uid. The third LiveAccount argument
     * is always an empty string.
     */
    @Override
    public LiveAccount get() {
        User user = UserManager.getInstance().getUser();
        String userName = user.getName();
        if (TextUtils.isEmpty(userName)) {
            userName = StringUtil.getMixPhone(user.getUid());
        }
        return new LiveAccount(user.getUserid(),userName,"",user.getHeadphoto());
    }

    @Override
    public Observable<String> getOrderIdByLiveId(final Context context, String liveid) {
        // preparesignuplive emits a LiveOrderInfo, and map keeps only its order id. The network
        // work runs on the io scheduler and subscribers receive the id on the main thread.
        return LiveDao.preparesignuplive(liveid)
                .map(new Func1<LiveOrderInfo, String>() {
                    @Override
                    public String call(LiveOrderInfo liveOrderInfo) {
                        return liveOrderInfo.getOrderid();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> getOrderIdByVideoId(Context context, String videoid) {
        // Same pipeline as the live variant, for a video signup.
        return LiveDao.preparesignupvideo(videoid)
                .map(new Func1<VideoOrderInfo, String>() {
                    @Override
                    public String call(VideoOrderInfo videoOrderInfo) {
                        return videoOrderInfo.getOrderid();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * No-op: reply templates are not supported here, and the next method is also empty.
     */
    @Override
    public void showAddReplyTemplateDialog(Context context,String content) {
    }

    @Override
    public void startReplyTemplateActivity(Fragment fragment,int reqCode) {
    }

    @Override
    public int getFrom() {
        // The constant 1 is also passed to every VideoPlayActivity call in this class.
        return 1;
    }

    @Override
    public void startVideoPlayActivityWithId(Context context, String videoId){
        VideoPlayActivity.startActivityWithVideoId(context,videoId,1);
    }

    @Override
    public void startVideoPlayActivityWithIdForResult(Activity context, VideoWithPosition videoWithPosition , int requestCode) {
        // A null argument starts nothing and only logs an error.
        if (videoWithPosition != null){
            Intent intent =  VideoPlayActivity.getStartIntentWithVideoId(context,videoWithPosition,1);
            context.startActivityForResult(intent,requestCode);
        }else {
            LogDebug.e("videoWithPosition null");
        }
    }

    @Override
    public void startVideoPlayActivityWithIdForResult(Activity context, HealthyVideoItemEntity videoWithPosition , int requestCode) {
        // Same null handling as the VideoWithPosition overload, for a HealthyVideoItemEntity.
        if (videoWithPosition != null){
            Intent intent =  VideoPlayActivity.getStartIntentWithVideoId(context,videoWithPosition,1);
            context.startActivityForResult(intent,requestCode);
        }else {
            LogDebug.e("videoWithPosition null");
        }
    }

    @Override
    public void startVideoPlayActivityWithAppIdAndId(Context context, String appId, String videoId) {
        // The appId and videoId arguments are passed through in their id positions.
        VideoPlayActivity.startVideoPlayActivityWithAppIdAndId(context,videoId,1,appId);
    }


}
