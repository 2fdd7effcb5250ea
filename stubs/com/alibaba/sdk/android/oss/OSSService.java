// Stand-in for the Aliyun OSS SDK v1 (com.alibaba.sdk.android.oss.OSSService): holds the settings
// that buckets and objects are made with.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSData;

public class OSSService {

    private Context mContext;
    private String mGlobalDefaultHostId;
    private AuthenticationType mAuthenticationType;
    private TokenGenerator mTokenGenerator;

    public void setApplicationContext(Context context) {
        mContext = context;
    }

    public void setGlobalDefaultHostId(String hostId) {
        mGlobalDefaultHostId = hostId;
    }

    public void setAuthenticationType(AuthenticationType type) {
        mAuthenticationType = type;
    }

    public void setGlobalDefaultTokenGenerator(TokenGenerator generator) {
        mTokenGenerator = generator;
    }

    public OSSBucket getOssBucket(String bucketName) {
        return new OSSBucket(bucketName);
    }

    public OSSData getOssData(OSSBucket bucket, String objectKey) {
        return new OSSData(bucket, objectKey, mTokenGenerator, mGlobalDefaultHostId);
    }
}
