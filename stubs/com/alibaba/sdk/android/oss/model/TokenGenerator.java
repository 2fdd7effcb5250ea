// Stand-in for the Aliyun OSS SDK v1 (com.alibaba.sdk.android.oss.model.TokenGenerator): signs the
// string of a request.
package com.alibaba.sdk.android.oss.model;

public interface TokenGenerator {
    String generateToken(String httpMethod, String md5, String type, String date, String ossHeaders, String resource);
}
