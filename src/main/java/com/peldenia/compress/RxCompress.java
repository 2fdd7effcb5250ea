/*
 * Wraps the same decode, save and orientation-copy pipeline as CompressTask in RxJava 1
 * Observables, for one path or for a list. Each returned Observable does all its work inside its
 * OnSubscribe, so nothing runs until it is subscribed, and the work runs on the subscribing thread
 * unless the caller adds schedulers. When compression is turned off, the input is emitted
 * unchanged. The caller supplies the ISampleSize, IScale and ISave strategies on each call.
 */
package com.peldenia.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class RxCompress {

    /**
     * 图片进行压缩,Subscriber 接收结果
     *
     * @param path           原图地址
     * @param isNeedCompress 是否需要压缩
     */
    public static Observable<String> compress(final String path, final boolean isNeedCompress, final ISampleSize iSampleSize, final IScale iScale, final ISave iSave) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                subscriber.onStart();

                if (isNeedCompress) {
                    final BitmapFactory.Options options = iSampleSize.getOptions(path);
                    final Bitmap bitmap = iScale.decode(path, options);


                    try {
                        // The original's EXIF is opened so its orientation can be copied onto the
                        // new file, because re-encoding a Bitmap writes no EXIF; a missing
                        // orientation is copied as 0.
                        final ExifInterface exifWhole = new ExifInterface(path);

                        final String compress = iSave.compress(bitmap);
                        final ExifInterface exifCompress = new ExifInterface(compress);
                        exifCompress.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifWhole.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)));
                        exifCompress.saveAttributes();

                        // On success exactly one value, the compressed file's path, is emitted
                        // before completion.
                        subscriber.onNext(compress);
                        subscriber.onCompleted();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // An IOException ends the stream with onError and no value.
                        subscriber.onError(e);
                    }
                } else {
                    // Without compression, the original path is emitted as is and no file is
                    // touched.
                    subscriber.onNext(path);
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * 图片进行压缩,Subscriber 接收结果
     *
     * @param list           原图地址
     * @param isNeedCompress 是否需要压缩
     */
    public static Observable<List<String>> compress(final List<String> list, final boolean isNeedCompress, final ISampleSize iSampleSize, final IScale iScale, final ISave iSave) {
        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(final Subscriber<? super List<String>> subscriber) {
                subscriber.onStart();

                if (isNeedCompress) {
                    // Output paths are collected in input order and emitted together as one list.
                    final List<String> result = new ArrayList<>();

                    // With compression on, a null or empty input emits an empty list.
                    if(list!=null && list.size()>0){
                        for (String path : list) {
                            final BitmapFactory.Options options = iSampleSize.getOptions(path);
                            final Bitmap bitmap = iScale.decode(path, options);

                            try {
                                final ExifInterface exifWhole = new ExifInterface(path);

                                final String compress = iSave.compress(bitmap);
                                final ExifInterface exifCompress = new ExifInterface(compress);
                                exifCompress.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifWhole.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)));
                                exifCompress.saveAttributes();

                                result.add(compress);
                            } catch (IOException e) {
                                e.printStackTrace();
                                // On an IOException, onError is called and nothing further
                                // is emitted.
                                subscriber.onError(e);
                                // Files already written for earlier paths are left on disk, and
                                // their paths are dropped together with result.
                                return;
                            }
                        }
                    }

                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } else {
                    // Without compression, the same list object is emitted, and it may be null.
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                }
            }
        });
    }
}
