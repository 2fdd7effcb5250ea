/*
 * Pairs a Patient with a ServiceDescription in one mutable holder. Both arrive through the
 * constructor and can later be replaced by setters, and toString prints each one through its own
 * toString.
 */
package com.peldenia.pt.entities.guide;

import com.norrivia.consulation.entities.Patient;

public class AskInitEntity {
    private Patient patient;
    private ServiceDescription serviceDescription;

    public AskInitEntity(Patient patient, ServiceDescription serviceDescription) {
        this.patient = patient;
        this.serviceDescription = serviceDescription;
    }

    public Patient getPatient() {
        return patient;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    public ServiceDescription getServiceDescription() {
        return serviceDescription;
    }

    public void setServiceDescription(ServiceDescription serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    @Override
    public String toString() {
        // String concatenation turns a null field into the text null instead of throwing.
        return "AskInitEntity{" +
                "patient=" + patient +
                ", serviceDescription=" + serviceDescription +
                '}';
    }
}
