/*
 * Bundles the inputs of one file upload (an address, a method string, a code string, a file-type
 * int and the files), set only through the constructor and read back through getters; the TYPE_
 * constants supply the file-type values.
 */
package com.norrivia.app.http.entity;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 上传对象
 */

public class UploadRequest {
    private String url; //上传地址
    private String method; //上传参数字段名
    private String code; //session
    private int fileType; //上传文件类型
    private List<File> list;

    public UploadRequest(String url, String method, String code, @FileType int fileType, List<File> list) {
        this.url = url;
        this.method = method;
        this.code = code;
        this.fileType = fileType;
        this.list = list;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public String getCode() {
        return code;
    }

    public int getFileType() {
        return fileType;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it show up here.
     */
    public List<File> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "UploadRequest{" +
                "url='" + url + '\'' +
                ", method='" + method + '\'' +
                ", code='" + code + '\'' +
                ", fileType=" + fileType +
                ", list=" + list +
                '}';
    }

    //上传文件类型枚举
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_RADIO = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_OTHER = 4;
    public static final int TYPE_IMAGES = 5;

    /**
     * SOURCE retention drops this annotation after compilation, so it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FileType {
    }
}
