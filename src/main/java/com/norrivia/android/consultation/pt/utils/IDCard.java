/*
 * Checks whether a string is a valid ID card number by delegating to StringUtil.isIDCard.
 */
package com.norrivia.android.consultation.pt.utils;

import com.peldenia.pt.utils.StringUtil;

/**
 * 身份证号校验
 */
public class IDCard {

    public boolean isIdCard(String idCard) {
        return StringUtil.isIDCard(idCard);
    }
}
