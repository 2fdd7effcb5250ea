package com.norrivia.http;

/**
 * 上传进度回调
 *
 * @see ProgressResquestBody
 */
public interface ProgressDetailListener {

    /**
     * @param bytesWritten  已写出的字节数
     * @param contentLength 总字节数
     * @param done          是否写完
     */
    void update(long bytesWritten, long contentLength, boolean done);
}
