package com.norrivia.consulation.entities;

import android.os.Parcel;

import java.util.List;

/**
 * Subclass that adds medicalrecords; it writes them after the inherited fields and has its own
 * CREATOR, so it comes back from a Parcel as a ConsultationPatient.
 */
public class ConsultationPatient extends Consultation{

    private List<PatientHistory>  medicalrecords;

    public List<PatientHistory> getMedicalrecords() {
        return medicalrecords;
    }

    public void setMedicalrecords(List<PatientHistory> medicalrecords) {
        this.medicalrecords = medicalrecords;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.medicalrecords);
    }

    public ConsultationPatient() {
    }

    protected ConsultationPatient(Parcel in) {
        super(in);
        this.medicalrecords = in.createTypedArrayList(PatientHistory.CREATOR);
    }

    public static final Creator<ConsultationPatient> CREATOR = new Creator<ConsultationPatient>() {
        @Override
        public ConsultationPatient createFromParcel(Parcel source) {
            return new ConsultationPatient(source);
        }

        @Override
        public ConsultationPatient[] newArray(int size) {
            return new ConsultationPatient[size];
        }
    };
}
