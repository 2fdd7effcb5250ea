/*
 * Holds a public list of strings named pname and prints it through toString.
 */
package com.peldenia.pt.entities;

import java.util.List;

public class UploadRes {
    /**
     * pname
     */
    public List<String> pname;

    /**
     * Relies on the list's own toString, so a null list prints as pname=null.
     */
    @Override
    public String toString() {
        return "UploadRes{" +
                "pname=" + pname +
                '}';
    }
}
