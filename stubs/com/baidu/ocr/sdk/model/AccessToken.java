// Stand-in for Baidu OCR (com.baidu.ocr.sdk.model.AccessToken).
package com.baidu.ocr.sdk.model;

public class AccessToken {

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
