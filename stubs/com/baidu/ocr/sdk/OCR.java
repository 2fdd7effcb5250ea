// Stand-in for Baidu OCR (com.baidu.ocr.sdk.OCR). No Baidu OCR service can be reached: getting an
// access token and recognizing an ID card both report an error, and there is no token or licence.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

public class OCR {

    private static final OCR sInstance = new OCR();

    public static OCR getInstance() {
        return sInstance;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        listener.onError(new OCRError("OCR service not available"));
    }

    public AccessToken getAccessToken() {
        return null;
    }

    public String getLicense() {
        return null;
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        listener.onError(new OCRError("OCR service not available"));
    }
}
