/*
 * Decides where to go after a payment result is confirmed: goToChatActivity looks up consult
 * records for an id in the local database on a background thread and, if none are found, asks the
 * server for the service status. Both paths leave their result in the shared messages field and
 * signal locHandler with MSG_SUC, which opens ChatActivity for the first record and finishes the
 * current activity when the list is non-empty.
 */
package com.peldenia.pt.utils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norrivia.base.api.ResonseObserver;
import com.peldenia.pt.api.ClinicDao;
import com.peldenia.pt.db.ConsultDao;
import com.peldenia.pt.entities.home.ConsultEntity;
import com.peldenia.pt.pages.im.ChatActivity;
import com.peldenia.pt.ui.login.UserManager;

import dt.peldenia.com.basemodule.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取订单结果（主要在pay的支付结果点击确定后跳转）
 *
 */
public class OrderResultUtil {


    /**
     * Created lazily on the worker thread on first use and reused by later calls.
     */
    private ConsultDao messageDao;

    public static final int MSG_SUC = 80;
    /**
     * Shared between the worker thread, the network callbacks and locHandler; the handler reads it
     * only after MSG_SUC is sent.
     */
    private List<ConsultEntity> messages;

    /**
     * Created with the no-argument constructor while this object is constructed, so it runs on the
     * looper of the thread that builds this object; that thread must have a looper, normally the
     * main thread.
     */
    private Handler locHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 查询数据库
                case MSG_SUC:
                    if(messages!=null&&messages.size()>0){
                        Intent intent = new Intent(mActivity, ChatActivity.class);
                        Bundle bundle = ChatActivity.buildArgs(messages.get(0), "chat");
                        intent.putExtras(bundle);
                        // FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing ChatActivity
                        // in the task instead of stacking another one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mActivity.startActivity(intent);
                        mActivity.finish();
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    };


    private BaseActivity mActivity;

    /**
     * 构造函数
     *
     * @param activity 将一个Activity添加进方法
     */
    public OrderResultUtil(BaseActivity activity) {
        mActivity = activity;

    }

    /**
     * 点击确定的时候首先查询本地数据库是否存在对话，如果存在则直接跳到对话界面<br>
     * 如果不存在，网络请求一下，请求完成后若得到对话内容则跳转
     *
     * @param servicedetailid 订单id
     */
    public void goToChatActivity(final String servicedetailid) {


        new Thread(new Runnable() {
            @Override
            public void run() {
                if (messageDao == null) {
                    messageDao = new ConsultDao(mActivity);
                }
                UserManager.getInstance().getUser().getUserid();
                messages = messageDao.queryAllById(servicedetailid);
                // In effect true only for a non-null list with at least one entry; otherwise the
                // server is asked.
                if (messages != null && (messages == null || messages.size() >= 1)) {
                    locHandler.sendEmptyMessage(MSG_SUC);
                } else {

                    getMessageStatus(servicedetailid);
                }
            }
        }).start();

    }

    /**
     * 通过网络请求查询对话的状态
     *
     * @param servicedetailid 订单id
     */
    private synchronized void getMessageStatus(final String servicedetailid) {
        mActivity.addSubscription(ClinicDao.batchgetservicestatus(servicedetailid).subscribe(new ResonseObserver<List<ConsultEntity>>() {
            @Override
            public void onCompleted() {
                // Sent on completion, after any onNext has replaced messages, so the handler sees
                // the server result; when the server returned nothing, messages keeps the local
                // result and the handler does not navigate.
                locHandler.sendEmptyMessage(MSG_SUC);
            }

            @Override
            public void onNext(List<ConsultEntity> messageStatus) {
                if (messageStatus != null && messageStatus.size() > 0) {
                    ConsultEntity consultEntity = messageStatus.get(0);
                    if (consultEntity != null) {
                        // Only the first entry, if non-null, is kept, in a new list that replaces
                        // the local query result.
                        messages = new ArrayList<>();
                        ConsultEntity msg = consultEntity;
                        messages.add(msg);
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                // An error sends no MSG_SUC, so no navigation happens.
                super.onError(e);
            }
        }));
    }
}
