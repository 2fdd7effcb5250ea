/*
 * Serializable holder pairing an order id and number with a payload.
 */
package com.peldenia.pt.ui.hospitalregister.model;

import java.io.Serializable;

public class LockSchemaModel<E> implements Serializable {

    public String orderid;
    public String orderno;
    public E e;

}
