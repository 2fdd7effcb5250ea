/*
 * Pairs one date string with the list of phone-service selection entries shown for that date.
 */
package com.peldenia.pt.entities.doctor;

import java.util.List;

public class DoctorServicePhoneControl {
    /**
     * The setter stores the caller's list reference and the getter returns that same reference, so
     * changes made through either side are shared.
     */
    private List<DoctorServicePhoneSelectEntity> doctorServicePhoneEntities;
    private String dateItem;

    public List<DoctorServicePhoneSelectEntity> getDoctorServicePhoneEntities() {
        return doctorServicePhoneEntities;
    }

    public void setDoctorServicePhoneEntities(List<DoctorServicePhoneSelectEntity> doctorServicePhoneEntities) {
        this.doctorServicePhoneEntities = doctorServicePhoneEntities;
    }

    public String getDateItem() {
        return dateItem;
    }

    public void setDateItem(String dateItem) {
        this.dateItem = dateItem;
    }
}
