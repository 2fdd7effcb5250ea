/*
 * Carries a patient's health info as a patient id, five PatientBasicInfoItem sections and an extra
 * list of items, and writes them to a Parcel so the object can move between Android components.
 * The five sections have no setters, so in this class only the Parcel constructor assigns them.
 * The CODE_ constants are strings equal to the section field names, and no code in this class
 * reads them. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.norrivia.consulation.entities.patient;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PatientHealthInfo implements Parcelable {

    /**
     * The values match the section field names here and in PatientHealthForm.
     */
    public static final String CODE_MARITALSTATUS = "maritalstatus";
    public static final String CODE_ALLERGYHISTORY = "allergyhistory";
    public static final String CODE_MEDICALHISTORY = "medicalhistory";
    public static final String CODE_OPERATIONHISTORY = "operationhistory";
    public static final String CODE_FAMILYMEDICALHISTORY = "familymedicalhistory";
    private String patientid;
    private PatientBasicInfoItem maritalstatus;
    private PatientBasicInfoItem allergyhistory;
    private PatientBasicInfoItem medicalhistory;
    private PatientBasicInfoItem operationhistory;
    private PatientBasicInfoItem familymedicalhistory;
    /**
     * Extra list of items, exposed through getFilterList and setFilterList.
     */
    private List<PatientBasicInfoItem> mfilterList;

    public String getPatientid() {
        return patientid;
    }

    public PatientBasicInfoItem getMaritalstatus() {
        return maritalstatus;
    }

    public PatientBasicInfoItem getAllergyhistory() {
        return allergyhistory;
    }

    public PatientBasicInfoItem getMedicalhistory() {
        return medicalhistory;
    }

    public PatientBasicInfoItem getOperationhistory() {
        return operationhistory;
    }

    public PatientBasicInfoItem getFamilymedicalhistory() {
        return familymedicalhistory;
    }

    public void setPatientid(String patientid) {
        this.patientid = patientid;
    }

    public List<PatientBasicInfoItem> getFilterList() {
        return mfilterList;
    }

    public void setFilterList(List<PatientBasicInfoItem> filterList) {
        this.mfilterList = filterList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.patientid);
        // writeParcelable writes the item's class name before its fields, and a null section is
        // written as null and read back as null.
        dest.writeParcelable(this.maritalstatus, flags);
        dest.writeParcelable(this.allergyhistory, flags);
        dest.writeParcelable(this.medicalhistory, flags);
        dest.writeParcelable(this.operationhistory, flags);
        dest.writeParcelable(this.familymedicalhistory, flags);
        // writeList writes each element with its type; the elements are PatientBasicInfoItem,
        // which is Parcelable.
        dest.writeList(this.mfilterList);
    }

    public PatientHealthInfo() {
    }

    protected PatientHealthInfo(Parcel in) {
        this.patientid = in.readString();
        // Passing PatientBasicInfoItem's class loader lets the Parcel find that class by the name
        // written in writeToParcel.
        this.maritalstatus = in.readParcelable(PatientBasicInfoItem.class.getClassLoader());
        this.allergyhistory = in.readParcelable(PatientBasicInfoItem.class.getClassLoader());
        this.medicalhistory = in.readParcelable(PatientBasicInfoItem.class.getClassLoader());
        this.operationhistory = in.readParcelable(PatientBasicInfoItem.class.getClassLoader());
        this.familymedicalhistory =
                in.readParcelable(PatientBasicInfoItem.class.getClassLoader());
        // Read last because the list was written last; readList appends into the list it is given,
        // so the list is created first.
        this.mfilterList = new ArrayList<PatientBasicInfoItem>();
        in.readList(this.mfilterList, PatientBasicInfoItem.class.getClassLoader());
    }

    public static final Creator<PatientHealthInfo> CREATOR =
            new Creator<PatientHealthInfo>() {
                @Override
                public PatientHealthInfo createFromParcel(Parcel source) {
                    return new PatientHealthInfo(source);
                }

                @Override
                public PatientHealthInfo[] newArray(int size) {
                    return new PatientHealthInfo[size];
                }
            };
}
