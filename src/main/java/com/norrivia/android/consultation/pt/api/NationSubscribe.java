/*
 * Builds the nation list from a string-array resource on subscription and gives each name an id of
 * 219 plus its index; for example, the third name gets 221. It emits the list once and completes,
 * and any exception from loading the resource goes to onError instead.
 */
package com.norrivia.android.consultation.pt.api;

import android.content.Context;

import com.norrivia.android.consultation.pt.R;
import com.norrivia.android.consultation.pt.entities.Nation;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 读取民族列表；编号从 219 起依次排列（与健康档案页的民族编号相同）
 */
public class NationSubscribe implements Observable.OnSubscribe<List<Nation>> {

    private static final int FIRST_ID = 219;

    private final Context mContext;

    public NationSubscribe(Context context) {
        // Only the application context is kept, so a running subscription does not hold on to an
        // activity.
        mContext = context.getApplicationContext();
    }

    @Override
    public void call(Subscriber<? super List<Nation>> subscriber) {
        try {
            String[] names = mContext.getResources().getStringArray(R.array.consultation_nations);
            List<Nation> nations = new ArrayList<>(names.length);
            for (int i = 0; i < names.length; i++) {
                nations.add(new Nation(FIRST_ID + i, names[i]));
            }
            subscriber.onNext(nations);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
