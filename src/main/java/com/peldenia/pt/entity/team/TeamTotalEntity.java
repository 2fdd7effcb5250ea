/*
 * Bundles a TeamInfoListEntity with a Patient so both can travel together as one object; the
 * constructor sets both, and setters let either be replaced later.
 */
package com.peldenia.pt.entity.team;

import com.norrivia.consulation.entities.Patient;

public class TeamTotalEntity {

    private TeamInfoListEntity teamInfoListEntity;
    private Patient patientEntity;

    /**
     * Stores both references as given, with no null check, so either getter may return null.
     */
    public TeamTotalEntity(TeamInfoListEntity teamInfoListEntity, Patient patientEntity) {
        this.teamInfoListEntity = teamInfoListEntity;
        this.patientEntity = patientEntity;
    }

    public TeamInfoListEntity getTeamInfoListEntity() {
        return teamInfoListEntity;
    }

    public void setTeamInfoListEntity(TeamInfoListEntity teamInfoListEntity) {
        this.teamInfoListEntity = teamInfoListEntity;
    }

    public Patient getPatientEntity() {
        return patientEntity;
    }

    public void setPatientEntity(Patient patientEntity) {
        this.patientEntity = patientEntity;
    }
}
