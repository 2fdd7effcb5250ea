/*
 * Request holder for recommended doctors, carrying a count and a start page number, both kept as
 * strings.
 */
package com.peldenia.pt.entities.doctor;

import java.io.Serializable;

/**
 * Java serialization writes both string fields; no serialVersionUID is declared, so the runtime
 * computes one from the class shape.
 */
public class DoctorRecommendReqEntity implements Serializable {
    private String num;
    private String startpageno;

    public DoctorRecommendReqEntity(String num, String startpageno) {
        super();
        this.num = num;
        this.startpageno = startpageno;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getStartpageno() {
        return startpageno;
    }

    public void setStartpageno(String startpageno) {
        this.startpageno = startpageno;
    }


}
