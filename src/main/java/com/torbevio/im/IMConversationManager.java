/*
 * Sends chat messages to the IM server over HTTP and exposes each step as an RxJava Observable.
 * Text paths go straight to send. Image, audio and video paths may first save the message through
 * IMDBManager, then upload the media with RxUploadTask, write the returned URL into the message
 * and finish with send. send builds a JSON body from the message's IMMessageEntity and posts it
 * with the session token. On success it copies the server id, push time and index back onto the
 * same message object; withdraw follows the same pattern for a recall request. The Retrofit IMApi
 * is held in a static field shared by every instance.
 */
package com.torbevio.im;

import android.content.Context;

import com.google.gson.Gson;
import com.norrivia.Norrivia;
import com.peldenia.compress.RxCompress;
import com.peldenia.compress.SampleSize;
import com.peldenia.compress.Save;
import com.peldenia.compress.Scale;
import com.norrivia.app.http.RxUploadTask;
import com.norrivia.app.utils.LogDebug;
import com.torbevio.im.common.Config;
import com.torbevio.im.common.IMMessageType;
import com.torbevio.im.common.MsgConstants;
import com.torbevio.im.db.IMDBManager;
import com.torbevio.im.entity.IMMessageEntity;
import com.torbevio.im.entity.MessageEntity;
import com.torbevio.im.exception.IMMessageException;
import com.torbevio.im.utils.IMMessageUtil;
import com.norrivia.app.utils.NetworkUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class IMConversationManager {

    private static final String TAG = "IMConversationManager";

    private String msToken;

    private static IMApi imApi;

    private static IMConversationManager instance;

    /**
     * Named values for the saveMsg/isSave argument of the media paths: sendAudio always passes
     * SAVE_MSG and sendNotSaveImage always passes NOT_SAVE_MSG.
     */
    private static final boolean SAVE_MSG = true;
    private static final boolean NOT_SAVE_MSG = false;

    /**
     * Content type for both request bodies built by getRequestBody and getRequestWithDrawBody.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");


    /**
     * While imApi is still null, each call stores a new instance under the class lock and builds
     * the API for the host from Config. Once imApi is set, the stored instance is returned without
     * locking.
     */
    public static IMConversationManager getInstance() {

        if (null == imApi) {
            synchronized (IMConversationManager.class) {
                instance = new IMConversationManager();
                if (null == imApi) {

                    imApi = Norrivia.getInstance().providesNorriviaApi(Config.getMSServerHost(), IMApi.class);
                }


            }
        }

        return instance;
    }


    /**
     * Chooses the path by message type. Type 70_01 is resent as text and 70_03 as an image with
     * isReSend true; neither saves to the database again. Any other type returns null, so callers
     * must check the result before subscribing.
     */
    public Observable<MessageEntity> reSendMessage(final Context context, final MessageEntity msg) {
        String msgType = msg.getMsgType();
        if (IMMessageType.MSG_TYPE_70_01.equals(msgType)) {
            //text message
            return sendNotSaveText(context, msg);
        } else if (IMMessageType.MSG_TYPE_70_03.equals(msgType)) {
            //image  message

            return sendNotSaveImage(context, msg, true);

        }

        return null;


    }

    public Observable<MessageEntity> sendCmdText(final Context context, final MessageEntity msg) {
        return send(context, msg);
    }

    public Observable<MessageEntity> sendText(final Context context, final MessageEntity msg) {

        try {
            // The save runs before the Observable is created, at call time rather than at
            // subscription. A failing save is only printed and sending still goes ahead.
            IMDBManager.getInstance().saveMessage(msg, true);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return send(context, msg);
    }

    public Observable<MessageEntity> sendNotSaveText(final Context context, final MessageEntity msg) {

        return send(context, msg);
    }

    /**
     * Same as the four-argument overload with isSave fixed to true.
     */
    public Observable<MessageEntity> sendImage(final Context context, final MessageEntity msg, boolean isReSend) {
        return sendImageFile(context, msg, isReSend, true);

    }


    public Observable<MessageEntity> sendImage(final Context context, final MessageEntity msg, boolean isReSend, boolean isSave) {
        return sendImageFile(context, msg, isReSend, isSave);

    }


    public Observable<MessageEntity> sendNotSaveImage(final Context context, final MessageEntity msg, boolean isReSend) {
        return sendImageFile(context, msg, isReSend, NOT_SAVE_MSG);

    }


    public Observable<MessageEntity> sendAudio(final Context context, final MessageEntity msg, boolean isReSend) {

        // Always saves the message before uploading, whatever the caller passes.
        return sendAudioFile(context, msg, SAVE_MSG);


    }

    public Observable<MessageEntity> sendVideo(final Context context, final MessageEntity msg, boolean isReSend, boolean isSave) {

        return sendVideoFile(context, msg, isSave);


    }

    public Observable<MessageEntity> sendVideo(final Context context, final MessageEntity msg) {

        return sendVideoFile(context, msg, SAVE_MSG);


    }


    /**
     * Runs two uploads in order before sending. The thumbnail at getThumbnailPath goes through
     * uploadChatImg and its URL becomes thumbnailUrl. The video at getPath then goes through
     * uploadChatAudio and its URL becomes url. Because the steps are chained with map and flatMap,
     * the video upload starts only after the thumbnail URL arrives, and an error in either upload
     * ends the chain before send is reached.
     */
    public Observable<MessageEntity> sendVideoFile(final Context context, final MessageEntity msg, final boolean saveMsg) {


        if (saveMsg) {
            //save to db

            try {
                IMDBManager.getInstance().saveMessage(msg, true);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        // Built at call time, so getThumbnailPath must already be set when this method is called,
        // not only by the time of subscription.
        File videoTempImage = new File(msg.getThumbnailPath());
        return RxUploadTask.uploadChatImg(videoTempImage).map(new Func1<String, MessageEntity>() {
            @Override
            public MessageEntity call(String url) {


                msg.setThumbnailUrl(url);

                return msg;

            }
        }).flatMap(new Func1<MessageEntity, Observable<String>>() {
            @Override
            public Observable<String> call(MessageEntity messageEntity) {
                File videoTemp = new File(msg.getPath());

                return RxUploadTask.uploadChatAudio(videoTemp);

            }
        }).flatMap(new Func1<String, Observable<MessageEntity>>() {
            @Override
            public Observable<MessageEntity> call(final String videoUrl) {

                msg.setUrl(videoUrl);

                return send(context, msg);

            }
        });


    }

    /**
     * Saves first if asked, uploads the file at getPath, then stores the uploaded URL on the
     * message and in the database content keyed by msgId before handing the message to send.
     */
    private Observable<MessageEntity> sendAudioFile(final Context context, final MessageEntity msg, final boolean saveMsg) {

        if (saveMsg) {
            //save to db

            try {
                IMDBManager.getInstance().saveMessage(msg, true);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        File uploadFile = new File(msg.getPath());
        return RxUploadTask.uploadChatAudio(uploadFile)
                .flatMap(new Func1<String, Observable<MessageEntity>>() {
                    @Override
                    public Observable<MessageEntity> call(String url) {
                        msg.setUrl(url);
                        IMDBManager.getInstance().updateMessageContent(msg.getMsgId(), msg.getMessageContent());
                        msg.setImMessage(msg.generateIMMessage());
                        return send(context, msg);
                    }
                });
    }

    /**
     * Compresses the image first and uploads the path that compression emits, not the original
     * file. The options are a SampleSize of 2048, a Scale of 1920 by 1080 and a Save given the
     * context and 400 * 1024 = 409600. The second argument is !isReSend, so a resend passes false.
     */
    public Observable<MessageEntity> sendImageFile(final Context context, final MessageEntity msg, boolean isReSend, final boolean isSave) {

        File uploadFile = new File(msg.getPath());
        return RxCompress.compress(uploadFile.getAbsolutePath(), !isReSend, new SampleSize(2048),
                new Scale(1920, 1080),
                new Save(context, 400 * 1024))
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String uploadFile) {


                        // Saving happens inside the chain, after compression has emitted, so a
                        // compression error leaves nothing saved.
                        if (isSave) {
                            //save to db

                            try {
                                IMDBManager.getInstance().saveMessage(msg, true);
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }

                        return RxUploadTask.uploadChatImg(new File(uploadFile));

                    }
                })
                .flatMap(new Func1<String, Observable<MessageEntity>>() {
                    @Override
                    public Observable<MessageEntity> call(String url) {

                        msg.setUrl(url);
                        // The stored content is updated only when the message was saved earlier in
                        // this chain.
                        if (isSave) {
                            IMDBManager.getInstance().updateMessageContent(msg.getMsgId(), msg.getMessageContent());
                        }
                        msg.setImMessage(msg.generateIMMessage());

                        return send(context, msg);
                    }
                });
    }


    /**
     * The context is not used; the token always comes from IMMessageManager.
     */
    public String getToken(Context context) {

        return IMMessageManager.getInstance().getToken();
    }

    /**
     * Maps the IM message to the wire keys ai (the app id from IMOptions), pi, pn, ri, t1, t2 and
     * pl. A JSONException is only printed, so the body then lacks the key that failed and every
     * key after it.
     */
    private static RequestBody getRequestBody(MessageEntity msgEntity) {

        JSONObject jsonParams = new JSONObject();


        IMMessageEntity imMessage = msgEntity.getIMMessage();

        try {
            jsonParams.put("ai", IMChatManager.getInstance().getImOptions().getAppId());
            jsonParams.put("pi", imMessage.getPi());
            jsonParams.put("pn", imMessage.getPn());
            jsonParams.put("ri", imMessage.getRi());
            jsonParams.put("t1", imMessage.getT1());
            jsonParams.put("t2", imMessage.getT2());

            Gson gson = new Gson();
            // The payload is serialised with Gson and parsed back into a JSONObject so that pl
            // nests as an object rather than as a quoted string.
            String plJson = gson.toJson(imMessage.getPl());
            JSONObject pljObj = new JSONObject(plJson);


            jsonParams.put("pl", pljObj);


        } catch (JSONException e) {
            e.printStackTrace();

        }

        LogDebug.d(jsonParams.toString());

        return RequestBody.create(JSON, jsonParams.toString());
    }


    /**
     * Recall body with only the sender id as pi, the sender name as pn and the message id as id.
     */
    private RequestBody getRequestWithDrawBody(MessageEntity msgEntity) {

        JSONObject jsonParams = new JSONObject();

        try {
            jsonParams.put("pi", msgEntity.getFromId());
            jsonParams.put("pn", msgEntity.getFromName());
            jsonParams.put("id", msgEntity.getMsgId());

        } catch (JSONException e) {
            e.printStackTrace();

        }

        LogDebug.d(jsonParams.toString());

        return RequestBody.create(JSON, jsonParams.toString());
    }

    /**
     * Returns a cold Observable: nothing is sent until subscription. The HTTP call then runs
     * blocking on whatever thread subscribes, because no scheduler is set here.
     */
    public Observable<MessageEntity> send(final Context context, final MessageEntity msg) {
        return Observable.create(new Observable.OnSubscribe<MessageEntity>() {
            @Override
            public void call(Subscriber<? super MessageEntity> subscriber) {
                subscriber.onStart();

                // With no network, the subscriber gets an IMMessageException with code "-1001" and
                // text "no network" before any request is built.
                if (!NetworkUtil.isNetWorkAvailable(context)) {


                    subscriber.onError(new IMMessageException(
                            "-1001",
                            "no network"
                    ));

                    subscriber.onCompleted();
                    return;
                }


                // The IM message is rebuilt from the entity's current fields, so URLs set by the
                // upload steps reach the request body.
                msg.setImMessage(msg.generateIMMessage());


                RequestBody body = getRequestBody(msg);
                Call<IMResponse> call = imApi.push0x20(getToken(context), body);


                try {
                    IMResponse response = call.execute().body();


                    // On success, the server's id, d (push time) and v (index) are written onto
                    // the same msg object, which is then emitted. On failure, the server's code
                    // and message become an IMMessageException, and an IOException from the call
                    // is passed on unchanged.
                    if (response.checkResponseSuccess()) {
                        //succeed
                        msg.setMsgId(response.getId());
                        msg.setPushTime(response.getD());
                        msg.setIndex(response.getV());

                    } else {
                        subscriber.onError(new IMMessageException(response.getCode(), response.getMsg()));
                        return;
                    }

                    subscriber.onNext(msg);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }

        });

    }


    /**
     * Same flow as send but posts to the withdraw endpoint. On success it also sets the withdraw
     * display type and recomputes the overview text with IMMessageUtil, so the emitted message can
     * be shown as recalled.
     */
    public Observable<MessageEntity> withdraw(final Context context, final MessageEntity msg) {
        return Observable.create(new Observable.OnSubscribe<MessageEntity>() {
            @Override
            public void call(Subscriber<? super MessageEntity> subscriber) {
                subscriber.onStart();

                if (!NetworkUtil.isNetWorkAvailable(context)) {


                    subscriber.onError(new IMMessageException(
                            "-1001",
                            "no network"
                    ));

                    subscriber.onCompleted();
                    return;
                }


                RequestBody body = getRequestWithDrawBody(msg);
                Call<IMResponse> call = imApi.withdraw(getToken(context), body);

                try {
                    IMResponse response = call.execute().body();
                    LogDebug.d(response.toString());
                    if (response.checkResponseSuccess()) {

                        //withdraw succeed
                        msg.setMsgId(response.getId());
                        msg.setIndex(response.getV());
                        msg.setMsgDisplayType(MsgConstants.DISPLAY_TYPE_WITH_DRAW);
                        msg.setMsgOverview(IMMessageUtil.getMsgOverview(msg));

                    } else {

                        subscriber.onError(new IMMessageException(
                                response.getCode(),
                                response.getMsg()
                        ));
                        return;
                    }
                    subscriber.onNext(msg);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }


            }


        });

    }
}
