/*
 * Holds a list of pname strings, readable as a public field or through a getter.
 */
package com.norrivia.app.http.entity;

import java.util.List;

/**
 * 上传图片接口返回值
 */

public class UploadResponse {
    public List<String> pname;

    public List<String> getPname() {
        return pname;
    }
}
