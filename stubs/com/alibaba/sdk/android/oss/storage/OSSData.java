// Stand-in for the Aliyun OSS SDK v1 (com.alibaba.sdk.android.oss.storage.OSSData): an object of a
// bucket. getResourceURL builds a time-limited URL of the object, signed by the service's token
// generator (which asks the app's signing server).
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.model.TokenGenerator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OSSData {

    private final OSSBucket mBucket;
    private final String mObjectKey;
    private final TokenGenerator mTokenGenerator;
    private final String mDefaultHostId;

    public OSSData(OSSBucket bucket, String objectKey, TokenGenerator tokenGenerator, String defaultHostId) {
        mBucket = bucket;
        mObjectKey = objectKey;
        mTokenGenerator = tokenGenerator;
        mDefaultHostId = defaultHostId;
    }

    public String getResourceURL(String accessKey, int availablePeriodInSeconds) throws UnsupportedEncodingException {
        String hostId = mBucket.bucketHostId != null ? mBucket.bucketHostId : mDefaultHostId;
        String expires = String.valueOf(System.currentTimeMillis() / 1000 + availablePeriodInSeconds);
        String resource = "/" + mBucket.bucketName + "/" + mObjectKey;
        String signature = mTokenGenerator.generateToken("GET", "", "", expires, "", resource);
        return "http://" + mBucket.bucketName + "." + hostId + "/" + URLEncoder.encode(mObjectKey, "UTF-8").replace("%2F", "/")
                + "?OSSAccessKeyId=" + URLEncoder.encode(String.valueOf(accessKey), "UTF-8")
                + "&Expires=" + expires
                + "&Signature=" + URLEncoder.encode(String.valueOf(signature), "UTF-8");
    }
}
