package com.peldenia.pt.model;

import java.io.Serializable;

/**
 * 健康档案详情
 */
public class FileDetailsModel implements Serializable {
}
