/*
 * Holds the entrustment-flow status that ServiceDao.pentruststatus returns: status texts and
 * codes, doctor and service names, an agent ID, and nested Patient, Complaint and Doctor objects.
 * Fields are filled by deserialization or setters. The object can be passed between Android
 * components as a Parcelable, and writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package com.norrivia.android.consultation.pt.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.norrivia.consulation.entities.Complaint;
import com.norrivia.consulation.entities.Patient;

/**
 * 委托状态Bean
 */
public class EntruststatusEntity implements Parcelable {
    /**
     * Status codes are Strings, so compare them with equals, for example
     * STATUS_SUCCESS.equals(getStatus()); any value other than "1", "2" or "3" matches none of
     * them.
     */
    public static final String STATUS_WAIT = "1";//状态等待
    public static final String STATUS_SUCCESS = "2";//状态成功
    public static final String STATUS_FAIL = "3";//状态失败
    /**
     * @Dec 状态名称
     */
    private String statusname;
    /**
     * @Dec 背景填写状态
     */
    private String chiefcomplaintstatus;
    /**
     * @Dec 医生姓名
     */
    private String doctorname;
    /**
     * @Dec 当前订单对应的委托ID
     */
    private int agentid;
    /**
     * @Dec 服务项目名称
     */
    private String servicename;
    /**
     * @Dec 认领状态
     */
    private String diagnosisstatus;
    /**
     * @Dec 状态
     */
    private String status;
    /**
     * @Dec 状态说明
     */
    private String statusdesc;
    /**
     * Nested objects may be null when the reply leaves them out; writeParcelable and
     * readParcelable carry a null through unchanged.
     */
    private Patient patient;
    private Complaint complaint;
    private Doctor doctor;

    public Patient getPatient() {
        return patient;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    public Complaint getComplaint() {
        return complaint;
    }

    public void setComplaint(Complaint complaint) {
        this.complaint = complaint;
    }

    public String getStatusname() {
        return statusname;
    }

    public void setStatusname(String statusname) {
        this.statusname = statusname;
    }

    public String getChiefcomplaintstatus() {
        return chiefcomplaintstatus;
    }

    public void setChiefcomplaintstatus(String chiefcomplaintstatus) {
        this.chiefcomplaintstatus = chiefcomplaintstatus;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public void setDoctorname(String doctorname) {
        this.doctorname = doctorname;
    }

    /**
     * agentid is a primitive, so it reads 0 when it was never set.
     */
    public int getAgentid() {
        return agentid;
    }

    public void setAgentid(int agentid) {
        this.agentid = agentid;
    }

    public String getServicename() {
        return servicename;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    public String getDiagnosisstatus() {
        return diagnosisstatus;
    }

    public void setDiagnosisstatus(String diagnosisstatus) {
        this.diagnosisstatus = diagnosisstatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusdesc() {
        return statusdesc;
    }

    public void setStatusdesc(String statusdesc) {
        this.statusdesc = statusdesc;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    public void setDoctor(Doctor doctor) {
        this.doctor = doctor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is a contract: the Parcel constructor reads the same eleven values in the
     * same sequence. A field added or moved here must be mirrored there, or every later value is
     * read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.statusname);
        dest.writeString(this.chiefcomplaintstatus);
        dest.writeString(this.doctorname);
        dest.writeInt(this.agentid);
        dest.writeString(this.servicename);
        dest.writeString(this.diagnosisstatus);
        dest.writeString(this.status);
        dest.writeString(this.statusdesc);
        dest.writeParcelable(this.patient, flags);
        dest.writeParcelable(this.complaint, flags);
        dest.writeParcelable(this.doctor, flags);
    }

    /**
     * Public no-arg constructor, needed because declaring the Parcel constructor removes the
     * implicit default one.
     */
    public EntruststatusEntity() {
    }

    protected EntruststatusEntity(Parcel in) {
        this.statusname = in.readString();
        this.chiefcomplaintstatus = in.readString();
        this.doctorname = in.readString();
        this.agentid = in.readInt();
        this.servicename = in.readString();
        this.diagnosisstatus = in.readString();
        this.status = in.readString();
        this.statusdesc = in.readString();
        // Each nested type's own class loader lets readParcelable find that type's CREATOR.
        this.patient = in.readParcelable(Patient.class.getClassLoader());
        this.complaint = in.readParcelable(Complaint.class.getClassLoader());
        this.doctor = in.readParcelable(Doctor.class.getClassLoader());
    }

    /**
     * CREATOR is the static factory Android looks up to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<EntruststatusEntity> CREATOR = new Creator<EntruststatusEntity>() {
        @Override
        public EntruststatusEntity createFromParcel(Parcel source) {
            return new EntruststatusEntity(source);
        }

        @Override
        public EntruststatusEntity[] newArray(int size) {
            return new EntruststatusEntity[size];
        }
    };

    public static class ComplaintBean {

    }

    public static class PatientBean {

    }
}
