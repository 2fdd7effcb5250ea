/*
 * Response body carrying the private bucket name, read only through its getter.
 */
package com.norrivia.app.http.entity;

/**
 * OSS 存储桶名称(getbucketname 的返回)
 */
public class BucketResponse {

    private String privateBucketName;

    public String getPrivateBucketName() {
        return privateBucketName;
    }
}
