/*
 * Carries one relaid string that a caller sets and then reads back when building a request.
 */
package com.peldenia.pt.entities;

public class DeleteDoctorAttentionReqEntity {
    private String relaid;

    public String getRelaid() {
        return relaid;
    }

    public void setRelaid(String relaid) {
        this.relaid = relaid;
    }
}
