/*
 * Holds a conclusion's combined opinion text, team title, patient and member doctors, reusing
 * ConsultationMember.DoctorsEntity for the doctors so both classes share one doctor shape.
 */
package com.norrivia.consulation.entities;

import java.util.List;

public class ConclusionInfo {
    private String compositeopinions;
    /**
     * Same doctor shape as ConsultationMember's doctors list, so doctor data has one parser and
     * one set of getters.
     */
    private List< ConsultationMember.DoctorsEntity> members;
    private Patient patient;
    private String teamtitle;
    public String getCompositeopinions() {
        return compositeopinions;
    }

    public void setCompositeopinions(String compositeopinions) {
        this.compositeopinions = compositeopinions;
    }

    public List< ConsultationMember.DoctorsEntity> getMembers() {
        return members;
    }

    public void setMembers(List< ConsultationMember.DoctorsEntity> members) {
        this.members = members;
    }

    public Patient getPatient() {
        return patient;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    public String getTeamtitle() {
        return teamtitle;
    }

    public void setTeamtitle(String teamtitle) {
        this.teamtitle = teamtitle;
    }
}
