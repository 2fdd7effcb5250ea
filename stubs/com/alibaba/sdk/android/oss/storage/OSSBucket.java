// Stand-in for the Aliyun OSS SDK v1 (com.alibaba.sdk.android.oss.storage.OSSBucket).
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.model.AccessControlList;

public class OSSBucket {

    final String bucketName;
    AccessControlList bucketACL;
    String bucketHostId;

    public OSSBucket(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setBucketACL(AccessControlList acl) {
        bucketACL = acl;
    }

    public void setBucketHostId(String hostId) {
        bucketHostId = hostId;
    }
}
