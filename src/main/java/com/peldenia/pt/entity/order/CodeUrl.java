/*
 * Holds one private string, payText, behind a plain getter and setter.
 */
package com.peldenia.pt.entity.order;

public class CodeUrl {
   private String payText;//String	支付直接调用的数据
    public String getPayText() {
        return payText;
    }

    public void setPayText(String codeUrl) {
        this.payText = codeUrl;
    }

}
