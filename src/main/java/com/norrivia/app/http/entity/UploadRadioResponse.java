/*
 * Holds a single rname string, exposed only through a getter.
 */
package com.norrivia.app.http.entity;

public class UploadRadioResponse {
    private String rname;

    public String getRname() {
        return rname;
    }
}
