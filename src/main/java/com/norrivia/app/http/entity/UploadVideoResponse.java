/*
 * Holds a single vname string, exposed only through a getter.
 */
package com.norrivia.app.http.entity;

public class UploadVideoResponse {

    private String vname;

    public String getVname() {
        return vname;
    }
}
