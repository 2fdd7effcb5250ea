/*
 * Holds a single status string mapped by Gson, which can be serialized, with a plain getter and
 * setter and no checks.
 */
package com.peldenia.pt.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FileGetModel implements Serializable {

    /**
     * Gson reads and writes this field under the JSON key spelled "authstaus", not under the
     * field's own name.
     */
    @SerializedName("authstaus")
    private String authstatus;

    public String getAuthstatus() {
        return authstatus;
    }

    public void setAuthstatus(String authstatus) {
        this.authstatus = authstatus;
    }
}
