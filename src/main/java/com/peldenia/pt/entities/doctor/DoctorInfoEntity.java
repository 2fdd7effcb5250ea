/*
 * Serializable, getter-only doctor profile: identity, photo, title, text fields and a team list.
 */
package com.peldenia.pt.entities.doctor;

import com.peldenia.pt.entity.team.TeamList;

import java.io.Serializable;
import java.util.List;

/**
 * 医生信息（门诊页各分页共用）
 */
public class DoctorInfoEntity implements Serializable {
    private String doctorid;
    private String doctoruserid;
    private String doctorname;
    private String doctorphoto;
    private String title;
    private String base;    // 简介
    private String date;    // 出诊时间
    /**
     * hasteam is a separate string flag. Nothing here keeps it in step with doctorteam, so
     * null-check the list itself before use.
     */
    private String hasteam;
    /**
     * Java serialization of this object also writes each TeamList element. Those elements must be
     * Serializable at runtime, or writing fails with NotSerializableException.
     */
    private List<TeamList> doctorteam;

    public String getDoctorid() {
        return doctorid;
    }

    public String getDoctoruserid() {
        return doctoruserid;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public String getDoctorphoto() {
        return doctorphoto;
    }

    public String getTitle() {
        return title;
    }

    public String getBase() {
        return base;
    }

    public String getDate() {
        return date;
    }

    public String getHasteam() {
        return hasteam;
    }

    public List<TeamList> getDoctorteam() {
        return doctorteam;
    }
}
