package com.peldenia.pt.ui.hospitalregister.model;

import java.io.Serializable;

/**
 * 锁定排班的结果内容(LockSchemaModel的e)
 */
public class LockEnd implements Serializable {
}
