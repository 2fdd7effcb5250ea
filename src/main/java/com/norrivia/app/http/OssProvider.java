/*
 * Produces time-limited download URLs for objects in a private OSS bucket, and exposes prefixes
 * and keys read from ConfigApp. getPrivateAssetUrl first resolves the bucket name through
 * getPrivateBucketName, which keeps it in a static field after the first successful server lookup.
 * It then configures the shared OSS service with a token generator that sends each string to be
 * signed to HttpRequest.requestOssToken. Finally it asks the SDK for a resource URL valid for
 * TIME_AVAILABLE seconds. Both the bucket lookup and the signing make network calls, which is why
 * the public method is marked for worker threads.
 */
package com.norrivia.app.http;

import android.content.Context;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSData;
import com.norrivia.app.ConfigApp;
import com.norrivia.app.http.entity.BucketResponse;
import com.norrivia.app.utils.LogDebug;
import com.norrivia.app.utils.NetworkUtil;
import com.norrivia.app.utils.PrefUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class OssProvider {

    /**
     * Set only when a server lookup succeeds; it stays empty after an offline or failed lookup, so
     * the next call tries the request again.
     */
    private static String sPrivateBucketName;//私有桶名
    public static final String PRE_BUCKET_PRIVATE_NAME = "pre_bucket_private_name";
    /**
     * Lifetime of the signed URL in seconds; 86400 seconds is 24 hours.
     */
    private static final int TIME_AVAILABLE = 86400;//设置有效期


    /**
     * 根据key获取私有桶的数据（内部有一次网络请求）放在线程中完成
     *
     * @param context
     * @param key
     * @return
     */
    @WorkerThread
    public static synchronized String getPrivateAssetUrl(Context context, String key,String hostId) {
        // Synchronized on the class because every call reconfigures the process-wide OSS service
        // (host id, token generator). Returns null only when no bucket name is found, an empty
        // string on any failure, and otherwise the signed URL.
        try {
            String bucketName = getPrivateBucketName(context);
            if (TextUtils.isEmpty(bucketName)) {
                return null;
            }
            OSSService ossService = OSSServiceProvider.getService();
            ossService.setApplicationContext(context.getApplicationContext());
            // The same host id is set as the global default here and on the bucket below.
            ossService.setGlobalDefaultHostId(hostId);
            //——认证服务器
            ossService.setAuthenticationType(AuthenticationType.ORIGIN_AKSK);
            ossService.setGlobalDefaultTokenGenerator(new TokenGenerator() {

                @Override
                public String generateToken(String httpMethod, String md5,
                                            String type, String date, String ossHeaders, String resource) {

                    // The canonical string is the method, MD5, content type and date, each
                    // followed by a newline, then headers and resource with no separator; GET with
                    // empty MD5 and type and date D gives "GET\n\n\nD\n" plus headers plus
                    // resource.
                    String content = String.format("%s\n%s\n%s\n%s\n%s%s", httpMethod, md5, type, date, ossHeaders, resource);

                    //用签名服务器对string签名
                    return HttpRequest.requestOssToken(content);
                }
            });

            OSSBucket bucket = ossService.getOssBucket(bucketName);
            bucket.setBucketACL(AccessControlList.PRIVATE);
            bucket.setBucketHostId(hostId);

            String ossAvatarStringUTF8;
            try {
                // The key may arrive URL-encoded; decoding first means a%2Fb.jpg is looked up as
                // a/b.jpg.
                ossAvatarStringUTF8 = URLDecoder.decode(key, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            OSSData ossData = ossService.getOssData(bucket, ossAvatarStringUTF8);
            // The URL is signed with the configured access key and is valid for TIME_AVAILABLE
            // seconds.
            return ossData.getResourceURL(getOssAccessKey(), TIME_AVAILABLE);
        }catch (Exception e){
            // Runtime failures are logged and turned into an empty string instead of propagating
            // to the caller.
            LogDebug.e(e.getMessage());
        }
        return "";
    }


    /**
     * 获取私有桶名
     *
     * @param context
     * @return
     */
    private static String getPrivateBucketName(Context context) {
        String bucketname = null;
        // The order of preference is the cached name, then a server lookup when online, then
        // ConfigApp's bucket when offline or when the lookup returns null.
        if (TextUtils.isEmpty(sPrivateBucketName)) {
            if (!NetworkUtil.isNetWorkAvailable(context)) {
                bucketname = ConfigApp.getInstance().getOss_bucket();
                return bucketname;
            }
            BucketResponse bucketResponse = HttpRequest.requestOssBucketName();
            if (null != bucketResponse) {
                sPrivateBucketName = bucketResponse.getPrivateBucketName();
                // The fetched name is also written to preferences under PRE_BUCKET_PRIVATE_NAME;
                // this method itself reads only the static field.
                PrefUtils.putString(context,PRE_BUCKET_PRIVATE_NAME,sPrivateBucketName);
                bucketname = sPrivateBucketName;
            } else {
                LogDebug.e("获取getPrivateBucketNameFromServer 失败~~");
                bucketname = ConfigApp.getInstance().getOss_bucket();
            }
        } else {
            bucketname = sPrivateBucketName;
        }
        return bucketname;
    }



    /**
     * OSS图片存储公共前缀
     * @return
     */
    public static String getOssPublicImagePrefix(){
        return  ConfigApp.getInstance().getUrl_img();
    }

    /**
     * OSS图片存储私有前缀
     * @return
     */
    public static String getOssPrivateImagePrefix(){
        return  ConfigApp.getInstance().getOss_img_pre();
    }

    /**
     * OSS AccessKey
     * @return
     */
    public static String getOssAccessKey(){
        return  ConfigApp.getInstance().getOss_access_key();
    }


    /**
     * OSS非图片存储私有前缀
     * @return
     */
    public static String getOssPrivateNotImagePrefix(){
        return  ConfigApp.getInstance().getOss_file_pre();
    }

    /**
     * TOKEN地址
     * @return
     */
    public static String getOssTokenUrlPrefix(){
        // Base URL that RxUploadTask appends endpoint paths such as app/v2/image to.
        return  ConfigApp.getInstance().getUrl_oss();
    }
}
