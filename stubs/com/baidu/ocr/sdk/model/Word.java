// Stand-in for Baidu OCR (com.baidu.ocr.sdk.model.Word): one recognized field.
package com.baidu.ocr.sdk.model;

public class Word {

    private String words;

    public String getWords() {
        return words;
    }
}
