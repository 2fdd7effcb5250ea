/*
 * Read-only header of a follow-up plan: title, doctor and hospital details, patient name, a
 * completion flag kept as a string, and the list of Steps in their stored order.
 */
package com.peldenia.pt.entity.user;

import java.util.List;

/**
 * 随访的步骤
 */
public class FollowupSteps {
    private String title;
    private String doctorname;
    private String headphoto;
    private String hospname;
    private String dept;
    private String patientname;
    /**
     * The completion flag is text, and this class does not decide which value means done.
     */
    private String iscomplished;
    private List<Steps> steps;

    public String getTitle() {
        return title;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public String getHospname() {
        return hospname;
    }

    public String getDept() {
        return dept;
    }

    public String getPatientname() {
        return patientname;
    }

    public String getIscomplished() {
        return iscomplished;
    }

    public List<Steps> getSteps() {
        return steps;
    }
}
