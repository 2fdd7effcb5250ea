/*
 * Holds a message code and its text as two public string fields, with no accessors.
 */
package com.peldenia.pt.entities.base;

public class TipWord {
    public String msgcode;
    public String msg;
}
