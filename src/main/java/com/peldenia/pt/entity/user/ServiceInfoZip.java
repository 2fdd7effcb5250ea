/*
 * Wraps a DoctorServiceDescriptionEntity and a DoctorServiceStatusResEntity in one object so a
 * description and a status result can be handed on together; the constructor fills both and each
 * has its own getter and setter.
 */
package com.peldenia.pt.entity.user;

import com.peldenia.pt.entities.doctor.DoctorServiceDescriptionEntity;
import com.peldenia.pt.entities.doctor.DoctorServiceStatusResEntity;

public class ServiceInfoZip {

    private DoctorServiceDescriptionEntity doctorServiceDescriptionEntity;
    private DoctorServiceStatusResEntity doctorServiceStatusResEntity;

    /**
     * Takes both parts at once with no null checks, so a null argument is stored as is and
     * returned by the matching getter.
     */
    public ServiceInfoZip(DoctorServiceDescriptionEntity doctorServiceDescriptionEntity, DoctorServiceStatusResEntity doctorServiceStatusResEntity){
        this.doctorServiceDescriptionEntity = doctorServiceDescriptionEntity;
        this.doctorServiceStatusResEntity = doctorServiceStatusResEntity;
    }

    public DoctorServiceDescriptionEntity getDoctorServiceDescriptionEntity() {
        return doctorServiceDescriptionEntity;
    }

    public void setDoctorServiceDescriptionEntity(DoctorServiceDescriptionEntity doctorServiceDescriptionEntity) {
        this.doctorServiceDescriptionEntity = doctorServiceDescriptionEntity;
    }

    public DoctorServiceStatusResEntity getDoctorServiceStatusResEntity() {
        return doctorServiceStatusResEntity;
    }

    public void setDoctorServiceStatusResEntity(DoctorServiceStatusResEntity doctorServiceStatusResEntity) {
        this.doctorServiceStatusResEntity = doctorServiceStatusResEntity;
    }
}
