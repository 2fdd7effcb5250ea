/*
 * Carries a consultation's agent id, status codes, complaint, patient, time and tip. Gson
 * @SerializedName maps the server's keys onto the m-prefixed fields. It is Parcelable so it can be
 * passed between Android components; writeToParcel and the Parcel constructor must handle fields
 * in the same order, and subclasses append their own fields after these.
 */
package com.norrivia.consulation.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 用来作为 全科、专科、会诊 能力的 实体类
 */
public class Consultation implements Parcelable{

    /**
     * agentid : 154966
     * chiefcomplaintstatus : 912
     * complaint : {"mental":"心理","diagnosis":"诊断","treatment":"管理"}
     * diagnosisstatus : 910
     * patient : {"age":40,"patientid":573,"patientphoto":"|global-photo/15-4-22/8887e37bd357d518.jpg","sex":"2"}
     * time : 1435307423928.2607
     * tip : 请完善主诉
     */
    @SerializedName("agentid")
    private String mAgentid;
    @SerializedName("chiefcomplaintstatus")
    private String mChiefcomplaintstatus;
    @SerializedName("complaint")
    private Complaint mComplaint;
    @SerializedName("diagnosisstatus")
    private String mDiagnosisstatus;
    @SerializedName("patient")
    private Patient mPatient;
    /**
     * The sample time value has a fractional part, so it is read as a double; getTime drops the
     * fraction.
     */
    @SerializedName("time")
    private double mTime;
    private String tip;

    public String getAgentid() {
        return mAgentid;
    }

    public void setAgentid(String agentid) {
        mAgentid = agentid;
    }

    public String getChiefcomplaintstatus() {
        return mChiefcomplaintstatus;
    }

    public void setChiefcomplaintstatus(String chiefcomplaintstatus) {
        mChiefcomplaintstatus = chiefcomplaintstatus;
    }

    public Complaint getComplaint() {
        return mComplaint;
    }

    public void setComplaint(Complaint complaint) {
        mComplaint = complaint;
    }

    public String getDiagnosisstatus() {
        return mDiagnosisstatus;
    }

    public void setDiagnosisstatus(String diagnosisstatus) {
        mDiagnosisstatus = diagnosisstatus;
    }

    public Patient getPatient() {
        return mPatient;
    }

    public void setPatient(Patient patient) {
        mPatient = patient;
    }

    /**
     * The cast truncates: the sample 1435307423928.2607 comes back as 1435307423928.
     */
    public long getTime() {
        return (long) mTime;
    }

    /**
     * A long widens to double here; millisecond timestamps are far below 2^53, so they keep their
     * exact value.
     */
    public void setTime(long time) {
        mTime = time;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor below; reordering either
        // side shifts every later field.
        dest.writeString(this.mAgentid);
        dest.writeString(this.mChiefcomplaintstatus);
        // writeParcelable also records the class, so null complaint or patient values survive the
        // trip as null.
        dest.writeParcelable(this.mComplaint, flags);
        dest.writeString(this.mDiagnosisstatus);
        dest.writeParcelable(this.mPatient, flags);
        dest.writeDouble(this.mTime);
        dest.writeString(this.tip);
    }

    public Consultation() {
    }

    protected Consultation(Parcel in) {
        this.mAgentid = in.readString();
        this.mChiefcomplaintstatus = in.readString();
        // The class loader lets the parcel find Complaint's CREATOR when it rebuilds the object.
        this.mComplaint = in.readParcelable(Complaint.class.getClassLoader());
        this.mDiagnosisstatus = in.readString();
        this.mPatient = in.readParcelable(Patient.class.getClassLoader());
        // The double is read back whole, so the fraction dropped by getTime is kept through
        // parceling.
        this.mTime = in.readDouble();
        this.tip = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR to rebuild the object from a Parcel.
     */
    public static final Creator<Consultation> CREATOR = new Creator<Consultation>() {
        @Override
        public Consultation createFromParcel(Parcel source) {
            return new Consultation(source);
        }

        @Override
        public Consultation[] newArray(int size) {
            return new Consultation[size];
        }
    };
}
