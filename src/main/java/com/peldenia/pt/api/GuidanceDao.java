/*
 * Drives the ask-a-doctor flow: it loads service descriptions and guidance details, fetches an
 * attached audio file, and submits a guidance or team advisory order. The patient chosen for a
 * request is cached as Gson JSON through FileCacheUtils under a key from getPatientFile.
 * getAskPatient, savePatientInfo and getLocalPatient therefore share one store per user and rid.
 * commit runs in a fixed order: upload local photos and the audio, merge the results into the
 * order entity, cache the patient, then call the order method chosen by rid.
 */
package com.peldenia.pt.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrivia.consulation.entities.Patient;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.Request;
import com.peldenia.compress.RxCompress;
import com.peldenia.compress.SampleSize;
import com.peldenia.compress.Save;
import com.peldenia.compress.Scale;
import com.peldenia.http.RxDownTask;
import com.peldenia.http.RxUploadTask;
import com.peldenia.pt.entities.doctor.DoctorServiceStatusResEntity;
import com.peldenia.pt.entities.guide.AskInitEntity;
import com.peldenia.pt.entities.guide.GuidanceOrderEntity;
import com.peldenia.pt.entities.guide.PguidanceInfo;
import com.peldenia.pt.entities.guide.ServiceDescription;
import com.peldenia.pt.entity.message.Message;

import dt.peldenia.com.basemodule.util.FileCacheUtils;
import dt.peldenia.com.basemodule.util.LogDebug;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class GuidanceDao {

    /**
     * Uses the servicedescriptionv2 method on the order endpoint. Network work runs on the io
     * scheduler and the result arrives on the Android main thread.
     */
    public static Observable<ServiceDescription> servicedescription(int rid) {
        Type type = new TypeToken<ServiceDescription>() {
        }.getType();
        Map<String, String> params = new HashMap<String, String>();
        params.put("rid", String.valueOf(rid));
        return ApiProvides.getNorriviaApi().order(Request.getParams("servicedescriptionv2", params))
                .map(new MapParseResult<ServiceDescription>(type)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Reads the order id and service detail id from the message and loads the guidance details. It
     * then chains into downloadRadio, so the emitted info already carries a local audio path when
     * the download succeeded.
     */
    public static Observable<PguidanceInfo> pguidanceInfo(Message message, Context context, File file) {
        Type type = new TypeToken<PguidanceInfo>() {
        }.getType();
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderid", message.getRid());
        params.put("servicedetailid", message.getServicedetailid());

        return ApiProvides.getNorriviaApi().puser(Request.getParams("pguidanceinfo", params))
                .map(new MapParseResult<PguidanceInfo>(type))
                .flatMap(new Func1<PguidanceInfo, Observable<PguidanceInfo>>() {
                    @Override
                    public Observable<PguidanceInfo> call(PguidanceInfo pguidanceInfo) {
                        return downloadRadio(pguidanceInfo, context, file);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Returns the user's whole patient list; only the method name is sent.
     */
    public static Observable<List<Patient>> pmypatients() {

        Type type = new TypeToken<List<Patient>>() {
        }.getType();

        return ApiProvides.getNorriviaApi()
                .puser(Request.getParams("pmypatients")).map(new MapParseResult<List<Patient>>(type)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reduces the patient list to its first entry, and emits null for a null or empty list.
     */
    private static Observable<Patient> pmypatient(final Context context, final String patientFile) {
        return pmypatients().map(new Func1<List<Patient>, Patient>() {
            @Override
            public Patient call(List<Patient> patientEntities) {

                return (patientEntities != null && patientEntities.size() > 0) ? patientEntities.get(0) : null;
            }
        });
    }

    /**
     * Downloads only when both the radio name and the radio length are non-empty; otherwise the
     * info is emitted unchanged at once. getRadio() is dereferenced before either check, so the
     * info must carry a radio object. The info is emitted after a failed download too, so the
     * stream does not fail on a download problem.
     */
    public static Observable<PguidanceInfo> downloadRadio(final PguidanceInfo pguidanceInfo, final Context context, File file) {
        return !TextUtils.isEmpty(pguidanceInfo.getRadio().getRadioname()) && !TextUtils.isEmpty(pguidanceInfo.getRadio().getRadiolen()) ?
                RxDownTask.downPrivateFile(context, pguidanceInfo.getRadio().getRadioname(), file).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(
                        new Func1<File, Observable<PguidanceInfo>>() {
                            @Override
                            public Observable<PguidanceInfo> call(File file) {
                                // A file that is missing or zero bytes long counts as a failed
                                // download: the path stays unset and a one-off toast is shown.
                                if (file.exists() && file.length() > 0) {
                                    //下载成功
                                    pguidanceInfo.getRadio().setRadioPath(file.getAbsolutePath());
                                } else {
                                    //下载失败
                                    ToastUtils.makeTextOnceShow(context,"音频加载失败");
                                }
                                return Observable.just(pguidanceInfo);
                            }
                        }
                )
                :
                Observable.just(pguidanceInfo);
    }


    /**
     * Overwrites any earlier entry stored under the same key.
     */
    private static void saveAskPatientInfo(Context context, String file, Patient patient) {
        //服药人  本地缓存
        Gson gson = new Gson();
        String str = gson.toJson(patient);
        FileCacheUtils.save(context, file, str);
    }


    /**
     * A null patient is skipped, which leaves any previously cached patient in place; the key is
     * built from userId then rid.
     */
    public  static void savePatientInfo(Context context,int rid,String userId,Patient patient){
        if(patient != null) {
            saveAskPatientInfo(context, getPatientFile(userId,rid), patient);
        }
    }

    /**
     * Parameters come straight from the order entity via Request.getParams. With no scheduler set,
     * the request runs on whatever thread subscribes to it.
     */
    public static Observable<DoctorServiceStatusResEntity> orderguidancegeneration(GuidanceOrderEntity guidanceOrderEntity) {


        Type type = new TypeToken<DoctorServiceStatusResEntity>() {
        }.getType();

        Map<String, String> params = Request.getParams("orderguidancegeneration", guidanceOrderEntity);
        return ApiProvides.getNorriviaApi().order(params).map(new MapParseResult<DoctorServiceStatusResEntity>(type));
    }


    /**
     * Same request shape as orderguidancegeneration but sent as the team advisory method; commit
     * uses it for rid 7.
     */
    public static Observable<DoctorServiceStatusResEntity> orderteamadvisorygeneration(GuidanceOrderEntity guidanceOrderEntity) {
        Type type = new TypeToken<DoctorServiceStatusResEntity>() {
        }.getType();
        Map<String, String> params = Request.getParams("orderteamadvisorygeneration", guidanceOrderEntity);
        return ApiProvides.getNorriviaApi().order(params).map(new MapParseResult<DoctorServiceStatusResEntity>(type));
    }


    /**
     * Emits one AskInitEntity once both the patient and the service description have arrived. If
     * either value is null, the emitted value is null rather than an error.
     */
    public static Observable<AskInitEntity> askInitData(final Context context, final int rid, final String userId, final Patient serPatient) {


        return Observable.zip(getAskPatient(context, rid,userId, serPatient), servicedescription(rid), new Func2<Patient, ServiceDescription, AskInitEntity>() {
            @Override
            public AskInitEntity call(Patient patient, ServiceDescription serviceDescription) {
                return (patient != null && serviceDescription != null) ? (new AskInitEntity(patient, serviceDescription)) : null;
            }
        });
    }

    /**
     * A patient passed in is cached first and then emitted as is. Otherwise each subscription
     * reads and parses the cache, and falls back to the first patient from the server list when
     * nothing is cached. A patient taken from the server is not written to the cache here.
     */
    public static Observable<Patient> getAskPatient(final Context context, final int rid, final String patientId, final Patient patient) {
        Observable<Patient> askPatient = null;
        if (patient != null) {
            //保存服药人
            saveAskPatientInfo(context,getPatientFile(patientId, rid),patient);
            askPatient = Observable.just(patient);
        } else {
            askPatient = Observable.create(new Observable.OnSubscribe<Patient>() {
                @Override
                public void call(Subscriber<? super Patient> subscriber) {
                    subscriber.onStart();
                    Patient askpatient = null;
                    String patientstr = FileCacheUtils.get(context, getPatientFile(patientId, rid));
                    if (!TextUtils.isEmpty(patientstr)) {
                        Gson gson = new Gson();
                        Type type = new com.google.gson.reflect.TypeToken<Patient>() {
                        }.getType();
                        askpatient = gson.fromJson(patientstr, type);
                    }
                    // Emits null when the cache is empty, which lets the flatMap below switch to
                    // the server lookup.
                    subscriber.onNext(askpatient);
                    subscriber.onCompleted();
                }
            }).flatMap(new Func1<Patient, Observable<Patient>>() {
                @Override
                public Observable<Patient> call(Patient patient) {
                    return (patient == null ? pmypatient(context,getPatientFile(patientId, rid)) : Observable.just(patient));
                }
            });
        }
        return  askPatient;
    }


    /**
     * Builds the cache key: for example, patientId "u1" and rid 4 give "ask_patient_u1_4".
     */
    public static String getPatientFile(String patientId, int rid){
        return String.format("ask_patient_%s_%s", patientId, rid);
    }

    /**
     * photos holds entries that need no upload first, then local paths; netCount is how many
     * leading entries pass through unchanged. The emitted value is the order response from the
     * method chosen by rid.
     */
    public static Observable<DoctorServiceStatusResEntity> commit(
            final Context context,
            final GuidanceOrderEntity guidanceOrderEntity,
            final List<String> photos,
            final String recordPath,
            final int recordTime,
            final int rid,
            int netCount, final Patient patient, final String userId) {


        LogDebug.e(photos.toString()+netCount);
        // Both views require 0 <= netCount <= photos.size(), or subList throws. With five photos
        // and netCount 2, two entries pass through and three are compressed and uploaded. The
        // views are backed by photos, so that list must not be structurally changed while the
        // chain runs.
        final List<String> netPhotos = photos.subList(0,netCount);
        final List<String> localPhotos = photos.subList(netCount,photos.size());

        return Observable.zip(uploadAskImgs(context, localPhotos), uploadAskAudio(recordPath), new Func2<List<String>, String, GuidanceOrderEntity>() {
            @Override
            public GuidanceOrderEntity call(List<String> photos, String audioName) {

                // Photos are set only when there is at least one, with pass-through entries placed
                // before newly uploaded names; with none, the entity's photo field stays as it
                // was.
                if (netPhotos.size() > 0 || (photos != null && photos.size() > 0)) {
                    ArrayList<String> allPhotos = new ArrayList<String>();
                    allPhotos.addAll(netPhotos);
                    if(photos != null){
                        allPhotos.addAll(photos);
                    }
                    LogDebug.e(allPhotos.toString());
                    guidanceOrderEntity.setPhoto(allPhotos);

                }
                // An empty audio name means there is no recording, so no radio entity is set;
                // otherwise recordTime is stored as the radio length string.
                if (!TextUtils.isEmpty(audioName)) {
                    GuidanceOrderEntity.RadioEntity radioEntity = new GuidanceOrderEntity.RadioEntity();
                    radioEntity.setRadioname(audioName);
                    radioEntity.setRadiolen(String.valueOf(recordTime));
                    guidanceOrderEntity.setRadio(radioEntity);
                }
                return guidanceOrderEntity;
            }
        }).flatMap(new Func1<GuidanceOrderEntity, Observable<GuidanceOrderEntity>>() {
            @Override
            public Observable<GuidanceOrderEntity> call(GuidanceOrderEntity guidanceOrderEntity) {
                // The patient is cached only after both uploads succeed and before the order
                // request is made.
                savePatientInfo(context,rid,userId, patient);
                return Observable.just(guidanceOrderEntity);
            }
        }).flatMap(new Func1<GuidanceOrderEntity, Observable<DoctorServiceStatusResEntity>>() {
            @Override
            public Observable<DoctorServiceStatusResEntity> call(GuidanceOrderEntity guidanceOrderEntity) {
                // Only rid 4 and rid 7 map to an order request.
                if (rid == 4) {
                    return orderguidancegeneration(guidanceOrderEntity);
                } else if (rid == 7) {
                    return orderteamadvisorygeneration(guidanceOrderEntity);
                }
                return null;
            }
        });

    }


    /**
     * An empty or null path emits that same value, so the zip in commit still receives an item. A
     * path whose file does not exist errors the stream, which fails commit as a whole. Otherwise
     * the file is uploaded and the uploaded name is emitted.
     */
    private static Observable<String> uploadAskAudio(final String recordPath) {
        if (TextUtils.isEmpty(recordPath)) {
            //没有语音信息
            return Observable.just(recordPath);
        }
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                subscriber.onStart();
                File file = new File(recordPath);
                if (file.exists()) {
                    subscriber.onNext(file);
                } else {
                    subscriber.onError(new Exception("not find File " + recordPath));
                }
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<File, Observable<String>>() {
            @Override
            public Observable<String> call(File file) {
                return RxUploadTask.uploadGuideAudio(file);
            }
        });


    }

    /**
     * A null or empty list is emitted unchanged, with no compression. Otherwise the images are
     * compressed with these sample size, scale and save settings. Paths whose output file does not
     * exist are dropped before upload, so the emitted list can be shorter than the input.
     */
    public static Observable<List<String>> uploadAskImgs(final Context context, final List<String> photos) {
        if (photos == null || photos.size() == 0) {
            return Observable.just(photos);
        }
        return RxCompress.compress(photos, true, new SampleSize(2048), new Scale(1920, 1080), new Save(context, 400 * 1024)).map(new Func1<List<String>, List<File>>() {
            @Override
            public List<File> call(List<String> strings) {
                List<File> files = new ArrayList<File>();
                for (String s : strings) {
                    File f = new File(s);
                    if (f.exists()) {
                        files.add(f);
                    }
                }
                return files;
            }
        }).flatMap(new Func1<List<File>, Observable<List<String>>>() {
            @Override
            public Observable<List<String>> call(List<File> files) {
                return RxUploadTask.uploadGuideImg(files);
            }
        });
    }


    /**
     * Synchronous read of the same cache that getAskPatient uses; returns null when nothing is
     * stored for this user and rid.
     */
    public static Patient getLocalPatient(Context context,int rid,String userId){
        String patientstr = FileCacheUtils.get(context, getPatientFile(userId, rid));
        Patient patient = null;
        if (!TextUtils.isEmpty(patientstr)) {
            Gson gson = new Gson();
            Type type = new com.google.gson.reflect.TypeToken<Patient>() {
            }.getType();
            patient = gson.fromJson(patientstr, type);
        }
        return patient;
    }
}
